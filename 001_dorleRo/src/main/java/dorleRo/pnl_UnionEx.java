/*
 * Builds and drives a Swing form that edits one row of T_UNION: the union name, the deciding
 * organ, and for each enabled electoral system (the PR and MJ panels) a decision date, candidate
 * count, signer position and signer name. For one election kind it instead shows a party/group
 * choice and three genitive name parts. The constructor lays out the widgets, reads DISTRMODE and
 * the election attributes, fills the form by clicking the Reload button, then turns validation on
 * by setting bShow and clearing bStopMessage. Edits are copied into the string array sMasFields at
 * indexes from GetNumFieldByName, and ControlFields checks those strings and marks the matching
 * labels. The name is saved to the database as soon as it is edited; the Save button validates and
 * asks for confirmation, updates T_UNION, syncs the attachments tab with ATTACH_DOCS, and commits
 * on the shared connection.
 */
package dorleRo;

import BrisaTra.clStartHelp;

import com.toedter.calendar.JDateChooser;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.fnc;

import kdsys.frGetIZO;

import org.dts.spell.SpellChecker;
import org.dts.spell.dictionary.SpellDictionary;
import org.dts.spell.dictionary.openoffice.OpenOfficeSpellDictionary;
import org.dts.spell.swing.JTextComponentSpellChecker;
import org.dts.spell.swing.event.ErrorMarkerListener;
import org.dts.spell.swing.finder.DocumentWordFinder;

/**
 * Holds two copies of the form state: the widgets themselves and sMasFields, which validation
 * reads. Every edit handler has to update sMasFields before it calls ControlFields, or the check
 * runs against the old text.
 */
public class pnl_UnionEx extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTabbedPane tabbedPane;
	private JPanel panel_Union;
	private JPanel panel_AttachDocs;
	private JButton btnОК;
	private JButton btnReload;
	private JLabel label;
	private JTextArea textArea;
	private JButton btnIZO;
	private JLabel label_1;
	private JTextField textFieldVidOrg;
	private JPanel panelPR;
	private JLabel label_2;
	private JDateChooser dtPR;
	private Component horizontalStrut;
	private JLabel label_3;
	private JFormattedTextField ftfCountPR;
	private Component horizontalStrut_1;
	private JLabel label_4;
	private JTextArea textAreaDoljPR;
	private JLabel lblNewLabel;
	private JTextArea textAreaFIOPR;
	private JPanel panelMJ;
	private JLabel label_5;
	private JDateChooser dtMJ;
	private Component horizontalStrut_2;
	private JLabel label_6;
	private JFormattedTextField ftfCountMJ;
	private Component horizontalStrut_3;
	private JLabel label_7;
	private JTextArea textAreaDoljMJ;
	private JLabel label_8;
	private JTextArea textAreaFIOMJ;
	private JPanel panel_Attach;
	private JButton btnHelp;
	private JLayeredPane layeredPane;
	private JPanel panel_Iniciative; 
	private JRadioButton rdbtnPP;
	private JRadioButton rdbtnIG;

	private JLabel label_FamilRP;
	private JTextField textFieldFamRP;
	private JLabel  label_ImiaRP;
	private JLabel  label_OtchRP;
	private JTextField textFieldImiaRP;
	private JTextField textFieldOtchRP;

	/**
	 * Window opened by btnIZO. Its bOk and sNamIZO are read when it closes, and the field is
	 * reused to bring an already open window to the front.
	 */
	private frGetIZO frameGetIzo;

	/**
	 * Attachments panel. On save, the rows of its tmAttachModel decide which ATTACH_DOCS rows are
	 * kept, deleted, replaced or added.
	 */
	private pnlAttach addPanelAttach;
	/**
	 * Assigned only near the end of the constructor, after ftfCountPR has been created with this
	 * field still null; the formatter factory is set on ftfCountPR at that later point.
	 */
	private NumberFormatter nfPR;
	/**
	 * Lower bound given to both count formatters. Together with ConstMaxCand it limits each
	 * candidate count to 0..1000.
	 */
	private final int ConstMinCand = 0;
	private final int ConstMaxCand = 1000;
	/**
	 * Rebuilt from "" on every ControlFields call. After a call it holds only that call's errors,
	 * joined with ";\n". The date listeners and the Save button show it in dialogs.
	 */
	private String sErrMessage;
	/**
	 * DISTRMODE from KD_CONFIG. "1" puts the form into read-only ViewMode and stops the name
	 * autosave. "2" hides the system panels and adds the self-nomination checks on save. "0" lets
	 * the autosave also set CODESUBJVIDV.
	 */
	private String sDistrMode;
	/**
	 * VIDVIBREF of the union's election. When it and sUrProved are both "1", the form shows the
	 * radio buttons and the genitive name fields instead of the PR/MJ panels.
	 */
	private String sVidVibRef;
	private String sUrProved;
	/**
	 * Set from GETNORMIZB for "PR". When false, the PR panel is hidden, its fields are neither
	 * loaded nor validated, and Save writes nulls to its four columns.
	 */
	private boolean bPR = true;
	/**
	 * Same as bPR for the MJ panel and its four columns.
	 */
	private boolean bMJ = true;
	/**
	 * False while the constructor loads data. In that state ControlFields marks failing labels
	 * through CheckInitRequared instead of SetCheckControl, and the date listeners show no error
	 * dialog.
	 */
	private boolean bShow = false;
	/**
	 * True until the constructor finishes. While it is set, ExecuteControlFields skips validation,
	 * and Save starts with bContinue false, so pressing it does nothing.
	 */
	private boolean bStopMessage = true;
	/**
	 * Set when the chooser window is activated and cleared when it closes. While set, btnIZO
	 * raises the existing window instead of making a new one.
	 */
	private boolean bFrameGetIzoStart = false;
	/**
	 * Election id read in the constructor. It is passed to every ControlShifrFields call and to
	 * GETNORMIZB.
	 */
	private String sIdVib = "";
	/**
	 * Union id kept only for ReDraw; the constructor's other code uses the sIDUnion parameter
	 * directly.
	 */
	private String prmsIdUnion; 
	/**
	 * Name typed before the group radio replaced it. When the user switches back to the party
	 * radio it is restored, unless it is the group text itself.
	 */
	private String sNameIZO_old = "";
	/**
	 * Fixed name put into the read-only name area while the group radio is selected. It is also
	 * what ChangeRbtns compares sNameIZO_old against.
	 */
	private static String sNameIzbGroup = "Группа избирателей, созданная для поддержки самовыдвижения кандидата на должность Президента Российской Федерации"; 
	private Connection prmDBConnect;
    /**
     * Same pattern as the PARSEDATETIME calls in the save SQL and the date tooltips, so date
     * strings pass between the form and the database unchanged.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private frameFunctions frameFunctions = new frameFunctions();
	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions(); 
	private clStartHelp brisaTra= new clStartHelp();
	/**
	 * Form code passed as is to ControlShifrFields, to pnlAttach, and to ATTACH_DOCS.ShifrObj in
	 * the attachment query.
	 */
	private String sShifr = "245";
	/**
	 * 55 string slots indexed by GetNumFieldByName. Validation and the group-code and
	 * genitive-name parameters of the save SQL read from here, not from the widgets.
	 */
	private String[] sMasFields = new String[55];
	private SpellDictionary dict=null;
	/**
	 * Relative path, so it is resolved against the process working directory.
	 */
	static final String pathGrammaDictionary=".\\kdchecker.zip";
	static final boolean bGrammaCheck = false; 
	private SpellChecker checkerGrammar;
	private JTextComponentSpellChecker textChecker;
	
	/**
	 * Loads the zip spell dictionary only when the file exists. If it is missing, a message goes
	 * to stderr and checkerGrammar and textChecker stay null, so anything that uses them needs the
	 * file present.
	 */
	private void initCheckGrammar(){
        File fFileKdl = new File(pathGrammaDictionary);
        if(fFileKdl.getAbsoluteFile().exists()){
    		try {
				dict=new OpenOfficeSpellDictionary(new ZipFile(pathGrammaDictionary));
			} catch (IOException e) {
				e.printStackTrace();
			}
    		checkerGrammar=new SpellChecker(dict);		
    		textChecker=new JTextComponentSpellChecker(checkerGrammar);
    		textChecker.setErrorToolTips(null);

        } else {
        	System.err.println("отсутствует файл проверки орфографии");
        }

	}
    //check grammar for JComponentSpellChecker
	private void checkGrammarText(JTextComponent textField) {
		checkGrammarText(textField, true);
	}
	/**
	 * Scans the whole document of the component with checkerGrammar. The ErrorMarkerListener marks
	 * misspelled words in that component. It needs initCheckGrammar to have created
	 * checkerGrammar.
	 */
	private void checkGrammarText2(JTextComponent textField, boolean caseSensitive) {
        Document dc;
	    dc = textField.getDocument();

        ErrorMarkerListener listener = new ErrorMarkerListener();
 	    listener.setTextComponent(textField);

	    checkerGrammar.check(new DocumentWordFinder(dc), listener);
	}

	// Spell checking is currently disabled
	private void checkGrammarText(JTextComponent textField, boolean caseSensitive) {
	}
	
	/**
	 * Reloads only the union name from T_UNION for prmsIdUnion into textArea. Other fields and
	 * sMasFields are left as they are. SQL errors are printed and logged.
	 */
	public void ReDraw(String s){
		try {
			// NVL turns a null name into '' in the query itself, before the Java side trims the
			// value.
			PreparedStatement SQLtmp = prmDBConnect.prepareStatement("select NVL(NAMEIZBIROBJ, '') NAMEIZBIROBJ from T_UNION Where idUnion = ?");
			SQLtmp.setString(1, prmsIdUnion);
			ResultSet rs1 = SQLtmp.executeQuery();
			rs1.next();
			if (!"".equals(rs1.getString("NAMEIZBIROBJ").toString().trim()) && rs1.getString("NAMEIZBIROBJ") != null){textArea.setText(rs1.getString("NAMEIZBIROBJ").toString().trim());}
			else{textArea.setText("");}
			rs1.close();
			SQLtmp.close();
			} catch (SQLException e1) {e1.printStackTrace();
			Service.WriteLog("KDL_U_006/2", "pnlUnionEX "+ sShifr , e1.getMessage());
		}
	}
	//******************
	private int GetNumFieldByName(String sNameField){
		return frameFunctions.GetNumFieldByName_245(sNameField);
	}
