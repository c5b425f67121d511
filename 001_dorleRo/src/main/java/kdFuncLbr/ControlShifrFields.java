/*
 * Validates the field values of a record, either one field or the whole record, against the
 * per-code layout from frameFunctions, refined by campaign settings from INFOBJECT_TXT and
 * INFOBJECT_RESTRICTIONS; it also checks a whole union for repeated numbers and persons.
 * ControlShifrFields loads the layout and settings once per call. ControlField then asks
 * IsFieldUsed whether each field applies, builds its Rule with GetRule, and checks emptiness,
 * length, type and field-specific rules: names through CONTROLRULEFIO, SNILS, document masks and
 * unique numbers. Each check returns a message or "", and AddMessage joins them. The database
 * helpers log SQLException and go on with what they have read. The age and date helpers supply the
 * bounds that dates are compared against.
 */
package kdFuncLbr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Контроль введенных сведений. Правила полей берутся из настроек кампании: INFOBJECT_TXT
 * (NUMFIL = номер поля формы, NAMFIL - название, PRNOTNULL - обязательность, TYPEFIL - тип,
 * LENGFIL - длина) и INFOBJECT_RESTRICTIONS (ограничения полей анкеты); если строки настроек нет,
 * действует описание поля в раскладке формы (frameFunctions). Сообщения соединяются через ";\n",
 * пустая строка - ошибок нет.
 */
public class ControlShifrFields {

	/** Возраст, с которого гражданин может быть доверенным лицом или уполномоченным представителем. */
	private static final int nMinAgeDoverUpol = 18;
	/** Наибольший учитываемый возраст (лет) для нижней границы дат. */
	private static final int nMaxAgeYears = 100;

	/**
	 * Separator between messages: "A" and "B" join as "A;\nB".
	 */
	private static final String sSeparator = ";\n";

	public ControlShifrFields() {
	}

	/** Правило поля после применения настроек кампании. */
	private static final class Rule {
		/**
		 * Title used in messages as «title».
		 */
		String sTitle;
		/**
		 * One of C, D, N, S, L. L is a mark that is set only by "1"; D is a dd.MM.yyyy date; N is
		 * digits; S is a signed number. Any other letter gets only the empty and length checks.
		 */
		String sType;
		/**
		 * 0 or less means no length limit.
		 */
		int nLength;
		boolean bNotNull;
		/**
		 * Set by a campaign restriction; ControlField then skips the field entirely.
		 */
		boolean bDisable;
	}

	/** Настройки кампании для шифра. */
	private static final class Settings {
		/**
		 * Campaign (election) ID; it stays null when no campaign was found, and the
		 * campaign-dependent checks then fall back to their defaults.
		 */
		String sIdVbr;
		/**
		 * Union used for the uniqueness check of numbers; null turns that check off.
		 */
		String sIdUnion;
		/**
		 * Keyed by form slot, with values NAMFIL, PRNOTNULL, TYPEFIL and LENGFIL; mapRestrict is
		 * keyed by IDRESTRICT, with values PRNOTNULL and PRDISABLE.
		 */
		Map<Integer, String[]> mapTxt = new HashMap<Integer, String[]>();
		Map<Integer, String[]> mapRestrict = new HashMap<Integer, String[]>();
	}

	//=========================================================================================
	// Контроль полей
	//=========================================================================================

	/**
	 * Контроль поля nNumField (номер по GetNumFieldByName_<шифр>) или, при -1, всей записи.
	 * sIdUnionOrVib - идентификатор объединения или выборов (кампания находится по любому из них).
	 * bFull - выполнять и проверки по базе данных (неповторяемость номера в списке).
	 */
	public String ControlShifrFields(String[] sMasFields, String sShifr, int nNumField, Connection DBconn,
			String sIdUnionOrVib, boolean bFull) {
		// No layout for the code, or no field values, means nothing to check.
		frameFunctions.Layout layout = frameFunctions.GetLayout(sShifr, DBconn);
		if (layout == null || sMasFields == null)
			return "";
		Settings settings = LoadSettings(DBconn, sShifr, sIdUnionOrVib);
		// For a single field, an index outside the layout or an empty slot in it gives "", with no
		// caption.
		if (nNumField != -1) {
			if (nNumField < 0 || nNumField >= layout.arrFields.length || layout.arrFields[nNumField] == null)
				return "";
			return ControlField(layout, layout.arrFields[nNumField], sMasFields, sShifr, DBconn, settings, bFull);
		}
		String sMessage = "";
		for (frameFunctions.Field field : layout.arrFields) {
			if (field == null)
				continue;
			sMessage = AddMessage(sMessage, ControlField(layout, field, sMasFields, sShifr, DBconn, settings, bFull));
		}
		if (!"".equals(sMessage)) {
			// Errors of the whole record are prefixed with the person's name, e.g. "Иванов Иван:
			// Поле «…» не заполнено".
			String sCaption = GetRecordCaption(layout, sMasFields);
			if (!"".equals(sCaption))
				sMessage = sCaption + ": " + sMessage;
		}
		return sMessage;
	}

