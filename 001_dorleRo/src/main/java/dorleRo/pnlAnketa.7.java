package dorleRo;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import kdFuncLbr.frameFunctions;

public class pnlAnketa extends javax.swing.JPanel {
    private JTabbedPane tabbedPane;
    private JPanel panel_AdrDocMR;
    private JPanel panel_DopSved;
    private JPanel panel_TabRab;
    private JPanel panel_Okrug;
    private JPanel panel_RegGR;
    private JPanel panel_ObrSudim;
    private pnlAddress addPanelAdr;

    private frameFunctions frameFunctions = new frameFunctions();
    private String sShifr;
    /**
     * While true, ExecuteControlFields performs no checks.
     */
    private boolean bStopMessage = true;

    /**
     * Picks the field-number lookup for the current form code held in sShifr. An unknown or null
     * code falls through and returns 0. Code "137" also passes sComboCode, so its numbering
     * depends on the current combo selection.
     */
    public int GetNumFieldByName(String sNameField){
        int nNull=0;

            if ("148".equals(sShifr))
             return frameFunctions.GetNumFieldByName_148(sNameField);
            else if ("189".equals(sShifr))
             return frameFunctions.GetNumFieldByName_189(sNameField);
             else if ("316".equals(sShifr))
             return frameFunctions.GetNumFieldByName_316(sNameField);
               else if ("317".equals(sShifr))
             return frameFunctions.GetNumFieldByName_317(sNameField);
             else if ("137".equals(sShifr))
             return frameFunctions.GetNumFieldByName_137(sNameField, sComboCode);
             else if ("17".equals(sShifr))
             return frameFunctions.GetNumFieldByName_17(sNameField);
             else if ("203".equals(sShifr))
             return frameFunctions.GetNumFieldByName_203(sNameField);
             else if ("311".equals(sShifr))
             return frameFunctions.GetNumFieldByName_311(sNameField);
             else if ("29".equals(sShifr))
             return frameFunctions.GetNumFieldByName_29(sNameField);
             else if ("144".equals(sShifr))
             return frameFunctions.GetNumFieldByName_144(sNameField);
             else if ("145".equals(sShifr))
             return frameFunctions.GetNumFieldByName_145(sNameField);
             else if ("376".equals(sShifr))
             return frameFunctions.GetNumFieldByName_376(sNameField);
        return nNull;
    }

    /**
     * Returns false if the surname or given name is null or empty, or if the date is null.
     * "".equals(null) is false, so a null string reaches the null test without throwing.
     * Whitespace-only names still count as present.
     */
    private boolean isFIONotNull(String sFam, String sImia, java.util.Date dtDR ){
        boolean bReturn = true;
        if ("".equals(sFam) || sFam == null)
            bReturn = false;

        if ("".equals(sImia) || sImia == null)
            bReturn = false;

        if (dtDR == null)
            bReturn = false;

        return bReturn;
    }

    private String GetTabErrorsMessage(int nNumTab){
        String sErrors = "";

        // Only these four form codes are validated. For any other code the method returns an empty
        // string, meaning no errors.
        if ("137".equals(sShifr) || "148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr)) {
            // The tab index is compared with each panel's z-order inside tabbedPane. This works
            // only while the z-order matches the tab index.
            if (nNumTab == tabbedPane.getComponentZOrder(panel_AdrDocMR)) {
                // Pads a one-digit subject code with a leading zero, so "7" becomes "07". This is
                // skipped when sPrDisableAdrNekonf is "1".
                if (!"1".equals(sPrDisableAdrNekonf))
                if (addPanelAdr.textFieldSubjRF.getText().toString().length() == 1)
                    addPanelAdr.textFieldSubjRF.setText("0"+addPanelAdr.textFieldSubjRF.getText().toString());

                // Runs after the padding so it reads the two-digit value.
                addPanelAdr.SetAutoChangeSubjCode();

                // Trims the free-form address and drops one trailing comma. For example, "abc,
                // def, " is saved as "abc, def". Only one comma is removed per call.
                if (addPanelAdr.textAreaNekonfAdr.getText().trim().length() > 0)
                    if (addPanelAdr.textAreaNekonfAdr.getText().trim().endsWith(","))
                      addPanelAdr.textAreaNekonfAdr.setText(addPanelAdr.textAreaNekonfAdr.getText().trim().substring(0, addPanelAdr.textAreaNekonfAdr.getText().trim().length() -  1));
            }

                // InitMas must run before any ControlFields call below.
                InitMas();
                if (nNumTab == tabbedPane.getComponentZOrder(panel_AdrDocMR)) {
                    // sErrMessage is a shared field that ControlFields writes into. It is cleared
                    // before every check so an earlier message is not counted twice. Non-empty
                    // messages are joined with ";\n": "A" then "B" gives "A;\nB". The same pattern
                    // repeats for every field below.
                    sErrMessage = "";
                    ControlFields("textAreaMestoRoj");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textAreaVidDoc");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("ftfSerDoc");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("ftfNumDoc");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("dateChooserDateDoc");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textAreaOrgDoc");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textFieldCountry");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textFieldSubjRF");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textAreaNekonfAdr");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;
                }

