/*
 * Checks the transfer of one campaign's data to another machine: each test seeds a union with
 * candidates and one attached image, copies it into a new H2 file that is renamed to .kdi and
 * back, and merges that file into a second freshly seeded folder. The first test compares the same
 * queries on the source and the receiving databases; the second answers the import's parameters
 * dialog from another thread, unticking one list, and checks that only the other list arrives.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kdFuncLbr.DBfunctions;
import pelneNia.clUseShifr;
import testutil.Gui;
import testutil.TestDb;

/** A .kdi made by clCopyDataToNewDB, imported into a fresh database by clMergeDataToMainDB. */
public class clMergeDataToMainDBTest {
	/**
	 * c and att are the source main and attachment databases, k and kAtt the receiving ones, and
	 * add is the transfer file opened read-only; the last three are set only by transfer.
	 */
	private Connection c, att, add, k, kAtt;

	@Before
	public void open() throws Exception {
		File folder = TestDb.newFolder();
		c = TestDb.main(folder);
		att = TestDb.attach(folder);
		frLoadTxtFilesTest.seedUnion(c);
		// The document row and the image row share one IDATTACH, so the copy has to carry both
		// tables for the image comparison to match.
		c.createStatement().executeUpdate("Insert Into ATTACH_DOCS(IDATTACH, IDUNION, IDPERSONA, IDDOC, SHIFROBJ, NUMPP) Values "
				+ "('44444444-4444-4444-4444-444444444444', 1, " + frLoadTxtFilesTest.P1 + ", '3', '148', 1)");
		c.commit();
		att.createStatement().executeUpdate("Insert Into ATTACH_IMAGE(IDATTACH, IMAGEDOC, FILEEXT, FILENAME) Values "
				+ "('44444444-4444-4444-4444-444444444444', X'0102030405', 'jpg', 'паспорт')");
		att.commit();
	}

	@After
	public void close() throws Exception {
		Gui.disposeAll();
		// add, k and kAtt stay null when a test fails before transfer opens them.
		for (Connection x : new Connection[] { c, att, add, k, kAtt })
			if (x != null && !x.isClosed()) x.close();
	}

	/** Makes the transfer file as dlgKDList.ExpBD does, and imports it as dlgKDList.ImpOtherComp does on another machine. */
	private boolean transfer() throws Exception {
		String base = new File(TestDb.newFolder(), "KDtransfer").getPath();
		Connection dbNew = new DBfunctions().GetH2Connection("sa", "", base);
		assertTrue(new clCopyDataToNewDB().CopyDataToNewDB(c, att, dbNew, "1"));
		// SHUTDOWN closes the H2 database so the file is complete and released before it is
		// renamed.
		dbNew.createStatement().execute("SHUTDOWN");
		assertTrue(new File(base + ".h2.db").renameTo(new File(base + ".kdi")));

		File kFolder = TestDb.newFolder();
		k = TestDb.main(kFolder);
		kAtt = TestDb.attach(kFolder);
		// H2 opens the file by its base path only under the .h2.db name; the URL opens it
		// read-only.
		assertTrue(new File(base + ".kdi").renameTo(new File(base + ".h2.db")));
		add = DriverManager.getConnection("jdbc:h2:" + base + ";DB_CLOSE_DELAY=-1;ACCESS_MODE_DATA=r;LOCK_MODE=1", "sa", "");
		clUseShifr use = new clUseShifr();
		String[] codes = use.GetMasCategoryShifrs(use.f_InitUseShifr(k, "1", "0"));
		boolean bOk = new clMergeDataToMainDB().MergeDataToMainDB(k, kAtt, add, "1", new frWaitControl(), codes);
		k.commit();
		return bOk;
	}

	@Test
	public void kdiCarriesCandidatesAndAttachments() throws Exception {
		assertTrue(transfer());
		// the import stores an absent patronymic as '' and leaves the regional groups to the receiving machine
		String[] check = { "Select P.FAM, P.IMIA, NVL(P.OTCH, ''), P.DATEROJ, P.INN, T.NUMRG, T.NUMCANDRG, T.MESTORAB, T.VIDDOC, T.NUMDOC, "
				+ "T.DATEDOC, T.IDSTATE, T.NEKONFADR From T_148 T, PERSONA P Where P.IDPERSONA = T.IDPERSONA Order By 1",
			frLoadTxtFilesTest.CHECK[3], frLoadTxtFilesTest.CHECK[6],
			"Select P.FAM, D.IDDOC, D.SHIFROBJ, D.NUMPP From ATTACH_DOCS D, PERSONA P Where P.IDPERSONA = D.IDPERSONA" };
		for (String q : check) {
			List<String> expected = frLoadTxtFilesTest.rows(c, q);
			// Without this, a query that found no rows in the source would pass by comparing two
			// empty lists.
			assertTrue(q, !expected.isEmpty());
			assertEquals(q, expected, frLoadTxtFilesTest.rows(k, q));
		}
		assertEquals(frLoadTxtFilesTest.rows(att, "Select IMAGEDOC, FILEEXT, FILENAME From ATTACH_IMAGE"),
				frLoadTxtFilesTest.rows(kAtt, "Select IMAGEDOC, FILEEXT, FILENAME From ATTACH_IMAGE"));
	}

	@Test
	public void candidateModuleImportTakesOnlyTheTickedLists() throws Exception {
		// Candidate module mode plus a T_316 row gives the import a second list besides T_148 to
		// offer.
		c.createStatement().executeUpdate("Update KD_CONFIG Set DISTRMODE = '2'");
		c.createStatement().executeUpdate("Insert Into T_316(IDUNION, NUMPP, IDPERSONA, NUMOKR, CODESUBJVIDV) Values (1, 1, "
				+ frLoadTxtFilesTest.P2 + ", 2, 'СМ')");
		c.commit();
		// the parameters dialog (modal, shown by the import thread): the proportional list is left out
		Thread answer = new Thread(() -> {
			try {
				dlgParamImportCand d = Gui.waitWindow(dlgParamImportCand.class);
				Gui.onEdt(() -> {
					d.checkBox148.setSelected(false);
					return null;
				});
				Gui.click(d, "Импортировать");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Started before transfer, since the modal dialog blocks the import until "Импортировать"
		// is pressed.
		answer.start();
		assertTrue(transfer());
		// Exceptions in the thread are only printed, so a missed dialog shows up as failing
		// assertions below.
		answer.join();
		// Each column in the row text ends with '|', as the expected value in the next assertion
		// shows, so the separator is stripped to leave the bare count.
		assertEquals("0", frLoadTxtFilesTest.rows(k, "Select count(*) From T_148").get(0).replace("|", ""));
		assertEquals("[Сидорова|2|СМ|]", frLoadTxtFilesTest.rows(k,
				"Select P.FAM, T.NUMOKR, T.CODESUBJVIDV From T_316 T, PERSONA P Where P.IDPERSONA = T.IDPERSONA").toString());
	}
}
