package dorleRo;

import BrisaTra.clStartHelp;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

import org.apache.commons.io.FileUtils;
import org.h2.tools.Restore;

import reports.ListsForImportReport;

public class dlgKDList extends JFrame {

	private JPanel contentPane;
	public JPanel panel_OWN;
	private static JTree tree;
	private JLabel lblNewLabel_1;
	private JSplitPane splitPane;
	private JMenuBar menuBar;
	private JMenu mnNewMenu;
	private JMenuItem mntmMenuItemSelVib;
	private JMenu mnNewMenu_1;
	private JMenu menu;
	private JMenu menu_1;
	private JMenu menu_3;
	private JMenuItem mntmNewMenuItem_1;
	private JMenuItem mntmNewMenuItem_4;
	private JMenuItem mntmNewMenuItem_2;
	private JMenu menu_4;

	private JMenu mnNewMenu_Otchet;
	private JMenuItem mnItem_16;
	private JMenuItem mnItem_148;
	private JMenuItem mnItem_189;
	private JMenuItem mnItem_DI;
	private JMenuItem mnItem_316;
	private JMenuItem mnItem_317;
	private JMenuItem mnItem_29;
	private JMenuItem mnItem_305;
	private JMenuItem mnItem_17;
	private JMenuItem mnItem_203;
	private JMenuItem mnItem_311;
	private JMenuItem mnItem_144;
	private JMenuItem mnItem_145;
	private JMenu mnNewMenu_3;

	private JMenuItem mntmExportFiles;

	private JMenuItem mntmNewMenuItem_DopNastr;
	private static JMenuItem mntmNewMenuItem_8;
	private JMenuItem mntmNewMenuItem_9;
	private static JMenuItem mntmNewMenuItem_10;
	private JButton button;
	private JMenu menu_6;

	private JMenuItem mntmSP_PP;
	private JMenuItem mntmZayavDoverCand;
	private JMenuItem mntmZayavDoverPP;
	private JMenuItem mntmZayavUpolPP;
	private JMenuItem mntmZayavUpolCand;
	private JMenuItem mntmZayavUpolRegO;

	private static JMenuItem mntmZayavUpolPP_FV;

	private JMenu mnNewMenu_4;
	private static JMenu mnDoverPP;
	private JMenu mnDoverKand;
	private JMenu mnUpolPP;
	private JMenu mnUpolKand;
	private JMenu mnUpolRegO;

	private JMenuItem mntmAttach148;
	private JMenuItem mntmAttach189;
	private JMenuItem mntmAttach137;
	private JMenuItem mntmAttach316;
	private JMenuItem mntmClear;
	private JMenuItem mntmNewMenuItem_11;
	private JTextPane textPaneVib;
	private JTextField textField_SearchTree;

	private JPanel panel;
	private JPanel panel_1;
	public static JTextPane textPaneIZO;

	public static  boolean bChange245 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;

	private boolean bContinueSaveDB = true;
	private boolean bCancelUser = false;
	private boolean bExpAttaches = false;
	private boolean bShow = false;
	private boolean bFrameContolStart = false;
	private boolean bFrameAutoSave = false;
	private boolean bFrameOtchetMach = false;
	private boolean bClsOrg = false;
	private boolean bLoadTxtFiles = false;
	private boolean bAbout = false;

	private String sPath;
	private String sNameBD = "KDLg";
	private String sNameBDAttach = "kdli";
	private String sBackupCatalog = "backups";
	private String sCatalogTmpAttach = "tmp";
	private String sRptTemplatesCatalog = "Templates";
	public static String sDistrMode;
	private  String sModeFillShifr = "";

	private  String sVidVibRefCurrent = "";
	private  String sUrovProvedCurrent = "";

	private String sPathSave = "";
	private String sNameVib="";
	private String sIdVib_Old="";
	private String sIdUnion="";
	private String sIdCurrentVib="";
	private String sTemp = "";
	private String sPathLoadFiles = null;

	private DefaultMutableTreeNode nodeSelected;
	private DefaultMutableTreeNode nodeSelected_old;

	private ResultSet rsTemp;
	private PreparedStatement statementTemp;

	private Connection DB_Attach = null;
	private Connection DBconnection = null;

	private frAutoSave frameAutoSave;
	private frViewOtchetMach frameViewOtchetMach;
	private frClsOrg frameClsOrg;
	private frAbout frameAbout;
	private frLoadTxtFiles frameLoadTxtFiles;

	private clStartHelp brisaTra = new clStartHelp();
	private kdService kdService = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();

	private int nTemp;

	private static String[] sMasShifrs = new String[nMaxShifrs];
	MyMenuKeyListener myMenuKeyListener = new MyMenuKeyListener();
	private JMenu menu_CandSF;
	private JMenuItem menuItemRptSF;
	private JMenu mnNewMenu_InsideTest;
	private JMenuItem mntmInsideAllProp;
	private JMenuItem mntmInsideAllMaj;
	
