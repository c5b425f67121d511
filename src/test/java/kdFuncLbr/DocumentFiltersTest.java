package kdFuncLbr;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.junit.Test;

public class DocumentFiltersTest {

	/**
	 * The filter sits on the document, so typing and setText both pass through it.
	 */
	private static JTextField field(DocumentFilter filter) {
		JTextField f = new JTextField();
		((AbstractDocument) f.getDocument()).setDocumentFilter(filter);
		return f;
	}

	private static void type(JTextField f, String s) {
		for (char c : s.toCharArray()) {
			// Moves the caret to the end before each character, so every character is a separate
			// insert at the end, as when typed by hand.
			f.setCaretPosition(f.getDocument().getLength());
			f.replaceSelection(String.valueOf(c));
		}
	}

	/** INN field (12,F,F,T): digits only, at most 12; name field (70,T,F,F) refuses digits. */
	@Test
	public void sizeFilterRefusesOverLengthAndNonDigits() {
		JTextField inn = field(new DocumentSizeFilter(12, false, false, true));
		type(inn, "77a07-1234567890");
		assertEquals("770712345678", inn.getText());
		// Thirteen digits exceed the limit of 12, so the whole replacement is refused and the
		// earlier text stays.
		inn.setText("1234567890123");
		assertEquals("770712345678", inn.getText());

		JTextField fam = field(new DocumentSizeFilter(70, true, false, false));
		fam.setText("Иванов-Петров");
		fam.setText("Иванов2");
		assertEquals("Иванов-Петров", fam.getText());
	}

	/** Sums: integer and fraction digit limits, comma becomes the point the DB accepts; the library's own texts pass. */
	@Test
	public void sumFilterLimitsDigits() {
		JTextField sum = field(new DocumentFilterSum(15, 2));
		// The comma is stored as a point and the third fraction digit is refused: "1234,567" gives
		// "1234.56".
		type(sum, "1234,567");
		assertEquals("1234.56", sum.getText());
		JTextField kol = field(new DocumentFilterSum(17, 7));
		DBfunctions db = new DBfunctions();
		kol.setText(db.BigDecimalToStr(new BigDecimal("12.50000000")));
		assertEquals("12.5", kol.getText());
		sum.setText(db.DecimalToStr(1500.5));
		assertEquals("1500.50", sum.getText());
		JTextField years = field(new DocumentFilterSum(3, 0));
		// With no fraction digits the point is refused and typing goes on: "12.345" gives "123",
		// the three-digit limit.
		type(years, "12.345");
		assertEquals("123", years.getText());
	}

	/** SNILS is formatted as typed: 000-000-000 00, no more than 11 digits. */
	@Test
	public void snilsFormatted() {
		JFormattedTextField snils = new JFormattedTextField();
		((AbstractDocument) snils.getDocument()).setDocumentFilter(new DocumentSnilsFilter(snils));
		// Only the first 11 digits are kept; the dashes and the space are inserted by the filter.
		type(snils, "1234567890123");
		assertEquals("123-456-789 01", snils.getText());
		snils.setText("112-233-445-95");
		assertEquals("112-233-445 95", snils.getText());
	}

	/** Document masks: literals are inserted, a letter in a digit place is refused, 'S' takes anything. */
	@Test
	public void maskFormatter() {
		JFormattedTextField ser = new JFormattedTextField();
		MaskDocFormatter f = new MaskDocFormatter("99 99");
		f.setAllowsInvalid(false);
		f.install(ser);
		// 'a' is refused in a digit place and the space literal is inserted; once the mask is full
		// the last '9' is refused.
		type(ser, "45a099");
		assertEquals("45 09", ser.getText());
		JFormattedTextField num = new JFormattedTextField();
		MaskDocFormatter free = new MaskDocFormatter("SSSS");
		free.setAllowsInvalid(false);
		free.install(num);
		num.setText("AB-1");
		assertEquals("AB-1", num.getText());
		// Five characters for four 'S' places: the whole text is refused and "AB-1" stays.
		num.setText("AB-12");
		assertEquals("AB-1", num.getText());
	}
}
