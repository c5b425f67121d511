/*
 * Builds one HTML document for a report code. Run looks up the code's RptDef, reads the template
 * named in REPORT_DESCR, loads election and list settings, selects the records, works out the
 * printed columns and fills the template. Data flows from GetRows (rows as maps keyed by
 * upper-case column names) to GetCols (an ordered RptCol list). Both feed BuildTable for list and
 * machine-readable forms, and BuildRecord for the repeated per-record block, which calls
 * BuildDISections or BuildImages. State shared across these calls includes the election ID, names
 * and DOCPARAMNASTR values set by ReadUnion, plus the image folder and counter used by
 * BuildImages, so ReadUnion must run before any query that reads sIdVib.
 */
package reports;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kdFuncLbr.kdService;
import kdsys.RptArrObj;

/**
 * Формирование выходного документа (списка, заявления, справки, машиночитаемой формы) по коду отчета
 * REPORT_DESCR.RPTCODE. Состав, порядок, заголовки и регистр граф берутся из настроек печати кампании
 * (INFOBJECT_TXT), наименования списков - из DOCPARAMNASTR, оформление - из HTML-шаблона
 * sPathApp/sTemplatesCatalog/REPORT_DESCR.FILENAME.
 *
 * Шаблон - HTML с подстановками: {TITLE}, {KOMISS}, {NAMEVIB}, {IZBIROBJ}, {DATE}, {TABLE}, {FOOTNOTE};
 * блок между <!--ROW--> и <!--/ROW--> повторяется для каждой записи с подстановками {NUM}, {FIO}, {FIELDS},
 * {ROLE}, {VIDV}, {CANDFIO}, {SECTIONS}, {IMAGES}.
 */
public class ListsForImportReport {

	// Вид документа
	private static final int DOC_LIST = 0;		// список с таблицей
	private static final int DOC_MACHINE = 1;	// машиночитаемая форма
	private static final int DOC_PERSON = 2;	// документ на каждое лицо (заявление, уведомление)
	private static final int DOC_DI = 3;		// справка с разделами сведений о доходах и имуществе
	private static final int DOC_IMAGES = 4;	// присоединенные образы документов

	// Набор граф в INFOBJECT_TXT
	private static final String SET_PRINT = "";
	/**
	 * Each set name is appended to INFOBJECT_TXT column names in GetCols, so ZAYAV reads
	 * PRPRINTZAYAV, NAMEPRINTZAYAV and NUMPRINTZAYAV. SET_PRINT appends nothing, so the print set
	 * uses PRPRINT, NAMEPRINT and NUMPRINT, and its visibility flag is PRNOVISIBLE_SP.
	 */
	private static final String SET_ZAYAV = "ZAYAV";
	private static final String SET_MACHINE = "MACHINE";
	/**
	 * The full set ignores print flags and visibility; it takes headings from NAMFIL and order
	 * from NUMFIL for every configured field.
	 */
	private static final String SET_FULL = "FULL";

	/**
	 * Shifrs whose records are the candidates themselves. GetRows uses it to tell whether arIds
	 * already hold candidate IDs, and BuildRecord uses it to choose the nomination wording.
	 */
	private static final List<String> CAND_SHIFRS = Arrays.asList("137", "148", "189", "316", "317");

	/** Описание кода отчета. */
	private static class RptDef {
		/**
		 * One of the DOC_* kinds. DOC_LIST and DOC_MACHINE fill {TABLE}; the other kinds leave it
		 * empty and rely on the per-record block.
		 */
		int nDoc;
		/**
		 * One of the SET_* values, passed to GetCols to pick the INFOBJECT_TXT columns.
		 */
		String sSet;
		String sShifr;			// шифр сведений (настройки и таблица) по умолчанию
		String[] sLabelShifrs;	// шифры из arIds, которые заменяют шифр по умолчанию
		String sTitle;
		/**
		 * BuildRecord turns IO into a sentence about nomination by the association and SM into a
		 * self-nomination sentence; an empty value gives no sentence.
		 */
		String sVidv;			// "IO", "SM" или ""

		RptDef(int nDoc, String sSet, String sShifr, String[] sLabelShifrs, String sTitle, String sVidv) {
			this.nDoc = nDoc;
			this.sSet = sSet;
			this.sShifr = sShifr;
			this.sLabelShifrs = sLabelShifrs;
			this.sTitle = sTitle;
			this.sVidv = sVidv;
		}
	}

	/**
	 * Label list for codes whose records may come from any candidate table; it holds the same
	 * values as CAND_SHIFRS.
	 */
	private static final String[] CAND = { "137", "148", "189", "316", "317" };
	/**
	 * With an empty label list the default shifr is always kept, whatever shifr arIds carry.
	 */
	private static final String[] NONE = {};
	private static final String MACH = " (в машиночитаемом виде)";