/*************************/
	/**
	 * Recursively collects all components nested in the container.
	 * @return list of all components nested in the container
	 */
	public static List<Component> getAllComponents(Container c) {
	    Component[] comps = c.getComponents();
	    List<Component> compList = new ArrayList<>();
	    for (Component comp : comps) {
	        compList.add(comp);
	        if (comp instanceof Container)
	            compList.addAll(getAllComponents((Container) comp));
	    }
	    return compList;
	}
	
	/**
	 * Puts the whole form into read-only mode for DISTRMODE "1". Components are matched by their
	 * own class name or their direct superclass name, so a subclass one level below a Swing type
	 * is caught but a deeper one is not. Matched buttons are hidden, and text components are made
	 * non-editable.
	 */
	private void ViewMode(Container c) {

		List<Component> l = getAllComponents(c);
		for (int i = 0; i < l.size(); i++) {	
		    String sClassName1 = l.get(i).getClass().getName();
		    String sClassName2 = l.get(i).getClass().getSuperclass().getName();
		    if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || 
		    	"javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
		    	((JTextField) l.get(i)).setEditable(false);
		    	((JTextField) l.get(i)).setBackground(new Color(255,255,255));
		    } 
		    if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || 
		    	"javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
		    	((JTextArea) l.get(i)).setEditable(false);
		    } 
		    if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1) ||
		    	"javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
		    	((JFormattedTextField) l.get(i)).setEditable(false);
		    }
		    if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) ||
			    "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
		    	((JComboBox) l.get(i)).setEditable(false);
		    	((JComboBox) l.get(i)).setEnabled(false);
		    }
		    if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) ||
			    "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
		    	((JCheckBox) l.get(i)).setEnabled(false);
		    }
		    if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1) ||
			    "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
		    	((JDateChooser) l.get(i)).setEnabled(false);
		    }
		    if ("javax.swing.JButton".equalsIgnoreCase(sClassName1) ||
			    "javax.swing.JButton".equalsIgnoreCase(sClassName2)) {
		    	((JButton) l.get(i)).setVisible(false);
		    }
		    
		}
		// Hides the radio panel and the named buttons explicitly, on top of the generic pass
		// above.
		panel_Iniciative.setVisible(false);
		btnIZO.setVisible(false);
		btnReload.setVisible(false);
		btnIZO.setVisible(false);
		btnОК.setVisible(false);
		// Hides the add and delete buttons of the attachments panel, so its table can be viewed
		// but not changed.
		addPanelAttach.btnAdd.setVisible(false);
		addPanelAttach.btnDel.setVisible(false);
	}
	/**
	 * Writes the group code and the three genitive name parts into sMasFields. For sVidVibRef "1"
	 * and sUrProved "1", the group radio gives "2" and anything else gives "1", including neither
	 * radio selected, and the names are copied from the fields. Any other election gets "9" and
	 * empty names, and that is what Save then stores.
	 */
	private void InitMasIniciativeGroup(){
		if ("1".equalsIgnoreCase(sVidVibRef) && "1".equalsIgnoreCase(sUrProved)){
			if (rdbtnIG.isSelected()){
				sMasFields[GetNumFieldByName("cIniciativeGroup")] = "2";
			} else {
				sMasFields[GetNumFieldByName("cIniciativeGroup")] = "1";
			}
			sMasFields[GetNumFieldByName("textFieldFamRP")] = textFieldFamRP.getText();
			sMasFields[GetNumFieldByName("textFieldImiaRP")] = textFieldImiaRP.getText();
			sMasFields[GetNumFieldByName("textFieldOtchRP")] = textFieldOtchRP.getText();
		} else {
			sMasFields[GetNumFieldByName("cIniciativeGroup")] = "9";
			sMasFields[GetNumFieldByName("textFieldFamRP")] = "";
			sMasFields[GetNumFieldByName("textFieldImiaRP")] = "";
			sMasFields[GetNumFieldByName("textFieldOtchRP")] = "";
		}
	}
	/**
	 * Reacts to a radio click. Party shows the chooser button, unlocks the name and restores the
	 * saved name. Group stores the current name in sNameIZO_old, puts in the fixed group text and
	 * locks the area. For example, type X, click group (old becomes X), then click party and X
	 * comes back. If old already equals the group text, the area is cleared instead.
	 */
	private void ChangeRbtns(){
		btnIZO.setVisible(rdbtnPP.isSelected());
		if (rdbtnPP.isSelected()){
			textArea.setEditable(true);
			if (sNameIZO_old.equalsIgnoreCase(sNameIzbGroup)){
				textArea.setText("");
			}else{
				textArea.setText(sNameIZO_old);
			}
		}
			
		if (rdbtnIG.isSelected()){
			sNameIZO_old = textArea.getText();
			textArea.setText(sNameIzbGroup);
			textArea.setEditable(false);
		}
		// Keeps the name slot in step with the area, because validation reads the slot and not the
		// widget.
		sMasFields[GetNumFieldByName("textArea")] = textArea.getText().toString().trim();
		ExecuteControlFields("textArea");
	}
	/**
	 * Runs validation for one field only once bStopMessage is false. The two assignments inside
	 * leave bStopMessage false again, so later edits keep validating. No dialog is shown here; the
	 * result only marks labels.
	 */
	private void ExecuteControlFields(String sNameField){
		if (!bStopMessage) {
			if (ControlFields(sNameField))
			{
		    	bStopMessage = true;
		    	int n = 0;	
		    	if (n==0) bStopMessage = false;	
		    	
			}	
		}
	}
	/**
	 * Used instead of SetCheckControl while bShow is false, that is, while the constructor is
	 * still loading data.
	 */
	private void CheckInitRequared(Component comp) {
		frameFunctions.SetCheckInitRequared(comp);
	}
	/**
	 * Checks one field by its widget name, or every field when the name is "". Each block asks
	 * ControlShifrFields for an error string, where "" means valid, adds it to sErrMessage and
	 * marks or clears that field's label. PR and MJ fields are checked only when bPR or bMJ is
	 * set. The result is true when any block reported an error.
	 */
	private boolean ControlFields(String sNameField) {
		boolean bExistErrors = false;
		sErrMessage = "";
		StringBuilder sTextOut;
		String sTemp = "";
			if (sNameField.equalsIgnoreCase("textArea") || "".equals(sNameField)) {
				sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textArea"), prmDBConnect, sIdVib, false);
				if (!"".equals(sTemp)) {
					// Builds the message list. Errors "A" and then "B" give "A;\nB".
					if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
					// With bShow true the label gets the error marking; during loading it gets the
					// marking from CheckInitRequared instead.
					if (bShow) frameFunctions.SetCheckControl(label);else CheckInitRequared(label);
				} else {
					frameFunctions.SetUnCheckControl(label);
				}
			}
	
			if (sNameField.equalsIgnoreCase("textFieldVidOrg") || "".equals(sNameField)) {
				sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textFieldVidOrg"), prmDBConnect, sIdVib, false);
				if (!"".equals(sTemp)) {
					if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
					if (bShow) frameFunctions.SetCheckControl(label_1);else CheckInitRequared(label_1);
				} else {
					frameFunctions.SetUnCheckControl(label_1);
				}
			}

			if (bPR) {
				if (sNameField.equalsIgnoreCase("dtPR") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("dtPR"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						// The chooser's tooltip shows the error text. It goes back to the date
						// pattern once the date passes.
						dtPR.setToolTipText(sTemp);
						if (bShow) frameFunctions.SetCheckControl(label_2);else CheckInitRequared(label_2);
					} else {
						dtPR.setToolTipText("dd.MM.yyyy");
						frameFunctions.SetUnCheckControl(label_2);
					}
				}
		
				if (sNameField.equalsIgnoreCase("ftfCountPR") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("ftfCountPR"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)
							frameFunctions.SetCheckControl(label_3);
						else CheckInitRequared(label_3);
					} else {
						frameFunctions.SetUnCheckControl(label_3);
					}
				}
		
				if (sNameField.equalsIgnoreCase("textAreaDoljPR") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textAreaDoljPR"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)frameFunctions.SetCheckControl(label_4);else CheckInitRequared(label_4);
					} else {
						frameFunctions.SetUnCheckControl(label_4);
					}
				}
		
				if (sNameField.equalsIgnoreCase("textAreaFIOPR") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textAreaFIOPR"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)frameFunctions.SetCheckControl(lblNewLabel);else CheckInitRequared(lblNewLabel);
					} else {
						frameFunctions.SetUnCheckControl(lblNewLabel);
					}
				}
			}
	
			if (bMJ) {
				if (sNameField.equalsIgnoreCase("dtMJ") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("dtMJ"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						dtMJ.setToolTipText(sTemp);
						if (bShow)frameFunctions.SetCheckControl(label_5);	else CheckInitRequared(label_5);
					} else {
						dtMJ.setToolTipText("dd.MM.yyyy");
						frameFunctions.SetUnCheckControl(label_5);
					}
				}
		
				if (sNameField.equalsIgnoreCase("ftfCountMJ") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("ftfCountMJ"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)frameFunctions.SetCheckControl(label_6);else CheckInitRequared(label_6);
					} else {
						frameFunctions.SetUnCheckControl(label_6);
					}
				}
		
				if (sNameField.equalsIgnoreCase("textAreaDoljMJ") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textAreaDoljMJ"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)frameFunctions.SetCheckControl(label_7);else CheckInitRequared(label_7);
					} else {
						frameFunctions.SetUnCheckControl(label_7);
					}
				}
		
				if (sNameField.equalsIgnoreCase("textAreaFIOMJ") || "".equals(sNameField)) {
					sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textAreaFIOMJ"), prmDBConnect, sIdVib, false);
					if (!"".equals(sTemp)) {
						if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
						if (bShow)frameFunctions.SetCheckControl(label_8);else CheckInitRequared(label_8);
					} else {
						frameFunctions.SetUnCheckControl(label_8);
					}
				}
	
			}
			// The genitive name checks also rewrite the value. CONTROLRULEFIO turns the sMasFields
			// text into sTextOut, which replaces both the field and the slot, whether the check
			// passed or not. Because it reads the slot, the slot must be filled first, for example
			// by InitMasIniciativeGroup.
			if (sNameField.equalsIgnoreCase("textFieldFamRP") || "".equals(sNameField)) {
				sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textFieldFamRP"), prmDBConnect, sIdVib, false);
				sTextOut = new StringBuilder();
				CntrlShifr.CONTROLRULEFIO(sMasFields[GetNumFieldByName("textFieldFamRP")], sTextOut);
				textFieldFamRP.setText(sTextOut.toString());
				sMasFields[GetNumFieldByName("textFieldFamRP")] = textFieldFamRP.getText();
				if (!"".equals(sTemp)) {
					if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
					if (bShow) frameFunctions.SetCheckControl(label_FamilRP);else CheckInitRequared(label_FamilRP);
				} else {
					frameFunctions.SetUnCheckControl(label_FamilRP);
				}
			}
	
			if (sNameField.equalsIgnoreCase("textFieldImiaRP") || "".equals(sNameField)) {
				sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textFieldImiaRP"), prmDBConnect, sIdVib, false);
				sTextOut = new StringBuilder();
				CntrlShifr.CONTROLRULEFIO(sMasFields[GetNumFieldByName("textFieldImiaRP")], sTextOut);
				textFieldImiaRP.setText(sTextOut.toString());
				sMasFields[GetNumFieldByName("textFieldImiaRP")] = textFieldImiaRP.getText();
				if (!"".equals(sTemp)) {
					if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
					if (bShow) frameFunctions.SetCheckControl(label_ImiaRP);else CheckInitRequared(label_ImiaRP);
				} else {
					frameFunctions.SetUnCheckControl(label_ImiaRP);
				}
			}

			if (sNameField.equalsIgnoreCase("textFieldOtchRP") || "".equals(sNameField)) {
				sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("textFieldOtchRP"), prmDBConnect, sIdVib, false);
				sTextOut = new StringBuilder();
				CntrlShifr.CONTROLRULEFIO(sMasFields[GetNumFieldByName("textFieldOtchRP")], sTextOut);
				textFieldOtchRP.setText(sTextOut.toString());
				sMasFields[GetNumFieldByName("textFieldOtchRP")] = textFieldOtchRP.getText();
				if (!"".equals(sTemp)) {
					if ("".equals(sErrMessage)) sErrMessage = sTemp; else sErrMessage +=";\n" + sTemp;
					if (bShow) frameFunctions.SetCheckControl(label_OtchRP);else CheckInitRequared(label_OtchRP);
				} else {
					frameFunctions.SetUnCheckControl(label_OtchRP);
				}
			}
			// Any collected message, from any field checked in this call, makes the result true.
			if (!"".equals(sErrMessage)) {
				bExistErrors = true;
			}
		return bExistErrors;
	}
	/**
	 * Stores the name and the group code at once, apart from Save, and commits. Afterwards
	 * dlgKDList.ChangeSubjVidv is called for the union. It is skipped entirely in DISTRMODE "1".
	 * In mode "0" for sVidVibRef "1", CODESUBJVIDV is also set. The name is revalidated in every
	 * mode.
	 */
	private void IzoAutoSave(String sIDUnion){
		if (!"1".equals(sDistrMode)){
			// Must run before the update so that parameter 2 holds the code for the radio that is
			// currently selected.
			InitMasIniciativeGroup();
			try {
				PreparedStatement SQLupd = prmDBConnect.prepareStatement("Update T_Union Set NAMEIZBIROBJ = ?, CODEINICIATIVEGROUP=? where IDUNION = ?");
				SQLupd.setString(1, textArea.getText().trim());
				SQLupd.setString(2, sMasFields[GetNumFieldByName("cIniciativeGroup")]);
				SQLupd.setString(3, sIDUnion);
				SQLupd.executeUpdate();
				SQLupd.close();
				// Because this commit is immediate, Reload afterwards shows the autosaved name and
				// not the one from the last Save.
				prmDBConnect.commit();
				dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
			} catch (SQLException e1) {Service.WriteLog("KDL_Union", "pnlUnionEx", e1.getMessage());
				e1.printStackTrace();
			}
			
			if ("0".equals(sDistrMode)){
				if ("1".equals(sVidVibRef)){
					try {
						PreparedStatement SQLupd = prmDBConnect.prepareStatement("Update T_Union Set CODESUBJVIDV='ПП' where IDUNION = ?");
						SQLupd.setString(1, sIDUnion);
						SQLupd.executeUpdate();
						SQLupd.close();
						prmDBConnect.commit();
					} catch (SQLException e1) {Service.WriteLog("KDL_Union", "pnlUnionEx", e1.getMessage());
						e1.printStackTrace();
					}
				}				
			}
		}
		// Refreshes the name slot after the save, so the label marking matches the saved text.
		sMasFields[GetNumFieldByName("textArea")] = textArea.getText().toString().trim();
		ExecuteControlFields("textArea");
	}
	/**
	 * DBConn is the main connection and becomes prmDBConnect, so both names refer to one
	 * connection throughout. DB_Attach_prm goes only to the attachment code. The order matters:
	 * the widgets are built, then with a non-null sIDUnion the config and election data are read,
	 * Reload fills the form, the mode is applied, and validation is turned on last.
	 */
	public pnl_UnionEx(Connection DBConn, Connection DB_Attach_prm, String sIDUnion, String sUser) {
		prmDBConnect = DBConn;
		prmsIdUnion = sIDUnion;
		initCheckGrammar();
	    // Bound to Tab and Shift+Tab on the text areas, so these keys move focus instead of
	    // inserting a tab character. The Shift bit in the event modifiers selects the backward
	    // direction.
	    AbstractAction transferFocus = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
	        public void actionPerformed(ActionEvent e) {
	            if((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
	                ((Component) e.getSource()).transferFocusBackward();
	            } else {
	                ((Component) e.getSource()).transferFocus();
	            }
	        }
	    };	
		// Two rows: the tabbed pane on top and the button bar below it.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(tabbedPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(tabbedPane, gbc_tabbedPane);
		
		panel_Union = new JPanel();
		panel_Union.setForeground(SystemColor.info);
		tabbedPane.addTab("Сведения об избирательном объединении", null, panel_Union, null);
		// The rows hold, in order, the radio panel, the name label, the name area with its chooser
		// button, the organ row, and the layered pane. Only the last row takes extra height.
		GridBagLayout gbl_panel_Union = new GridBagLayout();
		gbl_panel_Union.columnWidths = new int[]{348, 0, 0, 0};
		gbl_panel_Union.rowHeights = new int[]{0, 0, 33, 0, 239, 0};
		gbl_panel_Union.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_Union.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_Union.setLayout(gbl_panel_Union);
		
		panel_Iniciative = new JPanel();
		panel_Iniciative.setPreferredSize(new Dimension(10, 45));
		panel_Iniciative.setMinimumSize(new Dimension(10, 45));
		panel_Iniciative.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Вид избирательного объединения", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		GridBagConstraints gbc_panel_Iniciative = new GridBagConstraints();
		gbc_panel_Iniciative.gridwidth = 3;
		gbc_panel_Iniciative.insets = new Insets(0, 0, 5, 5);
		gbc_panel_Iniciative.fill = GridBagConstraints.BOTH;
		gbc_panel_Iniciative.gridx = 0;
		gbc_panel_Iniciative.gridy = 0;
		panel_Union.add(panel_Iniciative, gbc_panel_Iniciative);
		GridBagLayout gbl_panel_Iniciative = new GridBagLayout();
		gbl_panel_Iniciative.columnWidths = new int[]{0, 0, 0};
		gbl_panel_Iniciative.rowHeights = new int[]{15, 0};
		gbl_panel_Iniciative.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_Iniciative.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_Iniciative.setLayout(gbl_panel_Iniciative);
		
		// One listener shared by both radios, so any click runs ChangeRbtns and leaves the area
		// and the name slot consistent.
		ActionListener actionListenerRDbtns = new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	ChangeRbtns();
		    }
		};
		
		rdbtnPP = new JRadioButton("Политическая партия");
		rdbtnPP.setForeground(Color.BLACK);
		rdbtnPP.setMinimumSize(new Dimension(150, 20));
		rdbtnPP.setPreferredSize(new Dimension(150, 20));
		rdbtnPP.setFont(rdbtnPP.getFont().deriveFont(rdbtnPP.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnPP = new GridBagConstraints();
		gbc_rdbtnPP.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnPP.insets = new Insets(0, 0, 0, 5);
		gbc_rdbtnPP.gridx = 0;
		gbc_rdbtnPP.gridy = 0;
		panel_Iniciative.add(rdbtnPP, gbc_rdbtnPP);
		
		rdbtnIG = new JRadioButton("Группа избирателей");
		rdbtnIG.setForeground(Color.BLACK);
		rdbtnIG.setPreferredSize(new Dimension(150, 20));
		rdbtnIG.setMinimumSize(new Dimension(150, 20));
		rdbtnIG.setFont(rdbtnIG.getFont().deriveFont(rdbtnIG.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnIG = new GridBagConstraints();
		gbc_rdbtnIG.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnIG.gridx = 1;
		gbc_rdbtnIG.gridy = 0;
		panel_Iniciative.add(rdbtnIG, gbc_rdbtnIG);
		
		// The group makes the radios exclusive. Neither is selected until Reload selects one from
		// CODEINICIATIVEGROUP.
		ButtonGroup bg=new ButtonGroup();
	    bg.add(rdbtnPP); 
	    bg.add(rdbtnIG); 
 	
	    rdbtnPP.addActionListener(actionListenerRDbtns);
	    rdbtnIG.addActionListener(actionListenerRDbtns);
		label = new JLabel("Наименование избирательного объединения:");
		label.setForeground(Color.BLACK);
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		panel_Union.add(label, gbc_label);
		
		textArea = new JTextArea();
	    AbstractDocument pDocNameIzo = (AbstractDocument) textArea.getDocument();
	    // The name area gets its own DocumentSizeFilter configuration; the other fields use
	    // different limits and flags.
	    pDocNameIzo.setDocumentFilter(new DocumentSizeFilter(200, false, true, false));	
		textArea.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textArea.getActionMap().put("transferFocus", transferFocus);
		textArea.getActionMap().put("BackTab", transferFocus);
		// Leaving the name area runs the (empty) spell hook and then the immediate save, so every
		// name edit reaches the database when focus moves on.
		textArea.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				checkGrammarText(textArea);
				IzoAutoSave(sIDUnion);
			} 
		});
		textArea.setWrapStyleWord(true);
		textArea.setToolTipText("<html>краткое наименование политической партии, избирательного объединения, заключенное в кавычки</html>\r\n");
		textArea.setMinimumSize(new Dimension(50, 16));
		textArea.setLineWrap(true);
	    textArea.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textArea = new GridBagConstraints();
		gbc_textArea.gridwidth = 2;
		gbc_textArea.insets = new Insets(0, 0, 5, 5);
		gbc_textArea.fill = GridBagConstraints.BOTH;
		gbc_textArea.gridx = 0;
		gbc_textArea.gridy = 2;
		panel_Union.add(textArea, gbc_textArea);
		
		// Opens the chooser window later on the event thread. DISPOSE_ON_CLOSE is what makes
		// windowClosed fire. On close with bOk set, the chosen name fills the area, is validated
		// and is autosaved. If a chooser is already marked as started, it is brought to the front
		// instead.
		btnIZO = new JButton("Выбрать");
		btnIZO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (!bFrameGetIzoStart){
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameGetIzo = new frGetIZO(DBConn, sIDUnion, false, false, true, false);
								frameGetIzo.setLocationRelativeTo(null);
								frameGetIzo.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
								frameGetIzo.setVisible(true);
								frameGetIzo.addWindowListener(new WindowListener() {

									@Override
									public void windowActivated(WindowEvent arg0) {
										// The flag is set on activation, not when the window is
										// created.
										bFrameGetIzoStart = true;
									}

									@Override
									public void windowClosed(WindowEvent arg0) {
										bFrameGetIzoStart = false;
										if (frameGetIzo.bOk){
											// Sets the slot before ExecuteControlFields, which
											// validates what is in the slot.
											textArea.setText(frameGetIzo.sNamIZO);
											sMasFields[GetNumFieldByName("textArea")] = textArea.getText().toString();
											ExecuteControlFields("textArea");
											IzoAutoSave(sIDUnion);
										}
									}

									@Override
									public void windowClosing(WindowEvent arg0) {
									}

									@Override
									public void windowDeactivated(WindowEvent arg0) {
									}

									@Override
									public void windowDeiconified(WindowEvent arg0) {
									}

									@Override
									public void windowIconified(WindowEvent arg0) {
									}

									@Override
									public void windowOpened(WindowEvent arg0) {
									}
								}	
								);
							} catch (Exception e) {
								// Errors while building the chooser are logged and printed; the
								// panel itself stays usable.
								Service.WriteLog("KDL_UNG_001", "pnl_Union", e.getMessage());
								e.printStackTrace();
							}
						}
					});
				}	else {
					frameGetIzo.toFront();
					frameGetIzo.repaint();
				}
						
			}
		});
		btnIZO.setToolTipText("Выбрать из справочника");
		btnIZO.setFont(btnIZO.getFont().deriveFont(btnIZO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnIZO = new GridBagConstraints();
		gbc_btnIZO.insets = new Insets(0, 0, 5, 0);
		gbc_btnIZO.gridx = 2;
		gbc_btnIZO.gridy = 2;
		panel_Union.add(btnIZO, gbc_btnIZO);
		
		label_1 = new JLabel("<html>Наименование органа политической партии, принявшего решение (в родительном падеже):</html>");
		label_1.setForeground(Color.BLACK);
		label_1.setFont(label_1.getFont().deriveFont(label_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 3;
		panel_Union.add(label_1, gbc_label_1);
		
		textFieldVidOrg = new JTextField();
	    AbstractDocument pDocVidOrg = (AbstractDocument) textFieldVidOrg.getDocument();
	    pDocVidOrg.setDocumentFilter(new DocumentSizeFilter(100, false, false, false));
		// On focus loss the trimmed organ text is copied into its slot and checked.
		textFieldVidOrg.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				checkGrammarText(textFieldVidOrg, false);
				sMasFields[GetNumFieldByName("textFieldVidOrg")] = textFieldVidOrg.getText().toString().trim();
				ExecuteControlFields("textFieldVidOrg");
			} 
		});
		textFieldVidOrg.setToolTipText("<html>Указывается в родительном падеже с маленькой буквы вид органа, <br> принявшего решение о выдвижении списка кандидатов, например: съезда; конференции</html>");
		textFieldVidOrg.setColumns(10);
		GridBagConstraints gbc_textFieldVidOrg = new GridBagConstraints();
		gbc_textFieldVidOrg.gridwidth = 2;
		gbc_textFieldVidOrg.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldVidOrg.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldVidOrg.gridx = 1;
		gbc_textFieldVidOrg.gridy = 3;
		panel_Union.add(textFieldVidOrg, gbc_textFieldVidOrg);
		
		// The CardLayout holds two cards: panel_Dolj with the genitive names and panel_Dep with
		// the PR/MJ panels. The end of the constructor decides which one is shown.
		layeredPane = new JLayeredPane();
		GridBagConstraints gbc_layeredPane = new GridBagConstraints();
		gbc_layeredPane.gridwidth = 3;
		gbc_layeredPane.fill = GridBagConstraints.BOTH;
		gbc_layeredPane.gridx = 0;
		gbc_layeredPane.gridy = 4;
		panel_Union.add(layeredPane, gbc_layeredPane);
		layeredPane.setLayout(new CardLayout(0, 0));
		
		JPanel panel_Dolj = new JPanel();
		layeredPane.add(panel_Dolj, "name_417015095152243");
		GridBagLayout gbl_panel_Dolj = new GridBagLayout();
		gbl_panel_Dolj.columnWidths = new int[]{0, 164, 0};
		gbl_panel_Dolj.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_panel_Dolj.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_Dolj.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_Dolj.setLayout(gbl_panel_Dolj);
		
		label_FamilRP = new JLabel("<html>Фамилия кандидата в родительном падеже:</html>");
		label_FamilRP.setForeground(Color.BLACK);
		label_FamilRP.setFont(label_FamilRP.getFont().deriveFont(label_FamilRP.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_FamilRP = new GridBagConstraints();
		gbc_label_FamilRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_FamilRP.insets = new Insets(0, 0, 5, 5);
		gbc_label_FamilRP.gridx = 0;
		gbc_label_FamilRP.gridy = 0;
		panel_Dolj.add(label_FamilRP, gbc_label_FamilRP);

		textFieldFamRP = new JTextField();
	    AbstractDocument pDocFam = (AbstractDocument) textFieldFamRP.getDocument();
	    // The surname, given name and patronymic fields each get a DocumentSizeFilter with their
	    // own settings.
	    pDocFam.setDocumentFilter(new DocumentSizeFilter(70, true, false, false));
		textFieldFamRP.setPreferredSize(new Dimension(120, 20));
		textFieldFamRP.setMinimumSize(new Dimension(120, 20));
		textFieldFamRP.setColumns(10);
		GridBagConstraints gbc_textFieldFamRP = new GridBagConstraints();
		gbc_textFieldFamRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFamRP.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFamRP.gridx = 1;
		gbc_textFieldFamRP.gridy = 0;
		panel_Dolj.add(textFieldFamRP, gbc_textFieldFamRP);

		label_ImiaRP = new JLabel("<html>Имя кандидата в родительном падеже:</html>");
		label_ImiaRP.setForeground(Color.BLACK);
		label_ImiaRP.setFont(label_ImiaRP.getFont().deriveFont(label_ImiaRP.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_ImiaRP = new GridBagConstraints();
		gbc_label_ImiaRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_ImiaRP.insets = new Insets(0, 0, 5, 5);
		gbc_label_ImiaRP.gridx = 0;
		gbc_label_ImiaRP.gridy = 1;
		panel_Dolj.add(label_ImiaRP, gbc_label_ImiaRP);
		
		textFieldImiaRP = new JTextField();
	    AbstractDocument pDocImia = (AbstractDocument) textFieldImiaRP.getDocument();
	    pDocImia.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));
		textFieldImiaRP.setMaximumSize(new Dimension(150, 20));
		textFieldImiaRP.setMinimumSize(new Dimension(120, 20));
		textFieldImiaRP.setPreferredSize(new Dimension(120, 20));
		GridBagConstraints gbc_textFieldImiaRP = new GridBagConstraints();
		gbc_textFieldImiaRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImiaRP.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldImiaRP.gridx = 1;
		gbc_textFieldImiaRP.gridy = 1;
		panel_Dolj.add(textFieldImiaRP, gbc_textFieldImiaRP);
		textFieldImiaRP.setColumns(10);
		// On focus loss the trimmed text goes to the slot, and ExecuteControlFields then
		// normalizes it through CONTROLRULEFIO.
		textFieldImiaRP.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textFieldImiaRP")] = textFieldImiaRP.getText().toString().trim();
				ExecuteControlFields("textFieldImiaRP");
			} 
		});
		
		
		label_OtchRP = new JLabel("<html>Отчество кандидата в родительном падеже:</html>");
		label_OtchRP.setForeground(Color.BLACK);
		label_OtchRP.setFont(label_OtchRP.getFont().deriveFont(label_OtchRP.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_OtchRP = new GridBagConstraints();
		gbc_label_OtchRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_OtchRP.insets = new Insets(0, 0, 5, 5);
		gbc_label_OtchRP.gridx = 0;
		gbc_label_OtchRP.gridy = 2;
		panel_Dolj.add(label_OtchRP, gbc_label_OtchRP);
		
		textFieldOtchRP = new JTextField();
	    AbstractDocument pDocOtch = (AbstractDocument) textFieldOtchRP.getDocument();
	    pDocOtch.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));
		textFieldOtchRP.setMinimumSize(new Dimension(120, 20));
		textFieldOtchRP.setPreferredSize(new Dimension(120, 20));
		GridBagConstraints gbc_textFieldOtchRP = new GridBagConstraints();
		gbc_textFieldOtchRP.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldOtchRP.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtchRP.gridx = 1;
		gbc_textFieldOtchRP.gridy = 2;
		panel_Dolj.add(textFieldOtchRP, gbc_textFieldOtchRP);
		textFieldOtchRP.setColumns(10);
		
		// Static label placed under the patronymic row; its field is declared at the end of the
		// class.
		lblNewLabel_1 = new JLabel("отсутствует в словаре");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 3;
		panel_Dolj.add(lblNewLabel_1, gbc_lblNewLabel_1);
		// Same copy-then-check step as for the given name.
		textFieldOtchRP.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textFieldOtchRP")] = textFieldOtchRP.getText().toString().trim();
				ExecuteControlFields("textFieldOtchRP");
			} 
		});
		
		
		// Holds the PR panel in row 0 and the MJ panel in row 1. Each is hidden on its own when
		// its system is not used.
		JPanel panel_Dep = new JPanel();
		layeredPane.add(panel_Dep, "name_417041384792198");
		GridBagLayout gbl_panel_Dep = new GridBagLayout();
		gbl_panel_Dep.columnWidths = new int[]{0, 0};
		gbl_panel_Dep.rowHeights = new int[]{0, 0, 0};
		gbl_panel_Dep.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Dep.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_Dep.setLayout(gbl_panel_Dep);
		
