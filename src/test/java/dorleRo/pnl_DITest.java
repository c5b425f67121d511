/*
 * Tests the declaration panel pnl_DI for income, shares and securities of a candidate and of a
 * relative. Before each test a person is inserted and linked to the union. open shows the panel on
 * one code and person row, and type fills editor fields by name and fires their focus-lost
 * listeners. save presses OK and waits for the frame to close and the list to reach a row count.
 * The records are then checked in T_DI and its per-code tables.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import com.toedter.calendar.JDateChooser;

import org.junit.Before;
import org.junit.Test;

import testutil.Gui;

/** Income (331), shares (334, both kinds) and securities (335) through pnl_DI, for a candidate and a relative. */
public class pnl_DITest extends ListsTestBase {
	/**
	 * A new random id for each test instance, used as IDPERSONA in the inserts and every lookup.
	 */
	private final UUID idPers = UUID.randomUUID();
	private pnl_DI p;
	private JTable table;

	@Before
	public void candidate() throws Exception {
		sql("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) values (?, 'Иванов', 'Иван', 'Иванович', DATE '1970-05-01')", idPers);
		// Linking the person to the union makes it the candidate, row 0 of the person table.
		sql("Update T_UNION Set IDPERSONA = ? Where IDUNION = ?", idPers, idUnion);
	}

	/** Shows pnl_DI switched to the code, with person row nPers (0 the candidate) chosen. */
	private void open(final String code, final int nPers) throws Exception {
		p = show(() -> new pnl_DI(c, att, idUnion, "kdl"));
		table = field(p, "table");
		Gui.onEdt(() -> {
			// The code is switched before the person row is chosen, both inside one event-thread
			// task.
			p.CallDIshifr(code);
			JTable pers = field(p, "tablePers");
			pers.setRowSelectionInterval(nPers, nPers);
			return null;
		});
	}

	/** Sets texts (field name, value pairs; a name "a.b" is field b of sub-panel a) and runs their focus-lost listeners, as leaving the field does. */
	private static void type(final Object fr, final String... pairs) throws Exception {
		Gui.onEdt(() -> {
			for (int i = 0; i < pairs.length; i += 2) {
				Object o = fr;
				// Each dot-separated part is resolved as a field of the previous object, so
				// addPanelAdr.textFieldSubjRF reaches textFieldSubjRF inside the addPanelAdr
				// sub-panel.
				for (String n : pairs[i].split("\\.")) o = field(o, n);
				// Combo boxes take the value as their selected item. Check boxes are clicked only
				// when their state differs from the parsed true or false, so repeating a value
				// leaves them as they are. Anything else gets the value as text.
				if (o instanceof JComboBox) ((JComboBox<?>) o).setSelectedItem(pairs[i + 1]);
				else if (o instanceof JCheckBox) { if (((JCheckBox) o).isSelected() != Boolean.parseBoolean(pairs[i + 1])) ((JCheckBox) o).doClick(); }
				else ((JTextComponent) o).setText(pairs[i + 1]);
				// Calling each focus-lost listener directly runs what the frame does when a field
				// is left, without moving real focus.
				for (FocusListener l : ((Component) o).getFocusListeners()) l.focusLost(new FocusEvent((Component) o, FocusEvent.FOCUS_LOST));
			}
			return null;
		});
	}

	/** Presses OK of the frame and waits until it has saved and closed and the list shows n rows. */
	private void save(final JFrame fr, final int n) throws Exception {
		Gui.click(fr, "OK");
		// A frame that stays open means the save was refused, so the collected messages go into
		// the failure to show the reason.
		try {
			Gui.waitFor(() -> gone(fr));
		} catch (AssertionError e) {
			throw new AssertionError("not saved: " + Gui.messages);
		}
		Gui.waitFor(() -> table.getRowCount() == n);
		assertTrue(Gui.messages.toString(), Gui.messages.contains("Сведения сохранены"));
	}

	private void edit(final int row, String btn) throws Exception {
		Gui.onEdt(() -> { table.setRowSelectionInterval(row, row); return null; });
		Gui.click(p, btn);
	}

