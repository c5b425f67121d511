/*
 * Runs the main window of a Swing program on an embedded H2 database. It loads an election
 * campaign, builds a category tree from the codes clUseShifr marks as used, and shows one panel
 * per selected code; each panel is created by reflection and then reused. Static bChange flags are
 * raised after imports, restores, scripts and campaign loads, and they make ShifrPanel call the
 * panel's ReDraw once. Menu visibility follows sDistrMode, sMasShifrs and the campaign's VIDVIBREF
 * and UROVPROVED, so FillTree and SetMenuItem must run after those fields load. Export, import and
 * save-for-other-campaigns shut down H2 databases on worker threads, move or copy files, and
 * reopen connections.
 */
package dorleRo;

import BrisaTra.clStartHelp;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.RootPaneContainer;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.tree.DefaultMutableTreeNode;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

import pelneNia.clUseShifr;
import org.h2.tools.DeleteDbFiles;
import java.awt.EventQueue;
import java.nio.charset.Charset;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.h2.tools.RunScript;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.apache.commons.io.FilenameUtils;
import java.sql.DriverManager;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Formatter;
import java.util.concurrent.Executors;
import javax.swing.text.NumberFormatter;
import reports.ListsForImportReport;
import java.awt.Component;
import java.net.URL;
import java.util.UUID;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;
import pelneNia.fnc;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import javax.swing.tree.DefaultTreeModel;
import java.awt.CardLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonModel;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.TreeSelectionModel;
import org.apache.commons.io.FileUtils;
import org.h2.tools.Restore;

/**
 * Fields hold the loaded campaign (sIdCurrentVib, sIdUnion, sVidVibRefCurrent,
 * sUrovProvedCurrent), the H2 connections and the menu items. The static members can be reached
 * from the static methods ChangeSubjVidv and SetMenuItem. Those methods therefore can run only
 * after the constructor has assigned the static menu items and textPaneIZO.
 */
public class dlgKDList extends JFrame {
	private static final long serialVersionUID = 4069837715927590440L;
	private JPanel contentPane;
	public JPanel panel_OWN;
	/**
	 * Category tree. The constructor sets its model to null, and FillTree removes old nodes only
	 * once a model exists, then installs a fresh DefaultTreeModel over RootTree.
	 */
	private static JTree tree;
	/**
	 * Shows the category count that createNodes computes. A DI group node adds nothing itself;
	 * each of its child codes adds one.
	 */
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
	private JMenuItem mnItem_144;
	private JMenuItem mnItem_145;
	private JMenuItem mnItem_29;
	private JMenuItem mnItem_17;
	private JMenuItem mnItem_203;
	private JMenuItem mnItem_305;
	private JMenuItem mnItem_316;
	private JMenuItem mnItem_317;
	private JMenuItem mnItem_311;

	private JMenu mnNewMenu_3;
	private JMenuItem mntmExportFiles;
	private JMenuItem mntmNewMenuItem_DopNastr;
	/**
	 * Static, like mntmNewMenuItem_10, mnDoverPP and mntmZayavUpolPP_FV, so the static SetMenuItem
	 * and ChangeSubjVidv can change its visibility; IZORegim and KomissRegim hide it as well.
	 */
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
	private static JMenu mnDoverPP;
	private JMenu mnDoverKand;
	private JMenu mnUpolPP;
	private JMenu mnUpolKand;
	private JMenu mnUpolRegO;
	private static JMenuItem mntmZayavUpolPP_FV;
	
	private JMenu mnNewMenu_4;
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
	/**
	 * Caption under the campaign name. It holds either the union name or the candidate's name,
	 * birth date and nomination subject. Only ChangeSubjVidv writes it, so it must exist before
	 * that method first runs.
	 */
	public static JTextPane textPaneIZO;
	
	//Флаги признаков изменения данных перед выгрузной в TXT файлы ДЛЯ Избиркома
	public static boolean bChange245 = false;//данные 245 формы
	/**
	 * Each flag means the data for one code may have changed since its panel last drew. ShifrPanel
	 * calls the panel's ReDraw when that code is selected again and then resets the flag. The DI
	 * flag covers the DI group and all of its child codes. Campaign loads, imports, script runs
	 * and restores raise several flags together.
	 */
	public static boolean bChange137 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;
	public static boolean bChange144 = false;
	public static boolean bChange311 = false;
	public static boolean bChange145 = false;
	
	

	/**
	 * Result of the last .kdi import. The worker thread stores the merge result here, and the wait
	 * frame's windowClosed handler rebuilds the tree only when it is true.
	 */
	private boolean bContinueImpDB = true;
	private boolean bContinueSaveDB = true;
	/**
	 * Copied from clMergeDataToMainDB.bCancel after a merge. While it is true, the import skips
	 * its delay, hides the wait frame and suppresses its error messages.
	 */
	private boolean bCancelUser = false;
	/**
	 * Chosen in the save-for-other-campaigns dialog. When true, the attachments database is shut
	 * down, copied and reopened along with the main one.
	 */
	private boolean bExpAttaches = false;
	
	/**
	 * Export status for ExpBD. It is set true at the start and false on any failure, and it
	 * decides which message the wait frame's close handlers show.
	 */
	private boolean bContinueWaitExpBD = true;
	
	/**
	 * Becomes true only after the exported .h2.db file has been renamed to the .kdi name; the
	 * success message needs both this and bContinueWaitExpBD.
	 */
	private boolean bDB_exp = false;
	//Для формирования документов
	public boolean bMJ = false;
	/**
	 * These usage flags are copied from fixed indexes of arrUseShifr in createNodes and decide
	 * which tree nodes are added. bMJ, bMJ_O and bPR also decide which sections IsClose checks for
	 * unsaved edits.
	 */
	public boolean bMJ_O = false;
	public boolean bPR = false;
	private boolean bRegGr = false;
	private boolean bMJ_EO = false;
	private boolean bPR_EO = false;
	private boolean bKandSovetFed = false;
	private boolean bDI = false;
	private boolean bDI_331 = false;
	private boolean bDI_332 = false;
	private boolean bDI_333 = false;
	private boolean bDI_334 = false;
	private boolean bDI_335 = false;
	private boolean bDI_337 = false;
	private boolean bDI_339 = false;
	private boolean bDI_345 = false;
	private boolean bDoverKand = false;
	private boolean bDoverIO = false;
	private boolean bUpoln = false;
	private boolean bUpolnRegO = false;
	private boolean bUpolnF = false;
	
	private Boolean bPodp = false;
	
	/**
	 * Stays false while the constructor clicks the campaign item itself, so the single-campaign
	 * branch loads that campaign at start. It is set true at the end of the constructor; after
	 * that, the same branch only reports that there is a single campaign.
	 */
	private boolean bShow = false;//Признак активации панели заявлений
	/**
	 * The autosave task checks this before each backup and sets it back to true after each run;
	 * AutoSaver also sets it true before scheduling.
	 */
	private boolean bCanSave = false;
	/**
	 * Each of these frame flags is set while its child frame is open and cleared in that frame's
	 * windowClosed handler. The menu handlers read them to bring an open frame to front instead of
	 * creating a second one.
	 */
	private boolean bFrameContolStart = false;
	private boolean bFrameAutoSave = false;
	private boolean bFrameOtchetMach = false;
	private boolean bFrameViewOtchetShifrByFIO = false;
	private boolean bClsOrg = false;
	private boolean bLoadTxtFiles = false;
	private boolean bAbout = false;
	//**************
	//***Управление шифрами
	public static String sShifrUnion = "";
	/**
	 * Application data directory passed in from main. The main database, the attachments database,
	 * the backups, restore and tmp catalogs and the kdobezlich database are all resolved under it.
	 */
	private String sPath;
	private String sNameBD = "KDLg";		//Имя файла БД
	private String sNameBDAttach = "kdli";  //Имя файла БД
	/**
	 * User name passed to every panel constructor that addShifrPanel calls.
	 */
	private String sUser = "kdl";
    private String sBackupCatalog = "backups";//Резервная директория
    /**
     * Temporary catalog for attached documents; the constructor deletes the files in it at start.
     */
    private String sCatalogTmpAttach = "tmp";
	private String sRptTemplatesCatalog = "Templates";//Частный каталог с шаблонами JS, списков
	/**
	 * Distribution mode from KD_CONFIG. The constructor sets menus and title for "0" (union
	 * module, IZORegim), "1" (commission mode, KomissRegim) and "2" (candidate module,
	 * CandidateRegim). It is static so ChangeSubjVidv and SetMenuItem can read it, and it is
	 * reloaded whenever a campaign loads.
	 */
	public static String sDistrMode;//Вид вибора приписки избирателей
	/**
	 * Fill mode returned by GetMode. The value "2" makes candidate codes use pnlAnketa panels; the
	 * mode is also passed to clUseShifr and kdService to choose used codes and node names.
	 */
	private String sModeFillShifr = "";//Текущий режим заполнения шифров
	private String sVidVibRefCurrent = ""; //Текущий вид избирательной кампании
	private String sUrovProvedCurrent = "";//Текущий уровень проведения выборов
	
	/**
	 * Import file path with the .kdi extension removed. The selected file is renamed to this path
	 * plus .h2.db so H2 can open it, and renamed back to .kdi when the import thread ends.
	 */
	private String sPathFileImpDB = null;//Путь к файлу импорта БД
	private String sPathSave = "";
	private String sNameVib = "";
	/**
	 * Campaign id that was loaded last; compared with sIdCurrentVib to decide whether the tree
	 * must be rebuilt after a selection.
	 */
	private String sIdVib_Old = "";
	/**
	 * Union id of the loaded campaign. It is passed to nearly every query, panel, report and
	 * import so they all work on one union's rows.
	 */
	private String sIdUnion = "";//Идентификатор текущего объединения для показа его состава в панели свойств
	private String sShifrNode;
	private String sIdCurrentVib = "";//Текущий шифр выборов
	private String sTemp = "";
	
	private String sPathLoadFiles = null;//Путь загрузки файлов или директории 
	/**
	 * Export target chosen in ExpBD, without extension. H2 creates the file with .h2.db appended,
	 * and after shutdown that file is renamed to the same base with .kdi.
	 */
	private String sPathCreateBackupToImp = null;//Путь создания копии БД в случае крытия или перед импортом БД Выгрузки в TXT-файлы
	

	/**
	 * Root of the category tree, reused by every FillTree call. It is hidden and holds a String
	 * rather than a NodeInfo, so it must never reach code that casts user objects to NodeInfo.
	 */
	private static DefaultMutableTreeNode RootTree = new DefaultMutableTreeNode("Категории сведений");//Корнеыой узел
    private DefaultMutableTreeNode nodeSelected;
    private DefaultMutableTreeNode nodeSelected_old;
    
    /**
     * Shared result set and statement, reused by the campaign menu handler, checkKosyakFCI and the
     * constructor's KD_CONFIG read. Each use closes them before the next one starts.
     */
    private ResultSet rsTemp;
    private PreparedStatement statementTemp;
    
    /**
     * Read-only source database during a .kdi import; it is set to null after its SHUTDOWN.
     */
    private Connection DB_add = null;
    /**
     * Attachments database, opened in the constructor and passed to panels, imports, exports,
     * backups and ClearDB. Restore and save-for-other-campaigns shut it down and reopen it.
     */
    private Connection DB_Attach = null;
    /**
     * Main connection from main, with auto-commit off, so every write path here calls commit
     * itself. It is briefly null while save-for-other-campaigns or restore has the database shut
     * down.
     */
    private Connection DBconnection = null;
    
    /**
     * Target database that ExpBD creates for the export; it is shut down and set to null when the
     * copy ends.
     */
    private Connection DB_new = null;
	
	
	
	SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	
	
	private frAutoSave frameAutoSave;
	private frViewOtchetMach frameViewOtchetMach;
	private frViewOtchetShifrByFIO frameViewOtchetShifrByFIO;
	private frClsOrg frameClsOrg;
	private frAbout frameAbout;
	private frLoadTxtFiles frameLoadTxtFiles;
	
	private frWaitExport frameWaitExport;
	
	
	//Класс хелпов с гиперссылками
	private clStartHelp brisaTra = new clStartHelp();
	//Класс вспомогательных процедур и функций
	private kdService kdService = new kdService();
	//Класс процедур и функций для работы с БД
	private DBfunctions DBfunctions = new DBfunctions();
	/**
	 * Size of sMasShifrs; createNodes blanks all 30 slots before asking clUseShifr for the current
	 * codes.
	 */
	private static int nMaxShifrs = 30;
	private int nTemp;
	private int nCountCateg;
	
	/**
	 * Length of the scratch arrays in IsChange; those arrays are replaced by the panel's own
	 * arrays before the comparison.
	 */
	private static int nMaxIndex = 55;
	/**
	 * Value of norm "1031" for the current campaign, read through fnc.GETNORMIZB. createNodes
	 * keeps the "Справки" menu visible only when DI is used and this value equals "да", ignoring
	 * case.
	 */
	private String sFP1031 = "";
	//массив индексов параметров
	private static String[] sMasShifrs = new String[nMaxShifrs];
	
	
	/**
	 * Genitive month names, indexed by month minus one. f_GetTextAddNameVib puts one after the day
	 * of the voting date, so month 3 gives index 2, "марта".
	 */
	static final String RU_MONTHS_ROD[] = 
		{
		   "января",
		   "февраля",
		   "марта",
		   "апреля",
		   "мая",
		   "июня",
		   "июля",	
		   "августа",
		   "сентября",
		   "октября",
		   "ноября",
		   "декабря"
		};
	
	
	/**
	 * Nominative month names with the same indexing, used for the month in which the decision was
	 * published.
	 */
	static final String RU_MONTHS_IM[] = 
		{
		   "январь",
		   "февраль",
		   "март",
		   "апрель",
		   "май",
		   "июнь",
		   "июль",	
		   "август",
		   "сентябрь",
		   "октябрь",
		   "ноябрь",
		   "декабрь"
		};
	
	
	/**
	 * Autosave scheduler and its task handle. AutoSaver shuts down the previous scheduler and
	 * cancels the previous task before creating new ones, so one schedule at most is active.
	 */
	private ScheduledExecutorService service;
	private ScheduledFuture<?> rt;
	
	/**
	 * Usage array from clUseShifr.f_InitUseShifr. createNodes reads fixed indexes from it, for
	 * example 1 for 245, 0 for 137 and 5 for the DI group, so the index order must stay in step
	 * with clUseShifr.
	 */
	clUseShifr.UseShifr[] arrUseShifr;//Используемые шифры (иконки дерева кадров и другое)
	
	/**
	 * Attached to the backup menu item. F10 or F12 pressed while that item is in the menu path
	 * runs the hidden date transfer or script run.
	 */
	MyMenuKeyListener myMenuKeyListener = new MyMenuKeyListener(); 
	private JMenu menu_CandSF;
	private JMenuItem menuItemRptSF;
	private JMenu mnNewMenu_InsideTest;
	private JMenuItem mntmInsideAllProp;
	private JMenuItem mntmInsideAllMaj;
	
