package dorleRo;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** Job 6: the proportional list (pnl_CandPR with frCandPR_MJ_Ex and the questionnaire, code 148). */
public class pnl_CandPRTest extends ListsTestBase {

	@Test
	public void addEditDeleteCandidate() throws Exception {
		final pnl_CandPR p = show(() -> new pnl_CandPR(c, att, idUnion, "kdl"));
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить");
		frCandPR_MJ_Ex fr = saveInEditor("Сидоров", "Сидор", "03.04.1975");
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals("Сидоров", one("Select P.FAM From T_148 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.ID = ? and T.IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> rowOf(table, id) >= 0);

		Gui.onEdt(() -> { table.setRowSelectionInterval(rowOf(table, id), rowOf(table, id)); return null; });
		Gui.click(p, "Редактировать");
		saveInEditor("Сидоренко", null, null);
		assertEquals("Сидоренко", one("Select P.FAM From T_148 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.ID = ?", id));
		Gui.waitFor(() -> String.valueOf(table.getValueAt(rowOf(table, id), 5)).startsWith("Сидоренко Сидор, 03.04.1975"));

		Gui.onEdt(() -> { table.setRowSelectionInterval(rowOf(table, id), rowOf(table, id)); return null; });
		Gui.click(p, "Удалить");
		Gui.waitFor(() -> rowOf(table, id) < 0);
		assertEquals(null, one("Select ID From T_148 Where ID = ?", id));
	}
}
