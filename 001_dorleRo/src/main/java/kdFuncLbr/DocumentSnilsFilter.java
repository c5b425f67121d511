/*
 * Keeps a formatted field's text as up to 11 digits laid out by Format. Each edit is applied to a
 * digit-only copy, the whole document is rewritten with fresh separators, and the caret is placed
 * after the digits that precede the edit point.
 */
package kdFuncLbr;

import java.awt.Toolkit;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Ввод СНИЛС: только цифры (не более 11), разделители "-" и пробел ставятся сами по формату
 * "000-000-000 00"; курсор остается после той же цифры.
 */
public class DocumentSnilsFilter extends DocumentFilterReplace {
	private final JFormattedTextField ftf;

	public DocumentSnilsFilter(JFormattedTextField ftf) {
		this.ftf = ftf;
	}

	@Override
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			str = "";
		// Separators may be typed or pasted, but they are discarded below, because only the digits
		// are kept.
		if (!str.matches("[\\d\\- ]*")) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		String sText = fb.getDocument().getText(0, fb.getDocument().getLength());
		// sHead holds the digits up to the end of the inserted text and fixes where the caret
		// lands.
		String sHead = (sText.substring(0, offs) + str).replaceAll("\\D", "");
		String sDigits = sHead + sText.substring(offs + length).replaceAll("\\D", "");
		// Удаление одного разделителя удаляет и цифру перед ним
		if (str.isEmpty() && length == 1 && !Character.isDigit(sText.charAt(offs)) && sHead.length() > 0
				&& sDigits.equals(sText.replaceAll("\\D", ""))) {
			// For "123-4", deleting the dash leaves the digits "1234", so the 3 is dropped as
			// well, giving "124" with the caret after "12".
			sDigits = sDigits.substring(0, sHead.length() - 1) + sDigits.substring(sHead.length());
			sHead = sHead.substring(0, sHead.length() - 1);
		}
		if (sDigits.length() > 11) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		fb.replace(0, sText.length(), Format(sDigits), a);
		// The caret is clamped to the document length.
		if (ftf != null)
			ftf.setCaretPosition(Math.min(Format(sHead).length(), ftf.getDocument().getLength()));
	}

	/** 12345678901 -> "123-456-789 01"; неполный номер - без завершающего разделителя. */
	static String Format(String sDigits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sDigits.length(); i++) {
			// Separators go before the 4th, 7th and 10th digits, so a partial number never ends
			// with one.
			if (i == 3 || i == 6)
				sb.append('-');
			if (i == 9)
				sb.append(' ');
			sb.append(sDigits.charAt(i));
		}
		return sb.toString();
	}
}