	/**
	 * Контроль записи сведений о доходах и имуществе при общей проверке: ошибки, которые форма
	 * не дала бы сохранить, и предупреждения, которые форма выдает при сохранении.
	 */
	public String ControlShifrFields_Warnings(String[] sMasFields, String sShifr, int nNumField, Connection DBconn,
			String sIdUnion, String sParam) {
		if (sMasFields == null)
			return "";
		// Errors come first and include the database checks (bFull = true).
		String sMessage = ControlShifrFields(sMasFields, sShifr, nNumField, DBconn, sIdUnion, true);
		String sWarnings = "";
		frameFunctions.Layout layout = frameFunctions.GetLayout(sShifr, DBconn);
		// Warnings are produced only for the whole record (-1) and only for codes 331, 334 and
		// 335.
		if (layout != null && nNumField == -1) {
			if ("331".equals(sShifr)) {
				if ("".equals(Value(layout, sMasFields, "comboBoxVidInc")))
					sWarnings = AddMessage(sWarnings, "Поле Вид источника дохода не заполнено");
				if (!"1".equals(Value(layout, sMasFields, "rdbtnUr")) && "".equals(Value(layout, sMasFields, "textAreaNekonfAdr")))
					sWarnings = AddMessage(sWarnings, "Поле Место жительства (регистрации) лица - источника выплаты дохода не заполнено");
			}
			if ("334".equals(sShifr)) {
				String sInn = Value(layout, sMasFields, "textFieldINNOPF");
				// Warns only when an INN is given, the source is not marked as non-resident, and
				// its length is not 10.
				if (!"".equals(sInn) && !"1".equals(Value(layout, sMasFields, "chckbxNonResident")) && sInn.length() != 10)
					sWarnings = AddMessage(sWarnings, "ИНН коммерческой организации должен содержать последовательность из 10 цифр");
			}
			if ("335".equals(sShifr)) {
				boolean bTrade = "1".equals(Value(layout, sMasFields, "chckbxTrade"));
				// A kind that contains "цифров" in any letter case needs the trade mark to be set.
				if (Value(layout, sMasFields, "cmbVid").toLowerCase().indexOf("цифров") != -1 && !bTrade)
					sWarnings = AddMessage(sWarnings, "При выборе цифровой валюты должен быть выставлен маркер справки о расходах по сделкам");
				if (("1".equals(Value(layout, sMasFields, "chckbxNotRF")) || bTrade)
						&& !"1".equals(Value(layout, sMasFields, "rdbtnUr"))
						&& "".equals(Value(layout, sMasFields, "textAreaCreatePaper")))
					sWarnings = AddMessage(sWarnings, "Поле Лицо, выпустившее ценную бумагу не заполнено");
				String sVidDoc = Value(layout, sMasFields, "textAreaVidDoc");
				if ("1".equals(Value(layout, sMasFields, "rdbtnUr")) && !"".equals(sVidDoc) && DBconn != null) {
					String sCodeDoc = new DBfunctions().GetCodeDoc(DBconn, sVidDoc);
					// Warns when a known document code other than "21" is chosen; the message
					// treats "21" as the passport of a citizen of the Russian Federation.
					if (sCodeDoc != null && !"".equals(sCodeDoc) && !"21".equals(sCodeDoc))
						sWarnings = AddMessage(sWarnings, "В поле Вид документа выбран иной документ, чем паспорт гражданина Российской Федерации");
				}
			}
			if (!"".equals(sWarnings)) {
				String sCaption = GetRecordCaption(layout, sMasFields);
				// The caption is added to the warnings only when there are no errors, because the
				// error text already starts with it.
				if (!"".equals(sCaption) && "".equals(sMessage))
					sWarnings = sCaption + ": " + sWarnings;
			}
		}
		return AddMessage(sMessage, sWarnings);
	}

