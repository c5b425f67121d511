/*
 * Converts between field text and a non-negative BigDecimal for a Swing formatted field.
 * stringToValue strips all whitespace, accepts a comma as the decimal point and enforces the digit
 * limits. valueToString renders a value through DBfunctions.BigDecimalToStr.
 */
package kdFuncLbr;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/** Форматтер неотрицательного числа: не более nInt цифр целой части и nFrac цифр дробной. */
public class DecimalFormatter extends DefaultFormatter {
	private static final long serialVersionUID = 1L;

	private final int nInt;
	private final int nFrac;

	public DecimalFormatter(int nInt, int nFrac) {
		this.nInt = nInt;
		this.nFrac = nFrac;
		setOverwriteMode(false);
		setValueClass(BigDecimal.class);
	}

	@Override
	public Object stringToValue(String sText) throws ParseException {
		String s = sText == null ? "" : sText.replaceAll("\\s", "").replace(',', '.');
		// Blank or null text gives a null value rather than a parse error.
		if ("".equals(s))
			return null;
		// With nInt 3 and nFrac 2, "12.5" and "12." pass, while "1234" and ".5" throw because at
		// least one integer digit is required; with nFrac 0 only digits pass.
		if (!s.matches("\\d{1," + nInt + "}" + (nFrac > 0 ? "(\\.\\d{0," + nFrac + "})?" : "")))
			throw new ParseException(sText, 0);
		// A trailing point is cut off, so "12." becomes 12.
		return new BigDecimal(s.endsWith(".") ? s.substring(0, s.length() - 1) : s);
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		return value == null ? "" : new DBfunctions().BigDecimalToStr(new BigDecimal(value.toString()));
	}
}
