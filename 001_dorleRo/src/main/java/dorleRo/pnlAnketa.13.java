package dorleRo;

import com.toedter.calendar.JDateChooser;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.NumberFormatter;
import kdFuncLbr.DocumentFilterSum;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.DocumentSnilsFilter;

import pelneNia.clUseShifr;

import kdsys.frGetIZO;

/**
 * Candidate or proxy questionnaire panel. The constructor builds every tab, wires each input into
 * sMasFields through GetNumFieldByName, and loads saved data only when sIDUnion is not null.
 */
public class pnlAnketa extends JPanel {
	private JTextField textFieldImia;
	private JTextField textFieldOtch;
	public JDateChooser dateChooserDR;
	public JButton btnOK;
	public JTextField textFieldFam;
	public JButton btnExit;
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

	private JPanel panel_INN;
	private JLabel lblSrokYear;
	private JFormattedTextField ftfSrokYear;
	private JLabel lblSrokDate;
	private JDateChooser dateChooserSrokCand;
	private JButton btnGetGrajd;
	private JPanel panel_AttachDocs;
	private JLabel lblNewLabel_14;
	private JTextField textFieldNameOkr;
	private JLabel label_FamilRP;
	private JLabel label_ImiaRP;
	private JLabel label_OtchRP;
	private JLabel lblNumPP;
	private JFormattedTextField ftfNumPP;
	private JLabel lblOkrugRujRF;
	private JComboBox comboBoxOkrugSubjRF;
	private JPanel panel_Attach;
	private JPanel panel_Obr;
	private JPanel panel_Sudim;
	private JPanel panel_IniciativeGroup;
	private JButton btnDel;
	private JButton btnCopy;
	private JLabel labelObshOb;
	private JTextArea textAreaObshOb;
	private JButton btnGetObshOb;
	private JButton btnHelp;
	private JPanel panelCheckIZO;
	private JButton btnCheckIzoHelp;
	private JButton btnGetOOHelp;
	private Component horizontalGlue;
	private JPanel panel_Grajd;
	private JCheckBox chckbxGrajdRF;
	private JLabel lblNewLabel_4;
	private JTextField textFieldGrajd;
	private JLabel lblNameOkr;
	private JCheckBox chckbxGosMun;
	private JPanel panel_ObrSudim;
	private JPanel panel_Srok;
	private JLayeredPane layeredPane_1;
	private JTextField textFieldFamRP;
	
	private String sUser;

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
										// This chooser sets bFrameGetIzoStart, not bFrameGetGrajd,
										// so it shares the single-instance flag with the
										// organisation choosers.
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
										frameGetGrajd.toFront();
									}
									@Override
									public void windowClosing(WindowEvent arg0) {
									}
									@Override
									public void windowClosed(WindowEvent event) {
										bFrameGetIzoStart = false;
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
					// Everything is committed together. On a SQLException nothing is committed,
					// but the form is still cleared below.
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
						}
						dlgKDList.bChangeDI = true;
						if ("1".equals(sPrOneCandMode)) {
							sIDCand = "";
						}
					}	
					ClearAllFields();
					// After clearing, the field array is reset from the init arrays so that change
					// detection treats the empty form as saved.
					System.arraycopy(GetChangeInitArrays(),0,sMasFields,0,sMasFields.length);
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
