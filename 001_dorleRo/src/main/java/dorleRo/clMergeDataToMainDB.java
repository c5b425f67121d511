/*
 * Copies a campaign's person and candidate data from an additional database into the main one,
 * with every write going through the main connection DBmain and image bytes through a second main
 * connection. MergeDataToMainDB is the entry point. It checks that both databases describe the
 * same campaign and nomination object and asks the user to confirm. It then runs ordered passes
 * over PERSONA, PERSONA_RO, the candidate tables (T_137, T_189, T_316, T_317, T_148), PERSONA_OBR,
 * PERSONA_SUDIM, T_DI, T_305 and T_DOVERUPOL, resolving each person through DBfunc by FAM, IMIA,
 * OTCH and DR. A connection-local table LogIsUpdateCand records one decision per person key so
 * that later passes follow earlier ones, and MergeAttaches copies attachments, committing images
 * on its own connection. The run ends with commit or rollback on DBmain depending on bContinue,
 * while static flags and the remembered dialog answer outStatusCompareFIO carry state between
 * calls.
 */
package dorleRo;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

import org.apache.commons.io.IOUtils;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.UUID;
import javax.swing.JFrame;

/**
 * Merges person-related data into the main database: duplicate checks, text comparison of related records,
 * log lookups and the merging of attachments.
 */
public class clMergeDataToMainDB {

    /**
     * Shared helper used here for three jobs: WriteLog error logging, IsExistColumn schema checks
     * that decide which optional columns go into the SQL, and CopyFromOtherDB, which copies
     * declaration sections in the T_DI pass. Each instance of this class creates its own helper.
     */
    private kdService Service = new kdService();
    /**
     * Supplies the lookups GetIdPersona and GetIdPersonaRO, which turn a FAM/IMIA/OTCH/DR tuple
     * read from the additional database into a main-database id. It also supplies the declaration
     * counts used in the T_DI pass. Almost every write in this class depends on these lookups,
     * because ids from the additional database are not written into the main one except where the
     * code checks that they are free.
     */
    private DBfunctions DBfunc = new DBfunctions();
    /**
     * Created again each time MergeDataToMainDB enters the deputies-election branch. Its three
     * checkboxes are made visible only for tables that have rows to import. It is shown modally,
     * so the method waits at setVisible(true) until the user closes it.
     */
    private dlgParamImportCand dialogParamImportCand;
    /**
     * Static, so every instance shares it. MergeDataToMainDB resets it to false on entry and sets
     * it to true when the user declines a confirmation. After the dialogs, bContinue is recomputed
     * from it alone.
     */
    public static boolean bCancel = false; //флаг отмены
    /**
     * Static gate for the T_148 pass. MergeDataToMainDB sets it back to true at the start of every
     * run, and the pass runs only while it is true.
     */
    public static boolean b148 = true;     // Есть ли модуль 148
    /**
     * Static gate for the T_189 pass. It is reset to true at the start of every MergeDataToMainDB
     * run.
     */
    public static boolean b189 = true;     // Есть ли модуль 189
    /**
     * Static gate for both the T_316 pass and the T_DOVERUPOL pass near the end of
     * MergeDataToMainDB. It is reset to true at the start of every run.
     */
    public static boolean b316 = true;     // Есть ли модуль 316
    /**
     * Written by ComparePers, which leaves it true after every call.
     */
    public static boolean bUpdatedMainPers = false; // флаг: обновились ли записи главной БД
    /**
     * The compare dialog's remembered answer, where "-1" means no answer has been stored yet. Once
     * dlgCompareFIO leaves a value other than "-1" here, IsCompareFIO returns that value for every
     * later differing candidate without reading the log or asking again. Only the initialiser and
     * IsCompareFIO assign this field, so a stored answer lasts for the life of the instance,
     * across runs.
     */
    private String outStatusCompareFIO = "-1";
    /**
     * Holds the index returned by the last Yes/No option dialog: 0 for the first button "Да", 1
     * for "Нет", and -1 when the dialog is closed. Any value other than 0 makes MergeDataToMainDB
     * cancel. The method sets it to 0 before its dialogs so that a value from an earlier run
     * cannot cancel the current one.
     */
    private int nMessageReturn;
    /**
     * Read only in the T_137 pass. While it is false, the user is asked before a differing
     * additional candidate record replaces the main one; when it is true the replacement goes
     * ahead without a prompt.
     */
    private boolean bCandDL = false; // В текущем соединении с доп.БД - кандидаты БД или новые записи

    /**
     * Holds IDPERSONARO values checked by f_findROMainChange. A hit lets the PERSONA_RO and T_DI
     * passes use the additional database's relative id directly instead of looking the relative up
     * again by FAM, IMIA, OTCH and DR. The list is raw and compared with String.equals, so only
     * String elements can ever match.
     */
    private ArrayList arrIdROmainChange = new ArrayList(); // массив ИД_ПЕРСОН_РО главной БД, для которых поменялись данные при обновлении

    /**
     * Overwrites the shared cancel flag. MergeDataToMainDB resets bCancel to false on entry, so a
     * value set before a run does not carry into that run.
     */
    public static void SetCancel(boolean bSetCancel) {
        bCancel = bSetCancel;
    }

    // RO: сравнение ФИО+дата рожд. персоны в главной и доп. БД; иначе: есть ли персона в главной БД
    private boolean f_IsDoublePers(Connection DBmain, Connection DBadd, String sIdAddedPers, String sMode) {
        // The result has two different meanings depending on sMode. In "RO" mode it is true when a
        // PERSONA_RO row with this id exists in the main database and its FAM, IMIA, OTCH or DR
        // differs from the row with the same id in the additional database. In any other mode it
        // is true when a PERSONA row with this id already exists in the main database. Every other
        // outcome, including SQL errors, gives false.
        boolean bReturn = false;
        // An empty or null id returns false before any query is run. "".equals(null) is false, so
        // a null id falls through to the second test without an exception.
        if (("".equals(sIdAddedPers)) || (sIdAddedPers == null)) { return bReturn; }
        // "Получаем все данные по кандидату из главной БД: ФАМ,ИМЯ,ОТЧ,ДР"
        if ("RO".equalsIgnoreCase(sMode)) {
            // The same SQL is prepared on both connections with the same id, so rows are paired by
            // the IDPERSONARO key and not by name. DR is the birth date as dd.MM.yyyy text, so the
            // comparison below is plain string comparison.
            String sSQL = "Select FAM,IMIA,NVL(OTCH, '') OTCH,FORMATDATETIME(dateroj, 'dd.MM.yyyy') DR From PERSONA_RO Where IDPERSONARO = ?";
            try {
                PreparedStatement stMainDB = DBmain.prepareStatement(sSQL);
                stMainDB.setObject(1, sIdAddedPers);
                ResultSet rsMain = stMainDB.executeQuery();
                // When the main database has no row with this id, the method returns false and the
                // additional database is not queried.
                if (rsMain.next()) {
                    String sF = rsMain.getString("FAM"); String sI = rsMain.getString("IMIA"); String sO = rsMain.getString("OTCH"); String sDR = rsMain.getString("DR");
                    // получаем все данные по кандидату из доп.БД: ФАМ,ИМЯ,ОТЧ,ДР
                    PreparedStatement stAddDB = DBadd.prepareStatement(sSQL);
                    stAddDB.setObject(1, sIdAddedPers);
                    ResultSet rsAdd = stAddDB.executeQuery();
                    // next() is not checked here. The caller passes an IDPERSONARO it has just
                    // read from this same additional PERSONA_RO table, so the row is expected to
                    // exist.
                    rsAdd.next();
                    // The comparison ignores case, and any single difference is enough to return
                    // true. Example: FAM "ABC" in the main database against "abc" in the
                    // additional one, with the other three fields equal, counts as no difference.
                    // A different DR alone gives true.
                    if (!sF.equalsIgnoreCase(rsAdd.getString("FAM")) || !sI.equalsIgnoreCase(rsAdd.getString("IMIA")) ||
                       !sO.equalsIgnoreCase(rsAdd.getString("OTCH")) || !sDR.equalsIgnoreCase(rsAdd.getString("DR"))) {
                        bReturn = true; // ФИО + дата рожд. не совпадают
                    }
                    rsAdd.close(); stAddDB.close();
                }
                rsMain.close(); stMainDB.close();
            } catch (SQLException e) {
                // An SQLException is logged under KDL_Copy_Compare001 and printed, and the method
                // falls through to return bReturn, which is normally still false.
                Service.WriteLog("KDL_Copy_Compare001", "clMergeDataToMainDB f_IsDoublePers ", e.getMessage()); e.printStackTrace();
            }
        } else { // P
            try {
                // Here "double" means the id itself is already taken in the main database. The
                // PERSONA pass calls this mode with sMode "" after the name lookup failed, to
                // detect a person whose FAM, IMIA, OTCH or birth date changed while the id stayed
                // the same.
                PreparedStatement stMainDB = DBmain.prepareStatement("Select count(*) From PERSONA Where IDPERSONA = ?");
                stMainDB.setObject(1, sIdAddedPers);
                ResultSet rsMain = stMainDB.executeQuery();
                rsMain.next();
                if (rsMain.getInt(1) > 0) { bReturn = true; }
                rsMain.close(); stMainDB.close();
            } catch (SQLException e) {
                // Errors are logged under KDL_Copy_Compare001P and the method returns false, so
                // the PERSONA pass treats the person as not present under this id.
                Service.WriteLog("KDL_Copy_Compare001P", "clMergeDataToMainDB f_IsDoublePers ", e.getMessage()); e.printStackTrace();
            }
        }
        return bReturn;
    }

    // Удалить записи обуч. по шифру в Главной БД
    private void f_DeleteObrByShifrCand(Connection DBmain, String sIdUnion, String sIdPersona, String sObrShifr) {
        try {
            // Deletes every PERSONA_OBR row for this person, shifr and union; rows with another
            // SHIFROBJ or another union are kept. Errors are logged and swallowed, so the caller
            // goes on to write the replacement candidate row anyway. The rows removed here are
            // re-created only by the later PERSONA_OBR pass, and that pass copies rows only for
            // persons whose log entry is COPY.
            PreparedStatement stDelObr = DBmain.prepareStatement("Delete From PERSONA_OBR Where idpersona = ? and SHIFROBJ = ? and IDUNION = ?");
            stDelObr.setObject(1, sIdPersona); stDelObr.setString(2, sObrShifr); stDelObr.setString(3, sIdUnion);
            stDelObr.executeUpdate();
            stDelObr.close();
        } catch (SQLException e) {
            Service.WriteLog("KDL_MergeDataToMainDB_0!_0", "clMergeDataToMainDB f_DeleteObrByShifrCand", e.getMessage()); e.printStackTrace();
        }
    }

    // получить все обучения персоны по шифру, преобразовав в строковый вид через конкатенацию
    private String GetAllObrCandToStr(Connection DB, String sIdUnion, String sIdPersona, String sObrShifr) {
        // sAddLastFieldsCompare stays empty unless the database has VIDDOCOBR, in which case eight
        // extra document fields join the text.
        String sReturn = "", sAddLastFieldsCompare = "";
        // добавление полей сравнения
        if (Service.IsExistColumn(DB, "PERSONA_OBR", "VIDDOCOBR")) { // проверка на версию БД
            sAddLastFieldsCompare = "NVL(VIDDOCOBR, ''), NVL(SERDOCOBR, ''), NVL(NUMDOCOBR, ''), NVL2(DATEDOCOBR, FORMATDATETIME(DATEDOCOBR, 'dd.MM.yyyy'), ''), NVL(FAMDOCOBR, ''), NVL(PRCHANGEFAMOBR, ''), NVL(FAMCHANGE, ''), NVL2(DATECHANGEFAMOBR, FORMATDATETIME(DATECHANGEFAMOBR, 'dd.MM.yyyy'), ''),";
        }
        try {
            // Each row becomes one uppercased, trimmed string made of NAMEORG, the optional
            // document fields (NULLs mapped to '' by NVL or NVL2) and YEARENDOBR. Rows are read in
            // NUMPP order, so the same records give the same combined text in both databases only
            // when they are numbered in the same order.
            PreparedStatement stTmp = DB.prepareStatement("Select UPPER(TRIM(CONCAT( NVL(T.NAMEORG, ''), "+sAddLastFieldsCompare+"T.YEARENDOBR "+
                    ")))" +
                " T_TEXT From PERSONA_OBR T " +
                "Where T.IDUNION = ? " +
                "and T.IDPERSONA = ? " +
                "and T.SHIFROBJ = ? Order By T.NUMPP");
            stTmp.setString(1, sIdUnion); stTmp.setObject(2, sIdPersona); stTmp.setString(3, sObrShifr);
            ResultSet rsAdd = stTmp.executeQuery();
            // Empty and null row texts are skipped, and the rest are appended with no separator.
            // For example, rows "AB" and "C" give the same result as rows "A" and "BC", which is
            // "abc" after the lowercasing below.
            while (rsAdd.next()) {
                if (!("".equals(rsAdd.getString("T_TEXT"))) && (rsAdd.getString("T_TEXT") != null)) {
                    sReturn += rsAdd.getString("T_TEXT");
                }
            }
            rsAdd.close(); stTmp.close();
            // Lowercases the text, removes every occurrence of "null", then trims.
            // MergeDataToMainDB applies the same steps to the candidate-table texts before
            // appending this result, so every part of a compared string has the same form. An
            // empty result stays "".
            if (sReturn.length() > 0) {
                sReturn = sReturn.toLowerCase().replaceAll("null", "").trim();
            }
            return sReturn;
        } catch (SQLException e) {
            Service.WriteLog("KDL_MergeDataToMainDB+", "clMergeDataToMainDB GetAllObrCandToStr ", e.getMessage()); e.printStackTrace();
        }
        // On SQLException the method logs the error and returns whatever had been collected before
        // the failure, often "". The return value alone does not tell a failure apart from a
        // person with no records.
        return sReturn;
    }

    // Удалить записи судимости по шифру в Главной БД
    private void f_DeleteSdmByShifrCand(Connection DBmain, String sIdUnion, String sIdPersona, String sSdmShifr) {
        try {
            // Deletes every PERSONA_SUDIM row for this person, shifr and union, with errors logged
            // and swallowed. The later PERSONA_SUDIM pass re-creates rows only for persons whose
            // log entry is COPY.
            PreparedStatement stDelSdm = DBmain.prepareStatement("Delete From PERSONA_SUDIM Where idpersona = ? and SHIFROBJ = ? and IDUNION = ?");
            stDelSdm.setObject(1, sIdPersona); stDelSdm.setString(2, sSdmShifr); stDelSdm.setString(3, sIdUnion);
            stDelSdm.executeUpdate();
            stDelSdm.close();
        } catch (SQLException e) {
            Service.WriteLog("KDL_MergeDataToMainDB_0?_0", "clMergeDataToMainDB f_DeleteSdmByShifrCand", e.getMessage()); e.printStackTrace();
        }
    }

    // получить все судимости персоны по шифру, преобразовав в строковый вид через конкатенацию
    private String GetAllSdmCandToStr(Connection DB, String sIdUnion, String sIdPersona, String sSdmShifr) {
        String sReturn = "";
        try {
            // The text for each row is TEXTSUDIM, then TYPEOFF, then DATEOFF as dd.MM.yyyy (or ''
            // when DATEOFF is null), read in NUMPP order. It is built the same way on both
            // connections, so the caller can compare the two results directly.
            PreparedStatement stTmp = DB.prepareStatement("Select UPPER(TRIM(CONCAT(" +
                "NVL(T.TEXTSUDIM, ''), "+
                "T.TYPEOFF, "+
                "NVL2(DATEOFF, FORMATDATETIME(DATEOFF, 'dd.MM.yyyy'), '')"+
                ")))" +
                " T_TEXT From PERSONA_SUDIM T " +
                "Where T.IDUNION = ? " +
                "and T.IDPERSONA = ? " +
                "and T.SHIFROBJ = ? Order By T.NUMPP");
            // IDUNION and SHIFROBJ are bound as strings and IDPERSONA through setObject. This is
            // the same binding as in f_DeleteSdmByShifrCand, so the text and the delete cover the
            // same rows.
            stTmp.setString(1, sIdUnion); stTmp.setObject(2, sIdPersona); stTmp.setString(3, sSdmShifr);
            ResultSet rsAdd = stTmp.executeQuery();
            while (rsAdd.next()) {
                if (!("".equals(rsAdd.getString("T_TEXT"))) && (rsAdd.getString("T_TEXT") != null)) {
                    sReturn += rsAdd.getString("T_TEXT");
                }
            }
            rsAdd.close(); stTmp.close();
            if (sReturn.length() > 0) {
                sReturn = sReturn.toLowerCase().replaceAll("null", "").trim();
            }
            return sReturn;
        } catch (SQLException e) {
            Service.WriteLog("KDL_MergeDataToMainDBsdm", "clMergeDataToMainDB GetAllSdmCandToStr ", e.getMessage()); e.printStackTrace();
        }
        return sReturn;
    }

    // сравнение ФИО: значение из журнала, иначе выбор в диалоге (выбор запоминается)
    private String IsCompareFIO(Connection DBconn, String sCompareValue, String sFIODR, String sDateMain, String sDateToAdd) {
        // The decision is taken in this order: the remembered outStatusCompareFIO, then the
        // LogIsUpdateCand entry for sCompareValue, then the dialog. Example: the first differing
        // candidate with no log entry opens dlgCompareFIO. If the dialog then leaves a status
        // other than "-1", the next differing candidate gets that status at once, even when the
        // log holds a different value for that person.
        String sValueType = "-1", sReturnText = "-1";
        if ("-1".equals(outStatusCompareFIO)) {
            sValueType = GetValueTypeFromLog(DBconn, sCompareValue);
            if ("-1".equals(sValueType)) {
                // The dialog is given display text sFIODR and two last-change timestamps, the main
                // database's first and the additional database's second. DO_NOTHING_ON_CLOSE
                // disables the window close button, so the dialog can end only through its own
                // controls. setLocationRelativeTo(null) centres it on the screen.
                dlgCompareFIO dialogCompareFIO = new dlgCompareFIO(sFIODR, sDateMain, sDateToAdd);
                dialogCompareFIO.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                dialogCompareFIO.setLocationRelativeTo(null);
                sReturnText = dialogCompareFIO.showDialog();
                // showDialog's return value is what this call returns. The dialog's own
                // outStatusCompareFIO is copied separately, and when it stays "-1" the next call
                // consults the log and may ask again.
                outStatusCompareFIO = dialogCompareFIO.outStatusCompareFIO;
            } else {
                sReturnText = sValueType;
            }
        } else {
            sReturnText = outStatusCompareFIO;
        }
        return sReturnText;
    }

    /**
     * Returns the ChangeType stored for the key in this connection's LogIsUpdateCand. It returns
     * "-1" when there is no row, and also on any SQLException, which includes the table not
     * existing yet on that connection. When several rows match, the first one returned is used;
     * InsertToLogIsUpdateCand never inserts a key that already has a row.
     */
    private String GetValueTypeFromLog(Connection DBconn, String sValueText) {
        String sValueType = "-1";
        try {
            // Every caller builds the key as FAM+IMIA+OTCH+DR with no separators, taking OTCH
            // through NVL and DR in dd.MM.yyyy form. A row matches only when the whole
            // concatenated string matches.
            PreparedStatement stAddDB = DBconn.prepareStatement("select ChangeType From LogIsUpdateCand Where ValueText = ? ");
            stAddDB.setObject(1, sValueText);
            ResultSet rsAdd = stAddDB.executeQuery();
            if(rsAdd.next()) {
                sValueType = rsAdd.getString("ChangeType");
            }
            rsAdd.close(); stAddDB.close();
        } catch (SQLException e) {
            Service.WriteLog("GetValueTypeFromLog", "ValueText=" + sValueText, e.getMessage()); e.printStackTrace();
        }
        return sValueType;
    }

    /**
     * Returns true only when the logged type is exactly "SKIP". A missing entry ("-1") or any
     * other type gives false, so writes go ahead for persons who were never logged.
     */
    private boolean IsSkipCompareFIO(Connection DBconn, String sFIODRtoCompare) {
        return "SKIP".equals(GetValueTypeFromLog(DBconn, sFIODRtoCompare));
    }

