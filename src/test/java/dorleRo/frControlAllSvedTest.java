package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import pelneNia.clUseShifr;
import testutil.Gui;
import testutil.TestDb;

/** Job 15: the check of the entered data and the list of errors of the ticked categories. */
public class frControlAllSvedTest {
	private Connection c, att;

	@After
	public void close() throws Exception {
		Gui.disposeAll();
		c.close();
		att.close();
	}

	@Test
	public void emptyRequiredFieldIsListedAsError() throws Exception {
		File folder = TestDb.newFolder();
		c = TestDb.main(folder);
		att = TestDb.attach(folder);
		// the association's decision, with the signer of the proportional list left empty
		c.createStatement().executeUpdate("Update T_UNION Set NAMEIZBIROBJ = 'Политическая партия \"Рассвет\"', "
				+ "DATERESHPR = DATE '2027-06-20', COUNTCANDPR = '10', DOLJPR = 'Председатель', FIOPR = NULL, "
				+ "DATERESHMJ = DATE '2027-06-20', COUNTCANDMJ = '3', DOLJMJ = 'Председатель', FIOMJ = 'Петров Петр Петрович' "
				+ "Where IDUNION = 1");
		c.commit();
		clUseShifr use = new clUseShifr();
		final String[] codes = use.GetMasCategoryShifrs(use.f_InitUseShifr(c, "1", "0"));

		final frControlAllSved fr = Gui.onEdt(() -> {
			frControlAllSved f = new frControlAllSved(c, att, codes, "1", false);
			f.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			f.ControlStart(c, codes, "1");
			f.setVisible(true);
			return f;
		});
		final JTable table = Gui.find(fr.getContentPane(), JTable.class, null);
		Gui.waitFor(() -> Gui.onEdt(() -> "содержатся ошибки".equals(status(table, "245")) && !"".equals(status(table, "305"))));
		assertEquals("данные не введены", status(table, "305"));

		// the rows with errors are ticked; the report lists the empty field of 245 only
		Gui.click(fr, "Сведения об ошибках");
		frListOutErrors list = Gui.waitWindow(frListOutErrors.class);
		String text = Gui.onEdt(() -> Gui.find(list.getContentPane(), JTextArea.class, null).getText());
		assertTrue(text, text.contains("Сведения об избирательном объединении:"));
		assertTrue(text, text.contains("«Фамилия, имя, отчество лица, подписавшего решение (единый округ)» не заполнено"));
		assertFalse(text, text.contains("(одномандатные округа)» не заполнено"));
		assertFalse(text, text.contains("Сборщики подписей"));
	}

	private static String status(JTable t, String code) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (code.equals(t.getValueAt(i, 0))) return String.valueOf(t.getValueAt(i, 2));
		return null;
	}
}
