/*
 * Checks that a union's data exported to files loads unchanged into a second, empty database. The
 * test seeds one database with a union, its candidates and their details, plus a trustee with a
 * scanned image. It exports every category to a folder and checks that key files and the image
 * were written. It then opens the loading form on a second database, clicks load twice, and after
 * each load compares the rows of every CHECK query between the two databases. All four connections
 * are fields so that close can release them whatever the outcome.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pelneNia.clUseShifr;
import testutil.Gui;
import testutil.TestDb;

/** Export to the commission, then load the files in commission mode. */
public class frLoadTxtFilesTest {
	/**
	 * c and att are the exporting database's main and attachment connections; k and kAtt are the
	 * receiving database's.
	 */
	private Connection c, att, k, kAtt;

	/**
	 * Fixed identifiers, already quoted as SQL literals so they can be concatenated straight into
	 * statements; R1 is a relative of P1.
	 */
	static final String P1 = "'11111111-1111-1111-1111-111111111111'", P2 = "'22222222-2222-2222-2222-222222222222'",
			R1 = "'33333333-3333-3333-3333-333333333333'";

	/** A seeded union with two candidates of the list and their details, one row per kind of export file. */
	static void seedUnion(Connection c) throws Exception {
		// P2 deliberately has no group (NUMRG 0, IDRG NULL) and NULLs in most optional columns, so
		// null handling is exercised. The two income rows cover the candidate (IDPERSONARO NULL)
		// and the spouse R1. The two trustees differ in SHIFR, POLN and IDSTATE.
		String[] sql = {
			"Update T_UNION Set NAMEIZBIROBJ = 'Политическая партия \"Рассвет\"', DATERESHPR = DATE '2027-06-20', COUNTCANDPR = '2' Where IDUNION = 1",
			"Insert Into PERSONA(IDPERSONA, FAM, IMIA, OTCH, DATEROJ, INN) Values (" + P1 + ", 'Иванов', 'Иван', 'Иванович', DATE '1970-01-02', '760000000001'), "
					+ "(" + P2 + ", 'Сидорова', 'Анна', NULL, DATE '1980-03-04', NULL)",
			"Insert Into REGGR(IDRG, IDUNION, NUMREGR, NAMEREGGR, NUMPP) Values (7, 1, 1, 'Кировская', 1)",
			"Insert Into REGGRTERR(IDRG, NUMTERR, NAMETERR, NUMPP) Values (7, '1', 'Кировский округ', 1), (7, '2', 'Ленинский округ', 2)",
			"Insert Into T_148(IDUNION, NUMPP, IDPERSONA, NUMRG, NUMCANDRG, IDRG, MESTOROJ, MESTORAB, DOLRAB, VIDDOC, SERDOC, NUMDOC, DATEDOC, "
					+ "ORGDOC, IDSTATE, SUBJCODE, NEKONFADR, PRNATIONRF) Values "
					+ "(1, 1, " + P1 + ", 1, 1, 7, 'г. Ярославль', 'ООО \"Лес\"', 'директор', 'паспорт гражданина Российской Федерации', "
					+ "'78 01', '123456', DATE '2015-05-06', 'УФМС', '643', '76', 'г. Ярославль, ул. Мира', '1'), "
					+ "(1, 2, " + P2 + ", 0, 2, NULL, 'г. Ростов', NULL, 'пенсионер', NULL, NULL, NULL, NULL, NULL, '051', NULL, 'Ереван', '0')",
			"Insert Into PERSONA_RO(IDPERSONARO, IDPERSONA, VIDRO, FAM, IMIA, OTCH, DATEROJ, IDSTATE) Values (" + R1 + ", " + P1
					+ ", 'супруга', 'Иванова', 'Мария', 'Петровна', DATE '1972-07-08', '643')",
			"Insert Into PERSONA_OBR(IDPERSONA, IDUNION, SHIFROBJ, NAMEORG, YEARENDOBR, NUMPP) Values (" + P1 + ", 1, '148', 'ЯрГУ', '1992', 1)",
			"Insert Into PERSONA_SUDIM(IDPERSONA, IDUNION, SHIFROBJ, TEXTSUDIM, TYPEOFF, DATEOFF, NUMPP) Values (" + P2 + ", 1, '148', 'ст. 158 УК РФ', 2, DATE '2001-02-03', 1)",
			"Insert Into T_DI(IDDI, IDPERSONA, IDPERSONARO, IDUNION) Values (1, " + P1 + ", NULL, 1), (2, " + P1 + ", " + R1 + ", 1)",
			"Insert Into T_DI_331(ID, IDDI, NUMPP, SUMINCVID, VIDINC, SOURSINC, IDSTATE) Values (1, 1, 1, 123456.78, 'пенсия', 'СФР', '643'), "
					+ "(2, 2, 1, 1000, 'доход по основному месту работы', 'ООО \"Лес\"', NULL)",
			"Insert Into T_305(IDUNION, NUMPP, FAM, IMIA, OTCH, DATEROJ, VIDDOLJ, NAMTERR1, PRTERR1, DATEPODP) Values "
					+ "(1, 1, 'Орлов', 'Олег', NULL, DATE '1965-09-10', 'депутат', 'город Ярославль', '1', DATE '2027-06-25')",
			"Insert Into T_DOVERUPOL(ID, IDUNION, NUMPP, SHIFR, FAM, IMIA, OTCH, DATEROJ, NUMDOVERUPOL, POLN, IDSTATE) Values "
					+ "(1, 1, 1, '144', 'Белов', 'Борис', 'Борисович', DATE '1960-11-12', 1, NULL, '643'), "
					+ "(2, 1, 1, '17', 'Зайцев', 'Захар', NULL, DATE '1975-12-13', 1, 'представлять объединение', NULL)" };
		// Statements run in array order, so each table's rows exist before rows that refer to
		// them.
		for (String s : sql) c.createStatement().executeUpdate(s);
		c.commit();
	}

