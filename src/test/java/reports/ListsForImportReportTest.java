/*
 * Tests ListsForImportReport directly on the seeded main database. A print list must follow the
 * per-field print and upper-case flags, unknown codes or missing templates must make Run return
 * false, and an images report must pick only attachments stored under its own form. The static
 * helpers here are also used by the preview test.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.junit.Test;

import testutil.TestDb;

public class ListsForImportReportTest {

	/**
	 * Absolute path of the application folder, passed to each report as the base for the templates
	 * folder name given after it.
	 */
	public static final String APP = new File("001_dorleRo/app").getAbsolutePath();

	/** IDUNION of the first union. */
	public static String union(Connection c) throws Exception {
		return TestDb.one(c, "Select IDUNION From T_UNION Order By IDUNION");
	}

	/** A person 'Репортов Тест Иванович' born 03.02.1971 as a T_148 candidate of the union (general part). */
	public static void addCandidate148(Connection c, String sIdUnion) throws Exception {
		UUID id = UUID.randomUUID();
		TestDb.exec(c, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) Values (?, 'Репортов', 'Тест', 'Иванович', DATE '1971-02-03')", id);
		// The new ID is MAX(ID) + 1, computed in the same statement, with NVL giving 1 on an empty
		// T_148.
		TestDb.exec(c, "Insert Into T_148 (ID, IDUNION, NUMPP, IDPERSONA, NUMRG, NUMCANDRG, PRPP) "
				+ "Values ((Select NVL(MAX(ID), 0) + 1 From T_148), ?, 1, ?, 0, 1, '1')", sIdUnion, id);
		c.commit();
	}

	/** Text of the only report with the code written into dir. */
	public static String report(File dir, String sCode) throws Exception {
		// The trailing underscore in the prefix keeps code '1' from matching a 'Report_12_' file;
		// the assertion fails when the folder holds zero or several matching reports.
		File[] f = dir.listFiles((d, n) -> n.startsWith("Report_" + sCode + "_") && n.endsWith(".html"));
		assertEquals("documents of report " + sCode + " in " + dir, 1, f.length);
		return new String(Files.readAllBytes(f[0].toPath()), StandardCharsets.UTF_8);
	}

	/** The proportional list shows the candidate with the campaign's print settings. */
	@Test
	public void printListFollowsPrintSettings() throws Exception {
		File dir = TestDb.newFolder();
		Connection c = TestDb.main(dir);
		String sIdUnion = union(c);
		addCandidate148(c, sIdUnion);
		// The update is limited to the union's campaign, and each executeUpdate must touch at
		// least one row, so the seed must hold these fields for form 148.
		PreparedStatement p = c.prepareStatement("Update INFOBJECT_TXT Set PRPRINT = ?, PRUPPERCASE = ? Where SHIFROBJ = '148' and NAMEFIELDDB = ? "
				+ "and IDVBR = (Select IDVBR From T_UNION Where IDUNION = ?)");
		p.setString(1, "1");
		p.setString(2, "1");
		p.setString(3, "FAM");
		p.setString(4, sIdUnion);
		assertTrue(p.executeUpdate() > 0);
		// Parameter 4 keeps the union id set above, so only the first three change for the second
		// update.
		p.setString(1, "0");
		p.setString(2, "0");
		p.setString(3, "DATEROJ");
		assertTrue(p.executeUpdate() > 0);
		c.commit();

		assertTrue(new ListsForImportReport(c, sIdUnion, "1", null, false, dir.getPath(), "ORG", APP, "Templates").Run());
		String sDoc = report(dir, "1");
		assertTrue(sDoc.contains("РЕПОРТОВ"));
		// Upper case applies to the surname, and the date of birth, set not to print, must be
		// absent.
		assertFalse(sDoc.contains("03.02.1971"));

		// an unknown code, or a code whose template file is missing, builds nothing
		assertFalse(new ListsForImportReport(c, sIdUnion, "999", null, false, dir.getPath(), "ORG", APP, "Templates").Run());
		assertFalse(new ListsForImportReport(c, sIdUnion, "1", null, false, dir.getPath(), "ORG", APP, "NoTemplates").Run());
		c.close();
	}

	/** An images report lists the person's attachments stored for its own form only (19: form 189, not 148). */
	@Test
	public void imagesReportTakesAttachmentsOfItsForm() throws Exception {
		File dir = TestDb.newFolder();
		Connection c = TestDb.main(dir);
		String sIdUnion = union(c);
		addCandidate148(c, sIdUnion);
		String sIdPersona = TestDb.one(c, "Select IDPERSONA From PERSONA Where FAM = 'Репортов'");
		TestDb.exec(c, "Insert Into T_189 (IDUNION, NUMPP, IDPERSONA, NUMOKR) Values (?, 1, ?, 1)", sIdUnion, sIdPersona);
		// Both attachments belong to the same person and union and differ only in document and
		// form code, so the report's choice rests on SHIFROBJ.
		String sAttach = "Insert Into ATTACH_DOCS (IDATTACH, IDUNION, IDPERSONA, IDDOC, SHIFROBJ, NUMPP) Values (?, ?, ?, ?, ?, 1)";
		TestDb.exec(c, sAttach, UUID.randomUUID(), sIdUnion, sIdPersona, "3", "148");
		TestDb.exec(c, sAttach, UUID.randomUUID(), sIdUnion, sIdPersona, "4", "189");
		c.commit();

		assertTrue(new ListsForImportReport(c, sIdUnion, "19", null, false, dir.getPath(), "ORG", APP, "Templates").Run());
		String sDoc = report(dir, "19");
		assertTrue(sDoc.contains("Копия документа об образовании"));
		assertFalse(sDoc.contains("Копия паспорта"));
		c.close();
	}
}
