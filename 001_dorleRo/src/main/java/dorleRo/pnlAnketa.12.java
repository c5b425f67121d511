package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DateStringPair;
import kdFuncLbr.kdService;

@SuppressWarnings("serial")
public class pnlAnketa extends JPanel {

	//Переменные
	public String sIdCandADD = "";

	public JDateChooser dateChooserDR;
	private JTabbedPane tabbedPane;
	private JPanel panel_Attach;
	private JFormattedTextField ftfNumPP;
	private pnlAddress addPanelAdr;		//Панель для адреса
	private pnlDocument addPanelDocument;		//Панель для документов
	private pnlObr addPanelObr;			//Панель для образования
	private pnlAttach addPanelAttach;		//Панель для Прикрепления образов сканов
	private pnlSudim addPanelSudim;
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();
	private boolean bDoverUpol = false;
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");		// Настройки для преобразования даты в строку
	private String sShifr;
	private String sUser;
	private String sPrOneCandMode;
	private String sDistrMode = "";
	private String sVidVibRef = "";
	public String[] sMasFields = new String[nMaxIndex];
	public String[] sMasInitStart = new String[nMaxIndex];
	private boolean bStopMessage = true;
	private String sErrMessage;
	private Connection prmDBConnect, DB_Attach;
	private String sComboCode = "";
	private String sIDPersonaCand;
	private String sIdVib;
	private String sIDUnion;
	private String sIDCand;
	private String sIdDoverUpol = "";
	
	private String[] sMasShifrs = new String[nMaxShifrs];
	
	private String sPrDisableAdrNekonf;
	private String sPrDisablePhone;
	

	/**
	 * Validates the questionnaire and writes it to the database in one pass: first blocking checks
	 * (stop flags from the tabs, surname, first name and birth date, duplicates), then warnings
	 * the user may accept, then the PERSONA row, the screen row, education, conviction and
	 * attachment rows, cross-screen sync and the commit. Returns true only when the data was
	 * written and committed; any refusal, declined dialog or SQLException returns false.
	 */
	public boolean Save(){
		boolean bContinue = true;
		int iRow;
		
		Date dateAgePlus45 = null;
		Date dateAgePlus20 = null;
		Date dateCurrent = new Date();
		Date dtDateDoc = null;
		Date dtDateRoj = null;
		
		// Проверка на вкладках панели Регистрация и Документы на наличие сообщений об ошибках
		bStopMessage = bStopMessage || addPanelDocument.bStopMessage || addPanelAdr.bStopMessage;		
		// bStopMessage is only ever OR-ed here, so once a tab has raised a stop message the form
		// stays blocked until the flag is reset elsewhere. Every later stage is gated on
		// bContinue, so a blocked form skips the dialogs and the database block entirely.
		bContinue = !bStopMessage;
	
		PreparedStatement pSQLtmp = null;
		ResultSet rs = null;

		// Проверка на то, что сохранение осуществляется с режима не-доверенное и не-уполномоченное лицо
		if(!bDoverUpol) {
			
			//Режим Только один кандидат для экранов 148, 189, 316, 317
			if( "1".equals(sPrOneCandMode) && "2".equals(sVidVibRef) 
					&& ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))) {
				// Заполнить значения полей ФИО из полей "Представитель организации"
				InitUnionFIO();
			}
			
