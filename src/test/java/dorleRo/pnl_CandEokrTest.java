package dorleRo;

import static org.junit.Assert.assertEquals;
import static testutil.Gui.field;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** Candidates of the single district (pnl_CandEokr, code 317). */
public class pnl_CandEokrTest extends QuestionnaireTestBase {

	// a candidate added with the district picked in the questionnaire: the district is saved and listed
	@Test
	public void addCandidate() throws Exception {
		start();
		final pnl_CandEokr p = openForm("317", pnl_CandEokr.class);
		final JTable table = field(p, "table");
		Gui.click(p, "Добавить");
		// pickDistrict returns the chosen district as "number|name".
		final String okr = pickDistrict(Gui.waitWindow(frCandPR_MJ_Ex.class).addPanelAnketa);
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor("Орлов", "Олег", "07.08.1985");
		// sIdCandADD holds the id of the row just saved.
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals("Орлов|" + okr, one("Select P.FAM||'|'||T.NUMOKR||'|'||T.NAMEOKR From T_317 T, PERSONA P "
				+ "Where T.IDPERSONA = P.IDPERSONA and T.ID = ? and T.IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);
		// The list shows only the number: for "n|name" column 2 holds n.
		assertEquals(okr.substring(0, okr.indexOf('|')), String.valueOf(table.getValueAt(ListsTestBase.rowOf(table, id), 2)));
	}
}