	/**
	 * Maps a report code (RPTCODE) to its definition and is filled once by the static block. Run
	 * rejects any code without an entry; for example "21" returns false before any query runs.
	 */
	private static final Map<String, RptDef> hmRpt = new HashMap<String, RptDef>();
	static {
		hmRpt.put("1", new RptDef(DOC_LIST, SET_PRINT, "148", NONE, "Список кандидатов", ""));
		hmRpt.put("2", new RptDef(DOC_LIST, SET_PRINT, "305", NONE, "Список лиц, осуществлявших сбор подписей", ""));
		hmRpt.put("3", new RptDef(DOC_LIST, SET_PRINT, "16", NONE, "Региональные группы кандидатов", ""));
		hmRpt.put("4", new RptDef(DOC_DI, SET_ZAYAV, "137", CAND, "Сведения о размере и об источниках доходов, имуществе, принадлежащем кандидату на праве собственности, о вкладах в банках, ценных бумагах", ""));
		hmRpt.put("5", new RptDef(DOC_LIST, SET_PRINT, "17", NONE, "Список уполномоченных представителей избирательного объединения", ""));
		hmRpt.put("6", new RptDef(DOC_LIST, SET_PRINT, "203", NONE, "Список уполномоченных представителей региональных отделений избирательного объединения", ""));
		hmRpt.put("7", new RptDef(DOC_LIST, SET_PRINT, "29", NONE, "Список доверенных лиц кандидатов по одномандатным избирательным округам", ""));
		hmRpt.put("8", new RptDef(DOC_LIST, SET_PRINT, "144", NONE, "Список доверенных лиц избирательного объединения", ""));
		hmRpt.put("9", new RptDef(DOC_LIST, SET_PRINT, "189", NONE, "Список кандидатов", ""));
		hmRpt.put("10", new RptDef(DOC_LIST, SET_PRINT, "145", NONE, "Список доверенных лиц кандидата", ""));
		hmRpt.put("11", new RptDef(DOC_PERSON, SET_ZAYAV, "148", NONE, "Заявление о согласии баллотироваться", "IO"));
		hmRpt.put("12", new RptDef(DOC_PERSON, SET_ZAYAV, "137", CAND, "Уведомление об отсутствии счетов (вкладов), наличных денежных средств и ценностей в иностранных банках, расположенных за пределами территории Российской Федерации", ""));
		hmRpt.put("13", new RptDef(DOC_DI, SET_ZAYAV, "137", CAND, "Справка об имуществе и обязательствах имущественного характера за пределами территории Российской Федерации", ""));
		hmRpt.put("14", new RptDef(DOC_DI, SET_ZAYAV, "137", CAND, "Справка о расходах по сделкам", ""));
		hmRpt.put("15", new RptDef(DOC_LIST, SET_PRINT, "148", NONE, "Список членов политической партии, включенных в список кандидатов в депутаты", ""));
		hmRpt.put("16", new RptDef(DOC_PERSON, SET_ZAYAV, "144", NONE, "Заявление о согласии быть доверенным лицом", ""));
		hmRpt.put("17", new RptDef(DOC_LIST, SET_PRINT, "311", NONE, "Список уполномоченных представителей кандидата по финансовым вопросам", ""));
		hmRpt.put("18", new RptDef(DOC_IMAGES, SET_PRINT, "148", NONE, "Электронные образы документов кандидатов пропорционального списка", ""));
		hmRpt.put("19", new RptDef(DOC_IMAGES, SET_PRINT, "189", NONE, "Электронные образы документов кандидатов мажоритарного списка", ""));
		hmRpt.put("20", new RptDef(DOC_IMAGES, SET_PRINT, "137", CAND, "Электронные образы документов кандидата", ""));
		// For code 29 the records may be labelled 189 or 316, and the label then selects T_189 or
		// T_316 for both the rows and the column settings.
		hmRpt.put("29", new RptDef(DOC_PERSON, SET_ZAYAV, "189", new String[] { "189", "316" }, "Заявление о согласии баллотироваться", "IO"));
		// Here the label 29 switches both the T_DOVERUPOL SHIFR filter and the column settings
		// from 17 to 29.
		hmRpt.put("30", new RptDef(DOC_PERSON, SET_ZAYAV, "17", new String[] { "17", "29" }, "Заявление о согласии", ""));
		hmRpt.put("31", new RptDef(DOC_PERSON, SET_ZAYAV, "137", NONE, "Заявление о согласии баллотироваться", "IO"));
		hmRpt.put("32", new RptDef(DOC_PERSON, SET_ZAYAV, "137", NONE, "Заявление о согласии баллотироваться", "SM"));
		hmRpt.put("33", new RptDef(DOC_PERSON, SET_ZAYAV, "316", NONE, "Заявление о согласии баллотироваться", "SM"));
		hmRpt.put("34", new RptDef(DOC_LIST, SET_PRINT, "376", NONE, "Список кандидатур для наделения полномочиями сенатора Российской Федерации", ""));
		hmRpt.put("35", new RptDef(DOC_PERSON, SET_ZAYAV, "145", NONE, "Заявление о согласии быть доверенным лицом кандидата", "IO"));
		hmRpt.put("36", new RptDef(DOC_PERSON, SET_ZAYAV, "145", NONE, "Заявление о согласии быть доверенным лицом кандидата", "SM"));
		hmRpt.put("37", new RptDef(DOC_PERSON, SET_ZAYAV, "311", NONE, "Заявление о согласии быть уполномоченным представителем кандидата", "IO"));
		hmRpt.put("38", new RptDef(DOC_PERSON, SET_ZAYAV, "311", NONE, "Заявление о согласии быть уполномоченным представителем кандидата", "SM"));
		hmRpt.put("39", new RptDef(DOC_PERSON, SET_ZAYAV, "203", NONE, "Заявление о согласии быть уполномоченным представителем регионального отделения", ""));
		hmRpt.put("40", new RptDef(DOC_LIST, SET_FULL, "148", NONE, "Пропорциональный список (полные данные)", ""));
		hmRpt.put("41", new RptDef(DOC_LIST, SET_FULL, "189", NONE, "Мажоритарный список (полные данные)", ""));
		hmRpt.put("1001", new RptDef(DOC_MACHINE, SET_MACHINE, "148", NONE, "Список кандидатов по пропорциональной системе" + MACH, ""));
		hmRpt.put("1002", new RptDef(DOC_MACHINE, SET_MACHINE, "316", NONE, "Сведения о кандидатах по одномандатным избирательным округам" + MACH, ""));
		hmRpt.put("1003", new RptDef(DOC_MACHINE, SET_MACHINE, "189", NONE, "Список кандидатов по мажоритарной системе" + MACH, ""));
		hmRpt.put("1004", new RptDef(DOC_MACHINE, SET_MACHINE, "144", NONE, "Список доверенных лиц избирательного объединения" + MACH, ""));
		hmRpt.put("1005", new RptDef(DOC_MACHINE, SET_MACHINE, "17", NONE, "Список уполномоченных представителей избирательного объединения" + MACH, ""));
		hmRpt.put("1006", new RptDef(DOC_MACHINE, SET_MACHINE, "203", NONE, "Список уполномоченных представителей региональных отделений" + MACH, ""));
		hmRpt.put("1007", new RptDef(DOC_MACHINE, SET_MACHINE, "305", NONE, "Список лиц, осуществлявших сбор подписей" + MACH, ""));
		hmRpt.put("1008", new RptDef(DOC_MACHINE, SET_MACHINE, "16", NONE, "Региональные группы" + MACH, ""));
		hmRpt.put("1009", new RptDef(DOC_MACHINE, SET_MACHINE, "311", NONE, "Список уполномоченных представителей кандидата по финансовым вопросам" + MACH, ""));
		hmRpt.put("1010", new RptDef(DOC_MACHINE, SET_MACHINE, "29", NONE, "Список доверенных лиц кандидатов" + MACH, ""));
		hmRpt.put("1011", new RptDef(DOC_MACHINE, SET_MACHINE, "145", NONE, "Список доверенных лиц кандидата" + MACH, ""));
		hmRpt.put("1012", new RptDef(DOC_MACHINE, SET_MACHINE, "137", NONE, "Сведения о кандидате" + MACH, ""));
		hmRpt.put("1013", new RptDef(DOC_MACHINE, SET_MACHINE, "245", NONE, "Сведения об избирательном объединении" + MACH, ""));
	}

	/** Графа отчета: поле строки, заголовок, признак прописных букв. */
	private static class RptCol {
		/**
		 * Upper-case column label, looked up in the row maps built by ReadRow.
		 */
		String sField;
		String sHead;
		/**
		 * Set only for non-full sets, from PRUPPERCASE<set>; GetValue then upper-cases the
		 * formatted value.
		 */
		boolean bUpper;
		/**
		 * Sort key taken from NUMPRINT<set>, NUMFIL or the fallback position. It is
		 * Float.MAX_VALUE when unparsable, so such columns go last.
		 */
		float fOrder;
	}

	private Connection DBconn;
	private String sIdUnion;
	private String sReportShifr;
	/**
	 * Null means all records of the union. An empty list makes InList emit a condition that is
	 * never true, so no rows are returned. Only the shifr of the first element decides how the IDs
	 * are read.
	 */
	private ArrayList<RptArrObj> arIds;
	/**
	 * Controls only whether the file is opened; the document is written in both cases.
	 */
	private boolean bOnlyScreen;
	private String sPathOut;
	private String sVidKomiss;
	private String sPathApp;
	private String sTemplatesCatalog;

