/*
 * A Swing settings window for one campaign, chosen by idVBR in the main H2 database, where each
 * kind of person list has its own print and entry-form settings. The constructor does several
 * things in order: it reads the campaign VRN, copies a fresh test database and the template
 * catalog, and reads the per-shifr flags from clUseShifr. It then builds one tab per list panel,
 * loads the list-title texts from VBRS, DOCPARAMNASTR or the settings database, and removes the
 * tabs the campaign does not use. The preview, edit and restore buttons work on report templates
 * and render reports against the test database through ListsForImportReport. "Далее" commits every
 * enabled panel to the main database. It also mirrors INFOBJECT_TXT into Oracle INFOBJECT_PRINT
 * when an Oracle connection is given, rewrites DOCPARAMNASTR and updates INITPARAMETERS in the
 * settings database. main starts the same frame in autonomous mode with no Oracle connection.
 */
package pelneNia;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import kdsys.RptArrObj;
import java.io.IOException;
import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.apache.commons.io.FileUtils;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import reports.ListsForImportReport;
import dorleRo.dlgKDList;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

/**
 * The frame keeps both database connections, the ten panels, the flags derived from arrUseShifr
 * and the form fields as instance state. Its listeners and private helpers read all of these
 * directly instead of taking them as arguments, so the constructor must assign them before any
 * button can be pressed.
 */
public class frDocOut extends JFrame {
	private JPanel panel_2;
	private JPanel panel_RG;
	private JScrollPane scrollPane;
    private JPanel contentPane;
	private JTextField textFieldNullRG;
	private JTextPane textPane_Rg;
	private JTextPane textPane_Pr;
	private JTextPane textPane_Mj;
	private JButton btnHelpEditForm;
	private JButton btnHelpViewForm;
	private JCheckBox chckbxDIfootnote;
	private JPanel panel_4;
	private JTextField textFieldNameSpisRG;
	private JTextField textFieldNameSpisRG_rod;
	private JTextField textFieldNameTerrRG;
	private JTextField textFieldFormirSpisProp;
	private JTextField textFieldFormirSpisMaj;
	private JTextArea textAreaTerrGroupProp;
	private JTextField textFieldNameOtherIZO;
	private JCheckBox chckbxPrNotViewMajNameOkr;
	private JCheckBox chckbxPrNotViewPropSostRG;
	private JComboBox cmbNameRpt;

	/**
	 * The two flags are public so code holding the frame can tell which button closed it. Both
	 * start false, and closing with the window button changes neither, so false/false means the
	 * window was closed without a choice.
	 */
	public boolean bClickOK = false;
	public boolean bClickExit = false;
	/**
	 * These help flags are static, so every instance shares one pair. The constructor overwrites
	 * them from its arguments, and HelpWindow sets one of them to true each time a help dialog is
	 * opened.
	 */
	public static boolean bHelpIsView = false;
	public static boolean bHelpIsEdit = false;
	public JTextPane textPane;
	public JButton buttonExit;
	public JButton buttonOk;
    /**
     * Ten pnlInfobject panels, one per shifr, are created unconditionally in the constructor.
     * "Далее" commits only those whose flag (bPR, bMJ, bMJ_O, bDoverKand and so on) is set. Panel
     * 148 also supplies the helpers for test-id mapping and template files used by the template
     * buttons.
     */
    private pnlInfobject addPanelInfobject137;
	private pnlInfobject addPanelInfobject148;
	private pnlInfobject addPanelInfobject189;
	private pnlInfobject addPanelInfobject316;
	private pnlInfobject addPanelInfobject29;
	private pnlInfobject addPanelInfobject144;
	private pnlInfobject addPanelInfobject145;
	private pnlInfobject addPanelInfobject17;
	private pnlInfobject addPanelInfobject203;
	private pnlInfobject addPanelInfobject311;

	/**
	 * The campaign VRN comes from VBRSDEFOULT in the constructor. It is the key for the Oracle
	 * INFOBJECT_PRINT rows and the INITPARAMETERS row in the settings database. If that query
	 * fails it stays null, and those writes then run with a null key.
	 */
	private String sVrnVib;
	/**
	 * This field is filled only when the campaign is not union shifr 137 and an Oracle connection
	 * was passed. The values "1", "3", "5" and "7" make panel_4, the other-district name, visible.
	 */
	private String sSchemaVib= "";
	/**
	 * The constructor reads indexes 0 to 5, 14 to 19 and 21 of this array, so f_InitUseShifr must
	 * return at least 22 entries.
	 */
	private clUseShifr.UseShifr[] arrUseShifr;
	private boolean bRegGr;
	private boolean bPR;
	private boolean bMJ;
	private boolean bMJ_O;
	private boolean bDI;
	private boolean bDoverKand;
	private boolean bDoverIO;
	private boolean bDover_k145;
	private boolean bUpoln;
	private boolean bUpolnRegO;
	private boolean bUpolnF;
	private boolean bAutonomicMode;
	/**
	 * The value is "137" when entry 0 is in use, otherwise "245" when entry 1 is in use, otherwise
	 * empty. Only the comparison with "137" changes behaviour in this class.
	 */
	private String sShifrUnion = "";
	private String sFP1031 = "";
	/**
	 * Each template button recomputes this report code from the combo box. The deferred preview
	 * runnable then reads it from this field.
	 */
	private String codeRpt;
	/**
	 * The union id in the test database that matches the current campaign. The preview button sets
	 * it just before queuing the report.
	 */
	private String sIDUnionTest = null;
	/**
	 * The commission level passed to the report. The preview button resets it to an empty string
	 * on each click, and turns an empty string into "ORG" before the report runs.
	 */
	private String sVidKomiss;
	/**
	 * The raw answer from the commission dialog. The value "-1" means no choice was made, and
	 * isCheckVidKomiss writes it back on every call.
	 */
	private String resultVidKomiss = "-1";
	/**
	 * The test-database ids that the preview builds for the report. It holds one entry, or none
	 * when the 12 branch adds nothing.
	 */
	private ArrayList<RptArrObj> arIdTest;
	/**
	 * This path is set only in autonomous mode. Otherwise it stays empty and is passed to every
	 * pnlInfobject as is.
	 */
	private String sPathAppRun = "";

	/**
	 * In autonomous mode this catalog holds the pristine templates. CopyTemplatesCatalog and
	 * template restore copy from here into the working templates catalog.
	 */
	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";

	/**
	 * These are the defaults for normal mode. In autonomous mode the constructor replaces every
	 * one of them with paths under the application catalog.
	 */
	private String sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
	private String sPathDBTest = "C:\\TEMP\\KDLtmp";
	// Путь, куда распаковываются отчеты
	private String sPathTempReport = sPathDBTest+ "\\out";
	private String sNameDbTest = "KDLgtest";
	// Путь, куда будут выгружаться файлы формата СДИ
	private String sPathTempSDI = sPathDBTest;
	/**
	 * The catalog holding the settings database. The connection path is this catalog plus
	 * sNameSettingsDB.
	 */
	private String sCatalogInitDB = "C:"+ File.separator+ "Temp"+ File.separator+ "KDLtmp"+ File.separator+ "initkdl";
	private static String sNameSettingsDB = "settings";
	/**
	 * The connection to the test database. It stays null when the test file is absent or
	 * GetConnectionH2Test rejects the database, and every preview listener then does nothing.
	 */
	private Connection H2test = null;
	private Connection H2connection;
    /**
     * Maps a key to the text shown in cmbNameRpt. GetExternalRptCode turns the selected text back
     * into a key by exact string match, so combo items must be added from this map unchanged. Key
     * 3 is always offered; keys 1, 2, 4 and 5 depend on campaign flags.
     */
    private HashMap <Integer, String> hmReports = new HashMap<Integer, String>() {
	{
		put(1, "справка о расходах по сделкам");
		put(2, "справка об имуществе и обязательствах за пределами РФ");
		put(3, "уведомление об отсутствии счетов в иностранных банках");
		put(4, "региональные группы");
		put(5, "список членов политической партии, включенных в список кандидатов в депутаты");
    		}};

	private fnc Tools= new fnc();
    private clUseShifr initShifrs= new clUseShifr();


