/*
 * Checks the entered data for one union (sIdUnion) code by code, shows a status for each code in a
 * table, and then either opens an error report for the ticked codes or exports the data. The
 * constructor reads the election settings VIDVIBREF, DISTRMODE and UROVPROVED, fills one table row
 * per code from sMasShifrs, and sets up the two radio buttons that choose the receiving
 * commission. ControlStart runs the checks on a background thread behind a wait window and writes
 * each result through SetStatusInCellTable. When that window closes, ChangeRbtn ticks the rows
 * that contain errors. The export button filters the codes by the selected radio button into
 * sMasCheckedShifrs and passes them to clExportFiles, either into one chosen directory or into one
 * folder per candidate picked in frViewOtchetShifrByFIO. The main state shared between these steps
 * is the flags bContinue, bExistError and bContinueExp, the connections DBconn and DB_Attach, and
 * the table model tm.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.fnc;
import pelneNia.setCellAlignWordWrap;

import kdsys.RptArrObj;

/**
 * Frame that keeps the check, report and export state for one union across the constructor,
 * ControlStart and the button handlers. ControlStart can only work on a constructed frame, because
 * it writes its results into table rows that the constructor creates.
 */
public class frControlAllSved extends JFrame {

private JPanel contentPane;
private JTable table;
public JTextPane textPane;
private JButton btnReport;
private JButton btnStartExp;

private JRadioButton rbtnOrgKomiss;
private JRadioButton rbtnOkrKomiss;

/**
 * Four-column model: the hidden code in column 0, the category name, the status text, and a
 * Boolean tick in column 3. ChangeRbtn, SetStatusInCellTable and the report button all locate rows
 * by comparing column 0.
 */
private DefaultTableModel tm = null;
private kdService kdService = new kdService();
private frameFunctions frameFunctions = new frameFunctions();
private ControlShifrFields ControlShifrs = new ControlShifrFields();
private DBfunctions DBfunctions = new DBfunctions();
private fnc DBFunc = new fnc();

private frViewOtchetShifrByFIO frameViewOtchetShifrByFIO;

private String sCurrentShifr; // текущий шифр
private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

/**
 * Thirty slots filled by the export button and read by clExportFiles. Entries after the last
 * selected code stay null because the array is cleared with Arrays.fill before each fill.
 */
private String[] sMasCheckedShifrs = new String[30];
/**
 * Directory picked in GetExportPath. It is an empty string when the chooser is cancelled, and
 * every export branch then skips the export.
 */
private String sPath;
private String sIdUnion;
/**
 * Loaded once in the constructor and compared only against "1" and "2". If the settings query
 * fails it stays null, so every such comparison is false.
 */
private String sVidVibRef; //вид выборов
private String sDistrMode; // режим сбора данных
private String sUrovProved; //уровень проведения выборов

/**
 * The worker thread sets this to false when a check throws. That stops the code loop, makes the
 * wait window's windowClosed show the failing code, and makes ControlStart report false.
 */
private boolean bContinue = true; // признак дополнительного управления, если потребуется отменить процесс
/**
 * Set when any code gets the "содержатся ошибки" or "проверка прервана" status. Nothing in this
 * class clears it, so it holds for the life of the frame and makes the export button ask for
 * confirmation.
 */
private boolean bExistError = false; //признак наличия ошибок контроля
/**
 * True while the report window has been activated and not yet closed. The report button then
 * brings the existing window forward instead of opening a second one.
 */
private boolean bFrameOutErrors = false; // отображается ли форма списка ошибок
private boolean bFrameInitCand = false; // отображается ли форма списка кандидатов
/**
 * Set to true only after the export loop ends. While it is true and the wait window's bClose is
 * still false, a close request on that window is refused with a message.
 */
private boolean bContinueExp = false;  // признак того, что начат экспорт
/**
 * Read together with bContinueExp before the backup prompt is offered.
 */
private boolean bCancelUser = false;  // признак того, что пользователь нажал отмену в окне начального сбора

/**
 * RptArrObj list taken from frViewOtchetShifrByFIO.arID when that window closes. The sId of each
 * entry is looked up as a T_316 ID during the per-candidate export.
 */
private ArrayList arID;
/**
 * Root directory for the per-candidate export, copied from frViewOtchetShifrByFIO.sPathReport. One
 * subfolder per candidate is created under it.
 */
private String sPathExp;
private Connection DBconn;
/**
 * Second connection that is never queried here. It is only passed on to clExportFiles,
 * frListOutErrors and CreateBackup.
 */
private Connection DB_Attach;

private frGetInitCand frameGetInitCand;
/**
 * Report window that is kept so the report button can call toFront on it while bFrameOutErrors is
 * true.
 */
private frListOutErrors frameListOutErrors;



//-------------------------------------------------------------------------
private static Object[] ColTitles = {"id", 
								  "<html><B>Категория сведений</B></html>",
								  "<html><B>Cтатус проверки</B></html>"
								  ,"<html><center><B>Выбрать для выдачи в отчет</B></center>/html>"
								  };
	
	/**
	 * Registered on both radio buttons, so every switch reruns ChangeRbtn over all rows.
	 * Programmatic setSelected calls do not fire it.
	 */
	ActionListener actionListenerRbtn = new ActionListener() {
		//Необходимо вручную задавать видимость выбранных ячеек в зависимости от выбранной радиокнопки
		public void actionPerformed(ActionEvent e) {
	     	ChangeRbtn();
	     }
	};


	/*
	 * Запуск автоматического экспорта выверки и кандидата!!!! 
	 */
	