	private kdService kdService = new kdService();
	/**
	 * Shared by {DATE} and by every Date value printed through Format.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	// Данные объединения и выборов
	private String sIdVib = "";
	/**
	 * Election kind; "1" makes GetRows read the candidate IDs of trusted persons from T_UNION.
	 */
	private String sVidVibRef = "";
	private String sNameVib = "";
	private String sNameIzbirObj = "";
	/**
	 * Columns of the first DOCPARAMNASTR row for the election, keyed by upper-case label. It stays
	 * empty if there is no such row, and GetDocParam then gives "" for every name.
	 */
	private Map<String, Object> hmDocParam = new HashMap<String, Object>();
	// Каталог образов документов (коды 18, 19, 20)
	private File fImagesDir;
	/**
	 * Counts images across all records of a run. Files are named 1, 2, 3 ... so files of different
	 * persons never share a name in the folder. Run does not reset it.
	 */
	private int nImages = 0;

	/**
	 * @param DBconn_prm - соединение с БД (основной или тестовой)
	 * @param sIdUnion_prm - IDUNION
	 * @param sReportShifr_prm - код отчета (REPORT_DESCR.RPTCODE)
	 * @param arIds_prm - ID записей для отчета или null - все записи объединения
	 * @param bOnlyScreen_prm - открыть документ после формирования
	 * @param sPathOut_prm - каталог документа ("" - каталог out приложения)
	 * @param sVidKomiss_prm - "ORG" (организующая комиссия) или "OKR" (окружная)
	 * @param sPathApp_prm - каталог приложения
	 * @param sTemplatesCatalog_prm - каталог шаблонов в каталоге приложения
	 */
	public ListsForImportReport(Connection DBconn_prm, String sIdUnion_prm, String sReportShifr_prm,
			ArrayList<RptArrObj> arIds_prm, boolean bOnlyScreen_prm, String sPathOut_prm, String sVidKomiss_prm,
			String sPathApp_prm, String sTemplatesCatalog_prm) {
		// Only stores the arguments; no query runs until Run.
		DBconn = DBconn_prm;
		sIdUnion = sIdUnion_prm;
		sReportShifr = sReportShifr_prm;
		arIds = arIds_prm;
		bOnlyScreen = bOnlyScreen_prm;
		sPathOut = sPathOut_prm;
		sVidKomiss = sVidKomiss_prm;
		sPathApp = sPathApp_prm;
		sTemplatesCatalog = sTemplatesCatalog_prm;
	}