	/** Контроль одного поля. */
	private String ControlField(frameFunctions.Layout layout, frameFunctions.Field field, String[] sMasFields,
			String sShifr, Connection DBconn, Settings settings, boolean bFull) {
		// A layout mark of "-" excludes the field from every check.
		if ("-".equals(field.sNotNull))
			return "";
		if (!IsFieldUsed(layout, field.sName, sMasFields, DBconn, settings))
			return "";
		Rule rule = GetRule(layout, field, settings);
		if (rule.bDisable)
			return "";
		// A slot beyond the end of the array counts as empty; the value is trimmed before every
		// check.
		String sValue = field.nSlot < sMasFields.length && sMasFields[field.nSlot] != null ? sMasFields[field.nSlot].trim() : "";
		String sName = field.sName;
		String sField = "Поле «" + rule.sTitle + "»";

		// Пустое значение
		boolean bEmpty = "L".equals(rule.sType) ? !"1".equals(sValue) : "".equals(sValue);
		if (bEmpty) {
			boolean bNotNull = rule.bNotNull;
			// Номер документа обязателен, если указан вид документа; серия - для паспорта гражданина РФ.
			String sVidDoc = Value(layout, sMasFields, "textAreaVidDoc");
			// A document number becomes required as soon as a document kind is given, even when
			// the rule does not require it.
			if ("ftfNumDoc".equals(sName) && !"".equals(sVidDoc))
				bNotNull = true;
			if ("ftfSerDoc".equals(sName) && !"".equals(sVidDoc) && DBconn != null
					&& "21".equals(new DBfunctions().GetCodeDoc(DBconn, sVidDoc)))
				bNotNull = true;
			if (!bNotNull)
				return "";
			return "L".equals(rule.sType) ? sField + " не отмечено" : sField + " не заполнено";
		}
		// A mark that is set needs no further checks.
		if ("L".equals(rule.sType))
			return "";

		// The length is checked before the type. With nLength 10, an 11-character value fails
		// here, whatever its content.
		if (rule.nLength > 0 && sValue.length() > rule.nLength)
			return sField + " содержит более " + rule.nLength + " символов";

		String sMessage = "";
		if ("D".equals(rule.sType)) {
			Date date = ParseDate(sValue);
			if (date == null)
				return sField + " содержит неверную дату '" + sValue + "' (требуется формат дд.мм.гггг)";
			sMessage = ControlDate(layout, sName, date, sMasFields, sField);
		} else if ("N".equals(rule.sType)) {
			// Поля с форматом чисел могут показывать разделитель групп разрядов
			if (!sValue.replaceAll("[\\s\u00A0]", "").matches("\\d+"))
				return sField + " должно содержать только цифры";
		} else if ("S".equals(rule.sType)) {
			// Accepts an optional minus sign and one decimal point or comma: "-12,5" passes, while
			// "1." and "1,2,3" fail.
			if (!sValue.replaceAll("[\\s\u00A0]", "").matches("-?\\d+([.,]\\d+)?"))
				return sField + " должно содержать число";
		}
		if (!"".equals(sMessage))
			return sMessage;

		// Правила отдельных полей
		if ("textFieldFam".equals(sName) || "textFieldImia".equals(sName) || "textFieldOtch".equals(sName)
				|| "textFieldFamRP".equals(sName) || "textFieldImiaRP".equals(sName) || "textFieldOtchRP".equals(sName)
				|| "FAM".equals(sName) || "IMIA".equals(sName) || "OTCH".equals(sName)) {
			// The normalised text is written to a builder that is then discarded; only the message
			// is used.
			String sRuleMessage = CONTROLRULEFIO(sValue, new StringBuilder());
			if (sRuleMessage != null && !"".equals(sRuleMessage))
				return sField + ": " + sRuleMessage;
		}
		// Only the length is checked here: 12 characters.
		if ("textFieldINN".equals(sName) && sValue.length() != 12)
			return sField + " должно содержать 12 цифр";
		if ("textFieldInnOrg".equals(sName) && sValue.length() != 10 && sValue.length() != 12)
			return sField + " должно содержать 10 цифр (12 цифр для индивидуального предпринимателя)";
		// For a non-resident, any characters are allowed in these INN fields.
		if (("textFieldINNOPF".equals(sName) || "textFieldINNUPR".equals(sName))
				&& !"1".equals(Value(layout, sMasFields, "chckbxNonResident")) && !sValue.matches("\\d+"))
			return sField + " должно содержать только цифры";
		if ("ftfSNILS".equals(sName) && !checkSnils(sValue))
			return sField + ": значение не соответствует форматам '000-000-000 00', '000-000-000-00' или контрольному числу";
		if ("textFieldSubjRF".equals(sName) && sValue.length() != 2)
			return sField + " должно содержать двузначный код";
		if ("textFieldTlf".equals(sName) && !sValue.matches("[0-9+()\\-,;. ]+"))
			return sField + " содержит недопустимые символы (допускаются цифры, пробел и знаки + - ( ) , ;)";
		// Every check below uses the database and runs only with a connection.
		if (DBconn != null) {
			DBfunctions dbFunc = new DBfunctions();
			if ("textAreaVidDoc".equals(sName)) {
				String sCode = dbFunc.GetCodeDoc(DBconn, sValue);
				if (sCode == null || "".equals(sCode))
					return sField + ": вид документа отсутствует в справочнике";
			}
			if ("ftfSerDoc".equals(sName) || "ftfNumDoc".equals(sName)) {
				String sVidDoc = Value(layout, sMasFields, "textAreaVidDoc");
				// The mask comes from the chosen document kind; an empty mask accepts any value.
				String sMask = "ftfSerDoc".equals(sName) ? dbFunc.GetMaskSerDoc(DBconn, sVidDoc) : dbFunc.GetMaskNumDoc(DBconn, sVidDoc);
				if (!IsMatchMask(sValue, sMask))
					return sField + " не соответствует требуемому формату '" + sMask + "',\n" + GetMaskDetailMessage(sMask);
				if ("ftfNumDoc".equals(sName) && !TestValueNumDoc(sValue))
					return sField + " не может принимать значение '" + sValue + "'";
			}
			// Runs only in full mode, for the trusted-person codes, and when a union is known; the
			// record's own ID keeps it from matching itself.
			if (bFull && "ftfNumPP".equals(sName) && frameFunctions.IsDoverUpolShifr(sShifr) && settings.sIdUnion != null) {
				if (IsExistNumDoverUpol(DBconn, settings.sIdUnion, sShifr, sValue, Value(layout, sMasFields, "ID")))
					return sField + ": номер " + sValue + " уже присвоен другому лицу в этом списке";
			}
		}
		return "";
	}

	/** Проверки дат: не позже текущей даты, не раньше допустимой, выдача документа - после рождения. */
	private String ControlDate(frameFunctions.Layout layout, String sName, Date date, String[] sMasFields, String sField) {
		SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
		Date dateCurrent = new Date();
		// This date field is exempt from all date checks.
		if ("dateChooserSrokCand".equals(sName))
			return "";
		if (date.after(dateCurrent))
			return sField + " не может быть больше " + formatDate.format(dateCurrent);
		// With nMaxAgeYears (100), the earliest date allowed is 100 years before today.
		Date dateMin = GetDateMinByAge(dateCurrent, nMaxAgeYears);
		if (date.before(dateMin))
			return sField + " не может быть меньше " + formatDate.format(dateMin);
		if ("dateChooserDateDoc".equals(sName)) {
			// Checked only when the birth date parses; otherwise the issue date is not compared
			// with it.
			Date dateDR = ParseDate(Value(layout, sMasFields, "dateChooserDR"));
			if (dateDR != null && date.before(dateDR))
				return sField + " не может быть меньше даты рождения";
		}
		return "";
	}

