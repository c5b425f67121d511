package dorleRo;

import BrisaTra.clStartHelp;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.awt.Font;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Locale;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.clFieldRestrict;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.clUseShifr;
import pelneNia.fnc;

import kdsys.frGetIZO;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import kdFuncLbr.MaskDocFormatter;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.List;
import java.util.ArrayList;
import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JOptionPane;
import kdFuncLbr.DateStringPair;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.AbstractDocument;
import kdFuncLbr.DocumentFilterSum;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.DocumentSnilsFilter;

public class pnlAnketa extends JPanel {

  private static final long serialVersionUID = 1L;

    public String sIdCandADD = "";  //kode novoi zapisi kandidata

    public JButton btnOK;
    public JButton btnExit;
    public JTextField textFieldFam;
    public JDateChooser dateChooserDR;

    private JTextField textFieldImia;
    private JTextField textFieldOtch;
    private JTextArea textAreaMestoRoj;
    private JButton btnAdrRoj;
    private JLabel lblNewLabel;
    private JLabel lblNewLabel_1;
    private JLabel lblNewLabel_2;
    private JLabel lblNewLabel_3;
    private JTabbedPane tabbedPane;

    private JPanel panel_AdrDocMR;
    private JPanel panel_Adr;

    private JPanel panel_DopSved;
    private JPanel panel_2;

    private JPanel panel_Doc;
    private JPanel panel_TabRab;
    private JPanel panel_3;
    private JLabel lblNewLabel_6;
    private JTextArea textAreaMestoRab;
    private JLabel lblNewLabel_7;
    private JTextArea textAreaDolj;
    private JLabel lblNewLabel_8;
    private JTextArea textAreaDolj2;
    private JTextField textFieldINN;
    private JPanel panel_4;
    private JCheckBox chckbxIZO;
    private JTextArea textAreaCheckIZO;
    private JLabel lblNewLabel_9;
    private JPanel panel_Okrug;
    private JPanel panel_RegGR;
    private JPanel panel_6;
    private Component verticalStrut_2;
    private JButton btnRegGR;
    private JLabel lblNewLabel_11;
    private JLabel lblNameRegGR;
    private JLabel labelNumCandRG;
    private JFormattedTextField ftfRegGR;
    private JFormattedTextField ftfNumCandRG;
    private JPanel panel_7;
    private JButton btnOkrug;
    private Component horizontalStrut_2;
    private JLabel lblNewLabel_13;
    private JFormattedTextField ftfNumOkrug;
    private JLabel lblNewLabel_12;
    private JButton btnSelIZO;
    private JPanel panel_AdrRoj;
    private JPanel panel;
    private JPanel panel_Vidv;
    private JLabel labelKodOrgVidv;
    private JComboBox comboBox;
    private JLayeredPane layeredPane;
    private JPanel panelPP;
    private JLabel label_Vidv1;
    private JTextArea textAreaIZO;
    private JButton btnSelIzo;
    private JLabel label_Vidv2;
    private JTextArea textAreaDoljPP;
    private JLabel label_Vidv3;
    private JTextArea textAreaFIOPP;
    private JPanel panelSM;
    private JLabel label_Vidv4;
    private JTextArea textAreaFIOPredSM;
    private JLabel label_Vidv5;
    private JTextArea textAreaFIOSekrSM;
    private JLabel label_Vidv6;
    private JDateChooser dateChooserSobr;
    private JPanel panel_Poln;
    private JCheckBox chckbxFin;
    private JPanel panel_5;
    private JScrollPane scrollPane;
    private JButton btnPoln;
    private JPanel panel_8;
    private JLabel label_PolnDef;
    private JTextArea textAreaDefPoln;
    private JTextArea textAreaPoln;
    private Component verticalStrut;
    private JPanel panel_GosMun;
    private JLabel lblTlf;
    private JTextField textFieldTlf;
    private JPanel panel_RegO;
    private JLabel lblRegOsubj;
    private JComboBox cmbSubjRF;
    private JLabel lblNameRegOtd;
    private JTextArea textAreaNameRegOtd;
    private JPanel panel_ObrSudim;
    private JPanel panel_Obr;
    private JPanel panel_Sudim;
    private JPanel panel_Grajd;
    private JCheckBox chckbxGrajdRF;
    private JLabel lblNewLabel_4;
    private JTextField textFieldGrajd;
    private JButton btnGetGrajd;
    private JPanel panel_AttachDocs;
    private JPanel panel_Attach;
    private JLabel lblNewLabel_14;
    private JTextField textFieldNameOkr;
    private JLabel lblNumPP;
    private JFormattedTextField ftfNumPP;
    private JButton btnDel;
    private JButton btnCopy;
    private JLabel lblOkrugRujRF;
    private JComboBox comboBoxOkrugSubjRF;
    private JLabel labelObshOb;
    private JTextArea textAreaObshOb;
    private JButton btnGetObshOb;
    private JButton btnHelp;
    private JPanel panelCheckIZO;
    private JButton btnCheckIzoHelp;
    private JButton btnGetOOHelp;
    private Component horizontalGlue;
    private JLabel lblNameOkr;
    private JCheckBox chckbxGosMun;
    private JPanel panel_INN;
    private JPanel panel_Srok;
    private JLabel lblSrokYear;
    private JFormattedTextField ftfSrokYear;
    private JLabel lblSrokDate;
    private JDateChooser dateChooserSrokCand;
    private JLayeredPane layeredPane_1;
    private JPanel panel_IniciativeGroup;
    private JLabel label_FamilRP;
    private JLabel label_ImiaRP;
    private JLabel label_OtchRP;
    private JTextField textFieldFamRP;
    private JTextField textFieldImiaRP;
    private JTextField textFieldOtchRP;
    private JPanel panel_PPext;
    private JCheckBox chckbxPrPhisIsAgent;
    private JCheckBox chckbxPrAffiliatedWithAgent;
    private JPanel panel_InnSnils;
    private JPanel panel_SNILS;
    private JFormattedTextField ftfSNILS;

    private frGetAdr frameGetAdr;
    private frGetIZO frameGetIzo;
    private frGetRG frameGetRG;
    private frGetGrajd frameGetGrajd;
    private frGetOkr frameGetOkr;

    private pnlAddress addPanelAdr;
    private pnlDocument addPanelDocument;
    private pnlObr addPanelObr;
    private pnlAttach addPanelAttach;
    private pnlSudim addPanelSudim;
    private dlgMessageTabError dialogMessageTabError;
    private frGetFinPoln frameGetFinPoln;
    private frCopyRetroCands frameCopyRetroCands;

    private frameFunctions frameFunctions = new frameFunctions();
    private ControlShifrFields CntrlShifr = new ControlShifrFields();
    private kdService Service = new kdService();
    private DBfunctions DBfunctions = new DBfunctions();
    private clStartHelp brisaTra = new clStartHelp();
    private fnc ToolsFnc = new fnc();

    /**
     * Flags for whether each lookup window has already been created; they are kept separately from
     * the frame fields, which may stay set after the window is closed.
     */
    private boolean bFrameGetRG = false;
    private boolean bFrameGetAdr = false;
    private boolean bFrameGetOkr = false;
    private boolean bFrameGetGrajd = false;
    private boolean bFramePoln = false;

    private boolean bMessageTab = false;
    private boolean bFrameCopyRetro = false;
    private boolean bDoverUpol = false;

    /**
     * Dates in the form dd.MM.yyyy, for example 05.03.2024. SimpleDateFormat is not thread-safe,
     * so this instance is meant for the Swing event thread only.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

    private String sShifr;
    private String sUser;
    private String sPrOneCandMode;
    private String sDistrMode = "";
    private String sVidVibRef = "";
    private String sUrProved = "";
    private String sCodeSubjVidv = "";

    /**
     * Size of sMasFields and sMasInitStart; every index returned for a field name must stay below
     * 55, and a new field needs this raised.
     */
    private int nMaxIndex = 55;
    /**
     * Current trimmed value of every input field, one slot per field name, filled by the shared
     * verifier.
     */
    public String[] sMasFields = new String[nMaxIndex];
    /**
     * Values with the same layout as sMasFields, kept separately from the live field values.
     */
    public String[] sMasInitStart = new String[nMaxIndex];
    private boolean bShow = false;
    private boolean bStopMessage = true;
    private String sErrMessage;

    private Connection prmDBConnect;
    private Connection DB_Attach;

    private boolean bFrameGetIzoStart = false;
        //formatter dlja formattedTextField
    private NumberFormatter nf;
    /**
     * Range 0 to 999 is used for the district number field.
     */
    private NumberFormatter nfOkr;
    private int MinCountRG = 0;
    private int MaxCountRG = 500;
    private int MinCountOkr = 0;
    private int MaxCountOkr = 999;
    /**
     * Highest allowed list position number.
     */
    private int nMaxNumPP = 999;


	/**
	 * Range 1 to 1000; unlike the other number ranges it cannot be zero.
	 */
	private NumberFormatter nf2;
    private int MinCountCand = 1;
    private int MaxCountCand = 1000;

    private String sPrRF;// pokazatel grazdanstva
    private String sComboCode = "";// combobox vibirajut iz shpravochnikov kode hranjat v etoi peremennoi
    private String sTitlePanel = "";// Title Panel FIO
    private String sIDPersonaCand;// Id persony v BD

    private ChangeListener changeListener;
    /**
     * Tab indexes kept so that leaving a tab can be checked against the tab it came from.
     */
    private int currentTabIndex = 0;
    private int previousTabIndex = 0;

    private boolean bGD = false;// Gosduma ili Mestnaja Vlast'

    private String sIdVib;
    private String sIDUnion;
    private String sIDCand;
    private String sIDInitCandCopy;
    private String sIdDoverUpol = "";
    //Stroka kotoraja otobrajetsja v kommentarijah i soderzhit tekst o tom chto kandidat ucgastvuet v vibora kak gosudarstvennoe lico i t.d
    private static  String sGosMunText = "замещает государственную должность в исполнительном органе государственной власти, должность главы местной администрации либо находится на государственной или муниципальной службе";
    /**
     * Name used for a voter group supporting self-nomination; keep the wording unchanged.
     */
    private static  String sNameIzbGroup = "Группа избирателей, созданная для поддержки самовыдвижения кандидата на должность Президента Российской Федерации";
    private static  String sIniciativeGroupText = "Группа избирателей";
    
    private String sNameIzo_old = "";

    private clFieldRestrict.FieldsRestrict[] arrFieldsRestrict;
    private clUseShifr.UseShifr[] arrUseShifr;
    /**
     * Size of sMasShifrs.
     */
    private static  int nMaxShifrs = 30;
    private String[] sMasShifrs = new String[nMaxShifrs];

    /**
     * Flags saying which fields must be filled in, one per field.
     */
    private String sPrNotNullDoc;
    private String sPrNotNullDateDoc;
    private String sPrNotNullOrgDoc;
    private String sPrNotNullObr;
    private String sPrNotNullDolj;
    private String sPrNotNullDolj1;
    private String sPrNotNullDolj2;
    private String sPrNotNullMestoRab;
    private String sPrNotNullAdrState;
    private String sPrNotNullAdrSubj;
    private String sPrNotNullAdrNekonf;
    private String sPrNotNullAdrKonf;
    private String sPrNotNullNamePP;
    private String sPrNotNullNameRG;
    private String sPrNotNullNumCandRG;
    private String sPrNotNullMestoRoj;
    private String sPrNotNullNumOkr;
    private String sPrNotNullNameOkr;
    private String sPrNotNullNumPP;
    private String sPrNotNullGosMun;
    private String sPrNotNullPhone;
    private String sPrNotNullPoln;
    private String sPrNotNullFinPoln;
    private String sPrNotNullSrokCandYear;
    private String sPrNotNullSrokCandDate;
    private String sPrNotNullPrPhisIsAgent;
    private String sPrNotNullPrAffiliatedWithAgent;
    private String sPrNotNullInn;
    private String sPrNotNullSnils;

    /**
     * Flags saying which fields are disabled, one per field.
     */
    private String sPrDisableDoc;
    private String sPrDisableDateDoc;
    private String sPrDisableOrgDoc;
    private String sPrDisableObr;
    private String sPrDisableProfObr;
    private String sPrDisableSudim;
    private String sPrDisableDolj1;
    private String sPrDisableDolj2;
    private String sPrDisableMestoRab;
    private String sPrDisableAdrress;
    private String sPrDisableAdrState;
    private String sPrDisableAdrSubj;
    private String sPrDisableAdrNekonf;
    private String sPrDisableAdrKonf;
    private String sPrDisableCheckPP;
    private String sPrDisableNamePP;
    private String sPrDisableNameRG;
    private String sPrDisableNumCandRG;
    private String sPrDisableGrajd;
    private String sPrDisableMestoRoj;
    private String sPrDisableSubjNoRF;
    private String sPrDisableGosMun;
    private String sPrDisablePhone;
    private String sPrDisablePoln;
    private String sPrDisableFinPoln;
    private String sPrDisableSrokCandYear;
    private String sPrDisableSrokCandDate;
    private String sPrDisablePrPhisIsAgent;
    private String sPrDisablePrAffiliatedWithAgent;
    private String sPrDisableInn;
    private String sPrDisableSnils;

    /**
     * Russian locale used for text and dates shown on the panel.
     */
    static Locale ru = new Locale("ru", "RU");

    //Klass dlja vsplivajushego soobshenija
    class PopUpHelpMessage extends JPopupMenu {

        private static final long serialVersionUID = 1L;
        JMenuItem anItem;

        public  PopUpHelpMessage(String sText) 

        {

            anItem = new JMenuItem(sText);
            // The "default" family name lets Swing fall back to its logical default font.
            anItem.setFont(new Font("default", Font.ITALIC, 12));
            add(anItem);

	        }  
    }

    //verifier dlja vseh poley vvoda
    private InputVerifier inputVerifier = new InputVerifier() 

    {
        public  boolean verify(JComponent input) 
	    {
            // Both the runtime class and its direct superclass are compared by name, so a direct
            // subclass of a Swing field is treated like the field itself; a deeper subclass
            // matches none of the branches below.
            String sClassName1 = input.getClass().getName();
            String sClassName2 = input.getClass().getSuperclass().getName();

            // A change in the document series field refreshes the document-kind text before the
            // series itself is handled, so controls run for "textAreaVidDoc" see its current text
            // even when that area never lost focus.
            if ("ftfSerDoc".equalsIgnoreCase(input.getName())) 
		    {
            sMasFields[GetNumFieldByName("textAreaVidDoc")] = addPanelDocument.textAreaVidDoc.getText().toString().trim();
            ExecuteControlFields("textAreaVidDoc");

		    }


            // Text is stored trimmed, so a field holding only spaces is stored as an empty string.
            if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) ||
                "javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
            // The slot comes from the component's name, so each verified component needs a name
            // known to GetNumFieldByName.
            sMasFields[GetNumFieldByName(input.getName())] = ((JTextField) input).getText().toString().trim();
	    }

            if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1) ||
                "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
            sMasFields[GetNumFieldByName(input.getName())] = ((JFormattedTextField) input).getText().toString().trim();
	    }

            if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) ||
                "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
            sMasFields[GetNumFieldByName(input.getName())] = ((JTextArea) input).getText().toString().trim();
	    }

            if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) ||
                "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
            // With nothing selected the slot gets an empty string rather than null, so later
            // checks can compare text without a null test.
            if (((JComboBox) input).getSelectedItem() != null) {
            // The item's text is stored, not a code; a code picked from a reference list is kept
            // separately in sComboCode.
            sMasFields[GetNumFieldByName(input.getName())] = ((JComboBox) input).getSelectedItem().toString().trim();
	    } else {
            sMasFields[GetNumFieldByName(input.getName())] = "";
	    }
	    }

            if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) ||
                "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {

            // A check box is stored as "1" when selected and "0" when not, never as an empty
            // string.
            if (((JCheckBox) input).isSelected()) {
            sMasFields[GetNumFieldByName(input.getName())] = "1";
	    } else {
            sMasFields[GetNumFieldByName(input.getName())] = "0";
	    }
	    }

            // Controls run for every verified component, including one whose class matched no
            // branch above, and then for its name whatever was or was not stored.
            ExecuteControlFields(input.getName());
            // Always returns true, so focus is never held in a field; controls report problems on
            // their own instead of blocking navigation.
            return true;
        }

    };

	// Признаки "является агентом" и "аффилирован с агентом" взаимоисключающие
	private void ChckBxChangeAgent() {

		// When either agent flag is locked by the "1" disable marker, checkbox state is left
		// exactly as it is, so no selection or enabling is changed here.
		if ("1".equals(sPrDisablePrPhisIsAgent)
				|| "1".equals(sPrDisablePrAffiliatedWithAgent)) {
			return;

		}

		// Selecting one agent flag clears and disables the other. The last block re-enables both
		// only when neither is selected.
		if (chckbxPrPhisIsAgent.isSelected()) {

			chckbxPrPhisIsAgent.setEnabled(true);
			chckbxPrAffiliatedWithAgent.setSelected(false);
			chckbxPrAffiliatedWithAgent.setEnabled(false);
		}
		if (chckbxPrAffiliatedWithAgent.isSelected()) {

			chckbxPrAffiliatedWithAgent.setEnabled(true);
			chckbxPrPhisIsAgent.setSelected(false);
			chckbxPrPhisIsAgent.setEnabled(false);
		}
		if (!chckbxPrPhisIsAgent.isSelected()
				&& !chckbxPrAffiliatedWithAgent.isSelected()) {

			chckbxPrPhisIsAgent.setEnabled(true);
			chckbxPrAffiliatedWithAgent.setEnabled(true);
		}

	}

	private void SetAutoChangeRegGR() {
    // A blank or whitespace-only number clears the label without a database lookup.
    if ("".equals(ftfRegGR.getText().trim()) || (ftfRegGR.getText() == null)) {
      lblNameRegGR.setText("");
      return;
    }

    String sNameRG = DBfunctions.GetRGNameFromNum(
        prmDBConnect, sIDUnion, ftfRegGR.getText().trim());

    if (("".equals(sNameRG)) || (sNameRG == null)) {
			lblNameRegGR.setText("");

    } else {
      // The label shows the found name as ":  (name)"; an empty or null result leaves it blank.
      lblNameRegGR.setText(":  (" + sNameRG + ")");
    }

	}

  /**
   * Создает пустую запись кандидата в таблице T_<sShifr>, если ее еще нет.
   */
  public void f_CreateEmptyCandIfNotExist(Connection DBConn, String sIdUnion,
      Object IdPersona, String sShifr) {

    try {
      // The table name is built from sShifr, so the caller chooses which T_ table is checked and
      // filled.
      PreparedStatement SQLtmp = DBConn
          .prepareStatement("select count(1) from T_" + sShifr
              + " Where IDPERSONA = ? " + "and IdUnion = ?");

      SQLtmp.setObject(1, IdPersona);
      SQLtmp.setString(2, sIdUnion);
      ResultSet rs1 = SQLtmp.executeQuery();
      rs1.next();
      int nCount = rs1.getInt(1);
      rs1.close();
      SQLtmp.close();
      // A record is inserted only when no row exists for this candidate and union.
      if (nCount == 0) {
        // The new ID is max(id)+1, or 1 on an empty table. For example, a max of 41 gives 42.
        SQLtmp = DBConn.prepareStatement(
            "(select nvl((select max(id) from T_" + sShifr + "), 0)+1 " + "from dual)");
        rs1 = SQLtmp.executeQuery();
        rs1.next();
        String sID = rs1.getString(1);
        rs1.close();
        SQLtmp.close();
        SQLtmp = DBConn
            .prepareStatement("Insert Into T_" + sShifr + " (ID," + "IDPERSONA, " + "IDUNION, "
                + "NUMPP, " + "DATE_ADD," + "USER_ADD " + ") " + "values " + "(" + "?,?,?,?,"
                + "CURRENT_TIMESTAMP," + "'SYNCHR'" + ") ");

        int nParPos = 1;

        SQLtmp.setString(nParPos++, sID);
        SQLtmp.setObject(nParPos++, IdPersona);
        SQLtmp.setString(nParPos++, sIdUnion);
        // NUMPP receives the same value as ID.
        SQLtmp.setObject(nParPos++, sID);

        SQLtmp.executeUpdate();
        SQLtmp.close();

      }

    } catch (SQLException e) {
      // SQL errors are only printed, so the caller is not told whether a row was created.
      e.printStackTrace();
    }

  }

  /**
   * Функция синхронизации данных кандидата из T_<sShifr> в T_<sShifr_Synchr>.
   *
   * @return boolean false, если запись с ID = sIdSynchr не найдена
   */
  public boolean f_SynchrShifr(Connection DBConn, Connection DB_Attach, String sShifr, String sShifr_Synchr,
      String sIdSynchr) {

    // This stays false unless the source row with ID = sIdSynchr exists. It is also the return
    // value, so a later SQL error still returns true.
    boolean bContinue = false;

    String sIdPersona = ""; // ID Кандидата из автоматически синхр. запроса

    String sAddMJfields = "";

    try {
      // Проверка на наличие записей в автоматически синхр. таблице

      PreparedStatement pstSQL1 = DBConn.prepareStatement(
          "Select IDPERSONA"
              + ",IDUNION"
              + " From T_" + sShifr + " Where ID = ?");

      pstSQL1.setString(1, sIdSynchr);
      ResultSet rs = pstSQL1.executeQuery();

      if (rs.next()) {
        sIdPersona = rs.getString("IDPERSONA");
        bContinue = true;
      }

      rs.close();
      pstSQL1.close();

	    // In mode "2", for targets 316 and 189, the district fields are copied too. They are
	    // prefixed to both column lists so that positions still match.
	    if ("2".equals(sDistrMode)) {
	      if (("316".equals(sShifr_Synchr)) || ("189".equals(sShifr_Synchr))) {
	        sAddMJfields = "NUMOKR,NAMEOKR,";
	      }
	    }

      // Returns before any delete or update when the source candidate is missing.
      if (!bContinue) {
        return bContinue;
      }

      // The column list and the select list must stay in the same order, because the tuple
      // assignment pairs them by position.
      String sSQL_synchr =
          "Update T_" + sShifr_Synchr + " SET " + "("
              + sAddMJfields
              + "MESTORAB,"
                  + "DOLRAB,"
                  + "DOLRAB2,"
                  + "VIDOBR,"
                  + "MESTOROJ,"
                  + "PRPP, "
                  + "PARTY,"
                  + "PRNATIONRF, "
                  + "NATIONALITY, "
                  + "VIDDOC,"
                  + "SERDOC,"
                  + "NUMDOC,"
                  + "DATEDOC,"
                  + "ORGDOC,"
                  + "CODEORGDOC,"
                  + "PRNOSUBJRF, "
                  + "IDSTATE, "
                  + "SUBJCODE, "
                  + "NEKONFADR,"
                  + "KONFADR, "
                  + "PRPHISISAGENT, "
                  + "PRAFFILIATEDWITHAGENT, "
                  + "SNILS, "
                  + "TELFAX "
              + ")"
              + " = "
              + "(Select "
              + sAddMJfields
              + "MESTORAB,"
                  + "DOLRAB,"
                  + "DOLRAB2,"
                  + "VIDOBR,"
                  + "MESTOROJ,"
                  + "PRPP, "
                  + "PARTY,"
                  + "PRNATIONRF, "
                  + "NATIONALITY, "
                  + "VIDDOC,"
                  + "SERDOC,"
                  + "NUMDOC,"
                  + "DATEDOC,"
                  + "ORGDOC,"
                  + "CODEORGDOC,"
                  + "PRNOSUBJRF, "
                  + "IDSTATE, "
                  + "SUBJCODE, "
                  + "NEKONFADR,"
                  + "KONFADR, "
                  + "PRPHISISAGENT, "
                  + "PRAFFILIATEDWITHAGENT, "
                  + "SNILS, "
                  + "TELFAX "
              + "From T_" + sShifr + " Where ID = ? "
              + ") "
              + "Where IDUNION = ? "
              + "and IDPERSONA = ?";

      pstSQL1 = prmDBConnect.prepareStatement(sSQL_synchr);

      int nParamIndex = 1;

      pstSQL1.setString(nParamIndex++, sIdSynchr);
      pstSQL1.setString(nParamIndex++, sIDUnion);
      pstSQL1.setObject(nParamIndex++, sIdPersona);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Сведения об образовании
      pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_OBR"
          + " Where IDPERSONA = ? "
          + "and SHIFROBJ = ? "
          + "and idUnion=?");
      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sShifr_Synchr);
      pstSQL1.setString(3, sIDUnion);
      pstSQL1.executeUpdate();
      pstSQL1.close();

      pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_OBR " +
          "(IDPERSONA, " + "IDUNION," + "SHIFROBJ, " + "NAMEORG, " + "YEARENDOBR, "
          + "NUMDOC, " + "VIDDOCOBR, " + "SERDOCOBR, " + "NUMDOCOBR, " + "DATEDOCOBR, " +

          "FAMDOCOBR, " + "PRCHANGEFAMOBR, " + "FAMCHANGE, " + "DATECHANGEFAMOBR, " + "NUMPP " +

          ") " + "Select " + "IDPERSONA, " + "IDUNION," + "?, " + "NAMEORG, "
          + "YEARENDOBR, " + "NUMDOC, " + "VIDDOCOBR, " + "SERDOCOBR, " + "NUMDOCOBR, "
          + "DATEDOCOBR, " +

          "FAMDOCOBR, " + "PRCHANGEFAMOBR, " + "FAMCHANGE, " + "DATECHANGEFAMOBR, " + "NUMPP "
          +

          "From PERSONA_OBR " + "Where IDPERSONA = ? "
          + "and SHIFROBJ = ? " + "and idUnion=?");

      // The first placeholder is the SHIFROBJ value written into copied rows. The remaining three
      // filter the source rows.
      pstSQL1.setString(1, sShifr_Synchr);
      pstSQL1.setObject(2, sIdPersona);
      pstSQL1.setString(3, sShifr);
      pstSQL1.setString(4, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Судимость
      pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_SUDIM"
          + " Where IDPERSONA = ? "
          + "and SHIFROBJ = ? "
          + "and idUnion=?");

      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sShifr_Synchr);
      pstSQL1.setString(3, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_SUDIM " +
          "(IDPERSONA, " + "IDUNION," + "SHIFROBJ, " + "TEXTSUDIM, " + "TYPEOFF, " +
          "DATEOFF, " + "NUMPP " + ") " +
          "Select " + "IDPERSONA, " + "IDUNION," + "?, " + "TEXTSUDIM, " + "TYPEOFF, " +
          "DATEOFF, " + "NUMPP " + "From PERSONA_SUDIM " + "Where IDPERSONA = ? "
          + "and SHIFROBJ = ? " + "and idUnion=?");

      // Parameter order matches the education copy: the target code first, then the source
      // filters.
      pstSQL1.setString(1, sShifr_Synchr);
      pstSQL1.setObject(2, sIdPersona);
      pstSQL1.setString(3, sShifr);
      pstSQL1.setString(4, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Attachments are copied only when the target table already holds this candidate.
      pstSQL1 = prmDBConnect
          .prepareStatement("Select count(*) From T_" + sShifr_Synchr
              + " Where IDPERSONA = ? and idUnion=?");

      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sIDUnion);

      rs = pstSQL1.executeQuery();

      rs.next();

      boolean bExistCand = false;

      if (rs.getInt(1) > 0) {
        bExistCand = true;
      }

      rs.close();
      pstSQL1.close();

      if (bExistCand) {
        // Прикрепленные документы
        String sIdDoc = "999";
        // A source code of 189 takes precedence over any target code.
        if ("189".equals(sShifr)) {
          sIdDoc = "2";
        } else {
          if (("316".equals(sShifr_Synchr)) || ("148".equals(sShifr_Synchr))) {
            sIdDoc = "2,3,4,5,6";
          }
          if ("189".equals(sShifr_Synchr)) {
            sIdDoc = "2";
          }
        }

        // Only attachment types in sIdDoc are removed from the target before copying.
        pstSQL1 = prmDBConnect.prepareStatement("Delete From ATTACH_DOCS "
                + "Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=? and IDDOC in (" + sIdDoc
                + ")");
        pstSQL1.setObject(1, sIdPersona);
        pstSQL1.setString(2, sShifr_Synchr);
        pstSQL1.setString(3, sIDUnion);
        pstSQL1.executeUpdate();
        pstSQL1.close();

        PreparedStatement pstSQLSelectAttach = prmDBConnect
            .prepareStatement("Select IDATTACH, IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,NUMPP "
                + "From ATTACH_DOCS "
                + "Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=? and IDDOC in (" + sIdDoc
                + ")");
        pstSQLSelectAttach.setObject(1, sIdPersona);
        pstSQLSelectAttach.setString(2, sShifr);
        pstSQLSelectAttach.setString(3, sIDUnion);
        ResultSet rsAttach = pstSQLSelectAttach.executeQuery();
        while (rsAttach.next()) {

          // Each copied attachment gets a fresh UUID, so its metadata row and image row are linked
          // by the new key, not the source one.
          UUID IdAttach = UUID.randomUUID();

          pstSQL1 = prmDBConnect.prepareStatement("Insert Into ATTACH_DOCS "
                  + "(IDATTACH,IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,SHIFROBJ, NUMPP " + ") "
                  + "Select ?, IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,?, NUMPP "
                  + "From ATTACH_DOCS " + "Where IDATTACH = ?");
          pstSQL1.setObject(1, IdAttach);
          pstSQL1.setString(2, sShifr_Synchr);
          pstSQL1.setObject(3, rsAttach.getObject("IDATTACH"));
          pstSQL1.executeUpdate();

          // Images live in the separate DB_Attach connection and are copied by the source
          // IDATTACH.
          PreparedStatement pstSQLAttach = DB_Attach.prepareStatement("Insert Into ATTACH_IMAGE " +
                  "(IDATTACH, " + "IMAGEDOC, " + "FILENAME, " + "FILEEXT " + ") " +
                  "Select ?, " + "IMAGEDOC, " + "FILENAME, " + "FILEEXT "
                  + "From ATTACH_IMAGE " + "Where IDATTACH = ?");

          pstSQLAttach.setObject(1, IdAttach);
          pstSQLAttach.setObject(2, rsAttach.getObject("IDATTACH"));

          pstSQLAttach.executeUpdate();
        }
        // The image connection is committed before the main connection. A failure between the two
        // commits leaves images without their metadata rows.
        DB_Attach.commit();
      }

      // Everything written through prmDBConnect is committed together at this point.
      prmDBConnect.commit();

    } catch (SQLException e) {
      e.printStackTrace();
    }

    return bContinue;
	}

  private void SetAutoChangeOkr() {

    // A blank district number clears both the label and the name field.
    if (("".equals(ftfNumOkrug.getText().trim())) || (ftfNumOkrug.getText() == null)) {
      lblNameOkr.setText("");
      textFieldNameOkr.setText("");
      return;
    }

    String sNameOkr = DBfunctions.GetOkrNameFromNum(prmDBConnect, sIDUnion, ftfNumOkrug.getText()
        .trim());

    // The region combo is synced only while it is visible, and only when the district resolves to
    // a region code.
    if (comboBoxOkrugSubjRF.isVisible()) {

      String sSubjCodeFromNumOkr = DBfunctions
          .GetSubjCodeFromNumOkr(prmDBConnect, sIDUnion, ftfNumOkrug.getText().trim());

      if (!"".equals(sSubjCodeFromNumOkr) && sSubjCodeFromNumOkr != null) {

        String sSubjName = DBfunctions.GetSubjNameFromCode(prmDBConnect, sSubjCodeFromNumOkr);
        comboBoxOkrugSubjRF.setSelectedItem(sSubjName);

        // The stored field value follows whatever the combo actually selected, or "" if nothing is
        // selected.
        if (comboBoxOkrugSubjRF.getSelectedItem() != null) {
          sMasFields[this.GetNumFieldByName("comboBoxOkrugSubjRF")] = comboBoxOkrugSubjRF
              .getSelectedItem().toString();

        } else {
          sMasFields[this.GetNumFieldByName("comboBoxOkrugSubjRF")] = "";
        }
      }
    }

    // The label and text field get the same name, or are both cleared.
    if (("".equals(sNameOkr)) || (sNameOkr == null)) {
			lblNameOkr.setText("");
      textFieldNameOkr.setText("");

    } else {
      lblNameOkr.setText(":  (" + sNameOkr + ")");
      textFieldNameOkr.setText(sNameOkr);
    }

	}

	//Инициализируем массив для хранения значений полей анкеты
	private void InitMas(){
		//Берем значения полей в правильной последовательности в строковый массив
		if("0".equals(sDistrMode)&&"1".equals(sVidVibRef)){
			// This runs before textAreaIZO is copied into the array below, so the name loaded from
			// T_Union reaches both the widget and the "textAreaIZO" slot in the same pass. If no
			// row is found, the widget text stays as it was.
			try {
				PreparedStatement pstSQL1 = prmDBConnect.prepareStatement("Select NAMEIZBIROBJ From T_Union  Where IDUnion = ? ");
				pstSQL1.setString(1, sIDUnion);
				ResultSet rs = pstSQL1.executeQuery();
				if(rs.next()){textAreaIZO.setText(rs.getString("NAMEIZBIROBJ"));};
				rs.close();
				pstSQL1.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		sMasFields[GetNumFieldByName("textFieldFam")] = textFieldFam.getText();
		sMasFields[GetNumFieldByName("textFieldImia")] = textFieldImia.getText();
		sMasFields[GetNumFieldByName("textFieldOtch")] = textFieldOtch.getText();
		if(dateChooserDR.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserDR")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(dateChooserDR.getDate());
		}
		// Hidden fields are skipped, not blanked, so their slots keep earlier values. The same
		// applies to every isVisible check below.
		if(textFieldINN.isVisible()){
			sMasFields[GetNumFieldByName("textFieldINN")] = textFieldINN.getText().trim();
		}
		if(ftfSNILS.isVisible()){
			sMasFields[GetNumFieldByName("ftfSNILS")] = ftfSNILS.getText().trim();
		}
		sMasFields[GetNumFieldByName("ftfNumPP")] = ftfNumPP.getText();
		if(cmbSubjRF.isVisible()){
			if(cmbSubjRF.getSelectedItem()!=null){
				sMasFields[GetNumFieldByName("cmbSubjRF")]= cmbSubjRF.getSelectedItem().toString();
			}else{
				sMasFields[GetNumFieldByName("cmbSubjRF")]="";	
			}
		}
		if(textAreaNameRegOtd.isVisible()){
			sMasFields[GetNumFieldByName("textAreaNameRegOtd")] = textAreaNameRegOtd.getText();
		}
		if(chckbxGosMun.isVisible()){
			if(chckbxGosMun.isSelected()){
				sMasFields[GetNumFieldByName("chckbxGosMun")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxGosMun")] = "";
			}
		}
		if(textFieldTlf.isVisible()){
			sMasFields[GetNumFieldByName("textFieldTlf")] = textFieldTlf.getText().trim();
		}
		// Either the panel is on screen or disabling is not set to "1". In the second case
		// textAreaPoln is stored even when it is hidden.
		if(panel_Poln.isShowing()||!"1".equals(sPrDisablePoln)){
			if(textAreaPoln.isVisible()||!"1".equals(sPrDisablePoln)){
				sMasFields[GetNumFieldByName("textAreaPoln")] = textAreaPoln.getText();
			}
			if(textAreaDefPoln.isVisible()){
				sMasFields[GetNumFieldByName("textAreaDefPoln")] = textAreaDefPoln.getText();
			}
		}
		if(chckbxFin.isVisible()){
			if(chckbxFin.isSelected()){
				sMasFields[GetNumFieldByName("chckbxFin")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxFin")] = "";
			}
		}
		// The representative's name is copied first, because the self-nomination branch below
		// blanks these same slots and must run afterwards.
		sMasFields[GetNumFieldByName("textFieldFamRP")] = textFieldFamRP.getText();
		sMasFields[GetNumFieldByName("textFieldImiaRP")] = textFieldImiaRP.getText();
		sMasFields[GetNumFieldByName("textFieldOtchRP")] = textFieldOtchRP.getText();

		// Reset before classification. Without it, a group code from an earlier call would survive
		// when no rule below matches.
		sMasFields[GetNumFieldByName("cIniciativeGroup")]="";
		if(comboBox.getSelectedItem()!=null){
			// The group label is matched ignoring case. It is stored in the array as a fixed
			// nominating-subject text with group code "2", not as the label itself.
			if(sIniciativeGroupText.equalsIgnoreCase(comboBox.getSelectedItem().toString())){
				sMasFields[GetNumFieldByName("comboBox")] = "\u041f\u043e\u043b\u0438\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u043f\u0430\u0440\u0442\u0438\u044f";
				sMasFields[GetNumFieldByName("cIniciativeGroup")]="2"; 
			}else{
				sMasFields[GetNumFieldByName("comboBox")] = comboBox.getSelectedItem().toString();
				//Если кандидат не относится к беспартийным
				if("\u041f\u041f".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])||"\u043f\u043e\u043b\u0438\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u043f\u0430\u0440\u0442\u0438\u044f".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
					// The two party spellings give group code "1". Any other selection leaves the
					// code "".
					sMasFields[GetNumFieldByName("cIniciativeGroup")]="1";  
				}
				//Если кандидат выдвинулся сам
				if("\u0421\u041c".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])||"\u0441\u0430\u043c\u043e\u0432\u044b\u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
					// For self-nomination, representative names are dropped from the array only.
					// The text fields still show them.
					sMasFields[GetNumFieldByName("textFieldFamRP")]="";
					sMasFields[GetNumFieldByName("textFieldImiaRP")]="";
					sMasFields[GetNumFieldByName("textFieldOtchRP")]="";
				}
			}
		}else{
			sMasFields[GetNumFieldByName("comboBox")] = "";
		}
		// Copied before the union fallback, so InitMassByUnion can overwrite this slot with the
		// stored union value.
		sMasFields[GetNumFieldByName("textAreaIZO")] = textAreaIZO.getText();
		//Считываем данные объединения в случае, если поля не заданы
		//если организация, проводившая выдвижение, - юридическое лицо
		if("1".equals(sUrProved)){
			//и это выборы, то следует прочитать из объединения, в каком качестве выдвигался кандидат
			if("1".equals(sVidVibRef)){
				//по данным кандидата еще нет данных по проведенному ему выдвижению
				if("".equals(sMasFields[GetNumFieldByName("comboBox")])&&"".equals(sMasFields[GetNumFieldByName("cIniciativeGroup")])){
					//Вытаскиваем данные из объединения
					InitMassByUnion();
				}
			}//если выборы
		}//если организация для выдвижения - юридическое лицо
		// These fields are read after the fallback and are never taken from the union.
		sMasFields[GetNumFieldByName("textAreaDoljPP")]= textAreaDoljPP.getText();
		sMasFields[GetNumFieldByName("textAreaFIOPP")]= textAreaFIOPP.getText();
		sMasFields[GetNumFieldByName("textAreaFIOPredSM")] = textAreaFIOPredSM.getText();
		sMasFields[GetNumFieldByName("textAreaFIOSekrSM")] = textAreaFIOSekrSM.getText();
	    // Dates are stored as day.month.four-digit year with zero padding. An unset chooser gives
	    // "".
	    if(dateChooserSobr.getDate()==null){
	    	sMasFields[GetNumFieldByName("dateChooserSobr")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserSobr")] = formatDate.format(dateChooserSobr.getDate());
		}
		//---------------------заполнение закладки Документ
		sMasFields[GetNumFieldByName("textAreaVidDoc")]= addPanelDocument.textAreaVidDoc.getText().trim();
		sMasFields[GetNumFieldByName("ftfSerDoc")]= addPanelDocument.ftfSerDoc.getText().trim();
		sMasFields[GetNumFieldByName("ftfNumDoc")]= addPanelDocument.ftfNumDoc.getText().trim();
		if(addPanelDocument.dateChooserDateDoc.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserDateDoc")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserDateDoc")] = formatDate.format(addPanelDocument.dateChooserDateDoc.getDate());
		}
		sMasFields[GetNumFieldByName("textAreaOrgDoc")] = addPanelDocument.textAreaOrgDoc.getText().trim();
		sMasFields[GetNumFieldByName("textFieldCodeOrg")] = addPanelDocument.textFieldCodeOrg.getText().trim();
		//---------------------заполнение закладки Адрес проживания
		if(addPanelAdr.chckbxRF.isSelected()){
			sMasFields[GetNumFieldByName("chckbxRF")] = "1";
			if("".equals(addPanelAdr.textFieldSubjRF.getText().trim())||addPanelAdr.textFieldSubjRF.getText()==null){
				sMasFields[GetNumFieldByName("textFieldCountry")]="";
			}else{
				sMasFields[GetNumFieldByName("textFieldCountry")]="\u0420\u043e\u0441\u0441\u0438\u044f"; 
			}
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF.getText().trim();
			if(addPanelAdr.chckbxNoSubjRF.isSelected()){
				sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "0";
			}

		}else{
			// For an address abroad, the subject data is cleared so it cannot leak from an earlier
			// in-country entry.
			sMasFields[GetNumFieldByName("chckbxRF")] = "0";
			sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "0";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";

			sMasFields[GetNumFieldByName("textFieldCountry")]=addPanelAdr.textFieldCountry.getText();
		}
		sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr.getText().trim();
		sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr.getText().trim();
		
		sMasFields[GetNumFieldByName("ftfRegGR")] = ftfRegGR.getText();
		sMasFields[GetNumFieldByName("ftfNumCandRG")] = ftfNumCandRG.getText();
		sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText();
		
		sMasFields[GetNumFieldByName("textFieldNameOkr")] = textFieldNameOkr.getText();
		// Only self-nomination writes this slot. Otherwise it keeps its previous value.
		if("\u0421\u041c".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")]) || "\u0441\u0430\u043c\u043e\u0432\u044b\u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
			sMasFields[GetNumFieldByName("textAreaObshOb")] = textAreaObshOb.getText();
		}

		if(comboBoxOkrugSubjRF.isVisible()){
			if(comboBoxOkrugSubjRF.getSelectedItem()!=null){
				sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]= comboBoxOkrugSubjRF.getSelectedItem().toString();
			}else{
				sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]="";	
			}
		}
		
		sMasFields[GetNumFieldByName("textAreaMestoRab")] = textAreaMestoRab.getText();
		sMasFields[GetNumFieldByName("textAreaDolj")] = textAreaDolj.getText();
		sMasFields[GetNumFieldByName("textAreaDolj2")] = textAreaDolj2.getText();
		if(addPanelObr.comboBoxObr.getSelectedItem()!=null){
			sMasFields[GetNumFieldByName("comboBoxObr")]= addPanelObr.comboBoxObr.getSelectedItem().toString();
		}else{
			sMasFields[GetNumFieldByName("comboBoxObr")]="";	
		}
		sMasFields[GetNumFieldByName("textAreaMestoRoj")] = textAreaMestoRoj.getText();
		if(chckbxIZO.isSelected()){
			sMasFields[GetNumFieldByName("chckbxIZO")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxIZO")] = "";
		}
		sMasFields[GetNumFieldByName("textAreaCheckIZO")] = textAreaCheckIZO.getText();
		if(chckbxGrajdRF.isSelected()){
			sMasFields[GetNumFieldByName("chckbxGrajdRF")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxGrajdRF")] = "";
		}
		
		sMasFields[GetNumFieldByName("textFieldGrajd")] = textFieldGrajd.getText();

		sMasFields[GetNumFieldByName("ftfSrokYear")] = ftfSrokYear.getText();
		if(dateChooserSrokCand.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserSrokCand")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserSrokCand")] = formatDate.format(dateChooserSrokCand.getDate());
		}
		
		if(chckbxPrPhisIsAgent.isSelected()){
			sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")] = "";
		}		
		if(chckbxPrAffiliatedWithAgent.isSelected()){
			sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")] = "";
		}
		
		// The candidate id is written last. It is null if sIDCand was never set.
		sMasFields[GetNumFieldByName("ID")] = sIDCand;
		
		// Called after all document fields have been read.
		addPanelDocument.CangeDateDocTitle();
	};
	
	
	//Заполняем массив полей данными, уже внесенными в справочник по проведенному выдвижению
	private void InitMassByUnion(){
		try {
			PreparedStatement pSQLtmp = prmDBConnect.prepareStatement("Select NVL(NAMEIZBIROBJ, '') NAMEIZBIROBJ, NVL(CODESUBJVIDV, '') CODESUBJVIDV, NVL(CODEINICIATIVEGROUP, '') CODEINICIATIVEGROUP From T_UNION U Where IDUNION = ? ");
			pSQLtmp.setString(1, sIDUnion);
			ResultSet rs = pSQLtmp.executeQuery();
			// At most one row is read. Any further rows for the same IDUNION are ignored.
			if(rs.next()){
				sMasFields[GetNumFieldByName("textAreaIZO")] = rs.getString("NAMEIZBIROBJ");
				sMasFields[GetNumFieldByName("comboBox")] = rs.getString("CODESUBJVIDV");
				sMasFields[GetNumFieldByName("cIniciativeGroup")] = rs.getString("CODEINICIATIVEGROUP");
			};
			rs.close();
			pSQLtmp.close();
		} catch (SQLException e1) {
			Service.WriteLog("KDL_A_008", "pnlAnketa", e1.getMessage());
			e1.printStackTrace();
		}
	}

	//Переносим данные по лицу из справочника в значения полей формы и в массив полей
	private void InitUnionFIO(){
		try {
			PreparedStatement pSQLtmp = prmDBConnect.prepareStatement("Select P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.INN From T_UNION U, Persona P Where IDUNION = ? and U.IDPERSONA =P.IDPERSONA");
			pSQLtmp.setString(1, sIDUnion);
			ResultSet rs = pSQLtmp.executeQuery();				
			if(rs.next()){
				textFieldFam.setText(rs.getString("FAM"));
				textFieldImia.setText(rs.getString("IMIA"));
				textFieldOtch.setText(rs.getString("OTCH"));
				// A null birth date leaves the chooser showing its previous date, while the array
				// slot below becomes "". The two can therefore differ.
				if(rs.getDate("DATEROJ")!=null) {dateChooserDR.setDate(rs.getDate("DATEROJ"));}
				
				sMasFields[GetNumFieldByName("textFieldFam")]=rs.getString("FAM");
				sMasFields[GetNumFieldByName("textFieldImia")]=rs.getString("IMIA");
				sMasFields[GetNumFieldByName("textFieldOtch")]=rs.getString("OTCH");
			
			    if(rs.getDate("DATEROJ")==null){
			    	sMasFields[GetNumFieldByName("dateChooserDR")] = "";
				}else{
					sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(rs.getDate("DATEROJ"));
				}
			    sMasFields[GetNumFieldByName("textFieldINN")] = rs.getString("INN");
			}
			rs.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			// The failure is logged as KDL_A_005. Widgets and slots filled before the exception
			// keep their new values.
			Service.WriteLog("KDL_A_005", "pnlAnketa", e.getMessage());
			e.printStackTrace();
		}		
	}

	/**
	 * Loads one record by ID into the form and its sub-panels. Shifr 17, 311, 203, 29, 144, 145
	 * and 376 read T_DOVERUPOL; 137 reads T_UNION; any other value is used as the table suffix
	 * itself, so it must name an existing T_ table. SQL errors are logged and printed, not
	 * rethrown, so the form can be left partly filled.
	 */
	private void fillFrame(Connection DBConnFill, String sFillShifr, String sFillID) {
		// Заполняем поля из Базы...
		// Определим, какую закладку заполняем:
		boolean bFillDoverUpol = false;
		PreparedStatement pSQL = null;
		ResultSet rs = null;
		String sSQL = "";
		String sPostfixTableNameByShifr;
		if ("17".equals(sFillShifr) || "311".equals(sFillShifr) || "203".equals(sFillShifr) || "29".equals(sFillShifr)
				|| "144".equals(sFillShifr) || "145".equals(sFillShifr) || "376".equals(sFillShifr)) { // ДОВЕРЕННОСТЬ
			sPostfixTableNameByShifr = "DOVERUPOL";
			bFillDoverUpol = true;
		} else {
			if ("137".equals(sFillShifr))
				sPostfixTableNameByShifr = "UNION";
			else
				sPostfixTableNameByShifr = sFillShifr;
		}
		if (bFillDoverUpol) {
			sSQL = "Select FAM, IMIA, OTCH,DATEROJ, NUMDOVERUPOL,VIDDOC,"
					+ "SERDOC,NUMDOC,DATEDOC,ORGDOC,CODEORGDOC,MESTOROJ,"
					+ "PRNATIONRF,NATIONALITY,IDSTATE, SUBJCODE, NEKONFADR,KONFADR,"
					+ "PRNOSUBJRF,REGOSUBJNAME,REGOPPNAME,MESTORAB,DOLRAB,null DOLRAB2,"
					+ "TELFAX,GOSMUN,PRFIN,POLN,DEFPOLN,PRIM From T_DOVERUPOL Where ID=?";
		} else {
			sSQL = "Select P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.INN, T.IDSTATE, "
					+ "T.SUBJCODE, T.NEKONFADR,T.KONFADR, T.PRNOSUBJRF,"
					+ "TRIM(T.VIDOBR) VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,"
					+ "T.ORGDOC,T.CODEORGDOC,T.PRPP, T.PARTY,T.PRNATIONRF,T.NATIONALITY, ";
			// Optional columns are added only when the table has them; the same IsExistColumn
			// checks are repeated when reading, so the two places must stay in step or getString
			// will fail on a missing column.
			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SROKCANDYEAR")) {
				sSQL += "T.SROKCANDYEAR, " + "T.SROKCANDDATE, ";
			}
			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "PRPHISISAGENT")) {
				sSQL += "T.PRPHISISAGENT, " + "T.PRAFFILIATEDWITHAGENT, ";
			}

			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SNILS")) {
				// TELFAX is tied to SNILS here: a table with TELFAX but no SNILS column is never
				// read for the phone.
				sSQL += "T.SNILS, " + "T.TELFAX, ";
			}

			if ("148".equals(sFillShifr)) {
				sSQL += "T.NUMRG," + "T.NUMCANDRG,";
			}
			if ("189".equals(sFillShifr) || "316".equals(sFillShifr) || "317".equals(sFillShifr)) {
				sSQL += "T.NUMOKR," + "T.NAMEOKR,";
			}
			if ("316".equals(sFillShifr) || "317".equals(sFillShifr)) {
				sSQL += "T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, ";
			}
			if ("148".equals(sFillShifr) || "189".equals(sFillShifr) || "316".equals(sFillShifr)
					|| "317".equals(sFillShifr) || "321".equals(sFillShifr)) {
				// Only for 148, 189, 316, 317 and 321 is the FROM clause appended here; any other
				// non-137 shifr leaves the statement without FROM and it fails at prepare time.
				sSQL += "T.MESTORAB," + "T.DOLRAB," + "T.DOLRAB2," + "T.MESTOROJ," + "NVL(T.CATALOGATTACH2, '') CATALOGATTACH2, "
						+ "NVL(T.CATALOGATTACH3, '') CATALOGATTACH3 " + "From T_" + sFillShifr + " T, " + "Persona P "
						+ "Where T.ID=? " + "and P.idpersona = T.idpersona";
			}
			if ("137".equals(sFillShifr)) {
				// Union columns are aliased to MESTOROJ, DOLRAB, MESTORAB and CATALOGATTACH2/3 so
				// the shared reading code below can use one set of names for both layouts.
				sSQL += "T.FAMILROD," + "T.IMIAROD," + "T.OTCHROD, " + "T.CODEINICIATIVEGROUP, "
						+ "T.CODESUBJVIDV, " + "T.NAMEIZBIROBJ, " + "T.DOLJDL," + "T.FIODL," + "T.FIOSEKRDL,"
						+ "T.FIOPREDSDL," + "T.DATESOBRDL, " + "T.MESTOROJDL\tMESTOROJ," + "T.DOLJCAND\t\tDOLRAB, "
						+ "T.DOLRAB2, " + "T.MESTORABCAND\tMESTORAB, " + "T.CATALOGATTACH1, "
						+ "T.CATALOGATTACH2DL CATALOGATTACH2, " + "null \t\t\t    CATALOGATTACH3 "
						+ "FROM T_UNION T LEFT JOIN PERSONA P ON T.IDPERSONA =P.IDPERSONA "
						+ "Where T.IDUNION=?";
			}
		}
		try {
			pSQL = DBConnFill.prepareStatement(sSQL);
			pSQL.setString(1, sFillID);
			rs = pSQL.executeQuery();
			// The result of next() is not checked, so an ID with no row makes the first getString
			// throw SQLException, caught below.
			rs.next();
			if (!bFillDoverUpol) {
				textFieldINN.setText(rs.getString("INN"));
				addPanelObr.comboBoxObr.setSelectedItem(rs.getString("VIDOBR"));
				if ("1".equals(rs.getString("PRPP")))
					chckbxIZO.setSelected(true);
				else
					chckbxIZO.setSelected(false);

				textAreaCheckIZO.setText(rs.getString("PARTY"));

				if ("148".equals(sFillShifr) || "189".equals(sFillShifr) || "316".equals(sFillShifr)
						|| "317".equals(sFillShifr) || "321".equals(sFillShifr)) {
					if ("148".equals(sFillShifr)) {
						if (ftfRegGR.isVisible())
							ftfRegGR.setText(rs.getString("NUMRG"));
						ftfNumCandRG.setText(rs.getString("NUMCANDRG"));
					}
					if ("189".equals(sFillShifr) || "316".equals(sFillShifr) || "317".equals(sFillShifr)) {
						ftfNumOkrug.setText(rs.getString("NUMOKR"));
						textFieldNameOkr.setText(rs.getString("NAMEOKR"));

						if ("316".equals(sFillShifr) || "317".equals(sFillShifr)) {
							comboBoxOkrugSubjRF.setSelectedItem(rs.getString("SUBJRFNAME"));
							comboBox.setSelectedItem(rs.getString("CODESUBJVIDV"));
							sComboCode = rs.getString("CODESUBJVIDV");
							// ChangePP_SM runs before the name text is set, so the panel layout
							// matching the code is in place first.
							ChangePP_SM(sComboCode);
							if ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)) {
								textAreaIZO.setText(rs.getString("NAMESUBJVIDV"));
							}
							if ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))
								textAreaObshOb.setText(rs.getString("NAMESUBJVIDV"));
						}
					}
				}
				if ("137".equals(sFillShifr)) {
					sComboCode = rs.getString("CODESUBJVIDV");
					// CODEINICIATIVEGROUP of "2" switches the layout to the voters' group item
					// even when the subject code says party.
					if ("2".equals(rs.getString("CODEINICIATIVEGROUP")))
						ChangePP_SM(sIniciativeGroupText);
					else
						ChangePP_SM(sComboCode);
					textFieldFamRP.setText(rs.getString("FAMILROD"));
					textFieldImiaRP.setText(rs.getString("IMIAROD"));
					textFieldOtchRP.setText(rs.getString("OTCHROD"));
					if ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)) {
						if ("2".equals(rs.getString("CODEINICIATIVEGROUP")))
							comboBox.setSelectedItem(sIniciativeGroupText);
						else {
							comboBox.setSelectedItem("Политическая партия");
							textAreaIZO.setText(rs.getString("NAMEIZBIROBJ"));
							textAreaDoljPP.setText(rs.getString("DOLJDL"));
							textAreaFIOPP.setText(rs.getString("FIODL"));
						}
					}
					if ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)) {
						comboBox.setSelectedItem("Самовыдвижение");
						// FIOSEKRDL is put into the chairman field and FIOPREDSDL into the
						// secretary field; any save code has to map them the same way to
						// round-trip.
						textAreaFIOPredSM.setText(rs.getString("FIOSEKRDL"));
						textAreaFIOSekrSM.setText(rs.getString("FIOPREDSDL"));
						if (rs.getDate("DATESOBRDL") != null)
							dateChooserSobr.setDate(rs.getDate("DATESOBRDL"));
					}

				}

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SROKCANDYEAR")) {
					// Hidden fields are left untouched, so they keep whatever they held before
					// this fill.
					if (ftfSrokYear.isVisible()) {
						ftfSrokYear.setText(rs.getString("SROKCANDYEAR"));
					}
					if (rs.getDate("SROKCANDDATE") != null)
						dateChooserSrokCand.setDate(rs.getDate("SROKCANDDATE"));
				}

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "PRPHISISAGENT")) {
					if ("1".equals(rs.getString("PRPHISISAGENT")))
						chckbxPrPhisIsAgent.setSelected(true);
					else
						chckbxPrPhisIsAgent.setSelected(false);

					if ("1".equals(rs.getString("PRAFFILIATEDWITHAGENT")))
						chckbxPrAffiliatedWithAgent.setSelected(true);
					else
						chckbxPrAffiliatedWithAgent.setSelected(false);
				}

				// Called on every non-power-of-attorney fill, even when the agent columns are
				// absent and both boxes keep their previous state.
				ChckBxChangeAgent();

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SNILS")) {
					if (ftfSNILS.isVisible())
						ftfSNILS.setText(rs.getString("SNILS"));
					if (textFieldTlf.isVisible())
						textFieldTlf.setText(rs.getString("TELFAX"));
				}

			} else {
				// The null check comes after equals, which is harmless since "".equals(null) is
				// false.
				if (!"".equals(rs.getString("NUMDOVERUPOL")) && rs.getString("NUMDOVERUPOL") != null)
					ftfNumPP.setText(rs.getString("NUMDOVERUPOL"));
				if (cmbSubjRF.isVisible())
					cmbSubjRF.setSelectedItem(rs.getString("REGOSUBJNAME"));
				if (textAreaNameRegOtd.isVisible())
					textAreaNameRegOtd.setText(rs.getString("REGOPPNAME"));

				if (chckbxGosMun.isVisible())
					if ("1".equals(rs.getString("GOSMUN")))
						chckbxGosMun.setSelected(true);
					else
						chckbxGosMun.setSelected(false);

				textFieldTlf.setText(rs.getString("TELFAX"));

				if (chckbxFin.isVisible())
					if ("1".equals(rs.getString("PRFIN")))
						chckbxFin.setSelected(true);
					else
						chckbxFin.setSelected(false);

				if (textAreaPoln.isVisible()) {
					textAreaPoln.setText(rs.getString("POLN"));
					textAreaPoln.setCaretPosition(0);
				}
				if (textAreaDefPoln.isVisible()) {
					textAreaDefPoln.setText(rs.getString("DEFPOLN"));
					textAreaDefPoln.setCaretPosition(0);
				}
			}
			// In single-candidate mode with sVidVibRef "2" for the listed shifrs, the name comes
			// from InitUnionFIO instead of the row, and the birth date is not set from DATEROJ.
			if ("1".equals(sPrOneCandMode) && "2".equals(sVidVibRef) && ("148".equals(sShifr) || "189".equals(sShifr)
					|| "316".equals(sShifr) || "317".equals(sShifr))) {
				InitUnionFIO();
			} else {
				textFieldFam.setText(rs.getString("FAM"));
				textFieldImia.setText(rs.getString("IMIA"));
				textFieldOtch.setText(rs.getString("OTCH"));
				if (rs.getDate("DATEROJ") != null)
					dateChooserDR.setDate(rs.getDate("DATEROJ"));
			}

			textAreaMestoRoj.setText(rs.getString("MESTOROJ"));

			if ("1".equals(rs.getString("PRNATIONRF")))
				chckbxGrajdRF.setSelected(true);
			else
				chckbxGrajdRF.setSelected(false);
			textFieldGrajd.setText(rs.getString("NATIONALITY"));

			// An empty or null IDSTATE counts as Russia, the same as code 643; only another
			// non-empty code clears the RF box.
			if (!"643".equals(rs.getString("IDSTATE")) && !"".equals(rs.getString("IDSTATE"))
					&& rs.getString("IDSTATE") != null)
				addPanelAdr.chckbxRF.setSelected(false);
			else
				addPanelAdr.chckbxRF.setSelected(true);

			if ("1".equals(rs.getString("PRNOSUBJRF")))
				addPanelAdr.chckbxNoSubjRF.setSelected(true);
			else
				addPanelAdr.chckbxNoSubjRF.setSelected(false);

			addPanelAdr.textFieldCountry.setText(new DBfunctions().GetNameStateFromId(DBConnFill, rs.getString("IDSTATE")));
			addPanelAdr.textFieldSubjRF.setText(rs.getString("SUBJCODE"));
			addPanelAdr.textAreaNekonfAdr.setText(rs.getString("NEKONFADR"));
			addPanelAdr.textAreaKonfAdr.setText(rs.getString("KONFADR"));
			// ChangePanel runs after all address values and flags are set, so the panel redraws
			// from the final state.
			addPanelAdr.ChangePanel();

			addPanelDocument.textAreaVidDoc.setText(rs.getString("VIDDOC")); // Вид, тип документа
			// Определим тип маски для серии дока:
			if (!"".equals(rs.getString("VIDDOC")) && rs.getString("VIDDOC") != null) {
				// A mask is looked up per document type; when none is found, a twelve-character
				// default "SSSSSSSSSSSS" is used. The old formatter is uninstalled first so two
				// formatters never sit on one field.
				String sMaskSerDoc = DBfunctions.GetMaskSerDoc(DBConnFill, rs.getString("VIDDOC"));
				if ("".equals(sMaskSerDoc) || sMaskSerDoc == null)
					sMaskSerDoc = "SSSSSSSSSSSS";
				if (addPanelDocument.FormatterSerDoc != null)
					addPanelDocument.FormatterSerDoc.uninstall();
				addPanelDocument.FormatterSerDoc = new MaskDocFormatter(sMaskSerDoc);
				addPanelDocument.FormatterSerDoc.setAllowsInvalid(false);
				addPanelDocument.FormatterSerDoc.install(addPanelDocument.ftfSerDoc);
			}

			// The series text is set only after the new mask is installed, so it is formatted by
			// the mask for this document type. With setAllowsInvalid(false) a value that does not
			// fit the mask may not be accepted.
			addPanelDocument.ftfSerDoc.setText(rs.getString("SERDOC"));

			// Определим тип маски для номера дока:
			if (!"".equals(rs.getString("VIDDOC")) && rs.getString("VIDDOC") != null) {
				String sMaskNumDoc = DBfunctions.GetMaskNumDoc(DBConnFill, rs.getString("VIDDOC"));
				if ("".equals(sMaskNumDoc) || sMaskNumDoc == null)
					sMaskNumDoc = "SSSSSSSSSSSS";
				if (addPanelDocument.FormatterNumDoc != null)
					addPanelDocument.FormatterNumDoc.uninstall();
				addPanelDocument.FormatterNumDoc = new MaskDocFormatter(sMaskNumDoc);
				addPanelDocument.FormatterNumDoc.setAllowsInvalid(false);
				addPanelDocument.FormatterNumDoc.install(addPanelDocument.ftfNumDoc);
			}

			// Same order as for the series: mask first, then text.
			addPanelDocument.ftfNumDoc.setText(rs.getString("NUMDOC"));

			if (rs.getDate("DATEDOC") != null)
				addPanelDocument.dateChooserDateDoc.setDate(rs.getDate("DATEDOC"));

			addPanelDocument.textAreaOrgDoc.setText(rs.getString("ORGDOC")); // Организация,
																				// выдавшая
																				// документ
			addPanelDocument.textAreaOrgDoc.setCaretPosition(0);
			addPanelDocument.textFieldCodeOrg.setText(rs.getString("CODEORGDOC")); // Код
																					// организации,
																					// выдавшей
																					// документ
			textAreaMestoRab.setText(rs.getString("MESTORAB")); // Место работы
			textAreaDolj.setText(rs.getString("DOLRAB")); // Должность
			textAreaDolj2.setText(rs.getString("DOLRAB2"));

			// и отредактируем массив
			InitMas();
			pnlDocument.sDateRoj = sMasFields[GetNumFieldByName("dateChooserDR")];
			rs.close();
			pSQL.close();

			// This condition is true for every non-null ID and also for an empty one, so both
			// sub-panels redraw unless disabled by their flags.
			if (!"".equals(sFillID) || sFillID != null) {
				if (!"1".equals(sPrDisableProfObr))
					addPanelObr.ReDraw(DBConnFill, sFillID, sFillShifr);
				if (!"1".equals(sPrDisableSudim))
					addPanelSudim.ReDraw(DBConnFill, sFillID, sFillShifr);
			}
		} catch (SQLException e) {
			// The log code KDL_PR_001 identifies this fill failure; rs and pSQL are closed only on
			// the success path.
			Service.WriteLog("KDL_PR_001", "pnlAnketa", e.getMessage());
			e.printStackTrace();
		}
	}


/**
 * Maps a field number to the component that captions or stands for that field on screen, or null
 * if no name matches. Every check runs, with no early return, so if two names resolve to the same
 * number the later line wins and the order of these lines matters.
 */
private Component GetComponentLabelByNumField(int nNumField){
	Component comp=null;

	// Each comparison calls GetNumFieldByName again, so one lookup costs about fifty name
	// resolutions; renaming a field string here without renaming it where numbers are assigned
	// makes that field silently return null.
	if(nNumField==GetNumFieldByName("ftfNumPP")) comp=this.lblNumPP;
	if(nNumField==GetNumFieldByName("ftfRegGR")) comp=this.lblNewLabel_11;
	if(nNumField==GetNumFieldByName("ftfNumCandRG")) comp=this.labelNumCandRG;
	if(nNumField==GetNumFieldByName("ftfNumOkrug")) comp=this.lblNewLabel_13;
	if(nNumField==GetNumFieldByName("textFieldNameOkr")) comp=this.lblNewLabel_14;

	if(nNumField==GetNumFieldByName("textFieldFam")) comp= lblNewLabel;
	if(nNumField==GetNumFieldByName("textFieldImia")) comp=this.lblNewLabel_1;
	if(nNumField==GetNumFieldByName("textFieldOtch")) comp=this.lblNewLabel_2;

	if(nNumField==GetNumFieldByName("dateChooserDR")) comp=this.lblNewLabel_3;
	if(nNumField==GetNumFieldByName("textFieldFamRP")) comp= this.label_FamilRP;
	if(nNumField==GetNumFieldByName("textFieldImiaRP")) comp=this.label_ImiaRP;
	if(nNumField==GetNumFieldByName("textFieldOtchRP")) comp=this.label_OtchRP;
	if(nNumField==GetNumFieldByName("comboBox")) comp=this.labelKodOrgVidv;
	if(nNumField==GetNumFieldByName("textAreaIZO")) comp=this.label_Vidv1;
	if(nNumField==GetNumFieldByName("textAreaDoljPP")) comp=this.label_Vidv2;
	if(nNumField==GetNumFieldByName("textAreaFIOPP")) comp=this.label_Vidv3;
	if(nNumField==GetNumFieldByName("textAreaFIOPredSM")) comp=this.label_Vidv4;
	if(nNumField==GetNumFieldByName("textAreaFIOSekrSM")) comp=this.label_Vidv5;
	if(nNumField==GetNumFieldByName("dateChooserSobr")) comp=this.label_Vidv6;
	if(nNumField==GetNumFieldByName("textAreaMestoRab")) comp=this.lblNewLabel_6;
	if(nNumField==GetNumFieldByName("textAreaDolj")) comp=this.lblNewLabel_7;
	if(nNumField==GetNumFieldByName("textAreaDolj2")) comp=this.lblNewLabel_8;

	// For checkboxes the box itself is returned, since it carries its own caption text.
	if(nNumField==GetNumFieldByName("chckbxGosMun")) comp=this.chckbxGosMun;

	// Address, document and education fields point into the nested sub-panels, so those panels
	// must be built before this runs or the dereference throws.
	if(nNumField==GetNumFieldByName("textFieldSubjRF")) comp=this.addPanelAdr.lblSubjRF;

	if(nNumField==GetNumFieldByName("textAreaNekonfAdr")) comp=this.addPanelAdr.lblNekonfAdr;	//Наименование некоторых адресообразующих элементов (населенный пункт, улица)
	if(nNumField==GetNumFieldByName("comboBoxObr")) comp=this.addPanelObr.label;

	if(nNumField==GetNumFieldByName("textAreaCheckIZO")) comp=this.lblNewLabel_9;

	// Some fields map to a whole container panel instead of a label, so callers should treat the
	// result only as a Component.
	if(nNumField==GetNumFieldByName("textAreaMestoRoj")) comp=this.panel_AdrRoj;

	// The document type maps to the button that chooses it, not to a label.
	if(nNumField==GetNumFieldByName("textAreaVidDoc")) comp=this.addPanelDocument.btnDoc;
	if(nNumField==GetNumFieldByName("ftfSerDoc")) comp=this.addPanelDocument.lblSerDoc;
	if(nNumField==GetNumFieldByName("ftfNumDoc")) comp=this.addPanelDocument.lblNumDoc;
	if(nNumField==GetNumFieldByName("dateChooserDateDoc")) comp=this.addPanelDocument.lblDateDoc;
	if(nNumField==GetNumFieldByName("textAreaOrgDoc")) comp=this.addPanelDocument.lblOrgDoc;
	if(nNumField==GetNumFieldByName("textFieldCodeOrg")) comp=this.addPanelDocument.lblCodeOrg;

	if(nNumField==GetNumFieldByName("textAreaKonfAdr")) comp=this.addPanelAdr.lblKonfAdr;  //район, почтовый адрес

	if(nNumField==GetNumFieldByName("chckbxIZO")) comp=this.chckbxIZO;
	if(nNumField==GetNumFieldByName("textFieldGrajd")) comp=this.panel_Grajd;
	if(nNumField==GetNumFieldByName("textFieldINN")) comp=this.panel_INN;
	if(nNumField==GetNumFieldByName("ftfSNILS")) comp=this.panel_SNILS;

	if(nNumField==GetNumFieldByName("textFieldCountry")) comp=this.addPanelAdr.lblCountry;
	if(nNumField==GetNumFieldByName("chckbxFin")) comp=this.chckbxFin;
	if(nNumField==GetNumFieldByName("textAreaNameRegOtd")) comp=this.lblNameRegOtd;
	if(nNumField==GetNumFieldByName("cmbSubjRF")) comp=this.lblRegOsubj;
	if(nNumField==GetNumFieldByName("textAreaObshOb")) comp=this.labelObshOb;

	if(nNumField==GetNumFieldByName("textFieldTlf")) comp=this.lblTlf;
	if(nNumField==GetNumFieldByName("textAreaPoln")) comp=this.panel_5;

	if(nNumField==GetNumFieldByName("ftfSrokYear")) comp=this.lblSrokYear;
	if(nNumField==GetNumFieldByName("dateChooserSrokCand")) comp=this.lblSrokDate;
	return comp;
	}

//===========================================================================
// Установить и отобразить преднастроенные ограничения полей
//===========================================================================
private void SetInitFontComponent() {
	
	clFieldRestrict initFields = new clFieldRestrict(); 
	// The returned array is read by fixed positions 1 to 46, so it must hold at least 47 entries
	// or this throws ArrayIndexOutOfBoundsException. Positions 0, 21, 22 and 31 to 40 are not read
	// here.
	arrFieldsRestrict = initFields.f_InitFieldsRestrict(prmDBConnect, sIdVib, sShifr);
	
	sPrNotNullDoc = arrFieldsRestrict[1].sPrNotNull;
	sPrNotNullDateDoc = arrFieldsRestrict[2].sPrNotNull;
	sPrNotNullOrgDoc = arrFieldsRestrict[3].sPrNotNull;
	sPrNotNullObr = arrFieldsRestrict[4].sPrNotNull;
	sPrNotNullDolj = arrFieldsRestrict[7].sPrNotNull;
	sPrNotNullDolj1 = arrFieldsRestrict[8].sPrNotNull;
	sPrNotNullDolj2 = arrFieldsRestrict[9].sPrNotNull;
	sPrNotNullMestoRab = arrFieldsRestrict[10].sPrNotNull;
	sPrNotNullAdrState = arrFieldsRestrict[12].sPrNotNull;
	sPrNotNullAdrSubj = arrFieldsRestrict[13].sPrNotNull;
	sPrNotNullAdrNekonf = arrFieldsRestrict[14].sPrNotNull;
	sPrNotNullAdrKonf = arrFieldsRestrict[15].sPrNotNull;
	sPrNotNullNamePP = arrFieldsRestrict[17].sPrNotNull;
	sPrNotNullNameRG = arrFieldsRestrict[18].sPrNotNull;
	sPrNotNullNumCandRG = arrFieldsRestrict[19].sPrNotNull;
	sPrNotNullMestoRoj = arrFieldsRestrict[23].sPrNotNull;
	sPrNotNullNumOkr = arrFieldsRestrict[24].sPrNotNull;
	sPrNotNullNameOkr = arrFieldsRestrict[25].sPrNotNull;
	sPrNotNullGosMun = arrFieldsRestrict[26].sPrNotNull;
	sPrNotNullPhone = arrFieldsRestrict[27].sPrNotNull;
	sPrNotNullPoln = arrFieldsRestrict[28].sPrNotNull;
	sPrNotNullFinPoln = arrFieldsRestrict[29].sPrNotNull;
	sPrNotNullSrokCandYear = arrFieldsRestrict[41].sPrNotNull;
	sPrNotNullSrokCandDate = arrFieldsRestrict[42].sPrNotNull;
	sPrNotNullPrPhisIsAgent = arrFieldsRestrict[43].sPrNotNull;
	sPrNotNullPrAffiliatedWithAgent = arrFieldsRestrict[44].sPrNotNull;
	sPrNotNullInn = arrFieldsRestrict[45].sPrNotNull;
	sPrNotNullSnils = arrFieldsRestrict[46].sPrNotNull;
	
	sPrDisableDoc = arrFieldsRestrict[1].sPrDisable;
	sPrDisableDateDoc = arrFieldsRestrict[2].sPrDisable;
	sPrDisableOrgDoc = arrFieldsRestrict[3].sPrDisable;
	sPrDisableObr = arrFieldsRestrict[4].sPrDisable;
	sPrDisableProfObr = arrFieldsRestrict[5].sPrDisable;
	sPrDisableSudim = arrFieldsRestrict[6].sPrDisable;
	sPrDisableDolj1 = arrFieldsRestrict[8].sPrDisable;
	sPrDisableDolj2 = arrFieldsRestrict[9].sPrDisable;
	sPrDisableMestoRab = arrFieldsRestrict[10].sPrDisable;
	sPrDisableAdrress = arrFieldsRestrict[11].sPrDisable;
	sPrDisableAdrState = arrFieldsRestrict[12].sPrDisable;
	sPrDisableAdrSubj = arrFieldsRestrict[13].sPrDisable;
	sPrDisableAdrNekonf = arrFieldsRestrict[14].sPrDisable;
	sPrDisableAdrKonf = arrFieldsRestrict[15].sPrDisable;
	sPrDisableCheckPP = arrFieldsRestrict[16].sPrDisable;
	sPrDisableNamePP = arrFieldsRestrict[17].sPrDisable;
	sPrDisableNameRG = arrFieldsRestrict[18].sPrDisable;
	sPrDisableNumCandRG = arrFieldsRestrict[19].sPrDisable;
	sPrDisableGrajd = arrFieldsRestrict[20].sPrDisable;
	sPrDisableMestoRoj = arrFieldsRestrict[23].sPrDisable;
	sPrDisableGosMun = arrFieldsRestrict[26].sPrDisable;
	sPrDisablePhone = arrFieldsRestrict[27].sPrDisable;
	sPrDisablePoln = arrFieldsRestrict[28].sPrDisable;
	sPrDisableFinPoln = arrFieldsRestrict[29].sPrDisable;
	sPrDisableSubjNoRF = arrFieldsRestrict[30].sPrDisable;
	sPrDisableSrokCandYear = arrFieldsRestrict[41].sPrDisable;
	sPrDisableSrokCandDate = arrFieldsRestrict[42].sPrDisable;
	sPrDisablePrPhisIsAgent = arrFieldsRestrict[43].sPrDisable;
	sPrDisablePrAffiliatedWithAgent = arrFieldsRestrict[44].sPrDisable;
	sPrDisableInn = arrFieldsRestrict[45].sPrDisable;
	sPrDisableSnils = arrFieldsRestrict[46].sPrDisable;

	//Обязательность заполнения полей

	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldFam")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldImia")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDR")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBox")));
	
	// Each required flag counts only when it is exactly "1"; null or any other value means
	// optional. The else branch clears the underline, so a label keeps no mark from an earlier
	// setting.
	if ("1".equals(sPrNotNullNameRG)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")));
	}
	if ("1".equals(sPrNotNullNumCandRG)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")));
	}
	if ("1".equals(sPrNotNullNumOkr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumOkrug")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumOkrug")));
	}
	if ("1".equals(sPrNotNullNameOkr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldNameOkr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldNameOkr")));
	}
	if ("1".equals(sPrNotNullNumPP)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumPP")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumPP")));
	}
	if ("1".equals(sPrNotNullPhone)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")));
	}
	if ("1".equals(sPrNotNullInn)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")));
	}
	if ("1".equals(sPrNotNullSnils)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")));
	}
	if ("1".equals(sPrNotNullDoc)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaVidDoc")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumDoc")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaVidDoc")));
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumDoc")));
	}
	if ("1".equals(sPrNotNullDateDoc)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")));
	}
	
	if ("1".equals(sPrNotNullMestoRab)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")));
	}

	// Either of the two position restrictions makes the same position field required.
	if ("1".equals(sPrNotNullDolj1) || "1".equals(sPrNotNullDolj) ) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")));
	}
	
	if ("1".equals(sPrNotNullDolj2)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")));
	}
	
	if ("1".equals(sPrNotNullObr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBoxObr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBoxObr")));
	}
	
	if ("1".equals(sPrNotNullAdrState)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")));
	}
	
	if ("1".equals(sPrNotNullAdrSubj)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")));
	}
	
	if ("1".equals(sPrNotNullAdrNekonf)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")));
	}
	
	if ("1".equals(sPrNotNullAdrKonf)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")));
	}
	
	if ("1".equals(sPrNotNullMestoRoj)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRoj")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRoj")));
	}
	
	if ("1".equals(sPrNotNullGosMun)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")));
	}
	
	if ("1".equals(sPrNotNullNamePP)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaCheckIZO")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaCheckIZO")));
	}
	
	if ("1".equals(sPrNotNullSrokCandYear)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")));
	}
	
	if ("1".equals(sPrNotNullSrokCandDate)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")));
	}
	
	if ("1".equals(sPrNotNullFinPoln)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")));
	}
	
	if ("1".equals(sPrNotNullPoln)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaPoln")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaPoln")));
	}	
	
	// Both flags keep their empty defaults unless set elsewhere, so by default these labels are
	// not underlined. This branch never clears the underline.
	if ("1".equals(sVidVibRef) && "1".equals(sUrProved)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldFamRP")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldImiaRP")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldOtchRP")));
		
	}	
	//Доступность заполнения полей
	if ("1".equals(sPrDisableNameRG)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")).setVisible(false);
		ftfRegGR.setVisible(false);	
		}
	if ("1".equals(sPrDisableNumCandRG)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")).setVisible(false);
		ftfNumCandRG.setVisible(false);	
		}
	if ("1".equals(sPrDisablePhone)) {
		GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")).setVisible(false);
		textFieldTlf.setVisible(false);	
		}
	if ("1".equals(sPrDisableInn)) {
		GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")).setVisible(false);
		textFieldINN.setVisible(false);	
		}
	if ("1".equals(sPrDisableSnils)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")).setVisible(false);
		ftfSNILS.setVisible(false);	
		}
	
	// A hidden document panel makes the date and organisation checks pointless, so they run only
	// when the panel stays.
	if ("1".equals(sPrDisableDoc)) {
		panel_Doc.setVisible(false);	
	} else {
		if ("1".equals(sPrDisableDateDoc)) {
			GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")).setVisible(false);
			addPanelDocument.dateChooserDateDoc.setVisible(false);
		}
		if ("1".equals(sPrDisableOrgDoc)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaOrgDoc")).setVisible(false);
			addPanelDocument.textAreaOrgDoc.setVisible(false);
			// The organisation text area sits in a scroll pane, which is hidden too so no empty
			// frame remains.
			addPanelDocument.scrollPane.setVisible(false);
			GetComponentLabelByNumField(GetNumFieldByName("textFieldCodeOrg")).setVisible(false);
			addPanelDocument.textFieldCodeOrg.setVisible(false);
		}
	}
	
	if ("1".equals(sPrDisableMestoRab)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")).setVisible(false);
		textAreaMestoRab.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableDolj1)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")).setVisible(false);
		textAreaDolj.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableDolj2)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")).setVisible(false);
		textAreaDolj2.setVisible(false);	
	}
	
	// The work tab is removed only when all three of its fields are disabled. If any one is left,
	// the tab stays.
	if (("1".equals(sPrDisableMestoRab)) &&  ("1".equals(sPrDisableDolj1)) && ("1".equals(sPrDisableDolj2))) {
		tabbedPane.remove(panel_TabRab);
	}
	
	// The whole address panel is hidden when the address is disabled outright, or when both
	// address text areas are disabled. In that case the per-field checks below are skipped.
	if ("1".equals(sPrDisableAdrress) || ("1".equals(sPrDisableAdrNekonf) && "1".equals(sPrDisableAdrKonf))){
		panel_Adr.setVisible(false);	
	} else {
		if ("1".equals(sPrDisableAdrState)) {
			GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")).setVisible(false);
			addPanelAdr.textFieldCountry.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrSubj)) {
			GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")).setVisible(false);
			addPanelAdr.textFieldSubjRF.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrNekonf)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")).setVisible(false);
			addPanelAdr.textAreaNekonfAdr.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrKonf)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")).setVisible(false);
			addPanelAdr.textAreaKonfAdr.setVisible(false);	
		}
		// The RF checkbox and the select button serve the country and subject fields. They are
		// hidden only when both of those fields are hidden.
		if ("1".equals(sPrDisableAdrState) && ("1".equals(sPrDisableAdrSubj))){
			addPanelAdr.chckbxRF.setVisible(false);
			addPanelAdr.btnSel.setVisible(false);
		}
		if ("1".equals(sPrDisableSubjNoRF)) {
			addPanelAdr.chckbxNoSubjRF.setVisible(false);	
		}
	}
		
	// Education is hidden as a whole only when both the education level and professional education
	// are disabled.
	if ("1".equals(sPrDisableObr) && "1".equals(sPrDisableProfObr)) {
		panel_Obr.setVisible(false);
	    // The child z-order is used as the tab index, which holds only while the tab order matches
	    // the order of the pane's children. Only the conviction part remains on this tab, so it is
	    // retitled.
	    if (tabbedPane.getComponentZOrder(panel_ObrSudim) != -1) tabbedPane.setTitleAt(tabbedPane.getComponentZOrder(panel_ObrSudim), "Судимость");
		
	} else {
		if ("1".equals(sPrDisableObr)) {
			addPanelObr.comboBoxObr.setVisible(false);
			addPanelObr.label.setVisible(false);
		}
		if ("1".equals(sPrDisableProfObr)) {
			addPanelObr.btnObrAdd.setVisible(false);
			addPanelObr.btnObrEdit.setVisible(false);
			addPanelObr.btnObrDel.setVisible(false);
		}
	}
	
	// This runs after the education block. When education is also fully hidden the tab has nothing
	// left and is removed, replacing the title set above. Otherwise only education remains, so the
	// tab is retitled.
	if ("1".equals(sPrDisableSudim)) {
		panel_Sudim.setVisible(false);	
		if ("1".equals(sPrDisableObr) && "1".equals(sPrDisableProfObr)) {
			tabbedPane.remove(panel_ObrSudim);
		} else {
			if (tabbedPane.getComponentZOrder(panel_ObrSudim) != -1) tabbedPane.setTitleAt(tabbedPane.getComponentZOrder(panel_ObrSudim), "Образование");
		}
	}
	if ("1".equals(sPrDisableGrajd)) {
		panel_Grajd.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableMestoRoj)) {
		panel_AdrRoj.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandYear)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")).setVisible(false);
		ftfSrokYear.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandDate)) {
		GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")).setVisible(false);
		dateChooserSrokCand.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandYear) && "1".equals(sPrDisableSrokCandDate)) {
		// The cast requires panel_DopSved to use a GridBagLayout. rowHeights is the layout's
		// public field; it must be non-null and longer than the row index, or this throws.
		GridBagLayout layout = (GridBagLayout) panel_DopSved.getLayout();
		GridBagConstraints constraints = layout.getConstraints(panel_Srok);
		// Hiding the panel alone would keep its row's reserved height. Zeroing that row height
		// lets the row collapse.
		layout.rowHeights[constraints.gridy] = 0;
		panel_Srok.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePrPhisIsAgent)) {
		chckbxPrPhisIsAgent.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePrAffiliatedWithAgent)) {
		chckbxPrAffiliatedWithAgent.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableCheckPP)) {
		panelCheckIZO.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableNamePP)) {
		panel_4.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableGosMun)) {
		GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")).setVisible(false);
		chckbxGosMun.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePoln)) {
		panel_5.setVisible(false);	
	}	
	
	if ("1".equals(sPrDisableFinPoln)) {
		GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")).setVisible(false);
		chckbxFin.setVisible(false);	
	}	
	
	// A z-order of -1 means the panel is not in the tabbed pane, so there is nothing to remove.
	// The tab goes once both of its parts were hidden by the steps above.
	if (((tabbedPane.getComponentZOrder(panel_Poln)) != -1)) {
		// Checks current visibility, so a checkbox hidden here earlier counts the same as a
		// disabled one.
		if ((!chckbxFin.isVisible()) && (!panel_5.isVisible())) {
			tabbedPane.remove(panel_Poln);
		} 
	}

	// The INN/SNILS group is hidden only when both of its fields are hidden.
	if ((!textFieldINN.isVisible()) && (!ftfSNILS.isVisible())){
			panel_InnSnils.setVisible(false);
	}

	// This relies on every visibility change above having already run. The tab is removed only
	// when none of its groups remain visible.
	if (((tabbedPane.getComponentZOrder(panel_DopSved)) != -1)) {
		if (
			(!panelCheckIZO.isVisible())
			&& (!textFieldINN.isVisible())
			&& (!ftfSNILS.isVisible())
			&& (!textFieldTlf.isVisible())
			&& (!panel_Grajd.isVisible())
			&& (!panel_4.isVisible())
			&& (!panel_Srok.isVisible())
			&& (!chckbxPrPhisIsAgent.isVisible())
			&& (!chckbxPrAffiliatedWithAgent.isVisible())
			) {
			
			tabbedPane.remove(panel_DopSved);
		} 
	}		
}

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
   * Validates the questionnaire fields and returns true when at least one check produced a
   * message. An empty psTabName checks every block in the order written, and any other value
   * checks only the block whose component name matches it, ignoring case. A name that matches no
   * block leaves sErrMessage empty and returns false. sErrMessage is reset here, so it holds only
   * the messages from this call.
   */
  private boolean ControlFields(String psTabName) {
    boolean bExistErrors = false;
    sErrMessage = "";
    String sTemp = "";

    // The two leading checks pass true as the last argument, while every later check passes false.
    // Whatever that flag changes inside ControlShifrFields, it applies only to these two fields.
    if (psTabName.equalsIgnoreCase("cmbSubjRF") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("cmbSubjRF");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("cmbSubjRF"), prmDBConnect,
          sIDUnion, true);
      if (!"".equals(sTemp)) {
        // Messages are joined with ";\n", and no separator comes before the first one. For
        // example, "A" followed by "B" gives "A;\nB".
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        // bShow chooses the marking style for a failed field: SetCheckControl when true and
        // SetCheckInitRequared when false. A field that passes is always unmarked with
        // SetUnCheckControl.
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumPP") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumPP");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("ftfNumPP"), prmDBConnect,
          sIDUnion, true);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    // A disabled field is skipped entirely, with no check and no mark change. Otherwise it is
    // checked only when required or non-empty, so an empty optional field keeps its current mark.
    if ((psTabName.equalsIgnoreCase("textAreaNameRegOtd") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaNameRegOtd"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaNameRegOtd");
      if ("203".equals(sShifr) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } 
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("ftfRegGR") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfRegGR");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumCandRG") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumCandRG");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumOkrug") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumOkrug");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldNameOkr") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldNameOkr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("comboBox") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("comboBox");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    // Which group runs depends on sComboCode, matched by either its short code or its full text,
    // ignoring case. A value matching neither group skips both groups, and their labels keep their
    // earlier marks.
    if ("ПП".equalsIgnoreCase(sComboCode)
        || "политическая партия".equalsIgnoreCase(sComboCode)) {
      if (psTabName.equalsIgnoreCase("textAreaIZO") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaIZO");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaDoljPP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaDoljPP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOPP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOPP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    // This group applies to the second nomination type. Its short code and full name are both
    // accepted, ignoring case.
    if ("СМ".equalsIgnoreCase(sComboCode)
        || "самовыдвижение".equalsIgnoreCase(sComboCode)) {
      if (psTabName.equalsIgnoreCase("textAreaObshOb") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaObshOb");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOPredSM") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOPredSM");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOSekrSM") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOSekrSM");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("dateChooserSobr") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("dateChooserSobr");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          // The date chooser's tooltip shows the error text while the date fails the check. It
          // returns to the expected format hint once the date passes.
          dateChooserSobr.setToolTipText(sTemp);
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else {
          dateChooserSobr.setToolTipText("dd.MM.yyyy");
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
    }

    // The three name fields in this group are checked only when all four mode values match
    // exactly. For any other combination these fields are neither checked nor unmarked, so their
    // labels keep whatever state they had before.
    if ("2".equals(sDistrMode)
        && "1".equals(sVidVibRef) && "1".equals(sUrProved)
        && "137".equals(sShifr)) {
      if (psTabName.equalsIgnoreCase("textFieldFamRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldFamRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        // In this block and the other name blocks, the check runs before the value is rewritten. A
        // message therefore refers to the text as entered, not to the normalised text now shown.
        StringBuilder sTextOut = new StringBuilder();
        // CONTROLRULEFIO writes its normalised form of the stored value into sTextOut. That text
        // is put into the field and then read back into sMasFields, so the array holds exactly
        // what the field now shows. The check result in sTemp was computed before this step,
        // against the value as it was first stored.
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldFamRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldFamRP.getText();
        // Only the name fields test sTemp for null. Because "".equals(null) is false, a null sTemp
        // with the null test removed would reach the append and add the text "null" to the
        // message.
        if (!"".equals(sTemp) && sTemp != null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textFieldImiaRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldImiaRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        StringBuilder sTextOut = new StringBuilder();
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldImiaRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldImiaRP.getText();
        if (!"".equals(sTemp) && sTemp != null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textFieldOtchRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldOtchRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        StringBuilder sTextOut = new StringBuilder();
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldOtchRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldOtchRP.getText();
        if (!"".equals(sTemp) && sTemp!=null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow) 
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldFam") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldFam");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldFam.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldFam.getText();
      if (!"".equals(sTemp) && sTemp!=null) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldImia") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldImia");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldImia.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldImia.getText();
      if (!"".equals(sTemp) && sTemp!=null){
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldOtch") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldOtch");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldOtch.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldOtch.getText();
      if (!"".equals(sTemp) && sTemp!=null) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("dateChooserDR") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("dateChooserDR");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage = sErrMessage + ";\n" + sTemp;
        // The error text is also shown in the tooltip so it can be seen at the field itself.
        dateChooserDR.setToolTipText(sTemp);
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else {
        // The tooltip is reset to the date format hint after a successful check, replacing any
        // earlier error text.
        dateChooserDR.setToolTipText("dd.MM.yyyy");
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldINN") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldINN");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfSNILS") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfSNILS");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldTlf") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldTlf");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaMestoRab") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaMestoRab"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaMestoRab");
      // The field is checked only when its flag is "1" or it already holds text. An empty optional
      // field is not unmarked here.
      if ("1".equals(sPrNotNullMestoRab) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaDolj") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaDolj"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaDolj");
      // Either of the two flags set to "1" makes this field required.
      if ("1".equals(sPrNotNullDolj) || "1".equals(sPrNotNullDolj1) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaDolj2") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaDolj2"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaDolj2");
      // Only sPrNotNullDolj2 makes this field required. Otherwise it is checked only when it
      // already holds text.
      if ("1".equals(sPrNotNullDolj2) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textAreaCheckIZO") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textAreaCheckIZO");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
        sErrMessage += ";\n" + sTemp;
        if (bShow) {
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));

        }
      }
      else {
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldCountry") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldCountry");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textFieldSubjRF") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textFieldSubjRF");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaNekonfAdr") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textAreaNekonfAdr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaKonfAdr") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textAreaKonfAdr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("comboBoxObr") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("comboBoxObr"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("comboBoxObr");
      // The field is required when sPrNotNullObr is "1". If the flag is not set, it is checked
      // only when a value is present.
      if ("1".equals(sPrNotNullObr) || !"".equals(sMasFields[GetNumFieldByName("comboBoxObr")])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    if (psTabName.equalsIgnoreCase("textAreaMestoRoj") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textAreaMestoRoj");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // The whole document group is skipped when the document-type field is disabled. In that case
    // series, number, date and issuing body are not checked either, whatever their own
    // restrictions say.
    if (!frameFunctions.f_FieldIsDisable(sShifr,GetNumFieldByName("textAreaVidDoc"), arrFieldsRestrict)) {
      if (psTabName.equalsIgnoreCase("textAreaVidDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaVidDoc");
        // With no "1" flag and all six document fields empty, the document type is treated as
        // optional and is only unmarked. As soon as any one of them holds a value, the type is
        // validated.
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])
            && "".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")])
            && "".equals(sMasFields[GetNumFieldByName("textAreaOrgDoc")])
            && "".equals(sMasFields[GetNumFieldByName("textFieldCodeOrg")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }

      if (psTabName.equalsIgnoreCase("ftfSerDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("ftfSerDoc");
        // Series and number become optional only when the flag is not "1" and type, series and
        // number are all empty. Date, issuing body and code do not count here, unlike in the
        // document-type check above.
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (psTabName.equalsIgnoreCase("ftfNumDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("ftfNumDoc");
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (!frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("dateChooserDateDoc"),
          arrFieldsRestrict)
          && (psTabName.equalsIgnoreCase("dateChooserDateDoc") || "".equals(psTabName))) {
        int nNumField = GetNumFieldByName("dateChooserDateDoc");
        // The date is required when its flag is "1". Otherwise it is checked only when a date was
        // entered.
        if ("1".equals(sPrNotNullDateDoc)
            || !"".equals(sMasFields[nNumField])) {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (!frameFunctions.f_FieldIsDisable(sShifr,GetNumFieldByName("textAreaOrgDoc"),
          arrFieldsRestrict)
          && ("textAreaOrgDoc".equalsIgnoreCase(psTabName) || "".equals(psTabName))) {
        int nNumField = GetNumFieldByName("textAreaOrgDoc");
        // The issuing body is validated when its flag is "1" or when any of type, body or code
        // holds a value. An entered type alone therefore makes this field subject to the check.
        if ("1".equals(sPrNotNullOrgDoc)
            || !"".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            || !"".equals(sMasFields[GetNumFieldByName("textAreaOrgDoc")])
            || !"".equals(sMasFields[GetNumFieldByName("textFieldCodeOrg")])) {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else {
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
          }
        }
      }
    }
    if ((psTabName.equalsIgnoreCase("chckbxGosMun") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("chckbxGosMun"),
            arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("chckbxGosMun");
      // The checkbox is checked only when its flag is "1" and the stored value is not "1". If the
      // flag is not "1" or the box is already "1", the label is left as it was, and no unmark call
      // is made.
      if ("1".equals(sPrNotNullGosMun) && !"1".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaPoln") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaPoln"),
            arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaPoln");
      // The field is required when its flag is "1". If not, it is checked only when text was
      // entered.
      if ("1".equals(sPrNotNullPoln) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    if (psTabName.equalsIgnoreCase("textFieldGrajd") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldGrajd");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // When sPrDisableSrokCandYear is "1", this field is neither checked nor unmarked.
    if (!"1".equals(sPrDisableSrokCandYear) && (psTabName.equalsIgnoreCase("ftfSrokYear") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("ftfSrokYear");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // The result depends only on whether any message was collected in this call.
    if (!"".equals(sErrMessage))
      bExistErrors = true;
    return bExistErrors;
  }

	private String GetIdForOneCandMode(String sIDUnion, String sShifr) {
		String sID = "";

		// Only these five codes get a lookup; any other code, or a query failure, returns an empty
		// string.
		if ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)
				|| "321".equals(sShifr)) {
			try {
				// The code is concatenated into the table name because a table name cannot be a
				// bind parameter; the five-value check above limits which tables can be reached.
				PreparedStatement statementTemp = prmDBConnect
						.prepareStatement(
								"SELECT ID FROM T_" + sShifr + " Where IDUNION = ? " + "Order By DATE_ADD DESC");
				statementTemp.setString(1, sIDUnion);

				ResultSet rsTemp = statementTemp.executeQuery();

				// Rows are sorted newest first, so only the most recently added ID for the union
				// is taken.
				if (rsTemp.next()) {
					sID = rsTemp.getString("ID");
				}

				rsTemp.close();
				statementTemp.close();
			} catch (SQLException se) {
				System.out.println("GetIdForOneCandMode Exception: " + se);
				Service.WriteLog("KDL_KDList_018_kms", "pnlAnketa", se.getMessage());
			}
		}
		return sID;
	}

	private void ChangePP_SM(String sNewCode) {

		// показываает необходимую панель
		if ("".equals(sNewCode) || sNewCode == null) {
			panelPP.setVisible(false);
			panelSM.setVisible(false);
			layeredPane.setVisible(false);
		}
		if ("ПП".equalsIgnoreCase(sNewCode) || "политическая партия".equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelPP.setVisible(true);
			if ("1".equalsIgnoreCase(sVidVibRef) && "1".equalsIgnoreCase(sUrProved)) {
				btnSelIzo.setVisible(true);
			}

			// The area still holds the voter-group label left by the initiative-group branch, so
			// the text saved in sNameIzo_old is put back, or the area is cleared when the saved
			// text was that label itself.
			if (!"".equals(textAreaIZO.getText()) && textAreaIZO.getText() != null
					&& sNameIzbGroup.equalsIgnoreCase(textAreaIZO.getText().toString())) {

				if (!sNameIzo_old.equalsIgnoreCase(sNameIzbGroup)) {
					textAreaIZO.setText(sNameIzo_old);
				} else {
					textAreaIZO.setText("");
				}
				sNameIzo_old = textAreaIZO.getText();
			}

			panelSM.setVisible(false);
			layeredPane.setPosition(panelPP, 0);
			layeredPane.setPosition(panelSM, 1);

			panel_IniciativeGroup.setVisible(false);
			layeredPane_1.setPosition(panel_PPext, 0);
			layeredPane_1.setPosition(panel_IniciativeGroup, 1);
			layeredPane_1.revalidate();
			layeredPane_1.repaint();
		}
		if ("ИГ".equalsIgnoreCase(sNewCode) || sIniciativeGroupText.equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelPP.setVisible(true);
			btnSelIzo.setVisible(false);

			// The current text is saved before the label overwrites it, so switching back to party
			// mode can restore it.
			sNameIzo_old = textAreaIZO.getText();

			textAreaIZO.setText(sNameIzbGroup);
			panelSM.setVisible(false);
			layeredPane.setPosition(panelPP, 0);
			layeredPane.setPosition(panelSM, 1);

			panel_PPext.setVisible(false);
			layeredPane_1.setPosition(panel_IniciativeGroup, 0);
			layeredPane_1.setPosition(panel_PPext, 1);
			layeredPane_1.revalidate();
			layeredPane_1.repaint();

		}
		if ("СМ".equalsIgnoreCase(sNewCode) || "самовыдвижение".equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelSM.setVisible(true);
			panelPP.setVisible(false);
			layeredPane.setPosition(panelSM, 0);
			layeredPane.setPosition(panelPP, 1);
		}
		// Runs for every code, including empty and unknown ones, so the outer layered pane is
		// always re-laid out.
		layeredPane.revalidate();
		layeredPane.repaint();

	}

	/**
	 * Clears every nested input, then reloads the sub-panels with ID "-1" so their tables show no
	 * rows.
	 */
	private void ClearAllFields() {
		List<Component> l = getAllComponents(this);
		String sClassName1, sClassName2;

		for (int i = 0; i < l.size(); i++) {

			sClassName1 = l.get(i).getClass().getName();
			// Matching the superclass name as well catches direct subclasses of these controls;
			// deeper subclasses are not matched.
			sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
				((JTextField) l.get(i)).setText("");
			}

			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
				((JTextArea) l.get(i)).setText("");
			}

			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
				((JFormattedTextField) l.get(i)).setText("");
			}

			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) || "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setSelectedItem("");
			}

			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) || "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
				((JCheckBox) l.get(i)).setSelected(false);
			}

			if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
				((JDateChooser) l.get(i)).setDate(null);
			}
		}

		addPanelSudim.ReDraw(prmDBConnect, "-1", sShifr);
		addPanelObr.ReDraw(prmDBConnect, "-1", sShifr);
		InitMas();
	}

	/**
	 * Puts every nested control into read-only mode; buttons are hidden rather than disabled.
	 */
	private void ViewMode(Container c) {
		List<Component> l = getAllComponents(c);
		String sClassName1, sClassName2;

		for (int i = 0; i < l.size(); i++) {

			sClassName1 = l.get(i).getClass().getName();
			sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
				((JTextField) l.get(i)).setEditable(false);
				((JTextField) l.get(i)).setBackground(new Color(255, 255, 255));
			}

			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
				((JTextArea) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
				((JFormattedTextField) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) || "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setEditable(false);
				((JComboBox) l.get(i)).setEnabled(false);
			}

			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) || "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
				((JCheckBox) l.get(i)).setEnabled(false);
			}

			if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
				((JDateChooser) l.get(i)).getCalendarButton().setEnabled(false);
			}

			if ("javax.swing.JButton".equalsIgnoreCase(sClassName1) || "javax.swing.JButton".equalsIgnoreCase(sClassName2)) {
				((JButton) l.get(i)).setVisible(false);
			}

		}
		addPanelSudim.tableSudim.setEnabled(false);
		addPanelObr.tableObr.setEnabled(false);

		// These two buttons are hidden by the loop above, so they are made visible again
		// afterwards: viewing attachments and leaving the form stay available.
		addPanelAttach.btnView.setVisible(true);

		btnExit.setVisible(true);
	}
  /**
   * Sets up the panel for one form variant, chosen by sShifr. The branches are independent ifs, so
   * a code that matches none leaves every tab and control as built. Each branch reads sVidVibRef,
   * sPrOneCandMode, sDistrMode, sUrProved and sCodeSubjVidv, so those fields must be assigned
   * before this runs.
   */
  private void InitFrameComponent(String sShifr) {
      if ("137".equals(sShifr)){
          lblNumPP.setVisible(false);
          ftfNumPP.setVisible(false);
            btnCopy.setVisible(false);
  // With sVidVibRef "2" and one-candidate mode, the whole tab strip is hidden and none of the
  // per-tab removals below run.
  if ("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
    tabbedPane.setVisible(false);
    }else
            {
          if("1".equals(sVidVibRef)&&"0".equals(sDistrMode)){ 
              tabbedPane.remove(panel_Vidv);
              btnExit.setVisible(false); 
          }          
    // For sVidVibRef "1" and sDistrMode "1", the nomination tab is kept only if sUrProved is not
    // "1" or the subject code is "СМ" or "самовыдвижение", compared without regard to case.
    // Removing a tab that the earlier check already removed does nothing.
    if("1".equals(sVidVibRef)&&"1".equals(sDistrMode)&&"1".equals(sUrProved)&&!"СМ".equalsIgnoreCase(sCodeSubjVidv)&&!"самовыдвижение".equalsIgnoreCase(sCodeSubjVidv)){
              tabbedPane.remove(panel_Vidv); 
          }        
            textAreaObshOb.setVisible(false);
            labelObshOb.setVisible(false);
            btnGetObshOb.setVisible(false);
        // Only sDistrMode "2" hides the party-official and meeting fields. The nomination tab,
        // when it survives, then shows just its remaining controls.
        if("2".equals(sDistrMode)){  
            textAreaDoljPP.setVisible(false);
            label_Vidv2.setVisible(false);
            textAreaFIOPP.setVisible(false);
            label_Vidv3.setVisible(false);
            textAreaFIOPredSM.setVisible(false);
            label_Vidv4.setVisible(false);
            textAreaFIOSekrSM.setVisible(false);
            label_Vidv5.setVisible(false);
            dateChooserSobr.setVisible(false);
            label_Vidv6.setVisible(false);            
        }
        // Called before the fixed label text and the tab removals below, so anything this call
        // changes can still be overridden by those later lines.
        ChangePP_SM(sComboCode); 
        lblNewLabel_6.setText("<html>Место работы:</html>");
            chckbxGosMun.setVisible(false);  
        btnDel.setVisible(false);
              //ПАНЕЛИ УДАЛЯЕМ
        tabbedPane.remove(panel_RegO);
        tabbedPane.remove(panel_Poln);
        tabbedPane.remove(panel_Okrug);
        tabbedPane.remove(panel_RegGR);         
            }  
      }
        if (
                "148".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
            btnRegGR.setVisible(false);
                  // Inside the one-candidate case the registration-group tab goes away together
                  // with the personal-name fields. Otherwise that tab stays, though the norm check
                  // below may still hide its controls.
                  tabbedPane.remove(panel_RegGR); 
           }
                  tabbedPane.remove(panel_Vidv);            
                  tabbedPane.remove(panel_RegO);
                  tabbedPane.remove(panel_Poln);
                  tabbedPane.remove(panel_Okrug);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){
            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);            
            // The norm lookup needs prmDBConnect and sIdVib to be set before this method runs.
            fnc DBFunc = new fnc();
            // without norm "80" the registration group controls are hidden
            String sFP80= DBFunc.GETNORMIZB(prmDBConnect,sIdVib,"80");
            // A null result fails this test only because the empty-string comparison comes first
            // and handles null without throwing. Either null or "" hides the group controls and
            // relabels the number field.
            if("".equals(sFP80)||sFP80==null){
                panel_6.setBorder(null); 
                btnRegGR.setVisible(false);
                lblNewLabel_11.setVisible(false);
                ftfRegGR.setVisible(false);
                lblNameRegGR.setVisible(false);
                labelNumCandRG.setText("Номер кандидата в списке:");
            }                           
        }
        if (
            "189".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
           }
                  tabbedPane.remove(panel_Vidv);            
                  tabbedPane.remove(panel_RegO);
                  tabbedPane.remove(panel_Poln);
                  tabbedPane.remove(panel_RegGR);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          // Delete stays available only in one-candidate mode. The final check after all branches
          // enforces the same rule again.
          if(!"1".equals(sPrOneCandMode)){
            btnDel.setVisible(false);
            }
            lblOkrugRujRF.setVisible(false);
            comboBoxOkrugSubjRF.setVisible(false);
            chckbxGosMun.setVisible(false);            
        }

 // Codes "311" and "17" share one layout. Unlike "203", this branch also removes panel_RegO, but
 // it never fills cmbSubjRF.
 if (
            "311".equals(sShifr)||
            "17".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);       
              tabbedPane.remove(panel_ObrSudim);
              tabbedPane.remove(panel_RegO);               
              btnDel.setVisible(false);
              panel_AdrRoj.setVisible(false);
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
              panel_Grajd.setVisible(false);
              panel_4.setVisible(false);   
              btnGetOOHelp.setVisible(false); 
        }
       if (
               "203".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
            
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
           // The blank entry is added before the database fill, so it comes first in the list.
           // Setting the index to -1 afterwards leaves nothing selected, rather than the blank
           // entry or the first loaded subject.
           cmbSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,cmbSubjRF,"1");
           cmbSubjRF.setSelectedIndex(-1);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
            
        } 
       if (
               "29".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              // "29" is the only branch that removes the extra-details tab. It also leaves the
              // INN/SNILS and citizenship controls visible, while "144" and "145" hide them.
              tabbedPane.remove(panel_DopSved);
              panel_AdrRoj.setVisible(false);
              chckbxGosMun.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
        } 
       if (
               "144".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              // "137" sets the same workplace caption, but there it depends on the one-candidate
              // check.
              lblNewLabel_6.setText("<html>Место работы:</html>");
              lblNewLabel_7.setText("<html>Должность, род занятий:</html>");
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
        } 
       if (
               "145".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
        } 
        

    // "376" is the only branch that removes the attached-documents tab. It keeps panel_ObrSudim
    // and panel_AdrRoj, and it also hides the Copy and Help buttons.
    if (
            "376".equals(sShifr))
    {
      lblNumPP.setVisible(false);
      ftfNumPP.setVisible(false);
        tabbedPane.remove(panel_Vidv);
        tabbedPane.remove(panel_RegGR);
        tabbedPane.remove(panel_Okrug);
        tabbedPane.remove(panel_RegO);
        tabbedPane.remove(panel_Poln);
        tabbedPane.remove(panel_AttachDocs);
          chckbxFin.setVisible(false); 
          textAreaDolj2.setVisible(false);
          lblNewLabel_8.setVisible(false);
          panelCheckIZO.setVisible(false); 
          panel_InnSnils.setVisible(false);
          textFieldINN.setVisible(false);
          ftfSNILS.setVisible(false);     
          panel_4.setVisible(false);
          btnGetOOHelp.setVisible(false); 
          btnCopy.setVisible(false);
          btnHelp.setVisible(false);
    } 
        
    if (
            "316".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
          }               
            tabbedPane.remove(panel_RegO);
            tabbedPane.remove(panel_Poln);
            tabbedPane.remove(panel_RegGR);
          // Here the nomination tab is removed only for sVidVibRef "2" with sPrOneCandMode "0". In
          // every other case the tab stays, and its nominating-body selector is hidden along with
          // the party-official and meeting fields.
          if("2".equals(sVidVibRef)&&"0".equals(sPrOneCandMode)){  
            tabbedPane.remove(panel_Vidv);   
          }else{

            // The combo-dependent update runs before the hiding below, so these fields end up
            // hidden whatever ChangePP_SM makes visible.
            ChangePP_SM(sComboCode);
            textAreaDoljPP.setVisible(false);
            label_Vidv2.setVisible(false);
            textAreaFIOPP.setVisible(false);
            label_Vidv3.setVisible(false);
            textAreaFIOPredSM.setVisible(false);
            label_Vidv4.setVisible(false);
            textAreaFIOSekrSM.setVisible(false);
            label_Vidv5.setVisible(false);
            dateChooserSobr.setVisible(false);
            label_Vidv6.setVisible(false);  
            label_Vidv1.setVisible(false);
            textAreaIZO.setVisible(false);
            btnSelIzo.setVisible(false);
          } 
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){

            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);

           // Same pattern as for cmbSubjRF: a leading blank item, the database rows, then no
           // selection.
           comboBoxOkrugSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,comboBoxOkrugSubjRF,"1");
           comboBoxOkrugSubjRF.setSelectedIndex(-1);
        }  
    // "317" matches "316" except that it always removes the nomination tab, so the ChangePP_SM
    // path never runs here.
    if (
            "317".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
          }               
            tabbedPane.remove(panel_Vidv);   
            tabbedPane.remove(panel_RegO);
            tabbedPane.remove(panel_Poln);
            tabbedPane.remove(panel_RegGR);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){

            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);

           comboBoxOkrugSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,comboBoxOkrugSubjRF,"1");
           comboBoxOkrugSubjRF.setSelectedIndex(-1);
        }  
    // Runs after every branch and can only hide the button, never show it. So btnDel stays visible
    // only when sPrOneCandMode is "1" and sShifr is not "137", whatever an earlier branch did.
    if (!"1".equals(sPrOneCandMode)||"137".equals(sShifr))
  btnDel.setVisible(false);
  }
	
	
	private void LoadDbParam() {

		String sSQL;
	  	sSQL = "Select "+
	  			"V.idVBR, "+
	  			"V.VIDVIBREF, "+
	  			"V.UROVPROVED, "+
	  			"V.dateOBEAV, "+
	  			"V.dateGOL, ";
	  	  		// The vote-type columns join the select list only when VBRS has TIPVIB1, so code
	  	  		// reading them must make the same check first.
	  	  		if (Service.IsExistColumn(prmDBConnect,"VBRS","TIPVIB1"))
	  	  		{	
		  	  		sSQL=sSQL+
		  	  			"V.VIDGOL, "+
		  				"V.TIPVIB1,"+
		  				"V.TIPVIB2,"+
			  			"V.TIPVIB3, ";
	  	  		}
	  			
		sSQL=sSQL +	"CURRENT_DATE(), "+
	  			"U.NAMEIZBIROBJ, "+
	  			"NVL(U.CATALOGATTACH1, '') CATALOGATTACH1, "+
	  			"(SELECT DISTRMODE FROM KD_CONFIG) DISTRMODE, "+
	  			"U.CODESUBJVIDV, "+
	  			"U.IDPERSONA "+   
	  			"FROM VBRS V, "+
	  			"T_Union U"+
	  			" where U.IDunion =?"+
	  	  		" and V.idVBR =U.idVBR";
	  	try{
	    	  PreparedStatement pSQLtmp = prmDBConnect.prepareStatement(sSQL) ;
	    	  pSQLtmp.setString(1, sIDUnion);
	    	  ResultSet rs1=pSQLtmp.executeQuery();	
	    	// Only the first row is read; the join on the union id is expected to give exactly
	    	// one. If none matches, the getString calls below throw SQLException and every field
	    	// stays at its earlier value.
	    	rs1.next();
	    	sIdVib=rs1.getString("idVBR");
	    	sVidVibRef=rs1.getString("VIDVIBREF");
	    	sUrProved = rs1.getString("UROVPROVED");
	    	sCodeSubjVidv=rs1.getString("CODESUBJVIDV");
	    	sDistrMode = rs1.getString("DISTRMODE");

			// bGD is set only when VIDVIBREF is "2" and UROVPROVED is "1"; it is never reset to
			// false here.
			if ( ("2".equals(rs1.getString("VIDVIBREF"))) && ("1".equals(rs1.getString("UROVPROVED"))) )
					bGD = true;

	    	 // A candidate persona already given is kept; the union's IDPERSONA fills it only when
	    	 // it is empty and DISTRMODE is "2".
	    	 if ( ("".equals(sIDPersonaCand))||(sIDPersonaCand==null) ){
		    	 if ("2".equals(sDistrMode) )
		    		 sIDPersonaCand=rs1.getString("IDPERSONA");	 
	    	 }
			 
	    	rs1.close();
	    	pSQLtmp.close();
	    	
	  	}
	  	catch (SQLException e) {
			Service.WriteLog("KDL_PR_007","frCandPR_MJ",e.getMessage());
			e.printStackTrace();
		}
}

/**
 * Walks the tree depth-first, each container coming before its own children, and returns every
 * descendant but not c itself.
 */
public static List<Component> getAllComponents(final Container c) {
	    Component[] comps = c.getComponents();
	    List<Component> compList = new ArrayList<Component>();
	    for (Component comp : comps) {
	        compList.add(comp);
	        if (comp instanceof Container)
	            compList.addAll(getAllComponents((Container) comp));
	    }
	    return compList;
	}



	/**
	 * Gives "" when the single-district count for the election is zero or the query fails;
	 * otherwise gives NUMOKR from the first OKRUGS_MAKET row.
	 */
	private String InitNumOkr() { 
	    
				
				String sReturn = "";
					if(DBfunctions.GetKolManOnlySingleOkrMJ(prmDBConnect,sIdVib) > 0){
						try {
							PreparedStatement stSQL = prmDBConnect.prepareStatement(
									"Select NUMOKR From OKRUGS_MAKET where IDVBR = ? ");
							  	  stSQL.setString(1, sIdVib);
							  	  ResultSet rs = stSQL.executeQuery();
							  	  rs.next();
							  	sReturn = rs.getString("NUMOKR");
							  	  					  	  
							  	rs.close();
							  	stSQL.close();
						} catch (SQLException e) {
							
							e.printStackTrace();
						}
						
					}
				
				return sReturn;

	    
	}


	/**
	 * sSHifrOld names the table T_<code> to search, so only the three codes checked below ever
	 * reach the SQL text.
	 */
	public void ReDraw(String sSHifrOld) {
		PreparedStatement pstSQL1;
		if (("189".equals(sSHifrOld)) || ("316".equals(sSHifrOld)) || ("148".equals(sSHifrOld))) {
			// A candidate id already present is not looked up again; when no row matches, it stays
			// empty and the sub-panels are not redrawn.
			if (("".equals(sIDCand) || (sIDCand == null))) {
				try {
					pstSQL1 = prmDBConnect.prepareStatement("Select ID From T_" + sSHifrOld + " Where IdUnion = ? ");
					pstSQL1.setString(1, sIDUnion);
					ResultSet rs = pstSQL1.executeQuery();
					if (rs.next()) {
						sIDCand = rs.getString("ID");
					}
					rs.close();
					pstSQL1.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

			addPanelAttach.FillAttachModel();
			if (!("".equals(sIDCand) || (sIDCand == null)))
				addPanelObr.ReDraw(prmDBConnect, sIDCand, sSHifrOld);

			if (!("".equals(sIDCand) || (sIDCand == null)))
				addPanelSudim.ReDraw(prmDBConnect, sIDCand, sSHifrOld);
			
		}

			
		if (!("".equals(sIDCand) || (sIDCand == null))) {
			fillFrame(prmDBConnect, sShifr, sIDCand);
		
		}
		else {
		
			// With no candidate of its own, a 148 form is filled from the copied 189 record, and a
			// 189 form from the copied 148 one; any other code falls through with nothing loaded.
			if (!("".equals(sIDInitCandCopy) || (sIDInitCandCopy == null))) {

				if ("148".equals(sShifr)) {
					fillFrame(prmDBConnect, "189", sIDInitCandCopy);
					addPanelAttach.FillAttachRetro(prmDBConnect, DB_Attach, "189", sIDInitCandCopy);
					
				}

				if ("189".equals(sShifr)) {

					fillFrame(prmDBConnect, "148", sIDInitCandCopy);
					addPanelAttach.FillAttachRetro(prmDBConnect, DB_Attach, "148", sIDInitCandCopy);
				}

			}
			else {
					// Taken only when there is neither a candidate nor a copy source.
					InitMas();	
					
				
			}
		
		}

		
		// Retro view and DISTRMODE "1" both open the form in view mode, so district defaulting and
		// field checks are skipped.
		if ("RETROVIEWMODE".equalsIgnoreCase(sUser) || ("1".equals(sDistrMode))) {

			ViewMode(this);

			
		} else {
			
			// The district number is set by default only for codes 189 and 316 and only when the
			// field is empty, so a loaded value is never overwritten.
			if (("189".equals(sShifr)||("316".equals(sShifr))) && (ftfNumOkrug.getText().length() == 0)) {
				ftfNumOkrug.setText(InitNumOkr());
				// The defaulted value goes into sMasFields too, keeping the array in step with the
				// field before the snapshot at the end.
				sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText().toString().trim();
				SetAutoChangeOkr();
			}

			bShow = IsStartControls(sShifr, sIDCand);

			ControlFields("textFieldFam");
			ControlFields("textFieldImia");
			ControlFields("textFieldOtch");
			ControlFields("dateChooserDR");
			ControlFields("comboBox");
			ControlFields("textAreaIZO");
			ControlFields("textAreaDoljPP");
			ControlFields("textAreaFIOPP");
			ControlFields("textAreaFIOPredSM");
			ControlFields("textAreaFIOSekrSM");
			ControlFields("dateChooserDR");
			pnlDocument.sDateRoj = sMasFields[GetNumFieldByName("dateChooserDR")];
			ControlFields("textFieldINN");
			ControlFields("ftfSNILS");
			ControlFields("textFieldTlf");
			ControlFields("ftfRegGR");
			ControlFields("ftfNumCandRG");
			ControlFields("ftfNumOkrug");
			ControlFields("textFieldNameOkr");
			ControlFields("textAreaMestoRab");
			ControlFields("textAreaDolj");
			ControlFields("textAreaDolj2");
			ControlFields("comboBoxObr");
			ControlFields("textAreaMestoRoj");
			ControlFields("textFieldCountry");
			ControlFields("textFieldSubjRF");
			ControlFields("textAreaNekonfAdr");
			ControlFields("textAreaKonfAdr");
			ControlFields("textAreaVidDoc");
			ControlFields("ftfSerDoc");
			ControlFields("ftfNumDoc");
			ControlFields("dateChooserDateDoc");
			ControlFields("textAreaOrgDoc");
			ControlFields("textFieldCodeOrg");
			ControlFields("textAreaCheckIZO");
			ControlFields("chckbxIZO");
			ControlFields("ftfSrokYear");
			
		}

		SetAutoChangeRegGR();
		SetAutoChangeOkr();

		// remember the loaded field values to detect later changes
		System.arraycopy(sMasFields, 0, sMasInitStart, 0, sMasFields.length);
	}



/**
 * Hands back a copy, so callers cannot change the stored snapshot.
 */
public String[] GetChangeInitArrays() {
	
		String[] sArrInit = new String[nMaxIndex];
		System.arraycopy(sMasInitStart, 0, sArrInit, 0, sMasInitStart.length);
		return (sArrInit);

	}


public String[] GetChangeOutArrays() {
	
		String[] sArrOut = new String[nMaxIndex];
		System.arraycopy(sMasFields, 0, sArrOut, 0, sMasFields.length);
		return (sArrOut);

	}
	

	/**
	 * Validates the questionnaire and writes it to the database in one pass: first blocking checks
	 * (stop flags from the tabs, surname, first name and birth date, duplicates), then warnings
	 * the user may accept, then the PERSONA row, the screen row, education, conviction and
	 * attachment rows, cross-screen sync and the commit. Returns true only when the data was
	 * written and committed; any refusal, declined dialog or SQLException returns false.
	 */
	public boolean Save(){
		boolean bContinue = true;
		int iRow;
		
		Date dateAgePlus45 = null;
		Date dateAgePlus20 = null;
		Date dateCurrent = new Date();
		Date dtDateDoc = null;
		Date dtDateRoj = null;
		
		// Проверка на вкладках панели Регистрация и Документы на наличие сообщений об ошибках
		bStopMessage = bStopMessage || addPanelDocument.bStopMessage || addPanelAdr.bStopMessage;		
		// bStopMessage is only ever OR-ed here, so once a tab has raised a stop message the form
		// stays blocked until the flag is reset elsewhere. Every later stage is gated on
		// bContinue, so a blocked form skips the dialogs and the database block entirely.
		bContinue = !bStopMessage;
	
		PreparedStatement pSQLtmp = null;
		ResultSet rs = null;

		// Проверка на то, что сохранение осуществляется с режима не-доверенное и не-уполномоченное лицо
		if(!bDoverUpol) {
			
			//Режим Только один кандидат для экранов 148, 189, 316, 317
			if( "1".equals(sPrOneCandMode) && "2".equals(sVidVibRef) 
					&& ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))) {
				// Заполнить значения полей ФИО из полей "Представитель организации"
				InitUnionFIO();
			}
			
			// Проверка на уникальность кандидата из вводимой анкеты в заявке
			if("1".equals(sPrOneCandMode)  && "137".equals(sShifr)) {
				// InitMas has not run yet at this point, so the birth date is copied into
				// sMasFields by hand. GetIdPersona needs it in the same dd.MM.yyyy form that the
				// rest of the method uses.
				if (dateChooserDR.getDate() != null)
					sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(dateChooserDR.getDate());
				else
					sMasFields[GetNumFieldByName("dateChooserDR")] = "";
				
				String sIdPersDetect = DBfunctions.GetIdPersona(prmDBConnect, 
						sMasFields[GetNumFieldByName("textFieldFam")], 
						sMasFields[GetNumFieldByName("textFieldImia")], 
						sMasFields[GetNumFieldByName("textFieldOtch")], 
						sMasFields[GetNumFieldByName("dateChooserDR")]);
				
				// This is the check for whether the form was opened on an existing person. Only
				// then can an edit of the full name and birth date point to a different person.
				if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null) {
					//Обнаружен кандидат
					boolean bChangeFIO = false;
					// If the entered name and date resolve to a different person, or to nobody,
					// the user is changing the candidate's identity rather than correcting a typo.
					if(!"".equals(sIdPersDetect) && sIdPersDetect != null){
						if(!sIdPersDetect.equals(sIDPersonaCand)) {
							bChangeFIO = true;
						}
					} else {
						// не обнаружен
						bChangeFIO = true;
					}
					//если мы меняем кандидата, то такое можно сделать только при отсутствии данных по кандидату
					if(bChangeFIO)
						bChangeFIO = DBfunctions.isExistCandidateAnyAnketInfo(prmDBConnect, sIDPersonaCand, sIDUnion);
						
					// The dialog is only a notice. It does not clear bContinue, so saving goes on
					// after the user presses OK.
					if(bChangeFIO){
						Object[] options = {"OK"};
						JOptionPane.showOptionDialog(this,
								"Внимание! Если вы хотите ввести данные нового кандидата, не меняйте данные ФИО, а выполните пункт меню Настройки/Удалить все данные.",
								"Внимание", 
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.QUESTION_MESSAGE, 
								null, 
								options, 
								options[0]);
					}
				}
			}
		}
		
		// Дополнение однозначного кода субъекта РФ ведущим нулём
		if(!"1".equals(sPrDisableAdrNekonf)){
			// A one-character subject code is left-padded to two digits, for example "7" becomes
			// "07". This is skipped when the address block is switched off.
			if(addPanelAdr.textFieldSubjRF.getText().toString().length() == 1) {
				addPanelAdr.textFieldSubjRF.setText("0" + addPanelAdr.textFieldSubjRF.getText().toString());
			}
		}
		
		//Выполнение автоподстановки кода субъекта РФ
		addPanelAdr.SetAutoChangeSubjCode();
		
		// A single trailing comma is cut from the trimmed non-confidential address, for example
		// "ул. Ленина, 5," becomes "ул. Ленина, 5". An address with no comma, or an empty one, is
		// left as it is.
		if(addPanelAdr.textAreaNekonfAdr.getText().trim().length() > 0 && addPanelAdr.textAreaNekonfAdr.getText().trim().endsWith(",")) {
			addPanelAdr.textAreaNekonfAdr.setText(addPanelAdr.textAreaNekonfAdr.getText().trim().substring(0, (addPanelAdr.textAreaNekonfAdr.getText().trim().length() - 1)));
		}
		
		// InitMas must come after the subject-code padding, the auto-substitution and the comma
		// trim. Otherwise sMasFields would hold the values as they were before these edits, and
		// those older values would be checked and saved.
		InitMas();
		
		// On screen 311, when a candidate person is set, the financial flag is forced to "1"
		// whatever the checkbox shows.
		if ("311".equals(sShifr) && !"".equals(sIDPersonaCand) && sIDPersonaCand != null)
			sMasFields[GetNumFieldByName("chckbxFin")] = "1";
		
		// Проверка на заполненность полей фамилии, имени и даты рождения
		if(bContinue) {
			// This is the minimum needed for any save: surname, first name and a birth date from
			// the chooser. It is checked before the duplicate queries because those queries match
			// on exactly these fields.
			if(!isFIONotNull(sMasFields[GetNumFieldByName("textFieldFam")], sMasFields[GetNumFieldByName("textFieldImia")], dateChooserDR.getDate())) {
				Object[] options = {"OK"};
				String sTmp= "Для промежуточного сохранения в БД необходимо \nкорректно заполнить, по крайней мере, следующие поля:\n\t- Фамилия;\n\t- Имя;\n\t- Дата рождения";
				// In distribution mode "2" the message also tells the user which category and
				// button to use.
				if("2".equals(sDistrMode))
					sTmp +="\nв категории Сведения о кандидате и нажать кнопку 'Сохранить'";
				JOptionPane.showOptionDialog(this,
						sTmp + ".",
						"Внимание", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[0]);
				
				bContinue = false;
			}
			
			
			if(bContinue) {
				// The duplicate count stays 0 when no query runs. For ordinary screens that
				// happens when the form is not in trusted/authorised-person mode, so only those
				// lists are checked there.
				int nCntDubl = 0;
				// Проверка на дублирование записей для всех экранов кроме 148, 189, 316, 317, 321
				if (!"148".equals(sShifr) && !"189".equals(sShifr) && !"316".equals(sShifr) && !"317".equals(sShifr) && !"321".equals(sShifr)) {
					// The duplicate key is surname + first name + patronymic + birth date joined
					// with no separators, matched case-insensitively after trimming.
					if(bDoverUpol){
						try {
							// DECODE makes the regional-office comparison apply only to shifr 203.
							// For every other shifr both sides become '~' and always match. The
							// same applies to PRFIN, which is compared only for shifr 17.
							String sSQL = "Select count(T.ID) From T_DOVERUPOL T where T.IDUNION = ? and T.SHIFR = ? " +
								"and UPPER(TRIM(CONCAT(T.FAM, T.IMIA, T.OTCH, FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) " +
								"and DECODE(T.SHIFR, '203', LOWER(TRIM(T.REGOSUBJNAME)), '~') = " +
								"DECODE(T.SHIFR, '203', LOWER(TRIM(?)), '~')" +
								"and DECODE(T.SHIFR, '17', NVL(T.PRFIN, ''), '~') = DECODE(T.SHIFR, '17', ?, '~') ";
							
							// When an existing record is edited, its own ID is excluded so that it
							// does not count as its own duplicate. Parameter 6 is bound only in
							// that case, so this condition and the one below must stay identical.
							if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
								sSQL += " and T.ID <> ? ";
							
							pSQLtmp = prmDBConnect.prepareStatement(sSQL);
				
							pSQLtmp.setString(1, sIDUnion);
							pSQLtmp.setString(2, sShifr);
							// Example key: "Иванов" + "Иван" + "Иванович" + "01.02.1980" gives
							// "ИвановИванИванович01.02.1980". This matches the SQL CONCAT with
							// FORMATDATETIME 'dd.MM.yyyy', so the date format on both sides must
							// stay the same.
							pSQLtmp.setString(3, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(4, sMasFields[GetNumFieldByName("cmbSubjRF")]);
							pSQLtmp.setString(5, sMasFields[GetNumFieldByName("chckbxFin")]);
							if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
								pSQLtmp.setString(6, sMasFields[GetNumFieldByName("ID")]);
							
							rs = pSQLtmp.executeQuery();
							// A count query always returns one row, so next() is not tested.
							rs.next();
							nCntDubl = rs.getInt(1);
							rs.close();
							pSQLtmp.close();
							
							// Screen 203 gets a message that mentions the region, because its
							// duplicate test also includes the regional office name.
							if(nCntDubl>0){
								Object[] options = {"OK"};
								if("203".equals(sShifr))
									JOptionPane.showOptionDialog(this, "В списке уже присутствует лицо с указанным ФИО от регионального отделения в данном субъекте РФ.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								else
									JOptionPane.showOptionDialog(this, "В списке уже существует лицо с указанным ФИО.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								bContinue = false;
							}
						} catch (SQLException e1) {
							// A failed duplicate query is only logged. bContinue stays as it was,
							// so the save goes ahead without this check.
							Service.WriteLog("KDL_pnlAnketa_005", "pnlAnketa", e1.getMessage());
							e1.printStackTrace();
						}
					}

				} else { // Проверка на дублирование записей для свода 148, 189, 316, 317, 321
					try {
						//Поиск дубля среди всех кандидатов
						String sSQL = "Select count(T.ID) From T_"+sShifr+" T, "
								+"Persona P "
								+"where T.IDUNION = ? "
								+"and P.IDPERSONA = T.IDPERSONA(+) "
								+"and UPPER(TRIM(P.FAM || P.IMIA || P.OTCH || FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' ) )) = "
								+"UPPER(TRIM(?))";
						// As above, the edited record excludes itself. Here the ID is parameter 3,
						// because only two parameters come before it.
						if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
							sSQL += " and T.ID <> ? ";
						pSQLtmp = prmDBConnect.prepareStatement(sSQL);
						
						pSQLtmp.setString(1, sIDUnion);
						pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
						if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
							pSQLtmp.setString(3, sMasFields[GetNumFieldByName("ID")]);
						
						rs = pSQLtmp.executeQuery();
						
						rs.next();
						nCntDubl = rs.getInt(1);
						rs.close();
						pSQLtmp.close();
						
						if(nCntDubl>0){
							Object[] options = {"OK"};
							JOptionPane.showOptionDialog(this, "В списке уже существует кандидат с указанным ФИО.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							bContinue = false;
						}						

					} catch (SQLException e1) {
						// As with the other duplicate query, an SQL error is logged and the save
						// is not blocked.
						Service.WriteLog("KDL_PR_005", "pnlAnketa", e1.getMessage());
						e1.printStackTrace();
					}
				}
			}
			
			//Сбор предупреждений перед сохранением
			if(bContinue) {
				// Warnings are collected into one text joined by ";\n". The user then sees a
				// single dialog and can still continue.
				String sWarningMessage ="";		//сообщение, которое выведется, если есть предупреждения
				// Set when the self-nomination warning is shown. It later triggers the clearing of
				// the electoral-association fields in T_UNION.
				boolean bWarningVidv = false;	//переменная для проверки, было ли сообщение о предупреждении на вкладке Выдвижение
				//Если это доверенные лица и уполномоченные представители 
				if(bDoverUpol) {
					// For screens 144, 145 and 376 the person is looked up among nominated
					// candidates in T_148, T_189, T_316 and T_UNION of the same union. The four
					// counts are summed into one number.
					if(bContinue && ("144".equals(sShifr) ||  "145".equals(sShifr) || "376".equals(sShifr)) ) {
						String sSQL = "Select T1.cnt + T2.cnt + T3.cnt + T4.cnt "
								+"From " 
								+"(Select count(T.ID) cnt From T_148 T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA " 
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) " 
								+") T1, (Select count(T.ID) cnt From T_189 T, PERSONA P "
								+"where T.IDUNION = ? "
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T2, "
								+"(Select count(T.ID) cnt From T_316 T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T3,"
								+"(Select count(T.IDUNION) cnt From T_UNION T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T4";
	
						try {
							pSQLtmp = prmDBConnect.prepareStatement(sSQL);
							
							// The eight parameters come in pairs (union id, name+date key), one
							// pair per subquery, in the order T_148, T_189, T_316, T_UNION.
							pSQLtmp.setString(1, sIDUnion);
							pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(3, sIDUnion);
							pSQLtmp.setString(4, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(5, sIDUnion);
							pSQLtmp.setString(6, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(7, sIDUnion);
							pSQLtmp.setString(8, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							
							rs = pSQLtmp.executeQuery();
							rs.next();
							int nCntDubl = rs.getInt(1);
	
							// This is a warning only. Any match across the four tables produces
							// the same message, and the wording depends on the screen.
							if(nCntDubl > 0) {
								//Предупреждение о том, что лицо уже выдвинуто кандидатом
								if("144".equals(sShifr) || "145".equals(sShifr))
									sWarningMessage = "Данное доверенное лицо уже является выдвинутым кандидатом, что является нарушением требования федерального законодательства";
								else
									sWarningMessage = "Данное лицо уже является выдвинутым кандидатом, что является нарушением требования федерального законодательства";
							}
						
							rs.close();
							pSQLtmp.close();
						} catch (SQLException e) {
							// A failure of this query is not logged; it only prints a stack trace,
							// and the warning is then simply absent.
							e.printStackTrace();
						}
					}
					
					//Проверка, соответствует ли дата рождения допустимому возрасту
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null) {
						Date date = null;
						Date dateMaxAge = null;
						Date dateMinByAge = null;
						try {
							date = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDR")]);
						} catch (ParseException e) {
							Service.WriteLog("pnlAnketa warning", "DR doverUpol", e.getMessage());
							e.printStackTrace();
						}
						//Минимальный возраст
						int nMinAge = CntrlShifr.GetMinAgeDoverUpol(prmDBConnect, sIdVib, sShifr);
						// Both age limits are measured from the "END_DAY" date that CntrlShifr
						// returns for this election (sIdVib). They are not measured from today.
						DateStringPair dateMaxByDateGol = CntrlShifr.GetDateMaxByDateGol(prmDBConnect, sIdVib, "END_DAY");
						//найти минимальную дату рождения для минимального возраста.
						dateMinByAge = CntrlShifr.GetDateMinByAge(dateMaxByDateGol.getDate(), nMinAge);
						// The person is born too early for the allowed age range. The upper limit
						// is tested only when this test passes, so at most one birth-date warning
						// is added.
						if(date.before(dateMinByAge)) {
							String sTemp = "Ошибка в заполнении даты рождения";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;
						} else {
							//Максимальный возраст
							dateMaxAge = CntrlShifr.GetDateMaxByAge(dateMaxByDateGol.getDate(), nMinAge);
							if(date.after(dateMaxAge)) {
								String sTemp = "Ошибка в заполнении даты рождения";
								if("".equals(sWarningMessage))
									sWarningMessage = sTemp;
								else
									sWarningMessage += ";\n" +sTemp;
							}
						}
					}
						
					
					//Проверка на заполненность поля Телефон
					if(!"1".equals(sPrDisablePhone))
						if("".equals(sMasFields[GetNumFieldByName("textFieldTlf")]) || sMasFields[GetNumFieldByName("textFieldTlf")] == null){
							String sTemp = "Не заполнен номер телефона";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;
						}
	
					//Проверка на заполнение поля Номер в списке
					if(ftfNumPP.isVisible() && ("".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) || sMasFields[GetNumFieldByName("ftfNumPP")] == null)) {
						String sTemp = "Не заполнено поле Номер в списке (лицо не будет включено в отчет со списком доверенных/уполномоченных)";
						if("".equals(sWarningMessage))
							sWarningMessage = sTemp;
						else
							sWarningMessage += ";\n" +sTemp;
						
					}
				} else {
					
					// Reverse check for candidates: the same name+date key looked up among trusted
					// persons (SHIFR 144 and 145) of the same union.
					String sSQL = "Select count(T.ID) cnt From T_DOVERUPOL T where T.IDUNION = ? and UPPER(TRIM(CONCAT(T.FAM, T.IMIA, T.OTCH, FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) and SHIFR in (144, 145)";
					try {
						pSQLtmp = prmDBConnect.prepareStatement(sSQL);
						
						pSQLtmp.setString(1, sIDUnion);
						pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
						
						rs = pSQLtmp.executeQuery();
						rs.next();
						int nCntDubl = rs.getInt(1);

						if(nCntDubl > 0) {
							//Предупреждение о том, что кандидат уже является доверенным лицом
							sWarningMessage = "Указанный кандидат уже является доверенным лицом, что является нарушением требования федерального законодательства";
						}
						
						rs.close();
						pSQLtmp.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					//СМ
					if("2".equals(sDistrMode) && "316".equals(sShifr) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))) {
						try {
							// NVL keeps NAMEIZBIROBJ from coming back as null when it is not
							// filled.
							PreparedStatement SQLtmp = prmDBConnect.prepareStatement("select NVL(NAMEIZBIROBJ, '') NAMEIZBIROBJ from T_UNION Where idUnion = ?");
							SQLtmp.setString(1, sIDUnion);
							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							if(!"".equals(rs1.getString("NAMEIZBIROBJ").toString().trim()) && rs1.getString("NAMEIZBIROBJ") != null){
								bWarningVidv = true;
								String sTemp = "На вкладке Выдвижение указано Самовыдвижение, однако заполнены сведения об избирательном объединении.\nПри сохранении будут удалены сведения об избирательном объединении";
								if("".equals(sWarningMessage))
									sWarningMessage = sTemp;
								else
									sWarningMessage += ";\n" +sTemp;
							}
							rs1.close();
							SQLtmp.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
							Service.WriteLog("KDL_PR_006/2", "pnlAnketa " +sShifr, e1.getMessage());
						}
					}					
				}
				
				if(panel_Attach.isValid()) {
					tabbedPane.isVisible();
				}
				// Проверка на то, что в номере паспорта указано 7 символов
				String sCodeVidDocCand = DBfunctions.GetCodeDoc(prmDBConnect, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
				// Document code "21" is the one this method treats as the passport, and the
				// 7-character warning is limited to it. The code is read from the database by the
				// document-type text.
				if("21".equals(sCodeVidDocCand)) 
					if(!"".equals(sMasFields[GetNumFieldByName("ftfNumDoc")]) && sMasFields[GetNumFieldByName("ftfNumDoc")] != null) {
						// Exactly 7 characters triggers the warning. Any other length passes
						// silently.
						if(sMasFields[GetNumFieldByName("ftfNumDoc")].length()==7) {
							String sTemp = "В номере паспорта введено 7 символов";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;						
						}	
					}
				
					
				//Доп. проверки для доверенных лиц
				if(bDoverUpol){
					// Проверка паспорта на просроченность по дате выдачи и дате рождения
					sCodeVidDocCand = DBfunctions.GetCodeDoc(prmDBConnect, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
					// The expiry check is done only for trusted or authorised persons with
					// document code "21" and a non-empty issue date.
					if("21".equals(sCodeVidDocCand)) 
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")])) { 
							try {
								dtDateDoc = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
								dtDateRoj = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDR")]);
							} catch (ParseException e) {
								Service.WriteLog("KDL_anc_004", "pnlAnketa", e.getMessage());
								e.printStackTrace();
							}
							SimpleDateFormat formatDateYear = new SimpleDateFormat("yyyy");
							SimpleDateFormat formatDateMonth = new SimpleDateFormat("MM");
							SimpleDateFormat formatDateDay = new SimpleDateFormat("dd");
						   		// Year, month and day are taken out of the birth date by
						   		// formatting it and parsing the strings back, so that the 20th and
						   		// 45th birthdays can be built.
						   		int nYearDR = Integer.parseInt(formatDateYear.format(dtDateRoj));
				        		int nMonthDR = Integer.parseInt(formatDateMonth.format(dtDateRoj));
				        		int nDayDR = Integer.parseInt(formatDateDay.format(dtDateRoj));
			        		// GregorianCalendar months start at zero, hence the -1. Example: birth
			        		// date 10.03.1975 gives a 45th birthday of 10.03.2020 and a 20th
			        		// birthday of 10.03.1995.
			        		dateAgePlus45 = new GregorianCalendar(nYearDR + 45, nMonthDR - 1, nDayDR).getTime();
			        		dateAgePlus20 = new GregorianCalendar(nYearDR + 20, nMonthDR - 1, nDayDR).getTime();
				    	
				        		// The passport is treated as expired when it was issued before a
				        		// birthday that has already passed. Example: issued 05.06.2015,
				        		// 45th birthday 10.03.2020, today later than that, so a warning.
				        		// Both tests can fire, and then the same text is added twice.
				        		if((dtDateDoc.before(dateAgePlus45)) && dateAgePlus45.before(dateCurrent)) {
				        			String sTemp = "Паспорт гражданина Российской Федерации является просроченным";
				    				if("".equals(sWarningMessage))
				    					sWarningMessage = sTemp;
				    				else
				    					sWarningMessage += ";\n" +sTemp;
				        		}
				        		if((dtDateDoc.before(dateAgePlus20) && dateAgePlus20.before(dateCurrent))) {
				        			String sTemp = "Паспорт гражданина Российской Федерации является просроченным";
				    				if("".equals(sWarningMessage))
				    					sWarningMessage = sTemp;
				    				else
				    					sWarningMessage += ";\n" +sTemp;	
				        		}
						}
				} else{
					//Доп. проверки для кандидатов

					//Проверка на то что в списке сведений об образовании указаны необходимые данные
						boolean bObrWarn = false;
						// Education rows are scanned until the first incomplete row is found. The
						// loop stops through bObrWarn, so the warning is added at most once. Rows
						// with a null first column are treated as empty and skipped.
						for (iRow = 0; iRow < addPanelObr.tableObr.getRowCount() && !bObrWarn; iRow++) {
							if (addPanelObr.tableObr.getValueAt(iRow, 0) != null) {
								// A row is incomplete only when all four document columns are
								// empty: document type, series, number and the default
								// issuing-organisation column (index 12).
								if (("".equals(addPanelObr.tableObr.getValueAt(iRow, 4).toString()) || addPanelObr.tableObr.getValueAt(iRow, 4) == null) && 		//VidDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 5).toString()) || addPanelObr.tableObr.getValueAt(iRow, 5) == null) && 		//SerDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 6).toString()) || addPanelObr.tableObr.getValueAt(iRow, 6) == null) && 		//NumDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 12).toString()) || addPanelObr.tableObr.getValueAt(iRow, 12) == null)) {		//DefOrgDoc
	
									String sTemp = "В одной или нескольких записях о профессиональном образовании кандидата не заполнены сведения о реквизитах документа о профессиональном образовании";
									if("".equals(sWarningMessage))
										sWarningMessage = sTemp;
									else
										sWarningMessage += ";\n" +sTemp;
									bObrWarn = true;
								}
							}
						}
					
				}
				
				if(!"".equals(sWarningMessage) && sWarningMessage != null) {
					Object[] options = {"Да", "Нет", "Отменить"};
					// Option index 0 is "Да". Any other choice, including closing the window (-1),
					// stops the save.
					int n = JOptionPane.showOptionDialog(null,
							sWarningMessage + ".\n\n"+"Продолжить сохранение данных?",
							"Внимание",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, 
							null, 
							options, 
							options[0]);
					if (n != 0) 
						bContinue = false;
				}
				if(bContinue) {
					// ControlFields returns true when it has found errors and puts their text into
					// sErrMessage.
					if (ControlFields("")) {	// диалоговое окно с предупреждением об ошибке заполнения
						// For trusted or authorised persons, field errors block the save. For
						// candidates the user may still choose to go on.
						if(bDoverUpol){
							Object[] options = {"OK"};
							JOptionPane.showOptionDialog(this,
									"Обнаружены ошибки заполнения сведений в анкетных данных:\n" + sErrMessage + ".",
									"Внимание", 
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE, 
									null, 
									options, 
									options[0]);
							
							bContinue = false;
						} else {
							Object[] options = {"Да", "Нет", "Отменить"};
							int n = JOptionPane.showOptionDialog(this,
									"Обнаружены ошибки заполнения сведений о кандидате:\n" + sErrMessage + ".\n\n" +
									"Продолжить сохранение данных?",
									"Подтверждение",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null,
									options,
									options[0]);
							if (n != 0) 
								bContinue = false;
						}
					}
					if(bContinue){
							// The T_UNION nomination fields are cleared and set to self-nomination
							// either after the warning above or whenever screen 316 in mode "2"
							// has self-nomination chosen.
							if(bWarningVidv || ("2".equals(sDistrMode) && "316".equals(sShifr) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)))) {
								try {
									PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Update T_UNION SET " +
											"NAMEIZBIROBJ = null, " +
											"CODESUBJVIDV = 'СМ', " +
											"CODEINICIATIVEGROUP = null " +
											"Where idUnion = ?");
									SQLtmp.setString(1, sIDUnion);
									SQLtmp.executeUpdate();
									SQLtmp.close();
									//Изменение типа выдвижения
									dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
									// These flags in dlgKDList tell the list dialog that dependent
									// data changed and must be refreshed.
									dlgKDList.bChange245 = true;
								} catch (SQLException e1) {
									e1.printStackTrace();
									Service.WriteLog("KDL_PR_006/1", "pnlAnketa " +sShifr, e1.getMessage());
								}
							} else if("2".equals(sDistrMode) && "316".equals(sShifr) && ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode))) {
								try {
									PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Update T_UNION SET " +
											"CODESUBJVIDV = 'ПП', " +
											"CODEINICIATIVEGROUP = '1' " +
											"Where idUnion = ?");
									SQLtmp.setString(1, sIDUnion);
									SQLtmp.executeUpdate();
									SQLtmp.close();
									//Изменение типа выдвижения
									dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
									dlgKDList.bChange245 = true;
								} catch (SQLException e1) {
									e1.printStackTrace();
									Service.WriteLog("KDL_PR_006/2", "pnlAnketa " +sShifr, e1.getMessage());
								}								
							}
						}	
				}
			}
		}
		//Блок сохранения информации в БД 
		if(bContinue){
			try{
				// IdPersona stays null in trusted/authorised-person mode, because no PERSONA row
				// is written for them here.
				UUID IdPersona = null;
				String sIdPersDetect = "";
				PreparedStatement pstSQL1 = null;
				int nParamIndex = 1;
				
				//Если НЕ режим доверенных и уполномоченных, тогда ищем персону с таким ФИО и ДАТОЙ РОЖДЕНИЯ и выполняем обновление или добавление в ПЕРСОНА
				if (!bDoverUpol) {
					sIdPersDetect = DBfunctions.GetIdPersona(prmDBConnect, sMasFields[GetNumFieldByName("textFieldFam")], sMasFields[GetNumFieldByName("textFieldImia")], sMasFields[GetNumFieldByName("textFieldOtch")], sMasFields[GetNumFieldByName("dateChooserDR")]);
					
					// && binds tighter than ||. The condition reads (candidate id set) OR (a
					// person already has this name+date). A person found by name and date takes
					// priority over the one linked to the current record.
					if(!"".equals(sIDCand) && sIDCand != null || (!"".equals(sIdPersDetect) && sIdPersDetect != null)){
						if(!"".equals(sIdPersDetect) && sIdPersDetect != null)	{
							IdPersona = UUID.fromString(sIdPersDetect);
						} else {
							PreparedStatement SQLtmp = null;
							// Screen 137 keeps the person in T_UNION under IDUNION. The other
							// screens keep it in T_<shifr> under ID.
							if ("137".equals(sShifr)) {
								SQLtmp = prmDBConnect.prepareStatement("Select IDPERSONA From T_UNION  Where IDUNION=?");
							} else {
								SQLtmp = prmDBConnect.prepareStatement("Select IDPERSONA From T_"+sShifr+" Where ID=?");
							}
							SQLtmp.setString(1, sIDCand);
							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							// The driver is expected to return IDPERSONA as a UUID object here.
							IdPersona = (UUID) rs1.getObject("IDPERSONA");
							rs1.close();
							SQLtmp.close();
						}
					}
					// The UPDATE and the INSERT bind the same seven parameters in the same order,
					// with IDPERSONA last. This lets one set of setString calls below serve both
					// statements.
					if(IdPersona != null)	// персона найдена
						pstSQL1 = prmDBConnect.prepareStatement("Update PERSONA Set FAM=?, IMIA=?, OTCH=?, DATEROJ=PARSEDATETIME(?,'dd.MM.yyyy'), INN=?, DATE_EDIT= CURRENT_TIMESTAMP, USER_EDIT=? Where IDPERSONA=?");
					else {
						// A new person gets a fresh random UUID. This same value is then reused
						// for the screen row, education, convictions and attachments.
						IdPersona = UUID.randomUUID();
						pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA (FAM, IMIA, OTCH, DATEROJ, INN, DATE_ADD, USER_ADD, IDPERSONA )" +
								"values (?,?,?, PARSEDATETIME(?,'dd.MM.yyyy'), ?, CURRENT_TIMESTAMP, ?, ? )");
					}

					// Текстовые строковые поля: Фамилия, Имя и Отчество
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);
					nParamIndex++;
					
					//Дата рождения
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
					nParamIndex++;
	
					//ИНН
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldINN")]);
					nParamIndex++;
					
					//Пользователь
					pstSQL1.setString(nParamIndex, sUser);
					nParamIndex++;
					
					//Уникальный идентификатор персоны
					pstSQL1.setObject(nParamIndex, IdPersona);

					pstSQL1.executeUpdate();
					pstSQL1.clearParameters();
				}
				
				/**************************************************************************************************/

				//Обновление информации из анкеты
				if(!"".equals(sIDCand) && sIDCand != null){ 
					String sSQLUpdate = "";
					//Формирование запроса на обновление информации об уполномоченном представителе или доверенном лице
					if(bDoverUpol) {
						// The T_DOVERUPOL head binds, in order: surname, first name, patronymic,
						// birth date, person, list number, region name, party office, workplace,
						// post, civil-service flag, financial flag, powers, default powers,
						// birthplace. The binding block below must follow this order.
						sSQLUpdate = "Update T_DOVERUPOL Set " +
								"FAM=?," +
								"IMIA=?," +
								"OTCH=?," +
								"DATEROJ=PARSEDATETIME(?,'dd.MM.yyyy')," +
								"IDPERSONA=?, " +
								"NUMDOVERUPOL=?," +
								"REGOSUBJNAME=?," +
								"REGOPPNAME=?," +
								"MESTORAB=?," +
								"DOLRAB=?," +
								"GOSMUN=?," +
								"PRFIN=?," +
								"POLN=?," +
								"DEFPOLN=?," +
								"MESTOROJ = ?,";
					}
					//Формирование запроса на обновление в кандидате
					// Экран 137
					if("137".equals(sShifr)) {
						// The screen-137 head has 23 placeholders. The six from NAMEIZBIROBJ to
						// DATESOBRDL are bound by whichever nomination branch matches sComboCode.
						sSQLUpdate = "Update T_UNION Set " +
								"IDPERSONA=?," +
								" CODESUBJVIDV=?," +
								" CODEINICIATIVEGROUP=?," +
								" FAMILROD=?," +
								" IMIAROD=?," +
								" OTCHROD=?," +
								" NAMEIZBIROBJ=?," +
								" DOLJDL=?," +
								"FIODL=?," +
								"FIOSEKRDL=?," +
								"FIOPREDSDL=?," +
								"DATESOBRDL=PARSEDATETIME(?,'dd.MM.yyyy')," +
								" MESTORABCAND=?," +
								" DOLJCAND=?," +
								" DOLRAB2 = ?," +
								"VIDOBR = ?," +
								"MESTOROJDL=?," +
								"PRPP = ?, " +
								"PARTY = ?," +
								"SROKCANDYEAR=?, " +
								"SROKCANDDATE=PARSEDATETIME(?,'dd.MM.yyyy'), " +
								"PRPHISISAGENT = ?, " +
								"PRAFFILIATEDWITHAGENT = ?, ";
					}
					//Формирование запроса на обновление в анкетных данных свода
					if ("148".equals(sShifr) || "189".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr)) {
						// The summary-screen head grows by shifr: 148 adds 3 columns, 189, 316 and 317
						// add 2, and 316 and 317 add 4. The binding block repeats the same
						// conditions in the same order.
						sSQLUpdate = "Update T_"+sShifr+" Set " +
								"IDPERSONA = ?, ";
						if("148".equals(sShifr)) {
							sSQLUpdate += "NUMRG = ?, " +
									"NUMCANDRG = ?," +
									"IDRG = ?,";
						}
						if("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
							sSQLUpdate += "NUMOKR = ?, " +
								"NAMEOKR = ?,";
						}
						if("316".equals(sShifr) || "317".equals(sShifr)) {
							sSQLUpdate += "CODESUBJVIDV = ?, " +
							"SUBJRFNAME = ?,"+
							"NAMESUBJVIDV = ?," +
							"PRUCHPROP = ?,";
						}
						sSQLUpdate += "MESTORAB = ?," +
								"DOLRAB = ?," +
								"DOLRAB2 = ?," +
								"VIDOBR = ?," +
								"MESTOROJ = ?," +
								"PRPP = ?, " +
								"PARTY = ?," +
								
								"SROKCANDYEAR=?, " +
								"SROKCANDDATE=PARSEDATETIME(?,'dd.MM.yyyy'), " +
								"PRPHISISAGENT = ?, " +
								"PRAFFILIATEDWITHAGENT = ?, ";
					}
					// The common tail is shared by every screen. It is followed by USER_EDIT, PRIM
					// and then the key in the WHERE clause.
					sSQLUpdate += "PRNOSUBJRF = ?, "+
					  "IDSTATE = ?, " +
					  "SUBJCODE = ?, " +
					  "NEKONFADR = ?," +
					  "KONFADR = ?," +
					  "VIDDOC = ?," +
					  "SERDOC = ?," +
					  "NUMDOC = ?," +
					  "DATEDOC = PARSEDATETIME(?,'dd.MM.yyyy')," +
					  "ORGDOC = ?," +
					  "CODEORGDOC = ?," +
					  "PRNATIONRF=?, "+
					  "NATIONALITY=?, "+
					  "TELFAX=?,"+
					  "SNILS=?,"+
					  "DATE_EDIT = CURRENT_TIMESTAMP,"+
					  "USER_EDIT = ?,"+
					  "PRIM = ?";

					if("137".equals(sShifr))
						sSQLUpdate += " Where IDUNION = ?";
					else
						sSQLUpdate += " Where ID = ?";
					
					//сам запрос
					pstSQL1 = prmDBConnect.prepareStatement(sSQLUpdate);
					
					// From here on, nParamIndex must move exactly as the placeholders in
					// sSQLUpdate do. One missing increment shifts every later value into the wrong
					// column.
					nParamIndex = 1;
					// Экран Уполномоченных представителей и Доверенных лиц
					if(bDoverUpol) {
						//Заполнение полей
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);		//Фамилия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);		//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);		//Отчество
						nParamIndex++;
						// Дата рождения
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						// For trusted or authorised persons the linked person is the candidate's
						// (sIDPersonaCand). It is not the PERSONA row written above.
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							pstSQL1.setObject(nParamIndex, sIDPersonaCand);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						//Номер в списке
						if(!"".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) && sMasFields[GetNumFieldByName("ftfNumPP")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumPP")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbSubjRF")]);		//Субъект РФ
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameRegOtd")]);		//Наименование регионального отделения политической партии
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);											//Место работы
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);													//Должность
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGosMun")]);													//Государственный или муниципальный служащий
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxFin")]);														//Фин
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPoln")]);													//Полномочия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefPoln")]);												//Дефолтные полномочия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);												//Место рождения
						nParamIndex++;						
					}
					// Экран 137
					if("137".equals(sShifr)) {
						pstSQL1.setObject(nParamIndex, IdPersona);																					//ИдКандидата
						nParamIndex++;

						// The nomination type is stored as the code or text chosen in the combo.
						pstSQL1.setString(nParamIndex, sComboCode);		
						nParamIndex++;

						if("".equals(sMasFields[GetNumFieldByName("cIniciativeGroup")]))
							pstSQL1.setString(nParamIndex, null);
						else
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cIniciativeGroup")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFamRP")]);	//Фамилия в родительном падеже
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImiaRP")]);																				//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtchRP")]);																	//Отчество
						nParamIndex++;
						// Each nomination branch binds the same six slots: association name, PP
						// post, PP representative name, chair, secretary and meeting date. The
						// increment after the last slot is the shared one below the branches. If
						// sComboCode matches none of the three branches, the index does not move
						// correctly and the binding shifts.
						if("".equalsIgnoreCase(sComboCode) || sComboCode == null){
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
						}
						// Party nomination keeps the association, post and name, and clears the
						// meeting fields.
						if("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)){
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);																//ИЗО
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDoljPP")]);															//Должность
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOPP")]);																//ФИО представителя в ПП
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
						}
						// Self-nomination clears the party fields and keeps the chair, the
						// secretary and the meeting date. An empty date is stored as null.
						if("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)){
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOPredSM")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOSekrSM")]);
							nParamIndex++;
							if((!"".equals(sMasFields[GetNumFieldByName("dateChooserSobr")])) && sMasFields[GetNumFieldByName("dateChooserSobr")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSobr")]);
							else
								pstSQL1.setString(nParamIndex, null);
						}
						// This single increment closes the sixth slot for whichever branch ran.
						nParamIndex++;
					}
					//Экран 148, 189, 316, 317, 321
					if("148".equals(sShifr) || "189".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr)) {
						pstSQL1.setObject(nParamIndex, IdPersona);	
						nParamIndex++;
						
						if("148".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfRegGR")]) && sMasFields[GetNumFieldByName("ftfRegGR")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfRegGR")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumCandRG")]) && sMasFields[GetNumFieldByName("ftfNumCandRG")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumCandRG")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							// IDRG is always written as null on screen 148.
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}
						if("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumOkrug")]) && sMasFields[GetNumFieldByName("ftfNumOkrug")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumOkrug")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldNameOkr")]);	
							nParamIndex++;
						}
						if("316".equals(sShifr) || "317".equals(sShifr)) {
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBox")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);
								nParamIndex++;
								// PRUCHPROP is always written as null on screens 316 and 317.
								pstSQL1.setString(nParamIndex, null);
								nParamIndex++;
								
						}
					}

					//для кандидатов с любым экраном
					if(!bDoverUpol) {		//Если это кандидат
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);		//Место работы
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);			//Занимаемая должность
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj2")]);			//Дополнительно
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxObr")]);				//Образование
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);		//Место рождения
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxIZO")]);		//ИЗО
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaCheckIZO")]);
						nParamIndex++;
						
						//Срок полномочий и дата
						if(!"".equals(sMasFields[GetNumFieldByName("ftfSrokYear")]) && sMasFields[GetNumFieldByName("ftfSrokYear")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSrokYear")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserSrokCand")]) && sMasFields[GetNumFieldByName("dateChooserSrokCand")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSrokCand")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")]);		//Физ. лицо - иностранный агент
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")]);		//Является аффилированным лицом
						nParamIndex++;
					}

					// Общая часть
					if("0".equals(sMasFields[GetNumFieldByName("chckbxNoSubjRF")])) 
						pstSQL1.setString(nParamIndex, null);
					else
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNoSubjRF")]);
					nParamIndex++;
					
					//Страна
					String s = sMasFields[GetNumFieldByName("textFieldCountry")];
					// s.length() runs before the null test on the same value, so this value must
					// not be null here.
					int nLength = s.length();
					if((!"".equals(sMasFields[GetNumFieldByName("textFieldCountry")]) && sMasFields[GetNumFieldByName("textFieldCountry")] != null) || nLength > 0){
						// The country is saved as its state id, looked up by name. A name that is
						// not found is saved as null.
						String sIDState = DBfunctions.GetIdStateFromName(prmDBConnect, sMasFields[GetNumFieldByName("textFieldCountry")]);
						if(!"".equals(sIDState) && sIDState != null)
							pstSQL1.setString(nParamIndex, sIDState);
						else
							pstSQL1.setString(nParamIndex, null);
					} else 
						pstSQL1.setString(nParamIndex, null);
					
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);			//Субъект РФ
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);		//Поле Неконфиденциальный адрес
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);			//Поле Конфиденциальный адрес
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaVidDoc")]);			//Вид Документа
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSerDoc")]);				//Серия Документа
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumDoc")]);				//Номер Документа
					nParamIndex++;
					
					//Дата выдачи документа
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")]) && sMasFields[GetNumFieldByName("dateChooserDateDoc")] != null)
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
					else
						pstSQL1.setString(nParamIndex, null);
					nParamIndex++;
					
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaOrgDoc")]);			//Кем выдан Документ
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldCodeOrg")]);			//Код организации
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGrajdRF")]);			//Гражданство РФ
					nParamIndex++;
					
					//Поле Гражданство
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldGrajd")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldTlf")]);		//Телефон
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSNILS")]);			//Снилс
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sUser);		//Пользователь
					nParamIndex++;
					// PRIM is always cleared on save.
					pstSQL1.setString(nParamIndex, null);		//Примечание
					nParamIndex++;
					// The last parameter is the key in the WHERE clause: IDUNION for screen 137,
					// ID for the others.
					pstSQL1.setString(nParamIndex, sIDCand);		//УИ кандидата 
					pstSQL1.executeUpdate();
					
					// Экран 137
					if("137".equals(sShifr)) {
						//Обновление персоны у уполномоченных и доверенных лиц
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "145", IdPersona);
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "311", IdPersona);
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "376", IdPersona);
					}
					//ниже идет запрос на вставку
				} else {
					String sSQLInsert = "";
								
					// Both insert paths share this column list and its matching placeholder list.
					// The 19 columns line up with the 19 entries of part 2.
					String sSQLInsPart1 =  "PRNOSUBJRF, IDSTATE, SUBJCODE, NEKONFADR,KONFADR,VIDDOC,SERDOC,NUMDOC,DATEDOC,ORGDOC,CODEORGDOC," +
						"PRNATIONRF, NATIONALITY, TELFAX,SNILS,NUMPP, DATE_ADD, USER_ADD, PRIM";
					String sSQLInsPart2 = "?,?,?,?,?, ?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?, ?,?,?,?,?,CURRENT_TIMESTAMP, ?, ?";
					
					int nNumPP = 0;

					
					if(bDoverUpol) {
						//вычисление нового внутреннего номера
						PreparedStatement SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(numpp) from T_DOVERUPOL where IDUNION=? and SHIFR=?), 0)+1 from dual)");
						SQLtmp.setString(1, sIDUnion);
						SQLtmp.setString(2, sShifr);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						nNumPP = rs1.getInt(1);
						rs1.close();
						SQLtmp.close();
						
						//Вычисление ИД нового кандидата
						SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(id) from T_DOVERUPOL), 0)+1 from dual)");
						rs1 = SQLtmp.executeQuery();
						rs1.next();
						sIdCandADD = rs1.getString(1);
						rs1.close();
						SQLtmp.close();
						
						//Собственно формируется запрос на вставку
						sSQLInsert = "Insert Into T_DOVERUPOL (" +
								"ID, SHIFR, IDUNION, FAM,IMIA,OTCH,DATEROJ,IDPERSONA, " +
								"NUMDOVERUPOL,REGOSUBJNAME,REGOPPNAME,MESTORAB,DOLRAB,GOSMUN,PRFIN,POLN,DEFPOLN,MESTOROJ,";

						sSQLInsert += sSQLInsPart1 + ")";
						
						sSQLInsert += " values (";
							
						// The placeholders are ID, SHIFR and IDUNION, then 5 name/date/person
						// slots, then 10 detail slots, matching the column list above.
						sSQLInsert += "?,?,?, ";
						
						sSQLInsert += "?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?, ";

						sSQLInsert += "?,?,?,?,?, ";
						
						sSQLInsert += "?,?,?,?,?, ";
						
						sSQLInsert += sSQLInsPart2 + ")";
						
					} else {
						//вычисление нового внутреннего номера
						PreparedStatement SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(numpp) from T_"+sShifr+" where idUnion=?), 0)+1 from dual)");
						SQLtmp.setString(1, sIDUnion);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						nNumPP = rs1.getInt(1);
						rs1.close();
						SQLtmp.close();
						
						//Вычисление ИД нового кандидата
						SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(id) from T_"+sShifr+"), 0)+1 from dual)");
						rs1 = SQLtmp.executeQuery();
						rs1.next();
						sIdCandADD = rs1.getString(1);
						rs1.close();
						SQLtmp.close();
						
						//Собственно формируется запрос на вставку
						sSQLInsert = "Insert INTO T_"+sShifr+" (" +
								"ID,"+
								"IDPERSONA," +
								"IDUNION," ;
						
						// Экран 148
						if("148".equals(sShifr))
							sSQLInsert += "NUMRG, "+
									"NUMCANDRG," +
									"IDRG,";
						// Экраны 189, 316, 317
						if("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "NUMOKR, " +
									"NAMEOKR,";
						// Экраны 316, 317
						if("316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "CODESUBJVIDV, " +
									"SUBJRFNAME,"+
									"NAMESUBJVIDV,"+
									"PRUCHPROP,";

						sSQLInsert += "MESTORAB," +
								"DOLRAB,"+
								"DOLRAB2,"+
								"VIDOBR,"+
								"MESTOROJ,"+
								"PRPP, " +
								"PARTY," +
								"SROKCANDYEAR, " +
								"SROKCANDDATE, " +
								"PRPHISISAGENT, " +
								"PRAFFILIATEDWITHAGENT," + sSQLInsPart1 + ") ";
						
						sSQLInsert += "values" + " (";
						sSQLInsert += "?, ";
						sSQLInsert += "?, ";
						sSQLInsert += "?, ";
						if("148".equals(sShifr))
							sSQLInsert += "?,?,?, ";
						if("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "?,?, ";
						if("316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "?,?,?,?, ";
						// These five slots are workplace, post, post 2, education and birthplace.
						// Next come PRPP and PARTY, the term year and date, and then the two agent
						// flags.
						sSQLInsert += "?,?,?,?,?, ";
						sSQLInsert += "?, ?, ";
						sSQLInsert += "?, PARSEDATETIME(?,'dd.MM.yyyy'), ";
						sSQLInsert += "?, ?, ";
						sSQLInsert += sSQLInsPart2 + ")";
					} 
					pstSQL1 = prmDBConnect.prepareStatement(sSQLInsert);
					nParamIndex = 1;

					// The new record's ID is bound first on both insert paths.
					pstSQL1.setString(nParamIndex, sIdCandADD);			//Уник № кандидата/представителя
					nParamIndex++;
					if(bDoverUpol) {
						pstSQL1.setString(nParamIndex, sShifr);				//Шифр экрана
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sIDUnion);				//УИ объединения, в которое вносятся данные
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);		//Фамилия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);		//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);		//Отчество
						nParamIndex++;
						// Дата рождения
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						// As in the update, the trusted person is linked to the candidate's person
						// id, which may be absent.
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							pstSQL1.setObject(nParamIndex, sIDPersonaCand);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						//Номер в списке
						if(!"".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) && sMasFields[GetNumFieldByName("ftfNumPP")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumPP")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbSubjRF")]);		//Субъект РФ
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameRegOtd")]);		//НаименРегОтделения, Место Работы, Должность, Является ли Выборным Лицом
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);											
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGosMun")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxFin")]);														
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPoln")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefPoln")]);															
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);		//Место рождения
						nParamIndex++;
					}else {
						pstSQL1.setObject(nParamIndex, IdPersona);				//Уник №
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sIDUnion);				//ИДобъединения
						nParamIndex++;
						
						//Экран 148
						if("148".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfRegGR")]) && sMasFields[GetNumFieldByName("ftfRegGR")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfRegGR")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumCandRG")]) && sMasFields[GetNumFieldByName("ftfNumCandRG")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumCandRG")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}
						//Экран 189, 316 и 317
						if("189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumOkrug")]) && sMasFields[GetNumFieldByName("ftfNumOkrug")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumOkrug")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldNameOkr")]);
							nParamIndex++;
						}
						//Экран 316 и 317
						if("316".equals(sShifr) || "317".equals(sShifr)) {
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBox")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj2")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxObr")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxIZO")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaCheckIZO")]);
						nParamIndex++;
						
						//Срок полномочий и дата
						if(!"".equals(sMasFields[GetNumFieldByName("ftfSrokYear")]) && sMasFields[GetNumFieldByName("ftfSrokYear")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSrokYear")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserSrokCand")]) && sMasFields[GetNumFieldByName("dateChooserSrokCand")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSrokCand")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")]);
						nParamIndex++;
					}
					
					//Общая часть
					if("0".equals(sMasFields[GetNumFieldByName("chckbxNoSubjRF")])) 
						pstSQL1.setString(nParamIndex, null);
					else
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNoSubjRF")]);
					nParamIndex++;
					

					//Страна
					String s = sMasFields[GetNumFieldByName("textFieldCountry")];
					int nLength = s.length();
					// Unlike the update, a country that is not found is passed straight through as
					// whatever GetIdStateFromName returns.
					if((!"".equals(sMasFields[GetNumFieldByName("textFieldCountry")]) && sMasFields[GetNumFieldByName("textFieldCountry")] != null) || nLength > 0)
						pstSQL1.setString(nParamIndex, DBfunctions.GetIdStateFromName(prmDBConnect, sMasFields[GetNumFieldByName("textFieldCountry")]));
					else 
						pstSQL1.setString(nParamIndex, null);
					
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSerDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumDoc")]);
					nParamIndex++;
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")]) && sMasFields[GetNumFieldByName("dateChooserDateDoc")] != null)
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
					else
						pstSQL1.setString(nParamIndex, null);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaOrgDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldCodeOrg")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGrajdRF")]);					//Гражданство РФ
					nParamIndex++;
					
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldGrajd")]);			//Гражданство
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldTlf")]);			//Тел/Факс
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSNILS")]);				//СНИЛС
					nParamIndex++;
					// NUMPP is bound only on insert. An existing record keeps its number.
					pstSQL1.setInt(nParamIndex, nNumPP);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sUser);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, null);
					
					pstSQL1.executeUpdate();
					
					// In single-candidate mode the new ID is remembered, so that the next save of
					// the same form updates this record instead of inserting another.
					if("1".equals(sPrOneCandMode))
						sIDCand = sIdCandADD;
					
				}
				pstSQL1.close();
				
				// Education and convictions are replaced as a whole set: all rows for this person,
				// shifr and union are deleted, then the table rows are inserted again.
				if(!bDoverUpol){
					//Удаление записей об образовании 
					pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_OBR Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=?");
					pstSQL1.setObject(1, IdPersona);
					pstSQL1.setString(2, sShifr);
					pstSQL1.setString(3, sIDUnion);
					pstSQL1.executeUpdate();
					
					//Вставка информации из таблицы в БД
					for (iRow = 0; iRow < addPanelObr.tableObr.getRowCount(); iRow++) {
						// Rows with a null first column are skipped. The other columns are read
						// with toString, so they must hold non-null values.
						if(addPanelObr.tableObr.getValueAt(iRow, 0) != null){
							pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_OBR (" +
								"IDPERSONA, " + 
								"IDUNION," +
								"SHIFROBJ, " +
								"NAMEORG," +
								"YEARENDOBR," +
								"NUMDOC," +
								"VIDDOCOBR," +
								"SERDOCOBR," +
								"NUMDOCOBR," +
								"DATEDOCOBR," +
								"FAMDOCOBR," +
								"PRCHANGEFAMOBR," +
								"FAMCHANGE," +
								"DATECHANGEFAMOBR," +
								"NUMPP" +
								") " +
								"values (" +
								"?," +
								"?," +
								"?," +
								"REGEXP_REPLACE(?, '  ', ''),"+
								"?," +
								"NULL," +
								"?," +
								"?," +
								"?," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?," +
								"?," +
								"?," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?" +
								") ");
							
							nParamIndex = 1;
							pstSQL1.setObject(nParamIndex, IdPersona);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sIDUnion);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sShifr);
							nParamIndex++;
							// REGEXP_REPLACE removes every double space from the organisation
							// name. Single spaces stay.
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 1).toString());	//Наименование организации
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 2).toString()) && addPanelObr.tableObr.getValueAt(iRow, 2) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 2).toString());	//Год окончания образовательной организации
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 4).toString());	//Вид документа об образовании
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 5).toString()) && addPanelObr.tableObr.getValueAt(iRow, 5) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 5).toString());	//Серия документа об образовании 
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 6).toString()) && addPanelObr.tableObr.getValueAt(iRow, 6) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 6).toString());	//Номер документа об образовании
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(addPanelObr.tableObr.getValueAt(iRow, 7) == null)
								pstSQL1.setString(nParamIndex, null);												//Дата выдачи
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelObr.tableObr.getValueAt(iRow, 7)));
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 8).toString());	//Фамилия в документе
							nParamIndex++;
							// The surname-change flag is stored only when it is "1". Anything else
							// is stored as null.
							if("1".equals(addPanelObr.tableObr.getValueAt(iRow, 9).toString()))
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 9).toString());	//Флаговый признак изменения фамилии
							else 
								pstSQL1.setString(nParamIndex, null);	
							nParamIndex++;
							
							//Фамилия после изменения
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 10).toString());
							nParamIndex++;
							//Дата изменения фамилии
							if(addPanelObr.tableObr.getValueAt(iRow, 11) == null)
								pstSQL1.setString(nParamIndex, null);
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelObr.tableObr.getValueAt(iRow, 11)));
							nParamIndex++;
							// NUMPP is the row's position in the table, counted from 1, so a
							// skipped empty row leaves a gap. Example: with rows 1 and 3 filled,
							// the numbers are 1 and 3.
							pstSQL1.setInt(nParamIndex, iRow + 1);
							
							//Добавление записи
							pstSQL1.executeUpdate();
							pstSQL1.close();
						}
					}
					
					//Удаление записей о судимости 
					pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_SUDIM Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=?");
					pstSQL1.setObject(1, IdPersona);
					pstSQL1.setString(2, sShifr);
					pstSQL1.setString(3, sIDUnion);
					pstSQL1.executeUpdate();
					
					//Вставка информации из таблицы Судимости в БД
					for (iRow = 0; iRow < addPanelSudim.tableSudim.getRowCount(); iRow++) {
						// A conviction row whose first column is empty is skipped. That column
						// must not be null.
						if(!"".equals(addPanelSudim.tableSudim.getValueAt(iRow, 0).toString())){
							pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_SUDIM (" +
								"IDPERSONA, " + 
								"IDUNION," +
								"SHIFROBJ, " +
								"TEXTSUDIM," +
								"TYPEOFF," +
								"DATEOFF," +
								"NUMPP" +
								") " +
								"values (" +
								"?," +
								"?," +
								"?," +
								"REGEXP_REPLACE(?, '  ', ''),"+
								"DECODE(LOWER(?),'снята', 1, 'погашена', 2, null)," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?" +
								") ");
							
							nParamIndex = 1;
							pstSQL1.setObject(nParamIndex, IdPersona);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sIDUnion);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sShifr);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelSudim.tableSudim.getValueAt(iRow, 1).toString().trim());		//Текст информации о судимости
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelSudim.tableSudim.getValueAt(iRow, 3).toString());	//Снята или погашена
							nParamIndex++;
							
							if(addPanelSudim.tableSudim.getValueAt(iRow, 4) == null)
								pstSQL1.setString(nParamIndex, null);												//Дата снятия/погашения
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelSudim.tableSudim.getValueAt(iRow, 4)));
							nParamIndex++;
							
							pstSQL1.setInt(nParamIndex, iRow + 1);
							
							//Добавление записи
							pstSQL1.executeUpdate();
							pstSQL1.close();
						}
					}
				}
				
				//Добавление (изменение) прикрепленных документов в базу
				if(bContinue){
					int nPrm = 1;
					//Ранее загруженные образы сканов без нового пути считаются не редактируемыми
					ArrayList<String> arIdAttachNotEdit = new ArrayList<String>();
					// An attachment that has an id but no new path was loaded earlier and not
					// changed. It is kept, and every other stored attachment of this owner is
					// deleted below.
					for(int i = 0; i < addPanelAttach.tmAttachModel.getRowCount(); i++) {
						if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null){
							if("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) || addPanelAttach.tmAttachModel.getValueAt(i, 2) == null){
								arIdAttachNotEdit.add(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
							}
						}
					}
					//Удаление информации о прикрепленных сканах, кроме не редактируемых
					String sSQLtmp = "Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and ShifrObj = ? ";
					// A trusted person without a linked person is matched by IDPERSONA IS NULL.
					// The binding below then skips that parameter, so these conditions and the
					// binding conditions must stay paired.
					if(bDoverUpol && ("".equals(sIDPersonaCand) || sIDPersonaCand == null))
						sSQLtmp += "and IDPERSONA is null ";
					else
						sSQLtmp += "and IDPERSONA = ? ";
					if(bDoverUpol){
						// A newly inserted ID takes priority over the ID of the record being
						// edited when choosing the owner record.
						if(!"".equals(sIdCandADD) && sIdCandADD != null)
							sSQLtmp += "and IDDOVERUPOL = ? ";
						else{
							if(!"".equals(sIDCand) && sIDCand != null)
								sSQLtmp += "and IDDOVERUPOL = ? ";
							else
								sSQLtmp += "and IDDOVERUPOL is null ";
						}
					}
					// The attachment panel is told which person now owns its files. For candidates
					// this is the possibly new IdPersona.
					if(bDoverUpol){
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							addPanelAttach.sIdPersona = sIDPersonaCand;
						else
							addPanelAttach.sIdPersona = null;
					}
					else
						if(IdPersona != null)
							addPanelAttach.sIdPersona = IdPersona.toString();
						else
							addPanelAttach.sIdPersona = null;
					pstSQL1 = prmDBConnect.prepareStatement(sSQLtmp);
					nPrm = 1;
					pstSQL1.setString(nPrm, sIDUnion);
					nPrm ++;
					pstSQL1.setString(nPrm, sShifr);
					nPrm++;
					if(bDoverUpol){
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null){
							pstSQL1.setObject(nPrm, sIDPersonaCand);
							nPrm++;
						} 
					} else {
						pstSQL1.setObject(nPrm, IdPersona);
						nPrm++;
					}
					if(bDoverUpol){
						if(!"".equals(sIdCandADD) && sIdCandADD != null)
							pstSQL1.setString(nPrm, sIdCandADD);
						else{
							if(!"".equals(sIDCand) && sIDCand != null)
								pstSQL1.setString(nPrm, sIDCand);
						}
					}
	
					rs = pstSQL1.executeQuery();
					while (rs.next()) {
						// Stored attachments that are not in the keep list are deleted, including
						// ones that are about to be loaded again from a new path.
						if(arIdAttachNotEdit.indexOf(rs.getString("IDATTACH")) == -1){
							DBfunctions.DelAttach(prmDBConnect, DB_Attach, rs.getString("IDATTACH"));						
						}
					}
					rs.close();
					pstSQL1.close();
					
					//Добавление прикрепленных образов сканов в базу
					UUID IDAttach = null;
					String sAttachPath = "";
					String sAttachNameFile = "";
					String sAttachExtFile = "";
					String sIdDoverUpol = "";
					
						
					for(int i = 0; i < addPanelAttach.tmAttachModel.getRowCount() && bContinue; i++){
						// Only rows with a path, a file name and an extension are loaded.
						if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null
								&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 3)) && addPanelAttach.tmAttachModel.getValueAt(i, 3) != null
								&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 4)) && addPanelAttach.tmAttachModel.getValueAt(i, 4) != null){
							

							sAttachPath = addPanelAttach.tmAttachModel.getValueAt(i, 2).toString();					//Путь к файлу
							sAttachNameFile = addPanelAttach.tmAttachModel.getValueAt(i, 3).toString();			//Имя файла
							sAttachExtFile = addPanelAttach.tmAttachModel.getValueAt(i, 4).toString();				//Расширение файла

							//Условие для редактирования или добавления
							if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null)
								IDAttach = UUID.fromString(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());		//ИД заливаемого файла
							// A row without an id is a new file. IDAttach is reset to null so that
							// the id from an earlier row is not reused.
							if(("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) || addPanelAttach.tmAttachModel.getValueAt(i, 0) == null) 
									&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null)
								IDAttach = null;
							
							if(bDoverUpol){
								if(!"".equals(sIdCandADD) && sIdCandADD != null)
									sIdDoverUpol = sIdCandADD;
								else {
									if(!"".equals(sIDCand) && sIDCand != null)
										sIdDoverUpol = sIDCand;									
								}
							}
							UUID IDPersonaTmp = null;
							// For candidates the attachment belongs to the PERSONA row written
							// above. For trusted persons it belongs to the candidate's person, if
							// there is one.
							if(bDoverUpol){
								if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
									IDPersonaTmp = UUID.fromString(sIDPersonaCand);
							}
							else 
								IDPersonaTmp = IdPersona;
							
							// The file path is directory + separator + name + "." + extension, for
							// example "scans", "pasport" and "pdf" give "scans/pasport.pdf" on
							// Unix.
							DBfunctions.LoadImageToBD(prmDBConnect, DB_Attach, 
									IDAttach, 
									addPanelAttach.tmAttachModel.getValueAt(i, 1).toString(), 
									IDPersonaTmp, 
									sIdDoverUpol, 
									sIDUnion, 
									sShifr, 
									sAttachPath + File.separator + sAttachNameFile + "." + sAttachExtFile);
								
						}
					}
				}
				
				//Синхронизация анкетных данных между сводами 148, 189 и 316
				if((("2".equals(sDistrMode) && !"1".equals(sVidVibRef)) || ("0".equals(sDistrMode) && "2".equals(sVidVibRef))) && ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr))) {
					String sIdSynchr ="";
					String sShifr_Synchr = "";
					boolean bSynch148 = false;
					boolean bSynch189 = false;
					boolean bSynch316 = false;
					boolean bCreateEmpty = true;
					// The source record is the one just inserted or, if none was inserted, the
					// record being edited.
					if(!"".equals(sIdCandADD) && sIdCandADD != null)
						sIdSynchr = sIdCandADD;
					else
						sIdSynchr = sIDCand;

					if("148".equals(sShifr)){
						bSynch316 = Arrays.asList(sMasShifrs).contains("316");
						bSynch189 = Arrays.asList(sMasShifrs).contains("189");
					}
					if("189".equals(sShifr)){
						bSynch316 = Arrays.asList(sMasShifrs).contains("316");
						bSynch148 = Arrays.asList(sMasShifrs).contains("148");
					}
					if("316".equals(sShifr)){
						// A self-nominated candidate on 316 in mode "2" is not created as an empty
						// record on the other screens. Existing records are still synchronised.
						if("2".equals(sDistrMode) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))) 
							bCreateEmpty = false;
						bSynch148 = Arrays.asList(sMasShifrs).contains("148");
						bSynch189 = Arrays.asList(sMasShifrs).contains("189");
					}
					
					
					if(bSynch316){
						sShifr_Synchr = "316";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty) {
							// The target screen first gets an empty candidate for this person if
							// none exists, so that the sync has a record to copy into.
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange316 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					if(bSynch189){
						sShifr_Synchr = "189";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty){
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange189 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					if(bSynch148){
						sShifr_Synchr = "148";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty){
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange148 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					
				}
				
				
				// Every write above, including the sync, is committed here in one step. An
				// SQLException anywhere before this point skips the commit.
				prmDBConnect.commit();
				
				//Запоминание сохраненного состояния полей
				System.arraycopy(sMasFields, 0, sMasInitStart, 0, sMasFields.length);
				
				JOptionPane.showMessageDialog(this, "Сведения сохранены", "Внимание", JOptionPane.PLAIN_MESSAGE);
	
				// Screen 137 refreshes the nomination type. The other screens refresh the menu of
				// the list dialog.
				if("137".equals(sShifr)){
					dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
				} else {
					dlgKDList.SetMenuItem(prmDBConnect, sIDUnion);
				}
				if("137".equals(sShifr) || "148".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr))
					dlgKDList.bChangeDI = true;
			} catch (SQLException e) {
				// Any SQL failure in the save block is logged, shown to the user and makes the
				// method return false.
				Service.WriteLog("KDL_PR_006", "pnlAnketa " +sShifr, e.getMessage());
				bContinue = false;
				e.printStackTrace();
				
				JOptionPane.showMessageDialog(null, "Ошибка записи в БД "+e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			}
		}
		
		return bContinue;
	}

	/**
	 * sShifrSpis selects the object table T_<shifr> and the mode. The value "1" in
	 * sPrOneCandMode_prm turns on single-candidate mode, where the candidate id is worked out from
	 * sIDUnion instead of taken from sIDCand_prm.
	 */
	public pnlAnketa(final Connection DBConn, Connection DB_Attach_prm, String sIDUnion_prm, String sIDCand_prm, 
			         String sIDInitCandCopy_prm, String sIDPersonaCand_prm,
					 String sUser_prm,
			         String sShifrSpis, String sPrOneCandMode_prm){
		prmDBConnect = DBConn;
		this.DB_Attach = DB_Attach_prm;
		sShifr = sShifrSpis;
		sIDUnion = sIDUnion_prm;
		sIDInitCandCopy = sIDInitCandCopy_prm;
		sPrOneCandMode = sPrOneCandMode_prm;
		sIDPersonaCand = sIDPersonaCand_prm;
		sUser = sUser_prm;
		// LoadDbParam runs before the shifr setup because the branches below read sVidVibRef, and
		// that setup passes sIdVib.
		if (sIDUnion != null) {
			 LoadDbParam();
		}
		// Параметры режимов работы со шифрами, записанными в БД
		clUseShifr initShifrs = new clUseShifr();
		arrUseShifr = initShifrs.f_InitUseShifr(prmDBConnect, sIdVib, "");
		sMasShifrs = initShifrs.GetMasCategoryShifrs(arrUseShifr);
			
		// In single-candidate mode sIDCand is found again for each shifr. For shifr 137 the union
		// id itself is the candidate id. sTitlePanel keeps its earlier value when no branch
		// matches, and the border is set only when it is non-empty.
		if ("1".equals(sPrOneCandMode)) {
			if ("137".equals(sShifr)) {
				sIDCand = sIDUnion;
				if ("2".equals(sVidVibRef)) {
					sTitlePanel = "Фамилия, имя, отчество, дата рождения кандидата"; 
				} else {
					sTitlePanel = "Кандидат на выборную должность";
				}
			}
			if ("148".equals(sShifr)) {
				sIDCand = GetIdForOneCandMode(sIDUnion, sShifr);
				sTitlePanel = "Кандидат пропорционального списка";
			}
			if ("189".equals(sShifr)) {
				sIDCand = GetIdForOneCandMode(sIDUnion, sShifr);
				sTitlePanel = "Кандидат мажоритарного списка";
			}
			if ("316".equals(sShifr)) {
				sIDCand = GetIdForOneCandMode(sIDUnion, sShifr);
				sTitlePanel = "Кандидат мажоритарного округа";
			}
			if ("317".equals(sShifr)) {
				sIDCand = GetIdForOneCandMode(sIDUnion, sShifr);
				sTitlePanel = "Кандидат единого округа";
			}
			if (!"".equals(sTitlePanel)) {
				setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), sTitlePanel, TitledBorder.LEADING, TitledBorder.TOP, UIManager.getFont("TitledBorder.font"), Color.BLACK));
			}
		} else {
			sIDCand = sIDCand_prm;
		}
		// These shifrs mark proxy or authorised-representative records. The incoming id is kept as
		// sIdDoverUpol because the attachment panel needs it apart from sIDCand.
		if ("17".equals(sShifr) || 
			"203".equals(sShifr) ||
			"29".equals(sShifr) || 
			"144".equals(sShifr) ||
			"145".equals(sShifr) ||
			"311".equals(sShifr) ||
			"376".equals(sShifr)) {
			bDoverUpol = true;
			sIdDoverUpol = sIDCand_prm;			
		}
		// Every slot must start as "" so that later equals and trim calls on sMasFields never hit
		// null.
		for (int i=0;i<nMaxIndex;i++) sMasFields[i]="";
		
		// Для табулятора
		final AbstractAction transferFocus = new AbstractAction() {
			  private static final long serialVersionUID = -6210751988535658510L;
			  public void actionPerformed(ActionEvent e) {
			    if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
			        ((Component) e.getSource()).transferFocusBackward();
			    } else {
			        ((Component) e.getSource()).transferFocus();
			    }
			  }
		};
		// F1 anywhere in the window presses the Help button. The binding is made at the end of the
		// constructor.
		final AbstractAction transferF1 = new AbstractAction() {
			  private static final long serialVersionUID = 1L;
			  public void actionPerformed(ActionEvent e) {
				btnHelp.doClick();  
			  }
		};
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The negative width -18 is kept as it is, because it shifts the GridBag column sizing
		// that this layout depends on.
		gridBagLayout.columnWidths = new int[] {88, 77, 5, 120, 5, 112, -18, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		lblNewLabel = new JLabel("Фамилия:");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~java.awt.Font.BOLD  & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridwidth = 2;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		add(lblNewLabel, gbc_lblNewLabel);
		
		lblNewLabel_1 = new JLabel("Имя:");
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 3;
		gbc_lblNewLabel_1.gridy = 0;
		add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		lblNewLabel_2 = new JLabel("Отчество:");
		lblNewLabel_2.setFont(lblNewLabel_2.getFont().deriveFont(lblNewLabel_2.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 5;
		gbc_lblNewLabel_2.gridy = 0;
		add(lblNewLabel_2, gbc_lblNewLabel_2);
		
		lblNewLabel_3 = new JLabel("Дата рождения:");
		lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_3.gridx = 7;
		gbc_lblNewLabel_3.gridy = 0;
		add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		// The filter caps the surname at 70 characters. The same flag pattern (true, false, false)
		// is used for all name fields.
		textFieldFam = new JTextField();
		AbstractDocument pDocFam = (AbstractDocument)   textFieldFam.getDocument();    
		pDocFam.setDocumentFilter(new DocumentSizeFilter(70, true, false, false));  
		textFieldFam.setName("textFieldFam");
		textFieldFam.setInputVerifier(inputVerifier);
		
		textFieldImia = new JTextField();
		textFieldImia.setName("textFieldImia");
		textFieldImia.setInputVerifier(inputVerifier);
		AbstractDocument pDocImia = (AbstractDocument)   textFieldImia.getDocument();    
		pDocImia.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));  
		GridBagConstraints gbc_textFieldFam = new GridBagConstraints();
		gbc_textFieldFam.gridwidth = 2;
		gbc_textFieldFam.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFam.gridx = 0;
		gbc_textFieldFam.gridy = 1;
		add(textFieldFam, gbc_textFieldFam);
		textFieldFam.setColumns(10);
		GridBagConstraints gbc_textFieldImia = new GridBagConstraints();
		gbc_textFieldImia.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldImia.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImia.gridx = 3;
		gbc_textFieldImia.gridy = 1;
		add(textFieldImia, gbc_textFieldImia);
		textFieldImia.setColumns(10);
		
		textFieldOtch = new JTextField();
		textFieldOtch.setName("textFieldOtch");
		textFieldOtch.setInputVerifier(inputVerifier);
		AbstractDocument pDocOtch = (AbstractDocument)   textFieldOtch.getDocument();    
		pDocOtch.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));  
		textFieldOtch.addFocusListener(new FocusAdapter() {
			@Override
				public void focusGained(FocusEvent e) {
				}
			@Override
				public void focusLost(FocusEvent e) {
					// The value is stored trimmed before the control checks run, so those checks
					// see the same text that gets saved.
					sMasFields[GetNumFieldByName("textFieldOtch")] = textFieldOtch.getText().toString().trim();
					ExecuteControlFields("textFieldOtch");
				}
		});
		GridBagConstraints gbc_textFieldOtch = new GridBagConstraints();
		gbc_textFieldOtch.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldOtch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtch.gridx = 5;
		gbc_textFieldOtch.gridy = 1;
		add(textFieldOtch, gbc_textFieldOtch);
		textFieldOtch.setColumns(10);
		
		dateChooserDR = new JDateChooser();
		// JDateChooser fires many properties. Only "date" is handled here. A cleared date is
		// stored as "". The birth date is also pushed into the static pnlDocument.sDateRoj so the
		// document panel can check against it.
		dateChooserDR.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {
					if (dateChooserDR.getDate() != null) {
						sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(dateChooserDR.getDate());
					} else {
						sMasFields[GetNumFieldByName("dateChooserDR")] = "";
					}
					pnlDocument.sDateRoj = sMasFields[GetNumFieldByName("dateChooserDR")];
					ControlFields("dateChooserDR");
				}
			}
		});
		dateChooserDR.setMaximumSize(new Dimension(100, 20));
		GridBagConstraints gbc_dateChooserDR = new GridBagConstraints();
		gbc_dateChooserDR.insets = new Insets(0, 0, 5, 0);
		gbc_dateChooserDR.fill = GridBagConstraints.BOTH;
		gbc_dateChooserDR.gridx = 7;
		gbc_dateChooserDR.gridy = 1;
		add(dateChooserDR, gbc_dateChooserDR);
		
		// Formatter for the position in the list. A value of -1 or null shows as an empty field,
		// and an empty text parses to null rather than failing. setAllowsInvalid(false) rejects
		// keystrokes outside 1..nMaxNumPP as they are typed.
		DecimalFormat dfUpDov = new DecimalFormat("########");
		NumberFormatter nfUpDov = new NumberFormatter(dfUpDov) {
			private static final long serialVersionUID = 1L;
	
			@Override
			public String valueToString(Object iv) 
			                throws ParseException {
				if (iv == null) {
					return "";
				}
				// The cast assumes the value class is Integer, which setValueClass below enforces.
				// Any other type would throw ClassCastException.
				if ((Integer)iv == -1) {
					return "";
				}	
				return super.valueToString(iv);
			}
	
			@Override
			public Object stringToValue(String text) 
			                throws ParseException {	
	             if ("".equals(text)) {
					return null;	
	             }
	            return super.stringToValue(text);
	        }
		};
		nfUpDov.setMinimum(1);
		nfUpDov.setMaximum(nMaxNumPP);
		nfUpDov.setValueClass(Integer.class);
		nfUpDov.setAllowsInvalid(false);
		
		lblNumPP = new JLabel("Номер в списке:");
		GridBagConstraints gbc_lblNumPP = new GridBagConstraints();
		gbc_lblNumPP.anchor = GridBagConstraints.WEST;
		gbc_lblNumPP.insets = new Insets(0, 0, 5, 5);
		gbc_lblNumPP.gridx = 0;
		gbc_lblNumPP.gridy = 2;
		add(lblNumPP, gbc_lblNumPP);
		lblNumPP.setFont(lblNumPP.getFont().deriveFont(lblNumPP.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		ftfNumPP = new JFormattedTextField(nfUpDov);
		GridBagConstraints gbc_ftfNumPP = new GridBagConstraints();
		gbc_ftfNumPP.anchor = GridBagConstraints.WEST;
		gbc_ftfNumPP.insets = new Insets(0, 0, 5, 5);
		gbc_ftfNumPP.gridx = 1;
		gbc_ftfNumPP.gridy = 2;
		add(ftfNumPP, gbc_ftfNumPP);
		ftfNumPP.setName("ftfNumPP");
		ftfNumPP.setInputVerifier(inputVerifier);
		ftfNumPP.setPreferredSize(new Dimension(50, 19));
		ftfNumPP.setName("ftfNumPP");
		ftfNumPP.setMinimumSize(new Dimension(50, 19));
		ftfNumPP.setFont(ftfNumPP.getFont().deriveFont(ftfNumPP.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(tabbedPane.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		tabbedPane.setName("");
		tabbedPane.setBorder(null);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
		gbc_tabbedPane.gridwidth = 8;
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 3;
		add(tabbedPane, gbc_tabbedPane);
		// Tab-change guard. When the KD_CONFIG flag is "1", leaving a tab that has errors switches
		// back to it. automatedStateChange marks the index change made by that switch-back, so it
		// does not overwrite previous and current. bStopTabMassage flips on each error pass, so
		// the dialog opens only on every other event, which skips the echo raised by the
		// programmatic reselect.
		changeListener = new ChangeListener() {
		  private boolean automatedStateChange = false;
		  private boolean bStopTabMassage = true;
		  public void stateChanged(ChangeEvent changeEvent) {
			  // The check is skipped until construction sets bShow, and it is also skipped in the
			  // retro view mode.
			  if (bShow && !"RETROVIEWMODE".equalsIgnoreCase(sUser)) {
				   String sPrViewTabMessage = "";
				   try {
						PreparedStatement SQLtmp = DBConn.prepareStatement("select PRVIEWTABMESSAGE from KD_CONFIG ");
						ResultSet rs1 = SQLtmp.executeQuery();
						// rs1.next() is not checked. If KD_CONFIG is empty, getString throws
						// SQLException, the flag stays "", and no check runs.
						rs1.next();
						sPrViewTabMessage = rs1.getString("PRVIEWTABMESSAGE");
	                    rs1.close();
	                    SQLtmp.close();
				   } catch (SQLException e1) {
						e1.printStackTrace();
				   }
					if ("1".equals(sPrViewTabMessage)) {
						if (automatedStateChange) {
							automatedStateChange = false;
		   		        } else {
		   		        	previousTabIndex = currentTabIndex;
				            currentTabIndex = tabbedPane.getSelectedIndex();
		   		        }
				        String sErrors = "";
				        // In distributed mode "1" the tab errors are not collected, so tab
				        // switching is never blocked.
				        if (!"1".equals(sDistrMode)) {
				        	sErrors = GetTabErrorsMessage(previousTabIndex);
				        }
				        if (!"".equals(sErrors)) {
				            automatedStateChange = true;
				            tabbedPane.setSelectedIndex(previousTabIndex);
				            if (!bStopTabMassage) {
							    if (!bMessageTab) {
									try {
								    	sErrors = "Обнаружены ошибки заполнения вкладки "+tabbedPane.getTitleAt(previousTabIndex)+":\n\n"+sErrors;
										dialogMessageTabError = new dlgMessageTabError(DBConn, sErrors);
										dialogMessageTabError.setLocationRelativeTo(null);
										dialogMessageTabError.setDefaultCloseOperation(dlgMessageTabError.DISPOSE_ON_CLOSE);
										dialogMessageTabError.setVisible(true);
										// The listener is added after setVisible. bMessageTab
										// therefore becomes true on the first activation, and a
										// second error then brings the open dialog to the front
										// instead of creating another.
										dialogMessageTabError.addWindowListener(new WindowListener() {
											@Override
											public void windowActivated(WindowEvent event) {
												bMessageTab = true;
											}
											@Override
											public void windowIconified(WindowEvent arg0) {
											}
											@Override
											public void windowDeiconified(WindowEvent arg0) {
											}
											@Override
											public void windowDeactivated(WindowEvent arg0) {
												dialogMessageTabError.toFront();
											}
											@Override
											public void windowClosing(WindowEvent arg0) {
											}
											@Override
											public void windowClosed(WindowEvent event) {
												bMessageTab = false;
												// The dialog's "show tab messages" preference is
												// written back to the database only when the user
												// changed it.
												if (dialogMessageTabError.bStartPrViewMessage !=
													dialogMessageTabError.bFinishPrViewMessage) {
													dialogMessageTabError.ChangeDBPrViewTabMessage(DBConn);
												}
												// When the dialog closes without bEndDialog, the
												// user is let through to the tab they asked for, and
												// the guard state is reset so that move is not
												// checked.
												if (!dialogMessageTabError.bEndDialog) {
													automatedStateChange = false;
													bStopTabMassage = true;
													tabbedPane.setSelectedIndex(currentTabIndex);
													previousTabIndex = currentTabIndex;
												}
											}
											@Override
											public void windowOpened(WindowEvent arg0) {
											}
										});
									} catch (Exception se) {
										Service.WriteLog("KDL_PR_002_","frCandPR_MJ" , se.getMessage());
										se.printStackTrace();
									}
							    } else {
									dialogMessageTabError.toFront();
									dialogMessageTabError.repaint();
							    }
					            
				            }
				            bStopTabMassage = !bStopTabMassage;
				        }
					}
			  }
		  }
		};
		tabbedPane.addChangeListener(changeListener);
		
		panel_Vidv = new JPanel();
		panel_Vidv.setBorder(null);
		tabbedPane.addTab("Выдвижение", null, panel_Vidv, null);
		tabbedPane.setEnabledAt(0, true);
		GridBagLayout gbl_panel_Vidv = new GridBagLayout();
		gbl_panel_Vidv.columnWidths = new int[]{260, 63, 0, 0};
		gbl_panel_Vidv.rowHeights = new int[]{81, 108, 0};
		gbl_panel_Vidv.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_Vidv.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_Vidv.setLayout(gbl_panel_Vidv);
		
		labelKodOrgVidv = new JLabel("<html>Код орган.-прав. формы субъекта выдвижения:</html>");
		labelKodOrgVidv.setPreferredSize(new Dimension(275, 14));
		labelKodOrgVidv.setMinimumSize(new Dimension(275, 14));
		labelKodOrgVidv.setFont(labelKodOrgVidv.getFont().deriveFont(labelKodOrgVidv.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_labelKodOrgVidv = new GridBagConstraints();
		gbc_labelKodOrgVidv.fill = GridBagConstraints.BOTH;
		gbc_labelKodOrgVidv.insets = new Insets(0, 0, 5, 5);
		gbc_labelKodOrgVidv.gridx = 0;
		gbc_labelKodOrgVidv.gridy = 0;
		panel_Vidv.add(labelKodOrgVidv, gbc_labelKodOrgVidv);
		
		// Maps the visible combo text to internal codes: "СМ" for self-nomination and "ПП" for
		// party. The initiative-group text is passed to ChangePP_SM as it is, so its card can be
		// chosen, and is then stored as "ПП" in sComboCode.
		ActionListener actionListenerComboBox = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sTemp = (String)((JComboBox)e.getSource()).getSelectedItem();
				if ("самовыдвижение".equalsIgnoreCase(sTemp)) {
					sTemp = "СМ";
				}
				if ("политическая партия".equalsIgnoreCase(sTemp)) {
					sTemp = "ПП";
				}
				if (sIniciativeGroupText.equalsIgnoreCase(sTemp)) {
					sTemp = sIniciativeGroupText;
				}
				// While the constructor fills the combo, bShow is false, so adding items does not
				// switch cards or set sComboCode.
				if (bShow) {
					if (sComboCode == null) sComboCode = "";
					ChangePP_SM(sTemp);
					if (sIniciativeGroupText.equalsIgnoreCase(sTemp)) {
						sTemp = "ПП";
					}
					sComboCode = sTemp;
				}
			}
		};
		comboBox = new JComboBox();
		comboBox.setPreferredSize(new Dimension(170, 25));
	    comboBox.setName("comboBox");
	    comboBox.setInputVerifier(inputVerifier);
		comboBox.addActionListener(actionListenerComboBox);
		comboBox.setToolTipText("");
		comboBox.setMinimumSize(new Dimension(170, 25));
		comboBox.setForeground(Color.BLACK);
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		comboBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		comboBox.setBackground(Color.WHITE);
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.anchor = GridBagConstraints.WEST;
		gbc_comboBox.gridwidth = 2;
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		panel_Vidv.add(comboBox, gbc_comboBox);
		
		layeredPane = new JLayeredPane();
		layeredPane.setFont(null);
		GridBagConstraints gbc_layeredPane = new GridBagConstraints();
		gbc_layeredPane.fill = GridBagConstraints.BOTH;
		gbc_layeredPane.gridwidth = 3;
		gbc_layeredPane.gridx = 0;
		gbc_layeredPane.gridy = 1;
		panel_Vidv.add(layeredPane, gbc_layeredPane);
		layeredPane.setLayout(new CardLayout(0, 0));
		
		panelPP = new JPanel();
		// Card layout: panelPP and panelSM share this pane. ChangePP_SM picks which one shows, and
		// the card names are kept exactly as registered.
		layeredPane.add(panelPP, "name_23278019360281");
		GridBagLayout gbl_panelPP = new GridBagLayout();
		gbl_panelPP.columnWidths = new int[]{247, 314, 0, 0};
		gbl_panelPP.rowHeights = new int[]{44, 0, 0};
		gbl_panelPP.columnWeights = new double[]{1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panelPP.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panelPP.setLayout(gbl_panelPP);
		
		label_Vidv1 = new JLabel("<html>Наименование избирательного объединения:</html>");
		label_Vidv1.setPreferredSize(new Dimension(275, 14));
		label_Vidv1.setMinimumSize(new Dimension(275, 14));
		label_Vidv1.setFont(label_Vidv1.getFont().deriveFont(label_Vidv1.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_Vidv1 = new GridBagConstraints();
		gbc_label_Vidv1.fill = GridBagConstraints.BOTH;
		gbc_label_Vidv1.insets = new Insets(0, 0, 5, 5);
		gbc_label_Vidv1.gridx = 0;
		gbc_label_Vidv1.gridy = 0;
		panelPP.add(label_Vidv1, gbc_label_Vidv1);
		
		textAreaIZO = new JTextArea();
		textAreaIZO.setName("textAreaIZO");
		textAreaIZO.setInputVerifier(inputVerifier);
		AbstractDocument pDocIZO = (AbstractDocument)   textAreaIZO.getDocument();    
		pDocIZO.setDocumentFilter(new DocumentSizeFilter(200, false, true, false));  
		textAreaIZO.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaIZO.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaIZO.getActionMap().put("transferFocus", transferFocus);
		textAreaIZO.getActionMap().put("BackTab", transferFocus);
		textAreaIZO.setWrapStyleWord(true);
		textAreaIZO.setMinimumSize(new Dimension(50, 16));
		textAreaIZO.setLineWrap(true);
		textAreaIZO.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagConstraints gbc_textAreaIZO = new GridBagConstraints();
		gbc_textAreaIZO.fill = GridBagConstraints.BOTH;
		gbc_textAreaIZO.insets = new Insets(0, 0, 5, 5);
		gbc_textAreaIZO.gridx = 1;
		gbc_textAreaIZO.gridy = 0;
		panelPP.add(textAreaIZO, gbc_textAreaIZO);
		
		btnSelIzo = new JButton("Выбрать");
		btnSelIzo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// bFrameGetIzoStart is set on the first activation and cleared on close. Until it
				// is set, a second click can still open another chooser. After that, a click
				// brings the open chooser to the front.
				if (!bFrameGetIzoStart) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetIzo = new frGetIZO(DBConn, sIDUnion, true, false, true, false);
								frameGetIzo.setLocationRelativeTo(null);
								frameGetIzo.setDefaultCloseOperation(frGetIZO.DISPOSE_ON_CLOSE);
								frameGetIzo.setVisible(true);
								frameGetIzo.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetIzoStart = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
										bFrameGetIzoStart = false;
										// The result is copied only when the user confirmed.
										// Closing the chooser any other way leaves the field
										// unchanged.
										if (frameGetIzo.bOk) {
							            	textAreaIZO.setText(frameGetIzo.sNamIZO);
											sMasFields[GetNumFieldByName("textAreaIZO")] = textAreaIZO.getText().toString();
										}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_UN_001","pnl_UnionGl" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetIzo.toFront();
					frameGetIzo.repaint();
				}
			}
		});
		btnSelIzo.setToolTipText("Выбрать из справочника");
		btnSelIzo.setFont(btnSelIzo.getFont().deriveFont(btnSelIzo.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnSelIzo = new GridBagConstraints();
		gbc_btnSelIzo.insets = new Insets(0, 0, 5, 0);
		gbc_btnSelIzo.gridx = 2;
		gbc_btnSelIzo.gridy = 0;
		panelPP.add(btnSelIzo, gbc_btnSelIzo);
		
		layeredPane_1 = new JLayeredPane();
		GridBagConstraints gbc_layeredPane_1 = new GridBagConstraints();
		gbc_layeredPane_1.gridwidth = 3;
		gbc_layeredPane_1.fill = GridBagConstraints.BOTH;
		gbc_layeredPane_1.gridx = 0;
		gbc_layeredPane_1.gridy = 1;
		panelPP.add(layeredPane_1, gbc_layeredPane_1);
		layeredPane_1.setLayout(new CardLayout(0, 0));
		
		panel_PPext = new JPanel();
		layeredPane_1.add(panel_PPext, "name_849222051534241");
		GridBagLayout gbl_panel_PPext = new GridBagLayout();
		gbl_panel_PPext.columnWidths = new int[]{0, 0, 0};
		gbl_panel_PPext.rowHeights = new int[]{0, 0, 0};
		gbl_panel_PPext.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_PPext.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panel_PPext.setLayout(gbl_panel_PPext);
		
		label_Vidv2 = new JLabel("<html>Должность лица (лиц), подписавших список:</html>");
		label_Vidv2.setPreferredSize(new Dimension(275, 14));
		label_Vidv2.setMinimumSize(new Dimension(275, 14));
		GridBagConstraints gbc_label_Vidv2 = new GridBagConstraints();
		gbc_label_Vidv2.fill = GridBagConstraints.VERTICAL;
		gbc_label_Vidv2.insets = new Insets(0, 0, 5, 5);
		gbc_label_Vidv2.gridx = 0;
		gbc_label_Vidv2.gridy = 0;
		panel_PPext.add(label_Vidv2, gbc_label_Vidv2);
		label_Vidv2.setFont(label_Vidv2.getFont().deriveFont(label_Vidv2.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		textAreaDoljPP = new JTextArea();
		GridBagConstraints gbc_textAreaDoljPP = new GridBagConstraints();
		gbc_textAreaDoljPP.fill = GridBagConstraints.BOTH;
		gbc_textAreaDoljPP.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDoljPP.gridx = 1;
		gbc_textAreaDoljPP.gridy = 0;
		panel_PPext.add(textAreaDoljPP, gbc_textAreaDoljPP);
		textAreaDoljPP.setName("textAreaDoljPP");
		textAreaDoljPP.setInputVerifier(inputVerifier);
		AbstractDocument pDocDoljPP = (AbstractDocument)   textAreaDoljPP.getDocument();    
		textAreaDoljPP.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDoljPP.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDoljPP.getActionMap().put("transferFocus", transferFocus);
		textAreaDoljPP.getActionMap().put("BackTab", transferFocus);
		textAreaDoljPP.setWrapStyleWord(true);
		textAreaDoljPP.setMinimumSize(new Dimension(50, 16));
		textAreaDoljPP.setLineWrap(true);
		textAreaDoljPP.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		label_Vidv3 = new JLabel("<html>Инициалы и фамилии лиц, подписавших список:</html>");
		label_Vidv3.setMinimumSize(new Dimension(275, 14));
		label_Vidv3.setPreferredSize(new Dimension(275, 14));
		GridBagConstraints gbc_label_Vidv3 = new GridBagConstraints();
		gbc_label_Vidv3.fill = GridBagConstraints.VERTICAL;
		gbc_label_Vidv3.insets = new Insets(0, 0, 0, 5);
		gbc_label_Vidv3.gridx = 0;
		gbc_label_Vidv3.gridy = 1;
		panel_PPext.add(label_Vidv3, gbc_label_Vidv3);
		label_Vidv3.setFont(label_Vidv3.getFont().deriveFont(label_Vidv3.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		textAreaFIOPP = new JTextArea();
		GridBagConstraints gbc_textAreaFIOPP = new GridBagConstraints();
		gbc_textAreaFIOPP.fill = GridBagConstraints.BOTH;
		gbc_textAreaFIOPP.gridx = 1;
		gbc_textAreaFIOPP.gridy = 1;
		panel_PPext.add(textAreaFIOPP, gbc_textAreaFIOPP);
		textAreaFIOPP.setName("textAreaFIOPP");
		textAreaFIOPP.setInputVerifier(inputVerifier);
		AbstractDocument pDocFIOPP = (AbstractDocument)   textAreaFIOPP.getDocument();    
		textAreaFIOPP.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaFIOPP.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaFIOPP.getActionMap().put("transferFocus", transferFocus);
		textAreaFIOPP.getActionMap().put("BackTab", transferFocus);
		textAreaFIOPP.setWrapStyleWord(true);
		textAreaFIOPP.setMinimumSize(new Dimension(50, 16));
		textAreaFIOPP.setLineWrap(true);
		textAreaFIOPP.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		panel_IniciativeGroup = new JPanel();
		layeredPane_1.add(panel_IniciativeGroup, "name_859758172396475");
		GridBagLayout gbl_panel_IniciativeGroup = new GridBagLayout();
		gbl_panel_IniciativeGroup.columnWidths = new int[]{0, 180, 0};
		gbl_panel_IniciativeGroup.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_IniciativeGroup.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_IniciativeGroup.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_IniciativeGroup.setLayout(gbl_panel_IniciativeGroup);
		
		label_FamilRP = new JLabel("<html>Фамилия кандидата в родительном падеже:</html>");
		label_FamilRP.setPreferredSize(new Dimension(275, 14));
		label_FamilRP.setMinimumSize(new Dimension(275, 14));
		label_FamilRP.setFont(label_FamilRP.getFont().deriveFont(label_FamilRP.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_FamilRP = new GridBagConstraints();
		gbc_label_FamilRP.anchor = GridBagConstraints.WEST;
		gbc_label_FamilRP.insets = new Insets(0, 0, 5, 5);
		gbc_label_FamilRP.gridx = 0;
		gbc_label_FamilRP.gridy = 0;
		panel_IniciativeGroup.add(label_FamilRP, gbc_label_FamilRP);
		
		textFieldFamRP = new JTextField();
		AbstractDocument pDocFamRP = (AbstractDocument)   textFieldFamRP.getDocument();    
		pDocFamRP.setDocumentFilter(new DocumentSizeFilter(70, true, false, false));  
		textFieldFamRP.setName("textFieldFamRP");
		textFieldFamRP.setInputVerifier(inputVerifier);
		textFieldFamRP.setPreferredSize(new Dimension(120, 20));
		textFieldFamRP.setMinimumSize(new Dimension(120, 20));
		GridBagConstraints gbc_textFieldFamRP = new GridBagConstraints();
		gbc_textFieldFamRP.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFamRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFamRP.gridx = 1;
		gbc_textFieldFamRP.gridy = 0;
		panel_IniciativeGroup.add(textFieldFamRP, gbc_textFieldFamRP);
		textFieldFamRP.setColumns(10);
		
		label_ImiaRP = new JLabel("<html>Имя кандидата в родительном падеже:</html>");
		label_ImiaRP.setFont(label_ImiaRP.getFont().deriveFont(label_ImiaRP.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_ImiaRP = new GridBagConstraints();
		gbc_label_ImiaRP.anchor = GridBagConstraints.WEST;
		gbc_label_ImiaRP.insets = new Insets(0, 0, 5, 5);
		gbc_label_ImiaRP.gridx = 0;
		gbc_label_ImiaRP.gridy = 1;
		panel_IniciativeGroup.add(label_ImiaRP, gbc_label_ImiaRP);
		textFieldImiaRP = new JTextField();
		AbstractDocument pDocImiaRP = (AbstractDocument)   textFieldImiaRP.getDocument();    
		pDocImiaRP.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));  
		textFieldImiaRP.setName("textFieldImiaRP");
		textFieldImiaRP.setInputVerifier(inputVerifier);
		textFieldImiaRP.setMinimumSize(new Dimension(120, 20));
		textFieldImiaRP.setPreferredSize(new Dimension(120, 20));
		GridBagConstraints gbc_textFieldImiaRP = new GridBagConstraints();
		gbc_textFieldImiaRP.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldImiaRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImiaRP.gridx = 1;
		gbc_textFieldImiaRP.gridy = 1;
		panel_IniciativeGroup.add(textFieldImiaRP, gbc_textFieldImiaRP);
		textFieldImiaRP.setColumns(10);
		
		label_OtchRP = new JLabel("<html>Отчество кандидата в родительном падеже:</html>");
		label_OtchRP.setFont(label_OtchRP.getFont().deriveFont(label_OtchRP.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_OtchRP = new GridBagConstraints();
		gbc_label_OtchRP.anchor = GridBagConstraints.WEST;
		gbc_label_OtchRP.insets = new Insets(0, 0, 0, 5);
		gbc_label_OtchRP.gridx = 0;
		gbc_label_OtchRP.gridy = 2;
		panel_IniciativeGroup.add(label_OtchRP, gbc_label_OtchRP);
		textFieldOtchRP = new JTextField();
		AbstractDocument pDocOtchRP = (AbstractDocument)   textFieldOtchRP.getDocument();    
		pDocOtchRP.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));  
		textFieldOtchRP.setName("textFieldOtchRP");
		textFieldOtchRP.setInputVerifier(inputVerifier);
		textFieldOtchRP.setPreferredSize(new Dimension(120, 20));
		textFieldOtchRP.setMinimumSize(new Dimension(120, 20));
		GridBagConstraints gbc_textFieldOtchRP = new GridBagConstraints();
		gbc_textFieldOtchRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtchRP.gridx = 1;
		gbc_textFieldOtchRP.gridy = 2;
		panel_IniciativeGroup.add(textFieldOtchRP, gbc_textFieldOtchRP);
		textFieldOtchRP.setColumns(10);
		// These filters are attached only after the panels are built, but before the user can
		// type, so the 254-character caps are still in force for all input.
		pDocDoljPP.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
		pDocFIOPP.setDocumentFilter(new DocumentSizeFilter(254, false, true, false));  
		
		panelSM = new JPanel();
		layeredPane.add(panelSM, "name_23316891202652");
		GridBagLayout gbl_panelSM = new GridBagLayout();
		gbl_panelSM.columnWidths = new int[]{242, 301, 0, 0};
		gbl_panelSM.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_panelSM.columnWeights = new double[]{1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panelSM.rowWeights = new double[]{1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		panelSM.setLayout(gbl_panelSM);
		
		labelObshOb = new JLabel("Принадлежность к общественному объединению:");
		labelObshOb.setVisible(false);
		labelObshOb.setFont(labelObshOb.getFont().deriveFont(labelObshOb.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_labelObshOb = new GridBagConstraints();
		gbc_labelObshOb.insets = new Insets(0, 0, 5, 5);
		gbc_labelObshOb.gridx = 0;
		gbc_labelObshOb.gridy = 0;
		panelSM.add(labelObshOb, gbc_labelObshOb);
		
		textAreaObshOb = new JTextArea();
		textAreaObshOb.setVisible(false);
		textAreaObshOb.setName("textAreaObshOb");
		textAreaObshOb.setInputVerifier(inputVerifier);
		AbstractDocument pDocObshOb = (AbstractDocument)   textAreaObshOb.getDocument();    
		pDocObshOb.setDocumentFilter(new DocumentSizeFilter(200, false, true, false));  
		textAreaObshOb.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaObshOb.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaObshOb.getActionMap().put("transferFocus", transferFocus);
		textAreaObshOb.getActionMap().put("BackTab", transferFocus);
		textAreaObshOb.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagConstraints gbc_textAreaObshOb = new GridBagConstraints();
		gbc_textAreaObshOb.insets = new Insets(0, 0, 5, 5);
		gbc_textAreaObshOb.fill = GridBagConstraints.BOTH;
		gbc_textAreaObshOb.gridx = 1;
		gbc_textAreaObshOb.gridy = 0;
		panelSM.add(textAreaObshOb, gbc_textAreaObshOb);
		
		btnGetObshOb = new JButton("Выбрать");
		btnGetObshOb.setVisible(false);
		btnGetObshOb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetIzoStart) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetIzo = new frGetIZO(DBConn, sIDUnion, true, false, false, false);
								frameGetIzo.setLocationRelativeTo(null);
								frameGetIzo.setDefaultCloseOperation(frGetIZO.DISPOSE_ON_CLOSE);
								frameGetIzo.setVisible(true);
								frameGetIzo.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetIzoStart = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
										bFrameGetIzoStart = false;
										if (frameGetIzo.bOk) {
											textAreaObshOb.setText(frameGetIzo.sNamIZO);
											sMasFields[GetNumFieldByName("textAreaObshOb")] = textAreaObshOb.getText().toString();
										}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_UN_001","pnlAnketa" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetIzo.toFront();
					frameGetIzo.repaint();
				}
			}
		});
		btnGetObshOb.setFont(btnGetObshOb.getFont().deriveFont(btnGetObshOb.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnGetObshOb = new GridBagConstraints();
		gbc_btnGetObshOb.insets = new Insets(0, 0, 5, 0);
		gbc_btnGetObshOb.gridx = 2;
		gbc_btnGetObshOb.gridy = 0;
		panelSM.add(btnGetObshOb, gbc_btnGetObshOb);
		
		label_Vidv4 = new JLabel("<html>Инициалы и фамилия председателя собрания:</html>");
		label_Vidv4.setFont(label_Vidv4.getFont().deriveFont(label_Vidv4.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_Vidv4 = new GridBagConstraints();
		gbc_label_Vidv4.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_Vidv4.insets = new Insets(0, 0, 5, 5);
		gbc_label_Vidv4.gridx = 0;
		gbc_label_Vidv4.gridy = 1;
		panelSM.add(label_Vidv4, gbc_label_Vidv4);
		
		textAreaFIOPredSM = new JTextArea();
		textAreaFIOPredSM.setName("textAreaFIOPredSM");
		textAreaFIOPredSM.setInputVerifier(inputVerifier);
		AbstractDocument pDocFIOPredSM = (AbstractDocument)   textAreaFIOPredSM.getDocument();    
		pDocFIOPredSM.setDocumentFilter(new DocumentSizeFilter(254, false, true, false));  
		textAreaFIOPredSM.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaFIOPredSM.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaFIOPredSM.getActionMap().put("transferFocus", transferFocus);
		textAreaFIOPredSM.getActionMap().put("BackTab", transferFocus);
		textAreaFIOPredSM.setWrapStyleWord(true);
		textAreaFIOPredSM.setMinimumSize(new Dimension(50, 16));
		textAreaFIOPredSM.setLineWrap(true);
		textAreaFIOPredSM.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagConstraints gbc_textAreaFIOPredSM = new GridBagConstraints();
		gbc_textAreaFIOPredSM.fill = GridBagConstraints.BOTH;
		gbc_textAreaFIOPredSM.insets = new Insets(0, 0, 5, 5);
		gbc_textAreaFIOPredSM.gridx = 1;
		gbc_textAreaFIOPredSM.gridy = 1;
		panelSM.add(textAreaFIOPredSM, gbc_textAreaFIOPredSM);
		
		label_Vidv5 = new JLabel("<html>Инициалы и фамилия секретаря собрания:</html> ");
		label_Vidv5.setFont(label_Vidv5.getFont().deriveFont(label_Vidv5.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_Vidv5 = new GridBagConstraints();
		gbc_label_Vidv5.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_Vidv5.insets = new Insets(0, 0, 5, 5);
		gbc_label_Vidv5.gridx = 0;
		gbc_label_Vidv5.gridy = 2;
		panelSM.add(label_Vidv5, gbc_label_Vidv5);
		
		textAreaFIOSekrSM = new JTextArea();
		textAreaFIOSekrSM.setName("textAreaFIOSekrSM");
		textAreaFIOSekrSM.setInputVerifier(inputVerifier);
		
		AbstractDocument pDocFIOSekrSM = (AbstractDocument)   textAreaFIOSekrSM.getDocument();    
		pDocFIOSekrSM.setDocumentFilter(new DocumentSizeFilter(254, false, true, false));  
		textAreaFIOSekrSM.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaFIOSekrSM.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaFIOSekrSM.getActionMap().put("transferFocus", transferFocus);
		textAreaFIOSekrSM.getActionMap().put("BackTab", transferFocus);
		textAreaFIOSekrSM.setWrapStyleWord(true);
		textAreaFIOSekrSM.setMinimumSize(new Dimension(50, 16));
		textAreaFIOSekrSM.setLineWrap(true);
		textAreaFIOSekrSM.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagConstraints gbc_textAreaFIOSekrSM = new GridBagConstraints();
		gbc_textAreaFIOSekrSM.fill = GridBagConstraints.BOTH;
		gbc_textAreaFIOSekrSM.insets = new Insets(0, 0, 5, 5);
		gbc_textAreaFIOSekrSM.gridx = 1;
		gbc_textAreaFIOSekrSM.gridy = 2;
		panelSM.add(textAreaFIOSekrSM, gbc_textAreaFIOSekrSM);
		
		label_Vidv6 = new JLabel("<html>Дата проведения собрания:</html>");
		label_Vidv6.setFont(label_Vidv6.getFont().deriveFont(label_Vidv6.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_Vidv6 = new GridBagConstraints();
		gbc_label_Vidv6.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_Vidv6.insets = new Insets(0, 0, 0, 5);
		gbc_label_Vidv6.gridx = 0;
		gbc_label_Vidv6.gridy = 3;
		panelSM.add(label_Vidv6, gbc_label_Vidv6);
		
		dateChooserSobr = new JDateChooser();
		dateChooserSobr.setPreferredSize(new Dimension(100, 20));
		dateChooserSobr.setMinimumSize(new Dimension(100, 20));
		GridBagConstraints gbc_dateChooserSobr = new GridBagConstraints();
		gbc_dateChooserSobr.insets = new Insets(0, 0, 0, 5);
		gbc_dateChooserSobr.anchor = GridBagConstraints.WEST;
		gbc_dateChooserSobr.gridx = 1;
		gbc_dateChooserSobr.gridy = 3;
		panelSM.add(dateChooserSobr, gbc_dateChooserSobr);
		
		panel_AdrDocMR = new JPanel();
		panel_AdrDocMR.setPreferredSize(new Dimension(10, 25));
		panel_AdrDocMR.setMinimumSize(new Dimension(400, 25));
		tabbedPane.addTab("Анкетные данные", null, panel_AdrDocMR, null);
		tabbedPane.setEnabledAt(1, true);
		GridBagLayout gbl_panel_AdrDocMR = new GridBagLayout();
		gbl_panel_AdrDocMR.columnWidths = new int[]{0, 0};
		gbl_panel_AdrDocMR.rowHeights = new int[]{0, 77, 126, 0};
		gbl_panel_AdrDocMR.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_AdrDocMR.rowWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
		panel_AdrDocMR.setLayout(gbl_panel_AdrDocMR);
		
		panel_AdrRoj = new JPanel();
		panel_AdrRoj.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Место рождения", TitledBorder.LEADING, TitledBorder.TOP, UIManager.getFont("TitledBorder.font"), SystemColor.textHighlight));
		panel_AdrRoj.setMinimumSize(new Dimension(300, 10));
		GridBagConstraints gbc_panel_AdrRoj = new GridBagConstraints();
		gbc_panel_AdrRoj.insets = new Insets(0, 0, 5, 0);
		gbc_panel_AdrRoj.fill = GridBagConstraints.BOTH;
		gbc_panel_AdrRoj.gridx = 0;
		gbc_panel_AdrRoj.gridy = 0;
		panel_AdrDocMR.add(panel_AdrRoj, gbc_panel_AdrRoj);
		GridBagLayout gbl_panel_AdrRoj = new GridBagLayout();
		gbl_panel_AdrRoj.columnWidths = new int[]{0, 0, 0};
		gbl_panel_AdrRoj.rowHeights = new int[]{19, 0};
		gbl_panel_AdrRoj.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_AdrRoj.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_AdrRoj.setLayout(gbl_panel_AdrRoj);
		
		textAreaMestoRoj = new JTextArea();
		textAreaMestoRoj.setName("textAreaMestoRoj");
		textAreaMestoRoj.setInputVerifier(inputVerifier);
		AbstractDocument pDocMestoRoj = (AbstractDocument)   textAreaMestoRoj.getDocument();    
		pDocMestoRoj.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
		textAreaMestoRoj.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaMestoRoj.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaMestoRoj.getActionMap().put("transferFocus", transferFocus);
		textAreaMestoRoj.getActionMap().put("BackTab", transferFocus);
		textAreaMestoRoj.setPreferredSize(new Dimension(4, 20));
		textAreaMestoRoj.setMinimumSize(new Dimension(300, 16));
		textAreaMestoRoj.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaMestoRoj = new GridBagConstraints();
		gbc_textAreaMestoRoj.insets = new Insets(0, 0, 0, 5);
		gbc_textAreaMestoRoj.fill = GridBagConstraints.BOTH;
		gbc_textAreaMestoRoj.gridx = 0;
		gbc_textAreaMestoRoj.gridy = 0;
		panel_AdrRoj.add(textAreaMestoRoj, gbc_textAreaMestoRoj);
		
		btnAdrRoj = new JButton("Выбрать");
		btnAdrRoj.setVisible(false);
		btnAdrRoj.setFont(btnAdrRoj.getFont().deriveFont(btnAdrRoj.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		btnAdrRoj.setMinimumSize(new Dimension(90, 23));
		btnAdrRoj.setMaximumSize(new Dimension(90, 23));
		btnAdrRoj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetAdr) {
					try {
						String sTemp1 = "Россия";
						String sTemp2 = "";
						frameGetAdr = new frGetAdr(DBConn, false, false, sTemp1, sTemp2);
						frameGetAdr.setLocationRelativeTo(null);
						frameGetAdr.setDefaultCloseOperation(frGetAdr.DISPOSE_ON_CLOSE);
						frameGetAdr.setVisible(true);
						frameGetAdr.addWindowListener(new WindowListener() {
							@Override
							public void windowActivated(WindowEvent event) {
								bFrameGetAdr = true;
							}
							@Override
							public void windowIconified(WindowEvent arg0) {
							}
							@Override
							public void windowDeiconified(WindowEvent arg0) {
							}
							@Override
							public void windowDeactivated(WindowEvent arg0) {
								frameGetAdr.toFront();
							}
							@Override
							public void windowClosing(WindowEvent arg0) {
							}
							@Override
							public void windowClosed(WindowEvent event) {
								bFrameGetAdr = false;
								if (frameGetAdr.bOK) {
									  // Russian addresses are stored without the country name.
									  // Foreign ones are prefixed with "country, ". When the
									  // address is empty, only a non-Russian country is written,
									  // so choosing Russia with no address leaves the field as it
									  // was.
									  if (!"".equals(frameGetAdr.sOutNekonfAdr) && frameGetAdr.sOutNekonfAdr != null) {
									      if ("Россия".equalsIgnoreCase(frameGetAdr.sOutCountry)) {
									          textAreaMestoRoj.setText(frameGetAdr.sOutNekonfAdr);
									      } else {
									          textAreaMestoRoj.setText(frameGetAdr.sOutCountry+", "+frameGetAdr.sOutNekonfAdr);  
									      }
									  } else {
									      if (!"Россия".equalsIgnoreCase(frameGetAdr.sOutCountry)) {
									          textAreaMestoRoj.setText(frameGetAdr.sOutCountry);
									      }
									  }
									  sMasFields[GetNumFieldByName("textAreaMestoRoj")] = textAreaMestoRoj.getText().toString().trim();
									  ExecuteControlFields("textAreaMestoRoj");
								}
							}
							@Override
							public void windowOpened(WindowEvent arg0) {
							}
						});
					} catch (Exception se) {
						Service.WriteLog("KDL_PR_002","frCandPR_MJ" , se.getMessage());
						se.printStackTrace();
					}
				} else {
					frameGetAdr.toFront();
					frameGetAdr.repaint();
				}
			}
		});
		btnAdrRoj.setPreferredSize(new Dimension(90, 18));
		btnAdrRoj.setToolTipText("выбрать из классификатора адресов");
		GridBagConstraints gbc_btnAdrRoj = new GridBagConstraints();
		gbc_btnAdrRoj.gridx = 1;
		gbc_btnAdrRoj.gridy = 0;
		panel_AdrRoj.add(btnAdrRoj, gbc_btnAdrRoj);
		
		panel_Doc = new JPanel();
		panel_Doc.setPreferredSize(new Dimension(350, 75));
		panel_Doc.setMinimumSize(new Dimension(300, 70));
		panel_Doc.setBorder(new TitledBorder(null, "Документ, удостоверяющий личность ", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_Doc = new GridBagConstraints();
		gbc_panel_Doc.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Doc.fill = GridBagConstraints.BOTH;
		gbc_panel_Doc.gridx = 0;
		gbc_panel_Doc.gridy = 1;
		panel_AdrDocMR.add(panel_Doc, gbc_panel_Doc);
		panel_Doc.setLayout(new CardLayout(0, 0));
			
		addPanelDocument = new pnlDocument(DBConn, sIDUnion, sShifr);
		// bStopMessage stays on while the constructor fills the fields, so the embedded document
		// panel does not show messages. It is cleared at the very end.
		addPanelDocument.bStopMessage = true;
		if (addPanelDocument != null) {
			panel_Doc.add(addPanelDocument, "pnlDocument");
			addPanelDocument.setSize(panel_Doc.getWidth(),panel_Doc.getHeight());
			addPanelDocument.setVisible(true);
			addPanelDocument.validate();
			
			addPanelDocument.textAreaVidDoc.setName("textAreaVidDoc");
			addPanelDocument.textAreaVidDoc.setInputVerifier(inputVerifier);
		    AbstractDocument pDocVidDoc = (AbstractDocument)   addPanelDocument.textAreaVidDoc.getDocument();    
			pDocVidDoc.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  

			addPanelDocument.ftfSerDoc.setName("ftfSerDoc");
			addPanelDocument.ftfSerDoc.setInputVerifier(inputVerifier);
			addPanelDocument.ftfNumDoc.setName("ftfNumDoc");
			addPanelDocument.ftfNumDoc.setInputVerifier(inputVerifier);
			AbstractDocument pDocNumDoc = (AbstractDocument)   addPanelDocument.ftfNumDoc.getDocument();    
			pDocNumDoc.setDocumentFilter(new DocumentSizeFilter(12, false, false, false));  

			addPanelDocument.dateChooserDateDoc.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					if ("date".equals(e.getPropertyName())) {
						if (addPanelDocument.dateChooserDateDoc.getDate() != null) {
							sMasFields[GetNumFieldByName("dateChooserDateDoc")] = formatDate.format(addPanelDocument.dateChooserDateDoc.getDate());
						} else {
							sMasFields[GetNumFieldByName("dateChooserDateDoc")] = "";
						}
						ExecuteControlFields("dateChooserDateDoc");
					}
				}
			});
			addPanelDocument.textAreaOrgDoc.setName("textAreaOrgDoc");
			addPanelDocument.textAreaOrgDoc.setInputVerifier(inputVerifier);
			addPanelDocument.textFieldCodeOrg.setName("textFieldCodeOrg");
			addPanelDocument.textFieldCodeOrg.setInputVerifier(inputVerifier);
			
		    AbstractDocument pDocOrgDoc = (AbstractDocument)   addPanelDocument.textAreaOrgDoc.getDocument();    
			pDocOrgDoc.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
		    AbstractDocument pDocCodeOrg = (AbstractDocument)   addPanelDocument.textFieldCodeOrg.getDocument();    
			pDocCodeOrg.setDocumentFilter(new DocumentSizeFilter(30, false, false, false));  
		
		} else {
			System.out.println("Panel dorleRo.pnlDocument not created");
		}					
				
		panel_Adr = new JPanel();
		panel_Adr.setMinimumSize(new Dimension(300, 100));
		panel_Adr.setPreferredSize(new Dimension(350, 100));
		panel_Adr.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Адрес места жительства", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		panel_Adr.setForeground(Color.BLACK);
		GridBagConstraints gbc_panel_Adr = new GridBagConstraints();
		gbc_panel_Adr.fill = GridBagConstraints.BOTH;
		gbc_panel_Adr.gridx = 0;
		gbc_panel_Adr.gridy = 2;
		panel_AdrDocMR.add(panel_Adr, gbc_panel_Adr);
		panel_Adr.setLayout(new CardLayout(0, 0));
		
		addPanelAdr = new pnlAddress(DBConn, sIDUnion, sShifr);
		if (addPanelAdr != null) {
			panel_Adr.add(addPanelAdr, "pnlAddress");
            addPanelAdr.setSize(panel_Adr.getWidth(),panel_Adr.getHeight());
            addPanelAdr.setVisible(true);
            addPanelAdr.validate();
            addPanelAdr.chckbxRF.setVisible(false);
			addPanelAdr.textFieldSubjRF.setName("textFieldSubjRF");
            addPanelAdr.textFieldSubjRF.setInputVerifier(inputVerifier);
            AbstractDocument pDocSubjRF = (AbstractDocument)   addPanelAdr.textFieldSubjRF.getDocument();    
            // The subject code filter allows at most 2 characters. The last flag is the one also
            // set for the INN field.
            pDocSubjRF.setDocumentFilter(new DocumentSizeFilter(2, false, false, true));  
	        addPanelAdr.textAreaNekonfAdr.setName("textAreaNekonfAdr");
	        addPanelAdr.textAreaNekonfAdr.setInputVerifier(inputVerifier);
            AbstractDocument pDocNekonfAdr = (AbstractDocument)   addPanelAdr.textAreaNekonfAdr.getDocument();    
            pDocNekonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
			addPanelAdr.textAreaKonfAdr.setName("textAreaKonfAdr");
            addPanelAdr.textAreaKonfAdr.setInputVerifier(inputVerifier);
		    AbstractDocument pDocKonfAdr = (AbstractDocument)   addPanelAdr.textAreaKonfAdr.getDocument();    
			pDocKonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
			
		} else {
			System.out.println("Panel dorleRo.pnlAddress not created");
		}
		
		panel_TabRab = new JPanel();
		panel_TabRab.setMinimumSize(new Dimension(400, 10));
		tabbedPane.addTab("Работа", null, panel_TabRab, null);
		tabbedPane.setEnabledAt(2, true);
		GridBagLayout gbl_panel_TabRab = new GridBagLayout();
		gbl_panel_TabRab.columnWidths = new int[] {46, 0, 0};
		gbl_panel_TabRab.rowHeights = new int[]{8, 35, 0, 0, 0};
		gbl_panel_TabRab.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_TabRab.rowWeights = new double[]{0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
		panel_TabRab.setLayout(gbl_panel_TabRab);
		
		panel_GosMun = new JPanel();
		GridBagConstraints gbc_panel_GosMun = new GridBagConstraints();
		gbc_panel_GosMun.gridwidth = 2;
		gbc_panel_GosMun.insets = new Insets(0, 0, 5, 0);
		gbc_panel_GosMun.fill = GridBagConstraints.BOTH;
		gbc_panel_GosMun.gridx = 0;
		gbc_panel_GosMun.gridy = 1;
		panel_TabRab.add(panel_GosMun, gbc_panel_GosMun);
		GridBagLayout gbl_panel_GosMun = new GridBagLayout();
		gbl_panel_GosMun.columnWidths = new int[]{230, 0, 0};
		gbl_panel_GosMun.rowHeights = new int[]{41, 0};
		gbl_panel_GosMun.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_GosMun.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_GosMun.setLayout(gbl_panel_GosMun);
		
		// The checkbox label gets a role prefix by shifr: authorised representative for 17, 203
		// and 311, proxy for 144 and 145. It is wrapped in html so long text wraps.
		String sTmpChkbx = sGosMunText;
		if ("17".equals(sShifr) ||
			"203".equals(sShifr) || 
			"311".equals(sShifr)) {
			sTmpChkbx = "Уполномоченный представитель "+sGosMunText;
		}
		if ("144".equals(sShifr) ||
			"145".equals(sShifr)) {		
			sTmpChkbx = "Доверенное лицо "+sGosMunText;
		}
		sTmpChkbx = "<html>"+sTmpChkbx+"</html>";
		
		chckbxGosMun = new JCheckBox(sTmpChkbx);
		chckbxGosMun.setName("chckbxGosMun");
		chckbxGosMun.setInputVerifier(inputVerifier);
		chckbxGosMun.setFont(chckbxGosMun.getFont().deriveFont(chckbxGosMun.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxGosMun = new GridBagConstraints();
		gbc_chckbxGosMun.fill = GridBagConstraints.BOTH;
		gbc_chckbxGosMun.gridwidth = 2;
		gbc_chckbxGosMun.gridx = 0;
		gbc_chckbxGosMun.gridy = 0;
		panel_GosMun.add(chckbxGosMun, gbc_chckbxGosMun);
		
		panel_3 = new JPanel();
		panel_3.setFont(panel_3.getFont().deriveFont(panel_3.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		panel_3.setMinimumSize(new Dimension(300, 200));
		panel_3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Работа", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 2;
		panel_TabRab.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0};
		gbl_panel_3.rowHeights = new int[]{0, 38, 18, 42, 39, 0, 0};
		gbl_panel_3.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
		
		lblNewLabel_6 = new JLabel("<html>Место работы или службы (указывается только одно, <b>основное</b> место работы):<html>");
		lblNewLabel_6.setFont(lblNewLabel_6.getFont().deriveFont(lblNewLabel_6.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_6.gridx = 0;
		gbc_lblNewLabel_6.gridy = 0;
		panel_3.add(lblNewLabel_6, gbc_lblNewLabel_6);
		
		textAreaMestoRab = new JTextArea();
		textAreaMestoRab.setName("textAreaMestoRab");
		textAreaMestoRab.setInputVerifier(inputVerifier);
		AbstractDocument pDocMestoRab = (AbstractDocument)   textAreaMestoRab.getDocument();    
		pDocMestoRab.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
		textAreaMestoRab.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaMestoRab.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaMestoRab.getActionMap().put("transferFocus", transferFocus);
		textAreaMestoRab.getActionMap().put("BackTab", transferFocus);
		textAreaMestoRab.setWrapStyleWord(true);
		textAreaMestoRab.setLineWrap(true);
		textAreaMestoRab.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaMestoRab.setPreferredSize(new Dimension(4, 32));
		textAreaMestoRab.setMinimumSize(new Dimension(300, 32));
		GridBagConstraints gbc_textAreaMestoRab = new GridBagConstraints();
		gbc_textAreaMestoRab.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaMestoRab.fill = GridBagConstraints.BOTH;
		gbc_textAreaMestoRab.gridx = 0;
		gbc_textAreaMestoRab.gridy = 1;
		panel_3.add(textAreaMestoRab, gbc_textAreaMestoRab);
		
		lblNewLabel_7 = new JLabel("Занимаемая должность / род занятий:");
		lblNewLabel_7.setFont(lblNewLabel_7.getFont().deriveFont(lblNewLabel_7.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
		gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_7.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_7.gridx = 0;
		gbc_lblNewLabel_7.gridy = 2;
		panel_3.add(lblNewLabel_7, gbc_lblNewLabel_7);
		
		textAreaDolj = new JTextArea();
		textAreaDolj.setName("textAreaDolj");
		textAreaDolj.setInputVerifier(inputVerifier);
		AbstractDocument pDocDolj = (AbstractDocument)   textAreaDolj.getDocument();    
		pDocDolj.setDocumentFilter(new DocumentSizeFilter(500, false, false, false));  
		textAreaDolj.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDolj.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDolj.getActionMap().put("transferFocus", transferFocus);
		textAreaDolj.getActionMap().put("BackTab", transferFocus);
		textAreaDolj.setLineWrap(true);
		textAreaDolj.setWrapStyleWord(true);
		textAreaDolj.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaDolj.setMinimumSize(new Dimension(300, 16));
		textAreaDolj.setPreferredSize(new Dimension(4, 48));
		GridBagConstraints gbc_textAreaDolj = new GridBagConstraints();
		gbc_textAreaDolj.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDolj.fill = GridBagConstraints.BOTH;
		gbc_textAreaDolj.gridx = 0;
		gbc_textAreaDolj.gridy = 3;
		panel_3.add(textAreaDolj, gbc_textAreaDolj);
		
		lblNewLabel_8 = new JLabel("<html>Сведения об исполнении обязанностей депутата на непостоянной основе и наименование представительного органа, депутатом которого является кандидат:</html>");
		lblNewLabel_8.setFont(lblNewLabel_8.getFont().deriveFont(lblNewLabel_8.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
		gbc_lblNewLabel_8.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_8.gridx = 0;
		gbc_lblNewLabel_8.gridy = 4;
		panel_3.add(lblNewLabel_8, gbc_lblNewLabel_8);
		
		textAreaDolj2 = new JTextArea();
		textAreaDolj2.setName("textAreaDolj2");
		textAreaDolj2.setInputVerifier(inputVerifier);
		AbstractDocument pDocDolj2 = (AbstractDocument)   textAreaDolj2.getDocument();    
		pDocDolj2.setDocumentFilter(new DocumentSizeFilter(500, false, false, false));  
		textAreaDolj2.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDolj2.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDolj2.getActionMap().put("transferFocus", transferFocus);
		textAreaDolj2.getActionMap().put("BackTab", transferFocus);
		textAreaDolj2.setWrapStyleWord(true);
		textAreaDolj2.setLineWrap(true);
		textAreaDolj2.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaDolj2.setPreferredSize(new Dimension(4, 48));
		textAreaDolj2.setMinimumSize(new Dimension(300, 48));
		GridBagConstraints gbc_textAreaDolj2 = new GridBagConstraints();
		gbc_textAreaDolj2.fill = GridBagConstraints.BOTH;
		gbc_textAreaDolj2.gridx = 0;
		gbc_textAreaDolj2.gridy = 5;
		panel_3.add(textAreaDolj2, gbc_textAreaDolj2);
		
		verticalStrut = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.gridx = 1;
		gbc_verticalStrut.gridy = 3;
		panel_TabRab.add(verticalStrut, gbc_verticalStrut);
		
		panel_ObrSudim = new JPanel();
		tabbedPane.addTab("Образование, судимость", null, panel_ObrSudim, null);
		GridBagLayout gbl_panel_ObrSudim = new GridBagLayout();
		gbl_panel_ObrSudim.columnWidths = new int[]{0, 0};
		gbl_panel_ObrSudim.rowHeights = new int[]{0, 0, 0};
		gbl_panel_ObrSudim.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_ObrSudim.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panel_ObrSudim.setLayout(gbl_panel_ObrSudim);

		
		panel_Obr = new JPanel();
		panel_Obr.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения об образовании", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		addPanelObr = new pnlObr(DBConn, sIDCand, sShifr);
		if (addPanelObr != null) {
			panel_Obr.add(addPanelObr, "pnlObr");
			addPanelObr.setSize(panel_Obr.getWidth(),panel_Obr.getHeight());
            addPanelObr.setVisible(true);
            addPanelObr.validate();
			addPanelObr.comboBoxObr.setName("comboBoxObr");
			addPanelObr.comboBoxObr.setInputVerifier(inputVerifier);
			// Any change to a table model writes a marker into sMasInitStart[1], so unsaved-change
			// detection sees edits made in the sub-tables.
			TableModelListener listenerInsert = new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					 sMasInitStart[1] = "изм. обр.";
				}
			};
			addPanelObr.tableObr.getModel().addTableModelListener(listenerInsert);
			addPanelObr.tableObr.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					 if (!"1".equals(sDistrMode)) {
						 // A single click on an empty education table starts adding a row. In
						 // distributed mode "1" this is turned off.
						 if (arg0.getClickCount() == 1) { 
							 if (addPanelObr.tableObr.getModel().getRowCount() == 0) {
							     addPanelObr.btnObrAdd.doClick();
								 }
						 }
					 }
				}
			});
			
		} else {
			System.out.println("Panel dorleRo.pnlObr not created");
		}
		GridBagConstraints gbc_panel_Obr = new GridBagConstraints();
		gbc_panel_Obr.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Obr.fill = GridBagConstraints.BOTH;
		gbc_panel_Obr.gridx = 0;
		gbc_panel_Obr.gridy = 0;
		panel_ObrSudim.add(panel_Obr, gbc_panel_Obr);
		panel_Obr.setLayout(new CardLayout(0, 0));
		
		panel_Sudim = new JPanel();
		panel_Sudim.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения о судимости*, её снятии или погашении", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		addPanelSudim = new pnlSudim(DBConn, sIDCand, sShifr);
		if (addPanelSudim != null) {
			panel_Sudim.add(addPanelSudim, "pnlSudim");
            addPanelSudim.setSize(panel_Sudim.getWidth(),panel_Sudim.getHeight());
            addPanelSudim.setVisible(true);
            addPanelSudim.validate();
            TableModelListener listenerInsert = new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					 sMasInitStart[1] = "изм. суд.";
				}
			};
			addPanelSudim.tableSudim.getModel().addTableModelListener(listenerInsert);
            addPanelSudim.tableSudim.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					 if (!"1".equals(sDistrMode)) {
						 if (arg0.getClickCount() == 1) { 
							 if (addPanelSudim.tableSudim.getModel().getRowCount() == 0) {
							     addPanelSudim.btnSudimAdd.doClick();
								 }
						 }
					 }
				}
			});
			
		} else {
			System.out.println("Panel dorleRo.pnlSudim not created");
		}
		
		GridBagConstraints gbc_panel_Sudim = new GridBagConstraints();
		gbc_panel_Sudim.fill = GridBagConstraints.BOTH;
		gbc_panel_Sudim.gridx = 0;
		gbc_panel_Sudim.gridy = 1;
		panel_ObrSudim.add(panel_Sudim, gbc_panel_Sudim);
		panel_Sudim.setLayout(new CardLayout(0, 0));		
		

		panel_DopSved = new JPanel();
		panel_DopSved.setMinimumSize(new Dimension(400, 10));
		tabbedPane.addTab("Доп. сведения", null, panel_DopSved, null);
		GridBagLayout gbl_panel_DopSved = new GridBagLayout();
		gbl_panel_DopSved.columnWidths = new int[]{0, 0, 0, 100, 0};
		gbl_panel_DopSved.rowHeights = new int[]{0, 0, 0, 52, 0, 81, 0, 0, 0};
		gbl_panel_DopSved.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_DopSved.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_DopSved.setLayout(gbl_panel_DopSved);
		
		panelCheckIZO = new JPanel();
		GridBagConstraints gbc_panelCheckIZO = new GridBagConstraints();
		gbc_panelCheckIZO.gridwidth = 4;
		gbc_panelCheckIZO.insets = new Insets(0, 0, 5, 0);
		gbc_panelCheckIZO.fill = GridBagConstraints.BOTH;
		gbc_panelCheckIZO.gridx = 0;
		gbc_panelCheckIZO.gridy = 0;
		panel_DopSved.add(panelCheckIZO, gbc_panelCheckIZO);
		GridBagLayout gbl_panelCheckIZO = new GridBagLayout();
		gbl_panelCheckIZO.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panelCheckIZO.rowHeights = new int[]{0, 0};
		gbl_panelCheckIZO.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelCheckIZO.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelCheckIZO.setLayout(gbl_panelCheckIZO);
		
		chckbxIZO = new JCheckBox("Член политической партии, выдвинувшей список");
		GridBagConstraints gbc_chckbxIZO = new GridBagConstraints();
		gbc_chckbxIZO.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxIZO.gridx = 0;
		gbc_chckbxIZO.gridy = 0;
		panelCheckIZO.add(chckbxIZO, gbc_chckbxIZO);
		chckbxIZO.setName("chckbxIZO");
		chckbxIZO.setInputVerifier(inputVerifier);
		chckbxIZO.setFont(chckbxIZO.getFont().deriveFont(chckbxIZO.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		btnCheckIzoHelp = new JButton("");
		btnCheckIzoHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PopUpHelpMessage menu = new PopUpHelpMessage("<html>устанавливается для формирования списка<br> граждан, включенных политической партией в список <br>кандидатов и являющихся членами этой <br> политической партии</html>");
				menu.show(btnCheckIzoHelp, 12, 7);
			}
		});
		btnCheckIzoHelp.setContentAreaFilled(false);
		btnCheckIzoHelp.setBorder(null);
		btnCheckIzoHelp.setIcon(new ImageIcon(pnlAnketa.class.getResource("/dorleRo/images/HelpMsg.png")));
		GridBagConstraints gbc_btnCheckIzoHelp = new GridBagConstraints();
		gbc_btnCheckIzoHelp.anchor = GridBagConstraints.WEST;
		gbc_btnCheckIzoHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnCheckIzoHelp.gridx = 1;
		gbc_btnCheckIzoHelp.gridy = 0;
		panelCheckIZO.add(btnCheckIzoHelp, gbc_btnCheckIzoHelp);
		
		panel_InnSnils = new JPanel();
		GridBagConstraints gbc_panel_InnSnils = new GridBagConstraints();
		gbc_panel_InnSnils.gridwidth = 4;
		gbc_panel_InnSnils.insets = new Insets(0, 0, 5, 0);
		gbc_panel_InnSnils.fill = GridBagConstraints.BOTH;
		gbc_panel_InnSnils.gridx = 0;
		gbc_panel_InnSnils.gridy = 1;
		panel_DopSved.add(panel_InnSnils, gbc_panel_InnSnils);
		GridBagLayout gbl_panel_InnSnils = new GridBagLayout();
		gbl_panel_InnSnils.columnWidths = new int[]{588, 476, 0};
		gbl_panel_InnSnils.rowHeights = new int[]{0, 0};
		gbl_panel_InnSnils.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_panel_InnSnils.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel_InnSnils.setLayout(gbl_panel_InnSnils);
		
		panel_INN = new JPanel();
		GridBagConstraints gbc_panel_INN = new GridBagConstraints();
		gbc_panel_INN.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_INN.insets = new Insets(0, 0, 0, 5);
		gbc_panel_INN.gridx = 0;
		gbc_panel_INN.gridy = 0;
		panel_InnSnils.add(panel_INN, gbc_panel_INN);
		panel_INN.setPreferredSize(new Dimension(430, 50));
		panel_INN.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения об идентификационном номере налогоплательщика (ИНН)", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagLayout gridBagLayout_1 = new GridBagLayout();
		gridBagLayout_1.columnWidths = new int[] {88, 0};
		gridBagLayout_1.rowHeights = new int[]{0, 0};
		gridBagLayout_1.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_INN.setLayout(gridBagLayout_1);
		
		textFieldINN = new JTextField();
		GridBagConstraints gbc_textFieldINN = new GridBagConstraints();
		gbc_textFieldINN.gridx = 0;
		gbc_textFieldINN.gridy = 0;
		panel_INN.add(textFieldINN, gbc_textFieldINN);
		textFieldINN.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textFieldINN.setName("textFieldINN");
		textFieldINN.setInputVerifier(inputVerifier);
		AbstractDocument pDocINN = (AbstractDocument)   textFieldINN.getDocument();    
		// The INN is limited to 12 characters. The last flag is the same one used for the numeric
		// subject code.
		pDocINN.setDocumentFilter(new DocumentSizeFilter(12, false, false, true));
		textFieldINN.setMaximumSize(new Dimension(100, 20));
		textFieldINN.setPreferredSize(new Dimension(50, 20));
		textFieldINN.setMinimumSize(new Dimension(100, 20));
		textFieldINN.setColumns(10);
		
		panel_SNILS = new JPanel();
		panel_SNILS.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения о СНИЛС", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_SNILS = new GridBagConstraints();
		gbc_panel_SNILS.fill = GridBagConstraints.BOTH;
		gbc_panel_SNILS.gridx = 1;
		gbc_panel_SNILS.gridy = 0;
		panel_InnSnils.add(panel_SNILS, gbc_panel_SNILS);
		GridBagLayout gbl_panel_SNILS = new GridBagLayout();
		gbl_panel_SNILS.columnWidths = new int[] {114, 0};
		gbl_panel_SNILS.rowHeights = new int[]{0, 0};
		gbl_panel_SNILS.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel_SNILS.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_SNILS.setLayout(gbl_panel_SNILS);
		
		ftfSNILS = new JFormattedTextField();
		ftfSNILS.setMinimumSize(new Dimension(100, 20));
		ftfSNILS.setPreferredSize(new Dimension(50, 20));
		GridBagConstraints gbc_ftfSNILS = new GridBagConstraints();
		gbc_ftfSNILS.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfSNILS.gridx = 0;
		gbc_ftfSNILS.gridy = 0;
		panel_SNILS.add(ftfSNILS, gbc_ftfSNILS);
		ftfSNILS.setName("ftfSNILS");
		ftfSNILS.setInputVerifier(inputVerifier);
		AbstractDocument pDocSnils = (AbstractDocument)   ftfSNILS.getDocument();    
		pDocSnils.setDocumentFilter(new DocumentSnilsFilter(ftfSNILS));
		
		lblTlf = new JLabel("Телефон:");
		lblTlf.setFont(lblTlf.getFont().deriveFont(lblTlf.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblTlf = new GridBagConstraints();
		gbc_lblTlf.gridwidth = 2;
		gbc_lblTlf.insets = new Insets(0, 0, 5, 5);
		gbc_lblTlf.gridx = 0;
		gbc_lblTlf.gridy = 2;
		panel_DopSved.add(lblTlf, gbc_lblTlf);
		
		textFieldTlf = new JTextField();
		textFieldTlf.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textFieldTlf.setName("textFieldTlf");
		textFieldTlf.setInputVerifier(inputVerifier);
		AbstractDocument pDocTlf = (AbstractDocument)   textFieldTlf.getDocument();    
		pDocTlf.setDocumentFilter(new DocumentSizeFilter(150, false, false, false));  
		textFieldTlf.setPreferredSize(new Dimension(300, 20));
		textFieldTlf.setName("textFieldTlf");
		textFieldTlf.setMinimumSize(new Dimension(200, 20));
		textFieldTlf.setMaximumSize(new Dimension(400, Integer.MAX_VALUE));
		textFieldTlf.setColumns(10);
		GridBagConstraints gbc_textFieldTlf = new GridBagConstraints();
		gbc_textFieldTlf.gridwidth = 2;
		gbc_textFieldTlf.anchor = GridBagConstraints.WEST;
		gbc_textFieldTlf.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldTlf.gridx = 2;
		gbc_textFieldTlf.gridy = 2;
		panel_DopSved.add(textFieldTlf, gbc_textFieldTlf);
		
		panel_Srok = new JPanel();
		panel_Srok.setMinimumSize(new Dimension(10, 0));
		panel_Srok.setBorder(new TitledBorder(null, "Срок проживания на территории Российской Федерации кандидата", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		panel_Srok.setPreferredSize(new Dimension(10, 20));
		GridBagConstraints gbc_panel_Srok = new GridBagConstraints();
		gbc_panel_Srok.gridwidth = 4;
		gbc_panel_Srok.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Srok.fill = GridBagConstraints.BOTH;
		gbc_panel_Srok.gridx = 0;
		gbc_panel_Srok.gridy = 3;
		panel_DopSved.add(panel_Srok, gbc_panel_Srok);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{143, 62, 0, 31, 0};
		gbl_panel_1.rowHeights = new int[]{20, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel_Srok.setLayout(gbl_panel_1);
		
		lblSrokYear = new JLabel("Полное количество лет:");
		lblSrokYear.setPreferredSize(new Dimension(145, 14));
		lblSrokYear.setMaximumSize(new Dimension(500, 14));
		lblSrokYear.setMinimumSize(new Dimension(80, 10));
		lblSrokYear.setFont(lblSrokYear.getFont().deriveFont(lblSrokYear.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblSrokYear = new GridBagConstraints();
		gbc_lblSrokYear.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblSrokYear.insets = new Insets(0, 0, 0, 5);
		gbc_lblSrokYear.gridx = 0;
		gbc_lblSrokYear.gridy = 0;
		panel_Srok.add(lblSrokYear, gbc_lblSrokYear);
		
		ftfSrokYear = new JFormattedTextField();
		ftfSrokYear.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		AbstractDocument pSrokYear = (AbstractDocument)   ftfSrokYear.getDocument();    
		// Years of residence go through DocumentFilterSum with arguments 3 and 0.
		pSrokYear.setDocumentFilter(new DocumentFilterSum(3, 0));
		ftfSrokYear.setPreferredSize(new Dimension(40, 20));
		ftfSrokYear.setMinimumSize(new Dimension(40, 20));
		GridBagConstraints gbc_ftfSrokYear = new GridBagConstraints();
		gbc_ftfSrokYear.anchor = GridBagConstraints.WEST;
		gbc_ftfSrokYear.insets = new Insets(0, 0, 0, 5);
		gbc_ftfSrokYear.gridx = 1;
		gbc_ftfSrokYear.gridy = 0;
		panel_Srok.add(ftfSrokYear, gbc_ftfSrokYear);
		
		lblSrokDate = new JLabel("Срок (дата):");
		lblSrokDate.setMinimumSize(new Dimension(65, 10));
		lblSrokDate.setFont(lblSrokDate.getFont().deriveFont(lblSrokDate.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblSrokDate = new GridBagConstraints();
		gbc_lblSrokDate.insets = new Insets(0, 0, 0, 5);
		gbc_lblSrokDate.gridx = 2;
		gbc_lblSrokDate.gridy = 0;
		panel_Srok.add(lblSrokDate, gbc_lblSrokDate);
		
		dateChooserSrokCand = new JDateChooser();
		dateChooserSrokCand.setPreferredSize(new Dimension(92, 20));
		dateChooserSrokCand.setMinimumSize(new Dimension(87, 10));
		GridBagConstraints gbc_dateChooserSrokCand = new GridBagConstraints();
		gbc_dateChooserSrokCand.anchor = GridBagConstraints.WEST;
		gbc_dateChooserSrokCand.gridx = 3;
		gbc_dateChooserSrokCand.gridy = 0;
		panel_Srok.add(dateChooserSrokCand, gbc_dateChooserSrokCand);
		
		panel_Grajd = new JPanel();
		panel_Grajd.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения о гражданстве", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_Grajd = new GridBagConstraints();
		gbc_panel_Grajd.gridwidth = 4;
		gbc_panel_Grajd.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Grajd.fill = GridBagConstraints.BOTH;
		gbc_panel_Grajd.gridx = 0;
		gbc_panel_Grajd.gridy = 4;
		panel_DopSved.add(panel_Grajd, gbc_panel_Grajd);
		GridBagLayout gbl_panel_Grajd = new GridBagLayout();
		gbl_panel_Grajd.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_Grajd.rowHeights = new int[]{0, 0, 0};
		gbl_panel_Grajd.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_Grajd.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_Grajd.setLayout(gbl_panel_Grajd);
		
		chckbxGrajdRF = new JCheckBox("гражданство Российской Федерации");
		chckbxGrajdRF.setName("chckbxGrajdRF");
		chckbxGrajdRF.setInputVerifier(inputVerifier);
		chckbxGrajdRF.setFont(chckbxGrajdRF.getFont().deriveFont(chckbxGrajdRF.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxGrajdRF = new GridBagConstraints();
		gbc_chckbxGrajdRF.anchor = GridBagConstraints.WEST;
		gbc_chckbxGrajdRF.gridwidth = 2;
		gbc_chckbxGrajdRF.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxGrajdRF.gridx = 0;
		gbc_chckbxGrajdRF.gridy = 0;
		panel_Grajd.add(chckbxGrajdRF, gbc_chckbxGrajdRF);
		
		lblNewLabel_4 = new JLabel("иное гражданство:");
		lblNewLabel_4.setFont(lblNewLabel_4.getFont().deriveFont(lblNewLabel_4.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_4.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 1;
		panel_Grajd.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		textFieldGrajd = new JTextField();
		textFieldGrajd.setName("textFieldGrajd");
		textFieldGrajd.setInputVerifier(inputVerifier);
		textFieldGrajd.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textFieldGrajd.setEditable(false);
		GridBagConstraints gbc_textFieldGrajd = new GridBagConstraints();
		gbc_textFieldGrajd.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldGrajd.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldGrajd.gridx = 1;
		gbc_textFieldGrajd.gridy = 1;
		panel_Grajd.add(textFieldGrajd, gbc_textFieldGrajd);
		textFieldGrajd.setColumns(10);
		
		btnGetGrajd = new JButton("Выбрать");
		btnGetGrajd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetGrajd ) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								sPrRF = "0";
								if (chckbxGrajdRF.isSelected()) {
									sPrRF = "1";
								}
								frameGetGrajd = new frGetGrajd(DBConn, sPrRF, textFieldGrajd.getText());
								frameGetGrajd.setLocationRelativeTo(null);
								frameGetGrajd.setDefaultCloseOperation(frGetGrajd.DISPOSE_ON_CLOSE);
								frameGetGrajd.setVisible(true);
								frameGetGrajd.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetGrajd = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
										frameGetGrajd.toFront();
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
										bFrameGetGrajd = false;
										if (frameGetGrajd.bOk) {
							            	textFieldGrajd.setText(frameGetGrajd.sTextNations);
											sMasFields[GetNumFieldByName("textFieldGrajd")] = textFieldGrajd.getText().toString().trim();
											// The RF citizenship box follows what the chooser
											// returned, so it can be cleared here as well as set.
											if ("1".equals(frameGetGrajd.sPrRF)) {
												chckbxGrajdRF.setSelected(true);
											} else {
												chckbxGrajdRF.setSelected(false);
											}
										}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
									Service.WriteLog("KDL_PR_009","frCandPR_MJ" , e.getMessage());
									e.printStackTrace();
							}
						}
					});
				} else {
					frameGetGrajd.toFront();
					frameGetGrajd.repaint();
				}
			}
		});
		btnGetGrajd.setPreferredSize(new Dimension(100, 17));
		btnGetGrajd.setMinimumSize(new Dimension(100, 17));
		btnGetGrajd.setMaximumSize(new Dimension(100, 23));
		btnGetGrajd.setFont(btnGetGrajd.getFont().deriveFont(btnGetGrajd.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnGetGrajd = new GridBagConstraints();
		gbc_btnGetGrajd.gridx = 2;
		gbc_btnGetGrajd.gridy = 1;
		panel_Grajd.add(btnGetGrajd, gbc_btnGetGrajd);
		
		panel_4 = new JPanel();
		panel_4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Сведения о принадлежности к общественному объединению и статусу в нем ", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		panel_4.setMinimumSize(new Dimension(300, 10));
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.gridwidth = 4;
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 5;
		panel_DopSved.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[]{231, 0, 0, 0, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0, 0};
		gbl_panel_4.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		lblNewLabel_9 = new JLabel("Наименование общественного объединения:");
		lblNewLabel_9.setFont(lblNewLabel_9.getFont().deriveFont(lblNewLabel_9.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
		gbc_lblNewLabel_9.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_9.gridx = 0;
		gbc_lblNewLabel_9.gridy = 0;
		panel_4.add(lblNewLabel_9, gbc_lblNewLabel_9);
		
        btnSelIZO = new JButton("Выбрать");
		btnSelIZO.setToolTipText("Выбрать из справочника");
		btnSelIZO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetIzoStart) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetIzo = new frGetIZO(DBConn, sIDUnion, true, bGD, false, false);
								frameGetIzo.setLocationRelativeTo(null);
								frameGetIzo.setDefaultCloseOperation(frGetIZO.DISPOSE_ON_CLOSE);
								frameGetIzo.setVisible(true);
								frameGetIzo.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetIzoStart = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
										frameGetIzo.toFront();
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
									    bFrameGetIzoStart = false;
									    if (frameGetIzo.bOk) {
									        boolean bChange = true;
									        String sNameIzoMain = "";
									        String sUrNameIzoMain = "";
									        String sUrNameIzoSel = "";
									    	// Selecting an association with the same legal basis
									    	// (URDEIST) as the nominating union, but under a
									    	// different name, needs confirmation. Only "Да" (index
									    	// 0) keeps the change. "Нет", "Отменить" and closing
									    	// the dialog all cancel it.
									    	if (!"".equals(frameGetIzo.sNamIZO) && frameGetIzo.sNamIZO != null) {
									    		try {
									    			PreparedStatement pSQLtmp = prmDBConnect.prepareStatement( 
													    "Select NAMEIZBIROBJ, (Select URDEIST From IZBIROBJ "+
													    "Where UPPER(TRIM(NAMEIZBIROBJ)) = UPPER(TRIM(U.NAMEIZBIROBJ))) URDEIST "+
									    			    "From T_UNION U Where IDUNION = ? ");
													pSQLtmp.setString(1, sIDUnion);
													ResultSet rs = pSQLtmp.executeQuery();
													if (rs.next()) {
														sNameIzoMain = rs.getString("NAMEIZBIROBJ");
														sUrNameIzoMain = rs.getString("URDEIST");	
													}
													rs.close();
													pSQLtmp.close();
									    		    if (!"".equals(sUrNameIzoMain) && sUrNameIzoMain != null) {
										    			pSQLtmp = prmDBConnect.prepareStatement( 
														    "Select URDEIST From IZBIROBJ I Where UPPER(TRIM(NAMEIZBIROBJ)) = UPPER(TRIM(?)) ");
														pSQLtmp.setString(1, frameGetIzo.sNamIZO);
														rs = pSQLtmp.executeQuery();
														if (rs.next()) {
															sUrNameIzoSel = rs.getString("URDEIST");	
														}
														rs.close();
														pSQLtmp.close();
														// Only when the union has a URDEIST is the selected
														// name looked up. equalsIgnoreCase returns false for
														// a null sUrNameIzoSel, so a name that is not in
														// IZBIROBJ never prompts.
														if (sUrNameIzoMain.equalsIgnoreCase(sUrNameIzoSel) && 
																!sNameIzoMain.equalsIgnoreCase(frameGetIzo.sNamIZO)) {
														    Object[] options = {"Да", "Нет", "Отменить"};
														    int n = JOptionPane.showOptionDialog(pnlAnketa.this,
														   "Вы выбрали принадлежность к другому избирательному объединению.\n"+ 
														   "\nВы уверены, что хотите продолжить?",
														   "Подтверждение",
														   JOptionPane.YES_NO_OPTION,
														   JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
														    if (n != 0) {
														    	bChange = false;
														    }
														}
									    		    }
									    		} catch (SQLException e) {
													Service.WriteLog("KDL_A_005.1","pnlAnketa" , e.getMessage());
													e.printStackTrace();
												}
									    	}
									    	if (bChange) {
									    		// The name is wrapped in quotes and doubled quotes
									    		// are collapsed. A name already quoted, for example
									    		// "\"A\"", ends up as "\"A\"" and not "\"\"A\"\"".
									    		String sTmpIzoName = "\""+frameGetIzo.sNamIZO+"\"";
									    		sTmpIzoName = sTmpIzoName.replace("\"\"", "\"");
								            	textAreaCheckIZO.setText(sTmpIzoName);
												sMasFields[GetNumFieldByName("textAreaCheckIZO")] = textAreaCheckIZO.getText().toString().trim();
												ExecuteControlFields("textAreaCheckIZO");
									    	}
											
									    }
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_PR_003","frCandPR_MJ" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetIzo.toFront();
					frameGetIzo.repaint();
				}
			}
		});
        btnSelIZO.setFont(btnSelIZO.getFont().deriveFont(btnSelIZO.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
        btnSelIZO.setMaximumSize(new Dimension(100, 23));
        btnSelIZO.setPreferredSize(new Dimension(100, 17));
        btnSelIZO.setMinimumSize(new Dimension(100, 17));
		GridBagConstraints gbc_btnSelIZO = new GridBagConstraints();
		gbc_btnSelIZO.anchor = GridBagConstraints.WEST;
		gbc_btnSelIZO.insets = new Insets(0, 0, 5, 5);
		gbc_btnSelIZO.gridx = 1;
		gbc_btnSelIZO.gridy = 0;
		panel_4.add(btnSelIZO, gbc_btnSelIZO);
		
		textAreaCheckIZO = new JTextArea();
		AbstractDocument pDocCheckIZO = (AbstractDocument)   textAreaCheckIZO.getDocument();    
		pDocCheckIZO.setDocumentFilter(new DocumentSizeFilter(500, false, false, false));  
		textAreaCheckIZO.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaCheckIZO.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaCheckIZO.getActionMap().put("transferFocus", transferFocus);
		textAreaCheckIZO.getActionMap().put("BackTab", transferFocus);
		textAreaCheckIZO.addFocusListener(new FocusAdapter() {
			 @Override
			public void focusGained(FocusEvent e) {
			 }
			 @Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textAreaCheckIZO")] = textAreaCheckIZO.getText().toString().trim();
				ExecuteControlFields("textAreaCheckIZO");
			 }
		});		
		
		btnGetOOHelp = new JButton("");
		btnGetOOHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PopUpHelpMessage menu = new PopUpHelpMessage("<html>Принадлежность кандидата к выдвинувшей его политической партии<br><b>либо</b> не более чем к одному иному общественному объединению<br> и его статус в этой политической партии, этом общественном<br>объединении (указывается по желанию кандидата).<br>Используется при формировании заявления кандидата и списка кандидатов,<br>выдвинутых политической партией.</html>");
				menu.show(btnGetOOHelp, 12, 7);
			}
		});
		btnGetOOHelp.setContentAreaFilled(false);
		btnGetOOHelp.setBorder(null);
		btnGetOOHelp.setIcon(new ImageIcon(pnlAnketa.class.getResource("/dorleRo/images/HelpMsg.png")));
		GridBagConstraints gbc_btnGetOOHelp = new GridBagConstraints();
		gbc_btnGetOOHelp.insets = new Insets(0, 0, 5, 5);
		gbc_btnGetOOHelp.gridx = 2;
		gbc_btnGetOOHelp.gridy = 0;
		panel_4.add(btnGetOOHelp, gbc_btnGetOOHelp);
		textAreaCheckIZO.setWrapStyleWord(true);
		textAreaCheckIZO.setLineWrap(true);
		textAreaCheckIZO.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaCheckIZO.setMinimumSize(new Dimension(300, 16));
		GridBagConstraints gbc_textAreaCheckIZO = new GridBagConstraints();
		gbc_textAreaCheckIZO.gridwidth = 4;
		gbc_textAreaCheckIZO.fill = GridBagConstraints.BOTH;
		gbc_textAreaCheckIZO.gridx = 0;
		gbc_textAreaCheckIZO.gridy = 1;
		panel_4.add(textAreaCheckIZO, gbc_textAreaCheckIZO);
		
		chckbxPrPhisIsAgent = new JCheckBox("Кандидат, являющийся физическим лицом, выполняющим функции иностранного агента");
		chckbxPrPhisIsAgent.setFont(chckbxPrPhisIsAgent.getFont().deriveFont(chckbxPrPhisIsAgent.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxPrPhisIsAgent = new GridBagConstraints();
		gbc_chckbxPrPhisIsAgent.anchor = GridBagConstraints.WEST;
		gbc_chckbxPrPhisIsAgent.gridwidth = 4;
		gbc_chckbxPrPhisIsAgent.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxPrPhisIsAgent.gridx = 0;
		gbc_chckbxPrPhisIsAgent.gridy = 6;
		panel_DopSved.add(chckbxPrPhisIsAgent, gbc_chckbxPrPhisIsAgent);
		
		chckbxPrAffiliatedWithAgent = new JCheckBox("Кандидат, аффилированный с выполняющим функции иностранного агента лицом ");
		chckbxPrAffiliatedWithAgent.setFont(chckbxPrAffiliatedWithAgent.getFont().deriveFont(chckbxPrAffiliatedWithAgent.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxPrAffiliatedWithAgent = new GridBagConstraints();
		gbc_chckbxPrAffiliatedWithAgent.anchor = GridBagConstraints.WEST;
		gbc_chckbxPrAffiliatedWithAgent.gridwidth = 4;
		gbc_chckbxPrAffiliatedWithAgent.gridx = 0;
		gbc_chckbxPrAffiliatedWithAgent.gridy = 7;
		panel_DopSved.add(chckbxPrAffiliatedWithAgent, gbc_chckbxPrAffiliatedWithAgent);
		
		chckbxPrPhisIsAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChckBxChangeAgent();
			}
		});
		chckbxPrAffiliatedWithAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChckBxChangeAgent();
			}
		});
		panel_AttachDocs = new JPanel();
		tabbedPane.addTab("Прикрепленные документы", null, panel_AttachDocs, null);
		panel_AttachDocs.setLayout(new CardLayout(0, 0));
		
		String sModeTmp = "ADD";
		// The attachment panel opens in EDIT mode only for an existing candidate id. A null or
		// empty id means ADD.
		if (!"".equals(sIDCand) && sIDCand != null) {
			sModeTmp = "EDIT";
		}
		panel_Attach = new JPanel();
			addPanelAttach = new pnlAttach(DBConn, DB_Attach, sIDUnion, sIDCand, sIdDoverUpol, sShifr, sModeTmp);
		if (addPanelAttach != null) {
			panel_Attach.add(addPanelAttach, "pnlAttach");
			// For proxies and representatives the attachments are keyed by persona id, so the
			// model is reloaded once that id is known.
			if (bDoverUpol) {
			     if (!"".equals(sIDPersonaCand) && sIDPersonaCand != null) {
			    	 addPanelAttach.sIdPersona = sIDPersonaCand;
			    	 addPanelAttach.FillAttachModel();
			     }
			}
            addPanelAttach.setVisible(true);
            addPanelAttach.validate();
            TableModelListener listenerInsert = new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					 sMasInitStart[1] = "изм. док.";
				}
			};
			addPanelAttach.tmAttachModel.addTableModelListener(listenerInsert);                        			
		} else {
			System.err.println("Panel dorleRo.pnlAttach not created");
		}
		panel_AttachDocs.add(panel_Attach, "name_21577292486056");
		panel_Attach.setLayout(new CardLayout(0, 0));
		
		panel_RegO = new JPanel();
		tabbedPane.addTab("Региональное отделение", null, panel_RegO, null);
		// The indices passed to setEnabledAt rely on the order in which tabs are added: 6 is this
		// tab, 8 is the list-number tab and 9 is powers. Adding or moving a tab changes them.
		tabbedPane.setEnabledAt(6, true);
		GridBagLayout gbl_panel_RegO = new GridBagLayout();
		gbl_panel_RegO.columnWidths = new int[]{0, 0, 0};
		gbl_panel_RegO.rowHeights = new int[]{0, 0, 0};
		gbl_panel_RegO.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_RegO.rowWeights = new double[]{0.0, 0.0,  Double.MIN_VALUE};
		panel_RegO.setLayout(gbl_panel_RegO);
		
		lblRegOsubj = new JLabel("Субъект РФ:");
		lblRegOsubj.setFont(lblRegOsubj.getFont().deriveFont(lblRegOsubj.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblRegOsubj = new GridBagConstraints();
		gbc_lblRegOsubj.insets = new Insets(0, 0, 5, 5);
		gbc_lblRegOsubj.anchor = GridBagConstraints.EAST;
		gbc_lblRegOsubj.gridx = 0;
		gbc_lblRegOsubj.gridy = 0;
		panel_RegO.add(lblRegOsubj, gbc_lblRegOsubj);
		
		cmbSubjRF = new JComboBox();
		cmbSubjRF.setName("cmbSubjRF");
		cmbSubjRF.setInputVerifier(inputVerifier);
		cmbSubjRF.setPreferredSize(new Dimension(300, 20));
		cmbSubjRF.setName("cmbSubjRF");
		cmbSubjRF.setMinimumSize(new Dimension(300, 19));
		cmbSubjRF.setFont(cmbSubjRF.getFont().deriveFont(cmbSubjRF.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		cmbSubjRF.setBackground(Color.WHITE);
		GridBagConstraints gbc_cmbSubjRF = new GridBagConstraints();
		gbc_cmbSubjRF.anchor = GridBagConstraints.WEST;
		gbc_cmbSubjRF.insets = new Insets(0, 0, 5, 0);
		gbc_cmbSubjRF.gridx = 1;
		gbc_cmbSubjRF.gridy = 0;
		panel_RegO.add(cmbSubjRF, gbc_cmbSubjRF);
		
		lblNameRegOtd = new JLabel("<html><center>Региональное<br>отделение:</center></html>");
		lblNameRegOtd.setFont(lblNameRegOtd.getFont().deriveFont(lblNameRegOtd.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNameRegOtd = new GridBagConstraints();
		gbc_lblNameRegOtd.insets = new Insets(0, 0, 0, 5);
		gbc_lblNameRegOtd.gridx = 0;
		gbc_lblNameRegOtd.gridy = 1;
		panel_RegO.add(lblNameRegOtd, gbc_lblNameRegOtd);		
		
		textAreaNameRegOtd = new JTextArea();
		textAreaNameRegOtd.setName("textAreaNameRegOtd");
		textAreaNameRegOtd.setInputVerifier(inputVerifier);
		AbstractDocument pDocNameRegOtd = (AbstractDocument)   textAreaNameRegOtd.getDocument();    
		pDocNameRegOtd.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));  
		textAreaNameRegOtd.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaNameRegOtd.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaNameRegOtd.getActionMap().put("transferFocus", transferFocus);
		textAreaNameRegOtd.getActionMap().put("BackTab", transferFocus);
		textAreaNameRegOtd.setWrapStyleWord(true);
		textAreaNameRegOtd.setPreferredSize(new Dimension(200, 16));
		textAreaNameRegOtd.setName("textAreaNameRegOtd");
		textAreaNameRegOtd.setMinimumSize(new Dimension(200, 16));
		textAreaNameRegOtd.setLineWrap(true);
		textAreaNameRegOtd.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaNameRegOtd = new GridBagConstraints();
		gbc_textAreaNameRegOtd.fill = GridBagConstraints.BOTH;
		gbc_textAreaNameRegOtd.gridx = 1;
		gbc_textAreaNameRegOtd.gridy = 1;
		panel_RegO.add(textAreaNameRegOtd, gbc_textAreaNameRegOtd);
		
		panel_Okrug = new JPanel();
		panel_Okrug.setVisible(false);
		tabbedPane.addTab("Округ", null, panel_Okrug, null);
		GridBagLayout gbl_panel_Okrug = new GridBagLayout();
		gbl_panel_Okrug.columnWidths = new int[]{0, 0, 0};
		gbl_panel_Okrug.rowHeights = new int[]{0, 121, 0, 0};
		gbl_panel_Okrug.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_Okrug.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_Okrug.setLayout(gbl_panel_Okrug);

		lblOkrugRujRF = new JLabel("Наименование субъекта РФ:");
		lblOkrugRujRF.setFont(lblOkrugRujRF.getFont().deriveFont(lblOkrugRujRF.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblOkrugRujRF = new GridBagConstraints();
		gbc_lblOkrugRujRF.anchor = GridBagConstraints.EAST;
		gbc_lblOkrugRujRF.insets = new Insets(0, 0, 5, 5);
		gbc_lblOkrugRujRF.gridx = 0;
		gbc_lblOkrugRujRF.gridy = 0;
		panel_Okrug.add(lblOkrugRujRF, gbc_lblOkrugRujRF);
		
		comboBoxOkrugSubjRF = new JComboBox();
		comboBoxOkrugSubjRF.setEnabled(false);
		comboBoxOkrugSubjRF.setName("comboBoxOkrugSubjRF");
		comboBoxOkrugSubjRF.setInputVerifier(inputVerifier);
		comboBoxOkrugSubjRF.setPreferredSize(new Dimension(28, 19));
		comboBoxOkrugSubjRF.setMinimumSize(new Dimension(28, 19));
		comboBoxOkrugSubjRF.setFont(comboBoxOkrugSubjRF.getFont().deriveFont(comboBoxOkrugSubjRF.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_comboBoxOkrugSubjRF = new GridBagConstraints();
		gbc_comboBoxOkrugSubjRF.insets = new Insets(0, 0, 5, 0);
		gbc_comboBoxOkrugSubjRF.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxOkrugSubjRF.gridx = 1;
		gbc_comboBoxOkrugSubjRF.gridy = 0;
		panel_Okrug.add(comboBoxOkrugSubjRF, gbc_comboBoxOkrugSubjRF);
		
		panel_7 = new JPanel();
		panel_7.setBorder(new TitledBorder(null, "Округ", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_7 = new GridBagConstraints();
		gbc_panel_7.gridwidth = 2;
		gbc_panel_7.insets = new Insets(0, 0, 5, 0);
		gbc_panel_7.fill = GridBagConstraints.BOTH;
		gbc_panel_7.gridx = 0;
		gbc_panel_7.gridy = 1;
		panel_Okrug.add(panel_7, gbc_panel_7);
		GridBagLayout gbl_panel_7 = new GridBagLayout();
		gbl_panel_7.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel_7.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_panel_7.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_7.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_7.setLayout(gbl_panel_7);
		
		btnOkrug = new JButton("Выбор округа");
		btnOkrug.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetOkr) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetOkr = new frGetOkr(DBConn, sIDUnion);
								frameGetOkr.setLocationRelativeTo(null);
								frameGetOkr.setDefaultCloseOperation(frGetOkr.DISPOSE_ON_CLOSE);
								frameGetOkr.setVisible(true);
								frameGetOkr.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetOkr = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
										frameGetOkr.toFront();
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
									 	bFrameGetOkr = false;
									 	if (frameGetOkr.bOk) {
									 		ftfNumOkrug.setText(frameGetOkr.sNumOkr);
											sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText().toString().trim();
											ExecuteControlFields("ftfNumOkrug");
											textFieldNameOkr.setText(frameGetOkr.sNameOkr);
											sMasFields[GetNumFieldByName("textFieldNameOkr")] = textFieldNameOkr.getText().toString().trim();
											ExecuteControlFields("textFieldNameOkr");
											// After the number is set, the district name and
											// dependent fields are recomputed. Typing in the field
											// triggers the same update through the document
											// listener below.
											SetAutoChangeOkr();
									 	}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_PR_004_getOkr","frCandPR_MJ" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetOkr.toFront();
					frameGetOkr.repaint();
				}
			}
		});
		btnOkrug.setFont(btnOkrug.getFont().deriveFont(btnOkrug.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		btnOkrug.setMinimumSize(new Dimension(103, 18));
		btnOkrug.setMaximumSize(new Dimension(103, 18));
		GridBagConstraints gbc_btnOkrug = new GridBagConstraints();
		gbc_btnOkrug.insets = new Insets(0, 0, 5, 5);
		gbc_btnOkrug.gridx = 0;
		gbc_btnOkrug.gridy = 0;
		panel_7.add(btnOkrug, gbc_btnOkrug);
		
		horizontalStrut_2 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_2 = new GridBagConstraints();
		gbc_horizontalStrut_2.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut_2.gridx = 1;
		gbc_horizontalStrut_2.gridy = 0;
		panel_7.add(horizontalStrut_2, gbc_horizontalStrut_2);
		
		lblNewLabel_13 = new JLabel("Номер округа:");
		lblNewLabel_13.setFont(lblNewLabel_13.getFont().deriveFont(lblNewLabel_13.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_13 = new GridBagConstraints();
		gbc_lblNewLabel_13.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_13.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_13.gridx = 0;
		gbc_lblNewLabel_13.gridy = 1;
		panel_7.add(lblNewLabel_13, gbc_lblNewLabel_13);
			
		DecimalFormat dfOkr = new DecimalFormat("###");
		nfOkr = new NumberFormatter(dfOkr) {
			private static final long serialVersionUID = 1L;
	
			@Override
			public String valueToString(Object iv) 
			                throws ParseException {
				if (iv == null) {
					return "";
				}
				if ((Integer)iv == -1) {
					return "";
				}	
				return super.valueToString(iv);
			}
	
			@Override
			public Object stringToValue(String text) 
			                throws ParseException {	
	             if ("".equals(text)) {
					return null;	
	             }
	            return super.stringToValue(text);
	        }
		};
		// The district number range comes from MinCountOkr..MaxCountOkr, so these must be set
		// before this point. The same applies to the RG and candidate ranges below.
		nfOkr.setMinimum(MinCountOkr);
		nfOkr.setMaximum(MaxCountOkr);
		nfOkr.setValueClass(Integer.class);
		nfOkr.setAllowsInvalid(false);
		ftfNumOkrug = new JFormattedTextField(nfOkr);
		ftfNumOkrug.setName("ftfNumOkrug");
		ftfNumOkrug.setInputVerifier(inputVerifier);
		ftfNumOkrug.setMinimumSize(new Dimension(35, 20));
		ftfNumOkrug.setPreferredSize(new Dimension(35, 20));
		GridBagConstraints gbc_ftfNumOkrug = new GridBagConstraints();
		gbc_ftfNumOkrug.insets = new Insets(0, 0, 5, 5);
		gbc_ftfNumOkrug.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfNumOkrug.gridx = 1;
		gbc_ftfNumOkrug.gridy = 1;
		panel_7.add(ftfNumOkrug, gbc_ftfNumOkrug);
		ftfNumOkrug.addFocusListener(new FocusAdapter() {
			 @Override
			public void focusGained(FocusEvent e) {
			 }
			 @Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText().toString().trim();
				ExecuteControlFields("ftfNumOkrug");
				SetAutoChangeOkr();
	         }
		});
		ftfNumOkrug.getDocument().addDocumentListener(new DocumentListener() {
		  public void insertUpdate(DocumentEvent evt) {
			  SetAutoChangeOkr();
		  }
		  public void removeUpdate(DocumentEvent evt) {
			  SetAutoChangeOkr();
		  }
		  public void changedUpdate(DocumentEvent evt) {
			  SetAutoChangeOkr();
		  }
		});
		
		horizontalGlue = Box.createHorizontalGlue();
		GridBagConstraints gbc_horizontalGlue = new GridBagConstraints();
		gbc_horizontalGlue.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalGlue.gridx = 2;
		gbc_horizontalGlue.gridy = 1;
		panel_7.add(horizontalGlue, gbc_horizontalGlue);
		
		lblNameOkr = new JLabel("(наименование округа)");
		lblNameOkr.setFont(lblNameOkr.getFont().deriveFont(lblNameOkr.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNameOkr = new GridBagConstraints();
		gbc_lblNameOkr.anchor = GridBagConstraints.WEST;
		gbc_lblNameOkr.insets = new Insets(0, 0, 5, 0);
		gbc_lblNameOkr.gridx = 3;
		gbc_lblNameOkr.gridy = 1;
		panel_7.add(lblNameOkr, gbc_lblNameOkr);
		
		lblNewLabel_12 = new JLabel("");
		GridBagConstraints gbc_lblNewLabel_12 = new GridBagConstraints();
		gbc_lblNewLabel_12.gridwidth = 2;
		gbc_lblNewLabel_12.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_12.gridx = 0;
		gbc_lblNewLabel_12.gridy = 2;
		panel_7.add(lblNewLabel_12, gbc_lblNewLabel_12);
		
		lblNewLabel_14 = new JLabel("Наименование округа:");
		lblNewLabel_14.setVisible(false);
		lblNewLabel_14.setFont(lblNewLabel_14.getFont().deriveFont(lblNewLabel_14.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_14 = new GridBagConstraints();
		gbc_lblNewLabel_14.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_14.gridwidth = 2;
		gbc_lblNewLabel_14.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_14.gridx = 0;
		gbc_lblNewLabel_14.gridy = 3;
		panel_7.add(lblNewLabel_14, gbc_lblNewLabel_14);
		
		textFieldNameOkr = new JTextField();
		textFieldNameOkr.setVisible(false);
		textFieldNameOkr.setBackground(Color.WHITE);
		textFieldNameOkr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textFieldNameOkr.setName("textFieldNameOkr");
		textFieldNameOkr.setInputVerifier(inputVerifier);
		GridBagConstraints gbc_textFieldNameOkr = new GridBagConstraints();
		gbc_textFieldNameOkr.gridwidth = 3;
		gbc_textFieldNameOkr.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNameOkr.gridx = 2;
		gbc_textFieldNameOkr.gridy = 3;
		panel_7.add(textFieldNameOkr, gbc_textFieldNameOkr);
		textFieldNameOkr.setColumns(10);
				
		panel_RegGR = new JPanel();
		tabbedPane.addTab("Номер в списке", null, panel_RegGR, null);
		tabbedPane.setEnabledAt(8, true);
		GridBagLayout gbl_panel_RegGR = new GridBagLayout();
		gbl_panel_RegGR.columnWidths = new int[]{0, 0};
		gbl_panel_RegGR.rowHeights = new int[]{0, 0, 0};
		gbl_panel_RegGR.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_RegGR.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_RegGR.setLayout(gbl_panel_RegGR);
		
		panel_6 = new JPanel();
		panel_6.setBorder(new TitledBorder(null, "Региональная группа", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_6 = new GridBagConstraints();
		gbc_panel_6.insets = new Insets(0, 0, 5, 0);
		gbc_panel_6.fill = GridBagConstraints.BOTH;
		gbc_panel_6.gridx = 0;
		gbc_panel_6.gridy = 0;
		panel_RegGR.add(panel_6, gbc_panel_6);
		GridBagLayout gbl_panel_6 = new GridBagLayout();
		gbl_panel_6.columnWidths = new int[]{0, 0, 44, 0, 0};
		gbl_panel_6.rowHeights = new int[]{0, 0, 36, 0};
		gbl_panel_6.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_6.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_6.setLayout(gbl_panel_6);
		
		btnRegGR = new JButton("Выбор региональной группы");
		btnRegGR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetRG) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetRG = new frGetRG(DBConn, sIDUnion);
								frameGetRG.setLocationRelativeTo(null);
								frameGetRG.setDefaultCloseOperation(frGetRG.DISPOSE_ON_CLOSE);
								frameGetRG.setVisible(true);
								frameGetRG.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameGetRG = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
										frameGetRG.toFront();
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
									 	bFrameGetRG = false;
									 	if (frameGetRG.bOk) {
									 		ftfRegGR.setText(frameGetRG.sNumRG);
											sMasFields[GetNumFieldByName("ftfRegGR")] = ftfRegGR.getText().toString().trim();
											ExecuteControlFields("ftfRegGR");
									 	}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_PR_004","frCandPR_MJ" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetRG.toFront();
					frameGetRG.repaint();
				}
			}
		});
		btnRegGR.setMaximumSize(new Dimension(250, 23));
		btnRegGR.setPreferredSize(new Dimension(250, 18));
		btnRegGR.setMinimumSize(new Dimension(250, 18));
		btnRegGR.setFont(btnRegGR.getFont().deriveFont(btnRegGR.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnRegGR = new GridBagConstraints();
		gbc_btnRegGR.gridwidth = 2;
		gbc_btnRegGR.insets = new Insets(0, 0, 5, 5);
		gbc_btnRegGR.gridx = 0;
		gbc_btnRegGR.gridy = 0;
		panel_6.add(btnRegGR, gbc_btnRegGR);
		
		lblNewLabel_11 = new JLabel("Номер региональной группы:");
		lblNewLabel_11.setFont(lblNewLabel_11.getFont().deriveFont(lblNewLabel_11.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_11 = new GridBagConstraints();
		gbc_lblNewLabel_11.gridwidth = 2;
		gbc_lblNewLabel_11.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_11.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_11.gridx = 0;
		gbc_lblNewLabel_11.gridy = 1;
		panel_6.add(lblNewLabel_11, gbc_lblNewLabel_11);
		
		DecimalFormat df = new DecimalFormat("###");
		nf = new NumberFormatter(df) {
			private static final long serialVersionUID = 1L;
	
			@Override
			public String valueToString(Object iv) 
			                throws ParseException {
				if (iv == null) {
					return "";
				}
				if ((Integer)iv == -1) {
					return "";
				}	
				return super.valueToString(iv);
			}
	
			@Override
			public Object stringToValue(String text) 
			                throws ParseException {	
	             if ("".equals(text)) {
					return null;	
	             }
	            return super.stringToValue(text);
	        }
		};
		nf.setMinimum(MinCountRG);
		nf.setMaximum(MaxCountRG);
		nf.setValueClass(Integer.class);
		nf.setAllowsInvalid(false);

		ftfRegGR = new JFormattedTextField(nf);
		ftfRegGR.setName("ftfRegGR");
		ftfRegGR.setInputVerifier(inputVerifier);
		ftfRegGR.addFocusListener(new FocusAdapter() {
			 @Override
			public void focusGained(FocusEvent e) {
			 }
			 @Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("ftfRegGR")] = ftfRegGR.getText().toString().trim();
				ExecuteControlFields("ftfRegGR");
				SetAutoChangeRegGR();
	         }
		});
		ftfRegGR.getDocument().addDocumentListener(new DocumentListener() {
		  public void insertUpdate(DocumentEvent evt) {
			  SetAutoChangeRegGR();
		  }
		  public void removeUpdate(DocumentEvent evt) {
			  SetAutoChangeRegGR();
		  }
		  public void changedUpdate(DocumentEvent evt) {
			  SetAutoChangeRegGR();
		  }
		});
		ftfRegGR.setPreferredSize(new Dimension(35, 20));
		ftfRegGR.setMinimumSize(new Dimension(35, 20));
		GridBagConstraints gbc_ftfRegGR = new GridBagConstraints();
		gbc_ftfRegGR.anchor = GridBagConstraints.WEST;
		gbc_ftfRegGR.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRegGR.gridx = 2;
		gbc_ftfRegGR.gridy = 1;
		panel_6.add(ftfRegGR, gbc_ftfRegGR);
		
		lblNameRegGR = new JLabel("(наименование региональной группы)");
		lblNameRegGR.setFont(lblNameRegGR.getFont().deriveFont(lblNameRegGR.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_lblNameRegGR = new GridBagConstraints();
		gbc_lblNameRegGR.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNameRegGR.insets = new Insets(0, 0, 5, 0);
		gbc_lblNameRegGR.gridx = 3;
		gbc_lblNameRegGR.gridy = 1;
		panel_6.add(lblNameRegGR, gbc_lblNameRegGR);
		
		labelNumCandRG = new JLabel("Номер кандидата в региональной группе:");
		labelNumCandRG.setFont(labelNumCandRG.getFont().deriveFont(labelNumCandRG.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_labelNumCandRG = new GridBagConstraints();
		gbc_labelNumCandRG.anchor = GridBagConstraints.EAST;
		gbc_labelNumCandRG.gridwidth = 2;
		gbc_labelNumCandRG.fill = GridBagConstraints.VERTICAL;
		gbc_labelNumCandRG.insets = new Insets(0, 0, 0, 5);
		gbc_labelNumCandRG.gridx = 0;
		gbc_labelNumCandRG.gridy = 2;
		panel_6.add(labelNumCandRG, gbc_labelNumCandRG);
						
		DecimalFormat df2 = new DecimalFormat("###");
		nf2 = new NumberFormatter(df2) {
			private static final long serialVersionUID = 1L;
	
			@Override
			public String valueToString(Object iv) 
			                throws ParseException {
				if (iv == null) {
					return "";
				}
				if ((Integer)iv == -1) {
					return "";
				}	
				return super.valueToString(iv);
			}
	
			@Override
			public Object stringToValue(String text) 
			                throws ParseException {	
	             if ("".equals(text)) {
					return null;	
	             }
	            return super.stringToValue(text);
	        }
		};
		nf2.setMinimum(MinCountCand);
		nf2.setMaximum(MaxCountCand);
		nf2.setValueClass(Integer.class);
		nf2.setAllowsInvalid(false);
		ftfNumCandRG = new JFormattedTextField(nf2);
		ftfNumCandRG.setName("ftfNumCandRG");
		ftfNumCandRG.setInputVerifier(inputVerifier);
		ftfNumCandRG.setPreferredSize(new Dimension(35, 20));
		ftfNumCandRG.setMinimumSize(new Dimension(35, 20));
		GridBagConstraints gbc_ftfNumCandRG = new GridBagConstraints();
		gbc_ftfNumCandRG.anchor = GridBagConstraints.WEST;
		gbc_ftfNumCandRG.insets = new Insets(0, 0, 0, 5);
		gbc_ftfNumCandRG.gridx = 2;
		gbc_ftfNumCandRG.gridy = 2;
		panel_6.add(ftfNumCandRG, gbc_ftfNumCandRG);
		
		verticalStrut_2 = Box.createVerticalStrut(20);
		verticalStrut_2.setPreferredSize(new Dimension(0, 150));
		verticalStrut_2.setMinimumSize(new Dimension(0, 150));
		GridBagConstraints gbc_verticalStrut_2 = new GridBagConstraints();
		gbc_verticalStrut_2.gridx = 0;
		gbc_verticalStrut_2.gridy = 1;
		panel_RegGR.add(verticalStrut_2, gbc_verticalStrut_2);
		
		panel_Poln = new JPanel();
		tabbedPane.addTab("Полномочия", null, panel_Poln, null);
		tabbedPane.setEnabledAt(9, true);
		GridBagLayout gbl_panel_Poln = new GridBagLayout();
		gbl_panel_Poln.columnWidths = new int[]{0, 0};
		gbl_panel_Poln.rowHeights = new int[]{0, 0, 0};
		gbl_panel_Poln.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Poln.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_Poln.setLayout(gbl_panel_Poln);
		
		chckbxFin = new JCheckBox("полномочия включают финансовые вопросы");
		chckbxFin.setName("chckbxFin");
		chckbxFin.setInputVerifier(inputVerifier);
		chckbxFin.setFont(chckbxFin.getFont().deriveFont(chckbxFin.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxFin = new GridBagConstraints();
		gbc_chckbxFin.anchor = GridBagConstraints.WEST;
		gbc_chckbxFin.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxFin.gridx = 0;
		gbc_chckbxFin.gridy = 0;
		panel_Poln.add(chckbxFin, gbc_chckbxFin);
		
		panel_5 = new JPanel();
		panel_5.setFont(panel_5.getFont().deriveFont(panel_5.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		panel_5.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Объем полномочий", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(49, 106, 197)));
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.fill = GridBagConstraints.BOTH;
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 1;
		panel_Poln.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 0};
		gbl_panel_5.rowHeights = new int[]{59, 0, 0};
		gbl_panel_5.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		
		scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel_5.add(scrollPane, gbc_scrollPane);
		
		textAreaPoln = new JTextArea();
		textAreaPoln.setWrapStyleWord(true);
		textAreaPoln.setName("textAreaPoln");
		textAreaPoln.setLineWrap(true);
		textAreaPoln.setName("textAreaPoln");
		textAreaPoln.setInputVerifier(inputVerifier);
		AbstractDocument pDocPoln = (AbstractDocument)   textAreaPoln.getDocument();    
		pDocPoln.setDocumentFilter(new DocumentSizeFilter(8000, false, false, false));  
		textAreaPoln.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaPoln.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaPoln.getActionMap().put("transferFocus", transferFocus);
		textAreaPoln.getActionMap().put("BackTab", transferFocus);
		scrollPane.setViewportView(textAreaPoln);
		
		btnPoln = new JButton("Выбрать");
		btnPoln.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFramePoln) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetFinPoln = new frGetFinPoln(DBConn, textAreaPoln.getText().trim(), textAreaDefPoln.getText().trim());
								frameGetFinPoln.setLocationRelativeTo(null);
								frameGetFinPoln.setDefaultCloseOperation(frGetFinPoln.DISPOSE_ON_CLOSE);
								frameGetFinPoln.setVisible(true);
								frameGetFinPoln.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFramePoln = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
										bFramePoln = false;
										if (frameGetFinPoln.bOK) {
							            	textAreaPoln.setText(frameGetFinPoln.sPoln.trim());
							            	// The extra text is joined to the chosen powers with
							            	// ", ". The result is cut to 8000 characters. For
							            	// example, 7990 plus ", " plus 20 characters gives
							            	// 8012, which is cut to 8000.
							            	if (!"".equals(frameGetFinPoln.sDefPoln.trim()) && frameGetFinPoln.sDefPoln != null) {
							            		if (!"".equals(textAreaPoln.getText().trim()) && textAreaPoln.getText() != null) {
							            			// Не более 8000 символов, как и фильтр поля
							            			String sPolnAll = (textAreaPoln.getText()+", "+frameGetFinPoln.sDefPoln).trim();
							            			textAreaPoln.setText(sPolnAll.substring(0, Math.min(8000, sPolnAll.length())));
							            		} else {
							            			textAreaPoln.setText(frameGetFinPoln.sDefPoln.trim());
							            		}
							            	}
										}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					frameGetFinPoln.toFront();
					frameGetFinPoln.repaint();
				}
			}						
		});
		btnPoln.setToolTipText("Выбрать из справочника");
		btnPoln.setFont(btnPoln.getFont().deriveFont(btnPoln.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		
		GridBagConstraints gbc_btnPoln = new GridBagConstraints();
		gbc_btnPoln.insets = new Insets(0, 0, 5, 0);
		gbc_btnPoln.gridx = 1;
		gbc_btnPoln.gridy = 0;
		panel_5.add(btnPoln, gbc_btnPoln);
		
		panel_8 = new JPanel();
		GridBagConstraints gbc_panel_8 = new GridBagConstraints();
		gbc_panel_8.fill = GridBagConstraints.BOTH;
		gbc_panel_8.gridwidth = 2;
		gbc_panel_8.gridx = 0;
		gbc_panel_8.gridy = 1;
		panel_5.add(panel_8, gbc_panel_8);
		GridBagLayout gbl_panel_8 = new GridBagLayout();
		gbl_panel_8.columnWidths = new int[]{0, 0, 0};
		gbl_panel_8.rowHeights = new int[]{0, 0};
		gbl_panel_8.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_8.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_8.setLayout(gbl_panel_8);
		
		label_PolnDef = new JLabel("Уточнение:");
		label_PolnDef.setVisible(false);
		label_PolnDef.setFont(label_PolnDef.getFont().deriveFont(label_PolnDef.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_label_PolnDef = new GridBagConstraints();
		gbc_label_PolnDef.insets = new Insets(0, 0, 0, 5);
		gbc_label_PolnDef.gridx = 0;
		gbc_label_PolnDef.gridy = 0;
		panel_8.add(label_PolnDef, gbc_label_PolnDef);
		
		textAreaDefPoln = new JTextArea();
		textAreaDefPoln.setVisible(false);
		textAreaDefPoln.setName("textAreaDefPoln");
		textAreaDefPoln.setInputVerifier(inputVerifier);
		AbstractDocument pDocDefPoln = (AbstractDocument)   textAreaDefPoln.getDocument();    
		pDocDefPoln.setDocumentFilter(new DocumentSizeFilter(4000, false, false, false));  
		textAreaDefPoln.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDefPoln.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDefPoln.getActionMap().put("transferFocus", transferFocus);
		textAreaDefPoln.getActionMap().put("BackTab", transferFocus);
		textAreaDefPoln.setWrapStyleWord(true);
		textAreaDefPoln.setPreferredSize(new Dimension(300, 50));
		textAreaDefPoln.setName("textAreaDefPoln");
		textAreaDefPoln.setMinimumSize(new Dimension(300, 50));
		textAreaDefPoln.setLineWrap(true);
		textAreaDefPoln.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaDefPoln = new GridBagConstraints();
		gbc_textAreaDefPoln.fill = GridBagConstraints.BOTH;
		gbc_textAreaDefPoln.gridx = 1;
		gbc_textAreaDefPoln.gridy = 0;
		panel_8.add(textAreaDefPoln, gbc_textAreaDefPoln);
				
		panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 8;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 4;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		btnOK = new JButton("Сохранить");
		btnOK.setMaximumSize(new Dimension(120, 23));
		btnOK.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
							// The save button works only in single-candidate mode. For shifr 137
							// the database parameters are reloaded after saving because the title
							// depends on them.
							if ("1".equals(sPrOneCandMode_prm)) {
								Save();
								if ("137".equals(sShifr)) {
									LoadDbParam();
								}
							}
					}
		});
		
		btnDel = new JButton("Удалить");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent paramActionEvent) {
				Object[] options = {"Да", "Нет"};
				int n = JOptionPane.showOptionDialog(null,
			    "Продолжить удаление?",
			    "Подтверждение",
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (n == 0) {
					// Deletes child rows (attachments, education, conviction records) before the
					// main T_<shifr> row, because the subqueries find IDPERSONA through that row.
					// Everything is committed together. On a SQLException the deletes are rolled
					// back, but the form is still cleared below.
					if (!"".equals(sIDCand) && sIDCand != null) {
						 try {
							 PreparedStatement SQLdel = prmDBConnect.prepareStatement("Delete From ATTACH_DOCS Where IDPERSONA = (Select IDPERSONA From T_" + sShifr + " Where ID = ?) "+
									 "and SHIFROBJ = ? "+
									 "and idUnion=? "
							 		);
							 SQLdel.setObject(1, sIDCand);
							 SQLdel.setString(2, sShifr);
							 SQLdel.setString(3, sIDUnion);
							 SQLdel.executeUpdate();
							 SQLdel.close();
							 SQLdel = DBConn.prepareStatement("Delete From PERSONA_OBR where IDUNION = ? and IDPERSONA = (Select IDPERSONA From T_" + sShifr + " Where ID = ?) "+
									 "and SHIFROBJ = '"+sShifr+"'"
									);
							 SQLdel.setString(1, sIDUnion);
							 SQLdel.setString(2, sIDCand);
							 SQLdel.executeUpdate();
							 SQLdel = DBConn.prepareStatement("Delete From PERSONA_SUDIM where IDUNION = ? and IDPERSONA = (Select IDPERSONA From T_" + sShifr + " Where ID = ?) "+
									 "and SHIFROBJ = '"+sShifr+"'"
									);
							 SQLdel.setString(1, sIDUnion);
							 SQLdel.setString(2, sIDCand);
							 SQLdel.executeUpdate();							 
							 
							 SQLdel = DBConn.prepareStatement("Delete From T_" + sShifr + " "+ 
									 "where ID = ?"
									 );
							 SQLdel.setString(1, sIDCand);
							 SQLdel.executeUpdate();
							 SQLdel.close();
							 DBConn.commit();
							 addPanelAttach.FillAttachModel();
						} catch (SQLException e) {
							Service.WriteLog("KDL_pnl_004","pnlAnketa"+sShifr , e.getMessage());
							e.printStackTrace();
							try {
								prmDBConnect.rollback();
							} catch (SQLException e2) {
								e2.printStackTrace();
							}
						}
						dlgKDList.bChangeDI = true;
						if ("1".equals(sPrOneCandMode)) {
							sIDCand = "";
						}
					}	
					ClearAllFields();
					// After clearing, the cleared field array becomes the snapshot, so that change
					// detection treats the empty form as saved.
					System.arraycopy(sMasFields,0,sMasInitStart,0,sMasFields.length);
					dlgKDList.SetMenuItem(prmDBConnect, sIDUnion);
			    }
			}
		});
		
		btnCopy = new JButton("Скопировать данные");
		btnCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bFrameCopyRetro) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								String sModeRetroView = "";
								String sShifrRetroView = "";
								if (bDoverUpol) {
									sModeRetroView = "DOVERUPOL";
									sShifrRetroView = sShifr;
								} else {
									sModeRetroView = "CAND";
								}
								frameCopyRetroCands = new frCopyRetroCands(DBConn, DB_Attach, sIDUnion, sShifrRetroView, sModeRetroView, null);
								frameCopyRetroCands.setLocationRelativeTo(null);
								frameCopyRetroCands.setDefaultCloseOperation(frameCopyRetroCands.DISPOSE_ON_CLOSE);
								frameCopyRetroCands.setVisible(true);
								frameCopyRetroCands.addWindowListener(new WindowListener() {
									@Override
									public void windowActivated(WindowEvent event) {
										bFrameCopyRetro = true;
									}
									@Override
									public void windowIconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}
									@Override
									public void windowDeactivated(WindowEvent arg0) {
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
									 	bFrameCopyRetro = false;
									 	// An empty sIdCopy means nothing was chosen. Otherwise the
									 	// form and the attachments are filled from the connections
									 	// the copy frame used.
									 	if (!"".equals(frameCopyRetroCands.sIdCopy)) {
									 		fillFrame(frameCopyRetroCands.DBConnQuery, frameCopyRetroCands.sShifrCopy, frameCopyRetroCands.sIdCopy);
									 		addPanelAttach.FillAttachRetro(frameCopyRetroCands.DBConnQuery, frameCopyRetroCands.DBConnQueryAttach, frameCopyRetroCands.sShifrCopy, frameCopyRetroCands.sIdCopy);
									 	}
									}
									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_A_001","pnl_Anketa" , e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					frameCopyRetroCands.toFront();
					frameCopyRetroCands.repaint();
				}
			}
		});
		
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if ("148".equals(sShifr) ||
						"189".equals(sShifr) ||
						"316".equals(sShifr)) {
					brisaTra.ViewBrisaTra("shifr_"+sShifr);
				}
				if ("144".equals(sShifr) ||
					"145".equals(sShifr)) {
					brisaTra.ViewBrisaTra("shifr_DOVER");
				}
				if ("17".equals(sShifr) || 
					"203".equals(sShifr) ||
					"29".equals(sShifr) ||
					"311".equals(sShifr)) {
					brisaTra.ViewBrisaTra("shifr_UPOL");
				}
				if ("137".equals(sShifr)) {
					brisaTra.ViewBrisaTra("shifr_CAND");
				}
			}
		});
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel.add(btnHelp, gbc_btnHelp);
		btnCopy.setFont(btnCopy.getFont().deriveFont(btnCopy.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnCopy = new GridBagConstraints();
		gbc_btnCopy.anchor = GridBagConstraints.WEST;
		gbc_btnCopy.insets = new Insets(0, 0, 0, 5);
		gbc_btnCopy.gridx = 1;
		gbc_btnCopy.gridy = 0;
		panel.add(btnCopy, gbc_btnCopy);
		btnDel.setFont(btnDel.getFont().deriveFont(btnDel.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		btnDel.setPreferredSize(new Dimension(89, 23));
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.insets = new Insets(0, 0, 0, 5);
		gbc_btnDel.gridx = 3;
		gbc_btnDel.gridy = 0;
		panel.add(btnDel, gbc_btnDel);
		btnOK.setPreferredSize(new Dimension(120, 23));
		btnOK.setMinimumSize(new Dimension(120, 23));
		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 4;
		gbc_btnOK.gridy = 0;
		panel.add(btnOK, gbc_btnOK);
		
		btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		btnExit.setMaximumSize(new Dimension(47, 23));
		btnExit.setMinimumSize(new Dimension(70, 23));
		btnExit.setPreferredSize(new Dimension(80, 23));
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.BOLD  & ~Font.ITALIC));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 5;
		gbc_btnExit.gridy = 0;
		panel.add(btnExit, gbc_btnExit);
		
		panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
				
		// The leading "" item lets the form show no nomination type. The initiative group is
		// offered only when both sVidVibRef and sUrProved are "1". Self-nomination is hidden when
		// norm 1009 is "да".
		comboBox.addItem("");
		if ("1".equals(sVidVibRef) && "1".equals(sUrProved)) {
			comboBox.addItem(sIniciativeGroupText);
		}
		comboBox.addItem("Политическая партия");
		String sFP1009 = ToolsFnc.GETNORMIZB(DBConn, sIdVib,"1009");
		if (!"да".equalsIgnoreCase(sFP1009)) {
		    comboBox.addItem("Самовыдвижение");
		}

		// A null sIDUnion means no data was loaded. Component init is skipped and a warning is
		// shown, but the layout stays built.
		if (sIDUnion != null) {
			InitFrameComponent(sShifr);
			SetInitFontComponent();
		    ReDraw("init");
		} else {
			JOptionPane.showMessageDialog(null,"Ошибка определения идентификатора. Возможно из-зи отсутствие наполнения БД.","Внимание",JOptionPane.PLAIN_MESSAGE);
		}
		
		this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), "transferF1");
		this.getActionMap().put("transferF1", transferF1);
		// Exit is hidden in distributed mode "2", and in mode "1" for shifr 137.
		if ("2".equals(sDistrMode) || 
			("1".equals(sDistrMode) && "137".equals(sShifr))) {
			btnExit.setVisible(false);
		}
		clFunctions clF = new clFunctions();
		clF.FieldsSetPopup(this);
		// These flags are cleared last, so the listeners set up above ignore events caused by the
		// initial fill.
		bShow = true;
		bStopMessage = false;
		addPanelDocument.bStopMessage = false;
	}
}
