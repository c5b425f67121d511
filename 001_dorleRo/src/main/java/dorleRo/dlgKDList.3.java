package dorleRo;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;
import org.apache.commons.io.FilenameUtils;

public class dlgKDList extends JFrame{
	
	private boolean bContinueWaitExpBD=true;
	private boolean bDB_exp=false;
	private String sIdUnion="";
	private String sPathCreateBackupToImp=null;//путь создаваемой БД
	
	private java.sql.Connection DB_Attach=null;
	private java.sql.Connection DBconnection=null;
	private java.sql.Connection DB_new = null;
	
	private frWaitExport frameWaitExport;
	private kdService kdService = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();
	
	/**
	 * Выбор файла и создание БД для переноса данных на основную машину
	 */
	@SuppressWarnings("static-access")
	private void ExpBD() {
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
	    // The timestamp is the current time plus three hours, e.g. 14:20 gives
	    // "KDtransfer_ddMMyyyy_17_20".
	    String sNameFile="KDtransfer_"+formatDate.format(new Date(new Date().getTime()+TimeUnit.HOURS.toMillis(3)));
	    
		JFileChooser fileopen = new JFileChooser();
		fileopen.setDialogTitle("Выберите каталог для сохранения данных для переноса на основную машину");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("файлы переноса данных, *.kdi", "kdi");
		fileopen.setFileFilter(filter);
		
		String sExpFile=this.getPathExpDB(DBconnection);
		
		// With no stored export directory the file name alone is proposed; otherwise it is joined
		// to that directory.
		if("".equals(sExpFile)||sExpFile==null) sExpFile=sNameFile+".kdi";
		else sExpFile=sExpFile+File.separator+sNameFile+".kdi";
		
	    fileopen.setSelectedFile(new File(sExpFile));
		
		// Reset so a previous run's path is never reused when the dialog is cancelled.
		sPathCreateBackupToImp=null;
		int ret = fileopen.showDialog(null, "Выбрать");   
		if (ret == fileopen.APPROVE_OPTION) sPathCreateBackupToImp=fileopen.getSelectedFile().getPath();
		
		// A cancelled dialog leaves the path null, so nothing is created.
		if("".equals(sPathCreateBackupToImp)||sPathCreateBackupToImp==null) return;
		// The ".kdi" suffix is stripped here and added back after the rename.
		if(sPathCreateBackupToImp.endsWith(".kdi")) {
			String fileName = sPathCreateBackupToImp.substring(0, sPathCreateBackupToImp.length()-4);
			sPathCreateBackupToImp=fileName;
		}
		System.out.println("GetH2Connection="+sPathCreateBackupToImp);
		bDB_exp=false;
		// Passing the path without ".kdi" lets the H2 database files take their own suffixes next
		// to it, so ".h2.db" and ".trace.db" can be found and renamed or deleted after shutdown.
		DB_new = DBfunctions.GetH2Connection("sa","",sPathCreateBackupToImp);
		if(DB_new==null) {
			bContinueWaitExpBD=false;
			JOptionPane.showMessageDialog(null,
					"Не удалось создать БД для копирования данных",
					"Внимание", JOptionPane.PLAIN_MESSAGE);
			return;						
		}
		
		// The chosen directory is stored only after the database opens, so a failed create keeps
		// the old default.
		this.setPathExpDB(DBconnection,FilenameUtils.getFullPathNoEndSeparator(fileopen.getSelectedFile().getPath()));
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
			@Override
			public void windowClosing(WindowEvent e) {
				// While bClose is false a close request either asks the user to wait or, once an
				// error has cleared bContinueWaitExpBD, disposes the frame with an error message.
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
				// The copy runs off the event thread so the wait frame keeps repainting; the
				// thread reads and writes the frame's fields directly.
				Thread ThreadSQLExec = new Thread(new Runnable() {
					@Override
					public void run() {
						clCopyDataToNewDB CopyDatas=new clCopyDataToNewDB();
						// When the copy returns false nothing in this thread sets bClose or
						// disposes the wait frame.
						if(CopyDatas.CopyDataToNewDB(DBconnection,DB_Attach,DB_new,sIdUnion)){
							//Выключение БД
							try{
								// SHUTDOWN closes the database and writes it out before the data
								// file is renamed; it runs only when the copy returns true.
								PreparedStatement stmShutdown=DB_new.prepareStatement("SHUTDOWN");
								stmShutdown.execute();
								stmShutdown.close();
								DB_new=null;
								
							} catch (SQLException ex) {
								// Clearing this flag skips the rename and the success message, and
								// lets windowClosing dispose the wait frame with an error message.
								bContinueWaitExpBD=false;
								frameWaitExport.bClose=true;
								ex.printStackTrace();
								kdService.WriteLog("KDL_"+dlgKDList.class.getSimpleName()+"_028", dlgKDList.class.getSimpleName()+" shutdowned", ex.getMessage());
							}
							
							if(bContinueWaitExpBD) {
								try {
									// Waits five seconds after SHUTDOWN before the data file is
									// renamed.
									TimeUnit.SECONDS.sleep(5);
								} catch (InterruptedException ex) {
									frameWaitExport.bClose=true;
									ex.printStackTrace();
									kdService.WriteLog("KDL_"+dlgKDList.class.getSimpleName()+"_029", dlgKDList.class.getSimpleName()+" delay", ex.getMessage());
								}
								//переносим файл БД к файлу с экстеншеном .kdi
								File FileDB_tmp=new File(sPathCreateBackupToImp+".h2.db");
								// The return value of renameTo is ignored, so bDB_exp becomes true
								// and the success message is shown even if no ".kdi" file was
								// made.
								FileDB_tmp.renameTo(new File(sPathCreateBackupToImp+".kdi"));
								
								File fileDBtrace=new File(sPathCreateBackupToImp+".trace.db");
								fileDBtrace.delete();
								bDB_exp=true;
							}
							frameWaitExport.bClose=true;
							frameWaitExport.dispose();
							
							if(bContinueWaitExpBD&&bDB_exp) {
								JOptionPane.showMessageDialog(null,
										"Данные для переноса на основную машину сформированы в файле "+sPathCreateBackupToImp+".kdi", 
										"Внимание", JOptionPane.PLAIN_MESSAGE);
							}
							
						}
					}
				});
				ThreadSQLExec.start();
			}});
		
		frameWaitExport.setLocationRelativeTo(null);
		frameWaitExport.setExtendedState(MAXIMIZED_BOTH);
		
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				frameWaitExport.setVisible(true);
			}});
	}
	
}