/* ************ PR ******************* */		
		panelPR = new JPanel();
		GridBagConstraints gbc_panelPR = new GridBagConstraints();
		gbc_panelPR.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelPR.insets = new Insets(0, 0, 5, 0);
		gbc_panelPR.gridx = 0;
		gbc_panelPR.gridy = 0;
		panel_Dep.add(panelPR, gbc_panelPR);
		panelPR.setBorder(new TitledBorder(null, "Пропорциональная система", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagLayout gbl_panelPR = new GridBagLayout();
		gbl_panelPR.columnWidths = new int[]{147, 118, 30, 171, 38, 28, 0};
		gbl_panelPR.rowHeights = new int[]{0, 35, 35, 0};
		gbl_panelPR.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panelPR.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelPR.setLayout(gbl_panelPR);
		
		label_2 = new JLabel("Дата принятия решения:");
		label_2.setForeground(Color.BLACK);
		label_2.setFont(label_2.getFont().deriveFont(label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 0;
		gbc_label_2.gridy = 0;
		panelPR.add(label_2, gbc_label_2);
		dtPR = new JDateChooser();
		// Reacts only to the "date" property. The slot gets the formatted date, or "" when the
		// date is cleared. ControlFields is called directly, not through ExecuteControlFields, so
		// it also runs during Reload, but the dialog appears only when bShow is set.
		dtPR.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {
					sMasFields[GetNumFieldByName("dtPR")] = dtPR.getDate() == null ? "" : formatDate.format(dtPR.getDate());
					if (ControlFields("dtPR")) {
						if (bShow) {
							JOptionPane.showMessageDialog(pnl_UnionEx.this, sErrMessage, "Внимание", JOptionPane.PLAIN_MESSAGE);
						}
					}
				}
			}
		});
		GridBagConstraints gbc_dtPR = new GridBagConstraints();
		gbc_dtPR.fill = GridBagConstraints.BOTH;
		gbc_dtPR.insets = new Insets(0, 0, 5, 5);
		gbc_dtPR.gridx = 1;
		gbc_dtPR.gridy = 0;
		panelPR.add(dtPR, gbc_dtPR);
		
		horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut.gridx = 2;
		gbc_horizontalStrut.gridy = 0;
		panelPR.add(horizontalStrut, gbc_horizontalStrut);
		
		label_3 = new JLabel("Число кандидатов в списке:");
		label_3.setFont(label_3.getFont().deriveFont(label_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.EAST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 3;
		gbc_label_3.gridy = 0;
		panelPR.add(label_3, gbc_label_3);
		ftfCountPR = new JFormattedTextField(nfPR); 
		ftfCountPR.setMinimumSize(new Dimension(45, 20));
		ftfCountPR.setPreferredSize(new Dimension(50, 20));
		// The raw text is copied without trimming; the formatter allows digits only.
		ftfCountPR.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("ftfCountPR")] = ftfCountPR.getText().toString();
				ExecuteControlFields("ftfCountPR");
			} 
		});
		// PERSIST keeps the typed text on focus loss instead of reverting to the last valid value,
		// so getText matches what the user sees.
		ftfCountPR.setFocusLostBehavior(JFormattedTextField.PERSIST);
		GridBagConstraints gbc_ftfCountPR = new GridBagConstraints();
		gbc_ftfCountPR.anchor = GridBagConstraints.WEST;
		gbc_ftfCountPR.insets = new Insets(0, 0, 5, 5);
		gbc_ftfCountPR.gridx = 4;
		gbc_ftfCountPR.gridy = 0;
		panelPR.add(ftfCountPR, gbc_ftfCountPR);
		
		horizontalStrut_1 = Box.createHorizontalStrut(20);
		horizontalStrut_1.setMinimumSize(new Dimension(0, 0));
		GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
		gbc_horizontalStrut_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 0);
		gbc_horizontalStrut_1.gridx = 5;
		gbc_horizontalStrut_1.gridy = 0;
		panelPR.add(horizontalStrut_1, gbc_horizontalStrut_1);
		
		label_4 = new JLabel("<html>Должность лица, <br> подписавшего список:</html>");
		label_4.setFont(label_4.getFont().deriveFont(label_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.fill = GridBagConstraints.BOTH;
		gbc_label_4.insets = new Insets(0, 0, 5, 5);
		gbc_label_4.gridx = 0;
		gbc_label_4.gridy = 1;
		panelPR.add(label_4, gbc_label_4);
		
		textAreaDoljPR = new JTextArea();
	    AbstractDocument pDocDoljPR = (AbstractDocument) textAreaDoljPR.getDocument();
		textAreaDoljPR.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDoljPR.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaDoljPR.getActionMap().put("transferFocus", transferFocus);
		textAreaDoljPR.getActionMap().put("BackTab", transferFocus);
		
		textAreaDoljPR.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textAreaDoljPR")] = textAreaDoljPR.getText().toString().trim();
				ExecuteControlFields("textAreaDoljPR");
			} 
		});	
		textAreaDoljPR.setWrapStyleWord(true);
		textAreaDoljPR.setMinimumSize(new Dimension(50, 16));
		textAreaDoljPR.setLineWrap(true);
	    textAreaDoljPR.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaDoljPR = new GridBagConstraints();
		gbc_textAreaDoljPR.fill = GridBagConstraints.BOTH;
		gbc_textAreaDoljPR.gridwidth = 5;
		gbc_textAreaDoljPR.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDoljPR.gridx = 1;
		gbc_textAreaDoljPR.gridy = 1;
		panelPR.add(textAreaDoljPR, gbc_textAreaDoljPR);
		
		lblNewLabel = new JLabel("<html>Инициалы и фамилия лица, <br> \r\nподписавшего список:</html>");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 2;
		panelPR.add(lblNewLabel, gbc_lblNewLabel);
		
		textAreaFIOPR = new JTextArea();
	    AbstractDocument pDocFIOPR = (AbstractDocument) textAreaFIOPR.getDocument();
		textAreaFIOPR.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaFIOPR.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaFIOPR.getActionMap().put("transferFocus", transferFocus);
		textAreaFIOPR.getActionMap().put("BackTab", transferFocus);
		
		textAreaFIOPR.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textAreaFIOPR")] = textAreaFIOPR.getText().toString().trim();
				ExecuteControlFields("textAreaFIOPR");
			} 
		});	
		textAreaFIOPR.setWrapStyleWord(true);
		textAreaFIOPR.setMinimumSize(new Dimension(50, 16));
		textAreaFIOPR.setLineWrap(true);
	    textAreaFIOPR.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaFIOPR = new GridBagConstraints();
		gbc_textAreaFIOPR.fill = GridBagConstraints.BOTH;
		gbc_textAreaFIOPR.gridwidth = 5;
		gbc_textAreaFIOPR.gridx = 1;
		gbc_textAreaFIOPR.gridy = 2;
		panelPR.add(textAreaFIOPR, gbc_textAreaFIOPR);
		
