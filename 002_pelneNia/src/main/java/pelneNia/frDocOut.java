package pelneNia;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import kdsys.RptArrObj;

public class frDocOut extends JFrame {
	private JPanel panel_2;
	private JPanel panel_RG;
	private JScrollPane scrollPane;
    private JPanel contentPane;
	private JTextField textFieldNullRG;
	private JTextPane textPane_Rg;
	private JTextPane textPane_Pr;
	private JTextPane textPane_Mj;
	private JButton btnHelpEditForm;
	private JButton btnHelpViewForm;
	private JCheckBox chckbxDIfootnote;
	private JPanel panel_4;
	private JTextField textFieldNameSpisRG;
	private JTextField textFieldNameSpisRG_rod;
	private JTextField textFieldNameTerrRG;
	private JTextField textFieldFormirSpisProp;
	private JTextField textFieldFormirSpisMaj;
	private JTextArea textAreaTerrGroupProp;
	private JTextField textFieldNameOtherIZO;
	private JCheckBox chckbxPrNotViewMajNameOkr;
	private JCheckBox chckbxPrNotViewPropSostRG;
	private JComboBox cmbNameRpt;

	public boolean bClickOK = false;
	public boolean bClickExit = false;
	public static boolean bHelpIsView = false;
	public static boolean bHelpIsEdit = false;
	public JTextPane textPane;
	public JButton buttonExit;
	public JButton buttonOk;
    private pnlInfobject addPanelInfobject137;
	private pnlInfobject addPanelInfobject148;
	private pnlInfobject addPanelInfobject189;
	private pnlInfobject addPanelInfobject316;
	private pnlInfobject addPanelInfobject29;
	private pnlInfobject addPanelInfobject144;
	private pnlInfobject addPanelInfobject145;
	private pnlInfobject addPanelInfobject17;
	private pnlInfobject addPanelInfobject203;
	private pnlInfobject addPanelInfobject311;

	private String sVrnVib;
	private String sSchemaVib= "";
	private clUseShifr.UseShifr[] arrUseShifr;
	private boolean bRegGr;
	private boolean bPR;
	private boolean bMJ;
	private boolean bMJ_O;
	private boolean bDI;
	private boolean bDoverKand;
	private boolean bDoverIO;
	private boolean bDover_k145;
	private boolean bUpoln;
	private boolean bUpolnRegO;
	private boolean bUpolnF;
	private boolean bAutonomicMode;
	private String sShifrUnion = "";
	private String sFP1031 = "";
	private String codeRpt;
	private String sIDUnionTest = null;
	private String sVidKomiss;
	private String resultVidKomiss = "-1";
	private ArrayList<RptArrObj> arIdTest;
	private String sPathAppRun = "";

	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";

	private String sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
	private String sPathDBTest = "C:\\TEMP\\KDLtmp";
	// Путь, куда распаковываются отчеты
	private String sPathTempReport = sPathDBTest+ "\\out";
	private String sNameDbTest = "KDLgtest";
	// Путь, куда будут выгружаться файлы формата СДИ
	private String sPathTempSDI = sPathDBTest;
	private String sCatalogInitDB = "C:"+ File.separator+ "Temp"+ File.separator+ "KDLtmp"+ File.separator+ "initkdl";
	private static String sNameSettingsDB = "settings";
	private Connection H2test = null;
	private Connection H2connection;
    /**
     * Maps a report number from 1 to 5 to its display name; any other key has no entry.
     */
    private HashMap <Integer, String> hmReports = new HashMap<Integer, String>() {
	{
		put(1, "справка о расходах по сделкам");
		put(2, "справка об имуществе и обязательствах за пределами РФ");
		put(3, "уведомление об отсутствии счетов в иностранных банках");
		put(4, "региональные группы");
		put(5, "список членов политической партии, включенных в список кандидатов в депутаты");
    		}};

	private fnc Tools= new fnc();
    private clUseShifr initShifrs= new clUseShifr();


