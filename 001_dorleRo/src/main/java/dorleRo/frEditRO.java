/*
 * Shows a form for adding or editing one relative of a candidate, stored as a PERSONA_RO row
 * linked to a PERSONA row. The constructor reads IDVBR for the union and builds the form with a
 * document tab (pnlDocument) and an address tab (pnlAddress). It fills the relation combo box from
 * three GETNORMIZB settings and, when a relative id is passed, loads that row into every field.
 * The OK button runs all checks and collects their messages, asks about warnings and a possible
 * duplicate, then inserts or updates PERSONA_RO and commits. sVidRO is kept in step with the combo
 * box and decides which age limits and document rules apply. bOK and sIdPersRO_ADD are the only
 * public results.
 */
package dorleRo;

import com.toedter.calendar.JDateChooser;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.DocumentSnilsFilter;
import kdFuncLbr.MaskDocFormatter;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.fnc;

import org.eclipse.wb.swing.FocusTraversalOnArray;

/**
 * The frame has no methods besides InitLabelsFont and the constructor; all listeners are created
 * in the constructor and close over its parameters, above all DBConn and sIDPersona_RO.
 */
public class frEditRO extends JFrame {

	private static final long	serialVersionUID	= 1L;
	private JPanel				contentPane;
	private JTextField			textFieldFam;
	private JTextField			textFieldImia;
	private JTextField			textFieldOtch;
	private JTextField			textFieldINN;
	private JDateChooser		dateChooserDR;
	private JComboBox			comboBox;
	private JTextArea			textAreaMestoRoj;
	/**
	 * InitLabelsFont marks these labels as required; label_7 (ИНН) and label_4 (Отчество) are
	 * locals and are left unmarked.
	 */
	private JLabel				lblNewLabel, label, label_2, label_6;
	private JPanel 				panel_MestoRoj;
	private JButton				btnOK;
	private JButton				button;

	/**
	 * Set to true only after a successful commit in the OK handler; Exit, Esc, a cancelled dialog
	 * or a failed save leave it false.
	 */
	public boolean		bOK				= false;
	/**
	 * In edit mode this is the passed relative id, and in add mode a new random UUID; it is
	 * assigned just before executeUpdate, so it holds a value even when the insert then fails and
	 * bOK stays false.
	 */
	public String		sIdPersRO_ADD	= "";

	/**
	 * The same dd.MM.yyyy pattern is used in the SQL calls to PARSEDATETIME and FORMATDATETIME, so
	 * the Java and SQL patterns must be changed together.
	 */
	private SimpleDateFormat	formatDate		= new SimpleDateFormat("dd.MM.yyyy");
	private pnlAddress			addPanelAdr;
	private pnlDocument			addPanelDocument;
	private ControlShifrFields	сntrlShifr		= new ControlShifrFields();

	private DBfunctions			dbFunc		  	= new DBfunctions();
	private kdService			service			= new kdService();
	private frameFunctions		frameFunctions 	= new frameFunctions();
	
	/**
	 * Relation text as chosen in comboBox, or as read from VIDRO in edit mode; it becomes null
	 * when the selection is cleared, which is why every check tests both "" and null.
	 */
	private String sVidRO		= "";
	/**
	 * Set to today's date (dd.MM.yyyy) while the constructor loads data, and passed to DocTestDate
	 * with each document issue date check.
	 */
	private String sDateGol		= "";
	/**
	 * Read from T_UNION by sIdUnion and used only as an argument to GETNORMIZB.
	 */
	private String sIdVbr;
	/**
	 * This fixed value is written to USER_EDIT on update and USER_ADD on insert, whatever user
	 * runs the program.
	 */
	private String sUser 		= "usr";
	/**
	 * Each of these three holds a GETNORMIZB result for codes 1005, 1031 and 1032; only the value
	 * "Да" (case ignored) counts, and it decides which relation choices the combo box offers.
	 */
	private String sFP1005		= "";
	private String sFP1031		= "";
	private String sFP1032		= "";
	
	private frGetAdr frameGetAdr;
	/**
	 * Becomes true when the address picker window is activated and false when it closes; while
	 * true, the "..." button brings the open picker to the front instead of creating a second one.
	 */
	private boolean	bFrameGetAdr	= false;
	private JTabbedPane tabbedPane;
	private JButton btnExit;
	private JLabel lblNewLabel_1;
	private JFormattedTextField ftfSNILS;

	/**
	 * Reads fields of addPanelAdr, so it must run after pnlAddress is created; the constructor
	 * calls it once the combo box is filled.
	 */
	private void InitLabelsFont(  ) {
		
		frameFunctions.SetCheckInitRequared( lblNewLabel);
		frameFunctions.SetFontUnderline( lblNewLabel);

		frameFunctions.SetCheckInitRequared( label);
		frameFunctions.SetFontUnderline( label);
		
		frameFunctions.SetCheckInitRequared( label_2);
		frameFunctions.SetFontUnderline( label_2);
		
		frameFunctions.SetCheckInitRequared( label_6);
		frameFunctions.SetFontUnderline( label_6);

		frameFunctions.SetCheckInitRequared( panel_MestoRoj);
		frameFunctions.SetFontUnderline( panel_MestoRoj);

		frameFunctions.SetCheckInitRequared( addPanelAdr.lblSubjRF);
		frameFunctions.SetFontUnderline( addPanelAdr.lblSubjRF);

		frameFunctions.SetCheckInitRequared( addPanelAdr.lblCountry);
		frameFunctions.SetFontUnderline( addPanelAdr.lblCountry);
		
		frameFunctions.SetCheckInitRequared( addPanelAdr.lblNekonfAdr);
		frameFunctions.SetFontUnderline( addPanelAdr.lblNekonfAdr);     
		
	}
	
	/**
	 * sIDPersona identifies the candidate; sIDPersona_RO selects edit mode when non-empty and add
	 * mode when empty or null; sIdUnion is passed to the T_UNION query and both sub-panels. Steps
	 * run in this order: read IDVBR, build the form, create the two panels, load data, then set
	 * popups and focus order.
	 */
	public frEditRO( Connection DBConn, String sIDPersona, String sIDPersona_RO, String sIdUnion ) {
		
		// One action serves both Tab and Shift+Tab in the birth-place area: it reads the Shift bit
		// of the event modifiers and moves focus backward or forward from the component that fired
		// the event.
		AbstractAction transferFocus = new AbstractAction() {
			  private static final long	serialVersionUID	= 1L;

			  public void actionPerformed(ActionEvent e) {
			    if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
			      ((Component) e.getSource()).transferFocusBackward();
			    } else {
			      ((Component) e.getSource()).transferFocus();
			    }
			  }
			};
			
			 // WHEN_IN_FOCUSED_WINDOW makes Esc work from any focused child. It goes through
			 // btnExit.doClick, so Esc and the Exit button share one handler; btnExit is assigned
			 // later in the constructor but is only read when the key is pressed.
			 getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ClickESC");
			 // Esc нажимает кнопку "Выход"
			 getRootPane().getActionMap().put("ClickESC", new AbstractAction() {
			    private static final long serialVersionUID = 9163713956259398035L;
			    @Override
			    public void actionPerformed( ActionEvent e ) {
			    	btnExit.doClick();
		    	}
			});
						
		try {
			PreparedStatement pSQLtmp= DBConn.prepareStatement("Select IDVBR From T_UNION Where IDUNION = ?"); 
			pSQLtmp.setString( 1, sIdUnion );
			ResultSet rs1 = pSQLtmp.executeQuery();
			// If no T_UNION row matches, reading IDVBR fails with an SQLException, which the catch
			// logs, and sIdVbr stays null.
			rs1.next();						
			sIdVbr = rs1.getString( "IDVBR" );
			rs1.close();
			pSQLtmp.close();
		}
		catch (SQLException e) {
			service.WriteLog("KDL_PDP_007", "pnl_DI", e.getMessage());
			e.printStackTrace();
		}		
		