	@Test
	public void income331OfCandidateAndRelative() throws Exception {
		open("331", 0);
		Gui.click(p, "Добавить");
		fr331 fr = Gui.waitWindow(fr331.class);
		type(fr, "comboBoxVidInc", "доход по основному месту работы", "ftfSum", "150000", "textAreaNameOrg", "ООО Ромашка", "textFieldInnOrg", "7701234567");
		save(fr, 1);
		String idDI = one("Select IDDI From T_DI Where IDUNION = ? and IDPERSONA = ? and IDPERSONARO is null", idUnion, idPers);
		// The source comes back with PRYURINC 1, and the sum is cast to INT so 150000 compares
		// without decimals.
		assertEquals("ООО Ромашка|1|150000", one("Select SOURSINC || '|' || PRYURINC || '|' || CAST(SUMINCVID AS INT) From T_DI_331 Where IDDI = ?", idDI));

		edit(0, "Редактировать");
		final fr331 fr2 = Gui.waitWindow(fr331.class);
		// The reopened editor shows the stored sum with two decimals, 150000 as 150000.00.
		assertEquals("150000.00", ((JTextComponent) field(fr2, "ftfSum")).getText());
		type(fr2, "ftfSum", "200000");
		save(fr2, 1);
		assertEquals("200000", one("Select CAST(SUMINCVID AS INT) From T_DI_331 Where IDDI = ?", idDI));

		edit(0, "Удалить");
		Gui.waitFor(() -> table.getRowCount() == 0);
		// Deleting the only row leaves T_DI_331 empty, not merely hidden from the list.
		assertEquals("0", one("Select count(1) From T_DI_331"));

		// a relative is added through frEditRO, is listed under the candidate and gets a declaration of his own
		sql("Insert Into VIBRESTRICTIONS (IDVBR, IDRESTRICT, VALUEUSER) values (?, '1032', 'да')", idVbr);
		Gui.click(p, "Добавить родственника");
		final frEditRO ro = Gui.waitWindow(frEditRO.class);
		type(ro, "comboBox", "сын", "textFieldFam", "Иванов", "textFieldImia", "Петр", "textAreaMestoRoj", "г. Москва",
				"addPanelAdr.textFieldSubjRF", "77", "addPanelAdr.textAreaNekonfAdr", "г. Москва, ул. Тверская, д. 1");
		Gui.onEdt(() -> { ((JDateChooser) field(ro, "dateChooserDR")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("01.02.2015")); return null; });
		Gui.click(ro, "ОК"); // frEditRO labels its button in Cyrillic
		Gui.waitFor(() -> gone(ro));
		String idRO = one("Select IDPERSONARO From PERSONA_RO Where IDPERSONA = ? and VIDRO = 'сын'", idPers);
		final JTable pers = field(p, "tablePers");
		// The new relative becomes row 1 of the person table and is selected, so the next add
		// belongs to that relative.
		Gui.waitFor(() -> pers.getRowCount() == 2 && pers.getSelectedRow() == 1);
		Gui.click(p, "Добавить");
		fr331 fr3 = Gui.waitWindow(fr331.class);
		assertTrue(fr3.getTitle().endsWith("родственника кандидата"));
		type(fr3, "comboBoxVidInc", "пенсия", "ftfSum", "30000", "textAreaNameOrg", "Социальный фонд", "textFieldInnOrg", "7706123456");
		save(fr3, 1);
		// The relative's income is found through the T_DI row whose IDPERSONARO is the relative's
		// id; the candidate's declaration has it null.
		assertEquals("Социальный фонд", one("Select S.SOURSINC From T_DI D, T_DI_331 S Where S.IDDI = D.IDDI and D.IDPERSONARO = ?", idRO));
	}

	@Test
	public void shares334OfBothKinds() throws Exception {
		open("334", 0);
		Gui.click(p, "Добавить акции");
		fr334 fr = Gui.waitWindow(fr334.class);
		assertEquals("Акции кандидата", fr.getTitle());
		type(fr, "cmbVidOrg", "Акционерное общество", "cmbCategEquity", "обыкновенные", "textAreaNameOrg", "АО Альфа", "textFieldINNOPF", "7701234567",
				"ftfNominal", "100", "addPanelKol.ftfDolya", "10", "addPanelAdr.textFieldSubjRF", "77", "addPanelAdr.textAreaNekonfAdr", "г. Москва");
		save(fr, 1);
		// The first kind, shares, is stored with TYPEOFEQUITYSHARE 1 and its count taken from
		// addPanelKol.
		assertEquals("1|АО Альфа|100|10", one("Select TYPEOFEQUITYSHARE || '|' || NAMEORG || '|' || CAST(NOMINAL AS INT) || '|' || CAST(KOL AS INT) From T_DI_334"));

		Gui.click(p, "Добавить иное участие");
		fr334 fr2 = Gui.waitWindow(fr334.class);
		type(fr2, "cmbVidOrg", "Общество с ограниченной ответственностью", "textAreaNameOrg", "ООО Бета", "textFieldINNOPF", "7702345678",
				"addPanelDolya.ftfDolya", "25", "addPanelAdr.textFieldSubjRF", "77", "addPanelAdr.textAreaNekonfAdr", "г. Москва");
		save(fr2, 2);
		String id = one("Select ID From T_DI_334 Where NAMEORG = 'ООО Бета'");
		// The other kind is stored with TYPEOFEQUITYSHARE 2 and its share in PARTOWN, filled from
		// addPanelDolya.
		assertEquals("2|25", one("Select TYPEOFEQUITYSHARE || '|' || CAST(PARTOWN AS INT) From T_DI_334 Where ID = ?", id));

		// the record reopens in its own kind; a share given as X/Y goes to PART1/PART2
		edit(rowOf(table, id), "Редактировать");
		final fr334 fr3 = Gui.waitWindow(fr334.class);
		assertTrue(fr3.getTitle().startsWith("Иное участие"));
		final pnlDolya dolya = field(fr3, "addPanelDolya");
		assertEquals("25", dolya.ftfDolya.getText());
		// With rdbtnPart chosen, 1/4 is stored as PART1 1 and PART2 4 and PARTOWN becomes null;
		// NVL turns that null into the text null for the comparison.
		Gui.onEdt(() -> { dolya.rdbtnPart.doClick(); dolya.ftfDolya.setText("1/4"); return null; });
		save(fr3, 2);
		assertEquals("2|1|4|null", one("Select TYPEOFEQUITYSHARE || '|' || PART1 || '|' || PART2 || '|' || NVL(CAST(PARTOWN AS VARCHAR), 'null') From T_DI_334 Where ID = ?", id));
	}

