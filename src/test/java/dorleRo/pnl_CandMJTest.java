/*
 * Checks the majoritarian list panel for form 189: adding a candidate from the proportional list
 * and editing a seeded row. Each test seeds its rows through start with raw SQL and opens the
 * panel from the tree. It drives the picker or editor by button label, then compares the database
 * and the list's table.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testutil.Gui.field;

import java.util.UUID;

import javax.swing.JTable;

import org.junit.Test;

import testutil.Gui;

/** The majoritarian list (pnl_CandMJ, code 189): a candidate copied from the proportional list through frGetInitCand. */
public class pnl_CandMJTest extends QuestionnaireTestBase {

	@Test
	public void addFromProportionalList() throws Exception {
		String idPersona = UUID.randomUUID().toString();
		// The 148 row is tied to the union of election 1, and the picker must list it as its only
		// candidate.
		start("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values ('" + idPersona + "', 'Кузнецов', 'Кузьма', null, DATE '1980-05-06')",
				"Insert Into T_148 (ID, IDUNION, IDPERSONA, NUMRG, NUMCANDRG, NUMPP) Select 500, IDUNION, '" + idPersona + "', 0, 1, 1 From T_UNION Where IDVBR = 1");
		final pnl_CandMJ p = openForm("189", pnl_CandMJ.class);
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить из пропорционального списка");
		final frGetInitCand pick = Gui.waitWindow(frGetInitCand.class);
		assertEquals(1, pick.table.getRowCount());
		Gui.onEdt(() -> { pick.table.setRowSelectionInterval(0, 0); return null; });
		Gui.click(pick, "Выбрать");
		// Nothing is typed in the editor, so the saved row must point at the copied PERSONA.
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor(null, null, null);
		final String id = fr.addPanelAnketa.sIdCandADD;
		assertEquals(idPersona, one("Select IDPERSONA From T_189 Where ID = ? and IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);
		// Column 4 shows surname, name and birth date; the null patronymic adds nothing to the
		// text.
		assertEquals("Кузнецов Кузьма, 06.05.1980 г.р.", table.getValueAt(ListsTestBase.rowOf(table, id), 4));
	}

	// an edited row keeps the district in its search key; a click on the district number opens no attachments window
	@Test
	public void editedRowKeepsDistrictInSearchKey() throws Exception {
		String idPersona = UUID.randomUUID().toString();
		start("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values ('" + idPersona + "', 'Зайцев', 'Иван', null, DATE '1975-01-02')",
				"Insert Into T_189 (ID, IDUNION, IDPERSONA, NUMOKR, NAMEOKR, NUMPP) Select 700, IDUNION, '" + idPersona + "', 2, 'Ленинский', 1 From T_UNION Where IDVBR = 1");
		final pnl_CandMJ p = openForm("189", pnl_CandMJ.class);
		final JTable table = field(p, "table");
		ListsTestBase.selectId(table, "700");
		Gui.click(p, "Редактировать");
		ListsTestBase.saveInEditor(null, null, null);
		// the editor writes the district's full name; the row is then refreshed in place
		Gui.waitFor(() -> Gui.onEdt(() -> String.valueOf(table.getModel().getValueAt(0, 3)).contains("округ")));
		// Column 1 is the search key: the district number, a space, the lowercased district name,
		// then surname and name in lower case with no spaces, here 2 followed by the name and
		// зайцевиван.
		assertEquals("2 " + table.getModel().getValueAt(0, 3).toString().toLowerCase() + "зайцевиван", table.getModel().getValueAt(0, 1));

		assertFalse(Gui.onEdt(() -> {
			// The click lands two pixels inside the district cell of row 700, and any frAttachDocs
			// showing afterwards fails the test.
			java.awt.Rectangle r = table.getCellRect(ListsTestBase.rowOf(table, "700"), 2, true);
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
			for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof frAttachDocs && w.isShowing()) return true;
			return false;
		}));
	}
}