	// nType == 0 - помощь по редактированию, иначе - по просмотру
	public static void HelpWindow(int nType){
		String sTitle;
		if (nType == 0){
			sTitle= "Помощь по редактированию шаблонов";
			bHelpIsEdit= true;
		} else {
			sTitle= "Помощь по просмотру тестового документа";
			bHelpIsView= true;
		}
		try {
			dlgHelpView dialog= new dlgHelpView(sTitle, nType);
			dialog.setLocationRelativeTo(null);
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Copies one shifr's print settings from the H2 INFOBJECT_TXT rows of campaign idVBR into
	 * Oracle INFOBJECT_PRINT rows keyed by sVrnVib. It first creates campaign rows when none
	 * exist, then updates them row by row, and commits only after every statement has succeeded.
	 * On SQLException it shows a dialog and skips the commit.
	 */
	private void ApplyChangesORAInfobject_Print(Connection ORAconnection, Connection H2connection, String sVrnVib, int idVBR, String sShifr){
		PreparedStatement SQLInf= null;
		try {
			// The count decides whether this campaign already has its own copy of the rows for
			// this shifr.
			PreparedStatement SQLTemp= ORAconnection.prepareStatement("Select count(1) From INFOBJECT_PRINT Where vrnvib = ? and shifrobj = ?");
			SQLTemp.setString(1, sVrnVib);
			SQLTemp.setString(2, sShifr);
			ResultSet rs= SQLTemp.executeQuery();
			rs.next();
			int nCount= rs.getInt(1);
			rs.close();
			SQLTemp.close();
			// Campaign rows are created once: the rows whose vrnvib is NULL are copied with vrnvib
			// set to the campaign. Pressing "Далее" again finds nCount greater than 0 and skips
			// the insert, so no duplicates appear.
			if (!(nCount > 0)){
				SQLInf= ORAconnection.prepareStatement("Insert Into INFOBJECT_PRINT (vrnvib, shifrobj, numfil, namfil, prnotnull, numprint, nameprint, prprint, prim, prpreffnull, prpaketvvod, prextfield, numfieldinfobject_txt, numprint_sdi, nameprint_sdi, prprint_sdi, pruppercase_sdi, numprint_machine, nameprint_machine, prprint_machine, pruppercase_machine, prprimaryfield, namefielddb, namefielddb_sdi, numprint_sdi_zayav, nameprint_sdi_zayav, prprint_sdi_zayav, pruppercase_sdi_zayav, namefielddb_machine, PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, prkonf )"
															+ " Select ?, shifrobj, numfil, namfil, prnotnull, numprint, nameprint, prprint, prim, prpreffnull, prpaketvvod, prextfield, numfieldinfobject_txt, numprint_sdi, nameprint_sdi, prprint_sdi, pruppercase_sdi, numprint_machine, nameprint_machine, prprint_machine, pruppercase_machine, prprimaryfield, namefielddb, namefielddb_sdi, numprint_sdi_zayav, nameprint_sdi_zayav, prprint_sdi_zayav, pruppercase_sdi_zayav, namefielddb_machine, PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, prkonf"
															+ " From INFOBJECT_PRINT Where shifrobj = ? and vrnvib is NULL");
				SQLInf.setString(1, sVrnVib);
				SQLInf.setString(2, sShifr);
				SQLInf.executeUpdate();
				SQLInf.close();
			}

			// The rows are read in NUMFIL order, and each one produces one UPDATE against the
			// matching INFOBJECT_PRINT row.
			SQLTemp=	H2connection.prepareStatement("Select NUMFIL, NUMPRINT, NAMEPRINT, PRPRINT, PRUPPERCASE, NUMPRINTMACHINE, NAMEPRINTMACHINE, PRPRINTMACHINE, PRUPPERCASEMACHINE, NUMPRINTZAYAV, NAMEPRINTZAYAV, PRPRINTZAYAV, PRUPPERCASEZAYAV, NUMFIELD_INFOBJECTPRINT"
										+ " From INFOBJECT_TXT Where IDVBR = ? and shifrobj = ? Order By NUMFIL");
			SQLTemp.setInt(1, idVBR);
			SQLTemp.setString(2, sShifr);
			rs= SQLTemp.executeQuery();
			while (rs.next()){
				// A new statement is prepared and closed for each source row, so SQLInf always
				// holds a statement that is already closed when the loop ends.
				SQLInf= ORAconnection.prepareStatement("Update INFOBJECT_PRINT Set "
							   							+ "numprint_sdi = ?, nameprint_sdi = ?, prprint_sdi = ?, pruppercase_sdi = ?,"
							   							+ " numprint_machine = ?, nameprint_machine = ?, prprint_machine = ?, pruppercase_machine = ?,"
							   							+ " numprint_sdi_zayav = ?, nameprint_sdi_zayav = ?, prprint_sdi_zayav = ?, pruppercase_sdi_zayav = ?"
						   								+ " Where vrnvib = ? and shifrobj = ? and NVL(numfieldinfobject_txt, 0) = DECODE(prpaketvvod, 1, ?, 0) and numfil = ? ");
				SQLInf.clearParameters();
				// Placeholders 1 to 12 follow the three groups of the SET list in order: the base
				// print columns go to the _sdi columns, the MACHINE columns to _machine, and the
				// ZAYAV columns to _sdi_zayav.
				SQLInf.setString(1, rs.getString("NUMPRINT"));
				SQLInf.setString(2, rs.getString("NAMEPRINT"));
				SQLInf.setString(3, rs.getString("PRPRINT"));
				SQLInf.setString(4, rs.getString("PRUPPERCASE"));
				SQLInf.setString(5, rs.getString("NUMPRINTMACHINE"));
				SQLInf.setString(6, rs.getString("NAMEPRINTMACHINE"));
				SQLInf.setString(7, rs.getString("PRPRINTMACHINE"));
				SQLInf.setString(8, rs.getString("PRUPPERCASEMACHINE"));
				SQLInf.setString(9, rs.getString("NUMPRINTZAYAV"));
				SQLInf.setString(10, rs.getString("NAMEPRINTZAYAV"));
				SQLInf.setString(11, rs.getString("PRPRINTZAYAV"));
				SQLInf.setString(12, rs.getString("PRUPPERCASEZAYAV"));
				SQLInf.setString(13, sVrnVib);
				SQLInf.setString(14, sShifr);
				// Placeholders 13 to 16 fill the WHERE clause. The DECODE compares
				// numfieldinfobject_txt with the bound value only for rows whose prpaketvvod is 1,
				// and with 0 for all others.
				SQLInf.setFloat(15, rs.getFloat("NUMFIL"));
				SQLInf.setFloat(16, rs.getFloat("NUMFIELD_INFOBJECTPRINT"));
				SQLInf.executeUpdate();
				SQLInf.close();
			}
			rs.close();
			SQLTemp.close();
			// Under JDBC, closing an already closed statement has no effect, so this also holds
			// after the loop has run.
			if (SQLInf != null)
				SQLInf.close();
			// One commit covers the optional insert and all the updates together.
			ORAconnection.commit();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{frDocOut} ORA_INFOBJECT_PRINT --> INFOBJECT_TXT. "+ e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}


	/**
	 * Replaces the single DOCPARAMNASTR row for the given key with the form's current values.
	 * "Далее" calls it with the main connection and idVBR. The test-view listeners call it with
	 * H2test and the mapped test campaign id, so previews use unsaved form values. Any exception
	 * shows a dialog and skips the commit.
	 */
	public void ApplyChangesDocParamNastr(Connection H2connection, String sVrnVib){
		String sPrSetDIfootnote;
		String sPrNotViewPropSostRG;
		String sPrNotViewMajNameOkr;

		try {
				// DOCPARAMNASTR
			PreparedStatement SQLins1= H2connection.prepareStatement("Delete From DOCPARAMNASTR Where IDVBR = ?");
			SQLins1.setString(1, sVrnVib);
			SQLins1.executeUpdate();
			SQLins1.close();

			SQLins1= H2connection.prepareStatement("Insert Into DOCPARAMNASTR "
					+ "(IDVBR,NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, TITLEDI_OUT ) "
				+ "values ( ?, ?, ?, ?, ?, "
					+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// Each checkbox is stored as the string "1" or "0". The constructor and the settings
			// loader use the same encoding when reading back.
			if (chckbxDIfootnote.isSelected())
				sPrSetDIfootnote= "1";
			else
				sPrSetDIfootnote= "0";
			if (chckbxPrNotViewPropSostRG.isSelected())
				sPrNotViewPropSostRG= "1";
			else
				sPrNotViewPropSostRG= "0";
			if (chckbxPrNotViewMajNameOkr.isSelected())
				sPrNotViewMajNameOkr= "1";
			else
				sPrNotViewMajNameOkr= "0";

			// The index runs from 1 to 16 in the order of the column list, so a column added to
			// the INSERT needs a setString at the same position.
			int nIndexPrm= 1;
			SQLins1.setString(nIndexPrm, sVrnVib);
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameSpisRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameSpisRG_rod.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNullRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameTerrRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textAreaTerrGroupProp.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameOtherIZO.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrNotViewPropSostRG);
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrNotViewMajNameOkr);
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldFormirSpisProp.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldFormirSpisMaj.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrSetDIfootnote);
			// The title panes go to TITLERG_OUT, TITLEMJ_OUT and TITLEPR_OUT in that order. The
			// panes are read even though their panel_3 container is hidden.
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Rg.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Mj.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Pr.getText());
			// TITLEDI_OUT is always written as NULL from this form.
			nIndexPrm++;SQLins1.setString(nIndexPrm, null);

			SQLins1.executeUpdate();
			SQLins1.close();
			H2connection.commit();
		    }catch (Exception se) {
		    	JOptionPane.showMessageDialog(null, "*Ошибка заполнения БДSQL: "+ se.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
		    se.printStackTrace();
		    }
	}

  /**
   * Writes the form values into the INITPARAMETERS row of the settings database keyed by vrnVib.
   * The row is updated only when exactly one exists. Any other count, whether zero or several,
   * only prints a message and changes nothing. The connection is opened here and closed at the end
   * even when the queries fail.
   */
  private void ApplyChangesToSettingsDB(String vrnVib)
  {
    int nIndexPrm = 1;
    // When the settings database cannot be opened, GetH2SettingsConnection returns null and the
    // whole method does nothing.
    Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", "", sCatalogInitDB + File.separator + sNameSettingsDB); //$NON-NLS-1$  //$NON-NLS-2$
    if(h2settingsDB != null)
    {      
      try 
      {
        PreparedStatement stSettings = h2settingsDB.prepareStatement("Select count(*) From INITPARAMETERS where VRNVIB =?"); //узнаем количество записей с таким ключом //$NON-NLS-1$
        stSettings.setString(1, vrnVib);
        ResultSet rsOrg = stSettings.executeQuery();
        if(rsOrg.next())
        {
          if(rsOrg.getInt(1) == 1)
          {
            // Text values are trimmed by TRIM in SQL. The three "1"/"0" flags are bound untrimmed.
            // TITLEDI_OUT is not part of this update.
            PreparedStatement stSettingsUpdate = h2settingsDB.prepareStatement("Update INITPARAMETERS Set NAMESPISRG = TRIM(?), NAMESPISRG_ROD = TRIM(?), NAMENULLRG = TRIM(?), " +  //$NON-NLS-1$
                "NAMETERRG = TRIM(?), NAMETERRGROUPPROP = TRIM(?), NAMEOTHERIZO = TRIM(?), PRNOTVIEWPROPSOSTRG = ?, PRNOTVIEWMAJNAMEOKR = ?, " + //$NON-NLS-1$
                "FORMIRSPISPROP = TRIM(?), FORMIRSPISMAJ = TRIM(?), PRSETDIFOOTNOTE = ?, TITLERG_OUT = TRIM(?), " + //$NON-NLS-1$
                 "TITLEMJ_OUT = TRIM(?), TITLEPR_OUT = TRIM(?) " + "where VRNVIB =?"); //$NON-NLS-1$ //$NON-NLS-2$
           
            // The placeholders follow the SET list from 1 to 14, and 15 is the VRNVIB in the WHERE
            // clause.
            nIndexPrm = 1;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG_rod.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNullRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameTerrRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textAreaTerrGroupProp.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameOtherIZO.getText());
            nIndexPrm++;
            if(chckbxPrNotViewPropSostRG.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            if(chckbxPrNotViewMajNameOkr.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisProp.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisMaj.getText());
            nIndexPrm++;
            if(chckbxDIfootnote.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Rg.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Mj.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Pr.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, vrnVib);
            stSettingsUpdate.executeUpdate();
              
            stSettingsUpdate.close();
            // The commit happens only on the one-row path, so the other paths make no change to
            // commit.
            h2settingsDB.commit();
          }
          else
          {
            System.out.println("отсутствует запись в БД settings.h2, относящаяся к выборам " +vrnVib); //$NON-NLS-1$
          }
        }
        rsOrg.close();
        stSettings.close();
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      } 
      // The close is in its own try, so a failure in the queries above still releases the settings
      // database.
      try
      {
        h2settingsDB.close();
        if(h2settingsDB != null)
        {
          h2settingsDB = null;
        }
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Opens the test database and returns its connection only if it passes three checks: the H2
   * driver loads, the connection opens, and both tables VBRS and T_148 exist with T_148 not empty.
   * Any failed check sets bContinue to false and the method returns null. Driver, connection and
   * content failures show a dialog; SQL errors only print to the console.
   */
  private Connection GetConnectionH2Test(String sLogin, String sPassword, String sPathH2)
  {
    Connection H2conn = null;
    boolean bContinue = true;
    try
    {
      Class.forName("org.h2.Driver"); //$NON-NLS-1$
    }
    catch (ClassNotFoundException e)
    {
      bContinue = false;
      JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: "+sPathH2+")" + ": " + e.getMessage(), "Ошибка", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    if(bContinue)
    {
      try
      {
        // The path is used after "jdbc:h2:" without an extension, so it names the database file
        // without its ".h2.db" suffix.
        H2conn = DriverManager.getConnection("jdbc:h2:" + sPathH2, sLogin, sPassword); //$NON-NLS-1$
      }
      catch (Exception e)
      {
        bContinue = false;
        // Every connection failure shows the same locked-database message, whatever the actual
        // cause.
        JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    if(bContinue)//проверка структуры и наполнения тестовой базы
    {
      PreparedStatement SQLtmp1;
      try
      {
        // The IN list names two tables, so a count of 2 means both exist. For example, a database
        // that has VBRS but no T_148 gives 1 and is rejected as having the wrong structure.
        SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('VBRS', 'T_148')");
        ResultSet rsTmp1 = SQLtmp1.executeQuery();
        rsTmp1.next();
        if(rsTmp1.wasNull())
        {
          bContinue = false;
        }
        else
        {
          if(rsTmp1.getInt(1) != 2)
          {
            bContinue = false;
          }
        }
        rsTmp1.close();
        SQLtmp1.close();
        
        if(bContinue == false)
        {
          JOptionPane.showMessageDialog(null, "База данных не соответствует структуре.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
          // An empty T_148 is treated as a test database without data, even though its structure
          // is correct.
          SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from T_148");
          rsTmp1 = SQLtmp1.executeQuery();
          rsTmp1.next();
          if(rsTmp1.getInt(1) == 0)
          {
            bContinue = false;
            JOptionPane.showMessageDialog(null, "Отсутствует наполнение тестовой базы данных.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
          }
          rsTmp1.close();
          SQLtmp1.close();
        }
      }
      catch (SQLException se)
      {
        // Errors from the checks only print to the console and make the method return null, with
        // no dialog.
        System.out.println("H2 SQL Exception(1): " + se); //$NON-NLS-1$
        bContinue = false;
      } 
    }
    
    if(bContinue == false)
    {
      H2conn = null;
    }
    
    return H2conn;
  }

  /**
   * Replaces sDestPath/sFileName with the copy from sSourcePath. The destination is deleted only
   * when both files exist. Whenever the destination existed, the method pauses one second before
   * copying. If the source is missing, FileUtils.copyFile raises an IOException that is only
   * printed.
   */
  private void CopyDbTest(String sSourcePath, String sDestPath, String sFileName)
  {
    File fileDBTest = new File(sDestPath + File.separator + sFileName);
    if(fileDBTest.exists() && fileDBTest.isFile()) //если файл существует
    {
      File fileDBSrc = new File(sSourcePath + File.separator + sFileName);
      if(fileDBSrc.exists() && fileDBSrc.isFile()) //если файл существует
      {
        // When the source is absent the old destination is kept, so the later copy failure leaves
        // the previous test database in place.
        fileDBTest.delete();
      }
      try
      {
        TimeUnit.SECONDS.sleep(1);
      }
      catch (InterruptedException e1)
      {
        e1.printStackTrace();
      }
    }
    try
    { 
      FileUtils.copyFile(new File(sSourcePath + File.separator + sFileName), new File(sDestPath + File.separator + sFileName));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Creates the working templates catalog under sDestPath and fills it with the files of the
   * source catalog. It does this only when the working catalog does not yet exist, so template
   * edits survive the next start. Each file is copied separately, and a failed copy is printed and
   * skipped.
   */
  private void CopyTemplatesCatalog(String sSourcePath, String sDestPath, String sLocalTemplatesName, boolean bAutonomicMode)
  {
    String sCatalogTemplateDest = Tools.f_GetTemplatesCatalog();
    // Normal mode copies from sSourcePath/<templates catalog> into sDestPath/<local catalog for
    // the campaign>. Autonomous mode copies from sSourcePath/Templates_Original into
    // sDestPath/<templates catalog>, which the edit and restore buttons later use.
    if(bAutonomicMode)
    {
      sCatalogTemplateDest = sPathAutonomicModeTemplatesOriginal;
      sLocalTemplatesName = Tools.f_GetTemplatesCatalog();
    }
    File fLocalCatalog = new File(sDestPath + File.separator + sLocalTemplatesName); //рабочий каталог шаблонов
    File fTempatesCatalog = new File(sSourcePath + File.separator + sCatalogTemplateDest); //исходный каталог с шаблонами
    
    System.out.println("fLocalCatalog=" + sLocalTemplatesName); //$NON-NLS-1$
    System.out.println("fTempatesCatalog=" + sCatalogTemplateDest); //$NON-NLS-1$
    
    if(fLocalCatalog.exists() == false)
    {
      // mkdir creates only the last level, so sDestPath itself must already exist.
      fLocalCatalog.mkdir();
      String[] files = fTempatesCatalog.list();

      // The loop copies the listed entries as plain files.
      for (String temp : files) 
      {
        try
        {
          FileUtils.copyFile(new File(fTempatesCatalog + File.separator + temp), new File(fLocalCatalog + File.separator + temp));
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  //код отчета для внешней печати по выбранному в списке отчету
  private String GetExternalRptCode()
  {
    String codeRpt = ""; //$NON-NLS-1$
    // With nothing selected, including the state right after construction when the selected index
    // is -1, the method returns "".
    if((cmbNameRpt.getSelectedItem() != null) && ("".equals(cmbNameRpt.getSelectedItem()) == false)) //$NON-NLS-1$
    {
      // The report code comes from a reverse lookup of the displayed text. Keys 1, 2, 3, 4 and 5
      // give codes "14", "13", "12", "3" and "15". For example, the text stored under key 3 gives
      // "12", the one code for which the preview asks about the commission level.
      for(Map.Entry<Integer, String> entry : hmReports.entrySet())
      {
        if(entry.getValue().equals(cmbNameRpt.getSelectedItem()))
        {
          String sTemp = entry.getKey().toString();
          
          if("1".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "14"; //$NON-NLS-1$
            // The continue skips the remaining key tests for this entry once a key has matched.
            continue;
          }
          
          if("2".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "13"; //$NON-NLS-1$
            continue;
          }
          
          if("3".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "12"; //$NON-NLS-1$
            continue;
          }
          
          if("4".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "3"; //$NON-NLS-1$
            continue;
          }
          
          if("5".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "15"; //$NON-NLS-1$
          }
        }
      }
    }
    return codeRpt;
  }
  
  //запоминаем выбор вида комиссии в resultVidKomiss, возвращаем true, если вид комиссии выбран
  private boolean isCheckVidKomiss(String sShifr)
  {
    boolean bReturn = false;
    
    // The reset comes first, so a choice made in an earlier preview never carries over to this
    // call.
    resultVidKomiss = "-1"; //-1 - по умолчанию //$NON-NLS-1$

    if(("137".equals(sShifr) == false) && ((bPR == true) || (bMJ == true)))
    {
      // Only when bMJ_O is set does the user choose a commission level in a dialog; with bMJ_O
      // clear the method returns true with "-1" and GetVidKomiss later fills in the default.
      if(bMJ_O)//спросить про уровень ответственности (org, okr)
      {
        try
        {
          dlgSelectKomiss dialogKomiss = new dlgSelectKomiss();
          resultVidKomiss = dialogKomiss.showDialog();
          // A null answer passes this test, but the empty-or-null check below turns the result
          // back to false.
          if(!"".equals(resultVidKomiss)) //$NON-NLS-1$
          {
            bReturn = true;
          }
          System.out.println("dialog return: "+resultVidKomiss); //$NON-NLS-1$
        }
        catch (Exception ee)
        {
          ee.printStackTrace();
        }
      } 
      else
      {
        bReturn = true;
      }
      if(("".equals(resultVidKomiss)) || (resultVidKomiss == null)) //$NON-NLS-1$
      {
        bReturn = false;
      } 
    }
    return bReturn;
  }

  /**
   * Turns the stored answer into a commission level. Only "-1" is replaced, and only outside union
   * 137. Proportional or majoritarian lists without a majoritarian district give "ORG"; a
   * majoritarian district with neither list gives "OKR". Any other case returns the value
   * unchanged, including a dialog answer or "-1".
   */
  private String GetVidKomiss()
  {
    String sReturn = resultVidKomiss;
    if(("-1".equalsIgnoreCase(sReturn)) && ("137".equals(sShifrUnion) == false)) //$NON-NLS-1$
    {
      if((bPR == true) || (bMJ == true))
      {
        if(bMJ_O == false)
        {
          sReturn = "ORG";//org level //$NON-NLS-1$ 
        }
      }
      else
      {
        if((bPR == false) && (bMJ == false))
        {
          if(bMJ_O)
          {
            sReturn = "OKR"; //okr level //$NON-NLS-1$ 
          }
        }
      }
    }
    return sReturn;
  }

  /**
   * Picks one row id from the test table T_<sShifrTest> for the given union id, to use as the
   * sample candidate in a preview. It adds a fixed filter per shifr and takes the first row
   * returned. When no row matches or the query fails, it returns "1".
   */
  private String GetTestIdCandForView(String sShifrTest, String sIdUnionTmp)
  {
    String sId = "";
    String sWhere = "";
    if("148".equals(sShifrTest)) //$NON-NLS-1$
    {
      // For 148 the filter picks candidate 1 of group 0. For 189 and 316 it picks district 4.
      // Other shifrs get no extra filter.
      sWhere = "and NUMRG = 0 and NUMCANDRG = 1";     //Default //$NON-NLS-1$
    }
    if(("189".equals(sShifrTest) || "316".equals(sShifrTest))) //$NON-NLS-1$ //$NON-NLS-2$
    {
      sWhere = "and NUMOKR = 4"; //default //$NON-NLS-1$
    }
    try 
    {
      // The shifr is joined into the table name rather than bound. The callers here pass only the
      // fixed literals "148" and "316". For "316" and union "7" the query is Select ID From T_316
      // where IDUNION='7' and NUMOKR = 4.
      PreparedStatement SQLTemp = H2test.prepareStatement("Select ID From T_" + sShifrTest + "  " + "where IDUNION=? " + sWhere);  //$NON-NLS-1$//$NON-NLS-2$
      SQLTemp.setString(1, sIdUnionTmp);
      ResultSet rs = SQLTemp.executeQuery();
      if(rs.next())
      {
        sId = rs.getString("ID"); //$NON-NLS-1$
      }
      rs.close();
      SQLTemp.close();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    // getString returns null for a NULL ID; that fails the "" test and is caught by the null test,
    // so both cases become "1".
    if("".equals(sId) || (sId == null))
    {
      sId = "1"; //на всякий случай //$NON-NLS-1$
    }
    
    return sId;
  }

	/**
	 * Create the frame.
	 */
	public frDocOut(Connection ORAconnection, Connection H2connection_prm, int idVBR, boolean bViewHelpEditPrm, 
			boolean bViewHelpViewPrm, boolean bAutonomicMode_prm, String sPathApp) {
		// The mode is stored first because every path assignment and later branch depends on it.
		this.bAutonomicMode = bAutonomicMode_prm;
		// Autonomous mode puts every working path under the application catalog. The test
		// database, templates and the settings catalog initkdl are all found there.
		if (bAutonomicMode) {
			this.sPathAppRun = sPathApp;
			this.sPathAppTest = sPathApp;
			this.sPathDBTest = sPathApp;
			this.sPathTempReport = sPathApp + File.separator + "out";
			this.sPathTempSDI = sPathApp;
			this.sCatalogInitDB = sPathApp + File.separator + "initkdl";
		}
		// The main connection is kept so listeners can use it after the constructor returns.
		this.H2connection = H2connection_prm;
		frDocOut.bHelpIsEdit = bViewHelpEditPrm; // Помощь по редактированию шаблонов
		frDocOut.bHelpIsView = bViewHelpViewPrm; // Помощь по просмотру тестового документа
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(frDocOut.class.getResource("/sun/print/resources/oneside.png")));
		try {
			// A missing VBRSDEFOULT row makes rs.next() false and getString throw. The dialog is
			// shown, sVrnVib stays null, and construction continues.
			PreparedStatement SQLTemp = this.H2connection.prepareStatement("Select VRN From VBRSDEFOULT Where IDVBR = ?");
			SQLTemp.setInt(1, idVBR);
			ResultSet rs = SQLTemp.executeQuery();
			rs.next();
			this.sVrnVib = rs.getString("VRN");
			rs.close();
			SQLTemp.close();
		} catch (SQLException e1) {
			JOptionPane.showMessageDialog(null, "{frDocOut} Избирательная кампания не выбрана." + e1.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e1.printStackTrace();
		}
		
		// In normal mode each new frame overwrites the test database with a fresh copy, discarding
		// settings written by earlier previews. Autonomous mode uses the KDLgtest database that
		// main prepares.
		if (!this.bAutonomicMode) {
			// 0. Копируем тестовую БД
			CopyDbTest(this.sPathAppTest, this.sPathDBTest, this.sNameDbTest + ".h2.db");
		}
		// The test connection is attempted only when the file exists; otherwise H2test stays null
		// and the preview buttons do nothing.
		File fileDBTest = new File(this.sPathDBTest + File.separator + this.sNameDbTest + ".h2.db");
		if (fileDBTest.exists()) {
			// The name is passed without ".h2.db", matching the form H2 expects after "jdbc:h2:".
			this.H2test = GetConnectionH2Test("sa",""
					, this.sPathDBTest + File.separator + this.sNameDbTest
					);
			// Создаем базовый каталог для выходных отчетов
			File fTmpReport = new File(this.sPathTempReport);
			if (!fTmpReport.exists()) {
				// mkdirs creates every missing level of the report output path.
				fTmpReport.mkdirs();
			}
		}
		// 1. Копируем локальный каталог для шаблонов из основной папки с шаблонами
		System.out.println("f_GetLocalTemplatesCatalog=" + Tools.f_GetLocalTemplatesCatalog(this.H2connection));
		// Templates are copied only when the working catalog is absent, so edits made through the
		// template buttons are kept.
		CopyTemplatesCatalog(this.sPathAppTest, this.sPathDBTest, Tools.f_GetLocalTemplatesCatalog(this.H2connection)
				, this.bAutonomicMode);

		// 2. Используемые шифры
		arrUseShifr = initShifrs.f_InitUseShifr(this.H2connection, Integer.toString(idVBR),"");
		
		// Entry 0 takes precedence over entry 1. When neither is in use sShifrUnion stays "", and
		// every branch handles the campaign as non-137.
		if (arrUseShifr[0].bUse) {
			this.sShifrUnion = "137";
		}
		else {
			if (arrUseShifr[1].bUse) {
				this.sShifrUnion = "245";
			}
		}
		this.bRegGr = arrUseShifr[2].bUse;  // Региональная группа
		this.bPR = arrUseShifr[3].bUse;  // Пропорциональный
		this.bMJ = arrUseShifr[4].bUse;  // Мажоритарный
		// The majoritarian-district flag comes from index 21, not the next index after 5.
		this.bMJ_O = arrUseShifr[21].bUse;  // Мажоритарный округ
		this.bDI = arrUseShifr[5].bUse; // Доходы имущество
		this.bDoverKand = arrUseShifr[14].bUse; // Доверенные кандидата
		this.bDoverIO = arrUseShifr[15].bUse; // Доверенные избирательного объединения
		this.bDover_k145 = arrUseShifr[16].bUse; // Доверенные кандидата на выборную должность
		this.bUpoln = arrUseShifr[17].bUse; // Уполномоченные избирательного объединения
		this.bUpolnRegO = arrUseShifr[18].bUse; // Уполномоченные региональных отделений
		this.bUpolnF = arrUseShifr[19].bUse; // Уполномоченные по финансовым вопросам

		// The result is compared with "да", ignoring case, near the end of the constructor. It
		// decides whether reports 1 and 2 are offered.
		this.sFP1031 = Tools.GETNORMIZB(this.H2connection,Integer.toString(idVBR),"1031"); 

		this.setTitle("Настройки входных и выходных форм");
		// Closing the window, like Cancel, releases the frame in autonomous mode and only hides it otherwise.
		this.setDefaultCloseOperation(bAutonomicMode ? JFrame.DISPOSE_ON_CLOSE : JFrame.HIDE_ON_CLOSE);
		// The frame starts at a fixed size of 856 by 754 pixels at screen position (100, 100).
		this.setBounds(100, 100, 856, 754);

		
		this.contentPane = new JPanel();
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0, 0, 0};
		gbl_contentPane.rowHeights = new int[]{53, 0, 0, 0, 0};
		// Column 0 and row 1 carry the weight, so the tabbed area in row 1 takes any extra space
		// and the button rows keep their natural height.
		gbl_contentPane.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		this.contentPane.setLayout(gbl_contentPane);
		this.textPane = new JTextPane();
		this.textPane.setFont(new Font("Arial", Font.BOLD, 14));
		this.textPane.setBackground(UIManager.getColor("Button.background"));
		// The header pane is public and read-only. Its paragraph is centered while the document is
		// still empty, so text inserted into that paragraph later is also centered.
		this.textPane.setEditable(false);
		GridBagConstraints gbc_textPane = new GridBagConstraints();
		gbc_textPane.gridwidth = 3;
		gbc_textPane.insets = new Insets(0, 0, 5, 0);
		gbc_textPane.fill = GridBagConstraints.BOTH;
		gbc_textPane.gridx = 0;
		gbc_textPane.gridy = 0;
		StyledDocument doc = this.textPane.getStyledDocument();	
		SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        doc.setParagraphAttributes(0, doc.getLength(), center, false);
		this.contentPane.add(this.textPane, gbc_textPane);
		
		JPanel panel = new JPanel();
		panel.setFont(panel.getFont().deriveFont(panel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 3;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		this.contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{613, 0};
		gbl_panel.rowHeights = new int[]{308, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// Tabs are added in a fixed order, and setForegroundAt and setBackgroundAt use the indexes
		// 0 to 10. Those indexes stay valid only because no tab is removed until every tab has
		// been added and colored.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);		
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		panel.add(tabbedPane, gbc_tabbedPane);
		
		JPanel panel_DL = new JPanel();
		tabbedPane.addTab("Кандидат", null, panel_DL, null);
		tabbedPane.setForegroundAt(0, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(0, SystemColor.info);
		GridBagLayout gbl_panel_DL = new GridBagLayout();
		gbl_panel_DL.columnWidths = new int[]{0, 0};
		gbl_panel_DL.rowHeights = new int[]{0, 0, 0};
		gbl_panel_DL.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_DL.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_DL.setLayout(gbl_panel_DL);
		JLabel lblNewLabel_3 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о кандидате:</html>");
		lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_3.gridx = 0;
		gbc_lblNewLabel_3.gridy = 0;
		panel_DL.add(lblNewLabel_3, gbc_lblNewLabel_3);
		JPanel panelAddInfobjectDL = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectDL = new GridBagConstraints();
		gbc_panelAddInfobjectDL.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectDL.gridx = 0;
		gbc_panelAddInfobjectDL.gridy = 1;
		panel_DL.add(panelAddInfobjectDL, gbc_panelAddInfobjectDL);
		// Each tab body uses a CardLayout with one card, so its pnlInfobject fills the area below
		// the heading label.
		panelAddInfobjectDL.setLayout(new CardLayout(0, 0));
		// Panel 137 sits on the candidate tab. That tab is removed later for every campaign whose
		// union shifr is not 137.
		this.addPanelInfobject137 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "137",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject137 != null) {
			panelAddInfobjectDL.add(this.addPanelInfobject137, "pnlInfobject137");
			// setSize uses the container's current size, which is zero before the frame is laid
			// out. CardLayout resizes the card when layout happens.
			this.addPanelInfobject137.setSize(panelAddInfobjectDL.getWidth(), panelAddInfobjectDL.getHeight());
			this.addPanelInfobject137.setVisible(true);
			this.addPanelInfobject137.validate();
		}
		else {
			System.out.println("Panel pnlInfobject137 not created");
		}
		
		JPanel panel_PR = new JPanel();
		tabbedPane.addTab("Пропорциональный список", null, panel_PR, null);
		tabbedPane.setForegroundAt(1, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(1, SystemColor.info);
		GridBagLayout gbl_panel_PR = new GridBagLayout();
		gbl_panel_PR.columnWidths = new int[]{0, 0};
		gbl_panel_PR.rowHeights = new int[]{0, 0, 0};
		gbl_panel_PR.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_PR.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_PR.setLayout(gbl_panel_PR);
		
		JLabel lblNewLabel = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о кандидатах пропорционального списка:</html>");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_PR.add(lblNewLabel, gbc_lblNewLabel);
		
		JPanel panelAddInfobjectPR = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectPR = new GridBagConstraints();
		gbc_panelAddInfobjectPR.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectPR.gridx = 0;
		gbc_panelAddInfobjectPR.gridy = 1;
		panel_PR.add(panelAddInfobjectPR, gbc_panelAddInfobjectPR);
		panelAddInfobjectPR.setLayout(new CardLayout(0, 0));
		
		JPanel panel_MJ = new JPanel();
		tabbedPane.addTab("Мажоритарный список", null, panel_MJ, null);
		tabbedPane.setForegroundAt(2, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(2, SystemColor.info);
		GridBagLayout gbl_panel_MJ = new GridBagLayout();
		gbl_panel_MJ.columnWidths = new int[]{0, 0};
		gbl_panel_MJ.rowHeights = new int[]{0, 0, 0};
		gbl_panel_MJ.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_MJ.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_MJ.setLayout(gbl_panel_MJ);
		
		JLabel label_5 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчете о кандидатах мажоритарного списка:</html>");
		label_5.setFont(label_5.getFont().deriveFont(label_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_5.insets = new Insets(0, 0, 5, 0);
		gbc_label_5.gridx = 0;
		gbc_label_5.gridy = 0;
		panel_MJ.add(label_5, gbc_label_5);
		
		JPanel panelAddInfobjectMJ = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectMJ = new GridBagConstraints();
		gbc_panelAddInfobjectMJ.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectMJ.gridx = 0;
		gbc_panelAddInfobjectMJ.gridy = 1;
		panel_MJ.add(panelAddInfobjectMJ, gbc_panelAddInfobjectMJ);
		panelAddInfobjectMJ.setLayout(new CardLayout(0, 0));
		// Panel 148 is put into the proportional-list container. The same pattern places 189 in
		// the majoritarian tab, 316 in the district tab, 29, 144 and 145 in the three
		// trusted-person tabs, and 17, 203 and 311 in the authorized-person tabs.
		this.addPanelInfobject148 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "148",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject148 != null) {
			panelAddInfobjectPR.add(this.addPanelInfobject148, "pnlInfobject148");
			this.addPanelInfobject148.setSize(panelAddInfobjectPR.getWidth(), panelAddInfobjectPR.getHeight());
			this.addPanelInfobject148.setVisible(true);
			this.addPanelInfobject148.validate();
			// Each of the three view buttons also gets a listener from this frame. It maps the
			// campaign to its test campaign and writes the current list settings into the test
			// database's DOCPARAMNASTR before a test document is shown. Nothing happens when
			// H2test is null or no test campaign matches.
			this.addPanelInfobject148.btnViewPrintForm.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject148.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						// A null id fails the second test, so both empty and null ids skip the
						// write.
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
			this.addPanelInfobject148.btnViewZayav.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject148.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
			this.addPanelInfobject148.btnViewMachine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject148.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
		}
		else {
			System.out.println("Panel pnlInfobject148 not created");
		}
		
		JPanel panel_MJ_O = new JPanel();
		tabbedPane.addTab("Кандидат мажоритарного округа", null, panel_MJ_O, null);
		tabbedPane.setForegroundAt(3, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(3, SystemColor.info);
		GridBagLayout gbl_panel_MJ_O = new GridBagLayout();
		gbl_panel_MJ_O.columnWidths = new int[]{0, 0};
		gbl_panel_MJ_O.rowHeights = new int[]{0, 0, 0};
		gbl_panel_MJ_O.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_MJ_O.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_MJ_O.setLayout(gbl_panel_MJ_O);
		
		JLabel label_3 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчете о кандидате мажоритарного округа:</html>");
		label_3.setFont(label_3.getFont().deriveFont(label_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_3.insets = new Insets(0, 0, 5, 0);
		gbc_label_3.gridx = 0;
		gbc_label_3.gridy = 0;
		panel_MJ_O.add(label_3, gbc_label_3);
		
		JPanel panelAddInfobjectMJ_O = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectMJ_O = new GridBagConstraints();
		gbc_panelAddInfobjectMJ_O.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectMJ_O.gridx = 0;
		gbc_panelAddInfobjectMJ_O.gridy = 1;
		panel_MJ_O.add(panelAddInfobjectMJ_O, gbc_panelAddInfobjectMJ_O);
		panelAddInfobjectMJ_O.setLayout(new CardLayout(0, 0));
		// The district tab is enabled explicitly. It may still be removed later when bMJ_O is
		// false.
		tabbedPane.setEnabledAt(3, true);
		
		this.addPanelInfobject189 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "189",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject189 != null) {
			panelAddInfobjectMJ.add(this.addPanelInfobject189, "pnlInfobject189");
			this.addPanelInfobject189.setSize(panelAddInfobjectMJ.getWidth(), panelAddInfobjectMJ.getHeight());
			this.addPanelInfobject189.setVisible(true);
			this.addPanelInfobject189.validate();
			// Panel 189 gets the same three listeners as panel 148, with the id mapping done by
			// panel 189 itself.
			this.addPanelInfobject189.btnViewPrintForm.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject189.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
			this.addPanelInfobject189.btnViewZayav.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject189.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
			this.addPanelInfobject189.btnViewMachine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (H2test != null) {
						String sIdVibTest = addPanelInfobject189.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							ApplyChangesDocParamNastr(H2test, sIdVibTest);
						}
					}
		        }
			});
		}
		else {
			System.out.println("Panel pnlInfobject189 not created");
		}
		
		// Panel 316 gets no extra listeners, so its view buttons do not update DOCPARAMNASTR in
		// the test database.
		this.addPanelInfobject316 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "316",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject316 != null) {
			panelAddInfobjectMJ_O.add(this.addPanelInfobject316, "pnlInfobject316");
			this.addPanelInfobject316.setSize(panelAddInfobjectMJ_O.getWidth(), panelAddInfobjectMJ_O.getHeight());
			this.addPanelInfobject316.setVisible(true);
			this.addPanelInfobject316.validate();
		}
		else {
			System.out.println("Panel pnlInfobject189 not created");
		}
		
		
		JPanel panel_DoverMJokr = new JPanel();
		tabbedPane.addTab("Доверенные кандидатов мажоритарного округа", null, panel_DoverMJokr, null);
		tabbedPane.setForegroundAt(4, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(4, SystemColor.info);
		GridBagLayout gbl_panel_DoverMJokr = new GridBagLayout();
		gbl_panel_DoverMJokr.columnWidths = new int[]{0, 0};
		gbl_panel_DoverMJokr.rowHeights = new int[]{0, 0, 0};
		gbl_panel_DoverMJokr.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_DoverMJokr.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_DoverMJokr.setLayout(gbl_panel_DoverMJokr);
		
		JLabel lblNewLabel_4 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидатов мажоритарного округа:</html>");
		lblNewLabel_4.setFont(lblNewLabel_4.getFont().deriveFont(lblNewLabel_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 0;
		panel_DoverMJokr.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		JPanel panelAddInfobjectDoverMJokr = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectDoverMJokr = new GridBagConstraints();
		gbc_panelAddInfobjectDoverMJokr.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectDoverMJokr.gridx = 0;
		gbc_panelAddInfobjectDoverMJokr.gridy = 1;
		panel_DoverMJokr.add(panelAddInfobjectDoverMJokr, gbc_panelAddInfobjectDoverMJokr);
		panelAddInfobjectDoverMJokr.setLayout(new CardLayout(0, 0));
		
		this.addPanelInfobject29 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "29",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject29 != null) {
			panelAddInfobjectDoverMJokr.add(this.addPanelInfobject29, "pnlInfobject29");
			this.addPanelInfobject29.setSize(panelAddInfobjectDoverMJokr.getWidth(), panelAddInfobjectDoverMJokr.getHeight());
			this.addPanelInfobject29.setVisible(true);
			this.addPanelInfobject29.validate();
		}
		else {
			System.out.println("Panel pnlInfobject29 not created");
		}
		
		JPanel panel_DoverIO = new JPanel();
		panel_DoverIO.setFont(panel_DoverIO.getFont().deriveFont(panel_DoverIO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		tabbedPane.addTab("Доверенные лица избирательного объединения", null, panel_DoverIO, null);
		tabbedPane.setBackgroundAt(5, SystemColor.info);
		tabbedPane.setForegroundAt(5, SystemColor.textHighlight);
		GridBagLayout gbl_panel_DoverIO = new GridBagLayout();
		gbl_panel_DoverIO.columnWidths = new int[]{0, 0};
		gbl_panel_DoverIO.rowHeights = new int[]{0, 0, 0};
		gbl_panel_DoverIO.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_DoverIO.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_DoverIO.setLayout(gbl_panel_DoverIO);
		
		JLabel lblNewLabel_5 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидатов избирательного объединения:</html>");
		lblNewLabel_5.setFont(lblNewLabel_5.getFont().deriveFont(lblNewLabel_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
		gbc_lblNewLabel_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_5.gridx = 0;
		gbc_lblNewLabel_5.gridy = 0;
		panel_DoverIO.add(lblNewLabel_5, gbc_lblNewLabel_5);
		
		JPanel panelAddInfobjectDoverIO = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectDoverIO = new GridBagConstraints();
		gbc_panelAddInfobjectDoverIO.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectDoverIO.gridx = 0;
		gbc_panelAddInfobjectDoverIO.gridy = 1;
		panel_DoverIO.add(panelAddInfobjectDoverIO, gbc_panelAddInfobjectDoverIO);
		panelAddInfobjectDoverIO.setLayout(new CardLayout(0, 0));
		// Panels 29, 144, 145, 17, 203 and 311 are placed without extra listeners. This frame only
		// commits them on "Далее".
		this.addPanelInfobject144 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "144",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject144 != null) {
			panelAddInfobjectDoverIO.add(this.addPanelInfobject144, "pnlInfobject144");
			this.addPanelInfobject144.setSize(panelAddInfobjectDoverIO.getWidth(), panelAddInfobjectDoverIO.getHeight());
			this.addPanelInfobject144.setVisible(true);
			this.addPanelInfobject144.validate();
		}
		else {
			System.out.println("Panel pnlInfobject144 not created");
		}
		
		JPanel panel_DoverKand = new JPanel();
		tabbedPane.addTab("Доверенные лица кандидата", null, panel_DoverKand, null);
		tabbedPane.setForegroundAt(6, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(6, SystemColor.info);
		GridBagLayout gbl_panel_DoverKand = new GridBagLayout();
		gbl_panel_DoverKand.columnWidths = new int[]{0, 0};
		gbl_panel_DoverKand.rowHeights = new int[]{0, 0, 0};
		gbl_panel_DoverKand.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_DoverKand.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_DoverKand.setLayout(gbl_panel_DoverKand);
		
		JLabel lblNewLabel_6 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидата на выборную должность:</html>");
		lblNewLabel_6.setFont(lblNewLabel_6.getFont().deriveFont(lblNewLabel_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_6.gridx = 0;
		gbc_lblNewLabel_6.gridy = 0;
		panel_DoverKand.add(lblNewLabel_6, gbc_lblNewLabel_6);
		
		JPanel panelAddInfobjectDoverKand = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectDoverKand = new GridBagConstraints();
		gbc_panelAddInfobjectDoverKand.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectDoverKand.gridx = 0;
		gbc_panelAddInfobjectDoverKand.gridy = 1;
		panel_DoverKand.add(panelAddInfobjectDoverKand, gbc_panelAddInfobjectDoverKand);
		panelAddInfobjectDoverKand.setLayout(new CardLayout(0, 0));
		this.addPanelInfobject145 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "145",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject145 != null) {
			panelAddInfobjectDoverKand.add(this.addPanelInfobject145, "pnlInfobject145");
			this.addPanelInfobject145.setSize(panelAddInfobjectDoverKand.getWidth(), panelAddInfobjectDoverKand.getHeight());
			this.addPanelInfobject145.setVisible(true);
			this.addPanelInfobject145.validate();
		}
		else {
			System.out.println("Panel pnlInfobject145 not created");
		}
		
		JPanel panel_Upoln = new JPanel();
		tabbedPane.addTab("Уполномоченные избирательного объединения", null, panel_Upoln, null);
		tabbedPane.setForegroundAt(7, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(7, SystemColor.info);
		GridBagLayout gbl_panel_Upoln = new GridBagLayout();
		gbl_panel_Upoln.columnWidths = new int[]{0, 0};
		gbl_panel_Upoln.rowHeights = new int[]{0, 0, 0};
		gbl_panel_Upoln.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Upoln.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_Upoln.setLayout(gbl_panel_Upoln);
		
		JLabel lblNewLabel_7 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях избирательных коллективов:</html>");
		lblNewLabel_7.setFont(lblNewLabel_7.getFont().deriveFont(lblNewLabel_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
		gbc_lblNewLabel_7.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_7.gridx = 0;
		gbc_lblNewLabel_7.gridy = 0;
		panel_Upoln.add(lblNewLabel_7, gbc_lblNewLabel_7);
		
		JPanel panelAddInfobjectUpoln = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectUpoln = new GridBagConstraints();
		gbc_panelAddInfobjectUpoln.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectUpoln.gridx = 0;
		gbc_panelAddInfobjectUpoln.gridy = 1;
		panel_Upoln.add(panelAddInfobjectUpoln, gbc_panelAddInfobjectUpoln);
		panelAddInfobjectUpoln.setLayout(new CardLayout(0, 0));
		this.addPanelInfobject17 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "17",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject17 != null) {
			panelAddInfobjectUpoln.add(this.addPanelInfobject17, "pnlInfobject17");
			this.addPanelInfobject17.setSize(panelAddInfobjectUpoln.getWidth(), panelAddInfobjectUpoln.getHeight());
			this.addPanelInfobject17.setVisible(true);
			this.addPanelInfobject17.validate();
		}
		else {
			System.out.println("Panel pnlInfobject17 not created");
		}
		
		JPanel panel_UpolnF = new JPanel();
		tabbedPane.addTab("Уполномоченные от кандидата", null, panel_UpolnF, null);
		tabbedPane.setForegroundAt(8, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(8, SystemColor.info);
		GridBagLayout gbl_panel_UpolnF = new GridBagLayout();
		gbl_panel_UpolnF.columnWidths = new int[]{0, 0};
		gbl_panel_UpolnF.rowHeights = new int[]{0, 0, 0};
		gbl_panel_UpolnF.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_UpolnF.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_UpolnF.setLayout(gbl_panel_UpolnF);
		
		JLabel lblNewLabel_9 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях по финансовым вопросам:</html>");
		lblNewLabel_9.setFont(lblNewLabel_9.getFont().deriveFont(lblNewLabel_9.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
		gbc_lblNewLabel_9.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_9.gridx = 0;
		gbc_lblNewLabel_9.gridy = 0;
		panel_UpolnF.add(lblNewLabel_9, gbc_lblNewLabel_9);
		
		JPanel panelAddInfobjectUpolnF = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectUpolnF = new GridBagConstraints();
		gbc_panelAddInfobjectUpolnF.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectUpolnF.gridx = 0;
		gbc_panelAddInfobjectUpolnF.gridy = 1;
		panel_UpolnF.add(panelAddInfobjectUpolnF, gbc_panelAddInfobjectUpolnF);
		panelAddInfobjectUpolnF.setLayout(new CardLayout(0, 0));
		
		JPanel panel_UpolnRegO = new JPanel();
		tabbedPane.addTab("Уполномоченные региональных отделений", null, panel_UpolnRegO, null);
		tabbedPane.setForegroundAt(9, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(9, SystemColor.info);
		GridBagLayout gbl_panel_UpolnRegO = new GridBagLayout();
		gbl_panel_UpolnRegO.columnWidths = new int[]{0, 0};
		gbl_panel_UpolnRegO.rowHeights = new int[]{0, 0, 0};
		gbl_panel_UpolnRegO.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_UpolnRegO.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_UpolnRegO.setLayout(gbl_panel_UpolnRegO);
		
		JLabel lblNewLabel_8 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях региональных отделений партий:</html>");
		lblNewLabel_8.setFont(lblNewLabel_8.getFont().deriveFont(lblNewLabel_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
		gbc_lblNewLabel_8.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_8.gridx = 0;
		gbc_lblNewLabel_8.gridy = 0;
		panel_UpolnRegO.add(lblNewLabel_8, gbc_lblNewLabel_8);
		
		JPanel panelAddInfobjectUpolnRegO = new JPanel();
		GridBagConstraints gbc_panelAddInfobjectUpolnRegO = new GridBagConstraints();
		gbc_panelAddInfobjectUpolnRegO.fill = GridBagConstraints.BOTH;
		gbc_panelAddInfobjectUpolnRegO.gridx = 0;
		gbc_panelAddInfobjectUpolnRegO.gridy = 1;
		panel_UpolnRegO.add(panelAddInfobjectUpolnRegO, gbc_panelAddInfobjectUpolnRegO);
		panelAddInfobjectUpolnRegO.setLayout(new CardLayout(0, 0));
		this.addPanelInfobject203 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "203",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject203 != null) {
			panelAddInfobjectUpolnRegO.add(this.addPanelInfobject203, "pnlInfobject203");
			this.addPanelInfobject203.setSize(panelAddInfobjectUpolnRegO.getWidth(), panelAddInfobjectUpolnRegO.getHeight());
			this.addPanelInfobject203.setVisible(true);
			this.addPanelInfobject203.validate();
		}
		else {
			System.out.println("Panel pnlInfobject203 not created");
		}
		
		this.addPanelInfobject311 = new pnlInfobject(this.H2connection, this.H2test, Integer.toString(idVBR), "311",this.bAutonomicMode, this.sPathAppRun);
		if (this.addPanelInfobject311 != null) {
			panelAddInfobjectUpolnF.add(this.addPanelInfobject311, "pnlInfobject311");
			this.addPanelInfobject311.setSize(panelAddInfobjectUpolnF.getWidth(), panelAddInfobjectUpolnF.getHeight());
			this.addPanelInfobject311.setVisible(true);
			this.addPanelInfobject311.validate();
		}
		else {
			System.out.println("Panel pnlInfobject311 not created");
		}
		
		this.buttonExit = new JButton("Отмена");
		this.buttonExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel sets the flags opposite to Далее and, like Далее, releases the frame in
				// autonomous mode and only hides it otherwise. No panel or settings are committed.
				bClickOK = false;
				bClickExit = true;
				if (bAutonomicMode) {
					dispose();
				} else {
					frDocOut.this.setVisible(false);
				}
			}
		});
		// "Далее" commits the panels whose flags are set, each followed by the Oracle mirror when
		// a connection exists. It then writes DOCPARAMNASTR for idVBR and the settings row, and
		// closes the frame. The three helpers in this class catch their own SQL errors, so a
		// failed step does not stop the later ones or prevent the frame from closing.
		this.buttonOk = new JButton("Далее");
		this.buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				bClickOK = true;
				bClickExit = false;
				// Panel 137 is committed only for union shifr 137, and it has no Oracle mirror
				// step.
				if ("137".equals(sShifrUnion)) {
					addPanelInfobject137.CommitChanged(H2connection, Integer.toString(idVBR));
				}				
				if (bPR) {
					addPanelInfobject148.CommitChanged(H2connection, Integer.toString(idVBR));
					// With a null Oracle connection, as in autonomous mode, only the H2 commits
					// happen.
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "148");
					}
				}
				if (bMJ) {
					addPanelInfobject189.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "189");
					}
				}
				if (bMJ_O) {
					addPanelInfobject316.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "316");
					}
				}
				// The flags map to shifrs as follows: bDoverKand to 29, bDoverIO to 144,
				// bDover_k145 to 145, bUpoln to 17, bUpolnRegO to 203 and bUpolnF to 311. The same
				// shifr goes to both CommitChanged and the Oracle copy.
				if (bDoverKand) {
					addPanelInfobject29.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "29");
					}
				}

				if (bDoverIO) {
					addPanelInfobject144.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "144");
					}
				}
				if (bDover_k145) {
					addPanelInfobject145.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "145");
					}
				}
				if (bUpoln) {
					addPanelInfobject17.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "17");
					}
				}
				if (bUpolnRegO) {
					addPanelInfobject203.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "203");
					}
				}
				if (bUpolnF) {
					addPanelInfobject311.CommitChanged(H2connection, Integer.toString(idVBR));
					if (ORAconnection != null) {
						ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "311");
					}
				}
				
				// Unlike the preview listeners, this writes to the main database under the real
				// idVBR.
				ApplyChangesDocParamNastr(H2connection, Integer.toString(idVBR));
				// The settings row is keyed by the campaign VRN. A missing or duplicated row
				// leaves the settings database unchanged.
				ApplyChangesToSettingsDB(sVrnVib);
				// Autonomous mode releases the frame. Otherwise it is only hidden, so the caller
				// can still read bClickOK and the public fields.
				if (bAutonomicMode) {
					dispose();
				} else {
					frDocOut.this.setVisible(false);
				}
			}
		});
		// Both help buttons call the static HelpWindow, so the help flags they set are shared by
		// every instance of the frame.
		this.btnHelpEditForm = new JButton("Помощь по редактированию шаблонов");
		this.btnHelpEditForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frDocOut.HelpWindow(0);
			}
		});
		btnHelpEditForm.setFont(btnHelpEditForm.getFont().deriveFont(btnHelpEditForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelpEditForm = new GridBagConstraints();
		gbc_btnHelpEditForm.anchor = GridBagConstraints.WEST;
		gbc_btnHelpEditForm.insets = new Insets(0, 0, 5, 5);
		gbc_btnHelpEditForm.gridx = 0;
		gbc_btnHelpEditForm.gridy = 2;
		this.contentPane.add(btnHelpEditForm, gbc_btnHelpEditForm);
		GridBagConstraints gbc_buttonOk = new GridBagConstraints();
		gbc_buttonOk.anchor = GridBagConstraints.EAST;
		gbc_buttonOk.insets = new Insets(0, 0, 5, 5);
		gbc_buttonOk.gridx = 1;
		gbc_buttonOk.gridy = 2;
		this.contentPane.add(this.buttonOk, gbc_buttonOk);
		GridBagConstraints gbc_buttonExit = new GridBagConstraints();
		gbc_buttonExit.insets = new Insets(0, 0, 5, 0);
		gbc_buttonExit.gridx = 2;
		gbc_buttonExit.gridy = 2;
		this.contentPane.add(this.buttonExit, gbc_buttonExit);
		
		this.btnHelpViewForm = new JButton("Помощь по просмотру тестового документа");
		this.btnHelpViewForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				frDocOut.HelpWindow(1);
			}
		});
		btnHelpViewForm.setFont(btnHelpViewForm.getFont().deriveFont(btnHelpViewForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelpViewForm = new GridBagConstraints();
		gbc_btnHelpViewForm.anchor = GridBagConstraints.WEST;
		gbc_btnHelpViewForm.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelpViewForm.gridx = 0;
		gbc_btnHelpViewForm.gridy = 3;
		this.contentPane.add(btnHelpViewForm, gbc_btnHelpViewForm);
				
		// The additional-settings tab holds the list-name fields, the footnote checkbox, the
		// template tools and the hidden title panes. Horizontal scrolling is turned off, so its
		// content is fitted to the tab's width.
		scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);		
		scrollPane.setFont(scrollPane.getFont().deriveFont(scrollPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		tabbedPane.addTab("Дополнительные настройки списков", null, scrollPane, null);
		// Index 10 is valid here because the tabs are still all present; removal happens only at
		// the end of the constructor.
		tabbedPane.setForegroundAt(10, SystemColor.textHighlight);
		tabbedPane.setBackgroundAt(10, SystemColor.info);
		
		panel_RG = new JPanel();
		panel_RG.setPreferredSize(new Dimension(9, 10));
		panel_RG.setMinimumSize(new Dimension(5, 10));
		scrollPane.setViewportView(panel_RG);
		GridBagLayout gbl_panel_RG = new GridBagLayout();
		gbl_panel_RG.columnWidths = new int[]{0, 0};
		// Each row of panel_RG has a base height. Row 0 is panel_2 at 200, row 1 is panel_1 at 67,
		// row 2 is panel_4 at 45, row 3 is the footnote checkbox at 31, row 4 holds the template
		// tools and row 5 the title panes at 81. When bPR is false the constructor sets
		// rowHeights[0] of this same array to 0, so the hidden panel_2 no longer reserves 200
		// pixels.
		gbl_panel_RG.rowHeights = new int[]{200, 67, 45, 31, 0, 81, 0};
		gbl_panel_RG.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_RG.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_RG.setLayout(gbl_panel_RG);
		
		// panel_2 holds the proportional-list fields that both save methods read. It is hidden,
		// and its row collapsed, when the campaign has no proportional list.
		panel_2 = new JPanel();
		panel_2.setMinimumSize(new Dimension(5, 10));
		panel_2.setBorder(new TitledBorder(null, "\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0430 \u043E\u0442\u0447\u0435\u0442\u0430 \u0441\u043E \u0441\u043F\u0438\u0441\u043A\u043E\u043C \u043A\u0430\u043D\u0434\u0438\u0434\u0430\u0442\u043E\u0432 \u043F\u043E \u043F\u0440\u043E\u043F\u043E\u0440\u0446\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u043E\u0439 \u0441\u0438\u0441\u0442\u0435\u043C\u0435", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 0, 5, 0);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 0;
		panel_RG.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{20, 20, 0, 0, 0, 0, 0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		JLabel lblNewLabel_1 = new JLabel("\u041D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u0441\u043F\u0438\u0441\u043A\u0430:");
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 0;
		panel_2.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		// The list name and its genitive form start empty and receive computed defaults or stored
		// settings later in the constructor, outside union shifr 137.
		textFieldNameSpisRG = new JTextField();
		textFieldNameSpisRG.setMinimumSize(new Dimension(6, 21));
		GridBagConstraints gbc_textFieldNameSpisRG = new GridBagConstraints();
		gbc_textFieldNameSpisRG.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldNameSpisRG.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNameSpisRG.gridx = 1;
		gbc_textFieldNameSpisRG.gridy = 0;
		panel_2.add(textFieldNameSpisRG, gbc_textFieldNameSpisRG);
		textFieldNameSpisRG.setColumns(10);
		
		JLabel label_4 = new JLabel("\u041D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u0441\u043F\u0438\u0441\u043A\u0430 \u0432 \u0440\u043E\u0434\u0438\u0442\u0435\u043B\u044C\u043D\u043E\u043C \u043F\u0430\u0434\u0435\u0436\u0435:");
		label_4.setFont(label_4.getFont().deriveFont(label_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.gridx = 0;
		gbc_label_4.gridy = 1;
		panel_2.add(label_4, gbc_label_4);
		
		textFieldNameSpisRG_rod = new JTextField();
		GridBagConstraints gbc_textFieldNameSpisRG_rod = new GridBagConstraints();
		gbc_textFieldNameSpisRG_rod.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldNameSpisRG_rod.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNameSpisRG_rod.gridx = 1;
		gbc_textFieldNameSpisRG_rod.gridy = 1;
		panel_2.add(textFieldNameSpisRG_rod, gbc_textFieldNameSpisRG_rod);
		textFieldNameSpisRG_rod.setColumns(10);
		
		JLabel lblAsdsad = new JLabel("\u041E\u0431\u0449\u0430\u044F \u0447\u0430\u0441\u0442\u044C \u0441\u043F\u0438\u0441\u043A\u0430:");
		GridBagConstraints gbc_lblAsdsad = new GridBagConstraints();
		gbc_lblAsdsad.insets = new Insets(0, 0, 5, 5);
		gbc_lblAsdsad.gridx = 0;
		gbc_lblAsdsad.gridy = 2;
		panel_2.add(lblAsdsad, gbc_lblAsdsad);
		lblAsdsad.setFont(lblAsdsad.getFont().deriveFont(lblAsdsad.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		textFieldNullRG = new JTextField();
		GridBagConstraints gbc_textFieldNullRG = new GridBagConstraints();
		gbc_textFieldNullRG.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldNullRG.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNullRG.gridx = 1;
		gbc_textFieldNullRG.gridy = 2;
		panel_2.add(textFieldNullRG, gbc_textFieldNullRG);
		// The default texts set here stay unless the settings row is loaded, or unless the non-137
		// defaults replace this field and the list names.
		textFieldNullRG.setText("\u041E\u0431\u0449\u0430\u044F \u0447\u0430\u0441\u0442\u044C");
		textFieldNullRG.setColumns(10);
		
		JLabel lblNewLabel_2 = new JLabel("\u0420\u0435\u0433\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u0430\u044F (\u0442\u0435\u0440\u0440\u0438\u0442\u043E\u0440\u0438\u0430\u043B\u044C\u043D\u0430\u044F) \u0447\u0430\u0441\u0442\u044C:");
		lblNewLabel_2.setFont(lblNewLabel_2.getFont().deriveFont(lblNewLabel_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 3;
		panel_2.add(lblNewLabel_2, gbc_lblNewLabel_2);
		
		textFieldNameTerrRG = new JTextField();
		GridBagConstraints gbc_textFieldNameTerrRG = new GridBagConstraints();
		gbc_textFieldNameTerrRG.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldNameTerrRG.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNameTerrRG.gridx = 1;
		gbc_textFieldNameTerrRG.gridy = 3;
		panel_2.add(textFieldNameTerrRG, gbc_textFieldNameTerrRG);
		textFieldNameTerrRG.setColumns(10);
		
		JLabel lblNewLabel_10 = new JLabel("\u0420\u0435\u0433\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u0430\u044F (\u0442\u0435\u0440\u0440\u0438\u0442\u043E\u0440\u0438\u0430\u043B\u044C\u043D\u0430\u044F \u0433\u0440\u0443\u043F\u043F\u0430) :");
		lblNewLabel_10.setFont(lblNewLabel_10.getFont().deriveFont(lblNewLabel_10.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
		gbc_lblNewLabel_10.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_10.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_10.gridx = 0;
		gbc_lblNewLabel_10.gridy = 4;
		panel_2.add(lblNewLabel_10, gbc_lblNewLabel_10);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setFont(scrollPane_1.getFont().deriveFont(scrollPane_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 1;
		gbc_scrollPane_1.gridy = 4;
		panel_2.add(scrollPane_1, gbc_scrollPane_1);
		
		// The territorial-group template text is changed only when the settings row is loaded; the
		// computed defaults never touch it.
		textAreaTerrGroupProp = new JTextArea();
		textAreaTerrGroupProp.setPreferredSize(new Dimension(4, 35));
		textAreaTerrGroupProp.setFont(textAreaTerrGroupProp.getFont().deriveFont(textAreaTerrGroupProp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		textAreaTerrGroupProp.setText("<\u043D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435> \u0442\u0435\u0440\u0440\u0438\u0442\u043E\u0440\u0438\u0430\u043B\u044C\u043D\u0430\u044F \u0433\u0440\u0443\u043F\u043F\u0430 \u2116 <\u043D\u043E\u043C\u0435\u0440> ");
		textAreaTerrGroupProp.setLineWrap(true);
		textAreaTerrGroupProp.setWrapStyleWord(true);
		scrollPane_1.setViewportView(textAreaTerrGroupProp);
		
		JLabel lblNewLabel_11 = new JLabel("\u0421\u043F\u0438\u0441\u043E\u043A \u0444\u043E\u0440\u043C\u0438\u0440\u0443\u0435\u0442\u0441\u044F \u043F\u043E.. (\u0432 \u043D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u0441\u043F\u0438\u0441\u043A\u0430) :");
		lblNewLabel_11.setFont(lblNewLabel_11.getFont().deriveFont(lblNewLabel_11.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_11 = new GridBagConstraints();
		gbc_lblNewLabel_11.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_11.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_11.gridx = 0;
		gbc_lblNewLabel_11.gridy = 5;
		panel_2.add(lblNewLabel_11, gbc_lblNewLabel_11);
		
		textFieldFormirSpisProp = new JTextField();
		textFieldFormirSpisProp.setText("\u043F\u043E \u0435\u0434\u0438\u043D\u043E\u043C\u0443 \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043B\u044C\u043D\u043E\u043C\u0443 \u043E\u043A\u0440\u0443\u0433\u0443");
		textFieldFormirSpisProp.setFont(textFieldFormirSpisProp.getFont().deriveFont(textFieldFormirSpisProp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_textFieldFormirSpisProp = new GridBagConstraints();
		gbc_textFieldFormirSpisProp.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFormirSpisProp.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFormirSpisProp.gridx = 1;
		gbc_textFieldFormirSpisProp.gridy = 5;
		panel_2.add(textFieldFormirSpisProp, gbc_textFieldFormirSpisProp);
		textFieldFormirSpisProp.setColumns(10);
		
		chckbxPrNotViewPropSostRG = new JCheckBox("\u041D\u0435 \u043E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u0441\u043E\u0441\u0442\u0430\u0432 \u0440\u0435\u0433\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u043E\u0439 \u0433\u0440\u0443\u043F\u043F\u044B \u0432 \u043F\u0440\u043E\u043F\u043E\u0440\u0446\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u043E\u043C \u0441\u043F\u0438\u0441\u043A\u0435");
		chckbxPrNotViewPropSostRG.setFont(chckbxPrNotViewPropSostRG.getFont().deriveFont(chckbxPrNotViewPropSostRG.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxPrNotViewPropSostRG = new GridBagConstraints();
		gbc_chckbxPrNotViewPropSostRG.gridwidth = 2;
		gbc_chckbxPrNotViewPropSostRG.anchor = GridBagConstraints.WEST;
		gbc_chckbxPrNotViewPropSostRG.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxPrNotViewPropSostRG.gridx = 0;
		gbc_chckbxPrNotViewPropSostRG.gridy = 6;
		panel_2.add(chckbxPrNotViewPropSostRG, gbc_chckbxPrNotViewPropSostRG);
		
		// panel_3 is created invisible and never shown. Its three title panes are still read by
		// both save methods, so their texts reach the TITLE*_OUT columns.
		JPanel panel_3 = new JPanel();
		panel_3.setVisible(false);
		panel_3.setPreferredSize(new Dimension(10, 30));
		panel_3.setMaximumSize(new Dimension(32767, 30));
		
		// panel_1 holds the majoritarian-list settings. It is hidden, and its row height set to 0,
		// when bMJ is false.
		JPanel panel_1 = new JPanel();
		panel_1.setMinimumSize(new Dimension(10, 0));
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0430 \u043E\u0442\u0447\u0435\u0442\u0430 \u0441\u043E \u0441\u043F\u0438\u0441\u043A\u043E\u043C \u043A\u0430\u043D\u0434\u0438\u0434\u0430\u0442\u043E\u0432 \u043F\u043E \u043C\u0430\u0436\u043E\u0440\u0438\u0442\u0430\u0440\u043D\u043E\u0439 \u0441\u0438\u0441\u0442\u0435\u043C\u0435", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		panel_RG.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		JLabel lblNewLabel_12 = new JLabel("\u0421\u043F\u0438\u0441\u043E\u043A \u0444\u043E\u0440\u043C\u0438\u0440\u0443\u0435\u0442\u0441\u044F \u043F\u043E.. (\u0432 \u043D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u0441\u043F\u0438\u0441\u043A\u0430):");
		lblNewLabel_12.setFont(lblNewLabel_12.getFont().deriveFont(lblNewLabel_12.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_12 = new GridBagConstraints();
		gbc_lblNewLabel_12.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_12.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_12.gridx = 0;
		gbc_lblNewLabel_12.gridy = 0;
		panel_1.add(lblNewLabel_12, gbc_lblNewLabel_12);
		
		textFieldFormirSpisMaj = new JTextField();
		textFieldFormirSpisMaj.setMinimumSize(new Dimension(29, 19));
		textFieldFormirSpisMaj.setPreferredSize(new Dimension(28, 19));
		textFieldFormirSpisMaj.setText("\u043F\u043E \u043C\u0430\u0436\u043E\u0440\u0438\u0442\u0430\u0440\u043D\u044B\u043C \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043B\u044C\u043D\u044B\u043C \u043E\u043A\u0440\u0443\u0433\u0430\u043C");
		textFieldFormirSpisMaj.setFont(textFieldFormirSpisMaj.getFont().deriveFont(textFieldFormirSpisMaj.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_textFieldFormirSpisMaj = new GridBagConstraints();
		gbc_textFieldFormirSpisMaj.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFormirSpisMaj.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFormirSpisMaj.gridx = 1;
		gbc_textFieldFormirSpisMaj.gridy = 0;
		panel_1.add(textFieldFormirSpisMaj, gbc_textFieldFormirSpisMaj);
		textFieldFormirSpisMaj.setColumns(10);
		
		chckbxPrNotViewMajNameOkr = new JCheckBox("\u041D\u0435 \u043E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u0437\u0430\u0433\u043E\u043B\u043E\u0432\u043E\u043A \u0441 \u043D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435\u043C \u043E\u043A\u0440\u0443\u0433\u0430 \u0432 \u043C\u0430\u0436\u043E\u0440\u0438\u0442\u0430\u0440\u043D\u043E\u043C \u0441\u043F\u0438\u0441\u043A\u0435");
		chckbxPrNotViewMajNameOkr.setFont(chckbxPrNotViewMajNameOkr.getFont().deriveFont(chckbxPrNotViewMajNameOkr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxPrNotViewMajNameOkr = new GridBagConstraints();
		gbc_chckbxPrNotViewMajNameOkr.gridwidth = 2;
		gbc_chckbxPrNotViewMajNameOkr.anchor = GridBagConstraints.WEST;
		gbc_chckbxPrNotViewMajNameOkr.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxPrNotViewMajNameOkr.gridx = 0;
		gbc_chckbxPrNotViewMajNameOkr.gridy = 1;
		panel_1.add(chckbxPrNotViewMajNameOkr, gbc_chckbxPrNotViewMajNameOkr);
		
		// panel_4 starts visible here but is hidden near the end of the constructor. It is shown
		// again only for schema codes 1, 3, 5 and 7 from VBRS.
		panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 2;
		panel_RG.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[]{352, 54, 0};
		gbl_panel_4.rowHeights = new int[]{50, 0};
		gbl_panel_4.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		JLabel lblNewLabel_13 = new JLabel("<html><center>\u041D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u043B\u044E\u0431\u043E\u0433\u043E \u0434\u0440\u0443\u0433\u043E\u0433\u043E \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043B\u044C\u043D\u043E\u0433\u043E \u043E\u043A\u0440\u0443\u0433\u0430<br>(\u0432 \u043E\u0442\u0447\u0435\u0442 \u043E \u0441\u043E\u0433\u043B\u0430\u0441\u0438\u0438 \u0431\u0430\u043B\u043B\u043E\u0442\u0438\u0440\u043E\u0432\u0430\u0442\u044C\u0441\u044F \u2013 \u043D\u0435 \u0432\u044B\u0434\u0432\u0438\u0433\u0430\u043B\u0441\u044F \u043F\u043E.. )</center></html>");
		lblNewLabel_13.setMaximumSize(new Dimension(2147483647, 30));
		lblNewLabel_13.setFont(lblNewLabel_13.getFont().deriveFont(lblNewLabel_13.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		lblNewLabel_13.setPreferredSize(new Dimension(100, 14));
		GridBagConstraints gbc_lblNewLabel_13 = new GridBagConstraints();
		gbc_lblNewLabel_13.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_13.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_13.gridx = 0;
		gbc_lblNewLabel_13.gridy = 0;
		panel_4.add(lblNewLabel_13, gbc_lblNewLabel_13);
		
		textFieldNameOtherIZO = new JTextField();
		textFieldNameOtherIZO.setText("\u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043B\u044C\u043D\u043E\u043C\u0443 \u043E\u043A\u0440\u0443\u0433\u0443");
		textFieldNameOtherIZO.setFont(textFieldNameOtherIZO.getFont().deriveFont(textFieldNameOtherIZO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_textFieldNameOtherIZO = new GridBagConstraints();
		gbc_textFieldNameOtherIZO.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNameOtherIZO.gridx = 1;
		gbc_textFieldNameOtherIZO.gridy = 0;
		panel_4.add(textFieldNameOtherIZO, gbc_textFieldNameOtherIZO);
		textFieldNameOtherIZO.setColumns(10);
		
		// The checkbox is saved as PRSETDIFOOTNOTE. It is loaded from the settings database in
		// both branches and from DOCPARAMNASTR when there is no Oracle connection.
		chckbxDIfootnote = new JCheckBox("\u043E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u0441\u043D\u043E\u0441\u043A\u0438 \u0432 \u043E\u0442\u0447\u0435\u0442\u0435 \u043E \u0434\u043E\u0445\u043E\u0434\u0430\u0445 \u0438 \u0438\u043C\u0443\u0449\u0435\u0441\u0442\u0432\u0435");
		chckbxDIfootnote.setFont(chckbxDIfootnote.getFont().deriveFont(chckbxDIfootnote.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxDIfootnote = new GridBagConstraints();
		gbc_chckbxDIfootnote.anchor = GridBagConstraints.WEST;
		gbc_chckbxDIfootnote.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxDIfootnote.gridx = 0;
		gbc_chckbxDIfootnote.gridy = 3;
		panel_RG.add(chckbxDIfootnote, gbc_chckbxDIfootnote);
		
		JPanel panel_DopReport = new JPanel();
		panel_DopReport.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440, \u0440\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u043E\u0432", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		GridBagConstraints gbc_panel_DopReport = new GridBagConstraints();
		gbc_panel_DopReport.insets = new Insets(0, 0, 5, 0);
		gbc_panel_DopReport.fill = GridBagConstraints.BOTH;
		gbc_panel_DopReport.gridx = 0;
		gbc_panel_DopReport.gridy = 4;
		panel_RG.add(panel_DopReport, gbc_panel_DopReport);
		GridBagLayout gbl_panel_DopReport = new GridBagLayout();
		gbl_panel_DopReport.columnWidths = new int[]{0, 0};
		gbl_panel_DopReport.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_DopReport.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_DopReport.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_DopReport.setLayout(gbl_panel_DopReport);
		
		JLabel label_6 = new JLabel("\u041D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u043F\u0435\u0447\u0430\u0442\u043D\u043E\u0439 \u0444\u043E\u0440\u043C\u044B:");
		label_6.setFont(label_6.getFont().deriveFont(label_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_6.insets = new Insets(0, 0, 5, 0);
		gbc_label_6.gridx = 0;
		gbc_label_6.gridy = 0;
		panel_DopReport.add(label_6, gbc_label_6);
		
		// The items are filled near the end of the constructor from hmReports values.
		// GetExternalRptCode depends on those exact strings.
		cmbNameRpt = new JComboBox();
		cmbNameRpt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				String sTemp = (String) ((JComboBox)arg0.getSource()).getSelectedItem();
			}
		});
		cmbNameRpt.setPreferredSize(new Dimension(28, 19));
		cmbNameRpt.setMinimumSize(new Dimension(28, 19));
		cmbNameRpt.setBackground(Color.WHITE);
		cmbNameRpt.setFont(cmbNameRpt.getFont().deriveFont(cmbNameRpt.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_cmbNameRpt = new GridBagConstraints();
		gbc_cmbNameRpt.fill = GridBagConstraints.BOTH;
		gbc_cmbNameRpt.insets = new Insets(0, 0, 5, 0);
		gbc_cmbNameRpt.gridx = 0;
		gbc_cmbNameRpt.gridy = 1;
		panel_DopReport.add(cmbNameRpt, gbc_cmbNameRpt);
		
		JPanel panel_5 = new JPanel();
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.fill = GridBagConstraints.BOTH;
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 2;
		panel_DopReport.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_5.rowHeights = new int[]{0, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		
		// Preview builds a report for the selected print form using the test database. First it
		// maps the campaign to a test campaign and union and copies the current list settings
		// there. Then it picks which shifr's settings and which sample record to use, and queues
		// ListsForImportReport on the event thread. Without a selection it only shows a prompt;
		// without a test database or a matching test campaign it does nothing.
		JButton btnViewPrintForm = new JButton("Просмотр тестового документа");
		btnViewPrintForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				codeRpt = GetExternalRptCode();
				
				if (codeRpt != null && (!("".equals(codeRpt)) ) ){
					if (H2test != null) {
						// Panel 148's helpers map the campaign for every report type, including
						// union shifr 137.
						String sIdVibTest = addPanelInfobject148.GetConformityIdVibTest(H2connection, H2test, Integer.toString(idVBR));
						if (!("".equals(sIdVibTest)) && (sIdVibTest != null)) {							
							sIDUnionTest = addPanelInfobject148.GetIdUnionTestFromIdVib(H2test,sIdVibTest);
							ApplyChangesDocParamNastr(H2test,sIdVibTest);

							boolean bStop = false;
							// Заполняем поля для вызова отчета
							arIdTest = new ArrayList<RptArrObj>();
							sVidKomiss = "";
							// Union 137 reports use the union record itself as the sample, so no
							// candidate lookup is needed.
							if ("137".equals(sShifrUnion)) {
								addPanelInfobject148.CopyShifrSettingsToTestDB(H2connection, H2test, Integer.toString(idVBR), sIdVibTest, "137");
								arIdTest.add(new RptArrObj(sIDUnionTest,"137"));
							}
							else if ("12".equals(codeRpt)) {
								if (isCheckVidKomiss(sShifrUnion)) {
									// Определяем вид комиссии, для которой формируется отчет
									sVidKomiss = GetVidKomiss();
									if ("OKR".equalsIgnoreCase(sVidKomiss)) {
										addPanelInfobject148.CopyShifrSettingsToTestDB(H2connection, H2test, Integer.toString(idVBR), sIdVibTest, "316");
										arIdTest.add(new RptArrObj(GetTestIdCandForView("316",sIDUnionTest),"316"));
									}
									else {
										if (bPR || bMJ) { // Используем настройки пропорционального списка (шифр 148)
											addPanelInfobject148.CopyShifrSettingsToTestDB(H2connection, H2test, Integer.toString(idVBR), sIdVibTest, "148");
											arIdTest.add(new RptArrObj(GetTestIdCandForView("148",sIDUnionTest),"148"));
										}
									}									
								}
								else {
									// A refused or empty commission choice, or a campaign without
									// proportional and majoritarian lists, stops the preview
									// without running a report.
									bStop = true;
								}
							}
							else {
								// Every other code uses the 148 settings and a 148 sample
								// candidate, whatever lists the campaign has.
								addPanelInfobject148.CopyShifrSettingsToTestDB(H2connection, H2test, Integer.toString(idVBR), sIdVibTest, "148");
								arIdTest.add(new RptArrObj(GetTestIdCandForView("148",sIDUnionTest),"148"));
							}
							
							// Paths that never set a level, such as 137 and every code other than
							// "12", reach the report with "ORG".
							if (sVidKomiss == null || "".equals(sVidKomiss)) {
								sVidKomiss = "ORG";
							}
							
							if (!bStop) {
								System.out.println("dbtest OK. Catalog DB: " + sPathAppTest + File.separator + sNameDbTest);
								System.out.println("sVidKomiss=" + sVidKomiss);
								System.out.println("sIdVibTest=" + sIdVibTest);
								System.out.println("sIDUnionTest=" + sIDUnionTest);
								System.out.println("sReportShifr=" + codeRpt);
								System.out.println("arIdTest=" + arIdTest);
								System.out.println("sPath = " + sPathTempReport);
								System.out.println("sPathApp=" + sPathAppTest);
								// Запускаем отчет
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										String sPathTemplate = Tools.f_GetLocalTemplatesCatalog(H2connection);
										// Autonomous mode renders from the TemplatesPreview
										// catalog instead of the campaign's local templates
										// catalog.
										if (bAutonomicMode) {
											sPathTemplate = "TemplatesPreview";
										}
										ListsForImportReport lbrReports = new ListsForImportReport(H2test, sIDUnionTest,
												codeRpt, arIdTest, true, sPathTempReport, sVidKomiss, sPathAppTest, 
												sPathTemplate
												);
										// A false result from Run only shows a notice with the
										// report code.
										if (!lbrReports.Run()) {
											JOptionPane.showOptionDialog(null,
													"шифр отчета=" + codeRpt,
													"Внимание", JOptionPane.YES_NO_OPTION, 
													JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
										}
									}
								});
							}
						}
					}
				}
				else {
					JOptionPane.showOptionDialog(null,
							"Выберите вид печатной формы из выпадающего списка. ",
							"Выходные формы документов",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
				}
			}
		});		
		btnViewPrintForm.setFont(btnViewPrintForm.getFont().deriveFont(btnViewPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnViewPrintForm = new GridBagConstraints();
		gbc_btnViewPrintForm.insets = new Insets(0, 0, 0, 5);
		gbc_btnViewPrintForm.gridx = 0;
		gbc_btnViewPrintForm.gridy = 0;
		panel_5.add(btnViewPrintForm, gbc_btnViewPrintForm);
		
		// Edit opens the working copy of the selected form's template, found under sPathTempSDI.
		// In normal mode that is the local catalog CopyTemplatesCatalog created in the
		// test-database folder. In autonomous mode it is the templates catalog filled from
		// Templates_Original.
		JButton btnShablonEditPrintForm = new JButton("Редактирование шаблона");
		btnShablonEditPrintForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				codeRpt = GetExternalRptCode();
				
				if (codeRpt != null && (!("".equals(codeRpt)) ) ) {
					
					String sNameShablonFile = "";
					sNameShablonFile = addPanelInfobject148.GetShablonFileName(H2connection, codeRpt);
					String sPathTemplate = Tools.f_GetLocalTemplatesCatalog(H2connection);
					
					if (bAutonomicMode) {
						sPathTemplate = Tools.f_GetTemplatesCatalog();
					}
					// A null file name fails the empty test first and is then caught by the null
					// test, so both show the missing-name notice.
					if ("".equals(sNameShablonFile) || sNameShablonFile == null) {
						JOptionPane.showOptionDialog(null,
								"Отсутствует имя файла для данного вида шаблона. \nшифр отчета=" + codeRpt,
								"Печатные формы", JOptionPane.YES_NO_OPTION, 
								JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
					}
					else {						
						// Открываем файл шаблона для редактирования
						String sFullFileNameTemplateAP = sPathTempSDI + File.separator + sPathTemplate + File.separator + sNameShablonFile;
						addPanelInfobject148.FileOpenViewer(sFullFileNameTemplateAP);
					}
				}
				else {
					JOptionPane.showOptionDialog(null,
							"Выберите вид печатной формы из выпадающего списка. ",
							"Выходные формы документов",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
				}
				
			}
		});
		btnShablonEditPrintForm.setFont(btnShablonEditPrintForm.getFont().deriveFont(btnShablonEditPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnShablonEditPrintForm = new GridBagConstraints();
		gbc_btnShablonEditPrintForm.insets = new Insets(0, 0, 0, 5);
		gbc_btnShablonEditPrintForm.gridx = 1;
		gbc_btnShablonEditPrintForm.gridy = 0;
		panel_5.add(btnShablonEditPrintForm, gbc_btnShablonEditPrintForm);
		
		// Restore overwrites the working template with its original copy after the user confirms
		// with "Да", which is option 0. Closing the dialog returns a value that is not 0, so
		// nothing is copied.
		JButton btnShablonDefoultPrintForm = new JButton("Восстановление шаблона");
		btnShablonDefoultPrintForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				codeRpt = GetExternalRptCode();
				
				if (codeRpt != null && (!("".equals(codeRpt)) ) ){
					String sNameShablonFile = "";
					sNameShablonFile = addPanelInfobject148.GetShablonFileName(H2connection, codeRpt);
					if ("".equals(sNameShablonFile) || sNameShablonFile == null) {
						JOptionPane.showOptionDialog(null,
								"Отсутствует имя файла для данного вида шаблона. \n" + "шифр отчета=" + codeRpt,
								"Печатные формы", JOptionPane.YES_NO_OPTION, 
								JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
					}
					else {
						// Запрашиваем подтверждение восстановления шаблона
						Object[] options = {"Да",
			                    "Нет"
								};
						int n = JOptionPane.showOptionDialog(null,
								"Все изменения в шаблоне, выполненные Вами, будут удалены.\n\nВы согласны?",
								"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
								null, options, options[0]);
						if (n == 0) {
							// The source and destination follow CopyTemplatesCatalog. Autonomous
							// mode copies from Templates_Original to the templates catalog. Normal
							// mode copies from the main templates catalog to the campaign's local
							// one.
							if (bAutonomicMode) {			
								// 1.1 Копируем исходный шаблон автономного режима в папку с шаблонами
								addPanelInfobject148.CopyDefoultShablon(sPathAppTest + File.separator + sPathAutonomicModeTemplatesOriginal, 
										sPathTempSDI + File.separator + Tools.f_GetTemplatesCatalog(), sNameShablonFile);
							} else {
								// 1.1 Копируем шаблон по умолчанию из основной папки с шаблонами в локальную папку с шаблонами для кампании
								addPanelInfobject148.CopyDefoultShablon(sPathAppTest + File.separator + Tools.f_GetTemplatesCatalog(), 
										sPathTempSDI + File.separator + Tools.f_GetLocalTemplatesCatalog(H2connection), sNameShablonFile);
							}
							// The success notice is shown once CopyDefoultShablon returns,
							// whatever that call did with its file.
							JOptionPane.showOptionDialog(null,
									"Шаблон отчета восстановлен. \n",
									"Сообщение", JOptionPane.YES_NO_OPTION, 
									JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
						}
					}
				}
				else {
					JOptionPane.showOptionDialog(null,
							"Выберите вид печатной формы из выпадающего списка. ",
							"Выходные формы документов",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"OK"}, null);
				}
			}
		});		
		btnShablonDefoultPrintForm.setFont(btnShablonDefoultPrintForm.getFont().deriveFont(btnShablonDefoultPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnShablonDefoultPrintForm = new GridBagConstraints();
		gbc_btnShablonDefoultPrintForm.gridx = 2;
		gbc_btnShablonDefoultPrintForm.gridy = 0;
		panel_5.add(btnShablonDefoultPrintForm, gbc_btnShablonDefoultPrintForm);
		panel_3.setBorder(new TitledBorder(null, "\u0417\u0430\u0433\u043E\u043B\u043E\u0432\u043A\u0438 \u043E\u0442\u0447\u0435\u0442\u043E\u0432:  ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 5;
		panel_RG.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0, 0};
		gbl_panel_3.rowHeights = new int[]{24, 0, 0, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
		
		JLabel label = new JLabel("\u0420\u0435\u0433\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u044B\u0435 \u0433\u0440\u0443\u043F\u043F\u044B:");
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_3.add(label, gbc_label);
		
		textPane_Rg = new JTextPane();
		textPane_Rg.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textPane_Rg.setText("\u0420\u0415\u0413\u0418\u041E\u041D\u0410\u041B\u042C\u041D\u042B\u0415 \u0413\u0420\u0423\u041F\u041F\u042B");
		GridBagConstraints gbc_textPane_Rg = new GridBagConstraints();
		gbc_textPane_Rg.insets = new Insets(0, 0, 5, 0);
		gbc_textPane_Rg.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPane_Rg.gridx = 1;
		gbc_textPane_Rg.gridy = 0;
		panel_3.add(textPane_Rg, gbc_textPane_Rg);
		
		JLabel label_1 = new JLabel("\u041C\u0430\u0436\u043E\u0440\u0438\u0442\u0430\u0440\u043D\u044B\u0439 \u0441\u043F\u0438\u0441\u043E\u043A:");
		label_1.setFont(label_1.getFont().deriveFont(label_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 1;
		panel_3.add(label_1, gbc_label_1);
		
		textPane_Mj = new JTextPane();
		textPane_Mj.setPreferredSize(new Dimension(6, 15));
		textPane_Mj.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textPane_Mj.setText("\u0421\u041F\u0418\u0421\u041E\u041A \u043A\u0430\u043D\u0434\u0438\u0434\u0430\u0442\u043E\u0432 \u0432 \u0434\u0435\u043F\u0443\u0442\u0430\u0442\u044B \u043F\u043E \u043C\u0430\u0436\u043E\u0440\u0438\u0442\u0430\u0440\u043D\u043E\u0439 \u0441\u0438\u0441\u0442\u0435\u043C\u0435 (\u0432 \u043C\u0430\u0448\u0438\u043D\u043E\u0447\u0438\u0442\u0430\u0435\u043C\u043E\u043C \u0432\u0438\u0434\u0435)");
		GridBagConstraints gbc_textPane_Mj = new GridBagConstraints();
		gbc_textPane_Mj.insets = new Insets(0, 0, 5, 0);
		gbc_textPane_Mj.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPane_Mj.gridx = 1;
		gbc_textPane_Mj.gridy = 1;
		panel_3.add(textPane_Mj, gbc_textPane_Mj);
		
		JLabel label_2 = new JLabel("\u041F\u0440\u043E\u043F\u043E\u0440\u0446\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u044B\u0439 \u0441\u043F\u0438\u0441\u043E\u043A:");
		label_2.setFont(label_2.getFont().deriveFont(label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.insets = new Insets(0, 0, 0, 5);
		gbc_label_2.gridx = 0;
		gbc_label_2.gridy = 2;
		panel_3.add(label_2, gbc_label_2);
		
		textPane_Pr = new JTextPane();
		textPane_Pr.setMaximumSize(new Dimension(2147483647, 20));
		textPane_Pr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textPane_Pr.setText("\u0421\u041F\u0418\u0421\u041E\u041A \u043A\u0430\u043D\u0434\u0438\u0434\u0430\u0442\u043E\u0432 \u0432 \u0434\u0435\u043F\u0443\u0442\u0430\u0442\u044B \u043F\u043E \u043F\u0440\u043E\u043F\u043E\u0440\u0446\u0438\u043E\u043D\u0430\u043B\u044C\u043D\u043E\u0439 \u0441\u0438\u0441\u0442\u0435\u043C\u0435 (\u0432 \u043C\u0430\u0448\u0438\u043D\u043E\u0447\u0438\u0442\u0430\u0435\u043C\u043E\u043C \u0432\u0438\u0434\u0435)");
		GridBagConstraints gbc_textPane_Pr = new GridBagConstraints();
		gbc_textPane_Pr.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPane_Pr.gridx = 1;
		gbc_textPane_Pr.gridy = 2;
		panel_3.add(textPane_Pr, gbc_textPane_Pr);
		
		panel_4.setVisible(false); // Наименование любого другого избирательного округа по умолчанию невидимо

		// 3. Установка переменных в зависимости от типа выборов
		GridBagLayout layout = (GridBagLayout)panel_RG.getLayout(); 

		// Report 3 is always offered first; the other reports are appended near the end of the
		// constructor depending on the flags.
		cmbNameRpt.addItem(this.hmReports.get(3));

		// Clearing the selection means GetExternalRptCode returns "" and each template button asks
		// for a choice until the user picks a form.
		cmbNameRpt.setSelectedIndex(-1);

		boolean bLoadDefoultSettings = true;
		// The settings connection is opened once for loading, then closed after both branches,
		// whether or not a query failed.
		Connection h2settingsDB = Tools.GetH2SettingsConnection("sa","",
				this.sCatalogInitDB + File.separator + sNameSettingsDB);

		String sNameSpisRG = "", sNameSpisRG_Rod = "", sNameNullRG = "", sNameTerRG = "", sPrSetDIfootnote = "";
		// For every union other than 137 the candidate tab is removed, and the list-name defaults
		// are prepared. With an Oracle connection they are computed from VBRS; without one they
		// are read from DOCPARAMNASTR.
		if (!("137".equals(this.sShifrUnion))) { // если это не шифр 137
			tabbedPane.remove(panel_DL);

			try {
				if (ORAconnection != null) {

					// The Oracle connection only selects this branch; the data comes from VBRS in
					// the main H2 database.
					PreparedStatement SQL_RG = H2connection.prepareStatement("SELECT V.SUBJCOD, V.NAMESUBJCOD, V.UROVPROVED, V.SCHEMAVIB FROM VBRS V where V.IDVBR = ?");
	 		 		SQL_RG.setInt(1,idVBR);
	 		 		ResultSet rs = SQL_RG.executeQuery();
	 		 		int nUrovProved = -1;
	 		 		String sNameSubjCode = "";
	 		 		if (rs.next()) {
	 		 			if (!"".equals(rs.getString("NAMESUBJCOD")) && rs.getString("NAMESUBJCOD") != null) {
	 		 				sNameSubjCode = rs.getString("NAMESUBJCOD");
	 		 			}
	 		 			nUrovProved = rs.getInt("UROVPROVED");
	 		 			this.sSchemaVib = rs.getString("SCHEMAVIB");
	 		 		}
	 		 		rs.close();
	 		 		SQL_RG.close();

	 		 		if ("1".equals(this.sSchemaVib) || "3".equals(this.sSchemaVib) || "5".equals(this.sSchemaVib) || "7".equals(this.sSchemaVib)) {
						panel_4.setVisible(true); // Наименование любого другого избирательного округа
					}

		 		 	// Level 1 sets the federal names first. The substring tests below then
		 		 	// override them in the order республика, край, область, округ, город, so the
		 		 	// last match wins. For example, a subject name containing both "область" and
		 		 	// "город" gets the ГОРОДСКОЙ names. indexOf is case-sensitive, so only
		 		 	// lowercase words match.
		 		 	if (nUrovProved==1) { // Федеральный уровень
		 		 		sNameSpisRG = "ФЕДЕРАЛЬНЫЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "ФЕДЕРАЛЬНОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕФЕДЕРАЛЬНАЯ ЧАСТЬ";
		 		 	}

		 		 	if (sNameSubjCode.indexOf("республика") != -1) {
		 		 		sNameSpisRG = "РЕСПУБЛИКАНСКИЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "РЕСПУБЛИКАНСКОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕРЕСПУБЛИКАНСКАЯ ЧАСТЬ";
		 		 	}

		 		 	if (sNameSubjCode.indexOf("край") != -1) {
		 		 		sNameSpisRG = "КРАЕВОЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "КРАЕВОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕКРАЕВАЯ ЧАСТЬ";
		 		 	}

		 		 	if (sNameSubjCode.indexOf("область") != -1) {
		 		 		sNameSpisRG = "ОБЛАСТНОЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "ОБЛАСТНОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕОБЛАСТНАЯ ЧАСТЬ";
		 		 	}

		 		 	if (sNameSubjCode.indexOf("округ") != -1) {
		 		 		sNameSpisRG = "ОКРУЖНОЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "ОКРУЖНОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕОКРУЖНАЯ ЧАСТЬ";
		 		 	}

		 		 	if (sNameSubjCode.indexOf("город") != -1) {
		 		 		sNameSpisRG = "ГОРОДСКОЙ СПИСОК";
		 		 		sNameSpisRG_Rod = "ГОРОДСКОГО СПИСКА";
		 		 		sNameNullRG = "ОБЩЕГОРОДСКАЯ ЧАСТЬ";
		 		 	}

		 		 	// A UROVPROVED above 2 gives territorial groups. Everything else gives
		 		 	// regional groups, including -1 when VBRS had no row.
		 		 	if (nUrovProved>2) {
		 		 		sNameTerRG = "ТЕРРИТОРИАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ";
		 		 	}
		 		 	else {
		 		 		sNameTerRG = "РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ";
		 		 	}

		 		 	// Names still empty after all tests fall back to the generic СПИСОК forms.
		 		 	if ("".equals(sNameSpisRG)) {
		 		 		sNameSpisRG = "СПИСОК";
		 		 	}
		 		 	if ("".equals(sNameSpisRG_Rod)) {
		 		 		sNameSpisRG_Rod = "СПИСКА";
		 		 	}
		 		 	if ("".equals(sNameNullRG)) {
		 		 		sNameNullRG = "ОБЩАЯ ЧАСТЬ СПИСКА";
		 		 	}
				}
				else { // ORAconnection == null
					// The result of rs.next() is not checked, so with no DOCPARAMNASTR row the
					// first getString throws. The catch prints the error and the defaults stay "".
					// Those empty values then reach the fields unless the settings row is loaded.
					PreparedStatement SQL_RG = H2connection.prepareStatement("Select  D.NAMESPISRG, D.NAMESPISRG_ROD, D.NAMENULLRG, D.NAMETERRG, D.PRSETDIFOOTNOTE From DOCPARAMNASTR D Where D.IDVBR = ?");
			 		SQL_RG.setInt(1,idVBR);
			 		ResultSet rs = SQL_RG.executeQuery();
			 		rs.next();

			 		sNameSpisRG = rs.getString("NAMESPISRG");
		 		 	sNameSpisRG_Rod = rs.getString("NAMESPISRG_ROD");
		 		 	sNameNullRG = rs.getString("NAMENULLRG");
		 		 	sNameTerRG = rs.getString("NAMETERRG");
		 		 	sPrSetDIfootnote = rs.getString("PRSETDIFOOTNOTE");
			 		rs.close();
			 		SQL_RG.close();
				}
		 		 
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// 4. База настроек для всех шифров кроме 137
			if (h2settingsDB != null) { // Таких баз может и не быть
				try {
					// prEmptyString trims the concatenation of six text columns. A row with only
					// VRNVIB filled, as main inserts, gives an empty or null value. The stored row
					// is then ignored and the computed defaults are used.
					PreparedStatement stSettings = h2settingsDB.prepareStatement(
							"Select TRIM(CONCAT(NAMESPISRG,NAMESPISRG_ROD,NAMENULLRG,NAMETERRG,TITLEPR_OUT,TITLEDI_OUT)) prEmptyString, NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, "
							+ "PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, PRVIEWMACHINEKAND, PRVIEWMACHINEIO, PRVIEWMACHINEKOMISS, " 
							+ "TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, TITLEDI_OUT from INITPARAMETERS where VRNVIB =?");
			        stSettings.setString(1, this.sVrnVib);

					ResultSet rsOrg = stSettings.executeQuery();
					if (rsOrg.next()) {
						// A non-blank row replaces every list field, checkbox and title pane. It
						// also clears bLoadDefoultSettings so the computed defaults are not
						// applied afterwards.
						if (!("".equals(rsOrg.getString("prEmptyString"))) && (rsOrg.getString("prEmptyString") != null)) {							
							textFieldNameSpisRG.setText(rsOrg.getString("NAMESPISRG")); 
							textFieldNameSpisRG_rod.setText(rsOrg.getString("NAMESPISRG_ROD"));
							textFieldNullRG.setText(rsOrg.getString("NAMENULLRG"));
							textFieldNameTerrRG.setText(rsOrg.getString("NAMETERRG"));
							textAreaTerrGroupProp.setText(rsOrg.getString("NAMETERRGROUPPROP"));
							textFieldNameOtherIZO.setText(rsOrg.getString("NAMEOTHERIZO"));
							
							if ("1".equals(rsOrg.getString("PRNOTVIEWPROPSOSTRG"))) {
								chckbxPrNotViewPropSostRG.setSelected(true);
							}
							else {
								chckbxPrNotViewPropSostRG.setSelected(false);
							}
							if ("1".equals(rsOrg.getString("PRNOTVIEWMAJNAMEOKR"))) {
								chckbxPrNotViewMajNameOkr.setSelected(true);
							}
							else {
								chckbxPrNotViewMajNameOkr.setSelected(false);
							}
							textFieldFormirSpisProp.setText(rsOrg.getString("FORMIRSPISPROP"));
							textFieldFormirSpisMaj.setText(rsOrg.getString("FORMIRSPISMAJ"));
							if ("1".equals(rsOrg.getString("PRSETDIFOOTNOTE"))) {
								chckbxDIfootnote.setSelected(true);
							}
							else {
								chckbxDIfootnote.setSelected(false);
							}

							textPane_Rg.setText(rsOrg.getString("TITLERG_OUT"));
							textPane_Mj.setText(rsOrg.getString("TITLEMJ_OUT"));
							textPane_Pr.setText(rsOrg.getString("TITLEPR_OUT"));

							bLoadDefoultSettings = false;
						}
					}
					rsOrg.close();
					stSettings.close();

				} catch (SQLException arg) {
					System.err.println("ошибка в {frDocOut} initialize settings from INITPARAMETERS");
					arg.printStackTrace();
				}
			}
			else { // h2settingsDB == null
				System.out.println("БД c настройками не обнаружена " + this.sCatalogInitDB + File.separator + sNameSettingsDB);
			}

			// The defaults change only the four name fields and the footnote checkbox. The
			// territorial-group template, the other-district name, the formation texts and the
			// titles keep their initial texts.
			if (bLoadDefoultSettings) {
				// 5. Настройки отчетов по умолчанию
				textFieldNameSpisRG.setText(sNameSpisRG); 
				textFieldNameSpisRG_rod.setText(sNameSpisRG_Rod);
				textFieldNullRG.setText(sNameNullRG);
				textFieldNameTerrRG.setText(sNameTerRG);
				
				if ("1".equals(sPrSetDIfootnote)) {
					chckbxDIfootnote.setSelected(true);
				}
				else {
					chckbxDIfootnote.setSelected(false);
				}
			}			
		}
		else { // Шифр 137: из базы настроек читаем только признак сносок
			// Union 137 reads only the footnote flag, and only when the settings row exists; the
			// list-name fields keep their initial texts.
			if (h2settingsDB != null) { // Таких баз может и не быть
				try {

					PreparedStatement stSettings = h2settingsDB.prepareStatement(
							"Select PRSETDIFOOTNOTE from INITPARAMETERS where VRNVIB =?");
					stSettings.setString(1, this.sVrnVib);
					ResultSet rsOrg = stSettings.executeQuery();
					if (rsOrg.next()) {
						if ("1".equals(rsOrg.getString("PRSETDIFOOTNOTE"))) {
							chckbxDIfootnote.setSelected(true);
						}
						else {
							chckbxDIfootnote.setSelected(false);
						}
					}
					rsOrg.close();
					stSettings.close();

				} catch (SQLException arg) {
					System.err.println("ошибка в {frDocOut} initialize settings from INITPARAMETERS(137)");
					arg.printStackTrace();
				}
			}
		}

		// The settings connection is closed here so ApplyChangesToSettingsDB can open its own
		// connection when "Далее" is pressed.
		if (h2settingsDB != null) {
			try {
				h2settingsDB.close();
				if (h2settingsDB != null) {
					h2settingsDB=null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				}
		}
					

		// Tabs are removed by component, so the shift in indexes after each removal does not
		// matter. The proportional and majoritarian cases also hide their blocks in the
		// additional-settings tab and set the matching row height to 0.
		if (!bPR){
			tabbedPane.remove(panel_PR);
			GridBagConstraints gbc = layout.getConstraints(panel_2);
			layout.rowHeights[gbc.gridy] = 0;
			panel_2.setVisible(false);

		}
		if (!bMJ){
			tabbedPane.remove(panel_MJ);
			GridBagConstraints gbc = layout.getConstraints(panel_1);
			layout.rowHeights[gbc.gridy] = 0;
			panel_1.setVisible(false);
		}
		if (!bMJ_O){
			tabbedPane.remove(panel_MJ_O);
		}
		if (!bDoverKand){
			tabbedPane.remove(panel_DoverMJokr);
		}
		if (!bDoverIO){
			tabbedPane.remove(panel_DoverIO);
		}
		if (!bDover_k145){
			tabbedPane.remove(panel_DoverKand);
		}
		if (!bUpoln){
			tabbedPane.remove(panel_Upoln);
		}
		if (!bUpolnRegO){
			tabbedPane.remove(panel_UpolnRegO);
		}
		if (!bUpolnF){
			tabbedPane.remove(panel_UpolnF);
		}
		
		// The combo order ends as report 3, then 1 and 2 when income data is used and the 1031
		// value is "да", then 4 for regional groups, then 5 for proportional lists.
		if (bDI && "да".equalsIgnoreCase(sFP1031)){
			cmbNameRpt.addItem(this.hmReports.get(1));			
			cmbNameRpt.addItem(this.hmReports.get(2));
		}
		if (bRegGr){
			cmbNameRpt.addItem(this.hmReports.get(4));
		}
		if (bPR){
			cmbNameRpt.addItem(this.hmReports.get(5));
		}		
	}

	/**
	 * Старт программы в автономном режиме на каталоге приложения (первый аргумент или
	 * kdService.GetCatalogApp()): основная БД KDLg и тестовая KDLgtest создаются из SQL-ресурсов,
	 * если их нет; избирательная кампания берется из VBRSDEFOULT.
	 */
	public static void main(String[] args) {
		// A first argument replaces the static application catalog before GetCatalogApp reads it.
		if (args.length > 0) kdService.sCatalogApp = args[0];
		final String sPathApp = new kdService().GetCatalogApp();
		try {
			// Both databases are created from the same schema script with different seed scripts.
			// One becomes the main KDLg database and the other the test KDLgtest database the
			// constructor looks for.
			dlgKDList.CreateDBFromResources(sPathApp + File.separator + "KDLg", "/db/KDLg.sql", "/db/KDLg_seed.sql");
			dlgKDList.CreateDBFromResources(sPathApp + File.separator + "KDLgtest", "/db/KDLg.sql", "/db/KDLgtest_seed.sql");
			final Connection H2 = new DBfunctions().GetH2Connection("sa", "", sPathApp + File.separator + "KDLg");
			// Only the first VBRSDEFOULT row is used, and the result of rs.next() is not checked.
			// With no rows, getInt throws and the error dialog below is shown.
			ResultSet rs = H2.prepareStatement("Select IDVBR, VRN From VBRSDEFOULT").executeQuery();
			rs.next();
			final int idVBR = rs.getInt("IDVBR");
			// Строка настроек списков выборов в БД settings: ее обновляет "Далее" (ApplyChangesToSettingsDB)
			Connection h2settingsDB = new fnc().GetH2SettingsConnection("sa", "",
					sPathApp + File.separator + "initkdl" + File.separator + sNameSettingsDB);
			if (h2settingsDB != null) {
				// The insert adds the row only when none exists for this VRN. Repeated runs
				// therefore keep exactly one row, and ApplyChangesToSettingsDB updates only when
				// the count is 1.
				PreparedStatement pSQL = h2settingsDB.prepareStatement("Insert Into INITPARAMETERS (VRNVIB) Select ? From DUAL "
						+ "Where not exists (Select 1 From INITPARAMETERS Where VRNVIB = ?)");
				pSQL.setString(1, rs.getString("VRN"));
				pSQL.setString(2, rs.getString("VRN"));
				pSQL.executeUpdate();
				pSQL.close();
				h2settingsDB.commit();
				h2settingsDB.close();
			}
			// The VRN has been read by this point, so the result set can be closed before the
			// frame starts.
			rs.close();
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// The frame is built on the event thread with no Oracle connection, both help
					// flags false and autonomous mode on. List defaults therefore come from
					// DOCPARAMNASTR, and "Далее" writes only to H2.
					new frDocOut(null, H2, idVBR, false, false, true, sPathApp).setVisible(true);
				}
			});
		} catch (Exception e) {
			// Any failure while preparing the databases shows one dialog naming the application
			// catalog, and no frame is opened.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Невозможно открыть базу данных в каталоге " + sPathApp + ".\n" + e.getMessage(),
					"Ошибка", JOptionPane.ERROR_MESSAGE);
		}
	}
}
