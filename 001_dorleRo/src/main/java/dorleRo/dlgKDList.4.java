package dorleRo;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import kdFuncLbr.kdService;

public class dlgKDList extends JFrame {
	
	public static boolean bChange245 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;
	private boolean bContinueImpDB = true;
	private boolean bCancelUser = false;
	private boolean bFrameContolStart = false;
	private String sPathFileImpDB = null;
	private String sIdUnion = "";
	private Connection DB_add = null;
	private Connection DB_Attach = null;
	private Connection DBconnection = null;
	private kdService kdService = new kdService();
	private static String sMasShifrs[] = new String[nMaxShifrs];
	
	// импорт
	private void ImpOtherComp() 
	{
		// The cancel flag is reset so a cancel from an earlier import does not suppress messages
		// in this one.
		this.bCancelUser = false;
		
		// These UIManager keys are global. They also relabel every file chooser created later in
		// the application.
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
		this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "path APPROVE_OPTION");
		int ret = fileopen.showDialog(null, "Выбрать");                
		if (ret == JFileChooser.APPROVE_OPTION) 
		{
		   this.sPathFileImpDB = fileopen.getSelectedFile().getPath();
		}
		else
		{
			// A cancelled chooser leaves an empty path, and the rest of the import is then
			// skipped.
			this.sPathFileImpDB = "";
		}
		if (!"".equals(this.sPathFileImpDB) && this.sPathFileImpDB != null)
		{		
			File FileAdded = new File (this.sPathFileImpDB);
			if (sPathFileImpDB.endsWith(".kdi"))
			{
				// Strips the four characters of ".kdi", so "C:\in\data.kdi" becomes the base path
				// "C:\in\data". A file with another extension keeps its full name as the base
				// path.
				String fileName = this.sPathFileImpDB.substring(0, this.sPathFileImpDB.length() - 4);
                 this.sPathFileImpDB = fileName;                
			}			
			
			// H2 opens a database from a base path plus ".h2.db" and takes the base path in the
			// URL without an extension. So "C:\in\data.kdi" is renamed to "C:\in\data.h2.db"
			// before connecting. The worker thread renames it back afterwards.
			FileAdded.renameTo(new File(this.sPathFileImpDB + ".h2.db"));
			
			try {
				Class.forName("org.h2.Driver");
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). " + 
						"(каталог: " + this.sPathFileImpDB +")" + ": " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);	
			}
			try {
				// DB_CLOSE_DELAY=-1 keeps the database open until the explicit SHUTDOWN in the
				// worker thread. ACCESS_MODE_DATA=r opens the imported data read-only.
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
			// DB_add stays null when the connection fails, and only the "no connection" message is
			// shown.
			if (this.DB_add != null) 
			{
				try {
				    this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "before progress");
					final frWaitControl frameWaitControl = new frWaitControl();
					frameWaitControl.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					frameWaitControl.setLocationRelativeTo(null);
		            frameWaitControl.setExtendedState(JFrame.MAXIMIZED_BOTH);
		            frameWaitControl.progressBar.setIndeterminate(true);  
		            frameWaitControl.setTitle("Импорт сведений");
		            this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "after progress");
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
		 				// While the import is still running, a close request shows only a wait
		 				// message. The frame itself uses DO_NOTHING_ON_CLOSE.
		 				if (!frameWaitControl.bClose)
		 					if (bContinueImpDB)
		 					{
		 			            JOptionPane.showMessageDialog(null, 
		 			            		"Подождите окончания импорта сведений", 
		 			            		"Внимание", JOptionPane.INFORMATION_MESSAGE);	 					 	
		 					}
		 					else
		 					{
		 						dispose();
		 			            JOptionPane.showMessageDialog(null, 
			 			            		"Ошибки в процессе импорта сведений", 
			 			            		"Внимание", JOptionPane.INFORMATION_MESSAGE);	 	
		 					}
		 			}

					@Override
					public void windowOpened(WindowEvent e) {
						// The merge runs on its own thread, started only once the wait frame has
						// opened. This way the indeterminate progress bar is already on screen
						// while the import works.
						Thread ThreadImpDB = new Thread(new Runnable()
						{
						    public void run() 
						    {
								dlgKDList.this.kdService.WriteLog("импорт .kdi", "dlgKDList import", "thread 1");
								clMergeDataToMainDB MergeDatas = new clMergeDataToMainDB();
								// The merge result becomes bContinueImpDB. windowClosing,
								// windowClosed and the commit decision below all read it.
								dlgKDList.this.bContinueImpDB = MergeDatas.MergeDataToMainDB(dlgKDList.this.DBconnection, dlgKDList.this.DB_Attach, dlgKDList.this.DB_add,dlgKDList.this.sIdUnion, frameWaitControl, dlgKDList.sMasShifrs);
								// Cancellation is read from a static field of clMergeDataToMainDB
								// after the merge returns.
								dlgKDList.this.bCancelUser = clMergeDataToMainDB.bCancel;								
								if (dlgKDList.this.bCancelUser)
								{
									frameWaitControl.setVisible(false);									
								}		
								try {
									// SHUTDOWN is needed because DB_CLOSE_DELAY=-1 keeps the
									// database open after use. The H2 file stays held until it
									// runs, and the rename back to ".kdi" depends on it being
									// released.
									PreparedStatement stmShutdown = DB_add.prepareStatement("SHUTDOWN");
									stmShutdown.execute();
									stmShutdown.close();
									DB_add = null;
								} catch (SQLException e2) {
									// A failed shutdown counts as a failed import, so there is no
									// commit and no tree refresh.
									dlgKDList.this.bContinueImpDB = false;
									e2.printStackTrace();
									dlgKDList.this.kdService.WriteLog("KDL_dlgKDList_027_2", "dlgKDList import", e2.getMessage());
								} finally {
									if (!dlgKDList.this.bCancelUser)
									{
										try {
											// Waits four seconds before renaming the file back,
											// except after a user cancel. An interrupt during the
											// wait also marks the import as failed.
											TimeUnit.SECONDS.sleep(4);
										} catch (InterruptedException e2) {
											dlgKDList.this.bContinueImpDB = false;
											e2.printStackTrace();
											dlgKDList.this.kdService.WriteLog("KDL_dlgKDList_031", "dlgKDList delay", e2.getMessage());
										}
									}
									// Restores the ".kdi" name, so "C:\in\data.h2.db" returns to
									// "C:\in\data.kdi". This runs on success, failure and cancel
									// alike.
									File FileDB_tmp = new File(dlgKDList.this.sPathFileImpDB + ".h2.db");
									FileDB_tmp.renameTo(new File(dlgKDList.this.sPathFileImpDB + ".kdi"));									
									// bClose is set before dispose. This keeps windowClosing from
									// showing its wait or error message once the import has
									// finished.
									frameWaitControl.bClose = true; 									
									frameWaitControl.dispose();
					                if (dlgKDList.this.bContinueImpDB && !dlgKDList.this.bCancelUser)
					                {
						                Object[] options = { "Да","Нет" };
										try {
											// Changes on the main connection are committed only
											// when the merge succeeded and the user did not
											// cancel.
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
						                
						                // Every change flag is raised after an import, because
						                // merged data can touch any of these sections.
						                bChange245 = true;
						                bChange16 = true;
						                bChange148 = true;
						                bChange189 = true;
						                bChange316 = true;
						                bChangeDI = true;
						                ChangeSubjVidv(DBconnection, sIdUnion);
						                
						                		                
						                // The full check starts only if the user agreed and the
						                // control frame is not already running.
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
					// windowClosed fires after frameWaitControl.dispose() in the worker thread.
					// The tree is refilled only when the import succeeded.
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
}
