/*
 * Edits one row of T_DI_335, a record of securities for a candidate or a candidate's relative, in
 * a Swing frame. The constructor first reads IDUNION, DISTRMODE and IDPERSONARO for the given
 * IDDI. It then builds the layout with the signs, address, document and trade sub-panels and fills
 * the dictionary combo boxes. After that it either loads an existing row through fillFrame or sets
 * defaults for a new one. All edits pass through the sMasFields array: InitMas copies each widget
 * into a slot numbered by frameFunctions.GetNumFieldByName_335, and the OK handler validates that
 * array, binds it to an INSERT or UPDATE and commits. ChckBxChange and ChangePane keep tabs, the
 * address checkbox, required-field labels and the legal/physical person cards in step with the
 * checkboxes and radio buttons, and ViewMode makes the frame read-only.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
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
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DocumentFilterSum;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.MaskDocFormatter;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

/**
 * The two public fields bEdit and sId_ADD are how the caller learns the outcome once the frame has
 * disposed itself after saving.
 */
public class fr335 extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JComboBox cmbVid;
	private JTextArea textAreaDefVid;
	private JTextArea textAreaCreatePaper;
	private JFormattedTextField ftfSumma;
	private JTextArea textAreaPrim;
	private JPanel panel_Signs;
	private JPanel panelTrade;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_6;
	private JButton btnOK;
	private JButton btnHelp;
	private JTabbedPane tabbedPane;
	private JPanel panel_Prim;
	private JPanel panel_Adr;
	private JLabel label;
	private JComboBox cmbVidOrg;
	private JLabel label_1;
	private JTextArea textAreaDefVidOrg;
	private JLabel label_2;
	private JFormattedTextField ftfKol;
	private JLabel label_3;
	private JTextField textFieldINNORGUCH;
	private JLabel label_4;
	private JTextField textFieldINNUPR;
	private JLabel label_5;
	private JTextField textFieldINNOPF;
	private JScrollPane scrollPane;
	private JLabel label_6;
	private JPanel panel_3;
	private JLabel lblNewLabel_5;
	private JRadioButton rdbtnUr;
	private JRadioButton rdbtnPhiz;
	private JLayeredPane layeredPane;
	private JPanel panelUr;
	private JPanel panelPhiz;
	private JLabel label_7;
	private JTextField textFieldFam;
	private JLabel label_8;
	private JTextField textFieldImia;
	private JLabel label_9;
	private JTextField textFieldOtch;
	private JPanel panel_Doc;
	private Component horizontalStrut_1;
	private Component verticalStrut;
	private JButton btnExit;
	/**
	 * Starts false and becomes true only after the save in the OK handler has committed, so a
	 * caller can test it after the window closes to decide whether to refresh its list.
	 */
	public Boolean bEdit = false;
	/**
	 * Filled with the computed max(ID)+1 only on the insert path; on the update path it keeps its
	 * initial empty string.
	 */
	public String sId_ADD = "";
	/**
	 * Address sub-panel: InitMas reads its chckbxRF, country, subject and address fields,
	 * fillFrame writes them, and ChckBxChange may untick and disable chckbxRF.
	 */
	private pnlAddress addPanelAdr;
	/**
	 * Trade (expenses) sub-panel shown on the third tab; its values are saved only while
	 * chckbxNotRF or chckbxTrade is ticked.
	 */
	private pnlTrade addPanelTrade;
	/**
	 * Signs sub-panel whose three checkboxes chckbxFZ67, chckbxNotRF and chckbxTrade drive
	 * ChckBxChange and the save-time checks.
	 */
	private pnlSigns addPanelSign;

	/**
	 * Identity-document sub-panel shown inside panel_Doc for a physical person; fillFrame installs
	 * masked formatters on its series and number fields.
	 */
	private pnlDocument addPanelDocument;

	/**
	 * Supplies IsExistColumn for the optional columns in fillFrame and WriteLog for every caught
	 * SQLException.
	 */
	private kdService Service = new kdService();
	/**
	 * The field shadows the class of the same name, so every frameFunctions.X call in this file
	 * goes through this instance.
	 */
	private frameFunctions frameFunctions = new frameFunctions();
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	/**
	 * Named like its class, so expressions such as DBfunctions.BigDecimalToStr resolve to this
	 * field, not to a static member; only fillFrame's new DBfunctions() refers to the type.
	 */
	private DBfunctions DBfunctions = new DBfunctions();
	/**
	 * Opens the help topic built from sShifr when btnHelp is pressed.
	 */
	private clStartHelp brisaTra = new clStartHelp();
	/**
	 * Provides the automatic rewrite of textAreaCreatePaper when the organisational form changes,
	 * and the right-click popup menus added at the end of the constructor.
	 */
	private clFunctions clF = new clFunctions();
	/**
	 * Uses the same dd.MM.yyyy pattern that PARSEDATETIME uses in the INSERT and UPDATE
	 * statements, so date strings built by InitMas parse back on save.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Read from KD_CONFIG together with the T_DI row; the value "1" puts the form into view mode
	 * regardless of sMode.
	 */
	private String sDistrMode;
	/**
	 * Form code used to build dictionary numbers for the combo boxes, to select the field-control
	 * rules in ControlShifrFields and to form the help topic "shifr_335".
	 */
	private String sShifr = "335";

	/**
	 * Matched with indexOf against the lower-cased combo text, so any item whose name contains
	 * this stem in any case counts as a digital-currency kind.
	 */
	private final static String DIGITAL_COIN = "цифров";
	/*
	 * Признак цифровой валюты в названии вида ценной бумаги
	 */

	private String sID_DI;
	/**
	 * ID of the T_DI_335 row being edited; empty or null means a new record, which makes the
	 * constructor apply defaults and the OK handler insert.
	 */
	private String sId;
	/**
	 * Taken from T_DI for sID_DI in the constructor and passed to every sub-panel and to the field
	 * control; it stays null if that lookup fails.
	 */
	private String sIDUnion;
	/**
	 * Connection shared with the sub-panels; the OK handler commits on it after a successful write
	 * and rolls it back on SQLException.
	 */
	private Connection DBConn;
	/**
	 * Written into USER_EDIT on update or USER_ADD on insert.
	 */
	private String sUser;

	/**
	 * Previous cmbVidOrg text, handed to clF.SetAutoChangeVidOPF so it can tell what the old form
	 * name was; updated at the end of every listener call, even when no dictionary code is found.
	 */
	private String sNameOPFOld = "";

	/**
	 * Read from T_DI in the constructor and passed only to the pnlSigns constructor.
	 */
	private String sIDPersonaRO;

	/**
	 * Used only by the constructor's T_DI lookup and closed right after it.
	 */
	private PreparedStatement pSQLtmp = null;
	private ResultSet rsTmp = null;

	/*
	 * Массив оперативного хранения введенной пользователем в поля формы
	 * информации
	 * 
	 */
	private String[] sMasFields = new String[55];

	/**
	 * False while the constructor and fillFrame set combo values, so the cmbVidOrg listener leaves
	 * textAreaCreatePaper untouched during loading; set true as the last constructor step.
	 */
	private boolean bShow = false;
	/**
	 * Stacks the non-resident checkbox above the issuer INN field in one grid cell.
	 */
	private JPanel panel_inn;
	/**
	 * Switches the input filter of textFieldINNOPF through setFormatINN and is stored as
	 * PRNONRESIDENT ("1" or "0").
	 */
	private JCheckBox chckbxNonResident;

	/**
	 * Collects every descendant of c depth-first, each parent before its own children; an empty
	 * container yields an empty list.
	 */
	public static List<Component> getAllComponents(final Container c) {
		Component[] comps = c.getComponents();
		List<Component> compList = new ArrayList<Component>();
		for (Component comp : comps) {
			compList.add(comp);
			// Every Swing component is a Container, so the recursion also descends into composite
			// widgets such as combo boxes and date choosers, not only into panels.
			if (comp instanceof Container)
				compList.addAll(getAllComponents((Container) comp));
		}
		return compList;
	}

	/**
	 * Replaces the filter on the issuer INN field: a non-resident issuer gets the same
	 * 254-character filter as free-text areas, a resident one the 12-character filter with the
	 * last flag set, as on the other INN fields.
	 */
	private void setFormatINN() {
		// A new DocumentFilter affects only later edits; text already in the field stays, so a
		// 20-character foreign code remains after the box is unticked until it is edited.
		if (chckbxNonResident.isSelected()) {
			AbstractDocument pDocINNOPF = (AbstractDocument) textFieldINNOPF
					.getDocument();
			pDocINNOPF.setDocumentFilter(new DocumentSizeFilter(254, false,
					false, false));
		} else {
			AbstractDocument pDocINNOPF = (AbstractDocument) textFieldINNOPF
					.getDocument();
			pDocINNOPF.setDocumentFilter(new DocumentSizeFilter(12, false,
					false, true));
		}
	}

	/**
	 * Matches each component by exact class name or by the name of its direct superclass rather
	 * than instanceof, so a class two levels below JTextField, for example, is not switched.
	 */
	private void ViewMode(Container c) {
		/*
		 * Обход всех компонентов формы и перевод их в режим просмотра
		 */
		List<Component> l = getAllComponents(c);

		// Text components stay focusable and selectable but not editable; combo boxes, checkboxes,
		// radio buttons and date choosers are disabled; buttons are hidden.
		for (int i = 0; i < l.size(); i++) {

			String sClassName1 = l.get(i).getClass().getName();
			String sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JTextField".equalsIgnoreCase(sClassName2))
				((JTextField) l.get(i)).setEditable(false);
			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JTextArea".equalsIgnoreCase(sClassName2))
				((JTextArea) l.get(i)).setEditable(false);
			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField"
							.equalsIgnoreCase(sClassName2))
				((JFormattedTextField) l.get(i)).setEditable(false);
			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setEditable(false);
				((JComboBox) l.get(i)).setEnabled(false);
			}
			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2))
				((JCheckBox) l.get(i)).setEnabled(false);
			if ("javax.swing.JRadioButton".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JRadioButton".equalsIgnoreCase(sClassName2))
				((JRadioButton) l.get(i)).setEnabled(false);
			if ("com.toedter.calendar.JDateChooser"
					.equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser"
							.equalsIgnoreCase(sClassName2))
				((JDateChooser) l.get(i)).setEnabled(false);
			// This also hides OK, Help and Exit; the constructor makes btnExit visible again right
			// after calling ViewMode.
			if ("javax.swing.JButton".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JButton".equalsIgnoreCase(sClassName2))
				((JButton) l.get(i)).setVisible(false);
		}
	}

	/**
	 * Maps a widget name to its slot in sMasFields; a slot outside 0..54 would throw
	 * ArrayIndexOutOfBoundsException on any read or write.
	 */
	private int GetNumFieldByName(String sNameField) {
		/*
		 * Возвращает номер поля в соответсвии с его логическим именем
		 */
		return frameFunctions.GetNumFieldByName_335(sNameField);
	}

	/**
	 * Shows the card for the chosen person type by toggling visibility and layer position of the
	 * two panels, then records the choice in sMasFields.
	 */
	private void ChangePane() {

		// If neither radio button is selected, both blocks are skipped and the panels keep their
		// previous visibility.
		if (rdbtnUr.isSelected()) {
			layeredPane.setVisible(true);
			panelUr.setVisible(true);
			panelPhiz.setVisible(false);
			layeredPane.setPosition(panelUr, 0);
			layeredPane.setPosition(panelPhiz, 1);
		}
		if (rdbtnPhiz.isSelected()) {
			layeredPane.setVisible(true);
			panelPhiz.setVisible(true);
			panelUr.setVisible(false);
			layeredPane.setPosition(panelPhiz, 0);
			layeredPane.setPosition(panelUr, 1);
		}
		// Despite the slot name, "1" means physical person and "0" means legal entity or nothing
		// selected; the save checks rely on this encoding.
		String sTemp;
		if (rdbtnPhiz.isSelected()) {
			sTemp = "1";
		} else {
			sTemp = "0";
		}
		sMasFields[GetNumFieldByName("rdbtnUr")] = sTemp;

		// The card contents change at run time, so the layered pane must be laid out and painted
		// again to show the newly visible panel.
		layeredPane.revalidate();
		layeredPane.repaint();
	}

	/**
	 * Marks the always-required labels; the trade labels belong to addPanelTrade, so this must run
	 * only after that panel has been created, as the constructor does.
	 */
	private void InitLabelsFont() {
		/*
		 * Инициализация шрифта подписей полей, обязательных к заполнению
		 */

		frameFunctions.SetCheckInitRequared(lblNewLabel);
		frameFunctions.SetFontUnderline(lblNewLabel);

		frameFunctions.SetCheckInitRequared(lblNewLabel_5);
		frameFunctions.SetFontUnderline(lblNewLabel_5);

		frameFunctions.SetCheckInitRequared(label_7);
		frameFunctions.SetFontUnderline(label_7);

		frameFunctions.SetCheckInitRequared(label_8);
		frameFunctions.SetFontUnderline(label_8);

		// The trade date and rouble sum are marked required even while the trade tab is disabled.
		frameFunctions
				.SetCheckInitRequared(addPanelTrade.lblDateTrade);
		frameFunctions.SetFontUnderline(addPanelTrade.lblDateTrade);

		frameFunctions.SetCheckInitRequared(addPanelTrade.lblSummaTradeRub);
		frameFunctions.SetFontUnderline(addPanelTrade.lblSummaTradeRub);
	}

	/**
	 * Takes a full snapshot of the form into sMasFields; called before saving, at the end of
	 * fillFrame, and its result is what ControlShifrFields validates.
	 */
	private void InitMas() {
		/*
		 * Инициализация массива значений полей формы
		 */
		if (cmbVid.getSelectedItem() != null) {
			sMasFields[GetNumFieldByName("cmbVid")] = cmbVid.getSelectedItem()
					.toString();
		} else
			sMasFields[GetNumFieldByName("cmbVid")] = "";
		sMasFields[GetNumFieldByName("textAreaDefVid")] = textAreaDefVid
				.getText();

		// For a legal entity the person and document slots are blanked so the save writes empty
		// values instead of leftovers typed into the hidden card.
		if (rdbtnUr.isSelected()) {
			// Юридическое лицо
			sMasFields[GetNumFieldByName("rdbtnUr")] = "0";
			sMasFields[GetNumFieldByName("textAreaCreatePaper")] = textAreaCreatePaper
					.getText();

			sMasFields[GetNumFieldByName("textFieldFam")] = "";
			sMasFields[GetNumFieldByName("textFieldImia")] = "";
			sMasFields[GetNumFieldByName("textFieldOtch")] = "";
			sMasFields[GetNumFieldByName("textAreaVidDoc")] = "";
			sMasFields[GetNumFieldByName("ftfSerDoc")] = "";
			sMasFields[GetNumFieldByName("ftfNumDoc")] = "";
			sMasFields[GetNumFieldByName("dateChooserDateDoc")] = "";
			sMasFields[GetNumFieldByName("textAreaOrgDoc")] = "";
			sMasFields[GetNumFieldByName("textFieldCodeOrg")] = "";

		}
		// If neither radio button is selected, neither branch runs and the person-specific slots
		// keep whatever they held before.
		if (rdbtnPhiz.isSelected()) {
			// физическое лицо
			sMasFields[GetNumFieldByName("rdbtnUr")] = "1";
			sMasFields[GetNumFieldByName("textAreaCreatePaper")] = "";

			sMasFields[GetNumFieldByName("textFieldFam")] = textFieldFam
					.getText();
			sMasFields[GetNumFieldByName("textFieldImia")] = textFieldImia
					.getText();
			sMasFields[GetNumFieldByName("textFieldOtch")] = textFieldOtch
					.getText();
			sMasFields[GetNumFieldByName("textAreaVidDoc")] = addPanelDocument.textAreaVidDoc
					.getText().trim();
			sMasFields[GetNumFieldByName("ftfSerDoc")] = addPanelDocument.ftfSerDoc
					.getText().trim();
			sMasFields[GetNumFieldByName("ftfNumDoc")] = addPanelDocument.ftfNumDoc
					.getText().trim();
			// An empty date chooser gives "", which the OK handler turns into SQL NULL before
			// PARSEDATETIME sees it.
			if (addPanelDocument.dateChooserDateDoc.getDate() == null) {
				sMasFields[GetNumFieldByName("dateChooserDateDoc")] = "";
			} else {
				sMasFields[GetNumFieldByName("dateChooserDateDoc")] = formatDate
						.format(addPanelDocument.dateChooserDateDoc.getDate());
			}
			sMasFields[GetNumFieldByName("textAreaOrgDoc")] = addPanelDocument.textAreaOrgDoc
					.getText().trim();
			sMasFields[GetNumFieldByName("textFieldCodeOrg")] = addPanelDocument.textFieldCodeOrg
					.getText().trim();
		}

		// All whitespace is removed from numeric fields, so a displayed "1 500 000" is stored as
		// "1500000".
		sMasFields[GetNumFieldByName("ftfSumma")] = ftfSumma
				.getText().replaceAll("\\s+", "");

		if (cmbVidOrg.getSelectedItem() != null) {
			sMasFields[GetNumFieldByName("cmbVidOrg")] = cmbVidOrg
					.getSelectedItem().toString();
		} else
			sMasFields[GetNumFieldByName("cmbVidOrg")] = "";
		sMasFields[GetNumFieldByName("textAreaDefVidOrg")] = textAreaDefVidOrg
				.getText();
		// With the RF box ticked the country slot is forced to the fixed name and the subject code
		// is kept; otherwise the subject is cleared and the typed country is used. On save the
		// country name is turned into IDSTATE through GetIdStateFromName.
		if (addPanelAdr.chckbxRF.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxRF")] = "1";
			sMasFields[GetNumFieldByName("textFieldCountry")] = "Россия";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF
					.getText();
		} else {
			sMasFields[GetNumFieldByName("chckbxRF")] = "0";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";
			sMasFields[GetNumFieldByName("textFieldCountry")] = addPanelAdr.textFieldCountry
					.getText();
		}
		sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr
				.getText();
		sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr
				.getText();

		// Boolean widgets are encoded as "1" or "0" strings; the same encoding is read back in
		// fillFrame and in the OK checks.
		if (chckbxNonResident.isSelected()) {
			sMasFields[GetNumFieldByName("chckbxNonResident")] = "1";
		} else {
			sMasFields[GetNumFieldByName("chckbxNonResident")] = "0";
		}

		sMasFields[GetNumFieldByName("textFieldINNOPF")] = textFieldINNOPF
				.getText();
		sMasFields[GetNumFieldByName("textFieldINNORGUCH")] = textFieldINNORGUCH
				.getText();
		sMasFields[GetNumFieldByName("textFieldINNUPR")] = textFieldINNUPR
				.getText();

		sMasFields[GetNumFieldByName("ftfKol")] = ftfKol
				.getText().replaceAll("\\s+", "");

		// Trade values are read from addPanelTrade every time, so the panel keeps its text even
		// when the block below blanks the slots.
		sMasFields[GetNumFieldByName("ftfSumTrade")] = addPanelTrade.ftfSumTrade
				.getText().replaceAll("\\s+", "");

		if (addPanelTrade.cmbValutaTrade.getSelectedItem() != null) {
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = addPanelTrade.cmbValutaTrade
					.getSelectedItem().toString();
		} else
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = "";

		if (addPanelTrade.dateChooserTrade.getDate() == null) {
			sMasFields[GetNumFieldByName("dateChooserTrade")] = "";
		} else {
			sMasFields[GetNumFieldByName("dateChooserTrade")] = formatDate
					.format(addPanelTrade.dateChooserTrade.getDate());
		}

		sMasFields[GetNumFieldByName("textAreaIncTrade")] = addPanelTrade.textAreaIncTrade
				.getText();
		sMasFields[GetNumFieldByName("textAreaDefIncTrade")] = addPanelTrade.textAreaDefIncTrade
				.getText();
		sMasFields[GetNumFieldByName("ftfSumTradeRub")] = addPanelTrade.ftfSumTradeRub
				.getText().replaceAll("\\s+", "");
		sMasFields[GetNumFieldByName("ftfSummYears")] = addPanelTrade.ftfSummYears
				.getText().replaceAll("\\s+", "");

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

		// The expense slots are blanked unless chckbxNotRF or chckbxTrade is ticked; the panel
		// fields keep their text, so ticking one flag again before saving brings the values back
		// on the next InitMas.
		if ("1".equals(sMasFields[GetNumFieldByName("chckbxNotRF")])
				|| "1".equals(sMasFields[GetNumFieldByName("chckbxTrade")])) {
		} else {
			// Сведения о расходах очищаются, если признаки сделок сняты
			sMasFields[GetNumFieldByName("ftfSumTrade")] = "";
			sMasFields[GetNumFieldByName("cmbValutaTrade")] = "";
			sMasFields[GetNumFieldByName("dateChooserTrade")] = "";
			sMasFields[GetNumFieldByName("textAreaIncTrade")] = "";
			sMasFields[GetNumFieldByName("textAreaDefIncTrade")] = "";
			sMasFields[GetNumFieldByName("ftfSumTradeRub")] = "";
			sMasFields[GetNumFieldByName("ftfSummYears")] = "";
		}

	}

	/**
	 * Builds the SELECT from the columns that exist in T_DI_335, reads the row with ID sId, pushes
	 * every value into the widgets and sub-panels, and ends by taking a snapshot with InitMas and
	 * showing the right person card.
	 */
	private void fillFrame() {
		/*
		 * Вывод на экран информации по полученному идентификатору
		 */

		String sSQL = "Select VIDPAPER,DEFVIDPAPER,PAPER_PRODUCT,";

		// Person and non-resident columns are added only when the table has them; the same checks
		// are repeated when reading, because getString on a column missing from the query would
		// throw.
		if (Service.IsExistColumn(DBConn, "T_DI_335", "PRPHIZ")) {
			sSQL += "PRPHIZ, " + "FAM," + "IMIA," + "OTCH, " + "VIDDOC,"
					+ "SERDOC," + "NUMDOC," + "DATEDOC," + "ORGDOC,"
					+ "CODEORGDOC,";
		}
		if (Service.IsExistColumn(DBConn, "T_DI_335", "PRNONRESIDENT")) {
			sSQL += "PRNONRESIDENT,";
		}

		// Each piece of the column list ends with a comma, and the mandatory tail has none before
		// FROM, so the optional blocks above can be omitted without breaking the syntax.
		sSQL += "SUMPAPER, " + "VIDOPF," + "DEFOPF, " + "KOL, " + "IDSTATE, "
				+ "SUBJCODE, " + "NEKONFADR," + "KONFADR," + "INNOPF, "
				+ "INNORGUCH, " + "INNUPR, " + "SUMMATRADE," + "VALUTATRADE, "
				+ "DATETRADE, " + "INCTRADE, " + "DEFINCTRADE, "
				+ "SUMMATRADERUB, " + "SUMMAYEARS, " + "PRFZ67, " + "PRNOTRF, "
				+ "PRTRADE, " + "PRIM " + "From T_DI_335 " + "Where ID=?";

		// Any SQLException, including a missing row, aborts the rest of loading; the widgets set
		// so far keep their values and the error is only logged.
		try {
			PreparedStatement pSQL = DBConn.prepareStatement(sSQL);
			pSQL.setString(1, sId);
			ResultSet rs = pSQL.executeQuery();
			// The result of next() is ignored; if no row has this ID, the first getString throws
			// SQLException and control goes to the catch below.
			rs.next();
			// Setting the item fires the cmbVid listener, which may lock and clear textAreaDefVid
			// and, for a digital-currency name, tick chckbxTrade.
			cmbVid.setSelectedItem(rs.getString("VIDPAPER"));
			// Placed after cmbVid because that listener clears this area for ordinary kinds;
			// reversing the two lines would blank the stored clarification.
			textAreaDefVid.setText(rs.getString("DEFVIDPAPER"));
			// The null test follows "".equals, which is false for null, so both an empty and a
			// null SUMPAPER leave ftfSumma untouched.
			if (!"".equals(rs.getString("SUMPAPER"))
					&& rs.getString("SUMPAPER") != null) {
				ftfSumma.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMPAPER")));
			}
			if (Service.IsExistColumn(DBConn, "T_DI_335", "PRPHIZ")) {
				// PRPHIZ "1" selects the physical-person branch; any other value, including null,
				// is treated as a legal entity.
				if ("1".equals(rs.getString("PRPHIZ"))) {
					// физическое лицо
					rdbtnUr.setSelected(false);
					rdbtnPhiz.setSelected(true);

					textFieldFam.setText(rs.getString("FAM"));
					textFieldImia.setText(rs.getString("IMIA"));
					textFieldOtch.setText(rs.getString("OTCH"));
					addPanelDocument.textAreaVidDoc.setText(rs
							.getString("VIDDOC"));
					// Формат поля Серия документа по виду документа

					if (!"".equals(rs.getString("VIDDOC"))
							&& rs.getString("VIDDOC") != null) {

						// The series mask depends on the document type, so it is looked up and
						// installed before the stored series is put into the field.
						String sMaskSerDoc = DBfunctions.GetMaskSerDoc(
								DBConn, rs.getString("VIDDOC"));
						// The previous formatter is uninstalled first so that only one formatter
						// stays attached to the field.
						if (addPanelDocument.FormatterSerDoc != null) {
							addPanelDocument.FormatterSerDoc.uninstall();
						}
						addPanelDocument.FormatterSerDoc = new MaskDocFormatter(
								sMaskSerDoc);
						addPanelDocument.FormatterSerDoc
								.setAllowsInvalid(false);
						addPanelDocument.FormatterSerDoc
								.install(addPanelDocument.ftfSerDoc);
					}

					// Runs even when VIDDOC is empty, in which case the field keeps whatever
					// formatter it already had.
					addPanelDocument.ftfSerDoc.setText(rs
							.getString("SERDOC"));

					if (!"".equals(rs.getString("VIDDOC"))
							&& rs.getString("VIDDOC") != null) {

						String sMaskNumDoc = DBfunctions.GetMaskNumDoc(
								DBConn, rs.getString("VIDDOC"));
						if (addPanelDocument.FormatterNumDoc != null) {
							addPanelDocument.FormatterNumDoc.uninstall();
						}
						addPanelDocument.FormatterNumDoc = new MaskDocFormatter(
								sMaskNumDoc);
						addPanelDocument.FormatterNumDoc
								.setAllowsInvalid(false);
						addPanelDocument.FormatterNumDoc
								.install(addPanelDocument.ftfNumDoc);
					}

					addPanelDocument.ftfNumDoc.setText(rs
							.getString("NUMDOC"));
					// A null DATEDOC leaves the chooser unset instead of clearing it.
					if (rs.getDate("DATEDOC") != null) {
						addPanelDocument.dateChooserDateDoc.setDate(rs
								.getDate("DATEDOC"));
					}
					addPanelDocument.textAreaOrgDoc.setText(rs
							.getString("ORGDOC"));
					addPanelDocument.textFieldCodeOrg.setText(rs
							.getString("CODEORGDOC"));
				} else {
					// Юридическое лицо
					rdbtnUr.setSelected(true);
					rdbtnPhiz.setSelected(false);

					textAreaCreatePaper.setText(rs
							.getString("PAPER_PRODUCT"));
				}
			} else {
				// Нет возможности установить признак, по умолчанию
				// юридическое лицо
				rdbtnUr.setSelected(true);
				// Without a PRPHIZ column the row can only describe a legal entity, so the issuer
				// name is read from PAPER_PRODUCT.
				rdbtnPhiz.setSelected(false);

				textAreaCreatePaper.setText(rs.getString("PAPER_PRODUCT"));
			}
			// setFormatINN runs before INNOPF is put into the field, so the text passes through
			// the filter that matches the stored flag rather than the 12-character default.
			if (Service.IsExistColumn(DBConn, "T_DI_335", "PRNONRESIDENT")) {
				if ("1".equals(rs.getString("PRNONRESIDENT"))) {
					chckbxNonResident.setSelected(true);
				} else {
					chckbxNonResident.setSelected(false);
				}
				setFormatINN();
			}

			// As with cmbVid, the listener fires here; bShow is still false, so it changes only
			// the editability of textAreaDefVidOrg, and DEFOPF is set afterwards for the same
			// reason.
			cmbVidOrg.setSelectedItem(rs.getString("VIDOPF"));
			textAreaDefVidOrg.setText(rs.getString("DEFOPF"));
			if (!"".equals(rs.getString("KOL"))
					&& rs.getString("KOL") != null) {
				ftfKol.setText(DBfunctions.BigDecimalToStr(rs
						.getBigDecimal("KOL")));
			}

			// IDSTATE equal to "643" ticks the RF box; for every other value, including null, the
			// box is cleared.
			if ("643".equals(rs.getString("IDSTATE"))) {
				addPanelAdr.chckbxRF.setSelected(true);
			} else {
				addPanelAdr.chckbxRF.setSelected(false);
			}
			// The country name is looked up from IDSTATE whether or not the RF box is ticked.
			addPanelAdr.textFieldCountry.setText(new DBfunctions()
					.GetNameStateFromId(DBConn, rs.getString("IDSTATE")));
			addPanelAdr.textFieldSubjRF.setText(rs.getString("SUBJCODE"));
			addPanelAdr.textAreaNekonfAdr.setText(rs.getString("NEKONFADR"));
			addPanelAdr.textAreaKonfAdr.setText(rs.getString("KONFADR"));
			// Called after all address fields are set so the address panel can adjust its layout
			// to the loaded chckbxRF state.
			addPanelAdr.ChangePanel();
			// INNORGUCH and INNUPR are loaded and saved although their fields are created hidden.
			textFieldINNOPF.setText(rs.getString("INNOPF"));
			textFieldINNORGUCH.setText(rs.getString("INNORGUCH"));
			textFieldINNUPR.setText(rs.getString("INNUPR"));
			if (!"".equals(rs.getString("SUMMATRADE"))
					&& rs.getString("SUMMATRADE") != null) {
				addPanelTrade.ftfSumTrade.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMATRADE")));
			}
			addPanelTrade.cmbValutaTrade.setSelectedItem(rs
					.getString("VALUTATRADE"));
			if (rs.getDate("DATETRADE") != null) {
				addPanelTrade.dateChooserTrade
						.setDate(rs.getDate("DATETRADE"));
			}
			addPanelTrade.textAreaIncTrade.setText(rs.getString("INCTRADE"));
			addPanelTrade.textAreaDefIncTrade.setText(rs
					.getString("DEFINCTRADE"));
			if (!"".equals(rs.getString("SUMMATRADERUB"))
					&& rs.getString("SUMMATRADERUB") != null) {
				addPanelTrade.ftfSumTradeRub.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMATRADERUB")));
			}
			if (!"".equals(rs.getString("SUMMAYEARS"))
					&& rs.getString("SUMMAYEARS") != null) {
				addPanelTrade.ftfSummYears.setText(DBfunctions
						.BigDecimalToStr(rs.getBigDecimal("SUMMAYEARS")));
			}

			// Each flag column is ticked only for the exact string "1"; null or any other value
			// leaves the box cleared.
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
			// InitMas must follow all setText calls so the snapshot matches the loaded values;
			// ChangePane then shows the card chosen by the radio buttons, which setSelected alone
			// does not do.
			InitMas();

			// Настраиваем панель юридического/физического лица
			ChangePane();

			// These closes are reached only on success; after an exception the statement and
			// result set are not closed here.
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// KDL_335_002 identifies a load failure in the log; the form stays open with whatever
			// was filled.
			Service.WriteLog("KDL_335_002", "fr335", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Called from the three sign checkboxes, from the cmbVid listener for digital-currency kinds
	 * and once near the end of the constructor; setSelected on a checkbox fires no action event,
	 * so code that ticks boxes must call this itself.
	 */
	private void ChckBxChange() {
		/*
		 * Изменение интерфейса формы после установки/снятия признаков
		 * заключения сделок
		 */

		if ((addPanelSign.chckbxNotRF.isSelected() || addPanelSign.chckbxTrade
				.isSelected())) {
			// The tab index is taken as panelTrade's position among the tabbed pane's children;
			// tabs are added in order, so this is the third tab, index 2.
			tabbedPane.setEnabledAt(tabbedPane.getComponentZOrder(panelTrade),
					true);
			// Property abroad excludes the RF address: the RF box is unticked and locked, and it
			// is unlocked again as soon as chckbxNotRF is cleared.
			if (addPanelSign.chckbxNotRF.isSelected()) {
				// The warning appears only when a subject code is already filled, because only
				// then does the change of the RF box affect visible data.
				if (!"".equals(addPanelAdr.textFieldSubjRF.getText())
						&& addPanelAdr.textFieldSubjRF.getText() != null) {
					Object[] options = { "OK" };
					JOptionPane.showOptionDialog(this,
							"Будет автоматически изменен признак нахождения имущества на территоррии РФ.",
							"Внимание", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);
				}
				addPanelAdr.chckbxRF.setSelected(false);
				addPanelAdr.chckbxRF.setEnabled(false);
			} else {
				addPanelAdr.chckbxRF.setEnabled(true);
			}

		} else {
			// Отключаем возможность отображения панели сделок и сразу ставим
			// видимость на первую панель
			addPanelAdr.chckbxRF.setEnabled(true);
			// The first tab is selected before the trade tab is disabled so that a disabled tab is
			// never left showing.
			tabbedPane.setSelectedIndex(0);
			tabbedPane.setEnabledAt(tabbedPane.getComponentZOrder(panelTrade),
					false);
		}

		// The subject code is copied again because the RF box may have just changed, and
		// ChangePanel below may hide the subject field.
		sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF
				.getText().toString().trim();
		// Refreshes the address panel after chckbxRF may have been unticked programmatically,
		// which fires no listener of its own.
		addPanelAdr.ChangePanel();

		// FZ67 makes the full issuer name, the total value and the number of securities required;
		// clearing it removes that marking again.
		if (addPanelSign.chckbxFZ67.isSelected()) {

			frameFunctions.SetCheckInitRequared(lblNewLabel_6);
			frameFunctions.SetFontUnderline(lblNewLabel_6);

			frameFunctions.SetCheckInitRequared(lblNewLabel_3);
			frameFunctions.SetFontUnderline(lblNewLabel_3);

			frameFunctions.SetCheckInitRequared(label_2);
			frameFunctions.SetFontUnderline(label_2);
		} else {
			frameFunctions.SetUnCheckControl(lblNewLabel_6);
			frameFunctions.SetFontCleanUnderline(lblNewLabel_6);

			frameFunctions.SetUnCheckControl(lblNewLabel_3);
			frameFunctions.SetFontCleanUnderline(lblNewLabel_3);

			frameFunctions.SetUnCheckControl(label_2);
			frameFunctions.SetFontCleanUnderline(label_2);
		}

	}

	/**
	 * sMode "VIEW" opens the record read-only; sFIO and sFIO_RO fill the header, and an empty
	 * sFIO_RO means the record belongs to the candidate. The T_DI lookup runs before the
	 * sub-panels are built because sIDUnion is passed to them, and the combos are filled before
	 * fillFrame so setSelectedItem can find the stored items.
	 */
	public fr335(Connection DBConn_prm, String sIdDI_prm, String sID_prm,
			String sFIO, String sFIO_RO, String sUser_prm, String sMode) {

		// The title is extended later with a suffix naming the candidate or the relative.
		setTitle("Иные ценные бумаги");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				fr335.class.getResource("/dorleRo/images/pfr64.jpg")));

		// Параметры
		DBConn = DBConn_prm;
		// sIdDI_prm keys the T_DI lookup, the NUMPP numbering and the IDDI column of inserted
		// rows.
		sID_DI = sIdDI_prm;
		sId = sID_prm;
		sUser = sUser_prm;

		// -------------- Реакция формы на нажатие Esc --------
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ClickESC");
		// Esc clicks btnExit, so closing by keyboard goes through the same handler as the button.
		getRootPane().getActionMap().put("ClickESC", new AbstractAction() {
			private static final long serialVersionUID = 9163713956259398035L;

			public void actionPerformed(ActionEvent e) {
				// doClick on a hidden button still fires its listeners, so Esc closes the window
				// in any mode.
				btnExit.doClick();
			}
		});
		// ---------------- Конец блока --------------------------------------------//

		// ---------------- Установим перемещение по Tab //
		final AbstractAction transferFocus = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			// Bound to Tab and Shift+Tab on multi-line areas, where Tab would otherwise insert a
			// tab character; the Shift modifier picks the backward direction.
			public void actionPerformed(ActionEvent e) {
				if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
					((Component) e.getSource()).transferFocusBackward();
				} else {
					((Component) e.getSource()).transferFocus();
				}
			}
		};

		// ---------------- Установим вызов помощи по F1 //
		final AbstractAction transferF1 = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			// Shares the help behaviour with the button; it is bound to F1 at the end of the
			// constructor.
			public void actionPerformed(ActionEvent e) {
				btnHelp.doClick(); // Нажимаем кнопку Помощь
			}
		};

		// --------- Определим идентификатор объединения,
		// по идентификатору ДИ

		try {
			// The sub-select reads DISTRMODE from KD_CONFIG in the same query and expects that
			// table to return at most one row.
			pSQLtmp = DBConn
					.prepareStatement("Select IDUNION, (Select DISTRMODE FROM KD_CONFIG) DISTRMODE, IDPERSONARO "
							+ "FROM T_DI where IDDI = ?");
			pSQLtmp.setString(1, sID_DI);
			rsTmp = pSQLtmp.executeQuery();
			// If no T_DI row matches, getString throws and the catch leaves sIDUnion, sDistrMode
			// and sIDPersonaRO null; construction still goes on.
			rsTmp.next();
			sIDUnion = rsTmp.getString("IDUNION");
			sDistrMode = rsTmp.getString("DISTRMODE");
			sIDPersonaRO = rsTmp.getString("IDPERSONARO");

			rsTmp.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			// KDL_335_001 marks a failure of this lookup in the log.
			Service.WriteLog("KDL_335_001", "fr335", e.getMessage());
			e.printStackTrace();
		}

		// --------- Конец блока

		// Основные параметры формы
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Fixed start position and size; the grid weights below decide how extra space is shared
		// when the window is resized.
		setBounds(100, 100, 860, 624);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0 };
		// Row 1 is fixed at 30 pixels for the signs panel, and only row 2 has weight, so the data
		// panel takes all extra height.
		gbl_contentPane.rowHeights = new int[] { 0, 30, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		// Панель вывода информации о кандидате и РО

		JPanel panel = new JPanel();
		// Header panel: the first text pane shows the candidate, the second the relative, and
		// which one is shown is decided near the end of the constructor.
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

		// Read-only text pane used as a label so the name can be aligned through paragraph
		// attributes.
		JTextPane textPaneCand = new JTextPane();
		textPaneCand.setFont(new Font("Tahoma", Font.BOLD, 14));
		textPaneCand.setBackground(UIManager.getColor("Button.background"));
		textPaneCand.setEditable(false);

		GridBagConstraints gbc_textPaneCand = new GridBagConstraints();
		gbc_textPaneCand.fill = GridBagConstraints.BOTH;
		gbc_textPaneCand.insets = new Insets(0, 0, 5, 0);
		gbc_textPaneCand.gridx = 0;
		gbc_textPaneCand.gridy = 0;
		panel.add(textPaneCand, gbc_textPaneCand);

		JTextPane textPaneCandRO = new JTextPane();
		textPaneCandRO.setFont(new Font("Tahoma", Font.BOLD, 14));
		textPaneCandRO.setBackground(UIManager.getColor("Button.background"));
		textPaneCandRO.setEditable(false);

		// Centring is applied while the document is empty; the paragraph attribute also applies to
		// text set later.
		StyledDocument doc1 = textPaneCandRO.getStyledDocument();
		SimpleAttributeSet center1 = new SimpleAttributeSet();
		StyleConstants.setAlignment(center1, StyleConstants.ALIGN_CENTER);
		doc1.setParagraphAttributes(0, doc1.getLength(), center1, false);

		GridBagConstraints gbc_textPaneCandRO = new GridBagConstraints();
		gbc_textPaneCandRO.fill = GridBagConstraints.BOTH;
		gbc_textPaneCandRO.gridx = 0;
		gbc_textPaneCandRO.gridy = 1;
		panel.add(textPaneCandRO, gbc_textPaneCandRO);

		// Панель Признаки подписи и заключения сделок

		panel_Signs = new JPanel();
		// The signs panel uses a CardLayout with a single card, so the sub-panel fills the whole
		// area.
		GridBagConstraints gbc_panel_Signs = new GridBagConstraints();
		gbc_panel_Signs.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Signs.fill = GridBagConstraints.BOTH;
		gbc_panel_Signs.gridx = 0;
		gbc_panel_Signs.gridy = 1;
		contentPane.add(panel_Signs, gbc_panel_Signs);
		// A single card is added, so this layout just makes the sub-panel fill the cell.
		panel_Signs.setLayout(new CardLayout(0, 0));

		// The fourth argument is passed as an empty string.
		addPanelSign = new pnlSigns(DBConn, sIDUnion, sShifr, "", sIDPersonaRO); // создание
																					// экземпляра

		if (addPanelSign != null) {
			// setSize here happens before layout, so the parent's size may still be zero; the
			// CardLayout sizes the card when the frame is laid out.
			panel_Signs.add(addPanelSign, "pnlSign"); // добавление панели на
																			// форму
			addPanelSign.setSize(panel_Signs.getWidth(), panel_Signs.getHeight());
			addPanelSign.setVisible(true);
			addPanelSign.validate();

			// Обработчики событий панели
			addPanelSign.chckbxFZ67.addActionListener(new ActionListener() {
				// All three sign checkboxes share ChckBxChange, so any tick re-evaluates the trade
				// tab, the RF box and the required labels together.
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});

			// Обработчики событий панели

			addPanelSign.chckbxNotRF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});

			// Обработчики событий панели
			addPanelSign.chckbxTrade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChckBxChange();
				}
			});

		} else
			System.out.println("Panel addPanelSign not created");

		// Конец панели признаки подписи

		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Columns 1 and 4 take extra width while the label columns and the 15-pixel gap keep their
		// sizes.
		gbl_panel_1.columnWidths = new int[] { 154, 279, 0, 115, 173, 0 };
		gbl_panel_1.rowHeights = new int[] { 0, 42, 0, 0, 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		// HTML text lets the label wrap and centre within its fixed preferred size.
		lblNewLabel = new JLabel(
				"<html><center>Вид ценной бумаги:</center></html>");
		lblNewLabel.setPreferredSize(new Dimension(100, 30));
		lblNewLabel.setMinimumSize(new Dimension(100, 30));
		// Clearing the bold and italic bits keeps the base size and family of the look-and-feel
		// font but forces a plain style; the same idiom recurs below.
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(
				lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_1.add(lblNewLabel, gbc_lblNewLabel);

		cmbVid = new JComboBox();
		// Resolves the selected text to an internal dictionary code; the clarification area is
		// opened only for the one code returned by GetVnKod for this form and field, and is
		// otherwise locked and cleared.
		final ActionListener actionListenercmbVid = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sTemp = (String) ((JComboBox) e.getSource())
						.getSelectedItem();
				// An empty or null code skips the whole block, so no field state changes for a
				// blank selection.
				String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn, sTemp,
						DBfunctions.ShifrNumDIC(sShifr,
								GetNumFieldByName("cmbVid")));
				if (!"".equals(sVnCode) && sVnCode != null) {
					if (sVnCode.equals(DBfunctions.GetVnKod(sShifr,
							GetNumFieldByName("cmbVid")))) {
						textAreaDefVid.setEditable(true);
						textAreaDefVid.setBackground(Color.WHITE);
					} else {
						textAreaDefVid.setEditable(false);
						textAreaDefVid.setBackground(frameFunctions
								.GetDisableColorDef());
						textAreaDefVid.setText("");
					}
					// Обязательность заполнения ИНН по виду ценной бумаги
					if (sVnCode.equals("1") || sVnCode.equals("10")
							|| sVnCode.equals("11") || sVnCode.equals("12")
							|| sVnCode.equals("13") || sVnCode.equals("14")
							|| sVnCode.equals("16")) {

						// For the listed codes the INN label is marked required; any other code
						// removes that marking.
						frameFunctions.SetCheckInitRequared(label_5);
						frameFunctions.SetFontUnderline(label_5);
					} else {
						frameFunctions.SetUnCheckControl(label_5);
						frameFunctions.SetFontCleanUnderline(label_5);
					}
					// Определяем, если содержится текст «цифров»
					if (sTemp.toLowerCase().indexOf(DIGITAL_COIN) != -1) {
						// Отмечаем признак сведений о расходах по сделкам
						addPanelSign.chckbxTrade.setSelected(true);
						// A digital-currency kind forces the expenses flag on and FZ67 off;
						// setSelected fires no action events, so ChckBxChange is called here to
						// update the tab and labels.
						addPanelSign.chckbxFZ67.setSelected(false);
						ChckBxChange();
					}
				}
			}
		};

		// Registered before the combo is filled, so FillComboBox and the later
		// setSelectedIndex(-1) may already trigger it.
		cmbVid.addActionListener(actionListenercmbVid);
		cmbVid.setPreferredSize(new Dimension(200, 20));
		cmbVid.setMinimumSize(new Dimension(200, 20));
		cmbVid.setFont(cmbVid.getFont().deriveFont(
				cmbVid.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		cmbVid.setBackground(Color.WHITE);
		GridBagConstraints gbc_cmbVid = new GridBagConstraints();
		gbc_cmbVid.insets = new Insets(0, 0, 5, 5);
		gbc_cmbVid.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbVid.gridx = 1;
		gbc_cmbVid.gridy = 0;
		panel_1.add(cmbVid, gbc_cmbVid);

		Component horizontalStrut = Box.createHorizontalStrut(20);
		horizontalStrut.setPreferredSize(new Dimension(15, 0));
		horizontalStrut.setMinimumSize(new Dimension(15, 0));
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut.gridx = 2;
		gbc_horizontalStrut.gridy = 0;
		panel_1.add(horizontalStrut, gbc_horizontalStrut);

		JLabel lblNewLabel_1 = new JLabel(
				"<html><center>Уточнение вида ценной бумаги:</center></html>");
		lblNewLabel_1.setPreferredSize(new Dimension(100, 28));
		lblNewLabel_1.setMinimumSize(new Dimension(100, 28));
		lblNewLabel_1.setFont(lblNewLabel.getFont().deriveFont(
				lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 3;
		gbc_lblNewLabel_1.gridy = 0;
		panel_1.add(lblNewLabel_1, gbc_lblNewLabel_1);

		// Multi-line clarification limited to 254 characters by the size filter; it is locked or
		// unlocked by the cmbVid listener.
		textAreaDefVid = new JTextArea();
		AbstractDocument pDocefVid = (AbstractDocument) textAreaDefVid
				.getDocument();
		pDocefVid.setDocumentFilter(new DocumentSizeFilter(254, false, false,
				false));
		// Tab and Shift+Tab are rebound to focus moves so the key leaves the area instead of
		// typing a tab.
		textAreaDefVid.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "transferFocus");
		textAreaDefVid.getInputMap()
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
						InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaDefVid.getActionMap().put("transferFocus", transferFocus);
		textAreaDefVid.getActionMap().put("BackTab", transferFocus);
		textAreaDefVid.setBorder(new BevelBorder(BevelBorder.LOWERED, null,
				null, null, null));
		textAreaDefVid.setWrapStyleWord(true);
		textAreaDefVid.setLineWrap(true);
		GridBagConstraints gbc_textAreaDefVid = new GridBagConstraints();
		gbc_textAreaDefVid.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDefVid.fill = GridBagConstraints.BOTH;
		gbc_textAreaDefVid.gridx = 4;
		gbc_textAreaDefVid.gridy = 0;
		panel_1.add(textAreaDefVid, gbc_textAreaDefVid);

		label = new JLabel(
				"<html><center>Вид орг.-прав. формы деятельности:</center></html>");
		label.setMinimumSize(new Dimension(150, 14));
		label.setPreferredSize(new Dimension(150, 14));
		label.setFont(label.getFont().deriveFont(
				label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.BOTH;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		panel_1.add(label, gbc_label);

		cmbVidOrg = new JComboBox();
		// Opens the clarification area for the form's own code from GetVnKod or for the code
		// "701"; otherwise it locks and clears it. Once the form is shown, the same condition
		// clears the issuer name, and any other code lets clF rewrite it from the old and new form
		// names.
		final ActionListener actionListenercmbVidOrg = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sTemp = (String) ((JComboBox) e.getSource())
						.getSelectedItem();
				// The dictionary number is built from sShifr and the slot of cmbVidOrg, the same
				// pair used to fill the combo.
				String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn, sTemp,
						DBfunctions.ShifrNumDIC(sShifr,
								GetNumFieldByName("cmbVidOrg")));

				// An empty or null code skips both the editability change and the issuer-name
				// update, but sNameOPFOld is still updated below.
				if (!"".equals(sVnCode) && sVnCode != null) {
					if (sVnCode.equals(DBfunctions.GetVnKod(sShifr,
							GetNumFieldByName("cmbVidOrg")))
							|| ("701".equals(sVnCode)))
					{
						textAreaDefVidOrg.setEditable(true);
						textAreaDefVidOrg.setBackground(Color.WHITE);
					} else {
						textAreaDefVidOrg.setEditable(false);
						textAreaDefVidOrg.setBackground(frameFunctions
								.GetDisableColorDef());
						textAreaDefVidOrg.setText("");
					}
					// bShow is false during construction and loading, so a stored issuer name is
					// not overwritten when fillFrame selects the stored form.
					if (bShow == true) {
						if (sVnCode.equals(DBfunctions.GetVnKod(sShifr,
								GetNumFieldByName("cmbVidOrg")))
								|| ("701".equals(sVnCode)))
							textAreaCreatePaper.setText("");
						else {
							clF.SetAutoChangeVidOPF(cmbVidOrg,
									textAreaCreatePaper, sNameOPFOld);
						}
					}
				}

				// Always remembers the current text, so the next change sees this value as the old
				// form name.
				sNameOPFOld = sTemp;
			}
		};

		// Registered before textAreaDefVidOrg is created.
		cmbVidOrg.addActionListener(actionListenercmbVidOrg);

		// Starts with no selection; the items are added later by FillComboBox.
		cmbVidOrg.setSelectedIndex(-1);
		cmbVidOrg.setFont(cmbVidOrg.getFont().deriveFont(
				cmbVidOrg.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		cmbVidOrg.setBackground(Color.WHITE);
		GridBagConstraints gbc_cmbVidOrg = new GridBagConstraints();
		gbc_cmbVidOrg.insets = new Insets(0, 0, 5, 5);
		gbc_cmbVidOrg.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbVidOrg.gridx = 1;
		gbc_cmbVidOrg.gridy = 1;
		panel_1.add(cmbVidOrg, gbc_cmbVidOrg);

		label_1 = new JLabel(
				"<html><center>Уточнение вида орг.-прав. формы деятельности (название ПИФ):</center></html>");
		label_1.setFont(label_1.getFont().deriveFont(
				label_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.fill = GridBagConstraints.BOTH;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 3;
		gbc_label_1.gridy = 1;
		panel_1.add(label_1, gbc_label_1);

		// Every key release here copies the whole clarification into textAreaCreatePaper,
		// replacing what the issuer-name area held.
		textAreaDefVidOrg = new JTextArea();
		textAreaDefVidOrg.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "transferFocus");
		textAreaDefVidOrg.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
						InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaDefVidOrg.getActionMap().put("transferFocus", transferFocus);
		textAreaDefVidOrg.getActionMap().put("BackTab", transferFocus);
		textAreaDefVidOrg.setWrapStyleWord(true);
		textAreaDefVidOrg.setLineWrap(true);
		textAreaDefVidOrg.setBorder(new BevelBorder(BevelBorder.LOWERED, null,
				null, null, null));
		GridBagConstraints gbc_textAreaDefVidOrg = new GridBagConstraints();
		gbc_textAreaDefVidOrg.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDefVidOrg.fill = GridBagConstraints.BOTH;
		gbc_textAreaDefVidOrg.gridx = 4;
		gbc_textAreaDefVidOrg.gridy = 1;
		textAreaDefVidOrg.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Fires on key release only; text changed by the cmbVid listener or by setText is
				// not copied.
				textAreaCreatePaper.setText(textAreaDefVidOrg.getText());
			}
		});
		panel_1.add(textAreaDefVidOrg, gbc_textAreaDefVidOrg);

		lblNewLabel_3 = new JLabel(
				"<html><center>Общая стоимость (руб.):</center></html>");
		lblNewLabel_3.setMaximumSize(new Dimension(200, 14));
		lblNewLabel_3.setMinimumSize(new Dimension(150, 20));
		lblNewLabel_3.setPreferredSize(new Dimension(150, 14));
		lblNewLabel_3.setFont(lblNewLabel.getFont().deriveFont(
				lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 0;
		gbc_lblNewLabel_3.gridy = 2;
		panel_1.add(lblNewLabel_3, gbc_lblNewLabel_3);

		// The document filter on this field limits what can be typed; InitMas strips the
		// whitespace before saving.
		ftfSumma = new JFormattedTextField();
		ftfSumma.setPreferredSize(new Dimension(200, 20));
		ftfSumma.setMinimumSize(new Dimension(200, 20));

		AbstractDocument pDocSumma = (AbstractDocument) ftfSumma.getDocument();

		pDocSumma.setDocumentFilter(new DocumentFilterSum(16, 8));
		GridBagConstraints gbc_ftfSumma = new GridBagConstraints();
		gbc_ftfSumma.anchor = GridBagConstraints.WEST;
		gbc_ftfSumma.insets = new Insets(0, 0, 5, 5);
		gbc_ftfSumma.gridx = 1;
		gbc_ftfSumma.gridy = 2;
		panel_1.add(ftfSumma, gbc_ftfSumma);

		label_2 = new JLabel(
				"<html><center>Количество ценных бумаг:</center><html>");
		label_2.setFont(label_2.getFont().deriveFont(
				label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.fill = GridBagConstraints.BOTH;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 3;
		gbc_label_2.gridy = 2;
		panel_1.add(label_2, gbc_label_2);

		// Count of securities; it is marked required only while FZ67 is ticked.
		ftfKol = new JFormattedTextField();
		ftfKol.setPreferredSize(new Dimension(210, 20));
		ftfKol.setMinimumSize(new Dimension(210, 20));
		GridBagConstraints gbc_ftfKol = new GridBagConstraints();
		gbc_ftfKol.anchor = GridBagConstraints.WEST;
		gbc_ftfKol.insets = new Insets(0, 0, 5, 0);
		gbc_ftfKol.gridx = 4;
		gbc_ftfKol.gridy = 2;
		panel_1.add(ftfKol, gbc_ftfKol);

		AbstractDocument pKol = (AbstractDocument) ftfKol.getDocument();

		// Uses different limits from ftfSumma's filter.
		pKol.setDocumentFilter(new DocumentFilterSum(17, 7));

		// The tabs are added in this order: issuer, address, expenses, note; ChckBxChange depends
		// on the expenses tab being found by its child position.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(
				tabbedPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.gridwidth = 5;
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 3;
		panel_1.add(tabbedPane, gbc_tabbedPane);

		// First tab: INN with the non-resident flag, the legal/physical choice and the person
		// card.
		panel_3 = new JPanel();
		tabbedPane.addTab(
				"Лицо, выпустившее ценную бумагу (УК для ПИФ)",
				null,
				panel_3,
				null);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel_3.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_panel_3.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_3.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, // панель
																			// ЮЛ
																			// и
																			// ФЛ
																			// растягивается
				Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);

		verticalStrut = Box.createVerticalStrut(20);
		verticalStrut.setPreferredSize(new Dimension(0, 10));
		verticalStrut.setMinimumSize(new Dimension(0, 10));
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 0;
		panel_3.add(verticalStrut, gbc_verticalStrut);

		// Marked required by the cmbVid listener for certain kinds of security.
		label_5 = new JLabel("ИНН:   ");
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.anchor = GridBagConstraints.EAST;
		gbc_label_5.insets = new Insets(0, 0, 5, 5);
		gbc_label_5.gridx = 0;
		gbc_label_5.gridy = 1;
		panel_3.add(label_5, gbc_label_5);
		label_5.setFont(label_5.getFont().deriveFont(
				label_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

		panel_inn = new JPanel();
		GridBagConstraints gbc_panel_inn = new GridBagConstraints();
		gbc_panel_inn.insets = new Insets(0, 0, 5, 0);
		gbc_panel_inn.fill = GridBagConstraints.BOTH;
		gbc_panel_inn.gridx = 1;
		gbc_panel_inn.gridy = 1;
		panel_3.add(panel_inn, gbc_panel_inn);
		GridBagLayout gbl_panel_inn = new GridBagLayout();
		gbl_panel_inn.columnWidths = new int[] { 0, 0 };
		gbl_panel_inn.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel_inn.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel_inn.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_inn.setLayout(gbl_panel_inn);

		// Toggling re-runs setFormatINN at once, so the allowed INN length changes with the click.
		chckbxNonResident = new JCheckBox("эмитент-нерезидент");
		chckbxNonResident.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFormatINN();
			}
		});

		chckbxNonResident.setMargin(new Insets(2, 0, 2, 2));
		chckbxNonResident.setMaximumSize(new Dimension(200, 23));
		chckbxNonResident.setPreferredSize(new Dimension(150, 18));
		chckbxNonResident.setMinimumSize(new Dimension(150, 18));
		chckbxNonResident.setFont(chckbxNonResident.getFont().deriveFont(
				chckbxNonResident.getFont().getStyle() & ~Font.BOLD
						& ~Font.ITALIC));
		GridBagConstraints gbc_chckbxNonResident = new GridBagConstraints();
		gbc_chckbxNonResident.anchor = GridBagConstraints.WEST;
		gbc_chckbxNonResident.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxNonResident.gridx = 0;
		gbc_chckbxNonResident.gridy = 0;
		panel_inn.add(chckbxNonResident, gbc_chckbxNonResident);

		// Issuer INN; its filter is chosen by setFormatINN below and again whenever the checkbox
		// or a loaded row changes it.
		textFieldINNOPF = new JTextField();
		textFieldINNOPF.setMargin(new Insets(2, 4, 2, 2));
		GridBagConstraints gbc_textFieldINNOPF = new GridBagConstraints();
		gbc_textFieldINNOPF.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldINNOPF.gridx = 0;
		gbc_textFieldINNOPF.gridy = 1;
		panel_inn.add(textFieldINNOPF, gbc_textFieldINNOPF);
		textFieldINNOPF.setPreferredSize(new Dimension(200, 20));
		textFieldINNOPF.setMinimumSize(new Dimension(200, 20));
		textFieldINNOPF.setFont(textFieldINNOPF.getFont().deriveFont(
				textFieldINNOPF.getFont().getStyle() & ~Font.BOLD
						& ~Font.ITALIC));
		textFieldINNOPF.setColumns(10);
		// Applies the resident filter at start, since the checkbox is created unticked; fillFrame
		// may switch it later.
		setFormatINN();

		lblNewLabel_5 = new JLabel(
				"Лицо, выпустившее ценную бумагу (УК для ПИФ):");
		lblNewLabel_5.setFont(lblNewLabel_5.getFont().deriveFont(
				lblNewLabel_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
		gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_5.gridx = 0;
		gbc_lblNewLabel_5.gridy = 2;
		panel_3.add(lblNewLabel_5, gbc_lblNewLabel_5);

		// Both buttons join one ButtonGroup further down, which keeps the choice exclusive.
		rdbtnUr = new JRadioButton("юридическое лицо");
		rdbtnUr.setFont(rdbtnUr.getFont().deriveFont(
				rdbtnUr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnUr = new GridBagConstraints();
		gbc_rdbtnUr.anchor = GridBagConstraints.WEST;
		gbc_rdbtnUr.insets = new Insets(0, 0, 5, 0);
		gbc_rdbtnUr.gridx = 1;
		gbc_rdbtnUr.gridy = 2;
		panel_3.add(rdbtnUr, gbc_rdbtnUr);

		rdbtnPhiz = new JRadioButton("физическое лицо");
		rdbtnPhiz.setMargin(new Insets(0, 2, 2, 2));
		rdbtnPhiz.setFont(rdbtnPhiz.getFont().deriveFont(
				rdbtnPhiz.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnPhiz = new GridBagConstraints();
		gbc_rdbtnPhiz.insets = new Insets(0, 0, 5, 0);
		gbc_rdbtnPhiz.anchor = GridBagConstraints.WEST;
		gbc_rdbtnPhiz.gridx = 1;
		gbc_rdbtnPhiz.gridy = 3;
		panel_3.add(rdbtnPhiz, gbc_rdbtnPhiz);

		// Holds the legal-entity and physical-person panels as two cards; ChangePane switches them
		// by visibility and layer position, not by CardLayout.show.
		layeredPane = new JLayeredPane();
		GridBagConstraints gbc_layeredPane = new GridBagConstraints();
		gbc_layeredPane.gridwidth = 2;
		gbc_layeredPane.fill = GridBagConstraints.BOTH;
		gbc_layeredPane.gridx = 0;
		gbc_layeredPane.gridy = 4;
		panel_3.add(layeredPane, gbc_layeredPane);
		layeredPane.setLayout(new CardLayout(0, 0));

		panelUr = new JPanel();
		// The card names are not used anywhere else in this file.
		layeredPane.add(panelUr, "name_101915483732988");
		GridBagLayout gbl_panelUr = new GridBagLayout();
		gbl_panelUr.columnWidths = new int[] { 259, 0, 0 };
		gbl_panelUr.rowHeights = new int[] { 69, 0 };
		gbl_panelUr.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panelUr.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelUr.setLayout(gbl_panelUr);

		lblNewLabel_6 = new JLabel(
				"<html><center>Полное наименование организации<br>(включая ее организационно-правовую форму):</center</html>");
		lblNewLabel_6.setFont(lblNewLabel_6.getFont().deriveFont(
				lblNewLabel_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_6.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_6.gridx = 0;
		gbc_lblNewLabel_6.gridy = 0;
		panelUr.add(lblNewLabel_6, gbc_lblNewLabel_6);

		// Full issuer name for a legal entity; saved as PAPER_PRODUCT and also filled by the
		// cmbVidOrg listener and by key releases in textAreaDefVidOrg.
		textAreaCreatePaper = new JTextArea();
		GridBagConstraints gbc_textAreaCreatePaper = new GridBagConstraints();
		gbc_textAreaCreatePaper.fill = GridBagConstraints.BOTH;
		gbc_textAreaCreatePaper.gridx = 1;
		gbc_textAreaCreatePaper.gridy = 0;
		panelUr.add(textAreaCreatePaper, gbc_textAreaCreatePaper);

		// The document is kept in a local so its size filter can be set later, after the radio
		// buttons are wired.
		AbstractDocument pDocCreatePaper = (AbstractDocument) textAreaCreatePaper
				.getDocument();

		textAreaCreatePaper.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "transferFocus");
		textAreaCreatePaper.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
						InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaCreatePaper.getActionMap().put("transferFocus", transferFocus);
		textAreaCreatePaper.getActionMap().put("BackTab", transferFocus);
		textAreaCreatePaper.setLineWrap(true);
		textAreaCreatePaper.setWrapStyleWord(true);
		textAreaCreatePaper.setBorder(new BevelBorder(BevelBorder.LOWERED, null,
				null, null, null));

		// ------------------------------------- Панель данных физического
		// лица ---------

		panelPhiz = new JPanel();
		// Physical-person card: surname, first name and patronymic in one row, with the identity
		// document panel below spanning all seven columns.
		layeredPane.add(panelPhiz, "name_101926358256705");
		GridBagLayout gbl_panelPhiz = new GridBagLayout();
		gbl_panelPhiz.columnWidths = new int[] { 68, 180, 58, 173, 66, 159, 0,
				0 };
		gbl_panelPhiz.rowHeights = new int[] { 0, 0, 0 };
		gbl_panelPhiz.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 1.0, Double.MIN_VALUE };
		gbl_panelPhiz.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panelPhiz.setLayout(gbl_panelPhiz);

		label_7 = new JLabel("Фамилия:");
		label_7.setFont(label_7.getFont().deriveFont(
				label_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.anchor = GridBagConstraints.EAST;
		gbc_label_7.gridx = 0;
		gbc_label_7.gridy = 0;
		panelPhiz.add(label_7, gbc_label_7);

		// Surname limited to 70 characters by the filter set further down.
		textFieldFam = new JTextField();
		textFieldFam.setColumns(10);
		textFieldFam.setBackground(Color.WHITE);
		GridBagConstraints gbc_textFieldFam = new GridBagConstraints();
		gbc_textFieldFam.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFam.gridx = 1;
		gbc_textFieldFam.gridy = 0;
		panelPhiz.add(textFieldFam, gbc_textFieldFam);

		// The filters for the three name fields are assigned together after the radio buttons are
		// wired.
		AbstractDocument pDocFam = (AbstractDocument) textFieldFam.getDocument();

		label_8 = new JLabel("Имя:");
		label_8.setFont(label_8.getFont().deriveFont(
				label_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_8 = new GridBagConstraints();
		gbc_label_8.insets = new Insets(0, 0, 5, 5);
		gbc_label_8.anchor = GridBagConstraints.EAST;
		gbc_label_8.gridx = 2;
		gbc_label_8.gridy = 0;
		panelPhiz.add(label_8, gbc_label_8);

		textFieldImia = new JTextField();
		textFieldImia.setColumns(10);
		GridBagConstraints gbc_textFieldImia = new GridBagConstraints();
		gbc_textFieldImia.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldImia.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImia.gridx = 3;
		gbc_textFieldImia.gridy = 0;
		panelPhiz.add(textFieldImia, gbc_textFieldImia);

		AbstractDocument pDocImia = (AbstractDocument) textFieldImia
				.getDocument();

		label_9 = new JLabel("Отчество:");
		label_9.setFont(label_9.getFont().deriveFont(
				label_9.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_9 = new GridBagConstraints();
		gbc_label_9.insets = new Insets(0, 0, 5, 5);
		gbc_label_9.anchor = GridBagConstraints.EAST;
		gbc_label_9.gridx = 4;
		gbc_label_9.gridy = 0;
		panelPhiz.add(label_9, gbc_label_9);

		textFieldOtch = new JTextField();
		textFieldOtch.setColumns(10);
		GridBagConstraints gbc_textFieldOtch = new GridBagConstraints();
		gbc_textFieldOtch.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldOtch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtch.gridx = 5;
		gbc_textFieldOtch.gridy = 0;
		panelPhiz.add(textFieldOtch, gbc_textFieldOtch);

		AbstractDocument pDocOtch = (AbstractDocument) textFieldOtch
				.getDocument();

		// The 20-pixel strut sits in the only weighted column and takes the spare width, so the
		// name fields keep their sizes.
		horizontalStrut_1 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
		gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 0);
		gbc_horizontalStrut_1.gridx = 6;
		gbc_horizontalStrut_1.gridy = 0;
		panelPhiz.add(horizontalStrut_1, gbc_horizontalStrut_1);

		// --------------------------------------- Конец блока -------------
		// Панель документа, удостоверяющего личность физического лица

		panel_Doc = new JPanel();
		// Titled box that holds the pnlDocument sub-panel as its single card.
		panel_Doc.setBorder(new TitledBorder(null,
				"Документ, удостоверяющий личность "
				, TitledBorder.LEADING, TitledBorder.TOP,
				null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_Doc = new GridBagConstraints();
		gbc_panel_Doc.gridwidth = 7;
		gbc_panel_Doc.fill = GridBagConstraints.BOTH;
		gbc_panel_Doc.gridx = 0;
		gbc_panel_Doc.gridy = 1;
		panelPhiz.add(panel_Doc, gbc_panel_Doc);
		panel_Doc.setLayout(new CardLayout(0, 0));

		// Second tab: the issuer's address, provided by pnlAddress.
		panel_Adr = new JPanel();
		tabbedPane.addTab(
				"Адрес места нахождения лица (УК для ПИФ)",
				null,
				panel_Adr,
				null);
		panel_Adr.setLayout(new CardLayout(0, 0));

		// The third argument is passed as null.
		addPanelAdr = new pnlAddress(DBConn, sIDUnion, null); // создание
																	// экземпляра
																	// класса

		if (addPanelAdr != null) {
			panel_Adr.add(addPanelAdr, "pnlAddress"); // добавление панели на
																				// форму
			addPanelAdr.setSize(panel_Adr.getWidth(), panel_Adr.getHeight());
			addPanelAdr.setVisible(true);
			addPanelAdr.validate();

			// Subject code limited to 2 characters, with the same last flag as the resident INN
			// fields.
			AbstractDocument pDocSubjRF = (AbstractDocument) addPanelAdr.textFieldSubjRF
					.getDocument();
			pDocSubjRF.setDocumentFilter(new DocumentSizeFilter(2, false, false,
					true));

			// Non-confidential and confidential addresses are each limited to 254 characters.
			AbstractDocument pDocNekonfAdr = (AbstractDocument) addPanelAdr.textAreaNekonfAdr
					.getDocument();
			pDocNekonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false,
					false, false));

			// On focus loss the trimmed text is stored in sMasFields; InitMas later overwrites the
			// slot with the untrimmed text, so this copy lasts only until the next snapshot.
			addPanelAdr.textAreaNekonfAdr.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					super.focusGained(e);
				}

				@Override
				public void focusLost(FocusEvent e) {
					sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr
							.getText().toString().trim();
					super.focusLost(e);
				}
			});

			AbstractDocument pDocKonfAdr = (AbstractDocument) addPanelAdr.textAreaKonfAdr
					.getDocument();
			pDocKonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false,
					false, false));

			addPanelAdr.textAreaKonfAdr.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					super.focusGained(e);
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Same pattern as the non-confidential address: a trimmed copy that the next
					// InitMas replaces with the raw text.
					sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr
							.getText().toString().trim();
					super.focusLost(e);
				}
			});

		} else
			System.out.println("Panel pnlAddress not created");

		// One listener serves both radio buttons; ChangePane reads which one is selected, so the
		// source of the event does not matter.
		ActionListener actionListenerRDbtns = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangePane();
			}
		};

		// Grouping makes the buttons exclusive; it does not select either, which the defaults or
		// fillFrame do later.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnUr);
		bg.add(rdbtnPhiz);
		rdbtnUr.addActionListener(actionListenerRDbtns);
		rdbtnPhiz.addActionListener(actionListenerRDbtns);
		// Issuer name limited to 254 characters, like the other free-text areas.
		pDocCreatePaper.setDocumentFilter(new DocumentSizeFilter(254, false,
				false, false));

		// Surname 70, first name and patronymic 20 characters each, all with the second flag set.
		pDocFam.setDocumentFilter(new DocumentSizeFilter(70, true, false, false));
		pDocImia.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));
		pDocOtch.setDocumentFilter(new DocumentSizeFilter(20, true, false, false));

		// ----------------------------------
		// Панель сведений о документе---------------------------------------

		addPanelDocument = new pnlDocument(DBConn, sIDUnion, null);
		// The flag is set on the panel before it is placed on the form.
		addPanelDocument.bStopMessage = true;

		if (addPanelDocument != null) {
			// Добавление панели на форму
			panel_Doc.add(addPanelDocument, "pnlDocument");
			// Like the other sub-panels, it is sized before layout and then fitted by panel_Doc's
			// CardLayout.
			addPanelDocument.setSize(panel_Doc.getWidth(),
					panel_Doc.getHeight());
			addPanelDocument.setVisible(true);
			addPanelDocument.validate();

			// Обработчики событий панели + формат полей
			AbstractDocument pDocVidDoc = (AbstractDocument) addPanelDocument.textAreaVidDoc
					.getDocument();
			// Document type text limited to 254 characters; fillFrame uses the same text to look
			// up the series and number masks.
			pDocVidDoc.setDocumentFilter(new DocumentSizeFilter(254, false,
					false, false));

			// Series and number are each limited to 12 characters; the masked formatters installed
			// by fillFrame work on top of these filters.
			AbstractDocument pDocSerDoc = (AbstractDocument) addPanelDocument.ftfSerDoc
					.getDocument();
			pDocSerDoc.setDocumentFilter(new DocumentSizeFilter(12, false,
					false, false));
			addPanelDocument.ftfSerDoc.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					super.focusGained(e);
				}

				@Override
				public void focusLost(FocusEvent e) {
					super.focusLost(e);
				}
			});

			AbstractDocument pDocNumDoc = (AbstractDocument) addPanelDocument.ftfNumDoc
					.getDocument();
			pDocNumDoc.setDocumentFilter(new DocumentSizeFilter(12, false,
					false, false));
			addPanelDocument.ftfNumDoc.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					super.focusGained(e);
				}

				@Override
				public void focusLost(FocusEvent e) {
					super.focusLost(e);
				}
			});

			addPanelDocument.dateChooserDateDoc
					.addPropertyChangeListener(new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
							if ("date".equals(e.getPropertyName()))
							{
							}
						}
					});

			AbstractDocument pDocOrgDoc = (AbstractDocument) addPanelDocument.textAreaOrgDoc
					.getDocument();
			pDocOrgDoc.setDocumentFilter(new DocumentSizeFilter(254, false,
					false, false));
			addPanelDocument.textAreaOrgDoc.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					super.focusGained(e);
				}

				@Override
				public void focusLost(FocusEvent e) {
					super.focusLost(e);
				}
			});

			AbstractDocument pDocCodeOrg = (AbstractDocument) addPanelDocument.textFieldCodeOrg
					.getDocument();
			// Issuing authority code limited to 30 characters.
			pDocCodeOrg.setDocumentFilter(new DocumentSizeFilter(30, false,
					false, false));
			addPanelDocument.textFieldCodeOrg
					.addFocusListener(new FocusAdapter() {
						@Override
						public void focusGained(FocusEvent e) {
							super.focusGained(e);
						}

						@Override
						public void focusLost(FocusEvent e) {
							super.focusLost(e);

						}
					});

		} else
			System.out.println("Panel dorleRo.pnlDocument not created");
		// ----------------------------------

		panelTrade = new JPanel();
		// Third tab: enabled only while chckbxNotRF or chckbxTrade is ticked, as set by
		// ChckBxChange.
		panelTrade.setBorder(null);
		panelTrade.setLayout(new CardLayout(0, 0));
		tabbedPane.addTab("Сведения о расходах", null, panelTrade, null);

		// панель Примечание

		panel_Prim = new JPanel();
		// Fourth tab: a free note plus two INN fields that are built hidden.
		tabbedPane.addTab("Примечание", null, panel_Prim, null);

		GridBagLayout gbl_panel_Prim = new GridBagLayout();
		gbl_panel_Prim.columnWidths = new int[] { 166, 0, 0 };
		gbl_panel_Prim.rowHeights = new int[] { 72, 0, 0, 0, 0 };
		gbl_panel_Prim.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_Prim.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel_Prim.setLayout(gbl_panel_Prim);

		JLabel lblNewLabel_4 = new JLabel("Примечание:");
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 0;
		panel_Prim.add(lblNewLabel_4, gbc_lblNewLabel_4);
		lblNewLabel_4.setFont(lblNewLabel_4.getFont().deriveFont(
				lblNewLabel_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

		// The note area sits in a scroll pane, so it can grow beyond its visible height up to the
		// filter's limit.
		scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 0;
		panel_Prim.add(scrollPane, gbc_scrollPane);

		textAreaPrim = new JTextArea();
		scrollPane.setViewportView(textAreaPrim);
		AbstractDocument pDocPrim = (AbstractDocument) textAreaPrim
				.getDocument();
		// The note is limited to 2000 characters.
		pDocPrim.setDocumentFilter(new DocumentSizeFilter(2000, false, false,
				false));

		textAreaPrim.getInputMap()
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
						"transferFocus");
		textAreaPrim.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
						InputEvent.SHIFT_DOWN_MASK), "BackTab");
		textAreaPrim.getActionMap().put("transferFocus", transferFocus);
		textAreaPrim.getActionMap().put("BackTab", transferFocus);
		textAreaPrim.setWrapStyleWord(true);
		textAreaPrim.setLineWrap(true);
		textAreaPrim.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null,
				null, null));

		// This explanatory label and the INN fields below are created hidden; their values are
		// still loaded by fillFrame and saved by InitMas.
		label_6 = new JLabel(
				"<html>(в том числе используется для ввода сведений о лице осуществляющем учет прав на акции (ценные бумаги)/ведение реестра владельцев паев и лице (физ. или юр.) осуществляющем доверительное управление акциями или ценными бумагами)</html>");
		label_6.setVisible(false);
		label_6.setFont(new Font("Tahoma", Font.ITALIC, 11));
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.insets = new Insets(0, 0, 5, 0);
		gbc_label_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_6.gridx = 1;
		gbc_label_6.gridy = 1;
		panel_Prim.add(label_6, gbc_label_6);

		label_3 = new JLabel(
				"<html><center>ИНН организации осуществляющей учет<br>прав на акции/ведение реестра владельцев паев:</center></html>");
		label_3.setVisible(false);
		label_3.setFont(label_3.getFont().deriveFont(
				label_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 0;
		gbc_label_3.gridy = 2;
		panel_Prim.add(label_3, gbc_label_3);

		textFieldINNORGUCH = new JTextField();
		textFieldINNORGUCH.setVisible(false);
		textFieldINNORGUCH.setPreferredSize(new Dimension(200, 20));
		textFieldINNORGUCH.setMinimumSize(new Dimension(200, 20));
		textFieldINNORGUCH.setColumns(10);
		GridBagConstraints gbc_textFieldINNORGUCH = new GridBagConstraints();
		gbc_textFieldINNORGUCH.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldINNORGUCH.anchor = GridBagConstraints.WEST;
		gbc_textFieldINNORGUCH.gridx = 1;
		gbc_textFieldINNORGUCH.gridy = 2;
		panel_Prim.add(textFieldINNORGUCH, gbc_textFieldINNORGUCH);

		label_4 = new JLabel("ИНН доверительного управляющего:");
		label_4.setVisible(false);
		label_4.setFont(label_4.getFont().deriveFont(
				label_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.insets = new Insets(0, 0, 0, 5);
		gbc_label_4.gridx = 0;
		gbc_label_4.gridy = 3;
		panel_Prim.add(label_4, gbc_label_4);

		textFieldINNUPR = new JTextField();
		textFieldINNUPR.setVisible(false);
		textFieldINNUPR.setPreferredSize(new Dimension(200, 20));
		textFieldINNUPR.setMinimumSize(new Dimension(200, 20));
		textFieldINNUPR.setColumns(10);
		GridBagConstraints gbc_textFieldINNUPR = new GridBagConstraints();
		gbc_textFieldINNUPR.anchor = GridBagConstraints.WEST;
		gbc_textFieldINNUPR.gridx = 1;
		gbc_textFieldINNUPR.gridy = 3;
		panel_Prim.add(textFieldINNUPR, gbc_textFieldINNUPR);

		// Both hidden INN fields use the 12-character filter with the last flag set, like the
		// resident issuer INN.
		AbstractDocument pDocINNUPR = (AbstractDocument) textFieldINNUPR
				.getDocument();
		pDocINNUPR.setDocumentFilter(new DocumentSizeFilter(12, false, false,
				true));

		AbstractDocument pDocINNORGUCH = (AbstractDocument) textFieldINNORGUCH
				.getDocument();
		pDocINNORGUCH.setDocumentFilter(new DocumentSizeFilter(12, false,
				false, true));

		// Receives sID_DI and sShifr in addition to the union, unlike the address and document
		// panels.
		addPanelTrade = new pnlTrade(DBConn, sID_DI, sIDUnion, sShifr);

		// The combo box of this panel is filled near the end of the constructor, after it is
		// placed here.
		if (addPanelTrade != null) {
			panelTrade.add(addPanelTrade, "pnlTrade"); // добавление панели на
																				// форму
			addPanelTrade.setSize(panelTrade.getWidth(),
					panelTrade.getHeight());
			addPanelTrade.setVisible(true);
			addPanelTrade.validate();
		} else
			System.out.println("Panel pnlTrade not created");

		// конец панели

		// Панель нижняя кнопок
		JPanel panel_2 = new JPanel();

		// Column 0 has all the weight, so Help stays at the left edge and OK and Exit sit together
		// at the right.
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 3;
		contentPane.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_panel_2.rowHeights = new int[] { 0, 0 };
		gbl_panel_2.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_2.setLayout(gbl_panel_2);

		btnOK = new JButton("OK");

		// Save sequence: clean the address, take a snapshot, require at least one sign, run the
		// field control, run the extended checks with a confirmation, then write and commit. Any
		// failed step stops the sequence and leaves the form open.
		btnOK.addActionListener(new ActionListener() { // Нажатие Ок

					@Override
					public void actionPerformed(ActionEvent e) {
						// Each check may clear this flag; later steps run only while it stays
						// true.
						boolean bContinue = true;

						String sErrMessage = ""; // Ошибка проверки форматно
													// логического контроля

						// --------- Удаление завершающей запятой в адресе
						if (addPanelAdr.textAreaNekonfAdr.getText().trim()
								.length() > 0
								&& addPanelAdr.textAreaNekonfAdr.getText()
										.trim().endsWith(",")) {
							// Drops a single trailing comma from the trimmed address, so "road 5,"
							// becomes "road 5" while "road 5,," keeps one comma; the text is
							// trimmed as a side effect.
							addPanelAdr.textAreaNekonfAdr
									.setText(addPanelAdr.textAreaNekonfAdr
											.getText()
											.trim()
											.substring(
													0,
													addPanelAdr.textAreaNekonfAdr
															.getText().trim()
															.length() - 1));
						}
						// The snapshot is taken after the address cleanup so the saved address has
						// no trailing comma.
						InitMas(); // Инициалиация массива данными с формы

						// At least one of FZ67, NotRF or Trade must be ticked, because the flags
						// decide which rules and fields apply.
						if ((!"1".equals(sMasFields[frameFunctions
								.GetNumFieldByName_335("chckbxFZ67")]))
								&& (!"1".equals(sMasFields[frameFunctions
										.GetNumFieldByName_335("chckbxNotRF")]))
								&& (!"1".equals(sMasFields[frameFunctions
										.GetNumFieldByName_335("chckbxTrade")]))) {
							Object[] options = { "OK" };
							JOptionPane
									.showOptionDialog(
											fr335.this,
											"Необходимо выставить признак, в соответствии с какой формой \n"
													+ "вводятся сведения о ценных бумагах.",
											"Внимание",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE, null,
											options, options[0]);
							bContinue = false;
						}

						if (bContinue) {
							// Проверяем корректность
							// внесения информации на форме
							sErrMessage = CntrlShifr.ControlShifrFields(
									sMasFields, sShifr, -1, DBConn, sIDUnion,
									true);

							// An empty string from the field control means no errors; any other
							// text is shown and blocks saving without an option to override.
							if (!"".equals(sErrMessage)) {
								Object[] options = { "OK" };
								JOptionPane.showOptionDialog(fr335.this,
										"Обнаружены ошибки заполнения сведений о ценных бумагах:\n"
												+ sErrMessage
												+ (".")
												+ "", "Внимание",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);
								bContinue = false;
							}
						}

						// Extended checks only warn: their messages are joined with ";\n" and the
						// user may still choose to save.
						if (bContinue) {
							// Проверка на расширенный контроль
							String sExtErrMessage = "";

							// ---- Если выбран вид цифровой валюты,
							// должен быть выставлен признак сведений о расходах

							if (!"".equals(sMasFields[frameFunctions
									.GetNumFieldByName_335("cmbVid")])
									&& sMasFields[frameFunctions
											.GetNumFieldByName_335("cmbVid")]
											.toLowerCase().indexOf(
													DIGITAL_COIN) != -1)
								if (!"1".equals(sMasFields[frameFunctions
										.GetNumFieldByName_335("chckbxTrade")])) {
									// For this first check the message is always still empty, so
									// the else branch is what runs.
									if (!"".equals(sExtErrMessage)
											&& sExtErrMessage != null) {
										sExtErrMessage += ";\n" + "При выборе цифровой валюты "
																	+ "должен быть выставлен маркер "
																	+ "справки о расходах по сделкам";
									} else {
										sExtErrMessage = "При выборе цифровой валюты должен быть выставлен маркер справки о расходах по сделкам";
									}
								}

							// ---- Если выставлен признак нахождения за рубежом
							// или сведений о расходах, то для юридического лица
							// должно быть заполнено поле "Лицо, выпустившее
							// ценную бумагу"

							if ((("1".equals(sMasFields[frameFunctions
									.GetNumFieldByName_335("chckbxNotRF")])) || ("1"
									.equals(sMasFields[frameFunctions
											.GetNumFieldByName_335("chckbxTrade")])))
									&& (!"1".equals(sMasFields[frameFunctions
											.GetNumFieldByName_335("rdbtnUr")]))
									&& (("".equals(sMasFields[frameFunctions
											.GetNumFieldByName_335("textAreaCreatePaper")])) || (sMasFields[frameFunctions
											.GetNumFieldByName_335("textAreaCreatePaper")] == null))) {

								// This check applies to a legal entity, meaning the person slot is
								// not "1"; the message is appended after any earlier one.
								if (!"".equals(sExtErrMessage)
										&& sExtErrMessage != null) {
									sExtErrMessage += ";\n" + "Поле Лицо, выпустившее ценную бумагу не заполнено";
								} else {
									sExtErrMessage = "Поле Лицо, выпустившее ценную бумагу не заполнено";
								}
							}

							// ---- Для физического лица проверяем вид документа

							if ("1".equals(sMasFields[frameFunctions
									.GetNumFieldByName_335("rdbtnUr")])
									&& (!"".equals(sMasFields[frameFunctions
											.GetNumFieldByName_335("textAreaVidDoc")]))) {

								// For a physical person with a document type, the type is resolved
								// to a code; any code other than "21" produces a warning, and a
								// null code produces none.
								String sCodeDoc = DBfunctions.GetCodeDoc(
										DBConn,
										sMasFields[frameFunctions
												.GetNumFieldByName_335("textAreaVidDoc")]);

								if (!"21".equals(sCodeDoc)
										&& sCodeDoc != null) {
									if (!"".equals(sExtErrMessage)
											&& sExtErrMessage != null) {
										sExtErrMessage += ";\n" + "В поле Вид документа Вы выбрали иной документ, чем паспорт гражданина Российской Федерации";
									} else {
										sExtErrMessage = "В поле Вид документа Вы выбрали иной документ, чем паспорт гражданина Российской Федерации";
									}
								}

							}

							// No warnings means bContinue stays true and the save goes ahead
							// without asking.
							if ("".equals(sExtErrMessage)
									|| sExtErrMessage == null) {

							} else {

								Object[] options = { "Да", "Нет", "Отменить" };
								// Only the first option continues; "Нет", "Отменить" and closing
								// the dialog, which returns -1, all stop the save.
								int n = JOptionPane
										.showOptionDialog(
												fr335.this,
												sExtErrMessage
														+ (".")
														+ "\n\n"
														+ "Продолжить сохранение?",
												"Внимание",
												JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE,
												null,
												options, options[0]);
								if (n == 0) {
									bContinue = true;
								} else {
									bContinue = false;
								}
							}
						}

						if (bContinue) {
							try {
								// Defaults to 1 and stays 1 on update, where it is not bound.
								int nNumPP = 1;
								PreparedStatement pstSQL1;

								// A non-empty sId means the row exists and is updated; PRPHIZ and
								// PRNONRESIDENT are written unconditionally here, although
								// fillFrame reads them only when present.
								if (!"".equals(sId) && sId != null) { // Update
									pstSQL1 = DBConn
											.prepareStatement("Update T_DI_335 Set "
													+ "VIDPAPER = ?,"
													+ "DEFVIDPAPER = ?,"
													+ "PAPER_PRODUCT = ?,"
													+ "PRPHIZ = ?,"
													+ "FAM = ?,"
													+ "IMIA = ?,"
													+ "OTCH = ?,"
													+ "VIDDOC = ?,"
													+ "SERDOC = ?,"
													+ "NUMDOC = ?,"
													+ "DATEDOC = PARSEDATETIME(?,'dd.MM.yyyy'),"
													+ "ORGDOC = ?,"
													+ "CODEORGDOC = ?,"
													+ "SUMPAPER = ?, "
													+ "VIDOPF = ?,"
													+ "DEFOPF = ?, "
													+ "KOL = ?, "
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

													+ "DATE_EDIT = CURRENT_TIMESTAMP, USER_EDIT = ? Where ID=?");
								} else // -- Insert
								{

									// Next sequence number within this IDDI: with existing NUMPP
									// 1, 2 and 5 the result is 6, and with no rows nvl gives 0+1 =
									// 1.
									PreparedStatement SQLtmp = DBConn.prepareStatement("(select nvl((select max(numpp) from T_DI_335 where IDDI=?), 0)+1 from dual)");
									SQLtmp.setString(1, sID_DI);
									ResultSet rs1 = SQLtmp.executeQuery();
									rs1.next();
									nNumPP = rs1.getInt(1);
									rs1.close();
									SQLtmp.close();
									// New ID is the table-wide max ID plus 1, independent of IDDI;
									// it is kept in sId_ADD for the caller.
									SQLtmp = DBConn.prepareStatement("(select nvl((select max(id) from T_DI_335), 0)+1 from dual)");

									rs1 = SQLtmp.executeQuery();
									rs1.next();
									sId_ADD = rs1.getString(1);
									rs1.close();
									SQLtmp.close();

									// The three leading placeholders are ID, IDDI and NUMPP; after
									// them the columns follow the same order as the UPDATE, with
									// DATE_ADD set to CURRENT_TIMESTAMP and USER_ADD bound last.
									pstSQL1 = DBConn
											.prepareStatement("Insert Into T_DI_335 (ID, IDDI, NUMPP, "
													+

													"VIDPAPER,"
													+ "DEFVIDPAPER,"
													+ "PAPER_PRODUCT,"
													+ "PRPHIZ, "
													+ "FAM,"
													+ "IMIA,"
													+ "OTCH, "
													+ "VIDDOC,"
													+ "SERDOC,"
													+ "NUMDOC,"
													+ "DATEDOC,"
													+ "ORGDOC,"
													+ "CODEORGDOC,"
													+ "SUMPAPER, "
													+ "VIDOPF, "
													+ "DEFOPF, "

													+ "KOL, "
													+ "IDSTATE, "
													+ "SUBJCODE, "
													+ "NEKONFADR,"
													+ "KONFADR,"
													+

													"INNOPF, "
													+ "INNORGUCH, "
													+ "INNUPR, "
													+
													// Поля раздела Сведения о
													// расходах
													"SUMMATRADE,"
													+ "VALUTATRADE, "
													+ "DATETRADE,"
													+ "INCTRADE, "
													+ "DEFINCTRADE, "
													+ "SUMMATRADERUB, "
													+ "SUMMAYEARS, "
													+ "PRFZ67, "
													+ "PRNOTRF, "
													+ "PRTRADE, "
													+ "PRNONRESIDENT, "
													+

													"PRIM, "
													+ "DATE_ADD, USER_ADD )"
													+ "values (?,?,?, ?,?,?,?, ?,?,?,?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?,?, ?,?,?,?,?,?,?,?,?,?, ?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?,?,?, ?,?,?,?, ?, CURRENT_TIMESTAMP, ?)");

								}

								// One binding sequence serves both statements: the insert first
								// binds three extra values, the update binds the ID last, so the
								// column order in both SQL texts must match the setString calls
								// below.
								int nParamIndex = 1;
								if ("".equals(sId) || sId == null) {
									pstSQL1.setString(nParamIndex, sId_ADD);
									nParamIndex++;
									pstSQL1.setString(nParamIndex, sID_DI);
									nParamIndex++;
									pstSQL1.setInt(nParamIndex, nNumPP);
									nParamIndex++;
								}

								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("cmbVid")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaDefVid")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaCreatePaper")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("rdbtnUr")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldFam")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textFieldImia")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textFieldOtch")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaVidDoc")]);
								nParamIndex++;
								// Серия документа
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("ftfSerDoc")]);
								nParamIndex++;

								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("ftfNumDoc")]);
								nParamIndex++;

								// An empty date is bound as SQL NULL rather than "", so
								// PARSEDATETIME receives NULL instead of an unparsable string.
								if (!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")])
										&& sMasFields[GetNumFieldByName("dateChooserDateDoc")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaOrgDoc")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldCodeOrg")]);
								nParamIndex++;

								// Numbers are bound as strings without whitespace; an empty value
								// becomes NULL.
								if (!"".equals(sMasFields[GetNumFieldByName("ftfSumma")])
										&& sMasFields[GetNumFieldByName("ftfSumma")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("ftfSumma")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("cmbVidOrg")]);
								nParamIndex++;
								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaDefVidOrg")]);
								nParamIndex++;

								if (!"".equals(sMasFields[GetNumFieldByName("ftfKol")])
										&& sMasFields[GetNumFieldByName("ftfKol")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("ftfKol")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								// A country missing from the dictionary is stored as NULL, as in fr331 and fr334.
								String sIdState = DBfunctions.GetIdStateFromName(DBConn, sMasFields[GetNumFieldByName("textFieldCountry")]);
								// GetIdStateFromName converts the country name from sMasFields
								// back into the identifier stored in IDSTATE.
								pstSQL1.setString(nParamIndex, "".equals(sIdState) ? null : sIdState);
								nParamIndex++;

								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldSubjRF")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textAreaKonfAdr")]);
								nParamIndex++;

								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldINNOPF")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldINNORGUCH")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textFieldINNUPR")]);
								nParamIndex++;

								// Вставка полей раздела Сведения о расходах
								if (!"".equals(sMasFields[GetNumFieldByName("ftfSumTrade")])
										&& sMasFields[GetNumFieldByName("ftfSumTrade")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("ftfSumTrade")]);
								else
									pstSQL1.setString(nParamIndex, null);
								// Date and sums from the expenses tab are NULL whenever InitMas
								// blanked them because neither trade flag was ticked.
								nParamIndex++;

								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("cmbValutaTrade")]);
								nParamIndex++;

								if (!"".equals(sMasFields[GetNumFieldByName("dateChooserTrade")])
										&& sMasFields[GetNumFieldByName("dateChooserTrade")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("dateChooserTrade")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaIncTrade")]);
								nParamIndex++;

								pstSQL1.setString(
										nParamIndex,
										sMasFields[GetNumFieldByName("textAreaDefIncTrade")]);
								nParamIndex++;

								if (!"".equals(sMasFields[GetNumFieldByName("ftfSumTradeRub")])
										&& sMasFields[GetNumFieldByName("ftfSumTradeRub")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("ftfSumTradeRub")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								if (!"".equals(sMasFields[GetNumFieldByName("ftfSummYears")])
										&& sMasFields[GetNumFieldByName("ftfSummYears")] != null)
									pstSQL1.setString(
											nParamIndex,
											sMasFields[GetNumFieldByName("ftfSummYears")]);
								else
									pstSQL1.setString(nParamIndex, null);
								nParamIndex++;

								// Flags go in as "1" or "0" strings, exactly as InitMas encoded
								// them.
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("chckbxFZ67")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("chckbxNotRF")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("chckbxTrade")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("chckbxNonResident")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex,
										sMasFields[GetNumFieldByName("textAreaPrim")]);
								nParamIndex++;
								// Fills USER_EDIT on update or USER_ADD on insert, the last
								// placeholder before the update's WHERE value.
								pstSQL1.setString(nParamIndex, sUser);
								nParamIndex++;

								// Only the UPDATE has the WHERE placeholder, so sId is bound only
								// on that path.
								if ("".equals(sId) || sId == null) {
								} else
									pstSQL1.setString(nParamIndex, sId);

								pstSQL1.executeUpdate();

								pstSQL1.close();
								// The commit follows the single write; on SQLException the catch
								// below rolls back instead.
								DBConn.commit(); // Фиксация транзакции

								// Set only after the commit succeeds, so the caller never sees
								// true for an unsaved record.
								bEdit = true;
								JOptionPane.showMessageDialog(fr335.this,
										"Сведения сохранены", "Внимание",
										JOptionPane.PLAIN_MESSAGE);

								// The frame closes only after a successful save; on error it stays
								// open so the data can be corrected.
								dispose();

							} catch (SQLException e1) {
								// The failure is logged as KDL_335_003, the transaction is rolled
								// back and the database message is shown to the user.
								e1.printStackTrace();
								Service.WriteLog("KDL_335_003", "fr335",
										e1.getMessage());
								// A failed rollback is only printed; the error dialog below is
								// shown either way.
								try {
									DBConn.rollback();
								} catch (SQLException e2) {
									e2.printStackTrace();
								}
								JOptionPane.showMessageDialog(fr335.this,
										"Ошибка сохранения сведений:\n"
												+ e1.getMessage(), "Внимание",
										JOptionPane.ERROR_MESSAGE);
							}
						}

					}
				});

		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setFont(btnOK.getFont().deriveFont(
				btnOK.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel_2.add(btnOK, gbc_btnOK);

		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {// Нажатие кнопки Помощь

			@Override
			public void actionPerformed(ActionEvent e) {

				// The help topic name is "shifr_" plus the form code.
				brisaTra.ViewBrisaTra("shifr_" + sShifr);

			}
		});

		btnHelp.setFont(btnHelp.getFont().deriveFont(
				btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.WEST;
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel_2.add(btnHelp, gbc_btnHelp);

		btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() { // Нажатие на кнопку
															// Выход

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Closes without saving; bEdit keeps its value.
				dispose();
			}
		});

		btnExit.setPreferredSize(new Dimension(80, 20));
		btnExit.setMinimumSize(new Dimension(80, 20));
		btnExit.setMaximumSize(new Dimension(80, 20));
		btnExit.setFont(btnExit.getFont().deriveFont(
				btnExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();

		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_2.add(btnExit, gbc_btnExit);
		// Конец панели нижних кнопок

		// Вывод информации на форме о ДАННЫХ ПО КАНДИДАТУ
		textPaneCand.setText(sFIO);

		/*
		 * Если ФИО родственника не передано, выводится только кандидат
		 */
		if (!"".equals(sFIO_RO) && sFIO_RO != null) {

			// Выводим информацию о кандидате
			int nLength = textPaneCand.getText().length();
			// Pads the label to about 75 characters: for a 20-character name the loop runs from 75
			// down to 21, adding 55 spaces to the initial one for 56 in total; a name of 75
			// characters or more gets a single space.
			String sSpaces = " ";
			for (int i = 75; i > nLength; i--) {
				sSpaces += " ";
			}
			// The name's length is measured before "Кандидат: " is added, so the padding depends
			// only on sFIO.
			textPaneCand.setText("Кандидат: " + sSpaces + sFIO);
			// In relative mode the candidate line is smaller and grey, and the relative's name
			// becomes the prominent line below it.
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
			// Without a relative the candidate line is centred and the second pane is hidden.
			StyledDocument doc = textPaneCand.getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
			doc.setParagraphAttributes(0, doc.getLength(), center, false);
			textPaneCandRO.setVisible(false);
			setTitle(getTitle() + " кандидата");
		}

		// Заполняем комбобоксы на форме
		frameFunctions
				.FillComboBox(
						DBConn,
						cmbVid,
						DBfunctions.ShifrNumDIC(sShifr,
								GetNumFieldByName("cmbVid")));
		// Clears the selection after filling so a new record starts with no kind chosen; this also
		// fires the cmbVid listener.
		cmbVid.setSelectedIndex(-1);

		frameFunctions.FillComboBox(DBConn, cmbVidOrg,
				DBfunctions.ShifrNumDIC(sShifr,
						GetNumFieldByName("cmbVidOrg")));

		// The empty item lets the user pick a blank organisational form again after choosing one.
		cmbVidOrg.addItem("");
		cmbVidOrg.setSelectedIndex(-1);

		frameFunctions.FillComboBox(DBConn, addPanelTrade.cmbValutaTrade,
				DBfunctions.ShifrNumDIC(sShifr,
						GetNumFieldByName("cmbValutaTrade")));

		// Currency gets the same empty item and cleared selection as cmbVidOrg.
		addPanelTrade.cmbValutaTrade.addItem("");
		addPanelTrade.cmbValutaTrade.setSelectedIndex(-1);

		if (!"".equals(sId) && sId != null) {
			// Заполнение данными из таблицы
			fillFrame();
		} else {
			// Значения по умолчанию для новой записи

			if (addPanelSign.chckbxFZ67.isEnabled()) {
				// FZ67 is ticked by default only if pnlSigns left it enabled.
				addPanelSign.chckbxFZ67.setSelected(true);
			}

			// setSelected fires no action event, so ChangePane does not run here; the person card
			// is not switched for a new record.
			rdbtnUr.setSelected(true);
		}

		// Инициализация подсвеченности полей, обязательных к
		// заполнению
		InitLabelsFont();

		// Настройка формы по установленным признакам
		ChckBxChange();

		// ViewMode runs after ChckBxChange because ChckBxChange re-enables chckbxRF, which would
		// otherwise undo the read-only state.
		if ("VIEW".equalsIgnoreCase(sMode) || ("1".equals(sDistrMode))) {
			ViewMode(this);

			// ViewMode hid every button, so Exit is shown again as the only way to close from the
			// form itself.
			btnExit.setVisible(true);
		}

		// --------Установка функции по нажатию F1 (помощь)
		// -----(начало)---------------
		final ActionMap actionMap = getRootPane().getActionMap();
		// F1 is bound on the window-wide input map, so it opens help from any focused field.
		final InputMap inputMap = getRootPane()
				.getInputMap(
						JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke("F1"), "transferF1");
		actionMap.put("transferF1", transferF1);
		// ------------Конец блока-----------------------------------

		// Контекстное меню полей по правой кнопке мыши
		clF.FieldsSetPopup(this);

		// Set last so that only changes made by the user after construction let the cmbVidOrg
		// listener rewrite the issuer name.
		bShow = true;

	}
}
