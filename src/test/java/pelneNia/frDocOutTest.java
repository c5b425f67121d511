package pelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import testutil.Gui;
import testutil.TestDb;

/** The templates program started from its main on a fresh application folder; "Далее" (it closes the window) comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class frDocOutTest {
	/**
	 * All tests share one window and one folder. The name prefixes a_ to e_ fix their order: d_
	 * closes the window with "Далее" and e_ restarts it.
	 */
	private static File folder;
	private static frDocOut frame;

	@BeforeClass
	public static void start() throws Exception {
		folder = TestDb.newFolder();
		// Only these two folders are copied; a_ checks that the program creates Templates itself.
		for (String s : new String[] {"Templates_Original", "TemplatesPreview"})
			FileUtils.copyDirectory(new File("001_dorleRo/app", s), new File(folder, s));
		// the campaign uses neither form 29 nor the majoritarian district's form 316: they get no tab
		Connection c = TestDb.main(folder);
		// Tabs are built when the program starts, so the rows go before main runs.
		c.createStatement().executeUpdate("DELETE FROM INFOBJECT_TXT WHERE SHIFROBJ IN ('29', '316')");
		c.commit();
		c.close();
		// The program takes the application folder as its only argument.
		frDocOut.main(new String[] {folder.getPath()});
		frame = Gui.waitWindow(frDocOut.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The programs exit when closed, so their windows are disposed instead.
		Gui.disposeAll();
	}

	private static List<String> tabs() throws Exception {
		return Gui.onEdt(new Callable<List<String>>() {
			public List<String> call() {
				JTabbedPane t = Gui.find(frame, JTabbedPane.class, null);
				List<String> l = new ArrayList<String>();
				for (int i = 0; i < t.getTabCount(); i++) l.add(t.getTitleAt(i));
				return l;
			}
		});
	}

	/** The settings panel of the tab with that title. */
	private static Component tab(final String title) throws Exception {
		return Gui.onEdt(new Callable<Component>() {
			public Component call() {
				JTabbedPane t = Gui.find(frame, JTabbedPane.class, null);
				// A missing title gives index -1, and getComponentAt then throws.
				return t.getComponentAt(t.indexOfTab(title));
			}
		});
	}

	private static boolean showing(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())) return true;
		return false;
	}

	// a tab per form the campaign uses, and the list settings tab
	@Test
	public void a_opensWithATabPerUsedForm() throws Exception {
		List<String> t = tabs();
		assertTrue(t.toString(), t.contains("Пропорциональный список") && t.contains("Дополнительные настройки списков"));
		assertFalse(t.toString(), t.contains("Доверенные кандидатов мажоритарного округа"));
		// the deputies' campaign has no candidate form 137
		assertFalse(t.toString(), t.contains("Кандидат"));
		// Starting the program must also create the test database and the working Templates
		// folder.
		assertTrue(new File(folder, "KDLgtest.h2.db").exists() && new File(folder, "Templates/list.html").exists());
	}

	// the preview of the proportional list prints the test database's candidate into out/; help pops up first
	@Test
	public void b_previewWritesTheTestPerson() throws Exception {
		Gui.click(tab("Пропорциональный список"), "Просмотр тестового документа");
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				File[] fs = new File(folder, "out").listFiles();
				if (fs != null) for (File f : fs)
					if (f.isFile() && FileUtils.readFileToString(f, StandardCharsets.UTF_8).toUpperCase().contains("СМИРНОВА")) return true;
				return false;
			}
		});
		// Checked only after the output exists, so the help dialog must still be showing.
		assertTrue(showing("Помощь по просмотру тестового документа"));
	}

	// without form 316 no commission is asked for: the notice on foreign bank accounts is previewed for the organising one
	@Test
	public void b_previewOfTheNoticeWithoutDistrictForms() throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				((JComboBox<?>) Gui.field(frame, "cmbNameRpt")).setSelectedItem("уведомление об отсутствии счетов в иностранных банках");
				return null;
			}
		});
		Gui.click(tab("Дополнительные настройки списков"), "Просмотр тестового документа");
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String[] fs = new File(folder, "out").list();
				if (fs != null) for (String f : fs)
					if (f.startsWith("Report_12_")) return true;
				return false;
			}
		});
	}

	// a changed template is restored from Templates_Original; the help button opens its help
	@Test
	public void c_restoreTemplateAndHelp() throws Exception {
		File template = new File(folder, "Templates/list.html");
		// Spoils the template so that the restore has to copy Templates_Original back.
		FileUtils.writeStringToFile(template, "changed", StandardCharsets.UTF_8);
		Gui.click(tab("Пропорциональный список"), "Восстановление шаблона");
		assertEquals(FileUtils.readFileToString(new File(folder, "Templates_Original/list.html"), StandardCharsets.UTF_8),
				FileUtils.readFileToString(template, StandardCharsets.UTF_8));
		Gui.click(frame, "Помощь по редактированию шаблонов");
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return showing("Помощь по редактированию шаблонов");
			}
		});
	}

	// a changed column heading of the print form is saved to INFOBJECT_TXT by "Далее"; the seeded list names stay
	@Test
	public void d_settingsSavedWithDalee() throws Exception {
		final Component panel = tab("Пропорциональный список");
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				// The heading is set through the table model in row 0, column 4, so no cell editor
				// is involved.
				Gui.find(panel, JTable.class, null).getModel().setValueAt("Проверка Далее", 0, 4);
				return null;
			}
		});
		Gui.click(frame, "Далее");
		// Reads the program's own KDLg database directly, after "Далее" has saved it.
		Connection c = DriverManager.getConnection("jdbc:h2:" + folder.getPath() + "/KDLg", "sa", "");
		ResultSet rs = c.createStatement().executeQuery(
				"SELECT COUNT(1) FROM INFOBJECT_TXT WHERE SHIFROBJ='148' AND NAMEPRINT='Проверка Далее'");
		rs.next();
		int n = rs.getInt(1);
		rs = c.createStatement().executeQuery("SELECT NAMESPISRG||'|'||NAMESPISRG_ROD||'|'||NAMENULLRG||'|'||NAMETERRG FROM DOCPARAMNASTR WHERE IDVBR=1");
		rs.next();
		String names = rs.getString(1);
		c.close();
		assertEquals(1, n);
		// Saving must leave the seeded list names as they were.
		assertEquals("ОБЛАСТНОЙ СПИСОК|ОБЛАСТНОГО СПИСКА|ОБЩЕОБЛАСТНАЯ ЧАСТЬ|РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ", names);
	}

	// list names and list-formation texts saved with "Далее" come back at the next start
	@Test
	public void e_listSettingsKeptAcrossStarts() throws Exception {
		frame = restart();
		Gui.onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				((JTextField) Gui.field(frame, "textFieldNameSpisRG")).setText("ОКРУЖНОЙ СПИСОК");
				((JTextField) Gui.field(frame, "textFieldFormirSpisProp")).setText("по единому округу (проверка)");
				return null;
			}
		});
		Gui.click(frame, "Далее");
		frame = restart();
		assertEquals("ОКРУЖНОЙ СПИСОК|по единому округу (проверка)", Gui.onEdt(new Callable<String>() {
			public String call() throws Exception {
				return ((JTextField) Gui.field(frame, "textFieldNameSpisRG")).getText() + "|"
						+ ((JTextField) Gui.field(frame, "textFieldFormirSpisProp")).getText();
			}
		}));
	}

	/** Starts the program again on the same folder, once the window before has closed. */
	private static frDocOut restart() throws Exception {
		// "Далее" closes the window. Waiting until it stops showing keeps waitWindow from
		// returning the old frame.
		Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !Gui.onEdt(new Callable<Boolean>() {
					public Boolean call() {
						return frame.isShowing();
					}
				});
			}
		});
		frDocOut.main(new String[] {folder.getPath()});
		return Gui.waitWindow(frDocOut.class);
	}
}
