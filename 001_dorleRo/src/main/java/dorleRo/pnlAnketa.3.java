package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import kdFuncLbr.kdService;

/**
 * Form panel for a candidate questionnaire. InitMas copies the widget values into sMasFields, one
 * slot per field name, and reads union data from prmDBConnect when needed.
 */
public class pnlAnketa extends JPanel {

	public JTextField textFieldFam;
	public JDateChooser dateChooserDR;

	private JTextField textFieldImia;
	private JTextField textFieldOtch;
	private JTextArea textAreaMestoRoj;
	private JTextArea textAreaMestoRab;
	private JTextArea textAreaDolj;
	private JTextArea textAreaDolj2;
	private JTextField textFieldINN;
	private JCheckBox chckbxIZO;
	private JTextArea textAreaCheckIZO;
	private JFormattedTextField ftfRegGR;
	private JFormattedTextField ftfNumCandRG;
	private JFormattedTextField ftfNumOkrug;
	private JComboBox comboBox;
	private JTextArea textAreaIZO;
	private JTextArea textAreaDoljPP;
	private JTextArea textAreaFIOPP;
	private JTextArea textAreaFIOPredSM;
	private JTextArea textAreaFIOSekrSM;
	private JDateChooser dateChooserSobr;
	private JPanel panel_Poln;
	private JCheckBox chckbxFin;
	private JTextArea textAreaDefPoln;
	private JTextArea textAreaPoln;
	private JTextField textFieldTlf;
	private JComboBox cmbSubjRF;
	private JTextArea textAreaNameRegOtd;
	private JCheckBox chckbxGrajdRF;
	private JTextField textFieldGrajd;
	private JTextField textFieldNameOkr;
	private JFormattedTextField ftfNumPP;
	private JComboBox comboBoxOkrugSubjRF;
	private JTextArea textAreaObshOb;
	private JCheckBox chckbxGosMun;
	private JFormattedTextField ftfSrokYear;
	private JDateChooser dateChooserSrokCand;
	
	private JTextField textFieldFamRP;
	private JTextField textFieldImiaRP;
	private JTextField textFieldOtchRP;
	private JCheckBox chckbxPrPhisIsAgent;
	private JCheckBox chckbxPrAffiliatedWithAgent;
	private JFormattedTextField ftfSNILS;
	private pnlAddress addPanelAdr;
	private pnlDocument addPanelDocument;
	private pnlObr addPanelObr;
	private kdService Service = new kdService();
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private String sDistrMode = "";
	private String sVidVibRef = "";
	private String sUrProved = "";
	/**
	 * Slots are addressed only through GetNumFieldByName. A slot that InitMas skips keeps whatever
	 * value it held before, so the array is not rebuilt from scratch on each call.
	 */
	public String[] sMasFields = new String[nMaxIndex];
	private Connection prmDBConnect;
	private String sIDUnion;
	private String sIDCand;
	
	private static String sIniciativeGroupText = "\u0413\u0440\u0443\u043f\u043f\u0430 \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043b\u0435\u0439";
	
	private String sPrDisablePoln;

