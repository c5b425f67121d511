/*
 * Edits one row of table T_DI_334 that belongs to a parent T_DI record, in a Swing frame whose
 * layout depends on sTypeFrame: "EQUITY", "EXT", or the empty string for a combined form. The
 * constructor reads the parent's settings, builds the widgets and helper panels, fills the combos
 * from dictionaries, loads an existing row through fillFrame when sId is set, and then applies the
 * mode, the sign checkboxes and the read-only state. Values reach the database through the shared
 * sMasFields array. InitMas fills it, focus listeners and ChckBxChange patch single slots, and the
 * OK handler validates it and binds it to an INSERT or UPDATE before disposing the frame.
 */
package dorleRo;

import BrisaTra.clStartHelp;

import com.toedter.calendar.JDateChooser;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DecimalFormatter;
import kdFuncLbr.DocumentFilterSum;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

/**
 * A frame for one T_DI_334 record. Its state lives both in the widgets and in sMasFields, and the
 * two can drift apart between calls to InitMas. Any code that reads sMasFields directly should run
 * InitMas first, as fillFrame and the OK handler do.
 */
public class fr334 extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	private JComboBox cmbVidOrg;
	private JTextArea textAreaDefVidOrg;
	private JTextArea textAreaNameOrg;
	private JFormattedTextField ftfNominal;
	private JTabbedPane tabbedPane;
	private JTextArea textAreaPrim;
	private JLabel lblNewLabel_7;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_2;
	private JComboBox cmbVidBusin;
	private JPanel panel_3;
	private JButton btnHelp;
	private JTextField textFieldINNOPF;
	private JTextField textFieldINNORGUCH;
	private JTextField textFieldINNUPR;
	private JLabel lblNewLabel_4;
	private JPanel panel_Kol;
	private JPanel panelTabTrade;

	private JPanel panel_CategEquity;
	private JComboBox cmbCategEquity;
	private JTextArea textAreaDefCategEquity;
	private JPanel panel_Dolya;
	private JLabel lblNewLabel_1;
	private JLabel labelINN;
	private JLabel label_1;
	private JLabel label;

	private JLabel lblNewLabel_3;
	private JButton btnExit;
	/**
	 * Starts false and is set to true only in the OK handler, right after a successful commit.
	 * Because it is public, code that holds the frame can tell whether anything was saved once the
	 * frame is gone.
	 */
	public Boolean bEdit = false;
	/**
	 * Stays empty unless the insert branch of the OK handler runs. That branch fills it with the
	 * newly computed ID, taken as max(id)+1 over the whole table. An update leaves it empty.
	 */
	public String sId_ADD = "";
	private pnlAddress addPanelAdr;
	private pnlTrade addPanelTrade;
	private pnlSigns addPanelSign;
	private pnlDolya addPanelDolya;
	private pnlKol addPanelKol;
	private kdService Service = new kdService();
	private frameFunctions frameFunctions = new frameFunctions();
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private DBfunctions DBfunctions = new DBfunctions();
	private clStartHelp brisaTra = new clStartHelp();
	private clFunctions clF = new clFunctions();
	/**
	 * The pattern must match the 'dd.MM.yyyy' mask given to PARSEDATETIME in the insert and update
	 * statements. InitMas formats the trade date with this object, and the SQL parses the
	 * resulting string back, so changing one side alone breaks date storage.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private String sDistrMode;
	/**
	 * The key used for every dictionary lookup (ShifrNumDIC, GetVnKod), for GetNumFieldByName_334
	 * indices, for the ControlShifrFields check, for the helper panel constructors and for the
	 * help topic name.
	 */
	private String sShifr = "334";
	/**
	 * Identifies the parent record. It is used to read IDUNION, DISTRMODE and IDPERSONARO in the
	 * constructor, to number new rows, and as IDDI on insert.
	 */
	private String sID_DI;
	/**
	 * The ID of the edited row. An empty or null value means a new record, which switches the
	 * constructor to defaults and the OK handler to the insert branch.
	 */
	private String sId;
	private String sIDUnion;
	private Connection DBConn;
	private String sUser;
	/**
	 * Used only by the single lookup query in the constructor, which closes both objects after
	 * reading one row.
	 */
	private PreparedStatement pSQLtmp = null;
	private ResultSet rsTmp = null;
	/**
	 * Holds the cmbVidOrg item that was selected before the current change. The combo listener
	 * passes it to clF.SetAutoChangeVidOPF and then overwrites it with the new item at the end of
	 * every call.
	 */
	private String sNameOPFOld = "";
	private String sIDPersonaRO;
	/**
	 * Compared case-insensitively against "EQUITY" and "EXT". The empty string selects the
	 * combined layout, in which the cmbVidOrg dictionary code decides whether the equity fields
	 * are enabled.
	 */
	private String sTypeFrame;

	/**
	 * A string snapshot of every saved field, 55 slots long, always indexed through
	 * GetNumFieldByName. The order of the slots is defined by frameFunctions, not by this class,
	 * so a new field needs a matching name there.
	 */
	private String[] sMasFields = new String[55];

	/**
	 * Stays false during construction. While false, the cmbVidOrg listener does not rewrite
	 * textAreaNameOrg as the combo is filled and a stored record is loaded. It becomes true as the
	 * last step of the constructor.
	 */
	private boolean bShow = false;
	private JPanel panel_inn;
	private JCheckBox chckbxNonResident;

	/**
	 * Walks the component tree depth-first in pre-order: each child is added before its own
	 * descendants. Every Swing component is a Container, so the walk also enters the internals of
	 * combos and scroll panes. For example, a panel holding a text field inside a scroll pane
	 * yields the scroll pane, its viewport, the text field, and then the scroll bars. An empty
	 * container yields an empty list.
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
	 * Replaces the document filter on the INN field. A non-resident gets DocumentSizeFilter(254,
	 * …, false), and anyone else gets DocumentSizeFilter(12, …, true). The new filter governs only
	 * later edits; text already in the field is left as it is. The method must run after each
	 * toggle of the checkbox and after PRNONRESIDENT is loaded, or the limit will not match the
	 * checkbox.
	 */
	private void setFormatINN ()
	{
		if (chckbxNonResident.isSelected()) 
		{
			AbstractDocument pDocINNOPF= (AbstractDocument)textFieldINNOPF.getDocument();								
			pDocINNOPF.setDocumentFilter(new DocumentSizeFilter(254, false, false, false)); 
		}
		else
		{
			AbstractDocument pDocINNOPF= (AbstractDocument)textFieldINNOPF.getDocument();								
			pDocINNOPF.setDocumentFilter(new DocumentSizeFilter(12, false, false, true)); 
		}
	}
	
	/**
	 * Makes the whole frame read-only. A component is matched when its own class name or its
	 * direct superclass name equals one of the listed Swing or JDateChooser classes, so a class
	 * two levels below JTextField is not matched. Text components become non-editable, combos and
	 * toggles are disabled, and buttons are hidden, which is why callers show btnExit again
	 * afterwards.
	 */
	private void ViewMode(final Container c) {
		List<Component> l = getAllComponents(c);
		for (int i = 0; i < l.size(); i++) {
			// Class names are compared as strings rather than with instanceof. A component counts
			// only if its class, or its immediate parent class, has exactly one of these names.
			String sClassName1 = l.get(i).getClass().getName();
			String sClassName2 = l.get(i).getClass().getSuperclass().getName();
			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JTextField"
							.equalsIgnoreCase(sClassName2)) {
				((JTextField) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
				((JTextArea) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField"
							.equalsIgnoreCase(sClassName2)) {
				((JFormattedTextField) l.get(i)).setEditable(false);
			}
			// Combos are both made non-editable and disabled, so neither typing nor the drop-down
			// list can change the selection.
			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setEditable(false);
				((JComboBox) l.get(i)).setEnabled(false);
			}
			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
				((JCheckBox) l.get(i)).setEnabled(false);
			}
			if ("javax.swing.JRadioButton".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JRadioButton".equalsIgnoreCase(sClassName2)) {
				((JRadioButton) l.get(i)).setEnabled(false);
			}
			if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
				((JDateChooser) l.get(i)).setEnabled(false);
			}
			// Hides every matching button reached by the walk, including those inside the helper
			// panels and any arrow button whose class directly extends JButton.
			if ("javax.swing.JButton".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JButton".equalsIgnoreCase(sClassName2)) {
				((JButton) l.get(i)).setVisible(false);
			}
		}
	}

	/**
	 * Every sMasFields index goes through this method. A name string that
	 * frameFunctions.GetNumFieldByName_334 does not know yields whatever index that method
	 * returns, so new fields must be registered there first.
	 */
	private int GetNumFieldByName(String sNameField) {

		return frameFunctions.GetNumFieldByName_334(sNameField);

	}
	
	
	/**
	 * Switches the form to the equity case. Nominal value and quantity become editable, and
	 * lblNewLabel_4 and labelINN are marked as required. The participation share is cleared and
	 * disabled. Outside the combined layout, that is in EQUITY mode, the share panel and the
	 * legal-form clarification widgets are also hidden.
	 */
	private void SetEquityEnable ()
	{
		ftfNominal.setEnabled(true);
		ftfNominal.setBackground(Color.WHITE);
		addPanelKol.ftfDolya.setEnabled(true);
		addPanelKol.ftfDolya.setBackground (Color.WHITE);
		addPanelKol.rdbtnPart.setEnabled(true);
		addPanelKol.rdbtnProc.setEnabled(true);
		frameFunctions.SetCheckInitRequared(lblNewLabel_4);
		frameFunctions.SetFontUnderline(lblNewLabel_4);
		frameFunctions.SetCheckInitRequared(labelINN);
		frameFunctions.SetFontUnderline(labelINN);
		// The share text is cleared before the field is disabled, so the next InitMas stores an
		// empty share and the save binds NULL for PARTOWN.
		addPanelDolya.ftfDolya.setText("");
		addPanelDolya.ftfDolya.setEnabled(false);
		addPanelDolya.ftfDolya.setBackground(frameFunctions.GetDisableColorDef());
		addPanelDolya.rdbtnPart.setEnabled(false);
		addPanelDolya.rdbtnProc.setEnabled(false);
		if (!"".equalsIgnoreCase(sTypeFrame))
		{
			panel_Dolya.setVisible(false);
			lblNewLabel_1.setVisible(false);
			textAreaDefVidOrg.setVisible(false);
		}		
	}

	/**
	 * The reverse of SetEquityEnable. Quantity, its parts and the nominal value are cleared and
	 * disabled, the nominal label loses its required mark, and the share panel becomes editable.
	 * Outside the combined layout, that is in EXT mode, the nominal value and quantity panel are
	 * hidden. labelINN keeps whatever mark it already had.
	 */
	private void SetEquityDisable ()
	{
		addPanelKol.ftfDolya.setText("");
		addPanelKol.ftfPart1.setText("");
		addPanelKol.ftfPart2.setText("");
		addPanelKol.ftfDolya.setEnabled(false);
		addPanelKol.ftfDolya.setBackground(frameFunctions.GetDisableColorDef());
		addPanelKol.rdbtnPart.setEnabled(false);
		addPanelKol.rdbtnProc.setEnabled(false);
		// ChangePane runs after the quantity values are cleared and disabled, so the pnlKol panel
		// redraws itself from this new state.
		addPanelKol.ChangePane();
		ftfNominal.setText("");
		ftfNominal.setEnabled(false);
		ftfNominal.setBackground(frameFunctions.GetDisableColorDef());
		frameFunctions.SetUnCheckControl(lblNewLabel_4);
		frameFunctions.SetFontCleanUnderline(lblNewLabel_4);
		addPanelDolya.ftfDolya.setEnabled(true);
		addPanelDolya.ftfDolya.setBackground(Color.WHITE);
		addPanelDolya.rdbtnPart.setEnabled(true);
		addPanelDolya.rdbtnProc.setEnabled(true);
		if (!"".equalsIgnoreCase(sTypeFrame))
		{
			lblNewLabel_4.setVisible(false);
			ftfNominal.setVisible(false);
			panel_Kol.setVisible(false);
		}		
	}

	/**
	 * Marks and underlines the labels of fields the form treats as required: property name, legal
	 * form, organisation name, address subject, country and non-confidential address, trade date
	 * and trade sum in roubles.
	 */
	private void InitLabelsFont() {
		frameFunctions.SetCheckInitRequared(lblNewLabel_7);
		frameFunctions.SetFontUnderline(lblNewLabel_7);
		frameFunctions.SetCheckInitRequared(lblNewLabel);
		frameFunctions.SetFontUnderline(lblNewLabel);
		frameFunctions.SetCheckInitRequared(lblNewLabel_2);
		frameFunctions.SetFontUnderline(lblNewLabel_2);
		frameFunctions.SetCheckInitRequared(addPanelAdr.lblSubjRF);
		frameFunctions.SetFontUnderline(addPanelAdr.lblSubjRF);
		frameFunctions.SetCheckInitRequared(addPanelAdr.lblCountry);
		frameFunctions.SetFontUnderline(addPanelAdr.lblCountry);
		frameFunctions.SetCheckInitRequared(addPanelAdr.lblNekonfAdr);
		frameFunctions.SetFontUnderline(addPanelAdr.lblNekonfAdr);
		frameFunctions.SetCheckInitRequared(addPanelTrade.lblDateTrade);
		frameFunctions.SetFontUnderline(addPanelTrade.lblDateTrade);
		frameFunctions.SetCheckInitRequared(addPanelTrade.lblSummaTradeRub);
		frameFunctions.SetFontUnderline(addPanelTrade.lblSummaTradeRub);

	}

	/**
	 * Copies the current widget values into sMasFields. The order of steps matters. Trade fields
	 * are written first and then blanked at the end when neither the NotRF sign nor the Trade sign
	 * is set, so a hidden trade tab never reaches the database. Null combo selections become empty
	 * strings.
	 */
	private void InitMas() {

		if (cmbCategEquity.getSelectedItem() != null)
			sMasFields[GetNumFieldByName("cmbCategEquity")] = cmbCategEquity.getSelectedItem().toString();
		else
			sMasFields[GetNumFieldByName("cmbCategEquity")] = "";

		sMasFields[GetNumFieldByName("textAreaDefCategEquity")] = textAreaDefCategEquity.getText();
		
		// Encodes the layout in the row: "1" for EQUITY, "2" for EXT, and empty for the combined
		// form.
		if ("EQUITY".equalsIgnoreCase(sTypeFrame))
			sMasFields[GetNumFieldByName("TYPEOFEQUITYSHARE")] = "1";
		else if ("EXT".equalsIgnoreCase(sTypeFrame))
			sMasFields[GetNumFieldByName("TYPEOFEQUITYSHARE")] = "2";
		else
			sMasFields[GetNumFieldByName("TYPEOFEQUITYSHARE")] = "";
		
		// When both the NotRF and Trade signs are cleared, the property combo is hidden by
		// ChckBxChange, and its value is stored as empty even if an item is still selected.
		if (!addPanelSign.chckbxNotRF.isSelected()&&!addPanelSign.chckbxTrade.isSelected()) 
			sMasFields[GetNumFieldByName("cmbVidBusin")] = "";
		else if (cmbVidBusin.getSelectedItem() != null)
			sMasFields[GetNumFieldByName("cmbVidBusin")] = cmbVidBusin.getSelectedItem().toString();
		else
			sMasFields[GetNumFieldByName("cmbVidBusin")] = "";
		

		if (cmbVidOrg.getSelectedItem() != null)
			sMasFields[GetNumFieldByName("cmbVidOrg")] = cmbVidOrg.getSelectedItem().toString();
		else
			sMasFields[GetNumFieldByName("cmbVidOrg")] = "";

		sMasFields[GetNumFieldByName("textAreaDefVidOrg")] = textAreaDefVidOrg.getText();
		sMasFields[GetNumFieldByName("textAreaNameOrg")] = textAreaNameOrg.getText();

		// The chckbxRF state decides which address part is kept. When it is ticked, the country
		// slot gets a fixed name and the subject code is kept. Otherwise the subject code is
		// dropped and the typed country is used. The OK handler later turns the country name into
		// IDSTATE.
		if (addPanelAdr.chckbxRF.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxRF")] = "1";
			sMasFields[GetNumFieldByName("textFieldCountry")] = "Россия";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF.getText();

		} else {
			sMasFields[GetNumFieldByName("chckbxRF")] = "0";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";
			sMasFields[GetNumFieldByName("textFieldCountry")] = addPanelAdr.textFieldCountry.getText();
		}

		sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr.getText();
		sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr.getText();

		// Removes all whitespace so grouped input can be bound as a number. For example, "1 250
		// 000,50" becomes "1250000,50".
		sMasFields[GetNumFieldByName("ftfSumTrade")] = addPanelTrade.ftfSumTrade.getText().replaceAll("\\s+","");
		if (addPanelTrade.cmbValutaTrade.getSelectedItem() != null) {
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = addPanelTrade.cmbValutaTrade.getSelectedItem().toString();
		} else {
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = "";
		}

		if (addPanelTrade.dateChooserTrade.getDate() == null) {
			sMasFields[GetNumFieldByName("dateChooserTrade")] = "";
		} else {
			// Stores the date as day.month.four-digit year text, the same form that PARSEDATETIME
			// in the save statements expects. An empty chooser stores an empty string, which later
			// becomes SQL NULL.
			sMasFields[GetNumFieldByName("dateChooserTrade")] = formatDate.format(addPanelTrade.dateChooserTrade.getDate());
		}

		sMasFields[GetNumFieldByName("textAreaIncTrade")] = addPanelTrade.textAreaIncTrade.getText();
		sMasFields[GetNumFieldByName("textAreaDefIncTrade")] = addPanelTrade.textAreaDefIncTrade.getText();
		sMasFields[GetNumFieldByName("ftfSumTradeRub")] = addPanelTrade.ftfSumTradeRub.getText().replaceAll("\\s+","");
		sMasFields[GetNumFieldByName("ftfSummYears")] = addPanelTrade.ftfSummYears.getText().replaceAll("\\s+","");

		// Reads sProc, sPart1 and sPart2 only after GetProcParts has run on the pnlDolya panel.
		// The share values are stored exactly as the panel returns them.
		addPanelDolya.GetProcParts();
		sMasFields[GetNumFieldByName("ftfDolya")] = addPanelDolya.sProc;
		sMasFields[GetNumFieldByName("PART1")] = addPanelDolya.sPart1;
		sMasFields[GetNumFieldByName("PART2")] = addPanelDolya.sPart2;
		
		sMasFields[GetNumFieldByName("ftfNominal")] = ftfNominal.getText().replaceAll("\\s+","");

		// The pnlKol panel is read the same way, but its three values also have whitespace
		// stripped, for example "10 000" becomes "10000".
		addPanelKol.GetProcParts();
		sMasFields[GetNumFieldByName("ftfKol")] = addPanelKol.sProc.replaceAll("\\s+","");
		sMasFields[GetNumFieldByName("KOLPART1")] = addPanelKol.sPart1.replaceAll("\\s+","");
		sMasFields[GetNumFieldByName("KOLPART2")] = addPanelKol.sPart2.replaceAll("\\s+","");
		
		// Checkbox states are stored as "1" or "0". These are the values the OK handler and
		// ControlShifrFields test, and they are also what is written to the PR… columns.
		if (chckbxNonResident.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxNonResident")]= "1";
		}
		else {
			sMasFields[GetNumFieldByName("chckbxNonResident")]= "0";
		}
		sMasFields[GetNumFieldByName("textFieldINNOPF")] = textFieldINNOPF.getText();
		sMasFields[GetNumFieldByName("textFieldINNORGUCH")] = textFieldINNORGUCH.getText();
		sMasFields[GetNumFieldByName("textFieldINNUPR")] = textFieldINNUPR.getText();

		if (addPanelSign.chckbxFZ67.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxFZ67")] = "1";
		} else {
			sMasFields[GetNumFieldByName("chckbxFZ67")] = "0";
		}

		if (addPanelSign.chckbxNotRF.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxNotRF")] = "1";
		} else {
			sMasFields[GetNumFieldByName("chckbxNotRF")] = "0";
		}

		if (addPanelSign.chckbxTrade.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxTrade")] = "1";
		} else {
			sMasFields[GetNumFieldByName("chckbxTrade")] = "0";
		}

		sMasFields[GetNumFieldByName("textAreaPrim")] = textAreaPrim.getText();

		// Uses the sign flags already written to the array. When neither the NotRF sign nor the
		// Trade sign is "1", every trade slot is emptied, so the save binds NULL or empty values
		// for SUMMATRADE through SUMMAYEARS.
		if (!"1".equals(sMasFields[GetNumFieldByName("chckbxNotRF")])&& !"1".equals(sMasFields[GetNumFieldByName("chckbxTrade")])) 
		{
			sMasFields[GetNumFieldByName("ftfSumTrade")] = "";
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = "";
			sMasFields[GetNumFieldByName("dateChooserTrade")] = "";
			sMasFields[GetNumFieldByName("textAreaIncTrade")] = "";
			sMasFields[GetNumFieldByName("textAreaDefIncTrade")] ="";
			sMasFields[GetNumFieldByName("ftfSumTradeRub")] = "";
			sMasFields[GetNumFieldByName("ftfSummYears")] = "";
		}
		
	}

	/**
	 * Loads the row identified by sId into the widgets. The SELECT list is built step by step: the
	 * PART…/KOLPART…, CATEGEQUITY and PRNONRESIDENT groups are added only when
	 * Service.IsExistColumn finds those columns. Reading them is guarded by the same checks, so
	 * the form still loads against a table without these columns.
	 */
	private void fillFrame() {
		String sSQL;

		sSQL = "Select VIDBUSIN, VIDOPF,DEFOPF, NAMEORG, PARTOWN, ";
		if (Service.IsExistColumn(DBConn, "T_DI_334", "PART1")) {
			sSQL += "PART1," + "PART2," + "KOLPART1, " + "KOLPART2, ";
		}
		if (Service.IsExistColumn(DBConn, "T_DI_334", "CATEGEQUITY")) {
			sSQL += "TYPEOFEQUITYSHARE," + "CATEGEQUITY," + "DEFCATEGEQUITY, ";
		}
		if (Service.IsExistColumn(DBConn, "T_DI_334", "PRNONRESIDENT")) {
			sSQL += "PRNONRESIDENT,";
		}
		
		sSQL +=	 "NOMINAL, " 
				+ "KOL, "
				+ "IDSTATE, " 
				+ "SUBJCODE, " 
				+ "NEKONFADR,"
				+ "KONFADR," 
				+ "INNOPF, " 
				+ "INNORGUCH, " 
				+ "INNUPR, "
				+ "SUMMATRADE,"
				+ "VALUTATRADE, "
				+ "DATETRADE, " 
				+ "INCTRADE, " 
				+ "DEFINCTRADE, "
				+ "SUMMATRADERUB, "
				+ "SUMMAYEARS, " 
				+ "PRFZ67, " 
				+ "PRNOTRF, " 
				+ "PRTRADE, " 
				+ "PRIM " 
				+ "From T_DI_334 "
				+ "Where ID=?";

		// Any SQLException, including one caused by a missing row, ends up in the catch block. The
		// error is logged as KDL_334_002, and the widgets keep whatever was set before the
		// failure.
		try {
			PreparedStatement pSQL = DBConn.prepareStatement(sSQL);
			pSQL.setString(1, sId);
			ResultSet rs = pSQL.executeQuery();
			// The result of next() is not tested. If no row matches, the first getString below
			// throws, and control jumps straight to the catch block.
			rs.next();
			cmbVidBusin.setSelectedItem(rs.getString("VIDBUSIN"));
			// Setting VIDOPF fires the cmbVidOrg listener. In the combined layout that listener
			// enables or disables the equity fields, and it may clear textAreaDefVidOrg. That is
			// why DEFOPF and NAMEORG are set only after this line. bShow is still false, so the
			// name field is not rewritten automatically.
			cmbVidOrg.setSelectedItem(rs.getString("VIDOPF"));
			textAreaDefVidOrg.setText(rs.getString("DEFOPF"));
			textAreaNameOrg.setText(rs.getString("NAMEORG"));
			if (Service.IsExistColumn(DBConn, "T_DI_334", "CATEGEQUITY")) 
			{
				cmbCategEquity.setSelectedItem(rs.getString("CATEGEQUITY"));
				textAreaDefCategEquity.setText(rs.getString("DEFCATEGEQUITY"));
			}
			if (Service.IsExistColumn(DBConn, "T_DI_334", "PRNONRESIDENT")) 
			{
				if ("1".equals(rs.getString("PRNONRESIDENT")))
				{
					chckbxNonResident.setSelected(true);
				}
				else
				{
					chckbxNonResident.setSelected(false);
				}
				// Re-applies the INN filter once the non-resident flag is known, so a stored
				// 13-character foreign INN is followed by the 254-character limit rather than the
				// 12-character one.
				setFormatINN ();
			}
			
			// The share is loaded only in the combined and EXT layouts. An empty or null PARTOWN
			// means the share was stored as a fraction. For example, PART1 "1" and PART2 "3"
			// select rdbtnPart and show "1/3". If only one part is present, nothing is shown.
			if ("".equals(sTypeFrame)||"EXT".equalsIgnoreCase(sTypeFrame))
			{
				if (("".equals(rs.getString("PARTOWN"))||(rs.getString("PARTOWN") == null)))
				{
					if ((Service.IsExistColumn(DBConn, "T_DI_334", "PART1"))) 
					{
						if ((!"".equals(rs.getString("PART1"))) && (rs.getString("PART1") != null)&&(!"".equals(rs.getString("PART2"))) && (rs.getString("PART2") != null)) 
						{
							addPanelDolya.rdbtnPart.setSelected(true);
							addPanelDolya.ftfDolya.setText(rs.getString("PART1")+"/"+rs.getString("PART2"));
						}
					}
					
				}
				else
				{
					// A non-empty PARTOWN is shown as a decimal value through BigDecimalToStr,
					// with rdbtnProc selected.
					addPanelDolya.rdbtnProc.setSelected(true);
					addPanelDolya.ftfDolya.setText(DBfunctions.BigDecimalToStr(rs.getBigDecimal("PARTOWN")));
				}
			}
			
			// Quantity and nominal value are loaded only in the combined and EQUITY layouts. A
			// null or empty KOL means the fraction form, whose parts go into separate fields. A
			// stored KOL selects the whole-number form and clears both part fields. ChangePane
			// runs last in each branch so the panel matches the chosen form.
			if ("".equals(sTypeFrame)||"EQUITY".equalsIgnoreCase(sTypeFrame))
			{
				if (!("".equals(rs.getString("NOMINAL")))
						&& (rs.getString("NOMINAL") != null)) {
					ftfNominal.setText(DBfunctions.BigDecimalToStr(rs.getBigDecimal("NOMINAL")));
				}
				if (("".equals(rs.getString("KOL")))|| (rs.getString("KOL") == null)) 
				{
					if ((Service.IsExistColumn(DBConn, "T_DI_334", "KOLPART1"))) 
					{
						if ((!"".equals(rs.getString("KOLPART1"))) && (rs.getString("KOLPART1") != null)&&(!"".equals(rs.getString("KOLPART2"))) && (rs.getString("KOLPART2") != null)) 
						{
							addPanelKol.rdbtnPart.setSelected(true);
							addPanelKol.ftfDolya.setText("");
							addPanelKol.ftfPart1.setText(rs.getString("KOLPART1"));
							addPanelKol.ftfPart2.setText(rs.getString("KOLPART2"));
							addPanelKol.ChangePane();
						}
					}
					
				}
				else
				{
					addPanelKol.rdbtnProc.setSelected(true);
					addPanelKol.ftfDolya.setText(DBfunctions.BigDecimalToStr(rs.getBigDecimal("KOL")));
					addPanelKol.ftfPart1.setText("");
					addPanelKol.ftfPart2.setText("");
					addPanelKol.ChangePane();
				}
			}
			// Ticks chckbxRF only when IDSTATE equals the code 643. Any other value, including
			// null, unticks it. ChangePanel runs after all address fields are set, so the panel
			// rebuilds itself from the complete data.
			if ("643".equals(rs.getString("IDSTATE"))) {
				addPanelAdr.chckbxRF.setSelected(true);
			} else {
				addPanelAdr.chckbxRF.setSelected(false);
			}
			addPanelAdr.textFieldCountry.setText(
					new DBfunctions().GetNameStateFromId(DBConn,
							rs.getString("IDSTATE")));
			addPanelAdr.textFieldSubjRF.setText(rs.getString("SUBJCODE"));
			addPanelAdr.textAreaNekonfAdr.setText(rs.getString("NEKONFADR"));
			addPanelAdr.textAreaKonfAdr.setText(rs.getString("KONFADR"));
			addPanelAdr.ChangePanel();
			textFieldINNOPF.setText(rs.getString("INNOPF"));
			textFieldINNORGUCH.setText(rs.getString("INNORGUCH"));
			textFieldINNUPR.setText(rs.getString("INNUPR"));

			if (!("".equals(rs.getString("SUMMATRADE")))
					&& (rs.getString("SUMMATRADE") != null)) {
				addPanelTrade.ftfSumTrade.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMATRADE")));
			}
			addPanelTrade.cmbValutaTrade.setSelectedItem(rs
					.getString("VALUTATRADE"));
			// The chooser is set only for a non-null date, so an empty DATETRADE leaves it blank
			// instead of passing null.
			if ((rs.getDate("DATETRADE")) != null) {
				addPanelTrade.dateChooserTrade
				.setDate((rs.getDate("DATETRADE")));
			}
			addPanelTrade.textAreaIncTrade.setText(rs.getString("INCTRADE"));
			addPanelTrade.textAreaDefIncTrade.setText(rs
					.getString("DEFINCTRADE"));

			if (!("".equals(rs.getString("SUMMATRADERUB")))
					&& (rs.getString("SUMMATRADERUB") != null)) {
				addPanelTrade.ftfSumTradeRub.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMATRADERUB")));
			}
			if (!("".equals(rs.getString("SUMMAYEARS")))
					&& (rs.getString("SUMMAYEARS") != null)) {
				addPanelTrade.ftfSummYears.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMAYEARS")));
			}

			// Each sign column is treated as ticked only for the exact string "1". Null and any
			// other value leave the box unticked.
			if ("1".equals(rs.getString("PRFZ67"))) {
				addPanelSign.chckbxFZ67.setSelected(true);
			} else {
				addPanelSign.chckbxFZ67.setSelected(false);
			}

			if ("1".equals(rs.getString("PRNOTRF"))) {
				addPanelSign.chckbxNotRF.setSelected(true);
			} else {
				addPanelSign.chckbxNotRF.setSelected(false);
			}

			if ("1".equals(rs.getString("PRTRADE"))) {
				addPanelSign.chckbxTrade.setSelected(true);
			} else {
				addPanelSign.chckbxTrade.setSelected(false);
			}

			textAreaPrim.setText(rs.getString("PRIM"));

			// Snapshots the loaded record into sMasFields before the user can edit, so the focus
			// listeners and ChckBxChange start from the stored values.
			InitMas();

			rs.close();
			pSQL.close();
		} catch (SQLException e) {

			Service.WriteLog("KDL_334_002", "fr334", e.getMessage());
			e.printStackTrace();

		}

	}

	/**
	 * Keeps the trade tab and property combo in step with the sign checkboxes. With neither the
	 * NotRF sign nor the Trade sign set, the combo is hidden, the first tab is selected and tab 1
	 * is disabled. Otherwise tab 1 is enabled, and a NotRF sign forces chckbxRF off. The FZ67
	 * checkbox also calls this method, but on its own it always takes the first branch.
	 */
	private void ChckBxChange() {
		if (!addPanelSign.chckbxNotRF.isSelected()&& !addPanelSign.chckbxTrade.isSelected()) 
		{
			lblNewLabel_7.setVisible(false);
			cmbVidBusin.setVisible(false);
			addPanelAdr.chckbxRF.setEnabled(true);
			// The first tab is selected before tab 1 is disabled, so the pane is never left
			// showing a disabled tab.
			tabbedPane.setSelectedIndex(0);
			tabbedPane.setEnabledAt(1, false);
		} 
		else 
		{
			tabbedPane.setEnabledAt(1, true);
			lblNewLabel_7.setVisible(true);
			cmbVidBusin.setVisible(true);	
			// In EQUITY mode the first dictionary item is selected every time this branch runs, so
			// an earlier choice is replaced whenever a sign checkbox is clicked.
			if ("EQUITY".equalsIgnoreCase(sTypeFrame))
				cmbVidBusin.setSelectedIndex(0);
			if (addPanelSign.chckbxNotRF.isSelected()) {
				// The notice appears only when a subject code was already entered, that is, when
				// unticking chckbxRF below would discard data. With an empty subject code, the
				// checkbox is changed silently.
				if (!("".equals(addPanelAdr.textFieldSubjRF.getText())
						|| (addPanelAdr.textFieldSubjRF.getText() == null))) {
					Object[] options = { "OK" };
					JOptionPane.showOptionDialog(
							this,
							"Будет автоматически изменен признак нахождения имущества на территоррии РФ.",
							"Внимание", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);

				}
				// Forces the property address off the domestic path. The checkbox stays disabled
				// until the NotRF sign is cleared and the else branch below re-enables it.
				addPanelAdr.chckbxRF.setSelected(false);
				addPanelAdr.chckbxRF.setEnabled(false);
			} else {
				addPanelAdr.chckbxRF.setEnabled(true);
			}
		}

		// Re-reads the subject code into its slot, as the focus listener does, and then
		// ChangePanel redraws the address panel for the new chckbxRF state.
		sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF
				.getText().toString().trim();
		addPanelAdr.ChangePanel();
	}

	/**
	 * Create the frame.
	 */
	public fr334(Connection DBConn_prm, String sIdDI_prm, String sID_prm,
			String sFIO, String sFIO_RO, String sUser_prm, String sMode,String p_sTypeFrame) {

		// sMode "VIEW" makes the frame read-only. sFIO is shown in the header, and a non-empty
		// sFIO_RO adds a second header line and changes the title suffix. The remaining parameters
		// are stored in fields that later methods read.
		DBConn = DBConn_prm;
		sID_DI = sIdDI_prm;
		sId = sID_prm;
		sUser = sUser_prm;
		sTypeFrame = p_sTypeFrame;

		// Escape anywhere in the window clicks btnExit. The action looks up btnExit when the key
		// is pressed, so assigning the field later in the constructor is enough.
		getRootPane()
		.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ClickESC");
		getRootPane().getActionMap().put("ClickESC", new AbstractAction() {

			private static final long serialVersionUID = 9163713956259398035L;

			@Override
			public void actionPerformed(ActionEvent e) {
				btnExit.doClick();
			}
		});

		// One action serves both Tab and Shift+Tab on the multi-line areas. If the event carries
		// the Shift modifier, focus moves backward; otherwise it moves forward. Without this
		// binding, a text area would insert a tab character instead of leaving the field.
		AbstractAction transferFocus = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
					((Component) e.getSource()).transferFocusBackward();
				} else {
					((Component) e.getSource()).transferFocus();
				}
			}
		};

		// Lets F1 open help through btnHelp. The key is bound near the end of the constructor.
		AbstractAction transferF1 = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {

				btnHelp.doClick();
			}
		};

		// Must run before the helper panels are built, because pnlSigns, pnlAddress and pnlTrade
		// receive sIDUnion and pnlSigns also receives sIDPersonaRO. DISTRMODE comes from a scalar
		// subquery on KD_CONFIG. On failure the error is logged as KDL_334_001 and the three
		// values stay null.
		try {
			pSQLtmp = DBConn.prepareStatement("Select IDUNION, (Select DISTRMODE FROM KD_CONFIG) DISTRMODE, IDPERSONARO FROM T_DI where IDDI = ?");
			pSQLtmp.setString(1, sID_DI);
			rsTmp = pSQLtmp.executeQuery();
			rsTmp.next();
			sIDUnion = rsTmp.getString("IDUNION");
			sDistrMode = rsTmp.getString("DISTRMODE");
			sIDPersonaRO = rsTmp.getString("IDPERSONARO");
			rsTmp.close();
			pSQLtmp.close();
		} catch (SQLException e) {

			Service.WriteLog("KDL_334_001", "fr334", e.getMessage());
			e.printStackTrace();
		}

		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(
				fr334.class.getResource("/dorleRo/images/pfr64.jpg")));
		
		// The base title depends on the layout. Later the header code appends a suffix, depending
		// on whether sFIO_RO was given.
		if ("EXT".equalsIgnoreCase(sTypeFrame)) {
			setTitle("Иное участие в капитале коммерческих организаций");
		}
		else if ("EQUITY".equalsIgnoreCase(sTypeFrame)) {
			setTitle("Акции");
		}
		else {
			setTitle("Акции / иное участие в капитале коммерческих организаций");
		}
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 870, 691);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Row 1 of the content pane, the data area, is the only row with weight, so resizing the
		// window stretches the data area while the header and button rows keep their height.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null,
				null));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 31, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		JTextPane textPaneCand = new JTextPane();
		textPaneCand.setFont(new Font("Tahoma", Font.BOLD, 14));
		textPaneCand
		.setBackground(UIManager.getColor("Button.background"));
		textPaneCand.setEditable(false);
		GridBagConstraints gbc_textPaneCand = new GridBagConstraints();
		gbc_textPaneCand.fill = GridBagConstraints.BOTH;
		gbc_textPaneCand.insets = new Insets(0, 0, 5, 0);
		gbc_textPaneCand.gridx = 0;
		gbc_textPaneCand.gridy = 0;
		panel.add(textPaneCand, gbc_textPaneCand);

		JTextPane textPaneCandRO = new JTextPane();
		textPaneCandRO.setFont(new Font("Tahoma", Font.BOLD, 14));
		textPaneCandRO.setBackground(UIManager
				.getColor("Button.background"));
		textPaneCandRO.setEditable(false);
		// Centres the second header line. It is hidden when no sFIO_RO is given.
		StyledDocument doc1 = textPaneCandRO.getStyledDocument();
		SimpleAttributeSet center1 = new SimpleAttributeSet();
		StyleConstants.setAlignment(center1, StyleConstants.ALIGN_CENTER);
		doc1.setParagraphAttributes(0, doc1.getLength(), center1, false);
		GridBagConstraints gbc_textPaneCandRO = new GridBagConstraints();
		gbc_textPaneCandRO.fill = GridBagConstraints.BOTH;
		gbc_textPaneCandRO.gridx = 0;
		gbc_textPaneCandRO.gridy = 1;
		panel.add(textPaneCandRO, gbc_textPaneCandRO);

		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] { 160, 180, 161, 251, 0 };
		gbl_panel_1.rowHeights = new int[] { 46, 5, 0, 30, 34, 0, 187, 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0,
				1.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		// panel_Signs uses a CardLayout with the single card "pnlSign", so the pnlSigns panel
		// fills the whole cell.
		JPanel panel_Signs = new JPanel();
		GridBagConstraints gbc_panel_Signs = new GridBagConstraints();
		gbc_panel_Signs.gridwidth = 4;
		gbc_panel_Signs.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Signs.fill = GridBagConstraints.BOTH;
		gbc_panel_Signs.gridx = 0;
		gbc_panel_Signs.gridy = 0;
		panel_1.add(panel_Signs, gbc_panel_Signs);
		panel_Signs.setLayout(new CardLayout(0, 0));
		addPanelSign = new pnlSigns(DBConn, sIDUnion, sShifr, "",sIDPersonaRO);
		if (addPanelSign != null) {
			panel_Signs.add(addPanelSign, "pnlSign");
			addPanelSign.setSize(panel_Signs.getWidth(),
					panel_Signs.getHeight());
			addPanelSign.setVisible(true);
			addPanelSign.validate();

			// All three sign checkboxes route to ChckBxChange, so every click re-evaluates the
			// trade tab and chckbxRF state.
			addPanelSign.chckbxFZ67.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});
			addPanelSign.chckbxNotRF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});
			addPanelSign.chckbxTrade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});
		} else {
			System.out.println("Panel addPanelSign not created");
		}

		DecimalFormatter decimalFormatter = new DecimalFormatter(3, 10);
		decimalFormatter.setAllowsInvalid(false);
		
		// Row 1 holds the security category and is hidden in EXT mode. The category combo is
		// filled only in EQUITY mode.
		panel_CategEquity = new JPanel();
		GridBagConstraints gbc_panel_CategEquity = new GridBagConstraints();
		gbc_panel_CategEquity.gridwidth = 4;
		gbc_panel_CategEquity.insets = new Insets(0, 0, 5, 0);
		gbc_panel_CategEquity.fill = GridBagConstraints.BOTH;
		gbc_panel_CategEquity.gridx = 0;
		gbc_panel_CategEquity.gridy = 1;
		panel_1.add(panel_CategEquity, gbc_panel_CategEquity);
		GridBagLayout gbl_panel_CategEquity = new GridBagLayout();
		gbl_panel_CategEquity.columnWidths = new int[]{0, 163, 0, 0, 298, 0};
		gbl_panel_CategEquity.rowHeights = new int[]{25, 30, 0};
		gbl_panel_CategEquity.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_CategEquity.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_CategEquity.setLayout(gbl_panel_CategEquity);
		
		label = new JLabel("Вид ценной бумаги:");
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_CategEquity.add(label, gbc_label);
		
		lblNewLabel_3 = new JLabel("Акция");
		lblNewLabel_3.setBackground(Color.WHITE);
		lblNewLabel_3.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, Color.LIGHT_GRAY));
		lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 1;
		gbc_lblNewLabel_3.gridy = 0;
		panel_CategEquity.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		label_1 = new JLabel("<html><center>Категория ценной бумаги:</center></html>");
		label_1.setMaximumSize(new Dimension(170, 14));
		label_1.setPreferredSize(new Dimension(155, 14));
		label_1.setMinimumSize(new Dimension(155, 14));
		label_1.setFont(label_1.getFont().deriveFont(label_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.fill = GridBagConstraints.VERTICAL;
		gbc_label_1.insets = new Insets(0, 0, 0, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 1;
		panel_CategEquity.add(label_1, gbc_label_1);
		

		// The category listener compares the dictionary code of the selected text with the code
		// GetVnKod returns for this field. If they are equal, the clarification area becomes
		// editable. For any other item, or for no code at all, the area is disabled and cleared,
		// so switching away discards typed text.
		cmbCategEquity = new JComboBox();
		ActionListener actionListenercmbCategEquity = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				String sTemp = (String) ((JComboBox) e.getSource())
						.getSelectedItem();
				String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn, sTemp,
						DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbCategEquity")));
				if (!"".equals(sVnCode) && (sVnCode != null)) {
					if (sVnCode.equals(DBfunctions.GetVnKod(
							sShifr,GetNumFieldByName("cmbCategEquity")))) {
						textAreaDefCategEquity.setEditable(true);
						textAreaDefCategEquity.setBackground(Color.WHITE);
					} else {
						textAreaDefCategEquity.setEditable(false);
						textAreaDefCategEquity
								.setBackground(frameFunctions
										.GetDisableColorDef());
						textAreaDefCategEquity.setText("");
					}
				} 
				else 
				{
					textAreaDefCategEquity.setEditable(false);
					textAreaDefCategEquity.setBackground(frameFunctions.GetDisableColorDef());
					textAreaDefCategEquity.setText("");

				}
			}
		};
		cmbCategEquity.addActionListener(actionListenercmbCategEquity);
		cmbCategEquity.setFont(cmbCategEquity.getFont().deriveFont(cmbCategEquity.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		cmbCategEquity.setBackground(Color.WHITE);
		GridBagConstraints gbc_cmbCategEquity = new GridBagConstraints();
		gbc_cmbCategEquity.insets = new Insets(0, 0, 0, 5);
		gbc_cmbCategEquity.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbCategEquity.gridx = 1;
		gbc_cmbCategEquity.gridy = 1;
		panel_CategEquity.add(cmbCategEquity, gbc_cmbCategEquity);

		Component horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 0, 5);
		gbc_horizontalStrut.gridx = 2;
		gbc_horizontalStrut.gridy = 1;
		panel_CategEquity.add(horizontalStrut, gbc_horizontalStrut);
		
		JLabel label_2 = new JLabel("<html><center>Уточнение категории<br>ценной бумаги</center></html>");
		label_2.setPreferredSize(new Dimension(130, 30));
		label_2.setMinimumSize(new Dimension(130, 30));
		label_2.setFont(label_2.getFont().deriveFont(label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.insets = new Insets(0, 0, 0, 5);
		gbc_label_2.gridx = 3;
		gbc_label_2.gridy = 1;
		panel_CategEquity.add(label_2, gbc_label_2);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 4;
		gbc_scrollPane_1.gridy = 1;
		panel_CategEquity.add(scrollPane_1, gbc_scrollPane_1);

		textAreaDefCategEquity = new JTextArea();
		textAreaDefCategEquity.setBorder(new BevelBorder(BevelBorder.LOWERED,
				null, null, null, null));
		textAreaDefCategEquity.setLineWrap(true);
		textAreaDefCategEquity.setWrapStyleWord(true);
		AbstractDocument pDocDefCategEquity = (AbstractDocument) textAreaDefCategEquity
				.getDocument();
		// Limits the category clarification to 254 characters. The same limit is used on the other
		// free-text fields except the note, which allows 2000.
		pDocDefCategEquity.setDocumentFilter(new DocumentSizeFilter(
				254, false, false, false));

		textAreaDefCategEquity.getInputMap().put(
				KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDefCategEquity.getInputMap().put(
				KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDefCategEquity.getActionMap().put("transferFocus",
				transferFocus);
		textAreaDefCategEquity.getActionMap().put("BackTab",
				transferFocus);
		scrollPane_1.setViewportView(textAreaDefCategEquity);

		lblNewLabel = new JLabel(
				"<html><center>Вид орг.-прав. формы организации:</center></html>");
		lblNewLabel.setMinimumSize(new Dimension(48, 40));
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 2;
		panel_1.add(lblNewLabel, gbc_lblNewLabel);

		// The legal-form listener applies the same editable rule to textAreaDefVidOrg. In the
		// combined layout it also picks the equity case from the first character of the dictionary
		// code. For example, a code starting with "1" calls SetEquityEnable and one starting with
		// "2" calls SetEquityDisable. A missing code removes the required mark from the nominal
		// label.
		cmbVidOrg = new JComboBox();
		ActionListener actionListenerComboBox = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				String sTemp = (String) ((JComboBox) e.getSource())
						.getSelectedItem();
				String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn, sTemp,
						DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidOrg")));
				if (!"".equals(sVnCode) && (sVnCode != null)) {
					if (sVnCode.equals(DBfunctions.GetVnKod(
							sShifr,GetNumFieldByName("cmbVidOrg")))) {
						textAreaDefVidOrg.setEditable(true);
						textAreaDefVidOrg.setBackground(Color.WHITE);
					} else {
						textAreaDefVidOrg.setEditable(false);
						textAreaDefVidOrg
								.setBackground(frameFunctions
										.GetDisableColorDef());
						textAreaDefVidOrg.setText("");
					}
					
					if ("".equals(sTypeFrame))
					{
						// substring(0, 1) is safe here because the enclosing branch has already
						// confirmed that sVnCode is non-empty.
						if ("1".equals(sVnCode.substring(0, 1))) 
						{
							SetEquityEnable ();
						}  
						else 
						{
							SetEquityDisable ();
						}					
					}
					
					// Runs only after construction. The literal item "другой", compared
					// case-insensitively, clears the name. Any other item lets
					// clF.SetAutoChangeVidOPF update textAreaNameOrg from the current combo value
					// and the previous one.
					if (bShow)
					{						
						if (!"другой".equalsIgnoreCase(cmbVidOrg.getSelectedItem().toString()))
						{
							clF.SetAutoChangeVidOPF(cmbVidOrg, textAreaNameOrg, sNameOPFOld);
							System.out.println(cmbVidOrg.getSelectedItem().toString());
						}
						else
						{
							textAreaNameOrg.setText("");
						}						
					}					
				} 
				else 
				{
					frameFunctions.SetUnCheckControl(lblNewLabel_4);
					frameFunctions.SetFontCleanUnderline(lblNewLabel_4);

				}
				// Saved at the end of every call, including the no-code branch, so the next change
				// always sees the item that was selected just before it.
				sNameOPFOld = sTemp;
			}
		};
		cmbVidOrg.addActionListener(actionListenerComboBox);
		cmbVidOrg.setBackground(Color.WHITE);
		cmbVidOrg.setFont(cmbVidOrg.getFont().deriveFont(cmbVidOrg.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_cmbVidOrg = new GridBagConstraints();
		gbc_cmbVidOrg.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbVidOrg.insets = new Insets(0, 0, 5, 5);
		gbc_cmbVidOrg.gridx = 1;
		gbc_cmbVidOrg.gridy = 2;
		panel_1.add(cmbVidOrg, gbc_cmbVidOrg);

		lblNewLabel_1 = new JLabel(
				"<html><center>Уточнение вида орг.-прав. формы организации:</center></html>");
		lblNewLabel_1.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 2;
		gbc_lblNewLabel_1.gridy = 2;
		panel_1.add(lblNewLabel_1, gbc_lblNewLabel_1);

		textAreaDefVidOrg = new JTextArea();
		textAreaDefVidOrg.setPreferredSize(new Dimension(150, 16));
		textAreaDefVidOrg.setMinimumSize(new Dimension(150, 16));
		textAreaDefVidOrg.setLineWrap(true);
		textAreaDefVidOrg.setWrapStyleWord(true);
		AbstractDocument pDocDefVidOrg = (AbstractDocument) textAreaDefVidOrg
				.getDocument();
		pDocDefVidOrg.setDocumentFilter(new DocumentSizeFilter(254,
				false, false, false));

		textAreaDefVidOrg.getInputMap().put(KeyStroke.getKeyStroke("TAB"),
				"transferFocus");
		textAreaDefVidOrg.getInputMap().put(
				KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaDefVidOrg.getActionMap().put("transferFocus",
				transferFocus);
		textAreaDefVidOrg.getActionMap().put("BackTab",
				transferFocus);
		textAreaDefVidOrg.setBorder(new BevelBorder(BevelBorder.LOWERED,
				null, null, null, null));
		GridBagConstraints gbc_textAreaDefVidOrg = new GridBagConstraints();
		gbc_textAreaDefVidOrg.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDefVidOrg.fill = GridBagConstraints.BOTH;
		gbc_textAreaDefVidOrg.gridx = 3;
		gbc_textAreaDefVidOrg.gridy = 2;
		// Every key release copies the whole clarification text into the organisation name,
		// replacing whatever the name area held.
		textAreaDefVidOrg.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				textAreaNameOrg.setText(textAreaDefVidOrg.getText());
			}
		});
		panel_1.add(textAreaDefVidOrg, gbc_textAreaDefVidOrg);

		lblNewLabel_2 = new JLabel(
				"<html><center>Полное наименование организации (включая ее организационно-правовую форму):</center</html>");
		lblNewLabel_2.setMaximumSize(new Dimension(Integer.MAX_VALUE, 48));
		lblNewLabel_2.setPreferredSize(new Dimension(120, 40));
		lblNewLabel_2.setMinimumSize(new Dimension(120, 40));
		lblNewLabel_2.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.gridheight = 2;
		gbc_lblNewLabel_2.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 3;
		panel_1.add(lblNewLabel_2, gbc_lblNewLabel_2);

		textAreaNameOrg = new JTextArea();
		textAreaNameOrg.setLineWrap(true);
		textAreaNameOrg.setWrapStyleWord(true);
		AbstractDocument pDocNameOrg = (AbstractDocument) textAreaNameOrg
				.getDocument();
		pDocNameOrg.setDocumentFilter(new DocumentSizeFilter(254, false,
				false, false));

		textAreaNameOrg.getInputMap().put(KeyStroke.getKeyStroke("TAB"),
				"transferFocus");
		textAreaNameOrg.getInputMap().put(
				KeyStroke.getKeyStroke("shift TAB"), "BackTab");
		textAreaNameOrg.getActionMap().put("transferFocus", transferFocus);
		textAreaNameOrg.getActionMap().put("BackTab", transferFocus);
		textAreaNameOrg.setBorder(new BevelBorder(BevelBorder.LOWERED,
				null, null, null, null));

		GridBagConstraints gbc_textAreaNameOrg = new GridBagConstraints();
		gbc_textAreaNameOrg.gridheight = 2;
		gbc_textAreaNameOrg.insets = new Insets(0, 0, 5, 5);
		gbc_textAreaNameOrg.fill = GridBagConstraints.BOTH;
		gbc_textAreaNameOrg.gridx = 1;
		gbc_textAreaNameOrg.gridy = 3;
		panel_1.add(textAreaNameOrg, gbc_textAreaNameOrg);

		labelINN = new JLabel(
				"<html><center>ИНН коммерческой организации:</center></html>");
		labelINN.setAlignmentY(Component.TOP_ALIGNMENT);
		labelINN.setMinimumSize(new Dimension(67, 40));
		labelINN.setPreferredSize(new Dimension(159, 40));
		labelINN.setFont(labelINN.getFont().deriveFont(labelINN.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_labelINN = new GridBagConstraints();
		gbc_labelINN.anchor = GridBagConstraints.NORTH;
		gbc_labelINN.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelINN.insets = new Insets(0, 0, 5, 5);
		gbc_labelINN.gridx = 2;
		gbc_labelINN.gridy = 3;
		panel_1.add(labelINN, gbc_labelINN);

		panel_inn = new JPanel();
		panel_inn.setMinimumSize(new Dimension(10, 40));
		GridBagConstraints gbc_panel_inn = new GridBagConstraints();
		gbc_panel_inn.insets = new Insets(0, 0, 5, 0);
		gbc_panel_inn.fill = GridBagConstraints.BOTH;
		gbc_panel_inn.gridx = 3;
		gbc_panel_inn.gridy = 3;
		panel_1.add(panel_inn, gbc_panel_inn);
		GridBagLayout gbl_panel_inn = new GridBagLayout();
		gbl_panel_inn.columnWidths = new int[]{0, 0};
		gbl_panel_inn.rowHeights = new int[]{18, 0, 0};
		gbl_panel_inn.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_inn.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_inn.setLayout(gbl_panel_inn);
		
		// Toggling the non-resident flag immediately swaps the INN filter, and the OK handler
		// skips the 10-character check for non-residents.
		chckbxNonResident = new JCheckBox("эмитент-нерезидент");
		chckbxNonResident.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFormatINN (); 							
				}
		});
		chckbxNonResident.setMaximumSize(new Dimension(200, 23));
		chckbxNonResident.setMargin(new Insets(2, 0, 2, 2));
		chckbxNonResident.setPreferredSize(new Dimension(150, 18));
		chckbxNonResident.setFont(chckbxNonResident.getFont().deriveFont(chckbxNonResident.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxNonResident.setMinimumSize(new Dimension(150, 18));
		GridBagConstraints gbc_chckbxNonResident = new GridBagConstraints();
		gbc_chckbxNonResident.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbxNonResident.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxNonResident.gridx = 0;
		gbc_chckbxNonResident.gridy = 0;
		panel_inn.add(chckbxNonResident, gbc_chckbxNonResident);		

		textFieldINNOPF = new JTextField();
		textFieldINNOPF.setAlignmentX(Component.LEFT_ALIGNMENT);
		textFieldINNOPF.setMargin(new Insets(0, 4, 0, 2));
		GridBagConstraints gbc_textFieldINNOPF = new GridBagConstraints();
		gbc_textFieldINNOPF.fill = GridBagConstraints.BOTH;
		gbc_textFieldINNOPF.gridx = 0;
		gbc_textFieldINNOPF.gridy = 1;
		panel_inn.add(textFieldINNOPF, gbc_textFieldINNOPF);
		textFieldINNOPF.setMinimumSize(new Dimension(250, 20));
		textFieldINNOPF.setPreferredSize(new Dimension(250, 20));
		textFieldINNOPF.setFont(textFieldINNOPF.getFont().deriveFont(
				textFieldINNOPF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		textFieldINNOPF.setColumns(10);
		
		// Runs once the INN field exists. The checkbox is still unticked here, so new records
		// start with the 12-character filter, and fillFrame re-applies the filter after loading
		// the flag.
		setFormatINN ();

		lblNewLabel_4 = new JLabel(
				"<html><center>Номинальная стоимость (руб.):</center></html>");
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_4.gridx = 2;
		gbc_lblNewLabel_4.gridy = 4;
		panel_1.add(lblNewLabel_4, gbc_lblNewLabel_4);
		lblNewLabel_4.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		ftfNominal = new JFormattedTextField();
		ftfNominal.setMinimumSize(new Dimension(80, 20));
		GridBagConstraints gbc_ftfNominal = new GridBagConstraints();
		gbc_ftfNominal.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfNominal.insets = new Insets(0, 0, 5, 0);
		gbc_ftfNominal.gridx = 3;
		gbc_ftfNominal.gridy = 4;
		panel_1.add(ftfNominal, gbc_ftfNominal);
		AbstractDocument pDocNominal = (AbstractDocument) ftfNominal.getDocument();
		// The nominal value uses DocumentFilterSum(16, 8) instead of a size filter, the same
		// filter type used for numeric sums.
		pDocNominal.setDocumentFilter(new DocumentFilterSum(16, 8));

		panel_3 = new JPanel();
		panel_3.setPreferredSize(new Dimension(10, 70));
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.gridwidth = 4;
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 5;
		panel_1.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] { 0, 329, 206, 0};
		gbl_panel_3.rowHeights = new int[] { 50, 0 };
		gbl_panel_3.columnWeights = new double[] { 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_panel_3.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);

		panel_Dolya = new JPanel();
		panel_Dolya.setMaximumSize(new Dimension(270, 70));
		panel_Dolya.setPreferredSize(new Dimension(270, 70));
		panel_Dolya.setMinimumSize(new Dimension(270, 70));
		panel_Dolya.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Доля участия",
				TitledBorder.LEADING,
				TitledBorder.TOP, new Font("Tahoma", Font.PLAIN,
						11), SystemColor.textHighlight));
		// The share panel is constructed with sShifr, an empty string and the numbers 3 and 10.
		// Its fields (ftfDolya, rdbtnProc, rdbtnPart) are driven directly by SetEquityEnable,
		// SetEquityDisable, fillFrame and the new-record defaults.
		addPanelDolya = new pnlDolya(sShifr, "", 3, 10);
		if (addPanelDolya != null) {
			panel_Dolya.add(addPanelDolya, "pnlDolya");
			addPanelDolya.setSize(panel_Dolya.getWidth(),
					panel_Dolya.getHeight());
			addPanelDolya.setVisible(true);
			addPanelDolya.validate();
		} else {
			System.out.println("Panel pnlDolya not created");
		}
		GridBagConstraints gbc_panel_Dolya = new GridBagConstraints();
		gbc_panel_Dolya.insets = new Insets(0, 0, 0, 5);
		gbc_panel_Dolya.fill = GridBagConstraints.BOTH;
		gbc_panel_Dolya.gridx = 0;
		gbc_panel_Dolya.gridy = 0;
		panel_3.add(panel_Dolya, gbc_panel_Dolya);
		panel_Dolya.setLayout(new CardLayout(0, 0));

		DecimalFormatter decimalFormatter3 = new DecimalFormatter(16, 7);
		decimalFormatter3.setAllowsInvalid(false);
		
		panel_Kol = new JPanel();
		panel_Kol.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Количество",
				TitledBorder.LEADING,
				TitledBorder.TOP, new Font("Tahoma", Font.PLAIN,
						11), SystemColor.textHighlight));
		// The quantity panel reuses the pnlKol panel with the "KOL" tag. Its two radio buttons are
		// relabelled for quantities, and it is read through GetProcParts in InitMas.
		addPanelKol = new pnlKol(sShifr, "KOL", 16, 7);
		if (addPanelKol != null) {
			panel_Kol.add(addPanelKol, "pnlKol");
			addPanelKol.setSize(panel_Kol.getWidth(), panel_Kol.getHeight());
			addPanelKol.rdbtnProc.setText("Количество");
			addPanelKol.rdbtnPart.setText("Количество (X/Y)");
			addPanelKol.setVisible(true);
			addPanelKol.validate();
		} else {
			System.out.println("Panel pnlKol not created");
		}
		GridBagConstraints gbc_panel_Kol = new GridBagConstraints();
		gbc_panel_Kol.insets = new Insets(0, 0, 0, 5);
		gbc_panel_Kol.fill = GridBagConstraints.BOTH;
		gbc_panel_Kol.gridx = 1;
		gbc_panel_Kol.gridy = 0;
		panel_3.add(panel_Kol, gbc_panel_Kol);
		panel_Kol.setLayout(new CardLayout(0, 0));

		// Tab order matters. Index 0 is the address, index 1 is the trade tab that ChckBxChange
		// enables and disables by number, and index 2 is the note. Inserting a tab before the
		// trade tab would make ChckBxChange disable the wrong one.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(tabbedPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		tabbedPane.setForeground(SystemColor.textText);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.gridwidth = 4;
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 6;
		panel_1.add(tabbedPane, gbc_tabbedPane);

		JPanel panel_Adr = new JPanel();
		tabbedPane
		.addTab(
				"Место нахождения организации (почтовый адрес)",
				null, panel_Adr, null);
		panel_Adr.setLayout(new CardLayout(0, 0));
		addPanelAdr = new pnlAddress(DBConn, sIDUnion, null);
		if (addPanelAdr != null) {
			panel_Adr.add(addPanelAdr, "pnlAddress");
			addPanelAdr.setSize(panel_Adr.getWidth(), panel_Adr.getHeight());
			addPanelAdr.setVisible(true);
			addPanelAdr.validate();

			AbstractDocument pDocSubjRF = (AbstractDocument) addPanelAdr.textFieldSubjRF
					.getDocument();
			// Limits the subject code to two characters, with the same final flag that the
			// resident INN filter uses.
			pDocSubjRF.setDocumentFilter(new DocumentSizeFilter(2, false,
					false, true));

			// The three address focus listeners copy trimmed text into sMasFields whenever a field
			// loses focus, so the array follows edits even before InitMas runs again.
			addPanelAdr.textFieldSubjRF.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF
							.getText().toString().trim();
				}
			});

			AbstractDocument pDocNekonfAdr = (AbstractDocument) addPanelAdr.textAreaNekonfAdr
					.getDocument();
			pDocNekonfAdr.setDocumentFilter(new DocumentSizeFilter(
					254, false, false, false));

			addPanelAdr.textAreaNekonfAdr
			.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr
							.getText().toString().trim();
				}
			});

			AbstractDocument pDocKonfAdr = (AbstractDocument) addPanelAdr.textAreaKonfAdr
					.getDocument();
			pDocKonfAdr.setDocumentFilter(new DocumentSizeFilter(
					254, false, false, false));

			addPanelAdr.textAreaKonfAdr.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr
							.getText().toString().trim();
				}
			});

		} else {
			System.out.println("Panel pnlAddress not created");
		}

		panelTabTrade = new JPanel();
		panelTabTrade.setBorder(null);
		tabbedPane.addTab("Сведения о расходах", null, panelTabTrade, null);
		GridBagLayout gbl_panelTabTrade = new GridBagLayout();
		gbl_panelTabTrade.columnWidths = new int[] { 0, 0 };
		gbl_panelTabTrade.rowHeights = new int[] { 26, 0, 0 };
		gbl_panelTabTrade.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelTabTrade.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panelTabTrade.setLayout(gbl_panelTabTrade);

		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 0;
		panelTabTrade.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[] { 164, 169, 0 };
		gbl_panel_4.rowHeights = new int[] { 0, 0 };
		gbl_panel_4.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_4.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_4.setLayout(gbl_panel_4);

		lblNewLabel_7 = new JLabel(
				"<html>Наименование имущества:</html>");
		GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
		gbc_lblNewLabel_7.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_7.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_7.gridx = 0;
		gbc_lblNewLabel_7.gridy = 0;
		panel_4.add(lblNewLabel_7, gbc_lblNewLabel_7);
		lblNewLabel_7.setFont(lblNewLabel_7.getFont().deriveFont(lblNewLabel_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

		cmbVidBusin = new JComboBox();
		GridBagConstraints gbc_cmbVidBusin = new GridBagConstraints();
		gbc_cmbVidBusin.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbVidBusin.gridx = 1;
		gbc_cmbVidBusin.gridy = 0;
		panel_4.add(cmbVidBusin, gbc_cmbVidBusin);
		cmbVidBusin.setFont(cmbVidBusin.getFont().deriveFont(cmbVidBusin.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		cmbVidBusin.setBackground(Color.WHITE);
		// The same dictionary number is passed with a "-" prefix in EXT mode, a "+" prefix in
		// EQUITY mode, and no prefix otherwise, so each layout gets its own item list from
		// FillComboBox. The selection is then cleared.
		if ("EXT".equalsIgnoreCase(sTypeFrame))
			frameFunctions.FillComboBox(DBConn, cmbVidBusin, "-"+DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidBusin")));
		else if ("EQUITY".equalsIgnoreCase(sTypeFrame))
			frameFunctions.FillComboBox(DBConn, cmbVidBusin, "+"+DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidBusin")));		
		else
			frameFunctions.FillComboBox(DBConn, cmbVidBusin, DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidBusin")));
		cmbVidBusin.setSelectedIndex(-1);

		JPanel panelTrade = new JPanel();
		GridBagConstraints gbc_panelTrade = new GridBagConstraints();
		gbc_panelTrade.fill = GridBagConstraints.BOTH;
		gbc_panelTrade.gridx = 0;
		gbc_panelTrade.gridy = 1;
		panelTabTrade.add(panelTrade, gbc_panelTrade);
		panelTrade.setLayout(new CardLayout(0, 0));

		JPanel panel_Prim = new JPanel();
		panel_Prim.setMaximumSize(new Dimension(32767, 500));
		panel_Prim.setFont(panel_Prim.getFont().deriveFont(
				panel_Prim.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		tabbedPane.addTab("Примечание", null, panel_Prim, null);
		GridBagLayout gbl_panel_Prim = new GridBagLayout();
		gbl_panel_Prim.columnWidths = new int[] { 166, 61, 0 };
		gbl_panel_Prim.rowHeights = new int[] { 69, 0, 87, 0, 0 };
		gbl_panel_Prim.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_Prim.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0,	Double.MIN_VALUE };
		panel_Prim.setLayout(gbl_panel_Prim);

		JLabel lblNewLabel_6 = new JLabel("Примечание:");
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_6.gridx = 0;
		gbc_lblNewLabel_6.gridy = 0;
		panel_Prim.add(lblNewLabel_6, gbc_lblNewLabel_6);
		lblNewLabel_6.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 0;
		panel_Prim.add(scrollPane, gbc_scrollPane);

		textAreaPrim = new JTextArea();
		scrollPane.setViewportView(textAreaPrim);
		textAreaPrim.setLineWrap(true);
		textAreaPrim.setWrapStyleWord(true);
		AbstractDocument pDocPrim = (AbstractDocument) textAreaPrim
				.getDocument();

		textAreaPrim.getInputMap().put(KeyStroke.getKeyStroke("TAB"),
				"transferFocus");
		textAreaPrim.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"),
				"BackTab");
		textAreaPrim.getActionMap().put("transferFocus", transferFocus);
		textAreaPrim.getActionMap().put("BackTab", transferFocus);
		textAreaPrim.setBorder(new BevelBorder(BevelBorder.LOWERED,
				null, null, null, null));

		// The note is the only free-text field allowed 2000 characters.
		pDocPrim.setDocumentFilter(new DocumentSizeFilter(2000, false,
				false, false));

		// Both INN fields on the note tab and their labels start hidden. InitMas still reads them,
		// and the save still binds INNORGUCH and INNUPR, so a loaded value is written back
		// unchanged.
		textFieldINNORGUCH = new JTextField();
		textFieldINNORGUCH.setVisible(false);
		textFieldINNORGUCH.setPreferredSize(new Dimension(200, 20));
		textFieldINNORGUCH.setMinimumSize(new Dimension(200, 20));
		GridBagConstraints gbc_textFieldINNORGUCH = new GridBagConstraints();
		gbc_textFieldINNORGUCH.anchor = GridBagConstraints.WEST;
		gbc_textFieldINNORGUCH.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldINNORGUCH.gridx = 0;
		gbc_textFieldINNORGUCH.gridy = 1;
		panel_Prim.add(textFieldINNORGUCH, gbc_textFieldINNORGUCH);
		textFieldINNORGUCH.setColumns(10);
		AbstractDocument pDocINNORGUCH = (AbstractDocument) textFieldINNORGUCH.getDocument();
		pDocINNORGUCH.setDocumentFilter(new DocumentSizeFilter(12, false, false, true));

		JLabel lblNewLabel_8 = new JLabel(
				"<html><center>ИНН организации осуществляющей учет<br>прав на акции/ведение реестра владельцев паев:</center></html>");
		lblNewLabel_8.setVisible(false);
		lblNewLabel_8.setFont(lblNewLabel_8.getFont().deriveFont(
				lblNewLabel_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
		gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_8.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_8.gridx = 1;
		gbc_lblNewLabel_8.gridy = 1;
		panel_Prim.add(lblNewLabel_8, gbc_lblNewLabel_8);

		JLabel lblNewLabel_9 = new JLabel(
				"ИНН доверительного управляющего:");
		lblNewLabel_9.setVisible(false);
		lblNewLabel_9.setFont(lblNewLabel_9.getFont().deriveFont(
				lblNewLabel_9.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
		gbc_lblNewLabel_9.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_9.gridx = 0;
		gbc_lblNewLabel_9.gridy = 2;
		panel_Prim.add(lblNewLabel_9, gbc_lblNewLabel_9);

		textFieldINNUPR = new JTextField();
		textFieldINNUPR.setVisible(false);
		textFieldINNUPR.setMinimumSize(new Dimension(200, 20));
		textFieldINNUPR.setPreferredSize(new Dimension(200, 20));
		GridBagConstraints gbc_textFieldINNUPR = new GridBagConstraints();
		gbc_textFieldINNUPR.anchor = GridBagConstraints.WEST;
		gbc_textFieldINNUPR.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldINNUPR.gridx = 1;
		gbc_textFieldINNUPR.gridy = 2;
		panel_Prim.add(textFieldINNUPR, gbc_textFieldINNUPR);
		textFieldINNUPR.setColumns(10);
		AbstractDocument pDocINNUPR = (AbstractDocument) textFieldINNUPR.getDocument();
		pDocINNUPR.setDocumentFilter(new DocumentSizeFilter(12, false, false, true));

		JLabel lblNewLabel_10 = new JLabel(
				"<html>(в том числе используется для ввода сведений о лице осуществляющем учет прав на акции (ценные бумаги)/ведение реестра владельцев паев и лице (физ. или юр.) осуществляющем доверительное управление акциями или ценными бумагами)</html>");
		lblNewLabel_10.setVisible(false);
		lblNewLabel_10.setFont(new Font("Tahoma", Font.ITALIC, 11));
		GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
		gbc_lblNewLabel_10.gridwidth = 2;
		gbc_lblNewLabel_10.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_10.gridx = 0;
		gbc_lblNewLabel_10.gridy = 3;
		panel_Prim.add(lblNewLabel_10, gbc_lblNewLabel_10);

		// The trade panel receives the parent ID, the union ID and sShifr. Its fields are filled
		// by fillFrame and read by InitMas.
		addPanelTrade = new pnlTrade(DBConn, sID_DI, sIDUnion, sShifr);
		if (addPanelTrade != null) {
			panelTrade.add(addPanelTrade, "pnlTrade");
			addPanelTrade.setSize(panelTrade.getWidth(),
					panelTrade.getHeight());
			addPanelTrade.setVisible(true);
			addPanelTrade.validate();

		} else {
			System.out.println("Panel pnlTrade not created");
		}

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		contentPane.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_panel_2.rowHeights = new int[] { 0, 0 };
		gbl_panel_2.columnWeights = new double[] { 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_2.setLayout(gbl_panel_2);

		// Saves the form in stages, and each stage can clear bContinue: trimming the address,
		// taking the snapshot, checking the sign flags, running the ControlShifrFields check, and
		// the soft INN length warning. A SQL write, commit and dispose follow only if every stage
		// passes.
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				boolean bContinue = true;
				String sErrMessage = "";

				// Drops a single trailing comma and surrounding whitespace from the
				// non-confidential address. For example, "City, Street 1, " becomes "City, Street
				// 1", while "a,," becomes "a,".
				if (addPanelAdr.textAreaNekonfAdr.getText().trim().length() > 0 && addPanelAdr.textAreaNekonfAdr.getText().trim().endsWith(",")) {
					addPanelAdr.textAreaNekonfAdr.setText(addPanelAdr.textAreaNekonfAdr.getText().trim().substring(0,addPanelAdr.textAreaNekonfAdr.getText().trim().length() - 1));
				}
				// The snapshot must be taken after the comma trim and before any check, because
				// every later step reads sMasFields rather than the widgets.
				InitMas();
				String sTempTitle = "акциях";
				if ("EXT".equalsIgnoreCase(sTypeFrame))
				{
					sTempTitle = "ином участии в капитале коммерческих организаций";
				}
				
				// At least one of the three sign flags must be "1". Otherwise the user is told to
				// pick a sign and nothing is saved.
				if (!"1".equals(sMasFields[frameFunctions
                     .GetNumFieldByName_334("chckbxFZ67")])
  						&& !"1".equals(sMasFields[frameFunctions
  								.GetNumFieldByName_334("chckbxNotRF")])
  						&& !"1".equals(sMasFields[frameFunctions
  								.GetNumFieldByName_334("chckbxTrade")])) {
                   	Object[] options = { "OK" };
                       JOptionPane
                               .showOptionDialog(
                                       fr334.this,
                                       "Необходимо выставить признак, в соответствии с какой формой \nвводятся сведения об "+sTempTitle+".",
                                       "Внимание",
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.QUESTION_MESSAGE, null,
                                       options, options[0]);
					bContinue = false;
				}

				if (bContinue) {
					// A non-empty return value is shown as a list of filling errors and stops the
					// save. An empty string lets the save go on.
					sErrMessage = CntrlShifr.ControlShifrFields(sMasFields, sShifr, -1, DBConn, sIDUnion, true);
					if (!"".equals(sErrMessage)) {
						Object[] options = { "OK" };
						JOptionPane.showOptionDialog(fr334.this,"Обнаружены ошибки заполнения сведений об "+sTempTitle+":" + "\n" + sErrMessage + ".","Внимание",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE, null, options, options[0]);
						bContinue = false;
					}
				}
				if (bContinue) {
					String sExtErrMessage = "";
						// For a resident with a non-empty INN, any length other than 10 raises a
						// warning. A 12-digit INN, which the resident filter allows, therefore
						// reaches this warning.
						if (!"".equals(sMasFields[frameFunctions.GetNumFieldByName_334("textFieldINNOPF")])
								&& (sMasFields[frameFunctions.GetNumFieldByName_334("textFieldINNOPF")] != null)&& !("1".equals(sMasFields[frameFunctions.GetNumFieldByName_334("chckbxNonResident")])))
							
						{
							if (sMasFields[frameFunctions.GetNumFieldByName_334("textFieldINNOPF")].length() != 10) 
							{
								sExtErrMessage = "ИНН коммерческой организации должен содержать последовательность из 10 цифр";
								
							}
						}
					if (!"".equals(sExtErrMessage) && (sExtErrMessage != null)) {
						Object[] options = { "Да", "Нет", "Отменить" };
						int n = JOptionPane.showOptionDialog(fr334.this,
								sExtErrMessage + ".\n\n"
										+ "Продолжить сохранение?",
										"Внимание", JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null, options,
										options[0]);
						// Only the first option, index 0, continues. The two other choices, and
						// closing the dialog (which returns -1), stop the save.
						if (n != 0) {
							bContinue = false;							
						}
					}
					
				}


				if (bContinue) {
					try {
						PreparedStatement pstSQL1;
						int nNumPP = 1;
						// A new row gets two computed numbers. NUMPP is one more than the highest
						// NUMPP under this parent, so existing 1 and 2 give 3, and no rows gives
						// 1. ID is one more than the highest ID in the whole table.
						if ("".equals(sId) || (sId == null)) {
							PreparedStatement SQLtmp = DBConn
									.prepareStatement("(select nvl((select max(numpp) from T_DI_334 where IDDI=?), 0)+1 from dual)");

							SQLtmp.setString(1, sID_DI);

							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							nNumPP = rs1.getInt(1);
							rs1.close();
							SQLtmp.close();

							SQLtmp = DBConn
									.prepareStatement("(select nvl((select max(id) from T_DI_334), 0)+1 from dual)");
							rs1 = SQLtmp.executeQuery();
							rs1.next();
							sId_ADD = rs1.getString(1);
							rs1.close();
							SQLtmp.close();

							// The insert takes 37 placeholders: ID, IDDI and NUMPP, then 34 shared
							// values ending with USER_ADD. DATETRADE is placeholder 27 and is
							// parsed with 'dd.MM.yyyy', and DATE_ADD is set by the database.
							pstSQL1 = DBConn
									.prepareStatement("Insert Into T_DI_334 (ID, IDDI, NUMPP, "
											+ "TYPEOFEQUITYSHARE,"
											+ "CATEGEQUITY,"
											+ "DEFCATEGEQUITY,"
											+ "VIDBUSIN, VIDOPF, DEFOPF, NAMEORG, PARTOWN, PART1, PART2,"
											+ "NOMINAL, KOL, KOLPART1, KOLPART2, IDSTATE, SUBJCODE, NEKONFADR,"
											+ "KONFADR,"
											+ "INNOPF, INNORGUCH, INNUPR, SUMMATRADE,"
											+ "VALUTATRADE, DATETRADE,"
											+ "INCTRADE, DEFINCTRADE, SUMMATRADERUB, SUMMAYEARS, "
											+ "PRFZ67, PRNOTRF, PRTRADE, PRNONRESIDENT, PRIM, DATE_ADD, USER_ADD "
											+ ")" + "values "
											+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?,?,?,?,?,?,?,?, CURRENT_TIMESTAMP, ?)");
						} else {
							// The update takes 35 placeholders: the same 34 shared values in the
							// same order, ending with USER_EDIT, and then the ID in the WHERE
							// clause.
							pstSQL1 = DBConn
									.prepareStatement("Update T_DI_334 Set TYPEOFEQUITYSHARE = ?,"
											+ "CATEGEQUITY = ?,"
											+ "DEFCATEGEQUITY = ?,"
											+ "VIDBUSIN = ?,"
											+ "VIDOPF = ?,"
											+ "DEFOPF = ?, "
											+ "NAMEORG = ?, "
											+ "PARTOWN = ?, "
											+ "PART1 = ?, "
											+ "PART2 = ?,"
											+ "NOMINAL = ?, "
											+ "KOL = ?, "
											+ "KOLPART1 = ?, "
											+ "KOLPART2 = ?, "
											+ "IDSTATE = ?, "
											+ "SUBJCODE = ?, "
											+ "NEKONFADR = ?,"
											+ "KONFADR = ?,"
											+ "INNOPF = ?, "
											+ "INNORGUCH = ?, "
											+ "INNUPR = ?, "
											+ "SUMMATRADE = ?,"
											+ "VALUTATRADE = ?, "
											+ "DATETRADE = PARSEDATETIME(?,'dd.MM.yyyy'),"
											+ "INCTRADE = ?, "
											+ "DEFINCTRADE = ?, "
											+ "SUMMATRADERUB = ?, "
											+ "SUMMAYEARS = ?, "
											+ "PRFZ67 = ?, "
											+ "PRNOTRF = ?, "
											+ "PRTRADE  = ?, "
											+ "PRNONRESIDENT  = ?, "
											+ "PRIM = ?, "
											+ "DATE_EDIT = CURRENT_TIMESTAMP, "
											+ "USER_EDIT = ? "
											+ "Where ID=?");
						}

						// Binding starts at index 4 for an insert, after the three key values, and
						// at 1 for an update. From there the shared sequence is identical, so the
						// order of the set calls below must match both column lists exactly.
						int nParamIndex = 1;
						if ("".equals(sId) || (sId == null)) 
						{
							pstSQL1.setString(nParamIndex, sId_ADD);
							nParamIndex = nParamIndex + 1;
							pstSQL1.setString(nParamIndex, sID_DI);
							nParamIndex = nParamIndex + 1;
							pstSQL1.setInt(nParamIndex, nNumPP);
							nParamIndex = nParamIndex + 1;
						}

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("TYPEOFEQUITYSHARE")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbCategEquity")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefCategEquity")]);
						nParamIndex = nParamIndex + 1;						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbVidBusin")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbVidOrg")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefVidOrg")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameOrg")]);
						nParamIndex = nParamIndex + 1;
						
						// Empty numeric and date slots are bound as null, so the database stores
						// NULL rather than an empty string.
						if (!("".equals(sMasFields[GetNumFieldByName("ftfDolya")]))
								&& (sMasFields[GetNumFieldByName("ftfDolya")] != null)) {
							pstSQL1.setString(nParamIndex,
									sMasFields[GetNumFieldByName("ftfDolya")]);
						} else {
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						
						if (!("".equals(sMasFields[GetNumFieldByName("PART1")]))&& (sMasFields[GetNumFieldByName("PART1")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("PART1")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						
						if (!("".equals(sMasFields[GetNumFieldByName("PART2")]))&& (sMasFields[GetNumFieldByName("PART2")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("PART2")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;

						if (!("".equals(sMasFields[GetNumFieldByName("ftfNominal")]))&& (sMasFields[GetNumFieldByName("ftfNominal")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNominal")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;

						if (!("".equals(sMasFields[GetNumFieldByName("ftfKol")]))&& (sMasFields[GetNumFieldByName("ftfKol")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfKol")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						
						if (!("".equals(sMasFields[GetNumFieldByName("KOLPART1")]))&& (sMasFields[GetNumFieldByName("KOLPART1")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("KOLPART1")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						
						if (!("".equals(sMasFields[GetNumFieldByName("KOLPART2")]))&& (sMasFields[GetNumFieldByName("KOLPART2")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("KOLPART2")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;

						// Converts the country name from the snapshot into IDSTATE. If no ID is
						// found, null is bound.
						if (!("".equals(DBfunctions.GetIdStateFromName(DBConn,sMasFields[GetNumFieldByName("textFieldCountry")])))&& (DBfunctions.GetIdStateFromName(DBConn,sMasFields[GetNumFieldByName("textFieldCountry")]) != null)) {
							pstSQL1.setString(nParamIndex, DBfunctions.GetIdStateFromName(DBConn,sMasFields[GetNumFieldByName("textFieldCountry")]));
						} else {
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);
						nParamIndex = nParamIndex + 1;

						pstSQL1.setString(nParamIndex,sMasFields[GetNumFieldByName("textFieldINNOPF")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex,sMasFields[GetNumFieldByName("textFieldINNORGUCH")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex,sMasFields[GetNumFieldByName("textFieldINNUPR")]);
						nParamIndex = nParamIndex + 1;
						if (!("".equals(sMasFields[GetNumFieldByName("ftfSumTrade")]))&& (sMasFields[GetNumFieldByName("ftfSumTrade")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSumTrade")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbValutaTrade")]);
						nParamIndex = nParamIndex + 1;

						if (!("".equals(sMasFields[GetNumFieldByName("dateChooserTrade")]))&& (sMasFields[GetNumFieldByName("dateChooserTrade")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserTrade")]);
						} 
						else 
						{
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIncTrade")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefIncTrade")]);
						nParamIndex = nParamIndex + 1;
						if (!("".equals(sMasFields[GetNumFieldByName("ftfSumTradeRub")]))&& (sMasFields[GetNumFieldByName("ftfSumTradeRub")] != null)) {
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSumTradeRub")]);
						} else {
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						if (!("".equals(sMasFields[GetNumFieldByName("ftfSummYears")]))&& (sMasFields[GetNumFieldByName("ftfSummYears")] != null)) 
						{
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSummYears")]);
						} else {
							pstSQL1.setString(nParamIndex, null);
						}
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxFZ67")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNotRF")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxTrade")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNonResident")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPrim")]);
						nParamIndex = nParamIndex + 1;
						pstSQL1.setString(nParamIndex, sUser);
						nParamIndex = nParamIndex + 1;
						// Only the update has the final ID placeholder. For an insert, sId is
						// empty and the sequence ends with the user.
						if (!("".equals(sId)) && (sId != null)) {
							pstSQL1.setString(nParamIndex, sId);
						}

						pstSQL1.executeUpdate();
						pstSQL1.close();

						// The row is committed explicitly. Only after that do bEdit, the
						// confirmation and dispose() run.
						DBConn.commit();
						bEdit = true;
						JOptionPane.showMessageDialog(fr334.this,"Сведения сохранены","Внимание",JOptionPane.PLAIN_MESSAGE);
						dispose();
					} catch (SQLException e) {

						// On any SQL failure the error is logged as KDL_334_003 and the connection
						// is rolled back. The frame stays open so the user can correct the data or
						// leave.
						e.printStackTrace();
						Service.WriteLog("KDL_334_003", "fr334", e.getMessage());
						try {
							DBConn.rollback();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
						JOptionPane.showMessageDialog(fr334.this,"Сведения не сохранены: " + e.getMessage(),"Внимание",JOptionPane.ERROR_MESSAGE);

					}

                    }
                }
            });

		// Opens the help topic "shifr_334", or "shifr_334EXT" in EXT mode.
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("EXT".equalsIgnoreCase(sTypeFrame))
				{
					brisaTra.ViewBrisaTra("shifr_" + sShifr+"EXT");
				}
				else
				{
					brisaTra.ViewBrisaTra("shifr_" + sShifr);
				}
				
			}
		});
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.WEST;
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel_2.add(btnHelp, gbc_btnHelp);
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel_2.add(btnOK, gbc_btnOK);

		btnExit = new JButton("Выход");
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnExit.setPreferredSize(new Dimension(80, 20));
		btnExit.setMinimumSize(new Dimension(80, 20));
		btnExit.setMaximumSize(new Dimension(80, 20));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_2.add(btnExit, gbc_btnExit);

		textPaneCand.setText(sFIO);

		// With a relative's name, the candidate line is prefixed and padded with spaces. The pad
		// holds one space plus one more for each number from 75 down to just above the text
		// length. For example, a 20-character name gives 56 spaces, and a name of 75 characters or
		// more gives one.
		if ((!("".equals(sFIO_RO)) && ((sFIO_RO) != null))) {
			int nLength = textPaneCand.getText().length();
			String sSpaces = " ";
			for (int i = 75; i > nLength; i--) {
				sSpaces = sSpaces + " ";
			}
			textPaneCand.setText("Кандидат: " + sSpaces + sFIO);
			textPaneCand.setFont(new Font("Tahoma", Font.BOLD, 12));
			textPaneCand.setForeground(Color.gray);
			StyledDocument doc = textPaneCand.getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment(center, StyleConstants.ALIGN_LEFT);
			doc.setParagraphAttributes(0, doc.getLength(), center, false);
			textPaneCandRO.setText(sFIO_RO);
			textPaneCandRO.setFont(new Font("Tahoma", Font.BOLD, 14));
			setTitle(getTitle() + " родственника кандидата");
		} else {
			StyledDocument doc = textPaneCand.getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
			doc.setParagraphAttributes(0, doc.getLength(), center, false);

			textPaneCandRO.setVisible(false);
			// Without a relative's name, the candidate line is centred, the second line is hidden
			// and the title gets the candidate suffix.
			setTitle(getTitle() + " кандидата");
		}

		// cmbVidOrg is filled here, after its listener is attached and while bShow is still false.
		// Any selection events therefore only toggle the equity fields and never rewrite the name.
		// The category combo is filled only in EQUITY mode and gets an extra empty item.
		if ("EXT".equalsIgnoreCase(sTypeFrame)) 
		{
			frameFunctions.FillComboBox(DBConn, cmbVidOrg, "-"+DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidOrg")));
		}
		else if ("EQUITY".equalsIgnoreCase(sTypeFrame))
		{
			frameFunctions.FillComboBox(DBConn, cmbVidOrg, "+"+DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidOrg")));
			frameFunctions.FillComboBox(DBConn, cmbCategEquity, DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbCategEquity")));
			cmbCategEquity.addItem("");
			cmbCategEquity.setSelectedIndex(-1);
		}	
		else 
		{
			frameFunctions.FillComboBox(DBConn, cmbVidOrg, DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbVidOrg")));
		}
		cmbVidOrg.setSelectedIndex(-1);
		// The currency combo also gets an extra empty item. Its selection is cleared, so a new
		// record starts with no currency.
		frameFunctions.FillComboBox(DBConn, addPanelTrade.cmbValutaTrade, DBfunctions.ShifrNumDIC(sShifr,GetNumFieldByName("cmbValutaTrade")));
		addPanelTrade.cmbValutaTrade.addItem("");
		addPanelTrade.cmbValutaTrade.setSelectedIndex(-1);

		// An existing row is loaded from the database. A new row instead gets defaults: FZ67
		// ticked if the sign panel allows it, and share and quantity locked in their decimal form
		// until a legal form enables one of them.
		if (!("".equals(sId)) && (sId != null)) {
			fillFrame();
		} else {

			if (addPanelSign.chckbxFZ67.isEnabled()) {
				addPanelSign.chckbxFZ67.setSelected(true);
			}

			addPanelDolya.ftfDolya.setEnabled(false);
			addPanelDolya.rdbtnProc.setSelected(true);
			addPanelDolya.rdbtnProc.setEnabled(false);
			addPanelDolya.rdbtnPart.setEnabled(false);
			addPanelDolya.ftfDolya.setBackground(frameFunctions
					.GetDisableColorDef());
			addPanelKol.rdbtnProc.setSelected(true);
			addPanelKol.ChangePane();
			addPanelKol.ftfDolya.setEnabled(false);
			addPanelKol.rdbtnProc.setEnabled(false);
			addPanelKol.rdbtnPart.setEnabled(false);
			addPanelKol.ftfDolya.setBackground(frameFunctions
					.GetDisableColorDef());
			if ("".equalsIgnoreCase(sTypeFrame))
			{
				ftfNominal.setEnabled(false);
				ftfNominal
				.setBackground(frameFunctions.GetDisableColorDef());			
			}
		}
		
		// The layout is applied after loading, so fillFrame results are then disabled, cleared or
		// hidden as the mode requires. In the combined layout this step is left to the cmbVidOrg
		// listener.
		if ("EXT".equalsIgnoreCase(sTypeFrame))
		{
			panel_CategEquity.setVisible(false);
			SetEquityDisable ();
		}
		else if ("EQUITY".equalsIgnoreCase(sTypeFrame))
			SetEquityEnable ();
		

		InitLabelsFont();
		// Sets the initial trade-tab and chckbxRF state from the loaded or default sign flags.
		ChckBxChange();

		// The form becomes read-only for sMode "VIEW" or a DISTRMODE of "1". ViewMode hides all
		// buttons, so btnExit is shown again to keep a way out.
		if ("VIEW".equalsIgnoreCase(sMode)) {
			ViewMode(this);
			btnExit.setVisible(true);
		} else if ("1".equals(sDistrMode)) {
			ViewMode(this);
			btnExit.setVisible(true);
		}

		ActionMap actionMap = getRootPane().getActionMap();
		InputMap inputMap = getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke("F1"), "transferF1");
		actionMap.put("transferF1", transferF1);

		// clF.FieldsSetPopup is applied to the frame after every widget has been created.
		clF.FieldsSetPopup(this);
		
		// Set last, so automatic rewriting of the organisation name starts only once the user is
		// working with the form.
		bShow = true;
	}

}
