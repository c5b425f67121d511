/*
 * Decides which information codes can be listed (lShifrs) from the report kind, the given code and
 * the campaign codes. It fills a checkbox table with the persons of the selected code, and
 * changing the code refills the table and drops all checks. In normal mode the checked rows are
 * grouped by the report code from GetRptCode, and one ListsForImportReport runs per code. In "EXP"
 * mode the checked rows and a chosen directory are stored in public fields, and the window then
 * closes.
 */
package dorleRo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;
import kdsys.RptArrObj;
import reports.ListsForImportReport;

/**
 * Выбор лиц по фамилии для формирования выходной формы (заявления, уведомления, справки, списка
 * доверенных лиц кандидата, образов документов). В режиме "EXP" - выбор кандидатов и каталога для
 * экспорта: результат в sPathReport и arID (RptArrObj.sId = T_316.ID).
 */
public class frViewOtchetShifrByFIO extends frViewOtchetFrame {

	private JComboBox<String> comboBoxShifr;
	private JTable table;
	private DefaultTableModel tm;
	private JButton btnReport;

	private Connection DBconn;
	private String sReportShifr;
	private String sShifr;
	private String sIdUnion;
	private String sPath;
	private String sMode;
	/**
	 * Stays "" when the query finds no row, returns null or fails. Only the value "1" switches
	 * candidate lists from 316 to 137.
	 */
	private String sVidVibRef = "";

	// Шифры сведений в списке выбора и ID/шифр/вид выдвижения строк таблицы
	private List<String> lShifrs = new ArrayList<String>();
	/**
	 * Entry i describes table row i as {ID, code, VIDV}. FillTable clears and refills both lists
	 * together, so the indexes always match.
	 */
	private List<String[]> lRowData = new ArrayList<String[]>();

	private kdService kdService = new kdService();
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/** Каталог экспорта (режим "EXP"), "" - не выбран. */
	public String sPathReport = "";
	/** Выбранные записи (режим "EXP"). */
	public ArrayList<RptArrObj> arID = new ArrayList<RptArrObj>();

