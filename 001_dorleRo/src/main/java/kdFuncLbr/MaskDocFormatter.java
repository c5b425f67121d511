package kdFuncLbr;

import java.awt.Toolkit;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

/**
 * Форматтер серии/номера документа по маске справочника CLS_DOC: '9' - цифра, '0' - необязательная
 * цифра, 'S' - необязательный любой символ, 'L' - буква, прочие символы маски (пробел, '-', 'N'...)
 * стоят сами за себя и подставляются при вводе. Допускается неполное значение (начало подходящего
 * под маску): длину проверяет контроль сведений. Пустая маска - без ограничений.
 */
public class MaskDocFormatter extends DefaultFormatter {
	private static final long serialVersionUID = 1L;

	private final String sMask;
	private DocumentFilter docFilter;

	public MaskDocFormatter(String sMask) {
		// A null mask is treated as empty, meaning no restriction.
		this.sMask = sMask == null ? "" : sMask;
		setOverwriteMode(false);
		setValueClass(String.class);
	}

	@Override
	public Object stringToValue(String sText) throws ParseException {
		String sFit = Fit(sText == null ? "" : sText);
		if (sFit == null)
			throw new ParseException("Значение не соответствует маске " + sMask, 0);
		return sFit;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		return value == null ? "" : value.toString();
	}

	@Override
	protected DocumentFilter getDocumentFilter() {
		if (docFilter == null)
			docFilter = new DocumentFilterReplace() {
				@Override
				public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
					String sText = fb.getDocument().getText(0, fb.getDocument().getLength());
					String sNew = sText.substring(0, offs) + (str == null ? "" : str) + sText.substring(offs + length);
					String sFit = Fit(sNew);
					// When invalid edits are allowed, the raw text is kept unfitted.
					if (sFit == null && getAllowsInvalid())
						sFit = sNew;
					if (sFit == null) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					// The whole document is replaced, because mask literals may be inserted
					// anywhere.
					fb.replace(0, sText.length(), sFit, a);
				}
			};
		return docFilter;
	}

	/** Текст, приведенный к маске (с подставленными символами маски), или null, если не подходит. */
	String Fit(String sText) {
		if ("".equals(sMask))
			return sText;
		String sFit = FitExact(sText);
		if (sFit == null) {
			// повтор без символов маски, набранных не на своих местах
			StringBuilder sb = new StringBuilder();
			for (char c : sText.toCharArray())
				if (!IsLiteral(c) || sMask.indexOf(c) == -1)
					sb.append(c);
			sFit = FitExact(sb.toString());
		}
		return sFit;
	}

	private String FitExact(String sText) {
		StringBuilder sb = new StringBuilder();
		int nMask = 0;
		int nText = 0;
		// The loop ends when the text runs out, so unfilled mask positions are not required.
		while (nText < sText.length()) {
			// Text longer than the mask never fits.
			if (nMask >= sMask.length())
				return null;
			char m = sMask.charAt(nMask);
			char c = sText.charAt(nText);
			switch (m) {
			case '9':
				if (!Character.isDigit(c))
					return null;
				sb.append(c);
				nText++;
				break;
			case '0':
				// A non-digit skips the optional position without consuming the character.
				if (Character.isDigit(c)) {
					sb.append(c);
					nText++;
				}
				break;
			case 'S':
				sb.append(c);
				nText++;
				break;
			case 'L':
				if (!Character.isLetter(c))
					return null;
				sb.append(c);
				nText++;
				break;
			// The literal is always emitted, but a text character is consumed only if it matches.
			// With mask "99 99", "123" becomes "12 3".
			default:
				sb.append(m);
				if (c == m)
					nText++;
				break;
			}
			nMask++;
		}
		return sb.toString();
	}

	private static boolean IsLiteral(char c) {
		return c != '9' && c != '0' && c != 'S' && c != 'L';
	}
}
