/*
 * Builds three databases in a fresh folder once per class through TestDb: the main one, the
 * attachment one, and KDLgtest from the schema and seed scripts. Each test then runs the
 * application's own queries against them and checks the answers against the seeded rows. Tests
 * that insert rows roll back before finishing, so the shared connections hold only seed data for
 * the other tests, whatever order JUnit runs them in.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.TestDb.exec;
import static testutil.TestDb.one;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import kdFuncLbr.frameFunctions;
import pelneNia.fnc;
import testutil.TestDb;

/** The databases made from the SQL resources answer the first commit's own queries. */
public class SchemaTest {
	/**
	 * Shared by every test; opened in create and closed in close.
	 */
	private static Connection db, dbAttach, dbTest;

	@BeforeClass
	public static void create() throws Exception {
		File folder = TestDb.newFolder();
		db = TestDb.main(folder);
		dbAttach = TestDb.attach(folder);
		dbTest = TestDb.create(folder, "KDLgtest", "/db/KDLg.sql", "/db/KDLgtest_seed.sql");
	}

	@AfterClass
	public static void close() throws Exception {
		db.close();
		dbAttach.close();
		dbTest.close();
	}

	@Test
	public void templatesProgramReadsCampaignSettings() {
		fnc f = new fnc();
		// For campaign "1", keys 1031 and pr both give "да" from the seed, while 1009 gives the
		// empty string.
		assertEquals("да", f.GETNORMIZB(db, "1", "1031"));
		assertEquals("да", f.GETNORMIZB(db, "1", "pr"));
		assertEquals("", f.GETNORMIZB(db, "1", "1009"));
		assertEquals("Templates100", f.f_GetLocalTemplatesCatalog(db));
	}

	/** The templates program's settings database is created with its table on first use and reopened after. */
	@Test
	public void settingsDatabaseGetsItsTable() throws Exception {
		// A brand-new folder, so the first connection has to create the database and its table.
		String sPath = new File(TestDb.newFolder(), "initkdl/settings").getAbsolutePath();
		Connection c = new fnc().GetH2SettingsConnection("sa", "", sPath);
		exec(c, "Insert Into INITPARAMETERS (VRNVIB, NAMESPISRG) Values ('1', 'ОБЛАСТНОЙ СПИСОК')");
		// Committed before closing so the row survives into the reopened connection.
		c.commit();
		c.close();
		// Reopening must keep the existing table and its row rather than fail or recreate it.
		c = new fnc().GetH2SettingsConnection("sa", "", sPath);
		assertEquals("ОБЛАСТНОЙ СПИСОК", one(c, "Select NAMESPISRG From INITPARAMETERS Where VRNVIB = '1'"));
		c.close();
	}

	/** The start of the main program: one KD_CONFIG row, the campaign with its union, districts copied by ROWNUM. */
	@Test
	public void startQueries() throws SQLException {
		// The scalar KD_CONFIG subquery raises an error if that table has more than one row, so
		// this also checks that there is a single config row.
		assertEquals("1", one(db, "SELECT V.IDVBR, V.NAMEVIB, U.IDUnion, V.VIDVIBREF, V.UROVPROVED, U.IDPERSONA, (Select DISTRMODE From KD_CONFIG) DISTRMODE, "
				+ "U.CODESUBJVIDV, U.NAMEIZBIROBJ, V.DATEGOL, V.DATEOBEAV, V.DATEOBK FROM VBRS V, T_UNION U where U.IDVBR =V.IDVBR"));
		PreparedStatement pst = db.prepareStatement("Insert Into OKRUGS_MAKET (IDVBR, NUMOKR, NAMEOKR, KOLMAN, KOKR, SUBJCODE, NUMPP) "
				+ "Select IDVBR, NUMOKR, NAMOKR, KOLMAN, KOKR, SUBJCODE, ROWNUM From TVD where IDVBR = ? and VIDTVD = 3 and NUMOKR is not null Order By NUMOKR");
		pst.setString(1, "1");
		// Campaign 1 has three numbered districts with VIDTVD 3.
		assertEquals(3, pst.executeUpdate());
		assertEquals("3", one(db, "Select NUMPP From OKRUGS_MAKET Where NUMOKR = 3"));
		// Removes the copied districts so the other tests see the seed state.
		db.rollback();
		// frGetTerrTree: the subject's root row (no NKODIM2) comes first
		assertEquals("7600000", one(db, "SELECT VRN, ndNAME, kterur, nkodim2, kterur2, nkodim3, kterur3, nkodim4, kterur4, nkodim5, kterur5  FROM CLSTERR "
				+ "where nkodim1=(Select nkodim1 From CLSTERR Where SUBJCODE = (Select V.SUBJCOD From VBRS V, T_UNION T Where T.IDUNION = ? and T.IDVBR = V.IDVBR) ) "
				+ "order by name2, nkodim2 NULLS FIRST, name3, nkodim3 NULLS FIRST, name4, nkodim4 NULLS FIRST, name5, nkodim5 NULLS FIRST, name6, nkodim6 NULLS FIRST", "1"));
	}