/* ************* MJ *********************** */
		panelMJ = new JPanel();
		GridBagConstraints gbc_panelMJ = new GridBagConstraints();
		gbc_panelMJ.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelMJ.gridx = 0;
		gbc_panelMJ.gridy = 1;
		panel_Dep.add(panelMJ, gbc_panelMJ);
		panelMJ.setBorder(new TitledBorder(null, "Мажоритарная система ", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagLayout gbl_panelMJ = new GridBagLayout();
		gbl_panelMJ.columnWidths = new int[]{150, 119, 30, 172, 37, 18, 0};
		gbl_panelMJ.rowHeights = new int[]{0, 35, 35, 0};
		gbl_panelMJ.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panelMJ.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelMJ.setLayout(gbl_panelMJ);
		
		label_5 = new JLabel("Дата принятия решения:");
		label_5.setFont(label_5.getFont().deriveFont(label_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_5.insets = new Insets(0, 0, 5, 5);
		gbc_label_5.gridx = 0;
		gbc_label_5.gridy = 0;
		panelMJ.add(label_5, gbc_label_5);		
		
		
		dtMJ = new JDateChooser();
		dtMJ.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {
					sMasFields[GetNumFieldByName("dtMJ")] = dtMJ.getDate() == null ? "" : formatDate.format(dtMJ.getDate());
					if (ControlFields("dtMJ")) {
						if (bShow) {
							JOptionPane.showMessageDialog(pnl_UnionEx.this, sErrMessage, "Внимание", JOptionPane.PLAIN_MESSAGE);
						}
					}
				}
			}
		});
		GridBagConstraints gbc_dtMJ = new GridBagConstraints();
		gbc_dtMJ.fill = GridBagConstraints.BOTH;
		gbc_dtMJ.insets = new Insets(0, 0, 5, 5);
		gbc_dtMJ.gridx = 1;
		gbc_dtMJ.gridy = 0;
		panelMJ.add(dtMJ, gbc_dtMJ);
		
		horizontalStrut_2 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_2 = new GridBagConstraints();
		gbc_horizontalStrut_2.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut_2.gridx = 2;
		gbc_horizontalStrut_2.gridy = 0;
		panelMJ.add(horizontalStrut_2, gbc_horizontalStrut_2);
		
		label_6 = new JLabel("Число кандидатов в списке:");
		label_6.setFont(label_6.getFont().deriveFont(label_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.anchor = GridBagConstraints.EAST;
		gbc_label_6.insets = new Insets(0, 0, 5, 5);
		gbc_label_6.gridx = 3;
		gbc_label_6.gridy = 0;
		panelMJ.add(label_6, gbc_label_6);
		
		
		// The "#####" pattern has no grouping separator, so counts appear as plain digits.
		DecimalFormat df = new DecimalFormat( "#####");
		NumberFormatter nf = new NumberFormatter(df) {
			private static final long serialVersionUID = 1L;

			@Override 
			public String valueToString(Object iv) throws ParseException { 
				// A null value or -1 shows as an empty field.
				if ((iv == null) || (((Integer)iv).intValue() == -1)) { 
				return ""; 
				} 
				else { 
				return super.valueToString(iv); 
				} 
			}

			@Override 
			public Object stringToValue(String text) throws ParseException { 
				// An empty field maps to a null value rather than a parse error, so the count can
				// be left blank.
				if ("".equals(text)) { 
				return null; 
				} 
				else { 
				return super.stringToValue(text); 
				} 
			} 
		};
		nf.setMinimum(ConstMinCand); 
		nf.setMaximum(ConstMaxCand);
		nf.setValueClass(Integer.class);
		// Edits that would leave an out-of-range value are refused. After "100", typing another
		// "1" (making 1001) is rejected because it is above ConstMaxCand.
		nf.setAllowsInvalid(false);

		
		ftfCountMJ = new JFormattedTextField(nf);
		ftfCountMJ.setPreferredSize(new Dimension(50, 20));
		ftfCountMJ.setMinimumSize(new Dimension(45, 20));
		ftfCountMJ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("ftfCountMJ")] = ftfCountMJ.getText().toString();
				ExecuteControlFields("ftfCountMJ");
			} 
		});
		ftfCountMJ.setFocusLostBehavior(JFormattedTextField.PERSIST);
		GridBagConstraints gbc_ftfCountMJ = new GridBagConstraints();
		gbc_ftfCountMJ.anchor = GridBagConstraints.WEST;
		gbc_ftfCountMJ.insets = new Insets(0, 0, 5, 5);
		gbc_ftfCountMJ.gridx = 4;
		gbc_ftfCountMJ.gridy = 0;
		panelMJ.add(ftfCountMJ, gbc_ftfCountMJ);
		
		horizontalStrut_3 = Box.createHorizontalStrut(20);
		horizontalStrut_3.setMinimumSize(new Dimension(0, 0));
		GridBagConstraints gbc_horizontalStrut_3 = new GridBagConstraints();
		gbc_horizontalStrut_3.insets = new Insets(0, 0, 5, 0);
		gbc_horizontalStrut_3.gridx = 5;
		gbc_horizontalStrut_3.gridy = 0;
		panelMJ.add(horizontalStrut_3, gbc_horizontalStrut_3);
		
		label_7 = new JLabel("<html>Должность лица, <br> \r\nподписавшего список:</html>");
		label_7.setFont(label_7.getFont().deriveFont(label_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.gridx = 0;
		gbc_label_7.gridy = 1;
		panelMJ.add(label_7, gbc_label_7);
		
		textAreaDoljMJ = new JTextArea();
	    AbstractDocument pDocDoljMJ = (AbstractDocument) textAreaDoljMJ.getDocument();
		textAreaDoljMJ.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDoljMJ.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaDoljMJ.getActionMap().put("transferFocus", transferFocus);
		textAreaDoljMJ.getActionMap().put("BackTab", transferFocus);
		
		textAreaDoljMJ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textAreaDoljMJ")] = textAreaDoljMJ.getText().toString().trim();
				ExecuteControlFields("textAreaDoljMJ");
			} 
		});	
		textAreaDoljMJ.setWrapStyleWord(true);
		textAreaDoljMJ.setMinimumSize(new Dimension(50, 16));
		textAreaDoljMJ.setLineWrap(true);
	    textAreaDoljMJ.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaDoljMJ = new GridBagConstraints();
		gbc_textAreaDoljMJ.fill = GridBagConstraints.BOTH;
		gbc_textAreaDoljMJ.gridwidth = 5;
		gbc_textAreaDoljMJ.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDoljMJ.gridx = 1;
		gbc_textAreaDoljMJ.gridy = 1;
		panelMJ.add(textAreaDoljMJ, gbc_textAreaDoljMJ);
		
		label_8 = new JLabel("<html>Инициалы и фамилия лица, <br>\r\n подписавшего список:</html>");
		label_8.setFont(label_8.getFont().deriveFont(label_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_8 = new GridBagConstraints();
		gbc_label_8.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_8.insets = new Insets(0, 0, 0, 5);
		gbc_label_8.gridx = 0;
		gbc_label_8.gridy = 2;
		panelMJ.add(label_8, gbc_label_8);
		
		textAreaFIOMJ = new JTextArea();
	    AbstractDocument pDocFIOMJ = (AbstractDocument) textAreaFIOMJ.getDocument();
		textAreaFIOMJ.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaFIOMJ.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaFIOMJ.getActionMap().put("transferFocus", transferFocus);
		textAreaFIOMJ.getActionMap().put("BackTab", transferFocus);
		
		textAreaFIOMJ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				sMasFields[GetNumFieldByName("textAreaFIOMJ")] = textAreaFIOMJ.getText().toString().trim();
				ExecuteControlFields("textAreaFIOMJ");
			} 
		});	
		textAreaFIOMJ.setWrapStyleWord(true);
		textAreaFIOMJ.setMinimumSize(new Dimension(50, 16));
		textAreaFIOMJ.setLineWrap(true);
	    textAreaFIOMJ.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaFIOMJ = new GridBagConstraints();
		gbc_textAreaFIOMJ.fill = GridBagConstraints.BOTH;
		gbc_textAreaFIOMJ.gridwidth = 5;
		gbc_textAreaFIOMJ.gridx = 1;
		gbc_textAreaFIOMJ.gridy = 2;
		panelMJ.add(textAreaFIOMJ, gbc_textAreaFIOMJ);
		
		DecimalFormat dfPR = new DecimalFormat( "#####");
		// Same formatter as the MJ one, so both counts share the same empty handling and the same
		// 0..1000 range.
		nfPR = new NumberFormatter(dfPR) {
			private static final long serialVersionUID = 1L;

			@Override 
			public String valueToString(Object iv) throws ParseException { 
				if ((iv == null) || (((Integer)iv).intValue() == -1)) { 
				return ""; 
				} 
				else { 
				return super.valueToString(iv); 
				} 
			}

			@Override 
			public Object stringToValue(String text) throws ParseException { 
				if ("".equals(text)) { 
				return null; 
				} 
				else { 
				return super.stringToValue(text); 
				} 
			} 
		};
		nfPR.setMinimum(ConstMinCand); 
		nfPR.setMaximum(ConstMaxCand);
		nfPR.setValueClass(Integer.class);
		nfPR.setAllowsInvalid(false);
		// ftfCountPR was created before nfPR existed, so attach the formatter now
		ftfCountPR.setFormatterFactory(new DefaultFormatterFactory(nfPR));

		
		// The filters for the four position and name areas are installed here; their documents
		// were taken earlier when each area was created.
		pDocDoljPR.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
		pDocFIOPR.setDocumentFilter(new DocumentSizeFilter(254, false, true, false));
		pDocDoljMJ.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
		pDocFIOMJ.setDocumentFilter(new DocumentSizeFilter(254, false, true, false));
	
