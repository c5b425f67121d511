/*
 * Shows, in a Swing window, the category export files found in a directory and loads the checked
 * ones into the database for union sIdUnion, committing once after every checked category succeeds
 * and rolling back on the first exception. FillTable lists the files in arrOrder order. The load
 * button calls LoadFiles, which sends each checked category through LoadShifr to a loader. Each
 * loader splits lines on "#" and maps fields to columns through a layout array, FillValues and
 * PutValue, finds or creates persons in PERSONA, and writes through InsertRow, UpdateRow and
 * ExecSQL on DBconn. Loaders share the column-type cache mapColTypes and sIdPersCand, which the
 * 137 and 316 loaders set and the 145, 311 and 376 loaders read, so the load order matters.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Режим комиссии: загрузка в БД сведений объединения sIdUnion из файлов, подготовленных
 * экспортом в комиссию (clExportFiles): <шифр>.txt в каталоге KandList (UTF-8, запись в строке,
 * значения полей раскладки формы после знаков "#", см. frameFunctions.GetOutExportStrByShift),
 * RO.txt (родственники, 24 поля через "#") и 305.xls. Загружаемые сведения лица заменяют прежние
 * сведения этого лица в той же категории (так загружаются и каталоги отдельных кандидатов);
 * региональные группы и сборщики подписей заменяются целиком. bOK - сведения загружены.
 */
public class frLoadTxtFiles extends JFrame {

	/**
	 * Set to true only after a successful commit in LoadFiles; it stays false if the window is
	 * closed or the load fails.
	 */
	public boolean bOK = false;

	private JPanel contentPane;
	private JTable table;
	private DefaultTableModel tm;

	private kdService kdService = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();

	/**
	 * Every read and write goes through this connection; LoadFiles ends the work with commit or
	 * rollback on it.
	 */
	private Connection DBconn;
	private Connection DB_Attach;
	private String sIdUnion;
	private String sPathFiles;   // каталог с файлами (KandList)
	/**
	 * Categories used by the campaign, copied in the constructor up to the first null or empty
	 * entry; FillTable shows only these, plus 137, RO, OBR and SDM, which are always offered.
	 */
	private List<String> arUseShifrs = new ArrayList<String>();
	private String sIdPersCand = null;   // кандидат объединения (137) или единственный загруженный кандидат 316
	/**
	 * Cache of column types per table name, filled on first use by GetColTypes and kept for the
	 * life of the window.
	 */
	private Map<String, Map<String, Integer>> mapColTypes = new HashMap<String, Map<String, Integer>>();
	/**
	 * Shared by ToParam for every date column; the parse is strict, so a day that does not exist
	 * gives null instead of rolling over.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/** Порядок загрузки: объединение, группы, кандидаты, затем сведения о лицах. */
	private static final String[] arrOrder = { "245", "137", "16", "148", "189", "316", "317", "RO", "OBR", "SDM",
		"331", "332", "333", "334", "335", "337", "339", "345", "305", "17", "29", "144", "145", "203", "311", "376" };

	//-------------------------------------------------------------------------
	// Раскладки строк выгрузки: "имя поля формы|столбец". Номер поля в строке -
	// frameFunctions.GetNumFieldByName_<шифр>(имя); "P.столбец" - столбец PERSONA,
	// "NAME:столбец" - страна, выгружаемая наименованием (в БД - код CLS_STATE).
	//-------------------------------------------------------------------------
	private static final String[] arrPerson = {
		"textFieldFam|P.FAM", "textFieldImia|P.IMIA", "textFieldOtch|P.OTCH", "dateChooserDR|P.DATEROJ", "textFieldINN|P.INN",
	};

	/** Общие поля анкеты кандидата (T_148, T_189, T_316, T_317). */
	private static final String[] arrCand = {
		"textAreaMestoRoj|MESTOROJ", "chckbxGrajdRF|PRNATIONRF", "textFieldGrajd|NATIONALITY", "textAreaMestoRab|MESTORAB",
		"textAreaDolj|DOLRAB", "textAreaDolj2|DOLRAB2", "comboBoxObr|VIDOBR", "chckbxIZO|PRPP", "textAreaCheckIZO|PARTY",
		"textAreaVidDoc|VIDDOC", "ftfSerDoc|SERDOC", "ftfNumDoc|NUMDOC", "dateChooserDateDoc|DATEDOC", "textAreaOrgDoc|ORGDOC",
		"textFieldCodeOrg|CODEORGDOC", "textFieldCountry|NAME:IDSTATE", "textFieldSubjRF|SUBJCODE", "chckbxNoSubjRF|PRNOSUBJRF",
		"textAreaNekonfAdr|NEKONFADR", "textAreaKonfAdr|KONFADR", "textFieldTlf|TELFAX", "ftfSNILS|SNILS",
		"ftfSrokYear|SROKCANDYEAR", "dateChooserSrokCand|SROKCANDDATE", "chckbxPrPhisIsAgent|PRPHISISAGENT",
		"chckbxPrAffiliatedWithAgent|PRAFFILIATEDWITHAGENT",
		"ftfRegGR|NUMRG", "ftfNumCandRG|NUMCANDRG", "ftfNumOkrug|NUMOKR", "textFieldNameOkr|NAMEOKR",
		"comboBox|CODESUBJVIDV", "comboBoxOkrugSubjRF|SUBJRFNAME", "textAreaIZO|NAMESUBJVIDV",
	};

	/** Кандидат в строке T_UNION (137). */
	private static final String[] arrUnion137 = {
		"textAreaMestoRoj|MESTOROJDL", "chckbxGrajdRF|PRNATIONRF", "textFieldGrajd|NATIONALITY", "textAreaMestoRab|MESTORABCAND",
		"textAreaDolj|DOLJCAND", "textAreaDolj2|DOLRAB2", "comboBoxObr|VIDOBR", "chckbxIZO|PRPP", "textAreaCheckIZO|PARTY",
		"textAreaVidDoc|VIDDOC", "ftfSerDoc|SERDOC", "ftfNumDoc|NUMDOC", "dateChooserDateDoc|DATEDOC", "textAreaOrgDoc|ORGDOC",
		"textFieldCodeOrg|CODEORGDOC", "textFieldCountry|NAME:IDSTATE", "textFieldSubjRF|SUBJCODE", "chckbxNoSubjRF|PRNOSUBJRF",
		"textAreaNekonfAdr|NEKONFADR", "textAreaKonfAdr|KONFADR", "textFieldTlf|TELFAX", "ftfSNILS|SNILS",
		"ftfSrokYear|SROKCANDYEAR", "dateChooserSrokCand|SROKCANDDATE", "chckbxPrPhisIsAgent|PRPHISISAGENT",
		"chckbxPrAffiliatedWithAgent|PRAFFILIATEDWITHAGENT",
		"comboBox|CODESUBJVIDV", "textAreaIZO|NAMEIZBIROBJ", "cIniciativeGroup|CODEINICIATIVEGROUP", "textAreaDoljPP|DOLJDL",
		"textAreaFIOPP|FIODL", "textAreaFIOPredSM|FIOPREDSDL", "textAreaFIOSekrSM|FIOSEKRDL", "dateChooserSobr|DATESOBRDL",
		"textFieldFamRP|FAMILROD", "textFieldImiaRP|IMIAROD", "textFieldOtchRP|OTCHROD",
	};

