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

/**
 * Merges person-related data into the main database: duplicate checks, text comparison of related records,
 * log lookups and the merging of attachments.
 */
public class clMergeDataToMainDB {

    private kdService Service = new kdService();
    private DBfunctions DBfunc = new DBfunctions();
    private dlgParamImportCand dialogParamImportCand;
    public static boolean bCancel = false; //флаг отмены
    public static boolean b148 = true;     // Есть ли модуль 148
    public static boolean b189 = true;     // Есть ли модуль 189
    public static boolean b316 = true;     // Есть ли модуль 316
    public static boolean bUpdatedMainPers = false; // флаг: обновились ли записи главной БД
    private String outStatusCompareFIO = "-1";
    private int nMessageReturn;
    private boolean bCandDL = false; // В текущем соединении с доп.БД - кандидаты БД или новые записи

    private ArrayList arrIdROmainChange = new ArrayList(); // массив ИД_ПЕРСОН_РО главной БД, для которых поменялись данные при обновлении

    public static void SetCancel(boolean bSetCancel) {
        bCancel = bSetCancel;
    }

    // RO: сравнение ФИО+дата рожд. персоны в главной и доп. БД; иначе: есть ли персона в главной БД
    private boolean f_IsDoublePers(Connection DBmain, Connection DBadd, String sIdAddedPers, String sMode) {
        boolean bReturn = false;
        // An empty or null id is never a duplicate, so false is returned without querying either
        // database.
        if (("".equals(sIdAddedPers)) || (sIdAddedPers == null)) { return bReturn; }
        // "Получаем все данные по кандидату из главной БД: ФАМ,ИМЯ,ОТЧ,ДР"
        if ("RO".equalsIgnoreCase(sMode)) {
            String sSQL = "Select FAM,IMIA,NVL(OTCH, '') OTCH,FORMATDATETIME(dateroj, 'dd.MM.yyyy') DR From PERSONA_RO Where IDPERSONARO = ?";
            try {
                PreparedStatement stMainDB = DBmain.prepareStatement(sSQL);
                stMainDB.setObject(1, sIdAddedPers);
                ResultSet rsMain = stMainDB.executeQuery();
                if (rsMain.next()) {
                    String sF = rsMain.getString("FAM"); String sI = rsMain.getString("IMIA"); String sO = rsMain.getString("OTCH"); String sDR = rsMain.getString("DR");
                    // получаем все данные по кандидату из доп.БД: ФАМ,ИМЯ,ОТЧ,ДР
                    PreparedStatement stAddDB = DBadd.prepareStatement(sSQL);
                    stAddDB.setObject(1, sIdAddedPers);
                    ResultSet rsAdd = stAddDB.executeQuery();
                    // The row is assumed to exist in the additional DB; if it is missing, the
                    // getString calls throw, the error is logged and false is returned.
                    rsAdd.next();
                    // Comparison ignores case. FAM and IMIA are not wrapped in NVL, so a null in
                    // the main DB throws here and is logged like any SQL error.
                    if (!sF.equalsIgnoreCase(rsAdd.getString("FAM")) || !sI.equalsIgnoreCase(rsAdd.getString("IMIA")) ||
                       !sO.equalsIgnoreCase(rsAdd.getString("OTCH")) || !sDR.equalsIgnoreCase(rsAdd.getString("DR"))) {
                        // In RO mode true means the person differs between the databases, unlike P
                        // mode, where true means the person already exists in the main DB.
                        bReturn = true; // ФИО + дата рожд. не совпадают
                    }
                    rsAdd.close(); stAddDB.close();
                }
                rsMain.close(); stMainDB.close();
            } catch (SQLException e) {
                Service.WriteLog("KDL_Copy_Compare001", "clMergeDataToMainDB f_IsDoublePers ", e.getMessage()); e.printStackTrace();
            }
        } else { // P
            try {
                PreparedStatement stMainDB = DBmain.prepareStatement("Select count(*) From PERSONA Where IDPERSONA = ?");
                stMainDB.setObject(1, sIdAddedPers);
                ResultSet rsMain = stMainDB.executeQuery();
                rsMain.next();
                // In P mode only the presence of the id in PERSONA is checked; no field comparison
                // is done.
                if (rsMain.getInt(1) > 0) { bReturn = true; }
                rsMain.close(); stMainDB.close();
            } catch (SQLException e) {
                Service.WriteLog("KDL_Copy_Compare001P", "clMergeDataToMainDB f_IsDoublePers ", e.getMessage()); e.printStackTrace();
            }
        }
        return bReturn;
    }

