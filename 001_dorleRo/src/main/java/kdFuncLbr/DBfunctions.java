package kdFuncLbr;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.swing.JOptionPane;

/**
 * Процедуры и функции работы с БД H2. Ни один метод не объявляет проверяемых исключений:
 * ошибки пишутся в журнал (kdService.WriteLog), функции возвращают пустое значение.
 */
public class DBfunctions {

	/** Таблицы сведений о доходах и имуществе (T_DI_<шифр>), связанные с T_DI по IDDI. */
	private static final String[] DI_TABLES = { "331", "332", "333", "334", "335", "339", "345" };
	/** Шифры для подсчета строк ДИ: 332/337 и 334/334Ext делят таблицы. */
	private static final String[] DI_SHIFRS = { "331", "332", "337", "333", "334", "334Ext", "335", "339", "345" };

	public DBfunctions() {
	}

	//===========================================================================
	// Подключение, резервные копии, очистка
	//===========================================================================

	/** Открывает (или создает) БД jdbc:h2:<sPath>; автофиксация выключена; null при ошибке. */
	public Connection GetH2Connection(String sLogin, String sPassword, String sPath) {
		Connection H2conn = null;
		try {
			Class.forName("org.h2.Driver");
			H2conn = DriverManager.getConnection("jdbc:h2:" + sPath, sLogin, sPassword);
			// With autocommit off, every caller has to commit its own changes.
			H2conn.setAutoCommit(false);
		} catch (Exception e) {
			kdService.WriteLog("KDB_001", "GetH2Connection " + sPath, e.getMessage());
			H2conn = null;
		}
		return H2conn;
	}

	/**
	 * Резервная копия обеих БД в каталог sPath/sCatalog: backup_ддММгггг_чч_мм_сс.kdl (основная)
	 * и то же имя с расширением .kda (вложения). Результат сообщается пользователю.
	 */
	public void CreateBackup(Connection DBconn, Connection DBattach, String sPath, String sCatalog) {
		File fCatalog = new File(sPath + File.separator + sCatalog);
		if (!fCatalog.isDirectory())
			fCatalog.mkdirs();
		String sName = fCatalog.getPath() + File.separator + "backup_"
				+ new SimpleDateFormat("ddMMyyyy_HH_mm_ss").format(new Date());
		boolean bOK = Backup(DBconn, sName + ".kdl");
		// The attachments copy is made only after the main copy succeeded; without DBattach only
		// the main database is copied. File names have one-second resolution.
		if (bOK && DBattach != null)
			bOK = Backup(DBattach, sName + ".kda");
		if (bOK)
			JOptionPane.showMessageDialog(null, "Резервная копия создана: " + sName + ".kdl", "Внимание",
					JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, "Резервная копия не создана (каталог " + fCatalog.getPath() + ")",
					"Ошибка", JOptionPane.ERROR_MESSAGE);
	}

	/** Резервная копия основной БД в файл sFile (автосохранение, без сообщений). */
	public void OnlineBackup(Connection DBconn, String sFile) {
		// The result is dropped; failures only reach the log.
		Backup(DBconn, sFile);
	}

