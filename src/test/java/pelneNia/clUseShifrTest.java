/*
 * Checks how clUseShifr turns the forms a campaign has rows for in INFOBJECT_TXT into a 25-entry
 * flag array and a 30-entry code list. It also checks how the district commission settings in
 * KD_CONFIG remove forms from that list.
 */
package pelneNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import testutil.TestDb;

public class clUseShifrTest {

	/** The tree of dlgKDList and the tabs of frDocOut follow the forms a campaign has rows for, at fixed indexes. */
	@Test
	public void campaignFormsGiveIndexesAndCodes() throws Exception {
		Connection db = TestDb.create(TestDb.newFolder(), "KDLg", "/db/KDLg.sql");
		// Rows go to campaign 9, with 148 twice, and one 316 row goes to campaign 8, which
		// f_InitUseShifr is not asked about.
		PreparedStatement p = db.prepareStatement("Insert Into INFOBJECT_TXT (IDVBR, SHIFROBJ, NUMFIL, NAMFIL) values (?, ?, 1, 'Фамилия')");
		for (String s : new String[] { "245", "148", "334", "311", "148" }) {
			p.setInt(1, 9);
			p.setString(2, s);
			p.executeUpdate();
		}
		p.setInt(1, 8);
		p.setString(2, "316");
		p.executeUpdate();

		clUseShifr cl = new clUseShifr();
		clUseShifr.UseShifr[] arr = cl.f_InitUseShifr(db, "9", "0");
		boolean[] used = new boolean[arr.length];
		for (int i = 0; i < arr.length; i++)
			used[i] = arr[i].bUse;
		boolean[] expected = new boolean[25];
		for (int i : new int[] { 1, 3, 5, 9, 19 })
			expected[i] = true;
		assertArrayEquals(expected, used);

		String[] codes = cl.GetMasCategoryShifrs(arr);
		assertEquals(30, codes.length);
		// The used forms come first in the order 245, 148, 334, 311; an empty string follows them
		// and also fills the last slot.
		assertEquals(Arrays.asList("245", "148", "334", "311", ""), Arrays.asList(codes).subList(0, 5));
		assertEquals("", codes[29]);
		db.close();
	}

	/** The district commission's view (dlgKDList.ChangeKomissMode, commission mode) hides the organising commission's forms. */
	@Test
	public void districtCommissionViewHidesOrganisingForms() throws Exception {
		Connection db = TestDb.main(TestDb.newFolder());
		// Both flags are set together before f_InitUseShifr reads the configuration for campaign
		// 1.
		TestDb.exec(db, "Update KD_CONFIG Set DISTRMODE = '1', PRKOMISSOKRVIEW = '1'");
		clUseShifr cl = new clUseShifr();
		List<String> codes = Arrays.asList(cl.GetMasCategoryShifrs(cl.f_InitUseShifr(db, "1", "0")));
		assertFalse(codes.contains("245"));
		assertFalse(codes.contains("148"));
		assertTrue(codes.contains("316"));
		db.close();
	}
}