	/** Применяется ли поле при значениях других полей записи (вид выдвижения, вид лица, признаки). */
	private boolean IsFieldUsed(frameFunctions.Layout layout, String sName, String[] sMasFields, Connection DBconn, Settings settings) {
		// Code of the layout, used to choose the code-specific branches below.
		String sKey = layout.sKey;
		// Субъект РФ - только для адреса в России вне особых территорий
		if ("textFieldSubjRF".equals(sName))
			return "1".equals(Value(layout, sMasFields, "chckbxRF")) && !"1".equals(Value(layout, sMasFields, "chckbxNoSubjRF"));
		if (layout.bAnketa) {
			// The nomination kind accepts both the short form and the full words, in any letter
			// case.
			String sCombo = Value(layout, sMasFields, "comboBox");
			boolean bPP = "ПП".equalsIgnoreCase(sCombo) || "политическая партия".equalsIgnoreCase(sCombo);
			boolean bSM = "СМ".equalsIgnoreCase(sCombo) || "самовыдвижение".equalsIgnoreCase(sCombo);
			if ("textAreaIZO".equals(sName) || "textAreaDoljPP".equals(sName) || "textAreaFIOPP".equals(sName))
				return bPP;
			if ("textAreaObshOb".equals(sName) || "textAreaFIOPredSM".equals(sName) || "textAreaFIOSekrSM".equals(sName)
					|| "dateChooserSobr".equals(sName))
				return bSM;
			// При самовыдвижении анкета не хранит ФИО в родительном падеже
			if (bSM && ("textFieldFamRP".equals(sName) || "textFieldImiaRP".equals(sName) || "textFieldOtchRP".equals(sName)))
				return false;
		}
		// Родительный падеж ФИО кандидата - только на выборах должностного лица, выдвижение на которых
		// проводит юридическое лицо (VIDVIBREF = 1, UROVPROVED = 1), как на формах 137 и 245
		if ("textFieldFamRP".equals(sName) || "textFieldImiaRP".equals(sName) || "textFieldOtchRP".equals(sName))
			return IsVibOfficialByUnion(DBconn, settings.sIdVbr);
		if ("331".equals(sKey)) {
			boolean bUr = "1".equals(Value(layout, sMasFields, "rdbtnUr"));
			// rdbtnUr set to "1" switches on the organisation fields; otherwise the person fields
			// below apply.
			if ("textAreaNameOrg".equals(sName) || "textFieldInnOrg".equals(sName))
				return bUr;
			if ("textFieldFam".equals(sName) || "textFieldImia".equals(sName) || "textFieldOtch".equals(sName)
					|| "textFieldINN".equals(sName) || "textFieldCountry".equals(sName) || "textAreaNekonfAdr".equals(sName)
					|| "textAreaKonfAdr".equals(sName))
				return !bUr;
		}
		if ("335".equals(sKey)) {
			// Here rdbtnUr set to "1" switches on the person and document fields and switches off
			// the issuer field.
			boolean bPhiz = "1".equals(Value(layout, sMasFields, "rdbtnUr"));
			if ("textAreaCreatePaper".equals(sName))
				return !bPhiz;
			if ("textFieldFam".equals(sName) || "textFieldImia".equals(sName) || "textFieldOtch".equals(sName)
					|| "textAreaVidDoc".equals(sName) || "ftfSerDoc".equals(sName) || "ftfNumDoc".equals(sName)
					|| "dateChooserDateDoc".equals(sName) || "textAreaOrgDoc".equals(sName) || "textFieldCodeOrg".equals(sName))
				return bPhiz;
		}
		if ("334".equals(sKey) || "335".equals(sKey)) {
			if ("ftfSumTrade".equals(sName) || "cmbValutaTrade".equals(sName) || "dateChooserTrade".equals(sName)
					|| "textAreaIncTrade".equals(sName) || "textAreaDefIncTrade".equals(sName) || "ftfSumTradeRub".equals(sName)
					|| "ftfSummYears".equals(sName))
				return "1".equals(Value(layout, sMasFields, "chckbxNotRF")) || "1".equals(Value(layout, sMasFields, "chckbxTrade"));
		}
		if ("245".equals(sKey)) {
			// Разделы решения по единому и по одномандатным округам - по нормам кампании PR и MJ
			if ("dtPR".equals(sName) || "ftfCountPR".equals(sName) || "textAreaDoljPR".equals(sName) || "textAreaFIOPR".equals(sName))
				return IsNormYes(DBconn, settings.sIdVbr, "PR");
			if ("dtMJ".equals(sName) || "ftfCountMJ".equals(sName) || "textAreaDoljMJ".equals(sName) || "textAreaFIOMJ".equals(sName))
				return IsNormYes(DBconn, settings.sIdVbr, "MJ");
		}
		return true;
	}

	/** Правило поля: описание раскладки, уточненное INFOBJECT_TXT и ограничениями анкеты. */
	private Rule GetRule(frameFunctions.Layout layout, frameFunctions.Field field, Settings settings) {
		// Starts from the layout's description; the campaign settings then override parts of it.
		Rule rule = new Rule();
		rule.sTitle = field.sTitle;
		rule.sType = field.sType;
		rule.nLength = field.nLength;
		rule.bNotNull = "1".equals(field.sNotNull);
		String[] arrTxt = settings.mapTxt.get(field.nSlot);
		if (arrTxt != null) {
			if (arrTxt[0] != null && !"".equals(arrTxt[0].trim()))
				rule.sTitle = arrTxt[0].trim();
			// A settings row always replaces the required flag; a missing PRNOTNULL makes the
			// field optional.
			rule.bNotNull = "1".equals(arrTxt[1]);
			// The type and the length are replaced only by valid values, so a bad TYPEFIL or
			// LENGFIL keeps the layout's value.
			if (arrTxt[2] != null && arrTxt[2].trim().matches("[CDNSL]"))
				rule.sType = arrTxt[2].trim();
			if (arrTxt[3] != null && arrTxt[3].trim().matches("\\d+"))
				rule.nLength = Integer.parseInt(arrTxt[3].trim());
		}
		if (layout.bAnketa) {
			for (int nRestrict : field.arrRestrictDisable) {
				String[] arrRestr = settings.mapRestrict.get(nRestrict);
				// Any listed restriction with PRDISABLE "1" disables the field.
				if (arrRestr != null && "1".equals(arrRestr[1]))
					rule.bDisable = true;
			}
			boolean bRestrictNotNull = false;
			boolean bRestrictSet = false;
			// When restrictions set PRNOTNULL, the field is required if any of them is "1". With
			// restriction 5 = "0" and restriction 7 = "1" it is required; with only 5 = "0" it
			// becomes optional, even if the layout required it.
			for (int nRestrict : field.arrRestrictNotNull) {
				String[] arrRestr = settings.mapRestrict.get(nRestrict);
				if (arrRestr != null && arrRestr[0] != null) {
					bRestrictSet = true;
					bRestrictNotNull = bRestrictNotNull || "1".equals(arrRestr[0]);
				}
			}
			if (bRestrictSet)
				rule.bNotNull = bRestrictNotNull;
		}
		return rule;
	}

