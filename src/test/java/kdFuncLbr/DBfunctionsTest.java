/*
 * Exercises DBfunctions and kdService against a fresh main database db for each test, with a
 * separate attach database where images are kept. The tests cover person matching, backup and H2
 * restore, and counting and copying declaration sections. They also cover document date checks,
 * attachments and clearing a union, and loading income forms and field restrictions from the seed.
 * setUp makes a new folder and opens the main database in it, and tearDown closes only that
 * connection. Tests that open further connections close those themselves.
 */
package kdFuncLbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;
import static testutil.TestDb.exec;
import static testutil.TestDb.one;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.h2.tools.Restore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testutil.TestDb;

public class DBfunctionsTest {
	private File folder;
	private Connection db;
	private final DBfunctions dbf = new DBfunctions();

	@Before
	public void setUp() throws Exception {
		folder = TestDb.newFolder();
		db = TestDb.main(folder);
	}

	@After
	public void tearDown() throws Exception {
		db.close();
	}

	/** Candidates and imported persons are matched by name and birth date; no patronymic matches an empty one. */
	@Test
	public void getIdPersonaMatchesEmptyPatronymic() throws Exception {
		String id1 = UUID.randomUUID().toString();
		String id2 = UUID.randomUUID().toString();
		// One person has a null patronymic and the other an empty one, so both ways of the null
		// and empty match are tried.
		exec(db, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values (?, 'Иванов', 'Иван', null, DATE '1980-02-01')", id1);
		exec(db, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values (?, 'Петров', 'Петр', '', DATE '1970-12-31')", id2);
		// The surname is also passed in capitals here, and it still matches.
		assertEquals(id1, dbf.GetIdPersona(db, "ИВАНОВ", "Иван", "", "01.02.1980"));
		assertEquals(id2, dbf.GetIdPersona(db, "Петров", "Петр", null, "31.12.1970"));
		// A miss returns an empty string, not null.
		assertEquals("", dbf.GetIdPersona(db, "Иванов", "Иван", "Иванович", "01.02.1980"));
		assertEquals("", dbf.GetIdPersona(db, "Иванов", "Иван", "", "02.02.1980"));
	}

	/** Menu backup: KDLg to .kdl and kdli to the same-named .kda; the restore of dlgKDList gets the same rows back. */
	@Test
	public void backupThenRestoreGivesSameRows() throws Exception {
		Connection att = TestDb.attach(folder);
		String id = UUID.randomUUID().toString();
		exec(db, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, DATEROJ) values (?, 'Сидоров', 'Олег', DATE '1990-05-06')", id);
		// Each connection commits its insert before the backup is taken.
		db.commit();
		exec(att, "Insert Into ATTACH_IMAGE (IDATTACH, IMAGEDOC, FILENAME, FILEEXT) values (?, ?, 'скан', 'jpg')", id, new byte[] { 1, 2, 3 });
		att.commit();
		// the message about the created copy is closed as soon as it shows
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		closer.start();
		dbf.CreateBackup(db, att, folder.getPath(), "backups");
		closer.stop();
		att.close();

		File[] kdl = new File(folder, "backups").listFiles((d, n) -> n.endsWith(".kdl"));
		assertEquals(1, kdl.length);
		// The .kda path is the .kdl path with its four-character extension swapped, so
		// backups/x.kdl gives backups/x.kda.
		String sKda = kdl[0].getPath().substring(0, kdl[0].getPath().length() - 4) + ".kda";
		File restored = TestDb.newFolder();
		// H2's Restore unpacks each archive into the new folder under the given database name,
		// which the URLs below then open.
		Restore.main("-dir", restored.getPath(), "-file", kdl[0].getPath(), "-db", "KDLg");
		Restore.main("-dir", restored.getPath(), "-file", sKda, "-db", "kdli");
		Connection r = DriverManager.getConnection("jdbc:h2:" + restored.getPath() + "/KDLg", "sa", "");
		Connection ra = DriverManager.getConnection("jdbc:h2:" + restored.getPath() + "/kdli", "sa", "");
		assertEquals("Сидоров Олег 06.05.1990", one(r, "Select FAM||' '||IMIA||' '||FORMATDATETIME(DATEROJ, 'dd.MM.yyyy') From PERSONA Where IDPERSONA = ?", id));
		// Equal T_UNION counts show whole tables came back, not just the inserted person.
		assertEquals(one(db, "Select count(*) From T_UNION"), one(r, "Select count(*) From T_UNION"));
		PreparedStatement p = ra.prepareStatement("Select IMAGEDOC From ATTACH_IMAGE Where IDATTACH = ?");
		p.setObject(1, id);
		ResultSet rs = p.executeQuery();
		assertTrue(rs.next());
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes(1));
		r.close();
		ra.close();
	}

	/** Import of DI: counts split 332/337 and 334/334Ext; a copy replaces the section with new keys and detail rows. */
	@Test
	public void countAndCopyDeclarationRows() throws Exception {
		// A second KDLg database built from the schema script is the source of the import.
		Connection add = TestDb.create(TestDb.newFolder(), "KDLg", "/db/KDLg.sql");
		String pers = UUID.randomUUID().toString();
		exec(add, "Insert Into T_DI (IDDI, IDPERSONA, IDUNION) values (5, ?, '7')", pers);
		exec(add, "Insert Into T_DI_334 (ID, IDDI, NUMPP, TYPEOFEQUITYSHARE, NAMEORG) values (1, 5, 1, '1', 'АО Ромашка')");
		exec(add, "Insert Into T_DI_334 (ID, IDDI, NUMPP, TYPEOFEQUITYSHARE, NAMEORG) values (2, 5, 2, '2', 'ООО Лютик')");
		exec(add, "Insert Into T_DI_332 (ID, IDDI, SHIFRREALTY) values (3, 5, '332')");
		exec(add, "Insert Into T_DI_332 (ID, IDDI, SHIFRREALTY) values (4, 5, '337')");
		exec(add, "Insert Into T_DI_332DETAIL (IDDETAIL, IDSHIFRDI, SHIFRSVED, NUMPP) values (1, 4, '1', 1)");
		// The two T_DI_334 rows differ only in TYPEOFEQUITYSHARE, and 334 and 334Ext each count
		// one. Likewise the T_DI_332 rows differ by SHIFRREALTY, and 337 counts one.
		assertEquals(1, dbf.GetCountDIbyShifr(add, "7", pers, null, "334", false));
		assertEquals(1, dbf.GetCountDIbyShifr(add, "7", pers, null, "334Ext", false));
		assertEquals(1, dbf.GetCountDIbyShifr(add, "7", pers, null, "337", false));
		// A random value in the fourth argument, null before, finds nothing.
		assertEquals(0, dbf.GetCountDIbyShifr(add, "7", pers, UUID.randomUUID().toString(), "334", false));
		// Four is the two 334 rows plus the two 332 rows, so the detail row is not counted.
		assertEquals(4, dbf.GetCountAllDI(add, "7", pers, "", false));

		exec(db, "Insert Into T_DI (IDDI, IDPERSONA, IDUNION) values (1, ?, '7')", pers);
		// The target already holds an old row under IDDI 1, which the copy must replace.
		exec(db, "Insert Into T_DI_334 (ID, IDDI, NUMPP, NAMEORG) values (10, 1, 1, 'старая строка')");
		kdService svc = new kdService();
		// The target connection and IDDI 1 come first, then the source and IDDI 5.
		assertTrue(svc.CopyFromOtherDB(db, add, "334", "1", "5"));
		assertTrue(svc.CopyFromOtherDB(db, add, "332", "1", "5"));
		// Only the copied rows remain, in their NUMPP order.
		assertEquals("АО Ромашка,ООО Лютик", one(db, "Select GROUP_CONCAT(NAMEORG ORDER BY NUMPP) From T_DI_334 Where IDDI = 1"));
		// The join proves the copied detail row points at a section row of IDDI 1, the copy of the
		// 337 row.
		assertEquals("337", one(db, "Select T.SHIFRREALTY From T_DI_332 T, T_DI_332DETAIL D Where D.IDSHIFRDI = T.ID and T.IDDI = 1"));
		add.close();
	}

	/** Issue date checks of frEditRO: errors in mode "0", the passport expiry warning in mode "1". */
	@Test
	public void docTestDate() throws Exception {
		// The passport name is read from CLS_DOC, so the test does not rest on its wording.
		String sPassport = one(db, "Select NAMEDOC From CLS_DOC Where CODEDOC = '21'");
		assertEquals("21", dbf.GetCodeDoc(db, sPassport));
		// With birth in 1980, an issue in 1990 is an error in mode 0. So is an issue after the
		// last date, while an issue in 2001 passes.
		assertFalse(dbf.DocTestDate(db, sPassport, "01.03.1990", "01.02.1980", "01.01.2024", "0").isEmpty());
		assertFalse(dbf.DocTestDate(db, sPassport, "01.03.2024", "01.02.1980", "01.01.2024", "0").isEmpty());
		assertEquals("", dbf.DocTestDate(db, sPassport, "01.03.2001", "01.02.1980", "01.01.2024", "0"));
		// With the last date moved to 2026, the same 2001 issue gets the expiry text in mode 1,
		// and a 2025 issue does not.
		assertEquals("Паспорт гражданина Российской Федерации является просроченным",
				dbf.DocTestDate(db, sPassport, "01.03.2001", "01.02.1980", "01.01.2026", "1"));
		assertEquals("", dbf.DocTestDate(db, sPassport, "01.03.2025", "01.02.1980", "01.01.2026", "1"));
	}

	/** Attachments: load, replace under the same id, delete of the owner's set; ClearDB empties the union in both DBs. */
	@Test
	public void attachmentsAndClearDB() throws Exception {
		Connection att = TestDb.attach(folder);
		String sUnion = one(db, "Select min(IDUNION) From T_UNION");
		File f = new File(folder, "паспорт.pdf");
		Files.write(f.toPath(), new byte[] { 9, 8 });
		UUID pers = UUID.randomUUID();
		exec(db, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, DATEROJ) values (?, 'Орлов', 'Ян', DATE '1985-01-01')", pers);
		exec(db, "Insert Into T_148 (ID, IDUNION, NUMPP, IDPERSONA) values (1, ?, 1, ?)", sUnion, pers);
		dbf.LoadImageToBD(db, att, null, "2", pers, "", sUnion, "148", f.getPath());
		// No attach id is given, so loading the same file again adds a second row rather than
		// replacing the first.
		dbf.LoadImageToBD(db, att, null, "2", pers, "", sUnion, "148", f.getPath());
		assertEquals("1,2", one(db, "Select GROUP_CONCAT(NUMPP ORDER BY NUMPP) From ATTACH_DOCS Where IDPERSONA = ?", pers));
		String idAttach = one(db, "Select IDATTACH From ATTACH_DOCS Where NUMPP = 1");
		assertEquals("паспорт.pdf", one(att, "Select FILENAME||'.'||FILEEXT From ATTACH_IMAGE Where IDATTACH = ?", idAttach));
		// Passing the first row's id replaces it: the counts stay at two in both databases.
		dbf.LoadImageToBD(db, att, UUID.fromString(idAttach), "2", pers, null, sUnion, "148", f.getPath());
		assertEquals("2", one(db, "Select count(*) From ATTACH_DOCS Where IDPERSONA = ?", pers));
		assertEquals("2", one(att, "Select count(*) From ATTACH_IMAGE"));
		// Deleting all of the person's attaches under form 148 empties ATTACH_IMAGE.
		dbf.DelAllAttaches(db, att, sUnion, pers.toString(), null, "148");
		assertEquals("0", one(att, "Select count(*) From ATTACH_IMAGE"));

		dbf.LoadImageToBD(db, att, null, "2", pers, "", sUnion, "148", f.getPath());
		// The name is set first so the clear can be seen to blank it.
		exec(db, "Update T_UNION Set NAMEIZBIROBJ = 'Партия' Where IDUNION = ?", sUnion);
		dbf.ClearDB(db, att, sUnion);
		assertEquals("0", one(db, "Select count(*) From T_148 Where IDUNION = ?", sUnion));
		assertEquals("0", one(db, "Select count(*) From PERSONA Where IDPERSONA = ?", pers));
		assertEquals("0", one(att, "Select count(*) From ATTACH_IMAGE"));
		// ClearDB leaves NAMEIZBIROBJ null, not an empty string.
		assertEquals(null, one(db, "Select NAMEIZBIROBJ From T_UNION Where IDUNION = ?", sUnion));
		att.close();
	}

	/** fr331 as pnl_DI opens it: kinds of income from the dictionary, clarification only for "other", years of the period. */
	@Test
	public void incomeFormUsesDictionaryAndPeriod() throws Exception {
		// The election's two-year period is where the years combo takes its items.
		exec(db, "Update VBRS Set VIDVIBREF = '1', UROVPROVED = 1, YEARDISVED = '2025-2026' Where IDVBR = 1");
		exec(db, "Insert Into T_DI (IDDI, IDPERSONA, IDUNION) values (1, ?, 1)", UUID.randomUUID());
		db.commit();
		final dorleRo.fr331[] fr = new dorleRo.fr331[1];
		// The form is built on the event thread and disposed the same way in finally, so a failed
		// assertion does not leave it open.
		SwingUtilities.invokeAndWait(() -> fr[0] = new dorleRo.fr331(db, "1", null, "Орлов Ян, 01.01.1985 г.р.", null, "kdl", ""));
		try {
			JComboBox<?> kinds = (JComboBox<?>) field(fr[0], "comboBoxVidInc");
			JTextArea def = (JTextArea) field(fr[0], "textAreaDefVidInc");
			JComboBox<?> years = (JComboBox<?>) field(fr[0], "cmbYearSumInc");
			assertEquals(10, kinds.getItemCount());
			SwingUtilities.invokeAndWait(() -> kinds.setSelectedItem("иной доход"));
			assertTrue(def.isEditable());
			SwingUtilities.invokeAndWait(() -> kinds.setSelectedItem("пенсия"));
			assertFalse(def.isEditable());
			assertEquals(2, years.getItemCount());
			// The second item equals the Integer 2026, the end year of the period.
			assertEquals(2026, years.getItemAt(1));
		} finally {
			SwingUtilities.invokeAndWait(() -> fr[0].dispose());
		}
	}

	/** pnlAnketa reads the restrictions at fixed indexes 1..46: every element exists, codes without a row give null. */
	@Test
	public void fieldRestrictionsByCode() throws Exception {
		exec(db, "Delete From INFOBJECT_RESTRICTIONS");
		// Only code 4 has a row for form 148, and the array is indexed by IDRESTRICT.
		exec(db, "Insert Into INFOBJECT_RESTRICTIONS (IDVBR, SHIFROBJ, IDRESTRICT, PRNOTNULL, PRDISABLE) values (1, '148', 4, '1', '0')");
		clFieldRestrict.FieldsRestrict[] arr = new clFieldRestrict().f_InitFieldsRestrict(db, "1", "148");
		// At least 47 elements, so index 46 is valid even without a row.
		assertTrue(arr.length >= 47);
		assertEquals("1", arr[4].sPrNotNull);
		assertEquals("0", arr[4].sPrDisable);
		assertEquals(null, arr[46].sPrNotNull);
		// The row for form 148 gives nothing to form 189.
		assertEquals(null, new clFieldRestrict().f_InitFieldsRestrict(db, "1", "189")[4].sPrNotNull);
	}

	/** The combos of fr331/fr334/fr335 find their dictionary in the seed, and each "other" code is one of its items. */
	@Test
	public void dictionariesOfIncomeForms() throws Exception {
		frameFunctions ff = new frameFunctions();
		// Pairs of form code and field index. Form 331 uses index 6 directly, while the others
		// look up their index by field name.
		int[][] fields = { { 331, 6 }, { 334, ff.GetNumFieldByName_334("cmbVidOrg") },
				{ 334, ff.GetNumFieldByName_334("cmbCategEquity") }, { 334, ff.GetNumFieldByName_334("cmbVidBusin") },
				{ 334, ff.GetNumFieldByName_334("cmbValutaTrade") }, { 335, ff.GetNumFieldByName_335("cmbVid") },
				{ 335, ff.GetNumFieldByName_335("cmbVidOrg") }, { 335, ff.GetNumFieldByName_335("cmbValutaTrade") } };
		for (int[] fld : fields) {
			String sShifr = Integer.toString(fld[0]);
			String sDic = dbf.ShifrNumDIC(sShifr, fld[1]);
			assertFalse(sShifr + "/" + fld[1], sDic.isEmpty());
			// The dictionary number must have rows in the seed, not just be non-empty.
			assertTrue(sDic, Integer.parseInt(one(db, "Select count(*) From CLS_DIC Where NUMDIC = ?", sDic)) > 0);
			String sOther = dbf.GetVnKod(sShifr, fld[1]);
			// An empty code means the field has no "other" item. When one exists, its name must
			// map back to the same code.
			if (!sOther.isEmpty()) {
				String sName = one(db, "Select NAMEVALUE From CLS_DIC Where NUMDIC = ? and VNCODE = ?", sDic, sOther);
				assertEquals(sOther, dbf.GetVnCodeFromDIC(db, sName, sDic));
			}
		}
		// An index that matches no field gives an empty dictionary number.
		assertEquals("", dbf.ShifrNumDIC("334", -1));
	}
}