	// nType == 0 - помощь по редактированию, иначе - по просмотру
	public static void HelpWindow(int nType){
		String sTitle;
		if (nType == 0){
			sTitle= "Помощь по редактированию шаблонов";
			bHelpIsEdit= true;
		} else {
			sTitle= "Помощь по просмотру тестового документа";
			bHelpIsView= true;
		}
		// Errors from building or showing the dialog are printed and swallowed, so the caller goes
		// on normally.
		try {
			dlgHelpView dialog= new dlgHelpView(sTitle, nType);
			dialog.setLocationRelativeTo(null);
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Copies print-field settings for one object code from the local H2 table INFOBJECT_TXT into
	 * the Oracle INFOBJECT_PRINT rows of variant sVrnVib, creating those rows from the template
	 * first if the variant has none. All writes are committed together at the end. On an SQL error
	 * a message is shown and nothing is rethrown, so the caller cannot tell success from failure.
	 */
	private void ApplyChangesORAInfobject_Print(Connection ORAconnection, Connection H2connection, String sVrnVib, int idVBR, String sShifr){
		PreparedStatement SQLInf= null;
		try {
			PreparedStatement SQLTemp= ORAconnection.prepareStatement("Select count(1) From INFOBJECT_PRINT Where vrnvib = ? and shifrobj = ?");
			SQLTemp.setString(1, sVrnVib);
			SQLTemp.setString(2, sShifr);
			ResultSet rs= SQLTemp.executeQuery();
			// A count query always returns exactly one row, so next() is not checked.
			rs.next();
			int nCount= rs.getInt(1);
			rs.close();
			SQLTemp.close();
			// Copying happens only when the variant has no rows yet for this code, so repeated
			// calls never duplicate rows or overwrite settings already made for the variant.
			if (!(nCount > 0)){
				// The new rows are cloned from the default template rows, those with a null
				// vrnvib, and the first parameter stamps them with the selected variant.
				SQLInf= ORAconnection.prepareStatement("Insert Into INFOBJECT_PRINT (vrnvib, shifrobj, numfil, namfil, prnotnull, numprint, nameprint, prprint, prim, prpreffnull, prpaketvvod, prextfield, numfieldinfobject_txt, numprint_sdi, nameprint_sdi, prprint_sdi, pruppercase_sdi, numprint_machine, nameprint_machine, prprint_machine, pruppercase_machine, prprimaryfield, namefielddb, namefielddb_sdi, numprint_sdi_zayav, nameprint_sdi_zayav, prprint_sdi_zayav, pruppercase_sdi_zayav, namefielddb_machine, PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, prkonf )"
															+ " Select ?, shifrobj, numfil, namfil, prnotnull, numprint, nameprint, prprint, prim, prpreffnull, prpaketvvod, prextfield, numfieldinfobject_txt, numprint_sdi, nameprint_sdi, prprint_sdi, pruppercase_sdi, numprint_machine, nameprint_machine, prprint_machine, pruppercase_machine, prprimaryfield, namefielddb, namefielddb_sdi, numprint_sdi_zayav, nameprint_sdi_zayav, prprint_sdi_zayav, pruppercase_sdi_zayav, namefielddb_machine, PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, prkonf"
															+ " From INFOBJECT_PRINT Where shifrobj = ? and vrnvib is NULL");
				SQLInf.setString(1, sVrnVib);
				SQLInf.setString(2, sShifr);
				SQLInf.executeUpdate();
				SQLInf.close();
			}

			SQLTemp=	H2connection.prepareStatement("Select NUMFIL, NUMPRINT, NAMEPRINT, PRPRINT, PRUPPERCASE, NUMPRINTMACHINE, NAMEPRINTMACHINE, PRPRINTMACHINE, PRUPPERCASEMACHINE, NUMPRINTZAYAV, NAMEPRINTZAYAV, PRPRINTZAYAV, PRUPPERCASEZAYAV, NUMFIELD_INFOBJECTPRINT"
										+ " From INFOBJECT_TXT Where IDVBR = ? and shifrobj = ? Order By NUMFIL");
			SQLTemp.setInt(1, idVBR);
			SQLTemp.setString(2, sShifr);
			rs= SQLTemp.executeQuery();
			while (rs.next()){
				// For each local row, the matching Oracle row is found by variant, code and file
				// number, and its print settings for the SDI, machine and application outputs are
				// overwritten with the H2 values.
				SQLInf= ORAconnection.prepareStatement("Update INFOBJECT_PRINT Set "
							   							+ "numprint_sdi = ?, nameprint_sdi = ?, prprint_sdi = ?, pruppercase_sdi = ?,"
							   							+ " numprint_machine = ?, nameprint_machine = ?, prprint_machine = ?, pruppercase_machine = ?,"
							   							+ " numprint_sdi_zayav = ?, nameprint_sdi_zayav = ?, prprint_sdi_zayav = ?, pruppercase_sdi_zayav = ?"
						   								+ " Where vrnvib = ? and shifrobj = ? and NVL(numfieldinfobject_txt, 0) = DECODE(prpaketvvod, 1, ?, 0) and numfil = ? ");
				SQLInf.clearParameters();
				SQLInf.setString(1, rs.getString("NUMPRINT"));
				SQLInf.setString(2, rs.getString("NAMEPRINT"));
				SQLInf.setString(3, rs.getString("PRPRINT"));
				SQLInf.setString(4, rs.getString("PRUPPERCASE"));
				SQLInf.setString(5, rs.getString("NUMPRINTMACHINE"));
				SQLInf.setString(6, rs.getString("NAMEPRINTMACHINE"));
				SQLInf.setString(7, rs.getString("PRPRINTMACHINE"));
				SQLInf.setString(8, rs.getString("PRUPPERCASEMACHINE"));
				SQLInf.setString(9, rs.getString("NUMPRINTZAYAV"));
				SQLInf.setString(10, rs.getString("NAMEPRINTZAYAV"));
				SQLInf.setString(11, rs.getString("PRPRINTZAYAV"));
				SQLInf.setString(12, rs.getString("PRUPPERCASEZAYAV"));
				SQLInf.setString(13, sVrnVib);
				SQLInf.setString(14, sShifr);
				SQLInf.setFloat(15, rs.getFloat("NUMFIL"));
				SQLInf.setFloat(16, rs.getFloat("NUMFIELD_INFOBJECTPRINT"));
				SQLInf.executeUpdate();
				SQLInf.close();
			}
			rs.close();
			SQLTemp.close();
			if (SQLInf != null)
				SQLInf.close();
			// The commit covers both the template copy and every update, so it must stay after the
			// loop.
			ORAconnection.commit();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{frDocOut} ORA_INFOBJECT_PRINT --> INFOBJECT_TXT. "+ e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}


	/**
	 * Replaces the DOCPARAMNASTR settings for variant sVrnVib with the current form values. It
	 * deletes first and then inserts, so there is at most one row per IDVBR, and the delete and
	 * insert are committed together.
	 */
	public void ApplyChangesDocParamNastr(Connection H2connection, String sVrnVib){
		String sPrSetDIfootnote;
		String sPrNotViewPropSostRG;
		String sPrNotViewMajNameOkr;

		try {
				// DOCPARAMNASTR
			PreparedStatement SQLins1= H2connection.prepareStatement("Delete From DOCPARAMNASTR Where IDVBR = ?");
			SQLins1.setString(1, sVrnVib);
			SQLins1.executeUpdate();
			SQLins1.close();

			SQLins1= H2connection.prepareStatement("Insert Into DOCPARAMNASTR "
					+ "(IDVBR,NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, TITLEDI_OUT ) "
				+ "values ( ?, ?, ?, ?, ?, "
					+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// The checkboxes are stored as the text flags "1" for selected and "0" for cleared.
			if (chckbxDIfootnote.isSelected())
				sPrSetDIfootnote= "1";
			else
				sPrSetDIfootnote= "0";
			if (chckbxPrNotViewPropSostRG.isSelected())
				sPrNotViewPropSostRG= "1";
			else
				sPrNotViewPropSostRG= "0";
			if (chckbxPrNotViewMajNameOkr.isSelected())
				sPrNotViewMajNameOkr= "1";
			else
				sPrNotViewMajNameOkr= "0";

			// Parameters are bound in column-list order, so nIndexPrm must advance in step with
			// the column list; 16 columns take 16 values.
			int nIndexPrm= 1;
			SQLins1.setString(nIndexPrm, sVrnVib);
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameSpisRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameSpisRG_rod.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNullRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameTerrRG.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textAreaTerrGroupProp.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldNameOtherIZO.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrNotViewPropSostRG);
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrNotViewMajNameOkr);
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldFormirSpisProp.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textFieldFormirSpisMaj.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, sPrSetDIfootnote);
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Rg.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Mj.getText());
			nIndexPrm++;SQLins1.setString(nIndexPrm, textPane_Pr.getText());
			// TITLEDI_OUT is always written as null here.
			nIndexPrm++;SQLins1.setString(nIndexPrm, null);

			SQLins1.executeUpdate();
			SQLins1.close();
			H2connection.commit();
		    }catch (Exception se) {
		    	JOptionPane.showMessageDialog(null, "*Ошибка заполнения БДSQL: "+ se.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
		    se.printStackTrace();
		    }
	}
}