	/** Кампания (IDVBR) и объединение по идентификатору объединения или выборов; настройки полей шифра. */
	private Settings LoadSettings(Connection DBconn, String sShifr, String sIdUnionOrVib) {
		Settings settings = new Settings();
		// Without a connection or an ID the settings stay empty, so only the layout's rules apply.
		if (DBconn == null || sIdUnionOrVib == null || "".equals(sIdUnionOrVib))
			return settings;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Select IDVBR From T_UNION Where IDUNION = ?");
			pSQL.setString(1, sIdUnionOrVib);
			ResultSet rs = pSQL.executeQuery();
			// First the ID is tried as a union; if it is found, the union's IDVBR becomes the
			// campaign.
			if (rs.next()) {
				settings.sIdVbr = rs.getString("IDVBR");
				settings.sIdUnion = sIdUnionOrVib;
			}
			rs.close();
			pSQL.close();
			// Otherwise the ID is taken as a campaign, and its first union in IDUNION order is
			// used.
			if (settings.sIdVbr == null) {
				settings.sIdVbr = sIdUnionOrVib;
				pSQL = DBconn.prepareStatement("Select IDUNION From T_UNION Where IDVBR = ? Order By IDUNION");
				pSQL.setString(1, sIdUnionOrVib);
				rs = pSQL.executeQuery();
				if (rs.next())
					settings.sIdUnion = rs.getString("IDUNION");
				rs.close();
				pSQL.close();
			}

			pSQL = DBconn.prepareStatement(
					"Select NUMFIL, NAMFIL, PRNOTNULL, TYPEFIL, LENGFIL From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ?");
			pSQL.setString(1, settings.sIdVbr);
			pSQL.setString(2, sShifr);
			rs = pSQL.executeQuery();
			while (rs.next()) {
				// NUMFIL is read as a number and rounded to a slot, e.g. 12.0 gives 12; for
				// repeated slots the first row read wins.
				int nSlot = Math.round(rs.getFloat("NUMFIL"));
				if (!settings.mapTxt.containsKey(nSlot))
					settings.mapTxt.put(nSlot, new String[] { rs.getString("NAMFIL"), rs.getString("PRNOTNULL"),
							rs.getString("TYPEFIL"), rs.getString("LENGFIL") });
			}
			rs.close();
			pSQL.close();

			pSQL = DBconn.prepareStatement(
					"Select IDRESTRICT, PRNOTNULL, PRDISABLE From INFOBJECT_RESTRICTIONS Where IDVBR = ? and SHIFROBJ = ?");
			pSQL.setString(1, settings.sIdVbr);
			pSQL.setString(2, sShifr);
			rs = pSQL.executeQuery();
			while (rs.next()) {
				// For a repeated IDRESTRICT, the last row read wins.
				settings.mapRestrict.put(rs.getInt("IDRESTRICT"), new String[] { rs.getString("PRNOTNULL"), rs.getString("PRDISABLE") });
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// An error leaves whatever settings were read before it.
			kdService.WriteLog("KDL_CSF_001", "ControlShifrFields " + sShifr, e.getMessage());
		}
		return settings;
	}

