/*
 * Combines three groups of helpers that share only the class: label marking on Swing components,
 * CLS_DIC lookups into combo boxes, and a static registry of form layouts. The static block fills
 * the registry once: AddLayout merges descriptor strings through AddField, then permutes slots by
 * a remap table. GetLayout resolves a shifr to a layout and builds one from table metadata for
 * income forms that are not registered. GetMas turns a layout into one SELECT and returns a
 * 55-string array by slot, GetNumField maps screen names to the same slots, and
 * GetOutExportStrByShift joins that array with '#'.
 */
package kdFuncLbr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Общие функции экранных форм: отметки полей, справочники в списках выбора,
 * раскладка полей форм по номерам (слотам) массива sMasFields, чтение сохраненной записи
 * в этой раскладке и строка выгрузки записи в файл.
 *
 * Номер слота поля совпадает с INFOBJECT_TXT.NUMFIL для той же формы (SHIFROBJ), по нему
 * ControlShifrFields берет правила контроля (название, обязательность, тип, длину).
 * Слот 54 (последний из nMaxIndex = 55) свободный: туда попадают имена, которых в форме нет.
 */
public class frameFunctions {

	/** Размер массива полей формы (sMasFields). */
	static final int nMaxIndex = 55;
	/** Слот для имен, не используемых формой. */
	static final int nFreeSlot = nMaxIndex - 1;

	/** Цвет подписи поля с ошибкой контроля. */
	private static final Color colorCheckControl = new Color(204, 0, 0);
	/** Цвет подписи обязательного, еще не заполненного поля. */
	private static final Color colorInitRequared = new Color(0, 0, 170);

	/**
	 * Holds no state: every instance method works only on its arguments and the static layouts.
	 */
	public frameFunctions() {
	}

	//=========================================================================================
	// Отметки подписей полей
	//=========================================================================================

	/** Отметка обязательного поля, которое еще не заполнено (до начала контроля). */
	public void SetCheckInitRequared(Component comp) {
		// Uses the same dispatch as SetCheckControl with only the color changed, so a new mark
		// replaces the earlier color mark.
		SetMarkColor(comp, colorInitRequared);
	}

	/** Отметка поля, не прошедшего контроль. */
	public void SetCheckControl(Component comp) {
		SetMarkColor(comp, colorCheckControl);
	}

	/** Снятие отметки контроля. */
	public void SetUnCheckControl(Component comp) {
		// A null color makes SetMarkColor use the look-and-feel default for that kind of component
		// instead of a fixed color.
		SetMarkColor(comp, null);
	}

	/** Подчеркивание подписи - признак обязательного поля. */
	public void SetFontUnderline(Component comp) {
		// Underline and color are independent: underlining derives a new font and leaves the
		// foreground or title color alone.
		SetMarkUnderline(comp, true);
	}

	/** Снятие подчеркивания подписи. */
	public void SetFontCleanUnderline(Component comp) {
		// Derives a font with the underline attribute switched off, so other font changes made
		// earlier are kept.
		SetMarkUnderline(comp, false);
	}

	/** Цвет фона недоступной для ввода текстовой области (доступная - белая). */
	public Color GetDisableColorDef() {
		// Some look-and-feels leave this key unset, hence the light gray fallback.
		Color color = UIManager.getColor("TextField.inactiveBackground");
		if (color == null)
			color = new Color(238, 238, 238);
		// Copied through getRGB into a plain opaque Color, so the caller gets a value separate
		// from the defaults-table entry and any alpha is dropped.
		return new Color(color.getRGB());
	}

	/**
	 * Цвет подписи. Подпись - JLabel, флажок или кнопка; у панели с заголовком в рамке меняется
	 * заголовок, у прочих панелей - все надписи первого уровня. null в color - цвет по умолчанию.
	 */
	private void SetMarkColor(Component comp, Color color) {
		// A titled border takes priority over the component kind, so a label or panel with a
		// titled border gets only its title recolored. A plain container recolors only its direct
		// JLabel children. For example, in a panel holding a JLabel and a nested panel, the label
		// changes and the nested panel's labels stay as they are.
		if (comp == null)
			return;
		TitledBorder titled = GetTitledBorder(comp);
		if (titled != null) {
			// The color is stored on the border object, which has no link back to the component,
			// so an explicit repaint is needed for it to show.
			titled.setTitleColor(color != null ? color : UIManager.getColor("TitledBorder.titleColor"));
			comp.repaint();
		} else if (comp instanceof JLabel) {
			comp.setForeground(color != null ? color : UIManager.getColor("Label.foreground"));
		} else if (comp instanceof AbstractButton) {
			// When a mark is removed, check boxes and other buttons read different default keys.
			comp.setForeground(color != null ? color : UIManager.getColor(comp instanceof javax.swing.JCheckBox ? "CheckBox.foreground" : "Button.foreground"));
		} else if (comp instanceof Container) {
			for (Component child : ((Container) comp).getComponents()) {
				if (child instanceof JLabel)
					SetMarkColor(child, color);
			}
		}
	}

	/**
	 * Uses the same dispatch order as SetMarkColor: titled border first, then label or button,
	 * then the direct JLabel children of a container.
	 */
	private void SetMarkUnderline(Component comp, boolean bUnderline) {
		if (comp == null)
			return;
		TitledBorder titled = GetTitledBorder(comp);
		if (titled != null) {
			Font font = titled.getTitleFont();
			// If the border reports no font, the look-and-feel title font is used as the base. If
			// that is missing too, only the repaint happens.
			if (font == null)
				font = UIManager.getFont("TitledBorder.font");
			if (font != null)
				titled.setTitleFont(GetUnderlineFont(font, bUnderline));
			comp.repaint();
		} else if (comp instanceof JLabel || comp instanceof AbstractButton) {
			if (comp.getFont() != null)
				comp.setFont(GetUnderlineFont(comp.getFont(), bUnderline));
		} else if (comp instanceof Container) {
			for (Component child : ((Container) comp).getComponents()) {
				if (child instanceof JLabel)
					SetMarkUnderline(child, bUnderline);
			}
		}
	}

