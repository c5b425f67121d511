package dorleRo;

import static org.junit.Assert.assertEquals;
import static testutil.Gui.field;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** Job 8: candidates of the single district (pnl_CandEokr, code 317). */
public class pnl_CandEokrTest extends QuestionnaireTestBase {

	@Test
	public void addCandidate() throws Exception {
		start();
		final pnl_CandEokr p = openForm("317", pnl_CandEokr.class);
		final JTable table = field(p, "table");
		Gui.click(p, "Добавить");
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor("Орлов", "Олег", "07.08.1985");
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals("Орлов", one("Select P.FAM From T_317 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.ID = ? and T.IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);
	}
}
