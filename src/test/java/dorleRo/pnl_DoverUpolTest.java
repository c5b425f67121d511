/*
 * Drives the trusted-person list of form 144 through a full add, edit and delete cycle. It checks
 * both the table on screen and the T_DOVERUPOL rows. Every step goes through the editor window
 * frCandPR_MJ_Ex. The record id read from its anketa panel after the first save ties the later
 * table lookups and SQL checks to the same row.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static testutil.Gui.field;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import testutil.Gui;

/** Trusted persons of the association (pnl_DoverUpol, code 144) edited in the questionnaire. */
public class pnl_DoverUpolTest extends QuestionnaireTestBase {

	@Test
	public void addEditDeleteTrustedPerson() throws Exception {
		start();
		final pnl_DoverUpol p = openForm("144", pnl_DoverUpol.class);
		final JTable table = field(p, "table");

		Gui.click(p, "Добавить");
		final frCandPR_MJ_Ex ed = Gui.waitWindow(frCandPR_MJ_Ex.class);
		// the place of birth and of residence a trusted person must have
		Gui.onEdt(() -> {
			((JTextArea) field(ed.addPanelAnketa, "textAreaMestoRoj")).setText("г. Ярославль");
			pnlAddress adr = field(ed.addPanelAnketa, "addPanelAdr");
			adr.chckbxRF.setSelected(true);
			adr.textFieldCountry.setText("Россия");
			adr.textFieldSubjRF.setText("76");
			adr.textAreaNekonfAdr.setText("г. Ярославль");
			return null;
		});
		frCandPR_MJ_Ex fr = ListsTestBase.saveInEditor("Волков", "Виктор", "09.10.1990");
		// The id is read from the editor returned by the save; the edit and delete steps locate
		// the row only through it.
		final String id = fr.addPanelAnketa.sIdCandADD;
		// One concatenated query proves both the surname and that the row was stored with form
		// code 144 under this union.
		assertEquals("Волков|144", one("Select FAM||'|'||SHIFR From T_DOVERUPOL Where ID = ? and IDUNION = ?", id, idUnion));
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) >= 0);

		ListsTestBase.selectId(table, id);
		Gui.click(p, "Редактировать");
		// Surname and birth date are passed as null, so the first name is the only change the next
		// query expects to see.
		ListsTestBase.saveInEditor(null, "Валентин", null);
		assertEquals("Валентин", one("Select IMIA From T_DOVERUPOL Where ID = ?", id));
		// Column 3 starts with surname then first name. The check polls because the list may show
		// the new name only after it reloads.
		Gui.waitFor(() -> String.valueOf(table.getValueAt(ListsTestBase.rowOf(table, id), 3)).startsWith("Волков Валентин"));

		ListsTestBase.selectId(table, id);
		Gui.click(p, "Удалить");
		Gui.waitFor(() -> ListsTestBase.rowOf(table, id) < 0);
		assertEquals(null, one("Select ID From T_DOVERUPOL Where ID = ?", id));
	}
}
