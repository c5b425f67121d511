package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import testutil.Gui;
import testutil.TestDb;

/** The main program started from its main on a fresh data folder, and the jobs of its main window. */
public class dlgKDListTest {
	private File folder;
	private dlgKDList frame;

	/** Starts the program on a new folder; the updates (if any) are run on the seeded KDLg first. */
	private void start(String... updates) throws Exception {
		folder = TestDb.newFolder();
		// sql() creates KDLg from the seed on first use, so the updates land in the database the
		// program then opens.
		for (String s : updates) sql(folder, s, true);
		Gui.messages.clear();
		// The tree root is static, so nodes left by an earlier start in this JVM are removed
		// first.
		QuestionnaireTestBase.clearTree();
		dlgKDList.main(new String[] {folder.getPath()});
		frame = Gui.waitWindow(dlgKDList.class);
		QuestionnaireTestBase.pickCampaign("1");
		// The campaign is loaded once its name appears in the window's text components.
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shown().contains(firstName());
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// This resets the answer that aboutHelpExit changes to "Нет", so later tests get "Да"
		// again.
		Gui.answer = "Да";
		Gui.chooserFile = null;
		Gui.disposeAll();
	}

	/** Runs sql on folder/KDLg (created from the seed when absent); returns the first column of the first row of a query. */
	static Object sql(File folder, String sql, boolean update) throws Exception {
		// An existing KDLg is opened as it is; only a missing one is created from the seed.
		Connection c = new File(folder, "KDLg.h2.db").exists()
				? DriverManager.getConnection("jdbc:h2:" + folder.getPath() + "/KDLg", "sa", "") : TestDb.main(folder);
		try {
			if (update) {
				c.createStatement().executeUpdate(sql);
				c.commit();
				return null;
			}
			ResultSet rs = c.createStatement().executeQuery(sql);
			// null when the query returns no row; for an update, the result is always null.
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			// Closed even on failure, so no connection is left open on the folder.
			c.close();
		}
	}

	private String firstName() throws Exception {
		// The first campaign by IDVBR that has a union. start() waits for this name.
		return (String) sql(folder, "SELECT NAMEVIB FROM VBRS V, T_UNION U WHERE U.IDVBR=V.IDVBR ORDER BY V.IDVBR", false);
	}

	/** The text of every text component of the main window. */
	private String shown() throws Exception {
		return Gui.onEdt(new Callable<String>() {
			public String call() {
				StringBuilder sb = new StringBuilder();
				collect(frame, sb);
				return sb.toString();
			}
		});
	}