		setTitle( "Сведения о родственнике кандидата" );
		setIconImage( Toolkit.getDefaultToolkit().getImage( frEditRO.class.getResource( "/dorleRo/images/pfr64.jpg" ) ) );
		// The opener (pnl_DI) switches this to DISPOSE_ON_CLOSE, so the title-bar button only
		// disposes the window, as the Exit button and Esc do.
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setBounds( 100, 100, 684, 479 );
		contentPane = new JPanel();
		contentPane.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		setContentPane( contentPane );
		// Three rows: a 46-pixel header with the candidate's name, the relative panel that takes
		// all spare height (weight 1.0), and the button row.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0 };
		gbl_contentPane.rowHeights = new int[] { 46, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout( gbl_contentPane );

		// A CardLayout with one card, so the read-only text pane fills the header; its text is set
		// later to the candidate line built by the Persona query.
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets( 0, 0, 5, 0 );
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		contentPane.add( panel_1, gbc_panel_1 );
		panel_1.setLayout( new CardLayout( 0, 0 ) );

		JTextPane textPane = new JTextPane();
		textPane.setFont( new Font( "Tahoma", Font.BOLD, 14 ) );
		textPane.setBackground( UIManager.getColor( "Button.background" ) );
		textPane.setEditable( false );
		// Centre alignment is applied to the whole document and kept for the text that setText
		// puts in later.
		StyledDocument doc = textPane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment( center, StyleConstants.ALIGN_CENTER );
		doc.setParagraphAttributes( 0, doc.getLength(), center, false );
		panel_1.add( textPane, "name_29198876979057" );

		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( UIManager.getBorder( "TitledBorder.border" ), "Родственник кандидата", TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets( 0, 0, 5, 0 );
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		contentPane.add( panel, gbc_panel );
		GridBagLayout gbl_panel = new GridBagLayout();
		// Five columns: left labels, left fields, a 20-pixel strut, right labels, and a right
		// field column that takes all spare width.
		gbl_panel.columnWidths = new int[] { 74, 160, 0, 57, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 30, 21, 48, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout( gbl_panel );
		
		lblNewLabel = new JLabel("Степень родства:");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel.add(lblNewLabel, gbc_lblNewLabel);
		
		// The combo box starts empty; items are added only after the settings are read, and the
		// selection is then cleared.
		comboBox = new JComboBox();
		comboBox.setPreferredSize(new Dimension(28, 19));
		comboBox.setMinimumSize(new Dimension(28, 19));
		comboBox.setBackground(Color.WHITE);
		comboBox.setFont(comboBox.getFont().deriveFont(comboBox.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		ActionListener actionListenerComboBox = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Also fires on programmatic changes: addItem auto-selects the first item added,
				// setSelectedIndex(-1) then sets sVidRO to null, and setSelectedItem does so in
				// edit mode when the stored value matches an item.
				sVidRO = (String)((JComboBox)e.getSource()).getSelectedItem();
			} 
		};
		comboBox.addActionListener(actionListenerComboBox);
		
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		panel.add(comboBox, gbc_comboBox);
		
		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
		gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut_1.gridx = 2;
		gbc_horizontalStrut_1.gridy = 0;
		panel.add(horizontalStrut_1, gbc_horizontalStrut_1);
		
		JLabel label_7 = new JLabel("ИНН:");
		label_7.setFont(label_7.getFont().deriveFont(label_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.anchor = GridBagConstraints.EAST;
		gbc_label_7.insets = new Insets(0, 0, 5, 5);
		gbc_label_7.gridx = 3;
		gbc_label_7.gridy = 0;
		panel.add(label_7, gbc_label_7);
		
		// The INN document filter is installed further down, after the date chooser; the OK
		// handler separately requires 10 to 12 characters.
		textFieldINN = new JTextField();
		AbstractDocument pDocINN	= (AbstractDocument)textFieldINN.getDocument();
		textFieldINN.setMinimumSize(new Dimension(50, 20));
		GridBagConstraints gbc_textFieldINN = new GridBagConstraints();
		gbc_textFieldINN.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldINN.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldINN.gridx = 4;
		gbc_textFieldINN.gridy = 0;
		panel.add(textFieldINN, gbc_textFieldINN);
		
		label = new JLabel( "Фамилия:" );
		label.setFont( label.getFont().deriveFont( label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.insets = new Insets( 0, 0, 5, 5 );
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		panel.add( label, gbc_label );

		textFieldFam = new JTextField();
		AbstractDocument pDocFam	= (AbstractDocument)textFieldFam.getDocument();
		pDocFam.setDocumentFilter( new DocumentSizeFilter( 70, true, false, false ) );
		textFieldFam.addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained( FocusEvent e ) {}

			@Override
			public void focusLost( FocusEvent e ) {
				StringBuilder sTextOut = new StringBuilder();
				// On focus loss the field is replaced with whatever CONTROLRULEFIO writes into
				// sTextOut; its returned message is ignored here, while the OK handler treats a
				// non-empty return as an error.
				сntrlShifr.CONTROLRULEFIO( textFieldFam.getText(), sTextOut );
				textFieldFam.setText( sTextOut.toString() );
			}
		} );
		textFieldFam.setMinimumSize( new Dimension( 50, 20 ) );
		textFieldFam.setColumns( 10 );
		GridBagConstraints gbc_textFieldFam = new GridBagConstraints();
		gbc_textFieldFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFam.insets = new Insets( 0, 0, 5, 5 );
		gbc_textFieldFam.gridx = 1;
		gbc_textFieldFam.gridy = 1;
		panel.add( textFieldFam, gbc_textFieldFam );
		
		lblNewLabel_1 = new JLabel( "СНИЛС:" );
		lblNewLabel_1.setFont( lblNewLabel_1.getFont().deriveFont( lblNewLabel_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_1.insets = new Insets( 0, 0, 5, 5 );
		gbc_lblNewLabel_1.gridx = 3;
		gbc_lblNewLabel_1.gridy = 1;
		panel.add( lblNewLabel_1, gbc_lblNewLabel_1 );
		
		// DocumentSnilsFilter receives the field itself; both focus handlers are empty, and the
		// format is checked only in the OK handler through checkSnils.
		ftfSNILS = new JFormattedTextField();
		AbstractDocument pDocSnils	= (AbstractDocument)ftfSNILS.getDocument();
		pDocSnils.setDocumentFilter( new DocumentSnilsFilter( ftfSNILS ) );
		ftfSNILS.addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained( FocusEvent e ) {
			}

			@Override
			public void focusLost( FocusEvent e ) {
			}
		} );
		ftfSNILS.setColumns( 14 );
		ftfSNILS.setFont( ftfSNILS.getFont().deriveFont( ftfSNILS.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_ftfSNILS = new GridBagConstraints();
		gbc_ftfSNILS.insets = new Insets( 0, 0, 5, 0 );
		gbc_ftfSNILS.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfSNILS.gridx = 4;
		gbc_ftfSNILS.gridy = 1;
		panel.add( ftfSNILS, gbc_ftfSNILS );

		label_2 = new JLabel( "Имя:" );
		label_2.setFont( label_2.getFont().deriveFont( label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.EAST;
		gbc_label_2.insets = new Insets( 0, 0, 5, 5 );
		gbc_label_2.gridx = 0;
		gbc_label_2.gridy = 2;
		panel.add( label_2, gbc_label_2 );

		textFieldImia = new JTextField();
		AbstractDocument pDocImia	= (AbstractDocument)textFieldImia.getDocument();
		pDocImia.setDocumentFilter( new DocumentSizeFilter( 20, true, false, false ) );
		textFieldImia.addFocusListener( new FocusAdapter() {
			@Override
			public void focusGained( FocusEvent e ) {}

			@Override
			public void focusLost( FocusEvent e ) {
				StringBuilder sTextOut = new StringBuilder();
				// Same focus-loss rewrite as the surname; the patronymic field below gets no such
				// listener and is only checked on OK when it is not empty.
				сntrlShifr.CONTROLRULEFIO( textFieldImia.getText(), sTextOut );
				textFieldImia.setText( sTextOut.toString() );
			}
		} );
		textFieldImia.setMinimumSize( new Dimension( 50, 20 ) );
		textFieldImia.setColumns( 10 );
		GridBagConstraints gbc_textFieldImia = new GridBagConstraints();
		gbc_textFieldImia.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImia.insets = new Insets( 0, 0, 5, 5 );
		gbc_textFieldImia.gridx = 1;
		gbc_textFieldImia.gridy = 2;
		panel.add( textFieldImia, gbc_textFieldImia );

		JLabel label_4 = new JLabel( "Отчество:" );
		label_4.setFont( label_4.getFont().deriveFont( label_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.EAST;
		gbc_label_4.insets = new Insets( 0, 0, 5, 5 );
		gbc_label_4.gridx = 0;
		gbc_label_4.gridy = 3;
		panel.add( label_4, gbc_label_4 );

		// Optional field: an empty patronymic passes, and a non-empty one goes through
		// CONTROLRULEFIO in the OK handler.
		textFieldOtch = new JTextField();
		AbstractDocument pDocOtch	= (AbstractDocument)textFieldOtch.getDocument();
		pDocOtch.setDocumentFilter( new DocumentSizeFilter( 20, true, false, false ) );
		textFieldOtch.setMinimumSize( new Dimension( 50, 20 ) );
		textFieldOtch.setColumns( 10 );
		GridBagConstraints gbc_textFieldOtch = new GridBagConstraints();
		gbc_textFieldOtch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtch.insets = new Insets( 0, 0, 5, 5 );
		gbc_textFieldOtch.gridx = 1;
		gbc_textFieldOtch.gridy = 3;
		panel.add( textFieldOtch, gbc_textFieldOtch );

		label_6 = new JLabel( "<html>Дата рождения:</html>" );
		label_6.setFont( label_6.getFont().deriveFont( label_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.anchor = GridBagConstraints.EAST;
		gbc_label_6.insets = new Insets( 0, 0, 5, 5 );
		gbc_label_6.gridx = 0;
		gbc_label_6.gridy = 4;
		panel.add( label_6, gbc_label_6 );

		// getDate returns null while empty; the OK handler turns that into "" for sDR and stores
		// SQL NULL for DATEROJ.
		dateChooserDR = new JDateChooser();
		dateChooserDR.setMinimumSize( new Dimension( 100, 20 ) );
		GridBagConstraints gbc_dateChooserDR = new GridBagConstraints();
		gbc_dateChooserDR.fill = GridBagConstraints.HORIZONTAL;
		gbc_dateChooserDR.insets = new Insets( 0, 0, 5, 5 );
		gbc_dateChooserDR.gridx = 1;
		gbc_dateChooserDR.gridy = 4;
		panel.add( dateChooserDR, gbc_dateChooserDR );
		
		// Installed here on the document taken from textFieldINN earlier; the arguments match the
		// subject-code filter on the address panel except for the limit.
		pDocINN.setDocumentFilter( new DocumentSizeFilter( 12, false, false, true ) );
	
		// Covers columns 3–4 and rows 2–4, below the INN and СНИЛС fields.
		panel_MestoRoj = new JPanel();
		panel_MestoRoj.setBorder( new TitledBorder( null, "Место рождения ", TitledBorder.LEADING, TitledBorder.TOP, null, null ) );
		GridBagConstraints gbc_panel_MestoRoj = new GridBagConstraints();
		gbc_panel_MestoRoj.gridwidth = 2;
		gbc_panel_MestoRoj.insets = new Insets(0, 0, 5, 0);
		gbc_panel_MestoRoj.gridheight = 3;
		gbc_panel_MestoRoj.fill = GridBagConstraints.BOTH;
		gbc_panel_MestoRoj.gridx = 3;
		gbc_panel_MestoRoj.gridy = 2;
		panel.add( panel_MestoRoj, gbc_panel_MestoRoj );
		GridBagLayout gbl_panel_MestoRoj = new GridBagLayout();
		gbl_panel_MestoRoj.columnWidths = new int[] { 99, 0, 0 };
		gbl_panel_MestoRoj.rowHeights = new int[] { 0, 0 };
		gbl_panel_MestoRoj.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel_MestoRoj.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_MestoRoj.setLayout( gbl_panel_MestoRoj );

		textAreaMestoRoj = new JTextArea();
		textAreaMestoRoj.setLineWrap(true);
		textAreaMestoRoj.setWrapStyleWord( true );
		
		// Tab и Shift+Tab переводят фокус, а не вставляют символ табуляции
		textAreaMestoRoj.getInputMap().put( KeyStroke.getKeyStroke( "TAB" ), "transferFocus" );
		// Shift+Tab maps to a different key name, "BackTab", but to the same action, which picks
		// the direction from the Shift modifier.
		textAreaMestoRoj.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK ), "BackTab" );
		textAreaMestoRoj.getActionMap().put( "transferFocus", transferFocus );
		textAreaMestoRoj.getActionMap().put( "BackTab", transferFocus );
		
		textAreaMestoRoj.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ) );
		GridBagConstraints gbc_textArea = new GridBagConstraints();
		gbc_textArea.insets = new Insets( 0, 0, 0, 5 );
		gbc_textArea.fill = GridBagConstraints.BOTH;
		gbc_textArea.gridx = 0;
		gbc_textArea.gridy = 0;
		panel_MestoRoj.add( textAreaMestoRoj, gbc_textArea );
		
		// If the address tab is showing when Tab is pressed here, the pane switches back to the
		// document tab, where the next components in the focus order (button, then btnDoc) are
		// located.
		textAreaMestoRoj.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) 
			{
				if (e.getKeyCode()==KeyEvent.VK_TAB && tabbedPane.getSelectedIndex()==1)
				{
					tabbedPane.setSelectedIndex(0);
				}
			}
		});
		
		// The picker button is hidden yet stays in the focus order array; when clicked it opens
		// frGetAdr with "Россия" and an empty second value.
		button = new JButton("...");
		button.setVisible(false);
		button.setToolTipText("Выбрать из классификатора адресов");
		button.setFont(button.getFont().deriveFont(button.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		button.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				
				if ( !bFrameGetAdr ) 
				{
					try 
					{
						String sTemp1, sTemp2;
						sTemp1 = "Россия";
						sTemp2 = "";
						// The picker gets the same connection; creation errors from its
						// constructor are caught and logged with code KDL_RO_001, and bFrameGetAdr
						// stays false.
						frameGetAdr = new frGetAdr( DBConn, false, false, sTemp1, sTemp2 );
						frameGetAdr.setLocationRelativeTo( null );
						frameGetAdr.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
						frameGetAdr.setVisible( true );
						// The listener is added after setVisible(true); only windowActivated and
						// windowClosed do anything.
						frameGetAdr.addWindowListener( new WindowListener() {
							@Override
							public void windowActivated( WindowEvent event )     { bFrameGetAdr = true;}
							@Override
							public void windowClosed( WindowEvent event ) 
							{
								// The flag is cleared on every close, but the birth place changes
								// only when the picker reports bOK.
								bFrameGetAdr = false;
								if (frameGetAdr.bOK)
								{
									// No free-form address: a country other than Россия (case
									// ignored) replaces the text, while Россия leaves it
									// unchanged. With an address: Россия gives the address alone,
									// and any other country gives "country, address", e.g.
									// "Франция" and "Париж" give "Франция, Париж".
									if ( ("".equals(frameGetAdr.sOutNekonfAdr)) || (frameGetAdr.sOutNekonfAdr == null))
									{
										if ( !"Россия".equalsIgnoreCase( frameGetAdr.sOutCountry ) ) 
										{
											textAreaMestoRoj.setText( frameGetAdr.sOutCountry );
										}		
									}								
									else
									{
										if ( "Россия".equalsIgnoreCase( frameGetAdr.sOutCountry ) ) 
										{
											textAreaMestoRoj.setText(frameGetAdr.sOutNekonfAdr);
										}
										else 
										{
											textAreaMestoRoj.setText( frameGetAdr.sOutCountry + ", " + frameGetAdr.sOutNekonfAdr) ;
										}
									}
								}	
							}
							@Override
							public void windowClosing( WindowEvent event )       {}
							@Override
							public void windowDeactivated( WindowEvent event )   {}
							@Override
							public void windowDeiconified( WindowEvent event )   {}
							@Override
							public void windowIconified( WindowEvent event )     {}
							@Override
							public void windowOpened( WindowEvent event )        {}
						} );
					}
					catch ( Exception se ) 
					{
						se.printStackTrace();
						service.WriteLog("KDL_RO_001", "frEditRO", se.getMessage());
					}
				}
				else
				{
					// The picker is already open, so it is only raised and repainted.
					frameGetAdr.toFront();
					frameGetAdr.repaint();
				}
			}
		} );
		button.setPreferredSize( new Dimension( 45, 19 ) );
		button.setMinimumSize( new Dimension( 45, 19 ) );
		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.anchor = GridBagConstraints.SOUTH;
		gbc_button.gridx = 1;
		gbc_button.gridy = 0;
		panel_MestoRoj.add( button, gbc_button );
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.gridwidth = 5;
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 5;
		panel.add(tabbedPane, gbc_tabbedPane);
		
		// Tab 0 is "Документ" and tab 1 is "Адрес"; the Tab key listeners switch tabs by these
		// fixed indices.
		JPanel panel_Doc = new JPanel();
		tabbedPane.addTab("Документ", null, panel_Doc, null);
		panel_Doc.setLayout( new CardLayout( 0, 0 ) );		
		
		JPanel panel_Adr = new JPanel();
		tabbedPane.addTab("Адрес", null, panel_Adr, null);
		panel_Adr.setLayout( new CardLayout( 0, 0 ) );
		
		// Column 0 takes all spare width, which pushes OK and Exit to the right edge.
		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 2;
		contentPane.add( panel_4, gbc_panel_4 );
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_panel_4.rowHeights = new int[] { 0, 0 };
		gbl_panel_4.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_4.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_4.setLayout( gbl_panel_4 );

		btnOK = new JButton( "ОК" );
		btnOK.setFont( btnOK.getFont().deriveFont( btnOK.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		// Steps run in a fixed order: strip a trailing comma from the address, format both dates,
		// run every check, then ask about warnings, then report errors, then ask about a
		// duplicate, then save. Each check adds to sErrMessage or sWarningsMessage and none stops
		// the others, so the user sees every error at once.
		btnOK.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent event ) {// ОК
				String sTemp 		= "";
				String sErrMessage 	= "";
				String sWarningsMessage = "";
				String sDR			= "";
				String sDateDoc		= "";
				// Cleared by each path that stops saving; the warning and error paths also return
				// at once.
				boolean bContinue	= true;
				
				// убираем завершающую запятую в адресе
				if (addPanelAdr.textAreaNekonfAdr.getText().trim().length()>0)
				{ 
					// The text is trimmed and a single trailing comma removed, e.g. "ул. Мира, 5,
					// " trims to "ул. Мира, 5," and is saved as "ул. Мира, 5"; only one comma is
					// removed.
					if ( ( ( addPanelAdr.textAreaNekonfAdr.getText().trim().endsWith( "," ) ) ) )
					{
						addPanelAdr.textAreaNekonfAdr.setText(
								addPanelAdr.textAreaNekonfAdr.getText().trim().substring( 0, addPanelAdr.textAreaNekonfAdr.getText().trim().length()-1 ) );
					}					
				}

				// An empty birth date gives "" while an empty issue date gives null; the checks
				// below test both, and DocTestDate receives sDR as "".
				if ( null == dateChooserDR.getDate() ) 
				{
					sDR = "";
				} else {
					sDR = formatDate.format( dateChooserDR.getDate() );
				}
				if ( null == addPanelDocument.dateChooserDateDoc.getDate() ) 
				{
						sDateDoc = null;
				} else {
						sDateDoc = formatDate.format( addPanelDocument.dateChooserDateDoc.getDate() );
				}				
				// --------------------------- проверка полей экранной формы ----------------------------
				if ( "".equals( sVidRO ) || ( null == sVidRO ) ) 
				{
					sTemp = "Степень родства обязательна для заполнения";
					// Every check builds the message the same way: the first error stands alone
					// and each later one is appended after ";\n", so the dialog lists one per
					// line.
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
				}				
				
				// The text is not trimmed, so blanks pass the empty test and are judged by
				// CONTROLRULEFIO, whose non-empty return is taken as the error text.
				if ( "".equals( textFieldFam.getText() ) || ( null == textFieldFam.getText() ) ) 
				{
					sTemp = "Фамилия родственника кандидата обязательна для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
				}
				else 
				{
					StringBuilder sTextOut = new StringBuilder();
					sTemp = сntrlShifr.CONTROLRULEFIO( textFieldFam.getText(), sTextOut );
					if ( ( !"".equals( sTemp ) ) && ( null != sTemp ) ) 
					{
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;} 
						else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}

				if ( "".equals( textFieldImia.getText() ) || ( null == textFieldImia.getText() ) ) 
				{
					sTemp = "Имя родственника кандидата обязательна для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
				}
				else 
				{
					StringBuilder sTextOut = new StringBuilder();
					sTemp = сntrlShifr.CONTROLRULEFIO( textFieldImia.getText(), sTextOut );
					if ( ( !"".equals( sTemp ) ) && ( null != sTemp ) ) 
					{
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}
				if ( !"".equals( textFieldOtch.getText() ) && ( null != textFieldOtch.getText() ) ) {
					StringBuilder sTextOut = new StringBuilder();
					sTemp = сntrlShifr.CONTROLRULEFIO( textFieldOtch.getText(), sTextOut );
					if ( ( !"".equals( sTemp ) ) && ( null != sTemp ) ) 
					{
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}
				
				// The birth date is checked only once a relation is chosen; with no relation, only
				// the missing relation is reported, not the missing date.
				if ( !"".equals( sVidRO ) && ( null != sVidRO ) ) 
				{
					if ( !"".equals( sDR ) && ( null != sDR ) ) 
					{
						Date date = null;
						Date dateMaxAge = null, dateMinByAge = null; 
						Date dateCurrent = new Date();
						
						// The formatted string is parsed back, so date holds midnight of the
						// chosen day; a ParseException is logged with code KDL_RO_002.
						try {date = formatDate.parse( sDR );}
						catch ( ParseException e ) 
						{
							e.printStackTrace();
							service.WriteLog("KDL_RO_002", "frEditRO", e.getMessage());
						}
						
						SimpleDateFormat formatDateYear 	= new SimpleDateFormat("yyyy");
						SimpleDateFormat formatDateMonth 	= new SimpleDateFormat("MM");
						SimpleDateFormat formatDateDay 		= new SimpleDateFormat("dd");
						
						// Today's year, month and day are taken as numbers so that years can be
						// subtracted when building the limits below.
						int nYear  = Integer.parseInt( formatDateYear.format(  dateCurrent ));
						int nMonth = Integer.parseInt( formatDateMonth.format( dateCurrent ));
						int nDay   = Integer.parseInt( formatDateDay.format(   dateCurrent ));
						
						int nMinAge = 0;
						// For the four spouse words the latest allowed birth date is exactly 16
						// years before today: if today is day D of month M of year Y, dateMaxAge
						// is D.M.(Y−16). GregorianCalendar months start at 0, hence nMonth − 1; a
						// 29 February with no match in year Y−16 rolls over to 1 March.
						if ( "СУПРУГА".equalsIgnoreCase( sVidRO ) || "СУПРУГ".equalsIgnoreCase( sVidRO ) || "МУЖ".equalsIgnoreCase( sVidRO ) || "ЖЕНА".equalsIgnoreCase( sVidRO )   ) 
						{
								nMinAge = 16;
								dateMinByAge = сntrlShifr.GetDateMinByAge( dateCurrent, nMinAge );
								dateMaxAge = ( new GregorianCalendar( nYear - nMinAge, nMonth - 1, nDay ) ).getTime();
						}
						// Children must be born between 18 years ago and today; being older gives
						// only a warning, while a future date is an error.
						if ( "СЫН".equalsIgnoreCase( sVidRO ) || "ДОЧЬ".equalsIgnoreCase( sVidRO )  ) 
						{
								nMinAge = 0;
								dateMinByAge = ( new GregorianCalendar( nYear - 18, nMonth - 1, nDay ) ).getTime();						
								dateMaxAge = dateCurrent;
						}
						
						// The two tests are linked by else-if, so at most one date message is
						// added. Before dateMinByAge, a child gives a warning and a spouse an
						// error naming that date; after dateMaxAge it is an error for both.
						if ( date.before( dateMinByAge ) ) 
						{
							if ( "СЫН".equalsIgnoreCase( sVidRO ) || "ДОЧЬ".equalsIgnoreCase( sVidRO )  ) 
							{
								sWarningsMessage = "Возраст несовершеннолетнего ребёнка превышает 18 лет";
							}
							else 
							{
								sTemp = "Дата рождения родственника кандидата не может быть меньше " + formatDate.format( dateMinByAge );
								if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;}
								else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
							}								
						}
						else if ( date.after( dateMaxAge ) ) 
						{
							sTemp = "Дата рождения родственника кандидата не может быть больше "
							+ formatDate.format( dateMaxAge );
							if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;}
							else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
						}
					} else 
					{
						sTemp = "Дата рождения родственника кандидата обязательна для заполнения";
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}				
				
				// A non-empty INN is checked only by length: 9 characters fail, while 10, 11 and
				// 12 pass; an empty INN passes.
				if (!( "".equals( textFieldINN.getText() ) || ( null == textFieldINN.getText() ) ))
				{
					if ( ( textFieldINN.getText().length() < 10) || ( textFieldINN.getText().length() > 12 ) )
					{
						sTemp = "ИНН должен содержать последовательность от 10 до 12 цифр";						
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}						
					}				
				}
				
				// A non-empty СНИЛС must pass checkSnils; the message names the two accepted
				// layouts.
				if (!( "".equals( ftfSNILS.getText() ) || ( null == ftfSNILS.getText() ) ))
				{				
					if ( сntrlShifr.checkSnils(ftfSNILS.getText()) != true )
					{
						sTemp = "Значение СНИЛС не соответствует форматам '000-000-000 00', '000-000-000-00'";
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;}
						else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}												
					}					
				}
				
				// Birth place is required but not trimmed, so text made only of blanks passes.
				if ( ("".equals( textAreaMestoRoj.getText() ) ) || null == ( textAreaMestoRoj.getText() )  ) 
				{
					sTemp =  "Место рождения обязательно для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
				}
			
				// A filled document type must map to a code through GetCodeDoc; an empty one is an
				// error only for the four spouse words.
				if ( !"".equals( addPanelDocument.textAreaVidDoc.getText() ) && ( null != addPanelDocument.textAreaVidDoc.getText() ) )
				{				
					String sCodeDoc = dbFunc.GetCodeDoc( DBConn, addPanelDocument.textAreaVidDoc.getText() );
					if ( ( "".equals( sCodeDoc ) ) || null == ( sCodeDoc) ) 
					{
						sTemp =  "Вид документа, удостоверяющего личность отсутствует в справочнике";
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}
				else 
				{
					if ( "СУПРУГА".equalsIgnoreCase( sVidRO ) || "СУПРУГ".equalsIgnoreCase( sVidRO ) || "МУЖ".equalsIgnoreCase( sVidRO ) || "ЖЕНА".equalsIgnoreCase( sVidRO )   )
					{
						sTemp =  "Вид документа, удостоверяющего личность обязателен для заполнения";
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}						
					}
				}
				// GetCodeDoc is queried again here; only for the code "21" is a series required.
				if ( "21".equals( dbFunc.GetCodeDoc( DBConn, addPanelDocument.textAreaVidDoc.getText() )  ) && ( "".equals( addPanelDocument.ftfSerDoc.getText().trim() ) || null == ( addPanelDocument.ftfSerDoc.getText().trim() ) )  )
				{
					sTemp =  "Серия документа, удостоверяющего личность обязательна для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
				} 
				
				// A non-empty series must have a length between GetMinDigitMask and
				// GetMaxDigitMask of the mask for the type; e.g. if both bounds are 4, "12" fails
				// and the message quotes the mask and GetMaskDetailMessage.
				if ( !"".equals( addPanelDocument.ftfSerDoc.getText().trim() ) && ( null != addPanelDocument.ftfSerDoc.getText().trim()) )
				{
					String sMask = dbFunc.GetMaskSerDoc( DBConn, addPanelDocument.textAreaVidDoc.getText() );
					if ( ( addPanelDocument.ftfSerDoc.getText().trim().length() < сntrlShifr.GetMinDigitMask( sMask ) )
					|| ( addPanelDocument.ftfSerDoc.getText().trim().length() > сntrlShifr.GetMaxDigitMask( sMask ) ) )
					{
						sTemp = "Серия документа, удостоверяющего личность не соответствует требуемому формату '" + sMask 
							+ "'" + ",\n" + сntrlShifr.GetMaskDetailMessage( sMask );
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}
				
				// && binds tighter than ||, so a number is required when the relation is a spouse
				// word, or when the document type is non-empty.
				if ( ("".equals( addPanelDocument.ftfNumDoc.getText().trim() ) || null == ( addPanelDocument.ftfNumDoc.getText().trim() ))
				&& ( "СУПРУГА".equalsIgnoreCase( sVidRO ) || "СУПРУГ".equalsIgnoreCase( sVidRO ) || "МУЖ".equalsIgnoreCase( sVidRO ) || "ЖЕНА".equalsIgnoreCase( sVidRO )
					|| !"".equals( addPanelDocument.textAreaVidDoc.getText() ) && ( null != addPanelDocument.textAreaVidDoc.getText() )
				) )
				{
					sTemp = "Номер документа, удостоверяющего личность обязателен для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					
				}

				// Length is checked first; only a number within the mask bounds is passed to
				// TestValueNumDoc, so at most one of the two messages is added.
				if ( !"".equals( addPanelDocument.ftfNumDoc.getText().trim() ) && ( null != addPanelDocument.ftfNumDoc.getText().trim()) )
				{
					String sMask = dbFunc.GetMaskNumDoc( DBConn, addPanelDocument.textAreaVidDoc.getText() );
					if ( ( addPanelDocument.ftfNumDoc.getText().trim().length() >= сntrlShifr.GetMinDigitMask( sMask ) )
					&& ( addPanelDocument.ftfNumDoc.getText().trim().length() <= сntrlShifr.GetMaxDigitMask( sMask ) ) )
					{
						if ( !сntrlShifr.TestValueNumDoc( addPanelDocument.ftfNumDoc.getText().trim() )  )
						{
							sTemp = "Номер документа, удостоверяющего личность не может принимать значение '"
							+ addPanelDocument.ftfNumDoc.getText().trim() + "'";
							if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;} 
							else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
						}
					}
					else 
					{
						sTemp = "Номер документа, удостоверяющего личность не соответствует требуемому формату '" 
								+ sMask	+ "'" + ",\n" + сntrlShifr.GetMaskDetailMessage( sMask );
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}
					}
				}
				
				// The issue date is required under the same condition as the number; when present
				// it goes to DocTestDate.
				if ( ( "".equals( sDateDoc ) || ( null == sDateDoc ) ) 
					&& ( "СУПРУГА".equalsIgnoreCase( sVidRO ) || "СУПРУГ".equalsIgnoreCase( sVidRO ) || "МУЖ".equalsIgnoreCase( sVidRO ) || "ЖЕНА".equalsIgnoreCase( sVidRO ) 
							|| !"".equals( addPanelDocument.textAreaVidDoc.getText() ) && ( null != addPanelDocument.textAreaVidDoc.getText() ) ) )
				{
					sTemp = "Дата выдачи документа, удостоверяющего личность обязательна для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}				
				} 
				else if ( !"".equals( sDateDoc ) && ( null != sDateDoc ) )
				{
					// Mode "0" returns errors. Only when it returns nothing is mode "1" run, and
					// its result becomes a warning, so an issue date never gives both.
					String sErrDateDoc = dbFunc.DocTestDate( DBConn, addPanelDocument.textAreaVidDoc.getText(), sDateDoc, sDR, sDateGol, "0" ).trim();
					if ( !"".equals( sErrDateDoc ) && ( null != sErrDateDoc ) )
					{
						if (( !"".equals( sErrMessage) ) && (null!= sErrMessage))
						{
							sErrMessage += ( ";\n" + sErrDateDoc );
						}
						else 
						{
							sErrMessage = sErrDateDoc;
						}						
					}
					else 
					{
						sErrDateDoc = dbFunc.DocTestDate( DBConn, addPanelDocument.textAreaVidDoc.getText(), sDateDoc, sDR, sDateGol, "1" ).trim();
						if ( !"".equals( sErrDateDoc ) && ( null != sErrDateDoc ) )
						{
							if (( !"".equals( sWarningsMessage) ) && (null!= sWarningsMessage))
							{
								sWarningsMessage += ( ";\n" + sErrDateDoc );
							}
							else 
							{
								sWarningsMessage = sErrDateDoc;
							}
						}
					}				
				}
				
				// Outside Russia (chckbxRF off) the country must be filled and must map to an id
				// through GetIdStateFromName.
				if ( addPanelAdr.chckbxRF.isSelected() != true )
				{
					if ("".equals(addPanelAdr.textFieldCountry.getText()) || addPanelAdr.textFieldCountry.getText()==null)
					{
						sTemp = "Страна, в которой проживает родственник кандидата, обязательна для заполнения";
						if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
						} else {sErrMessage += ( ";\n" + sTemp );}						
					}
					else
					{
						String sIdState = dbFunc.GetIdStateFromName(DBConn, addPanelAdr.textFieldCountry.getText());
						if ("".equals(sIdState) || sIdState==null)
						{
							sTemp = "Указанная Страна, в которой проживает родственник кандидата, отсутствует в справочнике";
							if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
							} else {sErrMessage += ( ";\n" + sTemp );}									
						}
					}					
				}
				
				// For Russia, a filled subject code must map to a name. An empty one is accepted
				// when chckbxNoSubjRF is checked, or when the address contains the
				// f_GetTextNoSubjRF text (case ignored).
				if ( addPanelAdr.chckbxRF.isSelected() )
				{
					if (!"".equals(addPanelAdr.textFieldSubjRF.getText()) && addPanelAdr.textFieldSubjRF.getText()!=null)
					{
						String sSubjName = dbFunc.GetSubjNameFromCode( DBConn, addPanelAdr.textFieldSubjRF.getText() );
						if ("".equals(sSubjName) || sSubjName==null)
						{
							sTemp = "Указанный Субъект РФ, в котором проживает родственник кандидата, отсутствует в справочнике";
							if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
							}
							else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}														
							
						}
					}
					else if (addPanelAdr.chckbxNoSubjRF.isSelected() != true)
					{
						String sCaptionNoSubjRF = frameFunctions.f_GetTextNoSubjRF();
						if ( addPanelAdr.textAreaNekonfAdr.getText().toLowerCase().indexOf( sCaptionNoSubjRF.toLowerCase() ) == -1 )
						{
							sTemp = "Субъект РФ, в котором проживает родственник кандидата, обязателен для заполнения";
							if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
							} else {sErrMessage += ( ";\n" + sTemp );}										
						}									
					}
				}
				
				// Checked after the trailing-comma trim above, on the untrimmed text.
				if ( "".equals( addPanelAdr.textAreaNekonfAdr.getText() ) || (null == addPanelAdr.textAreaNekonfAdr.getText()) )
				{
					sTemp = "Место жительства обязательно для заполнения";
					if ( "".equals( sErrMessage ) ) {sErrMessage = sTemp;
					} else {sErrMessage = sErrMessage + ( ";\n" + sTemp );}										
				}
				
				// Warnings are asked about before errors are shown. Any answer other than the
				// first ("Да"), including "Нет", "Отменить" or closing the dialog, returns without
				// saving and leaves the window open.
				if (( !"".equals(sWarningsMessage) ) && (null != sWarningsMessage)) 
		        {					
		        	Object[] options = { "Да", "Нет", "Отменить" };
		              int n = JOptionPane.showOptionDialog( null,
		                    sWarningsMessage + ".\n\n" + "Продолжить сохранение?",
		                    "Внимание",
		                    JOptionPane.YES_NO_OPTION,
		                    JOptionPane.QUESTION_MESSAGE,
		                    null,
		                    options,
		                    options[0] );

		              if ( n != 0 ) {
		                  bContinue = false;
		                  return;
		              }
		              
		        }
				
				if (bContinue)
				{
					// If both warnings and errors exist, the user first confirms the warnings and
					// then still gets the error list and no save.
					if ((!"".equals( sErrMessage ) ) && (null != sErrMessage)) 
					{
						Object[] options = { "OK" };
						JOptionPane.showOptionDialog( frEditRO.this,
							"Обнаружены ошибки заполнения сведений о родственнике кандидата:\n"
							+ sErrMessage + ".", "Внимание",
							JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							options, options[0] );
						bContinue = false;
						return;
					}
				}

				if (bContinue)
		        {
					// ----------------------- проверка на полную дубль-запись -------------------------------------------
					String sIdDublPersona   = "";
					String sIdDublPersonaRO = "";
					try {
						// Relation, surname, name, patronymic and dd.MM.yyyy birth date are joined
						// without separators, uppercased and compared as one string. The form side
						// is built the same way from trimmed, uppercased parts.
						String sSQL = "Select IDPERSONARO, IDPERSONA From PERSONA_RO where UPPER(TRIM(VIDRO || FAM || IMIA || OTCH || FORMATDATETIME(DATEROJ, 'dd.MM.yyyy' )) ) = UPPER(TRIM(?)) ";
						// In edit mode the row being edited is excluded, so saving unchanged data
						// does not match itself.
						if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null)
						{
							sSQL += "and IDPERSONARO <> ? ";
						}
						PreparedStatement pSQLtmp = DBConn.prepareStatement( sSQL );
						
						pSQLtmp.setString( 1, (sVidRO.toUpperCase()).concat(textFieldFam.getText().trim().toUpperCase()).concat(textFieldImia.getText().trim().toUpperCase()).concat(textFieldOtch.getText().trim().toUpperCase()).concat(sDR.trim()) );
						if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null){ pSQLtmp.setObject(2, sIDPersona_RO);}						
						ResultSet rs = pSQLtmp.executeQuery();
						// Only the first matching row is used for the question.
						if (rs.next())
						{
							sIdDublPersona 	  = rs.getString("IDPERSONA");
							sIdDublPersonaRO  = rs.getString("IDPERSONARO");
						}
						rs.close();
						pSQLtmp.close();
						
						// The candidate that owns the matching relative is looked up so the
						// question can name them; any answer but "Да" stops the save without a
						// message and leaves the form open.
						if ((!"".equals(sIdDublPersonaRO)) && sIdDublPersonaRO != null)
						{
							pSQLtmp = DBConn.prepareStatement( "Select P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO From Persona P Where P.IDPERSONA = ?");
							pSQLtmp.setObject( 1, sIdDublPersona );							
							rs = pSQLtmp.executeQuery();
							rs.next();							
							
							Object[] options = { "Да", "Нет" };
			                int n = JOptionPane.showOptionDialog(frEditRO.this,
			                		"В БД уже есть родственник кандидата с указанным ФИО (у кандидата "
			                				+ rs.getString("FIO") + ")" + "." + "\n"
			                				+ "Вы уверены, что хотите продолжить сохранение?",
			                				"Внимание",
			                				JOptionPane.YES_NO_OPTION,
			                				JOptionPane.QUESTION_MESSAGE,
			                				null,
			                				options,
			                				options[0] );

			                if ( n != 0 ) 
			                {
			                	bContinue = false;
			                }
						rs.close();
						pSQLtmp.close();
						}						
					}
					catch ( SQLException e ) 
					{
						// A database error in the duplicate check is logged with code KDL_RO_003
						// and does not clear bContinue, so saving goes on.
						e.printStackTrace();
						service.WriteLog("KDL_RO_003", "frEditRO", e.getMessage());
					}					

					if (bContinue)
					{
			 			try 
						{
							PreparedStatement pstSQL1;
							// UPDATE has 21 placeholders and INSERT 22, because INSERT starts with
							// IDPERSONA. In edit mode FAM is parameter 1 and IDPERSONARO 21; in
							// add mode IDPERSONA is 1, FAM 2 and IDPERSONARO 22. Both statements
							// store VIDRO through LOWER.
							if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null)
							{//Режим редактирования
								pstSQL1 = DBConn.prepareStatement( "Update PERSONA_RO Set FAM=?, IMIA=?, OTCH=?, DATEROJ=PARSEDATETIME(?,'dd.MM.yyyy'), "
										+ "VIDRO=LOWER(?), INN=?, SNILS = ?, MESTOROJ=?, IDSTATE =?, SUBJCODE =?, PRNOSUBJRF=?, NEKONFADR =?, KONFADR =?, "
										+ "VIDDOC =?, SERDOC =?, NUMDOC =?, DATEDOC = PARSEDATETIME(?,'dd.MM.yyyy'),ORGDOC =?, CODEORGDOC =?, DATE_EDIT = CURRENT_TIMESTAMP, USER_EDIT = ? "
										+ "Where IDPERSONARO=?" );
							}
							else 
							{//Добавление сведений
								pstSQL1 = DBConn.prepareStatement( "Insert Into PERSONA_RO (IDPERSONA, FAM, IMIA, OTCH, DATEROJ, "
										+ "VIDRO, INN, SNILS, MESTOROJ,IDSTATE, SUBJCODE, PRNOSUBJRF, NEKONFADR, KONFADR, VIDDOC, SERDOC, NUMDOC, DATEDOC,"
										+ "ORGDOC, CODEORGDOC, DATE_ADD, USER_ADD, IDPERSONARO)"
										+ "values (?, ?,?,?, PARSEDATETIME(?,'dd.MM.yyyy'), LOWER(?), ?, ?, ?, ?,?,?,?,?, ?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?, CURRENT_TIMESTAMP, ?, ?)" );
							}
							// Every set below moves nParamIndex forward by one, so inserting or
							// removing a column means changing both SQL strings and this sequence
							// together.
							int nParamIndex = 1;
							if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null)
							{
								sIdPersRO_ADD = sIDPersona_RO;//Сохраняем идентификатор связи Кандидат - Родственник
							}
							else 
							{
								sIdPersRO_ADD = UUID.randomUUID().toString();
								pstSQL1.setObject( nParamIndex, sIDPersona );					nParamIndex++;
							}
							
							pstSQL1.setString( nParamIndex, textFieldFam.getText() );		nParamIndex++;
							pstSQL1.setString( nParamIndex, textFieldImia.getText());		nParamIndex++;
							pstSQL1.setString( nParamIndex, textFieldOtch.getText() );		nParamIndex++;
							// After validation a relation is always set, which makes the birth
							// date required, so the null branch only writes SQL NULL if that rule
							// changes.
							if ( null == dateChooserDR.getDate() ) 
							{
								pstSQL1.setString( nParamIndex, null ); 
							} else {
						        pstSQL1.setString( nParamIndex, formatDate.format( dateChooserDR.getDate() ) );
							}
																										nParamIndex++;
							pstSQL1.setString( nParamIndex, sVidRO );						nParamIndex++;						
							pstSQL1.setString( nParamIndex, textFieldINN.getText() );		nParamIndex++;
							pstSQL1.setString( nParamIndex, ftfSNILS.getText().trim() );		nParamIndex++;							
							pstSQL1.setString( nParamIndex, textAreaMestoRoj.getText() );	nParamIndex++;

							// PRNOSUBJRF is "1" only for Russia with the no-subject box checked.
							// These branches also change the visible form: the country is cleared
							// or set to "Россия", or the subject code is cleared when Russia is
							// off.
							String s_chckbxNoSubjRF = "";
							if ( addPanelAdr.chckbxRF.isSelected() )
							{
								if ( addPanelAdr.chckbxNoSubjRF.isSelected() ) 
								{
									s_chckbxNoSubjRF = "1";
									addPanelAdr.textFieldCountry.setText( "" );
								}	
								else 
								{
									s_chckbxNoSubjRF = "0";
									addPanelAdr.textFieldCountry.setText( "Россия" );
								}
							}
							else 
							{
								addPanelAdr.textFieldSubjRF.setText("");
								s_chckbxNoSubjRF = "0";
							}
							// The lookup must come after the country text is rewritten above; for
							// Russia without the box it resolves "Россия", and an empty or unknown
							// result is stored as NULL.
							String sIDState = dbFunc.GetIdStateFromName( DBConn, addPanelAdr.textFieldCountry.getText() );
							
							if ( ( !"".equals( sIDState ) ) && sIDState != null ) 
							{
								pstSQL1.setString( nParamIndex, sIDState ); 
							} else {
								pstSQL1.setString( nParamIndex, null ); 
							}															nParamIndex++;
							pstSQL1.setString( nParamIndex, addPanelAdr.textFieldSubjRF.getText() );		nParamIndex++;
							pstSQL1.setString( nParamIndex, s_chckbxNoSubjRF );							nParamIndex++;
							pstSQL1.setString( nParamIndex, addPanelAdr.textAreaNekonfAdr.getText() );	nParamIndex++;
							pstSQL1.setString( nParamIndex, addPanelAdr.textAreaKonfAdr.getText() );	nParamIndex++;
					        pstSQL1.setString( nParamIndex, addPanelDocument.textAreaVidDoc.getText().trim() );				nParamIndex++;
					        pstSQL1.setString( nParamIndex, addPanelDocument.ftfSerDoc.getText().trim() );						nParamIndex++;
					        pstSQL1.setString( nParamIndex, addPanelDocument.ftfNumDoc.getText().trim() );						nParamIndex++;
					        if ( null == addPanelDocument.dateChooserDateDoc.getDate() ) 
							{
								pstSQL1.setString( nParamIndex, null );
							} else {								
								pstSQL1.setString( nParamIndex, formatDate.format( addPanelDocument.dateChooserDateDoc.getDate() ) );
							}																	nParamIndex++;							
							pstSQL1.setString( nParamIndex, addPanelDocument.textAreaOrgDoc.getText().trim() );						nParamIndex++;
							pstSQL1.setString( nParamIndex, addPanelDocument.textFieldCodeOrg.getText().trim() );				nParamIndex++;
							pstSQL1.setString( nParamIndex, sUser );														nParamIndex++;
							// The last placeholder is the WHERE key in edit mode and the new
							// IDPERSONARO in add mode.
							pstSQL1.setObject( nParamIndex, sIdPersRO_ADD );
							
							pstSQL1.executeUpdate();
							pstSQL1.close();

							// commit acts on the whole connection passed in, so any other pending
							// work on DBConn is committed with this row.
							DBConn.commit();
							bOK = true;
							JOptionPane.showMessageDialog(frEditRO.this, "Сведения сохранены", "Внимание", JOptionPane.PLAIN_MESSAGE);
							dispose();

						} catch ( SQLException e ) 
						{
							// On failure the error is logged with code KDL_RO_004 and shown, the
							// window stays open and bOK stays false, so the user can correct the
							// data and press OK again.
							e.printStackTrace();
							service.WriteLog("KDL_RO_004", "frEditRO", e.getMessage());
							JOptionPane.showMessageDialog(frEditRO.this, "Ошибка сохранения сведений о родственнике кандидата:\n" + e.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
							}					
					}
		        }
				
			}
		} );
		btnOK.setPreferredSize( new Dimension( 77, 19 ) );
		btnOK.setMinimumSize( new Dimension( 77, 19 ) );
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets( 0, 0, 0, 5 );
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel_4.add( btnOK, gbc_btnOK );
		
		btnExit = new JButton( "Выход" );
		btnExit.setMaximumSize( new Dimension( 85, 23 ) );
		btnExit.setFont( btnExit.getFont().deriveFont( btnExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC ) );
		btnExit.setMinimumSize( new Dimension( 85, 19 ) );
		btnExit.setPreferredSize(new Dimension( 85, 19 ));
		btnExit.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent event ) {
				// Closes without saving and leaves bOK false; Esc reaches here through doClick.
				dispose();
			}
		} );
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.anchor = GridBagConstraints.EAST;
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_4.add( btnExit, gbc_btnExit );

		// The OK handler reads addPanelDocument and addPanelAdr only when clicked, so creating
		// both panels after the handler is defined is fine.
		addPanelDocument = new pnlDocument( DBConn, sIdUnion, null );
		addPanelDocument.bStopMessage = true;
		if ( addPanelDocument != null ) 
		{
			panel_Doc.add( addPanelDocument, "pnlDocument" );
			addPanelDocument.setSize( panel_Doc.getWidth(), panel_Doc.getHeight() );
			addPanelDocument.setVisible( true );
			addPanelDocument.validate();
			// Length filters are set on the panel's fields: 254 for type and issuer, 12 for series
			// and number, 30 for the issuer code.
			AbstractDocument pDocVidDoc	= (AbstractDocument)addPanelDocument.textAreaVidDoc.getDocument();
			pDocVidDoc.setDocumentFilter( new DocumentSizeFilter( 254, false, false, false ) );
			
			AbstractDocument pDocSerDoc	= (AbstractDocument)addPanelDocument.ftfSerDoc.getDocument();
			pDocSerDoc.setDocumentFilter(new DocumentSizeFilter(12, false, false, false));
			addPanelDocument.ftfSerDoc.addFocusListener(new FocusAdapter() {
				@Override public void focusGained( FocusEvent arg0 ) {};

				@Override
				public void focusLost( FocusEvent arg0 ) {
				}
			} );

			AbstractDocument pDocNumDoc	= (AbstractDocument)addPanelDocument.ftfNumDoc.getDocument();
			pDocNumDoc.setDocumentFilter(new DocumentSizeFilter(12, false, false, false));
			addPanelDocument.ftfNumDoc.addFocusListener(new FocusAdapter() {
                              
			@Override public void focusGained( FocusEvent e ) {};

			@Override public void focusLost( FocusEvent e ) {};
			});
			
			addPanelDocument.dateChooserDateDoc.addPropertyChangeListener( new PropertyChangeListener() {

				@Override
				public void propertyChange( PropertyChangeEvent e ) {
					"date".equals( e.getPropertyName() );
				}
			} );
			
			AbstractDocument pDocOrgDoc	= (AbstractDocument)addPanelDocument.textAreaOrgDoc.getDocument();
			pDocOrgDoc.setDocumentFilter( new DocumentSizeFilter( 254, false, false, false ) );
			addPanelDocument.textAreaOrgDoc.addFocusListener( new FocusAdapter() {
				@Override public void focusGained( FocusEvent e ) {};
				@Override public void focusLost( FocusEvent e ) {};
			} );
			
			AbstractDocument pDocCodeOrg	= (AbstractDocument)addPanelDocument.textFieldCodeOrg.getDocument();
			pDocCodeOrg.setDocumentFilter( new DocumentSizeFilter( 30, false, false, false ) );
			addPanelDocument.textFieldCodeOrg.addFocusListener( new FocusAdapter() {
				@Override public void focusGained( FocusEvent e ) {}
				@Override public void focusLost( FocusEvent e ) {}
			} );			
			
			
			// Default Tab handling is turned off so that the key listener below receives Tab on
			// this last document field.
			addPanelDocument.textFieldCodeOrg.setFocusTraversalKeysEnabled( false );
			addPanelDocument.textFieldCodeOrg.addKeyListener(  new KeyListener() {

				@Override public void keyTyped( KeyEvent arg0 ) {}
				@Override public void keyReleased( KeyEvent arg0 ) {}
				@Override
				public void keyPressed( KeyEvent e ) {
					// Shift+Tab goes back to the issuer text; plain Tab switches to the address
					// tab and focuses chckbxRF, so focus never stays on a hidden tab.
					if ( e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown() ) 
					{
						e.consume();
						addPanelDocument.textAreaOrgDoc.requestFocusInWindow();
					}
					else if (( e.getKeyCode() == KeyEvent.VK_TAB ))
					{
						tabbedPane.setSelectedIndex(1);
						e.consume();
						addPanelAdr.chckbxRF.requestFocusInWindow();
					}
					
				}
			} );
		} 
		else 
		{
			System.out.println( "Panel dorleRo.pnlDocument not created" );
		}
		
		// The third argument is passed through as the literal "348".
		addPanelAdr = new pnlAddress( DBConn, sIdUnion, "348" );
		if ( addPanelAdr != null ) 
		{
			panel_Adr.add( addPanelAdr, "pnlAddress" );
			addPanelAdr.setSize( panel_Adr.getWidth(), panel_Adr.getHeight() );
			addPanelAdr.setVisible( true );
			addPanelAdr.validate();
			// Mirror of the issuer-code handling: Shift+Tab returns to the document tab and its
			// last field, and Tab moves to btnSel.
			addPanelAdr.chckbxRF.setFocusTraversalKeysEnabled( false );
			addPanelAdr.chckbxRF.addKeyListener(  new KeyListener() {

				@Override public void keyTyped( KeyEvent arg0 ) {}
				@Override public void keyReleased( KeyEvent arg0 ) {}
				@Override
				public void keyPressed( KeyEvent e ) 
				{
					if ( e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown() ) 
					{
						e.consume();
						tabbedPane.setSelectedIndex(0);
						addPanelDocument.textFieldCodeOrg.requestFocusInWindow();
					}
					else if (( e.getKeyCode() == KeyEvent.VK_TAB ))
					{
						e.consume();
						addPanelAdr.btnSel.requestFocusInWindow();
					}					
				}
			} );
			AbstractDocument pDocSubjRF = (AbstractDocument)addPanelAdr.textFieldSubjRF.getDocument();
			// Same filter flags as the INN field, with a limit of 2 for the subject code.
			pDocSubjRF.setDocumentFilter( new DocumentSizeFilter( 2, false, false, true ) );
			addPanelAdr.textFieldSubjRF.addFocusListener( new FocusAdapter() {
				@Override public void focusGained( FocusEvent arg0 ) {}
				@Override public void focusLost( FocusEvent arg0 ) {}
				});																					
			AbstractDocument pDocNekonfAdr = (AbstractDocument)addPanelAdr.textAreaNekonfAdr.getDocument();
			pDocNekonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
			addPanelAdr.textAreaNekonfAdr.addFocusListener(new FocusAdapter() {
				public void focusGained( FocusEvent e ) {}
				@Override public void focusLost( FocusEvent e ) {}
				});			
			
			AbstractDocument pDocKonfAdr = (AbstractDocument)addPanelAdr.textAreaKonfAdr.getDocument();
			pDocKonfAdr.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
			addPanelAdr.textAreaKonfAdr.addFocusListener(new FocusAdapter() {
				public void focusGained( FocusEvent e ) {}
				@Override public void focusLost( FocusEvent e ) {}
				});			
		} 
		else 
		{
			System.out.println( "Panel dorleRo.pnlAddress not created" );
		}

		try 
		{
			// The header line is built in SQL: surname, name, then the patronymic with a leading
			// space only when it is not empty (NVL2 over NULLIF), then the birth date and "г.р.".
			PreparedStatement statement = DBConn.prepareStatement( "Select P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, P.DATEROJ From Persona P Where P.IDPERSONA = ?" );
			System.out.println( "IDPERSONA=" + sIDPersona );
			statement.setObject( 1, sIDPersona );
			ResultSet rs = statement.executeQuery();
			rs.next();
			textPane.setText( rs.getString( "FIO" ) );
			rs.close();
			statement.close();

			sDateGol = formatDate.format( new Date() );
			
			// Counts spouse rows already stored for this candidate, excluding the row being
			// edited, so that row's own spouse relation still lets the spouse choices appear.
			String sTmp = "Select count(1) From PERSONA_RO Where IDPERSONA = ? and ((UPPER(VIDRO) = 'СУПРУГА') or (UPPER(VIDRO) = 'СУПРУГ') or (UPPER(VIDRO) = 'МУЖ') or (UPPER(VIDRO) = 'ЖЕНА'))";			
			if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null) //Если ранее редактируемое - добавляем условие 
			{
				sTmp += " and IDPERSONARO <> ?";
			}
			statement =DBConn.prepareStatement(sTmp);
			
			fnc ToolsFunc = new fnc();
	        
			// The three settings are read between prepare and bind; the count query does not
			// depend on them.
			sFP1005 = ToolsFunc.GETNORMIZB( DBConn, sIdVbr, "1005" );
	        sFP1031 = ToolsFunc.GETNORMIZB( DBConn, sIdVbr, "1031" );
	        sFP1032 = ToolsFunc.GETNORMIZB( DBConn, sIdVbr, "1032" );
			
			statement.setObject( 1, sIDPersona );
			if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null) //Если ранее редактируемое - добавляем условие 
			{
				statement.setObject( 2, sIDPersona_RO );
			}			

			rs = statement.executeQuery();
			rs.next();
			// Spouse choices appear only when no other spouse is stored and setting 1005 or 1031
			// is "Да"; child choices below depend on 1032 or 1031 alone. If none apply, the list
			// stays empty and OK always reports the missing relation.
			if ( ( rs.getInt( 1 ) == 0 ) 
					&& ( ( "Да".equalsIgnoreCase( sFP1005 ) ) || ( "Да".equalsIgnoreCase( sFP1031 ) ) ) ) 
			{
				comboBox.addItem( "супруг" );
				comboBox.addItem( "супруга" );
			}

			if ( ( "Да".equalsIgnoreCase( sFP1032 ) ) || ( "Да".equalsIgnoreCase( sFP1031 ) ) ) 
			{
				comboBox.addItem( "сын" );
				comboBox.addItem( "дочь" );
			}

			rs.close();
			statement.close();
			
			// Clears the auto-selected first item so that the user has to choose; through the
			// listener, sVidRO becomes null.
			comboBox.setSelectedIndex( -1 );

			InitLabelsFont(  );
			
			
			if ((!"".equals(sIDPersona_RO)) && sIDPersona_RO != null) 
			{ // Редактирование сведений			

				statement = DBConn.prepareStatement( "Select FAM, IMIA, OTCH, DATEROJ, VIDRO, INN, SNILS, MESTOROJ,IDSTATE, SUBJCODE, PRNOSUBJRF, NEKONFADR, KONFADR, VIDDOC, SERDOC, NUMDOC, DATEDOC,ORGDOC, CODEORGDOC "
								+ "From PERSONA_RO Where IDPERSONARO = ?" );
				statement.setObject( 1, sIDPersona_RO );
				rs = statement.executeQuery();
				rs.next();
				textFieldFam.setText( rs.getString( "FAM" ) );
				textFieldImia.setText( rs.getString( "IMIA" ) );
				textFieldOtch.setText( rs.getString( "OTCH" ) );
				if ( rs.getDate( "DATEROJ" ) != null ) dateChooserDR.setDate(rs.getDate( "DATEROJ" ) );
				// sVidRO is assigned directly first. If the stored value is not in the list, a
				// non-editable JComboBox ignores setSelectedItem and fires no event, so sVidRO
				// keeps the stored relation while the box shows nothing.
				sVidRO = rs.getString( "VIDRO" );
				comboBox.setSelectedItem(sVidRO);				
				textFieldINN.setText( rs.getString( "INN" ) );
				ftfSNILS.setText( rs.getString( "SNILS" ) );				
				textAreaMestoRoj.setText( rs.getString( "MESTOROJ" ) );
				
				// The Russia box is unchecked only when IDSTATE is non-empty and differs from
				// "643"; a NULL or empty IDSTATE leaves it checked.
				if ( !"643".equals( rs.getString( "IDSTATE" ) ) && (!"".equals( rs.getString( "IDSTATE" ) )) && ( null != rs.getString( "IDSTATE" ) ))
				{
					addPanelAdr.chckbxRF.setSelected( false );
				}
				else 
				{
					addPanelAdr.chckbxRF.setSelected( true );
				}
				addPanelAdr.textFieldCountry.setText( dbFunc.GetNameStateFromId( DBConn, rs.getString( "IDSTATE" ) ) );
				addPanelAdr.textFieldSubjRF.setText( rs.getString( "SUBJCODE" ) );

				  if ( ("1").equals( rs.getString( "PRNOSUBJRF" )) )
				  {
					  addPanelAdr.chckbxNoSubjRF.setSelected( true );
				  }
				  else
				  {
					  addPanelAdr.chckbxNoSubjRF.setSelected( false );
				  }
				
				
				addPanelAdr.textAreaNekonfAdr.setText( rs.getString( "NEKONFADR" ) );
				addPanelAdr.textAreaKonfAdr.setText( rs.getString( "KONFADR" ) );
				
				
				// Called after the checkboxes and address texts are set, so it sees the loaded
				// state.
				addPanelAdr.ChangePanel(  );
				
				addPanelDocument.textAreaVidDoc.setText( rs.getString( "VIDDOC" ) );
				// The mask formatter for the stored type replaces any earlier one, with invalid
				// edits disallowed; it is installed before setText so the stored series is entered
				// through the new mask.
				if (( !"".equals( rs.getString( "VIDDOC" ) ) && ( null != rs.getString( "VIDDOC" ) ) ))
				{
					String sMaskSerDoc 		= dbFunc.GetMaskSerDoc( DBConn, rs.getString( "VIDDOC" ) );
					if ( addPanelDocument.FormatterSerDoc != null ){ addPanelDocument.FormatterSerDoc.uninstall();}
					addPanelDocument.FormatterSerDoc = new MaskDocFormatter( sMaskSerDoc );
					addPanelDocument.FormatterSerDoc.setAllowsInvalid( false );
					addPanelDocument.FormatterSerDoc.install( addPanelDocument.ftfSerDoc );
				}
				addPanelDocument.ftfSerDoc.setText( rs.getString( "SERDOC" ) );
				
				if ((!""	.equals( rs.getString( "VIDDOC" ) ) && ( null != rs.getString( "VIDDOC" ) ) ))
				{
					String sMaskNumDoc 		= dbFunc.GetMaskNumDoc( DBConn, rs.getString( "VIDDOC" ) );
					if ( addPanelDocument.FormatterNumDoc != null ){ addPanelDocument.FormatterNumDoc.uninstall();}
					addPanelDocument.FormatterNumDoc = new MaskDocFormatter( sMaskNumDoc );
					addPanelDocument.FormatterNumDoc.setAllowsInvalid( false );
					addPanelDocument.FormatterNumDoc.install( addPanelDocument.ftfNumDoc );
				}
				addPanelDocument.ftfNumDoc.setText( rs.getString( "NUMDOC" ) );
				if ( rs.getDate( "DATEDOC" ) != null )addPanelDocument.dateChooserDateDoc.setDate(rs.getDate( "DATEDOC" ) );
				addPanelDocument.textAreaOrgDoc.setText( rs.getString( "ORGDOC" ) );
				addPanelDocument.textFieldCodeOrg.setText( rs.getString( "CODEORGDOC" ) );
				rs.close();
				statement.close();
				// Runs after the issue date and type are loaded.
				addPanelDocument.CangeDateDocTitle();					
			}//Редактирование сведений
		  } 
		catch ( SQLException e ) 
		{
			// A load error is logged with code KDL_RO_005; the form stays open with whatever was
			// filled before the failure, and InitLabelsFont is skipped if the failure comes before
			// it.
			e.printStackTrace();
			service.WriteLog("KDL_RO_005", "frEditRO", e.getMessage());
		}
		
		clFunctions clF;
		clF = new clFunctions();
		// Called only after both panels have been added, so their fields are part of the window
		// when it runs.
		clF.FieldsSetPopup(this);

		// Tab follows this array; at textFieldCodeOrg and chckbxRF the key listeners above handle
		// Tab instead, because their traversal keys are off, which lets them switch tabs on the
		// way.
		setFocusTraversalPolicy( new FocusTraversalOnArray( new Component[] {
			comboBox, textFieldFam, textFieldImia, textFieldOtch, dateChooserDR,textFieldINN, ftfSNILS,
			textAreaMestoRoj, button, 
			addPanelDocument.btnDoc, addPanelDocument.ftfSerDoc, addPanelDocument.ftfNumDoc, addPanelDocument.dateChooserDateDoc, addPanelDocument.textAreaOrgDoc, addPanelDocument.textFieldCodeOrg,
			addPanelAdr.chckbxRF, addPanelAdr.btnSel, addPanelAdr.textFieldSubjRF, addPanelAdr.textAreaNekonfAdr, addPanelAdr.textAreaKonfAdr,
			btnOK, btnExit
			} ) );		
	}
}