	private  void AutoExp(){

		//добавим цикл по кандидатам
		for (int i=0; i<arID.size();i++){
			// arID holds RptArrObj entries, and sId is the T_316 row ID of one candidate.
			RptArrObj oo =(RptArrObj) arID.get(i);
			String sIdExp= oo.sId;
			 
			try {
				//найдем кандидата по ID (FIO + DR)
				 String sSQL="Select T.ID, T.NUMOKR, P.FAM ||P.IMIA || NVL2(NULLIF(P.OTCH, ''), ''||P.OTCH, '') ||''|| FORMATDATETIME(P.DATEROJ, 'ddMMyyyy') as FIO, "+
					   		 "P.IDPERSONA, P.FAM, P.IMIA, P.OTCH "+
					   		 "From T_316 T, PERSONA P "+
					   		 "where T.IDPERSONA = P.IDPERSONA "+
					   		 "and T.ID=? Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				 
			   	// The FIO column joins surname, name, the patronymic when it is not empty, and the
			   	// birth date as ddMMyyyy. That string becomes the candidate's folder name.
			   	PreparedStatement SQLtmp = DBconn.prepareStatement(sSQL);
			 	SQLtmp.setString(1, sIdExp);
			   		
			 	ResultSet rs1 = SQLtmp.executeQuery();
			   		
			 	int nCount =0;
			   		
			 	while (rs1.next()) {
			 		
			 		String sNumOkr="";
			 		// sNumOkr stays empty when NUMOKR is null or empty, so the folder name then
			 		// starts with "_". A NUMOKR of "5" gives the folder "5_" followed by the FIO
			 		// value.
			 		if ((!"".equals( rs1.getString("NUMOKR")))&&(rs1.getString("NUMOKR") != null)) 	sNumOkr=rs1.getString("NUMOKR");
			 		String sPathAutoFIO= sNumOkr+"_"+rs1.getString("FIO");
			 		//в каталоге создадим папку кандидата
			 		File fCatalogAuto = new File(sPathExp+File.separator+sPathAutoFIO);
			 		//если такой каталог ен существует, то создаем его
			 		if (!fCatalogAuto.exists()) {
			 			// File.mkdir creates only the last path level, so sPathExp must already
			 			// exist for the candidate folder to be created.
			 			fCatalogAuto.mkdir();
			 		}
			 				
			 		//разместим файлы в каталоге кандидата
			 		clExportFiles ExpFiles = new clExportFiles();
			 		// Exports the codes in sMasCheckedShifrs for this one candidate ID into the
			 		// candidate's folder. The "NOPROGRESSBAR" mode is passed instead of the empty
			 		// mode used by the single-directory exports.
			 		ExpFiles.clExportFiles(DBconn, DB_Attach, sMasCheckedShifrs, sIdUnion, rs1.getString("ID"), sPathExp+File.separator+sPathAutoFIO, "NOPROGRESSBAR");
			 				
			 		nCount++;
			 	}

			 	rs1.close();
			 	SQLtmp.close();
			 	
			}//конец блока кандидат из БД
			catch (SQLException e1) {
				// An SQL error on one candidate is only printed, and the loop moves on to the next
				// entry of arID.
				e1.printStackTrace();
			}
			
		}
	 	
		//завершение экспорта
		bContinueExp=true;
        
		
		// bContinueExp was set to true just above, so only bCancelUser decides whether the backup
		// prompt appears.
		if  (bContinueExp && !bCancelUser){	
        	Object[] options = {"Да", "Нет"};
        	// The dialog returns the index of the chosen option. Index 0 is "Да", which equals
        	// YES_OPTION, so choosing it makes a backup into a "backups" location under sPathExp.
        	int n = JOptionPane.showOptionDialog(frControlAllSved.this, "Экспортирование завершено в каталог "+sPathExp+"\n"+"Создать резервную копию данных?", "Внимание", 
        										JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (n == JOptionPane.YES_OPTION) {
				//сделаем копию базы
				DBfunctions.CreateBackup(DBconn, DB_Attach,sPathExp, "backups");
			}
    	}

	}
	
	/**
	 * Applies the rules of the selected radio button to every row. Rows whose codes the mode
	 * excludes are unticked. Rows whose status starts with "содержатся" are ticked. Other rows
	 * keep their current tick, because this method never clears a tick outside the exclusion
	 * lists. Finally it sets whether the export button is visible.
	 */
	private void  ChangeRbtn(){
		
		//Необходимо вручную задавать видимость выбранных ячеек в зависимости от выбранной радиокнопки
		for (int i = 0; i < table.getRowCount(); i++) {
			// The ButtonGroup allows only one selected button, so at most one of the two branches
			// runs for a row.
			if (rbtnOrgKomiss.isSelected()){
				//исключение поиска
				if (   ( ("316".equals(table.getValueAt(i, 0).toString()))
						|| ("145".equals(table.getValueAt(i, 0).toString())) 
						|| ("311".equals(table.getValueAt(i, 0).toString()))
						|| ("376".equals(table.getValueAt(i, 0).toString()))
					  )
					  && (!"1".equals(sVidVibRef))
					){
				// In organizing-commission mode these four codes are unticked unless sVidVibRef is
				// "1". With "1" they fall through to the error test like every other code.
				table.setValueAt(false, i, 3);
				}
				else{				
					// The length guard protects substring(0,10) from a status that is still the
					// empty string given at table fill. For example, "содержатся ошибки" has 17
					// characters and its first ten are "содержатся", so that row is ticked.
					if (table.getValueAt(i, 2).toString().length()>=10){	
					if ("содержатся".equalsIgnoreCase(table.getValueAt(i, 2).toString().substring(0,10))){
						table.setValueAt(true, i, 3);
					}
				}
			}
			}
			if (rbtnOkrKomiss.isSelected()){
				//исключение поиска
				if (	(  ("16".equals(table.getValueAt(i, 0).toString()))
						|| ("189".equals(table.getValueAt(i, 0).toString()))
						|| ("148".equals(table.getValueAt(i, 0).toString()))
						|| ("144".equals(table.getValueAt(i, 0).toString()))
						|| ("17".equals(table.getValueAt(i, 0).toString()))
						|| ("203".equals(table.getValueAt(i, 0).toString()))
					)
					){
					// In district-commission mode these six codes are always unticked, whatever
					// their status.
					table.setValueAt(false, i, 3);
				}
				else{
					if (table.getValueAt(i, 2).toString().length()>=10){	
					if ("содержатся".equalsIgnoreCase(table.getValueAt(i, 2).toString().substring(0,10))){
						table.setValueAt(true, i, 3);
					}
				}
			}
			}
		}
		
		if ("2".equals(sDistrMode)&&"2".equals(sVidVibRef)) {//если распределяется сбор данных, то кнопка экспорта не имеет смысла, только на окружном уровне сбор и его смысл
			
			if (rbtnOrgKomiss.isSelected()){
			
				// With distributed collection and sVidVibRef "2", organizing-commission mode hides
				// the export button. District mode shows it again.
				btnStartExp.setVisible(false);
			}
			else {
				if (!"1".equals(sDistrMode)){
					btnStartExp.setVisible(true);
				}
			}
		}
		else{
			// In every other setting the button is only ever made visible here, and only when
			// sDistrMode is not "1". This method never hides it in those cases.
			if (!"1".equals(sDistrMode)){
			
				btnStartExp.setVisible(true);
			}
		}
	}
		
	/**
	 * Starts the check and returns at once. The wait window is shown through invokeLater, and the
	 * checks run on a thread started from its windowOpened event, so the returned value comes from
	 * bContinue and bExistError as they stand at return, not after the thread ends. Codes are read
	 * from sMasShifrs in order up to the first empty or null entry. Each code passes through the
	 * block that matches it, and the block's messages decide the code's status.
	 */
	public boolean ControlStart (Connection DBconn_prm,   String[] sMasShifrs, String sIdUnion ) {
		boolean bReturn = true;
		
		try {
				final frWaitControl frameWaitControl = new frWaitControl();
				// 0 is DO_NOTHING_ON_CLOSE, so the window closes only through dispose, either from
				// the worker or from the windowClosing handler below.
				frameWaitControl.setDefaultCloseOperation(0);
				frameWaitControl.addWindowListener(new WindowListener () {

					@Override
					public void windowActivated(WindowEvent event) {
					}

					@Override
					public void windowClosed(WindowEvent event) {
						// windowClosed fires after the worker disposes the window. On success
						// ChangeRbtn ticks the rows that got errors. On failure the message names
						// the code that was being checked, taken from sCurrentShifr.
						if (bContinue){
							ChangeRbtn();
						}
						else{
							JOptionPane.showMessageDialog(null, "Ошибки в процессе проверки сведений.\nШифр " + sCurrentShifr ,"Внимание", JOptionPane.INFORMATION_MESSAGE);									
							
						}
					}

					@Override
					public void windowClosing(WindowEvent event) {
						// The worker sets bClose just before it disposes the window. While bClose
						// is false and the check is still running, the user's close request is
						// refused.
						if ( !frameWaitControl.bClose){
							if (bContinue){
								JOptionPane.showMessageDialog(null, "Подождите окончания проверки введенных сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);									
							}
							else {
								frameWaitControl.dispose();
								JOptionPane.showMessageDialog(null, "Ошибки в процессе проверки сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}

					@Override
					public void windowDeactivated(WindowEvent event) {
					}

					@Override
					public void windowDeiconified(WindowEvent event) {
					}

					@Override
					public void windowIconified(WindowEvent event) {
					}

					@Override
					public void windowOpened(WindowEvent event) {
						// Database work runs off the event thread, and this thread updates
						// progressBar and the text fields directly as it goes.
						Thread ThreadSQLExec = new Thread(new Runnable() {

							public void run() {
								
								int nIndex = 0;
								// Size of the sMas buffer that is blanked before each row. The
								// GetMas_ calls then replace it with the array they return.
								int nMaxIndex =55;
								String[] sMas = new String[nMaxIndex];
								
								int nProgress=0;
								
								frameWaitControl.progressBar.setValue(nProgress);
								nProgress++;
		
				
								// The loop ends at the first empty or null code, or once bContinue
								// turns false. sMasShifrs must contain such an ending entry before
								// its last index, because this test sits outside the try below.
								while (!"".equals(sMasShifrs[nIndex]) && !(sMasShifrs[nIndex]== null) && bContinue) {
									
									// Stored in the field so that the windowClosed message can
									// name the code that failed.
									sCurrentShifr = sMasShifrs[nIndex];
									
									String sMessage = "";
									// A code that matches none of the blocks below keeps bNoRows
									// true and an empty message, so its status becomes "данные не
									// введены".
									boolean bNoRows = true; // признак что нет строк
									
									frameWaitControl.textField1.setText("");
									frameWaitControl.textField2.setText("");
						
									try { // Обработка ошибок. При ошибке контроль данных прерывается.

										//Список кандидатов. Начальный сбор
										if ("137".equals(sCurrentShifr)) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
											frameWaitControl.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr, "") + " (1 из 1)"); 
		
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
											
											String sIdVib="";
											// The union's IDVBR is needed because this block
											// passes it, not sIdUnion, to ControlShifrFields. If
											// the union row is missing, getString on the
											// unpositioned result throws and the catch below stops
											// the whole check.
											PreparedStatement pSQLtmp = DBconn.prepareStatement("Select IDVBR FROM T_UNION U where U.IDUNION=?");
											pSQLtmp.setString(1, sIdUnion);
											ResultSet rs = pSQLtmp.executeQuery();
											rs.next();
											sIdVib =  rs.getString("IDVBR");
											rs.close();
											pSQLtmp.close();
											
											// The field check runs only when the public-code check
											// returns an empty or null message. Otherwise the
											// public-check message alone becomes the result.
											sMessage =  ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn,  sIdUnion) ;
											if (("".equals(sMessage))||(sMessage== null)){						
												for (int i=0;i<nMaxIndex;i++){
													sMas[i]="";
												}
												sMas =   frameFunctions.GetMas_137(DBconn, sIdUnion);
												// Checks the single array built for the whole union,
												// using row index -1, the election ID and the flag
												// true.
												sMessage = ControlShifrs.ControlShifrFields(sMas, sCurrentShifr, -1, DBconn, sIdVib, true); 
											}		
											



											// bNoRows is cleared whatever happened, so this code
											// ends as either "содержатся ошибки" or "ошибок не
											// найдено".
											bNoRows = false;
										}

										
										//Единый список кандидатов
										if ("245".equals(sCurrentShifr)) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
											frameWaitControl.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr, "") + " (1 из 1)"); 
		
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
											
											PreparedStatement pSQLtmp = DBconn.prepareStatement("Select IDVBR FROM T_UNION U where U.IDUNION=?");
											pSQLtmp.setString(1, sIdUnion);
											ResultSet rs = pSQLtmp.executeQuery();
											rs.next();
											String sIdVib = rs.getString("IDVBR");
											rs.close();
											pSQLtmp.close();
											
											sMessage =  ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn, sIdUnion) ;
											if (("".equals(sMessage))||(sMessage== null)){						
												for (int i=0;i<nMaxIndex;i++){
													sMas[i]="";
												}
												// Same path as the "137" block, except that the
												// array comes from GetMas_245.
												sMas = frameFunctions.GetMas_245(DBconn, sIdUnion);
												sMessage = ControlShifrs.ControlShifrFields(sMas, sCurrentShifr, -1, DBconn, sIdVib, true);
											}		

											bNoRows = false;
											
										}

										//Общие сведения о ЛИЧНОМ финансовом положении
										if ("16".equals(sCurrentShifr)) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											// The election ID is used only to read the GETNORMIZB
											// setting "80" below.
											PreparedStatement pSQLtmp = DBconn.prepareStatement("Select IDVBR FROM T_UNION U where U.IDUNION=?");
											pSQLtmp.setString(1, sIdUnion);
											ResultSet rs = pSQLtmp.executeQuery();
											rs.next();
											String sIdVib =  rs.getString("IDVBR");
											rs.close();
											pSQLtmp.close();
											
																				
											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка публичных шифров
											sMessage = ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn, sIdUnion);

											
										
											// Rows are checked only when the setting is "2" or
											// "230". For any other value the code counts as having
											// data, and only the public-check message decides its
											// status.
											String  sFP80=DBFunc.GETNORMIZB(DBconn, sIdVib, "80");//Установлен признак обязательности заполнения
											if (("2".equals(sFP80))||("230".equals(sFP80))){
												if (("".equals(sMessage))||(sMessage== null)){						
													// Runs ControlShifr_16 once for each REGGR row of
													// the union, in NUMPP order, keyed by IDRG.
													pSQLtmp = DBconn.prepareStatement("Select IDRG FROM REGGR Where idUnion = ? Order By NUMPP");
													pSQLtmp.setString(1, sIdUnion);
													rs = pSQLtmp.executeQuery();
																			
													int n = 0;
													String sTemp = "";
													while (rs.next()) {
														bNoRows = false;
														
														n++;
														frameWaitControl.textField1.setText(sNameShifr + ": " + n);
														sTemp = ControlShifrs.ControlShifr_16(DBconn, rs.getString("IDRG"));
														// Non-empty results are joined with line breaks. A
														// first message "A" becomes sMessage, and a later
														// "B" turns it into "A\nB". The blocks below join
														// their messages the same way.
														if(!"".equals(sTemp)&&(sTemp!= null)) {
															if(!""	.equals(sMessage)&&(sMessage!= null)) {
																sMessage = sMessage + "\n" + sTemp;
															}
															else {
																sMessage = sTemp;
															}
														}		
													}
													rs.close();
													pSQLtmp.close();
													
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												else {
													// The public check found problems, so the rows are
													// skipped but the code is still not reported as
													// empty.
													bNoRows = false;
												}
											}else {
												bNoRows = false;	
											}	
											
											
																							
										} // Общие сведения о ЛИЧНОМ финансовом положении

										
										//Общие сведения о финансовом положении
										if (("148".equals(sCurrentShifr)) || ("189".equals(sCurrentShifr)) || ("316".equals(sCurrentShifr)) 
												|| ("317".equals(sCurrentShifr))) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка публичных шифров
											sMessage = ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn, sIdUnion);

											
											// The table name comes from the code, and the if above
											// allows only T_148, T_189, T_316 and T_317. For "189"
											// the query ends with "Order By T.NUMOKR, T.NUMPP,
											// P.FAM, P.IMIA, P.OTCH, P.DATEROJ".
											String sSQL = "Select T.ID From T_" + sCurrentShifr + " T, " + "PERSONA P " + "where T.IDPERSONA = P.IDPERSONA " + "and T.IDUNION=? ";
											if ("189".equals(sCurrentShifr)) {   //общ. свед.
												sSQL = sSQL + "Order By T.NUMOKR, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
											}
											if ("148".equals(sCurrentShifr)) {  //общ. свед. (сводная книга)
												sSQL = sSQL + "Order By T.NUMRG, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
											}
											if ("316".equals(sCurrentShifr)||"317".equals(sCurrentShifr)) {
												sSQL = sSQL + "Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
											}		

											if (("".equals(sMessage))||(sMessage== null)){						
											
												PreparedStatement pSQLtmp = DBconn.prepareStatement(sSQL);
												pSQLtmp.setString(1, sIdUnion);
												ResultSet rs = pSQLtmp.executeQuery();
																			
												int n = 0;
												String sTemp = "";
												while (rs.next()) {
													bNoRows = false;
													
													n++;
													frameWaitControl.textField1.setText(sNameShifr + ": " + n);
													for (int i=0;i<nMaxIndex;i++){
														sMas[i]="";
													}
													// Exactly one of these four calls matches the
													// current code. It builds the field array for the
													// row ID, which is then checked against sIdUnion.
													if ("148".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_148(DBconn, rs.getString("ID"));
													if ("189".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_189(DBconn, rs.getString("ID"));
													if ("316".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_316(DBconn, rs.getString("ID"));
													if ("317".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_317(DBconn, rs.getString("ID"));
													
													sTemp = ControlShifrs.ControlShifrFields(sMas,sCurrentShifr, -1, DBconn, sIdUnion, true); 
													if(!"".equals(sTemp)&&(sTemp!= null)) {
														if(!""	.equals(sMessage)&&(sMessage!= null)) {
															sMessage = sMessage + "\n" + sTemp;
														}
														else {
															sMessage = sTemp;
														}
													}		
													
													// The bar advances one step per row with no upper
													// limit. Values above the bar's maximum are clamped
													// by its range model.
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												rs.close();
												pSQLtmp.close();
												

											}
											else {
												bNoRows = false;
											}

										} // Информация о финансовом положении
													
										
										//ДИ
										//331, 333, 334, 335, 339, 345
										if (("331".equals(sCurrentShifr)) 
												|| ("333".equals(sCurrentShifr))
												|| ("334".equals(sCurrentShifr))
												|| ("335".equals(sCurrentShifr))
												|| ("339".equals(sCurrentShifr))
												|| ("345".equals(sCurrentShifr))
												) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											
											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка публичных шифров
											//пока не придумали как еще
		
											//проверка сведений 
											sMessage = "";
											
											if (("".equals(sMessage))||(sMessage== null)){						
											
												// Joins the T_DI header with the detail table
												// T_DI_<code> through IDDI. The code is one of the
												// six listed in the if, and rows are ordered by the
												// person's name and birth date.
												PreparedStatement pSQLtmp = DBconn.prepareStatement("Select T1.ID From T_DI T, T_DI_" + sCurrentShifr + " T1, " + "PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "  + "and T.IDDI = T1.IDDI " + "and T.IDUNION=? "+ "Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
												pSQLtmp.setString(1, sIdUnion);
												ResultSet rs = pSQLtmp.executeQuery();
																			
												int n = 0;
												String sTemp = "";
												while (rs.next()) {
													bNoRows = false;
													
													n++;
													frameWaitControl.textField1.setText(sNameShifr + ": " + n);
													for (int i=0;i<nMaxIndex;i++){
														sMas[i]="";
													}
													if ("331".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_331(DBconn, rs.getString("ID"));
													if ("333".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_333(DBconn, rs.getString("ID"));
													if ("334".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_334(DBconn, rs.getString("ID"));
													if ("335".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_335(DBconn, rs.getString("ID"));
													if ("339".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_339(DBconn, rs.getString("ID"));
													if ("345".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_345(DBconn, rs.getString("ID"));
													
													// This group uses the Warnings variant of the field
													// check, with an empty last argument, instead of
													// ControlShifrFields.
													sTemp = ControlShifrs.ControlShifrFields_Warnings(sMas,sCurrentShifr, -1, DBconn, sIdUnion, ""); 
													if(!"".equals(sTemp)&&(sTemp!= null)) {
														if(!""	.equals(sMessage)&&(sMessage!= null)) {
															sMessage = sMessage + "\n" + sTemp;
														}
														else {
															sMessage = sTemp;
														}
													}		
													
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												rs.close();
												pSQLtmp.close();
														
											}
											else {
												bNoRows = false;
											}

										} // Изменения в ДИ



										//ДИ
										//(ЗУ, С6) 332, 337
										if (("332".equals(sCurrentShifr)) 
											|| ("337".equals(sCurrentShifr))
											) {
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											
											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка сведений 
											sMessage = "";
											
											if (("".equals(sMessage))||(sMessage== null)){						
											
												// Both codes read the shared table T_DI_332,
												// filtered by SHIFRREALTY. The code is placed in the
												// SQL text directly, so "337" produces "and
												// T1.SHIFRREALTY = '337'".
												PreparedStatement pSQLtmp = DBconn.prepareStatement("Select T1.ID "+
																									"From T_DI T, T_DI_332 T1, "+
																									"PERSONA P "+
											   		 												"where T.IDPERSONA = P.IDPERSONA "+
											   		 												"and T.IDDI = T1.IDDI "+
											   		 												"and T1.SHIFRREALTY = '"+sCurrentShifr+"' "+
											   		 												"and T.IDUNION=? "+
											   		 												"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
												pSQLtmp.setString(1, sIdUnion);
												ResultSet rs = pSQLtmp.executeQuery();
																			
												int n = 0;
												String sTemp = "";
												while (rs.next()) {
													bNoRows = false;
													
													n++;
													frameWaitControl.textField1.setText(sNameShifr + ": " + n);
													for (int i=0;i<nMaxIndex;i++){
														sMas[i]="";
													}
													// The row layout depends on the code, so 332 and 337
													// use separate array builders even though they read
													// the same table.
													if ("332".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_332(DBconn, rs.getString("ID"));
													if ("337".equals(sCurrentShifr)) 	sMas = frameFunctions.GetMas_337(DBconn, rs.getString("ID"));
													
													sTemp = ControlShifrs.ControlShifrFields_Warnings(sMas,sCurrentShifr, -1, DBconn, sIdUnion, ""); 
													if(!"".equals(sTemp)&&(sTemp!= null)) {
														if(!""	.equals(sMessage)&&(sMessage!= null)) {
															sMessage = sMessage + "\n" + sTemp;
														}
														else {
															sMessage = sTemp;
														}
													}		
													
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												rs.close();
												pSQLtmp.close();
														
											}
											else {
												bNoRows = false;
											}

										} // Изменения ЗУ и С6
										
										
										
										//305
										if (("305".equals(sCurrentShifr))){
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		

											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка публичных шифров
											sMessage = ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn, sIdUnion);
											
										
											if (("".equals(sMessage))||(sMessage== null)){						
											
												// T_305 keeps the name fields itself, so there is no
												// PERSONA join, and the ordering uses T.FAM through
												// T.DATEROJ.
												PreparedStatement pSQLtmp = DBconn.prepareStatement("Select T.ID From T_305 T "+ "where T.IDUNION=? "+ "Order By  T.FAM, T.IMIA, T.OTCH, T.DATEROJ");
												pSQLtmp.setString(1, sIdUnion);
												ResultSet rs = pSQLtmp.executeQuery();
																			
												int n = 0;
												String sTemp = "";
												while (rs.next()) {
													bNoRows = false;
													
													n++;
													frameWaitControl.textField1.setText(sNameShifr + ": " + n);
													for (int i=0;i<nMaxIndex;i++){
														sMas[i]="";
													}
													sMas = frameFunctions.GetMas_305(DBconn, rs.getString("ID"));
													
													sTemp = ControlShifrs.ControlShifrFields(sMas,sCurrentShifr, -1, DBconn, sIdUnion, true); 
													if(!"".equals(sTemp)&&(sTemp!= null)) {
														if(!""	.equals(sMessage)&&(sMessage!= null)) {
															sMessage = sMessage + "\n" + sTemp;
														}
														else {
															sMessage = sTemp;
														}
													}		
													
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												rs.close();
												pSQLtmp.close();		
											}
											else {
												bNoRows = false;
											}
										} // 305
										
										
										//Доверенность на выдвижение / Указание о выдвижении
										//29, 144, 145, 17, 203, 311, 376
										if (("29".equals(sCurrentShifr))||("144".equals(sCurrentShifr))||("145".equals(sCurrentShifr))
													    ||("17".equals(sCurrentShifr))||("203".equals(sCurrentShifr))
														||("311".equals(sCurrentShifr))||("376".equals(sCurrentShifr))){
											
											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		

											String sNameShifr = kdService.GetNameFromShifr(sCurrentShifr, "");
											frameWaitControl.textField1.setText(sNameShifr);	

											frameWaitControl.progressBar.setValue(nProgress);
											nProgress++;
		
											//проверка публичных шифров
											sMessage = ControlShifrs.ControlPublicShifr(sCurrentShifr,DBconn, sIdUnion);
											
													System.out.println("PublicShifr " + sCurrentShifr + " ="+ sMessage);
										
										
											if (("".equals(sMessage))||(sMessage== null)){						
											
												// All seven codes share T_DOVERUPOL and are told
												// apart by the SHIFR column, which is bound as the
												// second parameter.
												PreparedStatement pSQLtmp = DBconn.prepareStatement("Select T.ID From T_DOVERUPOL T "+ "where T.IDUNION=? and T.SHIFR = ? "+ "Order By T.NUMDOVERUPOL, T.FAM, T.IMIA, T.OTCH, T.DATEROJ");
												pSQLtmp.setString(1, sIdUnion);
												pSQLtmp.setString(2, sCurrentShifr);
												ResultSet rs = pSQLtmp.executeQuery();

												int n = 0;
												String sTemp = "";
												while (rs.next()) {
													bNoRows = false;
													n++;
													frameWaitControl.textField1.setText(sNameShifr + ": " + n);
													for (int i=0;i<nMaxIndex;i++){
														sMas[i]="";
													}
													// The builder receives the code as well as the row
													// ID, because one table serves all seven codes.
													sMas = frameFunctions.GetMas_DoverUpol(DBconn, sCurrentShifr, rs.getString("ID"));
													
													sTemp = ControlShifrs.ControlShifrFields(sMas,sCurrentShifr, -1, DBconn, sIdUnion, true); 

													System.out.println("control Shifr " + sCurrentShifr + " ="+ sTemp);

													
															
													if(!"".equals(sTemp)&&(sTemp!= null)) {
														if(!""	.equals(sMessage)&&(sMessage!= null)) {
															sMessage = sMessage + "\n" + sTemp;
														}
														else {
															sMessage = sTemp;
														}
													}		
													
													frameWaitControl.progressBar.setValue(nProgress);
													nProgress++;
												}
												rs.close();
												pSQLtmp.close();		
											}
											else {
												bNoRows = false;
											}
										} //Указания / доверенности
										

										frameWaitControl.progressBar.setValue(nProgress);
										//устанавливаем сообщение об обнаруженных ошибках
										if (!("".equals(sMessage))&&(sMessage!= null)){
											SetStatusInCellTable(sCurrentShifr, "содержатся ошибки");
											if (!bExistError ){
												bExistError = true;
											}
										}
										else {
											if (bContinue){
												if (bNoRows) {
													SetStatusInCellTable(sCurrentShifr, "данные не введены");
												}
												else {
													SetStatusInCellTable(sCurrentShifr, "ошибок не найдено");
												}
											}
											else{
												SetStatusInCellTable(sCurrentShifr, "проверка прервана");
												if (!bExistError ){
													bExistError = true;
												}
											}
										}
										
									} catch (Exception e) {
										// An exception leaves this code's status cell as it was.
										// Setting bClose lets the wait window be closed, and
										// clearing bContinue ends the loop once nIndex advances.
										kdService.WriteLog("KDL_ContrS_001", "frControlAllSved", e.getMessage());
										System.err.println(e);
										frameWaitControl.bClose = true;
										bContinue = false;
									}
									nIndex++;	
								}
								// The worker disposes the wait window itself, which fires the
								// windowClosed handler above.
								frameWaitControl.progressBar.setValue(100);
								frameWaitControl.bClose = true;
								frameWaitControl.dispose();
							}
						});
		 			ThreadSQLExec.start();
				}
			});
				
			// Only the window is set up here. Its windowOpened event, once it becomes visible
			// through invokeLater, starts the worker.
			frameWaitControl.setLocationRelativeTo(null);
			frameWaitControl.setExtendedState(JFrame.MAXIMIZED_BOTH);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frameWaitControl.setVisible(true);
				}});

		} catch (Exception e1) {
			// This catches setup failures only. Exceptions on the worker thread are handled inside
			// its own loop.
			kdService.WriteLog("KDL_ContrS_002", "frControlAllSved", e1.getMessage());
			bContinue = false;
			e1.printStackTrace();
		}
		// bReturn is true only if no failure has been recorded and no error flag is set at the
		// moment of return.
		if (bContinue) {
			bReturn = !bExistError;
		}
		else{
			bReturn = false;
		}
		
		return (bReturn);
	}


	//установка статуса
	private void SetStatusInCellTable(String sShifr, String sTextStatus) {
		// This local variable hides the field of the same name. Here it only records whether any
		// row matched sShifr.
		boolean bContinue = true;
		
		for (int i=0; i<table.getModel().getRowCount(); i++){
			// Every row whose hidden code equals sShifr gets the new status, so duplicate codes
			// are all updated.
			if (sShifr.equals(table.getValueAt(i, 0).toString())){
				table.setValueAt(sTextStatus, i, 2);
				// substring(0,10) needs at least ten characters. Every status text this class
				// passes has seventeen.
				if ("содержатся".equalsIgnoreCase(sTextStatus.substring(0, 10))){
					table.setValueAt(true, i, 3);
				}
				
				bContinue = false;
			}
		}
		if (bContinue) {
			// A code with no row only reaches the console. For example, "137" gets no row when
			// sVidVibRef is "2".
			System.out.println("SetStatusInCellTable не найден шифр " + sShifr);
		}	
	}


	/**
	 * Asks for a directory and returns its path, or an empty string when the dialog is cancelled.
	 */
	private String GetExportPath (){
		
		String sPath = "";
		
		// These UIManager keys change the chooser texts for the whole application, not just for
		// this dialog. They are set before the chooser is created so it picks them up.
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

		fileopen.setDialogTitle("Выберите каталог для экспортирования файлов");
		fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		// Reinstalls the chooser's UI so it takes the texts just placed in UIManager.
		fileopen.updateUI();
			

		// A null parent centres the dialog on the screen, and "Выбрать" replaces the approve
		// button's text.
		if ( fileopen.showDialog(null, "Выбрать") == JFileChooser.APPROVE_OPTION) {
			sPath = fileopen.getSelectedFile().getPath();
		}
		return (sPath);
	}
	

	/**
	 * Create the frame.
	 */
	public frControlAllSved( Connection DBconn_prm, Connection DB_Attach_prm, String[]  sMasShifrs, String sIdUnion_prm, boolean bExport) {
		
		// The connections and union ID are stored before anything else, because the settings query
		// below and every later handler use these fields.
		sIdUnion =sIdUnion_prm;
		DBconn = DBconn_prm;
		DB_Attach = DB_Attach_prm;
		

		
		try {
			//VIDVIBREF - вид выборов 1 - СК, 2 - ОК (кнопки гл. формы)
			//IDVBR - идентификатор выборов (код шифра 189)
			String sTemp = "SELECT V.IDVBR, V.NAMEVIB, U.IDUnion, V.VIDVIBREF, U.IDPERSONA, V.UROVPROVED, (Select DISTRMODE From KD_CONFIG) DISTRMODE " 
			+ "FROM VBRS V, T_UNION U where U.IDVBR =V.IDVBR and U.IDUNION = ?";
			PreparedStatement statementTemp = DBconn.prepareStatement(sTemp);
			statementTemp.setString(1, sIdUnion);
			ResultSet rsTemp = statementTemp.executeQuery();
			// The result of next is not checked. If the union is missing or the query fails, the
			// three settings stay null and every later comparison with "1" or "2" is false.
			rsTemp.next();
			sVidVibRef = rsTemp.getString("VIDVIBREF");
			sDistrMode = rsTemp.getString("DISTRMODE");
			sUrovProved = rsTemp.getString("UROVPROVED"); 
			rsTemp.close();
			statementTemp.close();
		} catch (SQLException se) {
			kdService.WriteLog("KDL_KDc_015", "ContrAllSved", se.getMessage());
			System.out.println("H2 SQL Exception: " + se);
		}
		
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(frControlAllSved.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Проверка введенных данных");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 628, 518);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 65));
		contentPane.add(panel, BorderLayout.NORTH);
		// The CardLayout holds the single text pane. Its text is copied into the report window's
		// header.
		panel.setLayout(new CardLayout(0, 0));
		
		textPane = new JTextPane();
		textPane.setFont(new Font("Tahoma", Font.BOLD, 12));
		textPane.setMinimumSize(new Dimension(50, 20));
		textPane.setPreferredSize(new Dimension(6, 40));
		textPane.setEditable(false);
		textPane.setBackground(UIManager.getColor("Button.background"));
		panel.add(textPane, "name_8841678667540");
		StyledDocument doc = textPane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);
		
		JPanel panel_1 = new JPanel();
		contentPane.add(panel_1, BorderLayout.CENTER);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[3];
		gbl_panel_1.rowHeights = new int[4];
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 0;
		panel_1.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[2];
		gbl_panel_3.rowHeights = new int[3];
		gbl_panel_3.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
		
		rbtnOrgKomiss = new JRadioButton("Для представления в организующую комиссию");
		// Clears the bold and italic bits while keeping the rest of the font style.
		rbtnOrgKomiss.setFont(rbtnOrgKomiss.getFont().deriveFont(rbtnOrgKomiss.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rbtnOrgKomiss = new GridBagConstraints();
		gbc_rbtnOrgKomiss.anchor = GridBagConstraints.WEST;
		gbc_rbtnOrgKomiss.insets = new Insets(0, 0, 5, 0);
		gbc_rbtnOrgKomiss.gridx = 0;
		gbc_rbtnOrgKomiss.gridy = 0;
		panel_3.add(rbtnOrgKomiss, gbc_rbtnOrgKomiss);
		
		rbtnOkrKomiss = new JRadioButton("Для представления в окружную комиссию");
		rbtnOkrKomiss.setFont(rbtnOkrKomiss.getFont().deriveFont(rbtnOkrKomiss.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rbtnOkrKomiss = new GridBagConstraints();
		gbc_rbtnOkrKomiss.anchor = GridBagConstraints.WEST;
		gbc_rbtnOkrKomiss.gridx = 0;
		gbc_rbtnOkrKomiss.gridy = 1;
		panel_3.add(rbtnOkrKomiss, gbc_rbtnOkrKomiss);
		
		//Grouping the radio buttons 
		ButtonGroup bg = new ButtonGroup();
		// The group makes the two buttons exclusive. ChangeRbtn and isCellEditable rely on that.
		bg.add(rbtnOrgKomiss);
		bg.add(rbtnOkrKomiss);

		// setSelected does not fire ActionListeners, so wherever later code changes the mode and
		// needs the row rules applied, it calls ChangeRbtn itself.
		rbtnOrgKomiss.setSelected(true);
		rbtnOrgKomiss.addActionListener(actionListenerRbtn);	
		rbtnOkrKomiss.addActionListener(actionListenerRbtn);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setMinimumSize(new Dimension(50, 23));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel_1.add(scrollPane, gbc_scrollPane);
		
		// Reporting Boolean for column 3 makes the table draw and edit that column as a checkbox.
		table = new JTable() {
			public Class getColumnClass(int column) {
				switch (column) {
				case 3:
					return Boolean.class;
				default:
					return String.class;
				}
			}
		};

		table.setFont(table.getFont().deriveFont(table.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		table.setMinimumSize(new Dimension(100, 100));
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				// A double click on a row whose status starts with "содержатся" opens the same
				// report as the button. The report covers all ticked rows, not only the clicked
				// one.
				if ( (arg0.getClickCount() == 2) && (table.isRowSelected(table.getSelectedRow())) ) {

					String sTextStatus = table.getValueAt(table.getSelectedRow(), 2).toString();
					if (sTextStatus.length() >= 10 && "содержатся".equalsIgnoreCase(sTextStatus.substring(0, 10))){
						btnReport.doClick();
					}
					
				}
			}
		});
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 2;
		panel_1.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[5];
		gbl_panel_2.rowHeights = new int[2];
		gbl_panel_2.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		btnStartExp = new JButton("Продолжить экспорт");
		btnStartExp.setMinimumSize(new Dimension(170, 23));
		btnStartExp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// With no errors the export starts directly. With errors the user must confirm
				// with "Да".
				boolean bRunExport = !bExistError;
				Object[] options = {"Да", "Нет"};
				
				if (bExistError) {
					int n = JOptionPane.showOptionDialog(frControlAllSved.this, 
							"Обнаружены ошибки при проверке введенных сведений.\nДанные могут быть не приняты в комиссии.\nПродолжить экспорт?", "Подтверждение", 
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					if (n == JOptionPane.YES_OPTION) {
						bRunExport = true;
					}
				}
				
				if (bRunExport) {
					
					int nCountCheckedShifrs = 0;
					// Clears the codes kept from an earlier click so that old entries cannot stay
					// after the new list.
					Arrays.fill(sMasCheckedShifrs, null);

					// sMasCheckedShifrs holds as many entries as sMasShifrs. Each selected code plus
					// the extra "137" added for "245" uses one slot; the export writes three markers
					// after the last code.
					for (int i = 0; !"".equals(sMasShifrs[i])&&(sMasShifrs[i] != null); i++) {
						
						if (sMasShifrs[i].length() > 0) {
							
							if (rbtnOrgKomiss.isSelected()){//для выдвигающей комиссии
								// The choice depends only on the radio button and sVidVibRef, and
								// the tick column is not read. With sVidVibRef "1" every code is
								// kept.
								if  ("1".equals(sVidVibRef)){
									sMasCheckedShifrs[nCountCheckedShifrs] = sMasShifrs[i];
									nCountCheckedShifrs++;
								}
								else {//все шифры, кроме общ св, доверенности, указание
									if ( (!"316".equals(sMasShifrs[i])) 
											&& (!"145".equals(sMasShifrs[i])) 
											&& (!"376".equals(sMasShifrs[i]))
											&& (!"311".equals(sMasShifrs[i]))
														){
										sMasCheckedShifrs[nCountCheckedShifrs] = sMasShifrs[i];
										nCountCheckedShifrs++;
									}
								}
							}
							// District mode drops seven codes but adds "137" for "245". For
							// sMasShifrs {"245","316","16",""} the result is {"137","316"}. In
							// organizing mode with sVidVibRef "2", the same input gives
							// {"245","16"}.
							if (rbtnOkrKomiss.isSelected()){//для окружной комиссии
								if ((!"245".equals(sMasShifrs[i]))
										&& (!"16".equals(sMasShifrs[i]))
										&& (!"189".equals(sMasShifrs[i]))
										&& (!"148".equals(sMasShifrs[i]))
										&& (!"144".equals(sMasShifrs[i]))
										&& (!"17".equals(sMasShifrs[i]))
										&& (!"203".equals(sMasShifrs[i])) 
								) {
									sMasCheckedShifrs[nCountCheckedShifrs] = sMasShifrs[i];
									nCountCheckedShifrs++;
								}
								if ("245".equals(sMasShifrs[i])){ //"245" - < автоматически добавить лист 0
									sMasCheckedShifrs[nCountCheckedShifrs] = "137";
									nCountCheckedShifrs++;
								}
							}
						}
					}
					
					if (rbtnOrgKomiss.isSelected()){	
						
						// A single export for the whole union goes into the chosen directory, and
						// the candidate ID is passed as an empty string.
						sPath = GetExportPath();
						
						if (!"".equals(sPath)&&(sPath != null)) {
							
								File fCatalog = new File(sPath);
								if (!fCatalog.exists()) {
									// mkdir creates only the last level of the path, and only when
									// the path does not exist yet.
									fCatalog.mkdir();
								}
								clExportFiles ExpFiles = new clExportFiles();
								ExpFiles.clExportFiles(DBconn, DB_Attach, sMasCheckedShifrs, sIdUnion, "", sPath, "");
				
								int n = JOptionPane.showOptionDialog(frControlAllSved.this, "Создать резервную копию данных?\n", "Подтверждение", 
																			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								if (n == JOptionPane.YES_OPTION) {
									//сделаем копию базы
									DBfunctions.CreateBackup(DBconn, DB_Attach,sPath, "backups");
								}
							}
					}
					
					if (rbtnOkrKomiss.isSelected()){

						// Distributed collection exports a single candidate into one directory.
						// The other modes let the user pick candidates in frViewOtchetShifrByFIO.
						if ("2".equals(sDistrMode)) { //если СД распределенный
							
							try {
								PreparedStatement SQLtmp = DBconn.prepareStatement("Select count(1) From T_316 T, PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "
										+ "and T.IDUNION=?");
								SQLtmp.setString(1, sIdUnion);
								ResultSet rs1 = SQLtmp.executeQuery();
								rs1.next();
								// With no T_316 rows there is nothing to export, so the user is
								// told to fill in candidate data.
								int nCount = rs1.getInt(1);
								rs1.close();
								SQLtmp.close();
								
								//все шифры - свод.книга
								if (nCount==0){
									JOptionPane.showMessageDialog(null, "Заполните данные о кандидатах", "Внимание", JOptionPane.INFORMATION_MESSAGE);
									if (frameGetInitCand != null) {
										frameGetInitCand.dispose();
									}
								}
								else {
									
									// Only the first row returned is used, and the query has no
									// ordering, so one T_316 ID is exported.
									SQLtmp = DBconn.prepareStatement("Select ID From T_316 T, PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "
														   + "and T.IDUNION=?");
									SQLtmp.setString(1, sIdUnion);
									rs1 = SQLtmp.executeQuery();
									rs1.next();
									String sIDexp = rs1.getString("ID");
									rs1.close();
									SQLtmp.close();
									
									if (!("".equals(sIDexp))&&(sIDexp!=null)) {
										//если экспорт единого сбора
										sPath = GetExportPath();
										if (!"".equals(sPath)&&(sPath != null)) {
										
												File fCatalog = new File(sPath);
												if (!fCatalog.exists()) {
													fCatalog.mkdir();
												}
												clExportFiles ExpFiles = new clExportFiles();
												ExpFiles.clExportFiles(DBconn, DB_Attach, sMasCheckedShifrs, sIdUnion, sIDexp, sPath, "");
								
												int n = JOptionPane.showOptionDialog(frControlAllSved.this, "Создать резервную копию данных?\n", "Подтверждение", 
																							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
												if (n == JOptionPane.YES_OPTION) {
													//сделаем копию базы
													DBfunctions.CreateBackup(DBconn, DB_Attach,sPath, "backups");
												}
											}
									}
									else{
										System.err.println("не выбран кандидат");
									}
								}
								
								
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							
							
					}
						else {
							// This is queued on the event thread. The dispose at the end of this
							// handler therefore runs before the selection window appears, and the
							// listeners below keep using this object's fields after it is
							// disposed.
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									try {
										// The window opens in "EXP" mode with the full code list.
										// The files themselves are written with sMasCheckedShifrs,
										// which was filtered above.
										frameViewOtchetShifrByFIO = new frViewOtchetShifrByFIO(DBconn,"", "316",sIdUnion, sPath,"EXP", sMasShifrs);
										frameViewOtchetShifrByFIO.setLocationRelativeTo(null);
										frameViewOtchetShifrByFIO.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
											
										frameViewOtchetShifrByFIO.setVisible(true);
										
										frameViewOtchetShifrByFIO.addWindowListener(new WindowListener() {
											@Override
											public void windowActivated(WindowEvent event) {
											}
											@Override
											public void windowClosed(WindowEvent event) {
												// The chosen folder and candidate list are read only
												// when the selection window closes.
												sPathExp = frameViewOtchetShifrByFIO.sPathReport;
												arID = frameViewOtchetShifrByFIO.arID;
											
													
												// The export runs only when both a folder and at
												// least one candidate came back.
												if (!"".equals(sPathExp)&&(sPathExp != null)  &&(arID != null)&&(arID.size()>0)) {
													
													File fCatalog = new File(sPathExp);
													if (!fCatalog.exists()) {
														fCatalog.mkdir();
													}
												
											
													//файлы уже выгружены, проверка адреса
													
													final frWaitControl frameWaitControl = new frWaitControl();
													frameWaitControl.setDefaultCloseOperation(0);
													
													frameWaitControl.setLocationRelativeTo(null);
													frameWaitControl.setExtendedState(JFrame.MAXIMIZED_BOTH);
													
																												
													//должно идти от прогресс бара
													frameWaitControl.progressBar.setIndeterminate(true);
													frameWaitControl.setTitle("Экспорт сведений");
													
													SwingUtilities.invokeLater(new Runnable() {
														public void run() {
																frameWaitControl.setVisible(true);
														}
												    });

													// This handler runs on the event thread, so the
													// queued setVisible runs only after it returns. The
													// listener is therefore in place before windowOpened
													// fires and starts the export thread.
													frameWaitControl.addWindowListener(new WindowListener () {

														@Override
														public void windowActivated(WindowEvent event) {
														}

														@Override
														public void windowClosed(WindowEvent event) {
															if (!bContinueExp){
																
									
															}
														}

														@Override
														public void windowClosing(WindowEvent event) {
															// The same bClose scheme as the check window. A
															// close is refused only once bContinueExp is true
															// and bClose is still false.
															if ( !frameWaitControl.bClose){
																if (bContinueExp){
																	JOptionPane.showMessageDialog(null, "Подождите окончания экспорта сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);									
																}
																else {
																	frameWaitControl.dispose();
																}
															}
														}

														@Override
														public void windowDeactivated(WindowEvent event) {
														}

														@Override
														public void windowDeiconified(WindowEvent event) {
														}

														@Override
														public void windowIconified(WindowEvent event) {
														}

														@Override
														public void windowOpened(WindowEvent event) {
												
															// Repeats the per-candidate loop of AutoExp on a
															// worker thread and shows each candidate's FIO in
															// the wait window.
															Thread ThreadExpTxt = new Thread(new Runnable() {

																public void run() {
																	
																	for (int i=0; i<arID.size();i++){
																		RptArrObj oo =(RptArrObj) arID.get(i);
																		String sIdExp= oo.sId;
																		 
																		try {
																			//найдем кандидата по ID (FIO + DR)
																			 String sSQL="Select T.ID, T.NUMOKR, P.FAM ||P.IMIA || NVL2(NULLIF(P.OTCH, ''), ''||P.OTCH, '') ||''|| FORMATDATETIME(P.DATEROJ, 'ddMMyyyy') as FIO, "+
																				   		 "P.IDPERSONA, P.FAM, P.IMIA, P.OTCH "+
																				   		 "From T_316 T, PERSONA P "+
																				   		 "where T.IDPERSONA = P.IDPERSONA "+
																				   		 "and T.ID=? Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
																			 
																		   	PreparedStatement SQLtmp = DBconn.prepareStatement(sSQL);
																		 	SQLtmp.setString(1, sIdExp);
																		   		
																		 	ResultSet rs1 = SQLtmp.executeQuery();
																		   		
																		 	int nCount =0;
																		   		
																		 	while (rs1.next()) {
																		 		
																		 		frameWaitControl.textField1.setText("Экспортирование..." + rs1.getString("FIO"));	

																		 		String sNumOkr="";
																		 		if ((!"".equals( rs1.getString("NUMOKR")))&&(rs1.getString("NUMOKR") != null)) 	sNumOkr=rs1.getString("NUMOKR");
																		 		String sPathAutoFIO= sNumOkr+"_"+rs1.getString("FIO");
																		 		//в каталоге создадим папку кандидата
																		 		File fCatalogAuto = new File(sPathExp+File.separator+sPathAutoFIO);
																		 		//если такой каталог ен существует, то создаем его
																		 		if (!fCatalogAuto.exists()) {
																		 			fCatalogAuto.mkdir();
																		 		}
																		 				
																		 		//разместим файлы в каталоге кандидата
																		 		clExportFiles ExpFiles = new clExportFiles();
																		 		// Each candidate's files go into a subfolder named
																		 		// from NUMOKR and FIO, in "NOPROGRESSBAR" mode.
																		 		ExpFiles.clExportFiles(DBconn, DB_Attach, sMasCheckedShifrs, sIdUnion, rs1.getString("ID"), sPathExp+File.separator+sPathAutoFIO, "NOPROGRESSBAR");
																		 				
																		 		nCount++;
																		 	}

																		 	rs1.close();
																		 	SQLtmp.close();
																		 	
																		}//конец блока кандидат из БД
																		catch (SQLException e1) {
																			e1.printStackTrace();
																		}
																	} 
																	
																	
																	
																	//завершение экспорта
																	bContinueExp=true;
																	
																	// The wait window is closed before the backup
																	// question, so the prompt is not covered by the
																	// maximized window.
																	frameWaitControl.bClose = true;
																	frameWaitControl.dispose();
																	
																	if  (bContinueExp&& !bCancelUser){	
																    	Object[] options = {"Да", "Нет"};
																    	int n = JOptionPane.showOptionDialog(frControlAllSved.this, "Экспортирование завершено в каталог "+sPathExp+"\n"+"Создать резервную копию данных?", "Внимание", 
																    										JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
																		if (n == JOptionPane.YES_OPTION) {
																			//сделаем копию базы
																			DBfunctions.CreateBackup(DBconn, DB_Attach,sPathExp, "backups");
																		}
																	}
																}
															}); 
										 					ThreadExpTxt.start(); 
														}
													});

												
												}
												

												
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
											}
										});
									
									
									}catch(Exception ez){
											kdService.WriteLog("KDL_KDList_018..", "dlgKDList", ez.getMessage());
										ez.printStackTrace();
									}
								}
							});
						}
					}
						
					
					// выйти после задания экспорта
					dispose();
				}
 			}
 		});
		
		btnReport = new JButton("Сведения об ошибках");
		btnReport.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent arg0) {
 				
 				// Only one report window is allowed. A second click while it is open brings it
 				// forward instead.
 				if (!bFrameOutErrors) {

 					// This local array hides the field of the same name. It holds the codes of up
 					// to 30 ticked rows, and the slots it does not use stay null.
 					String[] sMasCheckedShifrs = new String[30];
 					int nCountCheckedShifrs = 0;
 					for (int i = 0; i < table.getModel().getRowCount(); i++) {
 						// Column 3 always holds a Boolean, because rows are added with false and
 						// later set only to true or false, so the unboxing cast is sound.
 						if ( (Boolean) tm.getValueAt(i, 3) ) {
 							sMasCheckedShifrs[nCountCheckedShifrs] = table.getValueAt(i, 0).toString();
 							nCountCheckedShifrs++;
 						}
						
 					}
 					if (nCountCheckedShifrs > 0) {			
	 					EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									// The window receives the ticked codes and both connections
									// and builds the report from them.
									frameListOutErrors = new frListOutErrors (DBconn, DB_Attach, sMasCheckedShifrs, sIdUnion);
									// Copies the header text of this frame into the report window.
									frameListOutErrors.textPane.setText(textPane.getText());
									frameListOutErrors.setLocationRelativeTo(null);
									frameListOutErrors.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									
									frameListOutErrors.setVisible(true);		
									
									frameListOutErrors.addWindowListener(new WindowListener() {
										@Override
										public void windowActivated(WindowEvent event) {
											// The flag is set on activation rather than on
											// creation and is cleared when the window closes.
											bFrameOutErrors = true;
										}
										@Override
										public void windowClosed(WindowEvent event) {
											bFrameOutErrors = false;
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
										}
									});
									
								} catch (Exception e) {
									kdService.WriteLog("KDL_ContrS_003", "frControlAllSved", e.getMessage());
									e.printStackTrace();
								}
							}
	 					});
	 					
 					} else {
 						Object[] options = { "OK" };
						JOptionPane.showOptionDialog(frControlAllSved.this, "Выберите категории сведений для отчета", "Внимание", 
 													 JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
 					}
 				} else {
 					// The window that is already open is brought to the front instead of opening a
 					// new one.
 					frameListOutErrors.toFront();
 					frameListOutErrors.repaint();
 				}
 			}
		});
		
		GridBagConstraints gbc_btnReport = new GridBagConstraints();
		gbc_btnReport.anchor = GridBagConstraints.EAST;
		gbc_btnReport.insets = new Insets(0, 0, 0, 5);
		gbc_btnReport.gridx = 1;
		gbc_btnReport.gridy = 0;
		panel_2.add(btnReport, gbc_btnReport);
		btnStartExp.setPreferredSize(new Dimension(170, 23));
		GridBagConstraints gbc_btnStartExp = new GridBagConstraints();
		gbc_btnStartExp.insets = new Insets(0, 0, 0, 5);
		gbc_btnStartExp.gridx = 2;
		gbc_btnStartExp.gridy = 0;
		panel_2.add(btnStartExp, gbc_btnStartExp);
		JButton btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnExit.setPreferredSize(new Dimension(100, 23));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 3;
		gbc_btnExit.gridy = 0;
		panel_2.add(btnExit, gbc_btnExit);
		
		Object[][] RowsData = new Object[][] { };
		
		tm = new DefaultTableModel(RowsData, ColTitles) {
			// Only the tick column can be edited, with lock lists like the ones in ChangeRbtn.
			// Unlike ChangeRbtn, organizing mode locks its four codes whatever sVidVibRef is, and
			// district mode also locks "245".
			public boolean isCellEditable(int row, int column) {
				boolean bReturn = false;
				
				if (column == 3) {
					if (rbtnOrgKomiss.isSelected()){
	 					if ((!"316".equals(table.getValueAt(row, 0).toString()))
	 							&& ( !"145".equals(table.getValueAt(row, 0).toString()))
	 							&& ( !"376".equals(table.getValueAt(row, 0).toString()))
	 							&& ( !"311".equals(table.getValueAt(row, 0).toString()))
	 						){
	 					bReturn=true;
	 					}
	 					else{
	 						bReturn= false;						
	 					}
					}
	 			if (rbtnOkrKomiss.isSelected()){
					if ((!"245".equals(table.getValueAt(row, 0).toString()))
								&& (!"16".equals(table.getValueAt(row, 0).toString()))
								&& ( !"148".equals(table.getValueAt(row, 0).toString()))
								&& ( !"189".equals(table.getValueAt(row, 0).toString()))
								&& ( !"144".equals(table.getValueAt(row, 0).toString()))
								&& ( !"17".equals(table.getValueAt(row, 0).toString()))
								&& ( !"203".equals(table.getValueAt(row, 0).toString()))
					) {
						bReturn=true;
					}
					else{
						bReturn= false;
					}
	 					
	 			}
				}
				return bReturn;	}
		};		
 					
		//заполнение таблицы шифрами; при выборах ОК шифр 137 не выводится
		for (int nCount = 0; !"".equals(sMasShifrs[nCount])&&(sMasShifrs[nCount] != null); nCount++) {
			
			boolean bAdd = true;
			if (("2".equals(sVidVibRef))&&("137".equals(sMasShifrs[nCount]))){
				bAdd = false;
			}
			

			if (bAdd){
			// Each row starts with an empty status and no tick. ChangeRbtn's length guard and the
			// renderer's empty-string test both depend on that.
			tm.addRow(new Object[] { new String(sMasShifrs[nCount]),
					new String(kdService.GetNameFromShifr(sMasShifrs[nCount], "")),
					new String(""), 
					new Boolean (false)
					});
			}
 					}
 	
		// The model must be installed before the column setup below, because the column model is
		// built from it.
		table.setModel(tm);
		
		// A width of zero hides the code column while keeping it in the model for the row lookups.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		// The header is 32 pixels high so that the HTML column titles have room.
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),32));
		
		// Colours the status by its first ten characters: red for "содержатся", green for "ошибок
		// не ", and black for "данные не " and for an empty status.
		table.getColumn(table.getColumnName(2)).setCellRenderer(new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				setHorizontalAlignment(SwingConstants.CENTER);
 				
				String s = value.toString();
				setText(s);
				
				setFont(new Font("default", 0, 12));
				
				// substring(0,10) assumes a status of at least ten characters. Every status that
				// SetStatusInCellTable writes from this class has seventeen.
				if (!"".equals(s)&&(s != null)) {
					if ("содержатся".equalsIgnoreCase(s.substring(0,10))) {
						setForeground(Color.RED);
	 				}
					if ("ошибок не ".equalsIgnoreCase(s.substring(0,10))) {
						setForeground(Color.GREEN);
					}
					if ("данные не ".equalsIgnoreCase(s.substring(0,10))) {
						setForeground(Color.BLACK);
					}
				}
				else {
					setForeground(Color.BLACK);
				}
				return this;
			}
		});
		
		
		
