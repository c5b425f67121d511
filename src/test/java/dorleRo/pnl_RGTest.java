/*
 * Covers the regional groups panel pnl_RG with two seeded TVD districts. A group is created over
 * one district, a second group with the same number is refused, and the group is then widened to
 * both districts and deleted. Each frRgEdit editor is filled by the fill helper on the event
 * thread. The group id is taken from REGGR after the first save. It is then used to check the
 * linked REGGRTERR rows, including that they go with the group.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import testutil.Gui;

/** Regional groups (pnl_RG with frRgEdit). */
public class pnl_RGTest extends ListsTestBase {

	/**
	 * Sets the number and name, then writes TRUE into column 0 of the territory model for each row
	 * index given. Rows not listed keep the state the editor opened with.
	 */
	private void fill(final frRgEdit fr, final String num, final String name, final int... ticks) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() throws Exception {
				((JTextField) field(fr, "textFieldNum")).setText(num);
				((JTextArea) field(fr, "textAreaName")).setText(name);
				DefaultTableModel tm = field(fr, "tm");
				// The tick is written straight into the model rather than clicked in the table.
				for (int t : ticks) tm.setValueAt(Boolean.TRUE, t, 0);
				return null;
			}
		});
	}

	@Test
	public void addEditDeleteGroup() throws Exception {
		sql("Insert Into TVD (IDVBR, VIDTVD, NUMOKR, NAMOKR, SUBJCODE) values (?, 1, 1, 'Северный округ', '01')", idVbr);
		sql("Insert Into TVD (IDVBR, VIDTVD, NUMOKR, NAMOKR, SUBJCODE) values (?, 1, 2, 'Южный округ', '02')", idVbr);
		final pnl_RG p = show(new Callable<pnl_RG>() {
			public pnl_RG call() {
				return new pnl_RG(c, att, idUnion, "kdl");
			}
		});
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить");
		frRgEdit fr = Gui.waitWindow(frRgEdit.class);
		fill(fr, "1", "Северная группа", 0);
		Gui.click(fr, "Сохранить");
		Gui.waitFor(() -> gone(fr));
		String idRg = one("Select IDRG From REGGR Where IDUNION = ? and NUMREGR = 1 and NAMEREGGR = 'Северная группа'", idUnion);
		// NUMTERR holds the district's SUBJCODE, so '01' shows that the tick on row 0 stored the
		// northern district.
		assertEquals("Северный округ", one("Select NAMETERR From REGGRTERR Where IDRG = ? and NUMTERR = '01'", idRg));
		Gui.waitFor(() -> table.getRowCount() == 1);
		assertEquals("Северный округ", table.getValueAt(0, 5));

		// a second group may not take the same number, nor is a held territory offered again
		Gui.click(p, "Добавить");
		final frRgEdit fr2 = Gui.waitWindow(frRgEdit.class);
		DefaultTableModel tm2 = field(fr2, "tm");
		// With the northern district taken, the new editor's first row is the southern one, read
		// from column 2.
		assertEquals("Южный округ", tm2.getValueAt(0, 2));
		fill(fr2, "1", "Другая группа");
		Gui.click(fr2, "Сохранить");
		assertTrue(Gui.messages.toString().contains("уже есть"));
		// Still one group under the union after the refused save.
		assertEquals("1", one("Select count(1) From REGGR Where IDUNION = ?", idUnion));
		// The refused editor is left open and must be closed before the list is used again.
		Gui.click(fr2, "Выход");

		Gui.onEdt(() -> { table.setRowSelectionInterval(0, 0); return null; });
		Gui.click(p, "Редактировать");
		final frRgEdit fr3 = Gui.waitWindow(frRgEdit.class);
		// Ticking rows 0 and 1 gives the two REGGRTERR rows counted next.
		fill(fr3, "1", "Группа Север и Юг", 0, 1);
		Gui.click(fr3, "Сохранить");
		Gui.waitFor(() -> gone(fr3));
		assertEquals("2", one("Select count(1) From REGGRTERR Where IDRG = ?", idRg));
		Gui.waitFor(() -> "Группа Север и Юг".equals(table.getValueAt(0, 3)));

		Gui.click(p, "Удалить");
		Gui.waitFor(() -> table.getRowCount() == 0);
		assertEquals("0", one("Select count(1) From REGGR Where IDUNION = ?", idUnion));
		// Deleting the group also removes its territory rows, looked up by the id saved earlier.
		assertEquals("0", one("Select count(1) From REGGRTERR Where IDRG = ?", idRg));
	}
}