	/**
	 * Builds the main window around an already open main H2 connection. The attachment database is
	 * opened separately further down, from sPath and sNameBDAttach. The window's mode (party,
	 * commission or candidate) comes from KD_CONFIG.DISTRMODE: "0", "1" or "2".
	 */
	public dlgKDList(String sPath_prm, Connection DBconnection_prm) {
		setFont(new Font("Tahoma", Font.BOLD, 14));
		sPath=sPath_prm;
		DBconnection=DBconnection_prm;

		// ESC anywhere in the focused window goes through IsClose, the same path as the "Выход"
		// menu.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("ESCAPE"), "ClickESC");
		getRootPane().getActionMap().put("ClickESC",new AbstractAction() {
			private static final long serialVersionUID = 9163713956259398035L;

			public void actionPerformed(ActionEvent e) {
				IsClose();
			}
		});

		AbstractAction transferF1 = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				brisaTra.ViewBrisaTra("");
			}
		};

		// очистка временного каталога присоединенных документов
		File fCatalogTmpAttach = new File(sPath + File.separator + sCatalogTmpAttach);

		// Empties the temporary attachment folder on every start, but only its direct entries.
		// Subfolders are removed only if File.delete succeeds on them, which means only if they
		// are empty. If the folder does not exist, nothing is done.
		if (fCatalogTmpAttach.exists()) {
			String files[] = fCatalogTmpAttach.list();
			for (String temp : files) {
				File fileDelete = new File(fCatalogTmpAttach, temp);
				fileDelete.delete();
			}
		}

		setTitle("Подготовка сведений");
		setIconImage(Toolkit.getDefaultToolkit().getImage(dlgKDList.class.getResource("/dorleRo/images/pfr64.jpg")));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 952, 659);

		menuBar = new JMenuBar();
		menuBar.setFont(new Font("Tahoma", Font.PLAIN, 18));
		setJMenuBar(menuBar);

		mnNewMenu = new JMenu("Действия");
		menuBar.add(mnNewMenu);

		mntmMenuItemSelVib = new JMenuItem("Выбрать/сменить избирательную кампанию");
		mntmMenuItemSelVib.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Counts the elections first. The count decides between three paths: an
					// empty-database message, loading the single election directly, or opening the
					// chooser.
					sTemp = "SELECT count(1) FROM VBRS";
					statementTemp = DBconnection.prepareStatement(sTemp);
					rsTemp = statementTemp.executeQuery();
					rsTemp.next();
					nTemp = rsTemp.getInt(1);
					rsTemp.close();
					statementTemp.close();
				} catch (SQLException se) {
					System.out.println("H2 SQL Exception: " + se);
					kdService.WriteLog("KDL_KDList_014", "dlgKDList", se.getMessage());
				}

				if (nTemp == 0)
					JOptionPane.showMessageDialog(null,"База данных пуста, либо в ней отсутствует информация о выборах.\n" +
							"База данных:" + sPath + File.separator + sNameBD + ".", "Внимание", JOptionPane.DEFAULT_OPTION);
				else if (nTemp == 1) {
					// bShow separates the automatic call made from the constructor from later
					// clicks by the user.
					if (bShow)
						JOptionPane.showMessageDialog(null,"Представлены единственные выборы из списка.", "Внимание", JOptionPane.DEFAULT_OPTION);
					else {
						try {
							// The join has no filter on IDVBR. Only the first row is read, so this
							// path assumes one VBRS row with one matching T_UNION row.
							sTemp = "SELECT V.IDVBR, V.NAMEVIB, U.IDUnion, V.VIDVIBREF, V.UROVPROVED, U.IDPERSONA, " +
									"(Select DISTRMODE From KD_CONFIG) DISTRMODE, U.CODESUBJVIDV, U.NAMEIZBIROBJ, V.DATEGOL, V.DATEOBEAV, V.DATEOBK FROM VBRS V, " +
									"T_UNION U where U.IDVBR =V.IDVBR";
							statementTemp = DBconnection.prepareStatement(sTemp);
							rsTemp = statementTemp.executeQuery();
							rsTemp.next();
							sNameVib=rsTemp.getString("NAMEVIB");
							sIdCurrentVib=rsTemp.getString("IDVBR");

							sVidVibRefCurrent = rsTemp.getString("VIDVIBREF");
							sUrovProvedCurrent = rsTemp.getString("UROVPROVED");

							sIdUnion = rsTemp.getString("IDUnion");
							sDistrMode = rsTemp.getString("DISTRMODE");

							// The election name shown in the header gets a second line built from
							// the voting and announcement dates.
							sNameVib = sNameVib + "\n" + f_GetTextAddNameVib(rsTemp.getDate("DATEGOL"), rsTemp.getDate("DATEOBK"),
									rsTemp.getDate("DATEOBEAV"));

							textPaneVib.setText(sNameVib);

							// The fill mode of the association decides the regime. Here only mode
							// "2" switches to the candidate regime; the other modes keep the
							// regime chosen from DISTRMODE in the constructor.
							sModeFillShifr = GetMode(sIdUnion);
							if ("2".equals(sModeFillShifr)) CandidateRegim();

							ChangeSubjVidv(DBconnection, sIdUnion);
							fillDefaultOkrugs();

							rsTemp.close();
							statementTemp.close();
							if (sIdCurrentVib != sIdVib_Old) FillTree();
							// Remembers which election is loaded, so the next selection can tell
							// whether the tree must be rebuilt.
							sIdVib_Old = sIdCurrentVib;

							// All the per-section change flags are raised together after an
							// election is loaded. The restore path below sets the same set of
							// flags.
							bChange148 = true;
							bChange189 = true;
							bChange316 = true;
							bChange245 = true;
							bChange16 = true;
							bChangeDI = true;

						} catch (SQLException se) {
							kdService.WriteLog("KDL_KDList_015", "dlgKDList", se.getMessage());
							System.out.println("H2 SQL Exception: " + se);
						}
					}
				} else
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								final frChangeVib frameChangeVib = new frChangeVib(DBconnection);

								frameChangeVib.setLocationRelativeTo(null);
								frameChangeVib.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameChangeVib.setVisible(true);
								frameChangeVib.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
									}

									public void windowClosed(WindowEvent event) {
										// sIdVibSelect stays null when the chooser is closed
										// without a choice. In that case the current election, if
										// any, stays loaded.
										if (frameChangeVib.sIdVibSelect != null) {
											sIdCurrentVib = frameChangeVib.sIdVibSelect;
											if (sIdCurrentVib != sIdVib_Old && sIdCurrentVib != null) {
												try {
													// Same columns as the single-election query, but
													// filtered by the chosen IDVBR through a bound
													// parameter.
													sTemp = "SELECT V.NAMEVIB, U.IDUNION, U.IDPERSONA, V.VIDVIBREF, V.UROVPROVED," +
															    	" (Select DISTRMODE From KD_CONFIG) DISTRMODE, U.CODESUBJVIDV, U.NAMEIZBIROBJ, V.DATEGOL, " +
															    	"V.DATEOBEAV, V.DATEOBK FROM VBRS V,T_UNION U " +
															    	"where U.IDVBR=V.IDVBR" + " and V.IDVBR=?";
													statementTemp = DBconnection.prepareStatement(sTemp);
													statementTemp.setString(1, sIdCurrentVib);
													rsTemp = statementTemp.executeQuery();
													rsTemp.next();
													sNameVib = rsTemp.getString("NAMEVIB");
													sIdUnion = rsTemp.getString("IDUNION");

													sVidVibRefCurrent = rsTemp.getString("VIDVIBREF");
													sUrovProvedCurrent = rsTemp.getString("UROVPROVED");

													sDistrMode = rsTemp.getString("DISTRMODE");

													sNameVib = sNameVib + "\n" + f_GetTextAddNameVib(rsTemp.getDate("DATEGOL"), rsTemp.getDate("DATEOBK"),
															rsTemp.getDate("DATEOBEAV"));

													textPaneVib.setText(sNameVib);

													sModeFillShifr = GetMode(sIdUnion);
													// Unlike the single-election path, this path also
													// falls back to the commission or party regime when
													// the fill mode is "0". Which one depends on
													// DISTRMODE.
													if ("2".equals(sModeFillShifr)) CandidateRegim();
													else if ("0".equals(sModeFillShifr))
														if ("1".equals(sDistrMode)) KomissRegim();
														else IZORegim();

													ChangeSubjVidv(DBconnection, sIdUnion);
													fillDefaultOkrugs();

													rsTemp.close();
													statementTemp.close();

												} catch (SQLException se) {
													System.out.println("H2 SQL Exception: " + se);
													kdService.WriteLog("KDL_KDList_016", "dlgKDList", se.getMessage());
												}
												// The tree is rebuilt even when the query above
												// fails, so it reflects whatever state the fields
												// were left in.
												FillTree();
											}
											sIdVib_Old = sIdCurrentVib;
											SetEnableMenu();
										} else if ("".equals(sIdVib_Old) || sIdVib_Old == null) SetDisableMenu();
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
									}

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								kdService.WriteLog("KDL_KDList_017", "dlgKDList", e.getMessage());
								e.printStackTrace();
							}
						}
					});
			}
		});
		mnNewMenu.add(mntmMenuItemSelVib);

		mnNewMenu_1 = new JMenu("Выходные формы документов");
		menuBar.add(mnNewMenu_1);
		
		JMenuItem mntmNewMenuItem_3 = new JMenuItem("Машиночитаемые формы");
		mntmNewMenuItem_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// bFrameOtchetMach becomes true when the report window is first activated and
				// false when it closes. While it is true, a second click only brings the existing
				// window to the front.
				if (!bFrameOtchetMach)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								// The report window gets the shared cipher array and the current
								// association id as they are at the moment it is opened.
								frameViewOtchetMach = new frViewOtchetMach(DBconnection, sMasShifrs, sIdUnion, sPath);
								frameViewOtchetMach.setLocationRelativeTo(null);
								frameViewOtchetMach.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameViewOtchetMach.setVisible(true);
								frameViewOtchetMach.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bFrameOtchetMach = true;
									}

									public void windowClosed(WindowEvent event) {
										bFrameOtchetMach = false;
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
									}

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								kdService.WriteLog("KDL_KDList_018", "dlgKDList", e.getMessage());
								e.printStackTrace();
							}
						}
					});
				else {
					frameViewOtchetMach.toFront();
					frameViewOtchetMach.repaint();
				}
			}
		});
		mnNewMenu_1.add(mntmNewMenuItem_3);

		JMenu mnNewMenu_2 = new JMenu("Заявления");
		mnNewMenu_1.add(mnNewMenu_2);

		JMenuItem mntmNewMenuItem_5 = new JMenuItem("Уведомление 33-ФЗ ст.3");
		mntmNewMenuItem_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "33FZ_UVED", "", sIdUnion);
			}
		});
		
		mntmNewMenuItem_10 = new JMenuItem("О согласии баллотироваться");
		mntmNewMenuItem_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "SOGL", "", sIdUnion);
			}
		});
		mnNewMenu_2.add(mntmNewMenuItem_10);
		mnNewMenu_2.add(mntmNewMenuItem_5);
		
		mnNewMenu_3 = new JMenu("Справки");
		mnNewMenu_1.add(mnNewMenu_3);
				
		JMenuItem mntmNewMenuItem_6 = new JMenuItem("...об имуществе и обязательствах за пределами территории РФ");
		mntmNewMenuItem_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "33FZ_IM", "", sIdUnion);
			}
		});
		mnNewMenu_3.add(mntmNewMenuItem_6);
	
		JMenuItem mntmNewMenuItem_7 = new JMenuItem("... о расходах по сделкам");
		mntmNewMenuItem_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "33FZ_TRADE", "", sIdUnion);
			}
		});
		mnNewMenu_3.add(mntmNewMenuItem_7);

		mnNewMenu_Otchet = new JMenu("Печать");
		mnNewMenu_1.add(mnNewMenu_Otchet);

		mnItem_16 = new JMenuItem("Региональные группы");
		mnItem_16.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						// The numeric string is the report kind passed to ListsForImportReport.
						// Each menu item differs only in that code.
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "3", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_16.setVisible(false);
		mnNewMenu_Otchet.add(mnItem_16);

		mnItem_148 = new JMenuItem("Пропорциональный список");
		mnItem_148.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "1", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_148.setVisible(false);
		mnItem_148.setSelected(false);
		mnNewMenu_Otchet.add(mnItem_148);

		mnItem_189 = new JMenuItem("Мажоритарный список");
		mnItem_189.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "9", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_189.setVisible(false);
		mnNewMenu_Otchet.add(mnItem_189);

		mnItem_316 = new JMenuItem("Кандидат мажоритарного округа");
		mnItem_316.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {}
		});
		mnItem_316.setVisible(false);
		mnNewMenu_Otchet.add(mnItem_316);

		mnItem_317 = new JMenuItem("Кандидат единого мажоритарного округа");
		mnItem_317.setVisible(false);
		mnNewMenu_Otchet.add(mnItem_317);

		mnItem_DI = new JMenuItem("Доходы и имущество");
		mnItem_DI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "DI", "", sIdUnion);
			}
		});
		mnNewMenu_Otchet.add(mnItem_DI);

		mnDoverPP = new JMenu("Доверенные лица избирательного объединения");
		mnNewMenu_Otchet.add(mnDoverPP);

		mntmZayavDoverPP = new JMenuItem("Заявление о согласии быть доверенным лицом избирательного объединения");
		mnDoverPP.add(mntmZayavDoverPP);

		mnItem_144 = new JMenuItem("Список доверенных лиц избирательного объединения");
		mnDoverPP.add(mnItem_144);
		mnItem_144.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						// The wait cursor is set and cleared inside the same event-queue task, so
						// it covers only the synchronous Run call.
						startWaitCursor(panel);
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "8", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
						stopWaitCursor(panel);
					}
				});
			}
		});
		mnItem_144.setVisible(false);
		
		mntmZayavDoverPP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The second argument of ReportStart is the section code the report relates to. It
				// is empty for reports not tied to one section.
				ReportStart(DBconnection, "ZayavDoverPP", "144", sIdUnion);
			}
		});

		mnDoverKand = new JMenu("Доверенные лица кандидата");
		mnNewMenu_Otchet.add(mnDoverKand);

		mntmZayavDoverCand = new JMenuItem("Заявление о согласии быть доверенным лицом кандидата");
		mnDoverKand.add(mntmZayavDoverCand);

		mnItem_145 = new JMenuItem("Список доверенных лиц кандидата");
		mnDoverKand.add(mnItem_145);
		mnItem_145.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "", "145", sIdUnion);
			}
		});
		mnItem_145.setVisible(false);
		
		mntmZayavDoverCand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "ZayavDoverKand", "145", sIdUnion);
			}
		});

		mnItem_29 = new JMenuItem("Доверенные лица кандидата мажоритарного округа");
		mnItem_29.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "", "294", sIdUnion);
			}
		});
		mnItem_29.setVisible(false);
		mnNewMenu_Otchet.add(mnItem_29);

		mnUpolPP = new JMenu("Уполномоченные представители избирательного объединения");
		mnNewMenu_Otchet.add(mnUpolPP);

		mntmZayavUpolPP = new JMenuItem("Заявление о согласии быть уполномоченным представителем " +
		                                "избирательного объединения");
		mnUpolPP.add(mntmZayavUpolPP);
		mntmZayavUpolPP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "ZayavUpolPP", "17", sIdUnion);
			}
		});

		mntmZayavUpolPP_FV = new JMenuItem("Заявление о согласии быть уполномоченным представителем " +
                "избирательного объединения по финансовым вопросам");
		mntmZayavUpolPP_FV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "ZayavUpolPPFV", "17", sIdUnion);
			}
		});
		mnUpolPP.add(mntmZayavUpolPP_FV);

		mnItem_17 = new JMenuItem("Список уполномоченных представителей избирательного объединения");
		mnUpolPP.add(mnItem_17);
		mnItem_17.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						startWaitCursor(panel);
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "5", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
						stopWaitCursor(panel);
					}
				});
			}
		});
		mnItem_17.setVisible(false);

		mnUpolKand = new JMenu("Уполномоченные представители кандидата");
		mnNewMenu_Otchet.add(mnUpolKand);

		mntmZayavUpolCand = new JMenuItem("Заявление о согласии быть уполномоченным представителем кандидата");
		
		mnItem_311 = new JMenuItem("Список уполномоченных представителей кандидата");
		mnItem_311.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "", "311", sIdUnion);
			}
		});
		mnItem_311.setVisible(false);
		mnUpolKand.add(mntmZayavUpolCand);
		mnUpolKand.add(mnItem_311);
		mntmZayavUpolCand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "ZayavUpolKand", "311", sIdUnion);
			}
		});

		mntmSP_PP = new JMenuItem("Список членов политической партии, включенных в список кандидатов в депутаты");
		mntmSP_PP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "15", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_305 = new JMenuItem("Листы поддержки кандидата");
		mnItem_305.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "2", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_305.setVisible(false);

		mnUpolRegO = new JMenu("Уполномоченные представители региональных отделений" +
                              " избирательного объединения");
		mnNewMenu_Otchet.add(mnUpolRegO);

		mntmZayavUpolRegO = new JMenuItem("Заявление о согласии быть уполномоченным представителем регионального" +
				                          " отделения избирательного объединения");
		mnUpolRegO.add(mntmZayavUpolRegO);

		mnItem_203 = new JMenuItem("Список уполномоченных представителей региональных" +
				                   " отделений избирательного объединения");
		mnUpolRegO.add(mnItem_203);
		mnItem_203.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "6", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnItem_203.setVisible(false);

		mntmZayavUpolRegO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "ZayavUpolRegO", "203", sIdUnion);
			}
		});
		
		mnNewMenu_Otchet.add(mnItem_305);
		mnNewMenu_Otchet.add(mntmSP_PP);

		mnNewMenu_4 = new JMenu("Присоединенные образы документов");
		mnNewMenu_Otchet.add(mnNewMenu_4);

		mntmAttach148 = new JMenuItem("Электронные образы кандидатов пропорционального списка ");
		mntmAttach148.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "18", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnNewMenu_4.add(mntmAttach148);

		mntmAttach189 = new JMenuItem(
				"Электронные образы кандидатов мажоритарного списка ");
		mntmAttach189.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "19", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnNewMenu_4.add(mntmAttach189);

		mntmAttach316 = new JMenuItem("Электронные образы кандидата мажоритарного округа");
		mntmAttach316.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "20", "316", sIdUnion);
			}
		});
		mnNewMenu_4.add(mntmAttach316);

		mntmAttach137 = new JMenuItem("Электронные образы кандидата");
		mntmAttach137.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportStart(DBconnection, "20", "", sIdUnion);
			}
		});
		mnNewMenu_4.add(mntmAttach137);
		
		menu_CandSF = new JMenu("Кандидатуры в сенаторы Российской Федерации");
		mnNewMenu_Otchet.add(menu_CandSF);
		
		menuItemRptSF = new JMenuItem("Список кандидатур в сенаторы Российской Федерации");
		menuItemRptSF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "34", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		menu_CandSF.add(menuItemRptSF);
		
		mnNewMenu_InsideTest = new JMenu("Для внутренней проверки");
		mnNewMenu_1.add(mnNewMenu_InsideTest);
		
		mntmInsideAllProp = new JMenuItem("Пропорциональный список (полные данные)");
		mntmInsideAllProp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "40", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnNewMenu_InsideTest.add(mntmInsideAllProp);
		
		mntmInsideAllMaj = new JMenuItem("Мажоритарный список (полные данные)");
		mntmInsideAllMaj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						ListsForImportReport lbrReports = new ListsForImportReport(DBconnection,
								sIdUnion, "41", null,true,"","ORG", sPath, sRptTemplatesCatalog);
						lbrReports.Run();
					}
				});
			}
		});
		mnNewMenu_InsideTest.add(mntmInsideAllMaj);

		menu = new JMenu("Импорт");
		menuBar.add(menu);

		mntmNewMenuItem_1 = new JMenuItem("Импортировать данные других машин");

		mntmNewMenuItem_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ImpOtherComp();
			}
		});
		menu.add(mntmNewMenuItem_1);

		mntmNewMenuItem_2 = new JMenuItem("Импортировать данные из подготовленых файлов");
		mntmNewMenuItem_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bContinue = true;
				sPathLoadFiles = "";
				// Import from prepared files needs an election to be chosen first. Otherwise only
				// a message is shown.
				if ("".equals(sIdCurrentVib) || sIdCurrentVib == null) {
					bContinue = false;
					JOptionPane.showMessageDialog(null,
							"Необходимо выбрать избирательную кампанию.",
							"Внимание", JOptionPane.DEFAULT_OPTION);
				}
				if (bContinue) {
					// These UIManager keys are global. Once set, every file chooser created later
					// in the process uses the same captions, not just this one.
					UIManager.put("FileChooser.cancelButtonText", "Отмена");
					UIManager.put("FileChooser.cancelButtonToolTipText", "");
					UIManager.put("FileChooser.lookInLabelText", "Каталог:");
					UIManager.put("FileChooser.folderNameLabelText", "Путь:");
					UIManager.put("FileChooser.filesOfTypeLabelText", " ");
					UIManager.put("FileChooser.acceptAllFileFilterText", " ");
					UIManager.put("FileChooser.fileNameLabelText","Имя файла:");
					UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
					UIManager.put("FileChooser.newFolderToolTipText","Создать новый каталог");
					UIManager.put("FileChooser.listViewButtonToolTipText","Список");
					UIManager.put("FileChooser.detailsViewButtonToolTipText","Подробно");
					JFileChooser fileopen = new JFileChooser();
					fileopen.setDialogTitle("Выберите любой из подготовленных файлов в папке KandList");
					// Only folders can be chosen, even though the dialog title asks for a file.
					// The loader receives the folder path.
					fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
						sPathLoadFiles = fileopen.getSelectedFile().getPath();
					}

					// Opens the loader only if a folder was chosen and no loader window is already
					// active.
					if (!"".equals(sPathLoadFiles) && sPathLoadFiles != null &&
							!bLoadTxtFiles)
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									frameLoadTxtFiles = new frLoadTxtFiles(DBconnection, DB_Attach, sMasShifrs, sIdUnion, sPathLoadFiles);

									frameLoadTxtFiles.setLocationRelativeTo(null);
									frameLoadTxtFiles.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									frameLoadTxtFiles.setVisible(true);
									frameLoadTxtFiles.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent event) {
											bLoadTxtFiles = true;
											System.out.println("windowActivated");
										}

										public void windowClosed(WindowEvent event) {
											bLoadTxtFiles = false;
											// The tree and the nominating-subject header are
											// refreshed only when the loader reports success
											// through bOK.
											if (frameLoadTxtFiles.bOK) {
												FillTree();
												ChangeSubjVidv(DBconnection, sIdUnion);
											}
										}

										public void windowClosing(WindowEvent arg0) {
										}

										public void windowDeactivated(WindowEvent arg0) {
										}

										public void windowDeiconified(WindowEvent arg0) {
										}

										public void windowIconified(WindowEvent arg0) {
										}

										public void windowOpened(WindowEvent arg0) {

										}
									});
								} catch (Exception e) {
									kdService.WriteLog("KDL_KDList_018",
											"dlgKDList", e.getMessage());
									e.printStackTrace();
								}
							}
						});
				}
			}
		});
		// This import item is built but hidden. It stays in the menu so that code elsewhere can
		// make it visible.
		mntmNewMenuItem_2.setVisible(false);

		mntmNewMenuItem_9 = new JMenuItem("Импортировать данные из модуля \"Кандидат\"");
		mntmNewMenuItem_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ImpOtherComp();
			}
		});
		menu.add(mntmNewMenuItem_9);
		menu.add(mntmNewMenuItem_2);

		menu_1 = new JMenu("Экспорт");
		menuBar.add(menu_1);
		
		JMenuItem mntmControlAll = new JMenuItem("Проверка введенных данных");
		mntmControlAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Export and data checking share bFrameContolStart, so only one check window is
				// open at a time.
				if (!bFrameContolStart) StartControlAllSved();
			}
		});
		menu_1.add(mntmControlAll);
		
		mntmExportFiles = new JMenuItem("Экспортирование файлов в комиссию");
		mntmExportFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bFrameContolStart)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								final frControlAllSved frameControlAllSved = 
										new frControlAllSved(DBconnection, DB_Attach, sMasShifrs, sIdUnion, true);

								// The check runs before the window is shown. The window therefore
								// opens with results already filled in.
								frameControlAllSved.ControlStart(DBconnection, sMasShifrs, sIdUnion);
								frameControlAllSved.setLocationRelativeTo(null);
								frameControlAllSved.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameControlAllSved.setVisible(true);
								frameControlAllSved.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bFrameContolStart = true;
										// The election name is rewritten into the check window
										// every time that window is activated.
										frameControlAllSved.textPane.setText(sNameVib);
									}

									public void windowClosed(WindowEvent event) {
										bFrameContolStart = false;
										// In candidate mode the check window can change the
										// nominating subject, so the header is reread after it
										// closes.
										if ("2".equals(sDistrMode)) ChangeSubjVidv(DBconnection, sIdUnion);
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
									}

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								kdService.WriteLog("KDL_KDList_019", "dlgKDList", e.getMessage());
								e.printStackTrace();
							}
						}
					});
			}
		});
		menu_1.add(mntmExportFiles);
		
		menu_1.addSeparator();
		
		mntmNewMenuItem_4 = new JMenuItem("Формирование данных для переноса на основную машину");
		mntmNewMenuItem_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ExpBD();
					}
				});
			}
		});
		menu_1.add(mntmNewMenuItem_4);

		mntmNewMenuItem_8 = new JMenuItem("Формирование данных для модуля \"Избирательное объединение\"");

		mntmNewMenuItem_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This export acts only in candidate mode ("2"). In other modes the click does
				// nothing.
				if ("2".equals(sDistrMode)) {
					try {
						PreparedStatement SQLtmp = DBconnection.prepareStatement("select count(1) from T_316 WHERE CODESUBJVIDV='Самовыдвижение' and IDUNION = ?");
						SQLtmp.setString(1,sIdUnion);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						// A self-nominated candidate ('Самовыдвижение' in T_316) cannot be
						// exported to the association module. Any such row blocks the export.
						if (rs1.getInt(1) > 0) {
							JOptionPane.showMessageDialog(null,"Кандидат выдвинут в порядке самовыдвижения, экспорт в модуль «Избирательное объединение» невозможен.", "Внимание", JOptionPane.DEFAULT_OPTION);

						} else {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									ExpBD();
								}
							});
						}
						rs1.close();
						SQLtmp.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		menu_1.add(mntmNewMenuItem_8);
		menu_1.addSeparator();
		
		mntmNewMenuItem_11 = new JMenuItem("Сохранение данных для других избирательных  кампаний");
		mntmNewMenuItem_11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

							UIManager.put("FileChooser.cancelButtonText", "Отмена");
							UIManager.put("FileChooser.cancelButtonToolTipText", "");
							UIManager.put("FileChooser.lookInLabelText", "Каталог:");
							UIManager.put("FileChooser.folderNameLabelText", "Путь:");
							UIManager.put("FileChooser.filesOfTypeLabelText", " ");
							UIManager.put("FileChooser.acceptAllFileFilterText", " ");
							UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
							UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");
							UIManager.put("FileChooser.listViewButtonToolTipText", "Список");
							UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");

							JFileChooser fileopen = new JFileChooser();
							fileopen.setDialogTitle("Выберите каталог для сохранения данных и использования в других избирательных кампаниях");
							fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
							fileopen.updateUI();

							if (fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
								sPathSave = fileopen.getSelectedFile().getPath();
								System.out.println("path=" + sPathSave);

								// The target folder must differ from the program folder. Otherwise
								// the copy would write over the live database files.
								if (sPathSave.equals(sPath)) {
									JOptionPane.showMessageDialog(null, "Каталог не может совпадать с каталогом размещения программы.", "Внимание", JOptionPane.DEFAULT_OPTION);
								} else {
									//определяем наличие присоединенных документов для сохранения
									boolean bExistAttach = false;
									try {
										PreparedStatement SQLtmp = DBconnection.prepareStatement("select count(1) from ATTACH_DOCS");
										ResultSet rs1 = SQLtmp.executeQuery();
										rs1.next();
										if (rs1.getInt(1) > 0) {
											bExistAttach = true;
										}
										rs1.close();
										SQLtmp.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
									// Reset on every run, so an earlier "yes" does not carry over
									// into a run where the user was not asked.
									bExpAttaches = false;
									// The question about attachments is asked only when
									// ATTACH_DOCS has rows. If it has none, only the main database
									// is copied.
									if (bExistAttach) {
										Object[] options = {"Да", "Нет"};
										int n = JOptionPane.showOptionDialog(dlgKDList.this, "Сохранить электронные образы присоединяемых документов?", "Внимание",
												JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
										if (n == 0) {
											bExpAttaches = true;
										}
									}
									final frWaitControl frameWaitControl = new frWaitControl();
									// The wait window cannot be closed by the user. It is
									// dismissed from the worker thread once bClose is set.
									frameWaitControl.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
									frameWaitControl.setLocationRelativeTo(null);
									frameWaitControl.setExtendedState(MAXIMIZED_BOTH);
									frameWaitControl.progressBar.setIndeterminate(true);
									frameWaitControl.setTitle("Сохранение данных");

									kdService.WriteLog("сохранение данных для других кампаний", "dlgKDList import", "after progress");
									// bContinueSaveDB starts true and is overwritten with the
									// worker's final result.
									bContinueSaveDB = true;

									EventQueue.invokeLater(new Runnable() {
										public void run() {
											frameWaitControl.setVisible(true);
										}
									});

									frameWaitControl.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent event) {
										}

										public void windowClosed(WindowEvent event) {
											if (bContinueSaveDB) {
												kdService.WriteLog("сохранение для иных избирательных кампаний", "dlgKDList save", "wait windowClosed");
											} else if (!bCancelUser) {
												JOptionPane.showMessageDialog(null, "Ошибки в процессе сохранения для иных избирательных кампаний.\n", "Внимание",
														JOptionPane.INFORMATION_MESSAGE);
											}
										}

										public void windowClosing(WindowEvent event) {
											// Until the worker sets bClose, a close attempt either
											// asks the user to wait or, after a failure, disposes
											// this window and reports the error.
											if (!frameWaitControl.bClose) {
												if (bContinueSaveDB) {
													JOptionPane.showMessageDialog(null, "Подождите окончания сохранения сведений для иных избирательных кампаний", "Внимание",
															JOptionPane.INFORMATION_MESSAGE);
												} else {
													dispose();
													JOptionPane.showMessageDialog(null, "Ошибки в процессе сохранение для иных избирательных кампаний", "Внимание",
															JOptionPane.INFORMATION_MESSAGE);
												}
											}
										}

										public void windowDeactivated(WindowEvent event) {
										}

										public void windowDeiconified(WindowEvent event) {
										}

										public void windowIconified(WindowEvent event) {
										}

										public void windowOpened(WindowEvent event) {
											// базы останавливаются перед копированием файлов и затем открываются заново
											Thread ThreadSaveDB = new Thread(new Runnable() {
												public void run() {
													boolean bContinue = true;

													try {
														PreparedStatement stmShutdownMain = DBconnection.prepareStatement("SHUTDOWN");
														stmShutdownMain.execute();
														stmShutdownMain.close();
														// The field is cleared after SHUTDOWN, so nothing
														// uses the closed connection before it is reopened
														// in finally.
														DBconnection = null;

														// The attachment database is shut down, and later
														// reopened, only when its file is being copied.
														if (bExpAttaches) {
															PreparedStatement stmShutdown = DB_Attach.prepareStatement("SHUTDOWN");
															stmShutdown.execute();
															stmShutdown.close();
															DB_Attach = null;
														}

														if (bContinue) {
															try {
																// Waits 5 seconds after SHUTDOWN before copying the
																// files. If interrupted, the save is marked as
																// failed.
																TimeUnit.SECONDS.sleep(5);
															} catch (InterruptedException e1) {
																e1.printStackTrace();
																kdService.WriteLog("KDL_dlgKDList_029_", "dlgKDList delay", e1.getMessage());
																bContinueSaveDB = false;
															}
														}

														try {
															// Copies the raw H2 file named <sNameBD>.h2.db into
															// the chosen folder under the same name. An existing
															// file there is overwritten.
															FileUtils.copyFile(new File(sPath + File.separator + sNameBD + ".h2.db"),
																	new File(sPathSave + File.separator + sNameBD + ".h2.db"));

															if (bExpAttaches) {
																FileUtils.copyFile(new File(sPath + File.separator + sNameBDAttach + ".h2.db"),
																		new File(sPathSave + File.separator + sNameBDAttach + ".h2.db"));
															}

														} catch (IOException e) {
															e.printStackTrace();
															bContinue = false;
														}
													} catch (SQLException e1) {
														bContinue = false;
														e1.printStackTrace();
														kdService.WriteLog("KDL_dlgKDList_028_", "dlgKDList shutdowned", e1.getMessage());
													} finally {

														// The finally block always reopens the main
														// database, whether the shutdown or the copy
														// succeeded or not, so the window keeps a working
														// connection.
														DBconnection = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBD);

														if (bExpAttaches) {
															DB_Attach = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBDAttach);
															if (DB_Attach == null) {
																JOptionPane.showMessageDialog(null, "БД H2 attach_images", "Ошибка", JOptionPane.DEFAULT_OPTION);
																bContinue = false;
															}
														}

														if (DBconnection == null) {
															JOptionPane.showMessageDialog(null, "БД H2 ", "Ошибка", JOptionPane.DEFAULT_OPTION);
															bContinue = false;
														}

														// Publishes the result for the wait window's close
														// and closing handlers.
														bContinueSaveDB = bContinue;
														if (bContinue) {
															FillTree();
															// Setting bClose before dispose lets the wait window
															// close without the "please wait" message.
															frameWaitControl.bClose = true;

															String sTmp = sPathSave + File.separator + sNameBD + ".h2.db";
															// The confirmation lists both files when attachments
															// were saved. For example, with a target folder
															// D:\save it names D:\save\KDLg.h2.db and
															// D:\save\kdli.h2.db.
															if (bExpAttaches)
																sTmp = "Сведения сохранены в файлах:\nперсональные данные-" + sTmp + "," +
																		"\n" + "электронные образы документов-" + sPathSave +
																		File.separator + sNameBDAttach + ".h2.db" + ".";
															else
																sTmp = "Сведения сохранены в файлe\n" + sTmp + ".";

															frameWaitControl.dispose();

															JOptionPane.showMessageDialog(null, sTmp, "Внимание", JOptionPane.INFORMATION_MESSAGE);
														}
													}
												}
											});

											kdService.WriteLog("save other vib", "dlgKDList import", "thread start");
											ThreadSaveDB.start();
											kdService.WriteLog("save other vib", "dlgKDList import", "after thread start");
										}
									});
								}
							}
					}
				});
			}
		});
		menu_1.add(mntmNewMenuItem_11);
		
		menu_3 = new JMenu("Настройки");
		menuBar.add(menu_3);

		JMenuItem mntmBackup = new JMenuItem("Создание резервной копии БД");

		mntmBackup.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ButtonModel model = (ButtonModel) e.getSource();
				if (!model.isArmed() && !model.isEnabled() && !model.isPressed()
						&& !model.isRollover()) {
					model.isSelected();
				}
			}
		});

		mntmBackup.addMenuKeyListener(myMenuKeyListener);
		mntmBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The backup is written into the backups folder under sPath, using both
				// connections.
				DBfunctions.CreateBackup(DBconnection, DB_Attach, sPath, sBackupCatalog);
			}
		});
		menu_3.add(mntmBackup);

		JMenuItem mntmRestore = new JMenuItem("Восстановление из резервной копии");
		mntmRestore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bContinue = true;
				String sCatalogTmp;
				UIManager.put("FileChooser.cancelButtonText", "Отмена");
				UIManager.put("FileChooser.cancelButtonToolTipText", "");
				UIManager.put("FileChooser.lookInLabelText", "Каталог:");
				UIManager.put("FileChooser.folderNameLabelText", "Путь:");
				UIManager.put("FileChooser.filesOfTypeLabelText", " ");
				UIManager.put("FileChooser.acceptAllFileFilterText", " ");
				UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");
				UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
				UIManager.put("FileChooser.newFolderToolTipText","Создать новый каталог");
				UIManager.put("FileChooser.listViewButtonToolTipText","Список");
				UIManager.put("FileChooser.detailsViewButtonToolTipText",
						"Подробно");
				JFileChooser fileopen = new JFileChooser();
				fileopen.setCurrentDirectory(new File(sPath + File.separator + sBackupCatalog));
				fileopen.setDialogTitle("Выберите файл с резервной копией БД");
				// The filter shows .kdl and .zip files. The attachment archive is expected beside
				// the chosen file with the extension .kda.
				FileNameExtensionFilter filter = new FileNameExtensionFilter("файлы резервных копий, *.kdl", "kdl","zip");
				fileopen.setFileFilter(filter);
				fileopen.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				String sPathRestoreFile = null;
				String sPathRestoreFileAttach = null;
				if (fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
					sPathRestoreFile = fileopen.getSelectedFile().getPath();
					// Cuts the last 4 characters, meaning a dot and a three-letter extension, and
					// appends ".kda". For example, "backup.kdl" becomes "backup.kda".
					sPathRestoreFileAttach = sPathRestoreFile.substring(0, sPathRestoreFile.length() - 4) + ".kda";
				}
				if (!"".equals(sPathRestoreFile) && sPathRestoreFile!=null) {
					startWaitCursor(panel);
					File fileDBattachTmp = new File(sPathRestoreFileAttach);
					// The attachment database is restored only if that matching .kda file exists.
					boolean bExistArchiveAttachDB = fileDBattachTmp.exists();
					PreparedStatement stmShutdown = null;
					try {
						// Both databases must be shut down before H2 Restore can replace their
						// files. If either shutdown fails, the restore is skipped.
						stmShutdown = DBconnection.prepareStatement("SHUTDOWN");
						stmShutdown.execute();
						stmShutdown.close();
						DBconnection = null;
					} catch (SQLException e1) {
						bContinue = false;
						e1.printStackTrace();
						kdService.WriteLog("KDL_dlgKDList_022", "dlgKDList restore from backup", e1.getMessage());
					}
					try {
						// Waits 3 seconds after each shutdown before the files are touched.
						TimeUnit.SECONDS.sleep(3);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						kdService.WriteLog("KDL_dlgKDList_030", "dlgKDList delay", e1.getMessage());
					}
					try {
						stmShutdown = DB_Attach.prepareStatement("SHUTDOWN");
						stmShutdown.execute();
						stmShutdown.close();
						DB_Attach = null;
					} catch (SQLException e1) {
						bContinue = false;
						e1.printStackTrace();
						kdService.WriteLog("KDL_dlgKDList_022", "dlgKDList restore from backup DB_Attach", e1.getMessage());
					}
					try {
						TimeUnit.SECONDS.sleep(3);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						kdService.WriteLog("KDL_dlgKDList_030", "dlgKDList delay DB_Attach", e1.getMessage());
					}

					stopWaitCursor(panel);

					if (!bContinue) {
						JOptionPane.showMessageDialog(null,"База данных не была остановлена", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					} else {
						startWaitCursor(panel);
						
						// текущие файлы БД сохраняются в каталог restore перед восстановлением
						sCatalogTmp ="restore";
						File fCatalog = new File(sPath + File.separator + sCatalogTmp);
						if (!fCatalog.exists()) fCatalog.mkdir();

						File fileDB_old = new File(sPath + File.separator + sNameBD + ".h2.db");
						File fileDBattach_old = new File(sPath + File.separator + sNameBDAttach + ".h2.db");

						CopyFileToRestore(fileDB_old, sNameBD, sCatalogTmp);
						if (bExistArchiveAttachDB) CopyFileToRestore(fileDBattach_old, sNameBDAttach, sCatalogTmp);

						// Arguments for org.h2.tools.Restore: the target directory, the archive
						// file and the database name to extract.
						String[] RestoreDB=new String[]{"-dir",sPath,"-file",sPathRestoreFile,"-db",sNameBD};
						String[] RestoreDBattach=new String[]{"-dir",sPath,"-file",sPathRestoreFileAttach,"-db",sNameBDAttach};
						
						try {
							Restore.main(RestoreDB);
							if (bExistArchiveAttachDB) Restore.main(RestoreDBattach);
						} catch (SQLException e1) {
							e1.printStackTrace();
							bContinue = false;
							kdService.WriteLog("KDL_dlgKDList_023", "dlgKDList restore from backup", e1.getMessage());
						} finally {
							// Both connections are reopened in finally, so they exist again even
							// if Restore threw.
							DBconnection = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBD);
							DB_Attach = DBfunctions.GetH2Connection("sa", "",sPath + File.separator + sNameBDAttach);
							stopWaitCursor(panel);
							if (DB_Attach == null) {
								JOptionPane.showMessageDialog(null, "БД H2 attach_images", "Ошибка", JOptionPane.DEFAULT_OPTION);
								bContinue = false;
							}
							if (DBconnection == null) {
								JOptionPane.showMessageDialog(null, "БД H2 ", "Ошибка", JOptionPane.DEFAULT_OPTION);
								bContinue = false;
							}
							if (bContinue) {
								JOptionPane.showMessageDialog(null, "База данных восстановлена из резервной копии.", "Внимание", JOptionPane.INFORMATION_MESSAGE);
								bChange245 = true;
								bChange16 = true;
								bChange148 = true;
								bChange189 = true;
								bChange316 = true;
								bChangeDI = true;
								// The tree and header are refreshed only when an election was
								// loaded before the restore.
								if (!"".equals(sIdCurrentVib) && sIdCurrentVib != null) {
									FillTree();
									ChangeSubjVidv(DBconnection, sIdUnion);
								}
							}
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, "Не выбран файл с резервной копией БД.", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		menu_3.add(mntmRestore);
		
		menu_3.addSeparator();

		mntmNewMenuItem_DopNastr = new JMenuItem("Дополнительные настройки");
		mntmNewMenuItem_DopNastr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// In commission mode ("1") this item changes the commission mode and rebuilds the
				// tree. In the other modes it opens the autosave settings instead.
				if ("1".equals(sDistrMode)) {
					ChangeKomissMode(DBconnection);
					FillTree();
				} else if (!bFrameAutoSave) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameAutoSave = new frAutoSave(DBconnection, sPath + File.separator + sBackupCatalog);
								frameAutoSave.setLocationRelativeTo(null);
								frameAutoSave.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameAutoSave.setVisible(true);
								frameAutoSave.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bFrameAutoSave = true;
									}

									public void windowClosed(WindowEvent event) {
										bFrameAutoSave = false;
										// Autosave is restarted only when the settings window
										// closes with bOK set.
										if (frameAutoSave.bOK) {
											AutoSaver(DBconnection);
										}
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
									}

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					frameAutoSave.toFront();
					frameAutoSave.repaint();
				}
			}
		});
		menu_3.add(mntmNewMenuItem_DopNastr);

		mntmClear = new JMenuItem("Удалить все данные");
		mntmClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object[] options = {"Да", "Нет"};
				// Two separate confirmations are required before ClearDB deletes the data of the
				// current association from both databases.
				int n = JOptionPane.showOptionDialog(dlgKDList.this,
						"Вся информация (при наличии), имеющаяся в базе данных\n" +
						"от предыдущего субъекта выдвижения будет удалена для выбранной избирательной кампании.\n" +
						"Продолжить?","Внимание",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,
						null,options,options[0]);
				if (n == 0) {
					n = JOptionPane.showOptionDialog(dlgKDList.this, 
							"Подтвердите удаление содержимого базы данных.\n" +
							"Продолжить?","Внимание", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
					if (n == 0) {
						DBfunctions.ClearDB(DBconnection, DB_Attach, sIdUnion);
						FillTree();
						ChangeSubjVidv(DBconnection, sIdUnion);								
					}
				}
			}
		});
		menu_3.add(mntmClear);

		JMenu menu_5 = new JMenu("Выход");
		menu_5.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				IsClose();
			}
		});

		JMenu menu_2 = new JMenu("О программе");
		menu_2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				if (!bAbout)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameAbout = new frAbout(DBconnection);
								frameAbout.setLocationRelativeTo(null);
								frameAbout.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameAbout.setVisible(true);
								frameAbout.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bAbout = true;
									}

									public void windowClosed(WindowEvent event) {
										bAbout = false;
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
										// Keeps the About window above the others whenever it
										// loses focus.
										frameAbout.toFront();
                                    }

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				else {
					frameAbout.toFront();
					frameAbout.repaint();
				}
            }
		});

		menu_4 = new JMenu("Дополнительно");
		menuBar.add(menu_4);

		JMenuItem mntmOrg = new JMenuItem("Справочник банковских (кредитных) организаций");
		mntmOrg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bClsOrg)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								frameClsOrg = new frClsOrg(DBconnection, sIdUnion);
								frameClsOrg.setLocationRelativeTo(null);
								frameClsOrg.btnSel.setVisible(false);
								frameClsOrg.btnSel_1.setVisible(false);
								frameClsOrg.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameClsOrg.setVisible(true);
								frameClsOrg.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bClsOrg = true;
									}

									public void windowClosed(WindowEvent event) {
										bClsOrg = false;
									}

									public void windowClosing(WindowEvent arg0) {
									}

									public void windowDeactivated(WindowEvent arg0) {
									}

									public void windowDeiconified(WindowEvent arg0) {
									}

									public void windowIconified(WindowEvent arg0) {
									}

									public void windowOpened(WindowEvent arg0) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				else {
					frameClsOrg.toFront();
					frameClsOrg.repaint();
				}

			}
		});
		menu_4.add(mntmOrg);

		menuBar.add(menu_2);
		
		menu_6 = new JMenu("Помощь");
		menu_6.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				brisaTra.ViewBrisaTra("");
			}
		});
		menuBar.add(menu_6);
		
		menuBar.add(menu_5);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 93, 262, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 89, 97, 20, 0 };
		gbl_contentPane.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel_Regim = new JLabel("...");
		// Clears the bold and italic bits from the label's current style and keeps any other style
		// bits.
		lblNewLabel_Regim.setFont(lblNewLabel_Regim.getFont().deriveFont(lblNewLabel_Regim.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_Regim = new GridBagConstraints();
		gbc_lblNewLabel_Regim.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_Regim.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_Regim.gridx = 1;
		gbc_lblNewLabel_Regim.gridy = 0;
		contentPane.add(lblNewLabel_Regim, gbc_lblNewLabel_Regim);

		panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		textPaneVib = new JTextPane();
		textPaneVib.setFont(new Font("Tahoma", Font.BOLD, 12));
		textPaneVib.setBackground(UIManager.getColor("Button.background"));
		textPaneVib.setEditable(false);
		GridBagConstraints gbc_textPaneVib = new GridBagConstraints();
		gbc_textPaneVib.insets = new Insets(0, 0, 5, 0);
		gbc_textPaneVib.fill = GridBagConstraints.BOTH;
		gbc_textPaneVib.gridx = 0;
		gbc_textPaneVib.gridy = 0;
		panel.add(textPaneVib, gbc_textPaneVib);
		StyledDocument doc = textPaneVib.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);

		textPaneIZO = new JTextPane();
		textPaneIZO.setFont(new Font("Tahoma", Font.BOLD, 12));
		textPaneIZO.setBackground(UIManager.getColor("Button.background"));
		textPaneIZO.setEditable(false);
		GridBagConstraints gbc_textPaneIZO = new GridBagConstraints();
		gbc_textPaneIZO.fill = GridBagConstraints.BOTH;
		gbc_textPaneIZO.gridx = 0;
		gbc_textPaneIZO.gridy = 1;
		panel.add(textPaneIZO, gbc_textPaneIZO);
		StyledDocument doc2 = textPaneIZO.getStyledDocument();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc2.setParagraphAttributes(0, doc2.getLength(), center, false);

		panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] { 934, 0 };
		gbl_panel_1.rowHeights = new int[] { 174, 0 };
		gbl_panel_1.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		splitPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		panel_1.add(splitPane, gbc_splitPane);

		JPanel panel_2 = new JPanel();
		panel_2.setMinimumSize(new Dimension(200, 100));
		panel_2.setPreferredSize(new Dimension(200, 300));
		panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Категории сведений:", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		splitPane.setLeftComponent(panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] { 86, 0, 0 };
		gbl_panel_2.rowHeights = new int[] { 20, 328, 44, 0 };
		gbl_panel_2.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel_2.setLayout(gbl_panel_2);

		JLabel lblNewLabel = new JLabel("Всего в списке:");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_2.add(lblNewLabel, gbc_lblNewLabel);

		lblNewLabel_1 = new JLabel();
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_1.gridx = 1;
		gbc_lblNewLabel_1.gridy = 0;
		panel_2.add(lblNewLabel_1, gbc_lblNewLabel_1);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel_2.add(scrollPane, gbc_scrollPane);

		tree = new JTree();
		tree.setFont(new Font("Tahoma", Font.PLAIN, 14));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent arg0) {
				nodeSelected = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

				// The unsaved-changes question is asked only in candidate mode and only when
				// VIDVIBREF is not "1".
				if ("2".equals(sDistrMode) &&
					!"1".equals(sVidVibRefCurrent)
				){
					//проверка несохраненных изменений в предыдущем разделе

					if (nodeSelected_old != null) {
						Object oTree = nodeSelected_old.getUserObject();

						NodeInfo TreeNode = (NodeInfo) (oTree);
						String sShifrNodeTmp = TreeNode.nodeId;
						// Only sections 316, 189 and 148 are checked for unsaved edits. Answering
						// "no" leaves the edits unsaved and still switches the section.
						if (("316".equals(sShifrNodeTmp) ||
								"189".equals(sShifrNodeTmp) ||
								"148".equals(sShifrNodeTmp)) &&
						    !"1".equals(sDistrMode) && IsChange(sShifrNodeTmp)) {
							Object[] options = {"Да", "Нет"};
							int n = JOptionPane.showOptionDialog(dlgKDList.this,
									"В данные были внесены изменения. Сохранить изменения?","Подтверждение",
									JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,
									null,options,options[0]);
							if (n == 0) SavePanelChange(sShifrNodeTmp);
						}
					}
				}
				// The panel of the newly selected node is shown first. Only then is it recorded as
				// the previous node for the next selection.
				ShifrPanel(nodeSelected);
				nodeSelected_old = nodeSelected;
			}
		});
		// The tree starts empty with a hidden root and gets its model only from FillTree.
		tree.setModel(null);
		tree.setRootVisible(false);
		scrollPane.setViewportView(tree);

		JPanel panel_SearchTree = new JPanel();
		panel_SearchTree.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null,
		null));
		
		GridBagConstraints gbc_panel_SearchTree = new GridBagConstraints();
		gbc_panel_SearchTree.fill = GridBagConstraints.BOTH;
		gbc_panel_SearchTree.gridwidth = 2;
		gbc_panel_SearchTree.gridx = 0;
		gbc_panel_SearchTree.gridy = 2;
		panel_2.add(panel_SearchTree, gbc_panel_SearchTree);
		
		GridBagLayout gbl_panel_SearchTree = new GridBagLayout();
		gbl_panel_SearchTree.columnWidths = new int[] {0, 0, 0};
		gbl_panel_SearchTree.rowHeights = new int[] {0, 0, 0};
		gbl_panel_SearchTree.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_panel_SearchTree.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_SearchTree.setLayout(gbl_panel_SearchTree);

		textField_SearchTree = new JTextField();
		textField_SearchTree.setVisible(false);
		GridBagConstraints gbc_textField_SearchTree = new GridBagConstraints();
		gbc_textField_SearchTree.anchor = GridBagConstraints.NORTH;
		gbc_textField_SearchTree.insets = new Insets(0, 0, 5, 5);
		gbc_textField_SearchTree.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_SearchTree.gridx = 0;
		gbc_textField_SearchTree.gridy = 0;
		panel_SearchTree.add(textField_SearchTree, gbc_textField_SearchTree);
		textField_SearchTree.setColumns(10);

		// The placeholder button and the search field are created hidden. The search field still
		// filters the tree through SetFmt as its text changes.
		button = new JButton("New button");
		button.setVisible(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {}
		});
		
		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.insets = new Insets(0, 0, 0, 5);
		gbc_button.gridx = 0;
		gbc_button.gridy = 1;
		panel_SearchTree.add(button, gbc_button);

		panel_OWN = new JPanel();
		splitPane.setRightComponent(panel_OWN);
		panel_OWN.setLayout(new CardLayout(0, 0));

		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 3;
		contentPane.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		// 28 grid columns. The weights array has 27 zeros followed by the closing MIN_VALUE entry,
		// so its length matches the 28 columns.
		gbl_panel_3.columnWidths = new int[28];
		gbl_panel_3.rowHeights = new int[] { 0, 0 };
		gbl_panel_3.columnWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_3.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);

		Component horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 0, 5);
		gbc_horizontalStrut.gridx = 23;
		gbc_horizontalStrut.gridy = 0;
		panel_3.add(horizontalStrut, gbc_horizontalStrut);

		// The attachment database is opened here, after the whole layout is built and before the
		// mode is read.
		DB_Attach = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBDAttach);
		try {
			// DISTRMODE selects the regime, the title and whether the machine-readable forms item
			// is visible. That item is hidden in modes "0" and "2".
			statementTemp = DBconnection.prepareStatement("SELECT DISTRMODE,PRKOMISSOKRVIEW FROM KD_CONFIG");
			rsTemp = statementTemp.executeQuery();
			rsTemp.next();
			sDistrMode = rsTemp.getString("DISTRMODE");
			rsTemp.close();
			statementTemp.close();

			if ("0".equals(sDistrMode)) {
				IZORegim();
				setTitle("Подготовка сведений (модуль \"Избирательное объединение\")");
				mntmNewMenuItem_3.setVisible(false);
			}

			if ("1".equals(sDistrMode)) {
				KomissRegim();
				setTitle("Подготовка сведений (режим комиссии)");
			}

			if ("2".equals(sDistrMode)) {
				CandidateRegim();
				setTitle("Подготовка сведений (модуль \"Кандидат\")");
				mntmNewMenuItem_3.setVisible(false);
			}

		} catch (SQLException se) {
			se.printStackTrace();
			System.out.println("H2 SQL Exception: " + se);
			kdService.WriteLog("KDL_KDList_014_kms", "dlgKDList", se.getMessage());
		}

		// Runs the election-selection handler once while the window is being built. At this point
		// bShow is still false, so if the database holds exactly one election, that election is
		// loaded straight away instead of showing the "only election" message. With several
		// elections the chooser window opens; with none the "empty database" message appears.
		mntmMenuItemSelVib.doClick();
		textField_SearchTree.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent evt) {
				SetFmt(textField_SearchTree.getText());
			}
			public void removeUpdate(DocumentEvent evt) {
				SetFmt(textField_SearchTree.getText());
			}
			public void changedUpdate(DocumentEvent evt) {
				SetFmt(textField_SearchTree.getText());
			}
		});

		// Autosave starts only if TestDB passes.
		if (TestDB()) AutoSaver(DBconnection);
		
		ActionMap actionMap = getRootPane().getActionMap();
		InputMap inputMap =getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// F1 is bound here, after the layout, and opens the same help as the "Помощь" menu.
		inputMap.put(KeyStroke.getKeyStroke("F1"),"transferF1");
		actionMap.put("transferF1", transferF1);

		textPaneIZO.addMouseListener(new ContextMenuMouseListener());

		// From here on, choosing the menu item when only one election exists just shows a notice.
		// The already loaded election is not reloaded, so its tree and fields stay as they are.
		bShow = true;
	}

	/**
	 * Replaces every font entry in the UIManager defaults that is a FontUIResource with the given
	 * font. Only components created afterwards pick up the change.
	 */
	private static void setUIFont(FontUIResource f) {
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, f);
		}
	}

}
