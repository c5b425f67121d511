/*
 * Lets the user set how the fields of one information object appear in three outputs: print forms,
 * application forms and machine-readable forms. The object is keyed by a selection id and a shifr.
 * The constructor loads the INFOBJECT_TXT rows from the main connection into three tables, each
 * with its own upper-case check boxes and row-order buttons, and CommitChanged writes the edited
 * order, text and flags back. Each preview button saves the edits, copies the shifr's settings
 * into the test database, gathers record ids there and runs ListsForImportReport on the event
 * queue. The template buttons open or restore the template file named in REPORT_DESCR.
 */
package pelneNia;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import kdsys.RptArrObj;

import org.apache.commons.io.FileUtils;

import reports.ListsForImportReport;

/**
 * The button handlers share state through fields rather than parameters. sReportShifr, sVidKomiss,
 * sIDUnionTest, arIdTest and resultVidv are written by a handler and read later, including by the
 * Runnable it queues. A handler that runs between those two moments changes what the queued report
 * sees.
 */
public class pnlInfobject extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The three tables share the seven-column layout described by ColTitles. Column 0 holds
	 * NUMFIL, 3 and 5 hold Boolean values, and 6 holds NUMFIELD_INFOBJECTPRINT. CommitChanged
	 * reads them by these fixed indexes.
	 */
	private JTable table_Forms;
	private JTable table_FormsZayav;
	private JTable table_Machine;
	private JButton btnDown_Forms;
	public JButton btnViewPrintForm;
	public JButton btnViewZayav;
	public JButton btnViewMachine;
	private JPanel panel_Forms;
	private JPanel panel_Forms_Zayav;
	private JPanel panel_Machine;
	private JCheckBox checkBoxUpperCase_Machine_Fam;
	private JCheckBox checkBoxUpperCase_Machine_Imia;
	private JCheckBox checkBoxUpperCase_Machine_Otch;
	private JCheckBox checkBoxUpperCaseForm_Fam;
	private JCheckBox checkBoxUpperCaseForm_Imia;
	private JCheckBox checkBoxUpperCaseForm_Otch;
	private JCheckBox checkBoxUpperCaseFormZayav_Fam;
	private JCheckBox checkBoxUpperCaseFormZayav_Imia;
	private JCheckBox checkBoxUpperCaseFormZayav_Otch;
	private JButton btnShablonEditPrintForm;
	private JButton btnShablonEditZayav;
	private JButton btnShablonEditMachine;
	private JButton btnShablonDefoultPrintForm;
	private JButton btnShablonDefoultZayav;
	private JButton btnShablonDefoultMachine;
	private JPanel panel_9;
	private JPanel panel_10;
	private JPanel panel_11;

	/**
	 * These nine flags are filled only while the constructor reads rows and are then copied into
	 * the nine check boxes. CommitChanged reads the check boxes, not these flags, so after
	 * construction the flags no longer track the user's choice.
	 */
	private boolean bPrUpperCaseFormFam;
	private boolean bPrUpperCaseFormImia;
	private boolean bPrUpperCaseFormOtch;
	private boolean bPrUpperCaseZayavFam;
	private boolean bPrUpperCaseZayavImia;
	private boolean bPrUpperCaseZayavOtch;
	private boolean bPrUpperCaseMachineFam;
	private boolean bPrUpperCaseMachineImia;
	private boolean bPrUpperCaseMachineOtch;

	//0=id, 1=Номер по порядку, 2=Наименование, 3=Обяз. заполн., 4=Текст для печати, 5 = отображать в отчете, 6=idInfobjectPrint
	private String[] ColTitles = { "id", 
			"<html><center>№<br>п/п</center></html>",
			"<html><center>Наименование</center></html>",
			"<html><center>Обязат.<br>заполн.</center></html>",
			"<html><center>Текст для внесения<br>в выходную форму</center></html>",
			"<html><center>Отображать<br>в отчете</center></html>",
			"idInfobjectPrint"
			};

	/**
	 * These models are built in the constructor with isCellEditable limited to columns 4 and
	 * above. They stay null until then. RowMoveUp and RowMoveDown reorder rows directly in them.
	 */
	private DefaultTableModel tm_Forms = null;
	private DefaultTableModel tm_FormsZayav = null;
	private DefaultTableModel tm_Machine = null;
	/**
	 * Set by RowMoveUp and RowMoveDown to the column 0 value of the selected row, or to an empty
	 * string when no row is selected. That empty value is how those methods detect a missing
	 * selection.
	 */
	private String sID;
	
	/**
	 * The main connection. It feeds the three loading queries, GetRestrictField and the
	 * template-name lookups, and the preview buttons pass it to CommitChanged and
	 * CopyShifrSettingsToTestDB.
	 */
	private Connection DBconn;

	/**
	 * Set once by the constructor. Together with sShifr it keys every INFOBJECT_TXT read and
	 * update in this panel, so the panel always edits one selection and one shifr.
	 */
	private String sIdVib;
	private String sShifr;
	
	/**
	 * IDUNION found in the test database by the last preview click. It is passed to GetArrId and
	 * read again by the queued report Runnable when that Runnable finally runs.
	 */
	private String sIDUnionTest = null;
	
	/**
	 * Name of the folder under sPathAppTest that holds the untouched template copies. The restore
	 * buttons copy from it when the panel runs in autonomic mode.
	 */
	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";
	/**
	 * Fixed defaults for the application, temporary and report-output folders. The constructor
	 * overwrites all three: with values built from sPathApp in autonomic mode, and with these same
	 * defaults otherwise.
	 */
	private String sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
	private String sPathTempSDI = "C:\\TEMP\\KDLtmp";
	private String sPathTempReport = "C:\\TEMP\\KDLtmp\\out";
	
	/**
	 * Appears only in the console line that prints the test database catalog after a successful
	 * test-database match.
	 */
	private static String sNameDbTest = "KDLgtest";
	
	
	/**
	 * Ids returned by GetArrId for the last preview. The queued ListsForImportReport receives this
	 * list object as it stands when the Runnable runs.
	 */
	private ArrayList<RptArrObj> arIdTest;
	/**
	 * Report code that each button handler recomputes from sShifr before use. The constructor's
	 * template check uses a local copy instead, so it leaves this field empty.
	 */
	private String sReportShifr="";
	/**
	 * Set by the preview handlers to "OKR" when sShifr is 316 and to "ORG" otherwise, then passed
	 * to ListsForImportReport.
	 */
	private String sVidKomiss="";
	//resultVidv
	//-1 не используется
	//"" не установлено
	private String resultVidv = "-1";
	
	//Значение нормы 1009
	private String sFP1009="";
	
	//*** Test Reports
	private Connection H2test;
	
	//Для автономного режима работы
	private boolean bAutonomicMode=false; 
	/**
	 * Helper instance used for the value of norm 1009 (GETNORMIZB) and for the names of the local
	 * and shared template catalogs.
	 */
	private fnc Tools = new fnc();
	
	/**
	 * Function isCheckVidvZayav
	 * 		Проверка вида заявления.
	 * 		Для шифров 137, 316, 145, 311, если значение нормы 1009 не равно "да",
	 * 		вызывается форма dlgSelectVidv для выбора вида.
	 *  Если выбор не сделан (отмена) - возвращается false.
	 * @param sShifr
	 * @return[boolean] If continue return true otherwise return false
	 */
	private boolean isCheckVidvZayav(String sShifr){
		// Returns false only when the selection dialog was shown and gave back an empty string or
		// null. For any other shifr, or when sFP1009 is "да", it returns true without showing
		// anything. Example: shifr 145 with sFP1009 "нет" opens dlgSelectVidv, and if the dialog
		// returns "SM", resultVidv becomes "SM" and the method returns true.
		boolean bReturn = true;
		// Resetting here stops a choice from an earlier click from carrying over. For a shifr that
		// needs no dialog, GetZayavVidv then yields "IO".
		resultVidv = "-1";
		// Only 137, 316, 145 and 311 can need the dialog. sFP1009 is read once in the constructor,
		// so a change to norm 1009 is seen only by a new panel. The comparison with "да" ignores
		// case.
		if (("137".equals(sShifr) || "316".equals(sShifr) || "145".equals(sShifr) || "311".equals(sShifr)) 
					&& !"да".equalsIgnoreCase(sFP1009)){
			// If building or showing the dialog throws, the trace is printed and resultVidv keeps
			// "-1". The method then still returns true, and the IO variant is used.
			try{
				dlgSelectVidv dialogVidv = new dlgSelectVidv();
				resultVidv = dialogVidv.showDialog();
			} catch (Exception ee){
				ee.printStackTrace();
			}
			// An empty string or null from the dialog is treated as a cancel. Every caller then
			// skips its whole action, including saving.
			if ("".equals(resultVidv) || resultVidv==null) bReturn = false; 
		}
		return bReturn;
	}
	
	
	/**
	 * Function GetZayavVidv
	 * 	Определяем вид заявления для формирования отчета:
	 * 		1) значение переменной resultVidv из формы dlgSelectVidv
	 * 		2) если выбор не требовался, то "IO"
	 * @return sReturn - "IO" или "SM"
	 */
	private String GetZayavVidv(){
		// Maps the "-1" marker left by isCheckVidvZayav to "IO" and passes any other value through
		// unchanged. Example: after the dialog returns "SM", GetReportShifrZayav("145", "SM")
		// receives "SM" and gives "36". With no dialog it receives "IO" and gives "35".
		String sReturn=resultVidv;
		if ("-1".equalsIgnoreCase(sReturn)) sReturn="IO";
		return sReturn;
	}
	
	
	/**
	 * Метод открытия файла через сторонние приложения
	 * (например: PDF, word, open office).
	 *
	 * @param sFilePath the file path
	 */
	public void FileOpenViewer(String sFilePath){
		// If the platform does not support the OPEN action, nothing happens and no message is
		// shown. Otherwise the file goes to the system's default application, and an IOException,
		// such as a missing file, is only printed.
		Desktop desktop = Desktop.getDesktop();
		if(desktop.isSupported(Desktop.Action.OPEN)){
			try {
				desktop.open(new File(sFilePath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Копируем файл из sSourcePath в sDestPath
	 * @param sSourcePath - исходный путь
	 * @param sDestPath - Путь куда копирую файл
	 * @param sFileName - Имя файла
	 */
	public void CopyDefoultShablon(String sSourcePath, String sDestPath, String sFileName){
		try {
			// Source and destination are each joined with the file name using File.separator.
			// FileUtils.copyFile replaces a destination file that already exists, which is how a
			// user-edited template is overwritten by the stored copy. IOException is only printed.
			FileUtils.copyFile(new File(sSourcePath +File.separator +sFileName), new File(sDestPath +File.separator +sFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Проверяем, является ли поле фамилией
	 * @param sShifr - шифр сведений
	 * @param sNumField - номер поля
	 * @return bReturn - результат
	 */
	private boolean FieldIsFam(String sShifr, String sNumField){
		// The field number depends on the shifr group. Shifrs 148 and 203 use field 3, 189 and 316
		// use field 4, and every other shifr uses field 2. Both "3" and "3.00" are accepted so the
		// check matches either text form of NUMFIL. Example: shifr 17 with "2.00" gives true, and
		// with "3" gives false.
		boolean bReturn=false;
		if (("148".equals(sShifr)) || ("203".equals(sShifr))){
			//Фамилия
			if(("3".equals(sNumField)) || ("3.00".equals(sNumField))) bReturn=true;
		} else if (("189".equals(sShifr)) || ("316".equals(sShifr))){
			//Фамилия
			if(("4".equals(sNumField)) || ("4.00".equals(sNumField))) bReturn=true;
		} else{
			//Фамилия
			if(("2".equals(sNumField)) || ("2.00".equals(sNumField))) bReturn=true;
		}
		
		return bReturn;
	}

	/**
	 * Проверяем, является ли поле Имя
	 * @param sShifr - шифр сведений
	 * @param sNumField - номер поля
	 * @return
	 */
	private boolean FieldIsImia(String sShifr, String sNumField){
		// Uses the same shifr groups as FieldIsFam, shifted one field higher: 4 for 148 and 203, 5
		// for 189 and 316, and 3 otherwise. Only the exact strings listed match, so "3.0" or "03"
		// give false.
		boolean bReturn=false;
		if (("148".equals(sShifr)) || ("203".equals(sShifr))){
			//Имя
			if(("4".equals(sNumField)) || ("4.00".equals(sNumField))) bReturn=true;
		} else if (("189".equals(sShifr)) || ("316".equals(sShifr))){
			//Имя
			if(("5".equals(sNumField)) || ("5.00".equals(sNumField))) bReturn=true;
		} else{
			// Default group for shifrs other than 148, 203, 189 and 316.
			if(("3".equals(sNumField)) || ("3.00".equals(sNumField))) bReturn=true;
		}
		
		return bReturn;
	}
	

	/**
	 * Проверяем, является ли поле Отчество
	 * @param sShifr - шифр сведений
	 * @param sNumField - номер поля
	 * @return
	 */
	private boolean FieldIsOtch(String sShifr, String sNumField){
		// Uses the same groups again, with fields 5, 6 and 4. For any shifr the three checks pick
		// three consecutive field numbers, for example 4, 5 and 6 for shifr 189, so a row matches
		// at most one of them.
		boolean bReturn=false;
		if (("148".equals(sShifr)) || ("203".equals(sShifr))){
			//Отчество
			if(("5".equals(sNumField)) || ("5.00".equals(sNumField))) bReturn=true;
		} else if (("189".equals(sShifr)) || ("316".equals(sShifr))){
			//Отчество
			if(("6".equals(sNumField)) || ("6.00".equals(sNumField))) bReturn=true;
		} else{
			// Default group for shifrs other than 148, 203, 189 and 316.
			if(("4".equals(sNumField)) || ("4.00".equals(sNumField))) bReturn=true;
		}
		
		return bReturn;
	}
	
	
	/**
	 * Looks up the template file name in REPORT_DESCR by report code and takes the FILENAME of the
	 * first row. It returns an empty string when no row matches, and null when the column itself
	 * is null. On SQLException it shows a message box, prints the trace and returns the empty
	 * string. Every caller treats both empty and null as "no template", which hides or blocks the
	 * template buttons.
	 */
	public String GetShablonFileName(Connection DB, String sReportShifr){
		String sReturn="";
		
		try {
			PreparedStatement SQLTemp = DB.prepareStatement("Select FILENAME From REPORT_DESCR  Where RPTCODE = ?");
			SQLTemp.setString(1, sReportShifr);
			ResultSet rs = SQLTemp.executeQuery();
			if (rs.next()) sReturn = rs.getString("FILENAME"); 
			rs.close();
			SQLTemp.close();

		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{frDocOut}"
					+ " Избирательная кампания не выбрана."+ e.getMessage(), "Внимание",
					JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
		}
		
		return sReturn;
	}
	
	/**
	 * Получить код отчета для Печатная форма (H2test)
	 * @param sShifr
	 * @return
	 */
	private String GetReportShifrPrintForm(String sShifr){
		// Maps a shifr to the print-form report code with independent checks. The codes are
		// distinct, so at most one assignment fires. Unlisted shifrs such as 137, 316 or 245 give
		// an empty string, which makes the print-form buttons show "no code" and hides its
		// template buttons. Example: "311" gives "17", and "17" gives "5".
		String sReportShifr="";
		if ("148".equalsIgnoreCase(sShifr)) sReportShifr = "1";
		if ("305".equalsIgnoreCase(sShifr)) sReportShifr = "2";
		if ("16".equalsIgnoreCase(sShifr)) sReportShifr = "3";
		if ("17".equalsIgnoreCase(sShifr)) sReportShifr = "5";
		if ("203".equalsIgnoreCase(sShifr)) sReportShifr = "6";
		if ("144".equalsIgnoreCase(sShifr)) sReportShifr = "8";
		if ("189".equalsIgnoreCase(sShifr)) sReportShifr = "9";
		if ("145".equalsIgnoreCase(sShifr)) sReportShifr = "10";
		if ("311".equalsIgnoreCase(sShifr)) sReportShifr = "17";
		return sReportShifr;
	}
	
	/**
	 * Получить код отчета для Бланк заявления
	 * Если sShifr=137 и resultVidv="SM" то значение кода отчета = 32, иначе значение кода отчета = 31 
	 * @param sShifr - Шифр сведений
	 * @param sTypeVidv - вид заявления ИО или СМ
	 * @return
	 */
	private String GetReportShifrZayav(String sShifr, String sTypeVidv){
		// The result depends on the shifr and, for some shifrs, on sTypeVidv. Any shifr not listed
		// falls to "30", so the result is never empty. Comparison with "SM" ignores case, and a
		// null sTypeVidv counts as not SM. Example: 137 with "SM" gives "32" and with "IO" gives
		// "31"; 316 gives "33" or "29"; 245 gives "30".
		String sReportShifr="";
		if ("137".equals(sShifr) || "148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr)){
			// In the first group, 189 always gives "29" and 148 always gives "11", whatever the
			// variant.
			if("189".equals(sShifr)) sReportShifr = "29";
			
			if("316".equals(sShifr)){
				//SM-33
				//IO-29
				if("SM".equalsIgnoreCase(sTypeVidv)) sReportShifr = "33"; else sReportShifr = "29";
			}
			if("137".equals(sShifr)){
				//SM-32
				//IO-31
				if("SM".equalsIgnoreCase(sTypeVidv)) sReportShifr = "32"; else sReportShifr = "31";
			}
			if("148".equals(sShifr)) sReportShifr = "11";
			
		}else if ("144".equals(sShifr)) {
			sReportShifr = "16";
		}else if ("145".equals(sShifr)) {
			if("SM".equalsIgnoreCase(sTypeVidv)) sReportShifr = "36"; else sReportShifr = "35";
		}else if ("311".equals(sShifr)) {
			if("SM".equalsIgnoreCase(sTypeVidv)) sReportShifr = "38"; else sReportShifr = "37";
		}else if ("203".equals(sShifr)) {
			sReportShifr = "39";
		}
		else {
			// Default for every shifr outside the listed ones.
			sReportShifr = "30";
		}
		
		
		return sReportShifr;
	}

	
	
	/**
	 * Получить код отчета для Машиночитаемые формы
	 * @param sShifr
	 * @return
	 */
	private String GetReportShifrMachine(String sShifr){
		// Maps a shifr to the machine-form report code, again with independent checks on distinct
		// values. Shifr 316 is not listed and gives an empty string, so for it the machine buttons
		// report a missing code. Example: "148" gives "1001", and "305" gives "1007".
		String sReportShifr="";
		if ("137".equals(sShifr)) sReportShifr = "1012";
		if ("245".equals(sShifr)) sReportShifr = "1013";
		if ("16".equals(sShifr)) sReportShifr = "1008";
		if ("148".equals(sShifr)) sReportShifr = "1001";
		if ("189".equals(sShifr)) sReportShifr = "1003";
		if ("144".equals(sShifr)) sReportShifr = "1004";
		if ("145".equals(sShifr)) sReportShifr = "1011";
		if ("17".equals(sShifr)) sReportShifr = "1005";
		if ("203".equals(sShifr)) sReportShifr = "1006";
		if ("311".equals(sShifr)) sReportShifr = "1009";
		if ("305".equals(sShifr)) sReportShifr = "1007";
		return sReportShifr;
	}
	
	
	public void CommitChanged(Connection DBh2, String sIdVib){
		// Any cell still being edited is closed first so its typed value reaches the model.
		// Without this, the last edit in an open cell would be missing from the UPDATE. The same
		// is done for all three tables before the first write.
		TableCellEditor editor= table_Forms.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
		TableCellEditor editorZayav = table_FormsZayav.getCellEditor();
		if (editorZayav != null) {
			editorZayav.stopCellEditing();
		}
		TableCellEditor editor2 = table_Machine.getCellEditor();
		if (editor2 != null) {
			editor2.stopCellEditing();
		}
		try {
			// Each pass updates existing rows only. A row is found by selection, shifr, NUMFIL
			// from column 0 and NUMFIELD_INFOBJECTPRINT from column 6, and a table row with no
			// matching record changes nothing. The DBh2 argument is used, not the DBconn field.
			PreparedStatement stIns = DBh2
			.prepareStatement("Update INFOBJECT_TXT Set NUMPRINT = ?, NAMEPRINT = ?, PRPRINT = ?, PRUPPERCASE = ? Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ? and NUMFIELD_INFOBJECTPRINT = ?");	
			for (int i = 0; i < table_Forms.getRowCount(); i++) {
				
				// The upper-case marker is set to "1" only when the row is the field chosen by
				// FieldIsFam, FieldIsImia or FieldIsOtch and the matching check box is ticked. In
				// every other case it is written as an empty string, not "0". Example: shifr 148,
				// NUMFIL "3", with the Fam box ticked gives "1".
				String sPrUpperCaseFIO="";
				String sPrPrint="0";
				
				if (FieldIsFam(sShifr, table_Forms.getValueAt(i, 0).toString()) && checkBoxUpperCaseForm_Fam.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsImia(sShifr, table_Forms.getValueAt(i, 0).toString()) && checkBoxUpperCaseForm_Imia.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsOtch(sShifr, table_Forms.getValueAt(i, 0).toString()) && checkBoxUpperCaseForm_Otch.isSelected() ) sPrUpperCaseFIO = "1";

				// Column 5 holds the Boolean placed there at load time or set by its check box
				// editor. The cast unboxes it, and the value becomes "1" or "0".
				if ((boolean) table_Forms.getValueAt(i, 5)) sPrPrint="1";
					
					stIns.clearParameters();
					// The order number is the row's current position plus one, not the stored
					// value. Moving the first row down and saving writes NUMPRINT 2 for it and 1
					// for the row that took its place. The loading query sorts by this column, so
					// the order returns the same on the next load.
					stIns.setString(1, Integer.toString(i + 1));
					stIns.setString(2, table_Forms.getValueAt(i, 4).toString());
					stIns.setString(3, sPrPrint);
					stIns.setString(4, sPrUpperCaseFIO);
					stIns.setString(5, sIdVib); 
					stIns.setString(6, sShifr);
					stIns.setString(7, table_Forms.getValueAt(i, 0).toString());
					stIns.setString(8, table_Forms.getValueAt(i, 6).toString());
					stIns.executeUpdate();				
			}
			stIns.close();
			// Each pass commits on its own. If the second or third pass fails, the earlier passes
			// stay saved, and the catch skips whatever is left.
			DBh2.commit();
			
			// Second pass: the same rules applied to the application table and its three check
			// boxes, writing the *ZAYAV columns.
			stIns = DBh2
			.prepareStatement("Update INFOBJECT_TXT Set NUMPRINTZAYAV = ?, NAMEPRINTZAYAV = ?, PRPRINTZAYAV = ?, PRUPPERCASEZAYAV = ? Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ? and NUMFIELD_INFOBJECTPRINT = ?");	
			for (int i = 0; i < table_FormsZayav.getRowCount(); i++) {
				
				String sPrUpperCaseFIO="";
				String sPrPrintZayav="0";
				
				if (FieldIsFam(sShifr, table_FormsZayav.getValueAt(i, 0).toString()) && checkBoxUpperCaseFormZayav_Fam.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsImia(sShifr, table_FormsZayav.getValueAt(i, 0).toString()) && checkBoxUpperCaseFormZayav_Imia.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsOtch(sShifr, table_FormsZayav.getValueAt(i, 0).toString()) && checkBoxUpperCaseFormZayav_Otch.isSelected() ) sPrUpperCaseFIO = "1";

				if ((boolean) table_FormsZayav.getValueAt(i, 5)) sPrPrintZayav="1";
					
					stIns.clearParameters();
					stIns.setString(1, Integer.toString(i + 1));
					stIns.setString(2, table_FormsZayav.getValueAt(i, 4).toString());
					stIns.setString(3, sPrPrintZayav);
					stIns.setString(4, sPrUpperCaseFIO);
					stIns.setString(5, sIdVib); 
					stIns.setString(6, sShifr);
					stIns.setString(7, table_FormsZayav.getValueAt(i, 0).toString());
					stIns.setString(8, table_FormsZayav.getValueAt(i, 6).toString());
					stIns.executeUpdate();				
			}
			stIns.close();
			DBh2.commit();
			
			// Third pass: the same rules for the machine table and its check boxes, writing the
			// *MACHINE columns.
			stIns = DBh2
			.prepareStatement("Update INFOBJECT_TXT Set NUMPRINTMACHINE = ?, NAMEPRINTMACHINE = ?, PRPRINTMACHINE = ?, PRUPPERCASEMACHINE = ? Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ? and NUMFIELD_INFOBJECTPRINT = ?");	
			for (int i = 0; i < table_Machine.getRowCount(); i++) {
				
				String sPrPrintMachine="0";
				String sPrUpperCaseFIO="";
				
				if (FieldIsFam(sShifr, table_Machine.getValueAt(i, 0).toString()) && checkBoxUpperCase_Machine_Fam.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsImia(sShifr, table_Machine.getValueAt(i, 0).toString()) && checkBoxUpperCase_Machine_Imia.isSelected() ) sPrUpperCaseFIO = "1";
				if (FieldIsOtch(sShifr, table_Machine.getValueAt(i, 0).toString()) && checkBoxUpperCase_Machine_Otch.isSelected() ) sPrUpperCaseFIO = "1";

				if ((boolean) table_Machine.getValueAt(i, 5)) sPrPrintMachine="1";
					
					stIns.clearParameters();
					stIns.setString(1, Integer.toString(i + 1));
					stIns.setString(2, table_Machine.getValueAt(i, 4).toString());
					stIns.setString(3, sPrPrintMachine);
					stIns.setString(4, sPrUpperCaseFIO);
					stIns.setString(5, sIdVib); 
					stIns.setString(6, sShifr);
					stIns.setString(7, table_Machine.getValueAt(i, 0).toString());
					stIns.setString(8, table_Machine.getValueAt(i, 6).toString());
					
					stIns.executeUpdate();				
			}
			stIns.close();
			DBh2.commit();
			
		} catch (SQLException e) {
			// The message names the method and includes the database error text. The trace is
			// printed as well.
			JOptionPane.showMessageDialog(null, "{pnlInfobject CommitChanged}"
					+ " ошибка "+ e.getMessage(), "Внимание",
					JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
		}

	}

	
	/**
	 * Копируем настройки шифра сведений из основной БД в тестовую БД (H2 test)
	 * @param DBconn - Основное соединение
	 * @param H2test - Тестовое соединение с H2
	 * @param sIdVib - Код выборки
	 * @param sIdVibTest - Тестовый код выборки
	 * @param sShifr - шифр сведений
	 */
	public void CopyShifrSettingsToTestDB(Connection DBconn, Connection H2test, String sIdVib, String sIdVibTest, String sShifr){
		// Copies the settings of one shifr from the main database into the test database in a
		// fixed order. First the five VBRS settings, then the INFOBJECT_TXT rows, which are
		// replaced through a temporary linked table. Then it commits. Any SQLException skips the
		// remaining steps, prints the trace, and leaves H2test neither committed nor rolled back
		// by this method.
		String sUrl	= null;
		String sLogin	= null;
		String sPassword	= "";
		
		try {
			// The linked table below opens the main database by itself, so it needs the URL and
			// user name of DBconn. Because that is a separate connection, it sees only committed
			// rows, which is why the preview buttons run CommitChanged before this method.
			sUrl	= DBconn.getMetaData().getURL().toString();
			sLogin	= DBconn.getMetaData().getUserName().toString();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
			try {
				//Update VBRS
				PreparedStatement pStt = DBconn.prepareStatement("SELECT UROVPROVED, VIDGOL, TIPVIB1, TIPVIB2, TIPVIB3 FROM VBRS Where IDVBR = ?");
				pStt.setString(1, sIdVib);
				ResultSet rs = pStt.executeQuery();
				rs.next();

				PreparedStatement pLink = H2test.prepareStatement("Update VBRS Set UROVPROVED = ?, VIDGOL = ?, TIPVIB1 = ?, TIPVIB2 = ?, TIPVIB3 = ? Where IDVBR = ? ");
				pLink.setString(1, rs.getString("UROVPROVED"));
				pLink.setString(2, rs.getString("VIDGOL"));
				pLink.setString(3, rs.getString("TIPVIB1"));
				pLink.setString(4, rs.getString("TIPVIB2"));
				pLink.setString(5, rs.getString("TIPVIB3"));
				pLink.setString(6, sIdVibTest);
				pLink.executeUpdate();
				rs.close();
				pStt.close();
				
				//-------------Copy INFOBJECT_TXT
				pLink = H2test.prepareStatement(
						"CREATE LOCAL TEMPORARY LINKED TABLE L_INFOBJECT_TXT ('', '"+sUrl+"',"
								+"'"+sLogin+"',"
								+"'"+sPassword+"', "
								+"'("
								+"SELECT * "
								+"FROM INFOBJECT_TXT "
								+"Where IDVBR = ''"+sIdVib+"''"
								+"and SHIFROBJ = ''"+sShifr+"''"
								+")' "
								+") READONLY;"
								);
		
				pLink.executeUpdate();
		
				// Existing test rows for this shifr are deleted first so the insert below replaces
				// them instead of adding duplicates.
				pLink = H2test.prepareStatement("Delete From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ?");
				pLink.setString(1, sIdVibTest);
				pLink.setString(2, sShifr);
				pLink.executeUpdate();
				pLink.close();
		
				// Copies every listed column from the linked table. IDVBR is replaced by
				// sIdVibTest, placed straight into the select list, so each copied row belongs to
				// the test selection. The column list and the select list must stay in the same
				// order, because values are matched by position.
				pLink = H2test.prepareStatement(
						"Insert Into INFOBJECT_TXT (IDVBR, SHIFROBJ, "
						+"NUMFIL, "
						+"NAMFIL, "
						+"PRNOTNULL, "
						+"NOSYM, "
						+"TYPEFIL, "
						+"LENGFIL, "
						+"NAMCOL, "
						+"NOSTAND, "
						+"PREXTFIELD, "
						+"NUMPRINTMACHINE, "
						+"NAMEPRINTMACHINE, "
						+"PRPRINTMACHINE, "
						+"PRUPPERCASEMACHINE, "
						+"NUMPRINT, "
						+"NAMEPRINT, "
						+"PRPRINT, "
						+"PRUPPERCASE, "
						+"NUMPRINTZAYAV, "
						+"NAMEPRINTZAYAV, "
						+"PRPRINTZAYAV, "
						+"PRUPPERCASEZAYAV, "
						+"RPTWIDTH, "
						+"NAMEFIELDDB, "
						+"PRPAKETVVOD, "
						+"NAMEFIELDDB_MACHINE," 
						+"NUMFIELD_INFOBJECTPRINT,"
						+"PRNOVISIBLE_SP, "
						+"PRNOVISIBLE_ZAYAV, "
						+"PRNOVISIBLE_MACHINE, "
						+"PRSDI, "
						+"PRIM "
						+")  Select "
						+sIdVibTest+", "
						+"SHIFROBJ, "
						+"NUMFIL, "
						+"NAMFIL, "
						+"PRNOTNULL, "
						+"NOSYM, "
						+"TYPEFIL, "
						+"LENGFIL, "
						+"NAMCOL, "
						+"NOSTAND, "
						+"PREXTFIELD, "
						+"NUMPRINTMACHINE, "
						+"NAMEPRINTMACHINE, "
						+"PRPRINTMACHINE, "
						+"PRUPPERCASEMACHINE, "
						+"NUMPRINT, "
						+"NAMEPRINT, "
						+"PRPRINT, "
						+"PRUPPERCASE, "
						+"NUMPRINTZAYAV, "
						+"NAMEPRINTZAYAV, "
						+"PRPRINTZAYAV, "
						+"PRUPPERCASEZAYAV, "
						+"RPTWIDTH, "
						+"NAMEFIELDDB, "
						+"PRPAKETVVOD, "
						+"NAMEFIELDDB_MACHINE,"
						+"NUMFIELD_INFOBJECTPRINT,"
						+"PRNOVISIBLE_SP, "
						+"PRNOVISIBLE_ZAYAV, "
						+"PRNOVISIBLE_MACHINE, "
						+"PRSDI, "
						+"PRIM "
						+"From "
						+"L_INFOBJECT_TXT"
						);
				
				pLink.executeUpdate();
				pLink.close();		
		
				// The linked table is only a bridge for the insert and is dropped once the rows
				// are copied.
				pLink = H2test.prepareStatement("DROP TABLE IF EXISTS L_INFOBJECT_TXT");
				pLink.executeUpdate();
				pLink.close();
		
				// Commits the VBRS update, the delete and the insert together, so the report run
				// that follows sees the new settings.
				H2test.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Получить IdVibTest зная IdVib (по совпадению VIDVIBREF).
	 *
	 * @param DBconn - основное соединение
	 * @param H2test - with H2test.
	 * @param sId
	 * @return
	 */
	public String GetConformityIdVibTest(Connection DBconn, Connection H2test, String sId){

		// Finds the test selection that matches the main one. It reads VIDVIBREF of the main VBRS
		// row, then takes the first test VBRS row with the same VIDVIBREF. When none is found, or
		// an SQLException occurs, it shows a message and returns an empty string. The preview
		// buttons then stop before saving anything.
		String sIdReturn="";
		try {
			PreparedStatement pStt = DBconn.prepareStatement("SELECT VIDVIBREF FROM VBRS Where IDVBR = ?");
			pStt.setString(1, sId);
			ResultSet rs = pStt.executeQuery();
			
			rs.next();
			PreparedStatement pSQL = H2test.prepareStatement("Select IDVBR From VBRS Where VIDVIBREF = ?");
			pSQL.setString(1, rs.getString("VIDVIBREF"));
			
			ResultSet rsSQL = pSQL.executeQuery();

			// Only the first matching test row is used, and the query has no ORDER BY. If several
			// test selections share one VIDVIBREF, which one is returned is not fixed by this
			// code.
			if (rsSQL.next())
				sIdReturn = rsSQL.getString("IDVBR");
				rsSQL.close();
				pSQL.close();
			rs.close();
			pStt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (("".equals(sIdReturn)) || (sIdReturn==null)){
			JOptionPane.showMessageDialog(null, "В тестовой базе не найдено соответствия выборам", "Внимание",
					JOptionPane.INFORMATION_MESSAGE);	
		}
		return sIdReturn;
	}

	/**
	 * Получить IDUnionTest зная IdVib.
	 * @param H2test - with H2 test
	 * @param sId
	 * @return 
	 */
	public String GetIdUnionTestFromIdVib(Connection H2test, String sId){
		// Returns the IDUNION of the first T_UNION row of the test selection; the loop ends at its
		// first pass through break. When there is no row it shows the same message as
		// GetConformityIdVibTest and returns an empty string.
		String sIdReturn="";

		try {
			PreparedStatement pSQL = H2test.prepareStatement("Select IDUNION From T_UNION Where IDVBR = ?");
			pSQL.setString(1, sId);
			ResultSet rsSQL = pSQL.executeQuery();
			while (rsSQL.next()) {
				sIdReturn = rsSQL.getString("IDUNION");
				break;
			}
			rsSQL.close();
			pSQL.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (("".equals(sIdReturn)) || (sIdReturn==null)){
			JOptionPane.showMessageDialog(null, "В тестовой базе не найдено соответствия выборам", "Внимание",
					JOptionPane.INFORMATION_MESSAGE);	
		}
		
		return sIdReturn;
	}
	
	
	/**
	 * Function GetArrId
	 *  Получить список ID записей тестовой БД для формирования отчета через ListsForImportReport.
	 *  Для каждого шифра есть соответсвующие таблицы...
	 *  Например: 
	 *  SHIFR	--TABLE
	 *  -------------
	 *  148		T_148
	 *  ...
	 * @param H2test - H2test DB
	 * @param sShifrTest - Шифр сведений
	 * @param sIdUnionTest - IDUNION main
	 * @param sIdVibTest - Тестовый код выборки
	 * @param sVidReport - Вид отчета (PRINTFORM, ZAYAVFORM, MACHINE)
	 * @return
	 */
	public ArrayList<RptArrObj> GetArrId(Connection H2test, String sShifrTest, String sIdUnionTest, String sIdVibTest, String sVidReport){		
		
		// Builds a list of record ids in the test database for one report. It first reads
		// VIDVIBREF of the test selection, then picks one SQL text by shifr and report kind, may
		// restrict it to the first row, and runs it with two parameters. Parameter 1 is the SHIFR
		// label and parameter 2 is the IDUNION. A shifr with no query, such as 16, 305 or 245,
		// gives an empty list.
		ArrayList<RptArrObj> arIdReturn = new ArrayList<RptArrObj>();
		String sSQL="";
		String sVidVibRef="";
		
		try {
			// A VIDVIBREF of "1" switches shifrs 137, 145 and 311 to the T_UNION-based queries
			// below. If the read fails, sVidVibRef stays an empty string and those shifrs take
			// their other branch.
			PreparedStatement stTmp = H2test.prepareStatement("Select VIDVIBREF From VBRS Where IDVBR=?");
			stTmp.setString(1, sIdVibTest);
			ResultSet rs = stTmp.executeQuery();
			rs.next();
			sVidVibRef = rs.getString("VIDVIBREF");
			rs.close();
			stTmp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// For 148, 189 and 316 the ids come from the table named after the shifr, for example
		// T_189, joined to PERSONA and numbered by ROWNUM so that R can be filtered later.
		if("148".equals(sShifrTest) || "189".equals(sShifrTest) || "316".equals(sShifrTest)){
			sSQL = "Select ID, ? as SHIFR, R From (Select T.ID as ID, ROWNUM AS R From T_"
					+	sShifrTest + " T, "
					+ "PERSONA P "
					+ "where T.IDPERSONA = P.IDPERSONA " 
					+ "and T.IDUNION=? "
					+ ")";
		}
		
		//Если VIDVIBREF=1, берем запись из T_UNION
		if ("137".equals(sShifrTest) && "1".equals(sVidVibRef)){
			// For 137 only a VIDVIBREF of "1" yields a query, and the id is the union id itself.
			// With any other VIDVIBREF, shifr 137 gets no SQL and the list stays empty.
			sSQL = "Select ID, ? as SHIFR, R From (Select T.IDUNION as ID, ROWNUM AS R From T_UNION T where T.IDUNION=? )";
		}
		
		// For 145 and 311 the source depends on the report kind and VIDVIBREF. Application forms
		// take T_DOVERUPOL ids, joined through T_UNION when VIDVIBREF is "1" or through T_316
		// otherwise. The other kinds take the union id, or T_316 ids, in the same split.
		if ("311".equals(sShifrTest) || "145".equals(sShifrTest)){
			//Для формы заявления
			if ("ZAYAVFORM".equalsIgnoreCase(sVidReport)){
				//"IO"
				if ("1".equals(sVidVibRef)){
					sSQL = "Select ID, ? as SHIFR, R From (Select D.ID as ID, ROWNUM AS R From T_DOVERUPOL D, T_UNION T, PERSONA P where T.IDPERSONA = P.IDPERSONA and D.IDPERSONA = T.IDPERSONA and T.IDUNION=?" 
					+" and D.IDPERSONA is NOT NULL and D.SHIFR="+sShifrTest+" "							
					+")";
				}else{
					sSQL = "Select ID, ? as SHIFR, R From (Select D.ID as ID, ROWNUM AS R From T_DOVERUPOL D, T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and D.IDPERSONA = T.IDPERSONA and T.IDUNION=?"
					+" and D.IDPERSONA is NOT NULL and D.SHIFR="+sShifrTest+" "							
					+")";
				}
			}else{
				if ("1".equals(sVidVibRef)){
					sSQL = "Select ID, ? as SHIFR, R From (Select T.IDUNION as ID, ROWNUM AS R From T_UNION T where T.IDUNION=? )";
				}else{
					sSQL = "Select ID, ? as SHIFR, R From (Select T.ID as ID, ROWNUM AS R From T_DOVERUPOL D, T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and D.IDPERSONA = T.IDPERSONA and T.IDUNION=?"
						+" and D.IDPERSONA is NOT NULL and D.SHIFR="+sShifrTest+" "							
						+")";
				}
			}
		}
		
		// These codes, including "29", select rows of T_DOVERUPOL whose SHIFR equals the code and
		// whose IDUNION is parameter 2. The code is written straight into the SQL as a number.
		if ("29".equals(sShifrTest) || "144".equals(sShifrTest) || "17".equals(sShifrTest) || "203".equals(sShifrTest)){
			sSQL = "Select ID, ? as SHIFR, R From (Select T.ID as ID, ROWNUM AS R From T_DOVERUPOL T where T.IDUNION=? and T.SHIFR ="+sShifrTest+")";
		}
		// Only the first row, R = 1, is kept for every application form, and for print and machine
		// forms of 145 and 311. Example: 148 with "ZAYAVFORM" gives one id, while 148 with
		// "PRINTFORM" gives every matching id.
		if(!"".equals(sSQL) && sSQL!=null){
			//Отбираем только первую запись
			if("ZAYAVFORM".equalsIgnoreCase(sVidReport) || ("PRINTFORM".equalsIgnoreCase(sVidReport) && ("311".equals(sShifrTest) || "145".equals(sShifrTest))) 
						|| ("MACHINE".equalsIgnoreCase(sVidReport) && ("311".equals(sShifrTest) || "145".equals(sShifrTest))) ) sSQL = sSQL +" where R=1";
			try {
				PreparedStatement pSQL = H2test.prepareStatement(sSQL);
				// Machine forms of 145 and 311 outside VIDVIBREF "1" read ids from T_316, so their
				// SHIFR label is set to "316". In every other case the label is the requested
				// shifr.
				if ("MACHINE".equalsIgnoreCase(sVidReport) && ("311".equals(sShifrTest) || "145".equals(sShifrTest)) 
						&& !"1".equals(sVidVibRef) ) pSQL.setString(1, "316"); else  pSQL.setString(1, sShifrTest);
				pSQL.setString(2, sIdUnionTest);
				ResultSet rsSQL = pSQL.executeQuery();
				// Each row becomes a RptArrObj built from ID and the SHIFR label. On SQLException
				// the trace is printed and the list built so far is returned.
				while (rsSQL.next()) {
					arIdReturn.add (new RptArrObj(rsSQL.getString ("ID"), rsSQL.getString ("SHIFR")));
				}
				rsSQL.close();
				pSQL.close();
			
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return arIdReturn;
	}
	
	
	
	/**
	 * Moves the selected row one place up in both the model and the view, then renumbers the shown
	 * order in column 1 and swaps the two row heights. Nothing is saved here; CommitChanged writes
	 * the new order later. Example: with index 3 selected, nRow is 2. The row moves to index 2,
	 * column 1 of index 2 becomes "3", and index 3, now holding the former upper row, becomes "4".
	 */
	private void RowMoveUp(DefaultTableModel tm, JTable table){
		//Проверяем если выбрана строка
		sID="";
		// With no selection getSelectedRow is -1, isRowSelected(-1) is false, and sID stays empty,
		// which leads to the message below.
		if (table.isRowSelected(table.getSelectedRow())) {
			//Получаем id выбранной строки
			sID = table.getValueAt(table.getSelectedRow(), 0).toString();
		}
		if (!("".equals(sID)) && (sID != null)) {
			// The top row cannot go higher, so a selected row at index 0 is left as it is and no
			// message is shown.
			if (table.getSelectedRow()>0){
					int nRow = table.getSelectedRow()-1;
					//Размер строки, которую перетаскиваем
					int nHeightSelectedRow = table.getRowHeight(nRow+1);
					//Размер строки, которой заменяем
					int nHeightOtherRow = table.getRowHeight(nRow);
					
					// moveRow fires an update event, not a removal, so the selection stays on the
					// old index. That lets getSelectedRow below still point at the row that was
					// swapped down.
					tm.moveRow(table.getSelectedRow(), table.getSelectedRow(), nRow);
					tm.setValueAt(Integer.toString(nRow + 1), nRow,	1);
					tm.setValueAt(Integer.toString(table.getSelectedRow()+1),table.getSelectedRow(), 1);
					table.scrollRectToVisible(table.getCellRect(nRow, 2, true));
					table.addRowSelectionInterval(nRow, nRow);
					//Меняем размер строк, которые поменялись местами
					table.setRowHeight(nRow, nHeightSelectedRow);
					table.setRowHeight(nRow+1, nHeightOtherRow);
			}
		} else {
				JOptionPane.showMessageDialog(null,
						"Выберите строку из списка", "Внимание",
					JOptionPane.INFORMATION_MESSAGE);		
		}

	}
	
	/**
	 * Mirror of RowMoveUp, moving one place down; the last row is left unchanged. Example: with
	 * index 0 selected, nRow is 1. The row moves to index 1, column 1 there becomes "2", and index
	 * 0, now holding the former second row, becomes "1".
	 */
	private void RowMoveDown(DefaultTableModel tm, JTable table){
		//Проверяем если выбрана строка
		sID="";
		if (table.isRowSelected(table.getSelectedRow())) {
			//Получаем id выбранной строки
			sID = table.getValueAt(table.getSelectedRow(), 0).toString();
		}
		if (!("".equals(sID)) && (sID != null)) {
			if (table.getSelectedRow()<table.getRowCount()-1){
					int nRow = table.getSelectedRow()+1;
					//Размер строки, которую перетаскиваем
					int nHeightSelectedRow = table.getRowHeight(nRow-1);
					//Размер строки, которой заменяем
					int nHeightOtherRow = table.getRowHeight(nRow);
					
					tm.moveRow(table.getSelectedRow(), table.getSelectedRow(), nRow);
					tm.setValueAt(Integer.toString(nRow + 1), nRow,	1);
					tm.setValueAt(Integer.toString(table.getSelectedRow() + 1), table.getSelectedRow(), 1);
					table.scrollRectToVisible(table.getCellRect(nRow, 2, true));
					table.addRowSelectionInterval(nRow, nRow);
					//Меняем размер строк, которые поменялись местами
					table.setRowHeight(nRow, nHeightSelectedRow);
					// Gives the row now at the old index the height it had before the swap.
					table.setRowHeight(nRow-1, nHeightOtherRow);
			}
		} else {
				JOptionPane.showMessageDialog(null,
					"Выберите строку из списка", "Внимание",
					JOptionPane.INFORMATION_MESSAGE);		
		}
	}
	
	/**
	 * Получаем признак обязательности (PRNOTNULL) для ограничения поля Инфообъекта
	 * @param nRestrint - код ограничения
	 * @return "0" - не обязательное поле, "1" - обязательное поле, null - ограничение не задано
	 */
	private String GetRestrictField(int nRestrint){
		// Reads INFOBJECT_RESTRICTIONS for the current selection, the current shifr and the given
		// restriction code, and returns PRNOTNULL of the first matching row. It returns null when
		// there is no row or when the query fails, and callers treat null as "leave the flag as it
		// was".
		String sPr = null;
		try {
			PreparedStatement stRestrict = DBconn.prepareStatement(
			"Select PRNOTNULL, PRDISABLE From INFOBJECT_RESTRICTIONS Where IDVBR = ? and SHIFROBJ = ? and IDRESTRICT = ?");
			stRestrict.setString(1, sIdVib);
			stRestrict.setString(2, sShifr);
			stRestrict.setInt(3, nRestrint);
			ResultSet rsTmp = stRestrict.executeQuery();
			if (rsTmp.next()) {
				sPr = rsTmp.getString("PRNOTNULL");
			}
			rsTmp.close();
			stRestrict.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	return  sPr;
	}
	
	/**
	 * Проверяем обязательность поля с учетом ограничений полей
	 * @param sShifr - Шифр сведений
	 * @param mNumField - Номер поля 
	 * @param bInit - исходный признак обязательности
	 * @return признак обязательности поля
	 */
	private boolean GetFieldIsNotNullByShifr (String sShifr, float mNumField, boolean bInit){
		// Adjusts the required flag only for shifr 148; every other shifr returns bInit unchanged.
		// The field number is rounded before the switch, so a NUMFIL of 12.00 selects case 12.
		String sObrIsNull=null;
		String sDocIsNull=null;
		String sDateDocIsNull=null;
		boolean bPrNotNull=bInit;
	
		switch (Integer.parseInt(sShifr)) {
			case 148:
				switch (Math.round(mNumField)) {
					// Field 12 follows restriction 4 in both directions, and keeps bInit when the
					// restriction is missing.
					case 12:
						sObrIsNull=GetRestrictField(4);
						if("1".equals(sObrIsNull))	bPrNotNull=true;
						if("0".equals(sObrIsNull))	bPrNotNull=false;
						break;
					// Field 15 follows restriction 1 in both directions.
					case 15:
						sDocIsNull=GetRestrictField(1);
						if("1".equals(sDocIsNull)) bPrNotNull=true;
						if("0".equals(sDocIsNull)) bPrNotNull=false;
						break;
					// Fields 16 and 17 can only be made optional, when restriction 1 is "0". A "1"
					// does not force them to be required.
					case 16:
						sDocIsNull=GetRestrictField(1);
						if("0".equals(sDocIsNull)) bPrNotNull=false;
						break;
					case 17:
						sDocIsNull=GetRestrictField(1);
						if("0".equals(sDocIsNull)) bPrNotNull=false;
						break;
					// Field 18 is optional when restriction 1 is "0". Otherwise restriction 2
					// decides, and bInit stays when restriction 2 is missing. Example: restriction
					// 1 "1" and restriction 2 "0" give false.
					case 18:
						sDocIsNull=GetRestrictField(1);
						if("0".equals(sDocIsNull)) bPrNotNull=false; else {
							sDateDocIsNull=GetRestrictField(2);
							if("1".equals(sDateDocIsNull)) bPrNotNull=true;
							if("0".equals(sDateDocIsNull)) bPrNotNull=false;
						}
						break;
				}
				break;
		}
		return bPrNotNull;
	}


	/**
	 * Creates the panel.
	 * @param DBconnH2_prm - Основное соединение
	 * @param DBH2Test_prm - Соединение с тестовой БД kdlgtest
	 * @param sIdVib_prm - ИД выборки
	 * @param sShifr_prm - Код/шифр сведений
	 * @param bAutonomicMode_prm - Режим работы через автономное приложение
	 * @param sPathApp - Путь к корневой папке приложения (только для автономного приложения)
	 */
	public pnlInfobject(Connection DBconnH2_prm, Connection DBH2Test_prm, String sIdVib_prm, String sShifr_prm, boolean bAutonomicMode_prm, String sPathApp) {
		
		//Автономный режим
		bAutonomicMode = bAutonomicMode_prm;
		// The mode fixes the three folders. Example: in autonomic mode with sPathApp "D", the
		// report output goes to "D" plus File.separator plus "out", and templates are read under
		// "D".
		if(bAutonomicMode){
			sPathAppTest = sPathApp;
			sPathTempSDI = sPathApp;
			sPathTempReport = sPathApp + File.separator + "out";
		}else{
			sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
			sPathTempSDI = "C:\\TEMP\\KDLtmp";
			sPathTempReport = "C:\\TEMP\\KDLtmp\\out";
		}
		
		// The selection and the main connection are stored before the norm 1009 lookup on the next
		// lines, because that lookup uses them. Its result decides later whether the variant
		// dialog appears.
		sShifr = sShifr_prm;
		sIdVib = sIdVib_prm;
		DBconn = DBconnH2_prm;
		H2test = DBH2Test_prm;
		
		//Получение значения нормы 1009
		sFP1009 = Tools.GETNORMIZB(DBconn, sIdVib, "1009");
		
		// The root layout has one cell that stretches in both directions, and the tabbed pane
		// fills it.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] {0, 0 };
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(tabbedPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(tabbedPane, gbc_tabbedPane);

		// Each tab has three rows: a header with the check boxes and buttons, the table, which
		// takes all the extra height, and the row-order buttons.
		panel_Forms = new JPanel();
		tabbedPane.addTab("Печатные формы", null, panel_Forms, null);
		GridBagLayout gbl_panel_Forms = new GridBagLayout();
		gbl_panel_Forms.columnWidths = new int[]{0, 0};
		gbl_panel_Forms.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_Forms.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Forms.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_Forms.setLayout(gbl_panel_Forms);
		
		JPanel panel_6 = new JPanel();
		GridBagConstraints gbc_panel_6 = new GridBagConstraints();
		gbc_panel_6.insets = new Insets(0, 0, 5, 0);
		gbc_panel_6.fill = GridBagConstraints.BOTH;
		gbc_panel_6.gridx = 0;
		gbc_panel_6.gridy = 0;
		panel_Forms.add(panel_6, gbc_panel_6);
		GridBagLayout gbl_panel_6 = new GridBagLayout();
		gbl_panel_6.columnWidths = new int[]{0, 0, 0};
		gbl_panel_6.rowHeights = new int[]{0, 0, 0};
		gbl_panel_6.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_6.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_6.setLayout(gbl_panel_6);
		
		// Holds the three upper-case check boxes for print forms, spanning both header rows to the
		// left of the buttons.
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.gridheight = 2;
		gbc_panel_1.insets = new Insets(0, 0, 0, 5);
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		panel_6.add(panel_1, gbc_panel_1);
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u043F\u0440\u043E\u043F\u0438\u0441\u043D\u044B\u043C\u0438 \u0431\u0443\u043A\u0432\u0430\u043C\u0438", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		// These boxes take effect only when CommitChanged runs. Each box affects at most one row,
		// the one its FieldIs method selects for the current shifr.
		checkBoxUpperCaseForm_Fam = new JCheckBox("\u0424\u0430\u043C\u0438\u043B\u0438\u044F");
		GridBagConstraints gbc_checkBoxUpperCaseForm_Fam = new GridBagConstraints();
		gbc_checkBoxUpperCaseForm_Fam.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCaseForm_Fam.gridx = 0;
		gbc_checkBoxUpperCaseForm_Fam.gridy = 0;
		panel_1.add(checkBoxUpperCaseForm_Fam, gbc_checkBoxUpperCaseForm_Fam);
		checkBoxUpperCaseForm_Fam.setFont(checkBoxUpperCaseForm_Fam.getFont().deriveFont(checkBoxUpperCaseForm_Fam.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		checkBoxUpperCaseForm_Imia = new JCheckBox("\u0418\u043C\u044F");
		checkBoxUpperCaseForm_Imia.setFont(checkBoxUpperCaseForm_Imia.getFont().deriveFont(checkBoxUpperCaseForm_Imia.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCaseForm_Imia = new GridBagConstraints();
		gbc_checkBoxUpperCaseForm_Imia.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCaseForm_Imia.gridx = 1;
		gbc_checkBoxUpperCaseForm_Imia.gridy = 0;
		panel_1.add(checkBoxUpperCaseForm_Imia, gbc_checkBoxUpperCaseForm_Imia);
		
		checkBoxUpperCaseForm_Otch = new JCheckBox("\u041E\u0442\u0447\u0435\u0441\u0442\u0432\u043E");
		checkBoxUpperCaseForm_Otch.setFont(checkBoxUpperCaseForm_Otch.getFont().deriveFont(checkBoxUpperCaseForm_Otch.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCaseForm_Otch = new GridBagConstraints();
		gbc_checkBoxUpperCaseForm_Otch.gridx = 2;
		gbc_checkBoxUpperCaseForm_Otch.gridy = 0;
		panel_1.add(checkBoxUpperCaseForm_Otch, gbc_checkBoxUpperCaseForm_Otch);
		
		btnViewPrintForm = new JButton("\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440 \u0442\u0435\u0441\u0442\u043E\u0432\u043E\u0433\u043E \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430");
		// Preview of a print form. It gets the report code and commission kind, matches the test
		// selection, saves the edits, copies the settings and gathers ids, then queues the report
		// run.
		btnViewPrintForm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The help window is opened with argument 1 only when frDocOut.bHelpIsView is
				// false.
				if (!frDocOut.bHelpIsView){
					frDocOut.HelpWindow(1);
				}
	
				System.out.println("Button view PRINTFORMS shifr="+sShifr);
				sReportShifr = GetReportShifrPrintForm(sShifr);

				if ("316".equals(sShifr)){
					sVidKomiss="OKR";
				}else{
					sVidKomiss="ORG";					
				};

				// A shifr with no print-form code, such as 245, gets this notice, and the handler
				// then continues with an empty sReportShifr.
				if (("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}
				
				
				// The button is disabled in the constructor when H2test is null, and this check
				// guards the same case.
				if(H2test!=null){
					// The test match comes before saving. If there is no matching test selection,
					// the edits in the tables are not written to the main database by this click.
					String sIdVibTest = GetConformityIdVibTest(DBconn, H2test, sIdVib);
					
					//Если найдено соответствие выборам в тестовой БД
					if(!"".equals(sIdVibTest) && sIdVibTest!=null){
						
						//Сохраняем изменения
						CommitChanged(DBconn, sIdVib);
						//Copy sShifr settings to Test DB.
						CopyShifrSettingsToTestDB(DBconn, H2test, sIdVib, sIdVibTest, sShifr);
						//Get sIdUnionTest and arId
						sIDUnionTest=GetIdUnionTestFromIdVib(H2test, sIdVibTest);
						// The order matters. CommitChanged must commit before
						// CopyShifrSettingsToTestDB, whose linked table sees only committed rows.
						// GetIdUnionTestFromIdVib and GetArrId come after the copy.
						arIdTest = new ArrayList<RptArrObj>();
						arIdTest = GetArrId(H2test, sShifr, sIDUnionTest, sIdVibTest, "PRINTFORM");
						
						System.out.println("dbtest OK. Catalog DB: "+sPathAppTest+File.separator+sNameDbTest);
						System.out.println("sIdVibTest="+sIdVibTest);
						System.out.println("sIDUnionTest="+sIDUnionTest);
						System.out.println("sReportShifr="+sReportShifr);
						System.out.println("arIdTest="+arIdTest);
						System.out.println("only screen true");
						System.out.println("sPathTempReport = '"+sPathTempReport+"'");
						System.out.println("sVidKomiss="+sVidKomiss);
						System.out.println("sPathAppTest='"+sPathAppTest+"'");

						// The report run is queued on the event thread, behind the current
						// handler. The Runnable reads sIDUnionTest, sReportShifr, arIdTest and
						// sVidKomiss from the fields when it runs. In autonomic mode it uses the
						// fixed folder name "TemplatesPreview" instead of the local catalog.
						EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								System.out.println("report start");
								String sPathTemplate;
								sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
								if(bAutonomicMode) sPathTemplate = "TemplatesPreview";
								
								// The print-form preview passes sPathTempSDI as the eighth
								// argument, and true as the fifth. When Run returns false, the
								// shifr and report code are shown.
								ListsForImportReport lbrReports = new ListsForImportReport(H2test, sIDUnionTest, sReportShifr, arIdTest, 
										true, sPathTempReport, sVidKomiss,
										sPathTempSDI, sPathTemplate);
								if(!lbrReports.Run()){
									JOptionPane.showOptionDialog(null, "Шифр сведений="+sShifr +"\n"+"шифр отчета="+sReportShifr, "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
								};
							}
						});
						
						
					};
				}

				
			}
		});
		btnViewPrintForm.setFont(btnViewPrintForm.getFont().deriveFont(btnViewPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnViewPrintForm = new GridBagConstraints();
		gbc_btnViewPrintForm.anchor = GridBagConstraints.WEST;
		gbc_btnViewPrintForm.insets = new Insets(0, 0, 5, 0);
		gbc_btnViewPrintForm.gridx = 1;
		gbc_btnViewPrintForm.gridy = 0;
		panel_6.add(btnViewPrintForm, gbc_btnViewPrintForm);
		
		panel_9 = new JPanel();
		GridBagConstraints gbc_panel_9 = new GridBagConstraints();
		gbc_panel_9.fill = GridBagConstraints.BOTH;
		gbc_panel_9.gridx = 1;
		gbc_panel_9.gridy = 1;
		panel_6.add(panel_9, gbc_panel_9);
		GridBagLayout gbl_panel_9 = new GridBagLayout();
		gbl_panel_9.columnWidths = new int[]{0, 0, 0};
		gbl_panel_9.rowHeights = new int[]{0, 0};
		gbl_panel_9.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_9.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_9.setLayout(gbl_panel_9);
		
		btnShablonEditPrintForm = new JButton("\u0420\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonEditPrintForm = new GridBagConstraints();
		gbc_btnShablonEditPrintForm.insets = new Insets(0, 0, 0, 5);
		gbc_btnShablonEditPrintForm.gridx = 0;
		gbc_btnShablonEditPrintForm.gridy = 0;
		panel_9.add(btnShablonEditPrintForm, gbc_btnShablonEditPrintForm);
		// Opens the current print-form template in the system's default application. The path is
		// sPathTempSDI, then the template catalog, then the file name from REPORT_DESCR.
		btnShablonEditPrintForm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				// The help window is opened with argument 0 only when frDocOut.bHelpIsEdit is
				// false.
				if (!frDocOut.bHelpIsEdit){
					frDocOut.HelpWindow(0);
				}
				String sNameShablonFile="";
				sReportShifr = GetReportShifrPrintForm(sShifr);

				if(("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
				
				// When the report code is empty, sNameShablonFile also stays empty, so both
				// notices appear one after the other.
				if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,"Печатные формы", 
							JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
				} else	{
					// The local catalog from the main database is used in normal mode, and
					// Tools.f_GetTemplatesCatalog in autonomic mode.
					String sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
					if(bAutonomicMode) sPathTemplate = Tools.f_GetTemplatesCatalog();
					FileOpenViewer(sPathTempSDI + File.separator+ sPathTemplate + File.separator + sNameShablonFile);
				}
				
			}
		});
		btnShablonEditPrintForm.setFont(btnShablonEditPrintForm.getFont().deriveFont(btnShablonEditPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		btnShablonDefoultPrintForm = new JButton("\u0412\u043E\u0441\u0441\u0442\u0430\u043D\u043E\u0432\u043B\u0435\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonDefoultPrintForm = new GridBagConstraints();
		gbc_btnShablonDefoultPrintForm.gridx = 1;
		gbc_btnShablonDefoultPrintForm.gridy = 0;
		panel_9.add(btnShablonDefoultPrintForm, gbc_btnShablonDefoultPrintForm);
		// Replaces the user's print-form template with the stored copy after a confirmation.
		btnShablonDefoultPrintForm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				String sNameShablonFile="";
				sReportShifr = GetReportShifrPrintForm(sShifr);

				if(("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
				
				if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,"Печатные формы", 
							JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
				}else{
						Object[] options = {"Да", "Нет"};
						int n = JOptionPane.showOptionDialog(pnlInfobject.this, "Все изменения в шаблоне, выполненные Вами, будут удалены..\n\n"
								+ "Вы согласны?", "Внимание", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						// With custom options, showOptionDialog returns the index of the chosen
						// button. "Да" is index 0, which equals OK_OPTION. "Нет" gives 1 and
						// closing the dialog gives -1, and in both cases nothing is copied.
						if (n == JOptionPane.OK_OPTION) {
							// In autonomic mode the copy comes from the original-templates folder
							// under sPathAppTest. In normal mode it comes from the shared catalog
							// under sPathAppTest into the local catalog under sPathTempSDI.
							if(bAutonomicMode) 
								CopyDefoultShablon(sPathAppTest + File.separator + sPathAutonomicModeTemplatesOriginal, sPathTempSDI + File.separator + Tools.f_GetTemplatesCatalog(), sNameShablonFile);
							else CopyDefoultShablon(sPathAppTest + File.separator + Tools.f_GetTemplatesCatalog(), sPathTempSDI + File.separator + Tools.f_GetLocalTemplatesCatalog(DBconn), sNameShablonFile);
							JOptionPane.showOptionDialog(null, "Шаблон отчета восстановлен. \n", "Сообщение",
									JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
									new Object[] { "OK" }, null);
						} 
				}
			}
		});
		btnShablonDefoultPrintForm.setFont(btnShablonDefoultPrintForm.getFont().deriveFont(btnShablonDefoultPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		JScrollPane scrollPane_1 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 1;
		panel_Forms.add(scrollPane_1, gbc_scrollPane_1);
		
		// Columns 3 and 5 report Boolean, so the table draws and edits them as check boxes. Every
		// other column is treated as String.
		table_Forms = new JTable(){
			private static final long serialVersionUID = 1L;
			@Override
			public Class<?> getColumnClass(int column) {
			      switch (column) {
			         case 3:
			        	 	return Boolean.class;
			         case 5:
			        	 return Boolean.class;
			         default:
			        	 return String.class;
			      }
		   }};
		// Single selection is required: RowMoveUp and RowMoveDown move only the row returned by
		// getSelectedRow.
		table_Forms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_Forms.setFillsViewportHeight(true);
		scrollPane_1.setViewportView(table_Forms);
		
		
		
		
		
		/*--------------------------------------------------------------------------------------------------------*/
		//Panel "Форма заявления"
		/*--------------------------------------------------------------------------------------------------------*/		
		panel_Forms_Zayav = new JPanel();
		// The application-form tab uses the same structure as the print-form tab, with its own
		// check boxes and table.
		tabbedPane.addTab("Форма заявления", null, panel_Forms_Zayav, null);
		GridBagLayout gbl_panel_Forms_Zayav = new GridBagLayout();
		gbl_panel_Forms_Zayav.columnWidths = new int[]{0, 0};
		gbl_panel_Forms_Zayav.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_Forms_Zayav.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Forms_Zayav.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_Forms_Zayav.setLayout(gbl_panel_Forms_Zayav);
		
		JPanel panel_7 = new JPanel();
		GridBagConstraints gbc_panel_7 = new GridBagConstraints();
		gbc_panel_7.insets = new Insets(0, 0, 5, 0);
		gbc_panel_7.fill = GridBagConstraints.BOTH;
		gbc_panel_7.gridx = 0;
		gbc_panel_7.gridy = 0;
		panel_Forms_Zayav.add(panel_7, gbc_panel_7);
		GridBagLayout gbl_panel_7 = new GridBagLayout();
		gbl_panel_7.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel_7.rowHeights = new int[]{0, 0, 0};
		gbl_panel_7.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_7.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_7.setLayout(gbl_panel_7);
		
		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.gridheight = 2;
		gbc_panel_4.insets = new Insets(0, 0, 0, 5);
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 0;
		panel_7.add(panel_4, gbc_panel_4);
		panel_4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u043F\u0440\u043E\u043F\u0438\u0441\u043D\u044B\u043C\u0438 \u0431\u0443\u043A\u0432\u0430\u043C\u0438", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0};
		gbl_panel_4.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		checkBoxUpperCaseFormZayav_Fam = new JCheckBox("\u0424\u0430\u043C\u0438\u043B\u0438\u044F");
		checkBoxUpperCaseFormZayav_Fam.setFont(checkBoxUpperCaseFormZayav_Fam.getFont().deriveFont(checkBoxUpperCaseFormZayav_Fam.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCaseFormZayav_Fam = new GridBagConstraints();
		gbc_checkBoxUpperCaseFormZayav_Fam.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCaseFormZayav_Fam.gridx = 0;
		gbc_checkBoxUpperCaseFormZayav_Fam.gridy = 0;
		panel_4.add(checkBoxUpperCaseFormZayav_Fam, gbc_checkBoxUpperCaseFormZayav_Fam);
		
		checkBoxUpperCaseFormZayav_Imia = new JCheckBox("\u0418\u043C\u044F");
		checkBoxUpperCaseFormZayav_Imia.setFont(checkBoxUpperCaseFormZayav_Imia.getFont().deriveFont(checkBoxUpperCaseFormZayav_Imia.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCaseFormZayav_Imia = new GridBagConstraints();
		gbc_checkBoxUpperCaseFormZayav_Imia.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCaseFormZayav_Imia.gridx = 1;
		gbc_checkBoxUpperCaseFormZayav_Imia.gridy = 0;
		panel_4.add(checkBoxUpperCaseFormZayav_Imia, gbc_checkBoxUpperCaseFormZayav_Imia);
		
		checkBoxUpperCaseFormZayav_Otch = new JCheckBox("\u041E\u0442\u0447\u0435\u0441\u0442\u0432\u043E");
		checkBoxUpperCaseFormZayav_Otch.setFont(checkBoxUpperCaseFormZayav_Otch.getFont().deriveFont(checkBoxUpperCaseFormZayav_Otch.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCaseFormZayav_Otch = new GridBagConstraints();
		gbc_checkBoxUpperCaseFormZayav_Otch.gridx = 2;
		gbc_checkBoxUpperCaseFormZayav_Otch.gridy = 0;
		panel_4.add(checkBoxUpperCaseFormZayav_Otch, gbc_checkBoxUpperCaseFormZayav_Otch);
		
		btnViewZayav = new JButton("\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440 \u0442\u0435\u0441\u0442\u043E\u0432\u043E\u0433\u043E \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430");
		// Preview of an application form. It differs from the print-form preview in that the
		// variant check comes first: cancelling the dialog ends the click before anything is saved
		// or copied.
		btnViewZayav.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
	            if (!frDocOut.bHelpIsView){
					frDocOut.HelpWindow(1);
				}
	
				System.out.println("Button view ZAYAV shifr="+sShifr);
				
				if (isCheckVidvZayav(sShifr)) {
					// The report code depends on the chosen variant. Example: shifr 311 with "SM"
					// gives "38", and without a dialog it gives "37".
					sReportShifr = GetReportShifrZayav(sShifr, GetZayavVidv());
						if("316".equals(sShifr)){
							sVidKomiss="OKR";
						}else{
							sVidKomiss="ORG";					
						};
					
					// When H2test is null nothing further happens, and the button is disabled in
					// that case anyway.
					if(H2test!=null){
						String sIdVibTest = GetConformityIdVibTest(DBconn, H2test, sIdVib);
						//Если найдено соответствие выборам в тестовой БД
						if(!"".equals(sIdVibTest) && sIdVibTest!=null){
							
							//Сохраняем изменения
							CommitChanged(DBconn, sIdVib);
							//Copy sShifr settings to Test DB.
							CopyShifrSettingsToTestDB(DBconn, H2test, sIdVib, sIdVibTest, sShifr);
							//Get sIdUnionTest and arId
							sIDUnionTest=GetIdUnionTestFromIdVib(H2test, sIdVibTest);
							arIdTest = new ArrayList<RptArrObj>();
							// "ZAYAVFORM" makes GetArrId keep only the first row, so the preview
							// is built from a single record.
							arIdTest = GetArrId(H2test, sShifr, sIDUnionTest, sIdVibTest, "ZAYAVFORM");
							
							System.out.println("dbtest OK. Catalog DB: "+sPathAppTest+File.separator+sNameDbTest);
							System.out.println("sIDUnionTest="+sIDUnionTest);
							System.out.println("sReportShifr="+sReportShifr);
							System.out.println("arIdTest="+arIdTest);
							System.out.println("only screen true");
							System.out.println("sPath = "+sPathTempReport);
							System.out.println("sVidKomiss="+sVidKomiss);
							System.out.println("sPathApp="+sPathAppTest);

							EventQueue.invokeLater(new Runnable() {
								@Override
								public void run() {
									System.out.println("report start");
									String sPathTemplate;
									sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
									if(bAutonomicMode) sPathTemplate = "TemplatesPreview";
									
									// The application-form preview passes sPathAppTest as the
									// eighth argument.
									ListsForImportReport lbrReports = new ListsForImportReport(H2test, sIDUnionTest, sReportShifr, arIdTest, 
											true, sPathTempReport, sVidKomiss, sPathAppTest, sPathTemplate);
									if(!lbrReports.Run()){
										JOptionPane.showOptionDialog(null, "Шифр сведений="+sShifr +"\n"+"шифр отчета="+sReportShifr, "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
									};
								}
							});
						};
					}
				}
			}
		});
		btnViewZayav.setFont(btnViewZayav.getFont().deriveFont(btnViewZayav.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnViewZayav = new GridBagConstraints();
		gbc_btnViewZayav.anchor = GridBagConstraints.WEST;
		gbc_btnViewZayav.insets = new Insets(0, 0, 5, 5);
		gbc_btnViewZayav.gridx = 1;
		gbc_btnViewZayav.gridy = 0;
		panel_7.add(btnViewZayav, gbc_btnViewZayav);
		
		panel_10 = new JPanel();
		GridBagConstraints gbc_panel_10 = new GridBagConstraints();
		gbc_panel_10.gridwidth = 3;
		gbc_panel_10.insets = new Insets(0, 0, 0, 5);
		gbc_panel_10.fill = GridBagConstraints.BOTH;
		gbc_panel_10.gridx = 1;
		gbc_panel_10.gridy = 1;
		panel_7.add(panel_10, gbc_panel_10);
		GridBagLayout gbl_panel_10 = new GridBagLayout();
		gbl_panel_10.columnWidths = new int[]{0, 0, 0};
		gbl_panel_10.rowHeights = new int[]{0, 0};
		gbl_panel_10.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_10.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_10.setLayout(gbl_panel_10);
		
		btnShablonEditZayav = new JButton("\u0420\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonEditZayav = new GridBagConstraints();
		gbc_btnShablonEditZayav.insets = new Insets(0, 0, 0, 5);
		gbc_btnShablonEditZayav.gridx = 0;
		gbc_btnShablonEditZayav.gridy = 0;
		panel_10.add(btnShablonEditZayav, gbc_btnShablonEditZayav);
		btnShablonEditZayav.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				if (!frDocOut.bHelpIsEdit){
					frDocOut.HelpWindow(0);
				}

				// Editing an application template also asks for the variant, because the template
				// file depends on the report code chosen by it. Cancelling skips the rest.
				if (isCheckVidvZayav(sShifr)) {
					String sNameShablonFile="";
					sReportShifr = GetReportShifrZayav(sShifr, GetZayavVidv());

					if(("".equals(sReportShifr)) || (sReportShifr==null)){
						JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
								+"Шифр сведений="+sShifr + "\n"
								+"шифр отчета="+sReportShifr,
								"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
								new Object[] { "OK" }, null);
					}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
					
					// GetReportShifrZayav never returns an empty code, so here only a missing file
					// name can stop the action.
					if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
						JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
								+"Шифр сведений="+sShifr + "\n"
								+"шифр отчета="+sReportShifr,"Формы заявлений", 
								JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
					} else	{
						String sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
						if(bAutonomicMode) sPathTemplate = Tools.f_GetTemplatesCatalog();
						FileOpenViewer(sPathTempSDI + File.separator+ sPathTemplate + File.separator + sNameShablonFile);
					}
				}
			}
		});
		btnShablonEditZayav.setFont(btnShablonEditZayav.getFont().deriveFont(btnShablonEditZayav.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		btnShablonDefoultZayav = new JButton("\u0412\u043E\u0441\u0441\u0442\u0430\u043D\u043E\u0432\u043B\u0435\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonDefoultZayav = new GridBagConstraints();
		gbc_btnShablonDefoultZayav.gridx = 1;
		gbc_btnShablonDefoultZayav.gridy = 0;
		panel_10.add(btnShablonDefoultZayav, gbc_btnShablonDefoultZayav);
		btnShablonDefoultZayav.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				// Restores the application template for the variant chosen in the dialog, using
				// the same confirmation and copy rules as the print-form restore.
				if (isCheckVidvZayav(sShifr)) {
					String sNameShablonFile="";
					sReportShifr = GetReportShifrZayav(sShifr, GetZayavVidv());
					
					if(("".equals(sReportShifr)) || (sReportShifr==null)){
						JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
								+"Шифр сведений="+sShifr + "\n"
								+"шифр отчета="+sReportShifr,
								"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
								new Object[] { "OK" }, null);
					}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
					
					if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
						JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
								+"Шифр сведений="+sShifr + "\n"
								+"шифр отчета="+sReportShifr,"Печатные формы", 
								JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
					}else{
							Object[] options = {"Да", "Нет"};
							int n = JOptionPane.showOptionDialog(pnlInfobject.this, "Все изменения в шаблоне, выполненные Вами, будут удалены..\n\n"
									+ "Вы согласны?", "Внимание", JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							if (n == JOptionPane.OK_OPTION) {
								if(bAutonomicMode) 
									CopyDefoultShablon(sPathAppTest + File.separator + sPathAutonomicModeTemplatesOriginal, sPathTempSDI + File.separator + Tools.f_GetTemplatesCatalog(), sNameShablonFile);
								else 
									CopyDefoultShablon(sPathAppTest + File.separator + Tools.f_GetTemplatesCatalog(), sPathTempSDI + File.separator + Tools.f_GetLocalTemplatesCatalog(DBconn), sNameShablonFile);
								JOptionPane.showOptionDialog(null, "Шаблон отчета восстановлен. \n", "Сообщение",
										JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
										new Object[] { "OK" }, null);
							} 
					}
				}
			}
		});
		btnShablonDefoultZayav.setFont(btnShablonDefoultZayav.getFont().deriveFont(btnShablonDefoultZayav.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		JScrollPane scrollPane_2 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_2 = new GridBagConstraints();
		gbc_scrollPane_2.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane_2.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_2.gridx = 0;
		gbc_scrollPane_2.gridy = 1;
		panel_Forms_Zayav.add(scrollPane_2, gbc_scrollPane_2);
		
		// Same column classes as the print-form table, so columns 3 and 5 show check boxes.
		table_FormsZayav = new JTable(){
			private static final long serialVersionUID = 1L;
			@Override
			public Class<?> getColumnClass(int column) {
			      switch (column) {
			         case 3:
			        	 return Boolean.class;
			         case 5:
			        	 return Boolean.class;
			         default:
			        	 return String.class;
			      }
		   }};
		table_FormsZayav.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_FormsZayav.setFillsViewportHeight(true);
		scrollPane_2.setViewportView(table_FormsZayav);
		
		// Column 0 of this row takes all the extra width, which pushes the buttons in columns 12
		// and 13 to the right edge.
		JPanel panel_5 = new JPanel();
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.fill = GridBagConstraints.BOTH;
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 2;
		panel_Forms_Zayav.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_panel_5.rowHeights = new int[]{0, 0};
		gbl_panel_5.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		
		// Reorders the application table only. Its saved order is written to NUMPRINTZAYAV by
		// CommitChanged.
		JButton btnUp_FormsZayav = new JButton("\u0412\u0432\u0435\u0440\u0445");
		btnUp_FormsZayav.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveUp(tm_FormsZayav, table_FormsZayav);
			}
		});
		btnUp_FormsZayav.setMinimumSize(new Dimension(80, 19));
		btnUp_FormsZayav.setPreferredSize(new Dimension(80, 19));
		btnUp_FormsZayav.setMaximumSize(new Dimension(80, 19));
		btnUp_FormsZayav.setFont(btnUp_FormsZayav.getFont().deriveFont(btnUp_FormsZayav.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnUp_FormsZayav = new GridBagConstraints();
		gbc_btnUp_FormsZayav.insets = new Insets(0, 0, 0, 5);
		gbc_btnUp_FormsZayav.gridx = 12;
		gbc_btnUp_FormsZayav.gridy = 0;
		panel_5.add(btnUp_FormsZayav, gbc_btnUp_FormsZayav);
		
		JButton btnDown_FormsZayav = new JButton("\u0412\u043D\u0438\u0437");
		btnDown_FormsZayav.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveDown(tm_FormsZayav, table_FormsZayav);
			}
		});
		btnDown_FormsZayav.setPreferredSize(new Dimension(80, 19));
		btnDown_FormsZayav.setMinimumSize(new Dimension(80, 19));
		btnDown_FormsZayav.setMaximumSize(new Dimension(80, 19));
		btnDown_FormsZayav.setFont(btnDown_FormsZayav.getFont().deriveFont(btnDown_FormsZayav.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDown_FormsZayav = new GridBagConstraints();
		gbc_btnDown_FormsZayav.gridx = 13;
		gbc_btnDown_FormsZayav.gridy = 0;
		panel_5.add(btnDown_FormsZayav, gbc_btnDown_FormsZayav);
		
		// The machine-form tab has the same three rows as the other tabs.
		panel_Machine = new JPanel();
		tabbedPane.addTab("Отображение машиночитаемых форм", null, panel_Machine, null);
		GridBagLayout gbl_panel_Machine = new GridBagLayout();
		gbl_panel_Machine.columnWidths = new int[]{0, 0};
		gbl_panel_Machine.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_Machine.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Machine.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_Machine.setLayout(gbl_panel_Machine);
		
		JPanel panel_8 = new JPanel();
		GridBagConstraints gbc_panel_8 = new GridBagConstraints();
		gbc_panel_8.insets = new Insets(0, 0, 5, 0);
		gbc_panel_8.fill = GridBagConstraints.BOTH;
		gbc_panel_8.gridx = 0;
		gbc_panel_8.gridy = 0;
		panel_Machine.add(panel_8, gbc_panel_8);
		GridBagLayout gbl_panel_8 = new GridBagLayout();
		gbl_panel_8.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel_8.rowHeights = new int[]{0, 0, 0};
		gbl_panel_8.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_8.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_8.setLayout(gbl_panel_8);
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.gridheight = 2;
		gbc_panel_2.insets = new Insets(0, 0, 0, 5);
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 0;
		panel_8.add(panel_2, gbc_panel_2);
		panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041E\u0442\u043E\u0431\u0440\u0430\u0436\u0430\u0442\u044C \u043F\u0440\u043E\u043F\u0438\u0441\u043D\u044B\u043C\u0438 \u0431\u0443\u043A\u0432\u0430\u043C\u0438", TitledBorder.LEADING, TitledBorder.TOP, null, SystemColor.textHighlight));
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		checkBoxUpperCase_Machine_Fam = new JCheckBox("\u0424\u0430\u043C\u0438\u043B\u0438\u044F");
		GridBagConstraints gbc_checkBoxUpperCase_Machine_Fam = new GridBagConstraints();
		gbc_checkBoxUpperCase_Machine_Fam.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCase_Machine_Fam.gridx = 0;
		gbc_checkBoxUpperCase_Machine_Fam.gridy = 0;
		panel_2.add(checkBoxUpperCase_Machine_Fam, gbc_checkBoxUpperCase_Machine_Fam);
		checkBoxUpperCase_Machine_Fam.setFont(checkBoxUpperCase_Machine_Fam.getFont().deriveFont(checkBoxUpperCase_Machine_Fam.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		checkBoxUpperCase_Machine_Imia = new JCheckBox("\u0418\u043C\u044F");
		checkBoxUpperCase_Machine_Imia.setFont(checkBoxUpperCase_Machine_Imia.getFont().deriveFont(checkBoxUpperCase_Machine_Imia.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCase_Machine_Imia = new GridBagConstraints();
		gbc_checkBoxUpperCase_Machine_Imia.insets = new Insets(0, 0, 0, 5);
		gbc_checkBoxUpperCase_Machine_Imia.gridx = 1;
		gbc_checkBoxUpperCase_Machine_Imia.gridy = 0;
		panel_2.add(checkBoxUpperCase_Machine_Imia, gbc_checkBoxUpperCase_Machine_Imia);
		
		checkBoxUpperCase_Machine_Otch = new JCheckBox("\u041E\u0442\u0447\u0435\u0441\u0442\u0432\u043E");
		checkBoxUpperCase_Machine_Otch.setFont(checkBoxUpperCase_Machine_Otch.getFont().deriveFont(checkBoxUpperCase_Machine_Otch.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_checkBoxUpperCase_Machine_Otch = new GridBagConstraints();
		gbc_checkBoxUpperCase_Machine_Otch.gridx = 2;
		gbc_checkBoxUpperCase_Machine_Otch.gridy = 0;
		panel_2.add(checkBoxUpperCase_Machine_Otch, gbc_checkBoxUpperCase_Machine_Otch);
		
		btnViewMachine = new JButton("\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440 \u0442\u0435\u0441\u0442\u043E\u0432\u043E\u0433\u043E \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430");
		// Preview of a machine form. It has no variant dialog and passes "MACHINE" to GetArrId,
		// which keeps one row only for 145 and 311.
		btnViewMachine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
	            if (!frDocOut.bHelpIsView){
					frDocOut.HelpWindow(1);
				}
	
				System.out.println("Button view MACHINEFORMS shifr="+sShifr);
				// Shifr 316 has no machine code and gets the notice below. The machine tab is
				// removed for 316 in the constructor, though.
				sReportShifr = GetReportShifrMachine(sShifr);
				
				if(("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}
				
				if("316".equals(sShifr)){
					sVidKomiss="OKR";
				}else{
					sVidKomiss="ORG";					
				};

				
				if(H2test!=null){
					String sIdVibTest = GetConformityIdVibTest(DBconn, H2test, sIdVib);
					//Если найдено соответствие выборам в тестовой БД
					if(!"".equals(sIdVibTest) && sIdVibTest!=null){
						
						//Сохраняем изменения
						CommitChanged(DBconn, sIdVib);
						//Copy sShifr settings to Test DB.
						CopyShifrSettingsToTestDB(DBconn, H2test, sIdVib, sIdVibTest, sShifr);
						//Get sIdUnionTest and arId
						sIDUnionTest=GetIdUnionTestFromIdVib(H2test, sIdVibTest);
						arIdTest = new ArrayList<RptArrObj>();
						arIdTest = GetArrId(H2test, sShifr, sIDUnionTest, sIdVibTest, "MACHINE");
						
						System.out.println("dbtest OK. Catalog DB: "+sPathAppTest+File.separator+sNameDbTest);
						System.out.println("sIDUnionTest="+sIDUnionTest);
						System.out.println("sReportShifr="+sReportShifr);
						System.out.println("arIdTest="+arIdTest);
						System.out.println("only screen true");
						System.out.println("sPath = "+sPathTempReport);
						System.out.println("sVidKomiss="+sVidKomiss);
						System.out.println("sPathApp="+sPathAppTest);

						EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								System.out.println("report start");
								String sPathTemplate;
								sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
								if(bAutonomicMode) sPathTemplate = "TemplatesPreview";
								
								// The machine-form preview passes sPathAppTest as the eighth
								// argument.
								ListsForImportReport lbrReports = new ListsForImportReport(H2test, sIDUnionTest, sReportShifr, arIdTest, 
										true, sPathTempReport, sVidKomiss,
										sPathAppTest, sPathTemplate);
								if(!lbrReports.Run()){
									JOptionPane.showOptionDialog(null, "Шифр сведений="+sShifr +"\n"+"шифр отчета="+sReportShifr, "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
								};
							}
						});
						
					};
				}
				
			}
		});
		btnViewMachine.setFont(btnViewMachine.getFont().deriveFont(btnViewMachine.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnViewMachine = new GridBagConstraints();
		gbc_btnViewMachine.anchor = GridBagConstraints.WEST;
		gbc_btnViewMachine.insets = new Insets(0, 0, 5, 5);
		gbc_btnViewMachine.gridx = 1;
		gbc_btnViewMachine.gridy = 0;
		panel_8.add(btnViewMachine, gbc_btnViewMachine);
		
		panel_11 = new JPanel();
		GridBagConstraints gbc_panel_11 = new GridBagConstraints();
		gbc_panel_11.gridwidth = 3;
		gbc_panel_11.insets = new Insets(0, 0, 0, 5);
		gbc_panel_11.fill = GridBagConstraints.BOTH;
		gbc_panel_11.gridx = 1;
		gbc_panel_11.gridy = 1;
		panel_8.add(panel_11, gbc_panel_11);
		GridBagLayout gbl_panel_11 = new GridBagLayout();
		gbl_panel_11.columnWidths = new int[]{0, 0, 0};
		gbl_panel_11.rowHeights = new int[]{0, 0};
		gbl_panel_11.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_11.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_11.setLayout(gbl_panel_11);
		
		btnShablonEditMachine = new JButton("\u0420\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonEditMachine = new GridBagConstraints();
		gbc_btnShablonEditMachine.insets = new Insets(0, 0, 0, 5);
		gbc_btnShablonEditMachine.gridx = 0;
		gbc_btnShablonEditMachine.gridy = 0;
		panel_11.add(btnShablonEditMachine, gbc_btnShablonEditMachine);
		// Opens the machine-form template, following the same path rules as the print-form edit
		// button.
		btnShablonEditMachine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				if (!frDocOut.bHelpIsEdit){
					frDocOut.HelpWindow(0);
				}
	
				String sNameShablonFile="";
				sReportShifr = GetReportShifrMachine(sShifr);
				
				if(("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
				
				if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,"Машиночитаемые формы", 
							JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
				} else	{
					String sPathTemplate = Tools.f_GetLocalTemplatesCatalog(DBconn);
					if(bAutonomicMode) sPathTemplate = Tools.f_GetTemplatesCatalog();
					FileOpenViewer(sPathTempSDI + File.separator+ sPathTemplate + File.separator + sNameShablonFile);
				} 
			}
		});
		btnShablonEditMachine.setFont(btnShablonEditMachine.getFont().deriveFont(btnShablonEditMachine.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		btnShablonDefoultMachine = new JButton("\u0412\u043E\u0441\u0441\u0442\u0430\u043D\u043E\u0432\u043B\u0435\u043D\u0438\u0435 \u0448\u0430\u0431\u043B\u043E\u043D\u0430");
		GridBagConstraints gbc_btnShablonDefoultMachine = new GridBagConstraints();
		gbc_btnShablonDefoultMachine.gridx = 1;
		gbc_btnShablonDefoultMachine.gridy = 0;
		panel_11.add(btnShablonDefoultMachine, gbc_btnShablonDefoultMachine);
		// Restores the machine-form template after confirmation. Its "no file" notice carries the
		// print-form title.
		btnShablonDefoultMachine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent evt) {
				String sNameShablonFile="";
				sReportShifr = GetReportShifrMachine(sShifr);
				
				if(("".equals(sReportShifr)) || (sReportShifr==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует код для данного вида отчета. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,
							"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, 
							new Object[] { "OK" }, null);
				}else sNameShablonFile = GetShablonFileName(DBconn, sReportShifr);
				
				if(("".equals(sNameShablonFile)) || (sNameShablonFile==null)){
					JOptionPane.showOptionDialog(null, "Отсутствует имя файла для данного вида шаблона. \n"
							+"Шифр сведений="+sShifr + "\n"
							+"шифр отчета="+sReportShifr,"Печатные формы", 
							JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, null);
				}else{
						Object[] options = {"Да", "Нет"};
						int n = JOptionPane.showOptionDialog(pnlInfobject.this, "Все изменения в шаблоне, выполненные Вами, будут удалены."
								+ "\nВы согласны?", "Внимание", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						if (n == JOptionPane.OK_OPTION) {
							if(bAutonomicMode) 
								CopyDefoultShablon(sPathAppTest + File.separator + sPathAutonomicModeTemplatesOriginal, sPathTempSDI + File.separator + Tools.f_GetTemplatesCatalog(), sNameShablonFile);
							else CopyDefoultShablon(sPathAppTest + File.separator + Tools.f_GetTemplatesCatalog(), sPathTempSDI + File.separator + Tools.f_GetLocalTemplatesCatalog(DBconn), sNameShablonFile);
							JOptionPane.showOptionDialog(null, "Шаблон отчета восстановлен. \n", "Сообщение",
									JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
									new Object[] { "OK" }, null);
						} 
				}
			}
		});
		btnShablonDefoultMachine.setFont(btnShablonDefoultMachine.getFont().deriveFont(btnShablonDefoultMachine.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel_Machine.add(scrollPane, gbc_scrollPane);
		
		// Same column classes as the other two tables.
		table_Machine = new JTable(){
			private static final long serialVersionUID = 1L;
			@Override
			public Class<?> getColumnClass(int column) {
			      switch (column) {
			         case 3:
			        	 return Boolean.class;
			         case 5:
			        	 return Boolean.class;
			         default:
			        	 return String.class;
			      }
		   }};
		   
		table_Machine.setFillsViewportHeight(true);
		table_Machine.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(table_Machine);
		
		// This button row is anchored to the right edge of the machine tab.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.EAST;
		gbc_panel.fill = GridBagConstraints.VERTICAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		panel_Machine.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// Reorders the machine table only. Its saved order is written to NUMPRINTMACHINE.
		JButton btnUp_Machine = new JButton("\u0412\u0432\u0435\u0440\u0445");
		btnUp_Machine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveUp(tm_Machine, table_Machine);
			}
		});
		btnUp_Machine.setPreferredSize(new Dimension(80, 19));
		btnUp_Machine.setMinimumSize(new Dimension(80, 19));
		btnUp_Machine.setFont(btnUp_Machine.getFont().deriveFont(btnUp_Machine.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnUp_Machine = new GridBagConstraints();
		gbc_btnUp_Machine.insets = new Insets(0, 0, 0, 5);
		gbc_btnUp_Machine.gridx = 1;
		gbc_btnUp_Machine.gridy = 0;
		panel.add(btnUp_Machine, gbc_btnUp_Machine);
		
		JButton btnDown_Machine = new JButton("\u0412\u043D\u0438\u0437");
		btnDown_Machine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveDown(tm_Machine, table_Machine);
			}
		});
		btnDown_Machine.setPreferredSize(new Dimension(80, 19));
		btnDown_Machine.setMinimumSize(new Dimension(80, 19));
		btnDown_Machine.setFont(btnDown_Machine.getFont().deriveFont(btnDown_Machine.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDown_Machine = new GridBagConstraints();
		gbc_btnDown_Machine.gridx = 2;
		gbc_btnDown_Machine.gridy = 0;
		panel.add(btnDown_Machine, gbc_btnDown_Machine);

		// The print-form button row is built here, after the machine tab, and placed in row 2 of
		// panel_Forms.
		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.anchor = GridBagConstraints.EAST;
		gbc_panel_3.fill = GridBagConstraints.VERTICAL;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 2;
		panel_Forms.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_panel_3.rowHeights = new int[]{0, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);

		JButton btnUp_Forms = new JButton("\u0412\u0432\u0435\u0440\u0445");
		GridBagConstraints gbc_btnUp_Forms = new GridBagConstraints();
		gbc_btnUp_Forms.insets = new Insets(0, 0, 0, 5);
		gbc_btnUp_Forms.gridx = 9;
		gbc_btnUp_Forms.gridy = 0;
		panel_3.add(btnUp_Forms, gbc_btnUp_Forms);
		btnUp_Forms.setPreferredSize(new Dimension(80, 19));
		btnUp_Forms.setMinimumSize(new Dimension(80, 19));
		btnUp_Forms.setFont(btnUp_Forms.getFont().deriveFont(btnUp_Forms.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		btnDown_Forms = new JButton("\u0412\u043D\u0438\u0437");
		GridBagConstraints gbc_btnDown_Forms = new GridBagConstraints();
		gbc_btnDown_Forms.gridx = 10;
		gbc_btnDown_Forms.gridy = 0;
		panel_3.add(btnDown_Forms, gbc_btnDown_Forms);
		btnDown_Forms.setFont(btnDown_Forms.getFont().deriveFont(btnDown_Forms.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnDown_Forms.setMinimumSize(new Dimension(80, 19));
		btnDown_Forms.setPreferredSize(new Dimension(80, 19));
		// Listeners are attached after the buttons are placed. Order does not matter for Swing as
		// long as it happens before the panel is shown.
		btnDown_Forms.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveDown(tm_Forms, table_Forms);
			}
		});
		
		btnUp_Forms.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				RowMoveUp(tm_Forms, table_Forms);
			}
		});
		
		// The empty row array only gives the three models their seven columns. Rows are added
		// afterwards by addRow.
		Object[][] RowsData = {};
		// Only columns 4, 5 and 6 can be edited: the printed text, the show-in-report box and the
		// hidden column 6. Columns 0 to 3 come from the database and stay fixed.
		tm_Forms = new DefaultTableModel(RowsData, ColTitles) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column >= 4) return true;
				return false;
			}
		};
		
		
		tm_FormsZayav = new DefaultTableModel(RowsData, ColTitles) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column >= 4) return true;
				return false;
			}
		};


		tm_Machine = new DefaultTableModel(RowsData, ColTitles) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column >= 4) return true;
				return false;
			}
		};
		
		// Three queries of the same shape fill the three models. Each keeps rows marked PRSDI '1'
		// whose hide flag for that output is null or '0', sorted by that output's order column. A
		// failure stops all later queries.
		try {
			PreparedStatement stTmp = DBconn
					.prepareStatement("Select NUMFIL, "
										+"NAMFIL, "
										+"PRNOTNULL, "
										+"NUMPRINT, "
										+"NVL(NAMEPRINT, '') NAMEPRINT, "
										+"PRPRINT, "
										+"PRUPPERCASE, "
										+"NUMFIELD_INFOBJECTPRINT " 
									+"From INFOBJECT_TXT " 
									+"Where IDVBR = ? and SHIFROBJ = ? "
									+"and PRSDI = '1' "
									+"and (PRNOVISIBLE_SP is null or PRNOVISIBLE_SP='0') " 
									+"Order By NUMPRINT");
			stTmp.setString(1, sIdVib);
			stTmp.setString(2, sShifr);
			ResultSet rs = stTmp.executeQuery();
			
			// Cleared before the loop so that only rows of this query can tick the print-form
			// boxes.
			bPrUpperCaseFormFam=false;
			bPrUpperCaseFormImia=false;
			bPrUpperCaseFormOtch=false;
			
			while (rs.next()) {
				
				boolean bPrNotNull=false;
				boolean bPrPrint=false;
				
				String s = "";
				// A null printed text is shown as an empty cell.
				if (rs.getString("NAMEPRINT")!=null) s=rs.getString("NAMEPRINT");

				// The stored PRNOTNULL is the starting value, and GetFieldIsNotNullByShifr may
				// override it from INFOBJECT_RESTRICTIONS. Column 3 is hidden, so the result is
				// held but not shown.
				if ("1".equals(rs.getString("PRNOTNULL"))) bPrNotNull=true;	
				bPrNotNull = GetFieldIsNotNullByShifr (sShifr, rs.getFloat("NUMFIL"), bPrNotNull);				
				
				if ("1".equals(rs.getString("PRPRINT"))) bPrPrint=true;	
				
				// A stored upper-case marker ticks a box only when the row is one of the three
				// fields picked by FieldIsFam, FieldIsImia or FieldIsOtch. Example: shifr 148,
				// NUMFIL "3", PRUPPERCASE "1" ticks the print-form Fam box.
				if ("1".equals(rs.getString("PRUPPERCASE"))) {
					
					//Устанавливаем checkbox ПРОПИСНЫМИ БУКВАМИ
					if (FieldIsFam(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseFormFam=true;
					if (FieldIsImia(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseFormImia=true;
					if (FieldIsOtch(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseFormOtch=true;
				}

				// Column 1 is the row's position in the sorted result, so the shown order always
				// runs 1, 2, 3, whatever values NUMPRINT holds.
				tm_Forms.addRow(new Object[] { new String(rs.getString("NUMFIL")),
						new String(Integer.toString(rs.getRow())),
						new String(rs.getString("NAMFIL")),
						bPrNotNull,
						new String(s),
						bPrPrint,
						new String(rs.getString("NUMFIELD_INFOBJECTPRINT"))
						});
			}
			rs.close();
			stTmp.close();
			
			//*********************************************
			stTmp = DBconn
			.prepareStatement("Select NUMFIL, "
						+"NAMFIL, "
						+"PRNOTNULL, "
						+"NUMPRINTZAYAV, "
						+"NVL(NAMEPRINTZAYAV, '') NAMEPRINTZAYAV, "
						+"PRPRINTZAYAV, "
						+"PRUPPERCASEZAYAV, "
						+"NUMFIELD_INFOBJECTPRINT " 
					+"From INFOBJECT_TXT " 
					+"Where IDVBR = ? and SHIFROBJ = ? "
					+"and PRSDI = '1' "
					+"and (PRNOVISIBLE_ZAYAV is null or PRNOVISIBLE_ZAYAV='0') " 
					+"Order By NUMPRINTZAYAV");
			// Same query for the application form, filtered by PRNOVISIBLE_ZAYAV and sorted by
			// NUMPRINTZAYAV.
			stTmp.setString(1, sIdVib);
			stTmp.setString(2, sShifr);
			rs = stTmp.executeQuery();
			
			// Cleared so that only application rows can tick the application check boxes.
			bPrUpperCaseZayavFam=false;
			bPrUpperCaseZayavImia=false;
			bPrUpperCaseZayavOtch=false;
			
			while (rs.next()) {
				boolean bPrNotNull=false;
				boolean bPrPrint=false;
				
				String s = "";
				if (rs.getString("NAMEPRINTZAYAV")!=null) s=rs.getString("NAMEPRINTZAYAV");

				if ("1".equals(rs.getString("PRNOTNULL"))) bPrNotNull=true;	
				bPrNotNull = GetFieldIsNotNullByShifr (sShifr, rs.getFloat("NUMFIL"), bPrNotNull);
				
				if ("1".equals(rs.getString("PRPRINTZAYAV"))) bPrPrint=true;	
				
				if ("1".equals(rs.getString("PRUPPERCASEZAYAV"))) {
					
					//Устанавливаем checkbox ПРОПИСНЫМИ БУКВАМИ
					if (FieldIsFam(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseZayavFam=true;
					if (FieldIsImia(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseZayavImia=true;
					if (FieldIsOtch(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseZayavOtch=true;
				}
				
				// Same seven-column row as in the print-form model, taken from the *ZAYAV columns.
				tm_FormsZayav.addRow(new Object[] { new String(rs.getString("NUMFIL")),
						new String(Integer.toString(rs.getRow())),
						new String(rs.getString("NAMFIL")),
						bPrNotNull,
						new String(s),
						bPrPrint,
						new String(rs.getString("NUMFIELD_INFOBJECTPRINT"))
						});
			}
			rs.close();
			stTmp.close();



			//*********************************************
			stTmp = DBconn
			.prepareStatement("Select NUMFIL, "
						+"NAMFIL, "
						+"PRNOTNULL, "
						+"NUMPRINTMACHINE, "
						+"NVL(NAMEPRINTMACHINE, '') NAMEPRINTMACHINE, "
						+"PRPRINTMACHINE, "
						+"PRUPPERCASEMACHINE, "
						+"NUMFIELD_INFOBJECTPRINT " 
					+"From INFOBJECT_TXT " 
					+"Where IDVBR = ? and SHIFROBJ = ? "
					+"and PRSDI = '1' "
					+"and (PRNOVISIBLE_MACHINE is null or PRNOVISIBLE_MACHINE='0') " 
					+"Order By NUMPRINTMACHINE");
			// Same query for the machine form, filtered by PRNOVISIBLE_MACHINE and sorted by
			// NUMPRINTMACHINE.
			stTmp.setString(1, sIdVib);
			stTmp.setString(2, sShifr);
			rs = stTmp.executeQuery();
			
			// Cleared so that only machine rows can tick the machine check boxes.
			bPrUpperCaseMachineFam=false;
			bPrUpperCaseMachineImia=false;
			bPrUpperCaseMachineOtch=false;
			while (rs.next()) {
				
				boolean bPrNotNull=false;
				boolean bPrPrintMachine=false;
				
				String s = "";
				if (rs.getString("NAMEPRINTMACHINE")!=null) s=rs.getString("NAMEPRINTMACHINE");
				
				if ("1".equals(rs.getString("PRNOTNULL"))) bPrNotNull=true;	
				bPrNotNull = GetFieldIsNotNullByShifr (sShifr, rs.getFloat("NUMFIL"), bPrNotNull);

				if ("1".equals(rs.getString("PRPRINTMACHINE"))) bPrPrintMachine=true;	
				
				if ("1".equals(rs.getString("PRUPPERCASEMACHINE"))) {
					
					//Устанавливаем checkbox ПРОПИСНЫМИ БУКВАМИ
					if (FieldIsFam(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseMachineFam=true;
					if (FieldIsImia(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseMachineImia=true;
					if (FieldIsOtch(sShifr, rs.getString("NUMFIL"))) bPrUpperCaseMachineOtch=true;
				}
				
				
				// Same seven-column row as the others, taken from the *MACHINE columns.
				tm_Machine.addRow(new Object[] { new String(rs.getString("NUMFIL")),
						new String(Integer.toString(rs.getRow())),
						new String(rs.getString("NAMFIL")),
						bPrNotNull,
						new String(s),
						bPrPrintMachine,
						new String(rs.getString("NUMFIELD_INFOBJECTPRINT"))
						});
			}
			rs.close();
			stTmp.close();
			
		} catch (SQLException e) {
			// After a failure the models keep the rows read so far and are still attached below,
			// so a table can appear partly filled.
			e.printStackTrace();
		}
		
		//Set Models
		table_Forms.setModel(tm_Forms);
		// The models are attached only after they are filled, so each table gets its columns and
		// rows at once before the widths below are set.
		table_FormsZayav.setModel(tm_FormsZayav);
		table_Machine.setModel(tm_Machine);
		
		//Устанавливаем checkbox ПРОПИСНЫМИ БУКВАМИ
		
		checkBoxUpperCaseForm_Fam.setSelected(bPrUpperCaseFormFam);	
		// Each check box shows whether its field's stored marker was "1" when the panel opened.
		checkBoxUpperCaseForm_Imia.setSelected(bPrUpperCaseFormImia);
		checkBoxUpperCaseForm_Otch.setSelected(bPrUpperCaseFormOtch);
		
		checkBoxUpperCaseFormZayav_Fam.setSelected(bPrUpperCaseZayavFam);
		checkBoxUpperCaseFormZayav_Imia.setSelected(bPrUpperCaseZayavImia);
		checkBoxUpperCaseFormZayav_Otch.setSelected(bPrUpperCaseZayavOtch);
		
		checkBoxUpperCase_Machine_Fam.setSelected(bPrUpperCaseMachineFam);
		checkBoxUpperCase_Machine_Imia.setSelected(bPrUpperCaseMachineImia);
		checkBoxUpperCase_Machine_Otch.setSelected(bPrUpperCaseMachineOtch);

		
		//Скрываем служебные столбцы 0, 3, 6 (id, обязательность, idInfobjectPrint).
		//Устанавливаем ширину номера по порядку и другие параметры
		int nCol = 0;
		// A column is hidden by pinning its minimum and maximum width to 0. Columns 0, 3 and 6 are
		// hidden this way while their values stay in the model for CommitChanged.
		table_Forms.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 3;
		table_Forms.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 6;
		table_Forms.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Forms.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 1;
		// The order column is fixed at 30 pixels, and the show-in-report column may range from 50
		// to 90 pixels.
		table_Forms.getColumnModel().getColumn(nCol).setMinWidth(30);
		table_Forms.getColumnModel().getColumn(nCol).setMaxWidth(30);
		table_Forms.getColumnModel().getColumn(nCol).setPreferredWidth(30);
		nCol = 5;
		table_Forms.getColumnModel().getColumn(nCol).setMinWidth(50);
		table_Forms.getColumnModel().getColumn(nCol).setMaxWidth(90);
		table_Forms.getColumnModel().getColumn(nCol).setPreferredWidth(70);
		nCol = 2;
		// The name and printed-text columns use the setCellAlignWordWrap renderer with "LEFT".
		table_Forms.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		nCol = 4;
		table_Forms.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		// The header is given a height of 32 pixels, so the titles split by <br> in ColTitles have
		// room for two lines.
		table_Forms.getTableHeader().setPreferredSize(
				new Dimension(table_Forms.getColumnModel().getTotalColumnWidth(), 32));


		// Same column setup for the application table.
		nCol = 0;
		table_FormsZayav.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 3;
		table_FormsZayav.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 6;
		table_FormsZayav.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_FormsZayav.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 1;
		table_FormsZayav.getColumnModel().getColumn(nCol).setMinWidth(30);
		table_FormsZayav.getColumnModel().getColumn(nCol).setMaxWidth(30);
		table_FormsZayav.getColumnModel().getColumn(nCol).setPreferredWidth(30);
		nCol = 5;
		table_FormsZayav.getColumnModel().getColumn(nCol).setMinWidth(50);
		table_FormsZayav.getColumnModel().getColumn(nCol).setMaxWidth(90);
		table_FormsZayav.getColumnModel().getColumn(nCol).setPreferredWidth(70);
		nCol = 2;
		table_FormsZayav.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		nCol = 4;
		table_FormsZayav.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table_FormsZayav.getTableHeader().setPreferredSize(
				new Dimension(table_FormsZayav.getColumnModel().getTotalColumnWidth(), 32));

		// Same column setup for the machine table.
		nCol = 0;
		table_Machine.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 3;
		table_Machine.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 6;
		table_Machine.getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getColumnModel().getColumn(nCol).setMinWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
		table_Machine.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		nCol = 1;
		table_Machine.getColumnModel().getColumn(nCol).setMinWidth(30);
		table_Machine.getColumnModel().getColumn(nCol).setMaxWidth(30);
		table_Machine.getColumnModel().getColumn(nCol).setPreferredWidth(30);
		nCol = 5;
		table_Machine.getColumnModel().getColumn(nCol).setMinWidth(50);
		table_Machine.getColumnModel().getColumn(nCol).setMaxWidth(90);
		table_Machine.getColumnModel().getColumn(nCol).setPreferredWidth(70);
		nCol = 2;
		table_Machine.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		nCol = 4;
		table_Machine.getColumnModel().getColumn(nCol).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table_Machine.getTableHeader().setPreferredSize(
				new Dimension(table_Machine.getColumnModel().getTotalColumnWidth(), 32));
		
		
		// Without a test connection the three preview buttons are disabled, because every preview
		// needs H2test.
		if(H2test==null){
			btnViewPrintForm.setEnabled(false);
			btnViewZayav.setEnabled(false);
			btnViewMachine.setEnabled(false);
		}
		
		/*---------------------------------------------------------------------------------------*/
		/*				Проверяем наличие шаблона. Если нет тогда не отображаем кнопки редактирования/восстановления*/
		/*---------------------------------------------------------------------------------------*/
		boolean bViewBtnShablonPrintForm=true;
		boolean bViewBtnShablonZayav=true;
		boolean bViewBtnShablonMachine=true;

		
		// The template buttons of a tab stay visible only when both a report code and a file name
		// exist. Example: shifr 137 has no print-form code, so its print-form edit and restore
		// buttons are hidden.
		String sReportShifrTmp = GetReportShifrPrintForm(sShifr);
		if (("".equals(sReportShifrTmp)) || (sReportShifrTmp==null)){
			bViewBtnShablonPrintForm=false;
		} else {
			String sNameShablonFileTmp = GetShablonFileName(DBconn, sReportShifrTmp);
			if(("".equals(sNameShablonFileTmp)) || (sNameShablonFileTmp==null)){
				bViewBtnShablonPrintForm=false;
			}
		}
		
		//Вид заявления (ИО или СМ) здесь не определен, поэтому при проверке берем шаблон для ИО.
		sReportShifrTmp = GetReportShifrZayav(sShifr, "IO");
		// The application code is never empty, so this check turns only on whether REPORT_DESCR
		// names a file for the IO variant.
		if (("".equals(sReportShifrTmp)) || (sReportShifrTmp==null)){
			bViewBtnShablonZayav=false;
		} else {
			String sNameShablonFileTmp = GetShablonFileName(DBconn, sReportShifrTmp);
			if(("".equals(sNameShablonFileTmp)) || (sNameShablonFileTmp==null)){
				bViewBtnShablonZayav=false;
			}
		}
		
		// Shifr 316 has no machine code, so its machine template buttons are hidden here.
		sReportShifrTmp = GetReportShifrMachine(sShifr);
		if (("".equals(sReportShifrTmp)) || (sReportShifrTmp==null)){
			bViewBtnShablonMachine=false;
		} else {
			String sNameShablonFileTmp = GetShablonFileName(DBconn, sReportShifrTmp);
			if(("".equals(sNameShablonFileTmp)) || (sNameShablonFileTmp==null)){
				bViewBtnShablonMachine=false;
			}
		}
		
		// Buttons are hidden, not disabled, so their panel shows no template controls at all.
		if (!bViewBtnShablonPrintForm){
			btnShablonEditPrintForm.setVisible(false);
			btnShablonDefoultPrintForm.setVisible(false);
		}
		if (!bViewBtnShablonZayav){
			btnShablonEditZayav.setVisible(false);
			btnShablonDefoultZayav.setVisible(false);
		}
		if (!bViewBtnShablonMachine){
			btnShablonEditMachine.setVisible(false);
			btnShablonDefoultMachine.setVisible(false);
		}
		
		/*---------------------------------------------------------------------------------------*/
		/*				Проверяем сведение. Если 137 или  316 тогда не отображаем закладки.*/
		/*---------------------------------------------------------------------------------------*/
		if("316".equals(sShifr) || "137".equals(sShifr)){
			// For 316 and 137 only the application tab remains. The removed tabs' tables are still
			// loaded, and CommitChanged still writes them.
			tabbedPane.remove(panel_Forms);
			tabbedPane.remove(panel_Machine);
		};
		
	}
}