/* ******* Attach ***************/
		panel_AttachDocs = new JPanel();
		panel_AttachDocs.setForeground(SystemColor.info);
		tabbedPane.addTab("Прикрепленные документы", null, panel_AttachDocs, null); 
		panel_AttachDocs.setLayout(new CardLayout(0, 0));
		
		panel_Attach = new JPanel();
		panel_Attach.setMinimumSize(new Dimension(10, 300));
		// Both id arguments receive sIDUnion. "EDIT" and sShifr are passed as is.
		addPanelAttach = new pnlAttach(DBConn, DB_Attach_prm, sIDUnion, sIDUnion, "", sShifr,"EDIT");
		if (addPanelAttach != null) {
			panel_Attach.add(addPanelAttach, "pnlAttach");
			addPanelAttach.setSize(panel_Attach.getWidth(), panel_Attach.getHeight());
			addPanelAttach.setVisible(true);
			addPanelAttach.validate();
			addPanelAttach.tmAttachModel.addTableModelListener(new TableModelListener() {

				@Override
				public void tableChanged(TableModelEvent arg0) {
				}
				
			});
		} else {
			System.err.println("Panel dorleRo.pnlAttach not created");
		}
		panel_AttachDocs.add(panel_Attach, "name_24044186393801");
		panel_Attach.setLayout(new CardLayout(0, 0));

		// Button bar in row 1 of the panel: Help on the left, then Save and Cancel on the right.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{309, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		btnОК = new JButton("Сохранить");
		// Save runs in stages: refresh the slots, check self-nomination in mode "2", validate all
		// fields with a confirmation dialog, update T_316 if needed, update T_UNION, sync
		// attachments, then commit. Any refusal clears bContinue and stops the later stages.
		btnОК.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Before the constructor finishes, bStopMessage is still true, so this starts
				// false and the click does nothing.
				boolean bContinue = !bStopMessage;
				String sWarningMessage; 
				String sTemp;
				
				// The chooser dates are copied into the slots again, so the full validation sees
				// the current dates.
				if (bPR) {
					if (dtPR.getDate() == null) {
						sMasFields[GetNumFieldByName("dtPR")] = "";
					} else {
						sMasFields[GetNumFieldByName("dtPR")] = formatDate.format(dtPR.getDate());
					}
				}
				if (bMJ) {
					if (dtMJ.getDate() == null) {
						sMasFields[GetNumFieldByName("dtMJ")] = "";
					} else {
						sMasFields[GetNumFieldByName("dtMJ")] = formatDate.format(dtMJ.getDate());
					}
				}
				// Fixes the group code and genitive slots used by the validation and by the update
				// below.
				InitMasIniciativeGroup();
				//Проверка выдвижения от самовыдвижения
				boolean bWarningVidv = false;
			    if (bContinue){
					sWarningMessage = "";
					// Two counts on T_316 for this union: rows with an empty CODESUBJVIDV, and
					// self-nomination rows. Each one sets bWarningVidv when the name is not empty,
					// but only the second adds a warning text. So empty rows lead to the T_316
					// update without any prompt.
					if ("2".equals(sDistrMode)){
						//ищем отсутствующие выдвижения
						try {
							PreparedStatement SQLtmp = prmDBConnect.prepareStatement("select Count(1) from T_316 Where idUnion = ? and NVL(CODESUBJVIDV, '') = ''");
							SQLtmp.setString(1, sIDUnion);
							ResultSet rs1 = SQLtmp.executeQuery();
							if (rs1.next()){
								if (rs1.getInt(1) > 0){
									if (textArea.getText().length() > 0){
										bWarningVidv = true;
									}
								}
							}
							rs1.close();
							SQLtmp.close();
										
							SQLtmp = prmDBConnect.prepareStatement("select Count(1) from T_316 Where idUnion = ? and (LOWER(CODESUBJVIDV) = 'самовыдвижение' or LOWER(CODESUBJVIDV) = 'см')");
							SQLtmp.setString(1, sIDUnion);
							rs1 = SQLtmp.executeQuery();
							rs1.next();
							if (rs1.getInt(1) > 0){
								if (textArea.getText().length() > 0){
									bWarningVidv = true;
									sTemp = "На вкладке Выдвижение указано Самовыдвижение, однако заполнены сведения об избирательном объединении.\n" +
											"При сохранении субъект выдвижения для кандидата мажоритарного округа будет изменён на \"политическая партия\"";
									
									if ("".equals(sWarningMessage)) sWarningMessage = sTemp; else sWarningMessage +=";\n" + sTemp;
								}
							}
							rs1.close();
							SQLtmp.close();
						} catch (SQLException e1) {e1.printStackTrace();
							Service.WriteLog("KDL_PR_006/2", "pnl_UnionEx "+ sShifr , e1.getMessage());
						}
					}
					if (!"".equals(sWarningMessage) && sWarningMessage != null){
						Object[] options = {"Да", "Нет", "Отменить"};
						int n = JOptionPane.showOptionDialog(pnl_UnionEx.this,
								sWarningMessage + ".\n\n" +
							    "Продолжить сохранение?",
							    "Внимание",
							    JOptionPane.YES_NO_OPTION,
							    JOptionPane.QUESTION_MESSAGE,
							    null,     //do not use a custom Icon
							    options,  //the titles of buttons
							    options[0]); //default button title
						// Only the first option, "Да", lets saving continue. "Нет", "Отменить" and
						// closing the dialog (result -1) all stop it.
						if (n != 0) {bContinue = false;}
					}
				} 
			    if (bContinue){
				    // Validates every field with the "" name. When there are errors, the user
				    // decides whether to save anyway.
				    if (ControlFields("")) {
				    	Object[] options = {"Да", "Нет", "Отменить"};
				    	int n = JOptionPane.showOptionDialog(pnl_UnionEx.this,
				    			"Обнаружены ошибки заполнения сведений об избирательном коллективе:\n" + sErrMessage + ".\n\n" +
							    "Продолжить сохранение?",
							    "Подтверждение",
							    JOptionPane.YES_NO_OPTION,
							    JOptionPane.QUESTION_MESSAGE,
							    null,     //do not use a custom Icon
							    options,  //the titles of buttons
							    options[0]); //default button title
				    	if (n != 0) {bContinue = false;}		
					}
				    if (bContinue && bWarningVidv){
				    	// Marks all T_316 rows of the union as party nominations with the current
				    	// name. It is not committed here; the commit or rollback of the main save
				    	// covers it on the same connection.
				    	try {
							PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Update T_316 SET CODESUBJVIDV = ?, CODEINICIATIVEGROUP = '1', NAMESUBJVIDV = ? Where idUnion = ?");
							SQLtmp.setString(1, "Политическая партия");
							SQLtmp.setString(2, textArea.getText());
							SQLtmp.setString(3, sIDUnion);
							SQLtmp.executeUpdate();
							SQLtmp.close();
							dlgKDList.bChange316 = true;
						} catch (SQLException e1) {
							e1.printStackTrace();
							Service.WriteLog("KDL_PR_006/1", "pnl_UnionEx "+ sShifr , e1.getMessage());
						}
				    }
			    }
				if (bContinue){
					PreparedStatement SQLins1;
					try {
						//запись основных данных
						SQLins1 = DBConn.prepareStatement("Update T_UNION Set NAMEIZBIROBJ=?, NAMEORG=?, CODESUBJVIDV='ПП', DATERESHPR=PARSEDATETIME(?,'dd.MM.yyyy'), COUNTCANDPR=?, DOLJPR=?,FIOPR=?,DATERESHMJ=PARSEDATETIME(?,'dd.MM.yyyy'), COUNTCANDMJ=?,DOLJMJ=?,FIOMJ=?,PRIM=null, CODEINICIATIVEGROUP=?, FAMILROD=?, IMIAROD=?, OTCHROD=? Where IDUNION=?");
						sNameIZO_old = textArea.getText().trim();
						int nParamIndex = 1;
						SQLins1.setString(nParamIndex, textArea.getText().trim());nParamIndex++;
						SQLins1.setString(nParamIndex, textFieldVidOrg.getText().trim());nParamIndex++;
						// Four nulls stand in when a system is off, so the positions stay aligned.
						// With bPR false, parameters 3 to 6 are null and the MJ values start at 7.
						if (bPR) {
							if (dtPR.getDate() == null) {
								SQLins1.setString(nParamIndex, null);
							} else {
								SQLins1.setString(nParamIndex, formatDate.format(dtPR.getDate()));
							}
							nParamIndex++;
							// A blank count is stored as null, not as an empty string.
							if (!"".equalsIgnoreCase(ftfCountPR.getText())) {
								SQLins1.setString(nParamIndex, ftfCountPR.getText());
							} else {
								SQLins1.setString(nParamIndex, null);
							}
							nParamIndex++;
							SQLins1.setString(nParamIndex, textAreaDoljPR.getText().trim());nParamIndex++;
							SQLins1.setString(nParamIndex, textAreaFIOPR.getText().trim());nParamIndex++;
						} else {
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
						}
						if (bMJ) {
							if (dtMJ.getDate() == null) {
								SQLins1.setString(nParamIndex, null);
							} else {
								SQLins1.setString(nParamIndex, formatDate.format(dtMJ.getDate()));
							}
							nParamIndex++;
							if (!"".equalsIgnoreCase(ftfCountMJ.getText())) {
								SQLins1.setString(nParamIndex, ftfCountMJ.getText());
							} else {
								SQLins1.setString(nParamIndex, null);
							}
							nParamIndex++;
							SQLins1.setString(nParamIndex, textAreaDoljMJ.getText().trim());nParamIndex++;
							SQLins1.setString(nParamIndex, textAreaFIOMJ.getText().trim());nParamIndex++;
						} else {
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
							SQLins1.setString(nParamIndex, null);nParamIndex++;
						}
						// Group code and names come from the slots, so the CONTROLRULEFIO result
						// or "9" and "" are what get stored.
						SQLins1.setString(nParamIndex, sMasFields[GetNumFieldByName("cIniciativeGroup")]);nParamIndex++;
						SQLins1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFamRP")]);nParamIndex++;
						SQLins1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImiaRP")]);nParamIndex++;
						SQLins1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtchRP")]);nParamIndex++;
					
						SQLins1.setString(nParamIndex, sIDUnion); 
						SQLins1.executeUpdate();
						SQLins1.close();
						//Attach
						if (bContinue){
							// Rows with an id in column 0 and no path in column 2 are existing
							// attachments left untouched, so they are collected to be kept.
							ArrayList<String > arIdAttachNotEdit = new ArrayList<String>();
							int i;
							for (i = 0; i < addPanelAttach.tmAttachModel.getRowCount(); i++) {
								if (!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null &&
										("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) ||  addPanelAttach.tmAttachModel.getValueAt(i, 2) == null)){
									arIdAttachNotEdit.add(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
									System.err.println("не удаляются, остаются в БД вложения idattach="+addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
								}
							}
							// Deletes every attachment of this union and form code that has no
							// IDPERSONA or IDDOVERUPOL and is not in the keep list. Rows with both
							// an id and a new path are also deleted here; the upload loop below
							// then reloads them.
							SQLins1 = prmDBConnect.prepareStatement("Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and ShifrObj = ? and IDPERSONA is NULL and IDDOVERUPOL is NULL");
							SQLins1.setString(1, sIDUnion);
							SQLins1.setString(2, sShifr);
							ResultSet rs = SQLins1.executeQuery();
							while (rs.next()){
								if (arIdAttachNotEdit.indexOf(rs.getString("IDATTACH")) == -1) {
									DBfunctions.DelAttach(prmDBConnect, DB_Attach_prm, rs.getString("IDATTACH"));
									System.err.println("предудаление с idattach="+rs.getString("IDATTACH"));
								}	
							}
							rs.close();
							SQLins1.close();
	
							UUID IDAttach = null;
							String sAttachPath = "", sAttachNameFile="", sAttachExtFile = "";
							// Uploads every row that has a path, name and extension in columns 2
							// to 4. A row with an id reuses that UUID; a row without one passes
							// null.
							for (i = 0; i < addPanelAttach.tmAttachModel.getRowCount() && bContinue; i++) {
								if (!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null && 
										!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 3)) && addPanelAttach.tmAttachModel.getValueAt(i, 3) != null && 
										!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 4)) && addPanelAttach.tmAttachModel.getValueAt(i, 4) != null){
									sAttachPath = addPanelAttach.tmAttachModel.getValueAt(i, 2).toString();
									sAttachNameFile = addPanelAttach.tmAttachModel.getValueAt(i, 3).toString();
									sAttachExtFile = addPanelAttach.tmAttachModel.getValueAt(i, 4).toString();
									if (!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null){
										IDAttach = UUID.fromString(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
										System.err.println("обновляется образ="+sAttachPath+File.separator+sAttachNameFile+"."+sAttachExtFile);
									}
									// IDAttach must be reset, because the variable lives across
									// iterations. Without the reset, a new file that follows an
									// updated row would get the previous row's UUID.
									if (("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) || addPanelAttach.tmAttachModel.getValueAt(i, 0) == null) && !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null)
									{IDAttach = null;
										System.err.println("добавляется файл="+sAttachPath+File.separator+sAttachNameFile+"."+sAttachExtFile);							
									}	
	
									// The file path is built from path, separator, name, "." and
									// extension. The column 1 value is passed along as is.
									DBfunctions.LoadImageToBD(prmDBConnect, DB_Attach_prm, IDAttach, addPanelAttach.tmAttachModel.getValueAt(i, 1).toString(), null, null, sIDUnion, sShifr, sAttachPath+File.separator+sAttachNameFile+"."+sAttachExtFile);
								}
							}
						}
					// A single commit covers the T_316 update, the T_UNION update and the
					// attachment changes made through prmDBConnect. After it, the subject of
					// nomination is refreshed and the dlgKDList change flags are set.
					prmDBConnect.commit();
					dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
					JOptionPane.showMessageDialog(pnl_UnionEx.this, "Сведения сохранены", "Внимание", JOptionPane.PLAIN_MESSAGE);
					dlgKDList.bChange148 = true;
					dlgKDList.bChange189 = true;
					dlgKDList.bChange137 = true;
				} catch (SQLException ee) {
					try {
						// Rolls back only work on prmDBConnect. The error is then logged and shown
						// with the database message.
						prmDBConnect.rollback();
					} catch (SQLException er) {
						er.printStackTrace();
					}
					Service.WriteLog("KDL_UNG_002", "pnl_Union", ee.getMessage());
					ee.printStackTrace();
					JOptionPane.showMessageDialog(null, "Ошибка записи в БД " + ee.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
				}		
			}
			}
		});
		
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens help under the key "shifr_245".
				brisaTra.ViewBrisaTra("shifr_245");
			}
		});
		
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.SOUTHWEST;
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel.add(btnHelp, gbc_btnHelp);
		GridBagConstraints gbc_btnОК = new GridBagConstraints();
		gbc_btnОК.anchor = GridBagConstraints.NORTHEAST;
		gbc_btnОК.insets = new Insets(0, 0, 0, 5);
		gbc_btnОК.gridx = 1;
		gbc_btnОК.gridy = 0;
		panel.add(btnОК, gbc_btnОК);
		
		btnReload = new JButton("Отменить");
		// Re-reads the union row into both the widgets and the slots, which drops unsaved edits.
		// The constructor also calls it to fill the form for the first time. PR and MJ fields are
		// read only when their flag is set.
		btnReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PreparedStatement pSQL;
				ResultSet rs;
				try {
					pSQL = DBConn.prepareStatement("Select NAMEIZBIROBJ, NAMEORG, CODESUBJVIDV, DATERESHPR, COUNTCANDPR,DOLJPR,FIOPR,DATERESHMJ,COUNTCANDMJ,DOLJMJ,FIOMJ,CATALOGATTACH1, CODEINICIATIVEGROUP, NVL(FAMILROD, '') FAMILROD,NVL(IMIAROD, '') IMIAROD,NVL(OTCHROD, '') OTCHROD From T_UNION Where IDUNION=?");
					pSQL.setString(1, sIDUnion);
					rs = pSQL.executeQuery();
					rs.next();
					textFieldVidOrg.setText(rs.getString("NAMEORG"));
					sMasFields[GetNumFieldByName("textFieldVidOrg")] = rs.getString("NAMEORG");
					textArea.setText(rs.getString("NAMEIZBIROBJ"));
					sMasFields[GetNumFieldByName("textArea")] = rs.getString("NAMEIZBIROBJ");
					// The loaded name becomes the one ChangeRbtns restores after the group radio
					// has been selected.
					sNameIZO_old = sMasFields[GetNumFieldByName("textArea")];
					if (bPR) {
						if (rs.getDate("DATERESHPR") != null) { dtPR.setDate(rs.getDate("DATERESHPR")); }
						ftfCountPR.setText(rs.getString("COUNTCANDPR"));
						sMasFields[GetNumFieldByName("ftfCountPR")] = rs.getString("COUNTCANDPR");
						textAreaDoljPR.setText(rs.getString("DOLJPR"));
						sMasFields[GetNumFieldByName("textAreaDoljPR")] = rs.getString("DOLJPR");
						textAreaFIOPR.setText(rs.getString("FIOPR"));
						sMasFields[GetNumFieldByName("textAreaFIOPR")] = rs.getString("FIOPR");
					}
					if (bMJ) {
						if (rs.getDate("DATERESHMJ") != null) { dtMJ.setDate(rs.getDate("DATERESHMJ")); }
						ftfCountMJ.setText(rs.getString("COUNTCANDMJ"));
						sMasFields[GetNumFieldByName("ftfCountMJ")] = rs.getString("COUNTCANDMJ");
						textAreaDoljMJ.setText(rs.getString("DOLJMJ"));
						sMasFields[GetNumFieldByName("textAreaDoljMJ")] = rs.getString("DOLJMJ");
						textAreaFIOMJ.setText(rs.getString("FIOMJ"));
						sMasFields[GetNumFieldByName("textAreaFIOMJ")] = rs.getString("FIOMJ");
					}
					
					// setSelected fires no action event, so ChangeRbtns is called explicitly for
					// the group case to lock the area and put in the group text. The party case
					// keeps the loaded name as it is.
					if ("2".equals(rs.getString("CODEINICIATIVEGROUP"))){
						rdbtnIG.setSelected(true);
						ChangeRbtns();
					}else{
						rdbtnPP.setSelected(true);
					}
					textFieldFamRP.setText(rs.getString("FAMILROD"));
					textFieldImiaRP.setText(rs.getString("IMIAROD"));
					textFieldOtchRP.setText(rs.getString("OTCHROD"));				
					
					// Fills the genitive slots from the fields just loaded. The checks below read
					// those slots and normalize them.
					InitMasIniciativeGroup();
					
					// Each field is checked on its own to set its label. sErrMessage ends up
					// holding only the last call's errors.
					ControlFields("textArea");
					ControlFields("textFieldVidOrg");
					ControlFields("dtPR");
					ControlFields("ftfCountPR");
					ControlFields("textAreaDoljPR");
					ControlFields("textAreaFIOPR");
					ControlFields("dtMJ");
					ControlFields("ftfCountMJ");
					ControlFields("textAreaDoljMJ");
					ControlFields("textAreaFIOMJ");
					ControlFields("textFieldFamRP");
					ControlFields("textFieldImiaRP");
					ControlFields("textFieldOtchRP");
									
					rs.close();
					pSQL.close();
				} catch (SQLException ee) {
					Service.WriteLog("KDL_UNG_003", "pnl_Union", ee.getMessage());
					ee.printStackTrace();
				}
			}
		});
		GridBagConstraints gbc_btnReload = new GridBagConstraints();
		gbc_btnReload.anchor = GridBagConstraints.NORTHEAST;
		gbc_btnReload.gridx = 2;
		gbc_btnReload.gridy = 0;
		panel.add(btnReload, gbc_btnReload);

		// All loading and mode handling needs the union id. Without it only the message below is
		// shown and validation stays off.
		if (!(sIDUnion == null)) {
			try {
				// Reads DISTRMODE from the first row that KD_CONFIG returns.
				PreparedStatement statementTemp = prmDBConnect.prepareStatement("SELECT DISTRMODE FROM KD_CONFIG");
				ResultSet rsTemp = statementTemp.executeQuery();
				rsTemp.next();
				sDistrMode = rsTemp.getString("DISTRMODE");							
				rsTemp.close(); 
				statementTemp.close();
			} catch (SQLException se) {
				System.out.println("H2 SQL Exception: " + se);
				Service.WriteLog("KDL_KDList_014_kms", "pnl_Union", se.getMessage());
			}

			try {
				// Joins the union to its election to get idVBR, VIDVIBREF and UROVPROVED.
				PreparedStatement pSQLtmp = DBConn.prepareStatement("Select V.idVBR, V.dateOBEAV, V.dateGOL, CURRENT_DATE(), V.VIDVIBREF, V.UROVPROVED FROM VBRS V, T_Union U where U.IDunion =? and V.idVBR =U.idVBR"); 
				pSQLtmp.setString(1, sIDUnion);
				ResultSet rs1 = pSQLtmp.executeQuery();
				rs1.next();
				sIdVib = rs1.getString("idVBR");
				sVidVibRef = rs1.getString("VIDVIBREF");
				sUrProved = rs1.getString("UROVPROVED");
				rs1.close();
				pSQLtmp.close();
			
				fnc DBFunc = new fnc(); 
				// A system counts as used only when GETNORMIZB returns "да" in any letter case;
				// otherwise its panel is hidden.
				bPR = "да".equalsIgnoreCase(DBFunc.GETNORMIZB(DBConn, sIdVib, "PR"));
				if (!bPR) { panelPR.setVisible(false);}						
				bMJ = "да".equalsIgnoreCase(DBFunc.GETNORMIZB(DBConn, sIdVib, "MJ"));						
				if (!bMJ) { panelMJ.setVisible(false);}						
									
			} catch (SQLException e) {
			    Service.WriteLog("KDL_UNG_004", "pnl_Union", e.getMessage());
				e.printStackTrace();
			}
			
			// Runs Reload on this thread. This must happen after bPR and bMJ are known, so the
			// right fields load, and before bShow is set, so loading shows no dialogs.
			btnReload.doClick();
			// Mode "2" hides both system panels, the organ row and Reload. When VIDVIBREF is "2"
			// the attachments tab is dropped as well.
			if("2".equals(sDistrMode)){
				panelPR.setVisible(false);
				panelMJ.setVisible(false);
				label_1.setVisible(false); 
				textFieldVidOrg.setVisible(false);
				btnReload.setVisible(false);
				if ("2".equals(sVidVibRef))
					tabbedPane.remove(panel_AttachDocs);
			}
			if("1".equals(sDistrMode)){
				// Mode "1" locks every control after the data has been loaded.
				ViewMode(this);
			}
			// For a blank MJ section, the count defaults to "1" when GetKolManOnlySingleOkrMJ
			// returns 1. Only the field and the slot change; nothing is stored until Save.
			if (bMJ && panelMJ.isVisible()) {
				if ((textArea.getText().length() == 0) && (dtMJ.getDate() == null) && (DBfunctions.GetKolManOnlySingleOkrMJ(DBConn, sIdVib) == 1) && (ftfCountMJ.getText().length() == 0)) {
					ftfCountMJ.setText("1");
					sMasFields[GetNumFieldByName("ftfCountMJ")] = ftfCountMJ.getText();
				}
			}
			//Включаем слушателей проверки данных
			bShow = true;
			bStopMessage = false;
		} else {
			// Shown when the constructor receives a null union id; the form stays empty.
			JOptionPane.showMessageDialog(null, "Ошибка определения идентификатора. Возможно из-зи отсутствие наполнения БД.", "Внимание", JOptionPane.PLAIN_MESSAGE);
		}		
		
		
		textArea.addMouseListener(new ContextMenuMouseListener());
		// Chooses the card. The genitive card is shown and the organ row hidden for the special
		// election kind; otherwise the radio panel goes and the PR/MJ card is shown. setPosition
		// puts the visible card first in its layer.
		if ("1".equalsIgnoreCase(sVidVibRef) && "1".equalsIgnoreCase(sUrProved)){
			label_1.setVisible(false);
			textFieldVidOrg.setVisible(false);
			panel_Dep.setVisible(false);
			panel_Dolj.setVisible(true);
			layeredPane.setPosition(panel_Dolj, 0);
			layeredPane.setPosition(panel_Dep, 1);
		}else{
			panel_Iniciative.setVisible(false);
			panel_Dep.setVisible(true);
			panel_Dolj.setVisible(false);
			layeredPane.setPosition(panel_Dep, 0);
			layeredPane.setPosition(panel_Dolj, 1);
		}
	    clFunctions clF=new clFunctions();
		clF.FieldsSetPopup(this);
	}
	/**
	 * Assigned while panel_Dolj is built in the constructor; it is the label under the patronymic
	 * row.
	 */
	private JLabel lblNewLabel_1;
}