	private Font GetUnderlineFont(Font font, boolean bUnderline) {
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		// UNDERLINE_ON is 0 and -1 means no underline, so the same call both sets and clears the
		// mark while keeping the family, size and style of the base font.
		attributes.put(TextAttribute.UNDERLINE, bUnderline ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1));
		return font.deriveFont(attributes);
	}

	/**
	 * Walks nested CompoundBorders from the outside in, testing only each outside border. For
	 * CompoundBorder(EmptyBorder, CompoundBorder(TitledBorder, LineBorder)), the loop steps inward
	 * once and returns the TitledBorder. A titled border in the innermost position is caught by
	 * the final check.
	 */
	private TitledBorder GetTitledBorder(Component comp) {
		if (!(comp instanceof JComponent))
			return null;
		Border border = ((JComponent) comp).getBorder();
		while (border instanceof CompoundBorder) {
			if (((CompoundBorder) border).getOutsideBorder() instanceof TitledBorder)
				return (TitledBorder) ((CompoundBorder) border).getOutsideBorder();
			border = ((CompoundBorder) border).getInsideBorder();
		}
		return border instanceof TitledBorder ? (TitledBorder) border : null;
	}

	//=========================================================================================
	// Справочники
	//=========================================================================================

	/**
	 * Загружает в список выбора значения справочника CLS_DIC по порядку NUMPP.
	 * "N" - все значения справочника N, "+N" - значения с PRSUBSET null или '+',
	 * "-N" - значения с PRSUBSET null или '-'.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void FillComboBox(Connection DBconn, JComboBox comboBox, String sNumDic) {
		// With no combo box there is nothing to clear or fill.
		if (comboBox == null)
			return;
		// Cleared before the argument checks, so a missing connection or dictionary number leaves
		// an empty list rather than the old items.
		comboBox.removeAllItems();
		if (DBconn == null || sNumDic == null || "".equals(sNumDic.trim()))
			return;
		String sDic = sNumDic.trim();
		String sSubset = null;
		// A leading sign selects a subset. "+ 12" gives sSubset "+" and sDic "12", while "12"
		// alone applies no subset filter and loads every value.
		if (sDic.startsWith("+") || sDic.startsWith("-")) {
			sSubset = sDic.substring(0, 1);
			sDic = sDic.substring(1).trim();
		}
		String sSQL = "Select NAMEVALUE From CLS_DIC Where NUMDIC = ? ";
		// Rows whose PRSUBSET is null belong to both subsets.
		if (sSubset != null)
			sSQL += "and (PRSUBSET is null or PRSUBSET = ?) ";
		// VNCODE orders values that share the same NUMPP.
		sSQL += "Order By NUMPP, VNCODE";
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
			pSQL.setString(1, sDic);
			// Parameter 2 exists only when the subset clause was appended above.
			if (sSubset != null)
				pSQL.setString(2, sSubset);
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// Items are the NAMEVALUE texts themselves; no codes are kept in the list.
				comboBox.addItem(rs.getString("NAMEVALUE"));
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// On a database error, the items added before it stay in the list.
			kdService.WriteLog("KDL_FF_001", "frameFunctions.FillComboBox", e.getMessage());
		}
	}

	//=========================================================================================
	// Ограничения полей
	//=========================================================================================

	/**
	 * Поле формы недоступно, если ограничение (INFOBJECT_RESTRICTIONS), которым оно управляется,
	 * имеет признак PRDISABLE = "1".
	 */
	public boolean f_FieldIsDisable(String sShifr, int nNumField, clFieldRestrict.FieldsRestrict[] arrFieldsRestrict) {
		// Without restriction data, every field counts as enabled.
		if (arrFieldsRestrict == null)
			return false;
		Layout layout = GetLayout(sShifr);
		// Only anketa layouts carry restriction numbers. Other shifrs, slot numbers outside 0..54
		// and empty slots always count as enabled.
		if (layout == null || !layout.bAnketa || nNumField < 0 || nNumField >= nMaxIndex || layout.arrFields[nNumField] == null)
			return false;
		// One restriction with PRDISABLE "1" is enough to disable the field. textAreaDolj carries
		// {8, 7}, so "1" on restriction 7 alone disables it. Index 0 and numbers beyond the array
		// are ignored.
		for (int nRestrict : layout.arrFields[nNumField].arrRestrictDisable) {
			if (nRestrict > 0 && nRestrict < arrFieldsRestrict.length && arrFieldsRestrict[nRestrict] != null
					&& "1".equals(arrFieldsRestrict[nRestrict].sPrDisable))
				return true;
		}
		return false;
	}

	/** Подпись округа, к которой вызывающий добавляет номер округа. */
	public static String f_GetConstIzbirOkr(boolean bOdnomandat) {
		// Both texts end with the number sign, so the caller appends the okrug number right after
		// it.
		if (bOdnomandat)
			return "Одномандатный избирательный округ №";
		return "Избирательный округ №";
	}

	/** Территория, не являющаяся субъектом РФ; ищется в адресе без учета регистра. */
	public static String f_GetTextNoSubjRF() {
		return "Байконур";
	}

	//=========================================================================================
	// Раскладка полей форм
	//=========================================================================================

	/** Описание поля: слот, имя на форме, выражение столбца, тип, длина, обязательность, название. */
	static final class Field {
		/**
		 * Index in arrFields and in the value array. AddLayout rewrites it after remapping, so it
		 * can differ from the number written in the descriptor.
		 */
		int nSlot;
		/**
		 * Component name on the form and key in Layout.mapSlots.
		 */
		String sName;
		/** Выражение для select; "" - поле не хранится. Префиксы: "NAME:" - имя страны по коду,
		 *  "RF:" - признак "1" для кода страны 643, "STAR:" - "*" для отмеченного признака. */
		String sColumn;
		/** C - текст, D - дата dd.MM.yyyy, N - целое (цифры), S - сумма (число), L - признак "1". */
		String sType;
		/**
		 * Is 0 for identifiers. In layouts built from metadata, it is the column size for text
		 * columns and 0 for other types.
		 */
		int nLength;
		/** "1" - обязательное, "0" - нет, "-" - служебное поле, не контролируется. */
		String sNotNull;
		/**
		 * Taken from the last descriptor part; in metadata-built layouts it is the column name.
		 */
		String sTitle;
		/** Ограничения INFOBJECT_RESTRICTIONS.IDRESTRICT, управляющие доступностью поля. */
		int[] arrRestrictDisable = new int[0];
		/** Ограничения, задающие обязательность поля. */
		int[] arrRestrictNotNull = new int[0];
	}

	/** Раскладка одной формы. */
	static final class Layout {
		/**
		 * Key in mapLayouts, or the shifr for a metadata-built layout; GetMas puts it in its error
		 * log message.
		 */
		String sKey;
		/** Таблица шифра (для описания раскладки). */
		String sTable;
		/**
		 * FROM clause text in which the main table has alias T; GetMas appends it after "From".
		 */
		String sFrom;
		/**
		 * Qualified key column that GetMas compares with the record id.
		 */
		String sWhereKey;
		/**
		 * Only layouts with this flag set take part in f_FieldIsDisable.
		 */
		boolean bAnketa;
		/**
		 * Indexed by slot with nMaxIndex entries; null marks an unused slot.
		 */
		Field[] arrFields = new Field[nMaxIndex];
		/**
		 * Maps screen names to slots. AddField and AddLayout keep it in step with arrFields.
		 */
		Map<String, Integer> mapSlots = new HashMap<String, Integer>();
	}

	/** Общая часть анкеты: лицо, документ, адрес (формы 137, 148, 189, 316, 317 и доверенные лица). */
	private static final String[] arrAnketaPerson = {
		"0|ID|T.ID|N|0|-||Идентификатор записи",
		"1|textFieldFam|P.FAM|C|70|1||Фамилия",
		"2|textFieldImia|P.IMIA|C|20|1||Имя",
		"3|textFieldOtch|P.OTCH|C|20|0||Отчество",
		"4|dateChooserDR|P.DATEROJ|D|10|1||Дата рождения",
		"5|textAreaMestoRoj|T.MESTOROJ|C|254|1|23|Место рождения",
		"6|chckbxGrajdRF|T.PRNATIONRF|L|1|0|20|Гражданство Российской Федерации",
		"7|textFieldGrajd|T.NATIONALITY|C|254|0|20|Гражданство",
		"8|textAreaMestoRab|T.MESTORAB|C|254|0|10|Основное место работы или службы",
		"9|textAreaDolj|T.DOLRAB|C|500|0|8;7|Занимаемая должность (род занятий)",
		"15|textAreaVidDoc|T.VIDDOC|C|254|1|1|Вид документа, удостоверяющего личность",
		"16|ftfSerDoc|T.SERDOC|C|12|0|1|Серия документа, удостоверяющего личность",
		"17|ftfNumDoc|T.NUMDOC|C|12|1|1|Номер документа, удостоверяющего личность",
		"18|dateChooserDateDoc|T.DATEDOC|D|10|1|2|Дата выдачи документа",
		"19|textAreaOrgDoc|T.ORGDOC|C|254|1|3|Наименование органа, выдавшего документ",
		"20|textFieldCodeOrg|T.CODEORGDOC|C|30|0|3|Код подразделения органа, выдавшего документ",
		"21|chckbxRF|RF:T.IDSTATE|L|1|-|11|Место жительства в Российской Федерации",
		"22|textFieldCountry|NAME:T.IDSTATE|C|254|1|11;12|Государство места жительства",
		"23|textFieldSubjRF|T.SUBJCODE|N|2|1|11;13|Код субъекта Российской Федерации места жительства",
		"24|chckbxNoSubjRF|T.PRNOSUBJRF|L|1|0|11;30|Место жительства вне субъектов Российской Федерации",
		"25|textAreaNekonfAdr|T.NEKONFADR|C|254|1|11;14|Место жительства (населенный пункт, улица)",
		"26|textAreaKonfAdr|T.KONFADR|C|254|0|11;15|Место жительства (дом, корпус, квартира)",
		"27|textFieldTlf|T.TELFAX|C|150|0|27|Номер телефона",
		"28|ftfSNILS|T.SNILS|C|14|0|46|СНИЛС",
	};

	/** Поля кандидата (формы 137, 148, 189, 316, 317). */
	private static final String[] arrAnketaCand = {
		"10|textAreaDolj2|T.DOLRAB2|C|500|0|9|Занимаемая должность (дополнительно)",
		"11|textFieldINN|P.INN|N|12|0|45|ИНН",
		"12|comboBoxObr|T.VIDOBR|C|254|0|4|Профессиональное образование",
		"13|chckbxIZO|T.PRPP|L|1|0|16|Принадлежность к политической партии",
		"14|textAreaCheckIZO|T.PARTY|C|500|0|17|Политическая партия (общественное объединение) и статус в ней",
		"29|ftfSrokYear|T.SROKCANDYEAR|N|3|0|41|Срок полномочий (лет)",
		"30|dateChooserSrokCand|T.SROKCANDDATE|D|10|0|42|Дата окончания срока полномочий",
		"31|chckbxPrPhisIsAgent|T.PRPHISISAGENT|L|1|0|43|Физическое лицо, выполняющее функции иностранного агента",
		"32|chckbxPrAffiliatedWithAgent|T.PRAFFILIATEDWITHAGENT|L|1|0|44|Кандидат, аффилированный с выполняющим функции иностранного агента лицом",
	};

	/**
	 * arrRemap148 moves these slots 33 and 34 to 1 and 2.
	 */
	private static final String[] arrAnketa148 = {
		"33|ftfRegGR|T.NUMRG|N|3|0|18|Номер региональной группы",
		"34|ftfNumCandRG|T.NUMCANDRG|N|4|1|19|Номер кандидата в региональной группе",
	};

	/**
	 * Forms 189 and 316 move slots 35 and 36 to 1 and 2; form 317 leaves them in place.
	 */
	private static final String[] arrAnketaOkr = {
		"35|ftfNumOkrug|T.NUMOKR|N|3|1|24|Номер избирательного округа",
		"36|textFieldNameOkr|T.NAMEOKR|C|254|0|25|Наименование избирательного округа",
	};

	/**
	 * The restriction part is empty, so campaign restrictions never disable these fields.
	 */
	private static final String[] arrAnketa316 = {
		"37|comboBox|T.CODESUBJVIDV|C|254|1||Субъект выдвижения",
		"38|comboBoxOkrugSubjRF|T.SUBJRFNAME|C|254|0||Субъект Российской Федерации",
		"39|textAreaIZO|T.NAMESUBJVIDV|C|254|1||Наименование избирательного объединения",
	};

	/** Форма 137: кандидат в строке T_UNION. */
	private static final String[] arrAnketa137 = {
		"0|ID|T.IDUNION|N|0|-||Идентификатор записи",
		"5|textAreaMestoRoj|T.MESTOROJDL|C|254|1|23|Место рождения",
		"8|textAreaMestoRab|T.MESTORABCAND|C|254|0|10|Основное место работы или службы",
		"9|textAreaDolj|T.DOLJCAND|C|500|0|8;7|Занимаемая должность (род занятий)",
		"37|comboBox|T.CODESUBJVIDV|C|254|1||Субъект выдвижения",
		"39|textAreaIZO|T.NAMEIZBIROBJ|C|200|1||Наименование избирательного объединения",
		"40|cIniciativeGroup|T.CODEINICIATIVEGROUP|C|1|-||Код инициативной группы",
		"41|textAreaDoljPP|T.DOLJDL|C|254|1||Должность лица, подписавшего решение о выдвижении",
		"42|textAreaFIOPP|T.FIODL|C|254|1||Фамилия, имя, отчество лица, подписавшего решение о выдвижении",
		"43|textAreaFIOPredSM|T.FIOPREDSDL|C|254|1||Фамилия, имя, отчество председателя собрания избирателей",
		"44|textAreaFIOSekrSM|T.FIOSEKRDL|C|254|1||Фамилия, имя, отчество секретаря собрания избирателей",
		"45|dateChooserSobr|T.DATESOBRDL|D|10|1||Дата собрания избирателей",
		"46|textAreaObshOb||C|200|0||Общественное объединение, поддержавшее самовыдвижение",
		"47|textFieldFamRP|T.FAMILROD|C|70|1||Фамилия кандидата в родительном падеже",
		"48|textFieldImiaRP|T.IMIAROD|C|20|1||Имя кандидата в родительном падеже",
		"49|textFieldOtchRP|T.OTCHROD|C|20|0||Отчество кандидата в родительном падеже",
	};

	/** Доверенные лица и уполномоченные представители (17, 29, 144, 145, 203, 311, 376), T_DOVERUPOL. */
	private static final String[] arrAnketaDover = {
		"1|textFieldFam|T.FAM|C|70|1||Фамилия",
		"2|textFieldImia|T.IMIA|C|20|1||Имя",
		"3|textFieldOtch|T.OTCH|C|20|0||Отчество",
		"4|dateChooserDR|T.DATEROJ|D|10|1||Дата рождения",
		// Место рождения, документ и адрес доверенного лица обязательны только по ограничениям кампании
		"5|textAreaMestoRoj|T.MESTOROJ|C|254|0|23|Место рождения",
		"15|textAreaVidDoc|T.VIDDOC|C|254|0|1|Вид документа, удостоверяющего личность",
		"17|ftfNumDoc|T.NUMDOC|C|12|0|1|Номер документа, удостоверяющего личность",
		"18|dateChooserDateDoc|T.DATEDOC|D|10|0|2|Дата выдачи документа",
		"19|textAreaOrgDoc|T.ORGDOC|C|254|0|3|Наименование органа, выдавшего документ",
		"22|textFieldCountry|NAME:T.IDSTATE|C|254|0|11;12|Государство места жительства",
		"23|textFieldSubjRF|T.SUBJCODE|N|2|0|11;13|Код субъекта Российской Федерации места жительства",
		"25|textAreaNekonfAdr|T.NEKONFADR|C|254|0|11;14|Место жительства (населенный пункт, улица)",
		"33|ftfNumPP|T.NUMDOVERUPOL|N|4|0||Номер в списке",
		"34|cmbSubjRF|T.REGOSUBJNAME|C|254|0||Субъект Российской Федерации (региональное отделение)",
		"35|textAreaNameRegOtd|T.REGOPPNAME|C|254|0||Наименование регионального отделения политической партии",
		"36|chckbxGosMun|T.GOSMUN|L|1|0|26|Замещение государственной или муниципальной должности",
		"37|chckbxFin|T.PRFIN|L|1|0|29|Уполномоченный представитель по финансовым вопросам",
		"38|textAreaPoln|T.POLN|C|8000|0|28|Полномочия",
		"39|textAreaDefPoln|T.DEFPOLN|C|4000|0|28|Полномочия (основной текст)",
	};

	/** Владелец сведений о доходах (лицо и родственник), только для чтения и выгрузки. */
	private static final String[] arrDIOwner = {
		"45|DI_FAM|P.FAM|C|70|-||Фамилия лица, о котором представлены сведения",
		"46|DI_IMIA|P.IMIA|C|20|-||Имя лица, о котором представлены сведения",
		"47|DI_OTCH|P.OTCH|C|20|-||Отчество лица, о котором представлены сведения",
		"48|DI_DATEROJ|P.DATEROJ|D|10|-||Дата рождения лица, о котором представлены сведения",
		"49|DI_VIDRO|R.VIDRO|C|50|-||Степень родства",
		"50|DI_FAMRO|R.FAM|C|70|-||Фамилия родственника",
		"51|DI_IMIARO|R.IMIA|C|20|-||Имя родственника",
		"52|DI_OTCHRO|R.OTCH|C|20|-||Отчество родственника",
		"53|DI_DATEROJRO|R.DATEROJ|D|10|-||Дата рождения родственника",
	};

	/** Адрес в сведениях о доходах. */
	private static String[] DIAddress(int nFirst) {
		// nFirst places the five address slots in the gap each income form leaves: DIAddress(12)
		// fills 12..16 for 331, DIAddress(15) fills 15..19 for 334, and DIAddress(18) fills 18..22
		// for 335.
		return new String[] {
			nFirst + "|chckbxRF|RF:T.IDSTATE|L|1|-||Место нахождения в Российской Федерации",
			(nFirst + 1) + "|textFieldCountry|NAME:T.IDSTATE|C|254|0||Государство",
			(nFirst + 2) + "|textFieldSubjRF|T.SUBJCODE|N|2|0||Код субъекта Российской Федерации",
			(nFirst + 3) + "|textAreaNekonfAdr|T.NEKONFADR|C|254|0||Адрес (населенный пункт, улица)",
			(nFirst + 4) + "|textAreaKonfAdr|T.KONFADR|C|254|0||Адрес (дом, корпус, квартира)",
		};
	}

	/** Сведения о сделках и признаки форм (334, 335). */
	private static String[] DITrade(int nFirst) {
		// Covers eleven consecutive slots from nFirst. DITrade(23) covers 23..33 for 334 and
		// DITrade(26) covers 26..36 for 335, ending just before each form's note slot, 34 and 37.
		return new String[] {
			nFirst + "|ftfSumTrade|T.SUMMATRADE|S|30|1||Сумма сделки",
			(nFirst + 1) + "|cmbValutaTrade|T.VALUTATRADE|C|254|0||Валюта сделки",
			(nFirst + 2) + "|dateChooserTrade|T.DATETRADE|D|10|1||Дата сделки",
			(nFirst + 3) + "|textAreaIncTrade|T.INCTRADE|C|254|0||Источник получения средств, за счет которых совершена сделка",
			(nFirst + 4) + "|textAreaDefIncTrade|T.DEFINCTRADE|C|254|0||Уточнение источника получения средств",
			(nFirst + 5) + "|ftfSumTradeRub|T.SUMMATRADERUB|S|30|1||Сумма сделки в рублях",
			(nFirst + 6) + "|ftfSummYears|T.SUMMAYEARS|S|30|0||Общий доход лица и его супруга за три последних года",
			(nFirst + 7) + "|chckbxFZ67|T.PRFZ67|L|1|0||Сведения по форме Федерального закона N 67-ФЗ",
			(nFirst + 8) + "|chckbxNotRF|T.PRNOTRF|L|1|0||Имущество за пределами Российской Федерации",
			(nFirst + 9) + "|chckbxTrade|T.PRTRADE|L|1|0||Сведения о расходах по сделке",
			(nFirst + 10) + "|chckbxNonResident|T.PRNONRESIDENT|L|1|0||Организация - нерезидент Российской Федерации",
		};
	}

	/**
	 * Slots 12..16 stay free for DIAddress(12), and 45..53 for arrDIOwner.
	 */
	private static final String[] arrDI331 = {
		"0|ID|T.ID|N|0|-||Идентификатор записи",
		"1|cmbYearSumInc|T.YEARSUMINC|C|20|0||Год получения дохода",
		"2|textFieldFam|T.FAM|C|70|1||Фамилия лица - источника выплаты дохода",
		"3|textFieldImia|T.IMIA|C|20|1||Имя лица - источника выплаты дохода",
		"4|textFieldOtch|T.OTCH|C|20|0||Отчество лица - источника выплаты дохода",
		"5|ftfSum|T.SUMINCVID|S|30|1||Сумма дохода (руб.)",
		"6|comboBoxVidInc|T.VIDINC|C|254|0||Вид дохода",
		"7|textAreaDefVidInc|T.DEFVIDINC|C|254|0||Уточнение вида дохода",
		"8|rdbtnUr|T.PRYURINC|L|1|-||Источник дохода - юридическое лицо",
		"9|textAreaNameOrg|T.SOURSINC|C|254|1||Наименование организации - источника выплаты дохода",
		"10|textFieldInnOrg|T.INNORG|N|12|0||ИНН организации - источника выплаты дохода",
		"11|textFieldINN|T.INN|N|12|0||ИНН лица - источника выплаты дохода",
		"17|chckbxSuprug|T.PRSUPRUG|L|1|0||Источник выплаты дохода - супруг(а)",
		"18|textAreaPrim|T.PRIM|C|254|0||Примечание",
	};

	/**
	 * DIAddress(15) and DITrade(23) fill the gaps 15..19 and 23..33.
	 */
	private static final String[] arrDI334 = {
		"0|ID|T.ID|N|0|-||Идентификатор записи",
		"1|TYPEOFEQUITYSHARE|T.TYPEOFEQUITYSHARE|C|1|-||Вид сведений (1 - акции, 2 - иное участие в коммерческих организациях)",
		"2|cmbCategEquity|T.CATEGEQUITY|C|254|0||Категория акций",
		"3|textAreaDefCategEquity|T.DEFCATEGEQUITY|C|254|0||Уточнение категории акций",
		"4|cmbVidBusin|T.VIDBUSIN|C|254|0||Вид имущества, приобретенного по сделке",
		"5|cmbVidOrg|T.VIDOPF|C|254|1||Организационно-правовая форма организации",
		"6|textAreaDefVidOrg|T.DEFOPF|C|254|0||Уточнение организационно-правовой формы",
		"7|textAreaNameOrg|T.NAMEORG|C|254|1||Наименование организации",
		"8|ftfDolya|T.PARTOWN|S|30|0||Доля участия (%)",
		"9|PART1|T.PART1|N|20|0||Доля участия (числитель дроби)",
		"10|PART2|T.PART2|N|20|0||Доля участия (знаменатель дроби)",
		"11|ftfNominal|T.NOMINAL|S|30|0||Номинальная стоимость одной акции (руб.)",
		"12|ftfKol|T.KOL|S|30|0||Количество акций",
		"13|KOLPART1|T.KOLPART1|N|20|0||Количество акций (числитель дроби)",
		"14|KOLPART2|T.KOLPART2|N|20|0||Количество акций (знаменатель дроби)",
		"20|textFieldINNOPF|T.INNOPF|C|254|0||ИНН организации",
		"21|textFieldINNORGUCH|T.INNORGUCH|C|2000|0||ИНН учредителей (участников) организации",
		"22|textFieldINNUPR|T.INNUPR|C|254|0||ИНН единоличного исполнительного органа организации",
		"34|textAreaPrim|T.PRIM|C|254|0||Примечание",
	};

	/**
	 * DIAddress(18) and DITrade(26) fill the gaps 18..22 and 26..36.
	 */
	private static final String[] arrDI335 = {
		"0|ID|T.ID|N|0|-||Идентификатор записи",
		"1|cmbVid|T.VIDPAPER|C|254|1||Вид ценной бумаги",
		"2|textFieldFam|T.FAM|C|70|1||Фамилия лица, выпустившего ценную бумагу",
		"3|textFieldImia|T.IMIA|C|20|1||Имя лица, выпустившего ценную бумагу",
		"4|textFieldOtch|T.OTCH|C|20|0||Отчество лица, выпустившего ценную бумагу",
		"5|textAreaDefVid|T.DEFVIDPAPER|C|254|0||Уточнение вида ценной бумаги",
		"6|rdbtnUr|T.PRPHIZ|L|1|-||Лицо, выпустившее ценную бумагу, - физическое лицо",
		"7|textAreaCreatePaper|T.PAPER_PRODUCT|C|254|0||Лицо, выпустившее ценную бумагу",
		"8|textAreaVidDoc|T.VIDDOC|C|254|0||Вид документа, удостоверяющего личность",
		"9|ftfSerDoc|T.SERDOC|C|12|0||Серия документа, удостоверяющего личность",
		"10|ftfNumDoc|T.NUMDOC|C|12|0||Номер документа, удостоверяющего личность",
		"11|dateChooserDateDoc|T.DATEDOC|D|10|0||Дата выдачи документа",
		"12|textAreaOrgDoc|T.ORGDOC|C|254|0||Наименование органа, выдавшего документ",
		"13|textFieldCodeOrg|T.CODEORGDOC|C|30|0||Код подразделения органа, выдавшего документ",
		"14|ftfSumma|T.SUMPAPER|S|30|1||Общая стоимость ценных бумаг (руб.)",
		"15|cmbVidOrg|T.VIDOPF|C|254|0||Организационно-правовая форма организации",
		"16|textAreaDefVidOrg|T.DEFOPF|C|254|0||Уточнение организационно-правовой формы",
		"17|ftfKol|T.KOL|S|30|0||Количество ценных бумаг",
		"23|textFieldINNOPF|T.INNOPF|C|254|0||ИНН организации",
		"24|textFieldINNORGUCH|T.INNORGUCH|C|2000|0||ИНН учредителей (участников) организации",
		"25|textFieldINNUPR|T.INNUPR|C|254|0||ИНН единоличного исполнительного органа организации",
		"37|textAreaPrim|T.PRIM|C|254|0||Примечание",
	};

	/** Единый список кандидатов (245), строка T_UNION. */
	private static final String[] arrUnion245 = {
		"0|ID|T.IDUNION|N|0|-||Идентификатор записи",
		"1|textArea|T.NAMEIZBIROBJ|C|200|1||Наименование избирательного объединения",
		"2|textFieldVidOrg|T.NAMEORG|C|100|0||Наименование органа, принявшего решение о выдвижении",
		"3|dtPR|T.DATERESHPR|D|10|1||Дата решения о выдвижении кандидатов по единому округу",
		"4|ftfCountPR|T.COUNTCANDPR|N|4|1||Число кандидатов, выдвинутых по единому округу",
		"5|textAreaDoljPR|T.DOLJPR|C|254|1||Должность лица, подписавшего решение (единый округ)",
		"6|textAreaFIOPR|T.FIOPR|C|254|1||Фамилия, имя, отчество лица, подписавшего решение (единый округ)",
		"7|dtMJ|T.DATERESHMJ|D|10|1||Дата решения о выдвижении кандидатов по одномандатным округам",
		"8|ftfCountMJ|T.COUNTCANDMJ|N|4|1||Число кандидатов, выдвинутых по одномандатным округам",
		"9|textAreaDoljMJ|T.DOLJMJ|C|254|1||Должность лица, подписавшего решение (одномандатные округа)",
		"10|textAreaFIOMJ|T.FIOMJ|C|254|1||Фамилия, имя, отчество лица, подписавшего решение (одномандатные округа)",
		"11|cIniciativeGroup|T.CODEINICIATIVEGROUP|C|1|-||Код инициативной группы",
		"12|textFieldFamRP|T.FAMILROD|C|70|1||Фамилия кандидата в родительном падеже",
		"13|textFieldImiaRP|T.IMIAROD|C|20|1||Имя кандидата в родительном падеже",
		"14|textFieldOtchRP|T.OTCHROD|C|20|0||Отчество кандидата в родительном падеже",
	};

	/** Лица, поддержавшие выдвижение (305), T_305. */
	private static final String[] arrPodp305 = {
		"0|ID|T.ID|N|0|-||Идентификатор записи",
		"1|NUMPP|T.NUMPP|N|10|-||Порядковый номер",
		"2|FAM|T.FAM|C|70|1||Фамилия",
		"3|IMIA|T.IMIA|C|20|1||Имя",
		"4|OTCH|T.OTCH|C|20|0||Отчество",
		"5|DATEROJ|T.DATEROJ|D|10|1||Дата рождения",
		"6|VIDDOLJ|T.VIDDOLJ|C|254|1||Вид должности",
		"7|DOLJ|T.DOLJ|C|254|0||Должность",
		"8|PRTERR1|STAR:T.PRTERR1|C|1|0||Отметка территории",
		"9|NAMTERR1|T.NAMTERR1|C|500|1||Муниципальный район, городской округ",
		"10|NAMTERR2|T.NAMTERR2|C|500|0||Поселение",
		"11|DATEPODP|T.DATEPODP|D|10|1||Дата подписи",
		"12|NAMEORGVL|T.NAMEORGVL|C|500|0||Наименование представительного органа",
		"13|VRNTERR1|T.VRNTERR1|C|50|-||Код муниципального района, городского округа",
		"14|VRNTERR2|T.VRNTERR2|C|50|-||Код поселения",
	};

	/** Региональные группы (16), только выгрузка. */
	private static final String[] arrRG16 = {
		"0|ID|T.IDRG|N|0|-||Идентификатор записи",
		"1|NUMREGR|T.NUMREGR|N|3|-||Номер региональной группы",
		"2|NAMEREGGR|T.NAMEREGGR|C|1000|-||Наименование региональной группы",
		"3|NUMPP|T.NUMPP|N|10|-||Порядковый номер",
		"4|NUMTERR|(Select GROUP_CONCAT(RT.NUMTERR ORDER BY RT.NUMPP SEPARATOR ',') From REGGRTERR RT Where RT.IDRG = T.IDRG)|C|4000|-||Коды территорий",
		"5|NAMETERR|(Select GROUP_CONCAT(RT.NAMETERR ORDER BY RT.NUMPP SEPARATOR '; ') From REGGRTERR RT Where RT.IDRG = T.IDRG)|C|8000|-||Наименования территорий",
	};

	/** Лицо, к которому относится запись (образование, судимость). */
	private static final String[] arrPersonRef = {
		"1|FAM|P.FAM|C|70|-||Фамилия",
		"2|IMIA|P.IMIA|C|20|-||Имя",
		"3|OTCH|P.OTCH|C|20|-||Отчество",
		"4|DATEROJ|P.DATEROJ|D|10|-||Дата рождения",
	};

	/** Образование лица (OBR), только выгрузка. */
	private static final String[] arrObr = {
		"0|ID|T.IDOBR|N|0|-||Идентификатор записи",
		"5|SHIFROBJ|T.SHIFROBJ|C|10|-||Шифр сведений",
		"6|NAMEORG|T.NAMEORG|C|1000|-||Организация, осуществляющая образовательную деятельность",
		"7|YEARENDOBR|T.YEARENDOBR|N|4|-||Год окончания",
		"8|NUMDOC|T.NUMDOC|C|254|-||Реквизиты документа об образовании",
		"9|VIDDOCOBR|T.VIDDOCOBR|C|254|-||Вид документа об образовании",
		"10|SERDOCOBR|T.SERDOCOBR|C|50|-||Серия документа об образовании",
		"11|NUMDOCOBR|T.NUMDOCOBR|C|50|-||Номер документа об образовании",
		"12|DATEDOCOBR|T.DATEDOCOBR|D|10|-||Дата выдачи документа об образовании",
		"13|FAMDOCOBR|T.FAMDOCOBR|C|70|-||Фамилия в документе об образовании",
		"14|PRCHANGEFAMOBR|T.PRCHANGEFAMOBR|L|1|-||Признак перемены фамилии",
		"15|FAMCHANGE|T.FAMCHANGE|C|254|-||Документ о перемене фамилии",
		"16|DATECHANGEFAMOBR|T.DATECHANGEFAMOBR|D|10|-||Дата выдачи документа о перемене фамилии",
		"17|NUMPP|T.NUMPP|N|10|-||Порядковый номер",
	};

	/** Судимость лица (SDM), только выгрузка. */
	private static final String[] arrSudim = {
		"0|ID|T.IDSUDIM|N|0|-||Идентификатор записи",
		"5|SHIFROBJ|T.SHIFROBJ|C|10|-||Шифр сведений",
		"6|TEXTSUDIM|T.TEXTSUDIM|C|4000|-||Сведения о судимости",
		"7|TYPEOFF|T.TYPEOFF|N|1|-||Судимость снята (1) или погашена (2)",
		"8|DATEOFF|T.DATEOFF|D|10|-||Дата снятия (погашения) судимости",
		"9|NUMPP|T.NUMPP|N|10|-||Порядковый номер",
	};

	/**
	 * Joins the declaration header, the person and the relative so that the P. and R. columns of
	 * arrDIOwner resolve. Left joins keep the row when any of them is missing. The detail layout
	 * rewrites the first condition to go through its parent row.
	 */
	private static final String sFromDI = " Left Join T_DI D On D.IDDI = T.IDDI"
			+ " Left Join PERSONA P On P.IDPERSONA = D.IDPERSONA"
			+ " Left Join PERSONA_RO R On R.IDPERSONARO = D.IDPERSONARO";

	/**
	 * Filled once in the static block and only read afterwards, in the order of the AddLayout
	 * calls. Layouts built from metadata are never stored here.
	 */
	private static final Map<String, Layout> mapLayouts = new LinkedHashMap<String, Layout>();

	/**
	 * Номера полей имени в настройках печати закреплены кодом программы шаблонов (pnlInfobject.FieldIsFam,
	 * FieldIsImia, FieldIsOtch; dlgKDList.checkKosyakFCI): фамилия, имя, отчество - 3, 4, 5 у 148 и 203,
	 * 4, 5, 6 у 189 и 316, 2, 3, 4 у прочих форм; дата рождения - 6 у 203, 5 у 17. Поэтому общая
	 * раскладка анкеты переставляется по форме: пары {номер в общей раскладке, номер в форме}.
	 */
	private static final int[][] arrRemap148 = { { 1, 3 }, { 2, 4 }, { 3, 5 }, { 4, 6 }, { 5, 7 }, { 6, 33 }, { 7, 34 }, { 33, 1 }, { 34, 2 } };
	/**
	 * For forms 189 and 316, the general name slots 1..3 move to 4..6, birth date 4 goes to 7,
	 * birth place 5 goes to 3, and the okrug number and name take 1 and 2.
	 */
	private static final int[][] arrRemapOkr = { { 1, 4 }, { 2, 5 }, { 3, 6 }, { 4, 7 }, { 5, 3 }, { 6, 35 }, { 7, 36 }, { 35, 1 }, { 36, 2 } };
	/**
	 * Moves name and birth date one slot up (1..4 to 2..5) and birth place from 5 to 1; slots 6
	 * and above stay as they are.
	 */
	private static final int[][] arrRemapOther = { { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 1 } };
	/**
	 * Works like arrRemapOther but shifts two slots. Birth place 5 goes to 1 and the citizenship
	 * check box 6 goes to 2, so birth date lands on slot 6.
	 */
	private static final int[][] arrRemap203 = { { 1, 3 }, { 2, 4 }, { 3, 5 }, { 4, 6 }, { 5, 1 }, { 6, 2 } };
	/**
	 * An empty table makes AddLayout skip remapping, so the descriptor slots are final.
	 */
	private static final int[][] arrRemapNone = {};

	static {
		// Candidate forms join PERSONA as P, which supplies the name, birth date and INN columns.
		String sCandFrom = " T Left Join PERSONA P On P.IDPERSONA = T.IDPERSONA";
		// Argument order: key, table, FROM text, key column, anketa flag, remap, then descriptor
		// lists. The lists are applied in order, and later ones override earlier entries in the
		// same slot.
		AddLayout("148", "T_148", "T_148" + sCandFrom, "T.ID", true, arrRemap148, arrAnketaPerson, arrAnketaCand, arrAnketa148);
		AddLayout("189", "T_189", "T_189" + sCandFrom, "T.ID", true, arrRemapOkr, arrAnketaPerson, arrAnketaCand, arrAnketaOkr);
		AddLayout("316", "T_316", "T_316" + sCandFrom, "T.ID", true, arrRemapOkr, arrAnketaPerson, arrAnketaCand, arrAnketaOkr, arrAnketa316);
		// 317 takes the okrug fields but uses arrRemapOther, so its okrug number stays in slot 35.
		AddLayout("317", "T_317", "T_317" + sCandFrom, "T.ID", true, arrRemapOther, arrAnketaPerson, arrAnketaCand, arrAnketaOkr, arrAnketa316);
		// The person of a 137 record is reached through the T_UNION row, and records are keyed on
		// IDUNION.
		AddLayout("137", "T_UNION", "T_UNION" + sCandFrom, "T.IDUNION", true, arrRemapOther, arrAnketaPerson, arrAnketaCand, arrAnketa137);
		// GetLayout routes shifrs 17, 29, 144, 145, 311 and 376 here. 203 has the same table and
		// lists but a different remap, so it gets its own entry.
		AddLayout("DOVERUPOL", "T_DOVERUPOL", "T_DOVERUPOL T", "T.ID", true, arrRemapOther, arrAnketaPerson, arrAnketaDover);
		AddLayout("203", "T_DOVERUPOL", "T_DOVERUPOL T", "T.ID", true, arrRemap203, arrAnketaPerson, arrAnketaDover);
		AddLayout("245", "T_UNION", "T_UNION T", "T.IDUNION", false, arrRemapNone, arrUnion245);
		// Income layouts are not anketa layouts, so restriction checks never disable their fields.
		AddLayout("331", "T_DI_331", "T_DI_331 T" + sFromDI, "T.ID", false, arrRemapNone, arrDI331, DIAddress(12), arrDIOwner);
		AddLayout("334", "T_DI_334", "T_DI_334 T" + sFromDI, "T.ID", false, arrRemapNone, arrDI334, DIAddress(15), DITrade(23), arrDIOwner);
		AddLayout("335", "T_DI_335", "T_DI_335 T" + sFromDI, "T.ID", false, arrRemapNone, arrDI335, DIAddress(18), DITrade(26), arrDIOwner);
		AddLayout("305", "T_305", "T_305 T", "T.ID", false, arrRemapNone, arrPodp305);
		AddLayout("16", "REGGR", "REGGR T", "T.IDRG", false, arrRemapNone, arrRG16);
		// OBR and SDM share arrPersonRef, which fills slots 1..4 in front of their own data
		// starting at slot 5.
		AddLayout("OBR", "PERSONA_OBR", "PERSONA_OBR T Left Join PERSONA P On P.IDPERSONA = T.IDPERSONA", "T.IDOBR", false, arrRemapNone, arrObr, arrPersonRef);
		AddLayout("SDM", "PERSONA_SUDIM", "PERSONA_SUDIM T Left Join PERSONA P On P.IDPERSONA = T.IDPERSONA", "T.IDSUDIM", false, arrRemapNone, arrSudim, arrPersonRef);
	}

	/**
	 * Строит раскладку из списков описаний "слот|имя|столбец|тип|длина|обязательность|ограничения|название".
	 * Описание с тем же слотом из более позднего списка заменяет прежнее (так 137 и доверенные лица
	 * берут свои столбцы вместо столбцов общей части).
	 */
	private static void AddLayout(String sKey, String sTable, String sFrom, String sWhereKey, boolean bAnketa, int[][] arrRemap,
			String[]... arrLists) {
		// Every call builds fresh Field objects, so layouts that share a descriptor list never
		// share Field instances, and the nSlot rewrite below affects only this layout.
		Layout layout = new Layout();
		layout.sKey = sKey;
		layout.sTable = sTable;
		layout.sFrom = sFrom;
		layout.sWhereKey = sWhereKey;
		layout.bAnketa = bAnketa;
		// Lists are merged in argument order, so for 137 the arrAnketa137 entry for T.MESTOROJDL
		// replaces the general T.MESTOROJ in slot 5.
		for (String[] arrList : arrLists) {
			for (String sDescr : arrList)
				AddField(layout, sDescr);
		}
		// Works in two passes over a copy. The first pass empties every source slot; the second
		// takes each moved field from the untouched original array. With arrRemapOther, slot 1 is
		// cleared and then receives old slot 5, while old slot 1 goes to 2, so chains and cycles
		// of moves never lose a field.
		if (arrRemap.length > 0) {
			Field[] arrFields = layout.arrFields.clone();
			for (int[] arrPair : arrRemap)
				arrFields[arrPair[0]] = null;
			for (int[] arrPair : arrRemap)
				arrFields[arrPair[1]] = layout.arrFields[arrPair[0]];
			layout.arrFields = arrFields;
			// Slot numbers have changed, so names are indexed again and each field's nSlot is set
			// to its new position; GetMas builds its column aliases from nSlot.
			layout.mapSlots.clear();
			for (int i = 0; i < nMaxIndex; i++) {
				if (arrFields[i] == null)
					continue;
				arrFields[i].nSlot = i;
				layout.mapSlots.put(arrFields[i].sName, i);
			}
		}
		// A repeated key replaces the earlier layout.
		mapLayouts.put(sKey, layout);
	}

	/** Добавляет (или заменяет в том же слоте) поле по описанию "слот|имя|столбец|тип|длина|обязательность|ограничения|название". */
	private static void AddField(Layout layout, String sDescr) {
		// The -1 limit keeps empty parts, so a descriptor with an empty restriction part still
		// splits into eight parts. A descriptor with fewer parts, or a slot outside 0..54, throws
		// an exception; inside the static block that fails class initialization.
		String[] arrPart = sDescr.split("\\|", -1);
		Field field = new Field();
		field.nSlot = Integer.parseInt(arrPart[0]);
		field.sName = arrPart[1];
		field.sColumn = arrPart[2];
		field.sType = arrPart[3];
		field.nLength = Integer.parseInt(arrPart[4]);
		field.sNotNull = arrPart[5];
		field.sTitle = arrPart[7];
		// For "22|...|11;12|...", the disable restrictions are {11, 12} and the not-null
		// restriction is {12}, the field's own one.
		if (!"".equals(arrPart[6])) {
			String[] arrRestr = arrPart[6].split(";");
			field.arrRestrictDisable = new int[arrRestr.length];
			for (int i = 0; i < arrRestr.length; i++)
				field.arrRestrictDisable[i] = Integer.parseInt(arrRestr[i]);
			// Обязательность задает последнее (собственное) ограничение поля; у должности - оба (7 и 8).
			if ("textAreaDolj".equals(field.sName))
				field.arrRestrictNotNull = new int[] { 7, 8 };
			else
				field.arrRestrictNotNull = new int[] { field.arrRestrictDisable[field.arrRestrictDisable.length - 1] };
		}
		// A later descriptor in the same slot drops the earlier name from mapSlots, so the old
		// name then resolves to the free slot. If the name is the same, it is put back just below.
		Field old = layout.arrFields[field.nSlot];
		if (old != null)
			layout.mapSlots.remove(old.sName);
		layout.arrFields[field.nSlot] = field;
		layout.mapSlots.put(field.sName, field.nSlot);
	}

	/** Раскладка по шифру сведений; доверенные лица и уполномоченные - общая раскладка T_DOVERUPOL. */
	static Layout GetLayout(String sShifr) {
		// A null shifr has no layout.
		if (sShifr == null)
			return null;
		// Every trustee shifr except 203 shares one layout; for example, "144" returns the
		// DOVERUPOL layout.
		if (IsDoverUpolShifr(sShifr) && !"203".equals(sShifr))
			return mapLayouts.get("DOVERUPOL");
		return mapLayouts.get(sShifr);
	}

	/**
	 * Раскладка шифра с учетом базы данных. Для сведений о доходах без экранной формы (332, 337,
	 * 333, 339, 345 и детализация 338/346) раскладка строится по столбцам таблицы: слот 1 - первый
	 * столбец данных таблицы, далее по порядку (без ключей, NUMPP и служебных DATE_/USER_), слоты
	 * 45-53 - лицо, представившее сведения.
	 */
	static Layout GetLayout(String sShifr, Connection DBconn) {
		// A registered layout is returned first. Only the income shifrs below are built from
		// metadata, and each call builds the layout and reads the metadata again.
		Layout layout = GetLayout(sShifr);
		if (layout != null || sShifr == null || DBconn == null)
			return layout;
		String sTable;
		String sFrom;
		String sWhereKey = "T.ID";
		// 332 and 337 share T_DI_332; their readers tell them apart by SHIFRREALTY.
		if ("332".equals(sShifr) || "337".equals(sShifr)) {
			sTable = "T_DI_332";
			sFrom = "T_DI_332 T" + sFromDI;
		} else if ("333".equals(sShifr) || "339".equals(sShifr) || "345".equals(sShifr)) {
			sTable = "T_DI_" + sShifr;
			sFrom = sTable + " T" + sFromDI;
		} else if ("338".equals(sShifr) || "346".equals(sShifr)) {
			sTable = "T_DI_332DETAIL";
			sFrom = "T_DI_332DETAIL T Left Join T_DI_332 T1 On T1.ID = T.IDSHIFRDI"
					+ sFromDI.replace("D.IDDI = T.IDDI", "D.IDDI = T1.IDDI");
			sWhereKey = "T.IDDETAIL";
		} else
			return null;
		// Metadata-built layouts are not anketa layouts and are not stored in mapLayouts.
		layout = new Layout();
		layout.sKey = sShifr;
		layout.sTable = sTable;
		layout.sFrom = sFrom;
		layout.sWhereKey = sWhereKey;
		// Slot 0 is added before the metadata is read, so the id is still selected if the metadata
		// call fails.
		AddField(layout, "0|ID|" + sWhereKey + "|N|0|-||Идентификатор записи");
		try {
			// Null catalog and schema match any; the table name is passed as a name pattern.
			ResultSet rs = DBconn.getMetaData().getColumns(null, null, sTable, null);
			Map<Integer, String> mapColumns = new java.util.TreeMap<Integer, String>();
			Map<String, String> mapTypes = new HashMap<String, String>();
			while (rs.next()) {
				String sColumn = rs.getString("COLUMN_NAME");
				String sType = "C";
				int nType = rs.getInt("DATA_TYPE");
				// DATE and TIMESTAMP become D; DECIMAL, NUMERIC and DOUBLE become S; integer types
				// become N. Everything else is C, with COLUMN_SIZE as its length; non-text types
				// get length 0.
				if (nType == java.sql.Types.DATE || nType == java.sql.Types.TIMESTAMP)
					sType = "D";
				else if (nType == java.sql.Types.DECIMAL || nType == java.sql.Types.NUMERIC || nType == java.sql.Types.DOUBLE)
					sType = "S";
				else if (nType == java.sql.Types.INTEGER || nType == java.sql.Types.BIGINT || nType == java.sql.Types.SMALLINT)
					sType = "N";
				// Keyed by ORDINAL_POSITION, so slots follow the table's column order whatever
				// order the driver returns the rows in.
				mapColumns.put(rs.getInt("ORDINAL_POSITION"), sColumn);
				mapTypes.put(sColumn, sType + "|" + ("C".equals(sType) ? rs.getInt("COLUMN_SIZE") : 0));
			}
			rs.close();
			int nSlot = 1;
			for (String sColumn : mapColumns.values()) {
				// Key, link, ordering and audit columns are skipped, and so is every column once
				// slot 44 is used. This keeps 45..53 for the owner fields; a table with 50 data
				// columns keeps its first 44.
				if (sColumn.matches("ID|IDDI|IDDETAIL|IDSHIFRDI|SHIFRREALTY|NUMPP|DATE_ADD|DATE_EDIT|USER_ADD|USER_EDIT") || nSlot > 44)
					continue;
				// IDSTATE is read as a country name, the same way as the NAME: fields of the form
				// layouts.
				String sExpr = "IDSTATE".equals(sColumn) ? "NAME:T.IDSTATE" : "T." + sColumn;
				// Builds the descriptor "slot|column|expr|type|length|0||column". mapTypes already
				// holds "type|length", such as "S|0".
				AddField(layout, nSlot + "|" + sColumn + "|" + sExpr + "|" + mapTypes.get(sColumn) + "|0||" + sColumn);
				nSlot++;
			}
		} catch (SQLException e) {
			// After a metadata error, the layout keeps the id and any columns added before the
			// error, plus the owner fields below.
			kdService.WriteLog("KDL_FF_003", "frameFunctions.GetLayout " + sShifr, e.getMessage());
		}
		// The owner fields take slots 45..53, which the column loop never reaches.
		for (String sDescr : arrDIOwner)
			AddField(layout, sDescr);
		return layout;
	}

	/**
	 * 203 counts as a trustee shifr here, although GetLayout keeps it on its own layout.
	 */
	static boolean IsDoverUpolShifr(String sShifr) {
		return "17".equals(sShifr) || "29".equals(sShifr) || "144".equals(sShifr) || "145".equals(sShifr)
				|| "203".equals(sShifr) || "311".equals(sShifr) || "376".equals(sShifr);
	}

	/**
	 * An unknown layout key, a null name or a name missing from the layout all give nFreeSlot
	 * (54), so a form stores such a field in the spare slot instead of failing.
	 */
	private static int GetNumField(String sKey, String sNameField) {
		Layout layout = mapLayouts.get(sKey);
		if (layout == null || sNameField == null)
			return nFreeSlot;
		Integer nSlot = layout.mapSlots.get(sNameField);
		return nSlot == null ? nFreeSlot : nSlot.intValue();
	}

	/** Номер поля формы 137. Раскладка одна для любого вида выдвижения (sComboCode), так что
	 *  сохраненная запись (GetMas_137) и экран совпадают при любом выборе. */
	public static int GetNumFieldByName_137(String sNameField, String sComboCode) {
		// sComboCode is not used.
		return GetNumField("137", sNameField);
	}

	/**
	 * 144, 145, 17, 29, 311 and 376 all resolve through the shared DOVERUPOL layout.
	 */
	public static int GetNumFieldByName_144(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	public static int GetNumFieldByName_145(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	public static int GetNumFieldByName_148(String sNameField) {
		return GetNumField("148", sNameField);
	}

	public static int GetNumFieldByName_17(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	public static int GetNumFieldByName_189(String sNameField) {
		return GetNumField("189", sNameField);
	}

	/**
	 * 203 uses its own remapped layout, so the same name can give a different slot: textFieldFam
	 * is slot 2 for 144 but slot 3 for 203.
	 */
	public static int GetNumFieldByName_203(String sNameField) {
		return GetNumField("203", sNameField);
	}

	public static int GetNumFieldByName_245(String sNameField) {
		return GetNumField("245", sNameField);
	}

	public static int GetNumFieldByName_29(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	public static int GetNumFieldByName_311(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	public static int GetNumFieldByName_316(String sNameField) {
		return GetNumField("316", sNameField);
	}

	public static int GetNumFieldByName_317(String sNameField) {
		return GetNumField("317", sNameField);
	}

	public static int GetNumFieldByName_331(String sNameField) {
		return GetNumField("331", sNameField);
	}

	public static int GetNumFieldByName_334(String sNameField) {
		return GetNumField("334", sNameField);
	}

	public static int GetNumFieldByName_335(String sNameField) {
		return GetNumField("335", sNameField);
	}

	public static int GetNumFieldByName_376(String sNameField) {
		return GetNumField("DOVERUPOL", sNameField);
	}

	//=========================================================================================
	// Сохраненная запись в раскладке формы
	//=========================================================================================

	/**
	 * Читает запись sId по раскладке: значения в том виде, в каком их кладет в массив форма
	 * (даты dd.MM.yyyy, суммы без пробелов, страна - наименованием). Пустые слоты - "".
	 */
	private String[] GetMas(Connection DBconn, Layout layout, String sId, String sAddWhere, String sAddParam) {
		// Every slot starts as "", so unused slots, skipped fields and a missing row all come back
		// as empty strings, never null.
		String[] sMas = new String[nMaxIndex];
		for (int i = 0; i < nMaxIndex; i++)
			sMas[i] = "";
		// A missing connection, layout or id returns the empty array without a query.
		if (layout == null || DBconn == null || sId == null || "".equals(sId))
			return sMas;
		StringBuilder sSelect = new StringBuilder();
		for (Field field : layout.arrFields) {
			// Fields with an empty column, such as slot 46 textAreaObshOb of 137, are not selected
			// and stay "".
			if (field == null || "".equals(field.sColumn))
				continue;
			if (sSelect.length() > 0)
				sSelect.append(", ");
			// Each column gets the alias C plus its slot, such as "P.FAM C3" in layout 148; the
			// values are read back below by that alias.
			sSelect.append(GetColumnExpr(field.sColumn)).append(" C").append(field.nSlot);
		}
		// sAddWhere must contain exactly one ? placeholder, which is bound as parameter 2 after
		// the id.
		String sSQL = "Select " + sSelect + " From " + layout.sFrom + " Where " + layout.sWhereKey + " = ?";
		if (sAddWhere != null)
			sSQL += " and " + sAddWhere;
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(sSQL);
			pSQL.setString(1, sId);
			if (sAddWhere != null)
				pSQL.setString(2, sAddParam);
			ResultSet rs = pSQL.executeQuery();
			// Only the first matching row is used; with no row, every slot stays "".
			if (rs.next()) {
				SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
				DBfunctions dbFunc = new DBfunctions();
				for (Field field : layout.arrFields) {
					if (field == null || "".equals(field.sColumn))
						continue;
					String sCol = "C" + field.nSlot;
					String sValue;
					if (field.sColumn.startsWith("NAME:")) {
						String sIdState = rs.getString(sCol);
						// The stored state code is passed to DBfunctions.GetNameStateFromId to get
						// a country name; a null or empty code gives "".
						sValue = sIdState == null || "".equals(sIdState) ? "" : dbFunc.GetNameStateFromId(DBconn, sIdState);
					} else if (field.sColumn.startsWith("RF:")) {
						// Code 643 gives "1"; any other code, including null, gives "0".
						sValue = "643".equals(rs.getString(sCol)) ? "1" : "0";
					} else if (field.sColumn.startsWith("STAR:")) {
						String s = rs.getString(sCol);
						// Both "1" and "*" in the column come out as "*"; anything else, including
						// null, comes out as "".
						sValue = "1".equals(s) || "*".equals(s) ? "*" : "";
					} else if ("D".equals(field.sType)) {
						java.sql.Date date = rs.getDate(sCol);
						// A null date gives "", and any time of day is not part of the dd.MM.yyyy
						// text.
						sValue = date == null ? "" : formatDate.format(date);
					} else if ("S".equals(field.sType)) {
						BigDecimal bdValue = rs.getBigDecimal(sCol);
						// Whitespace and no-break spaces are removed from the text that
						// BigDecimalToStr returns, so "1 234,50" becomes "1234,50".
						sValue = bdValue == null ? "" : dbFunc.BigDecimalToStr(bdValue);
						if (sValue != null)
							sValue = sValue.replaceAll("[\\s\u00A0]+", "");
					} else {
						// Text, N and L fields are read as strings unchanged, so an L column gives
						// whatever the table stores.
						sValue = rs.getString(sCol);
					}
					sMas[field.nSlot] = sValue == null ? "" : sValue;
				}
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// After an error, the slots filled before it keep their values and the rest stay "".
			kdService.WriteLog("KDL_FF_002", "frameFunctions.GetMas " + layout.sKey, e.getMessage());
		}
		return sMas;
	}

	/**
	 * Strips a prefix such as NAME:, RF: or STAR: ("NAME:T.IDSTATE" gives "T.IDSTATE"). An
	 * expression that starts with a parenthesis is returned whole, so a colon inside a subquery is
	 * never taken for a prefix. A column with no colon is returned unchanged.
	 */
	private static String GetColumnExpr(String sColumn) {
		int n = sColumn.indexOf(':');
		if (n > 0 && !sColumn.startsWith("("))
			return sColumn.substring(n + 1);
		return sColumn;
	}

	public String[] GetMas_137(Connection DBconn, String sIdUnion) {
		// 137 records are read by the union id.
		return GetMas(DBconn, mapLayouts.get("137"), sIdUnion, null, null);
	}

	public String[] GetMas_245(Connection DBconn, String sIdUnion) {
		return GetMas(DBconn, mapLayouts.get("245"), sIdUnion, null, null);
	}

	public String[] GetMas_148(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("148"), sId, null, null);
	}

	public String[] GetMas_189(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("189"), sId, null, null);
	}

	public String[] GetMas_316(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("316"), sId, null, null);
	}

	public String[] GetMas_317(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("317"), sId, null, null);
	}

	public String[] GetMas_305(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("305"), sId, null, null);
	}

	public String[] GetMas_331(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("331"), sId, null, null);
	}

	public String[] GetMas_332(Connection DBconn, String sId) {
		// 332 and 337 rows share T_DI_332, and the SHIFRREALTY filter keeps a 337 row from being
		// read as 332.
		return GetMas(DBconn, GetLayout("332", DBconn), sId, "T.SHIFRREALTY = ?", "332");
	}

	public String[] GetMas_333(Connection DBconn, String sId) {
		// 333, 339 and 345 each have their own table, so no extra filter is needed.
		return GetMas(DBconn, GetLayout("333", DBconn), sId, null, null);
	}

	public String[] GetMas_334(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("334"), sId, null, null);
	}

	public String[] GetMas_335(Connection DBconn, String sId) {
		return GetMas(DBconn, mapLayouts.get("335"), sId, null, null);
	}

	public String[] GetMas_337(Connection DBconn, String sId) {
		return GetMas(DBconn, GetLayout("337", DBconn), sId, "T.SHIFRREALTY = ?", "337");
	}

	public String[] GetMas_339(Connection DBconn, String sId) {
		return GetMas(DBconn, GetLayout("339", DBconn), sId, null, null);
	}

	public String[] GetMas_345(Connection DBconn, String sId) {
		return GetMas(DBconn, GetLayout("345", DBconn), sId, null, null);
	}

	/** Доверенное лицо или уполномоченный представитель sId с шифром sShifr. */
	public String[] GetMas_DoverUpol(Connection DBconn, String sShifr, String sId) {
		// The T.SHIFR filter stops an id that belongs to another trustee kind from matching. For
		// 203, GetLayout returns its remapped layout.
		return GetMas(DBconn, GetLayout(sShifr), sId, "T.SHIFR = ?", sShifr);
	}

	//=========================================================================================
	// Выгрузка
	//=========================================================================================

	/**
	 * Строка выгрузки одной записи: значения слотов 0..53 раскладки шифра, каждое после знака "#"
	 * (строка начинается с "#", так что поле перед первым "#" свободно - туда выгрузка 189
	 * ставит тип округа). Переводы строк и табуляции заменяются пробелом, "#" в значении - на "№".
	 * Записи 137 и 245 берутся по sIdUnion, остальные - по sId. Неизвестный шифр - "".
	 */
	public String GetOutExportStrByShift(Connection DBconn, String sId, String sIdUnion, String sShifr) {
		String[] sMas;
		// The order of checks matters. 137 and 245 need sIdUnion, the trustee shifrs and 332/337
		// need their filters, and only the remaining shifrs fall through to the generic reader.
		if ("137".equals(sShifr))
			sMas = GetMas_137(DBconn, sIdUnion);
		else if ("245".equals(sShifr))
			sMas = GetMas_245(DBconn, sIdUnion);
		else if (IsDoverUpolShifr(sShifr))
			sMas = GetMas_DoverUpol(DBconn, sShifr, sId);
		else if ("332".equals(sShifr))
			sMas = GetMas_332(DBconn, sId);
		else if ("337".equals(sShifr))
			sMas = GetMas_337(DBconn, sId);
		else if (GetLayout(sShifr, DBconn) != null)
			sMas = GetMas(DBconn, GetLayout(sShifr, DBconn), sId, null, null);
		else
			return "";
		StringBuilder sLine = new StringBuilder();
		// Only slots 0..53 are written, so the spare slot 54 is never exported. Each value is
		// preceded by "#", giving 54 separators, such as "#12#Иванов#...".
		for (int i = 0; i < nFreeSlot; i++) {
			String sValue = sMas[i] == null ? "" : sMas[i];
			// Line breaks and tabs collapse to one space and "#" becomes "№", so each record stays
			// on one line and "#" appears only as a separator.
			sLine.append('#').append(sValue.replaceAll("[\r\n\t]+", " ").replace('#', '№'));
		}
		return sLine.toString();
	}
}
