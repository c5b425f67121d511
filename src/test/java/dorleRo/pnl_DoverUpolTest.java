package dorleRo;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** Job 11: trusted persons of the association (pnl_DoverUpol, code 144) edited in the questionnaire. */
public class pnl_DoverUpolTest extends ListsTestBase {

	@Test
	public void addEditDeleteTrustedPerson() throws Exception {
		final pnl_DoverUpol p = show(() -> new pnl_DoverUpol(c, att, idUnion, "144", "kdl"));
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить");
		frCandPR_MJ_Ex fr = saveInEditor("Волков", "Виктор", "09.10.1990");
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals("Волков|144", one("Select FAM||'|'||SHIFR From T_DOVERUPOL Where ID = ? and IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> rowOf(table, id) >= 0);

		Gui.onEdt(() -> { table.setRowSelectionInterval(rowOf(table, id), rowOf(table, id)); return null; });
		Gui.click(p, "Редактировать");
		saveInEditor(null, "Валентин", null);
		assertEquals("Валентин", one("Select IMIA From T_DOVERUPOL Where ID = ?", id));
		Gui.waitFor(() -> String.valueOf(table.getValueAt(rowOf(table, id), 3)).startsWith("Волков Валентин"));

		Gui.onEdt(() -> { table.setRowSelectionInterval(rowOf(table, id), rowOf(table, id)); return null; });
		Gui.click(p, "Удалить");
		Gui.waitFor(() -> rowOf(table, id) < 0);
		assertEquals(null, one("Select ID From T_DOVERUPOL Where ID = ?", id));
	}
}
