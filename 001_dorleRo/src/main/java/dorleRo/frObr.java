/*
 * Builds a Swing window that collects professional education details: the organization's name, the
 * graduation year, the education document's title, series, number and issue date, and a hidden
 * group for a surname change. The constructor creates every widget and lays it out on nested
 * GridBagLayouts. The real logic sits in the OK button's listener, which validates input, may ask
 * the user to confirm, composes sPropertiesDocObr and then disposes the window. Callers read the
 * public fields once the window has closed: bOK is true only when the OK path reached dispose, and
 * bPressHelp records that Help was used. F1 anywhere in the window, and Tab inside the multi-line
 * areas, are rebound through shared actions.
 */
package dorleRo;

import BrisaTra.clStartHelp;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.NumberFormatter;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DocumentSizeFilter;

/**
 * This is a JFrame rather than a modal dialog, so showing it does not block the caller. Results
 * come back through public fields, which hold final values only after the user has closed the
 * window.
 */
public class frObr extends JFrame {
	private static final long serialVersionUID = 1L;

	public JTextArea textAreaNameOrg;
	public JFormattedTextField ftfYear;
	public JTextArea textAreaDocs;
	/**
	 * Comma-separated summary of the education document. It is rebuilt only when OK succeeds, so a
	 * failed OK or the Exit button leaves its previous value unchanged.
	 */
	public String sPropertiesDocObr="";
	public JTextArea textAreaVidDocObr;
	public JFormattedTextField ftfSerDocObr;
	public JFormattedTextField ftfNumDocObr;
	public JDateChooser dateChooserDateDocObr;
	public JCheckBox chckbxPrChangeFam;
	public JTextField textFieldFam;
	public JTextField textFieldFIONew;
	/**
	 * Issue date of the surname-change document. OK checks its range even while its panel is
	 * hidden.
	 */
	public JDateChooser dateChooserChangeFam;

	/**
	 * OK resets this to false on every click and sets it true only on the path that ends in
	 * dispose. Exit and the title-bar close never touch it.
	 */
	public boolean bOK=false;
	/**
	 * Set when Help is clicked or F1 is pressed, and never reset in this class.
	 */
	public boolean bPressHelp=false;
	private JPanel contentPane;
	private JLabel lblNewLabel;
	private JButton btnOK;
	private JButton btnExit;
	/**
	 * Collects the validation errors of one OK click, joined by ";\n". It is cleared at the start
	 * of every click.
	 */
	private String sMessage;
	private NumberFormatter nf2;
	/**
	 * Captured once at construction, and used both as the formatter maximum and as the upper bound
	 * in the OK year check.
	 */
	private Integer nCurrentYear;
	private JButton btnHelp;
	private JPanel panel_Doc;
	private JLabel label;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JLabel label_1;
	private JScrollPane scrollPane;
	private JPanel panel_Fam;
	private JLabel lblFam;
	private JPanel panel_1;
	private Component horizontalStrut;
	private JLabel lblFIONew;
	private JLabel lblDateFamChange;
	private Component verticalStrut;
	/**
	 * The dd.MM.yyyy pattern formats both the date bounds quoted in error messages and the date
	 * part of sPropertiesDocObr.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private clStartHelp brisaTra= new clStartHelp();
	/**
	 * Supplies the earliest allowed issue date through GetDateMinByAge, which OK calls for both
	 * date pickers.
	 */
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private Component verticalStrut_1;
	private JScrollPane scrollPane_1;
	
