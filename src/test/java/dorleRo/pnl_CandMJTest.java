package dorleRo;

import static org.junit.Assert.assertEquals;
import static testutil.Gui.field;

import java.util.UUID;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** Job 7: the majoritarian list (pnl_CandMJ, code 189): a candidate copied from the proportional list through frGetInitCand. */
public class pnl_CandMJTest extends QuestionnaireTestBase {

	@Test
	public void addFromProportionalList() throws Exception {
		String idPersona = UUID.randomUUID().toString();
		start("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values ('" + idPersona + "', 'Кузнецов', 'Кузьма', null, DATE '1980-05-06')",
				"Insert Into T_148 (ID, IDUNION, IDPERSONA, NUMRG, NUMCANDRG, NUMPP) Select 500, IDUNION, '" + idPersona + "', 0, 1, 1 From T_UNION");
		final pnl_CandMJ p = openForm("189", pnl_CandMJ.class);
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить из пропорционального списка");
		final frGetInitCand pick = Gui.waitWindow(frGetInitCand.class);
		assertEquals(1, pick.table.getRowCount());
		Gui.onEdt(() -> { pick.table.setRowSelectionInterval(0, 0); return null; });
		Gui.click(pick, "Выбрать");
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor(null, null, null);
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals(idPersona, one("Select IDPERSONA From T_189 Where ID = ? and IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);
		assertEquals("Кузнецов Кузьма, 06.05.1980 г.р.", table.getValueAt(ListsTestBase.rowOf(table, id), 4));
	}
}
