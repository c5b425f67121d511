/*
 * Edits one income-source row of table T_DI_331 that belongs to the income record passed to the
 * constructor, either loading an existing row by its ID or starting a new one. The constructor
 * reads the union and election settings, builds the Swing layout, fills the combo boxes, loads the
 * row through fillFrame when an ID is given, shows the person or organisation card through
 * ChangePane, and switches to read-only mode when asked. Focus and action listeners copy field
 * values into the shared sMasFields array, and the OK handler gathers the remaining values from
 * the widgets. OK then validates that array and either inserts or updates the row, commits, and
 * closes. The bShow flag stays false until the constructor's last steps, so the control calls it
 * guards do not run while the form is being set up.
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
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
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import kdsys.fsys;

/**
 * Disposes itself on window close, on Exit, on Escape and after a successful save, so each
 * instance serves one open-and-edit cycle.
 */
public class fr331 extends JFrame{

	//********************************************************************************
	//Форма ввода данных по источнику дохода
	//********************************************************************************	
	private static final long serialVersionUID = 1L;
	
	private JPanel contentPane;
	/**
	 * Set true in only one place: after executeUpdate and commit have both succeeded in the OK
	 * handler. A cancelled or failed save leaves it false.
	 */
	public Boolean bEdit = false;
	/**
	 * Filled just before an insert with the largest ID in the whole table plus one. It stays empty
	 * when an existing row is updated.
	 */
	public String sId_ADD = "";	//Идентификатор добавляемой записи
	
	private JCheckBox chckbxSuprug;
	private JTextField textFieldFam;
	private JTextField textFieldImia;
	private JTextField textFieldOtch;
	private JFormattedTextField ftfSum;	
	private JComboBox comboBoxVidInc;
	private JTextArea textAreaDefVidInc;
	private JRadioButton rdbtnUr;	
	private JRadioButton rdbtnPhiz;
	private JTextArea textAreaNameOrg;
	private JLayeredPane layeredPane;
	private JPanel panelUr;
	private JPanel panelPhiz;
	private JTextArea textAreaPrim;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JPanel panel_3;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_5;
	private JLabel lblNewLabel_6;
	private JLabel lblNewLabel_8;
	private JButton btnHelp;
	private JPanel panel_4;
	private JLabel label;
	private JTextField textFieldSrokDI;
	private JPanel panel_YearSumInc;
	private JLabel lblYearSumInc;
	private JButton btnExit;
	/**
	 * Address sub-panel created in the constructor. Its Russia checkbox, country, subject and two
	 * address fields are read and written directly by fillFrame and the OK handler, not through
	 * getters.
	 */
	private pnlAddress addPanelAdr;	
		
	/**
	 * Service supplies the column-existence checks that shape the queries and the WriteLog call
	 * that each SQLException handler uses to record a code such as KDL_331_002.
	 */
	private kdService Service = new kdService();
	private fsys fkdsys = new fsys();
	private frameFunctions frameFunctions = new frameFunctions();
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private DBfunctions DBfunctions = new DBfunctions();
	private clStartHelp brisaTra = new clStartHelp();
	
	/**
	 * Read from KD_CONFIG in the constructor. The value "1" puts the form into read-only mode
	 * whatever sMode says.
	 */
	private String sDistrMode; //Признак подсистемы
	/**
	 * Both values come from the VBRS row of the record's union. The year-of-income panel is shown
	 * only when each of them equals "1".
	 */
	private String sVidVibRef;
	private String sUrovProved;	
	
	/**
	 * Form code used as the dictionary selector through ShifrNumDIC and GetVnKod, as the help key,
	 * and as an argument to ControlShifrFields.
	 */
	private String sShifr = "331";
	/**
	 * Parent income record ID. It scopes the union lookup and the NUMPP numbering, and it is
	 * written to IDDI on insert.
	 */
	private String sID_DI;
	/**
	 * Null or empty means a new row. In that case the constructor skips fillFrame and selects the
	 * legal-entity button, and OK inserts instead of updating.
	 */
	private String sId;	//Идентификатор сведений об источнике дохода
	/**
	 * Resolved from sID_DI in the constructor. If that query fails it stays null, and null is then
	 * passed to the address panel, the YEARDISVED query and ControlShifrFields.
	 */
	private String sIDUnion;
	private Connection DBConn;
	private String sUser;	//Идентификатор пользователя		
	/**
	 * Used only by the constructor's first lookup. The YEARDISVED query declares a local variable
	 * with the same name, which hides this field inside that block.
	 */
	private PreparedStatement pSQLtmp = null;
	private ResultSet rsTmp = null;
	/**
	 * Taken from VBRS.YEARDISVED when that column exists and holds a value; otherwise it stays
	 * empty. An empty value hides the period label and field. When the year panel is hidden, OK
	 * stores this value as YEARSUMINC.
	 */
	private String sSrokDI = "";
	/**
	 * Field values keyed by GetNumFieldByName_331 index. Validation and the save both read this
	 * array, not the widgets, so a typed value counts only after its focus listener or the OK
	 * handler has copied it here. Every slot starts as null.
	 */
	private String[] sMasFields = new String[55]; //Maссив полей на форме
	/**
	 * False during construction and set true as one of the constructor's last steps. After that,
	 * ChangePane and the spouse and kind listeners also call ExecuteControlFields.
	 */
	private boolean bShow = false;
	/**
	 * Cleared at the end of the constructor, together with the address panel's own flag of the
	 * same name.
	 */
	private boolean bStopMessage = true;
	/**
	 * Decided once in the constructor. It sizes row 0 of panel_1 and sets the visibility of
	 * panel_YearSumInc. It also decides whether the year combo is filled and then locked, and
	 * where OK takes YEARSUMINC from.
	 */
	private boolean bShowPanelYearSumInc = false; //Показывать панель с выбором года дохода	
	/**
	 * 44 when the year panel is shown and 0 otherwise, so the hidden panel's grid row collapses
	 * instead of leaving an empty band.
	 */
	private int nHeigthPanelYearSumInc;
	private JScrollPane scrollPane;
	private JComboBox cmbYearSumInc;
	private JLabel lblNewLabel_9;
	private JTextField textFieldINN;
	private JLabel lblNewLabel_10;
	private JTextField textFieldInnOrg;
	
	/**
	 * Every sMasFields index in this class comes from this lookup. The extra checks in OK are the
	 * exception: they call GetNumFieldByName_331 directly, which gives the same result.
	 */
	private int GetNumFieldByName(String sNameField){
		return frameFunctions.GetNumFieldByName_331(sNameField);
	}
	
	//Метод для формирования всех компонентов, находящихся на форме
	public static List<Component> getAllComponents(final Container c) {
	    // Depth-first walk that adds each component before its children, so the list comes out in
	    // pre-order. Every Swing component is a Container, so the walk also enters the internal
	    // parts of combo boxes, scroll panes and similar widgets.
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
	 * Makes the form read-only by walking every nested component. A type matches when the
	 * component's own class or its direct superclass has the given name, so a class two levels
	 * below a listed type is not caught. Text widgets become non-editable; combo boxes, check
	 * boxes, radio buttons and date choosers are disabled; buttons are hidden. Because buttons are
	 * hidden, the constructor has to show btnExit again afterwards.
	 */
	private void ViewMode(final Container c){
		List<Component> l = getAllComponents(c);
		 
		for(int i=0; i<l.size(); i++){
			String sClassName1 = l.get(i).getClass().getName();
			String sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JTextField".equalsIgnoreCase(sClassName2))
					((JTextField) l.get(i)).setEditable(false);
			
			if("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || "javax.swing.JTextArea".equalsIgnoreCase(sClassName2))
				((JTextArea) l.get(i)).setEditable(false);
			
			// JFormattedTextField already matched the JTextField test through its superclass, so
			// for it this repeats setEditable(false).
			if("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2))
				((JFormattedTextField) l.get(i)).setEditable(false);
			
			// Combo boxes are made both non-editable and disabled, so the user can neither type a
			// value nor open the list.
			if("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) || "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)){
				((JComboBox) l.get(i)).setEditable(false);
				((JComboBox) l.get(i)).setEnabled(false);
			}
			
			if("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) || "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)){
				((JCheckBox) l.get(i)).setEnabled(false);
			}
			
			if("javax.swing.JRadioButton".equalsIgnoreCase(sClassName1) || "javax.swing.JRadioButton".equalsIgnoreCase(sClassName2)){
				((JRadioButton) l.get(i)).setEnabled(false);
			}
			
			if("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1) || "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)){
				((JDateChooser) l.get(i)).setEnabled(false);
			}
			
			// Buttons are hidden rather than disabled, so OK and Help disappear from the read-only
			// form.
			if("javax.swing.JButton".equalsIgnoreCase(sClassName1) || "javax.swing.JButton".equalsIgnoreCase(sClassName2))
					((JButton) l.get(i)).setVisible(false);
		}
	}
	
