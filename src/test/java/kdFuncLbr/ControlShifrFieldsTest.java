/*
 * Checks the field rules of ControlShifrFields: SNILS check numbers, name normalisation, document
 * mask bounds and a full check of a form 148 record. The last test builds a candidate in a fresh
 * database and loads its field array through frameFunctions. That way the validator gets the same
 * array the forms build.
 */
package kdFuncLbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

import testutil.TestDb;

public class ControlShifrFieldsTest {

	private final ControlShifrFields control = new ControlShifrFields();

	@Test
	public void snilsWithWrongCheckNumberIsRefused() {
		// A space or a dash before the check number is accepted, while the eleven digits without
		// separators are refused.
		assertTrue(control.checkSnils("112-233-445 95"));
		assertTrue(control.checkSnils("112-233-445-95"));
		assertFalse(control.checkSnils("112-233-445 96"));
		assertFalse(control.checkSnils("11223344595"));
	}

	@Test
	public void nameIsNormalisedAndWrittenBackEvenWhenInvalid() {
		StringBuilder sOut = new StringBuilder();
		// An empty result means no error. The builder receives the tidied name, with the spaces
		// round the hyphen dropped and each part capitalised.
		assertEquals("", control.CONTROLRULEFIO("  римский -  КОРСАКОВ ", sOut));
		assertEquals("Римский-Корсаков", sOut.toString());

		sOut = new StringBuilder();
		assertEquals("", control.CONTROLRULEFIO("ИВАНОВ", sOut));
		assertEquals("Иванов", sOut.toString());

		sOut = new StringBuilder();
		// Even with a zero inside, the name is still tidied and written out, and the error names
		// the bad characters.
		String sError = control.CONTROLRULEFIO(" петр0в ", sOut);
		assertEquals("Петр0в", sOut.toString());
		assertTrue(sError, sError.contains("недопустимые символы"));
	}

	@Test
	public void documentMaskBounds() {
		// Both bounds come out as the mask length, space included: five for "99 99" and six for
		// "99 990". A null mask gives 0, and an empty one gives no upper limit.
		assertEquals(5, control.GetMinDigitMask("99 99"));
		assertEquals(6, control.GetMaxDigitMask("99 990"));
		assertEquals(0, control.GetMinDigitMask(null));
		assertEquals(Integer.MAX_VALUE, control.GetMaxDigitMask(""));
		// An all-zero number is refused, and one non-zero digit lets it pass.
		assertFalse(control.TestValueNumDoc("000000"));
		assertTrue(control.TestValueNumDoc("000100"));
	}

	@Test
	public void completeRecordPassesAndMissingRequiredFieldIsNamed() throws Exception {
		Connection conn = TestDb.main(TestDb.newFolder());
		try {
			String sIdUnion = frameFunctionsTest.InsertCandidate148(conn, "901");
			String[] sMas = new frameFunctions().GetMas_148(conn, "901");
			assertEquals("", control.ControlShifrFields(sMas, "148", -1, conn, sIdUnion, true));

			// Blanking the birth place and breaking the SNILS check number yields two messages,
			// joined by a newline after the person's name.
			sMas[frameFunctions.GetNumFieldByName_148("textAreaMestoRoj")] = "";
			sMas[frameFunctions.GetNumFieldByName_148("ftfSNILS")] = "112-233-445 96";
			String sMessage = control.ControlShifrFields(sMas, "148", -1, conn, sIdUnion, true);
			assertTrue(sMessage, sMessage.startsWith("Петров Пётр Петрович: Поле «Место рождения» не заполнено;\nПоле «СНИЛС»"));
			// Given a field index and false, only that field's message comes back, without the
			// name prefix.
			assertEquals("Поле «Место рождения» не заполнено", control.ControlShifrFields(sMas, "148",
					frameFunctions.GetNumFieldByName_148("textAreaMestoRoj"), conn, sIdUnion, false));
		} finally {
			// Closed in finally because the database is made here, not in a setup method.
			conn.close();
		}
	}
}
