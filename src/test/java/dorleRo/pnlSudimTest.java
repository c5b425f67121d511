package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import testutil.Gui;

/** Conviction rows of the questionnaire: pnlSudim with the editor frSudim. */
public class pnlSudimTest extends ListsTestBase {

	@Test
	public void addAndEditConviction() throws Exception {
		final pnlSudim p = show(() -> new pnlSudim(c, null, "137"));
		final DefaultTableModel tm = p.tm;
		final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

		Gui.click(p, "Добавить");
		final frSudim fr = Gui.waitWindow(frSudim.class);
		Gui.onEdt(() -> {
			fr.textAreaSudimText.setText("ч. 1 ст. 158 УК РФ");
			fr.comboBoxSudimType.setSelectedItem("погашена");
			return null;
		});
		// a type without its date is refused, the window stays
		Gui.click(fr, "ОК");
		// The type is chosen but the date is not, so the save is refused and the window stays.
		assertTrue(Gui.messages.toString().contains("Не указана дата"));
		Gui.onEdt(() -> { fr.dateChooserSudimDate.setDate(df.parse("01.02.2010")); return null; });
		Gui.click(fr, "ОК");
		Gui.waitFor(() -> tm.getRowCount() == 1);
		// Column 2 shows the type followed by the date; column 3 holds the type alone.
		assertEquals("погашена 01.02.2010", tm.getValueAt(0, 2));
		assertEquals("погашена", tm.getValueAt(0, 3));

		Gui.onEdt(() -> { p.tableSudim.setRowSelectionInterval(0, 0); return null; });
		Gui.click(p, "Редактировать");
		final frSudim fr2 = Gui.waitWindow(frSudim.class);
		assertEquals("ч. 1 ст. 158 УК РФ", fr2.textAreaSudimText.getText());
		Gui.onEdt(() -> {
			// An empty type with no date is accepted, unlike a type without its date.
			fr2.comboBoxSudimType.setSelectedItem("");
			fr2.dateChooserSudimDate.setDate(null);
			return null;
		});
		Gui.click(fr2, "ОК");
		Gui.waitFor(() -> "".equals(tm.getValueAt(0, 2)));
		// read on the event thread, after the whole row has been written there
		assertEquals(null, Gui.onEdt(() -> tm.getValueAt(0, 4)));
	}
}