	/**
	 * Loads the T_DI_331 row with ID sId into the widgets and the matching sMasFields slots. The
	 * SELECT list is built at run time: YEARSUMINC and the INN/INNORG pair are requested only when
	 * IsExistColumn reports them. Every later read of those columns repeats the same test, so a
	 * column that was not selected is never read. An SQLException is logged as KDL_331_002, and
	 * the form keeps whatever had been filled before the failure.
	 */
	private void fillFrame(){
		try {
			String sSQL = "Select ";
			
			// Each appended fragment ends in a comma or a space so the pieces join into valid SQL.
			// PRIM, the last column, ends with a space only, so From follows cleanly.
			if(Service.IsExistColumn(DBConn,"T_DI_331","YEARSUMINC"))
				sSQL += "YEARSUMINC,";
			
			sSQL += "SUMINCVID,";
			sSQL += "VIDINC, ";
			sSQL += "DEFVIDINC, ";
			sSQL += "SOURSINC, ";
			sSQL += "FAM,";
			sSQL += "IMIA,";
			sSQL += "OTCH,";
			sSQL += "DATEROJ,";
			sSQL += "IDSTATE, ";
			sSQL += "SUBJCODE, ";
			sSQL += "NEKONFADR,";
			sSQL += "KONFADR,";
			
			if(Service.IsExistColumn(DBConn,"T_DI_331","INN")){
				sSQL += "INN, ";	
				sSQL += "INNORG, ";
			}
			
			sSQL += "PRSUPRUG, ";
			sSQL += "PRYURINC, ";
			sSQL += "PRIM ";
			sSQL +="From T_DI_331 ";	
			sSQL +="Where ID=?";
			
			PreparedStatement pSQL = DBConn.prepareStatement(sSQL);						
		    
			pSQL.setString(1,sId);													
		    ResultSet rs = pSQL.executeQuery();		    
		    // Only the first row returned for this ID is used.
		    rs.next();
		    
		    // The stored year is shown only while the year panel is active. Otherwise it is not
		    // loaded, and OK later replaces the slot with sSrokDI.
		    if(bShowPanelYearSumInc && Service.IsExistColumn(DBConn,"T_DI_331","YEARSUMINC")){
		    	cmbYearSumInc.setSelectedItem(rs.getString("YEARSUMINC"));
		    	sMasFields[GetNumFieldByName("cmbYearSumInc")] = rs.getString("YEARSUMINC");
		    }
		    
			// The field and the slot receive the same DecimalToStr text. A NULL SUMINCVID comes
			// back from getDouble as 0.
			ftfSum.setText(DBfunctions.DecimalToStr(rs.getDouble("SUMINCVID")));
			sMasFields[GetNumFieldByName("ftfSum")] = DBfunctions.DecimalToStr(rs.getDouble("SUMINCVID"));
			comboBoxVidInc.setSelectedItem(rs.getString("VIDINC"));
			sMasFields[GetNumFieldByName("comboBoxVidInc")] = rs.getString("VIDINC");
			textAreaDefVidInc.setText(rs.getString("DEFVIDINC"));
			sMasFields[GetNumFieldByName("textAreaDefVidInc")] = rs.getString("DEFVIDINC");
			
			//источник дохода - юридическое лицо
			if ("1".equals(rs.getString("PRYURINC"))){
				// Reached only when PRYURINC is "1". Any other value, including NULL, goes to the
				// natural-person branch below.
				rdbtnUr.setSelected(true);
				rdbtnPhiz.setSelected(false);
				// This value does not last: ChangePane, called later in the constructor, rewrites
				// the rdbtnUr slot from the button state and stores "1" for the legal-entity
				// button.
				sMasFields[GetNumFieldByName("rdbtnUr")] = "0";
				textAreaNameOrg.setText(rs.getString("SOURSINC"));
				sMasFields[GetNumFieldByName("textAreaNameOrg")] = rs.getString("SOURSINC");
				
				if(Service.IsExistColumn(DBConn,"T_DI_331","INN")){
					textFieldInnOrg.setText(rs.getString("INNORG"));
					sMasFields[GetNumFieldByName("textFieldInnOrg")] = rs.getString("INNORG");
				}
			}
			//источник дохода - физическое лицо
			else{
				rdbtnUr.setSelected(false);
				rdbtnPhiz.setSelected(true);
				// Also rewritten by ChangePane, which stores "0" here while the natural-person
				// button is selected.
				sMasFields[GetNumFieldByName("rdbtnUr")] = "1";
				textFieldFam.setText(rs.getString("FAM"));
				sMasFields[GetNumFieldByName("textFieldFam")] = rs.getString("FAM");
				textFieldImia.setText(rs.getString("IMIA"));
				sMasFields[GetNumFieldByName("textFieldImia")] = rs.getString("IMIA");
				textFieldOtch.setText(rs.getString("OTCH"));
				sMasFields[GetNumFieldByName("textFieldOtch")] = rs.getString("OTCH");
				
				if(Service.IsExistColumn(DBConn,"T_DI_331","INN")){
					textFieldINN.setText(rs.getString("INN"));
					sMasFields[GetNumFieldByName("textFieldINN")] = rs.getString("INN");
				}				
				
				// Гражданин РФ
				if ("643".equals(rs.getString("IDSTATE"))){
					// The Russia checkbox is ticked only when IDSTATE equals "643", and its slot
					// mirrors the tick as "1" or "0".
					addPanelAdr.chckbxRF.setSelected(true);
					sMasFields[GetNumFieldByName("chckbxRF")] = "1";
				}else{
					addPanelAdr.chckbxRF.setSelected(false);
					sMasFields[GetNumFieldByName("chckbxRF")] = "0";
				}
				// Загрузка текущего места прописки
				addPanelAdr.textFieldCountry.setText(new DBfunctions().GetNameStateFromId(DBConn, rs.getString("IDSTATE")));
				// The country name is looked up from IDSTATE twice, once for the field and once
				// for the slot, each time through a new DBfunctions instance.
				sMasFields[GetNumFieldByName("textFieldCountry")] = new DBfunctions().GetNameStateFromId(DBConn, rs.getString("IDSTATE"));
				addPanelAdr.textFieldSubjRF.setText(rs.getString("SUBJCODE"));
				sMasFields[GetNumFieldByName("textFieldSubjRF")] = rs.getString("SUBJCODE");
				addPanelAdr.textAreaNekonfAdr.setText(rs.getString("NEKONFADR"));
				sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = rs.getString("NEKONFADR");
				addPanelAdr.textAreaKonfAdr.setText(rs.getString("KONFADR"));
				sMasFields[GetNumFieldByName("textAreaKonfAdr")] = rs.getString("KONFADR");
				
				// Called only after all four address fields and the checkbox hold the loaded
				// values.
				addPanelAdr.ChangePanel();				
			}
			//Источник дохода является супругом
			if ("1".equals(rs.getString("PRSUPRUG"))){
				// Only "1" ticks the spouse box and sets its slot. Otherwise the slot keeps its
				// earlier value, which on a freshly built form is null.
				chckbxSuprug.setSelected(true);
				sMasFields[GetNumFieldByName("chckbxSuprug")] = "1";
			}			
			textAreaPrim.setText(rs.getString("PRIM")); 
			sMasFields[GetNumFieldByName("textAreaPrim")] = rs.getString("PRIM");
			
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_331_002", "fr331", e.getMessage());
			e.printStackTrace();
		}	
	}

	/**
	 * Applies the same two frameFunctions calls to each label listed, including three labels that
	 * belong to the address panel. Labels not listed, such as those for patronymic, INN,
	 * organisation INN and note, keep the styling they were created with.
	 */
	private void InitLabelsFont(){
		frameFunctions.SetCheckInitRequared(lblYearSumInc);
		frameFunctions.SetFontUnderline(lblYearSumInc);
		
        frameFunctions.SetCheckInitRequared(lblNewLabel);		
        frameFunctions.SetFontUnderline(lblNewLabel);		
		
		frameFunctions.SetCheckInitRequared(lblNewLabel_1);
        frameFunctions.SetFontUnderline(lblNewLabel_1);
		
		frameFunctions.SetCheckInitRequared(lblNewLabel_3);
        frameFunctions.SetFontUnderline(lblNewLabel_3);
		
		frameFunctions.SetCheckInitRequared(lblNewLabel_5);
        frameFunctions.SetFontUnderline(lblNewLabel_5);
		
		frameFunctions.SetCheckInitRequared(lblNewLabel_6);
        frameFunctions.SetFontUnderline(lblNewLabel_6);
		
		frameFunctions.SetCheckInitRequared(lblNewLabel_8);
        frameFunctions.SetFontUnderline(lblNewLabel_8);
		
        frameFunctions.SetCheckInitRequared(addPanelAdr.lblSubjRF);
        frameFunctions.SetFontUnderline(addPanelAdr.lblSubjRF);

        frameFunctions.SetCheckInitRequared(addPanelAdr.lblCountry);
        frameFunctions.SetFontUnderline(addPanelAdr.lblCountry);

        frameFunctions.SetCheckInitRequared(addPanelAdr.lblNekonfAdr);
        frameFunctions.SetFontUnderline(addPanelAdr.lblNekonfAdr);
    }
	
	private void ExecuteControlFields(String sNameField){
	}
		