			// Проверка на уникальность кандидата из вводимой анкеты в заявке
			if("1".equals(sPrOneCandMode)  && "137".equals(sShifr)) {
				// InitMas has not run yet at this point, so the birth date is copied into
				// sMasFields by hand. GetIdPersona needs it in the same dd.MM.yyyy form that the
				// rest of the method uses.
				if (dateChooserDR.getDate() != null)
					sMasFields[GetNumFieldByName("dateChooserDR")] = formatDate.format(dateChooserDR.getDate());
				else
					sMasFields[GetNumFieldByName("dateChooserDR")] = "";
				
				String sIdPersDetect = DBfunctions.GetIdPersona(prmDBConnect, 
						sMasFields[GetNumFieldByName("textFieldFam")], 
						sMasFields[GetNumFieldByName("textFieldImia")], 
						sMasFields[GetNumFieldByName("textFieldOtch")], 
						sMasFields[GetNumFieldByName("dateChooserDR")]);
				
				// This is the check for whether the form was opened on an existing person. Only
				// then can an edit of the full name and birth date point to a different person.
				if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null) {
					//Обнаружен кандидат
					boolean bChangeFIO = false;
					// If the entered name and date resolve to a different person, or to nobody,
					// the user is changing the candidate's identity rather than correcting a typo.
					if(!"".equals(sIdPersDetect) && sIdPersDetect != null){
						if(!sIdPersDetect.equals(sIDPersonaCand)) {
							bChangeFIO = true;
						}
					} else {
						// не обнаружен
						bChangeFIO = true;
					}
					//если мы меняем кандидата, то такое можно сделать только при отсутствии данных по кандидату
					if(bChangeFIO)
						bChangeFIO = DBfunctions.isExistCandidateAnyAnketInfo(prmDBConnect, sIDPersonaCand, sIDUnion);
						
					// The dialog is only a notice. It does not clear bContinue, so saving goes on
					// after the user presses OK.
					if(bChangeFIO){
						Object[] options = {"OK"};
						JOptionPane.showOptionDialog(this,
								"Внимание! Если вы хотите ввести данные нового кандидата, не меняйте данные ФИО, а выполните пункт меню Настройки/Удалить все данные.",
								"Внимание", 
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.QUESTION_MESSAGE, 
								null, 
								options, 
								options[0]);
					}
				}
			}
		}
		
		// Дополнение однозначного кода субъекта РФ ведущим нулём
		if(!"1".equals(sPrDisableAdrNekonf)){
			// A one-character subject code is left-padded to two digits, for example "7" becomes
			// "07". This is skipped when the address block is switched off.
			if(addPanelAdr.textFieldSubjRF.getText().toString().length() == 1) {
				addPanelAdr.textFieldSubjRF.setText("0" + addPanelAdr.textFieldSubjRF.getText().toString());
			}
		}
		
		//Выполнение автоподстановки кода субъекта РФ
		addPanelAdr.SetAutoChangeSubjCode();
		
		// A single trailing comma is cut from the trimmed non-confidential address, for example
		// "ул. Ленина, 5," becomes "ул. Ленина, 5". An address with no comma, or an empty one, is
		// left as it is.
		if(addPanelAdr.textAreaNekonfAdr.getText().trim().length() > 0 && addPanelAdr.textAreaNekonfAdr.getText().trim().endsWith(",")) {
			addPanelAdr.textAreaNekonfAdr.setText(addPanelAdr.textAreaNekonfAdr.getText().trim().substring(0, (addPanelAdr.textAreaNekonfAdr.getText().trim().length() - 1)));
		}
		
		// InitMas must come after the subject-code padding, the auto-substitution and the comma
		// trim. Otherwise sMasFields would hold the values as they were before these edits, and
		// those older values would be checked and saved.
		InitMas();
		
		// On screen 311, when a candidate person is set, the financial flag is forced to "1"
		// whatever the checkbox shows.
		if ("311".equals(sShifr) && !"".equals(sIDPersonaCand) && sIDPersonaCand != null)
			sMasFields[GetNumFieldByName("chckbxFin")] = "1";
		
		// Проверка на заполненность полей фамилии, имени и даты рождения
		if(bContinue) {
			// This is the minimum needed for any save: surname, first name and a birth date from
			// the chooser. It is checked before the duplicate queries because those queries match
			// on exactly these fields.
			if(!isFIONotNull(sMasFields[GetNumFieldByName("textFieldFam")], sMasFields[GetNumFieldByName("textFieldImia")], dateChooserDR.getDate())) {
				Object[] options = {"OK"};
				String sTmp= "Для промежуточного сохранения в БД необходимо \nкорректно заполнить, по крайней мере, следующие поля:\n\t- Фамилия;\n\t- Имя;\n\t- Дата рождения";
				// In distribution mode "2" the message also tells the user which category and
				// button to use.
				if("2".equals(sDistrMode))
					sTmp +="\nв категории Сведения о кандидате и нажать кнопку 'Сохранить'";
				JOptionPane.showOptionDialog(this,
						sTmp + ".",
						"Внимание", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[0]);
				
				bContinue = false;
			}
			
			
			if(bContinue) {
				// The duplicate count stays 0 when no query runs. For ordinary screens that
				// happens when the form is not in trusted/authorised-person mode, so only those
				// lists are checked there.
				int nCntDubl = 0;
				// Проверка на дублирование записей для всех экранов кроме 148, 189, 316, 317, 321
				if (!"148".equals(sShifr) && !"189".equals(sShifr) && !"316".equals(sShifr) && !"317".equals(sShifr) && !"321".equals(sShifr)) {
					// The duplicate key is surname + first name + patronymic + birth date joined
					// with no separators, matched case-insensitively after trimming.
					if(bDoverUpol){
						try {
							// DECODE makes the regional-office comparison apply only to shifr 203.
							// For every other shifr both sides become '~' and always match. The
							// same applies to PRFIN, which is compared only for shifr 17.
							String sSQL = "Select count(T.ID) From T_DOVERUPOL T where T.IDUNION = ? and T.SHIFR = ? " +
								"and UPPER(TRIM(CONCAT(T.FAM, T.IMIA, T.OTCH, FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) " +
								"and DECODE(T.SHIFR, '203', LOWER(TRIM(T.REGOSUBJNAME)), '~') = " +
								"DECODE(T.SHIFR, '203', LOWER(TRIM(?)), '~')" +
								"and DECODE(T.SHIFR, '17', NVL(T.PRFIN, ''), '~') = DECODE(T.SHIFR, '17', ?, '~') ";
							
							// When an existing record is edited, its own ID is excluded so that it
							// does not count as its own duplicate. Parameter 6 is bound only in
							// that case, so this condition and the one below must stay identical.
							if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
								sSQL += " and T.ID <> ? ";
							
							pSQLtmp = prmDBConnect.prepareStatement(sSQL);
				
							pSQLtmp.setString(1, sIDUnion);
							pSQLtmp.setString(2, sShifr);
							// Example key: "Иванов" + "Иван" + "Иванович" + "01.02.1980" gives
							// "ИвановИванИванович01.02.1980". This matches the SQL CONCAT with
							// FORMATDATETIME 'dd.MM.yyyy', so the date format on both sides must
							// stay the same.
							pSQLtmp.setString(3, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(4, sMasFields[GetNumFieldByName("cmbSubjRF")]);
							pSQLtmp.setString(5, sMasFields[GetNumFieldByName("chckbxFin")]);
							if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
								pSQLtmp.setString(6, sMasFields[GetNumFieldByName("ID")]);
							
							rs = pSQLtmp.executeQuery();
							// A count query always returns one row, so next() is not tested.
							rs.next();
							nCntDubl = rs.getInt(1);
							rs.close();
							pSQLtmp.close();
							
							// Screen 203 gets a message that mentions the region, because its
							// duplicate test also includes the regional office name.
							if(nCntDubl>0){
								Object[] options = {"OK"};
								if("203".equals(sShifr))
									JOptionPane.showOptionDialog(this, "В списке уже присутствует лицо с указанным ФИО от регионального отделения в данном субъекте РФ.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								else
									JOptionPane.showOptionDialog(this, "В списке уже существует лицо с указанным ФИО.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								bContinue = false;
							}
						} catch (SQLException e1) {
							// A failed duplicate query is only logged. bContinue stays as it was,
							// so the save goes ahead without this check.
							Service.WriteLog("KDL_pnlAnketa_005", "pnlAnketa", e1.getMessage());
							e1.printStackTrace();
						}
					}

				} else { // Проверка на дублирование записей для свода 148, 189, 316, 317, 321
					try {
						//Поиск дубля среди всех кандидатов
						String sSQL = "Select count(T.ID) From T_"+sShifr+" T, "
								+"Persona P "
								+"where T.IDUNION = ? "
								+"and P.IDPERSONA = T.IDPERSONA(+) "
								+"and UPPER(TRIM(P.FAM || P.IMIA || P.OTCH || FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' ) )) = "
								+"UPPER(TRIM(?))";
						// As above, the edited record excludes itself. Here the ID is parameter 3,
						// because only two parameters come before it.
						if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
							sSQL += " and T.ID <> ? ";
						pSQLtmp = prmDBConnect.prepareStatement(sSQL);
						
						pSQLtmp.setString(1, sIDUnion);
						pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
						if(!"".equals(sMasFields[GetNumFieldByName("ID")]) && sMasFields[GetNumFieldByName("ID")] != null)
							pSQLtmp.setString(3, sMasFields[GetNumFieldByName("ID")]);
						
						rs = pSQLtmp.executeQuery();
						
						rs.next();
						nCntDubl = rs.getInt(1);
						rs.close();
						pSQLtmp.close();
						
						if(nCntDubl>0){
							Object[] options = {"OK"};
							JOptionPane.showOptionDialog(this, "В списке уже существует кандидат с указанным ФИО.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							bContinue = false;
						}						

					} catch (SQLException e1) {
						// As with the other duplicate query, an SQL error is logged and the save
						// is not blocked.
						Service.WriteLog("KDL_PR_005", "pnlAnketa", e1.getMessage());
						e1.printStackTrace();
					}
				}
			}
			
			//Сбор предупреждений перед сохранением
			if(bContinue) {
				// Warnings are collected into one text joined by ";\n". The user then sees a
				// single dialog and can still continue.
				String sWarningMessage ="";		//сообщение, которое выведется, если есть предупреждения
				// Set when the self-nomination warning is shown. It later triggers the clearing of
				// the electoral-association fields in T_UNION.
				boolean bWarningVidv = false;	//переменная для проверки, было ли сообщение о предупреждении на вкладке Выдвижение
				//Если это доверенные лица и уполномоченные представители 
				if(bDoverUpol) {
					// For screens 144, 145 and 376 the person is looked up among nominated
					// candidates in T_148, T_189, T_316 and T_UNION of the same union. The four
					// counts are summed into one number.
					if(bContinue && ("144".equals(sShifr) ||  "145".equals(sShifr) || "376".equals(sShifr)) ) {
						String sSQL = "Select T1.cnt + T2.cnt + T3.cnt + T4.cnt "
								+"From " 
								+"(Select count(T.ID) cnt From T_148 T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA " 
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) " 
								+") T1, (Select count(T.ID) cnt From T_189 T, PERSONA P "
								+"where T.IDUNION = ? "
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T2, "
								+"(Select count(T.ID) cnt From T_316 T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T3,"
								+"(Select count(T.IDUNION) cnt From T_UNION T, PERSONA P " 
								+"where T.IDUNION = ? " 
								+"and T.IDPERSONA = P.IDPERSONA "
								+"and UPPER(TRIM(CONCAT(P.FAM, P.IMIA, P.OTCH, FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) ) T4";
	
						try {
							pSQLtmp = prmDBConnect.prepareStatement(sSQL);
							
							// The eight parameters come in pairs (union id, name+date key), one
							// pair per subquery, in the order T_148, T_189, T_316, T_UNION.
							pSQLtmp.setString(1, sIDUnion);
							pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(3, sIDUnion);
							pSQLtmp.setString(4, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(5, sIDUnion);
							pSQLtmp.setString(6, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							pSQLtmp.setString(7, sIDUnion);
							pSQLtmp.setString(8, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
							
							rs = pSQLtmp.executeQuery();
							rs.next();
							int nCntDubl = rs.getInt(1);
	
							// This is a warning only. Any match across the four tables produces
							// the same message, and the wording depends on the screen.
							if(nCntDubl > 0) {
								//Предупреждение о том, что лицо уже выдвинуто кандидатом
								if("144".equals(sShifr) || "145".equals(sShifr))
									sWarningMessage = "Данное доверенное лицо уже является выдвинутым кандидатом, что является нарушением требования федерального законодательства";
								else
									sWarningMessage = "Данное лицо уже является выдвинутым кандидатом, что является нарушением требования федерального законодательства";
							}
						
							rs.close();
							pSQLtmp.close();
						} catch (SQLException e) {
							// A failure of this query is not logged; it only prints a stack trace,
							// and the warning is then simply absent.
							e.printStackTrace();
						}
					}
					
					//Проверка, соответствует ли дата рождения допустимому возрасту
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null) {
						Date date = null;
						Date dateMaxAge = null;
						Date dateMinByAge = null;
						try {
							date = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDR")]);
						} catch (ParseException e) {
							Service.WriteLog("pnlAnketa warning", "DR doverUpol", e.getMessage());
							e.printStackTrace();
						}
						//Минимальный возраст
						int nMinAge = CntrlShifr.GetMinAgeDoverUpol(prmDBConnect, sIdVib, sShifr);
						// Both age limits are measured from the "END_DAY" date that CntrlShifr
						// returns for this election (sIdVib). They are not measured from today.
						DateStringPair dateMaxByDateGol = CntrlShifr.GetDateMaxByDateGol(prmDBConnect, sIdVib, "END_DAY");
						//найти минимальную дату рождения для минимального возраста.
						dateMinByAge = CntrlShifr.GetDateMinByAge(dateMaxByDateGol.getDate(), nMinAge);
						// The person is born too early for the allowed age range. The upper limit
						// is tested only when this test passes, so at most one birth-date warning
						// is added.
						if(date.before(dateMinByAge)) {
							String sTemp = "Ошибка в заполнении даты рождения";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;
						} else {
							//Максимальный возраст
							dateMaxAge = CntrlShifr.GetDateMaxByAge(dateMaxByDateGol.getDate(), nMinAge);
							if(date.after(dateMaxAge)) {
								String sTemp = "Ошибка в заполнении даты рождения";
								if("".equals(sWarningMessage))
									sWarningMessage = sTemp;
								else
									sWarningMessage += ";\n" +sTemp;
							}
						}
					}
						
					
					//Проверка на заполненность поля Телефон
					if(!"1".equals(sPrDisablePhone))
						if("".equals(sMasFields[GetNumFieldByName("textFieldTlf")]) || sMasFields[GetNumFieldByName("textFieldTlf")] == null){
							String sTemp = "Не заполнен номер телефона";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;
						}
	
					//Проверка на заполнение поля Номер в списке
					if(ftfNumPP.isVisible() && ("".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) || sMasFields[GetNumFieldByName("ftfNumPP")] == null)) {
						String sTemp = "Не заполнено поле Номер в списке (лицо не будет включено в отчет со списком доверенных/уполномоченных)";
						if("".equals(sWarningMessage))
							sWarningMessage = sTemp;
						else
							sWarningMessage += ";\n" +sTemp;
						
					}
				} else {
					
					// Reverse check for candidates: the same name+date key looked up among trusted
					// persons (SHIFR 144 and 145) of the same union.
					String sSQL = "Select count(T.ID) cnt From T_DOVERUPOL T where T.IDUNION = ? and UPPER(TRIM(CONCAT(T.FAM, T.IMIA, T.OTCH, FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy' )) )) = UPPER(TRIM(?)) and SHIFR in (144, 145)";
					try {
						pSQLtmp = prmDBConnect.prepareStatement(sSQL);
						
						pSQLtmp.setString(1, sIDUnion);
						pSQLtmp.setString(2, sMasFields[GetNumFieldByName("textFieldFam")] + sMasFields[GetNumFieldByName("textFieldImia")] + sMasFields[GetNumFieldByName("textFieldOtch")] + sMasFields[GetNumFieldByName("dateChooserDR")]);
						
						rs = pSQLtmp.executeQuery();
						rs.next();
						int nCntDubl = rs.getInt(1);

						if(nCntDubl > 0) {
							//Предупреждение о том, что кандидат уже является доверенным лицом
							sWarningMessage = "Указанный кандидат уже является доверенным лицом, что является нарушением требования федерального законодательства";
						}
						
						rs.close();
						pSQLtmp.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					//СМ
					if("2".equals(sDistrMode) && "316".equals(sShifr) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))) {
						try {
							// NVL keeps NAMEIZBIROBJ from coming back as null when it is not
							// filled.
							PreparedStatement SQLtmp = prmDBConnect.prepareStatement("select NVL(NAMEIZBIROBJ, '') NAMEIZBIROBJ from T_UNION Where idUnion = ?");
							SQLtmp.setString(1, sIDUnion);
							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							if(!"".equals(rs1.getString("NAMEIZBIROBJ").toString().trim()) && rs1.getString("NAMEIZBIROBJ") != null){
								bWarningVidv = true;
								String sTemp = "На вкладке Выдвижение указано Самовыдвижение, однако заполнены сведения об избирательном объединении.\nПри сохранении будут удалены сведения об избирательном объединении";
								if("".equals(sWarningMessage))
									sWarningMessage = sTemp;
								else
									sWarningMessage += ";\n" +sTemp;
							}
							rs1.close();
							SQLtmp.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
							Service.WriteLog("KDL_PR_006/2", "pnlAnketa " +sShifr, e1.getMessage());
						}
					}					
				}
				
				if(panel_Attach.isValid()) {
					tabbedPane.isVisible();
				}
				// Проверка на то, что в номере паспорта указано 7 символов
				String sCodeVidDocCand = DBfunctions.GetCodeDoc(prmDBConnect, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
				// Document code "21" is the one this method treats as the passport, and the
				// 7-character warning is limited to it. The code is read from the database by the
				// document-type text.
				if("21".equals(sCodeVidDocCand)) 
					if(!"".equals(sMasFields[GetNumFieldByName("ftfNumDoc")]) && sMasFields[GetNumFieldByName("ftfNumDoc")] != null) {
						// Exactly 7 characters triggers the warning. Any other length passes
						// silently.
						if(sMasFields[GetNumFieldByName("ftfNumDoc")].length()==7) {
							String sTemp = "В номере паспорта введено 7 символов";
							if("".equals(sWarningMessage))
								sWarningMessage = sTemp;
							else
								sWarningMessage += ";\n" +sTemp;						
						}	
					}
				
					
				//Доп. проверки для доверенных лиц
				if(bDoverUpol){
					// Проверка паспорта на просроченность по дате выдачи и дате рождения
					sCodeVidDocCand = DBfunctions.GetCodeDoc(prmDBConnect, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
					// The expiry check is done only for trusted or authorised persons with
					// document code "21" and a non-empty issue date.
					if("21".equals(sCodeVidDocCand)) 
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")])) { 
							try {
								dtDateDoc = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
								dtDateRoj = formatDate.parse(sMasFields[GetNumFieldByName("dateChooserDR")]);
							} catch (ParseException e) {
								Service.WriteLog("KDL_anc_004", "pnlAnketa", e.getMessage());
								e.printStackTrace();
							}
							SimpleDateFormat formatDateYear = new SimpleDateFormat("yyyy");
							SimpleDateFormat formatDateMonth = new SimpleDateFormat("MM");
							SimpleDateFormat formatDateDay = new SimpleDateFormat("dd");
						   		// Year, month and day are taken out of the birth date by
						   		// formatting it and parsing the strings back, so that the 20th and
						   		// 45th birthdays can be built.
						   		int nYearDR = Integer.parseInt(formatDateYear.format(dtDateRoj));
				        		int nMonthDR = Integer.parseInt(formatDateMonth.format(dtDateRoj));
				        		int nDayDR = Integer.parseInt(formatDateDay.format(dtDateRoj));
			        		// GregorianCalendar months start at zero, hence the -1. Example: birth
			        		// date 10.03.1975 gives a 45th birthday of 10.03.2020 and a 20th
			        		// birthday of 10.03.1995.
			        		dateAgePlus45 = new GregorianCalendar(nYearDR + 45, nMonthDR - 1, nDayDR).getTime();
			        		dateAgePlus20 = new GregorianCalendar(nYearDR + 20, nMonthDR - 1, nDayDR).getTime();
				    	
				        		// The passport is treated as expired when it was issued before a
				        		// birthday that has already passed. Example: issued 05.06.2015,
				        		// 45th birthday 10.03.2020, today later than that, so a warning.
				        		// Both tests can fire, and then the same text is added twice.
				        		if((dtDateDoc.before(dateAgePlus45)) && dateAgePlus45.before(dateCurrent)) {
				        			String sTemp = "Паспорт гражданина Российской Федерации является просроченным";
				    				if("".equals(sWarningMessage))
				    					sWarningMessage = sTemp;
				    				else
				    					sWarningMessage += ";\n" +sTemp;
				        		}
				        		if((dtDateDoc.before(dateAgePlus20) && dateAgePlus20.before(dateCurrent))) {
				        			String sTemp = "Паспорт гражданина Российской Федерации является просроченным";
				    				if("".equals(sWarningMessage))
				    					sWarningMessage = sTemp;
				    				else
				    					sWarningMessage += ";\n" +sTemp;	
				        		}
						}
				} else{
					//Доп. проверки для кандидатов

					//Проверка на то что в списке сведений об образовании указаны необходимые данные
						boolean bObrWarn = false;
						// Education rows are scanned until the first incomplete row is found. The
						// loop stops through bObrWarn, so the warning is added at most once. Rows
						// with a null first column are treated as empty and skipped.
						for (iRow = 0; iRow < addPanelObr.tableObr.getRowCount() && !bObrWarn; iRow++) {
							if (addPanelObr.tableObr.getValueAt(iRow, 0) != null) {
								// A row is incomplete only when all four document columns are
								// empty: document type, series, number and the default
								// issuing-organisation column (index 12).
								if (("".equals(addPanelObr.tableObr.getValueAt(iRow, 4).toString()) || addPanelObr.tableObr.getValueAt(iRow, 4) == null) && 		//VidDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 5).toString()) || addPanelObr.tableObr.getValueAt(iRow, 5) == null) && 		//SerDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 6).toString()) || addPanelObr.tableObr.getValueAt(iRow, 6) == null) && 		//NumDoc
										("".equals(addPanelObr.tableObr.getValueAt(iRow, 12).toString()) || addPanelObr.tableObr.getValueAt(iRow, 12) == null)) {		//DefOrgDoc
	
									String sTemp = "В одной или нескольких записях о профессиональном образовании кандидата не заполнены сведения о реквизитах документа о профессиональном образовании";
									if("".equals(sWarningMessage))
										sWarningMessage = sTemp;
									else
										sWarningMessage += ";\n" +sTemp;
									bObrWarn = true;
								}
							}
						}
					
				}
				
				if(!"".equals(sWarningMessage) && sWarningMessage != null) {
					Object[] options = {"Да", "Нет", "Отменить"};
					// Option index 0 is "Да". Any other choice, including closing the window (-1),
					// stops the save.
					int n = JOptionPane.showOptionDialog(null,
							sWarningMessage + ".\n\n"+"Продолжить сохранение данных?",
							"Внимание",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, 
							null, 
							options, 
							options[0]);
					if (n != 0) 
						bContinue = false;
				}
				if(bContinue) {
					// ControlFields returns true when it has found errors and puts their text into
					// sErrMessage.
					if (ControlFields("")) {	// диалоговое окно с предупреждением об ошибке заполнения
						// For trusted or authorised persons, field errors block the save. For
						// candidates the user may still choose to go on.
						if(bDoverUpol){
							Object[] options = {"OK"};
							JOptionPane.showOptionDialog(this,
									"Обнаружены ошибки заполнения сведений в анкетных данных:\n" + sErrMessage + ".",
									"Внимание", 
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE, 
									null, 
									options, 
									options[0]);
							
							bContinue = false;
						} else {
							Object[] options = {"Да", "Нет", "Отменить"};
							int n = JOptionPane.showOptionDialog(this,
									"Обнаружены ошибки заполнения сведений о кандидате:\n" + sErrMessage + ".\n\n" +
									"Продолжить сохранение данных?",
									"Подтверждение",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null,
									options,
									options[0]);
							if (n != 0) 
								bContinue = false;
						}
					}
					if(bContinue){
							// The T_UNION nomination fields are cleared and set to self-nomination
							// either after the warning above or whenever screen 316 in mode "2"
							// has self-nomination chosen.
							if(bWarningVidv || ("2".equals(sDistrMode) && "316".equals(sShifr) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)))) {
								try {
									PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Update T_UNION SET " +
											"NAMEIZBIROBJ = null, " +
											"CODESUBJVIDV = 'СМ', " +
											"CODEINICIATIVEGROUP = null " +
											"Where idUnion = ?");
									SQLtmp.setString(1, sIDUnion);
									SQLtmp.executeUpdate();
									SQLtmp.close();
									//Изменение типа выдвижения
									dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
									// These flags in dlgKDList tell the list dialog that dependent
									// data changed and must be refreshed.
									dlgKDList.bChange245 = true;
								} catch (SQLException e1) {
									e1.printStackTrace();
									Service.WriteLog("KDL_PR_006/1", "pnlAnketa " +sShifr, e1.getMessage());
								}
							} else if("2".equals(sDistrMode) && "316".equals(sShifr) && ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode))) {
								try {
									PreparedStatement SQLtmp = prmDBConnect.prepareStatement("Update T_UNION SET " +
											"CODESUBJVIDV = 'ПП', " +
											"CODEINICIATIVEGROUP = '1' " +
											"Where idUnion = ?");
									SQLtmp.setString(1, sIDUnion);
									SQLtmp.executeUpdate();
									SQLtmp.close();
									//Изменение типа выдвижения
									dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
									dlgKDList.bChange245 = true;
								} catch (SQLException e1) {
									e1.printStackTrace();
									Service.WriteLog("KDL_PR_006/2", "pnlAnketa " +sShifr, e1.getMessage());
								}								
							}
						}	
				}
			}
		}
		//Блок сохранения информации в БД 
		if(bContinue){
			try{
				// IdPersona stays null in trusted/authorised-person mode, because no PERSONA row
				// is written for them here.
				UUID IdPersona = null;
				String sIdPersDetect = "";
				PreparedStatement pstSQL1 = null;
				int nParamIndex = 1;
				
				//Если НЕ режим доверенных и уполномоченных, тогда ищем персону с таким ФИО и ДАТОЙ РОЖДЕНИЯ и выполняем обновление или добавление в ПЕРСОНА
				if (!bDoverUpol) {
					sIdPersDetect = DBfunctions.GetIdPersona(prmDBConnect, sMasFields[GetNumFieldByName("textFieldFam")], sMasFields[GetNumFieldByName("textFieldImia")], sMasFields[GetNumFieldByName("textFieldOtch")], sMasFields[GetNumFieldByName("dateChooserDR")]);
					
					// && binds tighter than ||. The condition reads (candidate id set) OR (a
					// person already has this name+date). A person found by name and date takes
					// priority over the one linked to the current record.
					if(!"".equals(sIDCand) && sIDCand != null || (!"".equals(sIdPersDetect) && sIdPersDetect != null)){
						if(!"".equals(sIdPersDetect) && sIdPersDetect != null)	{
							IdPersona = UUID.fromString(sIdPersDetect);
						} else {
							PreparedStatement SQLtmp = null;
							// Screen 137 keeps the person in T_UNION under IDUNION. The other
							// screens keep it in T_<shifr> under ID.
							if ("137".equals(sShifr)) {
								SQLtmp = prmDBConnect.prepareStatement("Select IDPERSONA From T_UNION  Where IDUNION=?");
							} else {
								SQLtmp = prmDBConnect.prepareStatement("Select IDPERSONA From T_"+sShifr+" Where ID=?");
							}
							SQLtmp.setString(1, sIDCand);
							ResultSet rs1 = SQLtmp.executeQuery();
							rs1.next();
							// The driver is expected to return IDPERSONA as a UUID object here.
							IdPersona = (UUID) rs1.getObject("IDPERSONA");
							rs1.close();
							SQLtmp.close();
						}
					}
					// The UPDATE and the INSERT bind the same seven parameters in the same order,
					// with IDPERSONA last. This lets one set of setString calls below serve both
					// statements.
					if(IdPersona != null)	// персона найдена
						pstSQL1 = prmDBConnect.prepareStatement("Update PERSONA Set FAM=?, IMIA=?, OTCH=?, DATEROJ=PARSEDATETIME(?,'dd.MM.yyyy'), INN=?, DATE_EDIT= CURRENT_TIMESTAMP, USER_EDIT=? Where IDPERSONA=?");
					else {
						// A new person gets a fresh random UUID. This same value is then reused
						// for the screen row, education, convictions and attachments.
						IdPersona = UUID.randomUUID();
						pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA (FAM, IMIA, OTCH, DATEROJ, INN, DATE_ADD, USER_ADD, IDPERSONA )" +
								"values (?,?,?, PARSEDATETIME(?,'dd.MM.yyyy'), ?, CURRENT_TIMESTAMP, ?, ? )");
					}

					// Текстовые строковые поля: Фамилия, Имя и Отчество
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);
					nParamIndex++;
					
					//Дата рождения
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
					nParamIndex++;
	
					//ИНН
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldINN")]);
					nParamIndex++;
					
					//Пользователь
					pstSQL1.setString(nParamIndex, sUser);
					nParamIndex++;
					
					//Уникальный идентификатор персоны
					pstSQL1.setObject(nParamIndex, IdPersona);

					pstSQL1.executeUpdate();
					pstSQL1.clearParameters();
				}
				
				/**************************************************************************************************/

				//Обновление информации из анкеты
				if(!"".equals(sIDCand) && sIDCand != null){ 
					String sSQLUpdate = "";
					//Формирование запроса на обновление информации об уполномоченном представителе или доверенном лице
					if(bDoverUpol) {
						// The T_DOVERUPOL head binds, in order: surname, first name, patronymic,
						// birth date, person, list number, region name, party office, workplace,
						// post, civil-service flag, financial flag, powers, default powers,
						// birthplace. The binding block below must follow this order.
						sSQLUpdate = "Update T_DOVERUPOL Set " +
								"FAM=?," +
								"IMIA=?," +
								"OTCH=?," +
								"DATEROJ=PARSEDATETIME(?,'dd.MM.yyyy')," +
								"IDPERSONA=?, " +
								"NUMDOVERUPOL=?," +
								"REGOSUBJNAME=?," +
								"REGOPPNAME=?," +
								"MESTORAB=?," +
								"DOLRAB=?," +
								"GOSMUN=?," +
								"PRFIN=?," +
								"POLN=?," +
								"DEFPOLN=?," +
								"MESTOROJ = ?,";
					}
					//Формирование запроса на обновление в кандидате
					// Экран 137
					if("137".equals(sShifr)) {
						// The screen-137 head has 23 placeholders. The six from NAMEIZBIROBJ to
						// DATESOBRDL are bound by whichever nomination branch matches sComboCode.
						sSQLUpdate = "Update T_UNION Set " +
								"IDPERSONA=?," +
								" CODESUBJVIDV=?," +
								" CODEINICIATIVEGROUP=?," +
								" FAMILROD=?," +
								" IMIAROD=?," +
								" OTCHROD=?," +
								" NAMEIZBIROBJ=?," +
								" DOLJDL=?," +
								"FIODL=?," +
								"FIOSEKRDL=?," +
								"FIOPREDSDL=?," +
								"DATESOBRDL=PARSEDATETIME(?,'dd.MM.yyyy')," +
								" MESTORABCAND=?," +
								" DOLJCAND=?," +
								" DOLRAB2 = ?," +
								"VIDOBR = ?," +
								"MESTOROJDL=?," +
								"PRPP = ?, " +
								"PARTY = ?," +
								"SROKCANDYEAR=?, " +
								"SROKCANDDATE=PARSEDATETIME(?,'dd.MM.yyyy'), " +
								"PRPHISISAGENT = ?, " +
								"PRAFFILIATEDWITHAGENT = ?, ";
					}
					//Формирование запроса на обновление в анкетных данных свода
					if ("148".equals(sShifr) || "189".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr)) {
						// The summary-screen head grows by shifr: 148 adds 3 columns, 189 and 316
						// add 2, and 316 and 317 add 4. The binding block repeats the same
						// conditions in the same order.
						sSQLUpdate = "Update T_"+sShifr+" Set " +
								"IDPERSONA = ?, ";
						if("148".equals(sShifr)) {
							sSQLUpdate += "NUMRG = ?, " +
									"NUMCANDRG = ?," +
									"IDRG = ?,";
						}
						if("189".equals(sShifr) || "316".equals(sShifr)) {
							sSQLUpdate += "NUMOKR = ?, " +
								"NAMEOKR = ?,";
						}
						if("316".equals(sShifr) || "317".equals(sShifr)) {
							sSQLUpdate += "CODESUBJVIDV = ?, " +
							"SUBJRFNAME = ?,"+
							"NAMESUBJVIDV = ?," +
							"PRUCHPROP = ?,";
						}
						sSQLUpdate += "MESTORAB = ?," +
								"DOLRAB = ?," +
								"DOLRAB2 = ?," +
								"VIDOBR = ?," +
								"MESTOROJ = ?," +
								"PRPP = ?, " +
								"PARTY = ?," +
								
								"SROKCANDYEAR=?, " +
								"SROKCANDDATE=PARSEDATETIME(?,'dd.MM.yyyy'), " +
								"PRPHISISAGENT = ?, " +
								"PRAFFILIATEDWITHAGENT = ?, ";
					}
					// The common tail is shared by every screen. It is followed by USER_EDIT, PRIM
					// and then the key in the WHERE clause.
					sSQLUpdate += "PRNOSUBJRF = ?, "+
					  "IDSTATE = ?, " +
					  "SUBJCODE = ?, " +
					  "NEKONFADR = ?," +
					  "KONFADR = ?," +
					  "VIDDOC = ?," +
					  "SERDOC = ?," +
					  "NUMDOC = ?," +
					  "DATEDOC = PARSEDATETIME(?,'dd.MM.yyyy')," +
					  "ORGDOC = ?," +
					  "CODEORGDOC = ?," +
					  "PRNATIONRF=?, "+
					  "NATIONALITY=?, "+
					  "TELFAX=?,"+
					  "SNILS=?,"+
					  "DATE_EDIT = CURRENT_TIMESTAMP,"+
					  "USER_EDIT = ?,"+
					  "PRIM = ?";

					if("137".equals(sShifr))
						sSQLUpdate += " Where IDUNION = ?";
					else
						sSQLUpdate += " Where ID = ?";
					
					//сам запрос
					pstSQL1 = prmDBConnect.prepareStatement(sSQLUpdate);
					
					// From here on, nParamIndex must move exactly as the placeholders in
					// sSQLUpdate do. One missing increment shifts every later value into the wrong
					// column.
					nParamIndex = 1;
					// Экран Уполномоченных представителей и Доверенных лиц
					if(bDoverUpol) {
						//Заполнение полей
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);		//Фамилия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);		//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);		//Отчество
						nParamIndex++;
						// Дата рождения
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						// For trusted or authorised persons the linked person is the candidate's
						// (sIDPersonaCand). It is not the PERSONA row written above.
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							pstSQL1.setObject(nParamIndex, sIDPersonaCand);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						//Номер в списке
						if(!"".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) && sMasFields[GetNumFieldByName("ftfNumPP")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumPP")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbSubjRF")]);		//Субъект РФ
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameRegOtd")]);		//Наименование регионального отделения политической партии
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);											//Место работы
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);													//Должность
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGosMun")]);													//Государственный или муниципальный служащий
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxFin")]);														//Фин
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPoln")]);													//Полномочия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefPoln")]);												//Дефолтные полномочия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);												//Место рождения
						nParamIndex++;						
					}
					// Экран 137
					if("137".equals(sShifr)) {
						pstSQL1.setObject(nParamIndex, IdPersona);																					//ИдКандидата
						nParamIndex++;

						// The nomination type is stored as the code or text chosen in the combo.
						pstSQL1.setString(nParamIndex, sComboCode);		
						nParamIndex++;

						if("".equals(sMasFields[GetNumFieldByName("cIniciativeGroup")]))
							pstSQL1.setString(nParamIndex, null);
						else
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cIniciativeGroup")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFamRP")]);	//Фамилия в родительном падеже
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImiaRP")]);																				//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtchRP")]);																	//Отчество
						nParamIndex++;
						// Each nomination branch binds the same six slots: association name, PP
						// post, PP representative name, chair, secretary and meeting date. The
						// increment after the last slot is the shared one below the branches. If
						// sComboCode matches none of the three branches, the index does not move
						// correctly and the binding shifts.
						if("".equalsIgnoreCase(sComboCode) || sComboCode == null){
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
						}
						// Party nomination keeps the association, post and name, and clears the
						// meeting fields.
						if("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)){
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);																//ИЗО
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDoljPP")]);															//Должность
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOPP")]);																//ФИО представителя в ПП
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
						}
						// Self-nomination clears the party fields and keeps the chair, the
						// secretary and the meeting date. An empty date is stored as null.
						if("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)){
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOPredSM")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaFIOSekrSM")]);
							nParamIndex++;
							if((!"".equals(sMasFields[GetNumFieldByName("dateChooserSobr")])) && sMasFields[GetNumFieldByName("dateChooserSobr")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSobr")]);
							else
								pstSQL1.setString(nParamIndex, null);
						}
						// This single increment closes the sixth slot for whichever branch ran.
						nParamIndex++;
					}
					//Экран 148, 189, 316, 317, 321
					if("148".equals(sShifr) || "189".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr)) {
						pstSQL1.setObject(nParamIndex, IdPersona);	
						nParamIndex++;
						
						if("148".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfRegGR")]) && sMasFields[GetNumFieldByName("ftfRegGR")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfRegGR")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumCandRG")]) && sMasFields[GetNumFieldByName("ftfNumCandRG")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumCandRG")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							// IDRG is always written as null on screen 148.
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}
						if("189".equals(sShifr) || "316".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumOkrug")]) && sMasFields[GetNumFieldByName("ftfNumOkrug")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumOkrug")]);
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldNameOkr")]);	
							nParamIndex++;
						}
						if("316".equals(sShifr) || "317".equals(sShifr)) {
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBox")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]);
								nParamIndex++;
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);
								nParamIndex++;
								// PRUCHPROP is always written as null on screens 316 and 317.
								pstSQL1.setString(nParamIndex, null);
								nParamIndex++;
								
						}
					}

					//для кандидатов с любым экраном
					if(!bDoverUpol) {		//Если это кандидат
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);		//Место работы
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);			//Занимаемая должность
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj2")]);			//Дополнительно
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxObr")]);				//Образование
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);		//Место рождения
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxIZO")]);		//ИЗО
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaCheckIZO")]);
						nParamIndex++;
						
						//Срок полномочий и дата
						if(!"".equals(sMasFields[GetNumFieldByName("ftfSrokYear")]) && sMasFields[GetNumFieldByName("ftfSrokYear")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSrokYear")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserSrokCand")]) && sMasFields[GetNumFieldByName("dateChooserSrokCand")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSrokCand")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")]);		//Физ. лицо - иностранный агент
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")]);		//Является аффилированным лицом
						nParamIndex++;
					}

					// Общая часть
					if("0".equals(sMasFields[GetNumFieldByName("chckbxNoSubjRF")])) 
						pstSQL1.setString(nParamIndex, null);
					else
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNoSubjRF")]);
					nParamIndex++;
					
					//Страна
					String s = sMasFields[GetNumFieldByName("textFieldCountry")];
					// s.length() runs before the null test on the same value, so this value must
					// not be null here.
					int nLength = s.length();
					if((!"".equals(sMasFields[GetNumFieldByName("textFieldCountry")]) && sMasFields[GetNumFieldByName("textFieldCountry")] != null) || nLength > 0){
						// The country is saved as its state id, looked up by name. A name that is
						// not found is saved as null.
						String sIDState = DBfunctions.GetIdStateFromName(prmDBConnect, sMasFields[GetNumFieldByName("textFieldCountry")]);
						if(!"".equals(sIDState) && sIDState != null)
							pstSQL1.setString(nParamIndex, sIDState);
						else
							pstSQL1.setString(nParamIndex, null);
					} else 
						pstSQL1.setString(nParamIndex, null);
					
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);			//Субъект РФ
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);		//Поле Неконфиденциальный адрес
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);			//Поле Конфиденциальный адрес
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaVidDoc")]);			//Вид Документа
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSerDoc")]);				//Серия Документа
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumDoc")]);				//Номер Документа
					nParamIndex++;
					
					//Дата выдачи документа
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")]) && sMasFields[GetNumFieldByName("dateChooserDateDoc")] != null)
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
					else
						pstSQL1.setString(nParamIndex, null);
					nParamIndex++;
					
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaOrgDoc")]);			//Кем выдан Документ
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldCodeOrg")]);			//Код организации
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGrajdRF")]);			//Гражданство РФ
					nParamIndex++;
					
					//Поле Гражданство
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldGrajd")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldTlf")]);		//Телефон
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSNILS")]);			//Снилс
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sUser);		//Пользователь
					nParamIndex++;
					// PRIM is always cleared on save.
					pstSQL1.setString(nParamIndex, null);		//Примечание
					nParamIndex++;
					// The last parameter is the key in the WHERE clause: IDUNION for screen 137,
					// ID for the others.
					pstSQL1.setString(nParamIndex, sIDCand);		//УИ кандидата 
					pstSQL1.executeUpdate();
					
					// Экран 137
					if("137".equals(sShifr)) {
						//Обновление персоны у уполномоченных и доверенных лиц
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "145", IdPersona);
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "311", IdPersona);
						DBfunctions.UpdateDiverUpolPersona(prmDBConnect, sIDUnion, "376", IdPersona);
					}
					//ниже идет запрос на вставку
				} else {
					String sSQLInsert = "";
								
					// Both insert paths share this column list and its matching placeholder list.
					// The 19 columns line up with the 19 entries of part 2.
					String sSQLInsPart1 =  "PRNOSUBJRF, IDSTATE, SUBJCODE, NEKONFADR,KONFADR,VIDDOC,SERDOC,NUMDOC,DATEDOC,ORGDOC,CODEORGDOC," +
						"PRNATIONRF, NATIONALITY, TELFAX,SNILS,NUMPP, DATE_ADD, USER_ADD, PRIM";
					String sSQLInsPart2 = "?,?,?,?,?, ?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?,?, ?,?,?,?,?,CURRENT_TIMESTAMP, ?, ?";
					
					int nNumPP = 0;

					
					if(bDoverUpol) {
						//вычисление нового внутреннего номера
						PreparedStatement SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(numpp) from T_DOVERUPOL where IDUNION=? and SHIFR=?), 0)+1 from dual)");
						SQLtmp.setString(1, sIDUnion);
						SQLtmp.setString(2, sShifr);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						nNumPP = rs1.getInt(1);
						rs1.close();
						SQLtmp.close();
						
						//Вычисление ИД нового кандидата
						SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(id) from T_DOVERUPOL), 0)+1 from dual)");
						rs1 = SQLtmp.executeQuery();
						rs1.next();
						sIdCandADD = rs1.getString(1);
						rs1.close();
						SQLtmp.close();
						
						//Собственно формируется запрос на вставку
						sSQLInsert = "Insert Into T_DOVERUPOL (" +
								"ID, SHIFR, IDUNION, FAM,IMIA,OTCH,DATEROJ,IDPERSONA, " +
								"NUMDOVERUPOL,REGOSUBJNAME,REGOPPNAME,MESTORAB,DOLRAB,GOSMUN,PRFIN,POLN,DEFPOLN,MESTOROJ,";

						sSQLInsert += sSQLInsPart1 + ")";
						
						sSQLInsert += " values (";
							
						// The placeholders are ID, SHIFR and IDUNION, then 5 name/date/person
						// slots, then 10 detail slots, matching the column list above.
						sSQLInsert += "?,?,?, ";
						
						sSQLInsert += "?,?,?,PARSEDATETIME(?,'dd.MM.yyyy'),?, ";

						sSQLInsert += "?,?,?,?,?, ";
						
						sSQLInsert += "?,?,?,?,?, ";
						
						sSQLInsert += sSQLInsPart2 + ")";
						
					} else {
						//вычисление нового внутреннего номера
						PreparedStatement SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(numpp) from T_"+sShifr+" where idUnion=?), 0)+1 from dual)");
						SQLtmp.setString(1, sIDUnion);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						nNumPP = rs1.getInt(1);
						rs1.close();
						SQLtmp.close();
						
						//Вычисление ИД нового кандидата
						SQLtmp = prmDBConnect.prepareStatement("(select nvl((select max(id) from T_"+sShifr+"), 0)+1 from dual)");
						rs1 = SQLtmp.executeQuery();
						rs1.next();
						sIdCandADD = rs1.getString(1);
						rs1.close();
						SQLtmp.close();
						
						//Собственно формируется запрос на вставку
						sSQLInsert = "Insert INTO T_"+sShifr+" (" +
								"ID,"+
								"IDPERSONA," +
								"IDUNION," ;
						
						// Экран 148
						if("148".equals(sShifr))
							sSQLInsert += "NUMRG, "+
									"NUMCANDRG," +
									"IDRG,";
						// Экраны 189, 316
						if("189".equals(sShifr) || "316".equals(sShifr))
							sSQLInsert += "NUMOKR, " +
									"NAMEOKR,";
						// Экраны 316, 317
						if("316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "CODESUBJVIDV, " +
									"SUBJRFNAME,"+
									"NAMESUBJVIDV,"+
									"PRUCHPROP,";

						sSQLInsert += "MESTORAB," +
								"DOLRAB,"+
								"DOLRAB2,"+
								"VIDOBR,"+
								"MESTOROJ,"+
								"PRPP, " +
								"PARTY," +
								"SROKCANDYEAR, " +
								"SROKCANDDATE, " +
								"PRPHISISAGENT, " +
								"PRAFFILIATEDWITHAGENT," + sSQLInsPart1 + ") ";
						
						sSQLInsert += "values" + " (";
						sSQLInsert += "?, ";
						sSQLInsert += "?, ";
						sSQLInsert += "?, ";
						if("148".equals(sShifr))
							sSQLInsert += "?,?,?, ";
						if("189".equals(sShifr) || "316".equals(sShifr))
							sSQLInsert += "?,?, ";
						if("316".equals(sShifr) || "317".equals(sShifr))
							sSQLInsert += "?,?,?,?, ";
						// These five slots are workplace, post, post 2, education and birthplace.
						// Next come PRPP and PARTY, the term year and date, and then the two agent
						// flags.
						sSQLInsert += "?,?,?,?,?, ";
						sSQLInsert += "?, ?, ";
						sSQLInsert += "?, PARSEDATETIME(?,'dd.MM.yyyy'), ";
						sSQLInsert += "?, ?, ";
						sSQLInsert += sSQLInsPart2 + ")";
					} 
					pstSQL1 = prmDBConnect.prepareStatement(sSQLInsert);
					nParamIndex = 1;

					// The new record's ID is bound first on both insert paths.
					pstSQL1.setString(nParamIndex, sIdCandADD);			//Уник № кандидата/представителя
					nParamIndex++;
					if(bDoverUpol) {
						pstSQL1.setString(nParamIndex, sShifr);				//Шифр экрана
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sIDUnion);				//УИ объединения, в которое вносятся данные
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldFam")]);		//Фамилия
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldImia")]);		//Имя
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldOtch")]);		//Отчество
						nParamIndex++;
						// Дата рождения
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDR")]) && sMasFields[GetNumFieldByName("dateChooserDR")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDR")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						// As in the update, the trusted person is linked to the candidate's person
						// id, which may be absent.
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							pstSQL1.setObject(nParamIndex, sIDPersonaCand);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						//Номер в списке
						if(!"".equals(sMasFields[GetNumFieldByName("ftfNumPP")]) && sMasFields[GetNumFieldByName("ftfNumPP")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumPP")]);
						else
							pstSQL1.setString(nParamIndex, null);	
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("cmbSubjRF")]);		//Субъект РФ
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNameRegOtd")]);		//НаименРегОтделения, Место Работы, Должность, Является ли Выборным Лицом
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);											
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGosMun")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxFin")]);														
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaPoln")]);													
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDefPoln")]);															
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);		//Место рождения
						nParamIndex++;
					}else {
						pstSQL1.setObject(nParamIndex, IdPersona);				//Уник №
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sIDUnion);				//ИДобъединения
						nParamIndex++;
						
						//Экран 148
						if("148".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfRegGR")]) && sMasFields[GetNumFieldByName("ftfRegGR")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfRegGR")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumCandRG")]) && sMasFields[GetNumFieldByName("ftfNumCandRG")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumCandRG")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}
						//Экран 189 и 316
						if("189".equals(sShifr) || "316".equals(sShifr)) {
							if(!"".equals(sMasFields[GetNumFieldByName("ftfNumOkrug")]) && sMasFields[GetNumFieldByName("ftfNumOkrug")] != null)
								pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumOkrug")]);
							else 
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldNameOkr")]);
							nParamIndex++;
						}
						//Экран 316 и 317
						if("316".equals(sShifr) || "317".equals(sShifr)) {
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBox")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxOkrugSubjRF")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaIZO")]);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
						}

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRab")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaDolj2")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("comboBoxObr")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaMestoRoj")]);
						nParamIndex++;
						
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxIZO")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaCheckIZO")]);
						nParamIndex++;
						
						//Срок полномочий и дата
						if(!"".equals(sMasFields[GetNumFieldByName("ftfSrokYear")]) && sMasFields[GetNumFieldByName("ftfSrokYear")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSrokYear")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;
						
						if(!"".equals(sMasFields[GetNumFieldByName("dateChooserSrokCand")]) && sMasFields[GetNumFieldByName("dateChooserSrokCand")] != null)
							pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserSrokCand")]);
						else
							pstSQL1.setString(nParamIndex, null);
						nParamIndex++;

						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrPhisIsAgent")]);
						nParamIndex++;
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxPrAffiliatedWithAgent")]);
						nParamIndex++;
					}
					
					//Общая часть
					if("0".equals(sMasFields[GetNumFieldByName("chckbxNoSubjRF")])) 
						pstSQL1.setString(nParamIndex, null);
					else
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxNoSubjRF")]);
					nParamIndex++;
					

					//Страна
					String s = sMasFields[GetNumFieldByName("textFieldCountry")];
					int nLength = s.length();
					// Unlike the update, a country that is not found is passed straight through as
					// whatever GetIdStateFromName returns.
					if((!"".equals(sMasFields[GetNumFieldByName("textFieldCountry")]) && sMasFields[GetNumFieldByName("textFieldCountry")] != null) || nLength > 0)
						pstSQL1.setString(nParamIndex, DBfunctions.GetIdStateFromName(prmDBConnect, sMasFields[GetNumFieldByName("textFieldCountry")]));
					else 
						pstSQL1.setString(nParamIndex, null);
					
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldSubjRF")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaNekonfAdr")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaKonfAdr")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaVidDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSerDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfNumDoc")]);
					nParamIndex++;
					if(!"".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")]) && sMasFields[GetNumFieldByName("dateChooserDateDoc")] != null)
						pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("dateChooserDateDoc")]);
					else
						pstSQL1.setString(nParamIndex, null);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textAreaOrgDoc")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldCodeOrg")]);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("chckbxGrajdRF")]);					//Гражданство РФ
					nParamIndex++;
					
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldGrajd")]);			//Гражданство
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("textFieldTlf")]);			//Тел/Факс
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sMasFields[GetNumFieldByName("ftfSNILS")]);				//СНИЛС
					nParamIndex++;
					// NUMPP is bound only on insert. An existing record keeps its number.
					pstSQL1.setInt(nParamIndex, nNumPP);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, sUser);
					nParamIndex++;
					pstSQL1.setString(nParamIndex, null);
					
					pstSQL1.executeUpdate();
					
					// In single-candidate mode the new ID is remembered, so that the next save of
					// the same form updates this record instead of inserting another.
					if("1".equals(sPrOneCandMode))
						sIDCand = sIdCandADD;
					
				}
				pstSQL1.close();
				
				// Education and convictions are replaced as a whole set: all rows for this person,
				// shifr and union are deleted, then the table rows are inserted again.
				if(!bDoverUpol){
					//Удаление записей об образовании 
					pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_OBR Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=?");
					pstSQL1.setObject(1, IdPersona);
					pstSQL1.setString(2, sShifr);
					pstSQL1.setString(3, sIDUnion);
					pstSQL1.executeUpdate();
					
					//Вставка информации из таблицы в БД
					for (iRow = 0; iRow < addPanelObr.tableObr.getRowCount(); iRow++) {
						// Rows with a null first column are skipped. The other columns are read
						// with toString, so they must hold non-null values.
						if(addPanelObr.tableObr.getValueAt(iRow, 0) != null){
							pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_OBR (" +
								"IDPERSONA, " + 
								"IDUNION," +
								"SHIFROBJ, " +
								"NAMEORG," +
								"YEARENDOBR," +
								"NUMDOC," +
								"VIDDOCOBR," +
								"SERDOCOBR," +
								"NUMDOCOBR," +
								"DATEDOCOBR," +
								"FAMDOCOBR," +
								"PRCHANGEFAMOBR," +
								"FAMCHANGE," +
								"DATECHANGEFAMOBR," +
								"NUMPP" +
								") " +
								"values (" +
								"?," +
								"?," +
								"?," +
								"REGEXP_REPLACE(?, '  ', ''),"+
								"?," +
								"NULL," +
								"?," +
								"?," +
								"?," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?," +
								"?," +
								"?," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?" +
								") ");
							
							nParamIndex = 1;
							pstSQL1.setObject(nParamIndex, IdPersona);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sIDUnion);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sShifr);
							nParamIndex++;
							// REGEXP_REPLACE removes every double space from the organisation
							// name. Single spaces stay.
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 1).toString());	//Наименование организации
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 2).toString()) && addPanelObr.tableObr.getValueAt(iRow, 2) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 2).toString());	//Год окончания образовательной организации
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 4).toString());	//Вид документа об образовании
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 5).toString()) && addPanelObr.tableObr.getValueAt(iRow, 5) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 5).toString());	//Серия документа об образовании 
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(!"".equals(addPanelObr.tableObr.getValueAt(iRow, 6).toString()) && addPanelObr.tableObr.getValueAt(iRow, 6) != null)
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 6).toString());	//Номер документа об образовании
							else
								pstSQL1.setString(nParamIndex, null);
							nParamIndex++;
							if(addPanelObr.tableObr.getValueAt(iRow, 7) == null)
								pstSQL1.setString(nParamIndex, null);												//Дата выдачи
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelObr.tableObr.getValueAt(iRow, 7)));
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 8).toString());	//Фамилия в документе
							nParamIndex++;
							// The surname-change flag is stored only when it is "1". Anything else
							// is stored as null.
							if("1".equals(addPanelObr.tableObr.getValueAt(iRow, 9).toString()))
								pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 9).toString());	//Флаговый признак изменения фамилии
							else 
								pstSQL1.setString(nParamIndex, null);	
							nParamIndex++;
							
							//Фамилия после изменения
							pstSQL1.setString(nParamIndex, addPanelObr.tableObr.getValueAt(iRow, 10).toString());
							nParamIndex++;
							//Дата изменения фамилии
							if(addPanelObr.tableObr.getValueAt(iRow, 11) == null)
								pstSQL1.setString(nParamIndex, null);
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelObr.tableObr.getValueAt(iRow, 11)));
							nParamIndex++;
							// NUMPP is the row's position in the table, counted from 1, so a
							// skipped empty row leaves a gap. Example: with rows 1 and 3 filled,
							// the numbers are 1 and 3.
							pstSQL1.setInt(nParamIndex, iRow + 1);
							
							//Добавление записи
							pstSQL1.executeUpdate();
							pstSQL1.close();
						}
					}
					
					//Удаление записей о судимости 
					pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_SUDIM Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=?");
					pstSQL1.setObject(1, IdPersona);
					pstSQL1.setString(2, sShifr);
					pstSQL1.setString(3, sIDUnion);
					pstSQL1.executeUpdate();
					
					//Вставка информации из таблицы Судимости в БД
					for (iRow = 0; iRow < addPanelSudim.tableSudim.getRowCount(); iRow++) {
						// A conviction row whose first column is empty is skipped. That column
						// must not be null.
						if(!"".equals(addPanelSudim.tableSudim.getValueAt(iRow, 0).toString())){
							pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_SUDIM (" +
								"IDPERSONA, " + 
								"IDUNION," +
								"SHIFROBJ, " +
								"TEXTSUDIM," +
								"TYPEOFF," +
								"DATEOFF," +
								"NUMPP" +
								") " +
								"values (" +
								"?," +
								"?," +
								"?," +
								"REGEXP_REPLACE(?, '  ', ''),"+
								"DECODE(LOWER(?),'снята', 1, 'погашена', 2, null)," +
								"PARSEDATETIME(?,'dd.MM.yyyy')," +
								"?" +
								") ");
							
							nParamIndex = 1;
							pstSQL1.setObject(nParamIndex, IdPersona);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sIDUnion);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, sShifr);
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelSudim.tableSudim.getValueAt(iRow, 1).toString().trim());		//Текст информации о судимости
							nParamIndex++;
							pstSQL1.setString(nParamIndex, addPanelSudim.tableSudim.getValueAt(iRow, 3).toString());	//Снята или погашена
							nParamIndex++;
							
							if(addPanelSudim.tableSudim.getValueAt(iRow, 4) == null)
								pstSQL1.setString(nParamIndex, null);												//Дата снятия/погашения
							else
								pstSQL1.setString(nParamIndex, formatDate.format(addPanelSudim.tableSudim.getValueAt(iRow, 4)));
							nParamIndex++;
							
							pstSQL1.setInt(nParamIndex, iRow + 1);
							
							//Добавление записи
							pstSQL1.executeUpdate();
							pstSQL1.close();
						}
					}
				}
				
				//Добавление (изменение) прикрепленных документов в базу
				if(bContinue){
					int nPrm = 1;
					//Ранее загруженные образы сканов без нового пути считаются не редактируемыми
					ArrayList<String> arIdAttachNotEdit = new ArrayList<String>();
					// An attachment that has an id but no new path was loaded earlier and not
					// changed. It is kept, and every other stored attachment of this owner is
					// deleted below.
					for(int i = 0; i < addPanelAttach.tmAttachModel.getRowCount(); i++) {
						if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null){
							if("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) || addPanelAttach.tmAttachModel.getValueAt(i, 2) == null){
								arIdAttachNotEdit.add(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
							}
						}
					}
					//Удаление информации о прикрепленных сканах, кроме не редактируемых
					String sSQLtmp = "Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and ShifrObj = ? ";
					// A trusted person without a linked person is matched by IDPERSONA IS NULL.
					// The binding below then skips that parameter, so these conditions and the
					// binding conditions must stay paired.
					if(bDoverUpol && ("".equals(sIDPersonaCand) || sIDPersonaCand == null))
						sSQLtmp += "and IDPERSONA is null ";
					else
						sSQLtmp += "and IDPERSONA = ? ";
					if(bDoverUpol){
						// A newly inserted ID takes priority over the ID of the record being
						// edited when choosing the owner record.
						if(!"".equals(sIdCandADD) && sIdCandADD != null)
							sSQLtmp += "and IDDOVERUPOL = ? ";
						else{
							if(!"".equals(sIDCand) && sIDCand != null)
								sSQLtmp += "and IDDOVERUPOL = ? ";
							else
								sSQLtmp += "and IDDOVERUPOL is null ";
						}
					}
					// The attachment panel is told which person now owns its files. For candidates
					// this is the possibly new IdPersona.
					if(bDoverUpol){
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
							addPanelAttach.sIdPersona = sIDPersonaCand;
						else
							addPanelAttach.sIdPersona = null;
					}
					else
						if(IdPersona != null)
							addPanelAttach.sIdPersona = IdPersona.toString();
						else
							addPanelAttach.sIdPersona = null;
					pstSQL1 = prmDBConnect.prepareStatement(sSQLtmp);
					nPrm = 1;
					pstSQL1.setString(nPrm, sIDUnion);
					nPrm ++;
					pstSQL1.setString(nPrm, sShifr);
					nPrm++;
					if(bDoverUpol){
						if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null){
							pstSQL1.setObject(nPrm, sIDPersonaCand);
							nPrm++;
						} 
					} else {
						pstSQL1.setObject(nPrm, IdPersona);
						nPrm++;
					}
					if(bDoverUpol){
						if(!"".equals(sIdCandADD) && sIdCandADD != null)
							pstSQL1.setString(nPrm, sIdCandADD);
						else{
							if(!"".equals(sIDCand) && sIDCand != null)
								pstSQL1.setString(nPrm, sIDCand);
						}
					}
	
					rs = pstSQL1.executeQuery();
					while (rs.next()) {
						// Stored attachments that are not in the keep list are deleted, including
						// ones that are about to be loaded again from a new path.
						if(arIdAttachNotEdit.indexOf(rs.getString("IDATTACH")) == -1){
							DBfunctions.DelAttach(prmDBConnect, DB_Attach, rs.getString("IDATTACH"));						
						}
					}
					rs.close();
					pstSQL1.close();
					
					//Добавление прикрепленных образов сканов в базу
					UUID IDAttach = null;
					String sAttachPath = "";
					String sAttachNameFile = "";
					String sAttachExtFile = "";
					String sIdDoverUpol = "";
					
						
					for(int i = 0; i < addPanelAttach.tmAttachModel.getRowCount() && bContinue; i++){
						// Only rows with a path, a file name and an extension are loaded.
						if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null
								&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 3)) && addPanelAttach.tmAttachModel.getValueAt(i, 3) != null
								&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 4)) && addPanelAttach.tmAttachModel.getValueAt(i, 4) != null){
							

							sAttachPath = addPanelAttach.tmAttachModel.getValueAt(i, 2).toString();					//Путь к файлу
							sAttachNameFile = addPanelAttach.tmAttachModel.getValueAt(i, 3).toString();			//Имя файла
							sAttachExtFile = addPanelAttach.tmAttachModel.getValueAt(i, 4).toString();				//Расширение файла

							//Условие для редактирования или добавления
							if(!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null)
								IDAttach = UUID.fromString(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());		//ИД заливаемого файла
							// A row without an id is a new file. IDAttach is reset to null so that
							// the id from an earlier row is not reused.
							if(("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) || addPanelAttach.tmAttachModel.getValueAt(i, 0) == null) 
									&& !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) && addPanelAttach.tmAttachModel.getValueAt(i, 2) != null)
								IDAttach = null;
							
							if(bDoverUpol){
								if(!"".equals(sIdCandADD) && sIdCandADD != null)
									sIdDoverUpol = sIdCandADD;
								else {
									if(!"".equals(sIDCand) && sIDCand != null)
										sIdDoverUpol = sIDCand;									
								}
							}
							UUID IDPersonaTmp = null;
							// For candidates the attachment belongs to the PERSONA row written
							// above. For trusted persons it belongs to the candidate's person, if
							// there is one.
							if(bDoverUpol){
								if(!"".equals(sIDPersonaCand) && sIDPersonaCand != null)
									IDPersonaTmp = UUID.fromString(sIDPersonaCand);
							}
							else 
								IDPersonaTmp = IdPersona;
							
							// The file path is directory + separator + name + "." + extension, for
							// example "scans", "pasport" and "pdf" give "scans/pasport.pdf" on
							// Unix.
							DBfunctions.LoadImageToBD(prmDBConnect, DB_Attach, 
									IDAttach, 
									addPanelAttach.tmAttachModel.getValueAt(i, 1).toString(), 
									IDPersonaTmp, 
									sIdDoverUpol, 
									sIDUnion, 
									sShifr, 
									sAttachPath + File.separator + sAttachNameFile + "." + sAttachExtFile);
								
						}
					}
				}
				
				//Синхронизация анкетных данных между сводами 148, 189 и 316
				if((("2".equals(sDistrMode) && !"1".equals(sVidVibRef)) || ("0".equals(sDistrMode) && "2".equals(sVidVibRef))) && ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr))) {
					String sIdSynchr ="";
					String sShifr_Synchr = "";
					boolean bSynch148 = false;
					boolean bSynch189 = false;
					boolean bSynch316 = false;
					boolean bCreateEmpty = true;
					// The source record is the one just inserted or, if none was inserted, the
					// record being edited.
					if(!"".equals(sIdCandADD) && sIdCandADD != null)
						sIdSynchr = sIdCandADD;
					else
						sIdSynchr = sIDCand;

					if("148".equals(sShifr)){
						bSynch316 = Arrays.asList(sMasShifrs).contains("316");
						bSynch189 = Arrays.asList(sMasShifrs).contains("189");
					}
					if("189".equals(sShifr)){
						bSynch316 = Arrays.asList(sMasShifrs).contains("316");
						bSynch148 = Arrays.asList(sMasShifrs).contains("148");
					}
					if("316".equals(sShifr)){
						// A self-nominated candidate on 316 in mode "2" is not created as an empty
						// record on the other screens. Existing records are still synchronised.
						if("2".equals(sDistrMode) && ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))) 
							bCreateEmpty = false;
						bSynch148 = Arrays.asList(sMasShifrs).contains("148");
						bSynch189 = Arrays.asList(sMasShifrs).contains("189");
					}
					
					
					if(bSynch316){
						sShifr_Synchr = "316";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty) {
							// The target screen first gets an empty candidate for this person if
							// none exists, so that the sync has a record to copy into.
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange316 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					if(bSynch189){
						sShifr_Synchr = "189";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty){
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange189 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					if(bSynch148){
						sShifr_Synchr = "148";
						if("2".equals(sDistrMode) && !"1".equals(sVidVibRef) && bCreateEmpty){
							f_CreateEmptyCandIfNotExist(prmDBConnect, sIDUnion, IdPersona, sShifr_Synchr);
						}
						dlgKDList.bChange148 = f_SynchrShifr(prmDBConnect, DB_Attach, sShifr, sShifr_Synchr, sIdSynchr);
					}
					
				}
				
				
				// Every write above, including the sync, is committed here in one step. An
				// SQLException anywhere before this point skips the commit.
				prmDBConnect.commit();
				
				//Запоминание сохраненного состояния полей
				System.arraycopy(sMasFields, 0, sMasInitStart, 0, sMasFields.length);
				
				JOptionPane.showMessageDialog(this, "Сведения сохранены", "Внимание", JOptionPane.PLAIN_MESSAGE);
	
				// Screen 137 refreshes the nomination type. The other screens refresh the menu of
				// the list dialog.
				if("137".equals(sShifr)){
					dlgKDList.ChangeSubjVidv(prmDBConnect, sIDUnion);
				} else {
					dlgKDList.SetMenuItem(prmDBConnect, sIDUnion);
				}
				if("137".equals(sShifr) || "148".equals(sShifr) ||"316".equals(sShifr) ||"317".equals(sShifr) || "321".equals(sShifr))
					dlgKDList.bChangeDI = true;
			} catch (SQLException e) {
				// Any SQL failure in the save block is logged, shown to the user and makes the
				// method return false.
				Service.WriteLog("KDL_PR_006", "pnlAnketa " +sShifr, e.getMessage());
				bContinue = false;
				e.printStackTrace();
				
				JOptionPane.showMessageDialog(null, "Ошибка записи в БД "+e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			}
		}
		
		return bContinue;
	}
	
}