	/** Ids: max+1 inserts and id-less merge inserts share T_148; UUID persons; Oracle-style joins and export filters. */
	@Test
	public void idsUuidsAndOracleSyntax() throws SQLException {
		String sIdPers = "6f1c2a30-0b7e-4d5a-9c1e-00000000000a";
		exec(db, "Insert Into PERSONA (FAM, IMIA, OTCH, DATEROJ, INN, DATE_ADD, USER_ADD, IDPERSONA )values (?,?,?, PARSEDATETIME(?,'dd.MM.yyyy'), ?, CURRENT_TIMESTAMP, ?, ? )",
				"Орлов", "Иван", "", "01.02.1980", "", "kdl", java.util.UUID.fromString(sIdPers));
		// nvl turns the empty table's null max into 0, so the first id is 1.
		String sId = one(db, "(select nvl((select max(id) from T_148), 0)+1 from dual)");
		PreparedStatement pst = db.prepareStatement("Insert Into T_148 (ID,IDPERSONA, IDUNION, NUMPP, DATE_ADD,USER_ADD ) values (?,?,?,?,CURRENT_TIMESTAMP,'SYNCHR')");
		pst.setString(1, sId); pst.setString(2, sIdPers); pst.setString(3, "1"); pst.setString(4, "1");
		pst.executeUpdate();
		pst = db.prepareStatement("Insert Into T_148 (IDUNION,NUMPP,IDPERSONA) values (?, 0, ?)");
		pst.setString(1, "1"); pst.setString(2, sIdPers);
		pst.executeUpdate();
		// The insert without an id got 2, so the generated ids continue after the explicit 1
		// instead of colliding with it.
		assertEquals("2", one(db, "Select max(ID) From T_148"));
		ResultSet rs = db.prepareStatement("Select IDPERSONA From T_148 Where ID = 1").executeQuery();
		rs.next();
		// The id was bound as a string, but the column hands it back as a UUID object.
		assertTrue(rs.getObject("IDPERSONA") instanceof java.util.UUID);
		// (+) outer join (clExportFiles): a declaration without a relative still comes back
		db.prepareStatement("Insert Into T_DI (IDDI, IDPERSONA, IDUNION) values (1, '" + sIdPers + "', 1)").executeUpdate();
		// T_DI row 1 has no IDPERSONARO, so only the (+) outer join to PERSONA_RO lets it through.
		db.prepareStatement("Insert Into T_DI_331 (ID, IDDI, NUMPP) values (1, 1, 1)").executeUpdate();
		assertEquals("1", one(db, "Select T1.ID From T_DI T, T_DI_331 T1, PERSONA P, PERSONA_RO RO, T_148 TT where T.IDPERSONA = P.IDPERSONA "
				+ "and T.IDPERSONARO = RO.IDPERSONARO(+) and T.IDDI = T1.IDDI and T.IDUNION=? and TT.IDPERSONA = T.IDPERSONA and TT.IDUNION=?", "1", "1"));
		// export of proxies with and without a person (clCopyDataToNewDB)
		db.prepareStatement("Insert Into T_DOVERUPOL (ID, IDUNION, SHIFR, IDPERSONA) values (1, 1, '145', '" + sIdPers + "'), (2, 1, '17', NULL)").executeUpdate();
		// NVL maps the row without a person to 99 and the union adds 99 to the list, so both rows
		// count, giving 2.
		assertEquals("2", one(db, "Select count(*) From T_DOVERUPOL Where NVL(IDPERSONA, 99) in (Select IDPERSONA From PERSONA union Select 99 From dual)"));
		// SHIFR is compared with numbers; of 145 and 17, only 145 is in the list, giving 1.
		assertEquals("1", one(db, "Select count(T.ID) cnt From T_DOVERUPOL T where T.IDUNION = ? and SHIFR in (144, 145)", "1"));
		// Removes the person, the declaration and the proxies so the other tests see the seed
		// state.
		db.rollback();
		// Only prepared and closed, so the statement must compile: the table, its columns and
		// sys_guid() must all exist.
		dbAttach.prepareStatement("Select ImageDoc, FileExt, sys_guid() as GUID From Attach_Image Where IDATTACH = ?").close();
	}

	/** Attachment kinds per form (pnlAttach.ReDraw) */
	@Test
	public void attachmentKinds() throws SQLException {
		// Rows with a DATERETRO are excluded; each check below adds its own conditions and orders
		// by numpp.
		String sSQL = "Select D1.IDDOC, D1.NAMEDOC From DOCS_CLS D1, DOCS_CONFIG D2 Where D1.IDDOC = D2.IDDOC and D1.DATERETRO is null ";
		assertEquals("1", one(db, sSQL + "and D2.SHIFROBJ = ? Order By D2.numpp", "245"));
		assertEquals("2", one(db, sSQL + "and D2.SHIFROBJ = ? Order By D2.numpp", "148"));
		// Form 311 is narrowed further to PRDOLJIZO '0'.
		assertEquals("33", one(db, sSQL + " and D2.PRDOLJIZO = ? and D2.SHIFROBJ = '311' Order By D2.numpp", "0"));
	}