	/** BACKUP TO: zip с файлами БД, который читает org.h2.tools.Restore. */
	private boolean Backup(Connection DBconn, String sFile) {
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("BACKUP TO ?");
			pSQL.setString(1, sFile);
			pSQL.execute();
			pSQL.close();
			return true;
		} catch (Exception e) {
			kdService.WriteLog("KDB_002", "Backup " + sFile, e.getMessage());
			return false;
		}
	}

	/**
	 * Удаляет все данные субъекта выдвижения sIdUnion в обеих БД: кандидатов, доверенных лиц,
	 * группы, сведения о доходах, вложения; строка T_UNION очищается (остаются ключи, кампания и каталог вложений).
	 * Затем удаляются лица и родственники, на которых больше ничто не ссылается.
	 */
	public void ClearDB(Connection DBconn, Connection DBattach, String sIdUnion) {
		try {
			// Image keys are read before ATTACH_DOCS is deleted below. The images sit in the other
			// database, so they are removed one key at a time instead of by a join.
			PreparedStatement pSQL = DBconn.prepareStatement("Select IDATTACH From ATTACH_DOCS Where IDUNION = ?");
			pSQL.setString(1, sIdUnion);
			ResultSet rs = pSQL.executeQuery();
			PreparedStatement pDelImage = DBattach.prepareStatement("Delete From ATTACH_IMAGE Where IDATTACH = ?");
			while (rs.next()) {
				pDelImage.setObject(1, rs.getObject("IDATTACH"));
				pDelImage.executeUpdate();
			}
			pDelImage.close();
			rs.close();
			pSQL.close();

			String sDI = "(Select IDDI From T_DI Where IDUNION = ?)";
			// Order matters: T_DI_332DETAIL before T_DI_332, the T_DI_<шифр> tables before T_DI,
			// and REGGRTERR before REGGR, because each subquery reads a table deleted later. Every
			// statement has exactly one parameter, bound to sIdUnion below.
			String[] arDelete = {
					"Delete From ATTACH_DOCS Where IDUNION = ?",
					"Delete From T_DI_332DETAIL Where IDSHIFRDI in (Select ID From T_DI_332 Where IDDI in " + sDI + ")",
					"Delete From T_DI_331 Where IDDI in " + sDI, "Delete From T_DI_332 Where IDDI in " + sDI,
					"Delete From T_DI_333 Where IDDI in " + sDI, "Delete From T_DI_334 Where IDDI in " + sDI,
					"Delete From T_DI_335 Where IDDI in " + sDI, "Delete From T_DI_339 Where IDDI in " + sDI,
					"Delete From T_DI_345 Where IDDI in " + sDI,
					"Delete From T_DI Where IDUNION = ?",
					"Delete From PERSONA_OBR Where IDUNION = ?", "Delete From PERSONA_SUDIM Where IDUNION = ?",
					"Delete From T_148 Where IDUNION = ?", "Delete From T_189 Where IDUNION = ?",
					"Delete From T_316 Where IDUNION = ?", "Delete From T_317 Where IDUNION = ?",
					"Delete From T_321 Where IDUNION = ?", "Delete From T_305 Where IDUNION = ?",
					"Delete From T_DOVERUPOL Where IDUNION = ?",
					"Delete From REGGRTERR Where IDRG in (Select IDRG From REGGR Where IDUNION = ?)",
					"Delete From REGGR Where IDUNION = ?" };
			for (String sSQL : arDelete) {
				pSQL = DBconn.prepareStatement(sSQL);
				pSQL.setString(1, sIdUnion);
				pSQL.executeUpdate();
				pSQL.close();
			}

			// T_UNION: все сведения, кроме ключей, кампании и каталога вложений (его читает ChangeSubjVidv)
			StringBuilder sbSet = new StringBuilder();
			// The column list comes from the schema, so columns added to T_UNION later are cleared
			// too. IDPERSONA is among the cleared columns, which releases the person for the
			// orphan deletion below.
			pSQL = DBconn.prepareStatement("Select COLUMN_NAME From INFORMATION_SCHEMA.COLUMNS Where TABLE_NAME = 'T_UNION' "
					+ "and COLUMN_NAME not in ('IDUNION', 'IDVBR', 'ID', 'CATALOGATTACH1') Order By ORDINAL_POSITION");
			rs = pSQL.executeQuery();
			while (rs.next())
				sbSet.append(sbSet.length() == 0 ? "" : ", ").append(rs.getString(1)).append(" = NULL");
			rs.close();
			pSQL.close();
			if (sbSet.length() > 0) {
				pSQL = DBconn.prepareStatement("Update T_UNION Set " + sbSet + " Where IDUNION = ?");
				pSQL.setString(1, sIdUnion);
				pSQL.executeUpdate();
				pSQL.close();
			}

			String sUsed = "Select IDPERSONA From T_UNION Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_148 Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_189 Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_316 Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_317 Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_321 Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_DOVERUPOL Where IDPERSONA is not null "
					+ "union Select IDPERSONA From T_DI Where IDPERSONA is not null";
			// This runs after T_UNION and the role tables are cleared, so only persons still
			// referenced somewhere survive. PERSONA_RO is cleaned after PERSONA because its test
			// reads PERSONA.
			pSQL = DBconn.prepareStatement("Delete From PERSONA Where IDPERSONA not in (" + sUsed + ")");
			pSQL.executeUpdate();
			pSQL.close();
			pSQL = DBconn.prepareStatement("Delete From PERSONA_RO Where IDPERSONA is null or IDPERSONA not in (Select IDPERSONA From PERSONA)");
			pSQL.executeUpdate();
			pSQL.close();

			// The two databases are committed separately, the main one first.
			DBconn.commit();
			DBattach.commit();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_003", "ClearDB", e.getMessage());
			try {
				DBconn.rollback();
				DBattach.rollback();
			} catch (SQLException e1) {
				kdService.WriteLog("KDB_003", "ClearDB rollback", e1.getMessage());
			}
			JOptionPane.showMessageDialog(null, "Ошибка удаления данных: " + e.getMessage(), "Ошибка",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	//===========================================================================
	// Лица и родственники
	//===========================================================================

	/**
	 * IDPERSONA лица с теми же фамилией, именем, отчеством и датой рождения (дд.ММ.гггг), без учета
	 * регистра; пустое и отсутствующее отчество совпадают. "" если не найдено.
	 */
	public String GetIdPersona(Connection DBconn, String sFam, String sImia, String sOtch, String sDR) {
		return FindPerson(DBconn, "Select IDPERSONA From PERSONA", sFam, sImia, sOtch, sDR);
	}

	/** То же для родственников (PERSONA_RO): IDPERSONARO или "". */
	public String GetIdPersonaRO(Connection DBconn, String sFam, String sImia, String sOtch, String sDR) {
		return FindPerson(DBconn, "Select IDPERSONARO From PERSONA_RO", sFam, sImia, sOtch, sDR);
	}

	private String FindPerson(Connection DBconn, String sSelect, String sFam, String sImia, String sOtch, String sDR) {
		String sReturn = "";
		try {
			// Names are compared trimmed and case-insensitive. The birth date is compared as
			// dd.MM.yyyy text, so an empty or null sDR matches only a missing DATEROJ. With
			// several matches, the first row found is returned.
			PreparedStatement pSQL = DBconn.prepareStatement(sSelect
					+ " Where UPPER(TRIM(FAM)) = UPPER(TRIM(?)) and UPPER(TRIM(IMIA)) = UPPER(TRIM(?)) "
					+ "and UPPER(TRIM(NVL(OTCH, ''))) = UPPER(TRIM(NVL(?, ''))) "
					+ "and NVL(FORMATDATETIME(DATEROJ, 'dd.MM.yyyy'), '') = NVL(?, '')");
			pSQL.setString(1, sFam);
			pSQL.setString(2, sImia);
			pSQL.setString(3, sOtch);
			pSQL.setString(4, sDR == null ? null : sDR.trim());
			ResultSet rs = pSQL.executeQuery();
			if (rs.next() && rs.getString(1) != null)
				sReturn = rs.getString(1);
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_004", "FindPerson", e.getMessage());
		}
		return sReturn;
	}

	/** Сведения о кандидате в объединении, кроме анкеты: доходы, образование, судимости, вложения, доверенные, родственники. */
	public boolean isExistCandidateAnyAnketInfo(Connection DBconn, String sIdPersona, String sIdUnion) {
		String[] arSQL = {
				"Select count(*) From T_DI Where IDPERSONA = ? and IDUNION = ?",
				"Select count(*) From PERSONA_OBR Where IDPERSONA = ? and IDUNION = ?",
				"Select count(*) From PERSONA_SUDIM Where IDPERSONA = ? and IDUNION = ?",
				"Select count(*) From ATTACH_DOCS Where IDPERSONA = ? and IDUNION = ?",
				"Select count(*) From T_DOVERUPOL Where IDPERSONA = ? and IDUNION = ?",
				"Select count(*) From PERSONA_RO Where IDPERSONA = ?" };
		try {
			for (String sSQL : arSQL) {
				PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
				pSQL.setString(1, sIdPersona);
				// The PERSONA_RO query has a single parameter and is not limited to the union.
				if (sSQL.indexOf("IDUNION") != -1)
					pSQL.setString(2, sIdUnion);
				ResultSet rs = pSQL.executeQuery();
				int nCount = rs.next() ? rs.getInt(1) : 0;
				rs.close();
				pSQL.close();
				// The loop stops at the first table with rows; an SQL error yields false.
				if (nCount > 0)
					return true;
			}
		} catch (SQLException e) {
			kdService.WriteLog("KDB_005", "isExistCandidateAnyAnketInfo", e.getMessage());
		}
		return false;
	}

	/** Привязывает доверенных и уполномоченных лиц шифра sShifr объединения к лицу кандидата. Не фиксирует. */
	public void UpdateDiverUpolPersona(Connection DBconn, String sIdUnion, String sShifr, UUID IdPersona) {
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Update T_DOVERUPOL Set IDPERSONA = ? Where IDUNION = ? and SHIFR = ?");
			pSQL.setObject(1, IdPersona);
			pSQL.setString(2, sIdUnion);
			pSQL.setString(3, sShifr);
			pSQL.executeUpdate();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_006", "UpdateDiverUpolPersona", e.getMessage());
		}
	}

	/**
	 * Перед удалением кандидата (шифр 316): его доверенные лица и уполномоченные представители, а
	 * если лицо больше не кандидат объединения ни по одному шифру - и его сведения о доходах и
	 * имуществе. Если такие сведения есть, спрашивает пользователя; false - кандидата не удалять.
	 * Не фиксирует.
	 */
	public boolean DelDI_DoverUpolFromCand(Connection DBconn, String sIdUnion, String sIdPersona, String sFIO) {
		try {
			// H2 numbered parameters ?1 and ?2 may repeat in one statement, so Count and Execute
			// bind only two values however often they appear. T_316 is left out of the list, so
			// bDelDI is true only when the person holds no other role in the union. Union all
			// keeps duplicates, which matters only for the zero test.
			boolean bDelDI = Count(DBconn, "Select count(*) From ("
					+ "Select IDPERSONA From T_UNION Where IDUNION = ?1 union all Select IDPERSONA From T_148 Where IDUNION = ?1 "
					+ "union all Select IDPERSONA From T_189 Where IDUNION = ?1 union all Select IDPERSONA From T_317 Where IDUNION = ?1 "
					+ "union all Select IDPERSONA From T_321 Where IDUNION = ?1) Where IDPERSONA = ?2", sIdUnion, sIdPersona) == 0;
			int nDover = Count(DBconn, "Select count(*) From T_DOVERUPOL Where IDUNION = ?1 and IDPERSONA = ?2", sIdUnion, sIdPersona);
			int nDI = bDelDI ? Count(DBconn, "Select count(*) From T_DI Where IDUNION = ?1 and IDPERSONA = ?2", sIdUnion, sIdPersona) : 0;
			// There is nothing to remove, so the candidate may be deleted without asking.
			if (nDover + nDI == 0)
				return true;
			Object[] options = { "Да", "Нет" };
			int n = JOptionPane.showOptionDialog(null, "Вместе с кандидатом " + sFIO + " будут удалены его доверенные лица, "
					+ "уполномоченные представители и сведения о доходах и имуществе.\nПродолжить?", "Подтверждение",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (n != 0)
				return false;
			// Attachments go first because their subquery reads T_DOVERUPOL rows that the next
			// line deletes.
			Execute(DBconn, "Delete From ATTACH_DOCS Where IDUNION = ?1 and IDDOVERUPOL in "
					+ "(Select ID From T_DOVERUPOL Where IDUNION = ?1 and IDPERSONA = ?2)", sIdUnion, sIdPersona);
			Execute(DBconn, "Delete From T_DOVERUPOL Where IDUNION = ?1 and IDPERSONA = ?2", sIdUnion, sIdPersona);
			if (bDelDI) {
				String sDI = "(Select IDDI From T_DI Where IDUNION = ?1 and IDPERSONA = ?2)";
				// Detail rows go before T_DI_332, and every T_DI_<шифр> goes before T_DI, since
				// each subquery reads the table deleted after it.
				Execute(DBconn, "Delete From T_DI_332DETAIL Where IDSHIFRDI in (Select ID From T_DI_332 Where IDDI in " + sDI + ")",
						sIdUnion, sIdPersona);
				// DI_TABLES names tables, not 337 or 334Ext, which live in T_DI_332 and T_DI_334.
				for (String sShifr : DI_TABLES)
					Execute(DBconn, "Delete From T_DI_" + sShifr + " Where IDDI in " + sDI, sIdUnion, sIdPersona);
				Execute(DBconn, "Delete From T_DI Where IDUNION = ?1 and IDPERSONA = ?2", sIdUnion, sIdPersona);
			}
			return true;
		} catch (SQLException e) {
			kdService.WriteLog("KDB_007", "DelDI_DoverUpolFromCand", e.getMessage());
			return false;
		}
	}

	private int Count(Connection DBconn, String sSQL, String sPrm1, String sPrm2) throws SQLException {
		PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
		pSQL.setString(1, sPrm1);
		pSQL.setString(2, sPrm2);
		ResultSet rs = pSQL.executeQuery();
		int nCount = rs.next() ? rs.getInt(1) : 0;
		rs.close();
		pSQL.close();
		return nCount;
	}

	private void Execute(Connection DBconn, String sSQL, String sPrm1, String sPrm2) throws SQLException {
		PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
		pSQL.setString(1, sPrm1);
		pSQL.setString(2, sPrm2);
		pSQL.executeUpdate();
		pSQL.close();
	}

	//===========================================================================
	// Сведения о доходах и имуществе
	//===========================================================================

	/** Число строк всех шифров ДИ декларации лица (или родственника) объединения. */
	public int GetCountAllDI(Connection DBconn, String sIdUnion, String sIdPersona, String sIdPersonaRO, boolean bPr) {
		int nCount = 0;
		// The pairs 332/337 and 334/334Ext each split one table, so every row of T_DI_332 and
		// T_DI_334 is counted once.
		for (String sShifr : DI_SHIFRS)
			nCount += GetCountDIbyShifr(DBconn, sIdUnion, sIdPersona, sIdPersonaRO, sShifr, bPr);
		return nCount;
	}

	/**
	 * Число строк шифра декларации лица (sIdPersonaRO пусто - сама декларация кандидата).
	 * 332/337 различаются по SHIFRREALTY, 334/334Ext - по TYPEOFEQUITYSHARE ('2' - иное участие).
	 * bPr все вызывающие передают false; он не используется.
	 */
	public int GetCountDIbyShifr(Connection DBconn, String sIdUnion, String sIdPersona, String sIdPersonaRO,
			String sShifr, boolean bPr) {
		int nCount = 0;
		String sTable = sShifr;
		String sCond = "";
		if ("337".equals(sShifr)) {
			sTable = "332";
			sCond = " and D.SHIFRREALTY = '337'";
		} else if ("332".equals(sShifr)) {
			// NVL makes rows with no SHIFRREALTY count as 332, so 332 and 337 split T_DI_332
			// without overlap.
			sCond = " and NVL(D.SHIFRREALTY, '332') <> '337'";
		} else if ("334Ext".equals(sShifr)) {
			sTable = "334";
			sCond = " and D.TYPEOFEQUITYSHARE = '2'";
		} else if ("334".equals(sShifr)) {
			// Likewise a missing TYPEOFEQUITYSHARE counts as 334; without NVL a null would make
			// the comparison unknown and drop the row.
			sCond = " and NVL(D.TYPEOFEQUITYSHARE, '') <> '2'";
		}
		// An empty or null sIdPersonaRO selects the candidate's own declaration, where IDPERSONARO
		// is null.
		boolean bRO = sIdPersonaRO != null && !"".equals(sIdPersonaRO);
		try {
			// Without the TYPEOFEQUITYSHARE column, 334Ext counts nothing and 334 counts every
			// row.
			if (sCond.indexOf("TYPEOFEQUITYSHARE") != -1 && !new kdService().IsExistColumn(DBconn, "T_DI_334", "TYPEOFEQUITYSHARE"))
				sCond = "334Ext".equals(sShifr) ? " and 1 = 0" : "";
			PreparedStatement pSQL = DBconn.prepareStatement("Select count(*) From T_DI T, T_DI_" + sTable + " D "
					+ "Where D.IDDI = T.IDDI and T.IDUNION = ? and T.IDPERSONA = ? and "
					+ (bRO ? "T.IDPERSONARO = ?" : "T.IDPERSONARO is null") + sCond);
			pSQL.setString(1, sIdUnion);
			pSQL.setString(2, sIdPersona);
			if (bRO)
				pSQL.setString(3, sIdPersonaRO);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next())
				nCount = rs.getInt(1);
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_008", "GetCountDIbyShifr " + sShifr, e.getMessage());
		}
		return nCount;
	}

	/** Текст числа для полей с DocumentFilterSum: без экспоненты и лишних нулей; "" для null. */
	public String BigDecimalToStr(BigDecimal dValue) {
		if (dValue == null)
			return "";
		// Any zero, e.g. 0.00, gives "0" whatever its scale.
		if (dValue.signum() == 0)
			return "0";
		// toPlainString avoids exponents: 1.5E+3 gives "1500", and 12.50 gives "12.5".
		return dValue.stripTrailingZeros().toPlainString();
	}

	/** Денежная сумма с двумя знаками после точки. */
	public String DecimalToStr(double dValue) {
		// valueOf goes through the decimal text of the double, so 2.675 becomes 2.68; new
		// BigDecimal(2.675) would hold the binary value just below it and round to 2.67.
		return BigDecimal.valueOf(dValue).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	//===========================================================================
	// Справочники
	//===========================================================================

	/** Наименование страны по коду (CLS_STATE); "" для пустого или неизвестного кода. */
	public String GetNameStateFromId(Connection DBconn, String sIdState) {
		if (sIdState == null || "".equals(sIdState.trim()))
			return "";
		// The code is trimmed before the lookup; the name lookups trim in SQL instead.
		return GetValue(DBconn, "Select NAMESTATE From CLS_STATE Where IDSTATE = ?", sIdState.trim(), null);
	}

	/** Код страны по наименованию (без учета регистра); "" если нет в справочнике. */
	public String GetIdStateFromName(Connection DBconn, String sName) {
		if (sName == null || "".equals(sName.trim()))
			return "";
		return GetValue(DBconn, "Select IDSTATE From CLS_STATE Where UPPER(TRIM(NAMESTATE)) = UPPER(TRIM(?))", sName, null);
	}

	/** Наименование субъекта РФ по коду (справочник 1 CLS_DIC, как в списке FillComboBox(..., "1")). */
	public String GetSubjNameFromCode(Connection DBconn, String sCode) {
		if (sCode == null || "".equals(sCode.trim()))
			return "";
		return GetValue(DBconn, "Select NAMEVALUE From CLS_DIC Where NUMDIC = '1' and VNCODE = ?", sCode.trim(), null);
	}

	/** Код субъекта РФ округа sNumOkr кампании объединения (OKRUGS_MAKET). */
	public String GetSubjCodeFromNumOkr(Connection DBconn, String sIdUnion, String sNumOkr) {
		return GetValue(DBconn, "Select O.SUBJCODE From OKRUGS_MAKET O, T_UNION U "
				+ "Where O.IDVBR = U.IDVBR and U.IDUNION = ? and O.NUMOKR = ?", sIdUnion, sNumOkr);
	}

	/** Наименование округа sNumOkr кампании объединения (OKRUGS_MAKET). */
	public String GetOkrNameFromNum(Connection DBconn, String sIdUnion, String sNumOkr) {
		return GetValue(DBconn, "Select O.NAMEOKR From OKRUGS_MAKET O, T_UNION U "
				+ "Where O.IDVBR = U.IDVBR and U.IDUNION = ? and O.NUMOKR = ?", sIdUnion, sNumOkr);
	}

	/** Наименование региональной группы объединения по номеру (REGGR). */
	public String GetRGNameFromNum(Connection DBconn, String sIdUnion, String sNumRG) {
		return GetValue(DBconn, "Select NAMEREGGR From REGGR Where IDUNION = ? and NUMREGR = ?", sIdUnion, sNumRG);
	}

	/**
	 * Число мандатов единственного одномандатного округа кампании (OKRUGS_MAKET.KOLMAN); 0, если
	 * округов нет или их больше одного.
	 */
	public int GetKolManOnlySingleOkrMJ(Connection DBconn, String sIdVib) {
		int nKolMan = 0;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(
					"Select count(*), NVL(max(KOLMAN), 0) From OKRUGS_MAKET Where IDVBR = ?");
			pSQL.setString(1, sIdVib);
			ResultSet rs = pSQL.executeQuery();
			// Count and max come back in one row. NVL makes a campaign with no districts return 0,
			// and the mandate count is taken only when exactly one district exists.
			if (rs.next() && rs.getInt(1) == 1)
				nKolMan = rs.getInt(2);
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_009", "GetKolManOnlySingleOkrMJ", e.getMessage());
		}
		return nKolMan;
	}

	/**
	 * Режим работы программы (KD_CONFIG.DISTRMODE, "1" - просмотр в комиссии); null, если строки
	 * нет или чтение не удалось (ошибка пишется в журнал с кодом sLogCode от имени sLogClass).
	 */
	public String GetDistrMode(Connection DBconn, String sLogCode, String sLogClass) {
		String sDistrMode = null;
		try {
			PreparedStatement pSQLtmp = DBconn.prepareStatement("Select DISTRMODE FROM KD_CONFIG");
			ResultSet rs1 = pSQLtmp.executeQuery();
			if (rs1.next()) sDistrMode = rs1.getString("DISTRMODE");
			rs1.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			kdService.WriteLog(sLogCode, sLogClass, e.getMessage());
			e.printStackTrace();
		}
		return sDistrMode;
	}

	/** Код вида документа, удостоверяющего личность, по наименованию (CLS_DOC); "" если нет. */
	public String GetCodeDoc(Connection DBconn, String sVidDoc) {
		if (sVidDoc == null || "".equals(sVidDoc.trim()))
			return "";
		return GetValue(DBconn, "Select CODEDOC From CLS_DOC Where UPPER(TRIM(NAMEDOC)) = UPPER(TRIM(?))", sVidDoc, null);
	}

	/** Маска серии документа вида sVidDoc; "" если маски нет. */
	public String GetMaskSerDoc(Connection DBconn, String sVidDoc) {
		if (sVidDoc == null || "".equals(sVidDoc.trim()))
			return "";
		return GetValue(DBconn, "Select MASKSER From CLS_DOC Where UPPER(TRIM(NAMEDOC)) = UPPER(TRIM(?))", sVidDoc, null);
	}

	/** Маска номера документа вида sVidDoc; "" если маски нет. */
	public String GetMaskNumDoc(Connection DBconn, String sVidDoc) {
		if (sVidDoc == null || "".equals(sVidDoc.trim()))
			return "";
		return GetValue(DBconn, "Select MASKNUM From CLS_DOC Where UPPER(TRIM(NAMEDOC)) = UPPER(TRIM(?))", sVidDoc, null);
	}

	/**
	 * Проверка даты выдачи документа (дд.ММ.гггг). sMode "0" - ошибки: дата указана неверно, позже
	 * sDateGol, раньше даты рождения, паспорт РФ (код 21) выдан до 14 лет; "1" - предупреждения:
	 * паспорт РФ просрочен (выдан до исполнившихся на sDateGol 20 или 45 лет). Тексты через ";\n".
	 */
	public String DocTestDate(Connection DBconn, String sVidDoc, String sDateDoc, String sDR, String sDateGol, String sMode) {
		StringBuilder sb = new StringBuilder();
		Date dtDoc = ParseDate(sDateDoc);
		Date dtDR = ParseDate(sDR);
		Date dtGol = ParseDate(sDateGol);
		// An unknown document type gives "" and so is never treated as code 21.
		boolean bPassport = "21".equals(GetCodeDoc(DBconn, sVidDoc));
		if ("0".equals(sMode)) {
			// An empty or unparseable issue date is reported as wrong; modes other than "0" and
			// "1" return "".
			if (dtDoc == null) {
				Add(sb, "Дата выдачи документа, удостоверяющего личность, указана неверно");
			} else {
				if (dtGol != null && dtDoc.after(dtGol))
					Add(sb, "Дата выдачи документа, удостоверяющего личность, не может быть позже " + sDateGol);
				// Because of else-if, the 14-year rule is checked only when the issue date is not
				// before birth. Example: born 10.05.1990 and issued 01.01.2004, which is before
				// 10.05.2004.
				if (dtDR != null && dtDoc.before(dtDR))
					Add(sb, "Дата выдачи документа, удостоверяющего личность, не может быть раньше даты рождения");
				else if (dtDR != null && bPassport && dtDoc.before(AddYears(dtDR, 14)))
					Add(sb, "Паспорт гражданина Российской Федерации не может быть выдан до достижения 14 лет");
			}
		} else if ("1".equals(sMode)) {
			if (dtDoc != null && dtDR != null && bPassport) {
				// Without a parseable sDateGol the check runs against the current date.
				Date dtNow = dtGol != null ? dtGol : new Date();
				Date dt20 = AddYears(dtDR, 20);
				Date dt45 = AddYears(dtDR, 45);
				// The passport is expired when the 20th or 45th birthday fell before the reference
				// date and it was issued before that birthday. Example: born 10.05.1990, issued
				// 15.06.2004, reference 01.09.2011; the 20th birthday, 10.05.2010, has passed and
				// the issue date precedes it.
				if ((dtDoc.before(dt20) && dt20.before(dtNow)) || (dtDoc.before(dt45) && dt45.before(dtNow)))
					Add(sb, "Паспорт гражданина Российской Федерации является просроченным");
			}
		}
		return sb.toString();
	}

	private static void Add(StringBuilder sb, String sText) {
		// The separator goes only between messages, never before the first.
		sb.append(sb.length() == 0 ? "" : ";\n").append(sText);
	}

	private static Date ParseDate(String sDate) {
		if (sDate == null || "".equals(sDate.trim()))
			return null;
		SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
		// Non-lenient parsing rejects dates such as 31.02.2000 instead of rolling them into March.
		formatDate.setLenient(false);
		try {
			return formatDate.parse(sDate.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date AddYears(Date dt, int nYears) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar clamps the day: 29.02.2000 plus 14 years gives 28.02.2014.
		cal.add(Calendar.YEAR, nYears);
		return cal.getTime();
	}

	/**
	 * Номер справочника CLS_DIC для поля формы (номер поля - как в frameFunctions.GetNumFieldByName_<шифр>).
	 * "" если поле справочника не имеет.
	 */
	public String ShifrNumDIC(String sShifr, int nNumField) {
		frameFunctions ff = new frameFunctions();
		// Field numbers come from frameFunctions so they stay aligned with the forms; the first
		// matching field wins.
		if ("331".equals(sShifr) && nNumField == 6)
			return "2";
		if ("334".equals(sShifr)) {
			if (nNumField == ff.GetNumFieldByName_334("cmbVidOrg"))
				return "3";
			if (nNumField == ff.GetNumFieldByName_334("cmbCategEquity"))
				return "4";
			if (nNumField == ff.GetNumFieldByName_334("cmbVidBusin"))
				return "5";
			if (nNumField == ff.GetNumFieldByName_334("cmbValutaTrade"))
				return "6";
		}
		if ("335".equals(sShifr)) {
			if (nNumField == ff.GetNumFieldByName_335("cmbVidOrg"))
				return "3";
			if (nNumField == ff.GetNumFieldByName_335("cmbValutaTrade"))
				return "6";
			if (nNumField == ff.GetNumFieldByName_335("cmbVid"))
				return "7";
		}
		return "";
	}

	/** Внутренний код значения справочника ("иное" значение требует уточнения); "" если поле без такого кода. */
	public String GetVnKod(String sShifr, int nNumField) {
		String sNumDic = ShifrNumDIC(sShifr, nNumField);
		// Dictionaries 5 and 6, and fields without a dictionary, give "".
		if ("2".equals(sNumDic) || "3".equals(sNumDic) || "4".equals(sNumDic) || "7".equals(sNumDic))
			return "99";
		return "";
	}

	/** Внутренний код (VNCODE) значения sValue справочника sNumDic; "" если нет. */
	public String GetVnCodeFromDIC(Connection DBconn, String sValue, String sNumDic) {
		if (sValue == null || "".equals(sValue))
			return "";
		return GetValue(DBconn, "Select VNCODE From CLS_DIC Where NAMEVALUE = ? and NUMDIC = ?", sValue, sNumDic);
	}

	/** Первая колонка первой строки запроса с одним или двумя строковыми параметрами; "" если нет. */
	private String GetValue(Connection DBconn, String sSQL, String sPrm1, String sPrm2) {
		String sReturn = "";
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
			pSQL.setString(1, sPrm1);
			// sPrm2 must be null exactly when the query has one parameter.
			if (sPrm2 != null)
				pSQL.setString(2, sPrm2);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next() && rs.getString(1) != null)
				sReturn = rs.getString(1);
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_010", "GetValue " + sSQL, e.getMessage());
		}
		return sReturn;
	}

	//===========================================================================
	// Вложения (ATTACH_DOCS в основной БД, ATTACH_IMAGE в БД вложений)
	//===========================================================================

	/**
	 * Загружает файл sFilePath как образ документа sIdDoc. IdAttach null - новое вложение, иначе
	 * вложение с этим ключом заменяется. Основную БД не фиксирует, БД вложений фиксирует.
	 */
	public void LoadImageToBD(Connection DBconn, Connection DBattach, UUID IdAttach, String sIdDoc, UUID IdPersona,
			String sIdDoverUpol, String sIdUnion, String sShifr, String sFilePath) {
		try {
			File fFile = new File(sFilePath);
			byte[] bImage = Files.readAllBytes(fFile.toPath());
			String sName = fFile.getName();
			String sExt = "";
			// The test "> 0" keeps a leading-dot name like ".pdf" whole, with no extension;
			// "scan.v2.pdf" gives the name "scan.v2" and the extension "pdf".
			if (sName.lastIndexOf('.') > 0) {
				sExt = sName.substring(sName.lastIndexOf('.') + 1);
				sName = sName.substring(0, sName.lastIndexOf('.'));
			}
			if (IdAttach == null)
				IdAttach = UUID.randomUUID();
			else
				DelAttach(DBconn, DBattach, IdAttach.toString());
			String sDover = (sIdDoverUpol == null || "".equals(sIdDoverUpol)) ? null : sIdDoverUpol;

			// NUMPP continues the sequence within the same union, shifr, document, person and
			// representative. Null keys need "is null", because "= null" matches nothing.
			PreparedStatement pSQL = DBconn.prepareStatement("Select NVL(max(NUMPP), 0) + 1 From ATTACH_DOCS "
					+ "Where IDUNION = ? and SHIFROBJ = ? and IDDOC = ? and "
					+ (IdPersona == null ? "IDPERSONA is null" : "IDPERSONA = ?") + " and "
					+ (sDover == null ? "IDDOVERUPOL is null" : "IDDOVERUPOL = ?"));
			// Parameter positions shift with the optional person and representative conditions.
			int nPrm = 1;
			pSQL.setString(nPrm++, sIdUnion);
			pSQL.setString(nPrm++, sShifr);
			pSQL.setString(nPrm++, sIdDoc);
			if (IdPersona != null)
				pSQL.setObject(nPrm++, IdPersona);
			if (sDover != null)
				pSQL.setString(nPrm++, sDover);
			ResultSet rs = pSQL.executeQuery();
			// An aggregate always returns one row, so next() is not checked; an empty group gives
			// 1.
			rs.next();
			int nNumPP = rs.getInt(1);
			rs.close();
			pSQL.close();

			pSQL = DBconn.prepareStatement("Insert Into ATTACH_DOCS (IDATTACH, IDUNION, IDPERSONA, IDDOVERUPOL, IDDOC, SHIFROBJ, NUMPP) "
					+ "values (?, ?, ?, ?, ?, ?, ?)");
			pSQL.setObject(1, IdAttach);
			pSQL.setString(2, sIdUnion);
			pSQL.setObject(3, IdPersona);
			pSQL.setString(4, sDover);
			pSQL.setString(5, sIdDoc);
			pSQL.setString(6, sShifr);
			pSQL.setInt(7, nNumPP);
			pSQL.executeUpdate();
			pSQL.close();

			pSQL = DBattach.prepareStatement("Insert Into ATTACH_IMAGE (IDATTACH, IMAGEDOC, FILENAME, FILEEXT) values (?, ?, ?, ?)");
			pSQL.setObject(1, IdAttach);
			pSQL.setBytes(2, bImage);
			pSQL.setString(3, sName);
			pSQL.setString(4, sExt);
			pSQL.executeUpdate();
			pSQL.close();
			// Only the attachments database is committed; the ATTACH_DOCS row waits for the
			// caller's commit.
			DBattach.commit();
		} catch (IOException e) {
			kdService.WriteLog("KDB_011", "LoadImageToBD " + sFilePath, e.getMessage());
		} catch (SQLException e) {
			kdService.WriteLog("KDB_011", "LoadImageToBD " + sFilePath, e.getMessage());
		}
	}

	/** Удаляет вложение из обеих БД (БД вложений фиксирует). */
	public void DelAttach(Connection DBconn, Connection DBattach, String sIdAttach) {
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Delete From ATTACH_DOCS Where IDATTACH = ?");
			pSQL.setString(1, sIdAttach);
			pSQL.executeUpdate();
			pSQL.close();
			pSQL = DBattach.prepareStatement("Delete From ATTACH_IMAGE Where IDATTACH = ?");
			pSQL.setString(1, sIdAttach);
			pSQL.executeUpdate();
			pSQL.close();
			DBattach.commit();
		} catch (SQLException e) {
			kdService.WriteLog("KDB_012", "DelAttach", e.getMessage());
		}
	}

	/**
	 * Удаляет все вложения лица по шифру; sIdDoverUpol null - вложения самого лица (не его
	 * доверенных лиц).
	 */
	public void DelAllAttaches(Connection DBconn, Connection DBattach, String sIdUnion, String sIdPersona,
			String sIdDoverUpol, String sShifr) {
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and IDPERSONA = ? "
					+ "and SHIFROBJ = ? and " + (sIdDoverUpol == null ? "IDDOVERUPOL is null" : "IDDOVERUPOL = ?"));
			pSQL.setString(1, sIdUnion);
			pSQL.setString(2, sIdPersona);
			pSQL.setString(3, sShifr);
			if (sIdDoverUpol != null)
				pSQL.setString(4, sIdDoverUpol);
			ResultSet rs = pSQL.executeQuery();
			// Keys are collected and the cursor is closed before DelAttach runs its own
			// statements.
			ArrayList<String> arId = new ArrayList<String>();
			while (rs.next())
				arId.add(rs.getString(1));
			rs.close();
			pSQL.close();
			for (String sId : arId)
				DelAttach(DBconn, DBattach, sId);
		} catch (SQLException e) {
			kdService.WriteLog("KDB_013", "DelAllAttaches", e.getMessage());
		}
	}
}