    /**
     * The first write wins. Null or blank keys are ignored, and a key that already has any
     * ChangeType is left as it is, so the first pass that logs a person fixes that person's type
     * for the rest of the run. A later call for the same key with a different type changes nothing
     * in the table.
     */
    private void InsertToLogIsUpdateCand(Connection DBconn, PreparedStatement stInsert, String sValueText, String sValueType) {
        if (( (sValueText == null) || (sValueText.trim().isEmpty()) ) ) {
            return;
        }
        // The existence check is made through GetValueTypeFromLog, so an SQL error in the lookup
        // also reads as "-1" and an insert is then attempted.
        String sGetValueType = GetValueTypeFromLog(DBconn, sValueText);
        if ("-1".equals(sGetValueType)) {
            try {
                // A new insert statement is prepared on DBconn for each new key. A failed insert
                // is logged with the key and type and is not rethrown, so the calling pass goes
                // on.
                stInsert = DBconn.prepareStatement(
                    "Insert Into LogIsUpdateCand (ValueText, ChangeType) values (?, ?)");
                stInsert.setObject(1, sValueText);
                stInsert.setString(2, sValueType);
                stInsert.executeUpdate();
            } catch (SQLException e) {
                Service.WriteLog("InsertToLogIsUpdateCand", "InsertToLogIsUpdateCand: " + "sValueText=" + sValueText + ", sValueType=" + sValueType, e.getMessage()); e.printStackTrace();
            }
        }
    }

    private boolean ComparePers(Connection DBmain, Connection DBadd, String sIdAddedPers, String sMode) {
        bUpdatedMainPers = false;
        bUpdatedMainPers = true;
        return bUpdatedMainPers;
    }


    // Найти в массиве ИД_ПЕРС_РО
    private boolean f_findROMainChange(String sID) {
        // Linear scan that stops at the first element equal to sID, because the loop condition
        // also tests !bReturn. sID must not be null, since sID.equals is called on it.
        boolean bReturn = false;
        for (int i = 0; (i < arrIdROmainChange.size()) && !bReturn; i++) {
            if (sID.equals(arrIdROmainChange.get(i))) { bReturn = true; System.out.println("{f_findROMainChange} idRO is finded"); }
        }
        return bReturn;
    }


