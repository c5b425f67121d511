package kdFuncLbr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import pelneNia.fnc;

/**
 * Вспомогательные процедуры: журнал, имена шифров, файлы выгрузки, вложения, перенос данных.
 * Ни один метод не объявляет проверяемых исключений: ошибки пишутся в журнал.
 */
public class kdService {

	/** Имя файла журнала в каталоге данных. */
	private static final String LOG_FILE = "kdl.log";
	/** Подкаталог файлов выгрузки (его же ищет загрузка подготовленных файлов). */
	private static final String CATALOG_SAVE_TXT = "KandList";

	public kdService() {
	}

	/**
	 * Пишет строку в журнал каталога данных: дата, код, место, сообщение. Никогда не бросает
	 * исключений (вызывается из блоков catch и рабочих потоков).
	 */
	public static synchronized void WriteLog(String sCode, String sWhere, String sMessage) {
		try {
			// A new formatter is created on each call because SimpleDateFormat keeps mutable
			// state.
			SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			String sLine = formatDate.format(new Date()) + " " + sCode + " " + sWhere + " " + sMessage
					+ System.getProperty("line.separator");
			// The final true means append mode, so each call adds one line to the log file.
			FileUtils.writeStringToFile(new File(GetCatalogApp(), LOG_FILE), sLine, StandardCharsets.UTF_8, true);
		} catch (Throwable e) {
			System.err.println("WriteLog " + sCode + " " + sWhere + " " + sMessage);
		}
	}

	/** Каталог данных, заданный первым аргументом при старте программы; null - рабочий каталог. */
	public static String sCatalogApp = null;

	/** Каталог данных программы (sCatalogApp или рабочий каталог), без завершающего разделителя. */
	public static String GetCatalogApp() {
		// A null sCatalogApp falls back to the working directory. Trailing separators are
		// stripped, but a one-character path such as "/" is kept, so "/data//" becomes "/data".
		String sPath = sCatalogApp != null ? sCatalogApp : System.getProperty("user.dir");
		while (sPath.length() > 1 && sPath.endsWith(File.separator))
			sPath = sPath.substring(0, sPath.length() - 1);
		return sPath;
	}