	/** Избирательное объединение (245), строка T_UNION. */
	private static final String[] arrUnion245 = {
		"textArea|NAMEIZBIROBJ", "textFieldVidOrg|NAMEORG", "dtPR|DATERESHPR", "ftfCountPR|COUNTCANDPR", "textAreaDoljPR|DOLJPR",
		"textAreaFIOPR|FIOPR", "dtMJ|DATERESHMJ", "ftfCountMJ|COUNTCANDMJ", "textAreaDoljMJ|DOLJMJ", "textAreaFIOMJ|FIOMJ",
		"cIniciativeGroup|CODEINICIATIVEGROUP", "textFieldFamRP|FAMILROD", "textFieldImiaRP|IMIAROD", "textFieldOtchRP|OTCHROD",
	};

	/** Доверенные лица и уполномоченные представители (T_DOVERUPOL). */
	private static final String[] arrDoverUpol = {
		"textFieldFam|FAM", "textFieldImia|IMIA", "textFieldOtch|OTCH", "dateChooserDR|DATEROJ",
		"textAreaMestoRoj|MESTOROJ", "chckbxGrajdRF|PRNATIONRF", "textFieldGrajd|NATIONALITY", "textAreaMestoRab|MESTORAB",
		"textAreaDolj|DOLRAB", "textAreaVidDoc|VIDDOC", "ftfSerDoc|SERDOC", "ftfNumDoc|NUMDOC", "dateChooserDateDoc|DATEDOC",
		"textAreaOrgDoc|ORGDOC", "textFieldCodeOrg|CODEORGDOC", "textFieldCountry|NAME:IDSTATE", "textFieldSubjRF|SUBJCODE",
		"chckbxNoSubjRF|PRNOSUBJRF", "textAreaNekonfAdr|NEKONFADR", "textAreaKonfAdr|KONFADR", "textFieldTlf|TELFAX",
		"ftfSNILS|SNILS", "ftfNumPP|NUMDOVERUPOL", "cmbSubjRF|REGOSUBJNAME", "textAreaNameRegOtd|REGOPPNAME",
		"chckbxGosMun|GOSMUN", "chckbxFin|PRFIN", "textAreaPoln|POLN", "textAreaDefPoln|DEFPOLN",
	};

	/** Адрес и сведения о сделке в сведениях о доходах и имуществе (331, 334, 335). */
	private static final String[] arrDIAddressTrade = {
		"textFieldCountry|NAME:IDSTATE", "textFieldSubjRF|SUBJCODE", "textAreaNekonfAdr|NEKONFADR", "textAreaKonfAdr|KONFADR",
		"ftfSumTrade|SUMMATRADE", "cmbValutaTrade|VALUTATRADE", "dateChooserTrade|DATETRADE", "textAreaIncTrade|INCTRADE",
		"textAreaDefIncTrade|DEFINCTRADE", "ftfSumTradeRub|SUMMATRADERUB", "ftfSummYears|SUMMAYEARS", "chckbxFZ67|PRFZ67",
		"chckbxNotRF|PRNOTRF", "chckbxTrade|PRTRADE", "chckbxNonResident|PRNONRESIDENT", "textAreaPrim|PRIM",
		"textAreaVidDoc|VIDDOC", "ftfSerDoc|SERDOC", "ftfNumDoc|NUMDOC", "dateChooserDateDoc|DATEDOC", "textAreaOrgDoc|ORGDOC",
		"textFieldCodeOrg|CODEORGDOC", "textFieldFam|FAM", "textFieldImia|IMIA", "textFieldOtch|OTCH",
		"cmbVidOrg|VIDOPF", "textAreaDefVidOrg|DEFOPF", "ftfKol|KOL", "textFieldINNOPF|INNOPF",
		"textFieldINNORGUCH|INNORGUCH", "textFieldINNUPR|INNUPR",
	};

	/**
	 * Form fields specific to category 331; the address and trade fields common to 331, 334 and
	 * 335 come from arrDIAddressTrade, which LoadDI applies after this array.
	 */
	private static final String[] arrDI331 = {
		"cmbYearSumInc|YEARSUMINC", "rdbtnUr|PRYURINC", "textAreaNameOrg|SOURSINC", "textFieldInnOrg|INNORG", "ftfSum|SUMINCVID",
		"comboBoxVidInc|VIDINC", "textAreaDefVidInc|DEFVIDINC", "textFieldINN|INN", "chckbxSuprug|PRSUPRUG",
	};

	/**
	 * Form fields specific to category 334; entries whose form name equals the column name map
	 * that field straight to the same-named column.
	 */
	private static final String[] arrDI334 = {
		"TYPEOFEQUITYSHARE|TYPEOFEQUITYSHARE", "cmbCategEquity|CATEGEQUITY", "textAreaDefCategEquity|DEFCATEGEQUITY",
		"cmbVidBusin|VIDBUSIN", "textAreaNameOrg|NAMEORG", "ftfDolya|PARTOWN", "PART1|PART1", "PART2|PART2",
		"ftfNominal|NOMINAL", "KOLPART1|KOLPART1", "KOLPART2|KOLPART2",
	};

	/**
	 * Form fields specific to category 335, combined in LoadDI with arrDIAddressTrade.
	 */
	private static final String[] arrDI335 = {
		"cmbVid|VIDPAPER", "textAreaDefVid|DEFVIDPAPER", "rdbtnUr|PRPHIZ", "textAreaCreatePaper|PAPER_PRODUCT", "ftfSumma|SUMPAPER",
	};

	/** Лицо и родственник, о которых представлены сведения о доходах и имуществе. */
	private static final String[] arrDIOwner = { "DI_FAM", "DI_IMIA", "DI_OTCH", "DI_DATEROJ", "DI_VIDRO",
		"DI_FAMRO", "DI_IMIARO", "DI_OTCHRO", "DI_DATEROJRO" };

	/** Образование (OBR) и судимость (SDM): номер поля в строке|столбец; поля 1-4 - лицо. */
	private static final String[] arrObr = { "5|SHIFROBJ", "6|NAMEORG", "7|YEARENDOBR", "8|NUMDOC", "9|VIDDOCOBR", "10|SERDOCOBR",
		"11|NUMDOCOBR", "12|DATEDOCOBR", "13|FAMDOCOBR", "14|PRCHANGEFAMOBR", "15|FAMCHANGE", "16|DATECHANGEFAMOBR", "17|NUMPP" };
	/**
	 * Same scheme as arrObr: the number before "|" is the field number passed to Val, not a form
	 * field name.
	 */
	private static final String[] arrSdm = { "5|SHIFROBJ", "6|TEXTSUDIM", "7|TYPEOFF", "8|DATEOFF", "9|NUMPP" };

	/** Родственники (RO.txt): поля строки по порядку, первые четыре - лицо. */
	private static final String[] arrRO = { "", "", "", "", "FAM", "IMIA", "OTCH", "DATEROJ", "VIDRO", "INN", "MESTOROJ",
		"NAME:IDSTATE", "SUBJCODE", "NEKONFADR", "KONFADR", "VIDDOC", "SERDOC", "NUMDOC", "DATEDOC", "ORGDOC", "CODEORGDOC",
		"PRIM", "PRNOSUBJRF", "SNILS" };