	//Инициализируем массив для хранения значений полей анкеты
	private void InitMas(){
		//Берем значения полей в правильной последовательности в строковый массив
		if("0".equals(sDistrMode)&&"1".equals(sVidVibRef)){
			// This runs before textAreaIZO is copied into the array below, so the name loaded from
			// T_Union reaches both the widget and the "textAreaIZO" slot in the same pass. If no
			// row is found, the widget text stays as it was.
			try {
				PreparedStatement pstSQL1 = prmDBConnect.prepareStatement("Select NAMEIZBIROBJ From T_Union  Where IDUnion = ? ");
				pstSQL1.setString(1, sIDUnion);
				ResultSet rs = pstSQL1.executeQuery();
				if(rs.next()){textAreaIZO.setText(rs.getString("NAMEIZBIROBJ"));};
				rs.close();
				pstSQL1.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		sMasFields[GetNumFieldByName("textFieldFam")] = textFieldFam.getText();
		sMasFields[GetNumFieldByName("textFieldImia")] = textFieldImia.getText();
		sMasFields[GetNumFieldByName("textFieldOtch")] = textFieldOtch.getText();
		if(dateChooserDR.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserDR")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(dateChooserDR.getDate());
		}
		// Hidden fields are skipped, not blanked, so their slots keep earlier values. The same
		// applies to every isVisible check below.
		if(textFieldINN.isVisible()){
			sMasFields[GetNumFieldByName("textFieldINN")] = textFieldINN.getText().trim();
		}
		if(ftfSNILS.isVisible()){
			sMasFields[GetNumFieldByName("ftfSNILS")] = ftfSNILS.getText().trim();
		}
		sMasFields[GetNumFieldByName("ftfNumPP")] = ftfNumPP.getText();
		if(cmbSubjRF.isVisible()){
			if(cmbSubjRF.getSelectedItem()!=null){
				sMasFields[GetNumFieldByName("cmbSubjRF")]= cmbSubjRF.getSelectedItem().toString();
			}else{
				sMasFields[GetNumFieldByName("cmbSubjRF")]="";	
			}
		}
		if(textAreaNameRegOtd.isVisible()){
			sMasFields[GetNumFieldByName("textAreaNameRegOtd")] = textAreaNameRegOtd.getText();
		}
		if(chckbxGosMun.isVisible()){
			if(chckbxGosMun.isSelected()){
				sMasFields[GetNumFieldByName("chckbxGosMun")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxGosMun")] = "";
			}
		}
		if(textFieldTlf.isVisible()){
			sMasFields[GetNumFieldByName("textFieldTlf")] = textFieldTlf.getText().trim();
		}
		// Either the panel is on screen or disabling is not set to "1". In the second case
		// textAreaPoln is stored even when it is hidden.
		if(panel_Poln.isShowing()||!"1".equals(sPrDisablePoln)){
			if(textAreaPoln.isVisible()||!"1".equals(sPrDisablePoln)){
				sMasFields[GetNumFieldByName("textAreaPoln")] = textAreaPoln.getText();
			}
			if(textAreaDefPoln.isVisible()){
				sMasFields[GetNumFieldByName("textAreaDefPoln")] = textAreaDefPoln.getText();
			}
		}
		if(chckbxFin.isVisible()){
			if(chckbxFin.isSelected()){
				sMasFields[GetNumFieldByName("chckbxFin")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxFin")] = "";
			}
		}
		// The representative's name is copied first, because the self-nomination branch below
		// blanks these same slots and must run afterwards.
		sMasFields[GetNumFieldByName("textFieldFamRP")] = textFieldFamRP.getText();
		sMasFields[GetNumFieldByName("textFieldImiaRP")] = textFieldImiaRP.getText();
		sMasFields[GetNumFieldByName("textFieldOtchRP")] = textFieldOtchRP.getText();

		// Reset before classification. Without it, a group code from an earlier call would survive
		// when no rule below matches.
		sMasFields[GetNumFieldByName("cIniciativeGroup")]="";
		if(comboBox.getSelectedItem()!=null){
			// The group label is matched ignoring case. It is stored in the array as a fixed
			// nominating-subject text with group code "2", not as the label itself.
			if(sIniciativeGroupText.equalsIgnoreCase(comboBox.getSelectedItem().toString())){
				sMasFields[GetNumFieldByName("comboBox")] = "\u041f\u043e\u043b\u0438\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u043f\u0430\u0440\u0442\u0438\u044f";
				sMasFields[GetNumFieldByName("cIniciativeGroup")]="2"; 
			}else{
				sMasFields[GetNumFieldByName("comboBox")] = comboBox.getSelectedItem().toString();
				//Если кандидат не относится к беспартийным
				if("\u041f\u041f".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])||"\u043f\u043e\u043b\u0438\u0442\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u043f\u0430\u0440\u0442\u0438\u044f".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
					// The two party spellings give group code "1". Any other selection leaves the
					// code "".
					sMasFields[GetNumFieldByName("cIniciativeGroup")]="1";  
				}
				//Если кандидат выдвинулся сам
				if("\u0421\u041c".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])||"\u0441\u0430\u043c\u043e\u0432\u044b\u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
					// For self-nomination, representative names are dropped from the array only.
					// The text fields still show them.
					sMasFields[GetNumFieldByName("textFieldFamRP")]="";
					sMasFields[GetNumFieldByName("textFieldImiaRP")]="";
					sMasFields[GetNumFieldByName("textFieldOtchRP")]="";
				}
			}
		}else{
			sMasFields[GetNumFieldByName("comboBox")] = "";
		}
		// Copied before the union fallback, so InitMassByUnion can overwrite this slot with the
		// stored union value.
		sMasFields[GetNumFieldByName("textAreaIZO")] = textAreaIZO.getText();
		//Считываем данные объединения в случае, если поля не заданы
		//если организация, проводившая выдвижение, - юридическое лицо
		if("1".equals(sUrProved)){
			//и это выборы, то следует прочитать из объединения, в каком качестве выдвигался кандидат
			if("1".equals(sVidVibRef)){
				//по данным кандидата еще нет данных по проведенному ему выдвижению
				if("".equals(sMasFields[GetNumFieldByName("comboBox")])&&"".equals(sMasFields[GetNumFieldByName("cIniciativeGroup")])){
					//Вытаскиваем данные из объединения
					InitMassByUnion();
				}
			}//если выборы
		}//если организация для выдвижения - юридическое лицо
		// These fields are read after the fallback and are never taken from the union.
		sMasFields[GetNumFieldByName("textAreaDoljPP")]= textAreaDoljPP.getText();
		sMasFields[GetNumFieldByName("textAreaFIOPP")]= textAreaFIOPP.getText();
		sMasFields[GetNumFieldByName("textAreaFIOPredSM")] = textAreaFIOPredSM.getText();
		sMasFields[GetNumFieldByName("textAreaFIOSekrSM")] = textAreaFIOSekrSM.getText();
	    // Dates are stored as day.month.four-digit year with zero padding. An unset chooser gives
	    // "".
	    if(dateChooserSobr.getDate()==null){
	    	sMasFields[GetNumFieldByName("dateChooserSobr")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserSobr")] = formatDate.format(dateChooserSobr.getDate());
		}
		//---------------------заполнение закладки Документ
		sMasFields[GetNumFieldByName("textAreaVidDoc")]= addPanelDocument.textAreaVidDoc.getText().trim();
		sMasFields[GetNumFieldByName("ftfSerDoc")]= addPanelDocument.ftfSerDoc.getText().trim();
		sMasFields[GetNumFieldByName("ftfNumDoc")]= addPanelDocument.ftfNumDoc.getText().trim();
		if(addPanelDocument.dateChooserDateDoc.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserDateDoc")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserDateDoc")] = formatDate.format(addPanelDocument.dateChooserDateDoc.getDate());
		}
		sMasFields[GetNumFieldByName("textAreaOrgDoc")] = addPanelDocument.textAreaOrgDoc.getText().trim();
		sMasFields[GetNumFieldByName("textFieldCodeOrg")] = addPanelDocument.textFieldCodeOrg.getText().trim();
		//---------------------заполнение закладки Адрес проживания
		if(addPanelAdr.chckbxRF.isSelected()){
			sMasFields[GetNumFieldByName("chckbxRF")] = "1";
			if("".equals(addPanelAdr.textFieldSubjRF.getText().trim())||addPanelAdr.textFieldSubjRF.getText()==null){
				sMasFields[GetNumFieldByName("textFieldCountry")]="";
			}else{
				sMasFields[GetNumFieldByName("textFieldCountry")]="\u0420\u043e\u0441\u0441\u0438\u044f"; 
			}
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = addPanelAdr.textFieldSubjRF.getText().trim();
			if(addPanelAdr.chckbxNoSubjRF.isSelected()){
				sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "1";
			}else{
				sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "0";
			}

		}else{
			// For an address abroad, the subject data is cleared so it cannot leak from an earlier
			// in-country entry.
			sMasFields[GetNumFieldByName("chckbxRF")] = "0";
			sMasFields[GetNumFieldByName("chckbxNoSubjRF")] = "0";
			sMasFields[GetNumFieldByName("textFieldSubjRF")] = "";

			sMasFields[GetNumFieldByName("textFieldCountry")]=addPanelAdr.textFieldCountry.getText();
		}
		sMasFields[GetNumFieldByName("textAreaNekonfAdr")] = addPanelAdr.textAreaNekonfAdr.getText().trim();
		sMasFields[GetNumFieldByName("textAreaKonfAdr")] = addPanelAdr.textAreaKonfAdr.getText().trim();
		
