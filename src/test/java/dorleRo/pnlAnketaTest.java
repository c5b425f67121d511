package dorleRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import kdsys.frGetIZO;
import testutil.Gui;
import testutil.TestDb;

/** The questionnaire pnlAnketa with its panels and pickers: job 4 (137), 6-8 in fill mode 2 (148), 11 (145). */
public class pnlAnketaTest extends ListsTestBase {
	private final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

	private pnlAnketa anketa(final String shifr, final String oneCand) throws Exception {
		return show(() -> new pnlAnketa(c, att, idUnion, null, null, "", "test", shifr, oneCand));
	}

	private void person(final pnlAnketa p, final String fam) throws Exception {
		Gui.onEdt(() -> {
			p.textFieldFam.setText(fam);
			((JTextField) field(p, "textFieldImia")).setText("Пётр");
			((JTextField) field(p, "textFieldOtch")).setText("Петрович");
			p.dateChooserDR.setDate(df.parse("15.05.1970"));
			return null;
		});
	}

	private boolean save(final pnlAnketa p) throws Exception {
		return Gui.onEdt(() -> p.Save());
	}

	@Test
	public void candidate137EveryPanelAndPickerIsSaved() throws Exception {
		final pnlAnketa p = anketa("137", "1");
		person(p, "Петров");
		final String passport = one("Select NAMEDOC From CLS_DOC Where CODEDOC = '21'");

		// document kind from the list under the button, then series, number and date
		final pnlDocument doc = field(p, "addPanelDocument");
		Gui.click(doc, "Вид документа:");
		Gui.waitFor(() -> Gui.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				JMenuItem m = Gui.find(w, JMenuItem.class, passport);
				if (m != null && m.isShowing()) { m.doClick(); return true; }
			}
			return false;
		}));
		Gui.onEdt(() -> {
			doc.ftfSerDoc.setText("4501");
			doc.ftfNumDoc.setText("123456");
			doc.dateChooserDateDoc.setDate(df.parse("20.06.2015"));
			return null;
		});
		assertEquals(passport, doc.textAreaVidDoc.getText());

		// address: subject and locality through frGetAdr
		final pnlAddress adr = field(p, "addPanelAdr");
		Gui.click(adr, "Выбрать");
		final frGetAdr fa = Gui.waitWindow(frGetAdr.class);
		Gui.onEdt(() -> {
			fa.SetSubjCode("77");
			((JTextArea) field(fa, "textAreaNekonfAdr")).setText("г. Москва");
			fa.textAreaKonfAdr.setText("ул. Тверская, д. 1");
			return null;
		});
		Gui.click(fa, "ОК");
		Gui.waitFor(() -> "77".equals(adr.textFieldSubjRF.getText()));

		// education level and one row of professional education through frObr
		final pnlObr obr = field(p, "addPanelObr");
		Gui.onEdt(() -> { obr.comboBoxObr.setSelectedItem("высшее"); return null; });
		Gui.click(obr, "Добавить");
		final frObr fo = Gui.waitWindow(frObr.class);
		Gui.onEdt(() -> {
			fo.textAreaNameOrg.setText("МГУ им. М.В. Ломоносова");
			fo.ftfYear.setValue(1992);
			fo.textAreaVidDocObr.setText("диплом");
			fo.ftfSerDocObr.setText("ЭВ");
			fo.ftfNumDocObr.setText("123456");
			fo.dateChooserDateDocObr.setDate(df.parse("30.06.1992"));
			return null;
		});
		Gui.click(fo, "ОК");
		Gui.waitFor(() -> obr.tm.getRowCount() == 1);

		// membership and citizenship pickers
		Gui.onEdt(() -> { ((JButton) field(p, "btnSelIZO")).doClick(); return null; });
		final frGetIZO fi = Gui.waitWindow(frGetIZO.class);
		final String party = Gui.onEdt(() -> {
			javax.swing.JTable t = field(fi, "table");
			t.setRowSelectionInterval(0, 0);
			return t.getValueAt(0, 0).toString();
		});
		Gui.click(fi, "Выбрать");
		Gui.waitFor(() -> ((JTextArea) field(p, "textAreaCheckIZO")).getText().contains(party));
		Gui.onEdt(() -> { ((JButton) field(p, "btnGetGrajd")).doClick(); return null; });
		final frGetGrajd fg = Gui.waitWindow(frGetGrajd.class);
		Gui.onEdt(() -> {
			javax.swing.table.DefaultTableModel tm = field(fg, "tm");
			tm.setValueAt(Boolean.TRUE, 0, 0);
			return null;
		});
		Gui.click(fg, "ОК");
		Gui.waitFor(() -> !"".equals(((JTextField) field(p, "textFieldGrajd")).getText()));

		assertTrue(save(p));
		assertTrue(Gui.messages.toString().contains("Сведения сохранены"));
		String idPers = one("Select IDPERSONA From T_UNION Where IDUNION = ?", idUnion);
		assertEquals("Петров Пётр 15.05.1970", one("Select FAM||' '||IMIA||' '||FORMATDATETIME(DATEROJ,'dd.MM.yyyy') From PERSONA Where IDPERSONA = ?", idPers));
		assertEquals("высшее|77|г. Москва|ул. Тверская, д. 1|" + passport + "|4501|123456|20.06.2015",
				one("Select VIDOBR||'|'||SUBJCODE||'|'||NEKONFADR||'|'||KONFADR||'|'||VIDDOC||'|'||SERDOC||'|'||NUMDOC||'|'||FORMATDATETIME(DATEDOC,'dd.MM.yyyy') "
						+ "From T_UNION Where IDUNION = ?", idUnion));
		assertTrue(one("Select PARTY From T_UNION Where IDUNION = ?", idUnion).contains(party));
		assertEquals("МГУ им. М.В. Ломоносова|1992|диплом|ЭВ|123456|30.06.1992", one("Select NAMEORG||'|'||YEARENDOBR||'|'||VIDDOCOBR||'|'||SERDOCOBR||'|'||NUMDOCOBR||'|'||"
				+ "FORMATDATETIME(DATEDOCOBR,'dd.MM.yyyy') From PERSONA_OBR Where IDPERSONA = ? and SHIFROBJ = '137'", idPers));
	}

	@Test
	public void emptySurnameIsRefusedAndNothingSaved() throws Exception {
		final pnlAnketa p = anketa("137", "1");
		person(p, "");
		assertFalse(save(p));
		assertTrue(Gui.messages.toString().contains("- Фамилия"));
		assertEquals("0", one("Select count(*) From PERSONA"));
		assertEquals(null, one("Select IDPERSONA From T_UNION Where IDUNION = ?", idUnion));
	}

	@Test
	public void list148CopiedFromEarlierCampaignSavedThenDeleted() throws Exception {
		// an earlier campaign saved for other campaigns: its 137 candidate with one education row
		File old = TestDb.newFolder();
		Connection o = TestDb.main(old);
		String oldUnion = one(o, "Select IDUNION From T_UNION Order By IDUNION");
		exec(o, "Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) Values ('5b1f3d1e-0000-4000-8000-000000000001', 'Сидоров', 'Сидор', 'Сидорович', DATE '1965-03-01')");
		exec(o, "Update T_UNION Set IDPERSONA = '5b1f3d1e-0000-4000-8000-000000000001', MESTORABCAND = 'завод' Where IDUNION = " + oldUnion);
		exec(o, "Insert Into PERSONA_OBR (IDPERSONA, IDUNION, SHIFROBJ, NAMEORG, YEARENDOBR, NUMPP) Values ('5b1f3d1e-0000-4000-8000-000000000001', " + oldUnion + ", '137', 'МАИ', '1988', 1)");
		exec(o, "SHUTDOWN");

		final pnlAnketa p = anketa("148", "1");
		Gui.chooserFile = old;
		Gui.onEdt(() -> { ((JButton) field(p, "btnCopy")).doClick(); return null; });
		final frCopyRetroCands fr = Gui.waitWindow(frCopyRetroCands.class);
		Gui.click(fr, "Обзор...");
		Gui.waitFor(() -> Gui.onEdt(() -> ((javax.swing.JTable) field(fr, "table")).getRowCount() == 1));
		Gui.onEdt(() -> { ((javax.swing.JTable) field(fr, "table")).setRowSelectionInterval(0, 0); return null; });
		Gui.click(fr, "Скопировать");
		Gui.waitFor(() -> ((pnlObr) field(p, "addPanelObr")).tm.getRowCount() == 1);
		person(p, "Сидоров");

		assertTrue(save(p));
		String id = one("Select ID From T_148 Where IDUNION = ?", idUnion);
		assertEquals("завод", one("Select MESTORAB From T_148 Where ID = ?", id));
		assertEquals("МАИ", one("Select O.NAMEORG From PERSONA_OBR O, T_148 T Where T.ID = ? and O.IDPERSONA = T.IDPERSONA and O.SHIFROBJ = '148'", id));

		Gui.onEdt(() -> { ((JButton) field(p, "btnDel")).doClick(); return null; });
		assertEquals("0", one("Select count(*) From T_148"));
		assertEquals("0", one("Select count(*) From PERSONA_OBR Where SHIFROBJ = '148'"));
		assertArrayEquals(p.GetChangeInitArrays(), p.GetChangeOutArrays());
	}

	@Test
	public void trustee145IsSavedToDoverUpol() throws Exception {
		final pnlAnketa p = show(() -> new pnlAnketa(c, att, idUnion, null, null, null, "test", "145", "0"));
		person(p, "Кузнецов");
		assertTrue(save(p));
		assertEquals("Кузнецов|145", one("Select FAM||'|'||SHIFR From T_DOVERUPOL Where IDUNION = ?", idUnion));
	}

	private static String one(Connection o, String s) throws Exception {
		java.sql.ResultSet rs = o.createStatement().executeQuery(s);
		return rs.next() ? rs.getString(1) : null;
	}

	private static void exec(Connection o, String s) throws Exception {
		o.createStatement().execute(s);
		if (!"SHUTDOWN".equals(s)) o.commit();
	}
}