    // Удалить записи обуч. по шифру в Главной БД
    private void f_DeleteObrByShifrCand(Connection DBmain, String sIdUnion, String sIdPersona, String sObrShifr) {
        try {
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
        String sReturn = "", sAddLastFieldsCompare = "";
        // добавление полей сравнения
        if (Service.IsExistColumn(DB, "PERSONA_OBR", "VIDDOCOBR")) { // проверка на версию БД
            sAddLastFieldsCompare = "NVL(VIDDOCOBR, ''), NVL(SERDOCOBR, ''), NVL(NUMDOCOBR, ''), NVL2(DATEDOCOBR, FORMATDATETIME(DATEDOCOBR, 'dd.MM.yyyy'), ''), NVL(FAMDOCOBR, ''), NVL(PRCHANGEFAMOBR, ''), NVL(FAMCHANGE, ''), NVL2(DATECHANGEFAMOBR, FORMATDATETIME(DATECHANGEFAMOBR, 'dd.MM.yyyy'), ''),";
        }
        try {
            PreparedStatement stTmp = DB.prepareStatement("Select UPPER(TRIM(CONCAT( NVL(T.NAMEORG, ''), "+sAddLastFieldsCompare+"T.YEARENDOBR "+
                    ")))" +
                " T_TEXT From PERSONA_OBR T " +
                "Where T.IDUNION = ? " +
                "and T.IDPERSONA = ? " +
                "and T.SHIFROBJ = ? Order By T.NUMPP");
            stTmp.setString(1, sIdUnion); stTmp.setObject(2, sIdPersona); stTmp.setString(3, sObrShifr);
            ResultSet rsAdd = stTmp.executeQuery();
            while (rsAdd.next()) {
                if (!("".equals(rsAdd.getString("T_TEXT"))) && (rsAdd.getString("T_TEXT") != null)) {
                    // Each row's text is appended with no separator, so the result is comparable
                    // only as a whole; for example, rows "ab" and "c" give the same string as one
                    // row "abc".
                    sReturn += rsAdd.getString("T_TEXT");
                }
            }
            rsAdd.close(); stTmp.close();
            if (sReturn.length() > 0) {
                // Any literal "null" text left by the concatenation is removed after lowercasing,
                // including where it appears inside real data.
                sReturn = sReturn.toLowerCase().replaceAll("null", "").trim();
            }
            return sReturn;
        } catch (SQLException e) {
            Service.WriteLog("KDL_MergeDataToMainDB+", "clMergeDataToMainDB GetAllObrCandToStr ", e.getMessage()); e.printStackTrace();
        }
        return sReturn;
    }

    // Удалить записи судимости по шифру в Главной БД
    private void f_DeleteSdmByShifrCand(Connection DBmain, String sIdUnion, String sIdPersona, String sSdmShifr) {
        try {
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
            PreparedStatement stTmp = DB.prepareStatement("Select UPPER(TRIM(CONCAT(" +
                "NVL(T.TEXTSUDIM, ''), "+
                "T.TYPEOFF, "+
                "NVL2(DATEOFF, FORMATDATETIME(DATEOFF, 'dd.MM.yyyy'), '')"+
                ")))" +
                " T_TEXT From PERSONA_SUDIM T " +
                "Where T.IDUNION = ? " +
                "and T.IDPERSONA = ? " +
                "and T.SHIFROBJ = ? Order By T.NUMPP");
            stTmp.setString(1, sIdUnion); stTmp.setObject(2, sIdPersona); stTmp.setString(3, sSdmShifr);
            ResultSet rsAdd = stTmp.executeQuery();
            while (rsAdd.next()) {
                // Empty or null row texts are skipped, so persons with no convictions and with
                // blank convictions both yield "".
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
        String sValueType = "-1", sReturnText = "-1";
        // Once the dialog returns a choice, outStatusCompareFIO stops being "-1" and that answer
        // is reused for every later person in this instance without asking again.
        if ("-1".equals(outStatusCompareFIO)) {
            // A value already recorded in LogIsUpdateCand takes precedence over asking the user.
            sValueType = GetValueTypeFromLog(DBconn, sCompareValue);
            if ("-1".equals(sValueType)) {
                dlgCompareFIO dialogCompareFIO = new dlgCompareFIO(sFIODR, sDateMain, sDateToAdd);
                dialogCompareFIO.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                dialogCompareFIO.setLocationRelativeTo(null);
                sReturnText = dialogCompareFIO.showDialog();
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
     * Returns the ChangeType stored for an exact ValueText, or "-1" when no row exists or the
     * query fails.
     */
    private String GetValueTypeFromLog(Connection DBconn, String sValueText) {
        String sValueType = "-1";
        try {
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
     * A comparison is skipped only when the log holds exactly "SKIP" for this text.
     */
    private boolean IsSkipCompareFIO(Connection DBconn, String sFIODRtoCompare) {
        return "SKIP".equals(GetValueTypeFromLog(DBconn, sFIODRtoCompare));
    }

    /**
     * Writes a value only once: blank text is ignored, and text already in the log keeps its first
     * ChangeType.
     */
    private void InsertToLogIsUpdateCand(Connection DBconn, PreparedStatement stInsert, String sValueText, String sValueType) {
        if (( (sValueText == null) || (sValueText.trim().isEmpty()) ) ) {
            return;
        }
        String sGetValueType = GetValueTypeFromLog(DBconn, sValueText);
        if ("-1".equals(sGetValueType)) {
            try {
                // The stInsert argument is overwritten by a new statement, and that statement is
                // not closed here.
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
        // The flag is reset and then set, so this method always reports true and the arguments are
        // not used.
        bUpdatedMainPers = false;
        bUpdatedMainPers = true;
        return bUpdatedMainPers;
    }


    // Найти в массиве ИД_ПЕРС_РО
    private boolean f_findROMainChange(String sID) {
        boolean bReturn = false;
        // Matching uses String.equals against each stored element, so the ids must be stored as
        // Strings; the loop stops at the first match.
        for (int i = 0; (i < arrIdROmainChange.size()) && !bReturn; i++) {
            if (sID.equals(arrIdROmainChange.get(i))) { bReturn = true; System.out.println("{f_findROMainChange} idRO is finded"); }
        }
        return bReturn;
    }


    // слияние файлов для сведений об обучении, судимости, должностях и зв.
    private boolean MergeAttaches(Connection DBmain, Connection DBmainAttach, Connection DBadd, String sShifr, String sIdUnion, String sIdPersona, String sIdDoverUpol, String sIdPersona_old, String sIdDoverUpol_old) {
        boolean bContinue = true;
        try {
            // Source rows come from the additional DB and are limited to the IDUNION stored in its
            // T_UNION table; the person and authority filters use "= ?" when the new id is
            // non-empty and "is null" when it is empty.
            String sSQL = "Select D.IDATTACH,D.IDUNION,D.IDPERSONA,D.IDDOVERUPOL,D.IDDOC,D.SHIFROBJ, D.NUMPP, I.ImageDoc, I.FileExt, I.FileName From ATTACH_DOCS D, Attach_Image I Where I.IDATTACH = D.IDATTACH and D.IDUNION = (Select IDUNION From T_UNION) and D.SHIFROBJ = ? ";
            if(!(("".equals(sIdPersona)) || (sIdPersona == null))) { sSQL += "and D.IDPERSONA = ? ";
            } else { sSQL += "and D.IDPERSONA is null "; }
            if(!(("".equals(sIdDoverUpol)) || (sIdDoverUpol == null))) { sSQL += "and D.IDDOVERUPOL = ? ";
            } else {sSQL += "and D.IDDOVERUPOL is null ";}
            PreparedStatement stAddDB = DBadd.prepareStatement(sSQL);
            int nIndex = 1;
            stAddDB.setString(nIndex, sShifr); nIndex++;
            // Parameters are bound from the _old ids, while the SQL text was shaped by the new
            // ids, so both pairs must agree on emptiness; a non-empty new id with an empty old id
            // leaves a placeholder unbound and the query fails.
            if((!("".equals(sIdPersona_old))) && (sIdPersona_old != null)) { stAddDB.setObject(nIndex, sIdPersona_old); nIndex++; }
            if((!("".equals(sIdDoverUpol_old))) && (sIdDoverUpol_old != null)) { stAddDB.setString(nIndex, sIdDoverUpol_old); }
            ResultSet rsAdd = stAddDB.executeQuery();

            // The same filter shape is used against the main DB, but with the given union id and
            // the new person and authority ids bound in the loop below.
            String sSQLAttach = "Select D.IDATTACH, D.IDDOC From ATTACH_DOCS D Where D.IDUNION = ? and D.SHIFROBJ = ? ";
            if(!(("".equals(sIdPersona)) || (sIdPersona == null))) { sSQLAttach += "and D.IDPERSONA = ? "; }
            else { sSQLAttach += "and D.IDPERSONA is null "; }
            if(!(("".equals(sIdDoverUpol)) || (sIdDoverUpol == null))) { sSQLAttach += "and D.IDDOVERUPOL = ? "; }
            else { sSQLAttach += "and D.IDDOVERUPOL is null "; }
            while (rsAdd.next()) {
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
                // A main-DB record counts as a duplicate only if it has the same IDDOC and
                // byte-equal image content; the first match stops the scan.
                while (rsTmp.next() && !bExistImage) {
                    if(sIdDoc.equals(rsTmp.getString("IDDOC"))) { // + сравнить файлы
                        PreparedStatement stTmpAttach = DBmainAttach.prepareStatement("Select ImageDoc From Attach_Image Where IDATTACH = ?");
                        stTmpAttach.setObject(1, rsTmp.getObject("IDATTACH"));
                        ResultSet rsTmpAttach = stTmpAttach.executeQuery();
                        if (rsTmpAttach.next()) {
                            try {
                                // contentEquals consumes the source stream, so if the first
                                // same-IDDOC candidate differs, later candidates are compared
                                // against an already-read stream.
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
                // When no identical file is found, the attachment is inserted keeping the source
                // IDATTACH, so ids from the additional DB are reused in the main DB.
                if(!bExistImage) {
                    // добавление записи в ATTACH_DOCS
                    stMainDB = DBmain.prepareStatement(
                            "Insert Into ATTACH_DOCS (IDATTACH,IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,SHIFROBJ, NUMPP" +
                                    " ) values (?,?,?,?,?,?,?)");
                    nIndex = 1; stMainDB.setObject(nIndex, sIdAttach); nIndex++; stMainDB.setString(nIndex, sIdUnion); nIndex++;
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
                        // A fresh stream is taken from the row here because iStream may already
                        // have been read by the comparison above.
                        stTmpAttach.setBinaryStream(nIndex, rsAdd.getBinaryStream("IMAGEDOC"));
                        nIndex++;
                        stTmpAttach.setString(nIndex, rsAdd.getString("FILEEXT"));
                        nIndex++;
                        stTmpAttach.setString(nIndex, rsAdd.getString("FILENAME"));
                        System.out.println("insert attach " + rsAdd.getString("FILENAME") + "." + rsAdd.getString("FILEEXT"));
                        stTmpAttach.executeUpdate(); stTmpAttach.close();
                    }
                }
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rsAdd.close(); stAddDB.close();
            // The attachment connection commits before the main one, so if the second commit fails
            // the images stay stored without their ATTACH_DOCS rows.
            DBmainAttach.commit();
            DBmain.commit();
        } catch (SQLException e) {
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

}