	/** What must arrive: the rows of every loaded category, read the same way on both machines. */
	static final String[] CHECK = {
		"Select NAMEIZBIROBJ, DATERESHPR, COUNTCANDPR From T_UNION",
		"Select R.NUMREGR, R.NAMEREGGR, T.NUMTERR, T.NAMETERR From REGGR R, REGGRTERR T Where T.IDRG = R.IDRG Order By 1, 3",
		"Select P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.INN, T.NUMRG, T.NUMCANDRG, T.MESTOROJ, T.MESTORAB, T.DOLRAB, T.VIDDOC, T.SERDOC, "
				+ "T.NUMDOC, T.DATEDOC, T.ORGDOC, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.PRNATIONRF, R.NAMEREGGR "
				+ "From T_148 T Join PERSONA P On P.IDPERSONA = T.IDPERSONA Left Join REGGR R On R.IDRG = T.IDRG Order By 1",
		"Select P.FAM, R.VIDRO, R.FAM, R.IMIA, R.OTCH, R.DATEROJ, R.IDSTATE From PERSONA_RO R, PERSONA P Where P.IDPERSONA = R.IDPERSONA",
		"Select P.FAM, O.SHIFROBJ, O.NAMEORG, O.YEARENDOBR From PERSONA_OBR O, PERSONA P Where P.IDPERSONA = O.IDPERSONA",
		"Select P.FAM, S.TEXTSUDIM, S.TYPEOFF, S.DATEOFF From PERSONA_SUDIM S, PERSONA P Where P.IDPERSONA = S.IDPERSONA",
		"Select P.FAM, R.FAM, I.SUMINCVID, I.VIDINC, I.SOURSINC, I.IDSTATE From T_DI D Join T_DI_331 I On I.IDDI = D.IDDI "
				+ "Join PERSONA P On P.IDPERSONA = D.IDPERSONA Left Join PERSONA_RO R On R.IDPERSONARO = D.IDPERSONARO Order By 3",
		"Select NUMPP, FAM, IMIA, OTCH, DATEROJ, VIDDOLJ, NAMTERR1, PRTERR1, DATEPODP From T_305",
		"Select SHIFR, FAM, IMIA, OTCH, DATEROJ, NUMDOVERUPOL, POLN, IDSTATE From T_DOVERUPOL Order By 1" };

