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
}