	public frObr() {
		setAlwaysOnTop(true);
		// The minimum size still holds after pack() below shrinks the frame to its preferred size.
		setMinimumSize(new Dimension(320, 350));
		setIconImage(Toolkit.getDefaultToolkit().getImage(frObr.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Сведения о профессиональном образовании");
		// Shared action bound to Tab in each multi-line area. By default a JTextArea inserts a tab
		// character on Tab, so this mapping makes Tab move focus to the next component instead.
		AbstractAction transferFocus = new AbstractAction() {
			private static final long serialVersionUID = 1L; 
			@Override
			public void actionPerformed(ActionEvent e) {((Component)e.getSource()).transferFocus();}
		};
		
		// Bound to F1 on the root pane at the end of the constructor. doClick runs the Help
		// listener, so F1 behaves exactly like the button, including setting bPressHelp.
		AbstractAction transferF1 = new AbstractAction() {
			private static final long serialVersionUID = 1L; 
			@Override
			public void actionPerformed(ActionEvent e) {btnHelp.doClick();}
		};
		
		// DISPOSE_ON_CLOSE only disposes this window when the title-bar close is used, like the
		// OK and Exit buttons.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 749, 541);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Only column 1 has a non-zero weight, so extra width goes to the input column. Row 0 is
		// the only weighted row, so extra height goes to the organization-name area.
		gbl_contentPane.columnWidths = new int[]{248, 400, 0};
		gbl_contentPane.rowHeights = new int[]{94, -7, 0, 100, 0, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);
		
		lblNewLabel = new JLabel("<html><center>Наименование организации,<br>осуществляющей образовательную<br> деятельность, в соответствии с документом<br> о профессиональном образовании:</center></html>");
		lblNewLabel.setPreferredSize(new Dimension(230, 60));
		lblNewLabel.setMinimumSize(new Dimension(230, 60));
		// Clearing the BOLD and ITALIC bits from the current style yields a plain font. The same
		// expression is repeated for the other labels and the buttons.
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.VERTICAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPane.add(lblNewLabel, gbc_lblNewLabel);
		
		scrollPane_1 = new JScrollPane();
		scrollPane_1.setPreferredSize(new Dimension(200, 60));
		scrollPane_1.setMinimumSize(new Dimension(200, 60));
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 1;
		gbc_scrollPane_1.gridy = 0;
		contentPane.add(scrollPane_1, gbc_scrollPane_1);
		
		textAreaNameOrg = new JTextArea();
		scrollPane_1.setViewportView(textAreaNameOrg);
		AbstractDocument pDocNameOrg = (AbstractDocument)textAreaNameOrg.getDocument(); 
		// The filter is installed on the underlying AbstractDocument, so it sees typed and pasted
		// inserts alike. Its constructor takes the 2000 and three false flags given here.
		pDocNameOrg.setDocumentFilter(new DocumentSizeFilter(2000,false,false,false));
		// Tab is remapped only in the component's own focused input map, so it applies while this
		// area has focus.
		textAreaNameOrg.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaNameOrg.getActionMap().put("transferFocus", transferFocus);
		textAreaNameOrg.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaNameOrg.setLineWrap(true);
		textAreaNameOrg.setWrapStyleWord(true);
		textAreaNameOrg.setBackground(Color.WHITE);
		
		verticalStrut = Box.createVerticalStrut(20);
		verticalStrut.setMaximumSize(new Dimension(32767, 5));
		verticalStrut.setPreferredSize(new Dimension(0, 5));
		verticalStrut.setMinimumSize(new Dimension(0, 5));
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 1;
		contentPane.add(verticalStrut, gbc_verticalStrut);
		
		JLabel lblNewLabel_1 = new JLabel("<html><center>Год окончания организации,<br>осуществляющей образовательную<br> деятельность:</center></html>");
		lblNewLabel_1.setPreferredSize(new Dimension(230, 50));
		lblNewLabel_1.setMinimumSize(new Dimension(230, 50));
		lblNewLabel_1.setMaximumSize(new Dimension(230, 50));
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.VERTICAL;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 2;
		contentPane.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
	    DecimalFormat df2 = new DecimalFormat("####");
	    // Formatter for the year. Empty text maps to null, and null or -1 renders as empty text,
	    // so setting the value to null or -1 clears the field.
	    nf2 = new NumberFormatter(df2){
			private static final long serialVersionUID = 1L;
			@Override
		    public String valueToString(Object iv) throws ParseException{
		    	// The cast relies on the value being an Integer, which
		    	// setValueClass(Integer.class) below makes the formatter produce.
		    	if (iv==null || (Integer)iv==-1) return "";
		    	return super.valueToString(iv);
		    }
		    @Override
		    public Object stringToValue(String text) throws ParseException{
		    	// Returning null for empty text lets the user erase the field. Without it the
		    	// superclass would throw ParseException for "", and with invalid edits disallowed
		    	// that deletion would be refused.
		    	if ("".equals(text)) return null;
		    	return super.stringToValue(text);
		    }    	
	    };
	    // The range 1..nCurrentYear is enforced while typing. A digit that would push the number
	    // past the current year is refused on the spot. A value such as 1850 is accepted here and
	    // rejected only later by the 1900 check in OK.
	    nf2.setMinimum(1);
	    nCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
	    nf2.setMaximum(nCurrentYear);
	    nf2.setValueClass(Integer.class);
	    // With invalid edits disallowed, each keystroke must leave a parsable, in-range value. A
	    // lone 0 is therefore refused because it is below the minimum of 1.
	    nf2.setAllowsInvalid(false);
		ftfYear = new JFormattedTextField(nf2);
		ftfYear.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		ftfYear.setBackground(Color.WHITE);
		ftfYear.setPreferredSize(new Dimension(70, 20));
		ftfYear.setMinimumSize(new Dimension(70, 20));
		GridBagConstraints gbc_ftfYear = new GridBagConstraints();
		gbc_ftfYear.insets = new Insets(0, 0, 5, 0);
		gbc_ftfYear.anchor = GridBagConstraints.WEST;
		gbc_ftfYear.gridx = 1;
		gbc_ftfYear.gridy = 2;
		contentPane.add(ftfYear, gbc_ftfYear);
		
		panel_Doc = new JPanel();
		// This panel spans both columns on row 3 and has its own four-row grid: title, series,
		// number and issue date.
		panel_Doc.setBorder(new TitledBorder(null, "Документ об образовании", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagConstraints gbc_panel_Doc = new GridBagConstraints();
		gbc_panel_Doc.gridwidth = 2;
		gbc_panel_Doc.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Doc.fill = GridBagConstraints.BOTH;
		gbc_panel_Doc.gridx = 0;
		gbc_panel_Doc.gridy = 3;
		contentPane.add(panel_Doc, gbc_panel_Doc);
		GridBagLayout gbl_panel_Doc = new GridBagLayout();
		gbl_panel_Doc.columnWidths = new int[]{0, 0, 0};
		gbl_panel_Doc.rowHeights = new int[]{40, 0, 0, 0, 0};
		gbl_panel_Doc.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_Doc.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_Doc.setLayout(gbl_panel_Doc);
		
		label = new JLabel("Название:");
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_Doc.add(label, gbc_label);
		
		scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 0;
		panel_Doc.add(scrollPane, gbc_scrollPane);
		
		// Line and word wrapping keep long titles inside the scroll pane's width instead of
		// showing a horizontal scrollbar.
		textAreaVidDocObr = new JTextArea();
		textAreaVidDocObr.setLineWrap(true);
		textAreaVidDocObr.setWrapStyleWord(true);
		AbstractDocument pVidDocObr = (AbstractDocument)textAreaVidDocObr.getDocument(); 
		pVidDocObr.setDocumentFilter(new DocumentSizeFilter(500,false,false,false));
		textAreaVidDocObr.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaVidDocObr.getActionMap().put("transferFocus", transferFocus);
		scrollPane.setViewportView(textAreaVidDocObr);
	
		lblNewLabel_3 = new JLabel("Серия:");
		lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 0;
		gbc_lblNewLabel_3.gridy = 1;
		panel_Doc.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		// Created without a format, so it holds whatever text its document filter lets through. OK
		// treats it as a plain string.
		ftfSerDocObr = new JFormattedTextField();
		AbstractDocument pSerDocObr = (AbstractDocument)ftfSerDocObr.getDocument(); 
		pSerDocObr.setDocumentFilter(new DocumentSizeFilter(50,false,false,false));
		GridBagConstraints gbc_ftfSerDocObr = new GridBagConstraints();
		gbc_ftfSerDocObr.insets = new Insets(0, 0, 5, 0);
		gbc_ftfSerDocObr.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfSerDocObr.gridx = 1;
		gbc_ftfSerDocObr.gridy = 1;
		panel_Doc.add(ftfSerDocObr, gbc_ftfSerDocObr);
		
		lblNewLabel_4 = new JLabel("Номер:");
		lblNewLabel_4.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 2;
		panel_Doc.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		ftfNumDocObr = new JFormattedTextField();
		AbstractDocument pNumDocObr = (AbstractDocument)ftfNumDocObr.getDocument(); 
		pNumDocObr.setDocumentFilter(new DocumentSizeFilter(50,false,false,false));
		GridBagConstraints gbc_ftfNumDocObr = new GridBagConstraints();
		gbc_ftfNumDocObr.insets = new Insets(0, 0, 5, 0);
		gbc_ftfNumDocObr.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfNumDocObr.gridx = 1;
		gbc_ftfNumDocObr.gridy = 2;
		panel_Doc.add(ftfNumDocObr, gbc_ftfNumDocObr);
		
		label_1 = new JLabel("Дата выдачи:");
		label_1.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.insets = new Insets(0, 0, 0, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 3;
		panel_Doc.add(label_1, gbc_label_1);
		
		dateChooserDateDocObr = new JDateChooser();
		dateChooserDateDocObr.setPreferredSize(new Dimension(100, 20));
		dateChooserDateDocObr.setMinimumSize(new Dimension(100, 20));
		GridBagConstraints gbc_dateChooserDateDocObr = new GridBagConstraints();
		gbc_dateChooserDateDocObr.anchor = GridBagConstraints.NORTHWEST;
		gbc_dateChooserDateDocObr.gridx = 1;
		gbc_dateChooserDateDocObr.gridy = 3;
		panel_Doc.add(dateChooserDateDocObr, gbc_dateChooserDateDocObr);
				
		panel_Fam = new JPanel();
		// The surname-change group starts hidden. Its fields are still created and public, and OK
		// checks dateChooserChangeFam whether or not the panel is visible.
		panel_Fam.setVisible(false);
		panel_Fam.setBorder(new TitledBorder(null, "Фамилия...", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel_Fam = new GridBagConstraints();
		gbc_panel_Fam.gridwidth = 2;
		gbc_panel_Fam.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Fam.fill = GridBagConstraints.BOTH;
		gbc_panel_Fam.gridx = 0;
		gbc_panel_Fam.gridy = 4;
		contentPane.add(panel_Fam, gbc_panel_Fam);
		GridBagLayout gbl_panel_Fam = new GridBagLayout();
		gbl_panel_Fam.columnWidths = new int[]{0, 0, 0};
		gbl_panel_Fam.rowHeights = new int[]{0, 44, 0, 0};
		gbl_panel_Fam.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_Fam.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_Fam.setLayout(gbl_panel_Fam);
		
		lblFam = new JLabel("фамилия (на которую выдан документ:");
		lblFam.setFont(lblFam.getFont().deriveFont(lblFam.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblFam = new GridBagConstraints();
		gbc_lblFam.anchor = GridBagConstraints.EAST;
		gbc_lblFam.insets = new Insets(0, 0, 5, 5);
		gbc_lblFam.gridx = 0;
		gbc_lblFam.gridy = 0;
		panel_Fam.add(lblFam, gbc_lblFam);
		
		textFieldFam = new JTextField();
		AbstractDocument pFam = (AbstractDocument)textFieldFam.getDocument(); 
		pFam.setDocumentFilter(new DocumentSizeFilter(500,false,false,false));
		GridBagConstraints gbc_textFieldFam = new GridBagConstraints();
		gbc_textFieldFam.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFam.gridx = 1;
		gbc_textFieldFam.gridy = 0;
		panel_Fam.add(textFieldFam, gbc_textFieldFam);
		textFieldFam.setColumns(10);
		
		// HTML text lets the long caption wrap within the checkbox's 40-pixel preferred height.
		chckbxPrChangeFam = new JCheckBox("<html>признак наличия документа о перемене фамилии, содержащего информацию о фамилии, на которую выдан документ об образовании</html>");
		chckbxPrChangeFam.setMinimumSize(new Dimension(95, 40));
		chckbxPrChangeFam.setPreferredSize(new Dimension(715, 40));
		chckbxPrChangeFam.setFont(chckbxPrChangeFam.getFont().deriveFont(chckbxPrChangeFam.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_chckbxPrChangeFam = new GridBagConstraints();
		gbc_chckbxPrChangeFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxPrChangeFam.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxPrChangeFam.gridwidth = 2;
		gbc_chckbxPrChangeFam.gridx = 0;
		gbc_chckbxPrChangeFam.gridy = 1;
		panel_Fam.add(chckbxPrChangeFam, gbc_chckbxPrChangeFam);
		
		panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		panel_Fam.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		lblFIONew = new JLabel("Фамилия, на которую выдан документ об образовании:");
		lblFIONew.setFont(lblFIONew.getFont().deriveFont(lblFIONew.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblFIONew = new GridBagConstraints();
		gbc_lblFIONew.anchor = GridBagConstraints.EAST;
		gbc_lblFIONew.insets = new Insets(0, 0, 5, 5);
		gbc_lblFIONew.gridx = 1;
		gbc_lblFIONew.gridy = 0;
		panel_1.add(lblFIONew, gbc_lblFIONew);
		
		textFieldFIONew = new JTextField();
		AbstractDocument pFIONew = (AbstractDocument)textFieldFIONew.getDocument(); 
		pFIONew.setDocumentFilter(new DocumentSizeFilter(254,false,false,false));
		GridBagConstraints gbc_textFieldFIONew = new GridBagConstraints();
		gbc_textFieldFIONew.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFIONew.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFIONew.gridx = 2;
		gbc_textFieldFIONew.gridy = 0;
		panel_1.add(textFieldFIONew, gbc_textFieldFIONew);
		textFieldFIONew.setColumns(10);
		
		lblDateFamChange = new JLabel("Дата выдачи документа о перемене фамилии:");
		lblDateFamChange.setFont(lblFIONew.getFont().deriveFont(lblFIONew.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblDateFamChange = new GridBagConstraints();
		gbc_lblDateFamChange.anchor = GridBagConstraints.EAST;
		gbc_lblDateFamChange.insets = new Insets(0, 0, 5, 5);
		gbc_lblDateFamChange.gridx = 1;
		gbc_lblDateFamChange.gridy = 1;
		panel_1.add(lblDateFamChange, gbc_lblDateFamChange);
		
		dateChooserChangeFam = new JDateChooser();
		dateChooserChangeFam.setMinimumSize(new Dimension(100, 20));
		dateChooserChangeFam.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gbc_dateChooserChangeFam = new GridBagConstraints();
		gbc_dateChooserChangeFam.anchor = GridBagConstraints.WEST;
		gbc_dateChooserChangeFam.insets = new Insets(0, 0, 5, 0);
		gbc_dateChooserChangeFam.fill = GridBagConstraints.VERTICAL;
		gbc_dateChooserChangeFam.gridx = 2;
		gbc_dateChooserChangeFam.gridy = 1;
		panel_1.add(dateChooserChangeFam, gbc_dateChooserChangeFam);
		
		// A 20-pixel strut in column 0 indents the label and date rows of panel_1 from the panel's
		// left edge.
		horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 0, 5);
		gbc_horizontalStrut.gridx = 0;
		gbc_horizontalStrut.gridy = 2;
		panel_1.add(horizontalStrut, gbc_horizontalStrut);
		
		JLabel lblDocs = new JLabel("Реквизиты документа обобразовании и о квалификации<br>(наименование, серия, номер):");
		// This label and the area on row 5 start hidden, and OK does not read them.
		lblDocs.setVisible(false);
		lblDocs.setMinimumSize(new Dimension(80, 20));
		lblDocs.setPreferredSize(new Dimension(160, 22));
		lblDocs.setFont(lblDocs.getFont().deriveFont(lblDocs.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_lblDocs = new GridBagConstraints();
		gbc_lblDocs.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDocs.insets = new Insets(0, 0, 5, 5);
		gbc_lblDocs.gridx = 0;
		gbc_lblDocs.gridy = 5;
		contentPane.add(lblDocs, gbc_lblDocs);
		
		// Added directly to the grid without a scroll pane, unlike the other multi-line areas, so
		// text beyond its height is not scrollable.
		textAreaDocs = new JTextArea();
		textAreaDocs.setVisible(false);
		AbstractDocument pDocDocs = (AbstractDocument)textAreaDocs.getDocument(); 
		pDocDocs.setDocumentFilter(new DocumentSizeFilter(2000,false,false,false));
		textAreaDocs.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDocs.getActionMap().put("transferFocus", transferFocus);
		textAreaDocs.setLineWrap(true);
		textAreaDocs.setWrapStyleWord(true);
		textAreaDocs.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaDocs.setBackground(Color.WHITE);
		GridBagConstraints gbc_textAreaDocs = new GridBagConstraints();
		gbc_textAreaDocs.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaDocs.fill = GridBagConstraints.BOTH;
		gbc_textAreaDocs.gridx = 1;
		gbc_textAreaDocs.gridy = 5;
		contentPane.add(textAreaDocs, gbc_textAreaDocs);
		
		verticalStrut_1 = Box.createVerticalStrut(20);
		verticalStrut_1.setPreferredSize(new Dimension(0, 10));
		verticalStrut_1.setMinimumSize(new Dimension(0, 10));
		GridBagConstraints gbc_verticalStrut_1 = new GridBagConstraints();
		gbc_verticalStrut_1.insets = new Insets(0, 0, 5, 5);
		gbc_verticalStrut_1.gridx = 0;
		gbc_verticalStrut_1.gridy = 6;
		contentPane.add(verticalStrut_1, gbc_verticalStrut_1);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 7;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		btnOK = new JButton("ОК");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sMessage="";
				// Writing the trimmed text back strips surrounding whitespace from the field
				// itself, and a name made only of spaces then counts as empty.
				textAreaNameOrg.setText(textAreaNameOrg.getText().trim());
				if ("".equals(textAreaNameOrg.getText())) sMessage="Наименование организации, осуществляющей образовательную деятельность, обязательно для заполнения";
				// An empty year skips this check. Otherwise the text must lie in
				// 1900..nCurrentYear: 1899 fails, while 1900 and the current year pass.
				if (!"".equals(ftfYear.getText()))
					if (Integer.parseInt(ftfYear.getText())>nCurrentYear || Integer.parseInt(ftfYear.getText())<1900){
						if ("".equals(sMessage)) sMessage="Некорректно введен год окончания организации, осуществляющей образовательную деятельность (год указывается полностью)";
						else sMessage=sMessage+";\n"+"Некорректно введен год окончания организации, осуществляющей образовательную деятельность (год указывается полностью)";
					}
				if (dateChooserDateDocObr.getDate() != null){
					// The lower bound is recomputed from the current time for both the comparison
					// and the message. before() is strict, so a date exactly equal to the bound
					// passes.
					if (dateChooserDateDocObr.getDate().before(CntrlShifr.GetDateMinByAge(new Date(),100))){
						if ("".equals(sMessage)) sMessage="Дата выдачи документа об образовании не может быть меньше "+formatDate.format(CntrlShifr.GetDateMinByAge(new Date(),100));
						else sMessage=sMessage+";\n"+"Дата выдачи документа об образовании не может быть меньше "+formatDate.format(CntrlShifr.GetDateMinByAge(new Date(),100));
					}				
					// after() is compared against the moment of the click, so any later day fails.
					if (dateChooserDateDocObr.getDate().after(new Date())){
						if ("".equals(sMessage)) sMessage="Дата выдачи документа об образовании не может быть больше "+formatDate.format(new Date());
						else sMessage=sMessage+";\n"+"Дата выдачи документа об образовании не может быть больше "+formatDate.format(new Date());
					}				
				}
				// The same two range checks apply to the surname-change date, even when its panel
				// is hidden.
				if (dateChooserChangeFam.getDate() != null){
					if (dateChooserChangeFam.getDate().before(CntrlShifr.GetDateMinByAge(new Date(),100))){
						if ("".equals(sMessage)) sMessage="Дата выдачи документа о перемене фамилии не может быть меньше "+formatDate.format(CntrlShifr.GetDateMinByAge(new Date(),100));
						else sMessage=sMessage+";\n"+"Дата выдачи документа о перемене фамилии не может быть меньше "+formatDate.format(CntrlShifr.GetDateMinByAge(new Date(),100));
					}				
					if (dateChooserChangeFam.getDate().after(new Date())){
						if ("".equals(sMessage)) sMessage="Дата выдачи документа о перемене фамилии не может быть больше "+formatDate.format(new Date());
						else sMessage=sMessage+";\n"+"Дата выдачи документа о перемене фамилии не может быть больше "+formatDate.format(new Date());
					}				
				}
				
				// Resetting before deciding ensures that a rejected or abandoned attempt never
				// leaves bOK true from an earlier click.
				bOK=false;
				if ("".equals(sMessage)){
					// An empty name has already produced an error in this branch, so in practice
					// only an empty year reaches this prompt. Choosing "Заполнить данные"
					// (YES_OPTION) keeps the window open with bOK false. Choosing "Отменить" or
					// closing the dialog (CLOSED_OPTION) sets bOK true and continues toward
					// saving.
					if ("".equals(textAreaNameOrg.getText()) || "".equals(ftfYear.getText())){
						Object[] options = {"Заполнить данные", "Отменить"};
				        int n = JOptionPane.showOptionDialog(frObr.this,
				        		"Заполнены не все поля в сведениях о проффессиональном образовании.", 
				        		"Внимание",
				       		    JOptionPane.YES_NO_OPTION,
				       		    JOptionPane.QUESTION_MESSAGE,
				       		    null, options, options[0]);
				        if (n != JOptionPane.YES_OPTION) bOK=true;				        
					}else bOK=true;
					if (bOK){
						// Document details are all or nothing: once any of title, series, number
						// or date is given, every missing one is named. Example: with only the
						// number filled, the text becomes "Наименование, cерия, дата выдачи в
						// реквизитах документа об образовании не заполнены".
						if ((!"".equals(textAreaVidDocObr.getText().trim()) && textAreaVidDocObr.getText()!=null) || (!"".equals(ftfSerDocObr.getText().trim()) && ftfSerDocObr.getText()!=null) || (!"".equals(ftfNumDocObr.getText().trim()) && ftfNumDocObr.getText()!=null) || dateChooserDateDocObr.getDate()!=null){
							String sTmpMsg="";
							if ("".equals(textAreaVidDocObr.getText().trim()) || textAreaVidDocObr.getText()==null) sTmpMsg="Наименование";
							if ("".equals(ftfSerDocObr.getText().trim()) || ftfSerDocObr.getText()==null){
								if ("".equals(sTmpMsg)) sTmpMsg="Серия";
								else sTmpMsg=sTmpMsg+", cерия";
							}
							if ("".equals(ftfNumDocObr.getText().trim()) || ftfNumDocObr.getText()==null){
								if ("".equals(sTmpMsg)) sTmpMsg="Номер";
								else sTmpMsg=sTmpMsg+", номер";
							}
							if (dateChooserDateDocObr.getDate()==null){
								if ("".equals(sTmpMsg)) sTmpMsg="Дата выдачи";
								else sTmpMsg=sTmpMsg+", дата выдачи";
							}							
							if (!"".equals(sTmpMsg)){
								if ("".equals(sMessage)) sMessage=sTmpMsg+" в реквизитах документа об образовании не заполнены";
								else sMessage=sMessage+";\n"+sTmpMsg+" в реквизитах документа об образовании не заполнены";
							}
						}
						// Incomplete details become a question rather than an error. "Да" saves
						// anyway, while "Нет" or closing the dialog clears bOK and leaves the
						// window open for editing.
						if (!"".equals(sMessage)){
							sMessage=sMessage+".\n\nПродолжить сохранение?";
							Object[] options = {"Да", "Нет"};
					        int n = JOptionPane.showOptionDialog(frObr.this,
					        		sMessage,
					        		"Внимание",
					       		    JOptionPane.YES_NO_OPTION,
					       		    JOptionPane.QUESTION_MESSAGE,
					       		    null, options, options[0]);
					        if (n != JOptionPane.YES_OPTION) bOK=false;
						}
					}
					if (bOK){
						// Joins the non-empty trimmed parts in the order title, series, number,
						// date, separated by ", ". Example: title "Диплом", empty series, number
						// "123" and issue date 1 July 2010 give "Диплом, 123, 01.07.2010". All
						// parts empty give "".
						sPropertiesDocObr="";
						if (!"".equals(textAreaVidDocObr.getText().toString().trim())) sPropertiesDocObr = textAreaVidDocObr.getText().toString().trim();
						if (!"".equals(ftfSerDocObr.getText().toString().trim())){
							if ("".equals(sPropertiesDocObr)) sPropertiesDocObr = ftfSerDocObr.getText().toString().trim();
							else sPropertiesDocObr = sPropertiesDocObr+", "+ftfSerDocObr.getText().toString().trim();
						}
						if (!"".equals(ftfNumDocObr.getText().toString().trim())){
							if ("".equals(sPropertiesDocObr)) sPropertiesDocObr = ftfNumDocObr.getText().toString().trim();
							else sPropertiesDocObr = sPropertiesDocObr+", "+ftfNumDocObr.getText().toString().trim();
						}
						if (dateChooserDateDocObr.getDate()!=null){
							if ("".equals(sPropertiesDocObr)) sPropertiesDocObr = formatDate.format(dateChooserDateDocObr.getDate());
							else sPropertiesDocObr = sPropertiesDocObr+", "+formatDate.format(dateChooserDateDocObr.getDate());
						}	
						// dispose happens here only after every check and prompt has passed. The
						// caller then finds bOK true and sPropertiesDocObr filled, and the other
						// public fields hold the entered values.
						dispose();
					}					
				}else {
					// Range and required-field errors are shown in a one-button information
					// dialog. The window stays open and bOK stays false, so the user can correct
					// the input and press OK again.
					Object[] options = {"ОК"};
					JOptionPane.showOptionDialog(frObr.this,
							"Обнаружены ошибки заполнения сведений о проффессиональном образовании:\n"+sMessage+".\n",
							"Внимание",
					       	JOptionPane.YES_NO_OPTION,
					       	JOptionPane.INFORMATION_MESSAGE,
					       	null, options, options[0]);
				}
			}
		});
		
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set before the help is opened, and the form stays open afterward.
				bPressHelp=true;
				brisaTra.ViewBrisaTra("OBR");
			}
		});
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.WEST;
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel.add(btnHelp, gbc_btnHelp);
		
		
		btnOK.setPreferredSize(new Dimension(60, 21));
		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel.add(btnOK, gbc_btnOK);
		
		// Exit closes the window without validating and without touching bOK or sPropertiesDocObr.
		btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnExit.setPreferredSize(new Dimension(85, 21));
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel.add(btnExit, gbc_btnExit);
		
		ActionMap actionMap = getRootPane().getActionMap();
		// Binding F1 on the root pane with WHEN_IN_FOCUSED_WINDOW makes it work whichever child
		// currently has focus.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke("F1"), "transferF1");
		actionMap.put("transferF1", transferF1);
		// FieldsSetPopup receives the whole frame and is called only after every component has
		// been added.
		clFunctions clF=new clFunctions();
		clF.FieldsSetPopup(this);
		// pack() resizes the frame to its preferred layout size, replacing the 749x541 size from
		// setBounds while keeping the location at 100,100.
		pack();		
	}
}
