package kdFuncLbr;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Ввод неотрицательного числа: не более nInt цифр целой части и nFrac цифр дробной (nFrac 0 -
 * целое). Разделитель - точка, введенная запятая заменяется точкой; пробелы допускаются
 * (вызывающие их удаляют).
 */
public class DocumentFilterSum extends DocumentFilterReplace {
	private final int nInt;
	private final int nFrac;

	public DocumentFilterSum(int nInt, int nFrac) {
		this.nInt = nInt;
		this.nFrac = nFrac;
	}

	@Override
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			str = "";
		// The comma is converted before insertion, so the document itself stores a dot.
		str = str.replace(',', '.');
		String sText = fb.getDocument().getText(0, fb.getDocument().getLength());
		// The whole text after the edit is checked, not just the typed piece; spaces do not count
		// as digits.
		String sNew = (sText.substring(0, offs) + str + sText.substring(offs + length)).replaceAll("\\s", "");
		// Every part may be empty, so "", "." and "12." pass while typing. With nInt 5 and nFrac
		// 2, "12345.67" is accepted and "123456" refused.
		String sPattern = "\\d{0," + nInt + "}" + (nFrac > 0 ? "(\\.\\d{0," + nFrac + "})?" : "");
		if (sNew.matches(sPattern))
			fb.replace(offs, length, str, a);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