                // Each tab block is checked only when nNumTab names that tab, so at most one block
                // contributes per call.
                if (nNumTab == tabbedPane.getComponentZOrder(panel_TabRab)) {

                    sErrMessage = "";
                    ControlFields("textAreaMestoRab");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textAreaDolj");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                }

                if (nNumTab == tabbedPane.getComponentZOrder(panel_ObrSudim)) {
                    sErrMessage = "";
                    ControlFields("comboBoxObr");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;
                }

                if (nNumTab == tabbedPane.getComponentZOrder(panel_DopSved)) {
                    sErrMessage = "";
                    ControlFields("textFieldINN");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("ftfSNILS");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textFieldTlf");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("ftfSrokYear");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;
                }
                if (nNumTab == tabbedPane.getComponentZOrder(panel_RegGR)) {
                    sErrMessage = "";
                    ControlFields("ftfRegGR");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("ftfNumCandRG");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;
                }
                if (nNumTab == tabbedPane.getComponentZOrder(panel_Okrug)) {
                    sErrMessage = "";
                    ControlFields("ftfNumOkrug");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;

                    sErrMessage = "";
                    ControlFields("textFieldNameOkr");
                    if (!"".equals(sErrMessage))
                        if ("".equals(sErrors))
                            sErrors = sErrMessage;
                        else
                            sErrors = sErrors + ";\n" +sErrMessage;
                }

        }


         return sErrors;
    }


    /**
     * A null or empty sId always gives false. Any code other than "137" gives true whenever sId is
     * non-empty.
     */
    private boolean IsStartControls(String sControlShifr, String sId) {
        boolean bStart = true;
        if (!"".equals(sId) && sId != null) {
         if ("137".equals(sControlShifr)) {
            try {
                // For "137", the result is false only when T_UNION holds a null IDPERSONA for the
                // candidate. On an SQLException the trace is printed and the result stays true.
                PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Select IDPERSONA From T_UNION  Where IDUNION=?");
                SQLtmp.setString(1, sIDCand);
                ResultSet rs1 = SQLtmp.executeQuery();
                rs1.next();
                java.util.UUID IdPersona = (java.util.UUID) rs1.getObject("IDPERSONA");
                rs1.close();
                SQLtmp.close();

                if (IdPersona == null)
                    bStart = false;

            } catch (SQLException e) {
                e.printStackTrace();
            }
          }

        }
        else
        {
            bStart = false;
        }

        return bStart;
    }

    private void ExecuteControlFields(String sNameField){
        // bStopMessage starts true, so nothing is validated here until it is cleared elsewhere.
        if (!bStopMessage) {
            if (ControlFields(sNameField)) {
                bStopMessage = true;
                int n = 0;
                if (n == 0) {
                    bStopMessage = false;
                }
            }
        }

    }

    /**
     * Written by ControlFields and read by the callers after each check. Callers reset it to ""
     * before every call.
     */
    private String sErrMessage;

    private Connection prmDBConnect;
    /**
     * Passed only to the "137" field lookup, and starts empty.
     */
    private String sComboCode = "";
    private String sIDCand;
    private String sPrDisableAdrNekonf;

}