	/** Есть ли столбец в таблице (INFORMATION_SCHEMA); false и при ошибке. */
	public boolean IsExistColumn(Connection DBconn, String sTable, String sColumn) {
		boolean bExist = false;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(
					"Select count(*) From INFORMATION_SCHEMA.COLUMNS Where TABLE_NAME = ? and COLUMN_NAME = ?");
			// Names are upper-cased because INFORMATION_SCHEMA stores unquoted identifiers in
			// upper case.
			pSQL.setString(1, sTable.toUpperCase());
			pSQL.setString(2, sColumn.toUpperCase());
			ResultSet rs = pSQL.executeQuery();
			if (rs.next())
				bExist = rs.getInt(1) > 0;
			rs.close();
			pSQL.close();
		} catch (Exception e) {
			WriteLog("KDS_001", "IsExistColumn " + sTable + "." + sColumn, e.getMessage());
		}
		return bExist;
	}

	/**
	 * Наименование шифра сведений. sMode "2" (режим кандидата) называет формы списков анкетой
	 * кандидата, так как в этом режиме они открываются анкетой одного кандидата.
	 */
	public String GetNameFromShifr(String sShifr, String sMode) {
		boolean bCand = "2".equals(sMode);
		// An unknown code falls through to default and is shown as the code itself.
		if (sShifr == null)
			return "";
		switch (sShifr) {
		case "137": return "Сведения о кандидате";
		case "245": return "Сведения об избирательном объединении";
		case "16": return "Региональные группы";
		case "148": return bCand ? "Анкета кандидата по единому избирательному округу"
				: "Список кандидатов по единому избирательному округу";
		case "189": return bCand ? "Анкета кандидата по одномандатному избирательному округу"
				: "Список кандидатов по одномандатным избирательным округам";
		case "316": return bCand ? "Анкета кандидата по одномандатному избирательному округу"
				: "Кандидаты по одномандатным избирательным округам";
		case "317": return bCand ? "Анкета кандидата по единому многомандатному избирательному округу"
				: "Кандидаты по единому многомандатному избирательному округу";
		case "321": return "Кандидат по единому избирательному округу";
		case "DI": return "Сведения о доходах и имуществе";
		case "331": return "Сведения о доходах";
		case "332": return "Сведения о недвижимом имуществе";
		case "333": return "Сведения о транспортных средствах";
		case "334": return "Сведения об акциях и ином участии в коммерческих организациях";
		case "335": return "Сведения об иных ценных бумагах";
		case "337": return "Сведения об имуществе за пределами Российской Федерации";
		case "339": return "Сведения о счетах (вкладах) в банках";
		case "345": return "Сведения об обязательствах имущественного характера";
		case "29": return "Доверенные лица кандидатов";
		case "144": return "Доверенные лица избирательного объединения";
		case "145": return "Доверенные лица кандидата на выборную должность";
		case "17": return "Уполномоченные представители избирательного объединения";
		case "203": return "Уполномоченные представители региональных отделений";
		case "311": return "Уполномоченные представители по финансовым вопросам";
		case "305": return "Сборщики подписей";
		case "376": return "Кандидатуры для наделения полномочиями члена Совета Федерации";
		case "RO": return "Сведения о родственниках";
		case "OBR": return "Сведения об образовании";
		case "SDM": return "Сведения о судимости";
		case "ATTACH": return "Электронные образы документов";
		default: return sShifr;
		}
	}

	/** Имя подкаталога файлов выгрузки. */
	public String GetCatalogSaveTxt() {
		return CATALOG_SAVE_TXT;
	}

	/** Создает каталог выгрузки (с родительскими); при неудаче бросает RuntimeException. */
	public void CreateCatalog(String sPath) {
		File fCatalog = new File(sPath);
		// The isDirectory check comes first because mkdirs returns false for a directory that
		// already exists.
		if (!fCatalog.isDirectory() && !fCatalog.mkdirs())
			throw new IllegalStateException("Каталог " + sPath + " не создан");
	}

	/** Имя файла выгрузки шифра без расширения. */
	public String GetNameFileByShifr(String sShifr) {
		return sShifr;
	}

	/** Можно ли записать файл шифра в каталог: каталог есть и доступен, файл (если есть) перезаписываем. */
	public boolean isCanCreateFile(String sCatalog, String sShifr) {
		File fCatalog = new File(sCatalog);
		File fFile = new File(fCatalog, GetNameFileByShifr(sShifr) + ".txt");
		return fCatalog.isDirectory() && fCatalog.canWrite() && (!fFile.exists() || fFile.canWrite());
	}

	/** Создает (перезаписывает) текстовый файл выгрузки шифра, UTF-8. Не возвращает null. */
	public PrintWriter CreateFile(String sCatalog, String sShifr) {
		File fFile = new File(sCatalog, GetNameFileByShifr(sShifr) + ".txt");
		try {
			// FileOutputStream truncates an existing file. FileNotFoundException is an
			// IOException, so it lands in the catch.
			return new PrintWriter(new OutputStreamWriter(new FileOutputStream(fFile), StandardCharsets.UTF_8));
		} catch (IOException e) {
			WriteLog("KDS_002", "CreateFile " + fFile.getPath(), e.getMessage());
			// Записи в такой поток теряются; ошибка уже в журнале.
			return new PrintWriter(new Writer() {
				public void write(char[] cbuf, int off, int len) {}
				public void flush() {}
				public void close() {}
			});
		}
	}

	/** Копирует поток в файл (с созданием каталогов); ошибки пишутся в журнал. */
	public void copyInputStreamToFile(InputStream iStream, File fDest) {
		if (iStream == null)
			return;
		try {
			FileUtils.copyInputStreamToFile(iStream, fDest);
		} catch (IOException e) {
			WriteLog("KDS_003", "copyInputStreamToFile " + fDest, e.getMessage());
		}
	}

	/** Основа имени файла электронного образа документа вида IDDOC. */
	public String GetFileNameImage(String sIdDoc) {
		return "doc" + sIdDoc + "_";
	}

	/** Заявление о согласии быть доверенным лицом. */
	public boolean IsZayavDoverDoc(String sIdDoc) {
		return "30".equals(sIdDoc);
	}

	/** Документ уполномоченного представителя избирательного объединения. */
	public boolean IsZayavUpolDoc(String sIdDoc) {
		return "31".equals(sIdDoc);
	}

	/** Документ уполномоченного представителя регионального отделения. */
	public boolean IsZayavUpolRODoc(String sIdDoc) {
		return "32".equals(sIdDoc);
	}

	/** Документ уполномоченного представителя по финансовым вопросам. */
	public boolean IsZayavUpolFVDoc(String sIdDoc) {
		return "33".equals(sIdDoc);
	}

	/**
	 * Каталог образов (относительно каталога выгрузки): каталог объединения (T_UNION.CATALOGATTACH1),
	 * шифр, затем лицо (номер_Фамилия_Имя_Отчество_ддММгггг) и доверенное/уполномоченное лицо.
	 */
	public String GetAttachPathImageCatalog(Connection DBconn, String sIdUnion, String sIdPersona,
			String sIdDoverUpol, String sShifrObj, String sIdDoc, int nNum) {
		fnc Tools = new fnc();
		String sRoot = "";
		String sPerson = "";
		String sDover = "";
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Select CATALOGATTACH1 From T_UNION Where IDUNION = ?");
			pSQL.setString(1, sIdUnion);
			ResultSet rs = pSQL.executeQuery();
			// A missing row or NULL CATALOGATTACH1 leaves sRoot empty, and "Attach" is used
			// instead.
			if (rs.next() && rs.getString(1) != null)
				sRoot = rs.getString(1).trim();
			rs.close();
			pSQL.close();
			if (sIdPersona != null && !"".equals(sIdPersona)) {
				// OTCH and its underscore are left out when it is NULL or empty. A NULL DATEROJ
				// leaves a trailing underscore: FAM "A", IMIA "B" gives "A_B_".
				pSQL = DBconn.prepareStatement("Select FAM ||'_'|| IMIA || NVL2(NULLIF(OTCH, ''), '_'||OTCH, '') ||'_'|| "
						+ "NVL(FORMATDATETIME(DATEROJ, 'ddMMyyyy'), '') From PERSONA Where IDPERSONA = ?");
				pSQL.setString(1, sIdPersona);
				rs = pSQL.executeQuery();
				if (rs.next() && rs.getString(1) != null)
					sPerson = (nNum > 0 ? nNum + "_" : "") + rs.getString(1);
				rs.close();
				pSQL.close();
			}
			if (sIdDoverUpol != null && !"".equals(sIdDoverUpol)) {
				pSQL = DBconn.prepareStatement("Select FAM ||'_'|| IMIA || NVL2(NULLIF(OTCH, ''), '_'||OTCH, '') ||'_'|| "
						+ "NVL(FORMATDATETIME(DATEROJ, 'ddMMyyyy'), '') From T_DOVERUPOL Where ID = ?");
				pSQL.setString(1, sIdDoverUpol);
				rs = pSQL.executeQuery();
				if (rs.next() && rs.getString(1) != null)
					sDover = rs.getString(1);
				rs.close();
				pSQL.close();
			}
		} catch (SQLException e) {
			WriteLog("KDS_004", "GetAttachPathImageCatalog", e.getMessage());
		}
		if ("".equals(sRoot))
			sRoot = "Attach";
		// Each name segment is cleaned separately before the segments are joined.
		String sPath = Tools.ReplaceNotAllowedPathCharacter(sRoot) + File.separator + sShifrObj;
		if (!"".equals(sPerson))
			sPath += File.separator + Tools.ReplaceNotAllowedPathCharacter(sPerson);
		if (!"".equals(sDover))
			sPath += File.separator + Tools.ReplaceNotAllowedPathCharacter(sDover);
		return sPath;
	}

	/**
	 * Выгружает образ вложения IDATTACH в каталог sDir как GetFileNameImage(IDDOC)+номер.расширение;
	 * страницы одного документа с тем же номером получают суффикс (2), (3)...
	 */
	public void ExportDocAttach(Connection DBattach, Object idAttach, String sIdDoc, String sDir, int nNum) {
		try {
			PreparedStatement pSQL = DBattach.prepareStatement("Select IMAGEDOC, FILEEXT From ATTACH_IMAGE Where IDATTACH = ?");
			pSQL.setObject(1, idAttach);
			ResultSet rs = pSQL.executeQuery();
			// Only the first row is used. If IDATTACH has no row, nothing is written.
			if (rs.next()) {
				// For sIdDoc "30", nNum 2 and FILEEXT "pdf" the name is "doc30_2.pdf". Later pages
				// become "doc30_2(2).pdf", "doc30_2(3).pdf". When nNum is 0 the name is
				// "doc30_.pdf".
				String sBase = GetFileNameImage(sIdDoc) + (nNum > 0 ? Integer.toString(nNum) : "");
				String sExt = rs.getString("FILEEXT") == null ? "" : "." + rs.getString("FILEEXT");
				File fFile = new File(sDir, sBase + sExt);
				// Existing files are never overwritten. The loop stops at the first free suffix.
				for (int n = 2; fFile.exists(); n++)
					fFile = new File(sDir, sBase + "(" + n + ")" + sExt);
				// A NULL IMAGEDOC gives a null stream, and no file is created.
				copyInputStreamToFile(rs.getBinaryStream("IMAGEDOC"), fFile);
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			WriteLog("KDS_005", "ExportDocAttach", e.getMessage());
		}
	}

	/**
	 * При импорте переносит строки T_DI_<шифр> декларации sIdDiAdd из DBadd в декларацию sIdDiMain
	 * основной БД, заменяя ее прежние строки этого шифра. "332" несет и 337 (с детальными
	 * строками T_DI_332DETAIL), "334" несет и 334Ext. Столбцы - общие для обеих БД. Не фиксирует.
	 */
	public boolean CopyFromOtherDB(Connection DBmain, Connection DBadd, String sShifr, String sIdDiMain, String sIdDiAdd) {
		String sTable = "T_DI_" + sShifr;
		try {
			ArrayList<String> arCols = GetCommonColumns(DBmain, DBadd, sTable);
			ArrayList<String> arColsDetail = null;
			// Detail rows are deleted before T_DI_332 rows. Their subquery finds parents by IDDI,
			// so deleting the parents first would leave the details unreachable.
			if ("332".equals(sShifr)) {
				arColsDetail = GetCommonColumns(DBmain, DBadd, "T_DI_332DETAIL");
				PreparedStatement pDel = DBmain.prepareStatement(
						"Delete From T_DI_332DETAIL Where IDSHIFRDI in (Select ID From T_DI_332 Where IDDI = ?)");
				pDel.setString(1, sIdDiMain);
				pDel.executeUpdate();
				pDel.close();
			}
			PreparedStatement pDel = DBmain.prepareStatement("Delete From " + sTable + " Where IDDI = ?");
			pDel.setString(1, sIdDiMain);
			pDel.executeUpdate();
			pDel.close();

			// If no common columns are found, the statement is invalid. The method then logs the
			// error and returns false. Rows are copied in NUMPP, ID order, so new IDs keep that
			// order.
			PreparedStatement pSel = DBadd.prepareStatement("Select " + String.join(",", arCols) + " From " + sTable
					+ " Where IDDI = ? Order By NUMPP, ID");
			pSel.setString(1, sIdDiAdd);
			ResultSet rs = pSel.executeQuery();
			while (rs.next()) {
				// Each ID is max+1 read from DBmain just before the insert. If the current max is
				// 7, this row gets 8, and its details get IDSHIFRDI "8".
				int nNewId = GetNextId(DBmain, sTable, "ID");
				InsertRow(DBmain, sTable, arCols, rs, "ID", nNewId, "IDDI", sIdDiMain);
				if (arColsDetail != null) {
					PreparedStatement pSelD = DBadd.prepareStatement("Select " + String.join(",", arColsDetail)
							+ " From T_DI_332DETAIL Where IDSHIFRDI = ? Order By NUMPP, IDDETAIL");
					// The DBadd row's own ID is used here, because its details still point at the
					// old key. ID must be a common column, or this lookup throws and the method
					// returns false.
					pSelD.setString(1, rs.getString("ID"));
					ResultSet rsD = pSelD.executeQuery();
					while (rsD.next())
						InsertRow(DBmain, "T_DI_332DETAIL", arColsDetail, rsD, "IDDETAIL",
								GetNextId(DBmain, "T_DI_332DETAIL", "IDDETAIL"), "IDSHIFRDI", Integer.toString(nNewId));
					rsD.close();
					pSelD.close();
				}
			}
			rs.close();
			pSel.close();
			// True is also returned when DBadd has no rows, in which case the main rows of this
			// shifr have only been deleted.
			return true;
		} catch (SQLException e) {
			WriteLog("KDS_006", "CopyFromOtherDB " + sTable, e.getMessage());
			return false;
		}
	}

	/** Столбцы таблицы основной БД, которые есть и в добавляемой (старые .kdi могут не иметь новых). */
	private ArrayList<String> GetCommonColumns(Connection DBmain, Connection DBadd, String sTable) throws SQLException {
		ArrayList<String> arCols = new ArrayList<String>();
		PreparedStatement pSQL = DBmain.prepareStatement(
				"Select COLUMN_NAME From INFORMATION_SCHEMA.COLUMNS Where TABLE_NAME = ? Order By ORDINAL_POSITION");
		pSQL.setString(1, sTable);
		ResultSet rs = pSQL.executeQuery();
		while (rs.next())
			if (IsExistColumn(DBadd, sTable, rs.getString(1)))
				arCols.add(rs.getString(1));
		rs.close();
		pSQL.close();
		return arCols;
	}

	private int GetNextId(Connection DBconn, String sTable, String sIdColumn) throws SQLException {
		// NVL gives 1 for an empty table.
		PreparedStatement pSQL = DBconn.prepareStatement("Select NVL(max(" + sIdColumn + "), 0) + 1 From " + sTable);
		ResultSet rs = pSQL.executeQuery();
		// An aggregate without GROUP BY always returns one row, so next() is not checked.
		rs.next();
		int nId = rs.getInt(1);
		rs.close();
		pSQL.close();
		return nId;
	}

	/** Вставляет строку rs, подменяя ключ и ссылку на родителя. */
	private void InsertRow(Connection DBconn, String sTable, ArrayList<String> arCols, ResultSet rs,
			String sIdColumn, int nId, String sParentColumn, String sParentValue) throws SQLException {
		StringBuilder sbValues = new StringBuilder();
		for (int i = 0; i < arCols.size(); i++)
			sbValues.append(i == 0 ? "?" : ",?");
		PreparedStatement pIns = DBconn.prepareStatement("Insert Into " + sTable + " (" + String.join(",", arCols)
				+ ") values (" + sbValues + ")");
		for (int i = 0; i < arCols.size(); i++) {
			String sCol = arCols.get(i);
			// A key or parent column missing from arCols is simply not inserted.
			if (sIdColumn.equals(sCol))
				pIns.setInt(i + 1, nId);
			else if (sParentColumn.equals(sCol))
				pIns.setString(i + 1, sParentValue);
			else
				pIns.setObject(i + 1, rs.getObject(sCol));
		}
		pIns.executeUpdate();
		pIns.close();
	}

	/**
	 * F10: переносит даты выборов (DATEGOL, DATEOBEAV, DATEOBK) из вспомогательной БД kdobezlich
	 * в рабочую по IDVBR и фиксирует рабочую БД.
	 */
	public void ChangeDates(Connection DBwork, Connection DBtmp) {
		try {
			PreparedStatement pSel = DBtmp.prepareStatement("Select IDVBR, DATEGOL, DATEOBEAV, DATEOBK From VBRS");
			ResultSet rs = pSel.executeQuery();
			PreparedStatement pUpd = DBwork.prepareStatement(
					"Update VBRS Set DATEGOL = ?, DATEOBEAV = ?, DATEOBK = ? Where IDVBR = ?");
			// An IDVBR with no row in DBwork updates nothing. NULL dates are copied as NULL.
			while (rs.next()) {
				pUpd.setDate(1, rs.getDate("DATEGOL"));
				pUpd.setDate(2, rs.getDate("DATEOBEAV"));
				pUpd.setDate(3, rs.getDate("DATEOBK"));
				pUpd.setString(4, rs.getString("IDVBR"));
				pUpd.executeUpdate();
			}
			pUpd.close();
			rs.close();
			pSel.close();
			// Commit is reached only when every update succeeded.
			DBwork.commit();
		} catch (SQLException e) {
			WriteLog("KDS_007", "ChangeDates", e.getMessage());
		}
	}
}