	/**
	 * @param DBconn_prm - соединение с основной БД
	 * @param sReportShifr_prm - вид отчета (SOGL, 33FZ_UVED, 33FZ_IM, 33FZ_TRADE, DI, Zayav..., 20, "" - список)
	 * @param sShifr_prm - шифр сведений ("" - шифр кандидата выбирается в окне)
	 * @param sIdUnion_prm - IDUNION
	 * @param sPath_prm - каталог приложения
	 * @param sMode_prm - "" или "EXP"
	 * @param sMasShifrs - шифры сведений кампании
	 */
	public frViewOtchetShifrByFIO(Connection DBconn_prm, String sReportShifr_prm, String sShifr_prm, String sIdUnion_prm,
			String sPath_prm, String sMode_prm, String[] sMasShifrs) {
		DBconn = DBconn_prm;
		// Nulls become "" so the equals comparisons below never meet null.
		sReportShifr = sReportShifr_prm == null ? "" : sReportShifr_prm;
		sShifr = sShifr_prm == null ? "" : sShifr_prm;
		sIdUnion = sIdUnion_prm;
		sPath = sPath_prm;
		sMode = sMode_prm == null ? "" : sMode_prm;

		try {
			PreparedStatement pst = DBconn.prepareStatement("Select V.VIDVIBREF From VBRS V, T_UNION U Where V.IDVBR = U.IDVBR and U.IDUNION = ?");
			pst.setString(1, sIdUnion);
			ResultSet rs = pst.executeQuery();
			// Only the first row is read, if there is one.
			if (rs.next() && rs.getString("VIDVIBREF") != null) sVidVibRef = rs.getString("VIDVIBREF");
			rs.close();
			pst.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_ViewFIO_001", "frViewOtchetShifrByFIO", e.getMessage());
		}

		// Чьи записи перечисляются
		if ("".equals(sReportShifr) && !"EXP".equals(sMode)
				&& ("145".equals(sShifr) || "311".equals(sShifr) || "29".equals(sShifr))) {
			// Список лиц кандидата: выбираются кандидаты
			if ("29".equals(sShifr)) lShifrs.add("189");
			else if ("1".equals(sVidVibRef)) lShifrs.add("137");
			else lShifrs.add("316");
		} else if (!"".equals(sShifr)) {
			// An explicit code is listed on its own. This is also the path for 145, 311 or 29 when
			// a report kind is given, which lists T_DOVERUPOL rows of that code.
			lShifrs.add(sShifr);
		} else {
			// Fallback: the campaign's codes in the fixed order 137, 148, 189, 316, 317. If none
			// match, 137 is used, so the combo always has at least one item.
			List<String> lMas = sMasShifrs == null ? new ArrayList<String>() : Arrays.asList(sMasShifrs);
			for (String s : new String[] { "137", "148", "189", "316", "317" }) {
				if (lMas.contains(s)) lShifrs.add(s);
			}
			if (lShifrs.size() == 0) lShifrs.add("137");
		}

		comboBoxShifr = new JComboBox<String>();
		for (String s : lShifrs) comboBoxShifr.addItem(kdService.GetNameFromShifr(s, ""));
		// With a single code there is nothing to choose, so the combo is disabled.
		comboBoxShifr.setEnabled(lShifrs.size() > 1);
		// The listener is attached after the items are added. Adding the first item selects it and
		// fires an action, which would call FillTable before tm exists.
		comboBoxShifr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FillTable();
			}
		});

		// The Boolean class for column 0 makes it render and edit as a checkbox, and it is the
		// only editable column.
		tm = new DefaultTableModel(new Object[][] {}, new String[] { "Выбор", "Фамилия, имя, отчество", "Дата рождения" }) {
			public Class<?> getColumnClass(int nColumn) {
				return nColumn == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int nRow, int nColumn) {
				return nColumn == 0;
			}
		};
		table = new JTable(tm);
		table.getColumnModel().getColumn(0).setMaxWidth(60);
		table.getColumnModel().getColumn(2).setMaxWidth(120);
		JScrollPane scrollPane = new JScrollPane(table);

		btnReport = new JButton("EXP".equals(sMode) ? "Экспорт" : "Сформировать");
		btnReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("EXP".equals(sMode)) {
					ExportSelect();
				} else {
					StartReports();
				}
			}
		});
		BuildFrame("Выбор лиц для формирования отчета", 700, 500, comboBoxShifr, scrollPane, btnReport);

		// Initial fill. The combo already has its first item selected.
		FillTable();
	}

	/** Заполнение таблицы лицами выбранного шифра сведений, по фамилии. */
	private void FillTable() {
		// Checks are kept only in the model, so switching codes always starts with nothing
		// checked.
		tm.setRowCount(0);
		lRowData.clear();
		if (comboBoxShifr.getSelectedIndex() < 0) return;
		String sCurShifr = lShifrs.get(comboBoxShifr.getSelectedIndex());
		String sSQL;
		// VIDV - вид выдвижения кандидата (код субъекта выдвижения)
		if ("137".equals(sCurShifr)) {
			// For 137 the row is the union's own candidate, and its ID is the IDUNION.
			sSQL = "Select U.IDUNION as ID, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, U.CODESUBJVIDV as VIDV "
					+ "From T_UNION U, PERSONA P Where U.IDPERSONA = P.IDPERSONA and U.IDUNION = ? ";
		} else if ("148".equals(sCurShifr) || "189".equals(sCurShifr) || "317".equals(sCurShifr)) {
			// Only 148, 189 and 317 reach this branch, so the table name is always T_148, T_189 or
			// T_317.
			sSQL = "Select T.ID, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, '' as VIDV "
					+ "From T_" + sCurShifr + " T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
		} else if ("316".equals(sCurShifr)) {
			sSQL = "Select T.ID, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.CODESUBJVIDV as VIDV "
					+ "From T_316 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
		} else {
			// Доверенные лица и уполномоченные представители; вид выдвижения - их кандидата
			sSQL = "Select D.ID, D.FAM, D.IMIA, D.OTCH, D.DATEROJ, "
					+ "NVL((Select MAX(U.CODESUBJVIDV) From T_UNION U Where U.IDUNION = D.IDUNION and U.IDPERSONA = D.IDPERSONA), "
					+ "(Select MAX(T.CODESUBJVIDV) From T_316 T Where T.IDUNION = D.IDUNION and T.IDPERSONA = D.IDPERSONA)) as VIDV "
					+ "From T_DOVERUPOL D Where D.IDUNION = ? and D.SHIFR = ? ";
			// A null PRFIN counts as '0'. ZayavUpolPP keeps rows whose PRFIN is not '1', and
			// ZayavUpolPPFV keeps only '1'.
			if ("ZayavUpolPP".equals(sReportShifr)) sSQL += "and NVL(D.PRFIN, '0') <> '1' ";
			if ("ZayavUpolPPFV".equals(sReportShifr)) sSQL += "and D.PRFIN = '1' ";
		}
		sSQL += "Order By FAM, IMIA, OTCH, DATEROJ";
		try {
			PreparedStatement pst = DBconn.prepareStatement(sSQL);
			pst.setString(1, sIdUnion);
			// Only the T_DOVERUPOL query has a second parameter, and it is detected by its text.
			if (sSQL.indexOf("D.SHIFR = ?") >= 0) pst.setString(2, sCurShifr);
			ResultSet rs = pst.executeQuery();
			while (rs.next()) {
				// Null name parts become empty and trim drops the trailing space. For example, FAM
				// "A", IMIA "B" and no OTCH give "A B".
				String sFio = (Nvl(rs.getString("FAM")) + " " + Nvl(rs.getString("IMIA")) + " " + Nvl(rs.getString("OTCH"))).trim();
				String sDr = rs.getDate("DATEROJ") == null ? "" : formatDate.format(rs.getDate("DATEROJ"));
				tm.addRow(new Object[] { Boolean.FALSE, sFio, sDr });
				lRowData.add(new String[] { rs.getString("ID"), sCurShifr, Nvl(rs.getString("VIDV")) });
			}
			rs.close();
			pst.close();
		} catch (SQLException e) {
			// Rows added before the failure stay in the table, still matched by lRowData.
			kdService.WriteLog("KDL_ViewFIO_002", "frViewOtchetShifrByFIO", e.getMessage());
			e.printStackTrace();
		}
	}

	/** Код отчета (REPORT_DESCR.RPTCODE) для лица шифра sCurShifr с видом выдвижения sVidv. */
	private String GetRptCode(String sCurShifr, String sVidv) {
		// bSM is true when VIDV is "СМ" or "Самовыдвижение", ignoring case and surrounding spaces.
		// An empty VIDV gives false.
		boolean bSM = "СМ".equalsIgnoreCase(sVidv.trim()) || "Самовыдвижение".equalsIgnoreCase(sVidv.trim());
		// Example for SOGL: a 316 row with VIDV "СМ" gets "33", without it "29"; a 137 row gets
		// "32" or "31".
		if ("SOGL".equals(sReportShifr)) {
			if ("137".equals(sCurShifr)) return bSM ? "32" : "31";
			if ("148".equals(sCurShifr)) return "11";
			if ("316".equals(sCurShifr)) return bSM ? "33" : "29";
			return "29";
		}
		if ("33FZ_UVED".equals(sReportShifr)) return "12";
		if ("33FZ_IM".equals(sReportShifr)) return "13";
		if ("33FZ_TRADE".equals(sReportShifr)) return "14";
		if ("DI".equals(sReportShifr)) return "4";
		if ("20".equals(sReportShifr)) return "20";
		if ("ZayavDoverPP".equals(sReportShifr)) return "16";
		if ("ZayavDoverKand".equals(sReportShifr)) return bSM ? "36" : "35";
		if ("ZayavUpolPP".equals(sReportShifr) || "ZayavUpolPPFV".equals(sReportShifr)) return "30";
		if ("ZayavUpolKand".equals(sReportShifr)) return bSM ? "38" : "37";
		if ("ZayavUpolRegO".equals(sReportShifr)) return "39";
		// These last checks use the constructor's sShifr, not the row's code. In list mode, sShifr
		// "29" lists 189 candidates, and each gets code "7". Anything unmatched yields "".
		if ("145".equals(sShifr)) return "10";
		if ("311".equals(sShifr)) return "17";
		if ("29".equals(sShifr)) return "7";
		return "";
	}

	/** Формирование отчета по отмеченным лицам (по отчету на каждый код). */
	private void StartReports() {
		// LinkedHashMap keeps codes in first-seen row order, so reports run in table order.
		Map<String, ArrayList<RptArrObj>> hmIds = new LinkedHashMap<String, ArrayList<RptArrObj>>();
		Map<String, String> hmKomiss = new LinkedHashMap<String, String>();
		for (int i = 0; i < tm.getRowCount(); i++) {
			if (!Boolean.TRUE.equals(tm.getValueAt(i, 0))) continue;
			String[] sData = lRowData.get(i);
			String sCode = GetRptCode(sData[1], sData[2]);
			if (!hmIds.containsKey(sCode)) hmIds.put(sCode, new ArrayList<RptArrObj>());
			hmIds.get(sCode).add(new RptArrObj(sData[0], sData[1]));
			// Set per code from each added row: OKR for 316 rows, ORG otherwise.
			hmKomiss.put(sCode, "316".equals(sData[1]) ? "OKR" : "ORG");
		}
		if (hmIds.size() == 0) {
			JOptionPane.showMessageDialog(this, "Отметьте лиц для формирования отчета", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// One Run per report code with all its checked records. A failure shows a message and the
		// loop goes on to the next code.
		for (Map.Entry<String, ArrayList<RptArrObj>> entry : hmIds.entrySet()) {
			ListsForImportReport lbrReports = new ListsForImportReport(DBconn, sIdUnion, entry.getKey(), entry.getValue(), true, "",
					hmKomiss.get(entry.getKey()), sPath, "Templates");
			if (!lbrReports.Run()) {
				JOptionPane.showMessageDialog(this, "Отчет не сформирован. Шифр отчета=" + entry.getKey(), "Внимание",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/** Режим "EXP": отмеченные кандидаты и каталог экспорта, затем окно закрывается. */
	private void ExportSelect() {
		// Rebuilt on every press. If the directory dialog is cancelled, arID holds the checked
		// rows, sPathReport keeps its previous value and the window stays open.
		arID = new ArrayList<RptArrObj>();
		for (int i = 0; i < tm.getRowCount(); i++) {
			if (Boolean.TRUE.equals(tm.getValueAt(i, 0))) arID.add(new RptArrObj(lRowData.get(i)[0], lRowData.get(i)[1]));
		}
		if (arID.size() == 0) {
			JOptionPane.showMessageDialog(this, "Отметьте кандидатов для экспорта", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JFileChooser fileopen = new JFileChooser();
		fileopen.setDialogTitle("Выберите каталог для экспорта");
		fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fileopen.showDialog(this, "Выбрать") == JFileChooser.APPROVE_OPTION) {
			sPathReport = fileopen.getSelectedFile().getPath();
			// Closes only after a directory is chosen, so a non-empty sPathReport with a non-empty
			// arID means the export was confirmed.
			dispose();
		}
	}

	private static String Nvl(String s) {
		return s == null ? "" : s;
	}
}
