/*
 * Takes one candidate of the proportional list, form 148, through add, edit and delete. After each
 * step it checks T_148 and PERSONA and waits for the panel's table to follow. The new record's id
 * comes from the editor's questionnaire, and later steps select the row by that id.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static testutil.Gui.field;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** The proportional list (pnl_CandPR with frCandPR_MJ_Ex and the questionnaire, code 148). */
public class pnl_CandPRTest extends QuestionnaireTestBase {

	@Test
	public void addEditDeleteCandidate() throws Exception {
		start();
		final pnl_CandPR p = openForm("148", pnl_CandPR.class);
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить");
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor("Сидоров", "Сидор", "03.04.1975");
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals("Сидоров", one("Select P.FAM From T_148 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.ID = ? and T.IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);

		ListsTestBase.selectId(table, id);
		Gui.click(p, "Редактировать");
		ListsTestBase.saveInEditor("Сидоренко", null, null);
		assertEquals("Сидоренко", one("Select P.FAM From T_148 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.ID = ?", id));
		// Column 5 starts with surname, name and birth date, so the new surname there shows the
		// row was refreshed.
		Gui.waitFor(() -> String.valueOf(table.getValueAt(ListsTestBase.rowOf(table, id), 5)).startsWith("Сидоренко Сидор, 03.04.1975"));

		ListsTestBase.selectId(table, id);
		Gui.click(p, "Удалить");
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) < 0);
		assertEquals(null, one("Select ID From T_148 Where ID = ?", id));
	}
}