	@Test
	public void securities335WithDealAndSources() throws Exception {
		sql("Insert Into VIBRESTRICTIONS (IDVBR, IDRESTRICT, VALUEUSER) values (?, '1031', 'да')", idVbr);
		open("335", 0);
		Gui.click(p, "Добавить");
		final fr335 fr = Gui.waitWindow(fr335.class);
		type(fr, "cmbVid", "облигация", "textAreaCreatePaper", "ПАО Газ", "textFieldINNOPF", "7703456789", "ftfSumma", "5000", "ftfKol", "5",
				"addPanelAdr.textFieldSubjRF", "77", "addPanelAdr.textAreaNekonfAdr", "г. Москва", "addPanelSign.chckbxTrade", "true",
				"addPanelTrade.ftfSumTrade", "5000", "addPanelTrade.cmbValutaTrade", "российский рубль", "addPanelTrade.ftfSumTradeRub", "5000",
				"addPanelTrade.ftfSummYears", "900000");
		final pnlTrade trade = field(fr, "addPanelTrade");
		// The trade date is set straight on the chooser, since type handles only text, combo and
		// check fields.
		Gui.onEdt(() -> { trade.dateChooserTrade.setDate(new java.util.Date()); return null; });
		// the sources of funds come from frIncTrade
		Gui.click(trade, "Выбрать");
		final frIncTrade inc = Gui.waitWindow(frIncTrade.class);
		// Ticking chckbxOsn and chckbxDar yields the two sources joined by a comma in the trade
		// text area.
		type(inc, "chckbxOsn", "true", "chckbxDar", "true");
		Gui.click(inc, "OK");
		Gui.waitFor(() -> gone(inc));
		assertEquals("доход по основному месту работы кандидата, дар", trade.textAreaIncTrade.getText());
		save(fr, 1);
		// PRTRADE 1 records that the trade check box was set.
		assertEquals("ПАО Газ|1|5000|доход по основному месту работы кандидата, дар", one("Select PAPER_PRODUCT || '|' || PRTRADE || '|' || CAST(SUMMATRADERUB AS INT) || '|' || INCTRADE From T_DI_335"));

		// view in commission mode: nothing editable, and the title-bar close only disposes the frame
		Gui.disposeAll();
		sql("Update KD_CONFIG Set DISTRMODE = '1'");
		open("335", 0);
		assertFalse(((JButton) field(p, "btnAdd")).isVisible());
		edit(0, "Просмотр");
		final fr335 fr2 = Gui.waitWindow(fr335.class);
		assertFalse(((JTextArea) field(fr2, "textAreaCreatePaper")).isEditable());
		// A WINDOW_CLOSING event takes the place of the title-bar close; T_DI_335 still holding
		// one row shows nothing was deleted.
		Gui.onEdt(() -> { fr2.dispatchEvent(new WindowEvent(fr2, WindowEvent.WINDOW_CLOSING)); return null; });
		Gui.waitFor(() -> gone(fr2));
		assertEquals("1", one("Select count(1) From T_DI_335"));
	}

	@Test
	public void incTradeMatchesWholeItemsOnly() throws Exception {
		sql("Insert Into T_DI (IDDI, IDPERSONA, IDUNION) values (1, ?, ?)", idPers, idUnion);
		// The first comma-separated item names the spouse's main-work income; the assertions
		// expect the rest to tick no other box and to appear whole, once trimmed, in textAreaSupr.
		frIncTrade f = Gui.onEdt(() -> new frIncTrade(c, "1", "доход по основному месту работы супруги (супруга), Иванова Мария, г. Краснодар, заемщик банка", ""));
		assertFalse(((JCheckBox) field(f, "chckbxDar")).isSelected());
		assertFalse(((JCheckBox) field(f, "chckbxZaem")).isSelected());
		assertEquals("Иванова Мария, г. Краснодар, заемщик банка", ((JTextArea) field(f, "textAreaSupr")).getText().trim());
	}
}
