/*
 * Runs the support-sheet list pnl_Podp through add, edit and delete, with the territory chosen in
 * frGetTerrTree. Before the panel opens, the election gets a subject code and CLSTERR gets three
 * linked rows: a subject, a district and a settlement, all under the same NKODIM1. A T_305 row
 * entered beforehand is also seeded. So the list starts at one row, and each later count includes
 * it.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import testutil.Gui;

/** Support sheets (pnl_Podp with frPodp and the territory tree frGetTerrTree). */
public class pnl_PodpTest extends ListsTestBase {

	@Test
	public void addEditDeleteRow() throws Exception {
		// SUBJCOD of the election is set to the same code as SUBJCODE of the subject row R0
		// inserted next.
		sql("Update VBRS Set SUBJCOD = '77' Where IDVBR = ?", idVbr);
		String cols = "Insert Into CLSTERR (VRN, NDNAME, KTERUR, SUBJCODE, NKODIM1, NKODIM2, NKODIM3, NAME2, NAME3) values ";
		sql(cols + "('R0', 'Субъект', '2', '77', '45', null, null, null, null)");
		sql(cols + "('D1', 'Район А', '4', null, '45', '1', null, 'Район А', null)");
		// The settlement repeats the district's NKODIM2. Its NAME2 and NAME3 are the two parts
		// later seen joined in the territory field.
		sql(cols + "('S1', 'Поселение Б', '5', null, '45', '1', '1', 'Район А', 'Поселение Б')");
		// a row entered elsewhere, without a patronymic, must not stop the list
		sql("Insert Into T_305 (ID, IDUNION, NUMPP, FAM, IMIA, DATEROJ, VIDDOLJ, DATEPODP, NAMTERR1) values (100, ?, 1, 'Петров', 'Пётр', DATE '1960-01-01', 'депутат', DATE '2020-01-01', 'Район А')", idUnion);
		final pnl_Podp p = show(new Callable<pnl_Podp>() {
			public pnl_Podp call() {
				return new pnl_Podp(c, att, idUnion, "kdl");
			}
		});
		final JTable table = field(p, "table");
		// Only the seeded row is listed, which shows a record with no patronymic loads.
		assertEquals(1, table.getRowCount());

		Gui.click(p, "Добавить");
		final frPodp fr = Gui.waitWindow(frPodp.class);
		// Birth date is set through dd.MM.yyyy, the same text the table check expects later.
		final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		Gui.onEdt(() -> {
			((JTextField) field(fr, "textFieldFam")).setText("Иванов");
			((JTextField) field(fr, "textFieldImia")).setText("Иван");
			((JDateChooser) field(fr, "dateChooserDR")).setDate(df.parse("02.03.1970"));
			((JComboBox<?>) field(fr, "comboBoxVidDolj")).setSelectedItem("депутат");
			((JTextField) field(fr, "textFieldDolj")).setText("председатель");
			((JDateChooser) field(fr, "dateChooserDatePodp")).setDate(df.parse("15.06.2021"));
			return null;
		});
		// without a territory the row is refused
		Gui.click(fr, "Сохранить");
		// The refusal is read from Gui.messages, and the same form is used on, since the save did
		// not close it.
		assertTrue(Gui.messages.toString().contains("Не выбрана территория"));
		Gui.click(fr, "Выбрать");
		final frGetTerrTree tree = Gui.waitWindow(frGetTerrTree.class);
		// with nothing selected the search starts from the first node, inside the first district
		Gui.onEdt(() -> { ((JTextField) field(tree, "textFieldSearch")).setText("поселение"); return null; });
		// One search step is enough to land on the settlement, because the search starts from the
		// first node.
		Gui.click(tree, "Найти далее");
		Gui.click(tree, "Выбрать");
		Gui.waitFor(() -> "Район А, Поселение Б".equals(((JTextField) field(fr, "textFieldTerr")).getText()));
		Gui.click(fr, "Сохранить");
		Gui.waitFor(() -> gone(fr));
		String id = fr.sId_ADD;
		// Both territory levels are stored as code and name pairs, and PRTERR1 is 0. NUMPP is 2
		// because the seeded row already holds 1.
		assertEquals("D1|Район А|S1|Поселение Б|0|2", one("Select VRNTERR1||'|'||NAMTERR1||'|'||VRNTERR2||'|'||NAMTERR2||'|'||PRTERR1||'|'||NUMPP From T_305 Where ID = ? and IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> table.getRowCount() == 2);
		// The row index is looked up by id, so the check does not depend on where the new row
		// sorts next to the seeded one.
		final int row = rowOf(table, id);
		// Column 4 joins the kind of post and the free post text as "kind (post)".
		assertEquals("депутат (председатель)", table.getValueAt(row, 4));
		assertEquals("Район А, Поселение Б", table.getValueAt(row, 6));

		// Edit opens whichever row is selected, so the selection must be set first.
		Gui.onEdt(() -> { table.setRowSelectionInterval(row, row); return null; });
		Gui.click(p, "Редактировать");
		final frPodp fr2 = Gui.waitWindow(frPodp.class);
		Gui.onEdt(() -> { ((JTextField) field(fr2, "textFieldOtch")).setText("Иванович"); return null; });
		Gui.click(fr2, "Сохранить");
		Gui.waitFor(() -> gone(fr2));
		assertEquals("Иванович", one("Select OTCH From T_305 Where ID = ?", id));
		// Column 3 shows the full name and then the birth date, so the added patronymic appears
		// between the first name and the date.
		Gui.waitFor(() -> String.valueOf(table.getValueAt(row, 3)).startsWith("Иванов Иван Иванович, 02.03.1970"));

		// No new selection is made: delete relies on the row selected for editing and must leave
		// only the seeded row.
		Gui.click(p, "Удалить");
		Gui.waitFor(() -> table.getRowCount() == 1);
		assertEquals(null, one("Select ID From T_305 Where ID = ?", id));
	}
}
