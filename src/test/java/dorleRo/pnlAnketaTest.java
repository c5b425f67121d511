/*
 * Drives the questionnaire panel pnlAnketa on forms 137, 148 and 316 through the GUI, then reads
 * the saved rows back with SQL. Each test starts a campaign through the base class's start or
 * startIn and opens a form from the tree with openForm. It fills fields on the event thread and
 * presses buttons by field name or label. Gui.messages collects the messages shown, so tests clear
 * it before a save whose message they check. Pickers and editors update the panel only after their
 * own windows close, so the tests poll the GUI with waitFor instead of reading at once.
 */
package dorleRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.text.SimpleDateFormat;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import kdsys.frGetIZO;
import testutil.Gui;
import testutil.TestDb;

/** The questionnaire opened from the program's tree: form 137 and, in fill mode 2, forms 148 and 316. */
public class pnlAnketaTest extends QuestionnaireTestBase {
	/**
	 * Dates are typed and compared as day.month.year, the same form the
	 * FORMATDATETIME(...,'dd.MM.yyyy') expressions in the queries return, so typed and stored
	 * dates compare as text.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Fills the name block with the given surname and a fixed first name, patronymic and birth
	 * date; passing an empty surname leaves the required field that the refusal test relies on.
	 */
	private void person(final pnlAnketa p, final String fam) throws Exception {
		Gui.onEdt(() -> {
			p.textFieldFam.setText(fam);
			((JTextField) field(p, "textFieldImia")).setText("Пётр");
			((JTextField) field(p, "textFieldOtch")).setText("Петрович");
			p.dateChooserDR.setDate(df.parse("15.05.1970"));
			return null;
		});
	}