	//Функция, реализующая переход между панелями
	private void ChangePane(){		 
		if (rdbtnPhiz.isSelected()){
			layeredPane.setVisible(true);
		    panelUr.setVisible(true);
		    panelPhiz.setVisible(false);
		    // Besides the visibility switch, the visible card is moved to position 0 and the
		    // hidden card to position 1 within the layered pane.
		    layeredPane.setPosition(panelUr, 0);
		    layeredPane.setPosition(panelPhiz, 1);
		}
		if (rdbtnUr.isSelected()){
			layeredPane.setVisible(true);
		    panelPhiz.setVisible(true);
		    panelUr.setVisible(false);
		    layeredPane.setPosition(panelPhiz, 0);
		    layeredPane.setPosition(panelUr, 1);
		}
		
		String sTemp;	
		
		if (rdbtnUr.isSelected())
			sTemp = "1";
		else
			sTemp = "0";
		
		// Example: with the legal-entity button selected the slot gets "1". OK binds that to
		// PRYURINC, and fillFrame later reads it back as the legal-entity case.
		sMasFields[GetNumFieldByName("rdbtnUr")] = sTemp;
		
		//Выполняем контроль полей на форме
		if (bShow)			
			ExecuteControlFields("rdbtnUr");
	    	    		    	    		 
	    // revalidate and repaint make the swapped card appear at once, without waiting for another
	    // layout pass.
	    layeredPane.revalidate();
	    layeredPane.repaint();
	}
	
	/**
	 * Create the frame.
	 */
	public fr331(Connection DBConn_prm,String sIdDI_prm, String sID_prm, String sFIO, String sFIO_RO, String sUser_prm, String sMode) {
		// This connection serves every query in the form. OK ends its save with commit on it, or
		// with rollback on failure. sFIO and sFIO_RO fill the two header panes, and sMode "VIEW"
		// in any letter case makes the form read-only.
		DBConn = DBConn_prm;		//Подключение к БД
		sID_DI = sIdDI_prm;			//Идентификатор сведений о доходах
		sId = sID_prm;				//Идентификатор сведений об источнике дохода
		sUser = sUser_prm;			//Идентификатор пользователя
		
		//Комбинация клавиш для закрытия формы
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"ClickESC");
		
