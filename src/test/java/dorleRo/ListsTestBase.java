package dorleRo;

import static testutil.Gui.field;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;

import testutil.Gui;
import testutil.TestDb;

/** Seeded databases of one union (association mode, DISTRMODE 0) for the list-panel tests. */
public abstract class ListsTestBase {
	protected File folder;
	protected Connection c;
	protected Connection att;
	protected String idUnion;
	protected String idVbr;

	@Before
	public void openDb() throws Exception {
		folder = TestDb.newFolder();
		c = TestDb.main(folder);
		att = TestDb.attach(folder);
		// The first union in IDUNION order, with its campaign, is the one every test uses; the
		// seed must hold at least one, or rs.next() leaves no row to read.
		ResultSet rs = c.createStatement().executeQuery("Select IDUNION, IDVBR From T_UNION Order By IDUNION");
		rs.next();
		idUnion = rs.getString(1);
		idVbr = rs.getString(2);
		// Association mode is DISTRMODE '0'; sql() commits it before any panel is built.
		sql("Update KD_CONFIG Set DISTRMODE = '0'");
		Gui.messages.clear();
		// Questions asked through Gui are answered "Да" unless a test changes this.
		Gui.answer = "Да";
	}

	@After
	public void closeDb() throws Exception {
		// Windows go first so that nothing still uses the connections closed after them.
		Gui.disposeAll();
		c.close();
		att.close();
	}

	protected void sql(String s, Object... args) throws Exception {
		TestDb.exec(c, s, args);
		// Each statement is committed at once, so later reads see it.
		c.commit();
	}

	/** The first column of the first row, as text (null when no row). */
	protected String one(String s, Object... args) throws Exception {
		return TestDb.one(c, s, args);
	}

	/** Builds the panel on the event thread and shows it in a frame. */
	protected static <T extends JPanel> T show(final Callable<T> make) throws Exception {
		return Gui.onEdt(new Callable<T>() {
			public T call() throws Exception {
				T p = make.call();
				JFrame f = new JFrame();
				f.setContentPane(p);
				f.setSize(1000, 600);
				f.setVisible(true);
				return p;
			}
		});
	}

	/**
	 * Waits for the questionnaire editor, types the name and birth date (when given), saves with
	 * its OK and waits until it has closed; returns the editor.
	 */
	protected static frCandPR_MJ_Ex saveInEditor(final String fam, final String imia, final String dr) throws Exception {
		final frCandPR_MJ_Ex fr = Gui.waitWindow(frCandPR_MJ_Ex.class);
		Gui.onEdt(() -> {
			if (fam != null) fr.addPanelAnketa.textFieldFam.setText(fam);
			if (imia != null) ((javax.swing.JTextField) field(fr.addPanelAnketa, "textFieldImia")).setText(imia);
			if (dr != null) fr.addPanelAnketa.dateChooserDR.setDate(new java.text.SimpleDateFormat("dd.MM.yyyy").parse(dr));
			fr.addPanelAnketa.btnOK.doClick();
			return null;
		});
		// Waiting until the editor is gone means its OK handling has finished before the caller
		// checks the database.
		Gui.waitFor(() -> gone(fr));
		return fr;
	}

	/** Selects the view row whose column 0 (the hidden ID) is id, on the event thread. */
	protected static void selectId(final javax.swing.JTable t, final String id) throws Exception {
		// id must be in the view: rowOf gives -1 otherwise.
		Gui.onEdt(() -> { int r = rowOf(t, id); t.setRowSelectionInterval(r, r); return null; });
	}

	/** The view row whose column 0 (the hidden ID) is id, or -1. */
	protected static int rowOf(javax.swing.JTable t, String id) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (String.valueOf(t.getValueAt(i, 0)).equals(id)) return i;
		return -1;
	}

	protected static Boolean gone(final Component w) throws Exception {
		return Gui.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return !w.isShowing();
			}
		});
	}
}