		if (("2".equals(sDistrMode))		&&("2".equals(sVidVibRef))){

			//у выборов состовного вида нет выдвигающей комиссии
			rbtnOrgKomiss.setText("Для предоставления в избирательное объединение");
			
	 		// для распределенного сбора, по формальной причине формиалвется заявление в любом случае для всех выборов и для всех вариантов
	 		// чтобы не разуровнивать формы проще ничего не экспортировать
	 		// при выводе сводной книги для единого распределенного сбора выбрать сводну книгу, а не распределенную
	 		try {
				// Reads the nomination code of the first T_316 row of the union, if there is one.
				PreparedStatement SQLtmp = DBconn.prepareStatement("Select CODESUBJVIDV From T_316 T, PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "
								   			   + "and T.IDUNION=?");
				SQLtmp.setString(1, sIdUnion);
				ResultSet rs1 = SQLtmp.executeQuery();
				if (rs1.next())	{
					// "СМ" and "самовыдвижение" are compared without regard to case.
					if (("СМ".equalsIgnoreCase(rs1.getString("CODESUBJVIDV")))||("самовыдвижение".equalsIgnoreCase(rs1.getString("CODESUBJVIDV")))){
						//исключим, когда нет сведений по 148 и 189
						PreparedStatement SQLtmp2 = DBconn.prepareStatement("Select (Select Count(*) cnt1 From T_189 T, PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "
								   + "and T.IDUNION=? ) "
								   + "+(Select Count(*) cnt2 From T_148 T, PERSONA P " + "where T.IDPERSONA = P.IDPERSONA "
								   + "and T.IDUNION=? ) From Dual");
						SQLtmp2.setString(1, sIdUnion);
						SQLtmp2.setString(2, sIdUnion);
						
						
						ResultSet rs2 = SQLtmp2.executeQuery();
						// The two counts are added up, so 0 + 0 switches to district mode and
						// hides the organizing button, while 1 + 0 leaves both buttons.
						if ((rs2.next())&&(rs2.getInt(1)==0)){ 
							rbtnOkrKomiss.setSelected(true);
							rbtnOrgKomiss.setVisible(false);
						}	
						rs2.close();
						SQLtmp2.close();
					}
				}
				rs1.close();
				SQLtmp.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
		}
		
		
		//Если проверяются заявления, а сбор ОК без разделения на организующую и окружную
		if ("1".equals(sUrovProved)&&"2".equals(sVidVibRef)&&(Arrays.asList(sMasShifrs).contains("316"))&&(!Arrays.asList(sMasShifrs).contains("148"))&&(!Arrays.asList(sMasShifrs).contains("189"))) {

			

			// Forces district mode and runs ChangeRbtn directly, because setSelected fires no
			// action. All statuses are still empty here, so it only unticks the locked codes and
			// sets whether the export button is visible.
			rbtnOkrKomiss.setSelected(true);
			rbtnOrgKomiss.setEnabled(false);
			ChangeRbtn();
			panel_3.setVisible(false);
			
 								}
		
		
		// sVidVibRef "1" can never meet the two blocks above, which both need "2". Here only
		// organizing-commission mode remains.
		if ("1".equals(sVidVibRef)){
			rbtnOrgKomiss.setSelected(true);
			rbtnOkrKomiss.setVisible(false);
		}
		
		//если вызвали с возможностью экспорта, то проверим, а можно ли вообще вызывать кнопку экспорта. Если СД распределенный, то нельзя вызвать кнопку экспорта на окружном уровне  
		if (bExport){
			//если сбор не распределен , то экспорт доступен
			if (!"1".equals(sDistrMode)){
					btnStartExp.setVisible(true);
			}
		}
		else{
			// Disabling, hiding and removing the button keeps it off screen, even though
			// ChangeRbtn may later call setVisible(true) on it.
			btnStartExp.setEnabled(false);
			btnStartExp.setVisible(false);
			panel_2.remove(btnStartExp);
		}
		
		
	}	
}