	//Вывод курсора ожидания
	public static void startWaitCursor(JComponent component) {
        // The component must already sit in a window: getTopLevelAncestor returns null otherwise,
        // and the next call fails. The wait cursor is set on the window's glass pane, which is
        // made visible so the cursor covers the whole window until stopWaitCursor hides it.
        RootPaneContainer root = ((RootPaneContainer)component.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        root.getGlassPane().setVisible(true);
     }
	//Убрать курсор ожидания
     public static void stopWaitCursor(JComponent component) {
        // Undoes startWaitCursor for the same window. Callers pair the two around a blocking
        // action; skipping this call leaves the wait cursor over the window.
        RootPaneContainer root = ((RootPaneContainer)component.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        root.getGlassPane().setVisible(false);
     }
	 
	
	/**
	 * Seeds the district table for the current campaign from TVD rows that have VIDTVD = 3 and a
	 * district number, giving NUMPP the ROWNUM value. It inserts only when OKRUGS_MAKET has no
	 * rows for the campaign, so repeated calls after each campaign load do not duplicate
	 * districts. SQL errors are printed and logged, not rethrown.
	 */
	private void fillDefaultOkrugs(){
		try {
			//Попытка заполнения таблицы округов стандартными значениями
			PreparedStatement stSQL = DBconnection.prepareStatement("Select Count(1) From OKRUGS_MAKET where IDVBR = ? ");
			stSQL.setString(1, sIdCurrentVib);
			ResultSet rs = stSQL.executeQuery();rs.next();int nCount = rs.getInt(1);rs.close();stSQL.close();
			if (nCount == 0){
				String sSQL = "Insert Into OKRUGS_MAKET (IDVBR, NUMOKR, NAMEOKR, KOLMAN, KOKR, SUBJCODE, NUMPP) Select IDVBR, NUMOKR, NAMOKR, KOLMAN, KOKR, SUBJCODE, ROWNUM From TVD where IDVBR = ? and VIDTVD = 3 and NUMOKR is not null Order By NUMOKR";
				stSQL = DBconnection.prepareStatement(sSQL);
				stSQL.setString(1, sIdCurrentVib);//Для выборов
				// The commit is needed because the main connection runs with auto-commit off;
				// without it the inserted rows would stay in the open transaction.
				stSQL.executeUpdate();stSQL.close();DBconnection.commit();
			}
		} catch (SQLException se) {
			se.printStackTrace();
			System.out.println ("H2 SQL Exception: " + se);
			kdService.WriteLog("KDL_KDList_014_zzz", "dlgKDList", se.getMessage());
		}
	}
	
	/**
	 * Checks that the expected tables can be queried. The UNION of row counts is executed but its
	 * result is never read, so only an SQLException counts, for example from a missing or damaged
	 * table. On failure it tells the user to restore from the backups catalog and returns false,
	 * and the constructor then does not start autosave.
	 */
	private boolean TestDB()
	{
		boolean bOK = true;
		try {
			// Each added table must keep the same single count column, since UNION requires
			// matching column lists.
			PreparedStatement stSQL = DBconnection.prepareStatement("select count(*) from t_union where rownum>0 union select count(*) from persona where rownum>0 union select count(*) from persona_ro where rownum>0 union select count(*) from reggr where rownum>0  union select count(*) from reggrterr where rownum>0  union select count(*) from t_189 where rownum>0  union select count(*) from t_316 where rownum>0  union select count(*) from t_148 where rownum>0  union select count(*) from persona_obr where rownum>0  union select count(*) from persona_sudim where rownum>0  union select count(*) from t_di where rownum>0  union select count(*) from t_di_331 where rownum>0 union select count(*) from t_di_332 where rownum>0  union select count(*) from t_di_333 where rownum>0 union select count(*) from t_di_334 where rownum>0  union select count(*) from t_di_335 where rownum>0 union select count(*) from t_di_339 where rownum>0 union select count(*) from t_di_345 where rownum>0  union select count(*) from t_di_332detail where rownum>0  union select count(*) from t_305 where rownum>0  union select count(*) from t_doverupol where rownum>0 union select count(*) from attach_docs where rownum>0");
			ResultSet rs = stSQL.executeQuery();rs.close();stSQL.close();
		} catch (SQLException se) {
			se.printStackTrace();bOK = false;
			JOptionPane.showMessageDialog(null, "Обнаружено нарушение целостности базы данных из-за внутреннего сбоя. \n"
					+ "Выполните восстановление из резервной копии (каталог \\" + sBackupCatalog + ", пункт меню Настройки). \n"
					+ "Продолжение работы может привести к потере данных.", "Проверка БД", JOptionPane.INFORMATION_MESSAGE);
		}
		return bOK;
	}
	
	/**
	 * Moves a database file aside before a restore. It copies the file to
	 * sPath/<catalog>/restore_<name>_<ddMMyyyy_HH_mm_ss>.h2.db, then deletes that database's files
	 * with H2 DeleteDbFiles so Restore can write fresh ones. It does nothing when the file does
	 * not exist. The database must already be shut down, and the delete runs only when the copy
	 * finished without an IOException.
	 */
	private void CopyFileToRestore(File fileDB_old, String sNameDB, String sCatalogRestore){
		if (fileDB_old.exists()){
			InputStream inStream = null;
			OutputStream outStream = null;
			String sNameFile = "";
			try {
				SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy_HH_mm_ss");
				sNameFile = "restore_" + sNameDB + "_" + formatDate.format(new Date()) + ".h2.db";
		    	inStream = new FileInputStream(fileDB_old);
		    	outStream = new FileOutputStream(new File(sPath + File.separator + sCatalogRestore + File.separator + sNameFile));
		    	byte[] buffer = new byte[102400000];
		    	int length;
		    	while ((length = inStream.read(buffer)) > 0){outStream.write(buffer, 0, length);}
		    	inStream.close();outStream.close();
		    	
		    	// DeleteDbFiles removes every file of database sNameDB in directory sPath, not
		    	// only the .h2.db file that was copied.
		    	String clearDB[] = { "-dir", sPath, "-db", sNameDB};
				try {DeleteDbFiles.main(clearDB);} catch (SQLException e1) {
					e1.printStackTrace();
					kdService.WriteLog("KDL_dlgKDList_025", "dlgKDList DeleteDbFiles " + sNameDB, e1.getMessage());
					
				}
			} catch (IOException e1) {e1.printStackTrace();
			kdService.WriteLog("KDL_dlgKDList_024", "dlgKDList restore move file db " + sNameDB, e1.getMessage());
			}
	    	
		}
	}
	
	/**
	 * Menu key hooks for the backup item. Typed and released keys are only printed; pressed F10
	 * and F12 run maintenance actions.
	 */
	private class MyMenuKeyListener implements MenuKeyListener {
		@Override
		public void menuKeyTyped(MenuKeyEvent e) {
			MenuElement[] path = e.getPath();
			JMenuItem item = (JMenuItem) path[path.length - 1];
			System.out.println("Key typed 1: " + e.getKeyChar() + ", " + MenuKeyEvent.getKeyText(e.getKeyCode()) + " on " + item.getText());
		}
		@Override
		public void menuKeyPressed(MenuKeyEvent e) {			
			// F10 copies dates from the kdobezlich database in sPath into the main one through
			// kdService.ChangeDates and rebuilds the tree. Nothing happens when that file is
			// absent or its connection cannot be opened.
			if ("F10".equals(MenuKeyEvent.getKeyText(e.getKeyCode()))){
				//Перенос дат из вспомогательной БД kdobezlich в рабочую БД
				File fFile = null;
				String sNameDBtmp = "kdobezlich";
				fFile = new File(sPath + File.separator + sNameDBtmp + ".h2.db");
				if (fFile.getAbsoluteFile().exists()){
					Connection DBconnTmp = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameDBtmp);
					if (DBconnTmp != null){
						try {
							kdService.ChangeDates(DBconnection, DBconnTmp);
							DBconnTmp.close();
							FillTree();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			
			// F12 lets the user pick an .sql script and run it against the main database.
			if ("F12".equals(MenuKeyEvent.getKeyText(e.getKeyCode()))){
				MenuRunScript();
			}
		}
		@Override
		public void menuKeyReleased(MenuKeyEvent e) {
			MenuElement[] path = e.getPath();
			JMenuItem item = (JMenuItem) path[path.length - 1];
			System.out.println("Key typed 3: " + e.getKeyChar() + ", " + MenuKeyEvent.getKeyText(e.getKeyCode()) + " on " + item.getText());
		}
	}

	/**
	 * Chooses the fill mode ("0" or "2") from the first union row of the current campaign; the
	 * query is keyed by the field sIdCurrentVib. When a person or union name is present, it may
	 * also switch menus: IZORegim for distribution mode "0", KomissRegim for "1".
	 */
	private String GetMode(String sIdUnion) {
		String sModeFillShifr_ = "";
		String sVidVibRef_ = "";
		String sCodeSubjVidv_ = "";
		String sDistrMode_ = "";
		String sIdPersona_ = "";
		String sNameIzbirObj_ = "";

		// If the query fails, every value stays empty and the decision below falls through.
		// Example: an empty VIDVIBREF takes the non-"1" branch and, with no distribution mode,
		// returns "0".
		try {
			PreparedStatement statementTemp = DBconnection
					.prepareStatement("SELECT V.NAMEVIB, U.IDUNION, U.IDPERSONA, V.VIDVIBREF, "
							+ "(Select DISTRMODE From KD_CONFIG) DISTRMODE, "
							+ "U.CODESUBJVIDV, U.NAMEIZBIROBJ FROM VBRS V,T_UNION U where "
							+ "U.IDVBR=V.IDVBR and V.IDVBR=?");
			statementTemp.setString(1, sIdCurrentVib);
			ResultSet rsTemp = statementTemp.executeQuery();
			rsTemp.next();
			sVidVibRef_ = rsTemp.getString("VIDVIBREF");
			sCodeSubjVidv_ = rsTemp.getString("CODESUBJVIDV");
			sDistrMode_ = rsTemp.getString("DISTRMODE");
			sIdPersona_ = rsTemp.getString("IDPERSONA");
			sNameIzbirObj_ = rsTemp.getString("NAMEIZBIROBJ");
			rsTemp.close();
			statementTemp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_dlgKDList_026", "GetMode", e1.getMessage());
		}

		// No candidate and no union name yet. For VIDVIBREF "1", distribution modes "1" and "2"
		// give "2"; for other campaigns only mode "2" gives "2". Every other case gives "0".
		if (("".equals(sIdPersona_) || null == sIdPersona_)
				&& ("".equals(sNameIzbirObj_) || null == sNameIzbirObj_)) {
			if ("1".equals(sVidVibRef_)) {
				if ("2".equals(sDistrMode_) || "1".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				} else {
					sModeFillShifr_ = "0";
				}
			}
			else {
				if ("2".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				} else {
					sModeFillShifr_ = "0";
				}
			}
		} else {
			// With data present, "2" is returned directly when the distribution mode is "2", the
			// nomination subject is not "ПП", the union name is empty and VIDVIBREF is not "2".
			// Otherwise the distribution mode decides. Example: mode "1" with a union name gives
			// "0" and switches to commission menus. A mode outside "0" to "2" returns an empty
			// string.
			if (!("2".equals(sDistrMode_) && !("ПП".equals(sCodeSubjVidv_))
					&& ("".equals(sNameIzbirObj_) || null == sNameIzbirObj_) && !("2"
						.equals(sVidVibRef_)))) {

				if ("0".equals(sDistrMode_)) {
					sModeFillShifr_ = "0";
					IZORegim();
				}
				if ("1".equals(sDistrMode_)) {
					sModeFillShifr_ = "0";
					KomissRegim();
				}
				if ("2".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				}
			}
			else {
				sModeFillShifr_ = "2";
			}
		}

		return sModeFillShifr_;
	}

	/**
	 * Opens the data-check frame on the event thread for the current union, starting its check
	 * before the frame is shown. While the frame is open it sets bFrameContolStart, which callers
	 * test to avoid a second frame. On close in candidate mode it calls ChangeSubjVidv to rebuild
	 * the caption and menus.
	 */
	private void StartControlAllSved() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The last constructor argument false opens the plain check; the commission
					// export opens the same frame with true.
					frControlAllSved frameControlAllSved = new frControlAllSved(
							DBconnection, DB_Attach, sMasShifrs, sIdUnion, false);
					frameControlAllSved.setLocationRelativeTo(null);
					frameControlAllSved
							.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
					frameControlAllSved.ControlStart(DBconnection,
							sMasShifrs, sIdUnion);
					frameControlAllSved.setVisible(true);
					frameControlAllSved
							.addWindowListener(new java.awt.event.WindowListener() {
								@Override
								public void windowActivated(
										java.awt.event.WindowEvent e) {
									bFrameContolStart = true;
									frameControlAllSved.textPane
											.setText(sNameVib);
								}

								@Override
								public void windowClosed(
										java.awt.event.WindowEvent e) {
									bFrameContolStart = false;
									if ("2".equals(sDistrMode)) {
										ChangeSubjVidv(DBconnection, sIdUnion);
									}
								}

								@Override
								public void windowClosing(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowDeactivated(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowDeiconified(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowIconified(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowOpened(
										java.awt.event.WindowEvent arg0) {
								}
							});

				} catch (Exception e) {
					kdService.WriteLog("KDL_KDList_018", "dlgKDList",
							e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the two extra caption lines. The first gives the day, genitive month and year of the
	 * voting date; the second gives the nominative month and year of the publication date. Both of
	 * these dates must be non-null, since format throws on null.
	 */
	private String f_GetTextAddNameVib(Date dtDateGol, Date dtDateOBK,
			Date dtDateObeav) {
		String sReturn = "";
		int nYearGol;
		int nMonthGol;
		int nDayGol;
		int nYearResh;
		int nMonthResh;

		SimpleDateFormat formatDateYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat formatDateMonth = new SimpleDateFormat("MM");
		SimpleDateFormat formatDateDay = new SimpleDateFormat("dd");

		nYearGol = Integer.parseInt(formatDateYear.format(dtDateGol));
		nMonthGol = Integer.parseInt(formatDateMonth.format(dtDateGol));
		nDayGol = Integer.parseInt(formatDateDay.format(dtDateGol));

		nYearResh = Integer.parseInt(formatDateYear.format(dtDateObeav));
		nMonthResh = Integer.parseInt(formatDateMonth.format(dtDateObeav));

		// Day and month come from parsing formatted strings, so a day "05" prints as 5. The month
		// index is the parsed month minus one, which stays between 0 and 11 for the MM pattern.
		sReturn = "Дата голосования: " + nDayGol + " "
				+ RU_MONTHS_ROD[nMonthGol - 1] + " " + nYearGol + " года";

		sReturn = sReturn
				+ "\n Месяц опубликования решения о назначении выборов: "
				+ RU_MONTHS_IM[nMonthResh - 1] + " " + nYearResh + " года";
		return sReturn;
	}

	/**
	 * Runs a user-chosen .sql file against the main database file through H2 RunScript, using its
	 * own connection (URL built from sPath and sNameBD, user sa). On success the main change flags
	 * are raised and the tree is rebuilt, so panels reload what the script changed.
	 */
	private void MenuRunScript() {
		boolean bContinue = true;

		// These UIManager keys relabel the standard file chooser in Russian. They are global
		// defaults, so every chooser created afterwards uses them too.
		UIManager.put("FileChooser.cancelButtonText", "Отмена");
		UIManager.put("FileChooser.cancelButtonToolTipText", "");
		UIManager.put("FileChooser.lookInLabelText", "Каталог:");
		UIManager.put("FileChooser.folderNameLabelText", "Путь:");
		UIManager.put("FileChooser.filesOfTypeLabelText", " ");
		UIManager.put("FileChooser.acceptAllFileFilterText", " ");
		UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");
		UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
		UIManager.put("FileChooser.newFolderToolTipText",
				"Создать новый каталог");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Список");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");

		// The chooser starts in the data directory, where the database files live.
		JFileChooser fileopen = new JFileChooser();
		fileopen.setCurrentDirectory(new File(sPath));
		fileopen.setDialogTitle("Выберите файл скрипта");
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"скрипты, *.sql", "sql");
		fileopen.setFileFilter(filter);

		String sPathScriptFile = null;
		int out = fileopen.showDialog(null, "Выбрать");

		if (out == JFileChooser.APPROVE_OPTION) {
			sPathScriptFile = fileopen.getSelectedFile().getPath();
		}

		// Cancelling the chooser leaves the path null, and nothing runs.
		if (!("".equals(sPathScriptFile)) && (null != (sPathScriptFile))) {
			try {
				// The last argument false makes RunScript stop at the first failing statement and
				// throw; the script is read in the platform default charset.
				RunScript.execute(("jdbc:h2:" + sPath + File.separator + sNameBD),
						"sa", "", sPathScriptFile, Charset.defaultCharset(),
						false);
			} catch (SQLException e1) {
				e1.printStackTrace();
				bContinue = false;
				kdService.WriteLog("KDL_dlgKDList_026",
						"dlgKDList restore from backup", e1.getMessage());
			}

			if (bContinue) {
				JOptionPane
						.showMessageDialog(null, "Скрипт выполнен.",
								"Внимание", JOptionPane.INFORMATION_MESSAGE);

				// Raises the flags for 245, 16, 148, 189, 316 and DI; the flags for 137, 144, 145
				// and 311 are not raised on this path.
				bChange245 = true;
				bChange16 = true;
				bChange148 = true;
				bChange189 = true;
				bChange316 = true;
				bChangeDI = true;
				FillTree();
			}
		}
	}

	/**
	 * Returns the last export directory stored in KD_CONFIG.PATHDBEXP. It returns an empty string
	 * when the row is missing, the value is empty or null, or the query fails. The local sPath
	 * shadows the field.
	 */
	private String getPathExpDB(Connection Dbconn) {
		PreparedStatement SQLtmp;
		String sPath = "";
		ResultSet rs1;

		try {
			SQLtmp = Dbconn
					.prepareStatement("select PATHDBEXP from KD_CONFIG ");
			rs1 = SQLtmp.executeQuery();
			if (rs1.next()) {
				if (!("".equals(rs1.getString("PATHDBEXP")))
						&& (null != (rs1.getString("PATHDBEXP")))) {
					sPath = rs1.getString("PATHDBEXP");
				}
			}
			rs1.close();
			SQLtmp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005", "{dlgKDList.getPathExpDB} get PATHDBEXP",
					e1.getMessage());
		}
		return sPath;
	}

	/**
	 * Stores the export directory and commits at once. The UPDATE has no WHERE clause, so every
	 * KD_CONFIG row gets the value.
	 */
	private void setPathExpDB(Connection Dbconn, String sPath) {
		PreparedStatement SQLpath;
		try {
			SQLpath = Dbconn.prepareStatement("Update KD_CONFIG Set PATHDBEXP = ?");
			SQLpath.setString(1, sPath);
			SQLpath.executeUpdate();
			SQLpath.close();
			Dbconn.commit();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005", "{dlgKDList.setPathExpDB} set PATHDBEXP",
					e1.getMessage());
		}
	}

	// при VIDVIBREF=2 и UROVPROVED=1 правит настройки печати в INFOBJECT_TXT
	private void checkKosyakFCI(Connection Dbconn) {
		// Reads VIDVIBREF and UROVPROVED from the first VBRS row only, through the shared
		// statementTemp and rsTemp fields. When they are "2" and "1", it writes fixed print
		// settings into INFOBJECT_TXT for codes 189, 203 and 17. Repeated runs write the same
		// values, and nothing is committed when any update fails.
		PreparedStatement SQLpath;
		String sTmp1 = "", sTmp2 = "";

		try {
			statementTemp = Dbconn.prepareStatement(
				"SELECT V.VIDVIBREF, V.UROVPROVED FROM VBRS V");
			rsTemp = statementTemp.executeQuery();
			if (rsTemp.next()) {
				sTmp1 = rsTemp.getString("VIDVIBREF");
				sTmp2 = rsTemp.getString("UROVPROVED");
			}
			rsTemp.close();
			statementTemp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005_fci", "{dlgKDList.check...FCI} load settings",
					e1.getMessage());
		}

		if ("2".equals(sTmp1) && "1".equals(sTmp2)) {
			try {
				SQLpath = Dbconn.prepareStatement(
				"Update INFOBJECT_TXT set prprint=1 where shifrobj=189 and numfil=45");
				SQLpath.executeUpdate();

				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=3");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=4");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=5");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set nameprintzayav='дата рождения ' where shifrobj=203 and numfil=6");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set nameprintzayav='дата рождения ' where shifrobj=17 and numfil=5");
				SQLpath.executeUpdate();
				SQLpath.close();
				Dbconn.commit();
			} catch (SQLException e1) {
				e1.printStackTrace();
				kdService.WriteLog("KDL_005_fci",
					"{dlgKDList.check...FCI} set INFOBJECT_TXT.prprint", e1.getMessage());
			}
		}
	}
	
	/**
	 * Выбор файла и создание БД для переноса данных на основную машину
	 */
	@SuppressWarnings("static-access")
	private void ExpBD() {
		// Reset so that a failure in an earlier export does not mark this run as failed.
		bContinueWaitExpBD=true;
		UIManager.put("FileChooser.cancelButtonText", "Отмена");
	    UIManager.put("FileChooser.openButtonText", "Выбрать");
	    UIManager.put("FileChooser.cancelButtonToolTipText", ""); 
	    UIManager.put("FileChooser.lookInLabelText", "Каталог:");  
	    UIManager.put("FileChooser.folderNameLabelText", "Путь:");
	    UIManager.put("FileChooser.filesOfTypeLabelText", " ");  
	    UIManager.put("FileChooser.acceptAllFileFilterText", " ");  
	    UIManager.put("FileChooser.fileNameLabelText", "Имя файла:"); 
	    UIManager.put("FileChooser.upFolderToolTipText", "Вверх");  
	    UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");  
	    UIManager.put("FileChooser.listViewButtonToolTipText", "Список");  
	    UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");  
	    
	    SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy_HH_mm");
	    // Default file name: KDtransfer_ followed by ddMMyyyy_HH_mm of the current time moved
	    // forward by three hours.
	    String sNameFile="KDtransfer_"+formatDate.format(new Date(new Date().getTime()+TimeUnit.HOURS.toMillis(3)));
	    
		JFileChooser fileopen = new JFileChooser();
		fileopen.setDialogTitle("Выберите каталог для сохранения данных для переноса на основную машину");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("файлы переноса данных, *.kdi", "kdi");
		fileopen.setFileFilter(filter);
		
		// Starts the chooser in the directory remembered from the previous export; with no stored
		// directory, the bare file name is offered.
		String sExpFile=this.getPathExpDB(DBconnection);
		
		if("".equals(sExpFile)||sExpFile==null) sExpFile=sNameFile+".kdi";
		else sExpFile=sExpFile+File.separator+sNameFile+".kdi";
		
	    fileopen.setSelectedFile(new File(sExpFile));
		
		// Cleared before the dialog so a cancelled choice cannot reuse the previous export path.
		sPathCreateBackupToImp=null;
		int ret = fileopen.showDialog(null, "Выбрать");   
		if (ret == fileopen.APPROVE_OPTION) sPathCreateBackupToImp=fileopen.getSelectedFile().getPath();
		
		// Cancel or an empty path ends the export without creating anything.
		if("".equals(sPathCreateBackupToImp)||sPathCreateBackupToImp==null) return;
		// The .kdi suffix is cut because H2 adds .h2.db to the name itself. Choosing out/a.kdi
		// opens out/a, which creates out/a.h2.db; after shutdown that file is renamed to
		// out/a.kdi. A name without .kdi is kept whole and gains .kdi only at rename time.
		if(sPathCreateBackupToImp.endsWith(".kdi")) {
			String fileName = sPathCreateBackupToImp.substring(0, sPathCreateBackupToImp.length()-4);
			sPathCreateBackupToImp=fileName;
		}
		System.out.println("GetH2Connection="+sPathCreateBackupToImp);
		bDB_exp=false;
		// Opens the export database, creating it when needed. A null connection aborts with a
		// message before the directory is remembered.
		DB_new = DBfunctions.GetH2Connection("sa","",sPathCreateBackupToImp);
		if(DB_new==null) {
			bContinueWaitExpBD=false;
			JOptionPane.showMessageDialog(null,
					"Не удалось создать БД для копирования данных",
					"Внимание", JOptionPane.PLAIN_MESSAGE);
			return;						
		}
		
		// The directory is remembered only after the target database has opened.
		this.setPathExpDB(DBconnection,FilenameUtils.getFullPathNoEndSeparator(fileopen.getSelectedFile().getPath()));
		// The wait frame ignores the close button. Its windowClosing handler refuses to close
		// while the export runs, and the worker sets bClose when it is done.
		frameWaitExport = new frWaitExport();
		frameWaitExport.setDefaultCloseOperation(frWaitExport.DO_NOTHING_ON_CLOSE);
		frameWaitExport.progressBar.setIndeterminate(true);
		frameWaitExport.setTitle("Формирование данных экспорта...");
		frameWaitExport.textField1.setText(sPathCreateBackupToImp+".kdi");
		
		frameWaitExport.addWindowListener(new WindowListener() {
			@Override
			public void windowActivated(WindowEvent arg0) {}
			@Override
			public void windowClosed(WindowEvent arg0) {
				if(!bContinueWaitExpBD)	{
					JOptionPane.showMessageDialog(null,
							"Ошибки в процессе экспортирования файлов.\n",
							"Внимание", JOptionPane.INFORMATION_MESSAGE);						
				}			
			}
			// While bClose is false, a close attempt during a running export only shows a wait
			// message. After a failure, the frame is disposed with an error message instead.
			@Override
			public void windowClosing(WindowEvent e) {
				if(!frameWaitExport.bClose){
					if(bContinueWaitExpBD) {
						JOptionPane.showMessageDialog(null,
								"Подождите окончания экспортирования файлов","Внимание", JOptionPane.INFORMATION_MESSAGE);	
					}
					else {
						frameWaitExport.dispose();
						JOptionPane.showMessageDialog(null,
								"Ошибки в процессе экспортирования файлов","Внимание", JOptionPane.INFORMATION_MESSAGE);	
					}
				}
			}
			@Override
			public void windowDeactivated(WindowEvent arg0) {}
			@Override
			public void windowDeiconified(WindowEvent arg0) {}
			@Override
			public void windowIconified(WindowEvent arg0) {}

			@Override
			public void windowOpened(WindowEvent arg0) {
				// The copy runs on a new thread started from windowOpened. It therefore begins
				// only after the wait frame is on screen, and the event thread stays free to
				// paint.
				Thread ThreadSQLExec = new Thread(new Runnable() {
					@Override
					public void run() {
						// The copy gets the main and attachments connections, the new database and
						// the union id, so only this union's data goes into the transfer file.
						clCopyDataToNewDB CopyDatas=new clCopyDataToNewDB();
						// When the copy returns false the else branch below closes DB_new, sets
						// bClose and disposes the wait frame with an error.
						if(CopyDatas.CopyDataToNewDB(DBconnection,DB_Attach,DB_new,sIdUnion)){
							//Выключение БД
							try{
								// SHUTDOWN closes the export database and releases its file, which
								// is needed before the file can be renamed.
								PreparedStatement stmShutdown=DB_new.prepareStatement("SHUTDOWN");
								stmShutdown.execute();
								stmShutdown.close();
								DB_new=null;
								
							} catch (SQLException ex) {
								bContinueWaitExpBD=false;
								frameWaitExport.bClose=true;
								ex.printStackTrace();
								kdService.WriteLog("KDL_"+dlgKDList.class.getSimpleName()+"_028", dlgKDList.class.getSimpleName()+" shutdowned", ex.getMessage());
							}
							
							if(bContinueWaitExpBD) {
								try {
									// A fixed five-second pause between shutdown and rename. An
									// interruption sets bClose, but the rename still runs.
									TimeUnit.SECONDS.sleep(5);
								} catch (InterruptedException ex) {
									frameWaitExport.bClose=true;
									ex.printStackTrace();
									kdService.WriteLog("KDL_"+dlgKDList.class.getSimpleName()+"_029", dlgKDList.class.getSimpleName()+" delay", ex.getMessage());
								}
								//переносим файл БД к файлу с экстеншеном .kdi
								File FileDB_tmp=new File(sPathCreateBackupToImp+".h2.db");
								FileDB_tmp.renameTo(new File(sPathCreateBackupToImp+".kdi"));
								
								File fileDBtrace=new File(sPathCreateBackupToImp+".trace.db");
								fileDBtrace.delete();
								bDB_exp=true;
							}
							frameWaitExport.bClose=true;
							frameWaitExport.dispose();
							
							// The success message needs both a clean shutdown and the rename step.
							// After a failure, the windowClosed handler shows the error message
							// instead.
							if(bContinueWaitExpBD&&bDB_exp) {
								JOptionPane.showMessageDialog(null,
										"Данные для переноса на основную машину сформированы в файле "+sPathCreateBackupToImp+".kdi", 
										"Внимание", JOptionPane.PLAIN_MESSAGE);
							}
							
						} else {
							// After a failed copy, the export database is closed without the
							// rename, so its .h2.db file stays at the chosen base path.
							bContinueWaitExpBD=false;
							try {
								if (DB_new != null) DB_new.close();
							} catch (SQLException ex) {
								ex.printStackTrace();
							}
							DB_new=null;
							frameWaitExport.bClose=true;
							frameWaitExport.dispose();
						}
					}
				});
				ThreadSQLExec.start();
			}});
		
		// Shown maximised and made visible later on the event thread. Becoming visible fires
		// windowOpened, which starts the worker.
		frameWaitExport.setLocationRelativeTo(null);
		frameWaitExport.setExtendedState(MAXIMIZED_BOTH);
		
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				frameWaitExport.setVisible(true);
			}});
	}
	