    // слияние файлов для сведений об обучении, судимости, должностях и зв.
    private boolean MergeAttaches(Connection DBmain, Connection DBmainAttach, Connection DBadd, String sShifr, String sIdUnion, String sIdPersona, String sIdDoverUpol, String sIdPersona_old, String sIdDoverUpol_old) {
        // The result becomes false only on SQLException. An IOException while comparing or closing
        // image streams is printed and does not change the result.
        boolean bContinue = true;
        try {
            // Source rows come from the additional DB and are limited to the IDUNION stored in its
            // T_UNION table; the person and authority filters use "= ?" when the old (additional
            // DB) id is non-empty and "is null" when it is empty.
            String sSQL = "Select D.IDATTACH,D.IDUNION,D.IDPERSONA,D.IDDOVERUPOL,D.IDDOC,D.SHIFROBJ, D.NUMPP, I.ImageDoc, I.FileExt, I.FileName From ATTACH_DOCS D, Attach_Image I Where I.IDATTACH = D.IDATTACH and D.IDUNION = (Select IDUNION From T_UNION) and D.SHIFROBJ = ? ";
            // Example of the filter: with a non-empty old person id and a null old authority id,
            // the SQL ends with "and D.IDPERSONA = ? and D.IDDOVERUPOL is null" and takes two
            // parameters, the shifr and then the person id. The binding below repeats exactly the
            // same emptiness tests, so changing a condition in one place without the other would
            // shift the parameter numbers.
            if(!(("".equals(sIdPersona_old)) || (sIdPersona_old == null))) { sSQL += "and D.IDPERSONA = ? ";
            } else { sSQL += "and D.IDPERSONA is null "; }
            if(!(("".equals(sIdDoverUpol_old)) || (sIdDoverUpol_old == null))) { sSQL += "and D.IDDOVERUPOL = ? ";
            } else {sSQL += "and D.IDDOVERUPOL is null ";}
            PreparedStatement stAddDB = DBadd.prepareStatement(sSQL);
            int nIndex = 1;
            stAddDB.setString(nIndex, sShifr); nIndex++;
            if((!("".equals(sIdPersona_old))) && (sIdPersona_old != null)) { stAddDB.setObject(nIndex, sIdPersona_old); nIndex++; }
            // IDDOVERUPOL is bound as a string and IDPERSONA through setObject, the same as in the
            // main-database query and insert below.
            if((!("".equals(sIdDoverUpol_old))) && (sIdDoverUpol_old != null)) { stAddDB.setString(nIndex, sIdDoverUpol_old); }
            ResultSet rsAdd = stAddDB.executeQuery();

            // The target query follows the same "= ?" or "is null" scheme, but uses the new
            // main-database ids and an explicit IDUNION parameter. It is built once here and
            // prepared again for each source row.
            String sSQLAttach = "Select D.IDATTACH, D.IDDOC From ATTACH_DOCS D Where D.IDUNION = ? and D.SHIFROBJ = ? ";
            if(!(("".equals(sIdPersona)) || (sIdPersona == null))) { sSQLAttach += "and D.IDPERSONA = ? "; }
            else { sSQLAttach += "and D.IDPERSONA is null "; }
            if(!(("".equals(sIdDoverUpol)) || (sIdDoverUpol == null))) { sSQLAttach += "and D.IDDOVERUPOL = ? "; }
            else { sSQLAttach += "and D.IDDOVERUPOL is null "; }
            // Each source row is one attachment document with its image bytes. It is copied unless
            // the main database already has a row for the same union, shifr, person and authority
            // with the same IDDOC and identical image bytes.
            while (rsAdd.next()) {
                // The image stream is taken from the current source row before anything else is
                // read, and it is the stream compared against the main-database images below.
                InputStream iStream = rsAdd.getBinaryStream("ImageDoc");
                String sIdAttach = rsAdd.getString("IDATTACH");
                String sIdDoc = rsAdd.getString("IDDOC");
                PreparedStatement stMainDB = DBmain.prepareStatement(sSQLAttach);
                nIndex = 1;
                stMainDB.setString(nIndex, sIdUnion); nIndex++;
                stMainDB.setString(nIndex, sShifr); nIndex++;
                if(!(("".equals(sIdPersona)) || (sIdPersona == null))) { stMainDB.setObject(nIndex, sIdPersona); nIndex++; }
                if(!(("".equals(sIdDoverUpol)) || (sIdDoverUpol == null))) { stMainDB.setString(nIndex, sIdDoverUpol); }
                ResultSet rsTmp = stMainDB.executeQuery();
                boolean bExistImage = false;
                // Only main rows with the same IDDOC are compared byte by byte, and the loop stops
                // at the first identical image. A row with the same IDDOC but different bytes
                // leaves bExistImage false, so the new attachment is added next to it.
                while (rsTmp.next() && !bExistImage) {
                    if(sIdDoc.equals(rsTmp.getString("IDDOC"))) { // + сравнить файлы
                        // Document rows live on DBmain and image bytes on DBmainAttach, so the
                        // image for each candidate row is fetched from the second connection by
                        // IDATTACH.
                        PreparedStatement stTmpAttach = DBmainAttach.prepareStatement("Select ImageDoc From Attach_Image Where IDATTACH = ?");
                        stTmpAttach.setObject(1, rsTmp.getObject("IDATTACH"));
                        ResultSet rsTmpAttach = stTmpAttach.executeQuery();
                        if (rsTmpAttach.next()) {
                            try {
                                // contentEquals returns true only when both streams yield the same
                                // bytes. An IOException during the comparison is printed and the
                                // pair counts as not equal.
                                if (IOUtils.contentEquals(iStream, rsTmpAttach.getBinaryStream("ImageDoc"))) {
                                    bExistImage = true;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else { System.err.println("Отсутствует соответствие по IDATTACH=" + rsTmp.getObject("IDATTACH") + " в Attach_Image"); }
                        rsTmpAttach.close(); stTmpAttach.close();
                    }
                }
                rsTmp.close(); stMainDB.close();
                // No identical image was found, so the document row is written to DBmain with the
                // source IDATTACH and IDDOC, the main union, the new person and authority ids,
                // this shifr and the source NUMPP.
                if(!bExistImage) {
                    // добавление записи в ATTACH_DOCS
                    stMainDB = DBmain.prepareStatement(
                            "Insert Into ATTACH_DOCS (IDATTACH,IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,SHIFROBJ, NUMPP" +
                                    " ) values (?,?,?,?,?,?,?)");
                    // IDATTACH is taken over unchanged from the additional database, so the image
                    // row inserted on DBmainAttach below is linked to this document row by that
                    // same key.
                    nIndex = 1; stMainDB.setObject(nIndex, sIdAttach); nIndex++; stMainDB.setString(nIndex, sIdUnion); nIndex++;
                    // Empty ids are written as SQL NULL, which is what the "is null" branch of the
                    // target query looks for on a later run.
                    if(!(("".equals(sIdPersona)) || (sIdPersona == null))) { stMainDB.setObject(nIndex, sIdPersona);
                    } else { stMainDB.setObject(nIndex, null); } nIndex++;
                    if(!(("".equals(sIdDoverUpol)) || (sIdDoverUpol == null))) { stMainDB.setString(nIndex, sIdDoverUpol);
                    } else { stMainDB.setString(nIndex, null); } nIndex++;
                    stMainDB.setString(nIndex, sIdDoc); nIndex++;
                    stMainDB.setString(nIndex, sShifr); nIndex++;
                    stMainDB.setInt(nIndex, rsAdd.getInt("NUMPP")); nIndex++;
                    stMainDB.executeUpdate(); stMainDB.close();
                    // добавление файла в Attach_Image
                    // проверка: может IDATTACH уже существует?
                    boolean bInsert = true;
                    // The count guards the image insert. When an Attach_Image row with this
                    // IDATTACH already exists, it is kept as it is and no second image row is
                    // written for that key.
                    PreparedStatement stTmpAttach = DBmainAttach.prepareStatement("Select count(*) From Attach_Image Where IDATTACH = ?");
                    stTmpAttach.setObject(1, sIdAttach);
                    ResultSet rsTmpAttach = stTmpAttach.executeQuery();
                    if (rsTmpAttach.next()) { if (rsTmpAttach.getInt(1) > 0) { bInsert = false; } }
                    rsTmpAttach.close(); stTmpAttach.close();
                    if (bInsert) {
                        stTmpAttach = DBmainAttach.prepareStatement(
                                "Insert Into ATTACH_Image (IDATTACH,IMAGEDOC,FILEEXT,FILENAME )" +
                                        " values (?,?,?,?)");
                        nIndex = 1;
                        stTmpAttach.setObject(nIndex, sIdAttach);
                        nIndex++;
                        // The image is read again from the source row for the insert instead of
                        // through iStream, which the content comparison above may already have
                        // read to the end.
                        stTmpAttach.setBinaryStream(nIndex, rsAdd.getBinaryStream("IMAGEDOC"));
                        nIndex++;
                        stTmpAttach.setString(nIndex, rsAdd.getString("FILEEXT"));
                        nIndex++;
                        stTmpAttach.setString(nIndex, rsAdd.getString("FILENAME"));
                        System.out.println("insert attach " + rsAdd.getString("FILENAME") + "." + rsAdd.getString("FILEEXT"));
                        stTmpAttach.executeUpdate(); stTmpAttach.close();
                    }
                }
                // iStream is closed after every source row, whether the attachment was copied or
                // skipped.
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rsAdd.close(); stAddDB.close();
            // The images are committed here; their ATTACH_DOCS rows commit or roll back with the
            // whole import, and an image left without its row is reused by IDATTACH next time.
            DBmainAttach.commit();
        } catch (SQLException e) {
            // On SQLException the method shows an error box, logs KDL_Copy_003 with the shifr, and
            // returns false. No rollback happens here, and the DBmainAttach commit is skipped
            // because it sits inside the try block.
            System.out.println("rollbacked...shifr=" + sShifr);
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(null,
                    e.getMessage(), "Ошибка", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            Service.WriteLog("KDL_Copy_003", "clMergeDataToMainDB MergeDataShifr " + sShifr, e.getMessage());
            bContinue = false;
            e.printStackTrace();
        }
        return bContinue;
    }
	
	/**
	 * Добавление данных по кандидатам в основную базу данных
	 * из Доп.базы
	 */
	private boolean MergeDataShifr(Connection DBmain, Connection DBadd, String sShifr, String sIdUnion)
	{
		// Returns false when any source row's person cannot be resolved in the main database, or
		// on SQL error. An unresolved person does not stop the loop, so the remaining rows are
		// still written and it is the caller's final rollback that undoes them.
		boolean bContinue=true;
		PreparedStatement stMainDB = null;
		String sQry = "";
		System.out.println("merge T_"+sShifr);

		try
		{
			//выбираем данные из доп. БД
			sQry = "Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, T.ID,"+
					"T.IDPERSONA,T.IDUNION,T.NUMOKR,T.NAMEOKR,T.MESTORAB,"+
					"T.DOLRAB,T.DOLRAB2,T.MESTOROJ,T.IDSTATE, T.SUBJCODE, T.NEKONFADR,T.KONFADR,"+
					"T.VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,FORMATDATETIME(DATEDOC, 'dd.MM.yyyy') DT_DOC, T.DATEDOC, T.ORGDOC,T.CODEORGDOC,"+
					"T.PRPP, T.PARTY,T.PRNOSUBJRF, T.PRNATIONRF,T.NATIONALITY,T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV,"+
					"T.PRUCHPROP,T.DATE_ADD,T.DATE_EDIT, T.USER_ADD,T.USER_EDIT,T.PRIM, "+
					"TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR,"+
					"T.VIDOBR, T.MESTORAB, T.DOLRAB,"+
					"T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),''),"+
					"T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, "+
					"T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, "+
					"T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, T.PRIM)) T_TEXT "+
					"From T_"+sShifr+" T, "+
					"Persona P "+
					"Where P.idpersona = T.idpersona";
			// Reads every row of T_<sShifr> in the additional database joined to its PERSONA, with
			// no IDUNION filter, so all of them are merged into sIdUnion. T_TEXT is the trimmed
			// concatenation of the content columns, and only its length is used below. sShifr is
			// spliced into the table name; MergeDataToMainDB passes "316" and "317".
			PreparedStatement stAddDB = DBadd.prepareStatement(sQry);
			ResultSet rsAdd = stAddDB.executeQuery();
			while (rsAdd.next())
			{			
				System.out.println("Проверяется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
				// The main-database person is found by FAM, IMIA, OTCH and DR from the additional
				// PERSONA row. The additional IDPERSONA is never written to the main database in
				// this method.
				String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), 
						rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
				if (!"".equals(sIdPers) && sIdPers!=null)
				{
					System.out.println(sShifr+" sIdUnion="+sIdUnion);
					//проверяем наличие записи
					sQry = "Select count(1) From T_"+sShifr+" "+
							"Where IDUNION = ? "+
							"and IDPERSONA = ?";
					// Counts existing rows in the main database for this union and person, which
					// decides between inserting a new row and trying to improve an existing one.
					PreparedStatement stTmp = DBmain.prepareStatement(sQry);
					stTmp.setString(1, sIdUnion);
					stTmp.setObject(2, sIdPers);
					ResultSet rsTmp = stTmp.executeQuery();
					rsTmp.next();
					int nCount = rsTmp.getInt(1);
					rsTmp.close();
					stTmp.close();
					String sIdUpdate = "";
					if (nCount>0)
					{
						System.out.println(sShifr+" 22");
						//ищем запись, у которой данных меньше, чем в доп. БД
						sQry = "Select T.ID From T_"+sShifr+" T "+
								"Where T.IDUNION = ? "+
								"and T.IDPERSONA = ? "+
								"and LENGTH(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR,"+
								"T.VIDOBR, T.MESTORAB, T.DOLRAB, "+
								"T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),''),"+
								"T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, "+
								"T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, "+
								"T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, T.PRIM)))"+
								" < LENGTH(TRIM(?))";
						// Among the existing rows it picks one whose concatenated content is
						// shorter than the source's, using lengths only. Example: a main length of
						// 40 against a source length of 55 selects that row for update. 55 against
						// 55, or a longer main text, selects nothing and the row is left
						// unchanged. If several rows are shorter, the first one returned is
						// updated.
						int ParamIndex = 1;
						stTmp = DBmain.prepareStatement(sQry);
						stTmp.setString(ParamIndex, sIdUnion);
						ParamIndex++;
						stTmp.setObject(ParamIndex, sIdPers);
						ParamIndex++;
						// The source text is bound as a parameter so that LENGTH(TRIM(?)) is
						// measured by the database, on the same terms as the main-database side of
						// the comparison.
						String s = rsAdd.getString("T_TEXT") ;
						stTmp.setString(ParamIndex, s);
						rsTmp = stTmp.executeQuery();
						if (rsTmp.next())
						{
							sIdUpdate = rsTmp.getString("ID");
						}
						rsTmp.close();
						stTmp.close();
						
					}					
					// Outcomes: no existing row gives an insert; an existing row with shorter
					// content gives an update of that ID; an existing row that is not shorter
					// means nothing is written for this source row.
					boolean bExecute = false;
					if (nCount==0)
					{
						System.out.println("Добавляется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
						bExecute = true;
						// The insert lists 34 columns, with NUMPP fixed at 0, and has 33
						// placeholders. The update below also takes 33 parameters, its 32 SET
						// values plus ID. The shared binding block fits both because IDUNION is
						// bound only for the insert and ID only for the update.
						sQry = "Insert Into T_"+sShifr+" "+
								"("+
								"IDUNION,"+
								"NUMPP,"+
								"IDPERSONA,"+
								"NUMOKR,"+
								"NAMEOKR,"+
								"MESTORAB,"+
								"DOLRAB,"+
								"DOLRAB2,"+
								"MESTOROJ,"+
								"IDSTATE, "+
								"SUBJCODE, "+
								"NEKONFADR,"+
								"KONFADR,"+
								"VIDOBR,"+
								"VIDDOC,"+
								"SERDOC,"+
								"NUMDOC,"+
								"DATEDOC,"+
								"ORGDOC,"+
								"CODEORGDOC,"+
								"PRPP, "+
								"PARTY,"+
								"PRNOSUBJRF, "+
								"PRNATIONRF,"+
								"NATIONALITY,"+
								"SUBJRFNAME, "+
								"CODESUBJVIDV, "+
								"NAMESUBJVIDV,"+
								"PRUCHPROP,"+
								"DATE_ADD,"+
								"DATE_EDIT, "+
								"USER_ADD,"+
								"USER_EDIT,"+
								"PRIM "+
								") "+
								"values ("+
								"?, 0, ?, "+
								"?,?,?,?,?,?,?,?,?,?, "+
								"?,?,?,?,?,?,?,?,?,?, "+
								"?,?,?, "+
								"?,?,?,?, "+
								"?,?,?,? "+
								")";
						stMainDB = DBmain.prepareStatement(sQry);
					}
					else
					{
						if (!"".equals(sIdUpdate) && sIdUpdate!=null)
						{
							bExecute = true;
							System.out.println("Обновляется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
							sQry = "Update T_"+sShifr+" Set "+
									"IDPERSONA = ?, "+
									"NUMOKR = ?, "+
									"NAMEOKR = ?,"+
									"MESTORAB = ?,"+
									"DOLRAB = ?,"+
									"DOLRAB2 = ?,"+
									"MESTOROJ = ?,"+
									"IDSTATE = ?, "+
									"SUBJCODE = ?, "+
									"NEKONFADR = ?,"+
									"KONFADR = ?,"+
									"VIDOBR = ?,"+
									"VIDDOC = ?,"+
									"SERDOC = ?,"+
									"NUMDOC = ?,"+
									"DATEDOC = ?,"+
									"ORGDOC = ?,"+
									"CODEORGDOC = ?,"+
									"PRPP = ?, "+
									"PARTY = ?,"+
									"PRNOSUBJRF = ?,"+
									"PRNATIONRF = ?,"+
									"NATIONALITY = ?,"+
									"SUBJRFNAME = ?,"+
									"CODESUBJVIDV = ?,"+
									"NAMESUBJVIDV = ?,"+
									"PRUCHPROP = ?,"+
									"DATE_ADD = ?, "+
									"DATE_EDIT = ?,"+
									"USER_ADD = ?, "+
									"USER_EDIT = ?,"+
									"PRIM = ? "+
									"Where ID = ?";
							stMainDB = DBmain.prepareStatement(sQry);
						}
					}
					if (bExecute)
					{
						int ParamIndex = 1;
						// Insert and update are told apart by sIdUpdate being empty, not by
						// nCount. On the insert path sIdUpdate is always "", because it is set
						// only when nCount > 0.
						if ("".equals(sIdUpdate) || sIdUpdate==null)
						{
							stMainDB.setString(ParamIndex, sIdUnion);
							ParamIndex++;
						}
						stMainDB.setObject(ParamIndex, sIdPers);
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NUMOKR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NAMEOKR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SUBJRFNAME"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("CODESUBJVIDV"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NAMESUBJVIDV"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRUCHPROP"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
						ParamIndex++;
						// On the update path the last parameter, number 33, is the ID of the main
						// row selected by the length comparison.
						if (!"".equals(sIdUpdate) && sIdUpdate!=null)
						{
							stMainDB.setString(ParamIndex, sIdUpdate);
						}
						System.out.println("Execute DML "+sShifr);
						// Each row is executed on its own with no commit here, so the changes stay
						// pending on DBmain until MergeDataToMainDB commits or rolls back.
						stMainDB.executeUpdate();
						System.out.println("Execute DML "+sShifr+" ok");
					}
				}
				else
				{
					// An unresolved person is logged under KDL_Copy_004_<shifr> and makes the
					// method return false. MergeDataToMainDB assigns that result to bContinue,
					// which skips its later passes and ends in rollback.
					Service.WriteLog("KDL_Copy_004_"+sShifr, "clMergeDataToMainDB", "can't detect idPersona "+
							"T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+
							rsAdd.getString("OTCH")+rsAdd.getString("DR"));
					bContinue = false;
					System.out.println("Не определен id кандидата на добавление!!!!!!");
				}
			}
			rsAdd.close();
 			stAddDB.close();
		}		
		catch (SQLException e)
		{
			// On SQLException the method shows an error box, logs KDL_Copy_003 and returns false.
			// Rows already executed stay pending on DBmain for the caller's rollback.
			System.out.println("rollbacked...shifr="+sShifr);
	    	
			Object options[] = { "OK" };
			JOptionPane.showOptionDialog(null,
	  			e.getMessage(), "Ошибка", JOptionPane.YES_NO_OPTION,
	  			JOptionPane.ERROR_MESSAGE,null, options, options[0]);
			Service.WriteLog("KDL_Copy_003", "clMergeDataToMainDB MergeDataShifr "+sShifr, e.getMessage());
			bContinue = false;
			e.printStackTrace();
		}
		return bContinue;
	}


    /**
     * Returns true only when the final commit branch is taken. sIdUnion is the target union in the
     * main database. frWait is hidden while dialogs may appear. sMasShifrs lists the shifr codes
     * that decide whether the 148 and 189 checkboxes are offered.
     */
    public boolean MergeDataToMainDB(Connection DBmain, Connection DBmainAttach, Connection DBadd,
                                     String sIdUnion, JFrame frWait, String[] sMasShifrs)
    {
        boolean bContinue = true;
        String sSQLtmp = "";
        String sIdUnionFromAdd = "";
        String sModeMainDB = "", sModeAddDB = "";
        String sMainVidVibRef = "";
        PreparedStatement stMainDB, stAddDB;
        PreparedStatement stTmp, stLogTable;
        ResultSet rsTmp;
        java.text.SimpleDateFormat formatDate = new java.text.SimpleDateFormat("dd.MM.yyyy");


        // The shared static flags are reset so that each run starts with every table pass enabled
        // and nothing cancelled.
        bCancel = false;
        b148 = true;
        b189 = true;
        b316 = true;

        try
        {
            // The source union id is taken from the first T_UNION row of the additional database.
            // MergeAttaches reads the same table through a scalar subquery, "(Select IDUNION From
            // T_UNION)".
            stTmp = DBadd.prepareStatement("Select IDUNION From T_UNION");
            rsTmp = stTmp.executeQuery();
            if (rsTmp.next())
            {
                sIdUnionFromAdd = rsTmp.getString("IDUNION");
            }
            rsTmp.close();
            stTmp.close();
            // A T_UNION with no rows leaves the id as "" and takes this branch. An IDUNION that is
            // present but null does not, because "".equals(null) is false. Clearing bContinue here
            // skips the confirmation dialogs further down.
            if ("".equals(sIdUnionFromAdd))
            {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(null,
                        "В загружаемом файле не найдена информация об избирательной кампании.\n" +
                                "Импорт данных остановлен.",
                        "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                bContinue = false;
            }
            // The same SQL is run on both databases. It returns the campaign name, VIDVIBREF and
            // its text VIDVIB ('1' gives one label, any other value the other), VRN, the
            // nomination text IZBIROBJ, DISTRMODE from KD_CONFIG, and the union's person columns.
            // IZBIROBJ is "FAM IMIA[ OTCH], DR г.р." when the union row has an IDPERSONA, and
            // NAMEIZBIROBJ otherwise; the (+) marker keeps union rows that have no matching
            // PERSONA.
            sSQLtmp = "Select  V.NAMEVIB, V.VIDVIBREF, DECODE(V.VIDVIBREF, '1', 'выборы на должность', 'выборы депутатов') VIDVIB, VD.VRN, " +
                    "NVL2(U.IDPERSONA, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.', NVL(U.NAMEIZBIROBJ, '')) as IZBIROBJ, " +
                    "(Select DISTRMODE From KD_CONFIG) DISTRMODE, P.FAM, P.IMIA, P.OTCH, P.DATEROJ " +
                    "From VBRS V, VBRSDEFOULT VD, T_UNION U, PERSONA P " +
                    "Where U.IDUNION = ? " +
                    "and V.IDVBR = U.IDVBR " +
                    "and VD.IDVBR = V.IDVBR " +
                    "and U.IDPERSONA = P.IDPERSONA(+)";
            System.out.println("IDUNION=" + sIdUnion);
            stMainDB = DBmain.prepareStatement(sSQLtmp);
            stAddDB = DBadd.prepareStatement(sSQLtmp);


            // The main query gets the target union chosen by the caller, and the additional query
            // gets the union read from that database's own T_UNION.
            stMainDB.setString(1,sIdUnion);
            stAddDB.setString(1, sIdUnionFromAdd);

            ResultSet rsMain = stMainDB.executeQuery();
            ResultSet rsAdd = stAddDB.executeQuery();
            // Only the first row of each result is used. The main database supplies DISTRMODE and
            // VIDVIBREF for the branches below; the additional database supplies DISTRMODE and the
            // texts shown in the dialogs.
            rsAdd.next();
            rsMain.next();
            sModeAddDB = rsAdd.getString("DISTRMODE");
            sModeMainDB = rsMain.getString("DISTRMODE");
            sMainVidVibRef = rsMain.getString("VIDVIBREF");

            // The options array {"Да", "Нет"} is shared by every Yes/No dialog in this method,
            // including the T_137 prompt, so index 0 always means the first button.
            Object[] options = {"Да", "Нет"};
            nMessageReturn = 0;
            System.out.println("VRN=" + rsAdd.getString("VRN"));
            // The wait window is hidden while dialogs may appear and is shown again after them,
            // whatever the user answered.
            frWait.setVisible(false);
            // Campaigns are compared by VRN, ignoring case. On a mismatch the user is asked, and
            // any answer other than the first option cancels; closing the dialog returns -1 and
            // also cancels.
            if (!rsAdd.getString("VRN").equalsIgnoreCase(rsMain.getString("VRN")))
            {
                nMessageReturn = JOptionPane.showOptionDialog(null,
                        "Обнаружены отличия в сведениях об избирательных кампаниях:\n" +
                                "загружаемые сведения представлены для избирательной кампании: \n" +
                                "\"" + rsAdd.getString("NAMEVIB") + "\" (" + rsAdd.getString("VIDVIB") + "), " + "\n" +
                                "в то время как наименование выбранной избирательной кампании основной БД: " + "\n" +
                                "\"" + rsMain.getString("NAMEVIB") + "\" (" + rsMain.getString("VIDVIB") + ")." + "\n" +
                                "\n" +
                                "Внимание! Данные могут быть не загружены при различиях в " + "\n" +
                                "сведениях об избирательных кампаниях." + "\n" +
                                "Продолжить импорт сведений, несмотря на различия?",
                        "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                if (nMessageReturn != 0)
                {
                    bContinue = false;
                    bCancel = true;
                }
            }
            //если основная БД в реестровом режиме, а добавляемая в режиме 2 ИЛИ обе БД в реестровом режиме и выборы на должность
            if (bContinue)
            {
                // Branch examples: main "0" with additional "2", for any VIDVIBREF, goes to the
                // candidate-import dialogs. Main "0", additional "0" and VIDVIBREF "1" goes there
                // too. Every other combination, for example main "2" with additional "2", goes to
                // the nomination-object comparison in the else branch.
                if ("0".equals(sModeMainDB) && "2".equals(sModeAddDB) ||
                        ("0".equals(sModeMainDB) && "0".equals(sModeAddDB) && "1".equals(sMainVidVibRef)))
                {
                    // VIDVIBREF "2" can be reached here only through the main "0" / additional "2"
                    // clause, because the other clause requires "1". It opens the parameter
                    // dialog; every other VIDVIBREF gets the simple Yes/No question.
                    if ("2".equals(sMainVidVibRef)) //вопрос на импорт только для выборов депутатов
                    {
                        dialogParamImportCand = new dlgParamImportCand();
                        // The 148 checkbox is shown and ticked only when the additional T_148 has
                        // rows and sMasShifrs contains "148". Example: T_148 holds 3 rows but
                        // sMasShifrs is {"189"}, so the box is hidden and unticked.
                        PreparedStatement sSQLParamImp = DBadd.prepareStatement("Select count(1) From T_148");
                        ResultSet rsParamImp = sSQLParamImp.executeQuery();
                        rsParamImp.next();
                        if (rsParamImp.getInt(1) > 0 && Arrays.asList(sMasShifrs).contains("148"))
                        {
                            dialogParamImportCand.checkBox148.setVisible(true);
                            dialogParamImportCand.checkBox148.setSelected(true);
                        }
                        else
                        {
                            dialogParamImportCand.checkBox148.setVisible(false);
                            dialogParamImportCand.checkBox148.setSelected(false);
                        }
                        rsParamImp.close();
                        sSQLParamImp.close();

                        sSQLParamImp = DBadd.prepareStatement("Select count(1) From T_189");
                        rsParamImp = sSQLParamImp.executeQuery();
                        rsParamImp.next();
                        // The 189 checkbox follows the same rule, using the additional T_189 row
                        // count and "189" in sMasShifrs.
                        if (rsParamImp.getInt(1) > 0 && Arrays.asList(sMasShifrs).contains("189"))
                        {
                            dialogParamImportCand.checkBox189.setVisible(true);
                            dialogParamImportCand.checkBox189.setSelected(true);
                        }
                        else
                        {
                            dialogParamImportCand.checkBox189.setVisible(false);
                            dialogParamImportCand.checkBox189.setSelected(false);
                        }
                        rsParamImp.close();
                        sSQLParamImp.close();

                        sSQLParamImp = DBadd.prepareStatement("Select count(1) From T_316");
                        rsParamImp = sSQLParamImp.executeQuery();
                        rsParamImp.next();
                        // The 316 checkbox depends only on the T_316 row count; sMasShifrs is not
                        // consulted for it.
                        if (rsParamImp.getInt(1) > 0)
                        {
                            dialogParamImportCand.checkBox316.setVisible(true);
                            dialogParamImportCand.checkBox316.setSelected(true);
                        }
                        else
                        {
                            dialogParamImportCand.checkBox316.setVisible(false);
                            dialogParamImportCand.checkBox316.setSelected(false);
                        }
                        rsParamImp.close();
                        sSQLParamImp.close();

                        // The label shows the additional database's IZBIROBJ in quotes, that is,
                        // the person or object the imported data belongs to.
                        dialogParamImportCand.labelFIO.setText("\"" + rsAdd.getString("IZBIROBJ") + "\"");
                        dialogParamImportCand.setLocationRelativeTo(null);
                        dialogParamImportCand.setModal(true);
                        // setModal(true) makes setVisible block until the dialog closes. This
                        // branch does not change nMessageReturn, which still holds the 0 it had
                        // after the campaign check, since a non-zero value there would already
                        // have cleared bContinue.
                        dialogParamImportCand.setVisible(true);

                    }
                    else //импорт кандидата из одной БД в другую
                    {
                        // The user confirms importing the named candidate. An answer other than
                        // the first button is caught by the check after this block.
                        nMessageReturn = JOptionPane.showOptionDialog(null,
                                "Загрузка данных кандидата: \n" +
                                        "\"" + rsAdd.getString("IZBIROBJ") + "\". " + "\n" +
                                        "\n" +
                                        "Продолжить импорт сведений?",
                                "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                    }
                }
                else //все остальные случаи сравниваем объект выдвижения
                {
                    // The nomination objects are compared only when the main IZBIROBJ is
                    // non-empty. A main database with no object text accepts any imported object
                    // without asking.
                    if (!"".equals(rsMain.getString("IZBIROBJ")) && rsMain.getString("IZBIROBJ") != null)
                    {
                        if (!rsAdd.getString("IZBIROBJ").equalsIgnoreCase(rsMain.getString("IZBIROBJ")))
                        {
                            nMessageReturn = JOptionPane.showOptionDialog(null,
                                    "Обнаружены отличия в сведениях об объекте выдвижения:\n" +
                                            "загружаемые сведения представлены для: " + "\n" +
                                            "\"" + rsAdd.getString("IZBIROBJ") + ", " + "\n" +
                                            "в то время как в основной БД выбраны сведения для: " + "\n" +
                                            "\"" + rsMain.getString("IZBIROBJ") + "." + "\n" +
                                            "\n" +
                                            "Подвердить правильность загружаемых сведений?",
                                    "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                        }
                    }

                }
                // A single check covers both dialog branches above. nMessageReturn is 0 unless one
                // of them received a different answer.
                if (nMessageReturn != 0)
                {
                    bContinue = false;
                    bCancel = true;
                }
            }
            // The wait window comes back before the long data passes start.
            frWait.setVisible(true);
            rsAdd.close();
            rsMain.close();
            stMainDB.close();
            stAddDB.close();
            // bContinue is recomputed from bCancel alone. A false value set earlier without
            // setting bCancel, such as the empty-union case, is replaced here.
            bContinue = !bCancel;
            System.err.println("{1} bCancel=" + bCancel);

            // PERSONA pass: each person in the additional database is matched to the main
            // database, gets its INN refreshed if found, or is inserted. The later passes need
            // these persons to exist, since they look them up the same way.
            if (bContinue)
            {
                System.out.println("merge PERSONA");
                //пробежка по таблице PERSONA
                stAddDB = DBadd.prepareStatement("Select FAM, IMIA, NVL(OTCH, '') OTCH, " +
                        "FORMATDATETIME(dateroj, 'dd.MM.yyyy') DR, IDPERSONA," +
                        "DATEROJ,POL,INN, FAMRODPAD,IMIARODPAD,OTCHRODPAD," +
                        "DATE_ADD,DATE_EDIT,USER_ADD,USER_EDIT,PRIM " +
                        "From PUBLIC.PERSONA ");
                // Every PERSONA row of the additional database is read, not only the persons
                // linked to the imported union.
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("проверяется PERSONA =" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getDate("DATEROJ"));
                    // The first lookup uses the additional database's current FAM, IMIA, OTCH and
                    // DR. An empty result sends the person through the id-based check below.
                    String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    // Not found by name. If the additional IDPERSONA already exists in the main
                    // database, that row is taken to be the same person with changed data: its
                    // FAM, IMIA, OTCH and dateroj are overwritten and the lookup is repeated, so
                    // this and later passes find the person under the new values.
                    if ("".equals(sIdPers) || sIdPers == null)
                    {
                        //id не определен - проверяем на погрешность и обновляем
                        //сравниваем изменение ФИО при совпадении ИдПерсона
                        if (f_IsDoublePers(DBmain, DBadd, rsAdd.getString("IDPERSONA"), ""))
                        {
                            try
                            {
                                // Only the four matching columns are changed. INN and the other
                                // PERSONA columns of the main row are handled by the INN update
                                // below or left as they are.
                                stMainDB = DBmain.prepareStatement("Update PERSONA Set " +
                                        "FAM = ?,IMIA = ?, OTCH = ?,dateroj = ? Where IDPERSONA = ?");
                                stMainDB.setString(1, rsAdd.getString("FAM"));
                                stMainDB.setString(2, rsAdd.getString("IMIA"));
                                stMainDB.setString(3, rsAdd.getString("OTCH"));
                                stMainDB.setDate(4, rsAdd.getDate("dateroj"));
                                stMainDB.setObject(5, rsAdd.getString("IDPERSONA"));
                                stMainDB.executeUpdate();
                                stMainDB.close();
                                System.out.println("{ComparePers} Cand FIO updated");
                                // commit() on DBmain also makes permanent every earlier pending
                                // change of this run on that connection, so the final rollback
                                // cannot undo them. An error here is logged and the pass continues
                                // with the repeated lookup.
                                DBmain.commit();
                            }
                            catch (SQLException eee)
                            {
                                Service.WriteLog("KDL_Copy_Compare002", "clMergeDataToMainDB ComparePers ", eee.getMessage());
                                eee.printStackTrace();
                            }
                        }
                        // When the rename failed or no id match existed, this lookup stays empty
                        // and the person goes to the insert branch.
                        sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    }

//пишем базу

                    if (!"".equals(sIdPers) && sIdPers != null)
                    {
                        // For a person that already exists, only INN is copied, and only when the
                        // additional value is non-empty, so an empty INN never clears the main
                        // value. The other PERSONA columns of the main row are not updated here.
                        if (((rsAdd.getString("INN") != null) && (rsAdd.getString("INN").length() > 0)))
                        {
                            System.out.println("Обновлен ИНН кандидата " + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + formatDate.format(rsAdd.getDate("DATEROJ")));
                            stMainDB = DBmain.prepareStatement("Update PERSONA Set INN=? Where IDPERSONA = ?");
                            int ParamIndex = 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("INN"));
                            ParamIndex += 1;
                            stMainDB.setObject(ParamIndex, sIdPers);
                            stMainDB.executeUpdate();
                        }
                    }
                    else
                    {
                        System.out.println("Добавлена запись в PERSONA=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + formatDate.format(rsAdd.getDate("DATEROJ")));

                        // A random UUID is the default new id. It is replaced by the additional
                        // IDPERSONA when that id is free in the main database, so a later run's
                        // f_IsDoublePers, which checks by IDPERSONA, can find this row.
                        String sIDadd = UUID.randomUUID().toString();
                        PreparedStatement stMainDBtmp = DBmain.prepareStatement("Select Count(*) From PERSONA Where IDPERSONA = ?");
                        stMainDBtmp.setObject(1, rsAdd.getObject("IDPERSONA"));
                        ResultSet rss = stMainDBtmp.executeQuery();
                        rss.next();
                        // A count of 0 means the additional id is unused. Any other count keeps
                        // the UUID, so the insert never collides with an existing IDPERSONA.
                        if (rss.getInt(1) == 0)
                        {
                            //ключ не используется в основной БД - используем ключ из БД "добавления"
                            sIDadd = rsAdd.getString("IDPERSONA");
                        }
                        rss.close();
                        stMainDBtmp.close();

                        // The insert binds 15 parameters in column order, starting with the chosen
                        // id and taking POL through getInt and setInt.
                        stMainDB = DBmain.prepareStatement("Insert Into PERSONA " +
                                "(IDPERSONA,FAM, IMIA, OTCH, " +
                                "DATEROJ,POL,INN, " +
                                "FAMRODPAD,IMIARODPAD,OTCHRODPAD," +
                                "DATE_ADD,DATE_EDIT,USER_ADD,USER_EDIT,PRIM " +
                                ") values (?,?,?,?,?, ?,?,?,?,?,?,?,?,?,? )");
                        int ParamIndex = 1;
                        stMainDB.setObject(ParamIndex, sIDadd);
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("FAM"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IMIA"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("OTCH"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEROJ"));
                        ParamIndex += 1;
                        stMainDB.setInt(ParamIndex, rsAdd.getInt("POL"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("INN"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("FAMRODPAD"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IMIARODPAD"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("OTCHRODPAD"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                        stMainDB.executeUpdate();
                        // When the main database runs in mode "2", or the campaign's VIDVIBREF is
                        // "1", the newly inserted person is written into T_Union.IDPERSONA for the
                        // target union. Every person inserted in this pass does this in turn, so
                        // the last one inserted is the one left there.
                        if ("2".equals(sModeMainDB) || "1".equals(sMainVidVibRef))
                        {
                            //основная БД в режиме 2 или выборы на должность - прописать IDPERSONA в T_UNION по IDUNION
                            stMainDB = DBmain.prepareStatement("Update T_Union Set IDPERSONA=? Where IDUNION = ?");
                            ParamIndex = 1;
                            stMainDB.setObject(ParamIndex, sIDadd);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, sIdUnion);
                            stMainDB.executeUpdate();
                        }
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            if (bContinue)
            {
//пробежка по таблице PERSONA_RO
                System.out.println("merge PERSONA_RO");
                // The presence of the optional PRNOSUBJRF and SNILS columns is checked on DBadd
                // only. The fragments are reused in the select, the update and the insert, and the
                // binding code repeats the same IsExistColumn checks so placeholders and values
                // stay aligned. The same columns are written into DBmain, which must therefore
                // have them as well.
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValues1 = "";
                String sAddLastFieldsValuesAdd = "";
                if (Service.IsExistColumn(DBadd, "PERSONA_RO", "PRNOSUBJRF"))
                {
                    sAddLastFields1 = "RO.PRNOSUBJRF, ";
                    sAddLastFieldsCompare1 = "PRNOSUBJRF, ";
                    sAddLastFieldsValues1 = "PRNOSUBJRF = ?, ";
                    sAddLastFieldsValuesAdd = "?, ";
                }
                if (Service.IsExistColumn(DBadd, "PERSONA_RO", "SNILS"))
                {
                    sAddLastFields1 += "RO.SNILS, ";
                    sAddLastFieldsCompare1 += "SNILS, ";
                    sAddLastFieldsValues1 += "SNILS = ?, ";
                    sAddLastFieldsValuesAdd += "?, ";
                }
                // PERSONA_RO is joined with its owner in PERSONA. The P_ columns are the owner's
                // FAM, IMIA, OTCH and DR, used to find the owner's main-database id when a
                // relative has to be inserted.
                stAddDB = DBadd.prepareStatement("Select P.FAM P_FAM, P.IMIA P_IMIA, NVL(P.OTCH, '') P_OTCH, " +
                        "FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') P_DR, " +
                        "RO.IDPERSONARO,RO.IDPERSONA,RO.VIDRO,RO.FAM,RO.IMIA,RO.OTCH,FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') DR," +
                        "RO.DATEROJ, RO.INN, RO.MESTOROJ,RO.IDSTATE, RO.SUBJCODE, " + sAddLastFields1 +
                        "RO.NEKONFADR," +
                        "RO.KONFADR," +
                        "RO.VIDDOC," +
                        "RO.SERDOC," +
                        "RO.NUMDOC," +
                        "RO.DATEDOC," +
                        "RO.ORGDOC," +
                        "RO.CODEORGDOC," +
                        "RO.DATE_ADD," +
                        "RO.DATE_EDIT, " +
                        "RO.USER_ADD," +
                        "RO.USER_EDIT," +
                        "RO.PRIM " +
                        "From PERSONA P, " +
                        "Persona_RO RO " +
                        "Where P.IDPERSONA = RO.IDPERSONA");
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    String sIdRO = "";
                    System.out.println("Проверяется запись в PERSONA_RO=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // The relative is looked up by the PERSONA_RO row's own FAM, IMIA, OTCH and
                    // DR, not by the owner's.
                    sIdRO = DBfunc.GetIdPersonaRO(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"),
                            rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    // Not found by name. The RO-mode f_IsDoublePers call compares the rows that
                    // share this IDPERSONARO in both databases, and a difference leads to the
                    // rename below.
                    if ("".equals(sIdRO) || sIdRO == null)
                    {
                        //id не определен - проверяем на погрешность и обновляем
                        if (f_IsDoublePers(DBmain, DBadd, rsAdd.getString("IDPERSONARO"), "RO"))
                        {
                            if (ComparePers(DBmain, DBadd, rsAdd.getString("IDPERSONARO"), "RO"))
                            {
                                try
                                {
                                    // The main PERSONA_RO row with the same IDPERSONARO receives
                                    // the additional database's FAM, IMIA, OTCH and dateroj. The
                                    // commit after it has the same whole-connection effect as the
                                    // one in the PERSONA pass.
                                    stMainDB = DBmain.prepareStatement("Update PERSONA_RO Set " +
                                            "FAM = ?,IMIA = ?, OTCH = ?,dateroj = ? Where IDPERSONARO = ?");
                                    stMainDB.setString(1, rsAdd.getString("FAM"));
                                    stMainDB.setString(2, rsAdd.getString("IMIA"));
                                    stMainDB.setString(3, rsAdd.getString("OTCH"));
                                    stMainDB.setDate(4, rsAdd.getDate("dateroj"));
                                    stMainDB.setObject(5, rsAdd.getString("IDPERSONARO"));
                                    stMainDB.executeUpdate();
                                    stMainDB.close();
                                    System.out.println("{ComparePers} RO updated");
                                    DBmain.commit();
                                }
                                catch (SQLException eee)
                                {
                                    Service.WriteLog("KDL_Copy_Compare002", "clMergeDataToMainDB ComparePers ", eee.getMessage());
                                    eee.printStackTrace();
                                }
                            }
                            // After the rename, the additional database's id is used directly when
                            // it is listed in arrIdROmainChange. Otherwise the relative is looked
                            // up again with the values just written.
                            if (f_findROMainChange(rsAdd.getString("IDPERSONARO")))
                            {
                                sIdRO = rsAdd.getString("IDPERSONARO");
                            }
                            else
                            {
                                sIdRO = DBfunc.GetIdPersonaRO(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"),
                                        rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                            }
                        }
                    }
                    // An existing relative is updated with 17 parameters, plus one each for
                    // PRNOSUBJRF and SNILS when present, so 19 with both. IDPERSONA, FAM, IMIA,
                    // OTCH, DATEROJ, DATE_ADD and USER_ADD of the main row are not changed.
                    if (!"".equals(sIdRO) && sIdRO != null)
                    {
                        stMainDB = DBmain.prepareStatement("Update PERSONA_RO Set " +
                                "VIDRO = ?,INN = ?, MESTOROJ = ?," +
                                "IDSTATE = ?, SUBJCODE = ?, " +
                                sAddLastFieldsValues1 +
                                "NEKONFADR = ?," +
                                "KONFADR = ?," +
                                "VIDDOC = ?," +
                                "SERDOC = ?," +
                                "NUMDOC = ?," +
                                "DATEDOC = ?," +
                                "ORGDOC = ?," +
                                "CODEORGDOC = ?," +
                                "DATE_EDIT = ?, " +
                                "USER_EDIT = ?," +
                                "PRIM = ? " +
                                "Where IDPERSONARO = ?");
                        int ParamIndex = 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VIDRO"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("INN"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                        ParamIndex += 1;
                        // IsExistColumn is called again at bind time and must give the same answer
                        // as at the start of the pass; otherwise the parameter numbers no longer
                        // match the SQL.
                        if (Service.IsExistColumn(DBadd, "PERSONA_RO", "PRNOSUBJRF"))
                        {
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                            ParamIndex += 1;
                        }
                        if (Service.IsExistColumn(DBadd, "PERSONA_RO", "SNILS"))
                        {
                            stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                            ParamIndex += 1;
                        }
                        stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                        ParamIndex += 1;
                        stMainDB.setObject(ParamIndex, sIdRO);
                        stMainDB.executeUpdate();
                    }
                    else
                    {
                        System.out.println("Добавляется запись в PERSONA_RO=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        // A new relative has to be attached to a main-database person, found
                        // through the owner's P_ columns. The PERSONA pass above has already
                        // inserted owners that were missing.
                        String sIdPersNew = DBfunc.GetIdPersona(DBmain, rsAdd.getString("P_FAM"), rsAdd.getString("P_IMIA"), rsAdd.getString("P_OTCH"), rsAdd.getString("P_DR"));
                        if (!("".equals(sIdPersNew)) && (sIdPersNew != null))
                        {
                            PreparedStatement stMainDBtmp = DBmain.prepareStatement("Select Count(*) From PERSONA_RO Where IDPERSONARO = ?");
                            stMainDBtmp.setObject(1, rsAdd.getObject("IDPERSONARO"));
                            ResultSet rss = stMainDBtmp.executeQuery();
                            rss.next();
                            // bNewId is true when the additional IDPERSONARO is already taken in
                            // the main database. In that case a fresh UUID object is bound;
                            // otherwise the additional id is reused as it is.
                            boolean bNewId = (rss.getInt(1) > 0);
                            rss.close();
                            stMainDBtmp.close();
                            // The insert has 24 placeholders, 25 or 26 when PRNOSUBJRF or SNILS or
                            // both are present. The optional fragments sit after SUBJCODE in both
                            // the column list and the values list.
                            stMainDB = DBmain.prepareStatement("Insert Into PERSONA_RO " +
                                    "(IDPERSONARO,IDPERSONA,VIDRO,FAM,IMIA,OTCH,DATEROJ, " +
                                    "INN, MESTOROJ,IDSTATE, SUBJCODE, " + sAddLastFieldsCompare1 +
                                    "NEKONFADR," +
                                    "KONFADR," +
                                    "VIDDOC," +
                                    "SERDOC," +
                                    "NUMDOC," +
                                    "DATEDOC," +
                                    "ORGDOC," +
                                    "CODEORGDOC," +
                                    "DATE_ADD," +
                                    "DATE_EDIT, " +
                                    "USER_ADD," +
                                    "USER_EDIT," +
                                    "PRIM " +
                                    ") " +
                                    "values (" +
                                    "?,?,?,?,?,?,?,?,?,?,?, " + sAddLastFieldsValuesAdd +
                                    "?,?,?,?,?,?,?,?,?, " +
                                    "?,?,?,? " +
                                    ")");
                            int ParamIndex = 1;
                            if (bNewId)
                                stMainDB.setObject(ParamIndex, java.util.UUID.randomUUID());
                            else
                                stMainDB.setObject(ParamIndex, rsAdd.getObject("IDPERSONARO"));
                            ParamIndex += 1;
                            stMainDB.setObject(ParamIndex, sIdPersNew);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDRO"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("FAM"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("IMIA"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("OTCH"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEROJ"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("INN"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                            ParamIndex += 1;
                            if (Service.IsExistColumn(DBadd, "PERSONA_RO", "PRNOSUBJRF"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                                ParamIndex += 1;

                            }
                            if (Service.IsExistColumn(DBadd, "PERSONA_RO", "SNILS"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                                ParamIndex += 1;
                            }
                            stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                            stMainDB.executeUpdate();
                        }
                        else
                        {
                            // A relative whose owner cannot be found in the main database is
                            // logged and clears bContinue. The rest of this pass still runs, but
                            // the later passes are skipped and the run ends in rollback.
                            Service.WriteLog("KDL_Copy_003", "clMergeDataToMainDB",
                                    "can't detect new idPersona to RO=" + rsAdd.getString("FAM") +
                                            rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            bContinue = false;
                        }
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            //создание временной таблицы
            stLogTable = DBmain.prepareStatement("DROP TABLE IF EXISTS LogIsUpdateCand");
            // LogIsUpdateCand is dropped and re-created as a local temporary table on DBmain. It
            // starts empty every run and is visible only through that connection, which is why
            // every log read and write in this class passes DBmain.
            stLogTable.executeUpdate();
            // Each row pairs a person key, ValueText, with a decision, ChangeType. The ID column
            // only orders rows; lookups use ValueText.
            stLogTable = DBmain.prepareStatement("CREATE LOCAL TEMPORARY TABLE LogIsUpdateCand " +
                    "(ID INT PRIMARY KEY AUTO_INCREMENT NOT NULL," +
                    "ValueText VARCHAR NULL," +
                    "ChangeType VARCHAR NULL)");
            stLogTable.executeUpdate();


//пробежка по таблице Т_137
            if (bContinue && "0".equals(sModeMainDB) && "1".equals(sMainVidVibRef))//реестровый режим, выборы на должность
            {
                // The T_137 pass runs only when the main database is in mode "0" and VIDVIBREF is
                // "1". Its source is the additional database's T_UNION row itself, joined to the
                // union's person.
                System.out.println("merge T_137");
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValues1 = "";
                // The optional column groups are checked on the additional T_UNION. Each group
                // adds matching pieces to the select list, to the comparison text and to the SET
                // clause.
                if (Service.IsExistColumn(DBadd, "T_UNION", "CODEINICIATIVEGROUP"))
                {
                    sAddLastFields1 = "T.CODEINICIATIVEGROUP, T.SROKCANDYEAR, T.FAMILROD,T.IMIAROD,T.OTCHROD, ";
                    sAddLastFieldsCompare1 = "NVL(T.CODEINICIATIVEGROUP, ''), T.SROKCANDYEAR, T.FAMILROD,T.IMIAROD,T.OTCHROD, ";
                    sAddLastFieldsValues1 = "CODEINICIATIVEGROUP = ?, SROKCANDYEAR = ?, FAMILROD = ?, IMIAROD = ?, OTCHROD = ?, ";
                }
                if (Service.IsExistColumn(DBadd, "T_UNION", "PRPHISISAGENT"))
                {
                    sAddLastFields1 += "T.PRPHISISAGENT, " +
                            "T.PRAFFILIATEDWITHAGENT,";
                    sAddLastFieldsCompare1 += "NVL(T.PRPHISISAGENT, ''), " +
                            "NVL(T.PRAFFILIATEDWITHAGENT, ''), ";
                    sAddLastFieldsValues1 += "PRPHISISAGENT = ?, " +
                            "PRAFFILIATEDWITHAGENT = ?,";
                }
                if (Service.IsExistColumn(DBadd, "T_UNION", "SNILS"))
                {
                    sAddLastFields1 += "T.SNILS, " +
                            "T.TELFAX,";
                    sAddLastFieldsCompare1 += "NVL(T.SNILS, ''), " +
                            "NVL(T.TELFAX, ''), ";
                    sAddLastFieldsValues1 += "SNILS = ?, " +
                            "TELFAX = ?,";
                }
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, " +
                        "T.IDUNION,T.IDVBR, T.IDPERSONA, " +
                        "T.NAMEIZBIROBJ, T.NAMEORG, T.CODESUBJVIDV, " +
                        "T.DATERESHPR, T.COUNTCANDPR, T.DOLJPR, T.FIOPR, " +
                        "T.DATERESHMJ, T.COUNTCANDMJ, T.DOLJMJ, T.FIOMJ, " +
                        "T.DOLJDL, T.FIODL, T.FIOSEKRDL, T.FIOPREDSDL, T.DATESOBRDL, " +
                        "T.MESTOROJDL," +
                        "T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,T.ORGDOC," +
                        "T.CODEORGDOC," +
                        "T.VIDOBR," +
                        "T.IDSTATE, T.SUBJCODE, T.PRNOSUBJRF, " +
                        "T.NEKONFADR," +
                        "T.KONFADR," +
                        "T.DOLJCAND," +
                        "T.DOLRAB2," +
                        "T.MESTORABCAND," +
                        "T.PRNATIONRF," +
                        "T.NATIONALITY," +
                        "T.PRPP, T.PARTY, " +
                        sAddLastFields1 +
                        "UPPER(TRIM(CONCAT( T.MESTOROJDL, T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,T.ORGDOC,T.CODEORGDOC," +
                        "T.VIDOBR,T.IDSTATE, T.SUBJCODE, T.PRNOSUBJRF, T.NEKONFADR,T.KONFADR," +
                        "T.DOLJCAND,T.DOLRAB2,T.MESTORABCAND,T.PRNATIONRF,T.NATIONALITY," + sAddLastFieldsCompare1 +
                        "T.PRPP, T.PARTY" +
                        "))) T_TEXT " +
                        "From T_UNION T, " +
                        "Persona P " +
                        "Where P.idpersona = T.idpersona");
                rsAdd = stAddDB.executeQuery();
                // Only the first joined T_UNION row is processed, through an if and not a while.
                if (rsAdd.next())
                {
                    System.out.println("Проверяется запись в T_UNION=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    if (!("".equals(sIdPers)) && sIdPers != null)
                    {
                        System.out.println("T_UNION sIdUnion=" + sIdUnion);
                        // Counts the main T_UNION rows for the target union that already point to
                        // this person.
                        stTmp = DBmain.prepareStatement("Select count(1) From T_UNION Where IDUNION = ? and IDPERSONA = ?");
                        stTmp.setString(1, sIdUnion);
                        stTmp.setObject(2, sIdPers);
                        rsTmp = stTmp.executeQuery();
                        rsTmp.next();
                        int nCount = rsTmp.getInt(1);
                        rsTmp.close();
                        stTmp.close();
                        String sIdUpdate = "";
                        // The union already points to this person, so the texts are compared. The
                        // compared string is the T_UNION text plus the PERSONA_OBR text plus the
                        // PERSONA_SUDIM text for shifr 137, with both sides normalised the same
                        // way.
                        if (nCount > 0)
                        {
                            //сравнить выдвижение!
                            stTmp = DBmain.prepareStatement("Select T.IDPERSONA, UPPER(TRIM" +
                                    "(CONCAT( T.MESTOROJDL, T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,T.ORGDOC,T.CODEORGDOC," +
                                    "T.VIDOBR,T.IDSTATE, T.SUBJCODE, T.PRNOSUBJRF, T.NEKONFADR, T.KONFADR,T.DOLJCAND,T.DOLRAB2,T.MESTORABCAND,T.PRNATIONRF,T.NATIONALITY," +
                                    sAddLastFieldsCompare1 + "T.PRPP, T.PARTY" +
                                    "))) T_TEXT " +
                                    "From T_UNION T " +
                                    "Where T.IDUNION = ? " +
                                    "and T.IDPERSONA = ? ");
                            int ParamIndex = 1;
                            stTmp.setString(ParamIndex, sIdUnion);
                            ParamIndex += 1;
                            stTmp.setObject(ParamIndex, sIdPers);
                            rsTmp = stTmp.executeQuery();
                            String sTextCandMain = "";
                            if (rsTmp.next())
                            {
                                // A null or empty T_TEXT leaves the main text as "". The negated
                                // OR reads as "neither empty nor null".
                                if (!("".equals(rsTmp.getString("T_TEXT")) || (rsTmp.getString("T_TEXT") == null)))
                                {
                                    sTextCandMain = rsTmp.getString("T_TEXT");
                                }
                            }
                            String sTextCandAdd = "";
                            if (!("".equals(rsAdd.getString("T_TEXT")) || (rsAdd.getString("T_TEXT") == null)))
                            {
                                sTextCandAdd = rsAdd.getString("T_TEXT");
                            }
                            // The candidate texts are lowercased, stripped of "null" and trimmed,
                            // matching what GetAllObrCandToStr and GetAllSdmCandToStr return, so
                            // the appended parts are in the same form.
                            if (sTextCandMain.length() > 0) sTextCandMain = sTextCandMain.toLowerCase().replaceAll("null", "").trim();
                            if (sTextCandAdd.length() > 0) sTextCandAdd = sTextCandAdd.toLowerCase().replaceAll("null", "").trim();
                            System.out.println("137 T_TEXT_ADD=" + sTextCandAdd);
                            // Each database is queried with its own union and person ids, because
                            // the additional database uses its own IDUNION and IDPERSONA values.
                            String sObrCandMain = GetAllObrCandToStr(DBmain, sIdUnion, sIdPers, "137");
                            String sObrCandAdd = GetAllObrCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "137");
                            if (sObrCandMain.length() > 0) sTextCandMain += sObrCandMain;
                            if (sObrCandAdd.length() > 0) sTextCandAdd += sObrCandAdd;
//compare SDM
                            String sSudimCandMain = GetAllSdmCandToStr(DBmain, sIdUnion, sIdPers, "137");
                            String sSudimCandAdd = GetAllSdmCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "137");
                            if (sSudimCandMain.length() > 0) sTextCandMain += sSudimCandMain;
                            if (sSudimCandAdd.length() > 0) sTextCandAdd += sSudimCandAdd;
                            System.out.println("137 compare SDM main=" + sSudimCandMain + "; ~~~~add= " + sSudimCandAdd);

                            System.out.println("137 T_TEXT_MAIN=" + sTextCandMain);
                            // An empty additional text never triggers an update. Equal texts give
                            // no update and no log entry, so the PERSONA_OBR and PERSONA_SUDIM
                            // passes skip this person unless another pass logs COPY for them.
                            if (sTextCandAdd.length() > 0)
                            {
                                if (!sTextCandMain.equals(sTextCandAdd))
                                {
                                    // While bCandDL is false the user decides. When it is true a
                                    // differing record replaces the main one without a prompt, and
                                    // nothing is logged.
                                    if (!bCandDL)
                                    {
                                        // Answering with the first button logs COPY for the person
                                        // key and targets the union row for update. Any other
                                        // answer, including closing the dialog, leaves sIdUpdate
                                        // empty and writes nothing.
                                        if (JOptionPane.showOptionDialog(null, "Заменить анкетные данные кандидата " +
                                                rsAdd.getString("FAM") + " " + rsAdd.getString("IMIA") + " " + rsAdd.getString("OTCH") +
                                                ", " + rsAdd.getString("DR") + "?\n",
                                                "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0)
                                        {
                                            final String sTmpCompare = "COPY";
                                            InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), sTmpCompare);
                                            sIdUpdate = sIdUnion;
                                        }
                                        else
                                            sIdUpdate = "";
                                    }
                                    else
                                        sIdUpdate = sIdUnion;
                                }
                            }
                        }
                        else
                        {
                            // The target union row does not point to this person yet. The update
                            // below still runs by IDUNION, so it sets IDPERSONA and the candidate
                            // fields on that row, and COPY is logged so that education and
                            // conviction rows follow.
                            sIdUpdate = sIdUnion;
                            final String sTmpCompare = "COPY";
                            InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), sTmpCompare);
                        }
                        rsTmp.close();
                        stTmp.close();

                        boolean bExecute = false;
                        // sIdUpdate holds sIdUnion here, not a row id, because T_UNION rows are
                        // addressed by IDUNION.
                        if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                        {
                            bExecute = true;
                            System.out.println("Обновляется запись в T_137=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            // The update takes 22 parameters, plus 5, 2 and 2 for the optional
                            // groups, so 31 with all of them. The two calls that follow delete the
                            // main database's shifr 137 education and conviction rows, which the
                            // later passes re-insert only for persons logged COPY.
                            stMainDB = DBmain.prepareStatement("Update T_UNION Set IDPERSONA=?, " +
                                    "MESTOROJDL=?," +
                                    "VIDDOC=?,SERDOC=?,NUMDOC=?,DATEDOC=?,ORGDOC=?," +
                                    "CODEORGDOC=?," +
                                    "VIDOBR=?," +
                                    "IDSTATE=?, SUBJCODE=?, PRNOSUBJRF=?, " +
                                    "NEKONFADR=?,KONFADR=?," +
                                    "DOLJCAND=?,DOLRAB2=?," +
                                    "MESTORABCAND=?," +
                                    "PRNATIONRF=?,NATIONALITY=?," +
                                    sAddLastFieldsValues1 +
                                    "PRPP=?, " +
                                    "PARTY=? " +
                                    "Where IDUNION = ?");
                            //удаление прежних сведений об образовании и судимости кандидата
                            f_DeleteObrByShifrCand(DBmain, sIdUnion, sIdPers, "137");
                            f_DeleteSdmByShifrCand(DBmain, sIdUnion, sIdPers, "137");
                        }
                        if (bExecute)
                        {
                            int ParamIndex = 1;
                            stMainDB.setObject(ParamIndex, sIdPers);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJDL"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLJCAND"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTORABCAND"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
                            ParamIndex += 1;
                            // The optional values are bound in the same group order as
                            // sAddLastFieldsValues1 was built: the five-column group, then the
                            // agent pair, then SNILS and TELFAX.
                            if (Service.IsExistColumn(DBadd, "T_UNION", "CODEINICIATIVEGROUP"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("CODEINICIATIVEGROUP"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("SROKCANDYEAR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("FAMILROD"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("IMIAROD"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("OTCHROD"));
                                ParamIndex += 1;
                            }
                            if (Service.IsExistColumn(DBadd, "T_UNION", "PRPHISISAGENT"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRPHISISAGENT"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRAFFILIATEDWITHAGENT"));
                                ParamIndex += 1;
                            }
                            if (Service.IsExistColumn(DBadd, "T_UNION", "SNILS"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("TELFAX"));
                                ParamIndex += 1;
                            }
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, sIdUpdate);
                            System.out.println("Execute DML 137");
                            // After the row is written, attachments are merged under shifr 137
                            // with the main person, no authority id, and the additional IDPERSONA
                            // as the old id.
                            stMainDB.executeUpdate();
                            System.out.println("Execute DML 137 ok");
                            //перенос вложений
                            MergeAttaches(DBmain, DBmainAttach, DBadd, "137", sIdUnion,
                                    sIdPers, null, rsAdd.getString("IDPERSONA"), null);
                        }
                    }
                    else
                    {
                        // A person who cannot be resolved is logged under KDL_Copy_004_137 and
                        // clears bContinue, which skips every later pass and leads to rollback.
                        Service.WriteLog("KDL_Copy_004_137", "clMergeDataToMainDB", "can't detect idPersona T_137=" +
                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        bContinue = false;
                        System.out.println("ЖНе определен id кандидата на добавление!!!!!!");
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

//пробежка по таблице Т_189
            if ((bContinue) && (b189))
            {
                // T_189 pass: each candidate row is inserted, updated after a comparison and a
                // decision, or skipped, based on the log. Attachments follow every write.
                System.out.println("merge T_189");
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValuesUpdate = "";
                String sAddLastFieldsValuesAdd = "";
                // The fragments for the insert column list have no "T." prefix because they are
                // reused as plain column names in "Insert Into T_189".
                if (Service.IsExistColumn(DBadd, "T_189", "PRPHISISAGENT"))
                {
                    sAddLastFields1 = "PRPHISISAGENT, PRAFFILIATEDWITHAGENT,";
                    sAddLastFieldsCompare1 = "NVL(T.PRPHISISAGENT, ''), NVL(T.PRAFFILIATEDWITHAGENT, ''), ";
                    sAddLastFieldsValuesUpdate = "PRPHISISAGENT = ?, PRAFFILIATEDWITHAGENT = ?,";
                    sAddLastFieldsValuesAdd = "?, ?, ";
                }
                if (Service.IsExistColumn(DBadd, "T_189", "SNILS"))
                {
                    sAddLastFields1 += "SNILS, " +
                            "TELFAX,";
                    sAddLastFieldsCompare1 += "NVL(T.SNILS, ''), " +
                            "NVL(T.TELFAX, ''), ";
                    sAddLastFieldsValuesUpdate += "SNILS = ?, " +
                            "TELFAX = ?,";
                    sAddLastFieldsValuesAdd += "?, ?,";
                }
                // The (+) outer join keeps T_189 rows whose person is missing. FAM and the other
                // person columns are then null, and the lookup below will not resolve them.
                // DT_COMPARE_STR is the last-edit time, or else the add time, shown in the compare
                // dialog.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, " +
                        "T.ID,T.IDPERSONA,T.IDUNION,T.NUMOKR,T.NAMEOKR,T.MESTORAB,T.DOLRAB,T.DOLRAB2,T.MESTOROJ,T.IDSTATE, T.SUBJCODE, " +
                        "T.NEKONFADR,T.KONFADR,T.VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,FORMATDATETIME(DATEDOC, 'dd.MM.yyyy') DT_DOC, " +
                        "T.DATEDOC, T.ORGDOC,T.CODEORGDOC,T.PRPP, T.PARTY,T.PRNOSUBJRF, T.PRNATIONRF,T.NATIONALITY," +
                        sAddLastFields1 +
                        "T.DATE_ADD," +
                        "T.DATE_EDIT, " +
                        "NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                        "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                        "T.USER_ADD," +
                        "T.USER_EDIT," +
                        "T.PRIM, " +
                        "UPPER(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, " +
                        "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR," +
                        "T.VIDOBR, T.MESTORAB, T.DOLRAB," +
                        "T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                        "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                        "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                        sAddLastFieldsCompare1 +
                        "T.PRIM))) T_TEXT " +
                        "From T_189 T, " +
                        "Persona P " +
                        "Where T.idpersona=P.idpersona(+)");
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в T_189=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // The person is resolved by FAM, IMIA, OTCH and DR from the additional
                    // PERSONA, never by the additional IDPERSONA.
                    String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    if (!("".equals(sIdPers)) && sIdPers != null)
                    {
                        System.out.println("189 sIdUnion=" + sIdUnion);
                        stTmp = DBmain.prepareStatement("Select count(1) From T_189 Where IDUNION = ? and IDPERSONA = ?");
                        stTmp.setString(1, sIdUnion);
                        stTmp.setObject(2, sIdPers);
                        rsTmp = stTmp.executeQuery();
                        rsTmp.next();
                        int nCount = rsTmp.getInt(1);
                        rsTmp.close();
                        stTmp.close();
                        String sIdUpdate = "";
                        // The main database already has a T_189 row for this union and person, so
                        // its text is compared with the additional one. Both texts include the
                        // education and conviction parts for shifr 189.
                        if (nCount > 0)
                        {
                            stTmp = DBmain.prepareStatement("Select T.ID, NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                                    "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                                    "UPPER(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, " +
                                    "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, " +
                                    "T.NEKONFADR, T.KONFADR,T.VIDOBR, " +
                                    "T.MESTORAB, T.DOLRAB, " +
                                    "T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                                    "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                                    "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                                    sAddLastFieldsCompare1 +
                                    "T.PRIM))) T_TEXT " +
                                    "From T_189 T " +
                                    "Where T.IDUNION = ? " +
                                    "and T.IDPERSONA = ? ");
                            int ParamIndex = 1;
                            stTmp.setString(ParamIndex, sIdUnion);
                            ParamIndex += 1;
                            stTmp.setObject(ParamIndex, sIdPers);
                            rsTmp = stTmp.executeQuery();
                            String sTextCandMain = "";
                            if (rsTmp.next())
                            {
                                if (!(("".equals(rsTmp.getString("T_TEXT")) || (rsTmp.getString("T_TEXT") == null))))
                                {
                                    sTextCandMain = rsTmp.getString("T_TEXT");
                                }
                            }
                            String sTextCandAdd = "";
                            if (!("".equals(rsAdd.getString("T_TEXT")) || (rsAdd.getString("T_TEXT") == null)))
                            {
                                sTextCandAdd = rsAdd.getString("T_TEXT");
                            }
                            // Same normalisation as in the other candidate passes, so the appended
                            // education and conviction texts are in the same form.
                            if (sTextCandMain.length() > 0) sTextCandMain = sTextCandMain.toLowerCase().replaceAll("null", "").trim();
                            if (sTextCandAdd.length() > 0) sTextCandAdd = sTextCandAdd.toLowerCase().replaceAll("null", "").trim();
                            System.out.println("189 T_TEXT_ADD=" + sTextCandAdd);
                            String sObrCandMain = GetAllObrCandToStr(DBmain, sIdUnion, sIdPers, "189");
                            String sObrCandAdd = GetAllObrCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "189");
                            if (sObrCandMain.length() > 0) sTextCandMain += sObrCandMain;
                            if (sObrCandAdd.length() > 0) sTextCandAdd += sObrCandAdd;
                            System.out.println("189 compare OBR main=" + sObrCandMain + "; ~~~~add= " + sObrCandAdd);
//compare SDM
                            String sSudimCandMain = GetAllSdmCandToStr(DBmain, sIdUnion, sIdPers, "189");
                            String sSudimCandAdd = GetAllSdmCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "189");
                            if (sSudimCandMain.length() > 0) sTextCandMain += sSudimCandMain;
                            if (sSudimCandAdd.length() > 0) sTextCandAdd += sSudimCandAdd;
                            System.out.println("189 compare SDM main=" + sSudimCandMain + "; ~~~~add= " + sSudimCandAdd);

                            if (sTextCandAdd.length() > 0)
                            {
                                if (!sTextCandMain.equals(sTextCandAdd))
                                {
                                    // rsTmp is still positioned on the main row read above, so
                                    // this is that row's ID and the one the update will target.
                                    sIdUpdate = rsTmp.getString("ID");
                                    // Three strings are passed: the log key (FAM+IMIA+OTCH+DR with
                                    // no separators), a readable "FAM IMIA OTCH, DR" line for the
                                    // dialog, and the change times, main first.
                                    final String sTmpCompare = IsCompareFIO(DBmain,
                                            rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"),
                                            rsAdd.getString("FAM") + " " + rsAdd.getString("IMIA") + " " + rsAdd.getString("OTCH") + ", " + rsAdd.getString("DR"),
                                            rsTmp.getString("DT_COMPARE_STR"),
                                            rsAdd.getString("DT_COMPARE_STR")
                                    );
                                    // The decision is logged for the key, but only if the key has
                                    // no entry yet, so an earlier pass's decision stays.
                                    InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), sTmpCompare);
                                    // A SKIP decision clears sIdUpdate, so no update is written
                                    // for this row.
                                    if ("SKIP".equals(sTmpCompare))
                                    {
                                        sIdUpdate = "";
                                    }
                                }
                            }
                            rsTmp.close();
                            stTmp.close();
                        }
                        boolean bExecute = false;
                        // This check reads the log again. A SKIP stored for this key, by this pass
                        // or an earlier one, blocks both the insert and the update.
                        if (!IsSkipCompareFIO(DBmain,
                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR")))
                            //если не в списке SKIP
                        {
                            // No main row exists yet, so the row is inserted and COPY is logged,
                            // which lets the PERSONA_OBR and PERSONA_SUDIM passes copy this
                            // person's records.
                            if (nCount == 0)
                            {
                                System.out.println("Добавляется запись в T_189=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                bExecute = true;
                                InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), "COPY");
                                // The insert takes 29 parameters: 31 columns with NUMPP fixed at
                                // 0, plus 2 and 2 for the optional groups, so up to 33.
                                stMainDB = DBmain.prepareStatement("Insert Into T_189 " +
                                        "(IDUNION,NUMPP,IDPERSONA,NUMOKR,NAMEOKR," +
                                        "MESTORAB,DOLRAB,DOLRAB2," +
                                        "MESTOROJ,IDSTATE, SUBJCODE, " +
                                        "NEKONFADR,KONFADR," +
                                        "VIDOBR," +
                                        "VIDDOC," +
                                        "SERDOC," +
                                        "NUMDOC," +
                                        "DATEDOC," +
                                        "ORGDOC," +
                                        "CODEORGDOC," +
                                        "PRPP, PARTY,PRNOSUBJRF, PRNATIONRF,NATIONALITY," + sAddLastFields1 +
                                        "DATE_ADD," +
                                        "DATE_EDIT, " +
                                        "USER_ADD," +
                                        "USER_EDIT," +
                                        "PRIM " +
                                        ") " +
                                        "values (" +
                                        "?, 0, ?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?, " +
                                        sAddLastFieldsValuesAdd +
                                        "?,?,?,?,? " +
                                        ")");

                            }
                            else if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                            {
                                bExecute = true;
                                System.out.println("Обновляется запись в T_189=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                // The update takes 29 parameters (28 SET values plus ID), up to 33
                                // with the optional groups. The two calls that follow delete the
                                // shifr 189 education and conviction rows before the new values
                                // are written.
                                stMainDB = DBmain.prepareStatement("Update T_189 Set " +
                                        "IDPERSONA = ?, " +
                                        "NUMOKR = ?, " +
                                        "NAMEOKR = ?," +
                                        "MESTORAB = ?," +
                                        "DOLRAB = ?," +
                                        "DOLRAB2 = ?," +
                                        "MESTOROJ = ?," +
                                        "IDSTATE = ?, " +
                                        "SUBJCODE = ?, " +
                                        "NEKONFADR = ?," +
                                        "KONFADR = ?," +
                                        "VIDOBR = ?," +
                                        "VIDDOC = ?," +
                                        "SERDOC = ?," +
                                        "NUMDOC = ?," +
                                        "DATEDOC = ?," +
                                        "ORGDOC = ?," +
                                        "CODEORGDOC = ?," +
                                        "PRPP = ?, " +
                                        "PARTY = ?," +
                                        "PRNOSUBJRF = ?," +
                                        "PRNATIONRF = ?," +
                                        "NATIONALITY = ?," +
                                        sAddLastFieldsValuesUpdate +
                                        "DATE_ADD = ?, " +
                                        "DATE_EDIT = ?," +
                                        "USER_ADD = ?, " +
                                        "USER_EDIT = ?," +
                                        "PRIM = ? " +
                                        "Where ID = ?");
                                //удаление прежних сведений об образовании и судимости кандидата
                                f_DeleteObrByShifrCand(DBmain, sIdUnion, sIdPers, "189");
                                f_DeleteSdmByShifrCand(DBmain, sIdUnion, sIdPers, "189");
                            }
                        }
                        else System.out.println("SKIP для записи в T_189=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        if (bExecute)
                        {
                            int ParamIndex = 1;
                            // The insert is recognised by an empty sIdUpdate. It is empty whenever
                            // nCount is 0, because sIdUpdate is set only inside the nCount > 0
                            // branch.
                            if ((("".equals(sIdUpdate)) || (sIdUpdate == null)))
                            {
                                stMainDB.setString(ParamIndex, sIdUnion);
                                ParamIndex += 1;
                            }
                            stMainDB.setObject(ParamIndex, sIdPers);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMOKR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NAMEOKR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
                            ParamIndex += 1;
                            // The optional pairs are bound in the same order as the fragments,
                            // agent fields first and then SNILS and TELFAX.
                            if (Service.IsExistColumn(DBadd, "T_189", "PRPHISISAGENT"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRPHISISAGENT"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRAFFILIATEDWITHAGENT"));
                                ParamIndex += 1;
                            }
                            if (Service.IsExistColumn(DBadd, "T_189", "SNILS"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("TELFAX"));
                                ParamIndex += 1;
                            }
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                            ParamIndex += 1;
                            // Only the update has this last ID parameter; the insert's extra
                            // parameter was IDUNION at the front.
                            if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                            {
                                stMainDB.setString(ParamIndex, sIdUpdate);
                            }
                            // Every successful insert or update is followed by an attachment merge
                            // for shifr 189, using the main person and the additional IDPERSONA as
                            // the old id.
                            stMainDB.executeUpdate();
                            System.out.println("Execute update 189 ok");
                            //перенос вложений
                            MergeAttaches(DBmain, DBmainAttach, DBadd, "189", sIdUnion,
                                    sIdPers, null, rsAdd.getString("IDPERSONA"), null);
                        }
                    }
                    else
                    {
                        // A person who cannot be resolved is logged under KDL_Copy_004_189 and
                        // clears bContinue, so the later passes are skipped and the run rolls
                        // back.
                        Service.WriteLog("KDL_Copy_004_189", "clMergeDataToMainDB", "can't detect idPersona T_189=" +
                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        bContinue = false;
                        System.out.println("Не определен id кандидата на добавление!!!!!!");
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }


//пробежка по таблице Т_316
            if ((bContinue) && (b316))
            {
                // T_316 pass. The steps depend on the main database's DISTRMODE: "0" runs the
                // compare-and-decide loop below, "2" delegates to MergeDataShifr, and any other
                // value writes nothing for T_316.
                System.out.println("merge T_316");
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValuesUpdate = "";
                String sAddLastFieldsValuesAdd = "";
                if (Service.IsExistColumn(DBadd, "T_316", "PRPHISISAGENT"))
                {
                    sAddLastFields1 = "PRPHISISAGENT, PRAFFILIATEDWITHAGENT,";
                    sAddLastFieldsCompare1 = "NVL(T.PRPHISISAGENT, ''), NVL(T.PRAFFILIATEDWITHAGENT, ''), ";
                    sAddLastFieldsValuesUpdate = "PRPHISISAGENT = ?, PRAFFILIATEDWITHAGENT = ?,";
                    sAddLastFieldsValuesAdd = "?, ?, ";
                }
                if (Service.IsExistColumn(DBadd, "T_316", "SNILS"))
                {
                    sAddLastFields1 += "SNILS, " +
                            "TELFAX,";
                    sAddLastFieldsCompare1 += "NVL(T.SNILS, ''), " +
                            "NVL(T.TELFAX, ''), ";
                    sAddLastFieldsValuesUpdate += "SNILS = ?, " +
                            "TELFAX = ?,";
                    sAddLastFieldsValuesAdd += "?, ?,";
                }
                // Unlike T_189, this is an inner join with PERSONA. It also selects SUBJRFNAME,
                // CODESUBJVIDV, NAMESUBJVIDV and PRUCHPROP, which are part of the compared text.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, " +
                        "T.ID,T.IDPERSONA,T.IDUNION,T.NUMOKR,T.NAMEOKR,T.MESTORAB,T.DOLRAB,T.DOLRAB2,T.MESTOROJ,T.IDSTATE, T.SUBJCODE, " +
                        "T.NEKONFADR,T.KONFADR,T.VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,FORMATDATETIME(DATEDOC, 'dd.MM.yyyy') DT_DOC, " +
                        "T.DATEDOC, T.ORGDOC,T.CODEORGDOC,T.PRPP, T.PARTY,T.PRNOSUBJRF, T.PRNATIONRF,T.NATIONALITY," +
                        "T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV,T.PRUCHPROP, " +
                        sAddLastFields1 +
                        "T.DATE_ADD," +
                        "T.DATE_EDIT, " +
                        "NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                        "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                        "T.USER_ADD," +
                        "T.USER_EDIT," +
                        "T.PRIM, " +
                        "UPPER(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, " +
                        "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR," +
                        "T.VIDOBR, T.MESTORAB, T.DOLRAB," +
                        "T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                        "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                        "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                        "T.SUBJRFNAME,T.CODESUBJVIDV, T.NAMESUBJVIDV,T.PRUCHPROP, " +
                        sAddLastFieldsCompare1 +
                        "T.PRIM))) T_TEXT " +
                        "From T_316 T, " +
                        "Persona P " +
                        "Where P.idpersona = T.idpersona");
                // In mode "0", rows are compared, logged and written through the same decision
                // steps as the T_189 pass.
                if ("0".equals(sModeMainDB))//основная БД: реестр
                {
                    rsAdd = stAddDB.executeQuery();
                    while (rsAdd.next())
                    {
                        System.out.println("Проверяется запись в T_316=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        // The person is resolved by FAM, IMIA, OTCH and DR. A failure here clears
                        // bContinue at the end of this iteration.
                        String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                        if (!("".equals(sIdPers)) && sIdPers != null)
                        {
                            System.out.println("316_2 sIdUnion=" + sIdUnion);
                            stTmp = DBmain.prepareStatement("Select count(1) From T_316 Where IDUNION = ? and IDPERSONA = ?");
                            stTmp.setString(1, sIdUnion);
                            stTmp.setObject(2, sIdPers);
                            rsTmp = stTmp.executeQuery();
                            rsTmp.next();
                            int nCount = rsTmp.getInt(1);
                            rsTmp.close();
                            stTmp.close();
                            String sIdUpdate = "";
                            // An existing row is compared using the T_316 text plus the shifr 316
                            // education and conviction texts, both sides normalised alike.
                            if (nCount > 0)
                            {
                                System.out.println("316 22_22");
                                stTmp = DBmain.prepareStatement("Select T.ID, NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                                        "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                                        "UPPER(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, " +
                                        "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, " +
                                        "T.NEKONFADR, T.KONFADR,T.VIDOBR, " +
                                        "T.MESTORAB, T.DOLRAB, " +
                                        "T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                                        "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                                        "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                                        "T.SUBJRFNAME,T.CODESUBJVIDV, T.NAMESUBJVIDV,T.PRUCHPROP, " +
                                        sAddLastFieldsCompare1 +
                                        "T.PRIM))) T_TEXT " +
                                        "From T_316 T " +
                                        "Where T.IDUNION = ? " +
                                        "and T.IDPERSONA = ?");
                                int ParamIndex = 1;
                                stTmp.setString(ParamIndex, sIdUnion);
                                ParamIndex += 1;
                                stTmp.setObject(ParamIndex, sIdPers);
                                rsTmp = stTmp.executeQuery();
                                String sTextCandMain = "";
                                if (rsTmp.next())
                                {
                                    if (!(("".equals(rsTmp.getString("T_TEXT")) || (rsTmp.getString("T_TEXT") == null))))
                                    {
                                        sTextCandMain = rsTmp.getString("T_TEXT");
                                    }
                                }
                                String sTextCandAdd = "";
                                if (!(("".equals(rsAdd.getString("T_TEXT")) || (rsAdd.getString("T_TEXT") == null))))
                                {
                                    sTextCandAdd = rsAdd.getString("T_TEXT");
                                }
                                if (sTextCandMain.length() > 0) sTextCandMain = sTextCandMain.toLowerCase().replaceAll("null", "").trim();
                                if (sTextCandAdd.length() > 0) sTextCandAdd = sTextCandAdd.toLowerCase().replaceAll("null", "").trim();
                                System.out.println("316 T_TEXT_ADD=" + sTextCandAdd);
                                String sObrCandMain = GetAllObrCandToStr(DBmain, sIdUnion, sIdPers, "316");
                                String sObrCandAdd = GetAllObrCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "316");
                                if (sObrCandMain.length() > 0) sTextCandMain += sObrCandMain;
                                if (sObrCandAdd.length() > 0) sTextCandAdd += sObrCandAdd;
                                System.out.println("316 compare OBR main=" + sObrCandMain + "; ~~~~add= " + sObrCandAdd);
//compare SDM
                                String sSudimCandMain = GetAllSdmCandToStr(DBmain, sIdUnion, sIdPers, "316");
                                String sSudimCandAdd = GetAllSdmCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "316");
                                if (sSudimCandMain.length() > 0) sTextCandMain += sSudimCandMain;
                                if (sSudimCandAdd.length() > 0) sTextCandAdd += sSudimCandAdd;
                                System.out.println("316 compare SDM main=" + sSudimCandMain + "; ~~~~add= " + sSudimCandAdd);

                                if ((sTextCandAdd.length() > 0))
                                {
                                    if (!sTextCandMain.equals(sTextCandAdd))
                                    {
                                        // sIdUpdate takes the ID of the main row read above; a
                                        // SKIP decision below clears it again.
                                        sIdUpdate = rsTmp.getString("ID");
                                        // The same dialog and log lookup as in T_189. A stored
                                        // outStatusCompareFIO answer is reused without asking.
                                        String sTmpCompare = IsCompareFIO(DBmain,
                                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"),
                                                rsAdd.getString("FAM") + " " + rsAdd.getString("IMIA") + " " + rsAdd.getString("OTCH") + ", " + rsAdd.getString("DR"),
                                                rsTmp.getString("DT_COMPARE_STR"),
                                                rsAdd.getString("DT_COMPARE_STR")
                                        );
                                        InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), sTmpCompare);
                                        if ("SKIP".equals(sTmpCompare))
                                        {
                                            sIdUpdate = "";
                                        }
                                    }
                                }
                                rsTmp.close();
                                stTmp.close();
                            }
                            boolean bExecute = false;
                            // A SKIP logged for this person key blocks both the insert and the
                            // update in this pass.
                            if (!IsSkipCompareFIO(DBmain,
                                    rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR")))
                            //если не в списке SKIP
                            {
                                if (nCount == 0)
                                {
                                    System.out.println("Добавляется запись в T_316=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                    bExecute = true;
                                    InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), "COPY");
                                    // The insert takes 33 parameters (35 columns with NUMPP fixed
                                    // at 0), up to 37 with both optional groups.
                                    stMainDB = DBmain.prepareStatement("Insert Into T_316 " +
                                            "(IDUNION,NUMPP,IDPERSONA,NUMOKR,NAMEOKR," +
                                            "MESTORAB,DOLRAB,DOLRAB2," +
                                            "MESTOROJ,IDSTATE, SUBJCODE, " +
                                            "NEKONFADR,KONFADR," +
                                            "VIDOBR," +
                                            "VIDDOC," +
                                            "SERDOC," +
                                            "NUMDOC," +
                                            "DATEDOC," +
                                            "ORGDOC," +
                                            "CODEORGDOC," +
                                            "PRPP, PARTY,PRNOSUBJRF, PRNATIONRF,NATIONALITY," +
                                            "SUBJRFNAME, CODESUBJVIDV, NAMESUBJVIDV,PRUCHPROP, " + sAddLastFields1 +
                                            "DATE_ADD," +
                                            "DATE_EDIT, " +
                                            "USER_ADD," +
                                            "USER_EDIT," +
                                            "PRIM " +
                                            ") " +
                                            "values (" +
                                            "?, 0, ?, " +
                                            "?,?,?,?,?, " +
                                            "?,?,?,?,?, " +
                                            "?,?,?,?,?, " +
                                            "?,?,?,?,?, " +
                                            "?,?,?, " +
                                            "?,?,?, " +
                                            sAddLastFieldsValuesAdd +
                                            "?,?,?,?,? " +
                                            ")");
                                }
                                else if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                                {
                                    bExecute = true;
                                    System.out.println("Обновляется запись в T_316=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                    // The update takes 33 parameters (32 SET values plus ID), up
                                    // to 37 with the optional groups. The calls that follow delete
                                    // the shifr 316 education and conviction rows first.
                                    stMainDB = DBmain.prepareStatement("Update T_316 Set " +
                                            "IDPERSONA = ?, " +
                                            "NUMOKR = ?, " +
                                            "NAMEOKR = ?," +
                                            "MESTORAB = ?," +
                                            "DOLRAB = ?," +
                                            "DOLRAB2 = ?," +
                                            "MESTOROJ = ?," +
                                            "IDSTATE = ?, " +
                                            "SUBJCODE = ?, " +
                                            "NEKONFADR = ?," +
                                            "KONFADR = ?," +
                                            "VIDOBR = ?," +
                                            "VIDDOC = ?," +
                                            "SERDOC = ?," +
                                            "NUMDOC = ?," +
                                            "DATEDOC = ?," +
                                            "ORGDOC = ?," +
                                            "CODEORGDOC = ?," +
                                            "PRPP = ?, " +
                                            "PARTY = ?," +
                                            "PRNOSUBJRF = ?," +
                                            "PRNATIONRF = ?," +
                                            "NATIONALITY = ?," +
                                            "SUBJRFNAME = ?," +
                                            "CODESUBJVIDV = ?," +
                                            "NAMESUBJVIDV = ?," +
                                            "PRUCHPROP = ?," +
                                            sAddLastFieldsValuesUpdate +
                                            "DATE_ADD = ?, " +
                                            "DATE_EDIT = ?," +
                                            "USER_ADD = ?, " +
                                            "USER_EDIT = ?," +
                                            "PRIM = ? " +
                                            "Where ID = ?");
                                    //удаление прежних сведений об образовании и судимости кандидата
                                    f_DeleteObrByShifrCand(DBmain, sIdUnion, sIdPers, "316");
                                    f_DeleteSdmByShifrCand(DBmain, sIdUnion, sIdPers, "316");
                                }
                            }
                            else System.out.println("SKIP для записи в T_316=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            if (bExecute)
                            {
                                int ParamIndex = 1;
                                // IDUNION is bound first only for the insert, recognised by an
                                // empty sIdUpdate.
                                if ((("".equals(sIdUpdate)) || (sIdUpdate == null)))
                                {
                                    stMainDB.setString(ParamIndex, sIdUnion);
                                    ParamIndex += 1;
                                }
                                stMainDB.setObject(ParamIndex, sIdPers);
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NUMOKR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NAMEOKR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                                ParamIndex += 1;
                                stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
                                ParamIndex += 1;
                                // These four columns exist only in T_316 among the candidate
                                // tables and are bound right after NATIONALITY, matching the SQL.
                                stMainDB.setString(ParamIndex, rsAdd.getString("SUBJRFNAME"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("CODESUBJVIDV"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NAMESUBJVIDV"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRUCHPROP"));
                                ParamIndex += 1;
                                if (Service.IsExistColumn(DBadd, "T_316", "PRPHISISAGENT"))
                                {
                                    stMainDB.setString(ParamIndex, rsAdd.getString("PRPHISISAGENT"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("PRAFFILIATEDWITHAGENT"));
                                    ParamIndex += 1;
                                }
                                if (Service.IsExistColumn(DBadd, "T_316", "SNILS"))
                                {
                                    stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("TELFAX"));
                                    ParamIndex += 1;
                                }
                                stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                                ParamIndex += 1;
                                stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                                ParamIndex += 1;
                                if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                                {
                                    stMainDB.setString(ParamIndex, sIdUpdate);
                                }
                                System.out.println("Execute DML 316");
                                // After each write, attachments for shifr 316 are merged for the
                                // main person.
                                stMainDB.executeUpdate();
                                System.out.println("Execute DML 316 ok");
                                //перенос вложений
                                MergeAttaches(DBmain, DBmainAttach, DBadd, "316", sIdUnion,
                                        sIdPers, null, rsAdd.getString("IDPERSONA"), null);
                            }
                        }
                        else
                        {
                            // A person who cannot be resolved is logged under KDL_Copy_004_316 and
                            // clears bContinue.
                            Service.WriteLog("KDL_Copy_004_316", "clMergeDataToMainDB", "can't detect idPersona T_316=" +
                                    rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            bContinue = false;
                            System.out.println(" Не определен id кандидата на добавление!!!!!!");
                        }
                    }
                }
                // In mode "2" the generic MergeDataShifr rule applies: insert when missing, update
                // only a row whose content is shorter than the source's.
                if ("2".equals(sModeMainDB))//основная БД: режим 2
                {
                    // The result replaces bContinue, so a failure inside MergeDataShifr stops the
                    // later passes and leads to rollback.
                    bContinue = MergeDataShifr(DBmain, DBadd, "316", sIdUnion);
                    // The source select is run again only to get a person for the attachment
                    // merge, and only the first returned row's attachments are merged.
                    rsAdd = stAddDB.executeQuery();
                    if (rsAdd.next())
                    {
                        //перенос вложений
                        String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                        MergeAttaches(DBmain, DBmainAttach, DBadd, "316", sIdUnion,
                                sIdPers, null, rsAdd.getString("IDPERSONA"), null);
                    }
                }
                // Closes the last result set and the statement prepared for this pass.
                rsAdd.close();
                stAddDB.close();

            }

            // T_317 is merged only when both databases are in mode "2", using the MergeDataShifr
            // rule of inserting missing rows and updating only a shorter main row.
            if ((bContinue) && ("2".equals(sModeAddDB)) && ("2".equals(sModeMainDB)))
            {
                // если основная и добавляемая БД в режиме 2
                bContinue = MergeDataShifr(DBmain, DBadd, "317", sIdUnion);
            }

//пробежка по таблице Т_148
            if ((bContinue) && (b148))
            {
                // T_148 pass: the same decision steps as T_189. Its row columns are NUMRG and
                // NUMCANDRG in place of NUMOKR and NAMEOKR, and it adds DOLRAB2 to the compared
                // text.
                System.out.println("merge T_148");
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValuesUpdate = "";
                String sAddLastFieldsValuesAdd = "";
                // The optional column groups are checked on the additional T_148 and reused in the
                // select, insert and update below.
                if (Service.IsExistColumn(DBadd, "T_148", "PRPHISISAGENT"))
                {
                    sAddLastFields1 = "PRPHISISAGENT, PRAFFILIATEDWITHAGENT,";
                    sAddLastFieldsCompare1 = "NVL(T.PRPHISISAGENT, ''), NVL(T.PRAFFILIATEDWITHAGENT, ''), ";
                    sAddLastFieldsValuesUpdate = "PRPHISISAGENT = ?, PRAFFILIATEDWITHAGENT = ?,";
                    sAddLastFieldsValuesAdd = "?, ?, ";
                }
                if (Service.IsExistColumn(DBadd, "T_148", "SNILS"))
                {
                    sAddLastFields1 += "SNILS, " +
                            "TELFAX,";
                    sAddLastFieldsCompare1 += "NVL(T.SNILS, ''), " +
                            "NVL(T.TELFAX, ''), ";
                    sAddLastFieldsValuesUpdate += "SNILS = ?, " +
                            "TELFAX = ?,";
                    sAddLastFieldsValuesAdd += "?, ?,";
                }
                // T_TEXT for T_148 includes MESTORAB, DOLRAB and DOLRAB2 near the front. The
                // main-database query below builds it from the same column list, so equal data
                // gives equal text.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, " +
                        "T.ID,T.IDPERSONA,T.IDUNION,T.NUMRG,T.NUMCANDRG,T.MESTORAB,T.DOLRAB,T.DOLRAB2,T.MESTOROJ,T.IDSTATE, T.SUBJCODE, " +
                        "T.NEKONFADR,T.KONFADR,T.VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,FORMATDATETIME(DATEDOC, 'dd.MM.yyyy') DT_DOC, " +
                        "T.DATEDOC, T.ORGDOC,T.CODEORGDOC,T.PRPP, T.PARTY,T.PRNOSUBJRF, T.PRNATIONRF,T.NATIONALITY," +
                        sAddLastFields1 +
                        "T.DATE_ADD," +
                        "T.DATE_EDIT, " +
                        "NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                        "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                        "T.USER_ADD," +
                        "T.USER_EDIT," +
                        "T.PRIM, " +
                        "UPPER(TRIM(CONCAT( T.NUMRG, T.NUMCANDRG, " +
                        "T.MESTORAB, T.DOLRAB, T.DOLRAB2, " +
                        "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR," +
                        "T.VIDOBR, T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                        "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                        "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                        sAddLastFieldsCompare1 +
                        "T.PRIM))) T_TEXT " +
                        "From T_148 T, " +
                        "Persona P " +
                        "Where P.idpersona = T.idpersona");


                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в T_148=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // The person is resolved by FAM, IMIA, OTCH and DR from the additional PERSONA
                    // row.
                    String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    if (!("".equals(sIdPers)) && sIdPers != null)
                    {
                        stTmp = DBmain.prepareStatement("Select count(1) From T_148 Where IDUNION = ? and IDPERSONA = ?");
                        stTmp.setString(1, sIdUnion);
                        stTmp.setObject(2, sIdPers);
                        rsTmp = stTmp.executeQuery();
                        rsTmp.next();
                        int nCount = rsTmp.getInt(1);
                        rsTmp.close();
                        stTmp.close();
                        String sIdUpdate = "";
                        // An existing main row is compared using the T_148 text plus the shifr 148
                        // education and conviction texts.
                        if (nCount > 0)
                        {
                            //проверить идентичность сведений
                            System.out.println("22");
                            stTmp = DBmain.prepareStatement("Select T.ID, NVL(T.DATE_EDIT, T.DATE_ADD) DT_COMPARE, " +
                                    "FORMATDATETIME(NVL(T.DATE_EDIT, T.DATE_ADD), 'dd.MM.yyyy HH:mm:ss z') DT_COMPARE_STR, " +
                                    "UPPER(TRIM(CONCAT( T.NUMRG, T.NUMCANDRG, " +
                                    "T.MESTORAB, T.DOLRAB, T.DOLRAB2, " +
                                    "T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR," +
                                    "T.VIDOBR, T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),'')," +
                                    "T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, " +
                                    "T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, " +
                                    sAddLastFieldsCompare1 +
                                    "T.PRIM))) T_TEXT " +
                                    "From T_148 T " +
                                    "Where T.IDUNION = ? " +
                                    "and T.IDPERSONA = ? ");
                            int ParamIndex = 1;
                            stTmp.setString(ParamIndex, sIdUnion);
                            ParamIndex += 1;
                            stTmp.setObject(ParamIndex, sIdPers);
                            rsTmp = stTmp.executeQuery();
                            String sTextCandMain = "";
                            if (rsTmp.next())
                            {
                                if (!(("".equals(rsTmp.getString("T_TEXT")) || (rsTmp.getString("T_TEXT") == null))))
                                {
                                    sTextCandMain = rsTmp.getString("T_TEXT");
                                }
                            }
                            String sTextCandAdd = "";
                            if (!(("".equals(rsAdd.getString("T_TEXT")) || (rsAdd.getString("T_TEXT") == null))))
                            {
                                sTextCandAdd = rsAdd.getString("T_TEXT");
                            }
                            if (sTextCandMain.length() > 0) sTextCandMain = sTextCandMain.toLowerCase().replaceAll("null", "").trim();
                            if (sTextCandAdd.length() > 0) sTextCandAdd = sTextCandAdd.toLowerCase().replaceAll("null", "").trim();
                            System.out.println("148 T_TEXT_ADD=" + sTextCandAdd);
                            String sObrCandMain = GetAllObrCandToStr(DBmain, sIdUnion, sIdPers, "148");
                            String sObrCandAdd = GetAllObrCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "148");
                            if (sObrCandMain.length() > 0) sTextCandMain += sObrCandMain;
                            if (sObrCandAdd.length() > 0) sTextCandAdd += sObrCandAdd;
                            System.out.println("148 compare OBR main=" + sObrCandMain + "; ~~~~add= " + sObrCandAdd);
//compare SDM
                            String sSudimCandMain = GetAllSdmCandToStr(DBmain, sIdUnion, sIdPers, "148");
                            String sSudimCandAdd = GetAllSdmCandToStr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), "148");
                            if (sSudimCandMain.length() > 0) sTextCandMain += sSudimCandMain;
                            if (sSudimCandAdd.length() > 0) sTextCandAdd += sSudimCandAdd;
                            System.out.println("148 compare SDM main=" + sSudimCandMain + "; ~~~~add= " + sSudimCandAdd);

                            if ((sTextCandAdd.length() > 0))
                            {
                                if (!sTextCandMain.equals(sTextCandAdd))
                                {
                                    // sIdUpdate takes the ID of the main row currently under
                                    // rsTmp; SKIP clears it below.
                                    sIdUpdate = rsTmp.getString("ID");
                                    final String sTmpCompare = IsCompareFIO(DBmain,
                                            rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"),
                                            rsAdd.getString("FAM") + " " + rsAdd.getString("IMIA") + " " + rsAdd.getString("OTCH") + ", " + rsAdd.getString("DR"),
                                            rsTmp.getString("DT_COMPARE_STR"),
                                            rsAdd.getString("DT_COMPARE_STR")
                                    );
                                    InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), sTmpCompare);
                                    if ("SKIP".equals(sTmpCompare))
                                    {
                                        sIdUpdate = "";
                                    }
                                }
                            }
                            rsTmp.close();
                            stTmp.close();
                        }
                        boolean bExecute = false;
                        // A SKIP logged for this key, by any earlier pass or just now, blocks both
                        // the insert and the update.
                        if (!IsSkipCompareFIO(DBmain,
                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR")))
                        //если не в списке SKIP
                        {
                            if (nCount == 0)
                            {
                                System.out.println("Добавляется запись в T_148=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                bExecute = true;
                                InsertToLogIsUpdateCand(DBmain, stLogTable, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"), "COPY");
                                // The insert takes 29 parameters (31 columns with NUMPP fixed at
                                // 0), up to 33 with the optional groups. COPY was just logged so
                                // that the person's education and conviction rows are copied
                                // later.
                                stMainDB = DBmain.prepareStatement("Insert Into T_148 " +
                                        "(IDUNION,NUMPP,IDPERSONA,NUMRG,NUMCANDRG," +
                                        "MESTORAB,DOLRAB,DOLRAB2," +
                                        "MESTOROJ,IDSTATE, SUBJCODE, " +
                                        "NEKONFADR,KONFADR," +
                                        "VIDOBR," +
                                        "VIDDOC," +
                                        "SERDOC," +
                                        "NUMDOC," +
                                        "DATEDOC," +
                                        "ORGDOC," +
                                        "CODEORGDOC," +
                                        "PRPP, PARTY,PRNOSUBJRF, PRNATIONRF,NATIONALITY," + sAddLastFields1 +
                                        "DATE_ADD," +
                                        "DATE_EDIT, " +
                                        "USER_ADD," +
                                        "USER_EDIT," +
                                        "PRIM " +
                                        ") " +
                                        "values (" +
                                        "?, 0, ?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?,?,?,?, " +
                                        "?,?," +
                                        sAddLastFieldsValuesAdd +
                                        "?,?,?,?,? " +
                                        ")");
                            }
                            else if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                            {
                                bExecute = true;
                                System.out.println("Обновляется запись в T_148=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                                // The update takes 29 parameters (28 SET values plus ID), up to
                                // 33. The calls that follow delete the shifr 148 education and
                                // conviction rows before rewriting.
                                stMainDB = DBmain.prepareStatement("Update T_148 Set " +
                                        "IDPERSONA = ?, " +
                                        "NUMRG = ?, " +
                                        "NUMCANDRG = ?,MESTORAB = ?,DOLRAB = ?,DOLRAB2 = ?,MESTOROJ = ?," +
                                        "IDSTATE = ?, " +
                                        "SUBJCODE = ?, " +
                                        "NEKONFADR = ?," +
                                        "KONFADR = ?," +
                                        "VIDOBR = ?," +
                                        "VIDDOC = ?," +
                                        "SERDOC = ?," +
                                        "NUMDOC = ?," +
                                        "DATEDOC = ?," +
                                        "ORGDOC = ?," +
                                        "CODEORGDOC = ?," +
                                        "PRPP = ?, " +
                                        "PARTY = ?," +
                                        "PRNOSUBJRF = ?," +
                                        "PRNATIONRF = ?," +
                                        "NATIONALITY = ?," +
                                        sAddLastFieldsValuesUpdate +
                                        "DATE_ADD = ?, " +
                                        "DATE_EDIT = ?," +
                                        "USER_ADD = ?, " +
                                        "USER_EDIT = ?," +
                                        "PRIM = ? " +
                                        "Where ID = ?");
                                //удаление прежних сведений об образовании и судимости кандидата
                                f_DeleteObrByShifrCand(DBmain, sIdUnion, sIdPers, "148");
                                f_DeleteSdmByShifrCand(DBmain, sIdUnion, sIdPers, "148");
                            }
                        }
                        else System.out.println("SKIP для записи в T_148=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        if (bExecute)
                        {
                            int ParamIndex = 1;
                            // For the insert, IDUNION comes first; for the update, ID comes last.
                            // The total count is the same for both.
                            if ((("".equals(sIdUpdate)) || (sIdUpdate == null)))
                            {
                                stMainDB.setString(ParamIndex, sIdUnion);
                                ParamIndex += 1;
                            }
                            stMainDB.setObject(ParamIndex, sIdPers);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMRG"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMCANDRG"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
                            ParamIndex += 1;
                            if (Service.IsExistColumn(DBadd, "T_148", "PRPHISISAGENT"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRPHISISAGENT"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("PRAFFILIATEDWITHAGENT"));
                                ParamIndex += 1;
                            }
                            if (Service.IsExistColumn(DBadd, "T_148", "SNILS"))
                            {
                                stMainDB.setString(ParamIndex, rsAdd.getString("SNILS"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("TELFAX"));
                                ParamIndex += 1;
                            }
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                            ParamIndex += 1;
                            if ((!("".equals(sIdUpdate))) && (sIdUpdate != null))
                            {
                                stMainDB.setString(ParamIndex, sIdUpdate);
                            }
                            System.out.println("Execute DML 148");
                            stMainDB.executeUpdate();
                            System.out.println("Execute DML 148 ok");
                            //перенос вложений
                            MergeAttaches(DBmain, DBmainAttach, DBadd, "148", sIdUnion,
                                    sIdPers, null, rsAdd.getString("IDPERSONA"), null);
                        }
                    }
                    else
                    {
                        // A person who cannot be resolved is logged under KDL_Copy_004, without a
                        // shifr suffix, and clears bContinue.
                        Service.WriteLog("KDL_Copy_004", "clMergeDataToMainDB", "can't detect idPersona T_148=" +
                                rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        bContinue = false;
                        System.out.println(" Не определен id кандидата на добавление!!!!!!");
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

//пробежка по таблице PERSONA_OBR
            if (bContinue)
            {
                // PERSONA_OBR pass: copies education rows of every shifr, but only for persons
                // whose log entry is COPY. The candidate passes above decide that.
                System.out.println("merge PERSONA_OBR");
                String sAddLastFields1 = "";
                String sAddLastFieldsCompare1 = "";
                String sAddLastFieldsValues1 = "";
                // The optional document columns are checked on DBadd. When present, eight more
                // columns and placeholders are added to the insert.
                if (Service.IsExistColumn(DBadd, "PERSONA_OBR", "VIDDOCOBR"))
                {
                    sAddLastFields1 = "VIDDOCOBR, SERDOCOBR, NUMDOCOBR, DATEDOCOBR, " +
                            "FAMDOCOBR, PRCHANGEFAMOBR, FAMCHANGE, DATECHANGEFAMOBR, ";
                    sAddLastFieldsCompare1 = "NVL(VIDDOCOBR, ''), NVL(SERDOCOBR, ''), NVL(NUMDOCOBR, ''), " +
                            "NVL2(DATEDOCOBR, FORMATDATETIME(DATEDOCOBR, 'dd.MM.yyyy'), ''), NVL(FAMDOCOBR, ''), " +
                            "NVL(PRCHANGEFAMOBR, ''), NVL(FAMCHANGE, ''), NVL2(DATECHANGEFAMOBR, FORMATDATETIME(DATECHANGEFAMOBR, 'dd.MM.yyyy'), ''),";
                    sAddLastFieldsValues1 = "?, ?, ?, ?, ?, ?, ?, ?, ";
                }
                // Reads all rows ordered by person and SHIFROBJ. T_TEXT is only printed here and
                // is not compared.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, " +
                        "T.IDOBR,T.IDPERSONA,T.IDUNION,T.SHIFROBJ, NVL(T.NAMEORG, '') NAMEORG, " +
                        "T.YEARENDOBR, " +
                        "NULL NUMDOC, " +
                        "T.NUMPP, " +
                        sAddLastFields1 +
                        "UPPER(TRIM(CONCAT( T.SHIFROBJ, " +
                        "NVL(T.NAMEORG, ''), " +
                        sAddLastFieldsCompare1 +
                        "T.YEARENDOBR " +
                        "))) T_TEXT " +
                        "From PERSONA_OBR T, " +
                        "Persona P " +
                        "Where P.idpersona = T.idpersona " +
                        "Order By T.IDPERSONA, T.SHIFROBJ");
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в PERSONA_OBR=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // Only persons logged COPY are copied. A person never logged ("-1"), logged
                    // SKIP, or logged with any other value is skipped, and no delete or update
                    // happens for them here.
                    if ("COPY".equals(GetValueTypeFromLog(DBmain, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR")) ))
                    {
                        // The main-database person id is resolved again by FAM, IMIA, OTCH and DR,
                        // since the additional IDPERSONA is not used in the main database.
                        String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                        if (!("".equals(sIdPers)) && sIdPers != null)
                        {
                            boolean bExecute = false;
                            System.out.println("{PERSONA_OBR} 2: (" + rsAdd.getString("SHIFROBJ") + "), " + rsAdd.getString("T_TEXT"));
                            bExecute = true;
                            if (bExecute)
                            {
                                // The insert binds 6 parameters, or 14 with the document columns.
                                // NUMDOC is written as literal NULL, and IDOBR is not supplied.
                                stMainDB = DBmain.prepareStatement("Insert Into PERSONA_OBR " +
                                        "(IDPERSONA, IDUNION,SHIFROBJ, NAMEORG, YEARENDOBR, NUMDOC, " +
                                        sAddLastFields1 +
                                        "NUMPP " +
                                        ") " +
                                        "values (" +
                                        "?,?, ?,?,?,NULL, " +
                                        sAddLastFieldsValues1 +
                                        "?" +
                                        ")");



                                int ParamIndex = 1;
                                stMainDB.setObject(ParamIndex, sIdPers);
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, sIdUnion);
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("SHIFROBJ"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NAMEORG"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("YEARENDOBR"));
                                ParamIndex += 1;
                                // Uses the fragment's emptiness instead of calling IsExistColumn
                                // again. The fragment was set by that same check, so the result is
                                // the same.
                                if (!"".equals(sAddLastFields1))
                                {
                                    stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOCOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("SERDOCOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOCOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOCOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("FAMDOCOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("PRCHANGEFAMOBR"));
                                    ParamIndex += 1;
                                    stMainDB.setString(ParamIndex, rsAdd.getString("FAMCHANGE"));
                                    ParamIndex += 1;
                                    stMainDB.setDate(ParamIndex, rsAdd.getDate("DATECHANGEFAMOBR"));
                                    ParamIndex += 1;
                                }
                                // NUMPP is copied from the source row, so the order within each
                                // shifr stays as it was in the additional database.
                                stMainDB.setString(ParamIndex, rsAdd.getString("NUMPP"));
                                stMainDB.executeUpdate();
                                System.out.println("Execute DML PERSONA_OBR ok (" + rsAdd.getString("NAMEORG") + ")");
                            }
                        }
                        else
                        {
                            // A person who cannot be resolved is logged under KDL_Copy_obr and
                            // clears bContinue.
                            Service.WriteLog("KDL_Copy_obr", "clMergeDataToMainDB", "can't detect idPersona PERSONA_OBR=" +
                                    rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            bContinue = false;
                            System.out.println("Жппа! Не определен id кандидата на добавление свед об образовании!!!!!!");
                        }
                    }
                    else
                    {
                        System.out.println("SKIP PERSONA_OBR для " + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

//пробежка по таблице PERSONA_SUDIM
            if (bContinue)
            {
                // PERSONA_SUDIM pass: copies conviction rows of every shifr for persons logged
                // COPY only, like the PERSONA_OBR pass.
                System.out.println("merge PERSONA_SUDIM");
                // T_TEXT and D_DATEOFF are selected but only printed; the insert uses the raw
                // DATEOFF.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, " +
                        "FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, " +
                        "T.IDSUDIM,T.IDPERSONA,T.IDUNION,T.SHIFROBJ, NVL(TEXTSUDIM, '') TEXTSUDIM, TYPEOFF, " +
                        "DATEOFF, FORMATDATETIME(DATEOFF, 'dd.MM.yyyy') D_DATEOFF, " +
                        "T.NUMPP, " +
                        "UPPER(TRIM(CONCAT( " +
                        "T.SHIFROBJ, " +
                        "NVL(T.TEXTSUDIM, ''), T.TYPEOFF, " +
                        "NVL2(DATEOFF, FORMATDATETIME(DATEOFF, 'dd.MM.yyyy'), '')" +
                        "))) T_TEXT " +
                        "From PERSONA_SUDIM T, " +
                        "Persona P " +
                        "Where P.idpersona = T.idpersona");

                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в PERSONA_SUDIM=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // Persons not logged COPY are skipped; their main-database conviction rows are
                    // left as the earlier passes left them.
                    if ("COPY".equals(GetValueTypeFromLog(DBmain, rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR")) ))
                    {
                        String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                        if (!("".equals(sIdPers)) && sIdPers != null)
                        {
                            boolean bExecute = false;
                            System.out.println("{PERSONA_SUDIM} 2: (" + rsAdd.getString("SHIFROBJ") + "), " + rsAdd.getString("T_TEXT"));
                            bExecute = true;
                            if (bExecute)
                            {
                                // Seven parameters: the main person id, the target union,
                                // SHIFROBJ, TEXTSUDIM (NVL'd to ''), TYPEOFF, DATEOFF and NUMPP.
                                stMainDB = DBmain.prepareStatement("Insert Into PERSONA_SUDIM " +
                                        "(IDPERSONA, IDUNION,SHIFROBJ, TEXTSUDIM, TYPEOFF, " +
                                        "DATEOFF, NUMPP " +
                                        ") " +
                                        "values (" +
                                        "?,?, ?,?,?,?,?" +
                                        ")");
                                int ParamIndex = 1;
                                stMainDB.setObject(ParamIndex, sIdPers);
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, sIdUnion);
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("SHIFROBJ"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("TEXTSUDIM"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("TYPEOFF"));
                                ParamIndex += 1;
                                stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEOFF"));
                                ParamIndex += 1;
                                stMainDB.setString(ParamIndex, rsAdd.getString("NUMPP"));
                                System.out.println("Execute DML PERSONA_SUDIM");
                                stMainDB.executeUpdate();
                                System.out.println("Execute DML PERSONA_SUDIM ok");
                            }
                        }
                        else
                        {
                            // A person who cannot be resolved is logged under KDL_Copy_sdm and
                            // clears bContinue.
                            Service.WriteLog("KDL_Copy_sdm", "clMergeDataToMainDB", "can't detect idPersona PERSONA_SUDIM=" +
                                    rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                            bContinue = false;
                            System.out.println("Ж.. Не определен id кандидата на добавление свед о судимости!!!!!!");
                        }
                    }
                    else
                    {
                        System.out.println("SKIP PERSONA_SDM для " + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            // Closes only the statement. The temporary log table stays on DBmain until the next
            // run's DROP at the start of the candidate passes.
            stLogTable.close();


//пробежка по таблице Т_DI
            if (bContinue)
            {
                // T_DI pass: each declaration header is matched or created in the main database,
                // and its sections are then copied from the additional IDDI to the main one.
                System.out.println("merge T_DI");
                // Each NVL2 subselect returns the relative's PERSONA_RO value when IDPERSONARO is
                // set, and '' otherwise. These values are used to find the relative in the main
                // database.
                stAddDB = DBadd.prepareStatement("Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, " +
                        "NVL2(T.IDPERSONARO, (Select VIDRO From PERSONA_RO Where IDPERSONARO = T.IDPERSONARO), '') VIDRO," +
                        "NVL2(T.IDPERSONARO, (Select FAM From PERSONA_RO Where IDPERSONARO = T.IDPERSONARO), '') F_RO," +
                        "NVL2(T.IDPERSONARO, (Select IMIA From PERSONA_RO Where IDPERSONARO = T.IDPERSONARO), '') I_RO," +
                        "NVL2(T.IDPERSONARO, (Select OTCH From PERSONA_RO Where IDPERSONARO = T.IDPERSONARO), '') O_RO," +
                        "NVL2(T.IDPERSONARO, (Select FORMATDATETIME(DATEROJ, 'dd.MM.yyyy')" +
                        "From PERSONA_RO Where IDPERSONARO = T.IDPERSONARO), '') DR_RO," +
                        "T.IDDI, T.IDPERSONA, T.IDPERSONARO, T.IDUNION, " +
                        "T.SUMYEARS, T.PRUVEDOML, T.DATE_ADD," +
                        "T.DATE_EDIT, T.USER_ADD,T.USER_EDIT,T.PRIM " +
                        "From T_DI T, " +
                        "Persona P " +
                        "Where T.idpersona = P.idpersona ");
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("считываемый T_DI.IDDI=" + rsAdd.getString("IDDI"));
                    //проверяем на IDPERSONA и IDPERSONARO
                    System.out.println("Проверяется запись в T_DI=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    String sIdPers = "";
                    // The candidate is resolved by FAM, IMIA, OTCH and DR.
                    sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
                    String sIdPersRO = "";
                    String sIdDI = "";
                    // The relative is resolved only when the row has IDPERSONARO: directly when
                    // the id is listed in arrIdROmainChange, otherwise by the relative's FAM,
                    // IMIA, OTCH and DR.
                    if (!(("".equals(rsAdd.getString("IDPERSONARO")) || (rsAdd.getString("IDPERSONARO") == null))))
                    {
                        if (f_findROMainChange(rsAdd.getString("IDPERSONARO")))
                        {
                            sIdPersRO = rsAdd.getString("IDPERSONARO");
                        }
                        else sIdPersRO = DBfunc.GetIdPersonaRO(DBmain, rsAdd.getString("F_RO"), rsAdd.getString("I_RO"), rsAdd.getString("O_RO"), rsAdd.getString("DR_RO"));
                    }
                    boolean bDetectRO = true;
                    // bDetectRO becomes false when the row names a relative that the main database
                    // does not have. Such rows are skipped.
                    if ((!(("".equals(rsAdd.getString("IDPERSONARO"))) || (rsAdd.getString("IDPERSONARO") == null))) && (("".equals(sIdPersRO) || (sIdPersRO == null))))
                    {
                        bDetectRO = false; //id родственника задан, но в основной БД не найден
                    }
                    // Both the candidate and, when there is one, the relative must be resolved.
                    // Otherwise the row is only reported on the console and bContinue is left
                    // unchanged.
                    if ((!("".equals(sIdPers))) && (sIdPers != null) && (bDetectRO))
                    {
                        // A main declaration matches on union, person and relative. A row without
                        // a relative matches only main rows whose IDPERSONARO is NULL.
                        String sTmpDI = "Select IDDI, SUMYEARS, PRUVEDOML From T_DI Where IDUNION = ? and IDPERSONA = ? ";
                        if (!(("".equals(rsAdd.getString("IDPERSONARO")) || (rsAdd.getString("IDPERSONARO") == null))))
                            sTmpDI = sTmpDI + "and IDPERSONARO = ? ";
                        else sTmpDI = sTmpDI + "and IDPERSONARO is NULL ";
                        PreparedStatement prDI = DBmain.prepareStatement(sTmpDI);
                        prDI.setString(1, sIdUnion);
                        prDI.setObject(2, sIdPers);
                        if (!(("".equals(rsAdd.getString("IDPERSONARO")) || (rsAdd.getString("IDPERSONARO") == null))))
                            prDI.setObject(3, sIdPersRO);
                        ResultSet rsTmpDI = prDI.executeQuery();
                        // When several main rows match, the first one is used.
                        if (rsTmpDI.next())
                        {
                            sIdDI = rsTmpDI.getString("IDDI");
                        }
                        System.out.println("T_DI sIdPers=" + sIdPers);
                        System.out.println("T_DI sIdPersRO=" + sIdPersRO);

                        // For an existing declaration only SUMYEARS is refreshed, and only when
                        // both databases have a non-empty value. PRUVEDOML and the audit columns
                        // are not changed.
                        if ((!("".equals(sIdDI))) && (sIdDI != null))
                        {
                            System.out.println("Select SUMYEARS =" + rsTmpDI.getString("SUMYEARS"));
                            if (!(("".equals(rsTmpDI.getString("SUMYEARS")) || (rsTmpDI.getString("SUMYEARS") == null)))
                                    && !(("".equals(rsAdd.getString("SUMYEARS")) || (rsAdd.getString("SUMYEARS") == null))))
                            {
                                //обновление суммарного стажа, если он задан в обеих БД
                                stMainDB = DBmain.prepareStatement("Update T_DI Set " +
                                        "SUMYEARS = ? Where IDDI = ?");
                                stMainDB.setString(1, rsAdd.getString("SUMYEARS"));
                                stMainDB.setString(2, sIdDI);
                                stMainDB.executeUpdate();
                            }
                        }
                        else
                        {
                            //нет такой записи ДИ в основной БД - добавляем с новым id
                            stTmp = DBmain.prepareStatement("(select nvl((select max(IDDI) from T_DI), 0)+1 from dual)");
                            // The new IDDI is the current maximum plus one, or 1 for an empty
                            // table because of nvl(..., 0). Example: with a maximum IDDI of 41 the
                            // new row gets 42.
                            rsTmp = stTmp.executeQuery();
                            rsTmp.next();
                            sIdDI = rsTmp.getString(1);
                            rsTmp.close();
                            stTmp.close();
                            stMainDB = DBmain.prepareStatement("Insert Into T_DI " +
                                    "(IDDI, IDPERSONA, IDPERSONARO, IDUNION, " +
                                    "SUMYEARS, PRUVEDOML, DATE_ADD," +
                                    "DATE_EDIT, USER_ADD,USER_EDIT,PRIM " +
                                    ") " +
                                    "values (" +
                                    "?, ?,?,?,?,?,?,?,?,?,? " +
                                    ")");
                            int ParamIndex = 1;
                            // The IDDI computed above is bound as a string, and the other values
                            // come from the additional row.
                            stMainDB.setString(ParamIndex, sIdDI);
                            ParamIndex += 1;
                            stMainDB.setObject(ParamIndex, sIdPers);
                            ParamIndex += 1;
                            // A declaration without a relative stores NULL in IDPERSONARO,
                            // matching the "is NULL" branch of the lookup above.
                            if (!(("".equals(sIdPersRO) || (sIdPersRO == null))))
                                stMainDB.setObject(ParamIndex, sIdPersRO);
                            else
                                stMainDB.setObject(ParamIndex, null);
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, sIdUnion);
                            ParamIndex += 1;
                            System.out.println("Insert T_DI SUMYEARS =" + rsAdd.getString("SUMYEARS"));
                            stMainDB.setString(ParamIndex, rsAdd.getString("SUMYEARS"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRUVEDOML"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                            ParamIndex += 1;
                            stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                            stMainDB.executeUpdate();
                            System.out.println("T_DI inserted....");
                        }
                        // Sections are copied into sIdDI, which is either the matched main
                        // declaration or the one just inserted.
                        rsTmpDI.close();
                        prDI.close();
                        // Each declaration section is copied from the add database IDDI to the
                        // main sIdDI. Any failed copy clears bContinue.
                        if (DBfunc.GetCountAllDI(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), false) > 0)
                        {
                            // Each group is copied only when the additional declaration has rows
                            // for it, and each result is combined into bContinue.
                            System.out.println("-----------ДИ----------------");
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "331", false) > 0)
                            {
                                // With &=, one failed copy keeps bContinue false for the rest of
                                // the run, yet the remaining sections of this declaration and the
                                // remaining rows are still processed.
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "331", sIdDI, rsAdd.getString("IDDI"));
                            }
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "332", false) +
                                    DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "337", false) > 0)
                            {// сведения 332 и 337 переносятся вместе как 332
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "332", sIdDI, rsAdd.getString("IDDI"));
                            }
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "333", false) > 0)
                            {
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "333", sIdDI, rsAdd.getString("IDDI"));
                            }
                            // These two lines only print the counts for 334 and 334Ext, and the
                            // same counts are queried again in the test that follows.
                            System.out.println("334 GetCountDIbyShifr = " + DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "334", false));
                            System.out.println("334Ext GetCountDIbyShifr = " + DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "334Ext", false));
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "334", false) > 0 ||
                                    DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "334Ext", false) > 0)
                            {// сведения 334 и 334Ext переносятся вместе как 334
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "334", sIdDI, rsAdd.getString("IDDI"));
                            }
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "335", false) > 0)
                            {
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "335", sIdDI, rsAdd.getString("IDDI"));
                            }
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "339", false) > 0)
                            {
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "339", sIdDI, rsAdd.getString("IDDI"));
                            }
                            if (DBfunc.GetCountDIbyShifr(DBadd, rsAdd.getString("IDUNION"), rsAdd.getString("IDPERSONA"), rsAdd.getString("IDPERSONARO"), "345", false) > 0)
                            {
                                bContinue &= Service.CopyFromOtherDB(DBmain, DBadd, "345", sIdDI, rsAdd.getString("IDDI"));
                            }
                        }
                        else
                        {
                            System.out.println("ДИ НЕТ для T_DI=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR") + ", RO=" + rsAdd.getString("F_RO") + rsAdd.getString("I_RO") + rsAdd.getString("O_RO") + rsAdd.getString("DR_RO"));
                        }
                    }
                    else
                    {
                        // The skipped row's unresolved ids are printed. No log entry is written
                        // and bContinue is not changed.
                        System.out.println("!!!!Почему-то Не определен idpersona кандидата, либо родственника на добавление ДИ!!!!!!");
                        System.out.println("DI sIdPers=" + sIdPers);
                        System.out.println("DI sIdPersRO=" + sIdPersRO);
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            if (bContinue)
            {
                // T_305 pass: rows are only inserted, never updated. A row is added when the
                // target union has no row with the same FAM, IMIA, OTCH and birth date.
                System.out.println("merge T_305");
                // проверка по полному совпадению ФИО и даты рождения
                stAddDB = DBadd.prepareStatement("Select T.FAM,T.IMIA,T.OTCH,T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy') DR, " +
                        "T.NAMEORGVL,T.VRNTERR1,T.NAMTERR1,T.VRNTERR2,T.NAMTERR2," +
                        "T.PRTERR1,T.VIDDOLJ,T.DOLJ,T.DATEPODP,T.NUMPP," +
                        "T.DATE_ADD,T.DATE_EDIT, T.USER_ADD,T.USER_EDIT,T.PRIM, " +
                        "TRIM(CONCAT( T.FAM, T.IMIA, T.OTCH, NVL2(T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy'),'') )) T_TEXT " +
                        "From T_305 T ");
                // Every T_305 row of the additional database is read, with no union filter, and
                // each is checked against the target union.
                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в T_305=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // The match applies UPPER and TRIM to both sides, so it ignores case and
                    // leading or trailing spaces. The fields are concatenated without separators.
                    stTmp = DBmain.prepareStatement("Select COUNT(1) From T_305 T " +
                            "Where T.IDUNION = ? and UPPER(TRIM(CONCAT( T.FAM, T.IMIA, T.OTCH, NVL2(T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy'),'')))) = UPPER(TRIM(?))");
                    int ParamIndex = 1;
                    stTmp.setString(ParamIndex, sIdUnion);
                    ParamIndex += 1;
                    String s = rsAdd.getString("T_TEXT");
                    stTmp.setString(ParamIndex, s);
                    rsTmp = stTmp.executeQuery();
                    rsTmp.next();
                    int nCount = rsTmp.getInt(1);
                    rsTmp.close();
                    stTmp.close();
                    boolean bExecute = false;
                    // A match means the row is left as it is. Differences in the other columns of
                    // a matching row are not copied.
                    if (nCount == 0)
                    {
                        System.out.println("Добавляется запись в T_305=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        bExecute = true;
                        stMainDB = DBmain.prepareStatement("Insert Into T_305 " +
                                "(IDUNION,NUMPP,FAM,IMIA,OTCH,DATEROJ,NAMEORGVL, " +
                                "VRNTERR1,NAMTERR1,VRNTERR2,NAMTERR2," +
                                "PRTERR1,VIDDOLJ,DOLJ,DATEPODP," +
                                "DATE_ADD,DATE_EDIT, " +
                                "USER_ADD,USER_EDIT,PRIM " +
                                ") " +
                                "values (" +
                                "?,?, ?,?,?,?,?,?,?,?,?,?, ?,?,?, ?,?,?,?,? " +
                                ")");
                    }

                    if (bExecute)
                    {
                        // Twenty parameters in column order, starting with the target union. NUMPP
                        // is copied from the source.
                        ParamIndex = 1;
                        stMainDB.setString(ParamIndex, sIdUnion);
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NUMPP"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("FAM"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IMIA"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("OTCH"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEROJ"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NAMEORGVL"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VRNTERR1"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NAMTERR1"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VRNTERR2"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NAMTERR2"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRTERR1"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOLJ"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("DOLJ"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEPODP"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                        ParamIndex += 1;
                        System.out.println("Execute DML 305");
                        stMainDB.executeUpdate();
                        System.out.println("Execute DML 305 ok");
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            if ((bContinue) && (b316))
            {
                // T_DOVERUPOL pass, gated by b316. Rows are only inserted, when no main row in the
                // target union has the same key text.
                System.out.println("merge T_DOVERUPOL");
                String sAddLastFields1 = "";
                String sAddLastFieldsValues1 = "";
                // The presence of MESTOROJ means MESTOROJ, PRNATIONRF and NATIONALITY are all
                // added. Only MESTOROJ is checked.
                if (Service.IsExistColumn(DBadd, "T_DOVERUPOL", "MESTOROJ"))
                {
                    sAddLastFields1 = "MESTOROJ, PRNATIONRF, NATIONALITY, ";
                    sAddLastFieldsValues1 = "?,?,?, ";
                }
                String sAddLastFields2 = "";
                String sAddLastFieldsValues2 = "";
                // PRNOSUBJRF is added right after SUBJCODE in the insert when the additional table
                // has it.
                if (Service.IsExistColumn(DBadd, "T_DOVERUPOL", "PRNOSUBJRF"))
                {
                    sAddLastFields2 = "PRNOSUBJRF, ";
                    sAddLastFieldsValues2 = "?, ";
                }
                // The key T_TEXT is the row's own name and birth date, the linked person's name
                // and birth date (empty with the (+) join when there is none), then REGOSUBJNAME
                // lowercased for SHIFR '203' or '~' otherwise, and PRFIN for SHIFR '17' or '~'
                // otherwise.
                stAddDB = DBadd.prepareStatement("Select T.ID, T.SHIFR, T.FAM,T.IMIA,T.OTCH,T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy') DR, " +
                        "P.IDPERSONA,P.FAM FAMCAND,P.IMIA IMIACAND,P.OTCH OTCHCAND,FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') DATEROJCAND," +
                        "T.NUMDOVERUPOL,T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,T.ORGDOC,T.CODEORGDOC," + sAddLastFields1 +
                        "T.IDSTATE, " +
                        "T.SUBJCODE, " + sAddLastFields2 +
                        "T.NEKONFADR," +
                        "T.KONFADR," +
                        "T.REGOSUBJNAME," +
                        "T.REGOPPNAME," +
                        "T.MESTORAB," +
                        "T.DOLRAB," +
                        "T.TELFAX," +
                        "T.GOSMUN," +
                        "T.PRFIN," +
                        "T.POLN," +
                        "T.DEFPOLN," +
                        "T.NUMPP," +
                        "T.DATE_ADD," +
                        "T.DATE_EDIT, " +
                        "T.USER_ADD," +
                        "T.USER_EDIT," +
                        "T.PRIM, " +
                        "TRIM(CONCAT( T.FAM, T.IMIA, T.OTCH, NVL2(T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy'),'')," +
                        "P.FAM, P.IMIA, P.OTCH, NVL2(P.DATEROJ,FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy'),'')," +
                        "DECODE(T.SHIFR, '203', LOWER(T.REGOSUBJNAME), '~'), " +
                        "DECODE(T.SHIFR, '17', NVL(T.PRFIN, ''), '~') " +
                        ")) T_TEXT " +
                        "From T_DOVERUPOL T, " +
                        "PERSONA P " +
                        "Where T.IDPERSONA = P.IDPERSONA(+)");

                rsAdd = stAddDB.executeQuery();
                while (rsAdd.next())
                {
                    System.out.println("Проверяется запись в T_DOVERUPOL=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                    // The main side builds the same key for rows of the target union. Both sides
                    // are uppercased, so the LOWER inside the key does not affect the match.
                    stTmp = DBmain.prepareStatement("Select COUNT(1) " +
                            "From T_DOVERUPOL T, " +
                            "PERSONA P " +
                            "Where T.IDUNION = ? and T.IDPERSONA = P.IDPERSONA(+) and " +
                            "UPPER(TRIM(CONCAT( T.FAM, T.IMIA, T.OTCH, NVL2(T.DATEROJ,FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy'),'')," +
                            "P.FAM, P.IMIA, P.OTCH, NVL2(P.DATEROJ,FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy'),'')," +
                            "DECODE(T.SHIFR, '203', LOWER(T.REGOSUBJNAME), '~'), " +
                            "DECODE(T.SHIFR, '17', NVL(T.PRFIN, ''), '~') " +
                            "))) = UPPER(TRIM(?))");
                    int ParamIndex = 1;
                    stTmp.setString(ParamIndex, sIdUnion);
                    ParamIndex += 1;
                    String s = rsAdd.getString("T_TEXT");
                    stTmp.setString(ParamIndex, s);
                    rsTmp = stTmp.executeQuery();
                    rsTmp.next();
                    int nCount = rsTmp.getInt(1);
                    rsTmp.close();
                    stTmp.close();
                    String sIdPers = "";
                    // The person id is resolved only when the additional row is linked to a
                    // person, using that person's FAM, IMIA, OTCH and DR. Otherwise it stays "".
                    if (!(("".equals(rsAdd.getString("IDPERSONA")) || (rsAdd.getString("IDPERSONA") == null))))
                        sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAMCAND"), rsAdd.getString("IMIACAND"), rsAdd.getString("OTCHCAND"), rsAdd.getString("DATEROJCAND"));

                    boolean bExecute = false;
                    String sIdDoverUpolAttach = "";
                    // Rows with a matching key are skipped completely, including their
                    // attachments.
                    if (nCount == 0)
                    {
                        System.out.println("Добавляется запись в T_DOVERUPOL=" + rsAdd.getString("FAM") + rsAdd.getString("IMIA") + rsAdd.getString("OTCH") + rsAdd.getString("DR"));
                        bExecute = true;
                        //определение нового id
                        stTmp = DBmain.prepareStatement("(select nvl((select max(ID) from T_DOVERUPOL), 0)+1 from dual)");
                        // The new ID is the current maximum plus one, or 1 for an empty table. It
                        // is also passed to MergeAttaches as the new authority id.
                        rsTmp = stTmp.executeQuery();
                        rsTmp.next();
                        sIdDoverUpolAttach = rsTmp.getString(1);
                        rsTmp.close();
                        stTmp.close();

                        // The insert has 34 placeholders, 35 with PRNOSUBJRF and 38 with all
                        // optional columns. The optional groups appear in the same places in the
                        // column list and the values list.
                        stMainDB = DBmain.prepareStatement("Insert Into T_DOVERUPOL " +
                                "(ID,IDUNION,NUMPP,SHIFR, IDPERSONA,FAM,IMIA,OTCH,DATEROJ," +
                                "NUMDOVERUPOL,VIDDOC,SERDOC,NUMDOC,DATEDOC,ORGDOC,CODEORGDOC,IDSTATE, " +
                                "SUBJCODE, " + sAddLastFields2 +
                                "NEKONFADR," +
                                "KONFADR," +
                                "REGOSUBJNAME," +
                                "REGOPPNAME," +
                                "MESTORAB," +
                                "DOLRAB," +
                                "TELFAX," +
                                "GOSMUN," +
                                "PRFIN," +
                                "POLN," +
                                "DEFPOLN," +
                                sAddLastFields1 +
                                "DATE_ADD," +
                                "DATE_EDIT, " +
                                "USER_ADD," +
                                "USER_EDIT," +
                                "PRIM " +
                                ") " +
                                "values (" +
                                "?," +
                                "?,?,?,?, " +
                                "?,?,?,?,?,?,?,?,?,?,?, " +
                                "?,?," + sAddLastFieldsValues2 +
                                "?,?, " +
                                "?,?,?,?,?,?,?,?,?, " + sAddLastFieldsValues1 +
                                "?,?,?,?,? " +
                                ")");
                    }

                    if (bExecute)
                    {
                        ParamIndex = 1;
                        stMainDB.setString(ParamIndex, sIdDoverUpolAttach);
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, sIdUnion);
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NUMPP"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("SHIFR"));
                        ParamIndex += 1;
                        // An unresolved or absent person is written as SQL NULL.
                        if (!(("".equals(sIdPers) || (sIdPers == null))))
                            stMainDB.setObject(ParamIndex, sIdPers);
                        else
                            stMainDB.setObject(ParamIndex, null);
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("FAM"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IMIA"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("OTCH"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEROJ"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOVERUPOL"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
                        ParamIndex += 1;
                        // The optional binding repeats the IsExistColumn checks in the same
                        // positions as the fragments in the SQL.
                        if (Service.IsExistColumn(DBadd, "T_DOVERUPOL", "PRNOSUBJRF"))
                        {
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
                            ParamIndex += 1;
                        }
                        stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("REGOSUBJNAME"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("REGOPPNAME"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("TELFAX"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("GOSMUN"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRFIN"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("POLN"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("DEFPOLN"));
                        ParamIndex += 1;
                        if (Service.IsExistColumn(DBadd, "T_DOVERUPOL", "MESTOROJ"))
                        {
                            stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
                            ParamIndex += 1;
                            stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
                            ParamIndex += 1;
                        }
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
                        ParamIndex += 1;
                        stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
                        ParamIndex += 1;
                        stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
                        ParamIndex += 1;
                        System.out.println("Execute DML UPLDVR");
                        stMainDB.executeUpdate();
                        System.out.println("Execute DML UPLDVR ok");
                        // An empty person id is turned into null before the attachment merge.
                        // MergeAttaches treats "" and null alike, writing NULL and filtering with
                        // "is null".
                        if (("".equals(sIdPers))) sIdPers = null;
                        // Attachments are merged for every SHIFR except "376", using the new ID
                        // and the additional database's person and row ids as the old keys.
                        if (!"376".equals(rsAdd.getString("SHIFR")))
                            MergeAttaches(DBmain, DBmainAttach, DBadd, rsAdd.getString("SHIFR"), sIdUnion,
                                    sIdPers, sIdDoverUpolAttach, rsAdd.getString("IDPERSONA"), rsAdd.getString("ID"));
                    }
                }
                rsAdd.close();
                stAddDB.close();
            }

            // Commits only when no pass cleared bContinue. Commits made earlier inside the PERSONA
            // and PERSONA_RO passes are already permanent either way.
            if (bContinue)
            {
                DBmain.commit();
            }
            else
            {
                System.out.println("rollbacked...1");
                // Rolls back the main connection's pending work. Images already committed by
                // MergeAttaches on DBmainAttach stay in place.
                DBmain.rollback();
            }
        }
        catch (SQLException e)
        {
            // Any SQLException not caught inside a pass ends here: an error box is shown, then
            // rollback, then a log entry, and the method returns false.
            System.out.println("rollbacked...2");
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(null, e.getMessage(), "Ошибка", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            try
            {
                // A failing rollback is only printed, and the method still returns false.
                DBmain.rollback();
            }
            catch (SQLException e1)
            {
                e1.printStackTrace();
            }
            // The log entry under KDL_Copy_002 carries only the exception message.
            Service.WriteLog("KDL_Copy_002", "clMergeDataToMainDB", e.getMessage());
            bContinue = false;
            e.printStackTrace();
        }
        // True means the run's remaining changes were committed; false means rollback was
        // attempted or the run was cancelled.
        return bContinue;
    }

}