	/**
	 * Формирует документ, записывает его в каталог sPathOut и при bOnlyScreen открывает.
	 * @return false - неизвестный код отчета, нет шаблона или ошибка
	 */
	public boolean Run() {
		RptDef def = hmRpt.get(sReportShifr);
		if (def == null) {
			kdService.WriteLog("KDL_Rpt_001", "ListsForImportReport", "Неизвестный код отчета: " + sReportShifr);
			return false;
		}
		try {
			// Шаблон
			String sFileName = "";
			// A missing row or a null FILENAME leaves the name empty. That fails the check below,
			// as does a path that is not a regular file.
			PreparedStatement pst = DBconn.prepareStatement("Select FILENAME From REPORT_DESCR Where RPTCODE = ?");
			pst.setString(1, sReportShifr);
			ResultSet rs = pst.executeQuery();
			if (rs.next() && rs.getString("FILENAME") != null) sFileName = rs.getString("FILENAME");
			rs.close();
			pst.close();
			File fTemplate = new File(sPathApp + File.separator + sTemplatesCatalog + File.separator + sFileName);
			if ("".equals(sFileName) || !fTemplate.isFile()) {
				kdService.WriteLog("KDL_Rpt_002", "ListsForImportReport", "Нет шаблона отчета " + sReportShifr + ": " + fTemplate.getPath());
				return false;
			}
			// The whole template is read as UTF-8 text, and the output is written in the same
			// encoding.
			String sTemplate = new String(Files.readAllBytes(fTemplate.toPath()), StandardCharsets.UTF_8);

			// Must come before GetRows, GetCols and GetTitle, because they read sIdVib, sVidVibRef
			// and hmDocParam set here.
			ReadUnion();

			// Шифр сведений: для документов на лицо - по шифру переданных записей
			String sShifr = def.sShifr;
			// Only the first arIds entry's shifr counts, and only if the code lists it. Example:
			// code 30 with records labelled "29" uses T_DOVERUPOL rows with SHIFR 29 and the
			// settings of 29 instead of 17, while code 11 with any label keeps 148.
			String sLabel = GetLabelShifr();
			if (Arrays.asList(def.sLabelShifrs).contains(sLabel)) sShifr = sLabel;

			// Каталог и имя документа
			String sOut = sPathOut;
			// A null or empty sPathOut falls back to <sPathApp>/out. mkdirs creates missing
			// folders and does nothing if they already exist.
			if (sOut == null || "".equals(sOut)) sOut = sPathApp + File.separator + "out";
			File fOut = new File(sOut);
			fOut.mkdirs();
			// A timestamp to the millisecond keeps names distinct between runs, e.g.
			// Report_4_<yyyyMMdd_HHmmss_SSS>.html, with images in a sibling folder of the same
			// base name plus "_files".
			String sBaseName = "Report_" + sReportShifr + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
			File fDoc = new File(fOut, sBaseName + ".html");
			// Assigned before any BuildRecord call because BuildImages writes into it. The folder
			// itself is created only when an image is saved.
			fImagesDir = new File(fOut, sBaseName + "_files");

			List<Map<String, Object>> lRows = GetRows(def, sShifr);
			// The columns depend on the rows only when the campaign has no settings for the shifr.
			List<RptCol> lCols = GetCols(def.sSet, sShifr, lRows);

			String sTitle = GetTitle(def);
			String sDoc = sTemplate;
			// Header placeholders are replaced across the whole template before the row block is
			// cut out. The same placeholders inside <!--ROW--> therefore receive the document
			// values, not per-record ones.
			sDoc = sDoc.replace("{TITLE}", Esc(sTitle));
			if ("OKR".equalsIgnoreCase(sVidKomiss)) {
				sDoc = sDoc.replace("{KOMISS}", "В окружную избирательную комиссию");
			} else {
				sDoc = sDoc.replace("{KOMISS}", "В избирательную комиссию, организующую выборы");
			}
			sDoc = sDoc.replace("{NAMEVIB}", Esc(sNameVib));
			sDoc = sDoc.replace("{IZBIROBJ}", Esc(sNameIzbirObj));
			sDoc = sDoc.replace("{DATE}", formatDate.format(new Date()));
			// The footnote appears only for certificates 4, 13 and 14, and only when
			// PRSETDIFOOTNOTE is "1"; otherwise the placeholder is removed.
			if (("4".equals(sReportShifr) || "13".equals(sReportShifr) || "14".equals(sReportShifr))
					&& "1".equals(GetDocParam("PRSETDIFOOTNOTE"))) {
				sDoc = sDoc.replace("{FOOTNOTE}", "<sup>*</sup> Сведения указываются по состоянию на первое число месяца, "
						+ "в котором осуществлено официальное опубликование (публикация) решения о назначении выборов.");
			} else {
				sDoc = sDoc.replace("{FOOTNOTE}", "");
			}
			// List and machine-readable kinds render the table here. Person, DI and image
			// documents get {TABLE} removed.
			if (def.nDoc == DOC_LIST || def.nDoc == DOC_MACHINE) {
				sDoc = sDoc.replace("{TABLE}", BuildTable(def, lCols, lRows));
			} else {
				sDoc = sDoc.replace("{TABLE}", "");
			}

			// Блок записи
			int nStart = sDoc.indexOf("<!--ROW-->");
			int nEnd = sDoc.indexOf("<!--/ROW-->");
			if (nStart >= 0 && nEnd > nStart) {
				String sBlock = sDoc.substring(nStart + "<!--ROW-->".length(), nEnd);
				StringBuilder sbRows = new StringBuilder();
				int nNum = 0;
				// Records keep the GetRows order, and {NUM} counts from 1 across all of them.
				for (Map<String, Object> row : lRows) {
					nNum++;
					sbRows.append(BuildRecord(def, sShifr, sBlock, lCols, row, nNum));
				}
				// The markers themselves are dropped and the block repeats once per row; with no
				// rows it disappears.
				sDoc = sDoc.substring(0, nStart) + sbRows.toString() + sDoc.substring(nEnd + "<!--/ROW-->".length());
			}

			Files.write(fDoc.toPath(), sDoc.getBytes(StandardCharsets.UTF_8));

			// Opening is skipped without notice where the desktop API or its OPEN action is
			// unavailable. An open failure is logged, but the run still returns true because the
			// file was written.
			if (bOnlyScreen && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				try {
					Desktop.getDesktop().open(fDoc);
				} catch (IOException e) {
					kdService.WriteLog("KDL_Rpt_003", "ListsForImportReport", e.getMessage());
				}
			}
			return true;
		} catch (Exception e) {
			kdService.WriteLog("KDL_Rpt_004", "ListsForImportReport", e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/** Выборы и объединение, настройки списков. */
	private void ReadUnion() throws SQLException {
		// If IDUNION is not found, sIdVib and the names stay empty strings, and the later queries
		// run with those values.
		PreparedStatement pst = DBconn.prepareStatement("Select U.IDVBR, U.NAMEIZBIROBJ, V.VIDVIBREF, V.NAMEVIB "
				+ "From T_UNION U, VBRS V Where V.IDVBR = U.IDVBR and U.IDUNION = ?");
		pst.setString(1, sIdUnion);
		ResultSet rs = pst.executeQuery();
		if (rs.next()) {
			sIdVib = Nvl(rs.getString("IDVBR"));
			sNameIzbirObj = Nvl(rs.getString("NAMEIZBIROBJ"));
			sVidVibRef = Nvl(rs.getString("VIDVIBREF"));
			sNameVib = Nvl(rs.getString("NAMEVIB"));
		}
		rs.close();
		pst.close();

		// Select * makes every list-setting column available to GetDocParam by name; only the
		// first row is read.
		pst = DBconn.prepareStatement("Select * From DOCPARAMNASTR Where IDVBR = ?");
		pst.setString(1, sIdVib);
		rs = pst.executeQuery();
		if (rs.next()) hmDocParam = ReadRow(rs);
		rs.close();
		pst.close();
	}

	/**
	 * A missing parameter or SQL NULL gives "". Values are trimmed, so " 1" compares equal to "1".
	 */
	private String GetDocParam(String sName) {
		Object o = hmDocParam.get(sName);
		return o == null ? "" : o.toString().trim();
	}

	/**
	 * Returns "" for a null or empty list or a null shifr. Callers compare the result with
	 * non-empty shifr codes, so "" matches none of them.
	 */
	private String GetLabelShifr() {
		if (arIds != null && arIds.size() > 0 && arIds.get(0).sShifr != null) return arIds.get(0).sShifr;
		return "";
	}

	/** Заголовок документа: наименования из DOCPARAMNASTR, иначе по коду отчета. */
	private String GetTitle(RptDef def) {
		// Example for code 1: NAMESPISRG "Единый список" and FORMIRSPISPROP "X" give "Единый
		// список кандидатов X"; with both empty the RptDef title stays. For the other codes
		// listed, a non-empty parameter replaces the title outright.
		String sTitle = def.sTitle;
		if ("1".equals(sReportShifr)) {
			String sName = GetDocParam("NAMESPISRG");
			if (!"".equals(sName)) sTitle = sName + " кандидатов";
			if (!"".equals(GetDocParam("FORMIRSPISPROP"))) sTitle = sTitle + " " + GetDocParam("FORMIRSPISPROP");
		} else if ("9".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("FORMIRSPISMAJ"))) sTitle = sTitle + " " + GetDocParam("FORMIRSPISMAJ");
		} else if ("3".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("NAMETERRG"))) sTitle = GetDocParam("NAMETERRG");
		} else if ("1001".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("TITLEPR_OUT"))) sTitle = GetDocParam("TITLEPR_OUT");
		} else if ("1003".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("TITLEMJ_OUT"))) sTitle = GetDocParam("TITLEMJ_OUT");
		} else if ("1008".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("TITLERG_OUT"))) sTitle = GetDocParam("TITLERG_OUT");
		} else if ("4".equals(sReportShifr)) {
			if (!"".equals(GetDocParam("TITLEDI_OUT"))) sTitle = GetDocParam("TITLEDI_OUT");
		}
		return sTitle;
	}

	/**
	 * Записи отчета: строки таблицы сведений шифра sShifr (с данными PERSONA для кандидатов),
	 * ограниченные arIds, если шифр записей совпадает.
	 */
	private List<Map<String, Object>> GetRows(RptDef def, String sShifr) throws SQLException {
		// Parameters are collected in placeholder order as the SQL text grows, and IDUNION is
		// always first.
		String sLabel = GetLabelShifr();
		List<String> lParams = new ArrayList<String>();
		lParams.add(sIdUnion);
		String sSQL;
		String sOrder;
		String sIdCol = null;	// столбец, который ограничивают ID из arIds

		if ("137".equals(sShifr)) {
			// The candidate is the union row itself, joined with PERSONA. arIds restrict it only
			// when they are labelled 137, that is, when they hold union IDs.
			sSQL = "Select U.*, P.* From T_UNION U, PERSONA P Where U.IDPERSONA = P.IDPERSONA and U.IDUNION = ? ";
			sOrder = "U.IDUNION";
			if ("137".equals(sLabel)) sIdCol = "U.IDUNION";
		} else if ("245".equals(sShifr)) {
			// Union details only; arIds never restrict this branch.
			sSQL = "Select U.* From T_UNION U Where U.IDUNION = ? ";
			sOrder = "U.IDUNION";
		} else if ("148".equals(sShifr)) {
			// Each candidate row gets its regional group name and a comma-joined list of the
			// group's territories in NUMPP order. MAX keeps one name if several REGGR rows match
			// the number.
			sSQL = "Select T.*, P.*, "
					+ "(Select MAX(R.NAMEREGGR) From REGGR R Where R.IDUNION = T.IDUNION and R.NUMREGR = T.NUMRG) as NAMEREGGR_RG, "
					+ "(Select GROUP_CONCAT(G.NAMETERR ORDER BY G.NUMPP SEPARATOR ', ') From REGGR R, REGGRTERR G "
					+ "Where G.IDRG = R.IDRG and R.IDUNION = T.IDUNION and R.NUMREGR = T.NUMRG) as NAMETERR_RG "
					+ "From T_148 T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
			// Code 15 keeps only rows with PRPP '1'.
			if ("15".equals(sReportShifr)) sSQL += "and T.PRPP = '1' ";
			// Ordering by group number keeps each group contiguous. BuildTable needs that to print
			// one heading per group.
			sOrder = "T.NUMRG, T.NUMCANDRG, T.ID";
			if ("148".equals(sLabel)) sIdCol = "T.ID";
		} else if ("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
			// The table name is built from the shifr, which this branch limits to 189, 316 or 317.
			sSQL = "Select T.*, P.* From T_" + sShifr + " T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
			// District order lets code 9 print one heading per district.
			sOrder = "T.NUMOKR, T.NUMPP, T.ID";
			if (sShifr.equals(sLabel)) sIdCol = "T.ID";
		} else if ("305".equals(sShifr)) {
			sSQL = "Select T.* From T_305 T Where T.IDUNION = ? ";
			sOrder = "T.NUMPP, T.ID";
			if ("305".equals(sLabel)) sIdCol = "T.ID";
		} else if ("16".equals(sShifr)) {
			sSQL = "Select R.*, (Select GROUP_CONCAT(G.NAMETERR ORDER BY G.NUMPP SEPARATOR ', ') From REGGRTERR G "
					+ "Where G.IDRG = R.IDRG) as NAMETERR From REGGR R Where R.IDUNION = ? ";
			sOrder = "R.NUMREGR, R.IDRG";
			if ("16".equals(sLabel)) sIdCol = "R.IDRG";
		} else {
			// Доверенные лица, уполномоченные представители, кандидатуры в сенаторы
			sSQL = "Select D.*, (Select P.FAM || ' ' || P.IMIA || NVL2(P.OTCH, ' ' || P.OTCH, '') From PERSONA P "
					+ "Where P.IDPERSONA = D.IDPERSONA) as CANDFIO From T_DOVERUPOL D Where D.IDUNION = ? and D.SHIFR = ? ";
			lParams.add(sShifr);
			sOrder = "D.NUMPP, D.ID";
			// Lists of a candidate's trusted persons or representatives (145, 311, 29) are grouped
			// by candidate. In these lists, arIds hold candidate IDs rather than row IDs.
			boolean bByCand = (def.nDoc == DOC_LIST || def.nDoc == DOC_MACHINE)
					&& ("145".equals(sShifr) || "311".equals(sShifr) || "29".equals(sShifr));
			if (bByCand) {
				// Лица кандидата: arIds - ID кандидатов (T_316, T_189 или T_UNION при VIDVIBREF=1)
				sOrder = "CANDFIO, D.NUMPP, D.ID";
				if (arIds != null) {
					String sCand = sLabel;
					// Labels that are not candidate shifrs are mapped to a candidate table:
					// T_UNION when VIDVIBREF is "1", T_189 for 29, otherwise T_316. Example: code
					// 10 with arIds labelled "145" and VIDVIBREF "2" filters by IDs in T_316.
					if (!CAND_SHIFRS.contains(sCand)) {
						if ("1".equals(sVidVibRef)) sCand = "137";
						else if ("29".equals(sShifr)) sCand = "189";
						else sCand = "316";
					}
					// This IDUNION binds the subquery's placeholder, which stands before the IN
					// list. It must therefore be added before InList appends the IDs.
					lParams.add(sIdUnion);
					if ("137".equals(sCand)) {
						sSQL += "and D.IDPERSONA in (Select X.IDPERSONA From T_UNION X Where X.IDUNION = ? and X.IDUNION " + InList(lParams) + ") ";
					} else {
						sSQL += "and D.IDPERSONA in (Select X.IDPERSONA From T_" + sCand + " X Where X.IDUNION = ? and X.ID " + InList(lParams) + ") ";
					}
				}
			} else if (sShifr.equals(sLabel)) {
				sIdCol = "D.ID";
			}
		}
		// Null arIds means no restriction. InList appends the IDs to lParams after all earlier
		// parameters, matching the placeholder order.
		if (sIdCol != null && arIds != null) {
			sSQL += "and " + sIdCol + " " + InList(lParams) + " ";
		}
		sSQL += "Order By " + sOrder;

		List<Map<String, Object>> lRows = new ArrayList<Map<String, Object>>();
		PreparedStatement pst = DBconn.prepareStatement(sSQL);
		// Every value is bound as a string.
		for (int i = 0; i < lParams.size(); i++) pst.setString(i + 1, lParams.get(i));
		ResultSet rs = pst.executeQuery();
		while (rs.next()) lRows.add(ReadRow(rs));
		rs.close();
		pst.close();
		return lRows;
	}

	/** "in (?, ...)" по ID из arIds; их значения добавляются в lParams. */
	private String InList(List<String> lParams) {
		// Requires non-null arIds. An empty list yields "<column> is null and 1 = 0", which is
		// never true, so the query returns no rows instead of producing an empty "in ()". Three
		// IDs give "in (?, ?, ?)" and add three values.
		if (arIds.size() == 0) return "is null and 1 = 0";
		StringBuilder sb = new StringBuilder("in (");
		for (int i = 0; i < arIds.size(); i++) {
			if (i > 0) sb.append(", ");
			sb.append("?");
			lParams.add(arIds.get(i).sId);
		}
		sb.append(")");
		return sb.toString();
	}

	/** Строка результата: имя столбца -> значение (первый столбец с таким именем). */
	private static Map<String, Object> ReadRow(ResultSet rs) throws SQLException {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			// Labels are upper-cased so lookups such as "FAM" work whatever case the driver
			// reports. With "T.*, P.*" a column present in both keeps T's value, e.g. IDPERSONA.
			// LinkedHashMap keeps query order, which the GetCols fallback relies on.
			String sName = md.getColumnLabel(i).toUpperCase();
			if (!row.containsKey(sName)) row.put(sName, rs.getObject(i));
		}
		return row;
	}

	/**
	 * Графы отчета из INFOBJECT_TXT (набор sSet). Если настроек шифра в кампании нет - все столбцы данных.
	 */
	private List<RptCol> GetCols(String sSet, String sShifr, List<Map<String, Object>> lRows) throws SQLException {
		List<RptCol> lCols = new ArrayList<RptCol>();
		// Set as soon as any setting row exists, even if every row is then skipped. The
		// all-columns fallback therefore runs only when the campaign has no rows at all for the
		// shifr with PRSDI '1'.
		boolean bAny = false;
		PreparedStatement pst = DBconn.prepareStatement("Select * From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ? and PRSDI = '1'");
		pst.setString(1, sIdVib);
		pst.setString(2, sShifr);
		ResultSet rs = pst.executeQuery();
		while (rs.next()) {
			bAny = true;
			String sField = Nvl(rs.getString("NAMEFIELDDB")).trim();
			RptCol col = new RptCol();
			if (SET_FULL.equals(sSet)) {
				col.sHead = Nvl(rs.getString("NAMFIL"));
				col.fOrder = ParseOrder(rs.getString("NUMFIL"));
			} else {
				// The machine set may name a different source field; a blank NAMEFIELDDB_MACHINE
				// keeps NAMEFIELDDB.
				if (SET_MACHINE.equals(sSet) && !"".equals(Nvl(rs.getString("NAMEFIELDDB_MACHINE")).trim())) {
					sField = rs.getString("NAMEFIELDDB_MACHINE").trim();
				}
				// The print set's visibility flag is PRNOVISIBLE_SP, while other sets use their
				// own name, e.g. PRNOVISIBLE_ZAYAV. A field is kept only if PRPRINT<set> is "1"
				// and the flag is not "1".
				String sVis = SET_PRINT.equals(sSet) ? "SP" : sSet;
				if (!"1".equals(rs.getString("PRPRINT" + sSet)) || "1".equals(rs.getString("PRNOVISIBLE_" + sVis))) continue;
				col.sHead = Nvl(rs.getString("NAMEPRINT" + sSet)).trim();
				// A blank print heading falls back to NAMFIL.
				if ("".equals(col.sHead)) col.sHead = Nvl(rs.getString("NAMFIL"));
				col.bUpper = "1".equals(rs.getString("PRUPPERCASE" + sSet));
				col.fOrder = ParseOrder(rs.getString("NUMPRINT" + sSet));
			}
			// Settings without a database field name are dropped after their heading is read.
			if ("".equals(sField)) continue;
			col.sField = sField.toUpperCase();
			lCols.add(col);
		}
		rs.close();
		pst.close();

		if (!bAny && lRows.size() > 0) {
			// Key and service columns that the fallback never shows.
			List<String> lTech = Arrays.asList("ID", "IDUNION", "IDPERSONA", "IDPERSONARO", "IDDI", "IDRG", "IDVBR",
					"IDDOVERUPOL", "CATALOGATTACH1", "CATALOGATTACH2", "CATALOGATTACH3", "CATALOGATTACH2DL",
					"DATE_ADD", "DATE_EDIT", "USER_ADD", "USER_EDIT", "NUMPP", "SHIFR", "SHIFRREALTY", "CANDFIO",
					"NAMEREGGR_RG", "NAMETERR_RG");
			// The fallback takes columns from the first row in query order, headed by their raw
			// names. fOrder is the position, so the sort keeps that order.
			for (String sName : lRows.get(0).keySet()) {
				if (lTech.contains(sName)) continue;
				RptCol col = new RptCol();
				col.sField = sName;
				col.sHead = sName;
				col.fOrder = lCols.size();
				lCols.add(col);
			}
		}
		// Collections.sort is stable, so columns with equal order numbers keep the order in which
		// the settings query returned them.
		Collections.sort(lCols, new Comparator<RptCol>() {
			public int compare(RptCol a, RptCol b) {
				return Float.compare(a.fOrder, b.fOrder);
			}
		});
		return lCols;
	}

	/**
	 * Example: "2" gives 2.0 and " 2.5 " gives 2.5, while null or "a" give Float.MAX_VALUE, which
	 * places the column last.
	 */
	private static float ParseOrder(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return Float.MAX_VALUE;
		}
	}

	/** Значение графы для печати. */
	private String GetValue(RptCol col, Map<String, Object> row) {
		// A field missing from the row reads as null and prints empty.
		String s = Format(row.get(col.sField));
		if (col.bUpper) s = s.toUpperCase();
		return s;
	}

	/**
	 * java.sql.Date and Timestamp are Date subclasses and print as dd.MM.yyyy without time.
	 * BigDecimal avoids exponent form, so 1E+3 prints 1000.
	 */
	private String Format(Object o) {
		if (o == null) return "";
		if (o instanceof java.util.Date) return formatDate.format((java.util.Date) o);
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		return o.toString();
	}

	/** Таблица списка или машиночитаемой формы, с разделами по группам и округам. */
	private String BuildTable(RptDef def, List<RptCol> lCols, List<Map<String, Object>> lRows) {
		StringBuilder sb = new StringBuilder("<table class=\"rpt\">\n<thead><tr>");
		// The list form adds a running-number column. The machine form instead adds a second
		// header row numbering the columns 1..n.
		boolean bList = def.nDoc == DOC_LIST;
		if (bList) sb.append("<th>№ п/п</th>");
		for (RptCol col : lCols) sb.append("<th>").append(Esc(col.sHead)).append("</th>");
		sb.append("</tr>\n");
		if (!bList) {
			// Номера граф машиночитаемой формы
			sb.append("<tr>");
			for (int i = 1; i <= lCols.size(); i++) sb.append("<th>").append(i).append("</th>");
			sb.append("</tr>\n");
		}
		sb.append("</thead>\n<tbody>\n");
		// Section rows span every column, including the number column of the list form.
		int nSpan = lCols.size() + (bList ? 1 : 0);
		String sSection = null;
		boolean bTerrHeader = false;
		int nNum = 0;
		for (Map<String, Object> row : lRows) {
			// Sections appear only in the list form. A heading row is written whenever the heading
			// differs from the previous row's, so rows must arrive grouped, which the ORDER BY in
			// GetRows provides.
			String sHead = bList ? GetSectionHead(def, row) : null;
			if (sHead != null && !sHead.equals(sSection)) {
				// Перед первой региональной группой пропорционального списка - наименование частей
				if (("1".equals(sReportShifr) || "15".equals(sReportShifr)) && !bTerrHeader
						&& !"0".equals(Format(row.get("NUMRG"))) && !"".equals(GetDocParam("NAMETERRG"))) {
					sb.append("<tr class=\"section\"><td colspan=\"").append(nSpan).append("\">")
							.append(Esc(GetDocParam("NAMETERRG"))).append("</td></tr>\n");
					bTerrHeader = true;
				}
				sb.append("<tr class=\"section\"><td colspan=\"").append(nSpan).append("\">").append(Esc(sHead)).append("</td></tr>\n");
				sSection = sHead;
			}
			// Numbering runs through all sections without restarting.
			nNum++;
			sb.append("<tr>");
			if (bList) sb.append("<td>").append(nNum).append("</td>");
			for (RptCol col : lCols) sb.append("<td>").append(Esc(GetValue(col, row))).append("</td>");
			sb.append("</tr>\n");
		}
		sb.append("</tbody>\n</table>");
		return sb.toString();
	}

	/** Заголовок раздела списка для записи или null. */
	private String GetSectionHead(RptDef def, Map<String, Object> row) {
		if ("1".equals(sReportShifr) || "15".equals(sReportShifr)) {
			String sNumRG = Format(row.get("NUMRG"));
			// An empty or "0" NUMRG is the general part, headed by NAMENULLRG or "Общая часть".
			if ("".equals(sNumRG) || "0".equals(sNumRG)) {
				String s = GetDocParam("NAMENULLRG");
				return "".equals(s) ? "Общая часть" : s;
			}
			String sName = Format(row.get("NAMEREGGR_RG"));
			String s = GetDocParam("NAMETERRGROUPPROP");
			if ("".equals(s)) s = "Региональная группа № <номер> <наименование>";
			// Example with the default template: NUMRG 3 and NAMEREGGR_RG "Северная" give
			// "Региональная группа № 3 Северная". " (A, B)" is added when the territory list is
			// non-empty and PRNOTVIEWPROPSOSTRG is not "1".
			s = s.replace("<наименование>", sName).replace("<номер>", sNumRG).trim();
			if (!"1".equals(GetDocParam("PRNOTVIEWPROPSOSTRG")) && !"".equals(Format(row.get("NAMETERR_RG")))) {
				s = s + " (" + Format(row.get("NAMETERR_RG")) + ")";
			}
			return s;
		}
		if ("9".equals(sReportShifr)) {
			// Code 9 drops district headings entirely when PRNOTVIEWMAJNAMEOKR is "1". trim
			// removes the trailing space when NAMEOKR is empty.
			if ("1".equals(GetDocParam("PRNOTVIEWMAJNAMEOKR"))) return null;
			return ("Избирательный округ № " + Format(row.get("NUMOKR")) + " " + Format(row.get("NAMEOKR"))).trim();
		}
		if ("7".equals(sReportShifr) || "10".equals(sReportShifr) || "17".equals(sReportShifr)) {
			// Trusted persons and representatives of a candidate are grouped by CANDFIO; GetRows
			// orders these codes by that name.
			return "Кандидат: " + Format(row.get("CANDFIO"));
		}
		return null;
	}

	/** Блок документа для одной записи. */
	private String BuildRecord(RptDef def, String sShifr, String sBlock, List<RptCol> lCols, Map<String, Object> row, int nNum)
			throws SQLException {
		// Missing name parts print empty and outer spaces are trimmed; an inner double space
		// remains when IMIA is empty.
		String sFio = (Format(row.get("FAM")) + " " + Format(row.get("IMIA")) + " " + Format(row.get("OTCH"))).trim();
		// Lists every column as a heading-value row; it is left out of image documents.
		StringBuilder sbFields = new StringBuilder("<table class=\"fields\">\n");
		for (RptCol col : lCols) {
			sbFields.append("<tr><td class=\"name\">").append(Esc(col.sHead)).append("</td><td class=\"value\">")
					.append(Esc(GetValue(col, row))).append("</td></tr>\n");
		}
		sbFields.append("</table>");

		// Вид выдвижения (кандидата или кандидата, чьим доверенным лицом или представителем является лицо)
		String sVidv = "";
		// Records of candidate shifrs describe the person's own nomination. Other records describe
		// the nomination of the candidate the person serves.
		String sWho = CAND_SHIFRS.contains(sShifr) ? "Выдвинут(а)" : "Кандидат выдвинут(а)";
		if ("SM".equals(def.sVidv)) sVidv = sWho + " в порядке самовыдвижения.";
		// The union name is inserted raw here and escaped together with the whole sentence below.
		if ("IO".equals(def.sVidv)) sVidv = sWho + " избирательным объединением " + sNameIzbirObj + ".";

		String s = sBlock;
		s = s.replace("{NUM}", Integer.toString(nNum));
		s = s.replace("{FIO}", Esc(sFio));
		s = s.replace("{FIELDS}", def.nDoc == DOC_IMAGES ? "" : sbFields.toString());
		// DI sections and images are queried only for their own document kinds, so the other kinds
		// run no extra queries.
		s = s.replace("{ROLE}", Esc(GetRole(sShifr, row)));
		s = s.replace("{VIDV}", Esc(sVidv));
		s = s.replace("{CANDFIO}", Esc(Format(row.get("CANDFIO"))));
		s = s.replace("{SECTIONS}", def.nDoc == DOC_DI ? BuildDISections(row) : "");
		s = s.replace("{IMAGES}", def.nDoc == DOC_IMAGES ? BuildImages(row, sShifr) : "");
		return s;
	}

	/** Кем лицо дает согласие быть (по шифру сведений). */
	private String GetRole(String sShifr, Map<String, Object> row) {
		// The consent wording depends on the shifr; for 17 the financial wording is used when
		// PRFIN is "1". Unknown shifrs give empty text.
		if ("148".equals(sShifr)) return "кандидатом в депутаты в составе списка кандидатов";
		if ("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))
			return "кандидатом в депутаты по одномандатному избирательному округу";
		if ("137".equals(sShifr)) return "кандидатом";
		if ("144".equals(sShifr)) return "доверенным лицом избирательного объединения " + sNameIzbirObj;
		if ("145".equals(sShifr) || "29".equals(sShifr)) return "доверенным лицом кандидата";
		if ("17".equals(sShifr)) {
			if ("1".equals(Format(row.get("PRFIN"))))
				return "уполномоченным представителем избирательного объединения " + sNameIzbirObj + " по финансовым вопросам";
			return "уполномоченным представителем избирательного объединения " + sNameIzbirObj;
		}
		if ("311".equals(sShifr)) return "уполномоченным представителем кандидата по финансовым вопросам";
		if ("203".equals(sShifr)) return "уполномоченным представителем регионального отделения избирательного объединения " + sNameIzbirObj;
		return "";
	}

	/**
	 * Разделы сведений о доходах и имуществе лица (и его родственников): 4 - все, 13 - имущество за
	 * пределами РФ, 14 - сделки.
	 */
	private String BuildDISections(Map<String, Object> row) throws SQLException {
		String[][] sSections;
		// Each entry holds the section shifr (for the heading and column settings), the table and
		// an extra filter. T_DI_332 holds two sections split by SHIFRREALTY. Code 13 keeps only
		// items outside the country and code 14 only items with PRTRADE '1'.
		if ("13".equals(sReportShifr)) {
			sSections = new String[][] { { "337", "T_DI_332", "and T.SHIFRREALTY = '337' " },
					{ "334", "T_DI_334", "and T.PRNOTRF = '1' " }, { "335", "T_DI_335", "and T.PRNOTRF = '1' " } };
		} else if ("14".equals(sReportShifr)) {
			sSections = new String[][] { { "334", "T_DI_334", "and T.PRTRADE = '1' " }, { "335", "T_DI_335", "and T.PRTRADE = '1' " } };
		} else {
			sSections = new String[][] { { "331", "T_DI_331", "" }, { "332", "T_DI_332", "and T.SHIFRREALTY = '332' " },
					{ "333", "T_DI_333", "" }, { "334", "T_DI_334", "" }, { "335", "T_DI_335", "" },
					{ "337", "T_DI_332", "and T.SHIFRREALTY = '337' " }, { "339", "T_DI_339", "" }, { "345", "T_DI_345", "" } };
		}
		StringBuilder sb = new StringBuilder();
		// Returns one row per declaration of the person in this union. NULLS FIRST puts the
		// candidate's own declaration, which has no relative, before the relatives' ones. The left
		// join keeps declarations whose relative row is missing, with empty names.
		PreparedStatement pst = DBconn.prepareStatement("Select D.IDDI, D.IDPERSONARO, R.VIDRO, R.FAM, R.IMIA, R.OTCH "
				+ "From T_DI D Left Join PERSONA_RO R On R.IDPERSONARO = D.IDPERSONARO "
				+ "Where D.IDUNION = ? and D.IDPERSONA = ? Order By D.IDPERSONARO NULLS FIRST, D.IDDI");
		pst.setString(1, sIdUnion);
		pst.setObject(2, row.get("IDPERSONA"));
		ResultSet rs = pst.executeQuery();
		while (rs.next()) {
			String sWho;
			if (rs.getObject("IDPERSONARO") == null) {
				sWho = "Кандидат";
			} else {
				sWho = (Nvl(rs.getString("VIDRO")) + ": " + Nvl(rs.getString("FAM")) + " " + Nvl(rs.getString("IMIA")) + " "
						+ Nvl(rs.getString("OTCH"))).trim();
			}
			StringBuilder sbWho = new StringBuilder();
			for (String[] sec : sSections) {
				List<Map<String, Object>> lRows = new ArrayList<Map<String, Object>>();
				// Runs one query per section per declaration, with items ordered by NUMPP.
				PreparedStatement pstSec = DBconn.prepareStatement("Select T.* From " + sec[1] + " T Where T.IDDI = ? "
						+ sec[2] + "Order By T.NUMPP");
				pstSec.setString(1, rs.getString("IDDI"));
				ResultSet rsSec = pstSec.executeQuery();
				while (rsSec.next()) lRows.add(ReadRow(rsSec));
				rsSec.close();
				pstSec.close();
				// An empty section is skipped entirely, heading included.
				if (lRows.size() == 0) continue;
				// Columns follow the print-set settings of the section shifr, falling back to all
				// non-service columns.
				List<RptCol> lCols = GetCols(SET_PRINT, sec[0], lRows);
				sbWho.append("<h4>").append(Esc(kdService.GetNameFromShifr(sec[0], ""))).append("</h4>\n<table class=\"rpt\">\n<tr><th>№ п/п</th>");
				for (RptCol col : lCols) sbWho.append("<th>").append(Esc(col.sHead)).append("</th>");
				sbWho.append("</tr>\n");
				// Numbering restarts in each section table.
				int nNum = 0;
				for (Map<String, Object> r : lRows) {
					nNum++;
					sbWho.append("<tr><td>").append(nNum).append("</td>");
					for (RptCol col : lCols) sbWho.append("<td>").append(Esc(GetValue(col, r))).append("</td>");
					sbWho.append("</tr>\n");
				}
				sbWho.append("</table>\n");
			}
			sb.append("<h3>").append(Esc(sWho)).append("</h3>\n");
			// A declaration with no filled sections still gets its heading plus a no-data line.
			if (sbWho.length() == 0) sb.append("<p>Сведения отсутствуют</p>\n");
			else sb.append(sbWho);
		}
		rs.close();
		pst.close();
		// A person with no declarations at all gets a single no-data line.
		if (sb.length() == 0) sb.append("<p>Сведения отсутствуют</p>\n");
		return sb.toString();
	}

	/**
	 * Присоединенные образы документов лица: перечень из ATTACH_DOCS, файлы из ATTACH_IMAGE БД kdli
	 * каталога приложения (выгружаются рядом с документом).
	 */
	private String BuildImages(Map<String, Object> row, String sShifr) throws SQLException {
		StringBuilder sb = new StringBuilder();
		Connection DBattach = null;
		// Images are read from a separate H2 database named kdli in the application folder, and
		// IFEXISTS=TRUE stops H2 from creating an empty one. If the file is missing or the
		// connection fails, document names are still listed, without images.
		File fAttach = new File(sPathApp + File.separator + "kdli.h2.db");
		if (fAttach.isFile()) {
			try {
				DBattach = DriverManager.getConnection("jdbc:h2:" + sPathApp + File.separator + "kdli;IFEXISTS=TRUE", "sa", "");
			} catch (SQLException e) {
				kdService.WriteLog("KDL_Rpt_005", "ListsForImportReport", e.getMessage());
			}
		}
		try {
			PreparedStatement pst = DBconn.prepareStatement("Select A.IDATTACH, D.NAMEDOC From ATTACH_DOCS A "
					+ "Left Join DOCS_CLS D On D.IDDOC = A.IDDOC "
					+ "Where A.IDUNION = ? and A.IDPERSONA = ? and A.SHIFROBJ = ? and A.IDDOVERUPOL is null Order By A.NUMPP");
			pst.setString(1, sIdUnion);
			pst.setObject(2, row.get("IDPERSONA"));
			pst.setString(3, sShifr);
			ResultSet rs = pst.executeQuery();
			while (rs.next()) {
				sb.append("<div class=\"doc\"><p>").append(Esc(Nvl(rs.getString("NAMEDOC")))).append("</p>\n");
				if (DBattach != null) {
					// Only the first image row of each attachment is exported, and a NULL blob
					// exports nothing.
					PreparedStatement pstImg = DBattach.prepareStatement("Select IMAGEDOC, FILEEXT From ATTACH_IMAGE Where IDATTACH = ?");
					pstImg.setObject(1, rs.getObject("IDATTACH"));
					ResultSet rsImg = pstImg.executeQuery();
					if (rsImg.next() && rsImg.getBinaryStream("IMAGEDOC") != null) {
						// Example: FILEEXT ".PDF" gives "pdf" and the file "7.pdf"; an empty
						// extension leaves the file without one.
						String sExt = Nvl(rsImg.getString("FILEEXT")).replace(".", "").toLowerCase();
						nImages++;
						// The folder is created only here, so a document without images leaves no
						// folder.
						fImagesDir.mkdirs();
						File fImg = new File(fImagesDir, nImages + ("".equals(sExt) ? "" : "." + sExt));
						InputStream is = rsImg.getBinaryStream("IMAGEDOC");
						try {
							FileOutputStream os = new FileOutputStream(fImg);
							byte[] buf = new byte[8192];
							int n;
							while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
							os.close();
						} catch (IOException e) {
							kdService.WriteLog("KDL_Rpt_006", "ListsForImportReport", e.getMessage());
						}
						// The path is relative, so references work while the HTML and its _files
						// folder stay together. Image extensions are embedded; any other file
						// becomes a link. After a write failure the reference is still emitted.
						String sRef = fImagesDir.getName() + "/" + fImg.getName();
						if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(sExt)) {
							sb.append("<img src=\"").append(sRef).append("\" alt=\"\">\n");
						} else {
							sb.append("<a href=\"").append(sRef).append("\">").append(Esc(fImg.getName())).append("</a>\n");
						}
					}
					rsImg.close();
					pstImg.close();
				}
				sb.append("</div>\n");
			}
			rs.close();
			pst.close();
		} finally {
			// The attachment connection is opened per record and closed even when a query fails.
			if (DBattach != null) DBattach.close();
		}
		// With no attachment rows, a single message is returned instead.
		if (sb.length() == 0) sb.append("<p>Присоединенные образы документов отсутствуют</p>\n");
		return sb.toString();
	}

	private static String Nvl(String s) {
		return s == null ? "" : s;
	}

	private static String Esc(String s) {
		if (s == null) return "";
		// & is replaced first so the entities added by the later replacements are not escaped
		// again; e.g. a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
