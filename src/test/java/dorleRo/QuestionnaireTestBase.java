package dorleRo;

import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;

import testutil.Gui;
import testutil.TestDb;

/** The main program started on a seeded data folder; a form is opened from its tree as the user does. */
public abstract class QuestionnaireTestBase {
	protected File folder;
	protected dlgKDList frame;
	protected Connection c;
	protected Connection att;
	protected String idUnion;

	/** Seeds a new data folder, runs the given SQL on it, starts the program on campaign 1 and waits for the tree. */
	protected void start(String... setup) throws Exception {
		startIn("1", setup);
	}

	/** As start, with the campaign idVbr picked in the chooser the program opens at start. */
	protected void startIn(String idVbr, String... setup) throws Exception {
		folder = TestDb.newFolder();
		Connection s = TestDb.main(folder);
		// The setup runs on the seeded main database before the program opens it, and is committed
		// once for all statements.
		for (String q : setup) s.createStatement().execute(q);
		s.commit();
		s.close();
		// Creating and closing the attachment database gives the program both files at start.
		TestDb.attach(folder).close();
		Gui.messages.clear();
		Gui.answer = "Да";
		// This must run before main, which fills the static root again.
		clearTree();
		dlgKDList.main(new String[] {folder.getPath()});
		frame = Gui.waitWindow(dlgKDList.class);
		pickCampaign(idVbr);
		// The tree has rows only once the chosen campaign has loaded.
		Gui.waitFor(() -> Gui.onEdt(() -> Gui.find(frame, JTree.class, null).getRowCount() > 0));
		// These are the same files the program has open; they are opened only after it has started
		// on the folder.
		c = DriverManager.getConnection("jdbc:h2:" + folder.getPath() + "/KDLg", "sa", "");
		att = DriverManager.getConnection("jdbc:h2:" + folder.getPath() + "/kdli", "sa", "");
		idUnion = one("Select IDUNION From T_UNION Where IDVBR = ?", idVbr);
	}

	/** Empties the tree's root: it is static, so the nodes of a window started earlier in this JVM would stay in it. */
	static void clearTree() throws Exception {
		java.lang.reflect.Field root = dlgKDList.class.getDeclaredField("RootTree");
		// setAccessible lets reflection read the field whatever its access.
		root.setAccessible(true);
		((DefaultMutableTreeNode) root.get(null)).removeAllChildren();
	}

	/** Waits for the campaign chooser (frChangeVib), selects the campaign idVbr and presses "Выбрать". */
	static void pickCampaign(final String idVbr) throws Exception {
		final frChangeVib chooser = Gui.waitWindow(frChangeVib.class);
		Gui.onEdt(() -> {
			JTable t = Gui.find(chooser, JTable.class, null);
			for (int i = 0; i < t.getRowCount(); i++)
				if (idVbr.equals(t.getModel().getValueAt(t.convertRowIndexToModel(i), 0))) t.setRowSelectionInterval(i, i);
			return null;
		});
		Gui.click(chooser, "Выбрать");
	}

	@After
	public void stop() throws Exception {
		Gui.disposeAll();
		// Cleared so that a later test does not reuse this test's file.
		Gui.chooserFile = null;
		if (c != null) c.close();
		if (att != null) att.close();
	}

	/** Selects the tree node of the form and returns its panel once shown. */
	protected <T extends Component> T openForm(final String shifr, final Class<T> cls) throws Exception {
		assertTrue("no tree node " + shifr, Gui.onEdt(() -> {
			JTree tree = Gui.find(frame, JTree.class, null);
			boolean found = false;
			// getRowCount is read again on every pass: expanding row r adds its children after it,
			// so nested nodes are expanded too.
			for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
			for (int r = 0; r < tree.getRowCount(); r++) {
				Object info = ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent()).getUserObject();
				// nodeId is read by reflection from the node's user object. If two nodes match,
				// the last one stays selected.
				if (shifr.equals(field(info, "nodeId"))) { tree.setSelectionRow(r); found = true; }
			}
			return found;
		}));
		// The panel may appear only after the selection is handled, so it is looked up again once
		// the wait ends.
		Gui.waitFor(() -> Gui.onEdt(() -> showing(frame, cls) != null));
		return Gui.onEdt(() -> showing(frame, cls));
	}

	private static <T extends Component> T showing(Component c, Class<T> cls) {
		// Depth-first: the first showing instance in component order is returned.
		if (cls.isInstance(c) && c.isShowing()) return cls.cast(c);
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container) c).getComponents()) {
				T t = showing(child, cls);
				if (t != null) return t;
			}
		return null;
	}

	/** The first column of the first row, as text (null when no row). */
	protected String one(String s, Object... args) throws Exception {
		return TestDb.one(c, s, args);
	}

	/** Picks the second district in the questionnaire's "Выбор округа" (frGetOkr); returns "number|name". */
	protected static String pickDistrict(pnlAnketa p) throws Exception {
		press(p, "btnOkrug");
		final frGetOkr fo = Gui.waitWindow(frGetOkr.class);
		final String okr = Gui.onEdt(() -> {
			JTable t = field(fo, "table");
			// Row 1 is the second district, so the table needs at least two rows. The values are
			// read from view columns 0 and 1.
			t.setRowSelectionInterval(1, 1);
			return t.getValueAt(1, 0) + "|" + t.getValueAt(1, 1);
		});
		Gui.click(fo, "Выбрать");
		return okr;
	}

	/** Clicks the button held in the (private) field of o, on the event thread. */
	protected static void press(final Object o, final String button) throws Exception {
		Gui.onEdt(() -> {
			((javax.swing.AbstractButton) field(o, button)).doClick();
			return null;
		});
	}
}
