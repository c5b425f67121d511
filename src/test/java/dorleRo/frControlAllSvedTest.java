package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pelneNia.clUseShifr;
import testutil.Gui;
import testutil.TestDb;

/** The check of the entered data and the list of errors of the ticked categories. */
public class frControlAllSvedTest {
	/**
	 * c is opened by TestDb.main and att by TestDb.attach, both on one new folder per test, so no
	 * test sees another's data.
	 */
	private Connection c, att;

	@Before
	public void open() throws Exception {
		File folder = TestDb.newFolder();
		c = TestDb.main(folder);
		att = TestDb.attach(folder);
	}

	@After
	public void close() throws Exception {
		// Windows are disposed before the connections close, so none still holds them; chooserFile
		// is cleared so the next test's file picker does not get this test's folder.
		Gui.disposeAll();
		Gui.chooserFile = null;
		c.close();
		att.close();
	}

	/** Opens the check window as dlgKDList does, with the seeded campaign's forms, and waits for every status. */
	private frControlAllSved start(final boolean bExport) throws Exception {
		clUseShifr use = new clUseShifr();
		// The category codes of campaign "1" go to both the constructor and ControlStart, so the
		// table and the check cover the same forms.
		final String[] codes = use.GetMasCategoryShifrs(use.f_InitUseShifr(c, "1", "0"));
		final frControlAllSved fr = Gui.onEdt(() -> {
			frControlAllSved f = new frControlAllSved(c, att, codes, "1", bExport);
			// Closing the window only disposes it, whatever close operation the frame sets itself.
			f.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			f.ControlStart(c, codes, "1");
			f.setVisible(true);
			return f;
		});
		final JTable table = Gui.find(fr.getContentPane(), JTable.class, null);
		// An empty string in column 2 is a status not yet written; the start returns only when
		// every row has one, so the tests read final statuses.
		Gui.waitFor(() -> Gui.onEdt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if ("".equals(table.getValueAt(i, 2))) return false;
			return true;
		}));
		return fr;
	}

	@Test
	public void emptyRequiredFieldIsListedAsError() throws Exception {
		// the association's decision, with the signer of the proportional list left empty
		c.createStatement().executeUpdate("Update T_UNION Set NAMEIZBIROBJ = 'Политическая партия \"Рассвет\"', "
				+ "DATERESHPR = DATE '2027-06-20', COUNTCANDPR = '10', DOLJPR = 'Председатель', FIOPR = NULL, "
				+ "DATERESHMJ = DATE '2027-06-20', COUNTCANDMJ = '3', DOLJMJ = 'Председатель', FIOMJ = 'Петров Петр Петрович' "
				+ "Where IDUNION = 1");
		c.commit();
		frControlAllSved fr = start(false);
		JTable table = Gui.find(fr.getContentPane(), JTable.class, null);
		// 245 has FIOPR left NULL, so it has errors; 305 has no rows at all.
		assertEquals("содержатся ошибки", Gui.onEdt(() -> status(table, "245")));
		assertEquals("данные не введены", Gui.onEdt(() -> status(table, "305")));

		// the rows with errors are ticked; the report lists the empty field of 245 only
		Gui.click(fr, "Сведения об ошибках");
		frListOutErrors list = Gui.waitWindow(frListOutErrors.class);
		String text = Gui.onEdt(() -> Gui.find(list.getContentPane(), JTextArea.class, null).getText());
		assertTrue(text, text.contains("Сведения об избирательном объединении:"));
		assertTrue(text, text.contains("«Фамилия, имя, отчество лица, подписавшего решение (единый округ)» не заполнено"));
		// FIOMJ is filled, so the single-member variant of the same field must not be listed.
		assertFalse(text, text.contains("(одномандатные округа)» не заполнено"));
		// The report holds only the ticked rows with errors, not the other categories.
		assertFalse(text, text.contains("Сборщики подписей"));
	}

	// every category of the campaign ticked (more than 20): the list of errors opens
	@Test
	public void allCategoriesTickedOpenTheErrorList() throws Exception {
		frControlAllSved fr = start(false);
		final JTable table = Gui.find(fr.getContentPane(), JTable.class, null);
		assertTrue(table.getRowCount() > 20);
		Gui.onEdt(() -> {
			// Column 3 is the tick; it is set through the model for every row.
			for (int i = 0; i < table.getRowCount(); i++) table.getModel().setValueAt(Boolean.TRUE, i, 3);
			return null;
		});
		Gui.click(fr, "Сведения об ошибках");
		Gui.waitWindow(frListOutErrors.class);
	}

	/** The export to the organising commission, all the campaign's forms (19 codes + 3 markers), writes their files. */
	@Test
	public void exportWritesFilesOfAllForms() throws Exception {
		frControlAllSved fr = start(true);
		Gui.chooserFile = TestDb.newFolder();
		Gui.click(fr, "Продолжить экспорт");
		// The message names the chosen folder, so it also proves the export wrote there.
		Gui.waitFor(() -> Gui.messages.contains("Файлы экспортированы в " + Gui.chooserFile.getPath()));
		assertTrue(new File(Gui.chooserFile, "KandList/148.txt").isFile());
	}

	private static String status(JTable t, String code) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (code.equals(t.getValueAt(i, 0))) return String.valueOf(t.getValueAt(i, 2));
		return null;
	}
}