	/** Сборщики подписей (305.xls): ячейки 1-11 строки листа - поля 1-11 раскладки 305 (frameFunctions.GetMas_305). */
	private static final String[] arr305 = { "", "NUMPP", "FAM", "IMIA", "OTCH", "DATEROJ", "VIDDOLJ", "DOLJ", "PRTERR1",
		"NAMTERR1", "NAMTERR2", "DATEPODP" };

	//-------------------------------------------------------------------------

	/** Номер, который frameFunctions дает именам, не входящим в форму (такое поле не выгружается). */
	private static final int nFreeSlot = frameFunctions.GetNumFieldByName_331(null);

	/**
	 * Trusted-person and representative categories that share T_DOVERUPOL and the arrDoverUpol
	 * layout; LoadShifr routes them to LoadDoverUpol.
	 */
	private static boolean IsDoverUpol(String sShifr) {
		return Arrays.asList("17", "29", "144", "145", "203", "311", "376").contains(sShifr);
	}

	/** Номер поля формы sShifr по имени; null - поле в форму не входит. */
	private Integer GetSlot(String sShifr, String sName) {
		int nSlot;
		// The 137 lookup takes an extra empty argument. Any category not listed here, including
		// 331 and the table-derived 332 to 345, is looked up with the 331 field numbering.
		if ("137".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_137(sName, "");
		else if ("245".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_245(sName);
		else if ("148".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_148(sName);
		else if ("189".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_189(sName);
		else if ("316".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_316(sName);
		else if ("317".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_317(sName);
		else if ("334".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_334(sName);
		else if ("335".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_335(sName);
		else if ("17".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_17(sName);
		else if ("29".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_29(sName);
		else if ("144".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_144(sName);
		else if ("145".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_145(sName);
		else if ("203".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_203(sName);
		else if ("311".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_311(sName);
		else if ("376".equals(sShifr)) nSlot = frameFunctions.GetNumFieldByName_376(sName);
		else nSlot = frameFunctions.GetNumFieldByName_331(sName);
		// A negative result or the number given to unknown names means the field is not part of
		// this category's form, so callers skip it and its column never gets into the value map.
		if (nSlot < 0 || nSlot == nFreeSlot)
			return null;
		return nSlot;
	}

	/** Значение поля nSlot строки выгрузки (поле nSlot стоит после (nSlot+1)-го знака "#"). */
	private static String Val(String[] sParts, int nSlot) {
		// split("#", -1) puts the text before the first "#" at index 0, so field n sits at index
		// n+1. For "x#Ivanov#Ivan", field 0 is "Ivanov". Fields past the end of a short line read
		// as "".
		if (nSlot + 1 >= sParts.length || sParts[nSlot + 1] == null)
			return "";
		return sParts[nSlot + 1].trim();
	}

	/** Строки файла выгрузки без пустых. */
	private List<String> ReadLines(File fFile) throws IOException {
		List<String> arLines = new ArrayList<String>();
		// Files.readAllLines throws if the file is missing or is not valid UTF-8; the exception
		// reaches LoadFiles (rollback) or FillTable (count left blank).
		for (String sLine : Files.readAllLines(fFile.toPath(), StandardCharsets.UTF_8)) {
			// A byte-order mark at the start of a UTF-8 file would otherwise stick to the first
			// field of the first line.
			if (sLine.startsWith("\uFEFF"))
				sLine = sLine.substring(1);
			// Blank lines are dropped, so line counts and loader loops see only records.
			if (sLine.trim().length() > 0)
				arLines.add(sLine);
		}
		return arLines;
	}

	/** Файл выгрузки категории sShifr в каталоге. */
	private File GetFile(String sShifr) {
		// Only the signature collectors (305) come as a spreadsheet; the file name comes from the
		// category code through kdService.
		String sExt = "305".equals(sShifr) ? ".xls" : ".txt";
		return new File(sPathFiles, kdService.GetNameFileByShifr(sShifr) + sExt);
	}

	//-------------------------------------------------------------------------
	// Запись в БД
	//-------------------------------------------------------------------------

	/** Типы столбцов таблицы (java.sql.Types) по именам столбцов. */
	private Map<String, Integer> GetColTypes(String sTable) throws SQLException {
		// Metadata is read once per table; column names are used as the metadata returns them, so
		// a map key that differs from them in case finds no type and its value is passed on as a
		// trimmed string.
		Map<String, Integer> mapTypes = mapColTypes.get(sTable);
		if (mapTypes == null) {
			mapTypes = new HashMap<String, Integer>();
			// The table name is used as a pattern with no catalog or schema filter, so same-named
			// tables in several schemas all add their columns to the one map.
			ResultSet rs = DBconn.getMetaData().getColumns(null, null, sTable, null);
			while (rs.next()) {
				mapTypes.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
			}
			rs.close();
			mapColTypes.put(sTable, mapTypes);
		}
		return mapTypes;
	}

	/** Значение из файла в тип столбца; пустое значение - null. */
	private Object ToParam(Object oValue, Integer nType) {
		// UUIDs, timestamps and numbers put into the map by the loaders are passed to the driver
		// unchanged; only text read from the files is converted.
		if (!(oValue instanceof String))
			return oValue;
		String sValue = ((String) oValue).trim();
		// An empty or all-space field becomes SQL NULL for every column type.
		if ("".equals(sValue))
			return null;
		// A column missing from the metadata map is written as the trimmed text.
		if (nType == null)
			return sValue;
		switch (nType.intValue()) {
		// Text in dd.MM.yyyy form becomes a java.sql.Date; anything that does not parse becomes
		// null instead of failing the load.
		case Types.DATE:
		case Types.TIMESTAMP:
			try {
				formatDate.setLenient(false);
				return new java.sql.Date(formatDate.parse(sValue).getTime());
			} catch (ParseException e) {
				return null;
			}
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.DOUBLE:
			try {
				// A decimal comma becomes a point and ordinary or non-breaking spaces are removed,
				// so "1 234,50" becomes 1234.50; text that still is not a number gives null.
				return new BigDecimal(sValue.replace(',', '.').replaceAll("[\\s\u00A0]+", ""));
			} catch (NumberFormatException e) {
				return null;
			}
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.SMALLINT:
			// Only an optional minus and digits are accepted: "12" gives 12L, "12.0" or "12a"
			// gives null. A digit string too long for a long throws NumberFormatException, which
			// aborts the whole load.
			return sValue.matches("-?\\d+") ? (Object) Long.valueOf(sValue) : null;
		default:
			return sValue;
		}
	}

	/** Вставка строки; значения-строки приводятся к типам столбцов. */
	private void InsertRow(String sTable, Map<String, Object> mapValues) throws SQLException {
		Map<String, Integer> mapTypes = GetColTypes(sTable);
		StringBuilder sCols = new StringBuilder();
		StringBuilder sPrm = new StringBuilder();
		// Column names go straight into the SQL text, so map keys must be real column names. The
		// key order here and the entry order used when binding come from the same map, so column
		// and parameter positions match.
		for (String sCol : mapValues.keySet()) {
			sCols.append(sCols.length() > 0 ? ", " : "").append(sCol);
			sPrm.append(sPrm.length() > 0 ? ", " : "").append("?");
		}
		PreparedStatement pSQL = DBconn.prepareStatement("Insert Into " + sTable + " (" + sCols + ") values (" + sPrm + ")");
		int nIndex = 1;
		for (Map.Entry<String, Object> entry : mapValues.entrySet()) {
			pSQL.setObject(nIndex++, ToParam(entry.getValue(), mapTypes.get(entry.getKey())));
		}
		pSQL.executeUpdate();
		pSQL.close();
	}

	/** Обновление строк sTable с sKeyCol = sKey. */
	private void UpdateRow(String sTable, Map<String, Object> mapValues, String sKeyCol, String sKey) throws SQLException {
		// A map with no columns would produce an empty SET clause, so nothing is sent; this
		// happens when none of the layout fields is in the form.
		if (mapValues.isEmpty())
			return;
		Map<String, Integer> mapTypes = GetColTypes(sTable);
		StringBuilder sSet = new StringBuilder();
		for (String sCol : mapValues.keySet()) {
			sSet.append(sSet.length() > 0 ? ", " : "").append(sCol).append(" = ?");
		}
		// Every row with the given key value is updated; if no row matches, nothing changes and no
		// error is raised.
		PreparedStatement pSQL = DBconn.prepareStatement("Update " + sTable + " Set " + sSet + " Where " + sKeyCol + " = ?");
		int nIndex = 1;
		for (Map.Entry<String, Object> entry : mapValues.entrySet()) {
			pSQL.setObject(nIndex++, ToParam(entry.getValue(), mapTypes.get(entry.getKey())));
		}
		// The key is bound after all the SET values, matching the final "?" of the WHERE clause.
		pSQL.setString(nIndex, sKey);
		pSQL.executeUpdate();
		pSQL.close();
	}

	/**
	 * Binds parameters by position with setObject as given, with no conversion through ToParam,
	 * and runs an insert, update or delete.
	 */
	private void ExecSQL(String sSQL, Object... oParams) throws SQLException {
		PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
		for (int i = 0; i < oParams.length; i++) {
			pSQL.setObject(i + 1, oParams[i]);
		}
		pSQL.executeUpdate();
		pSQL.close();
	}

	/**
	 * Returns the first column of the first row as text, or "" when there is no row or the value
	 * is NULL; callers test for "" to mean "not found".
	 */
	private String GetValue(String sSQL, Object... oParams) throws SQLException {
		String sReturn = "";
		PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
		for (int i = 0; i < oParams.length; i++) {
			pSQL.setObject(i + 1, oParams[i]);
		}
		ResultSet rs = pSQL.executeQuery();
		if (rs.next() && rs.getString(1) != null)
			sReturn = rs.getString(1);
		rs.close();
		pSQL.close();
		return sReturn;
	}

	/** Следующий идентификатор таблицы без автоинкремента. */
	private String GetNextId(String sTable, String sCol) throws SQLException {
		// Takes the largest existing value plus one, or 1 for an empty table; the result comes
		// back as text, for example "8" when the maximum is 7.
		return GetValue("(select nvl((select max(" + sCol + ") from " + sTable + "), 0)+1 from dual)");
	}

	/** Значения строки по раскладке: столбцы таблицы и (с префиксом "P.") лица. */
	private void FillValues(String sShifr, String[] sParts, String[] arrLayout, Map<String, Object> mapValues, Map<String, Object> mapPerson) {
		for (String sDescr : arrLayout) {
			// Each entry is "form field name|target"; the target may carry the "P." or "NAME:"
			// prefix, which PutValue handles.
			String sName = sDescr.substring(0, sDescr.indexOf('|'));
			String sCol = sDescr.substring(sDescr.indexOf('|') + 1);
			Integer nSlot = GetSlot(sShifr, sName);
			if (nSlot == null)
				continue;
			// For example, "textFieldFam|P.FAM" puts the surname field into the person map under
			// FAM instead of the table map.
			PutValue(sCol, Val(sParts, nSlot), mapValues, mapPerson);
		}
	}

	private void PutValue(String sCol, String sValue, Map<String, Object> mapValues, Map<String, Object> mapPerson) {
		// Person fields are dropped when no person map is passed, as in every call that applies a
		// non-person layout.
		if (sCol.startsWith("P.")) {
			if (mapPerson != null)
				mapPerson.put(sCol.substring(2), sValue);
		} else if (sCol.startsWith("NAME:")) {
			// A country given by name is stored as its code; an empty name stays "", which ToParam
			// later writes as NULL.
			String sIdState = "".equals(sValue) ? "" : DBfunctions.GetIdStateFromName(DBconn, sValue);
			mapValues.put(sCol.substring(5), sIdState);
		} else {
			mapValues.put(sCol, sValue);
		}
	}

	/** Лицо по фамилии, имени, отчеству и дате рождения; новое, если не найдено и bCreate. "" - нет лица. */
	private String GetPersona(Map<String, Object> mapPerson, boolean bCreate) throws SQLException {
		String sFam = (String) mapPerson.get("FAM");
		String sImia = (String) mapPerson.get("IMIA");
		// Without both surname and given name no lookup or insert is made, and "" tells the caller
		// there is no person.
		if ("".equals(sFam) || sFam == null || "".equals(sImia) || sImia == null)
			return "";
		// The person is matched on surname, given name, patronymic and date of birth as read from
		// the file.
		String sIdPers = DBfunctions.GetIdPersona(DBconn, sFam, sImia, (String) mapPerson.get("OTCH"), (String) mapPerson.get("DATEROJ"));
		// A new person gets a random UUID and is inserted with the person fields collected from
		// the line, which may include INN.
		if (("".equals(sIdPers) || sIdPers == null) && bCreate) {
			sIdPers = UUID.randomUUID().toString();
			Map<String, Object> mapInsert = new LinkedHashMap<String, Object>(mapPerson);
			mapInsert.put("IDPERSONA", UUID.fromString(sIdPers));
			mapInsert.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
			InsertRow("PERSONA", mapInsert);
		} else if (!"".equals(sIdPers) && mapPerson.get("INN") != null && !"".equals(mapPerson.get("INN"))) {
			ExecSQL("Update PERSONA Set INN = ? Where IDPERSONA = ?", mapPerson.get("INN"), sIdPers);
		}
		return sIdPers;
	}

	/** Родственник лица sIdPers по ФИО и дате рождения; "" - не найден. */
	private String GetPersonaRO(String sIdPers, String sFam, String sImia, String sOtch, String sDR) throws SQLException {
		// Matching ignores case and surrounding spaces, treats a missing patronymic as "", and
		// compares the birth date as dd.MM.yyyy text, so the file value must use exactly that
		// form.
		return GetValue("Select IDPERSONARO From PERSONA_RO Where IDPERSONA = ? and UPPER(TRIM(FAM)) = UPPER(TRIM(?)) "
				+ "and UPPER(TRIM(IMIA)) = UPPER(TRIM(?)) and UPPER(TRIM(NVL(OTCH, ''))) = UPPER(TRIM(?)) "
				+ "and NVL(FORMATDATETIME(DATEROJ, 'dd.MM.yyyy'), '') = ?", sIdPers, sFam, sImia, sOtch, sDR);
	}

	//-------------------------------------------------------------------------
	// Загрузка категорий
	//-------------------------------------------------------------------------

	/** 245 и 137: строка T_UNION объединения (137 - еще и кандидат объединения). */
	private int LoadUnion(String sShifr, List<String> arLines) throws SQLException {
		// An empty file changes nothing and reports 0 records.
		if (arLines.isEmpty())
			return 0;
		// Only the first line is used; T_UNION holds one row per union.
		String[] sParts = arLines.get(0).split("#", -1);
		Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
		// 245 carries only union fields; 137 also carries the union's candidate, whose person
		// fields go to PERSONA.
		if ("245".equals(sShifr)) {
			FillValues(sShifr, sParts, arrUnion245, mapValues, null);
		} else {
			Map<String, Object> mapPerson = new LinkedHashMap<String, Object>();
			FillValues(sShifr, sParts, arrPerson, mapValues, mapPerson);
			FillValues(sShifr, sParts, arrUnion137, mapValues, null);
			// Finds or creates the candidate's person and links it to the union row. It also
			// records the person in sIdPersCand so later trusted-person categories can be tied to
			// the candidate.
			String sIdPers = GetPersona(mapPerson, true);
			if (!"".equals(sIdPers)) {
				mapValues.put("IDPERSONA", UUID.fromString(sIdPers));
				sIdPersCand = sIdPers;
			}
		}
		// The union row must already exist; it is updated in place and never inserted, and 1 is
		// reported even if no row matched.
		UpdateRow("T_UNION", mapValues, "IDUNION", sIdUnion);
		return 1;
	}

	/** 16: региональные группы и их территории. */
	private int LoadRG(List<String> arLines) throws SQLException {
		// Territories are deleted before their groups, because they are found through the union's
		// group rows.
		ExecSQL("Delete From REGGRTERR Where IDRG in (Select IDRG From REGGR Where IDUNION = ?)", sIdUnion);
		ExecSQL("Delete From REGGR Where IDUNION = ?", sIdUnion);
		int nCount = 0;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			nCount++;
			// REGGR gets its key from the database, so the generated key is read back to link the
			// territories.
			PreparedStatement pSQL = DBconn.prepareStatement("Insert Into REGGR (IDUNION, NUMREGR, NAMEREGGR, NUMPP) values (?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			pSQL.setString(1, sIdUnion);
			pSQL.setObject(2, ToParam(Val(sParts, 1), Types.INTEGER));
			pSQL.setString(3, Val(sParts, 2));
			// Field 3 is the group's sequence number; when it is blank, the running line count is
			// used.
			pSQL.setObject(4, "".equals(Val(sParts, 3)) ? (Object) nCount : ToParam(Val(sParts, 3), Types.INTEGER));
			pSQL.executeUpdate();
			ResultSet rs = pSQL.getGeneratedKeys();
			rs.next();
			String sIdRG = rs.getString(1);
			rs.close();
			pSQL.close();
			// Field 4 holds comma-separated territory numbers and field 5 their names separated by
			// "; ". For "1,2" and "North; South", this gives territory rows (1, North, 1) and (2,
			// South, 2).
			String[] arNum = Val(sParts, 4).split(",", -1);
			String[] arName = Val(sParts, 5).split("; ", -1);
			for (int i = 0; i < arNum.length; i++) {
				// A position with neither number nor name is skipped but still uses up its
				// sequence number; names beyond the count of numbers are ignored.
				if ("".equals(arNum[i].trim()) && (i >= arName.length || "".equals(arName[i].trim())))
					continue;
				ExecSQL("Insert Into REGGRTERR (IDRG, NUMTERR, NAMETERR, NUMPP) values (?, ?, ?, ?)",
						sIdRG, arNum[i].trim(), i < arName.length ? arName[i].trim() : "", i + 1);
			}
		}
		return nCount;
	}

	/** 148, 189, 316, 317: кандидаты. */
	private int LoadCand(String sShifr, List<String> arLines) throws SQLException {
		String sTable = "T_" + sShifr;
		int nCount = 0;
		String sIdPersLast = null;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
			Map<String, Object> mapPerson = new LinkedHashMap<String, Object>();
			// arrPerson targets carry only the "P." prefix, so this call fills just the person
			// map.
			FillValues(sShifr, sParts, arrPerson, mapValues, mapPerson);
			FillValues(sShifr, sParts, arrCand, mapValues, null);
			String sIdPers = GetPersona(mapPerson, true);
			// Lines without a surname or given name are logged and left out of the count.
			if ("".equals(sIdPers)) {
				kdService.WriteLog("KDL_LoadTxt_002", "frLoadTxtFiles " + sShifr, "нет фамилии или имени: " + sLine);
				continue;
			}
			nCount++;
			// The person's earlier row in this category for the union is replaced, so a repeated
			// person in one file keeps only its last line.
			ExecSQL("Delete From " + sTable + " Where IDUNION = ? and IDPERSONA = ?", sIdUnion, sIdPers);
			mapValues.put("IDUNION", sIdUnion);
			// The new row gets the next sequence number in the union, so a reloaded candidate
			// moves to the end of the list.
			mapValues.put("NUMPP", GetValue("Select NVL(max(NUMPP), 0) + 1 From " + sTable + " Where IDUNION = ?", sIdUnion));
			mapValues.put("IDPERSONA", UUID.fromString(sIdPers));
			mapValues.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
			InsertRow(sTable, mapValues);
			sIdPersLast = sIdPers;
		}
		// Candidates in regional lists are linked to their group by matching NUMRG to NUMREGR.
		// This relies on the groups being in REGGR, and 16 comes before 148 in arrOrder.
		if ("148".equals(sShifr)) {
			ExecSQL("Update T_148 T Set IDRG = (Select R.IDRG From REGGR R Where R.IDUNION = T.IDUNION and R.NUMREGR = T.NUMRG) "
					+ "Where T.IDUNION = ?", sIdUnion);
		}
		// A 316 file with exactly one candidate, when no 137 candidate was loaded in this run,
		// makes that candidate the one trusted persons are linked to.
		if ("316".equals(sShifr) && nCount == 1 && sIdPersCand == null) {
			sIdPersCand = sIdPersLast;
		}
		return nCount;
	}

	/** RO: родственники лиц. */
	private int LoadRO(List<String> arLines) throws SQLException {
		int nCount = 0;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			String[] sVal = new String[arrRO.length];
			// Unlike the other text files, RO fields are taken by raw split position: indexes 0 to
			// 3 are the person, 4 onward the relative.
			for (int i = 0; i < arrRO.length; i++) {
				sVal[i] = i < sParts.length ? sParts[i].trim() : "";
			}
			// The person must already be in PERSONA; RO never creates persons.
			String sIdPers = DBfunctions.GetIdPersona(DBconn, sVal[0], sVal[1], sVal[2], sVal[3]);
			// Lines for an unknown person or with no relative surname are skipped and not counted.
			if ("".equals(sIdPers) || sIdPers == null || "".equals(sVal[4])) {
				continue;
			}
			Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
			for (int i = 4; i < arrRO.length; i++) {
				PutValue(arrRO[i], sVal[i], mapValues, null);
			}
			// A relative already stored under this person with the same name and birth date is
			// updated; otherwise a new one is inserted, and relatives absent from the file are
			// kept.
			String sIdRO = GetPersonaRO(sIdPers, sVal[4], sVal[5], sVal[6], sVal[7]);
			if ("".equals(sIdRO)) {
				mapValues.put("IDPERSONARO", UUID.randomUUID());
				mapValues.put("IDPERSONA", UUID.fromString(sIdPers));
				mapValues.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
				InsertRow("PERSONA_RO", mapValues);
			} else {
				UpdateRow("PERSONA_RO", mapValues, "IDPERSONARO", sIdRO);
			}
			nCount++;
		}
		return nCount;
	}

	/** OBR и SDM: образование и судимость лиц. */
	private int LoadObrSdm(String sShifr, List<String> arLines) throws SQLException {
		// OBR goes to PERSONA_OBR and SDM goes to PERSONA_SUDIM; both use Val numbering, with
		// fields 1 to 4 identifying the person.
		String sTable = "OBR".equals(sShifr) ? "PERSONA_OBR" : "PERSONA_SUDIM";
		String[] arrLayout = "OBR".equals(sShifr) ? arrObr : arrSdm;
		Set<String> setPers = new HashSet<String>();
		int nCount = 0;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			// Lines whose person is not found are skipped.
			String sIdPers = DBfunctions.GetIdPersona(DBconn, Val(sParts, 1), Val(sParts, 2), Val(sParts, 3), Val(sParts, 4));
			if ("".equals(sIdPers) || sIdPers == null) {
				continue;
			}
			// The person's old records in the union are deleted only at that person's first line,
			// so several lines for one person are all kept.
			if (setPers.add(sIdPers)) {
				ExecSQL("Delete From " + sTable + " Where IDUNION = ? and IDPERSONA = ?", sIdUnion, sIdPers);
			}
			Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
			for (String sDescr : arrLayout) {
				// The number before "|" is the field number itself, read through Val.
				int nSlot = Integer.parseInt(sDescr.substring(0, sDescr.indexOf('|')));
				mapValues.put(sDescr.substring(sDescr.indexOf('|') + 1), Val(sParts, nSlot));
			}
			mapValues.put("IDPERSONA", UUID.fromString(sIdPers));
			mapValues.put("IDUNION", sIdUnion);
			InsertRow(sTable, mapValues);
			nCount++;
		}
		return nCount;
	}

	/**
	 * Раскладка сведений о доходах без экранной формы (332, 333, 337, 339, 345) - как в
	 * frameFunctions: поле 1 - первый столбец данных таблицы, далее по порядку, без ключей,
	 * NUMPP и служебных столбцов.
	 */
	private String[] GetLayoutByTable(String sTable) throws SQLException {
		// Columns are ordered by their position in the table, as the layout in frameFunctions
		// expects.
		Map<Integer, String> mapColumns = new TreeMap<Integer, String>();
		ResultSet rs = DBconn.getMetaData().getColumns(null, null, sTable, null);
		while (rs.next()) {
			mapColumns.put(rs.getInt("ORDINAL_POSITION"), rs.getString("COLUMN_NAME"));
		}
		rs.close();
		List<String> arLayout = new ArrayList<String>();
		int nSlot = 1;
		for (String sColumn : mapColumns.values()) {
			// Keys, the sequence number and the add/edit columns take no field. Once field 44 has
			// been assigned, all further columns are skipped as well.
			if (sColumn.matches("ID|IDDI|IDDETAIL|IDSHIFRDI|SHIFRREALTY|NUMPP|DATE_ADD|DATE_EDIT|USER_ADD|USER_EDIT") || nSlot > 44)
				continue;
			// Columns ID, IDDI, A, B, NUMPP, C give "1|A", "2|B", "3|C"; an IDSTATE column gets
			// the country-name conversion.
			arLayout.add(nSlot + "|" + ("IDSTATE".equals(sColumn) ? "NAME:IDSTATE" : sColumn));
			nSlot++;
		}
		return arLayout.toArray(new String[0]);
	}

	/** 331..345: сведения о доходах и имуществе лиц и их родственников. */
	private int LoadDI(String sShifr, List<String> arLines) throws SQLException {
		// 332 and 337 share T_DI_332, told apart by SHIFRREALTY; each other category has its own
		// T_DI_<code> table.
		boolean b332 = "332".equals(sShifr) || "337".equals(sShifr);
		String sTable = b332 ? "T_DI_332" : "T_DI_" + sShifr;
		Set<String> setDI = new HashSet<String>();
		String[] arrLayout = null;
		if ("331".equals(sShifr)) arrLayout = arrDI331;
		if ("334".equals(sShifr)) arrLayout = arrDI334;
		if ("335".equals(sShifr)) arrLayout = arrDI335;
		// 331, 334 and 335 use their form layouts; the other categories get a layout built from
		// the table's columns.
		String[] arrLayoutTable = arrLayout == null ? GetLayoutByTable(sTable) : null;
		int nCount = 0;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			String[] sOwner = new String[arrDIOwner.length];
			for (int i = 0; i < arrDIOwner.length; i++) {
				// The owner and relative are read at the field numbers the 331 form gives to the
				// DI_ names, whatever the category.
				sOwner[i] = Val(sParts, GetSlot("331", arrDIOwner[i]));
			}
			String sIdPers = DBfunctions.GetIdPersona(DBconn, sOwner[0], sOwner[1], sOwner[2], sOwner[3]);
			if ("".equals(sIdPers) || sIdPers == null) {
				continue;
			}
			String sIdRO = "";
			// When a relative is named, the data belong to that relative, who must already be
			// stored under the person; otherwise the line is skipped.
			if (!"".equals(sOwner[5])) {
				sIdRO = GetPersonaRO(sIdPers, sOwner[5], sOwner[6], sOwner[7], sOwner[8]);
				if ("".equals(sIdRO)) {
					continue;
				}
			}
			// заголовок сведений лица (родственника) в объединении
			String sIdDI;
			if ("".equals(sIdRO)) {
				sIdDI = GetValue("Select IDDI From T_DI Where IDUNION = ? and IDPERSONA = ? and IDPERSONARO is null", sIdUnion, sIdPers);
			} else {
				sIdDI = GetValue("Select IDDI From T_DI Where IDUNION = ? and IDPERSONA = ? and IDPERSONARO = ?", sIdUnion, sIdPers, sIdRO);
			}
			// A missing header is created with the next IDDI, linked to the person, the relative
			// (or NULL for the person's own data) and the union.
			if ("".equals(sIdDI)) {
				sIdDI = GetNextId("T_DI", "IDDI");
				Map<String, Object> mapDI = new LinkedHashMap<String, Object>();
				mapDI.put("IDDI", sIdDI);
				mapDI.put("IDPERSONA", UUID.fromString(sIdPers));
				mapDI.put("IDPERSONARO", "".equals(sIdRO) ? null : UUID.fromString(sIdRO));
				mapDI.put("IDUNION", sIdUnion);
				mapDI.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
				InsertRow("T_DI", mapDI);
			}
			// Old detail rows under a header are cleared only the first time the header is met in
			// this file, so all lines for one owner are kept. For 332 and 337 only rows of this
			// category and their details are removed.
			if (setDI.add(sIdDI)) {
				if (b332) {
					ExecSQL("Delete From T_DI_332DETAIL Where IDSHIFRDI in (Select ID From T_DI_332 Where IDDI = ? and SHIFRREALTY = ?)", sIdDI, sShifr);
					ExecSQL("Delete From T_DI_332 Where IDDI = ? and SHIFRREALTY = ?", sIdDI, sShifr);
				} else {
					ExecSQL("Delete From " + sTable + " Where IDDI = ?", sIdDI);
				}
			}
			Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
			// Form layouts: the category's own fields first, then the shared address and trade
			// fields, which overwrite any column both supply.
			if (arrLayout != null) {
				FillValues(sShifr, sParts, arrLayout, mapValues, null);
				FillValues(sShifr, sParts, arrDIAddressTrade, mapValues, null);
			} else {
				for (String sDescr : arrLayoutTable) {
					int nSlot = Integer.parseInt(sDescr.substring(0, sDescr.indexOf('|')));
					PutValue(sDescr.substring(sDescr.indexOf('|') + 1), Val(sParts, nSlot), mapValues, null);
				}
			}
			// Each detail row gets the next free ID in the table and the next sequence number
			// within its header.
			mapValues.put("ID", GetNextId(sTable, "ID"));
			mapValues.put("IDDI", sIdDI);
			mapValues.put("NUMPP", GetValue("Select NVL(max(NUMPP), 0) + 1 From " + sTable + " Where IDDI = ?", sIdDI));
			if (b332) {
				mapValues.put("SHIFRREALTY", sShifr);
			}
			mapValues.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
			InsertRow(sTable, mapValues);
			nCount++;
		}
		return nCount;
	}

	/** 305: сборщики подписей из листа xls (строка 0 пустая, данные - с ячейки 1). */
	private int Load305(File fFile) throws SQLException, IOException {
		// All of the union's signature collectors are replaced, even by an empty sheet.
		ExecSQL("Delete From T_305 Where IDUNION = ?", sIdUnion);
		int nCount = 0;
		InputStream iStream = new FileInputStream(fFile);
		try {
			HSSFWorkbook workbook = new HSSFWorkbook(iStream);
			HSSFSheet sheet = workbook.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			// Row 0 is skipped, and rows missing from the sheet are ignored.
			for (int iRow = 1; iRow <= sheet.getLastRowNum(); iRow++) {
				HSSFRow row = sheet.getRow(iRow);
				if (row == null) {
					continue;
				}
				Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
				// Cells 1 to 11 are read as displayed text through DataFormatter, so dates and
				// numbers arrive as formatted strings that ToParam converts.
				for (int i = 1; i < arr305.length; i++) {
					Cell cell = row.getCell(i);
					mapValues.put(arr305[i], cell == null ? "" : formatter.formatCellValue(cell).trim());
				}
				// Rows without a surname are skipped and not counted.
				if ("".equals(mapValues.get("FAM"))) {
					continue;
				}
				// "*" in the territory mark becomes "1"; anything else, empty included, becomes
				// "0".
				mapValues.put("PRTERR1", "*".equals(mapValues.get("PRTERR1")) ? "1" : "0");
				nCount++;
				mapValues.put("IDUNION", sIdUnion);
				// A blank sequence number is replaced by the count of rows loaded so far, this row
				// included.
				if ("".equals(mapValues.get("NUMPP"))) {
					mapValues.put("NUMPP", nCount);
				}
				mapValues.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
				InsertRow("T_305", mapValues);
			}
			workbook.close();
		} finally {
			iStream.close();
		}
		return nCount;
	}

	/** 17, 29, 144, 145, 203, 311, 376: доверенные лица и уполномоченные представители. */
	private int LoadDoverUpol(String sShifr, List<String> arLines) throws SQLException {
		int nCount = 0;
		for (String sLine : arLines) {
			String[] sParts = sLine.split("#", -1);
			Map<String, Object> mapValues = new LinkedHashMap<String, Object>();
			FillValues(sShifr, sParts, arrDoverUpol, mapValues, null);
			// Every line is counted; no person lookup is made, so lines without a name are loaded
			// too.
			nCount++;
			// An earlier record of the same person in this category and union is removed first;
			// the birth date from the file is compared as text with the stored date in dd.MM.yyyy
			// form.
			ExecSQL("Delete From T_DOVERUPOL Where IDUNION = ? and SHIFR = ? and UPPER(TRIM(FAM)) = UPPER(TRIM(?)) "
					+ "and UPPER(TRIM(IMIA)) = UPPER(TRIM(?)) and UPPER(TRIM(NVL(OTCH, ''))) = UPPER(TRIM(?)) "
					+ "and NVL(FORMATDATETIME(DATEROJ, 'dd.MM.yyyy'), '') = ?", sIdUnion, sShifr, mapValues.get("FAM"),
					mapValues.get("IMIA"), mapValues.get("OTCH"), mapValues.get("DATEROJ"));
			mapValues.put("ID", GetNextId("T_DOVERUPOL", "ID"));
			mapValues.put("SHIFR", sShifr);
			mapValues.put("IDUNION", sIdUnion);
			mapValues.put("NUMPP", GetValue("Select NVL(max(NUMPP), 0) + 1 From T_DOVERUPOL Where IDUNION = ? and SHIFR = ?", sIdUnion, sShifr));
			mapValues.put("DATE_ADD", new java.sql.Timestamp(System.currentTimeMillis()));
			InsertRow("T_DOVERUPOL", mapValues);
		}
		// доверенные лица и уполномоченные кандидата связаны с кандидатом
		if (("145".equals(sShifr) || "311".equals(sShifr) || "376".equals(sShifr)) && sIdPersCand != null) {
			// Only works if 137 or 316 set a candidate earlier in this run; both come before these
			// categories in arrOrder.
			DBfunctions.UpdateDiverUpolPersona(DBconn, sIdUnion, sShifr, UUID.fromString(sIdPersCand));
		}
		// The count includes every line, whether or not any earlier record was replaced.
		return nCount;
	}

	/** Загрузка одной категории; число загруженных записей. */
	private int LoadShifr(String sShifr) throws SQLException, IOException {
		File fFile = GetFile(sShifr);
		// The spreadsheet is opened by the loader itself; every other category is read as text
		// lines first.
		if ("305".equals(sShifr))
			return Load305(fFile);
		List<String> arLines = ReadLines(fFile);
		if ("137".equals(sShifr) || "245".equals(sShifr))
			return LoadUnion(sShifr, arLines);
		if ("16".equals(sShifr))
			return LoadRG(arLines);
		if ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))
			return LoadCand(sShifr, arLines);
		if ("RO".equals(sShifr))
			return LoadRO(arLines);
		if ("OBR".equals(sShifr) || "SDM".equals(sShifr))
			return LoadObrSdm(sShifr, arLines);
		if (IsDoverUpol(sShifr))
			return LoadDoverUpol(sShifr, arLines);
		// Every category not matched above (331 to 345) is treated as income and property data.
		return LoadDI(sShifr, arLines);
	}

	/** Загрузка отмеченных категорий одной транзакцией. */
	private void LoadFiles() {
		String sCurrentShifr = "";
		// Cleared so that a candidate from an earlier failed attempt cannot be linked in this one.
		sIdPersCand = null;
		StringBuilder sResult = new StringBuilder();
		try {
			// Rows follow the order FillTable added them, which is arrOrder, so unions, groups and
			// candidates load before the data that refer to them.
			for (int i = 0; i < tm.getRowCount(); i++) {
				if (!(Boolean) tm.getValueAt(i, 4))
					continue;
				sCurrentShifr = tm.getValueAt(i, 0).toString();
				int nCount = LoadShifr(sCurrentShifr);
				// The loaded count replaces the file count in the table; unchecked rows keep their
				// file counts.
				tm.setValueAt(Integer.toString(nCount), i, 3);
				sResult.append("\n").append(kdService.GetNameFromShifr(sCurrentShifr, "")).append(": ").append(nCount);
			}
			// Nothing is committed until every checked category has loaded; the window closes only
			// after this.
			DBconn.commit();
			bOK = true;
			JOptionPane.showMessageDialog(this, "Сведения загружены в базу данных." + sResult, "Внимание", JOptionPane.INFORMATION_MESSAGE);
			dispose();
		} catch (Exception e) {
			kdService.WriteLog("KDL_LoadTxt_001", "frLoadTxtFiles " + sCurrentShifr, e.getMessage());
			e.printStackTrace();
			try {
				// Any exception, including a parse or file error, undoes all categories loaded so
				// far, and the window stays open for another try.
				DBconn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			JOptionPane.showMessageDialog(this, "Ошибка загрузки сведений.\nКатегория: " + kdService.GetNameFromShifr(sCurrentShifr, "")
					+ "\n" + e.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Файлы выгрузки каталога по категориям, используемым кампанией. */
	private void FillTable() {
		for (String sShifr : arrOrder) {
			// 137, RO, OBR and SDM are offered even if the campaign list does not name them.
			boolean bUse = arUseShifrs.contains(sShifr) || "137".equals(sShifr) || "RO".equals(sShifr)
					|| "OBR".equals(sShifr) || "SDM".equals(sShifr);
			File fFile = GetFile(sShifr);
			// Only categories with an existing file get a row.
			if (!bUse || !fFile.isFile())
				continue;
			String sCount = "";
			try {
				if ("305".equals(sShifr)) {
					InputStream iStream = new FileInputStream(fFile);
					HSSFWorkbook workbook = new HSSFWorkbook(iStream);
					// getLastRowNum is the index of the last row, which equals the number of rows
					// below the header row 0.
					sCount = Integer.toString(workbook.getSheetAt(0).getLastRowNum());
					workbook.close();
					iStream.close();
				} else {
					// The count is the number of non-blank lines, the same lines a loader will
					// read.
					sCount = Integer.toString(ReadLines(fFile).size());
				}
			} catch (IOException e) {
				// An unreadable file still gets a row with a blank count; the error surfaces again
				// if it is loaded.
				kdService.WriteLog("KDL_LoadTxt_003", "frLoadTxtFiles " + fFile, e.getMessage());
			}
			// Column 0 keeps the hidden category code that LoadFiles dispatches on; every row
			// starts checked.
			tm.addRow(new Object[] { sShifr, kdService.GetNameFromShifr(sShifr, ""), fFile.getName(), sCount, Boolean.TRUE });
		}
	}

	/**
	 * Create the frame.
	 */
	public frLoadTxtFiles(Connection DBconn_prm, Connection DB_Attach_prm, String[] sMasShifrs, String sIdUnion_prm, String sPath_prm) {
		DBconn = DBconn_prm;
		DB_Attach = DB_Attach_prm;
		sIdUnion = sIdUnion_prm;
		// Copying stops at the first empty or null entry; a null array gives an empty list.
		for (int i = 0; sMasShifrs != null && i < sMasShifrs.length && !"".equals(sMasShifrs[i]) && sMasShifrs[i] != null; i++) {
			arUseShifrs.add(sMasShifrs[i]);
		}
		// выбран каталог выгрузки или сам каталог KandList
		sPathFiles = sPath_prm;
		// If the chosen directory contains the export subdirectory, the files are read from there;
		// otherwise the chosen directory itself is used.
		File fCatalogTxt = new File(sPath_prm, kdService.GetCatalogSaveTxt());
		if (fCatalogTxt.isDirectory()) {
			sPathFiles = fCatalogTxt.getPath();
		}

		setIconImage(Toolkit.getDefaultToolkit().getImage(frLoadTxtFiles.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Импорт данных из подготовленных файлов");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 820, 500);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 5));
		setContentPane(contentPane);

		JLabel lblPath = new JLabel("Каталог: " + sPathFiles);
		lblPath.setFont(lblPath.getFont().deriveFont(lblPath.getFont().getStyle() & ~Font.BOLD));
		contentPane.add(lblPath, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);

		table = new JTable() {
			// Column 4 is declared Boolean so it shows and edits as a checkbox; LoadFiles casts
			// its value to Boolean.
			public Class getColumnClass(int column) {
				return column == 4 ? Boolean.class : String.class;
			}
		};
		tm = new DefaultTableModel(new Object[][] {}, new Object[] { "id", "<html><B>Категория сведений</B></html>",
				"<html><B>Файл</B></html>", "<html><B>Записей</B></html>", "<html><B>Загрузить</B></html>" }) {
			// Only the load checkbox can be changed by the user.
			public boolean isCellEditable(int row, int column) {
				return column == 4;
			}
		};
		table.setModel(tm);
		table.setFillsViewportHeight(true);
		// Hides the column holding the category code.
		new clFunctions().HideColumns(table, 0);
		table.getColumnModel().getColumn(1).setPreferredWidth(450);
		table.getColumnModel().getColumn(2).setPreferredWidth(100);
		table.getColumnModel().getColumn(3).setPreferredWidth(70);
		table.getColumnModel().getColumn(4).setPreferredWidth(70);
		scrollPane.setViewportView(table);

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(panelButtons, BorderLayout.SOUTH);

		JButton btnLoad = new JButton("Загрузить");
		btnLoad.setPreferredSize(new Dimension(110, 23));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no rows there is nothing to load, so no confirmation is asked.
				if (tm.getRowCount() == 0) {
					JOptionPane.showMessageDialog(frLoadTxtFiles.this, "В каталоге нет подготовленных файлов", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				Object[] options = { "Да", "Нет" };
				int n = JOptionPane.showOptionDialog(frLoadTxtFiles.this, "Сведения отмеченных категорий в базе данных будут заменены загружаемыми.\nПродолжить?",
						"Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Loading replaces stored data, so it runs only after an explicit "Да".
				if (n == JOptionPane.YES_OPTION) {
					LoadFiles();
				}
			}
		});
		panelButtons.add(btnLoad);

		JButton btnExit = new clFunctions().NewExitButton(this);
		btnExit.setPreferredSize(new Dimension(110, 23));
		panelButtons.add(btnExit);

		// Runs last, after the table model exists, because it adds rows to it.
		FillTable();
	}
}
