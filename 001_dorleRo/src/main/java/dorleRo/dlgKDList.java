package dorleRo;

import BrisaTra.clStartHelp;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class dlgKDList extends JFrame {
	private static final long serialVersionUID = 4069837715927590440L;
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
	public static JTextPane textPaneIZO;
	
	//Флаги признаков изменения данных перед выгрузной в TXT файлы ДЛЯ Избиркома
	public static boolean bChange245 = false;//данные 245 формы
	public static boolean bChange137 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;
	public static boolean bChange144 = false;
	public static boolean bChange311 = false;
	public static boolean bChange145 = false;
	
	

	private boolean bContinueImpDB = true;
	private boolean bContinueSaveDB = true;
	private boolean bCancelUser = false;
	private boolean bExpAttaches = false;
	
	private boolean bContinueWaitExpBD = true;
	
	private boolean bDB_exp = false;
	//Для формирования документов
	public boolean bMJ = false;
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
	
	private boolean bShow = false;//Признак активации панели заявлений
	private boolean bCanSave = false;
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
	private String sPath;
	private String sNameBD = "KDLg";		//Имя файла БД
	private String sNameBDAttach = "kdli";  //Имя файла БД
	private String sUser = "kdl";
    private String sBackupCatalog = "backups";//Резервная директория
    private String sCatalogTmpAttach = "tmp";
	private String sRptTemplatesCatalog = "Templates";//Частный каталог с шаблонами JS, списков
	public static String sDistrMode;//Вид вибора приписки избирателей
	private String sModeFillShifr = "";//Текущий режим заполнения шифров
	private String sVidVibRefCurrent = ""; //Текущий вид избирательной кампании
	private String sUrovProvedCurrent = "";//Текущий уровень проведения выборов
	
	private String sPathFileImpDB = null;//Путь к файлу импорта БД
	private String sPathSave = "";
	private String sNameVib = "";
	private String sIdVib_Old = "";
	private String sIdUnion = "";//Идентификатор текущего объединения для показа его состава в панели свойств
	private String sShifrNode;
	private String sIdCurrentVib = "";//Текущий шифр выборов
	private String sTemp = "";
	
	private String sPathLoadFiles = null;//Путь загрузки файлов или директории 
	private String sPathCreateBackupToImp = null;//Путь создания копии БД в случае крытия или перед импортом БД Выгрузки в TXT-файлы
	

	private static DefaultMutableTreeNode RootTree = new DefaultMutableTreeNode("Категории сведений");//Корнеыой узел
    private DefaultMutableTreeNode nodeSelected;
    private DefaultMutableTreeNode nodeSelected_old;
    
    private ResultSet rsTemp;
    private PreparedStatement statementTemp;
    
    private Connection DB_add = null;
    private Connection DB_Attach = null;
    private Connection DBconnection = null;
    
    private Connection DB_new = null;
	
	
	
	/**
	 * Day.month.year with four-digit year, e.g. 05.03.2024.
	 */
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
	 * Size of sMasShifrs; indexes must stay below 30.
	 */
	private static int nMaxShifrs = 30;
	private int nTemp;
	private int nCountCateg;
	
	private static int nMaxIndex = 55;
	private String sFP1031 = "";
	//массив индексов параметров
	private static String[] sMasShifrs = new String[nMaxShifrs];
	
	
	/**
	 * Month names in the genitive case, used in dates like "5 марта"; index 0 is January.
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
	 * Month names in the nominative case; index 0 is January.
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
	
	
	private ScheduledExecutorService service;
	private ScheduledFuture<?> rt;
	
	clUseShifr.UseShifr[] arrUseShifr;//Используемые шифры (иконки дерева кадров и другое)
	
	MyMenuKeyListener myMenuKeyListener = new MyMenuKeyListener(); 
	private JMenu menu_CandSF;
	private JMenuItem menuItemRptSF;
	private JMenu mnNewMenu_InsideTest;
	private JMenuItem mntmInsideAllProp;
	private JMenuItem mntmInsideAllMaj;
	
	//Вывод курсора ожидания
	public static void startWaitCursor(JComponent component) {
        RootPaneContainer root = ((RootPaneContainer)component.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        root.getGlassPane().setVisible(true);
     }
	//Убрать курсор ожидания
     public static void stopWaitCursor(JComponent component) {
        RootPaneContainer root = ((RootPaneContainer)component.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        root.getGlassPane().setVisible(false);
     }
	 
	
	/**
	 * Fills the district template for the current election only when it has no rows yet, so
	 * repeated calls never duplicate districts.
	 */
	private void fillDefaultOkrugs(){
		try {
			//Попытка заполнения таблицы округов стандартными значениями
			PreparedStatement stSQL = DBconnection.prepareStatement("Select Count(1) From OKRUGS_MAKET where IDVBR = ? ");
			stSQL.setString(1, sIdCurrentVib);
			ResultSet rs = stSQL.executeQuery();rs.next();int nCount = rs.getInt(1);rs.close();stSQL.close();
			if (nCount == 0){
				// Copies districts of type 3 with a non-null number from TVD, ordered by number;
				// ROWNUM supplies the sequence number NUMPP, starting at 1.
				String sSQL = "Insert Into OKRUGS_MAKET (IDVBR, NUMOKR, NAMEOKR, KOLMAN, KOKR, SUBJCODE, NUMPP) Select IDVBR, NUMOKR, NAMOKR, KOLMAN, KOKR, SUBJCODE, ROWNUM From TVD where IDVBR = ? and VIDTVD = 3 and NUMOKR is not null Order By NUMOKR";
				stSQL = DBconnection.prepareStatement(sSQL);
				stSQL.setString(1, sIdCurrentVib);//Для выборов
				// The insert is committed explicitly, so the connection is expected to run without
				// autocommit.
				stSQL.executeUpdate();stSQL.close();DBconnection.commit();
			}
		} catch (SQLException se) {
			se.printStackTrace();
			System.out.println ("H2 SQL Exception: " + se);
			kdService.WriteLog("KDL_KDList_014_zzz", "dlgKDList", se.getMessage());
		}
	}
	
	/**
	 * Returns false and warns the user to restore from the backup catalog when the integrity query
	 * fails; true otherwise.
	 */
	private boolean TestDB()
	{
		boolean bOK = true;
		try {
			// Touches every listed table once; any missing or damaged table raises SQLException
			// and marks the database as broken. The result rows are never read, only the fact that
			// the query runs.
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
	 * Copies an existing database file into the restore catalog under a timestamped name, e.g.
	 * restore_KDLg_05032024_14_07_09.h2.db, then removes the database files from sPath. Does
	 * nothing if the file is absent.
	 */
	private void CopyFileToRestore(File fileDB_old, String sNameDB, String sCatalogRestore){
		if (fileDB_old.exists()){
			InputStream inStream = null;
			OutputStream outStream = null;
			String sNameFile = "";
			try {
				// Seconds are part of the name so two copies made in the same minute do not
				// overwrite each other; a second copy within the same second would.
				SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy_HH_mm_ss");
				sNameFile = "restore_" + sNameDB + "_" + formatDate.format(new Date()) + ".h2.db";
		    	inStream = new FileInputStream(fileDB_old);
		    	outStream = new FileOutputStream(new File(sPath + File.separator + sCatalogRestore + File.separator + sNameFile));
		    	byte[] buffer = new byte[102400000];
		    	int length;
		    	// The loop stops on the first read that returns 0 or -1, so the copy ends at end
		    	// of file; the buffer is about 100 MB (102400000 bytes), so each copy allocates
		    	// that much heap regardless of file size.
		    	while ((length = inStream.read(buffer)) > 0){outStream.write(buffer, 0, length);}
		    	inStream.close();outStream.close();
		    	
		    	// The H2 database files are deleted only after the copy into the restore catalog
		    	// finished without an IOException; if copying fails, deletion is skipped and the
		    	// original files stay in place.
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
	 * Keyboard hooks on menus: F10 transfers dates from the auxiliary kdobezlich database into the
	 * working database, F12 runs the script menu action; other handlers only print the key.
	 */
	private class MyMenuKeyListener implements MenuKeyListener {
		@Override
		public void menuKeyTyped(MenuKeyEvent e) {
			MenuElement[] path = e.getPath();
			// The last element of the menu path is taken as the menu item under the key.
			JMenuItem item = (JMenuItem) path[path.length - 1];
			System.out.println("Key typed 1: " + e.getKeyChar() + ", " + MenuKeyEvent.getKeyText(e.getKeyCode()) + " on " + item.getText());
		}
		@Override
		public void menuKeyPressed(MenuKeyEvent e) {			
			if ("F10".equals(MenuKeyEvent.getKeyText(e.getKeyCode()))){
				//Перенос дат из вспомогательной БД kdobezlich в рабочую БД
				File fFile = null;
				String sNameDBtmp = "kdobezlich";
				fFile = new File(sPath + File.separator + sNameDBtmp + ".h2.db");
				// The transfer runs only if the auxiliary database file exists next to the working
				// database and a connection to it opens.
				if (fFile.getAbsoluteFile().exists()){
					Connection DBconnTmp = DBfunctions.GetH2Connection("sa", "", sPath + File.separator + sNameDBtmp);
					if (DBconnTmp != null){
						try {
							kdService.ChangeDates(DBconnection, DBconnTmp);
							DBconnTmp.close();
							// The tree is rebuilt after the transfer so it shows the changed
							// dates; on SQLException neither the close nor the rebuild happens.
							FillTree();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			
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
}
