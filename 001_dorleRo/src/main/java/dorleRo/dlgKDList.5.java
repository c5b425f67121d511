package dorleRo;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.NumberFormatter;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

import reports.ListsForImportReport;

public class dlgKDList extends JFrame {

	private JTextField textField_SearchTree;
	
	private boolean 	bCanSave = false;
	private boolean 	bFrameViewOtchetShifrByFIO = false;
	private String 	sPath;
	private String 	sBackupCatalog = "backups";
	private String 	sRptTemplatesCatalog = "Templates";
	public static String		sDistrMode;
	private String		sVidVibRefCurrent="";
	
	SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	private frViewOtchetShifrByFIO frameViewOtchetShifrByFIO;

	private kdService					kdService = new kdService();
	private DBfunctions 				DBfunctions = new DBfunctions();
	private static String[] sMasShifrs = new String[nMaxShifrs];
	
	private ScheduledExecutorService service;
	private ScheduledFuture<?> rt;
	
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
		// updateUI re-reads the UIManager labels set above so the chooser shows the replaced
		// captions.
		fileopen.updateUI();
		int ret = fileopen.showDialog(null, "Выбрать");                
		if (ret == JFileChooser.APPROVE_OPTION) {
			sPath = fileopen.getSelectedFile().getPath();
		}
		return sPath;
	}//GetExportPath
    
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
							// The flag turns true only once the window has actually opened; a
							// report started before that, inside the same event-thread turn, would
							// not see it.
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
    
	private void ReportStart(final Connection DBConn, final String sReportShifr, final String sShifr, final String sIdUnion){
		//Проверка заполнения наименования избирательного объединения и кода организационно-правовой формы
		boolean bViewReport = true;
		if ("2".equals(sVidVibRefCurrent)){
			String sNameIZO = null;
			PreparedStatement pstSQL1;
			try {
				pstSQL1 = DBConn.prepareStatement("Select U.NAMEIZBIROBJ From T_Union U Where U.IdUnion = ? ");
				pstSQL1.setString(1, sIdUnion);
				ResultSet rs = pstSQL1.executeQuery();
				// If no T_Union row matches, rs.next() is false and getString throws; the catch
				// leaves sNameIZO null, which then counts as an unfilled name below.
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
					PreparedStatement SQLtmp = DBConn.prepareStatement("Select count(*) From T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=?");
					SQLtmp.setString(1,sIdUnion);
					ResultSet rs1 = SQLtmp.executeQuery();
					// count(*) always returns one row, so rs1.next() succeeds whenever the query
					// itself runs.
					rs1.next();
					nCount316 = rs1.getInt(1);
					rs1.close();
				    SQLtmp.close();
				}
				catch (SQLException e) 
				{
					e.printStackTrace();
				}
				// If either count query fails, nCount316 keeps its previous value: 0 after a
				// failed first query, or the candidate count after a failed second query, which
				// then triggers the warning.
				if (nCount316>0){
					if (!(Arrays.asList(sMasShifrs).contains("148")) && !(Arrays.asList(sMasShifrs).contains("189"))){
					//Если найден кандидат проверяем заполнение поля "Код орган.-прав. формы"
						try
						{
							// The DECODE turns both null and '' into '0', so this counts
							// candidates whose CODESUBJVIDV is empty or literally '0'.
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
			if ("16".equals(sShifr)){
				final String sPath = GetExportPath();
				// An empty path means the chooser was cancelled, so no report is built.
				if (!("".equals(sPath)) && sPath != null){
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							new ListsForImportReport(DBConn, sIdUnion, "3", null, false, sPath, "ORG", sPath, sRptTemplatesCatalog);
				        }
				     });
				}
			}else{
				// Only one report window is kept: an open one is disposed and replaced, so the new
				// report always gets a fresh frame.
				if (!bFrameViewOtchetShifrByFIO){
					StartFrViewOtchetShifrByFIO(DBConn, sReportShifr, sShifr, sIdUnion, sPath);
				}else{
					System.out.println("Окно уже открыто");
					frameViewOtchetShifrByFIO.dispose();
					// Reset here because the dispose above fires windowClosed later on the event
					// thread, after the new frame has already been requested.
					bFrameViewOtchetShifrByFIO = false;
					StartFrViewOtchetShifrByFIO(DBConn, sReportShifr, sShifr, sIdUnion, sPath);
				}
			}
		}
	}//ReportStart

	private void AutoSaver(final Connection DBConn){
				//Начитываем данные о том, как часто нужно сохраняться
		int nMinutes	= 999;	
		boolean bStart = true;
		try
		{
			PreparedStatement SQLtmp = DBConn.prepareStatement("select AUTODELAY,PRNOTSAVE from KD_CONFIG");
			ResultSet rs1 = SQLtmp.executeQuery();
			// Reads only the first KD_CONFIG row; an empty table makes the getString calls throw,
			// and the catch leaves the defaults in place.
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
			if (!service.isTerminated()){
				service.shutdown();
			}
			// Blocks the calling thread until the previous executor has finished, so an autosave
			// that is still running completes before a new schedule starts; a backup that hangs
			// keeps this loop spinning.
			while (!service.isTerminated()) {}
		}//if
		if (rt != null){
			rt.cancel(true);
		}
		bCanSave = true;
		if (bStart){
			service = Executors.newSingleThreadScheduledExecutor();
			rt =
				service.scheduleAtFixedRate(new Runnable() {
					public void run() {
					System.out.println(Thread.currentThread().getName() + " Start. Time = "
									 + new Date());
					// bCanSave is set to true by AutoSaver and again after every run, so as shown
					// in this class every scheduled run writes a backup; the check only skips a
					// run if other code clears the flag between ticks.
					if (bCanSave){
						DBfunctions.OnlineBackup(DBConn, GetPathAutoSave());
					}
					bCanSave = true;
				}//run

				private String GetPathAutoSave(){
					// Backups go into sPath/backups, named by the time of the run down to seconds,
					// for example backup_a_05032024_14_30_00.kdl.
					String sPathBackup = sPath+File.separator+sBackupCatalog;
					File fCatalog = new File(sPath+File.separator+sBackupCatalog);
					if (! fCatalog.exists()){
						fCatalog.mkdir();
						fCatalog = new File(sPath+File.separator+sBackupCatalog);
						// After mkdir fails the folder still does not exist, so the message only
						// tells the user; the path is returned anyway and the backup call receives
						// a folder that is missing.
						if (!fCatalog.exists()){
							if (!fCatalog.canWrite()){
								JOptionPane.showMessageDialog(null, "Отсутствуют права на запись в каталог "+sPath+File.separator+sBackupCatalog+". Добавьте соответствующие права.", "Внимание", 1);
							}else{
								JOptionPane.showMessageDialog(null, "Каталог "+sPath+File.separator+sBackupCatalog+" не создан.", "Ошибка", 1);
							}
						}
					}
					// A new local formatter for each run, so the scheduler thread shares no
					// SimpleDateFormat with the frame's formatDate field.
					SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy_HH_mm_ss");
					sPathBackup = sPathBackup+File.separator+"backup_a_"+formatDate.format(new Date())+".kdl";
					return sPathBackup;
				}//GetPathAutoSave
				
			}, 0, nMinutes, TimeUnit.MINUTES);
		}
	}//AutoSaver
	
	private void SetFmt(String s){
		Formatter fmt = new Formatter();
		// Appends " k" to the given text, so "12" becomes "12 k".
		String sNew = fmt.format("%s k",s).toString();	
		textField_SearchTree.setText(sNew);
	}	
	
	protected NumberFormatter createDocFormatter(String s){
		// The pattern has no grouping, so numbers appear without separators, for example 1234567.
		DecimalFormat df = new DecimalFormat("#######");
		NumberFormatter nf = new NumberFormatter(df)
		{

			@Override
			public String valueToString(Object iv) throws ParseException
			{
			    // -1 and null are both shown as an empty field, so callers can clear the field by
			    // setting -1.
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
				// An empty field maps to null instead of raising a parse error, so the user can
				// clear the value.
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
		// Accepted values are 1..9999999, at most seven digits, which matches the "#######"
		// pattern; with setAllowsInvalid(false) a keystroke that would leave this range is
		// refused.
		nf.setMinimum(1);
		nf.setMaximum(9999999);
		nf.setValueClass(Integer.class);
		nf.setAllowsInvalid(false);
		return nf;
	}//createDocFormatter
	
}