		// Escape is bound for the whole window and clicks btnExit. btnExit is assigned further
		// down, which works because the action only looks up the field when the key is pressed.
		getRootPane().getActionMap().put("ClickESC", new AbstractAction(){
			private static final long serialVersionUID = 9163713956259398035L;

            public void actionPerformed(ActionEvent e) {
            	btnExit.doClick();
            }
        }); 
		//Функция обработки нажатия клавиш
		final AbstractAction transferFocus = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Shared by the three text areas for both Tab and Shift+Tab. The Shift modifier on
				// the event chooses backward or forward traversal, so Tab moves focus instead of
				// inserting a tab character.
				if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0)
			    	((Component)e.getSource()).transferFocusBackward();
			    else
			    	((Component)e.getSource()).transferFocus();
			}
		};
		
		//Функция обработки нажатия клавиши F1
		final AbstractAction transferF1 = new AbstractAction() {
			private static final long serialVersionUID = 1L;
								
			@Override
			public void actionPerformed(ActionEvent e) {
				// Bound to F1 at the end of the constructor. It reuses the Help button's behaviour
				// by clicking it.
				btnHelp.doClick();
			}
		};
		
		//Получаем сведения об объединении и параметрах выборов
		try {
			// One query returns the record's union, the global DISTRMODE from KD_CONFIG, and the
			// election settings from VBRS. The scalar subquery on KD_CONFIG must yield at most one
			// row, or the database rejects the statement.
			pSQLtmp = DBConn.prepareStatement("Select U.IDUNION, (Select DISTRMODE FROM KD_CONFIG) DISTRMODE, V.vidvibref, V.urovproved FROM T_DI D, T_UNION U, VBRS V where D.IDDI = ? and D.IDUNION = U.IDUNION and U.IDVBR = V.IDVBR");
			pSQLtmp.setString(1, sID_DI);				
		    rsTmp = pSQLtmp.executeQuery();
		    rsTmp.next();
		    sIDUnion = rsTmp.getString("IDUNION");		    
		    sDistrMode = rsTmp.getString("DISTRMODE");
		    sVidVibRef = rsTmp.getString("vidvibref");
		    sUrovProved = rsTmp.getString("urovproved");	
			rsTmp.close();
			pSQLtmp.close();
			// Example: vidvibref "1" with urovproved "1" turns on the year panel. Any other pair,
			// or a failed query, leaves it off.
			if ("1".equals(sVidVibRef) && "1".equals(sUrovProved)){
				bShowPanelYearSumInc = true;
				
			}
		} catch (SQLException e1) {			
			// On failure the union ID and both mode strings stay null, and construction continues
			// with those values.
			Service.WriteLog("KDL_331_001", "fr331", e1.getMessage());
			e1.printStackTrace();
		}
		
		setTitle("Источники дохода");
		setIconImage(Toolkit.getDefaultToolkit().getImage(fr331.class.getResource("/dorleRo/images/pfr64.jpg")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Fixed starting bounds. The frame is never packed, so the grid sizes below are fitted
		// into this window size.
		setBounds(100, 100, 813, 628);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		// Content rows: 0 holds the header panes, 1 the reporting-period line, 2 the main
		// income-source panel, and 3 the button bar. Only row 2 has weight 1.0, so it takes all
		// extra height.
		gbl_contentPane.rowHeights = new int[]{0, 27, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);
		
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{31, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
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
		
		StyledDocument doc1 = textPaneCandRO.getStyledDocument();
		SimpleAttributeSet center1 = new SimpleAttributeSet();
		StyleConstants.setAlignment(center1, StyleConstants.ALIGN_CENTER);
		doc1.setParagraphAttributes(0, doc1.getLength(), center1, false);
		
		GridBagConstraints gbc_textPaneCandRO = new GridBagConstraints();
		gbc_textPaneCandRO.fill = GridBagConstraints.BOTH;
		gbc_textPaneCandRO.gridx = 0;
		gbc_textPaneCandRO.gridy = 1;
		panel.add(textPaneCandRO, gbc_textPaneCandRO);
		
		panel_4 = new JPanel();		
		
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 1;
		contentPane.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		// The label gets the wide first column and is anchored right; the period value sits in the
		// narrow second column next to it.
		gbl_panel_4.columnWidths = new int[]{708, 63, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0};
		gbl_panel_4.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		label = new JLabel("Год, за который представляются сведения о доходах:");
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_4.add(label, gbc_label);
		
		textFieldSrokDI = new JTextField();
		textFieldSrokDI.setFont(new Font("Tahoma", Font.BOLD, 11));
		// Read-only and borderless so the period reads as text rather than as an input field.
		textFieldSrokDI.setEditable(false);
		textFieldSrokDI.setColumns(10);
		textFieldSrokDI.setBorder(null);
		GridBagConstraints gbc_textFieldSrokDI = new GridBagConstraints();
		gbc_textFieldSrokDI.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSrokDI.gridx = 1;
		gbc_textFieldSrokDI.gridy = 0;
		panel_4.add(textFieldSrokDI, gbc_textFieldSrokDI);

		JPanel panel_1 = new JPanel();
				
		
		if (bShowPanelYearSumInc)
			nHeigthPanelYearSumInc = 44;
		else
			nHeigthPanelYearSumInc = 0;
		
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u0418\u0441\u0442\u043E\u0447\u043D\u0438\u043A\u0438 \u0434\u043E\u0445\u043E\u0434\u0430", TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.BOLD, 12), SystemColor.textHighlight));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{159, 241, 137, 142, 0};
		// Row 0 takes nHeigthPanelYearSumInc. Row 3, which holds the income-source panel, absorbs
		// extra height through its 1.0 weight.
		gbl_panel_1.rowHeights = new int[]{nHeigthPanelYearSumInc, 44, 35, 288, 25, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0};
		panel_1.setLayout(gbl_panel_1);
		
		panel_YearSumInc = new JPanel();
		// Hidden unless the election settings call for it. Together with the zero row height,
		// hiding it removes the space entirely.
		panel_YearSumInc.setVisible(bShowPanelYearSumInc);
		GridBagConstraints gbc_panel_YearSumInc = new GridBagConstraints();
		gbc_panel_YearSumInc.gridwidth = 3;
		gbc_panel_YearSumInc.insets = new Insets(0, 0, 5, 5);
		gbc_panel_YearSumInc.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_YearSumInc.gridx = 0;
		gbc_panel_YearSumInc.gridy = 0;
		panel_1.add(panel_YearSumInc, gbc_panel_YearSumInc);
		GridBagLayout gbl_panel_YearSumInc = new GridBagLayout();
		gbl_panel_YearSumInc.columnWidths = new int[]{180, 62, 0};
		gbl_panel_YearSumInc.rowHeights = new int[]{37, 0};
		gbl_panel_YearSumInc.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_YearSumInc.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_YearSumInc.setLayout(gbl_panel_YearSumInc);
		
		lblYearSumInc = new JLabel("<html><center>Год, за который представляются<br>сведения о доходах:</center></html>");
		lblYearSumInc.setFont(lblYearSumInc.getFont().deriveFont(lblYearSumInc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblYearSumInc = new GridBagConstraints();
		gbc_lblYearSumInc.anchor = GridBagConstraints.EAST;
		gbc_lblYearSumInc.insets = new Insets(0, 0, 0, 5);
		gbc_lblYearSumInc.gridx = 0;
		gbc_lblYearSumInc.gridy = 0;
		panel_YearSumInc.add(lblYearSumInc, gbc_lblYearSumInc);
		
		cmbYearSumInc = new JComboBox();
		// Left editable during construction because of ordering. The year items are Integers,
		// while fillFrame selects a String, and JComboBox accepts a selection that is not among
		// its items only while it is editable. The box is locked near the end of the constructor,
		// after fillFrame has run.
		cmbYearSumInc.setEditable(true);
		cmbYearSumInc.setFont(cmbYearSumInc.getFont().deriveFont(cmbYearSumInc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));		
		cmbYearSumInc.setMinimumSize(new Dimension(50, 20));
		cmbYearSumInc.setPreferredSize(new Dimension(70, 20));
		GridBagConstraints gbc_cmbYearSumInc = new GridBagConstraints();
		gbc_cmbYearSumInc.anchor = GridBagConstraints.WEST;
		gbc_cmbYearSumInc.gridx = 1;
		gbc_cmbYearSumInc.gridy = 0;
		panel_YearSumInc.add(cmbYearSumInc, gbc_cmbYearSumInc);
		
		lblNewLabel = new JLabel("Сумма дохода (руб.):");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));					
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		panel_1.add(lblNewLabel, gbc_lblNewLabel);
		
		ftfSum = new JFormattedTextField();	
		
		javax.swing.text.AbstractDocument pDocSum = (javax.swing.text.AbstractDocument)ftfSum.getDocument();
	    // The filter is set on the document itself, so it also applies to text set by code, such
	    // as fillFrame's setText.
	    pDocSum.setDocumentFilter(new DocumentFilterSum(15,2));
	      
		ftfSum.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {				
			}
			@Override
			public void focusLost(FocusEvent arg0) {				
				// Whitespace is removed entirely, not just trimmed; for example "1 234,50" becomes
				// "1234,50". This stripped text is what validation checks and what the save binds.
				sMasFields[GetNumFieldByName("ftfSum")] = ftfSum.getText().toString().replaceAll("\\s+", "");
				ExecuteControlFields("ftfSum");
			}
		});
		
		GridBagConstraints gbc_ftfSum = new GridBagConstraints();
		gbc_ftfSum.insets = new Insets(0, 0, 5, 5);
		gbc_ftfSum.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfSum.gridx = 1;
		gbc_ftfSum.gridy = 1;
		panel_1.add(ftfSum, gbc_ftfSum);				
		
		chckbxSuprug = new JCheckBox("<html>Доход супруги (супруги)</html>");
		chckbxSuprug.setVisible(false);
				
		// Stores "1" or "0" from the tick. Once the form is fully built, it also runs the field
		// control for this box.
		ActionListener actionListenerchckbxSuprug = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {	        	        		
	        	String sTemp;	
	    		if (chckbxSuprug.isSelected())
	    			sTemp = "1";
	    		else
	    			sTemp = "0";
	    		sMasFields[GetNumFieldByName("chckbxSuprug")] = sTemp;
	    		//Выполняем контроль полей на форме
	    		if (bShow)			
	    			ExecuteControlFields("chckbxSuprug");
	        }
	    };
	    chckbxSuprug.addActionListener(actionListenerchckbxSuprug);
		
		chckbxSuprug.setAlignmentY(Component.TOP_ALIGNMENT);
		chckbxSuprug.setFont(chckbxSuprug.getFont().deriveFont(chckbxSuprug.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxSuprug = new GridBagConstraints();
		gbc_chckbxSuprug.gridwidth = 2;
		gbc_chckbxSuprug.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxSuprug.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxSuprug.gridx = 2;
		gbc_chckbxSuprug.gridy = 1;
		panel_1.add(chckbxSuprug, gbc_chckbxSuprug);
		chckbxSuprug.setVerticalAlignment(SwingConstants.TOP);
		
		lblNewLabel_1 = new JLabel("<html><center>Вид источника выплаты дохода:</center></html>");
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 2;
		panel_1.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		comboBoxVidInc = new JComboBox();
		comboBoxVidInc.setFont(comboBoxVidInc.getFont().deriveFont(comboBoxVidInc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		ActionListener actionListenerComboBox = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	String sTemp = (String)((JComboBox)e.getSource()).getSelectedItem();	        	
	    		sMasFields[GetNumFieldByName("comboBoxVidInc")] = sTemp;
	    	
	    		// Looks up the internal code of the chosen value in the dictionary selected by
	    		// ShifrNumDIC(sShifr, 6). If a code is found and differs from GetVnKod(sShifr, 6),
	    		// the refinement area is blanked, greyed and locked; if it equals that code, the
	    		// area is unlocked and whitened. If no code is found, for instance with nothing
	    		// selected, the area is left as it was.
	    		String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn,sMasFields[GetNumFieldByName("comboBoxVidInc")],DBfunctions.ShifrNumDIC(sShifr, 6));
	    		
	    		//Если значение в классификаторе есть
	    		if (sVnCode != null && !"".equals(sVnCode)){
	    			if (!sVnCode.equals(DBfunctions.GetVnKod(sShifr, 6))){	            		            			            			            			            		 
						textAreaDefVidInc.setBackground(frameFunctions.GetDisableColorDef());
		            	textAreaDefVidInc.setText("");
		            	textAreaDefVidInc.setEditable(false);
	    			}else{
	    				textAreaDefVidInc.setEditable(true);
				    	textAreaDefVidInc.setBackground(Color.WHITE);	    				
	    			}
	    		}	    						
	    		//Если поле проинициализировано
	    		if (bShow)			
	    			ExecuteControlFields("comboBoxVidInc");		    		
	        }
	    };	    
	    comboBoxVidInc.addActionListener(actionListenerComboBox); 
		comboBoxVidInc.setBackground(Color.WHITE);
		GridBagConstraints gbc_comboBoxVidInc = new GridBagConstraints();
		gbc_comboBoxVidInc.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxVidInc.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxVidInc.gridx = 1;
		gbc_comboBoxVidInc.gridy = 2;
		panel_1.add(comboBoxVidInc, gbc_comboBoxVidInc);
				
		JLabel lblNewLabel_2 = new JLabel("<html><center>Уточнение вида источника выплаты дохода:</center></html>");
		// The fixed 170x48 size gives the HTML label room to wrap onto two lines inside its cell.
		lblNewLabel_2.setPreferredSize(new Dimension(170, 48));
		lblNewLabel_2.setMinimumSize(new Dimension(170, 48));
		lblNewLabel_2.setFont(lblNewLabel_2.getFont().deriveFont(lblNewLabel_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 2;
		gbc_lblNewLabel_2.gridy = 2;
		panel_1.add(lblNewLabel_2, gbc_lblNewLabel_2);
		
		scrollPane = new JScrollPane();
		// Small preferred and minimum sizes let the grid shrink the scroll pane, while fill BOTH
		// still stretches it across its whole cell.
		scrollPane.setPreferredSize(new Dimension(100, 16));
		scrollPane.setMinimumSize(new Dimension(100, 16));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 3;
		gbc_scrollPane.gridy = 2;
		panel_1.add(scrollPane, gbc_scrollPane);
		
		textAreaDefVidInc = new JTextArea();
		scrollPane.setViewportView(textAreaDefVidInc);
		textAreaDefVidInc.setWrapStyleWord(true);
		textAreaDefVidInc.setLineWrap(true);	
		
		javax.swing.text.AbstractDocument pDocMestoRab = (javax.swing.text.AbstractDocument)textAreaDefVidInc.getDocument();
		pDocMestoRab.setDocumentFilter(new DocumentSizeFilter(254,false, false,false));

	    // Tab and Shift+Tab both map to transferFocus, which checks the Shift modifier itself. The
	    // same bindings are repeated for the organisation name area and the note area.
	    textAreaDefVidInc.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
	    textAreaDefVidInc.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
	    textAreaDefVidInc.getActionMap().put("transferFocus", transferFocus);
	    textAreaDefVidInc.getActionMap().put("BackTab", transferFocus);
	    	

	    //При выходе из поля Уточнение вида источника выплаты дохода
	    textAreaDefVidInc.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}
			@Override
			public void focusLost(FocusEvent arg0) {								
				// Trimmed when focus leaves. The OK handler may still blank this slot if the
				// chosen kind's code differs from the one that takes a refinement.
				sMasFields[GetNumFieldByName("textAreaDefVidInc")] = textAreaDefVidInc.getText().toString().trim();
				ExecuteControlFields("textAreaDefVidInc");
			}
		});		
		textAreaDefVidInc.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
				
		panel_3 = new JPanel(); //Наименование источника выплаты дохода
		panel_3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u0435 \u0438\u0441\u0442\u043E\u0447\u043D\u0438\u043A\u0430 \u0432\u044B\u043F\u043B\u0430\u0442\u044B \u0434\u043E\u0445\u043E\u0434\u0430 ", TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.BOLD, 12), SystemColor.textHighlight));
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.gridwidth = 4;
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 3;
		panel_1.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_3.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
						
		lblNewLabel_3 = new JLabel("Источником выплаты является:"); //Источником выплаты является
		lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 0;
		gbc_lblNewLabel_3.gridy = 0;
		panel_3.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		// One listener serves both radio buttons. The ButtonGroup below keeps at most one of them
		// selected, so ChangePane sees a single choice.
		ActionListener actionListenerRDbtns = new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
	        	ChangePane();
	        }
	    };
		
	    rdbtnUr = new JRadioButton("юридическое лицо");
	    rdbtnUr.setFont(rdbtnUr.getFont().deriveFont(rdbtnUr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));		
		GridBagConstraints gbc_rdbtnUr = new GridBagConstraints();
		gbc_rdbtnUr.anchor = GridBagConstraints.WEST;
		gbc_rdbtnUr.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnUr.gridx = 1;
		gbc_rdbtnUr.gridy = 0;
		panel_3.add(rdbtnUr, gbc_rdbtnUr);
		rdbtnPhiz = new JRadioButton("физическое лицо");
		
		ButtonGroup bg = new ButtonGroup();
		bg.add( rdbtnUr );
		bg.add( rdbtnPhiz );
		
		rdbtnUr.addActionListener(actionListenerRDbtns);
		rdbtnPhiz.addActionListener(actionListenerRDbtns);
		
		rdbtnPhiz.setFont(rdbtnPhiz.getFont().deriveFont(rdbtnPhiz.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnPhiz = new GridBagConstraints();
		gbc_rdbtnPhiz.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnPhiz.anchor = GridBagConstraints.WEST;
		gbc_rdbtnPhiz.gridx = 1;
		gbc_rdbtnPhiz.gridy = 1;
		panel_3.add(rdbtnPhiz, gbc_rdbtnPhiz);
		
		layeredPane = new JLayeredPane();
		GridBagConstraints gbc_layeredPane = new GridBagConstraints();
		gbc_layeredPane.gridwidth = 3;
		gbc_layeredPane.fill = GridBagConstraints.BOTH;
		gbc_layeredPane.gridx = 0;
		gbc_layeredPane.gridy = 2;
		panel_3.add(layeredPane, gbc_layeredPane);
		// layeredPane uses a CardLayout holding panelUr and panelPhiz. ChangePane picks the
		// visible card by toggling visibility, not through the card names given here.
		layeredPane.setLayout(new CardLayout(0, 0));
		
		panelUr = new JPanel();
		layeredPane.add(panelUr, "name_14008973530434");
		GridBagLayout gbl_panelUr = new GridBagLayout();
		gbl_panelUr.columnWidths = new int[]{0, 164, 56, 156, 90, 181, 0, 0};
		gbl_panelUr.rowHeights = new int[]{0, 0, 130, 0};
		gbl_panelUr.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelUr.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panelUr.setLayout(gbl_panelUr);
		
		lblNewLabel_5 = new JLabel("Фамилия:");
		lblNewLabel_5.setFont(lblNewLabel_5.getFont().deriveFont(lblNewLabel_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
		gbc_lblNewLabel_5.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_5.gridx = 0;
		gbc_lblNewLabel_5.gridy = 0;
		panelUr.add(lblNewLabel_5, gbc_lblNewLabel_5);
		
		textFieldFam = new JTextField();
		javax.swing.text.AbstractDocument pDocFam = (javax.swing.text.AbstractDocument)textFieldFam.getDocument();
		pDocFam.setDocumentFilter(new DocumentSizeFilter(70,true, false,false));
		textFieldFam.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {				
			}
			@Override
			public void focusLost(FocusEvent arg0) {				
				sMasFields[GetNumFieldByName("textFieldFam")] = textFieldFam.getText().toString().trim();				
				ExecuteControlFields("textFieldFam");
			}
		});
		GridBagConstraints gbc_textFieldFam = new GridBagConstraints();
		gbc_textFieldFam.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldFam.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFam.gridx = 1;
		gbc_textFieldFam.gridy = 0;
		panelUr.add(textFieldFam, gbc_textFieldFam);
		textFieldFam.setColumns(10);
		
		lblNewLabel_6 = new JLabel("Имя:");
		lblNewLabel_6.setFont(lblNewLabel_6.getFont().deriveFont(lblNewLabel_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
		gbc_lblNewLabel_6.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_6.gridx = 2;
		gbc_lblNewLabel_6.gridy = 0;
		panelUr.add(lblNewLabel_6, gbc_lblNewLabel_6);
		
		textFieldImia = new JTextField();		
		
		javax.swing.text.AbstractDocument pDocImia = (javax.swing.text.AbstractDocument)textFieldImia.getDocument();
		pDocImia.setDocumentFilter(new DocumentSizeFilter(20,true, false,false));
		
		textFieldImia.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {				
			}
			@Override
			public void focusLost(FocusEvent arg0) {				
				sMasFields[GetNumFieldByName("textFieldImia")] = textFieldImia.getText().toString().trim();				
				ExecuteControlFields("textFieldImia");
			}
		});
		GridBagConstraints gbc_textFieldImia = new GridBagConstraints();
		gbc_textFieldImia.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldImia.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldImia.gridx = 3;
		gbc_textFieldImia.gridy = 0;
		panelUr.add(textFieldImia, gbc_textFieldImia);
		textFieldImia.setColumns(10);
		
		JLabel lblNewLabel_7 = new JLabel("Отчество:");
		lblNewLabel_7.setFont(lblNewLabel_7.getFont().deriveFont(lblNewLabel_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
		gbc_lblNewLabel_7.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_7.gridx = 4;
		gbc_lblNewLabel_7.gridy = 0;
		panelUr.add(lblNewLabel_7, gbc_lblNewLabel_7);
		
		textFieldOtch = new JTextField();		
		javax.swing.text.AbstractDocument pDocOtch = (javax.swing.text.AbstractDocument)textFieldOtch.getDocument();
		pDocOtch.setDocumentFilter(new DocumentSizeFilter(20,true, false,false));
		
		textFieldOtch.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {				
			}
			@Override
			public void focusLost(FocusEvent arg0) {				
				sMasFields[GetNumFieldByName("textFieldOtch")] = textFieldOtch.getText().toString().trim();				
				ExecuteControlFields("textFieldOtch");
			}
		});
		GridBagConstraints gbc_textFieldOtch = new GridBagConstraints();
		gbc_textFieldOtch.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldOtch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldOtch.gridx = 5;
		gbc_textFieldOtch.gridy = 0;
		panelUr.add(textFieldOtch, gbc_textFieldOtch);
		textFieldOtch.setColumns(10);
		
		lblNewLabel_9 = new JLabel("ИНН:");
		lblNewLabel_9.setFont(lblNewLabel_9.getFont().deriveFont(lblNewLabel_9.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));					
		GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
		gbc_lblNewLabel_9.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_9.gridx = 0;
		gbc_lblNewLabel_9.gridy = 1;
		panelUr.add(lblNewLabel_9, gbc_lblNewLabel_9);
		
		textFieldINN = new JTextField();
		GridBagConstraints gbc_textFieldINN = new GridBagConstraints();
		gbc_textFieldINN.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldINN.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldINN.gridx = 1;
		gbc_textFieldINN.gridy = 1;
		panelUr.add(textFieldINN, gbc_textFieldINN);
		textFieldINN.setColumns(10);		
		
		javax.swing.text.AbstractDocument pDocINN = (javax.swing.text.AbstractDocument)textFieldINN.getDocument();
		pDocINN.setDocumentFilter(new DocumentSizeFilter(12,false, false,true));
						
		JPanel panel_Adr = new JPanel(); //Панель с адресом
		// A minimum height of 100 keeps the address area from collapsing when the window is made
		// smaller.
		panel_Adr.setMinimumSize(new Dimension(10, 100));
		panel_Adr.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Адрес места жительства (регистрации)", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(49, 106, 197)));
		GridBagConstraints gbc_panel_Adr = new GridBagConstraints();
		gbc_panel_Adr.gridwidth = 7;
		gbc_panel_Adr.fill = GridBagConstraints.BOTH;
		gbc_panel_Adr.gridx = 0;
		gbc_panel_Adr.gridy = 2;
		panelUr.add(panel_Adr, gbc_panel_Adr);
		
		panel_Adr.setLayout(new CardLayout(0, 0));
	
		// Receives sIDUnion, which is null if the constructor's first query failed.
		addPanelAdr = new pnlAddress(DBConn, sIDUnion, null);
								
		if (addPanelAdr != null){		
			panel_Adr.add(addPanelAdr, "pnlAddress");
			// Sized from panel_Adr's current size, which is still zero because nothing has been
			// laid out yet. The CardLayout gives it its real size at layout time.
			addPanelAdr.setSize(panel_Adr.getWidth(), panel_Adr.getHeight());		
			addPanelAdr.setVisible(true);
			addPanelAdr.validate();
			
			javax.swing.text.AbstractDocument pDocSubjRF = (javax.swing.text.AbstractDocument)addPanelAdr.textFieldSubjRF.getDocument();						
			pDocSubjRF.setDocumentFilter(new DocumentSizeFilter(2,false, false,true));			
			
			addPanelAdr.textFieldSubjRF.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {				
				}
				@Override
				public void focusLost(FocusEvent arg0) {				
					// The three address listeners only copy trimmed text into their slots. Unlike
					// the other fields, they do not call ExecuteControlFields.
					sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF.getText().toString().trim();								
				}
			});
			
			javax.swing.text.AbstractDocument pDocNekonfAdr = (javax.swing.text.AbstractDocument)addPanelAdr.textAreaNekonfAdr.getDocument();						
			pDocNekonfAdr.setDocumentFilter(new DocumentSizeFilter(254,false, false,false));			
			
			addPanelAdr.textAreaNekonfAdr.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {				
				}
				@Override
				public void focusLost(FocusEvent arg0) {				
					sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr.getText().toString().trim();								
				}
			});
			
			javax.swing.text.AbstractDocument pDocKonfAdr = (javax.swing.text.AbstractDocument)addPanelAdr.textAreaKonfAdr.getDocument();						
			pDocKonfAdr.setDocumentFilter(new DocumentSizeFilter(254,false, false,false));			
			
			addPanelAdr.textAreaKonfAdr.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {				
				}
				@Override
				public void focusLost(FocusEvent arg0) {				
					sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr.getText().toString().trim();								
				}
			});

		}else{
			System.out.println("Panel dorleRo.pnlAddress not created");
		}		

		panelPhiz = new JPanel();
		layeredPane.add(panelPhiz, "name_14041477450625");
		GridBagLayout gbl_panelPhiz = new GridBagLayout();
		gbl_panelPhiz.columnWidths = new int[] {0, 0, 0};
		// Row 1 is 46 pixels high so the multi-line organisation name area has room for more than
		// one line.
		gbl_panelPhiz.rowHeights = new int[] {0, 46, 0};
		gbl_panelPhiz.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panelPhiz.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panelPhiz.setLayout(gbl_panelPhiz);
		
		lblNewLabel_10 = new JLabel("ИНН организации:");
		lblNewLabel_10.setFont(lblNewLabel_10.getFont().deriveFont(lblNewLabel_10.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));			
		GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
		gbc_lblNewLabel_10.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_10.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_10.gridx = 0;
		gbc_lblNewLabel_10.gridy = 0;
		panelPhiz.add(lblNewLabel_10, gbc_lblNewLabel_10);
		
		textFieldInnOrg = new JTextField();	
		GridBagConstraints gbc_textFieldInnOrg = new GridBagConstraints();
		gbc_textFieldInnOrg.anchor = GridBagConstraints.WEST;
		gbc_textFieldInnOrg.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldInnOrg.gridx = 1;
		gbc_textFieldInnOrg.gridy = 0;
		panelPhiz.add(textFieldInnOrg, gbc_textFieldInnOrg);
		textFieldInnOrg.setColumns(10);	
		
		javax.swing.text.AbstractDocument pDocInnOrg = (javax.swing.text.AbstractDocument)textFieldInnOrg.getDocument();
		pDocInnOrg.setDocumentFilter(new DocumentSizeFilter(12,false, false,true));

		lblNewLabel_8 = new JLabel("Наименование организации:");
		lblNewLabel_8.setFont(lblNewLabel_8.getFont().deriveFont(lblNewLabel_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
		gbc_lblNewLabel_8.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_8.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_8.gridx = 0;
		gbc_lblNewLabel_8.gridy = 1;
		panelPhiz.add(lblNewLabel_8, gbc_lblNewLabel_8);
		
		textAreaNameOrg = new JTextArea();		
		
		javax.swing.text.AbstractDocument pDocNameOrg = (javax.swing.text.AbstractDocument)textAreaNameOrg.getDocument();
		pDocNameOrg.setDocumentFilter(new DocumentSizeFilter(254,false, false,false));
		
	    textAreaNameOrg.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
	    textAreaNameOrg.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
	    textAreaNameOrg.getActionMap().put("transferFocus", transferFocus);
	    textAreaNameOrg.getActionMap().put("BackTab", transferFocus);
	    	

	    //При выходе из поля Наименование организации
	    textAreaNameOrg.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}
			@Override
			public void focusLost(FocusEvent arg0) {								
				sMasFields[GetNumFieldByName("textAreaNameOrg")] = textAreaNameOrg.getText().toString().trim();
				ExecuteControlFields("textAreaNameOrg");
			}
		});		
		textAreaNameOrg.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaNameOrg = new GridBagConstraints();
		gbc_textAreaNameOrg.fill = GridBagConstraints.BOTH;
		gbc_textAreaNameOrg.gridx = 1;
		gbc_textAreaNameOrg.gridy = 1;
		panelPhiz.add(textAreaNameOrg, gbc_textAreaNameOrg);
		
		JLabel lblNewLabel_4 = new JLabel("Примечание:");
		lblNewLabel_4.setPreferredSize(new Dimension(80, 25));
		lblNewLabel_4.setMaximumSize(new Dimension(80, 25));
		lblNewLabel_4.setMinimumSize(new Dimension(80, 25));
		lblNewLabel_4.setFont(lblNewLabel_4.getFont().deriveFont(lblNewLabel_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_4.gridx = 0;
		// The note label and area sit in row 4 of panel_1, under the income-source panel. The area
		// spans the three remaining columns.
		gbc_lblNewLabel_4.gridy = 4;
		panel_1.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		textAreaPrim = new JTextArea();
		textAreaPrim.setMinimumSize(new Dimension(5, 25));
		
		javax.swing.text.AbstractDocument pDocPrim = (javax.swing.text.AbstractDocument)textAreaPrim.getDocument();
		pDocPrim.setDocumentFilter(new DocumentSizeFilter(254,false, false,false));
		
	    textAreaPrim.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
	    textAreaPrim.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "BackTab");
	    textAreaPrim.getActionMap().put("transferFocus", transferFocus);
	    textAreaPrim.getActionMap().put("BackTab", transferFocus);
	    	

	    //При выходе из поля Примечание
	    textAreaPrim.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}
			@Override
			public void focusLost(FocusEvent arg0) {								
				sMasFields[GetNumFieldByName("textAreaPrim")] = textAreaPrim.getText().toString().trim();
				ExecuteControlFields("textAreaPrim");
			}
		});
		
		textAreaPrim.setLineWrap(true);
		textAreaPrim.setWrapStyleWord(true);
		textAreaPrim.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		GridBagConstraints gbc_textAreaPrim = new GridBagConstraints();
		gbc_textAreaPrim.gridwidth = 3;
		gbc_textAreaPrim.fill = GridBagConstraints.BOTH;
		gbc_textAreaPrim.gridx = 1;
		gbc_textAreaPrim.gridy = 4;
		panel_1.add(textAreaPrim, gbc_textAreaPrim);
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 3;
		contentPane.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent arg0) {
				// Save sequence: bring sMasFields up to date from the widgets, validate with
				// ControlShifrFields, run two softer checks the user may override, then insert or
				// update, commit and close. bContinue carries the decision from stage to stage.
				// Any stage that sets it false skips the rest and leaves the window open with its
				// values.
				String sErrMessage = "";
				boolean bContinue = true; //Продолжить сохранение данных на форме
				
				//Если вид источника не требует уточнения, уточнение очищается
				String sVnCode = DBfunctions.GetVnCodeFromDIC(DBConn,sMasFields[GetNumFieldByName("comboBoxVidInc")],DBfunctions.ShifrNumDIC(sShifr, 6));
	    		
	    		//Если значение в классификаторе есть
	    		if (sVnCode != null && !"".equals(sVnCode)){
	    			// Same dictionary test as the combo listener. If the chosen kind's code
	    			// differs from GetVnKod(sShifr, 6), a leftover refinement is blanked so it is
	    			// not saved. If the code is not found, the slot is left as it is.
	    			if (!sVnCode.equals(DBfunctions.GetVnKod(sShifr, 6)) && !"".equals(sMasFields[GetNumFieldByName("textAreaDefVidInc")]) && sMasFields[GetNumFieldByName("textAreaDefVidInc")] != null){
	    				sMasFields[GetNumFieldByName("textAreaDefVidInc")] = "";
	    			}
	    		}
	    		
	    		//Если показывается панель выбора года дохода
				if (bShowPanelYearSumInc){
					// The selected item is converted with toString: either an Integer from the
					// list or the String that fillFrame loaded. With nothing selected the slot
					// becomes empty. When the panel is hidden, the reporting period sSrokDI is
					// stored as the year instead.
					if (cmbYearSumInc.getSelectedItem() != null)
						sMasFields[GetNumFieldByName("cmbYearSumInc")] = cmbYearSumInc.getSelectedItem().toString();
					else
						sMasFields[GetNumFieldByName("cmbYearSumInc")] = "";
				}else
					sMasFields[GetNumFieldByName("cmbYearSumInc")] = sSrokDI;
				
				// With the Russia box ticked, the country slot is set to the literal "Россия" and
				// the subject code is kept. Otherwise the typed country is used, and the subject
				// is cleared both in its slot and on screen.
				if (addPanelAdr.chckbxRF.isSelected()){
					 sMasFields[GetNumFieldByName("textFieldCountry")] = "Россия";		    		 
		    		 sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF.getText().trim();
				}else{
					 sMasFields[GetNumFieldByName("textFieldCountry")] = addPanelAdr.textFieldCountry.getText().trim();
					 sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";
					 addPanelAdr.textFieldSubjRF.setText("");
				}
				
				if (addPanelAdr.chckbxRF.isSelected())
    				 sMasFields[GetNumFieldByName("chckbxRF")] = "1";
    			else
    				 sMasFields[GetNumFieldByName("chckbxRF")] = "0";
	
				// Both addresses, the INN and the organisation INN are read directly from the
				// widgets here, so they are current even if a focus listener never fired.
				sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr.getText().trim();	    		 
	    		sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr.getText().trim();	    		 				
				sMasFields[GetNumFieldByName("textFieldINN")] = textFieldINN.getText().trim();
				sMasFields[GetNumFieldByName("textFieldInnOrg")] = textFieldInnOrg.getText().trim();
	    		 
	    		 //Если источник дохода - юридическое лицо
	    		 if (rdbtnUr.isSelected()){
		    		 // For a legal entity, the name, INN, country, subject and both address slots
		    		 // are blanked before validation. For a natural person, the organisation name
		    		 // and INN slots are blanked. Validation therefore never sees values left in
		    		 // the hidden card.
		    		 sMasFields[GetNumFieldByName("textFieldFam")] = "";
		    		 sMasFields[GetNumFieldByName("textFieldImia")] = "";
		    		 sMasFields[GetNumFieldByName("textFieldOtch")] = "";
		    		 sMasFields[GetNumFieldByName("textFieldINN")] = "";
		    		 sMasFields[GetNumFieldByName("textFieldCountry")] = "";
		    		 sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";
		    		 sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = "";
		    		 sMasFields[GetNumFieldByName("textAreaKonfAdr")] = "";
	    		 
	    		 //Если источник дохода - физическое лицо
	    		 }else {
	    			 sMasFields[GetNumFieldByName("textAreaNameOrg")] = "";
	    			 sMasFields[GetNumFieldByName("textFieldInnOrg")] = "";
	    		 }				
				
				
				//Если продолжаем сохранение
				if (bContinue){
					//Проверка корректности введенных данных на форме по "Источнику дохода"
					sErrMessage = CntrlShifr.ControlShifrFields(sMasFields, sShifr, -1, DBConn, sIDUnion, true);
					
					//В случае ошибки ввода полей
	                 if (!"".equals(sErrMessage)){                	
	                	 // Any non-empty text from ControlShifrFields counts as an error. It is
	                	 // shown with a single OK option, and the save stops.
	                	 Object[] options = {"OK"};
	                	 JOptionPane.showOptionDialog(fr331.this,
	                			 "Обнаружены ошибки заполнения сведений об источниках дохода:\n" + sErrMessage + ".",
	                			 "Внимание",
	                			 JOptionPane.YES_NO_OPTION, 
	                			 JOptionPane.QUESTION_MESSAGE,
	                			 null, 
	                			 options, 
	                			 options[0]);
	                	 bContinue = false;
	                 }
				}			
				
				if(bContinue){//Дополнительные проверки
					String sExtErrMessage = "";
					// Two checks run after the main validation: an empty income kind and, when the
					// rdbtnUr slot is not "1", an empty textAreaNekonfAdr slot. Their messages are
					// joined with ";\n", so if both fail the user sees the kind message, a
					// semicolon and line break, then the address message.
					if ("".equals(sMasFields[frameFunctions.GetNumFieldByName_331("comboBoxVidInc")]) || sMasFields[frameFunctions.GetNumFieldByName_331("comboBoxVidInc")] == null)
						sExtErrMessage = "Поле Вид источника дохода не заполнено";
		 				
					if (!"1".equals(sMasFields[frameFunctions.GetNumFieldByName_331("rdbtnUr")]) &&
					  ("".equals(sMasFields[frameFunctions.GetNumFieldByName_331("textAreaNekonfAdr")]) || sMasFields[frameFunctions.GetNumFieldByName_331("textAreaNekonfAdr")] == null)){
						if (!"".equals(sExtErrMessage) && sExtErrMessage != null)
							sExtErrMessage += ";\nПоле Место жительства (регистрации) лица - источника выплаты дохода не заполнено";
						else
							sExtErrMessage = "Поле Место жительства (регистрации) лица - источника выплаты дохода не заполнено";
					}
	
					if (!"".equals(sExtErrMessage) && sExtErrMessage != null){
						Object[] options = {"Да","Нет", "Отменить"};
					    // Only "Да", at index 0, continues the save. "Нет", "Отменить", or closing
					    // the dialog (which returns -1) all stop it.
					    int n = JOptionPane.showOptionDialog(fr331.this,
							    sExtErrMessage + ".\n\n"+
						    	"Продолжить сохранение?",
							    "Внимание",
							    JOptionPane.YES_NO_OPTION,
							    JOptionPane.QUESTION_MESSAGE,
							    null,     //do not use a custom Icon
							    options,  //the titles of buttons
							    options[0]); //default button title
					    if (n != 0)
					    	bContinue = false;
					}
				}
				
				if(bContinue){
					try {
						int nNumPP = 1;
						PreparedStatement pstSQL1;
						
						if ("".equals(sId) || sId == null){ 
							 //Получаем порядковый номер
							 PreparedStatement SQLtmp = DBConn.prepareStatement("(select nvl((select max(numpp) from T_DI_331 where IDDI=?), 0)+1 from dual)");
							 
							 // NUMPP is the next sequence number within this income record. nvl
							 // turns an empty set into 0, so the first source gets 1, and a record
							 // already holding numbers 1 to 3 gets 4.
							 SQLtmp.setString(1, sID_DI);					 
							 ResultSet rs1 = SQLtmp.executeQuery();
							 rs1.next();									 					
							 nNumPP = rs1.getInt(1);					 
							        		
							 rs1.close();						  
							 SQLtmp.close();						
							 
							//Получаем идентификатор новой записи
							 SQLtmp = DBConn.prepareStatement("(select nvl((select max(id) from T_DI_331), 0)+1 from dual)");							 
							 // The new ID is the largest ID in the whole table plus one. It is
							 // kept as text in sId_ADD and bound as the first insert parameter.
							 rs1 = SQLtmp.executeQuery();
							 rs1.next();									 					
							 sId_ADD = rs1.getString(1);
							        		
							 rs1.close();						  
							 SQLtmp.close();						

							 // The insert binds 21 parameters: ID, IDDI and NUMPP, then 17 data
							 // columns, then USER_ADD. DATE_ADD is filled by the database with
							 // CURRENT_TIMESTAMP.
							 pstSQL1 = DBConn.prepareStatement("Insert Into T_DI_331 "+
								 "(ID, IDDI, NUMPP, YEARSUMINC, SUMINCVID,VIDINC, DEFVIDINC, SOURSINC, FAM,IMIA,OTCH,IDSTATE, SUBJCODE, NEKONFADR,KONFADR,INN, INNORG, PRSUPRUG, PRYURINC, PRIM, DATE_ADD, USER_ADD )"+						   
							 "values (?,?,?, ?, ?, ?,?, ?, ?,?,?,?,?,?,?, ?,?,?,?,?, CURRENT_TIMESTAMP, ?)");
						}else{
							 //Обновляем существующую запись
							 pstSQL1 = DBConn.prepareStatement("Update T_DI_331 Set "+
						   				 "YEARSUMINC = ?, "+
										 "SUMINCVID = ?,"+
										 "VIDINC = ?, "+
										 "DEFVIDINC = ?, "+
										 "SOURSINC = ?, "+
										 "FAM = ?,"+
										 "IMIA = ?,"+
										 "OTCH = ?,"+						 
										 "IDSTATE = ?, "+
										 "SUBJCODE = ?, "+
										 "NEKONFADR = ?,"+
										 "KONFADR = ?,"+
										 "INN = ?, "+
										 "INNORG = ?, "+
										 "PRSUPRUG = ?, "+
										 "PRYURINC = ?, "+
										 "PRIM = ?, "+
										 "DATE_EDIT = CURRENT_TIMESTAMP, "+
										 "USER_EDIT = ? "+
										 "Where ID=?");
						}	        
				   		// Both statements share this binding because their data columns come in
				   		// the same order. The insert starts with ID, IDDI and NUMPP at positions 1
				   		// to 3, while the update starts with YEARSUMINC at 1. Each branch below
				   		// binds exactly ten columns, SOURSINC through INNORG. So for an update the
				   		// user ID lands at 18 and the WHERE ID at 19, and for an insert USER_ADD
				   		// lands at 21.
				   		int nParamIndex = 1;
				   		
				   		if ("".equals(sId) || sId == null){        		
							 pstSQL1.setString(nParamIndex, sId_ADD);
					   		 nParamIndex += 1; 				      		
					   		 pstSQL1.setString(nParamIndex, sID_DI);
					   		 nParamIndex += 1;
					   		 pstSQL1.setInt(nParamIndex, nNumPP); 				      		
					   		 nParamIndex += 1;				   		
				    	}
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbYearSumInc")]);
				   		nParamIndex += 1;
				   		// The sum is bound as text, so conversion to the column's type is left to
				   		// the driver or the database.
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSum")]);
				   		nParamIndex += 1;
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxVidInc")]);
				   		nParamIndex += 1;
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefVidInc")]);
				   		nParamIndex += 1;
				   		
				   		 //Если источник дохода - юридическое лицо
				   		 if (rdbtnUr.isSelected()){
				   			// Legal entity: SOURSINC gets the organisation name, the eight columns
				   			// from FAM to INN get NULL, and INNORG gets the organisation INN.
				   			pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameOrg")]);
					   		nParamIndex += 1;
					   		  pstSQL1.setString(nParamIndex, null);			   		
					   		 nParamIndex += 1;
					   		 pstSQL1.setString(nParamIndex, null);
							nParamIndex += 1;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex += 1;
							pstSQL1.setString(nParamIndex, null);
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, null);						   		
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, null);						   		
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, null);						   		
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, null);			   		
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldInnOrg")]);
					   		nParamIndex += 1;
						//Если источник дохода - физическое лицо
				   		 }else{
				   			// Natural person: SOURSINC is NULL, then the three name parts, state
				   			// ID, subject, both addresses and INN follow, and INNORG is NULL.
				   			pstSQL1.setString(nParamIndex, null);
					   		nParamIndex += 1;
					   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);			   		
					   		 nParamIndex += 1;
					   		 pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);
							nParamIndex += 1;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);
							nParamIndex += 1;
			    		    
			    		    // IDSTATE is found from the country name in the slot, and an empty or
			    		    // null result binds NULL. The same lookup runs up to three times for
			    		    // this one parameter.
			    		    if (!"".equals(DBfunctions.GetIdStateFromName(DBConn, sMasFields[GetNumFieldByName("textFieldCountry")])) && DBfunctions.GetIdStateFromName(DBConn, sMasFields[GetNumFieldByName("textFieldCountry")]) != null)
			    		    	pstSQL1.setString(nParamIndex, DBfunctions.GetIdStateFromName(DBConn, sMasFields[GetNumFieldByName("textFieldCountry")]));
			    		    else						    		    
			    		    	pstSQL1.setString(nParamIndex, null);
							  nParamIndex += 1;						 
							
					   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);	
					   		 nParamIndex += 1;
					   		 pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);
							nParamIndex += 1;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);
							nParamIndex += 1;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldINN")]);						    		    
							  nParamIndex += 1;
							  
							  pstSQL1.setString(nParamIndex, null);
						   		nParamIndex += 1;						 
				   		 }
				   		// PRSUPRUG takes the spouse slot as it stands, and PRYURINC takes the
				   		// rdbtnUr slot written by ChangePane.
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxSuprug")]);						   		
				   		 nParamIndex += 1;
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("rdbtnUr")]);
				   		nParamIndex += 1;
				   		pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPrim")]);						   		
				   		nParamIndex += 1;
				   		pstSQL1.setString(nParamIndex, sUser);
				   		nParamIndex += 1;
				   		
				   		 // Only the update has a WHERE parameter. For an insert, nParamIndex ends
				   		 // one past USER_ADD and nothing more is bound.
				   		 if (!"".equals(sId) && sId !=  null)
				   			pstSQL1.setString(nParamIndex, sId);
				   		
				   		//Выполнить запрос
				   		 pstSQL1.executeUpdate();
				   		 pstSQL1.close();
				   		 // The commit follows executeUpdate, and bEdit is raised only after the
				   		 // commit returns without error.
				   		 DBConn.commit();
				   		 bEdit = true;
				   		 JOptionPane.showMessageDialog(fr331.this,"Сведения сохранены","Внимание",JOptionPane.PLAIN_MESSAGE);		
				   								    		 
						//Закрыть окно
						dispose();
					} catch (SQLException e) {
						// On failure the error is logged as KDL_331_003, the transaction is rolled
						// back, and the message is shown. The window stays open with its values
						// for another attempt.
						e.printStackTrace();
						Service.WriteLog("KDL_331_003", "fr331", e.getMessage());
						try {
							DBConn.rollback();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
						JOptionPane.showMessageDialog(fr331.this,"Сведения не сохранены: " + e.getMessage(),"Внимание",JOptionPane.ERROR_MESSAGE);
					}									
				}
			}
		});
		
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens help for the key "shifr_" plus sShifr, which here gives "shifr_331".
				brisaTra.ViewBrisaTra("shifr_"+sShifr);					
			}
		});
		   
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));				
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.WEST;
		gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel_2.add(btnHelp, gbc_btnHelp);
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
				// Closes without saving. Nothing in sMasFields is written to the database on this
				// path.
				dispose();
			}
		});
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_2.add(btnExit, gbc_btnExit);
		
		//Вывод ФИО кандидата в депутаты или родственника
		textPaneCand.setText(sFIO);

		
		//Заполнение ФИО в зависимости от кандидат это или родственник
		if (!"".equals(sFIO_RO) && sFIO_RO != null) {
			//Фомирование пробелов в названии кандидата
			 int nLength = textPaneCand.getText().length();
			 // The padding puts the candidate's name after a run of spaces: one space, plus one
			 // more for each step from 75 down to just above the name length. Example: a
			 // 20-character name gives 1 + 55 = 56 spaces, while a name of 75 characters or more
			 // gets a single space.
			 String sSpaces = " ";
			 for (int i = 75; i > nLength; i--)
				 sSpaces += " ";
			
			// Relative case: the candidate line changes to grey 12-point text aligned left, the
			// relative's name fills the second pane, and the title gets the relative suffix. In
			// the other branch the candidate's name is centred and the second pane is hidden.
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
		}else{
			StyledDocument doc = textPaneCand.getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
			doc.setParagraphAttributes(0, doc.getLength(), center, false);
			textPaneCandRO.setVisible(false);
			
			setTitle(getTitle() + " кандидата");
		}
		
		// Проверка признака заполнения срока представления сведений о доходах в зависимости от вида выборов
		if (Service.IsExistColumn(DBConn,"VBRS","YEARDISVED"))
		{
			try {
				// Runs only when VBRS has a YEARDISVED column. Failures are logged as KDL_331_004
				// and leave sSrokDI empty.
				PreparedStatement pSQLtmp = DBConn.prepareStatement("Select V.YEARDISVED From VBRS V, T_UNION U Where V.IDVBR = U.IDVBR and U.IDUNION = ?");
				pSQLtmp.setString(1, sIDUnion);				
			    ResultSet rs1 = pSQLtmp.executeQuery();
			    rs1.next();
			    
			    // An empty or null value leaves sSrokDI as the empty string it was initialised
			    // with.
			    if(!"".equals(rs1.getString("YEARDISVED")) && rs1.getString("YEARDISVED") != null)
			    	sSrokDI = rs1.getString("YEARDISVED");
			    	
				rs1.close();
				pSQLtmp.close();
			} catch (SQLException e) {
				Service.WriteLog("KDL_331_004", "fr331", e.getMessage());
				e.printStackTrace();
			}
		}
		
		// формирование срока представления сведений
		if(!"".equals(sSrokDI) && sSrokDI != null){			
			textFieldSrokDI.setText(sSrokDI);
		}else{
			// With no reporting period, both the label and the value field are hidden, so row 1 of
			// the content pane shows nothing.
			label.setVisible(false);
			textFieldSrokDI.setVisible(false);
		}
		
		// The kind combo is filled from the same dictionary the listeners check, then cleared with
		// index -1 so a new row starts with no kind chosen.
		frameFunctions.FillComboBox(DBConn, comboBoxVidInc, DBfunctions.ShifrNumDIC(sShifr, 6));
		comboBoxVidInc.setSelectedIndex(-1);
				
		if (bShowPanelYearSumInc){		
			// The year list is built from sSrokDI by f_GetYearsPeriod and added as Integer items.
			// This happens only when the panel is shown.
			ArrayList<Integer> arYears = fkdsys.f_GetYearsPeriod(sSrokDI);
			for (int nIndex = 0; nIndex < arYears.size(); nIndex++)
				cmbYearSumInc.addItem(arYears.get(nIndex));
		}
		
		// Loading has to follow the combo fills. The kind combo is not editable, so fillFrame's
		// setSelectedItem can select the stored kind only if it is already among the items.
		if(!"".equals(sId) && sId != null)
			fillFrame();
		else{
			// A new row defaults to the legal-entity button, and ChangePane below then shows the
			// organisation card.
			rdbtnUr.setSelected(true);
			rdbtnPhiz.setSelected(false);
		}
		
	      //Изменяем вид формы на экране в соответствии с типом редактора
	      ChangePane();
	      // Runs after fillFrame and ChangePane, so the labels are styled once the form holds its
	      // starting values and shows the right card.
	      InitLabelsFont();
		
		// View mode applies when sMode is "VIEW" in any letter case or DISTRMODE is "1". ViewMode
		// hides every button, so Exit is made visible again as the way out besides closing the
		// window.
		if ("VIEW".equalsIgnoreCase(sMode) || "1".equals(sDistrMode)){
			ViewMode(this);
			btnExit.setVisible(true);
		}
		
	    ActionMap actionMap = this.getRootPane().getActionMap();
	    InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    // F1 is registered on the root pane for the whole window, so it opens help wherever focus
	    // is.
	    inputMap.put(KeyStroke.getKeyStroke("F1"), "transferF1");
	    actionMap.put("transferF1", transferF1);
	    
	    // Locked only now, after fillFrame has selected the stored year. From here the user can
	    // pick only from the Integer list.
	    if (bShowPanelYearSumInc)
		    cmbYearSumInc.setEditable(false);
	    
	    clFunctions clF = new clFunctions();
	    // Called with the finished frame, after every field has been created and placed.
	    clF.FieldsSetPopup(this);
	    
	    // Turning bShow on last means the bShow-guarded ExecuteControlFields calls never ran for
	    // values set during construction.
	    bShow = true;	    
	    bStopMessage = false;
	    addPanelAdr.bStopMessage = false;	    
	}
}