	/** Норма кампании VIBRESTRICTIONS равна "да". Без соединения раздел считается действующим. */
	private boolean IsNormYes(Connection DBconn, String sIdVbr, String sRestrict) {
		// With no connection or no campaign, the section counts as used; a missing row or a query
		// error counts as not used.
		if (DBconn == null || sIdVbr == null)
			return true;
		boolean bYes = false;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(
					"Select VALUEUSER From VIBRESTRICTIONS Where IDVBR = ? and UPPER(IDRESTRICT) = UPPER(?)");
			pSQL.setString(1, sIdVbr);
			pSQL.setString(2, sRestrict);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next())
				bYes = "да".equalsIgnoreCase(rs.getString(1));
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_CSF_002", "ControlShifrFields " + sRestrict, e.getMessage());
		}
		return bYes;
	}

	/** Выборы должностного лица (VIDVIBREF = "1") с выдвижением юридическим лицом (UROVPROVED = 1). */
	private boolean IsVibOfficialByUnion(Connection DBconn, String sIdVbr) {
		if (DBconn == null || sIdVbr == null)
			return false;
		boolean bOfficial = false;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Select VIDVIBREF, UROVPROVED From VBRS Where IDVBR = ?");
			pSQL.setString(1, sIdVbr);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next())
				bOfficial = "1".equals(rs.getString(1)) && "1".equals(rs.getString(2));
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_CSF_007", "ControlShifrFields VBRS", e.getMessage());
		}
		return bOfficial;
	}

	private boolean IsExistNumDoverUpol(Connection DBconn, String sIdUnion, String sShifr, String sNum, String sId) {
		boolean bExist = false;
		try {
			// For a new record sId is "", so the fourth parameter makes every row with that number
			// count; otherwise the row with ID sId is excluded. A query error gives false, so the
			// check passes.
			PreparedStatement pSQL = DBconn.prepareStatement("Select count(*) From T_DOVERUPOL "
					+ "Where IDUNION = ? and SHIFR = ? and NUMDOVERUPOL = ? and (? = '' or ID <> ?)");
			pSQL.setString(1, sIdUnion);
			pSQL.setString(2, sShifr);
			pSQL.setString(3, sNum);
			pSQL.setString(4, sId);
			pSQL.setString(5, "".equals(sId) ? "0" : sId);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next())
				bExist = rs.getInt(1) > 0;
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_CSF_003", "ControlShifrFields " + sShifr, e.getMessage());
		}
		return bExist;
	}

	/** "Фамилия Имя Отчество" записи (для DI - лица и родственника) для сообщений общей проверки. */
	private String GetRecordCaption(frameFunctions.Layout layout, String[] sMasFields) {
		String sCaption;
		// A DI record shows the person and, when a relative is named, the relative in brackets,
		// e.g. "Иванов Иван (сын Петров Петр)".
		if (layout.mapSlots.containsKey("DI_FAM")) {
			sCaption = JoinFIO(Value(layout, sMasFields, "DI_FAM"), Value(layout, sMasFields, "DI_IMIA"), Value(layout, sMasFields, "DI_OTCH"));
			String sRO = JoinFIO(Value(layout, sMasFields, "DI_FAMRO"), Value(layout, sMasFields, "DI_IMIARO"), Value(layout, sMasFields, "DI_OTCHRO"));
			if (!"".equals(sRO))
				sCaption += " (" + (Value(layout, sMasFields, "DI_VIDRO") + " " + sRO).trim() + ")";
		} else if (layout.mapSlots.containsKey("textFieldFam")) {
			sCaption = JoinFIO(Value(layout, sMasFields, "textFieldFam"), Value(layout, sMasFields, "textFieldImia"), Value(layout, sMasFields, "textFieldOtch"));
		} else {
			sCaption = JoinFIO(Value(layout, sMasFields, "FAM"), Value(layout, sMasFields, "IMIA"), Value(layout, sMasFields, "OTCH"));
		}
		return sCaption.trim();
	}

	/**
	 * Collapses the gaps left by empty parts: ("Иванов", "Иван", "") gives "Иванов Иван".
	 */
	private String JoinFIO(String sFam, String sImia, String sOtch) {
		return (sFam + " " + sImia + " " + sOtch).trim().replaceAll("\\s+", " ");
	}

	/** Значение поля с именем sName по раскладке; "" для поля не из раскладки или пустого. */
	private static String Value(frameFunctions.Layout layout, String[] sMasFields, String sName) {
		// The layout maps field names to slots; a name missing from it gives "", the same as an
		// empty field.
		Integer nSlot = layout.mapSlots.get(sName);
		if (nSlot == null || sMasFields == null || nSlot.intValue() >= sMasFields.length || sMasFields[nSlot.intValue()] == null)
			return "";
		return sMasFields[nSlot.intValue()].trim();
	}

	/**
	 * Empty additions are skipped, so the result never starts or ends with a separator.
	 */
	private static String AddMessage(String sMessage, String sAdd) {
		if (sAdd == null || "".equals(sAdd))
			return sMessage;
		if (sMessage == null || "".equals(sMessage))
			return sAdd;
		return sMessage + sSeparator + sAdd;
	}

	private static Date ParseDate(String sValue) {
		// The regular expression requires two-digit day and month and a four-digit year;
		// non-lenient parsing then rejects days that do not exist, such as day 31 in a 30-day
		// month.
		if (sValue == null || !sValue.trim().matches("\\d{2}\\.\\d{2}\\.\\d{4}"))
			return null;
		SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
		formatDate.setLenient(false);
		try {
			return formatDate.parse(sValue.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	//=========================================================================================
	// Контроль сведений объединения
	//=========================================================================================

	/**
	 * Контроль сведений шифра в целом по объединению, до контроля отдельных записей: кандидат
	 * формы 137 введен; номера в списках и лица в списках не повторяются.
	 */
	public String ControlPublicShifr(String sShifr, Connection DBconn, String sIdUnion) {
		String sMessage = "";
		if (DBconn == null || sShifr == null)
			return sMessage;
		try {
			// The 137 record counts as entered when the union row has a candidate.
			if ("137".equals(sShifr)) {
				PreparedStatement pSQL = DBconn.prepareStatement("Select count(*) From T_UNION Where IDUNION = ? and IDPERSONA is not null");
				pSQL.setString(1, sIdUnion);
				ResultSet rs = pSQL.executeQuery();
				if (rs.next() && rs.getInt(1) == 0)
					sMessage = "Сведения о кандидате не введены";
				rs.close();
				pSQL.close();
			}
			if ("148".equals(sShifr)) {
				// Candidates without a regional group are grouped under number 0.
				sMessage = AddMessage(sMessage, GetDoubles(DBconn, sIdUnion, null,
						"Select NVL(NUMRG, 0), NUMCANDRG From T_148 Where IDUNION = ? and NUMCANDRG is not null "
								+ "Group By NVL(NUMRG, 0), NUMCANDRG Having count(*) > 1 Order By 1, 2",
						"В региональной группе № %1$s повторяется номер кандидата %2$s"));
			}
			if ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
				// The table name is built from the code as T_ plus the code; a person who appears
				// more than once is reported with name and birth date.
				sMessage = AddMessage(sMessage, GetDoubles(DBconn, sIdUnion, null,
						"Select P.FAM || ' ' || P.IMIA || NVL2(NULLIF(P.OTCH, ''), ' ' || P.OTCH, ''), FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') "
								+ "From T_" + sShifr + " T, PERSONA P Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? "
								+ "Group By P.IDPERSONA, P.FAM, P.IMIA, P.OTCH, P.DATEROJ Having count(*) > 1 Order By 1",
						"Кандидат %1$s, %2$s г.р. включен в список более одного раза"));
			}
			if (frameFunctions.IsDoverUpolShifr(sShifr)) {
				sMessage = AddMessage(sMessage, GetDoubles(DBconn, sIdUnion, sShifr,
						"Select NUMDOVERUPOL, count(*) From T_DOVERUPOL Where IDUNION = ? and SHIFR = ? and NUMDOVERUPOL is not null "
								+ "Group By NUMDOVERUPOL Having count(*) > 1 Order By NUMDOVERUPOL",
						"Номер в списке %1$s присвоен %2$s лицам"));
			}
			if ("16".equals(sShifr)) {
				sMessage = AddMessage(sMessage, GetDoubles(DBconn, sIdUnion, null,
						"Select NUMREGR, count(*) From REGGR Where IDUNION = ? Group By NUMREGR Having count(*) > 1 Order By NUMREGR",
						"Номер региональной группы %1$s присвоен %2$s группам"));
			}
		} catch (SQLException e) {
			kdService.WriteLog("KDL_CSF_004", "ControlPublicShifr " + sShifr, e.getMessage());
		}
		return sMessage;
	}

	/** Сообщения по строкам запроса повторов (два столбца в шаблоне сообщения). */
	private String GetDoubles(Connection DBconn, String sIdUnion, String sShifr, String sSQL, String sFormat) throws SQLException {
		// The first parameter is always the union; the second is set only when sShifr is given.
		// With the format "Номер в списке %1$s присвоен %2$s лицам", a row (3, 2) gives "Номер в
		// списке 3 присвоен 2 лицам".
		String sMessage = "";
		PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
		pSQL.setString(1, sIdUnion);
		if (sShifr != null)
			pSQL.setString(2, sShifr);
		ResultSet rs = pSQL.executeQuery();
		while (rs.next()) {
			sMessage = AddMessage(sMessage, String.format(sFormat, rs.getString(1), rs.getString(2)));
		}
		rs.close();
		pSQL.close();
		return sMessage;
	}

	/** Контроль региональной группы (форма 16): наименование и территории указаны. */
	public String ControlShifr_16(Connection DBconn, String sIdRG) {
		String sMessage = "";
		if (DBconn == null)
			return sMessage;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement("Select R.NUMREGR, R.NAMEREGGR, "
					+ "(Select count(*) From REGGRTERR RT Where RT.IDRG = R.IDRG) KOLTERR From REGGR R Where R.IDRG = ?");
			pSQL.setString(1, sIdRG);
			ResultSet rs = pSQL.executeQuery();
			// A group ID that is not found gives no message.
			if (rs.next()) {
				String sGroup = "Региональная группа № " + (rs.getString("NUMREGR") == null ? "" : rs.getString("NUMREGR"));
				if (rs.getString("NUMREGR") == null)
					sMessage = AddMessage(sMessage, "Региональная группа: не указан номер группы");
				if (rs.getString("NAMEREGGR") == null || "".equals(rs.getString("NAMEREGGR").trim()))
					sMessage = AddMessage(sMessage, sGroup + ": не указано наименование группы");
				// The subquery counts the group's territories; 0 means none have been entered.
				if (rs.getInt("KOLTERR") == 0)
					sMessage = AddMessage(sMessage, sGroup + ": не указаны территории группы");
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_CSF_005", "ControlShifr_16", e.getMessage());
		}
		return sMessage;
	}

	//=========================================================================================
	// Фамилия, имя, отчество
	//=========================================================================================

	/**
	 * Контроль части ФИО. В sTextOut всегда пишется нормализованное значение: без лишних пробелов,
	 * без пробелов у дефиса; слово, набранное целиком строчными или целиком прописными буквами,
	 * пишется с прописной буквы (слово со смешанным регистром, например "МакДональд", остается как
	 * есть), первая буква значения - прописная. Возвращает текст ошибки или "".
	 */
	public String CONTROLRULEFIO(String sTextIn, StringBuilder sTextOut) {
		// A null builder is replaced by a local one, so the caller then sees no output.
		if (sTextOut == null)
			sTextOut = new StringBuilder();
		sTextOut.setLength(0);
		if (sTextIn == null)
			return "";
		// Collapses runs of whitespace and removes spaces around hyphens: "  анна - мария "
		// becomes "анна-мария".
		String sText = sTextIn.trim().replaceAll("\\s+", " ").replaceAll(" ?- ?", "-");
		// Каждое слово (между пробелами, дефисами, апострофами) нормализуется отдельно
		StringBuilder sNorm = new StringBuilder();
		// Splits the text into words and single separator characters (space, hyphen, apostrophe);
		// a separator is the same in both cases and passes through unchanged.
		java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[^ '-]+|[ '-]").matcher(sText);
		while (matcher.find()) {
			String sPart = matcher.group();
			// "анна-мария" becomes "Анна-Мария", and "ИВАНОВ" becomes "Иванов".
			if (sPart.equals(sPart.toLowerCase()) || sPart.equals(sPart.toUpperCase()))
				sPart = sPart.substring(0, 1).toUpperCase() + sPart.substring(1).toLowerCase();
			sNorm.append(sPart);
		}
		if (sNorm.length() > 0)
			sNorm.setCharAt(0, Character.toUpperCase(sNorm.charAt(0)));
		sTextOut.append(sNorm);

		String sValue = sNorm.toString();
		// Empty or blank input gives no message.
		if ("".equals(sValue))
			return "";
		if (!sValue.matches("[А-Яа-яЁёA-Za-z' .-]+"))
			return "значение '" + sValue + "' содержит недопустимые символы (допускаются буквы, пробел, дефис, апостроф и точка)";
		// "Ивaнов" with a Latin "a" fails here.
		if (sValue.matches(".*[А-Яа-яЁё].*") && sValue.matches(".*[A-Za-z].*"))
			return "значение '" + sValue + "' содержит одновременно русские и латинские буквы";
		if (sValue.startsWith("-") || sValue.endsWith("-") || sValue.contains("--") || !sValue.matches(".*[А-Яа-яЁёA-Za-z].*"))
			return "значение '" + sValue + "' не похоже на имя: дефис в начале или в конце, повторяющиеся знаки или нет букв";
		return "";
	}

	//=========================================================================================
	// СНИЛС и документ
	//=========================================================================================

	/**
	 * СНИЛС в формате '000-000-000 00' или '000-000-000-00' с верным контрольным числом
	 * (сумма цифр номера, умноженных на 9..1, по модулю 101; 100 и 101 дают 00). Номера
	 * до 001-001-998 контрольным числом не проверяются.
	 */
	public boolean checkSnils(String sSnils) {
		// Accepts a space or a hyphen before the check number, with exactly three groups of three
		// digits.
		if (sSnils == null || !sSnils.trim().matches("\\d{3}-\\d{3}-\\d{3}[ -]\\d{2}"))
			return false;
		String sDigits = sSnils.replaceAll("\\D", "");
		int nNumber = Integer.parseInt(sDigits.substring(0, 9));
		// The first nine digits taken as a number, e.g. "001-001-998" gives 1001998, the last
		// number that skips the check.
		if (nNumber <= 1001998)
			return true;
		int nSum = 0;
		for (int i = 0; i < 9; i++)
			nSum += (sDigits.charAt(i) - '0') * (9 - i);
		// For 112-233-445 the sum of digit times weight is 9+8+14+12+15+12+12+8+5 = 95, so
		// "112-233-445 95" passes.
		int nControl = nSum % 101;
		if (nControl == 100)
			nControl = 0;
		return nControl == Integer.parseInt(sDigits.substring(9));
	}

	/** Номер документа не может состоять из одних нулей. */
	public boolean TestValueNumDoc(String sNumDoc) {
		if (sNumDoc == null)
			return true;
		// Only the digits are compared: "000 000" fails, while a value without digits passes.
		String sDigits = sNumDoc.replaceAll("\\D", "");
		return "".equals(sDigits) || !sDigits.matches("0+");
	}

	/** Наименьшая длина по маске: обязательные символы ('9', 'L') и символы, стоящие сами за себя. */
	public int GetMinDigitMask(String sMask) {
		if (sMask == null)
			return 0;
		int nMin = 0;
		for (char c : sMask.toCharArray()) {
			// Every mask character except '0' and 'S' is required: mask "0099" gives 2, while
			// GetMaxDigitMask gives 4.
			if (c != '0' && c != 'S')
				nMin++;
		}
		return nMin;
	}

	/** Наибольшая длина по маске - длина маски; без маски длина не ограничена. */
	public int GetMaxDigitMask(String sMask) {
		if (sMask == null || "".equals(sMask))
			return Integer.MAX_VALUE;
		return sMask.length();
	}

	/** Пояснение к маске: что означают ее символы. */
	public String GetMaskDetailMessage(String sMask) {
		if (sMask == null || "".equals(sMask))
			return "";
		String sMessage = "";
		if (sMask.indexOf('9') != -1)
			sMessage = AddDetail(sMessage, "9 - обязательная цифра");
		if (sMask.indexOf('0') != -1)
			sMessage = AddDetail(sMessage, "0 - необязательная цифра");
		if (sMask.indexOf('L') != -1)
			sMessage = AddDetail(sMessage, "L - обязательная буква");
		if (sMask.indexOf('S') != -1)
			sMessage = AddDetail(sMessage, "S - необязательный любой символ");
		// Adds a note for any character other than 9, 0, L and S, e.g. a space or a hyphen in the
		// mask.
		if (sMask.replaceAll("[90LS]", "").length() > 0)
			sMessage = AddDetail(sMessage, "прочие символы вводятся так, как указаны в маске");
		return "где " + sMessage;
	}

	private String AddDetail(String sMessage, String sAdd) {
		return "".equals(sMessage) ? sAdd : sMessage + ", " + sAdd;
	}

	/** Значение соответствует маске (пустая маска - любое значение). */
	private boolean IsMatchMask(String sValue, String sMask) {
		if (sMask == null || "".equals(sMask))
			return true;
		// The length check runs first, so a value that is too short or too long fails without the
		// regular expression.
		if (sValue.length() < GetMinDigitMask(sMask) || sValue.length() > GetMaxDigitMask(sMask))
			return false;
		StringBuilder sRegex = new StringBuilder();
		// Mask "99 99" becomes two digits, a quoted space and two digits, so "12 34" matches and
		// "1234" fails the length check.
		for (char c : sMask.toCharArray()) {
			if (c == '9')
				sRegex.append("\\d");
			else if (c == '0')
				sRegex.append("\\d?");
			else if (c == 'L')
				sRegex.append("\\p{L}");
			else if (c == 'S')
				sRegex.append(".?");
			else
				sRegex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		return sValue.matches(sRegex.toString());
	}

	//=========================================================================================
	// Возраст
	//=========================================================================================

	/** Наименьший возраст доверенного лица, уполномоченного представителя - совершеннолетие. */
	public int GetMinAgeDoverUpol(Connection DBconn, String sIdVib, String sShifr) {
		// The arguments are not used; the value is always 18.
		return nMinAgeDoverUpol;
	}

	/**
	 * День голосования кампании (VBRS.DATEGOL), при отсутствии - текущий день; "END_DAY" - конец
	 * этого дня (23:59:59), чтобы родившийся в этот день считался достигшим возраста.
	 */
	public DateStringPair GetDateMaxByDateGol(Connection DBconn, String sIdVib, String sMode) {
		Date dateGol = null;
		if (DBconn != null) {
			try {
				PreparedStatement pSQL = DBconn.prepareStatement("Select DATEGOL From VBRS Where IDVBR = ?");
				pSQL.setString(1, sIdVib);
				ResultSet rs = pSQL.executeQuery();
				// No campaign row, no date, no connection or a query error all fall back to today.
				if (rs.next() && rs.getDate("DATEGOL") != null)
					dateGol = new Date(rs.getDate("DATEGOL").getTime());
				rs.close();
				pSQL.close();
			} catch (SQLException e) {
				kdService.WriteLog("KDL_CSF_006", "GetDateMaxByDateGol", e.getMessage());
			}
		}
		Calendar calendar = Calendar.getInstance();
		if (dateGol != null)
			calendar.setTime(dateGol);
		// The time is set to midnight; END_DAY then moves it to 23:59:59, with milliseconds left
		// at 0.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if ("END_DAY".equalsIgnoreCase(sMode)) {
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
		}
		Date date = calendar.getTime();
		// The date is returned together with its dd.MM.yyyy text.
		return new DateStringPair(date, new SimpleDateFormat("dd.MM.yyyy").format(date));
	}

	/**
	 * Нижняя граница дат от dateBase: не более nMaxAgeYears (100) лет назад, а при большем nAge -
	 * nAge лет назад. Лежит всегда не позже dateBase - nAge лет.
	 */
	public Date GetDateMinByAge(Date dateBase, int nAge) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateBase == null ? new Date() : dateBase);
		// Goes back max(nAge, 100) years: for nAge 18 the bound is 100 years before dateBase, for
		// nAge 120 it is 120 years before.
		calendar.add(Calendar.YEAR, -Math.max(nAge, nMaxAgeYears));
		return calendar.getTime();
	}

	/** Наиболее поздняя дата рождения лица, которому на dateBase исполнилось nAge лет. */
	public Date GetDateMaxByAge(Date dateBase, int nAge) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateBase == null ? new Date() : dateBase);
		// Goes back exactly nAge years from dateBase, or from now when dateBase is null; a birth
		// date on or before the result means the age has been reached.
		calendar.add(Calendar.YEAR, -nAge);
		return calendar.getTime();
	}
}