	private static void collect(Component c, StringBuilder sb) {
		if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText()).append('\n');
		if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('\n');
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container) c).getComponents()) collect(child, sb);
	}

	private boolean visible(final String item) throws Exception {
		// This checks the item's visible flag, which the mode sets; the menu does not need to be
		// open.
		return Gui.find(frame, JMenuItem.class, item).isVisible();
	}

	private void mouseClick(final String menu) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				JMenu m = Gui.find(frame, JMenu.class, menu);
				// A MOUSE_CLICKED event with a click count of 1 is sent straight to the menu, on
				// the event thread.
				m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
				return null;
			}
		});
	}

	private void waitMessage(final String part) throws Exception {
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Iterating holds the list's lock because messages may be added from other threads
				// meanwhile.
				synchronized (Gui.messages) {
					for (String m : Gui.messages) if (m.contains(part)) return true;
				}
				return false;
			}
		});
	}

	private File waitFile(final File dir, final String regex) throws Exception {
		final File[] found = new File[1];
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				File[] fs = dir.listFiles();
				// listFiles gives null while the folder does not exist yet. The last matching file
				// is kept.
				if (fs != null) for (File f : fs) if (f.getName().matches(regex)) found[0] = f;
				return found[0] != null;
			}
		});
		return found[0];
	}

	// the window opens on the data folder with the campaign loaded, the tree and the menus of the mode
	@Test
	public void startLoadsCampaignTreeAndMenusOfTheMode() throws Exception {
		start();
		// Starting the program creates the attachment database kdli next to KDLg.
		assertTrue(new File(folder, "kdli.h2.db").exists());
		JTree tree = Gui.find(frame, JTree.class, null);
		assertTrue(tree.getModel().getChildCount(tree.getModel().getRoot()) > 0);
		// the association's campaign has no candidate questionnaire (137)
		for (int i = 0; i < tree.getModel().getChildCount(tree.getModel().getRoot()); i++)
			assertFalse(String.valueOf(tree.getModel().getChild(tree.getModel().getRoot(), i)).contains("Сведения о кандидате"));
		assertTrue(frame.getTitle().contains("Избирательное объединение"));
		assertFalse(visible("Удалить все данные"));
		assertTrue(visible("Импортировать данные других машин"));
	}

	// in a JVM started as the user does, the date fields take dates typed as dd.MM.yyyy
	@Test
	public void dateFieldsTakeRussianDates() throws Exception {
		// A separate JVM, started like a real launch, so whatever main sets for the whole JVM is
		// checked as it really happens. It also keeps those settings away from the other tests.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				DateProbe.class.getName(), TestDb.newFolder().getPath()).redirectErrorStream(true).start();
		// The "\\A" delimiter reads the whole output as one token.
		String out = new java.util.Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(out, out.contains("FORMAT=dd.MM.yyyy"));
	}

	/** Started in its own JVM: the program's main, then the format of a new date field. */
	public static class DateProbe {
		public static void main(String[] args) {
			dlgKDList.main(args);
			System.out.println("FORMAT=" + new com.toedter.calendar.JDateChooser().getDateFormatString());
			// exit ends the probe even though main has left windows open.
			System.exit(0);
		}
	}

	// the chooser lists both seeded campaigns and the window loads the chosen one
	@Test
	public void changeCampaign() throws Exception {
		start();
		Gui.click(frame, "Выбрать/сменить избирательную кампанию");
		final frChangeVib chooser = Gui.waitWindow(frChangeVib.class);
		// The seed holds exactly two campaigns.
		assertEquals(2, (int) Gui.onEdt(() -> Gui.find(chooser, JTable.class, null).getRowCount()));
		QuestionnaireTestBase.pickCampaign("2");
		final String name = (String) sql(folder, "SELECT NAMEVIB FROM VBRS WHERE IDVBR = 2", false);
		Gui.waitFor(() -> shown().contains(name));
	}

	// the databases are copied to another folder for other campaigns
	@Test
	public void saveDataForOtherCampaigns() throws Exception {
		start();
		Gui.chooserFile = TestDb.newFolder();
		// The menu text is matched as written, with its double space.
		Gui.click(frame, "Сохранение данных для других избирательных  кампаний");
		waitMessage("Сведения сохранены");
		assertEquals(firstName(), sql(Gui.chooserFile, "SELECT NAMEVIB FROM VBRS ORDER BY IDVBR", false));
	}

	// autosave at start, a backup from the menu, and the restore of that backup
	@Test
	public void backupAutosaveRestore() throws Exception {
		// backup_a_ files are the autosave copies; the test waits for one after AUTODELAY is set.
		start("UPDATE KD_CONFIG SET AUTODELAY='10'");
		File backups = new File(folder, "backups");
		waitFile(backups, "backup_a_.*\\.kdl");
		String name = firstName();
		Gui.click(frame, "Создание резервной копии БД");
		waitMessage("Резервная копия создана");
		// "backup_[0-9]" picks the menu backup and not the autosave copy.
		File kdl = waitFile(backups, "backup_[0-9].*\\.kdl");
		// Changed after the backup, so only a working restore brings the old name back.
		sql(folder, "UPDATE VBRS SET NAMEVIB='после копии'", true);
		Gui.chooserFile = kdl;
		Gui.click(frame, "Восстановление из резервной копии");
		waitMessage("База данных восстановлена");
		assertEquals(name, firstName());
	}

	// "Удалить все данные" (candidate module only) clears the data after two confirmations
	@Test
	public void deleteAllData() throws Exception {
		// The candidate module (DISTRMODE '2') with one T_148 row for the delete to remove.
		start("UPDATE KD_CONFIG SET DISTRMODE='2'", "INSERT INTO T_148(IDUNION, NUMRG, NUMCANDRG) VALUES (1, 0, 1)");
		assertTrue(frame.getTitle().contains("Кандидат"));
		assertTrue(visible("Удалить все данные"));
		// Both confirmations are answered by Gui.answer, which is "Да" here.
		Gui.click(frame, "Удалить все данные");
		assertEquals(0, ((Number) sql(folder, "SELECT COUNT(1) FROM T_148", false)).intValue());
	}

	// the bank directory opens without its picker buttons and saves a new organisation
	@Test
	public void bankDirectory() throws Exception {
		start();
		Gui.click(frame, "Справочник банковских (кредитных) организаций");
		final frClsOrg org = Gui.waitWindow(frClsOrg.class);
		assertFalse(org.btnSel.isVisible() || org.btnSel_1.isVisible());
		Gui.click(org, "Добавить");
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				JTable t = Gui.find(org, JTable.class, null);
				// The edit started by "Добавить" is cancelled so that it does not overwrite the
				// values set below. Column 4 holds BIK.
				t.getCellEditor().cancelCellEditing();
				t.setValueAt("Тестовый банк", t.getRowCount() - 1, 0);
				t.setValueAt("044525999", t.getRowCount() - 1, 4);
				return null;
			}
		});
		Gui.click(org, "Сохранить");
		assertEquals("044525999", sql(folder, "SELECT BIK FROM CLS_ORG WHERE NAMEORG='Тестовый банк'", false));
	}

	// about, help from the data folder, and exit (answered "Нет", so the program stays)
	@Test
	public void aboutHelpExit() throws Exception {
		start();
		mouseClick("О программе");
		Window about = Gui.waitWindow(frAbout.class);
		StringBuilder sb = new StringBuilder();
		collect(about, sb);
		// The about window shows the version stored in ABOUT_PO.
		assertTrue(sb.toString().contains((String) sql(folder, "SELECT VERPO FROM ABOUT_PO", false)));

		// help is read from the data folder given as the argument, not from the working directory
		org.apache.commons.io.FileUtils.copyDirectory(new File("001_dorleRo/app/Help"), new File(folder, "Help"));
		mouseClick("Помощь");
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof java.awt.Frame && ((java.awt.Frame) w).getTitle().contains("помощь")) return true;
				return false;
			}
		});

		// "Нет" declines the exit question, so the window must still be showing afterwards.
		Gui.answer = "Нет";
		mouseClick("Выход");
		waitMessage("Выйти из приложения?");
		assertTrue(frame.isShowing());
	}

	// F10 on the backup item takes the dates from kdobezlich; F12 runs a chosen SQL script
	@Test
	public void hiddenKeysF10F12() throws Exception {
		start();
		// kdobezlich is built from the same schema and seed as KDLg.
		Connection aux = TestDb.create(folder, "kdobezlich", "/db/KDLg.sql", "/db/KDLg_seed.sql");
		aux.createStatement().executeUpdate("UPDATE VBRS SET DATEGOL=DATE '2031-03-15'");
		aux.commit();
		aux.close();
		pressOnBackupItem(KeyEvent.VK_F10);
		// Every VBRS row must have taken the date, so MIN equals it.
		assertEquals(java.sql.Date.valueOf("2031-03-15"), sql(folder, "SELECT MIN(DATEGOL) FROM VBRS", false));

		File script = new File(folder, "script.sql");
		FileOutputStream out = new FileOutputStream(script);
		// The script is written as plain ASCII bytes.
		out.write("UPDATE VBRS SET NAMEVIB='F12 script';".getBytes("US-ASCII"));
		out.close();
		Gui.chooserFile = script;
		pressOnBackupItem(KeyEvent.VK_F12);
		waitMessage("Скрипт выполнен");
		assertEquals("F12 script", firstName());
	}

	private void pressOnBackupItem(final int key) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				JMenuItem item = Gui.find(frame, JMenuItem.class, "Создание резервной копии БД");
				// The listeners are called directly with a MenuKeyEvent because the item is not in
				// an open menu to receive the key.
				for (MenuKeyListener l : item.getMenuKeyListeners())
					l.menuKeyPressed(new MenuKeyEvent(item, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED,
							new MenuElement[] {item}, MenuSelectionManager.defaultManager()));
				return null;
			}
		});
	}
}