	// импорт
	private void ImpOtherComp() 
	{
		// Imports a .kdi file made on another machine into the main database. The file is renamed
		// to .h2.db, opened read-only, merged by clMergeDataToMainDB on a worker thread, shut down
		// and renamed back. The cancel flag is reset so the previous import's answer has no
		// effect.
		this.bCancelUser = false;
		
		UIManager.put("FileChooser.cancelButtonText", "Отмена");
		UIManager.put("FileChooser.cancelButtonToolTipText","");
		UIManager.put("FileChooser.lookInLabelText","Каталог:");			
		UIManager.put("FileChooser.folderNameLabelText","Путь:");
		UIManager.put("FileChooser.filesOfTypeLabelText"," ");
		UIManager.put("FileChooser.acceptAllFileFilterText", " ");
		UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");
		UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
		UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");
		UIManager.put("FileChooser.listViewButtonToolTipText","Список");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");
		
		JFileChooser fileopen = new JFileChooser();
		fileopen.setDialogTitle("Выберите файл для импорта данных с другой машины");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("файлы импорта, *.kdi", "kdi");
		fileopen.setFileFilter(filter);
		// Log entries before and after each step show in the log how far an import got.
		this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "path APPROVE_OPTION");
		int ret = fileopen.showDialog(null, "Выбрать");                
		if (ret == JFileChooser.APPROVE_OPTION) 
		{
		   this.sPathFileImpDB = fileopen.getSelectedFile().getPath();
		}
		else
		{
			this.sPathFileImpDB = "";
		}
		if (!"".equals(this.sPathFileImpDB) && this.sPathFileImpDB != null)
		{		
			File FileAdded = new File (this.sPathFileImpDB);
			// Example: in/a.kdi becomes the base in/a, the file is renamed to in/a.h2.db and the
			// connection opens jdbc:h2:in/a. A file without the .kdi ending keeps its full name as
			// the base, so in/a.bin becomes in/a.bin.h2.db.
			if (sPathFileImpDB.endsWith(".kdi"))
			{
				String fileName = this.sPathFileImpDB.substring(0, this.sPathFileImpDB.length() - 4);
                 this.sPathFileImpDB = fileName;                
			}			
			
			FileAdded.renameTo(new File(this.sPathFileImpDB + ".h2.db"));
			
			try {
				// Loads the H2 driver class. On failure a message is shown, and the connection
				// attempt below still runs.
				Class.forName("org.h2.Driver");
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). " + 
						"(каталог: " + this.sPathFileImpDB +")" + ": " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);	
			}
			try {
				// DB_CLOSE_DELAY=-1 keeps the database open until the explicit SHUTDOWN,
				// ACCESS_MODE_DATA=r opens its data read-only, and LOCK_MODE=1 selects table-level
				// locking. When the connection fails, DB_add stays null, only messages are shown,
				// and the file keeps its .h2.db name.
				this.DB_add = DriverManager.getConnection("jdbc:h2:"+ this.sPathFileImpDB + ";DB_CLOSE_DELAY=-1;ACCESS_MODE_DATA=r;LOCK_MODE=1", 
						"sa", "");
			} catch (Exception e) {
				this.kdService.WriteLog("KDL_dlgKDList_imp1", "dlgKDList import", e.getMessage());
				JOptionPane.showMessageDialog(null, "Невозможно выполнить подключение к БД " + 
						"(каталог: " + this.sPathFileImpDB + ")" + ": " + e.getMessage() + ".\n" + 
						"Проверьте, выставлены ли атрибуты каталога на запись.", "Ошибка", JOptionPane.PLAIN_MESSAGE);
				JOptionPane.showMessageDialog(null, "Невозможно выполнить подключение к БД " + 
						"(каталог: " + this.sPathFileImpDB + ")" + ": " + e.getMessage() + ".\n" + 
						"Проверьте, выставлены ли атрибуты каталога на запись.", "Ошибка", JOptionPane.PLAIN_MESSAGE);	
			}
			this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "подключено к БД");
			if (this.DB_add != null) 
			{
				try {
				    this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "before progress");
					// Final so the worker and the listener can reach it; closing is refused while
					// its bClose field is false.
					final frWaitControl frameWaitControl = new frWaitControl();
					frameWaitControl.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					frameWaitControl.setLocationRelativeTo(null);
		            frameWaitControl.setExtendedState(JFrame.MAXIMIZED_BOTH);
		            frameWaitControl.progressBar.setIndeterminate(true);  
		            frameWaitControl.setTitle("Импорт сведений");
		            this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "after progress");
		            // Made visible later on the event thread. That fires windowOpened, which
		            // starts the merge thread.
		            SwingUtilities.invokeLater(new Runnable()
		            {
		                public void run() 
		                {
		                	frameWaitControl.setVisible(true);
		                }
		            });
		            frameWaitControl.addWindowListener(new WindowListener() {
		 			    	
		 			@Override
		 			public void windowClosing(WindowEvent e) {
		 				// A close attempt during the import only shows a wait message. After a
		 				// failure, the frame is disposed with an error message.
		 				if (!frameWaitControl.bClose)
		 					if (bContinueImpDB)
		 					{
		 			            JOptionPane.showMessageDialog(null, 
		 			            		"Подождите окончания импорта сведений", 
		 			            		"Внимание", JOptionPane.INFORMATION_MESSAGE);	 					 	
		 					}
		 					else
		 					{
		 						frameWaitControl.dispose();
		 			            JOptionPane.showMessageDialog(null, 
			 			            		"Ошибки в процессе импорта сведений", 
			 			            		"Внимание", JOptionPane.INFORMATION_MESSAGE);	 	
		 					}
		 			}

					@Override
					public void windowOpened(WindowEvent e) {
						// The worker thread starts once the wait frame is shown. It merges, shuts
						// the source down, renames the file back and reports the result itself.
						Thread ThreadImpDB = new Thread(new Runnable()
						{
						    public void run() 
						    {
								dlgKDList.this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "thread 1");
								clMergeDataToMainDB MergeDatas = new clMergeDataToMainDB();
								// Merges the source into the main and attachments databases for
								// the current union and the currently used codes; the boolean
								// result becomes the import status.
								dlgKDList.this.bContinueImpDB = MergeDatas.MergeDataToMainDB(dlgKDList.this.DBconnection, dlgKDList.this.DB_Attach, dlgKDList.this.DB_add,dlgKDList.this.sIdUnion, frameWaitControl, dlgKDList.sMasShifrs);
								// The cancel state is read from a static field of the merger, so
								// it reflects the most recent merge run.
								dlgKDList.this.bCancelUser = clMergeDataToMainDB.bCancel;								
								if (dlgKDList.this.bCancelUser)
								{
									frameWaitControl.setVisible(false);									
								}		
								try {
									// SHUTDOWN releases the source file so the rename back to .kdi
									// can succeed; a failure here marks the import as failed.
									PreparedStatement stmShutdown = DB_add.prepareStatement("SHUTDOWN");
									stmShutdown.execute();
									stmShutdown.close();
									DB_add = null;
								} catch (SQLException e2) {
									dlgKDList.this.bContinueImpDB = false;
									e2.printStackTrace();
									dlgKDList.this.kdService.WriteLog("KDL_dlgKDList_027_2", "dlgKDList import", e2.getMessage());
								} finally {
									// A four-second pause before the rename, unless the user
									// cancelled.
									if (!dlgKDList.this.bCancelUser)
									{
										try {
											TimeUnit.SECONDS.sleep(4);
										} catch (InterruptedException e2) {
											dlgKDList.this.bContinueImpDB = false;
											e2.printStackTrace();
											dlgKDList.this.kdService.WriteLog("KDL_dlgKDList_031", "dlgKDList delay", e2.getMessage());
										}
									}
									// Runs in finally, so the source file gets its .kdi name back
									// whether the merge and shutdown succeeded or not.
									File FileDB_tmp = new File(dlgKDList.this.sPathFileImpDB + ".h2.db");
									FileDB_tmp.renameTo(new File(dlgKDList.this.sPathFileImpDB + ".kdi"));									
									frameWaitControl.bClose = true; 									
									frameWaitControl.dispose();
					                // After a successful, uncancelled merge: the main transaction
					                // is committed, the change flags are raised, the caption is
					                // refreshed, and the user may start the full data check.
					                if (dlgKDList.this.bContinueImpDB && !dlgKDList.this.bCancelUser)
					                {
						                Object[] options = { "Да","Нет" };
										try {
											dlgKDList.this.DBconnection.commit();
										} catch (SQLException e1) {
											e1.printStackTrace();
										}
						            	int n = JOptionPane.showOptionDialog(dlgKDList.this, "Сведения загружены в базу данных.\n" +
						                            "Необходимо выполнить проверку всех объединенных данных. " + 
				                                    "Выполнить проверку сейчас?", "Внимание",
				                                    JOptionPane.YES_NO_OPTION,
				                                    JOptionPane.QUESTION_MESSAGE,
				                                    null, options, options[0]);						                            
						                
						                bChange245 = true;
						                bChange16 = true;
						                bChange148 = true;
						                bChange189 = true;
						                bChange316 = true;
						                bChangeDI = true;
						                ChangeSubjVidv(DBconnection, sIdUnion);
						                
						                		                
						                // The check frame opens only when the user answered yes
						                // and no check frame is already open.
						                if ((n==JOptionPane.YES_OPTION) && !bFrameContolStart)
						             	{
						             		StartControlAllSved();
						             	}
					                }
					                else
					                	if (!dlgKDList.this.bCancelUser)
					                		JOptionPane.showMessageDialog(null, "Ошибка копирования данных", "Внимание", JOptionPane.INFORMATION_MESSAGE);	
							}
					     }								
					});
				    dlgKDList.this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "thread start");
					ThreadImpDB.start();
					dlgKDList.this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "after thread start");					
				}

				@Override
				public void windowClosed(WindowEvent e) {
					// Disposing the wait frame fires this handler. The tree is rebuilt only after
					// a successful import, so new categories and data show.
					if (bContinueImpDB)
					{
						dlgKDList.this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "tree");
						FillTree();						
					}
					else
						if (!dlgKDList.this.bCancelUser)
							JOptionPane.showMessageDialog(null, "Ошибки в процессе импорта сведений" + "\n" + "Шифр ", "Внимание", JOptionPane.INFORMATION_MESSAGE);					
				}

				@Override
				public void windowDeactivated(WindowEvent e) {						
				}

				@Override
				public void windowActivated(WindowEvent e) {					
				}

				@Override
				public void windowDeiconified(WindowEvent e) {
				}

				@Override
				public void windowIconified(WindowEvent e) {
				}
		    });		       
		     
			} catch (Exception e) {
				this.kdService.WriteLog("KDL_ContrS_002", "frControlAllSved", e.getMessage());
				JOptionPane.showMessageDialog(null, "ошибка импорта " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
				e.printStackTrace();
			}
			} else
				JOptionPane.showMessageDialog(null, "Отсутствует подключение к БД для считывания данных", "Внимание", JOptionPane.INFORMATION_MESSAGE);	
		}	
	}
	
	/**
	 * Asks for a target directory with a directory-only chooser. Returns its path, or an empty
	 * string when the user cancels.
	 */
	private String GetExportPath(){
		String sPath = "";
		// Смена заголовков стандартной формы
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
		fileopen.setDialogTitle("Выберите каталог для сохранения отчета");
		fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileopen.updateUI();
		int ret = fileopen.showDialog(null, "Выбрать");                
		if (ret == JFileChooser.APPROVE_OPTION) {
			sPath = fileopen.getSelectedFile().getPath();
		}
		return sPath;
	}//GetExportPath
    
    /**
     * Opens the report frame for one report code, category code and union on the event thread. The
     * flag bFrameViewOtchetShifrByFIO is cleared when that frame closes; ReportStart reads it to
     * dispose of an open report frame before opening a new one.
     */
    private void StartFrViewOtchetShifrByFIO(final Connection DBConn, final String sReportShifr, final String sShifr, final String sIdUnion, final String sPath){
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frameViewOtchetShifrByFIO = new frViewOtchetShifrByFIO(DBConn, sReportShifr, sShifr, sIdUnion, sPath, "", sMasShifrs);
					frameViewOtchetShifrByFIO.setLocationRelativeTo(null);
					frameViewOtchetShifrByFIO.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					frameViewOtchetShifrByFIO.setVisible(true);
					frameViewOtchetShifrByFIO.addWindowListener(new WindowListener() {
						@Override
						public void windowActivated(WindowEvent arg0) {
						}
						@Override
						public void windowClosed(WindowEvent arg0) {
							bFrameViewOtchetShifrByFIO = false;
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
							bFrameViewOtchetShifrByFIO = true;
						}
					}
						);
				} catch (Exception e) {
					kdService.WriteLog("KDL_KDList_018", "dlgKDList", e.getMessage());
					e.printStackTrace();
				}
			}
		});
    }
    
	/**
	 * Runs checks before a report, then shows it. The checks apply only to campaigns with
	 * VIDVIBREF "2": in distribution mode "0" most reports need the union name, and in mode "2"
	 * with code 316 used, candidate data must be complete. Code "16" writes lists into a chosen
	 * directory; every other code opens the report frame, replacing an open one.
	 */
	private void ReportStart(final Connection DBConn, final String sReportShifr, final String sShifr, final String sIdUnion){
		//Проверка заполнения наименования избирательного объединения и кода организационно-правовой формы
		boolean bViewReport = true;
		if ("2".equals(sVidVibRefCurrent)){
			String sNameIZO = null;
			PreparedStatement pstSQL1;
			try {
				// If this query fails, sNameIZO stays null and counts as an empty name in the
				// union-mode check.
				pstSQL1 = DBConn.prepareStatement("Select U.NAMEIZBIROBJ From T_Union U Where U.IdUnion = ? ");
				pstSQL1.setString(1, sIdUnion);
				ResultSet rs = pstSQL1.executeQuery();
				rs.next();
				sNameIZO = rs.getString("NAMEIZBIROBJ");
				rs.close();
				pstSQL1.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			//Проверка наименования избирательного объединения
			if ("0".equals(sDistrMode)
					&& !"33FZ_IM".equalsIgnoreCase(sReportShifr)
					&& !"33FZ_IM".equalsIgnoreCase(sReportShifr)
					&& !"33FZ_TRADE".equalsIgnoreCase(sReportShifr)
					&& !"33FZ_UVED".equalsIgnoreCase(sReportShifr)
					&& !"DI".equalsIgnoreCase(sReportShifr)){
				// A missing union name blocks every report except the 33FZ and DI ones listed in
				// the condition.
				if ("".equals(sNameIZO) || sNameIZO == null) {
					JOptionPane.showOptionDialog(
							this, 
							"Перед формированием отчета необходимо заполнить поле Наименование избирательного объединения",
							"Внимание",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,
							new Object[] {"OK"},
							null);
					bViewReport = false;					
				}
			}
			
			//Проверка сведений о кандидате
			if ("2".equals(sDistrMode)
					&& !"33FZ_IM".equalsIgnoreCase(sReportShifr)
					&& !"33FZ_IM".equalsIgnoreCase(sReportShifr) 
					&& !"33FZ_UVED".equalsIgnoreCase(sReportShifr)
					&& !"DI".equalsIgnoreCase(sReportShifr)
					&& Arrays.asList(sMasShifrs).contains("316")){
				//Определение наличия кандидата
				int nCount316 = 0;
				try
				{
					// Counts this union's T_316 candidates that have a PERSONA row.
					PreparedStatement SQLtmp = DBConn.prepareStatement("Select count(*) From T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=?");
					SQLtmp.setString(1,sIdUnion);
					ResultSet rs1 = SQLtmp.executeQuery();
					rs1.next();
					nCount316 = rs1.getInt(1);
					rs1.close();
				    SQLtmp.close();
				}
				catch (SQLException e) 
				{
					e.printStackTrace();
				}
				// Candidates exist, so their nomination-subject code is checked; with none, only
				// reports tied to codes 145 and 311 are refused.
				if (nCount316>0){
					// The nomination-subject code is required only when neither 148 nor 189 is
					// among the used codes.
					if (!(Arrays.asList(sMasShifrs).contains("148")) && !(Arrays.asList(sMasShifrs).contains("189"))){
					//Если найден кандидат проверяем заполнение поля "Код орган.-прав. формы"
						try
						{
							// DECODE maps a null or empty CODESUBJVIDV to '0' and any other value
							// to null, so the count covers only candidates with no code. Example:
							// two candidates, one with 'ПП' and one with none, give 1 and block
							// the report.
							PreparedStatement SQLtmp = DBConn.prepareStatement("Select count(*) From T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? and DECODE(T.CODESUBJVIDV, null, '0', '', '0') = '0'");
							SQLtmp.setString(1,sIdUnion);
							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							nCount316 = rs1.getInt(1);
							rs1.close();
						    SQLtmp.close();
						}
						catch (SQLException e) 
						{
							e.printStackTrace();
						}
						// Any candidate without the code blocks the report.
						if (nCount316>0){
							//Выводим сообщение о том, что поле не заполнено
							JOptionPane.showOptionDialog(
									this, 
									"Перед формированием отчета необходимо заполнить поле \"Код орган.-прав. формы субъекта выдвижения\" в анкетных данных кандидата (вкладка \"Выдвижение\")",
									"Внимание",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE,
									null,
									new Object[] {"OK"},
									null);				
							bViewReport = false;
						}
					}//if
				}//if найден кандидат
				else{
					//Если кандидат отсутствует
					if (("145".equals(sShifr)  || "311".equals(sShifr))){
						// With no candidate at all, only codes 145 and 311 are blocked; other
						// reports still run.
						JOptionPane.showOptionDialog(
								this, 
								"Перед формированием отчета необходимо заполнить сведения о кандидате мажоритарного округа",
								"Внимание",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE,
								null,
								new Object[] {"OK"},
								null);				
						bViewReport = false;
					}
				}
			}
		}
		
		if (bViewReport){
			// Code 16 does not open the report frame. The user picks a directory and
			// ListsForImportReport writes list kind "3" there; a cancelled chooser does nothing.
			if ("16".equals(sShifr)){
				// This local sPath, the chosen directory, shadows the data-directory field inside
				// this branch.
				final String sPath = GetExportPath();
				if (!("".equals(sPath)) && sPath != null){
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							new ListsForImportReport(DBConn, sIdUnion, "3", null, false, sPath, "ORG", sPath, sRptTemplatesCatalog);
				        }
				     });
				}
			}else{
				// Only one report frame is kept: an open one is disposed and its flag cleared
				// before a new frame opens with the requested report.
				if (!bFrameViewOtchetShifrByFIO){
					StartFrViewOtchetShifrByFIO(DBConn, sReportShifr, sShifr, sIdUnion, sPath);
				}else{
					System.out.println("Окно уже открыто");
					frameViewOtchetShifrByFIO.dispose();
					bFrameViewOtchetShifrByFIO = false;
					StartFrViewOtchetShifrByFIO(DBConn, sReportShifr, sShifr, sIdUnion, sPath);
				}
			}
		}
	}//ReportStart

	/**
	 * Restarts autosave from KD_CONFIG. PRNOTSAVE "1" or an empty or null AUTODELAY means no
	 * schedule; otherwise a backup starts at once and repeats every AUTODELAY minutes. If the
	 * query fails, the schedule still starts with the initial 999 minutes. AUTODELAY must be
	 * positive, since scheduleAtFixedRate rejects a period of zero or less.
	 */
	private void AutoSaver(final Connection DBConn){
				//Начитываем данные о том, как часто нужно сохраняться
		int nMinutes	= 999;	
		boolean bStart = true;
		try
		{
			PreparedStatement SQLtmp = DBConn.prepareStatement("select AUTODELAY,PRNOTSAVE from KD_CONFIG");
			ResultSet rs1 = SQLtmp.executeQuery();
			rs1.next();
			if (!("1").equals(rs1.getString("PRNOTSAVE")))
			{
				if ((""	.equals(rs1.getString("AUTODELAY"))) || (rs1.getString("AUTODELAY")==null))
				{
					bStart = false;
				}
				else
				{
					nMinutes = rs1.getInt("AUTODELAY");
				}
			}
			else
			{
				bStart = false;
			}
		    rs1.close();
		    SQLtmp.close();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		//Останавливаем предыдущий запуск
		if (service != null){
			// The old scheduler is stopped, and the loop below waits until a backup already in
			// progress has finished, so old and new backup tasks do not overlap.
			if (!service.isTerminated()){
				service.shutdown();
			}
			while (!service.isTerminated()) {}
		}//if
		// Cancelling the old task handle keeps it from running again; by this point its scheduler
		// has already terminated.
		if (rt != null){
			rt.cancel(true);
		}
		// Set before scheduling so the first run, which starts immediately, is not skipped.
		bCanSave = true;
		if (bStart){
			// A new single-thread scheduler for each call; with initial delay 0 the first backup
			// starts immediately.
			service = Executors.newSingleThreadScheduledExecutor();
			rt =
				service.scheduleAtFixedRate(new Runnable() {
					public void run() {
					System.out.println(Thread.currentThread().getName() + " Start. Time = "
									 + new Date());
					// bCanSave is set to true by AutoSaver and again after every run; the check
					// skips a run if other code clears the flag between ticks, or while the main
					// connection is closed. The current main connection is used for each run.
					Connection DBcur = DBconnection;
					if (bCanSave && DBcur != null){
						DBfunctions.OnlineBackup(DBcur, GetPathAutoSave());
					}
					bCanSave = true;
				}//run

				// Builds sPath/backups/backup_a_<ddMMyyyy_HH_mm_ss>.kdl. It creates the backups
				// catalog first when missing, and shows a message when the catalog still cannot be
				// found after mkdir.
				private String GetPathAutoSave(){
					String sPathBackup = sPath+File.separator+sBackupCatalog;
					File fCatalog = new File(sPath+File.separator+sBackupCatalog);
					if (! fCatalog.exists()){
						fCatalog.mkdir();
						fCatalog = new File(sPath+File.separator+sBackupCatalog);
						if (!fCatalog.exists()){
							if (!fCatalog.canWrite()){
								JOptionPane.showMessageDialog(null, "Отсутствуют права на запись в каталог "+sPath+File.separator+sBackupCatalog+". Добавьте соответствующие права.", "Внимание", 1);
							}else{
								JOptionPane.showMessageDialog(null, "Каталог "+sPath+File.separator+sBackupCatalog+" не создан.", "Ошибка", 1);
							}
						}
					}
					SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy_HH_mm_ss");
					sPathBackup = sPathBackup+File.separator+"backup_a_"+formatDate.format(new Date())+".kdl";
					return sPathBackup;
				}//GetPathAutoSave
				
			}, 0, nMinutes, TimeUnit.MINUTES);
		}
	}//AutoSaver
	
	/**
	 * Formats the text as "<text> k" and writes it into the hidden search field, whose document
	 * listener calls this on every change.
	 */
	private void SetFmt(String s){
		Formatter fmt = new Formatter();
		String sNew = fmt.format("%s k",s).toString();	
		textField_SearchTree.setText(sNew);
	}	
	
	/**
	 * Builds a formatter for whole numbers from 1 to 9999999, without grouping separators. Null or
	 * -1 shows as an empty field and an empty field converts back to null. setAllowsInvalid(false)
	 * rejects any keystroke that would make the text unparsable or out of range.
	 */
	protected NumberFormatter createDocFormatter(String s){
		DecimalFormat df = new DecimalFormat("#######");
		NumberFormatter nf = new NumberFormatter(df)
		{

			@Override
			public String valueToString(Object iv) throws ParseException
			{
			    // The cast expects an Integer, which setValueClass(Integer.class) below makes the
			    // formatter produce.
			    if(iv==null || (Integer)iv==-1)
			    {
			    	//для set text
			    	return "";
			    }
			    else
			    {
			    	return super.valueToString(iv);
			    }
			}

			private static final long serialVersionUID = 1L;
			
			@Override
			public Object stringToValue(String text) throws ParseException
			{
				// Empty text maps to null instead of a parse error, so a field can be cleared.
				if("".equals(text))
				{
					return null;
				}
				else
				{
					return super.stringToValue(text);
				}
			}
			
		};
		// Limits checked on conversion; with invalid input refused, typing 0 or 10000000 is
		// rejected.
		nf.setMinimum(1);
		nf.setMaximum(9999999);
		nf.setValueClass(Integer.class);
		nf.setAllowsInvalid(false);
		return nf;
	}//createDocFormatter

	// Отобразим Ф.И.О. с учетом отчества, Дату рождения согласно формату и Субъект выдвижения
	public static void ChangeSubjVidv(Connection DBConn, String sIdUnion){

		// Builds the caption in textPaneIZO for one union, stores a folder name in
		// T_UNION.CATALOGATTACH1, then refreshes menus through SetMenuItem. The query joins the
		// campaign, the union and the optional candidate. cntPers counts the union's IDPERSONA
		// values, and NVL turns a missing initiative group code into '9'.
		SimpleDateFormat formatDate= new SimpleDateFormat ("dd.MM.yyyy");
		String s="";
		String sNameCatalog = "";
		String sVidVib = null;
		String sUrVib = null;
		String sCodeIniciativeGroup = null;

		fnc Tools = new fnc();
		//по ссылке на кандидата найдем его данные
		String sTemp =  "SELECT V.VIDVIBREF, U.NAMEIZBIROBJ, U.CODESUBJVIDV, NVL(U.CODEINICIATIVEGROUP, '9') CODEINICIATIVEGROUP, " +
						"nvl(count(U.IDPERSONA), 0) cntPers, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, U.CATALOGATTACH1, V.UROVPROVED " + 
						"FROM VBRS V inner join T_UNION U on U.IDVBR=V.IDVBR LEFT JOIN PERSONA P ON U.IDPERSONA =P.IDPERSONA where U.IDUNION=?" ; 
		try {
			PreparedStatement statementTemp = DBConn.prepareStatement(sTemp);
			statementTemp.setString(1, sIdUnion);
			ResultSet rsTemp = statementTemp.executeQuery();
			rsTemp.next();
			sVidVib = rsTemp.getString("VIDVIBREF");
			sUrVib = rsTemp.getString("UROVPROVED");
			sCodeIniciativeGroup = rsTemp.getString("CODEINICIATIVEGROUP");

			// The union name is shown when the campaign is not VIDVIBREF "1" and has no candidate,
			// and in every case in distribution mode "0"; otherwise a present candidate's data is
			// shown.
			if((!"1".equals(sVidVib) && rsTemp.getInt("cntPers")<=0) || "0".equals(sDistrMode)){ // избирательное объединение
				s =  rsTemp.getString("NAMEIZBIROBJ");
				sNameCatalog = rsTemp.getString("NAMEIZBIROBJ"); 			
			}
			else if(rsTemp.getInt("cntPers")!=0){ // кандидат

				// Example: FAM A, IMIA B, no OTCH and CODESUBJVIDV "СМ" give "A B, <DATEROJ as
				// dd.MM.yyyy> г.р." plus a line "(самовыдвижение)", with folder name
				// "Самовыдвижение". Any other code adds the union name in brackets and uses it as
				// the folder name. DATEROJ must be set, since format throws on null.
				s = rsTemp.getString("FAM") + " " + rsTemp.getString("IMIA");
				if(!"".equals(rsTemp.getString("OTCH")) && rsTemp.getString("OTCH")!=null)
				s = s + " " + rsTemp.getString("OTCH");

				s = s + ", " + formatDate.format(rsTemp.getDate("DATEROJ")) +" г.р.";

				if(!"".equals(rsTemp.getString("CODESUBJVIDV"))&&rsTemp.getString("CODESUBJVIDV")!=null){
					if("СМ".equals(rsTemp.getString("CODESUBJVIDV"))){
						s = s + "\n" + "(самовыдвижение)";
						sNameCatalog = "Самовыдвижение";
					}
					else{
						if(!"".equals(rsTemp.getString("NAMEIZBIROBJ"))&&rsTemp.getString("NAMEIZBIROBJ")!=null)
						s = s + "\n" + "(" + rsTemp.getString("NAMEIZBIROBJ")  + ")";
						sNameCatalog = rsTemp.getString("NAMEIZBIROBJ");
					}
				}
			}

			// For VIDVIBREF "1" with UROVPROVED "1": the data for code 144 is marked changed, and
			// the union trusted-persons menu is hidden when the initiative group code is "2".
			if("1".equals(sVidVib) && "1".equals(sUrVib)){
				bChange144 = true;
				if("2".equals(sCodeIniciativeGroup))
					mnDoverPP.setVisible(false);
				else
					mnDoverPP.setVisible(true);
			}

			// With no name available, the folder name falls back to a random UUID string.
			if("".equals(sNameCatalog) || sNameCatalog==null)
				sNameCatalog = java.util.UUID.randomUUID().toString();

			// ReplaceNotAllowedPathCharacter cleans the name for use in a path. After that,
			// underscores are dropped and whitespace runs collapsed, so " A  _B " becomes "A B".
			sNameCatalog = Tools.ReplaceNotAllowedPathCharacter(sNameCatalog).replace("_", "");
			// убираем лишние пробелы
			sNameCatalog = sNameCatalog.replaceAll("\\s+", " ").trim();

			// проверка корректности CATALOGATTACH1
			try
			{
				// The old CATALOGATTACH1 value is checked for UUID form only to print a console
				// note; the update below overwrites it either way.
				java.util.UUID.fromString(rsTemp.getString("CATALOGATTACH1"));
			}
			catch(IllegalArgumentException e)
			{
				System.out.println("is NOT bUUID " + rsTemp.getObject("CATALOGATTACH1"));
			}

			rsTemp.close();
			statementTemp.close();

			// The cleaned name is stored for the union and committed right away.
			if(!"".equals(sNameCatalog) && sNameCatalog!=null){
				statementTemp =  DBConn.prepareStatement("Update T_UNION Set CATALOGATTACH1 = ? Where IDUNION = ?");
				statementTemp.setString(1, sNameCatalog.trim());
				statementTemp.setString(2, sIdUnion);
				statementTemp.executeUpdate();
				statementTemp.close();
				DBConn.commit();
			}

		} catch (SQLException e) {e.printStackTrace();}

		// Also runs after an SQL error, which leaves an empty caption; SetMenuItem then
		// re-evaluates the menus for the union.
		textPaneIZO.setText(s);
		SetMenuItem(DBConn, sIdUnion);
	}

	// Отобразим меню в зависимости от уровня выдвижения
	public static void SetMenuItem(Connection DBConn, String sIdUnion){

		// Sets menu visibility for one union from the campaign type (VIDVIBREF), level
		// (UROVPROVED), VIDGOL, TIPVIB1 and the initiative group code. FillTree calls this last,
		// so these rules override the visibility FillTree set.
		String sVidVib = null;
		String sUrVib = null;
		String sVidGol = "";
		String sTipVib1 = "";
		String sCodeIniciativeGroup = null;
		// The consent-to-run item starts visible on each call, and no branch below hides it.
		mntmNewMenuItem_10.setVisible(true);

		String sTemp =  "SELECT V.VIDVIBREF, V.UROVPROVED, NVL(U.CODEINICIATIVEGROUP, '9') CODEINICIATIVEGROUP, VIDGOL, TIPVIB1," +
				"TIPVIB2,TIPVIB3 FROM VBRS V, T_UNION U where U.IDUNION=? and U.IDVBR=V.IDVBR" ; 
		try {
			PreparedStatement statementTemp = DBConn.prepareStatement(sTemp);
			statementTemp.setString(1, sIdUnion);
			ResultSet rsTemp = statementTemp.executeQuery();
			rsTemp.next();
			sVidVib = rsTemp.getString("VIDVIBREF");
			sUrVib = rsTemp.getString("UROVPROVED");
			sCodeIniciativeGroup = rsTemp.getString("CODEINICIATIVEGROUP");
			sVidGol = rsTemp.getString("VIDGOL");
			sTipVib1 = rsTemp.getString("TIPVIB1");

			rsTemp.close();
			statementTemp.close();

		} catch (SQLException e1) {e1.printStackTrace();}

		// In candidate mode with UROVPROVED "1" and VIDVIBREF "2", a union with no 189 or 148 rows
		// is checked for a self-nominated 316 candidate. "СМ" or "самовыдвижение", in any letter
		// case, hides the export for the union module.
		if("2".equals(sDistrMode)){
			try {

				// Проверим, заполнены ли сведения
				if("1".equals(sUrVib) && "2".equals(sVidVib))
				{
					// Adds both counts in one row; nCount stays 0 when no row comes back.
					PreparedStatement statementTemp =  DBConn.prepareStatement("Select (Select Count(*) cnt1 From T_189 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? ) +" +
							"(Select Count(*) cnt2 From T_148 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? ) From Dual");
					statementTemp.setString(1, sIdUnion);
					statementTemp.setString(2, sIdUnion);
					ResultSet rsTemp = statementTemp.executeQuery();
					int nCount=0;
					if(rsTemp.next()) nCount=rsTemp.getInt(1);
					rsTemp.close();
					statementTemp.close();
					// только когда не заполнены формы 189 и 148
					if(nCount==0){				
						statementTemp =  DBConn.prepareStatement("Select CODESUBJVIDV From T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=?");
						statementTemp.setString(1, sIdUnion);
						rsTemp = statementTemp.executeQuery();
						if(rsTemp.next())
						{
							if("СМ".equalsIgnoreCase(rsTemp.getString("CODESUBJVIDV")) ||
									"самовыдвижение".equalsIgnoreCase(rsTemp.getString("CODESUBJVIDV"))){
								mntmNewMenuItem_8.setVisible(false);
							}
							else{
								if(!"".equals(rsTemp.getString("CODESUBJVIDV"))
									&& rsTemp.getString("CODESUBJVIDV")!=null)
									mntmNewMenuItem_10.setVisible(true);
							}
						}
						rsTemp.close();
						statementTemp.close();
					}
				}

			} catch (SQLException e1) {e1.printStackTrace();}
		}
		else{
			// Outside candidate mode, the financial-representative consent item is hidden for
			// VIDVIBREF "2" at UROVPROVED "1" when VIDGOL or TIPVIB1 is "2".
			if("1".equals(sUrVib) && "2".equals(sVidVib) && ("2".equals(sVidGol) || "2".equals(sTipVib1)))
				mntmZayavUpolPP_FV.setVisible(false);
		}

		// For VIDVIBREF "1" at UROVPROVED "1", the financial item is hidden and the union
		// trusted-persons submenu is shown unless the initiative group code is "2". A null code
		// arrives as '9' and keeps the submenu visible.
		if("1".equals(sVidVib) && "1".equals(sUrVib)){
			mntmZayavUpolPP_FV.setVisible(false);
			mnDoverPP.setVisible(!"2".equals(sCodeIniciativeGroup));

		}
	}

	//This class represents labels for the tree display
	private class NodeInfo {
		/**
		 * Label text from kdService.GetNameFromShifr. Codes 148, 189 and 316 get a suffix naming
		 * the commission the data is presented to.
		 */
		public String nodeName; //name to display
		/**
		 * Code of the category; ShifrPanel and the selection listener read it to pick the panel.
		 */
		public String nodeId;//category id

		/**
		 * User object of every category node; the tree selection listener and ShifrPanel cast node
		 * user objects to this type.
		 */
		public NodeInfo(String sShifr){

			// The label depends on sModeFillShifr, so GetMode must run before the nodes are
			// created.
			nodeName = kdService.GetNameFromShifr(sShifr, sModeFillShifr);
			if(("148".equals(sShifr) || "189".equals(sShifr)) )
			nodeName+=" (для представления в организующую комиссию)";
			
			if("316".equals(sShifr) )
			nodeName+=" (для представления в окружную комиссию)";

			nodeId = sShifr;
			if (nodeId == null) {System.err.println("Couldn't find id: " + nodeName);}
		}

		/**
		 * JTree shows a node's user object through toString, so this string is the displayed
		 * label.
		 */
		public String toString() {
			return nodeName;
		}
	}

	//Create the nodes.
	private void createNodes(DefaultMutableTreeNode top, String sIdVib) {

		// Rebuilds the category nodes under top for campaign sIdVib and copies the usage flags
		// into fields. Each used code adds one node in a fixed order. The DI group adds a parent
		// with one child per used DI code, and only the children are counted. Example: 245 plus DI
		// with 331 and 335 gives four nodes and a count of three.
		DefaultMutableTreeNode category = null; 
		DefaultMutableTreeNode catChild = null;

		// Blanks every slot; the array is then replaced by the one GetMasCategoryShifrs returns.
		for (int i = 0; i < nMaxShifrs; i++) { sMasShifrs[i]="";}

		clUseShifr initShifrs = new clUseShifr();
		// clUseShifr decides which codes apply to the campaign in the current fill mode.
		// GetMasCategoryShifrs lists them in sMasShifrs, which FillTree reads up to the first
		// empty entry.
		arrUseShifr = initShifrs.f_InitUseShifr(DBconnection, sIdVib, sModeFillShifr);
		sMasShifrs = initShifrs.GetMasCategoryShifrs(arrUseShifr);

		// sShifrUnion becomes "245" when only 245 is used and "137" whenever 137 is used, because
		// the second assignment wins.
		if(arrUseShifr[1].bUse) {sShifrUnion = "245";}
		if(arrUseShifr[0].bUse) {sShifrUnion = "137";}

		// Fixed index mapping: 2 is 16; 3 and 23 are 148 and 321; 4, 21 and 22 are 189, 316 and
		// 317; 5 to 13 are the DI group and its codes. Indexes 15 to 20 and 24 are 144, 145, 17,
		// 203, 311, 305 and 376.
		bRegGr = arrUseShifr[2].bUse;
		bPR = arrUseShifr[3].bUse ;
		bMJ = arrUseShifr[4].bUse;
		bDI = arrUseShifr[5].bUse;

		bDI_331 = arrUseShifr[6].bUse;
		bDI_332 = arrUseShifr[7].bUse;
		bDI_333 = arrUseShifr[8].bUse;
		bDI_334 = arrUseShifr[9].bUse;
		bDI_335 = arrUseShifr[10].bUse;
		bDI_337 = arrUseShifr[11].bUse;
		bDI_339 = arrUseShifr[12].bUse;
		bDI_345 = arrUseShifr[13].bUse;

		bDoverIO = arrUseShifr[15].bUse;
		bDoverKand = arrUseShifr[16].bUse;
		bUpoln = arrUseShifr[17].bUse;
		bUpolnRegO = arrUseShifr[18].bUse;
		bUpolnF = arrUseShifr[19].bUse;
		bPodp = arrUseShifr[20].bUse;
		bMJ_O = arrUseShifr[21].bUse;
		bMJ_EO = arrUseShifr[22].bUse;
		bPR_EO = arrUseShifr[23].bUse;
		bKandSovetFed = arrUseShifr[24].bUse;

		nCountCateg = 0;

		// каждая используемая категория добавляется узлом дерева
		if(arrUseShifr[1].bUse){
			category = new DefaultMutableTreeNode(new NodeInfo("245"));  top.add(category); nCountCateg++;
		}

		if(arrUseShifr[0].bUse){
			category = new DefaultMutableTreeNode(new NodeInfo("137")); top.add(category); nCountCateg++;
		}

		if(bRegGr){
			category = new DefaultMutableTreeNode(new NodeInfo("16")); top.add(category); nCountCateg++;
		}

		if(bMJ){
			category = new DefaultMutableTreeNode(new NodeInfo("189")); top.add(category); nCountCateg++;
		}
		if(bMJ_O){
			category = new DefaultMutableTreeNode(new NodeInfo("316")); top.add(category); nCountCateg++;
		}
		if(bMJ_EO){
			category = new DefaultMutableTreeNode(new NodeInfo("317")); top.add(category); nCountCateg++;
		}
		if(bPR){
			category = new DefaultMutableTreeNode(new NodeInfo("148")); top.add(category); nCountCateg++;
		}
		if(bPR_EO){

			category = new DefaultMutableTreeNode(new NodeInfo("321")); top.add(category); nCountCateg++;
		}
		// The DI parent is added even when none of its child codes is used, and the renderer then
		// draws it as a leaf.
		if(bDI){ // группа DI с дочерними категориями
			category = new DefaultMutableTreeNode(new NodeInfo("DI"));
			top.add(category);

			if(bDI_331){catChild = new DefaultMutableTreeNode(new NodeInfo("331")); category.add(catChild);nCountCateg++;}
			if(bDI_332){catChild = new DefaultMutableTreeNode(new NodeInfo("332")); category.add(catChild);nCountCateg++;}
			if(bDI_333){catChild = new DefaultMutableTreeNode(new NodeInfo("333")); category.add(catChild);nCountCateg++;}
			if(bDI_334){catChild = new DefaultMutableTreeNode(new NodeInfo("334")); category.add(catChild);nCountCateg++;}
			if(bDI_335){catChild = new DefaultMutableTreeNode(new NodeInfo("335")); category.add(catChild);nCountCateg++;}
			if(bDI_337){catChild = new DefaultMutableTreeNode(new NodeInfo("337")); category.add(catChild);nCountCateg++;}
			if(bDI_339){catChild = new DefaultMutableTreeNode(new NodeInfo("339")); category.add(catChild);nCountCateg++;}
			if(bDI_345){catChild = new DefaultMutableTreeNode(new NodeInfo("345")); category.add(catChild);nCountCateg++;}
		}
		if(bDoverIO){
			category = new DefaultMutableTreeNode(new NodeInfo("144")); top.add(category); nCountCateg++;
		}
		if(bDoverKand){
			category = new DefaultMutableTreeNode(new NodeInfo("145")); top.add(category); nCountCateg++;
		}
		if(bUpoln){
			category = new DefaultMutableTreeNode(new NodeInfo("17")); top.add(category); nCountCateg++;
		}

		if(bUpolnRegO){
			category = new DefaultMutableTreeNode(new NodeInfo("203")); top.add(category); nCountCateg++;
		}
		if(bUpolnF){
			category = new DefaultMutableTreeNode(new NodeInfo("311")); top.add(category); nCountCateg++;
		}
		if(bPodp){
			category = new DefaultMutableTreeNode(new NodeInfo("305")); top.add(category); nCountCateg++;
		}
		if(bKandSovetFed){
			category = new DefaultMutableTreeNode(new NodeInfo("376")); top.add(category); nCountCateg++;
		}
		// Count of category nodes for the label next to "Всего в списке:".
		lblNewLabel_1.setText(Integer.toString(nCountCateg));

		fnc ToolsFunc = new fnc();
		// Reads norm "1031" for the campaign; only the "Справки" menu depends on it.
		sFP1031 = ToolsFunc.GETNORMIZB(DBconnection, sIdCurrentVib, "1031");

		// Without DI, both the "Справки" menu and the DI print item are hidden; with DI, only
		// "Справки" depends on the norm being "да".
		if(!bDI){mnNewMenu_3.setVisible(false);mnItem_DI.setVisible(false);}
		else if(!"да".equalsIgnoreCase(sFP1031)){mnNewMenu_3.setVisible(false);}

	}


	//Returns an ImageIcon, or null if the path was invalid.
	protected static ImageIcon createImageIcon(String path) {
		// The path is resolved relative to this class's package, so "images/Act2_16.gif" means
		// /dorleRo/images/Act2_16.gif on the classpath. A missing resource prints a message and
		// returns null.
		java.net.URL imgURL = dlgKDList.class.getResource(path);
		if (imgURL != null) return new ImageIcon(imgURL);
		else {System.err.println("Couldn't find file: " + path); return null;}
	}

	/**
	 * Draws leaves with the category icon, switching to the selected icon while selected, and
	 * draws any node with children, such as the DI group, with the third icon.
	 */
	private class ShifresTreeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 4513687519211590370L;
		Icon CategoryIcon;
		Icon CategoryIconSel;
		Icon CategoryDI;

		public ShifresTreeRenderer( Icon icon, Icon iconSel, Icon iconCat) {
			CategoryIcon = icon;
			CategoryIconSel = iconSel;
			CategoryDI = iconCat;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (leaf) {
				if (sel) {
					setIcon(CategoryIconSel);
				} else {
					setIcon(CategoryIcon);
				}
			} else {
				setIcon(CategoryDI);
			}
			return this;
		}
	}

	/**
	 * Maps a category code to its panel name. The name serves as the card name in panel_OWN and,
	 * after addShifrPanel trims known prefixes, as the panel class name. In fill mode "2", codes
	 * 148, 189, 316 and 317 get pnlAnketa plus the code; unknown codes give null. Example: 316 in
	 * mode "0" gives pnl_CandMJOkr, loaded as class pnl_CandMJ.
	 */
	protected String GetNameShifrPanel(String sShifr) {
		String sReturn = null;
		if ("245".equals(sShifr)) {
			sReturn = "pnl_UnionEx";
		}
		if ("137".equals(sShifr)) {
			sReturn = "pnlAnketa";
		}
		if ("16".equals(sShifr)) {
			sReturn = "pnl_RG";
		}
		if ("148".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa148";
			} else {
				sReturn = "pnl_CandPR";
			}
		}
		if ("189".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa189";
			} else {
				sReturn = "pnl_CandMJ";

			}
		}
		if ("316".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa316";
			} else {
				sReturn = "pnl_CandMJOkr";
			}
		}
		if ("317".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa317";
			} else {
				sReturn = "pnl_CandEokr";
			}
		}
		if ("305".equals(sShifr)) {
			sReturn = "pnl_Podp";
		}
		if ("DI".equals(sShifr) || "331".equals(sShifr) || "332".equals(sShifr) || "333".equals(sShifr)
				|| "334".equals(sShifr) || "335".equals(sShifr) || "337".equals(sShifr) || "339".equals(sShifr)
				|| "345".equals(sShifr)) {
			sReturn = "pnl_DI";
		}
		if ("203".equals(sShifr)) {
			sReturn = "pnl_DoverUpol203";
		}
		if ("17".equals(sShifr)) {
			sReturn = "pnl_DoverUpol17";
		}
		if ("311".equals(sShifr)) {
			sReturn = "pnl_DoverUpol311";
		}
		if ("144".equals(sShifr)) {
			sReturn = "pnl_DoverUpol144";
		}
		if ("145".equals(sShifr)) {
			sReturn = "pnl_DoverUpol145";
		}
		if ("29".equals(sShifr)) {
			sReturn = "pnl_DoverUpol29";
		}
		if ("376".equals(sShifr)) {
			sReturn = "pnl_DoverUpol376";
		}
		return sReturn;
	}

	/**
	 * Creates a panel by reflection from dorleRo.<class> and adds it to panel_OWN under the
	 * untrimmed name. pnlAnketa* names use pnlAnketa, pnl_CandMJ* use pnl_CandMJ and
	 * pnl_DoverUpol* use pnl_DoverUpol, each receiving the code. Example: pnlAnketa316 loads
	 * pnlAnketa with code "316" and stays named pnlAnketa316. Returns null when the class or
	 * constructor fails; the name must not be null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected JPanel addShifrPanel(String sPanelName, String sShifrSpis) {
		Class c = null;
		JPanel addPanel = null;
		String sPanelNameTmp = sPanelName;

		if (sPanelName.length() >= 9 && "pnlAnketa".equalsIgnoreCase(sPanelName.substring(0, 9))) {
			sPanelName = "pnlAnketa";
		}
		if (sPanelName.length() >= 10 && "pnl_CandMJ".equalsIgnoreCase(sPanelName.substring(0, 10))) {
			sPanelName = "pnl_CandMJ";
		}
		if (sPanelName.length() >= 13 && "pnl_DoverUpol".equalsIgnoreCase(sPanelName.substring(0, 13))) {
			sPanelName = "pnl_DoverUpol";
		}
		try {
			c = Class.forName("dorleRo." + sPanelName);
		} catch (ClassNotFoundException e) {
			kdService.WriteLog("KDL_KDList_003", "dlgKDList", e.getMessage());
			System.out.println("Отсутствует class с именем dorleRo." + sPanelName);
		}

		if (c != null) {
			// Only the first declared constructor is used, and getDeclaredConstructors has no
			// defined order. Each panel class is therefore expected to declare exactly one
			// constructor, with the argument list chosen below.
			Constructor[] constructors = c.getDeclaredConstructors();
			try {
				// pnlAnketa gets nine arguments, including the code and "1"; pnl_CandMJ and
				// pnl_DoverUpol get five, including the code. Every other panel gets the
				// connections, the union and the user.
				if ("pnlAnketa".equalsIgnoreCase(sPanelName)) {
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, null, null, "", sUser, sShifrSpis, "1");
				} else if ("pnl_CandMJ".equalsIgnoreCase(sPanelName) || "pnl_DoverUpol".equalsIgnoreCase(sPanelName)) {
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, sShifrSpis,
							sUser);
				} else {
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, sUser);
				}
				// Naming the panel with the full name lets GetComponentPanel_OWN and ShifrPanel
				// find it again, so pnlAnketa148 and pnlAnketa189 stay separate cards of the same
				// class.
				addPanel.setName(sPanelNameTmp);

				addPanel.addComponentListener(new ComponentListener() {
					@Override
					public void componentShown(ComponentEvent e) {
					}

					@Override
					public void componentResized(ComponentEvent e) {
					}

					@Override
					public void componentMoved(ComponentEvent e) {
					}

					@Override
					public void componentHidden(ComponentEvent e) {
					}
				});
			} catch (IllegalArgumentException e) {
				kdService.WriteLog("KDL_KDList_004", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (InstantiationException e) {
				kdService.WriteLog("KDL_KDList_005", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				kdService.WriteLog("KDL_KDList_006", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				kdService.WriteLog("KDL_KDList_007", "dlgKDList", e.getMessage());
				e.printStackTrace();
			}

			if (addPanel != null) {
				// Added as a CardLayout card under its name, and sized to the current area before
				// layout.
				panel_OWN.add(addPanel, sPanelNameTmp);
				addPanel.setSize(panel_OWN.getWidth(), panel_OWN.getHeight());
				addPanel.setVisible(true);
				addPanel.validate();
			}
		} else {
			System.out.println("Не найден class dorleRo." + sPanelNameTmp);
		}
		return addPanel;
	}

	/**
	 * Finds a panel_OWN child by name, ignoring case; the last match wins, and null means no such
	 * panel has been created. Every child comes from addShifrPanel, which names it, so getName is
	 * set.
	 */
	protected JPanel GetComponentPanel_OWN(String sNamePanel) {
		JPanel JPanelReturn = null;
		Component[] components = panel_OWN.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i].getName().toString().equalsIgnoreCase(sNamePanel)) {
				JPanelReturn = (JPanel) components[i];
			}
		}
		return JPanelReturn;
	}

	/**
	 * Shows the panel for a tree node, creating it on first use. Every other card is hidden by
	 * setting its visibility. An existing panel is shown and, if its code's change flag is set,
	 * redrawn through ReDraw before the flag is reset. For DI child codes, the DI panel is then
	 * switched through CallDIshifr. Returns null for a null node or a failed creation.
	 */
	protected JPanel ShifrPanel(DefaultMutableTreeNode node) {
		JPanel JPanelReturn = null;

		Boolean bCreatePanel = true;
		// переключение между шифрами

		if (node == null) {
			return null;
		}

		Object nodeInfo = node.getUserObject();
		NodeInfo TreeNode = (NodeInfo) nodeInfo;
		// The selected code is also kept in the field sShifrNode.
		sShifrNode = TreeNode.nodeId;
		
		
		String sNamePanel = GetNameShifrPanel(sShifrNode);
		Component[] components = panel_OWN.getComponents();

		// One pass both finds the matching card and hides all the others.
		for (int i = 0; i < components.length; i++) {

			if (components[i].getName().toString().equalsIgnoreCase(sNamePanel)) {

				bCreatePanel = false;

				JPanelReturn = (JPanel) components[i];
			} else {
				components[i].setVisible(false);
			}
		}

		// Создание новой панели, если её ещё нет
		if (bCreatePanel) {

			// A new panel is created under that name; a failure leaves null, and no card is shown.
			JPanelReturn = addShifrPanel(sNamePanel, sShifrNode);
			if (JPanelReturn != null) {
				// Switches the panel's input method to Russian, so typing starts in that layout.
				JPanelReturn.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			}

		} else if (JPanelReturn != null) {
			JPanelReturn.setVisible(true);
			JPanelReturn.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			// если ранее данные были изменены - перерисовываем панель

			if (("148".equals(sShifrNode) && bChange148) || ("189".equals(sShifrNode) && bChange189)
					|| ("316".equals(sShifrNode) && bChange316) || ("245".equals(sShifrNode) && bChange245)
					|| ("137".equals(sShifrNode) && bChange137) || ("16".equals(sShifrNode) && bChange16)
					|| ("144".equals(sShifrNode) && bChange144) || ("145".equals(sShifrNode) && bChange145)
					|| ("311".equals(sShifrNode) && bChange311)
					|| ("DI".equals(sShifrNode) || "331".equals(sShifrNode) || "332".equals(sShifrNode)
							|| "333".equals(sShifrNode) || "334".equals(sShifrNode) || "335".equals(sShifrNode)
							|| "337".equals(sShifrNode) || "339".equals(sShifrNode) || "345".equals(sShifrNode))
							&& bChangeDI) {

				// Reached only when the code's change flag is set; for the DI group and its codes,
				// the single bChangeDI flag applies.
				Class<?> c = null;
				try {

					// In fill mode "2" (the mode the panel names come from), the codes 137, 148,
					// 189 and 316 are redrawn through the pnlAnketa class. The codes 144, 145 and
					// 311 are redrawn through pnl_DoverUpol, because their panel names carry a
					// suffix that is not a class name.
					if ("2".equals(sModeFillShifr) && ("137".equals(sShifrNode) || "316".equals(sShifrNode)
							|| "189".equals(sShifrNode) || "148".equals(sShifrNode))) {
						c = Class.forName("dorleRo.pnlAnketa");
					} else if ("144".equals(sShifrNode) || "145".equals(sShifrNode) || "311".equals(sShifrNode)) {
						c = Class.forName("dorleRo.pnl_DoverUpol");
					} else {
						// Other codes use the class named by the panel name, except that
						// pnl_CandMJOkr is redrawn through pnl_CandMJ, the class addShifrPanel
						// created it from.
						c = Class.forName("dorleRo." + ("pnl_CandMJOkr".equals(sNamePanel) ? "pnl_CandMJ" : sNamePanel));
					}
				} catch (ClassNotFoundException e) {
					kdService.WriteLog("KDL_KDList_008", "dlgKDList", e.getMessage());
					System.out.println("Ошибка Перерисовка! Отсутствует class с именем (" + sNamePanel + ")\n"
							+ e.getMessage());
				}

				if (c != null) {
					try {
						// The panel class must have a public ReDraw(String). The flag is reset
						// only after the call returns normally, so a failed redraw is tried again
						// on the next selection.
						Method m = c.getMethod("ReDraw", String.class);
						m.invoke(JPanelReturn, sShifrNode);

						if ("245".equals(sShifrNode)) {
							bChange245 = false;
						}
						if ("137".equals(sShifrNode)) {
							bChange137 = false;
						}
						if ("16".equals(sShifrNode)) {
							bChange16 = false;
						}
						if ("148".equals(sShifrNode)) {
							bChange148 = false;
						}
						if ("189".equals(sShifrNode)) {
							bChange189 = false;
						}
						if ("316".equals(sShifrNode)) {
							bChange316 = false;
						}
						if ("144".equals(sShifrNode)) {
							bChange144 = false;
						}
						if ("145".equals(sShifrNode)) {
							bChange145 = false;
						}
						if ("311".equals(sShifrNode)) {
							bChange311 = false;
						}
						if ("DI".equals(sShifrNode) || "331".equals(sShifrNode) || "332".equals(sShifrNode)
								|| "333".equals(sShifrNode) || "334".equals(sShifrNode) || "335".equals(sShifrNode)
								|| "337".equals(sShifrNode) || "339".equals(sShifrNode) || "345".equals(sShifrNode)) {
							bChangeDI = false;
						}
					} catch (IllegalArgumentException e) {
						kdService.WriteLog("KDL_KDList_009", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						kdService.WriteLog("KDL_KDList_010", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						kdService.WriteLog("KDL_KDList_011", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (SecurityException e) {
						kdService.WriteLog("KDL_KDList_012", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						kdService.WriteLog("KDL_KDList_013", "dlgKDList", e.getMessage());
						e.printStackTrace();
					}
				}
			}
			JPanelReturn.repaint();
		}

		// DI child codes share the pnl_DI panel; CallDIshifr tells it which code to show on every
		// selection, not only on redraw.
		if ("331".equals(sShifrNode) || "332".equals(sShifrNode) || "333".equals(sShifrNode) || "334".equals(sShifrNode)
				|| "335".equals(sShifrNode) || "337".equals(sShifrNode) || "339".equals(sShifrNode)
				|| "345".equals(sShifrNode)) {

			Class<?> cDI = null;
			try {
				cDI = Class.forName("dorleRo." + sNamePanel);
				if (cDI != null) {
					try {
						Method mDI = cDI.getMethod("CallDIshifr", String.class);
						mDI.invoke(JPanelReturn, sShifrNode);
					} catch (IllegalArgumentException e) {
						kdService.WriteLog("KDL_KDList_009", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						kdService.WriteLog("KDL_KDList_010", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						kdService.WriteLog("KDL_KDList_011", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (SecurityException e) {
						kdService.WriteLog("KDL_KDList_012", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						kdService.WriteLog("KDL_KDList_013", "dlgKDList", e.getMessage());
						e.printStackTrace();
					}
				}
			} catch (ClassNotFoundException e) {
				kdService.WriteLog("KDL_KDList_008", "dlgKDList", e.getMessage());
				System.out.println(
						"Ошибка Перерисовка! Отсутствует class с " + sNamePanel + "\n" + e.getMessage());
			}

		}

		return JPanelReturn;
	}
  
  /**
   * Rebuilds the tree and menus for the current campaign. It removes old nodes and all cached
   * panels, creates nodes, installs the renderer, selects the first row and sets menu item
   * visibility from sMasShifrs. sIdCurrentVib, sModeFillShifr, sDistrMode and sIdUnion must
   * already be loaded.
   */
  protected void FillTree()
  {
    if (tree.getModel()!=null)
    {
    	DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      // Removes the first leaf until the root is empty, which takes children before their parent.
      // Example: a root with 245 and DI(331, 332) loses 245, 331 and 332, then DI once it has
      // become a leaf.
      while (RootTree.getChildCount() > 0) 
      {
          model.removeNodeFromParent(RootTree.getFirstLeaf());
      }
      // Cached panels are dropped, so each category panel is rebuilt from the database on its next
      // selection.
      DelChildsOwnPanel();
    }

    createNodes(RootTree,sIdCurrentVib);
    // A new model over the same root is set after the nodes are in place.
    tree.setModel(new DefaultTreeModel(RootTree));

    // Изображения:
	 ImageIcon ShiftIcon = createImageIcon("images/Act2_16.gif");
	 ImageIcon ShiftIconSelect = createImageIcon("images/Act2_16_sel.gif");
	 ImageIcon ShiftDI = createImageIcon("images/Add2_16.gif");
	
     //Установка изображений для разных случаев.
     if  ((ShiftIcon != null)&&(ShiftIconSelect != null)&&(ShiftDI != null)) 
     {
    	 // The custom renderer is used only when all three icons load; otherwise the default icons
    	 // stay.
    	 tree.setCellRenderer(new ShifresTreeRenderer(ShiftIcon,ShiftIconSelect,ShiftDI));
     } 
     else 
     {
       System.err.println("node icon missing; using default.");
     }

     // Selecting the first visible row fires the selection listener, which opens that category's
     // panel right away.
     tree.addSelectionRow(0);

     boolean bFind = false;
     int i = 0;
     // Every code-dependent print, application and attachment item is hidden first, then shown
     // again below for each used code.
     mnItem_16.setVisible(false);
     mnItem_148.setVisible(false);
     mnItem_189.setVisible(false);
     mnItem_316.setVisible(false);
     mnItem_317.setVisible(false);
     mnItem_DI.setVisible(false);
     mnItem_144.setVisible(false);
     mnItem_145.setVisible(false);
     mnItem_29.setVisible(false);
     mnItem_17.setVisible(false);
     mnItem_311.setVisible(false);
     mnItem_203.setVisible(false);
     mnItem_305.setVisible(false);
     mntmSP_PP.setVisible(false);
     mntmZayavDoverCand.setVisible(false);
     mntmZayavDoverPP.setVisible(false);
     mntmZayavUpolCand.setVisible(false);
     mntmZayavUpolPP.setVisible(false);
     mntmZayavUpolRegO.setVisible(false);
     
     mnDoverKand.setVisible(false);
     mnDoverPP.setVisible(false);
     mnUpolKand.setVisible(false);
     mnUpolPP.setVisible(false);
     mnUpolRegO.setVisible(false);
     
     mntmAttach148.setVisible(false);
     mntmAttach189.setVisible(false);
     mntmAttach316.setVisible(false);
     mntmAttach137.setVisible(false);
     menu_CandSF.setVisible(false);
     mnNewMenu_InsideTest.setVisible(false);
     mntmInsideAllProp.setVisible(false);
     mntmInsideAllMaj.setVisible(false);
     
     // The internal-check menu shows only for VIDVIBREF "2" at UROVPROVED "1" or "2", outside
     // candidate mode.
     if ("2".equals(sVidVibRefCurrent))
        if (("1".equals(sUrovProvedCurrent)) || ("2".equals(sUrovProvedCurrent)))
          if (!"2".equals(sDistrMode)) mnNewMenu_InsideTest.setVisible(true);

     
     // Walks sMasShifrs until the first empty or null slot.
     while (!bFind)
     {
       if ("".equals(sMasShifrs[i])||sMasShifrs[i]==null) {bFind = true;}
       else 
       {
        // The candidate attachment item shows as soon as any code is used, in candidate mode or
        // for VIDVIBREF "1".
        if (("2".equals(sDistrMode))||("1".equals(sVidVibRefCurrent))) mntmAttach137.setVisible(true);
         if ("16".equals(sMasShifrs[i])) mnItem_16.setVisible(true);
         if ("148".equals(sMasShifrs[i]))
         {
           // Proportional-list items appear for 148 only outside candidate mode; 189 and 316 below
           // follow the same rule.
           if (!"2".equals(sDistrMode))
           {
             mnItem_148.setVisible(true);
             mntmSP_PP.setVisible(true);
             mntmAttach148.setVisible(true);
             mntmInsideAllProp.setVisible(true);
           }
         }
         if ("189".equals(sMasShifrs[i]))
         {
           if (!"2".equals(sDistrMode))
           {
             mnItem_189.setVisible(true);
       		   mntmAttach189.setVisible(true);
       		   mntmInsideAllMaj.setVisible(true);
      		 }
         }
         if ("316".equals(sMasShifrs[i]))
         {
           if (!"2".equals(sDistrMode)) mntmAttach316.setVisible(true);
         }
         if ("317".equals(sMasShifrs[i])) mnItem_317.setVisible(true);
         if ("331".equals(sMasShifrs[i])||"332".equals(sMasShifrs[i])||"333".equals(sMasShifrs[i])
        	 ||"334".equals(sMasShifrs[i])||"335".equals(sMasShifrs[i])||"337".equals(sMasShifrs[i])
        	 ||"339".equals(sMasShifrs[i])||"345".equals(sMasShifrs[i])) mnItem_DI.setVisible(true);
         
         if ("144".equals(sMasShifrs[i]))
         {
           mnDoverPP.setVisible(true);
        	 mnItem_144.setVisible(true);
        	 mntmZayavDoverPP.setVisible(true);
        	 
         }
         
         if ("145".equals(sMasShifrs[i]))
         {
           mnDoverKand.setVisible(true);
        	 mnItem_145.setVisible(true);
        	 mntmZayavDoverCand.setVisible(true);
         }
         
         if ("29".equals(sMasShifrs[i]))
         {
        	 mnItem_29.setVisible(true);
         }
         
         if ("17".equals(sMasShifrs[i]))
         {
           mnUpolPP.setVisible(true);
        	 mnItem_17.setVisible(true);
           mntmZayavUpolPP.setVisible(true);
         }
         
         if ("203".equals(sMasShifrs[i]))
         {
           mnUpolRegO.setVisible(true);
        	 mnItem_203.setVisible(true);
           mntmZayavUpolRegO.setVisible(true);
         }
         
         if ("311".equals(sMasShifrs[i]))
         {
           mnUpolKand.setVisible(true);
        	 mnItem_311.setVisible(true);
           mntmZayavUpolCand.setVisible(true);
         }
         
         if ("305".equals(sMasShifrs[i]))
         {
        	 mnItem_305.setVisible(true);
         }
         
         if ("376".equals(sMasShifrs[i]))
         {
        	 menu_CandSF.setVisible(true);
         }
         
         i = i + 1;
       }
     }

    // SetMenuItem runs last, so its campaign-specific rules override what this method showed.
    SetMenuItem(DBconnection, sIdUnion);
  }

  /**
   * Removes every cached category panel from panel_OWN.
   */
  protected void DelChildsOwnPanel()
  {
    Component[] components = panel_OWN.getComponents();
    for (int i = 0; i < components.length; i++) 
    {
      panel_OWN.remove(components[i]);
    }
  }

  /**
   * Disables the forms, export and import menus. The campaign selection calls it when the chooser
   * closes without a selection and no campaign was loaded before.
   */
  protected void SetDisableMenu()
  {
	    menu_1.setEnabled(false);
	    mnNewMenu_1.setEnabled(false);
	    menu.setEnabled(false);
  }
  
  /**
   * Commission mode menus: shows import from prepared files. Hides import from other machines and
   * from the candidate module, both transfer exports, the additional menu, export of files and
   * clearing.
   */
  protected void KomissRegim()
  {
	    mntmNewMenuItem_2.setVisible(true);
	    mntmNewMenuItem_1.setVisible(false);
	    mntmNewMenuItem_9.setVisible(false);
	    mntmNewMenuItem_4.setVisible(false);
	    mntmNewMenuItem_8.setVisible(false);
	    menu_4.setVisible(false);
       mntmExportFiles.setVisible(false);
       mntmClear.setVisible(false);
  }
  /**
   * Candidate module: hides import from the candidate module.
   */
  protected void CandidateRegim()
  {
	    mntmNewMenuItem_9.setVisible(false);
  }
  
  /**
   * Union module: hides the export for the union module and clearing of all data.
   */
  protected void IZORegim()
  {
     mntmNewMenuItem_8.setVisible(false);
     mntmClear.setVisible(false);
  }  
  protected void SetEnableMenu()
  {
	    menu_1.setEnabled(true);
	    mnNewMenu_1.setEnabled(true);
	    menu.setEnabled(true);
  }
  
  /**
   * Tells whether the anketa panel for a code holds unsaved edits. True only when panel
   * pnlAnketa<code> exists, table T_<code> has rows for the union, and GetChangeOutArrays differs
   * from GetChangeInitArrays. The code becomes part of the table name, so callers pass only the
   * fixed codes 316, 189 and 148.
   */
  private boolean IsChange(String sShifr)
  {
    boolean bChange = false;
    boolean bContinue = false;
    JPanel JPanelReturn = null;
    JPanelReturn = GetComponentPanel_OWN("pnlAnketa" + sShifr);
    // Если панель открыта и есть уже сохраненные данные	  
    try
    {
      // Example: IsChange("189") counts T_189 rows of the current union; with none, edits in a
      // new, still unsaved entry are not reported.
      PreparedStatement pSQLtmp = DBconnection.prepareStatement("Select count(*) From T_" + sShifr + " Where IDUNION = ? ");
      pSQLtmp.setString(1, sIdUnion);
      ResultSet rs = pSQLtmp.executeQuery();
      // если ResultSet содержит данные
      if (rs.next())
         // если счетчик данных по разделу больше 0
         if (rs.getInt(1)>0) bContinue = true;
      rs.close();
      pSQLtmp.close();
    } 
    catch (SQLException e) 
    {
    	kdService.WriteLog("KDL_A_005", "{dlgKDList.IsClose} 316", e.getMessage());
      e.printStackTrace();
    }

    if (JPanelReturn != null)
    	if (bContinue)
    	{
    		String[] sArrInit = new String[nMaxIndex];
    		String[] sArrOut = new String[nMaxIndex];
        try	
        {
     	   Class c = null;
     	   try {
     			   c = Class.forName("dorleRo.pnlAnketa");
     	   } catch (ClassNotFoundException e)
     	   {
     			   e.printStackTrace();
     	   }
     	   if (c!=null)
     	   {
     		   
             Method mOut = c.getMethod("GetChangeOutArrays");
             Method mInit = c.getMethod("GetChangeInitArrays");
             Object valueMasOut = mOut.invoke(JPanelReturn);
             Object valueMasInit = mInit.invoke(JPanelReturn);
             sArrOut = (String[])valueMasOut;
             sArrInit = (String[])valueMasInit;
         	  // Arrays.equals compares element by element, so a value typed and then typed back
         	  // counts as unchanged.
         	  if (!Arrays.equals(sArrOut,sArrInit))
         	  {
         		  bChange = true;
         	  }

     	   }
              
        } 
        catch (IllegalArgumentException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_009", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (IllegalAccessException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_010", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (InvocationTargetException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_011", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (SecurityException e) 
        {
        	kdService.WriteLog("KDL_KDstart_012", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (NoSuchMethodException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_013", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
    		  
    	}
    return bChange;
  }

  /**
   * Handles exit. In candidate mode it checks 316, 189 and 148 in that order and offers to save
   * only the first one with edits, because bSave blocks the rest. It then asks for confirmation,
   * and a yes calls System.exit(0). After a no it returns true and the window stays open.
   */
  public boolean IsClose()
  {
	  boolean bClose = true;
    boolean bSave = false;
    // These locals shadow the static change flags of the same names; the static flags are not
    // touched here.
    boolean bChange316 = false;
    boolean bChange189 = false;
    boolean bChange148 = false;
	    // Button labels for the option dialogs; index 0 is the default and maps to YES_OPTION.
	    Object[] options = {"\u0414\u0430", "\u041d\u0435\u0442"};
	    
	    if ("2".equals(sDistrMode))
	    {  
	    	// Обработка наличия изменений в разделах
		    if (bMJ_O) bChange316 = IsChange("316");
		    if (bMJ) bChange189 = IsChange("189");
		    if (bPR) bChange148 = IsChange("148");

		    if ((bChange316)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 316	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("316");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }
		    
		    if ((bChange189)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 189	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("189");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }
		    
		    if ((bChange148)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 148	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("148");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }

	    }
	    
	    if (bClose)
	    {		
	      int n = JOptionPane.showOptionDialog(this,
	                    "\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f?",
	                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
	                    JOptionPane.YES_NO_OPTION,
	                    JOptionPane.QUESTION_MESSAGE,
	                    null,
	                    options,
	                    options[0]);
	
	      // System.exit ends the program from here. The window's own close button exits through
	      // EXIT_ON_CLOSE without these prompts.
	      if (n == JOptionPane.YES_OPTION) System.exit(0);
	    }
	    
      return bClose;
  }

  // метод для сохранения при закрытии	  
  private void SavePanelChange(String sShifr)
  {
	    // Saves a code's anketa panel by calling its public Save() through reflection; nothing
	    // happens when pnlAnketa<code> was never created. Reflection errors are logged and not
	    // rethrown, so the caller cannot tell whether saving worked.
	    JPanel JPanelReturn = null;
	    boolean bFindPanel = false;
	    // Получаем ПАНЕЛЬ из объекта
	    JPanelReturn = GetComponentPanel_OWN("pnlAnketa" + sShifr);
	    if (JPanelReturn != null) bFindPanel = true;
	    if (bFindPanel)
	    {
	      System.out.println("components pnlAnketa" + sShifr + " \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d");
		    Class c = null;
				try {
					c = Class.forName("dorleRo.pnlAnketa");
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
		    try
	      {
	  	    if (c!=null)
	  	    {	  	    	
	    	    // сохраняем данные панели через её метод Save
	          Method m = c.getMethod("Save");
	          m.invoke(JPanelReturn);
	          System.out.println("\u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043e");
	  	    }
	      } 
        catch (IllegalArgumentException e) 
        {
        	kdService.WriteLog("KDL_KDstart_009", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (IllegalAccessException e) 
        {
        	kdService.WriteLog("KDL_KDstart_010", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (InvocationTargetException e) 
        {
        	kdService.WriteLog("KDL_KDstart_011", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (SecurityException e) 
        {
        	kdService.WriteLog("KDL_KDstart_012", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (NoSuchMethodException e) 
        {
        	kdService.WriteLog("KDL_KDstart_013", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
	    }
      
  }

  /**
   * Asks whether to switch to the district commission view and writes PRKOMISSOKRVIEW into every
   * KD_CONFIG row, committing at once.
   */
  private void ChangeKomissMode(Connection Dbconn)
  {
	  
	  int n;
    String sOkrKomiss = "0";
	  Object[] options = {"\u0414\u0430", "\u041d\u0435\u0442"};
	    n = JOptionPane.showOptionDialog(null,
	        "\u0412\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0440\u0435\u0436\u0438\u043c \u043e\u043a\u0440\u0443\u0436\u043d\u043e\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438? \n"
	        	+"\u041f\u0440\u0438 \u0432\u044b\u0431\u043e\u0440\u0435 \u0440\u0435\u0436\u0438\u043c\u0430 \u043e\u043a\u0440\u0443\u0436\u043d\u043e\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438 \u0431\u0443\u0434\u0443\u0442 \u0441\u043a\u0440\u044b\u0442\u044b \u043a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0438 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0443\u044e\u0449\u0435\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438.",
	        	"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",
	        JOptionPane.YES_NO_OPTION,
	        JOptionPane.QUESTION_MESSAGE,
	        null,
	        options,
	        options[0]);
	    // Only YES_OPTION stores "1"; answering no or closing the dialog (CLOSED_OPTION, -1)
	    // stores "0".
	    if (n == JOptionPane.YES_OPTION) sOkrKomiss = "1";
	    try 
      {
	    	PreparedStatement SQLMode = DBconnection.prepareStatement("Update KD_CONFIG Set PRKOMISSOKRVIEW = ?");
	    	SQLMode.setString(1, sOkrKomiss);
	    	SQLMode.executeUpdate();
	    	SQLMode.close();
	    	DBconnection.commit();
      }
      catch (SQLException e1) 
      {
        e1.printStackTrace();
      	kdService.WriteLog("KDL_005", "{dlgKDList.ChangeKomissMode} set KOMISSOKR", e1.getMessage());
      }
  }
	
	/**
	 * Builds the window for the data directory and main connection: menus, layout, tree and panel
	 * area. It then opens the attachments database, reads the distribution mode, clicks the
	 * campaign item to load a campaign, checks the database and starts autosave. Menus and
	 * textPaneIZO must exist before that load calls ChangeSubjVidv and FillTree.
	 */
	public dlgKDList(String sPath_prm, Connection DBconnection_prm) {
		setFont(new Font("Tahoma", Font.BOLD, 14));
		sPath=sPath_prm;
		DBconnection=DBconnection_prm;

		// Escape anywhere in the window runs the exit handling.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("ESCAPE"), "ClickESC");
		getRootPane().getActionMap().put("ClickESC",new AbstractAction() {
			private static final long serialVersionUID = 9163713956259398035L;

			public void actionPerformed(ActionEvent e) {
				IsClose();
			}
		});

		// F1 help action, bound to the root pane near the end of the constructor.
		AbstractAction transferF1 = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				brisaTra.ViewBrisaTra("");
			}
		};

		// очистка временного каталога присоединенных документов
		File fCatalogTmpAttach = new File(sPath + File.separator + sCatalogTmpAttach);

		// Deletes the files left in the tmp attachments catalog by a previous run; subdirectories
		// that are not empty stay.
		if (fCatalogTmpAttach.exists()) {
			String files[] = fCatalogTmpAttach.list();
			for (String temp : files) {
				File fileDelete = new File(fCatalogTmpAttach, temp);
				fileDelete.delete();
			}
		}

		setTitle("Подготовка сведений");
		setIconImage(Toolkit.getDefaultToolkit().getImage(dlgKDList.class.getResource("/dorleRo/images/pfr64.jpg")));
		// The title-bar close button exits directly through EXIT_ON_CLOSE, without the IsClose
		// prompts that Escape and the exit menu show.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 952, 659);

		menuBar = new JMenuBar();
		menuBar.setFont(new Font("Tahoma", Font.PLAIN, 18));
		setJMenuBar(menuBar);

		mnNewMenu = new JMenu("Действия");
		menuBar.add(mnNewMenu);

		mntmMenuItemSelVib = new JMenuItem("Выбрать/сменить избирательную кампанию");
		// Loads a campaign. With no VBRS rows it shows a message. Exactly one row is loaded
		// directly during construction (bShow false) and only reported later. With more rows,
		// frChangeVib opens and the chosen campaign loads when it closes.
		mntmMenuItemSelVib.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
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
					if (bShow)
						JOptionPane.showMessageDialog(null,"Представлены единственные выборы из списка.", "Внимание", JOptionPane.DEFAULT_OPTION);
					else {
						try {
							// With a single campaign, the query has no filter and takes the first
							// union row.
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

							sNameVib = sNameVib + "\n" + f_GetTextAddNameVib(rsTemp.getDate("DATEGOL"), rsTemp.getDate("DATEOBK"),
									rsTemp.getDate("DATEOBEAV"));

							textPaneVib.setText(sNameVib);

							// The fill mode must be known before ChangeSubjVidv and FillTree,
							// since node labels and panel names depend on it.
							sModeFillShifr = GetMode(sIdUnion);
							if ("2".equals(sModeFillShifr)) CandidateRegim();

							ChangeSubjVidv(DBconnection, sIdUnion);
							fillDefaultOkrugs();

							rsTemp.close();
							statementTemp.close();
							// The tree is rebuilt when the id differs from the last loaded one; on
							// the first load sIdVib_Old is an empty string.
							if (sIdCurrentVib != sIdVib_Old) FillTree();
							sIdVib_Old = sIdCurrentVib;

							// Flags are raised so panels created after this load redraw on
							// reselection.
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
										// A null selection means the chooser closed without a
										// choice; menus are then disabled only if no campaign was
										// ever loaded.
										if (frameChangeVib.sIdVibSelect != null) {
											sIdCurrentVib = frameChangeVib.sIdVibSelect;
											if (sIdCurrentVib != sIdVib_Old && sIdCurrentVib != null) {
												try {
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

													// Unlike the single-campaign path, the menu mode is
													// also applied for fill mode "0": commission menus
													// for distribution mode "1", union-module menus
													// otherwise.
													sModeFillShifr = GetMode(sIdUnion);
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
												// Rebuilt after the new campaign's fields are in
												// place; a failed query above still rebuilds with
												// whatever values were set.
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
				// Only one machine-readable forms frame exists; while it is open, the item brings
				// it to front.
				if (!bFrameOtchetMach)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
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
				// ReportStart arguments: report code, category code used for the checks, and union
				// id.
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
						// The third argument picks the list kind inside ListsForImportReport; the
						// list print items in this menu differ only in that value.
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
						// The wait cursor covers the whole window while the list runs on the event
						// thread.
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
				// An empty report code with category 145 opens the report frame for that category
				// after ReportStart's checks.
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
				ReportStart(DBconnection, "", "29", sIdUnion);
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
		// Loads prepared text files. A campaign must be loaded; the user picks a directory and
		// frLoadTxtFiles opens unless one is already open. When that frame closes with bOK, the
		// tree and caption are rebuilt.
		mntmNewMenuItem_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bContinue = true;
				sPathLoadFiles = "";
				if ("".equals(sIdCurrentVib) || sIdCurrentVib == null) {
					bContinue = false;
					JOptionPane.showMessageDialog(null,
							"Необходимо выбрать избирательную кампанию.",
							"Внимание", JOptionPane.DEFAULT_OPTION);
				}
				if (bContinue) {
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
					// Only a directory can be chosen, even though the title asks for a file.
					fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
						sPathLoadFiles = fileopen.getSelectedFile().getPath();
					}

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
		// Hidden until KomissRegim shows it.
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
				if (!bFrameContolStart) StartControlAllSved();
			}
		});
		menu_1.add(mntmControlAll);
		
		mntmExportFiles = new JMenuItem("Экспортирование файлов в комиссию");
		mntmExportFiles.addActionListener(new ActionListener() {
			// Export to the commission uses the check frame with its last argument true, and
			// starts the check before showing it. It shares bFrameContolStart with the plain
			// check, so only one of the two can be open.
			public void actionPerformed(ActionEvent e) {
				if (!bFrameContolStart)
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								final frControlAllSved frameControlAllSved = 
										new frControlAllSved(DBconnection, DB_Attach, sMasShifrs, sIdUnion, true);

								frameControlAllSved.ControlStart(DBconnection, sMasShifrs, sIdUnion);
								frameControlAllSved.setLocationRelativeTo(null);
								frameControlAllSved.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameControlAllSved.setVisible(true);
								frameControlAllSved.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent event) {
										bFrameContolStart = true;
										frameControlAllSved.textPane.setText(sNameVib);
									}

									public void windowClosed(WindowEvent event) {
										bFrameContolStart = false;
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

		// Acts only in candidate mode. A 316 candidate of the union recorded with CODESUBJVIDV
		// 'Самовыдвижение' blocks the export; otherwise ExpBD runs.
		mntmNewMenuItem_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("2".equals(sDistrMode)) {
					try {
						PreparedStatement SQLtmp = DBconnection.prepareStatement("select count(1) from T_316 WHERE CODESUBJVIDV='Самовыдвижение' and IDUNION = ?");
						SQLtmp.setString(1,sIdUnion);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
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
		// Copies the database files for use in other campaigns. The directory must differ from
		// sPath, and attachments are offered only when ATTACH_DOCS has rows. A worker thread shuts
		// the databases down, waits five seconds, copies the .h2.db files and reopens them.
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

								// Copying into sPath itself is refused.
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
									// Reset on each save so the previous answer does not carry
									// over.
									bExpAttaches = false;
									if (bExistAttach) {
										Object[] options = {"Да", "Нет"};
										int n = JOptionPane.showOptionDialog(dlgKDList.this, "Сохранить электронные образы присоединяемых документов?", "Внимание",
												JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
										if (n == 0) {
											bExpAttaches = true;
										}
									}
									// Wait frame for the copy; windowClosing refuses to close it
									// while the save runs, until the worker sets bClose.
									final frWaitControl frameWaitControl = new frWaitControl();
									frameWaitControl.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
									frameWaitControl.setLocationRelativeTo(null);
									frameWaitControl.setExtendedState(MAXIMIZED_BOTH);
									frameWaitControl.progressBar.setIndeterminate(true);
									frameWaitControl.setTitle("Сохранение данных");

									kdService.WriteLog("сохранение данных для других кампаний", "dlgKDList import", "after progress");
									bContinueSaveDB = true;

									EventQueue.invokeLater(new Runnable() {
										public void run() {
											frameWaitControl.setVisible(true);
										}
									});

									frameWaitControl.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent event) {
										}

										// Disposing the frame after a failure shows the error
										// message, unless bCancelUser is set.
										public void windowClosed(WindowEvent event) {
											if (bContinueSaveDB) {
												kdService.WriteLog("сохранение для иных избирательных кампаний", "dlgKDList save", "wait windowClosed");
											} else if (!bCancelUser) {
												JOptionPane.showMessageDialog(null, "Ошибки в процессе сохранения для иных избирательных кампаний.\n", "Внимание",
														JOptionPane.INFORMATION_MESSAGE);
											}
										}

										public void windowClosing(WindowEvent event) {
											if (!frameWaitControl.bClose) {
												if (bContinueSaveDB) {
													JOptionPane.showMessageDialog(null, "Подождите окончания сохранения сведений для иных избирательных кампаний", "Внимание",
															JOptionPane.INFORMATION_MESSAGE);
												} else {
													frameWaitControl.dispose();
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
												// Worker thread. The main database is shut down
												// first and DBconnection set to null, which also
												// makes the autosave task skip its runs in the
												// meantime.
												public void run() {
													boolean bContinue = true;

													try {
														PreparedStatement stmShutdownMain = DBconnection.prepareStatement("SHUTDOWN");
														stmShutdownMain.execute();
														stmShutdownMain.close();
														DBconnection = null;

														// The attachments database is shut down only when
														// its file is copied too.
														if (bExpAttaches) {
															PreparedStatement stmShutdown = DB_Attach.prepareStatement("SHUTDOWN");
															stmShutdown.execute();
															stmShutdown.close();
															DB_Attach = null;
														}

														if (bContinue) {
															try {
																// Five-second pause after shutdown before the files
																// are copied.
																TimeUnit.SECONDS.sleep(5);
															} catch (InterruptedException e1) {
																e1.printStackTrace();
																kdService.WriteLog("KDL_dlgKDList_029_", "dlgKDList delay", e1.getMessage());
																bContinueSaveDB = false;
															}
														}

														try {
															// FileUtils.copyFile copies the closed database
															// files. A copy failure clears bContinue, but the
															// reopen in finally still runs.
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

														// Reopens in finally, so the program gets its
														// connections back whether shutdown and copy
														// succeeded or not. A failure to reopen is reported
														// and marks the save as failed.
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

														// bContinueSaveDB decides how the wait frame's close
														// handlers react. On success the tree is rebuilt and
														// bClose set, and the frame is disposed before the
														// result message.
														bContinueSaveDB = bContinue;
														if (bContinue) {
															FillTree();
															frameWaitControl.bClose = true;

															String sTmp = sPathSave + File.separator + sNameBD + ".h2.db";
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

		// F10 and F12 act on this item through MyMenuKeyListener.
		mntmBackup.addMenuKeyListener(myMenuKeyListener);
		mntmBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Creates a backup of both databases in sPath/backups through DBfunctions.
				DBfunctions.CreateBackup(DBconnection, DB_Attach, sPath, sBackupCatalog);
			}
		});
		menu_3.add(mntmBackup);

		// Restores from a backup. Both databases are shut down, the current files move into
		// sPath/restore, H2 Restore unpacks the chosen archive, and the connections reopen. If
		// either shutdown fails, the closed connections are reopened and nothing is restored.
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
				// The filter offers .kdl and .zip files; the attachments archive is expected
				// beside the chosen file, with the same base name and .kda.
				FileNameExtensionFilter filter = new FileNameExtensionFilter("файлы резервных копий, *.kdl", "kdl","zip");
				fileopen.setFileFilter(filter);
				fileopen.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				String sPathRestoreFile = null;
				String sPathRestoreFileAttach = null;
				if (fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
					sPathRestoreFile = fileopen.getSelectedFile().getPath();
					// The last four characters are replaced, so backup_a_x.kdl looks for
					// backup_a_x.kda; a .zip file gives .kda by the same rule.
					sPathRestoreFileAttach = sPathRestoreFile.substring(0, sPathRestoreFile.length() - 4) + ".kda";
				}
				if (!"".equals(sPathRestoreFile) && sPathRestoreFile!=null) {
					startWaitCursor(panel);
					File fileDBattachTmp = new File(sPathRestoreFileAttach);
					boolean bExistArchiveAttachDB = fileDBattachTmp.exists();
					PreparedStatement stmShutdown = null;
					try {
						// SHUTDOWN closes the main database and releases its files. A three-second
						// pause follows each shutdown before the files are touched.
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
						// Reopens only the connections that were already closed, so the program
						// keeps working on the current data.
						if (DBconnection == null) DBconnection = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBD);
						if (DB_Attach == null) DB_Attach = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBDAttach);
					} else {
						startWaitCursor(panel);
						
						// текущие файлы БД сохраняются в каталог restore перед восстановлением
						sCatalogTmp ="restore";
						// Current files go into sPath/restore. The attachments file is moved aside
						// only when an attachments archive will replace it.
						File fCatalog = new File(sPath + File.separator + sCatalogTmp);
						if (!fCatalog.exists()) fCatalog.mkdir();

						File fileDB_old = new File(sPath + File.separator + sNameBD + ".h2.db");
						File fileDBattach_old = new File(sPath + File.separator + sNameBDAttach + ".h2.db");

						CopyFileToRestore(fileDB_old, sNameBD, sCatalogTmp);
						if (bExistArchiveAttachDB) CopyFileToRestore(fileDBattach_old, sNameBDAttach, sCatalogTmp);

						// H2 Restore arguments: -dir is the target directory, -file the backup
						// archive, -db the database name to extract.
						String[] RestoreDB=new String[]{"-dir",sPath,"-file",sPathRestoreFile,"-db",sNameBD};
						String[] RestoreDBattach=new String[]{"-dir",sPath,"-file",sPathRestoreFileAttach,"-db",sNameBDAttach};
						
						try {
							// The attachments archive is restored only when the .kda file existed
							// at the time of the choice.
							Restore.main(RestoreDB);
							if (bExistArchiveAttachDB) Restore.main(RestoreDBattach);
						} catch (SQLException e1) {
							e1.printStackTrace();
							bContinue = false;
							kdService.WriteLog("KDL_dlgKDList_023", "dlgKDList restore from backup", e1.getMessage());
						} finally {
							// Reopened in finally, whether the restore succeeded or not; a null
							// connection is reported and marks the restore as failed.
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
							// After a successful restore, the main change flags are raised and,
							// when a campaign is loaded, the tree and caption are rebuilt.
							if (bContinue) {
								JOptionPane.showMessageDialog(null, "База данных восстановлена из резервной копии.", "Внимание", JOptionPane.INFORMATION_MESSAGE);
								bChange245 = true;
								bChange16 = true;
								bChange148 = true;
								bChange189 = true;
								bChange316 = true;
								bChangeDI = true;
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
				// In commission mode the item toggles the district commission view and rebuilds
				// the tree. In other modes it opens the autosave settings frame once, and
				// AutoSaver restarts when that frame closes with bOK.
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
				int n = JOptionPane.showOptionDialog(dlgKDList.this,
						"Вся информация (при наличии), имеющаяся в базе данных\n" +
						"от предыдущего субъекта выдвижения будет удалена для выбранной избирательной кампании.\n" +
						"Продолжить?","Внимание",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,
						null,options,options[0]);
				// Two confirmations are needed, and option index 0 is "Да". ClearDB gets both
				// connections and the union id; the tree and caption are then rebuilt.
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
		// Exit reacts to a mouse click on the menu title and runs IsClose.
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
										// On deactivation the About frame is brought back to
										// front, so it stays above other windows while open.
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
								// The two selection buttons are hidden when the directory is
								// opened from this menu.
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

		// Menu order on the bar: actions, forms, import, export, settings, additional, about,
		// help, exit.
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
		// Four rows: mode label, campaign panel, split pane, bottom strip. Only the split-pane row
		// and the second column take extra space.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 93, 262, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 89, 97, 20, 0 };
		gbl_contentPane.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel_Regim = new JLabel("...");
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
		// Centres the campaign text; the same attribute set is reused for the caption pane below.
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

		// Single selection, so getLastSelectedPathComponent in the listener is the one selected
		// category.
		tree = new JTree();
		tree.setFont(new Font("Tahoma", Font.PLAIN, 14));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// On selection in candidate mode (campaigns other than VIDVIBREF "1"), a previous 316, 189
		// or 148 node with unsaved edits prompts to save before ShifrPanel switches the card. The
		// new node then becomes the previous one.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent arg0) {
				nodeSelected = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

				if ("2".equals(sDistrMode) &&
					!"1".equals(sVidVibRefCurrent)
				){
					//проверка несохраненных изменений в предыдущем разделе

					if (nodeSelected_old != null) {
						Object oTree = nodeSelected_old.getUserObject();

						NodeInfo TreeNode = (NodeInfo) (oTree);
						String sShifrNodeTmp = TreeNode.nodeId;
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
				// Also called with null when the selection is cleared, for example while FillTree
				// removes nodes; ShifrPanel returns at once for null.
				ShifrPanel(nodeSelected);
				nodeSelected_old = nodeSelected;
			}
		});
		// No model until FillTree; FillTree checks for a model before removing old nodes.
		tree.setModel(null);
		// The String root stays hidden, so the first visible row is the first category.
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

		// The search field and the button under the tree are created hidden.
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
		// Card area for category panels; cards are named by GetNameShifrPanel.
		panel_OWN.setLayout(new CardLayout(0, 0));

		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 3;
		contentPane.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		// Twenty-eight fixed-width columns, matching the 28 weights below; only one strut is
		// placed in this strip.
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

		// The attachments database opens before the campaign loads, because panels created during
		// that load receive it.
		DB_Attach = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameBDAttach);
		try {
			// The distribution mode is read here once to set the title and menu set before the
			// first campaign load, which reads it again.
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

		// Clicks the campaign item in code, so the window has a campaign loaded, or the chooser
		// shown, before it becomes visible.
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

		// Autosave starts only when the table check passed.
		if (TestDB()) AutoSaver(DBconnection);
		
		ActionMap actionMap = getRootPane().getActionMap();
		InputMap inputMap =getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke("F1"),"transferF1");
		actionMap.put("transferF1", transferF1);

		textPaneIZO.addMouseListener(new ContextMenuMouseListener());

		// From here on, the campaign item with a single campaign only reports it instead of
		// reloading.
		bShow = true;
	}

	/**
	 * Старт программы. Каталог данных - первый аргумент или kdService.GetCatalogApp(); базы KDLg и kdli
	 * создаются в нем из SQL-ресурсов, если их нет.
	 */
	public static void main(String[] args) {
		// Поля дат (JDateChooser без формата) вводятся и показываются в формате даты локали: русской, dd.MM.yyyy
		System.setProperty("java.locale.providers", "COMPAT,CLDR");
		// Russian default locale for formats and input, set before any component or format is
		// created.
		Locale.setDefault(new Locale("ru", "RU"));
		// A first argument overrides the data directory that GetCatalogApp returns.
		if (args.length > 0) kdFuncLbr.kdService.sCatalogApp = args[0];
		final String sPathApp = new kdService().GetCatalogApp();
		final Connection DBconn;
		try {
			// Creates the main database from schema and seed scripts and the attachments database
			// from its schema, each only when its .h2.db file is missing.
			CreateDBFromResources(sPathApp + File.separator + "KDLg", "/db/KDLg.sql", "/db/KDLg_seed.sql");
			CreateDBFromResources(sPathApp + File.separator + "kdli", "/db/kdli.sql");
			DBconn = new DBfunctions().GetH2Connection("sa", "", sPathApp + File.separator + "KDLg");
			// Auto-commit is off, so every write in the program needs an explicit commit to be
			// kept.
			DBconn.setAutoCommit(false);
		} catch (Exception e) {
			new kdService().WriteLog("KDL_KDList_main", "dlgKDList", e.getMessage());
			JOptionPane.showMessageDialog(null, "Невозможно открыть базу данных в каталоге " + sPathApp + ".\n" + e.getMessage(),
					"Ошибка", JOptionPane.ERROR_MESSAGE);
			// Any failure creating or opening the databases ends startup after a message, before
			// any window exists.
			return;
		}
		// The default font is replaced before the window is built, so all components pick it up.
		setUIFont(new FontUIResource("Tahoma", Font.PLAIN, 12));
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new dlgKDList(sPathApp, DBconn).setVisible(true);
			}
		});
	}

	/**
	 * Создает БД sPathDB (путь без расширения) из SQL-ресурсов программы, если файла sPathDB.h2.db нет.
	 * Вызывается и при старте программы настройки выходных форм (pelneNia.frDocOut).
	 */
	public static void CreateDBFromResources(String sPathDB, String... sScripts) throws Exception {
		// Returns at once when the file exists, so an existing database is never run through the
		// scripts again. The scripts run in the given order on one new connection, read as UTF-8
		// classpath resources. A missing resource or script error throws to the caller, and the
		// commit happens only after every script ran.
		if (new File(sPathDB + ".h2.db").exists()) return;
		Connection DBnew = new DBfunctions().GetH2Connection("sa", "", sPathDB);
		for (String sScript : sScripts) {
			Reader reader = new InputStreamReader(dlgKDList.class.getResourceAsStream(sScript), "UTF-8");
			RunScript.execute(DBnew, reader);
			reader.close();
		}
		DBnew.commit();
		DBnew.close();
	}

	private static void setUIFont(FontUIResource f) {
		// Replaces every UIManager default whose value is a FontUIResource with the given font;
		// components created earlier keep their fonts.
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, f);
		}
	}
}