	/**
	 * Print-field settings (pnlInfobject) of every form the templates program shows: NUMFIL, NAMFIL and
	 * NUMFIELD_INFOBJECTPRINT are set, the name parts sit where pnlInfobject.FieldIsFam/Imia/Otch look for them,
	 * and each NUMFIL is the slot frameFunctions gives the field.
	 */
	@Test
	public void fieldSettingsMatchTheForms() throws SQLException {
		// code, slot of the surname, campaign (137 is the form of campaign 2)
		String[][] forms = { { "137", "2", "2" }, { "148", "3", "1" }, { "189", "4", "1" }, { "316", "4", "1" }, { "29", "2", "1" },
				{ "144", "2", "1" }, { "145", "2", "1" }, { "17", "2", "1" }, { "311", "2", "1" }, { "203", "3", "1" } };
		// For each form, there must be more than ten printable rows, each with NAMFIL and
		// NUMFIELD_INFOBJECTPRINT, and then surname, name and patronymic must sit at NUMFIL slot,
		// slot+1 and slot+2, e.g. 3, 4 and 5 for form 148.
		for (String[] f : forms) {
			PreparedStatement pst = db.prepareStatement("Select NUMFIL, NAMFIL, PRNOTNULL, NUMPRINT, NVL(NAMEPRINT, '') NAMEPRINT, PRPRINT, PRUPPERCASE, "
					+ "NUMFIELD_INFOBJECTPRINT From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ? and PRSDI = '1' "
					+ "and (PRNOVISIBLE_SP is null or PRNOVISIBLE_SP='0') Order By NUMPRINT");
			pst.setString(1, f[2]);
			pst.setString(2, f[0]);
			ResultSet rs = pst.executeQuery();
			int n = 0;
			while (rs.next()) {
				n++;
				assertNotNull(rs.getString("NAMFIL"));
				assertNotNull(rs.getString("NUMFIELD_INFOBJECTPRINT"));
			}
			// The form code is passed as the message, so a failure names the form.
			assertTrue(f[0], n > 10);
			int nFam = Integer.parseInt(f[1]);
			String[] fio = { "Фамилия", "Имя", "Отчество" };
			for (int i = 0; i < 3; i++)
				assertEquals(f[0], fio[i], one(db, "Select NAMFIL From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ?", f[2], f[0], nFam + i));
		}
		// The slots that frameFunctions assigns must match the table above, e.g. the surnames of
		// forms 148 and 189 at 3 and 4, and that of form 137 at 2.
		assertEquals(3, frameFunctions.GetNumFieldByName_148("textFieldFam"));
		assertEquals(12, frameFunctions.GetNumFieldByName_148("comboBoxObr"));
		assertEquals(18, frameFunctions.GetNumFieldByName_148("dateChooserDateDoc"));
		assertEquals(4, frameFunctions.GetNumFieldByName_189("textFieldFam"));
		assertEquals(3, frameFunctions.GetNumFieldByName_203("textFieldFam"));
		assertEquals(6, frameFunctions.GetNumFieldByName_203("dateChooserDR"));
		assertEquals(5, frameFunctions.GetNumFieldByName_17("dateChooserDR"));
		assertEquals(2, frameFunctions.GetNumFieldByName_137("textFieldFam", ""));
	}

	/** The test database passes frDocOut's structure check and has the default preview records. */
	@Test
	public void testDatabaseForPreview() throws SQLException {
		// Both tables must be present for the count to reach 2.
		assertEquals("2", one(dbTest, "Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('VBRS', 'T_148')"));
		assertEquals("1", one(dbTest, "Select ID From T_148 where IDUNION=? and NUMRG = 0 and NUMCANDRG = 1", "2"));
		assertEquals("1", one(dbTest, "Select ID From T_316 where IDUNION=? and NUMOKR = 4", "2"));
		// The test campaign matched by the main campaign's VIDVIBREF is IDVBR 2.
		assertEquals("2", one(dbTest, "Select IDVBR From VBRS Where VIDVIBREF = ?", one(db, "SELECT VIDVIBREF FROM VBRS Where IDVBR = 1")));
		// The inner query numbers union 2's proxies with code 311 whose person also has a T_316
		// row; R=1 picks the first, which is ID 4.
		assertEquals("4", one(dbTest, "Select ID, ? as SHIFR, R From (Select D.ID as ID, ROWNUM AS R From T_DOVERUPOL D, T_316 T, PERSONA P "
				+ "where T.IDPERSONA = P.IDPERSONA and D.IDPERSONA = T.IDPERSONA and T.IDUNION=? and D.IDPERSONA is NOT NULL and D.SHIFR=311 ) where R=1", "311", "2"));
		// Report code 1 is described by the file list.html.
		assertEquals("list.html", one(dbTest, "Select FILENAME From REPORT_DESCR Where RPTCODE = ?", "1"));
	}
}