	// a candidate for an office (campaign 2); every panel and picker of the questionnaire, then the save
	@Test
	public void candidate137EveryPanelAndPickerIsSaved() throws Exception {
		startIn("2");
		final pnlAnketa p = openForm("137", pnlAnketa.class);
		// The tabbed pane must already be showing, which confirms openForm has laid out the
		// questionnaire before any field is filled.
		assertTrue(Gui.onEdt(() -> ((JTabbedPane) field(p, "tabbedPane")).isShowing()));
		person(p, "Петров");
		// The passport's display name is read from CLS_DOC, so the menu item and the stored VIDDOC
		// are matched by that text rather than by a literal.
		final String passport = one("Select NAMEDOC From CLS_DOC Where CODEDOC = '21'");

		// document kind from the list under the button, then series, number and date
		final pnlDocument doc = field(p, "addPanelDocument");
		Gui.click(doc, "Вид документа:");
		// The document kinds appear as a popup in a separate window, so every open window is
		// searched until a showing item with that name is found and clicked.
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
			doc.textAreaOrgDoc.setText("ОВД Тверского района");
			((JTextArea) field(p, "textAreaMestoRoj")).setText("г. Москва");
			return null;
		});

		// address: subject and address parts through frGetAdr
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
		// The subject code reaches the panel only after frGetAdr closes, so the test polls for it
		// instead of reading it right after the click.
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
		// One row in the panel's table model means frObr has handed its row back.
		Gui.waitFor(() -> obr.tm.getRowCount() == 1);

		// membership (frGetIZO) and citizenship (frGetGrajd) pickers
		press(p, "btnSelIZO");
		final frGetIZO fi = Gui.waitWindow(frGetIZO.class);
		final String party = Gui.onEdt(() -> {
			JTable t = field(fi, "table");
			// The first row of the membership list is chosen and its column 0 text kept, to be
			// found later in textAreaCheckIZO and in T_UNION.PARTY.
			t.setRowSelectionInterval(0, 0);
			return t.getValueAt(0, 0).toString();
		});
		Gui.click(fi, "Выбрать");
		Gui.waitFor(() -> ((JTextArea) field(p, "textAreaCheckIZO")).getText().contains(party));
		press(p, "btnGetGrajd");
		final frGetGrajd fg = Gui.waitWindow(frGetGrajd.class);
		final String state = Gui.onEdt(() -> {
			DefaultTableModel tm = field(fg, "tm");
			// Citizenship is chosen by ticking column 0 of the first row; column 1 gives the name
			// that must then appear in textFieldGrajd.
			tm.setValueAt(Boolean.TRUE, 0, 0);
			return tm.getValueAt(0, 1).toString();
		});
		Gui.click(fg, "ОК");
		Gui.waitFor(() -> state.equals(((JTextField) field(p, "textFieldGrajd")).getText()));

		press(p, "btnOK");
		// every required field of the shown tabs is filled: saved without the error list
		assertEquals("[Сведения сохранены]", Gui.messages.toString());
		// The candidate's PERSONA row is reached through the IDPERSONA that the save wrote into
		// the union row.
		String idPers = one("Select IDPERSONA From T_UNION Where IDUNION = ?", idUnion);
		assertEquals("Петров Пётр 15.05.1970", one("Select FAM||' '||IMIA||' '||FORMATDATETIME(DATEROJ,'dd.MM.yyyy') From PERSONA Where IDPERSONA = ?", idPers));
		// The series typed as 4501 is stored as 45 01, and the row is joined with bars so one
		// comparison covers every picked and typed value.
		assertEquals("высшее|77|г. Москва|ул. Тверская, д. 1|" + passport + "|45 01|123456|20.06.2015|" + state,
				one("Select VIDOBR||'|'||SUBJCODE||'|'||NEKONFADR||'|'||KONFADR||'|'||VIDDOC||'|'||SERDOC||'|'||NUMDOC||'|'||"
						+ "FORMATDATETIME(DATEDOC,'dd.MM.yyyy')||'|'||NATIONALITY From T_UNION Where IDUNION = ?", idUnion));
		assertTrue(one("Select PARTY From T_UNION Where IDUNION = ?", idUnion).contains(party));
		assertEquals("МГУ им. М.В. Ломоносова|1992|диплом|ЭВ|123456|30.06.1992", one("Select NAMEORG||'|'||YEARENDOBR||'|'||VIDDOCOBR||'|'||"
				+ "SERDOCOBR||'|'||NUMDOCOBR||'|'||FORMATDATETIME(DATEDOCOBR,'dd.MM.yyyy') From PERSONA_OBR Where IDPERSONA = ? and SHIFROBJ = '137'", idPers));
	}

	// a required field left empty - the check's message, nothing saved
	@Test
	public void emptySurnameIsRefusedAndNothingSaved() throws Exception {
		startIn("2");
		final pnlAnketa p = openForm("137", pnlAnketa.class);
		person(p, "");
		press(p, "btnOK");
		assertTrue(Gui.messages.toString().contains("- Фамилия"));
		// Both the person table and the link in the union row stay empty, which shows the refusal
		// comes before any insert.
		assertEquals("0", one("Select count(*) From PERSONA"));
		assertEquals(null, one("Select IDPERSONA From T_UNION Where IDUNION = ?", idUnion));
	}

	// leaving a tab with errors (KD_CONFIG.PRVIEWTABMESSAGE = 1) - dlgMessageTabError; its setting is written back
	@Test
	public void tabWithErrorsShowsMessageAndSettingIsSaved() throws Exception {
		startIn("2", "Update KD_CONFIG Set PRVIEWTABMESSAGE = '1'");
		final pnlAnketa p = openForm("137", pnlAnketa.class);
		final JTabbedPane tabs = field(p, "tabbedPane");
		Gui.onEdt(() -> { tabs.setSelectedIndex(1); return null; });
		final dlgMessageTabError d = Gui.waitWindow(dlgMessageTabError.class);
		// While the dialog is open the pane is back on tab 0; only the dialog's go-to-tab button
		// moves it to tab 1.
		assertEquals(0, (int) Gui.onEdt(() -> tabs.getSelectedIndex()));
		// Toggling chckbxView changes the setting the dialog writes back, read afterwards from
		// KD_CONFIG as 0.
		press(d, "chckbxView");
		Gui.click(d, "Перейти на вкладку");
		Gui.waitFor(() -> Gui.onEdt(() -> tabs.getSelectedIndex() == 1));
		assertEquals("0", one("Select PRVIEWTABMESSAGE From KD_CONFIG"));
	}

	// fill mode 2 (candidate module, shipped campaign 1): form 148 copied from an earlier campaign, saved, reopened, then deleted
	@Test
	public void list148InFillMode2CopiedSavedAndDeleted() throws Exception {
		// the data saved for other campaigns: the earlier candidate with an education row
		File old = TestDb.newFolder();
		// A second database in its own folder holds the earlier campaign's data, which
		// frCopyRetroCands reads from the folder given through Gui.chooserFile.
		Connection o = TestDb.main(old);
		// its union has another id than this campaign's, and a scan of the candidate's document 2
		String oldUnion = "5";
		// Renumbering the union to 5 keeps its ids apart from this campaign's union, so the copy
		// cannot succeed by matching ids.
		o.createStatement().execute("Update T_UNION Set IDUNION = 5, ID = 5 Where IDUNION = 1");
		String pers = "5b1f3d1e-0000-4000-8000-000000000001";
		String scan = "5b1f3d1e-0000-4000-8000-000000000002";
		TestDb.exec(o, "Insert Into ATTACH_DOCS (IDATTACH, IDUNION, IDPERSONA, IDDOC, SHIFROBJ, NUMPP) Values (?, 5, ?, '2', '137', 1)", scan, pers);
		Connection oa = TestDb.attach(old);
		// The scan bytes go into the attachment database under the same IDATTACH as the
		// ATTACH_DOCS row; that database is committed and shut down so its files can be opened
		// again by the program.
		TestDb.exec(oa, "Insert Into ATTACH_IMAGE (IDATTACH, IMAGEDOC, FILEEXT) Values (?, X'01', 'pdf')", scan);
		oa.commit();
		oa.createStatement().execute("SHUTDOWN");
		o.createStatement().execute("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ) Values ('" + pers + "', 'Сидоров', 'Сидор', 'Сидорович', DATE '1965-03-01')");
		o.createStatement().execute("Update T_UNION Set IDPERSONA = '" + pers + "', MESTORABCAND = 'завод' Where IDUNION = " + oldUnion);
		o.createStatement().execute("Insert Into PERSONA_OBR (IDPERSONA, IDUNION, SHIFROBJ, NAMEORG, YEARENDOBR, NUMPP) Values ('" + pers + "', " + oldUnion + ", '137', 'МАИ', '1988', 1)");
		o.commit();
		o.createStatement().execute("SHUTDOWN");

		// the candidate of this campaign, entered in form 137
		start("Update KD_CONFIG Set DISTRMODE = '2'");
		final pnlAnketa p137 = openForm("137", pnlAnketa.class);
		person(p137, "Сидоров");
		press(p137, "btnOK");
		assertTrue(Gui.messages.toString().contains("Сведения сохранены"));

		final pnlAnketa p = openForm("148", pnlAnketa.class);
		// The file chooser returns the earlier database's folder.
		Gui.chooserFile = old;
		press(p, "btnCopy");
		final frCopyRetroCands fr = Gui.waitWindow(frCopyRetroCands.class);
		Gui.click(fr, "Обзор...");
		final JTable t = field(fr, "table");
		Gui.waitFor(() -> Gui.onEdt(() -> t.getRowCount() == 1));
		Gui.onEdt(() -> { t.setRowSelectionInterval(0, 0); return null; });
		Gui.click(fr, "Скопировать");
		// Both the education row and the scan row arrive in the panel's models after the copy, so
		// each is awaited on its own.
		Gui.waitFor(() -> ((pnlObr) field(p, "addPanelObr")).tm.getRowCount() == 1);
		Gui.waitFor(() -> ((pnlAttach) field(p, "addPanelAttach")).tmAttachModel.getRowCount() == 1);

		// Earlier messages, including the save of 137, are cleared so the check below sees only
		// this save's result.
		Gui.messages.clear();
		press(p, "btnOK");
		assertTrue(Gui.messages.toString().contains("Сведения сохранены"));
		String id = one("Select ID From T_148 Where IDUNION = ?", idUnion);
		assertEquals("завод|Сидоров", one("Select T.MESTORAB||'|'||P.FAM From T_148 T, PERSONA P Where T.ID = ? and P.IDPERSONA = T.IDPERSONA", id));
		// The copied attachment keeps document id 2 but is filed under form 148 and this
		// campaign's union.
		assertEquals("2", one("Select IDDOC From ATTACH_DOCS Where SHIFROBJ = '148' and IDUNION = ?", idUnion));
		// The education row is written anew under SHIFROBJ 148, with the values of the earlier 137
		// row.
		assertEquals("МАИ|1988", one("Select O.NAMEORG||'|'||O.YEARENDOBR From PERSONA_OBR O, T_148 T Where T.ID = ? and O.IDPERSONA = T.IDPERSONA and O.SHIFROBJ = '148'", id));

		// reopened from the tree: the candidate of 137 and the saved record
		assertEquals("Сидоров", openForm("137", pnlAnketa.class).textFieldFam.getText());
		final pnlAnketa p2 = openForm("148", pnlAnketa.class);
		assertEquals("завод", ((JTextArea) field(p2, "textAreaMestoRab")).getText());

		press(p2, "btnDel");
		// Deleting removes both the form row and the education rows filed under 148.
		assertEquals("0", one("Select count(*) From T_148"));
		assertEquals("0", one("Select count(*) From PERSONA_OBR Where SHIFROBJ = '148'"));
		// the emptied form holds no value of the deleted record and counts as saved
		assertEquals("", p2.sMasFields[p2.GetNumFieldByName("textFieldFam")]);
		assertArrayEquals(p2.GetChangeInitArrays(), p2.GetChangeOutArrays());
	}

	// fill mode 2: form 316, the district picked in frGetOkr, saved and reopened
	@Test
	public void district316PickedAndSaved() throws Exception {
		start("Update KD_CONFIG Set DISTRMODE = '2'");
		final pnlAnketa p137 = openForm("137", pnlAnketa.class);
		person(p137, "Орлов");
		press(p137, "btnOK");
		final pnlAnketa p = openForm("316", pnlAnketa.class);
		// pickDistrict returns the district as number|name, and the number field must show the
		// part before the bar.
		final String okr = pickDistrict(p);
		Gui.waitFor(() -> okr.startsWith(((javax.swing.JFormattedTextField) field(p, "ftfNumOkrug")).getText() + "|"));
		Gui.messages.clear();
		press(p, "btnOK");
		assertTrue(Gui.messages.toString().contains("Сведения сохранены"));
		// The saved row joins NUMOKR and NAMEOKR with a bar, so it equals the picked string
		// followed by the surname.
		assertEquals(okr + "|Орлов", one("Select T.NUMOKR||'|'||T.NAMEOKR||'|'||P.FAM From T_316 T, PERSONA P Where T.IDUNION = ? and P.IDPERSONA = T.IDPERSONA", idUnion));
		assertEquals("Орлов", openForm("137", pnlAnketa.class).textFieldFam.getText());
		final pnlAnketa p2 = openForm("316", pnlAnketa.class);
		assertTrue(okr.startsWith(((javax.swing.JFormattedTextField) field(p2, "ftfNumOkrug")).getText() + "|"));
	}

	// commission mode: a campaign in fill mode 2 redraws its 316 questionnaire when it is shown again
	@Test
	public void commissionMode316QuestionnaireRedrawn() throws Exception {
		start("Update KD_CONFIG Set DISTRMODE = '1'", "Update VBRS Set VIDVIBREF = '1'");
		openForm("316", pnlAnketa.class);
		openForm("245", pnl_UnionEx.class);
		// The second opening of 316, after another form has been shown, is the case under test;
		// the static dlgKDList.bChange316 flag must be false afterwards.
		openForm("316", pnlAnketa.class);
		assertFalse(dlgKDList.bChange316);
	}
}