		sMasFields[GetNumFieldByName("ftfRegGR")] = ftfRegGR.getText();
		sMasFields[GetNumFieldByName("ftfNumCandRG")] = ftfNumCandRG.getText();
		sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText();
		
		sMasFields[GetNumFieldByName("textFieldNameOkr")] = textFieldNameOkr.getText();
		// Only self-nomination writes this slot. Otherwise it keeps its previous value.
		if("\u0421\u041c".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")]) || "\u0441\u0430\u043c\u043e\u0432\u044b\u0434\u0432\u0438\u0436\u0435\u043d\u0438\u0435".equalsIgnoreCase(sMasFields[GetNumFieldByName("comboBox")])){
			sMasFields[GetNumFieldByName("textAreaObshOb")] = textAreaObshOb.getText();
		}

		if(comboBoxOkrugSubjRF.isVisible()){
			if(comboBoxOkrugSubjRF.getSelectedItem()!=null){
				sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]= comboBoxOkrugSubjRF.getSelectedItem().toString();
			}else{
				sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]="";	
			}
		}
		
		sMasFields[GetNumFieldByName("textAreaMestoRab")] = textAreaMestoRab.getText();
		sMasFields[GetNumFieldByName("textAreaDolj")] = textAreaDolj.getText();
		sMasFields[GetNumFieldByName("textAreaDolj2")] = textAreaDolj2.getText();
		if(addPanelObr.comboBoxObr.getSelectedItem()!=null){
			sMasFields[GetNumFieldByName("comboBoxObr")]= addPanelObr.comboBoxObr.getSelectedItem().toString();
		}else{
			sMasFields[GetNumFieldByName("comboBoxObr")]="";	
		}
		sMasFields[GetNumFieldByName("textAreaMestoRoj")] = textAreaMestoRoj.getText();
		if(chckbxIZO.isSelected()){
			sMasFields[GetNumFieldByName("chckbxIZO")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxIZO")] = "";
		}
		sMasFields[GetNumFieldByName("textAreaCheckIZO")] = textAreaCheckIZO.getText();
		if(chckbxGrajdRF.isSelected()){
			sMasFields[GetNumFieldByName("chckbxGrajdRF")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxGrajdRF")] = "";
		}
		
		sMasFields[GetNumFieldByName("textFieldGrajd")] = textFieldGrajd.getText();

		sMasFields[GetNumFieldByName("ftfSrokYear")] = ftfSrokYear.getText();
		if(dateChooserSrokCand.getDate()==null){
			sMasFields[GetNumFieldByName("dateChooserSrokCand")] = "";
		}else{
			sMasFields[GetNumFieldByName("dateChooserSrokCand")] = formatDate.format(dateChooserSrokCand.getDate());
		}
		
		if(chckbxPrPhisIsAgent.isSelected()){
			sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")] = "";
		}		
		if(chckbxPrAffiliatedWithAgent.isSelected()){
			sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")] = "1";
		}else{
			sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")] = "";
		}
		
		// The candidate id is written last. It is null if sIDCand was never set.
		sMasFields[GetNumFieldByName("ID")] = sIDCand;
		
		// Called after all document fields have been read.
		addPanelDocument.CangeDateDocTitle();
	};
	
	
	//Заполняем массив полей данными, уже внесенными в справочник по проведенному выдвижению
	private void InitMassByUnion(){
		try {
			PreparedStatement pSQLtmp = prmDBConnect.prepareStatement("Select NVL(NAMEIZBIROBJ, '') NAMEIZBIROBJ, NVL(CODESUBJVIDV, '') CODESUBJVIDV, NVL(CODEINICIATIVEGROUP, '') CODEINICIATIVEGROUP From T_UNION U Where IDUNION = ? ");
			pSQLtmp.setString(1, sIDUnion);
			ResultSet rs = pSQLtmp.executeQuery();
			// At most one row is read. Any further rows for the same IDUNION are ignored.
			if(rs.next()){
				sMasFields[GetNumFieldByName("textAreaIZO")] = rs.getString("NAMEIZBIROBJ");
				sMasFields[GetNumFieldByName("comboBox")] = rs.getString("CODESUBJVIDV");
				sMasFields[GetNumFieldByName("cIniciativeGroup")] = rs.getString("CODEINICIATIVEGROUP");
			};
			rs.close();
			pSQLtmp.close();
		} catch (SQLException e1) {
			Service.WriteLog("KDL_A_008", "pnlAnketa", e1.getMessage());
			e1.printStackTrace();
		}
	}

	//Переносим данные по лицу из справочника в значения полей формы и в массив полей
	private void InitUnionFIO(){
		try {
			PreparedStatement pSQLtmp = prmDBConnect.prepareStatement("Select P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.INN From T_UNION U, Persona P Where IDUNION = ? and U.IDPERSONA =P.IDPERSONA");
			pSQLtmp.setString(1, sIDUnion);
			ResultSet rs = pSQLtmp.executeQuery();				
			if(rs.next()){
				textFieldFam.setText(rs.getString("FAM"));
				textFieldImia.setText(rs.getString("IMIA"));
				textFieldOtch.setText(rs.getString("OTCH"));
				// A null birth date leaves the chooser showing its previous date, while the array
				// slot below becomes "". The two can therefore differ.
				if(rs.getDate("DATEROJ")!=null) {dateChooserDR.setDate(rs.getDate("DATEROJ"));}
				
				sMasFields[GetNumFieldByName("textFieldFam")]=rs.getString("FAM");
				sMasFields[GetNumFieldByName("textFieldImia")]=rs.getString("IMIA");
				sMasFields[GetNumFieldByName("textFieldOtch")]=rs.getString("OTCH");
			
			    if(rs.getDate("DATEROJ")==null){
			    	sMasFields[GetNumFieldByName("dateChooserDR")] = "";
				}else{
					sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(rs.getDate("DATEROJ"));
				}
			    sMasFields[GetNumFieldByName("textFieldINN")] = rs.getString("INN");
			}
			rs.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			// The failure is logged as KDL_A_005. Widgets and slots filled before the exception
			// keep their new values.
			Service.WriteLog("KDL_A_005", "pnlAnketa", e.getMessage());
			e.printStackTrace();
		}		
	}

}
