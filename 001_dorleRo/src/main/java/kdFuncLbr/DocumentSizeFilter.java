/*
 * Guards a Swing document against edits that would exceed nMaxLength or contain characters the
 * flags forbid. Typing and pasting both reach replace, which either applies the whole edit or
 * beeps and drops it. Deletions are not filtered, since remove is not overridden.
 */
package kdFuncLbr;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Ограничение длины текста поля. bName - поле ФИО: только буквы, пробел, дефис и апостроф;
 * bOneLine - многострочное поле с наименованием: переводы строк заменяются пробелом;
 * bDigits - только цифры. Недопустимый ввод отвергается целиком.
 */
public class DocumentSizeFilter extends DocumentFilter {
	private final int nMaxLength;
	private final boolean bName;
	private final boolean bOneLine;
	private final boolean bDigits;

	public DocumentSizeFilter(int nMaxLength, boolean bName, boolean bOneLine, boolean bDigits) {
		this.nMaxLength = nMaxLength;
		this.bName = bName;
		this.bOneLine = bOneLine;
		this.bDigits = bDigits;
	}

	@Override
	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
		replace(fb, offs, 0, str, a);
	}

	@Override
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			str = "";
		// Line breaks and tabs are collapsed before the length check, so the check counts the text
		// that is actually inserted.
		if (bOneLine)
			str = str.replaceAll("[\r\n\t]+", " ");
		// The new length is the current length minus the replaced characters plus the inserted
		// ones; with 10 characters and a maximum of 10, selecting 2 and typing 3 gives 11 and is
		// refused.
		boolean bValid = fb.getDocument().getLength() - length + str.length() <= nMaxLength;
		// The loop stops at the first rejected character.
		for (int i = 0; i < str.length() && bValid; i++) {
			char c = str.charAt(i);
			if (bDigits && !Character.isDigit(c))
				bValid = false;
			if (bName && !(Character.isLetter(c) || c == ' ' || c == '-' || c == '\'' || c == '\u2019'))
				bValid = false;
		}
		if (bValid)
			fb.replace(offs, length, str, a);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