	/**
	 * Turns each row into its columns' string values, each followed by '|'. A NULL column appends
	 * "null", so a NULL and an empty string stay distinct: Сидорова with no patronymic gives
	 * "Сидорова|Анна|null|...". Row order is whatever the query returns.
	 */
	static List<String> rows(Connection c, String sql) throws Exception {
		List<String> r = new ArrayList<String>();
		ResultSet rs = c.createStatement().executeQuery(sql);
		while (rs.next()) {
			StringBuilder s = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) s.append(rs.getString(i)).append('|');
			r.add(s.toString());
		}
		return r;
	}

	/**
	 * Windows are disposed first, then every connection that was opened; the null check covers a
	 * test that failed before opening them all.
	 */
	@After
	public void close() throws Exception {
		Gui.disposeAll();
		for (Connection x : new Connection[] { c, att, k, kAtt })
			if (x != null) x.close();
	}

	@Test
	public void exportedFilesLoadIntoCommissionDb() throws Exception {
		File folder = TestDb.newFolder();
		c = TestDb.main(folder);
		att = TestDb.attach(folder);
		seedUnion(c);
		// a candidate's trustee with a scan, exported to the organizing commission (no candidate chosen)
		TestDb.exec(c, "Insert Into T_DOVERUPOL(ID, IDUNION, NUMPP, SHIFR, IDPERSONA, FAM, IMIA, OTCH, DATEROJ, NUMDOVERUPOL) Values "
				+ "(3, 1, 1, '311', " + P1 + ", 'Титов', 'Тимур', 'Ильич', DATE '1968-04-05', 1)");
		// Links the scan to trustee ID 3 as document '33'; its image bytes go into the attachment
		// database next.
		TestDb.exec(c, "Insert Into ATTACH_DOCS(IDATTACH, IDUNION, IDPERSONA, IDDOVERUPOL, IDDOC, SHIFROBJ, NUMPP) Values "
				+ "('55555555-5555-5555-5555-555555555555', 1, " + P1 + ", 3, '33', '311', 1)");
		c.commit();
		// The image holds two bytes, so the length check on the exported file below shows it was
		// written in full.
		TestDb.exec(att, "Insert Into ATTACH_IMAGE(IDATTACH, IMAGEDOC, FILEEXT, FILENAME) Values (?, ?, 'jpg', 'заявление')",
				"55555555-5555-5555-5555-555555555555", new byte[] { 7, 7 });
		att.commit();
		clUseShifr use = new clUseShifr();
		// The category codes for union "1" drive both the export and the later load.
		final String[] codes = use.GetMasCategoryShifrs(use.f_InitUseShifr(c, "1", "0"));
		final File dir = new File(folder, "exp");
		// A copy of the codes is passed, so the export cannot alter the array the loader receives.
		new clExportFiles().clExportFiles(c, att, codes.clone(), "1", "", dir.getPath(), "NOPROGRESSBAR");
		assertTrue(new File(dir, "KandList/148.txt").isFile());
		assertTrue(new File(dir, "KandList/305.xls").isFile());
		// the union's image catalog, then the form, the candidate and the trustee
		assertEquals(2, new File(dir, "3b2f6c1e8a4d4f0b9e572d1c0a9b7e15/311/Иванов_Иван_Иванович_02011970/Титов_Тимур_Ильич_05041968/"
				+ "doc33_1_Титов_Тимур_Ильич_05041968.jpg").length());

		// The receiving side is a fresh database in its own folder, so the only data it gets comes
		// from the exported files.
		File kFolder = TestDb.newFolder();
		k = TestDb.main(kFolder);
		kAtt = TestDb.attach(kFolder);
		// Switches the receiving database's KD_CONFIG to DISTRMODE '1' before any load, and
		// commits so the form reads the new setting.
		k.createStatement().executeUpdate("Update KD_CONFIG Set DISTRMODE = '1'");
		k.commit();
		Gui.answer = "Да";
		for (int n = 0; n < 2; n++) { // loaded again, the same persons' records are replaced, not doubled
			// The form is built and shown through Gui.onEdt, which returns the created form so it
			// can be clicked and polled.
			final frLoadTxtFiles fr = Gui.onEdt(() -> {
				frLoadTxtFiles f = new frLoadTxtFiles(k, kAtt, codes, "1", dir.getPath());
				f.setVisible(true);
				return f;
			});
			Gui.click(fr, "Загрузить");
			// Blocks until the form sets bOK, so the comparisons never run against a half-finished
			// load.
			Gui.waitFor(() -> fr.bOK);
			for (String q : CHECK) {
				List<String> expected = rows(c, q);
				// An empty result on the source would make the comparison pass trivially, so each
				// query must return rows there first.
				assertTrue(q, !expected.isEmpty());
				// Equality after the second pass means loading again left exactly the source's
				// rows, with no duplicates.
				assertEquals(q, expected, rows(k, q));
			}
		}
	}
}
