package pelneNia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import kdFuncLbr.kdService;

/**
 * Шифры сведений, используемые избирательной кампанией: шифр используется, если у кампании есть
 * настройки полей этого шифра (INFOBJECT_TXT). Индексы массива постоянны (см. SHIFRS).
 */
public class clUseShifr {

	/** Размер массива кодов, который возвращает GetMasCategoryShifrs. */
	private static final int MAX_SHIFRS = 30;

	/** Код шифра по индексу; 5 - группа ДИ (используется, если используется любой из 331..345). */
	private static final String[] SHIFRS = { "137", "245", "16", "148", "189", "DI", "331", "332", "333", "334",
			"335", "337", "339", "345", "29", "144", "145", "17", "203", "311", "305", "316", "317", "321", "376" };
	/**
	 * Indices 6 to 13 hold the codes 331 to 345 that make up the DI group, so reordering SHIFRS
	 * breaks the bound used below.
	 */
	private static final int INDEX_DI = 5;
	/** Категории организующей комиссии (не передаются в окружную комиссию, см. frControlAllSved). */
	private static final String[] SHIFRS_ORG_KOMISS = { "245", "16", "148", "189", "144", "17", "203" };

	public static class UseShifr {
		public boolean bUse = false;
		public String sShifr;
	}

	public clUseShifr() {
	}

	/**
	 * Признаки использования шифров кампании sIdVib. В режиме заполнения sModeFillShifr "2" (модуль
	 * кандидата) используется и шифр 137 - сведения о кандидате, прочие шифры от режима не зависят.
	 */
	public UseShifr[] f_InitUseShifr(Connection DBconn, String sIdVib, String sModeFillShifr) {
		// Every element is filled before the queries run, so even after an SQL error the caller
		// gets no null entries, only false flags.
		UseShifr[] arr = new UseShifr[SHIFRS.length];
		for (int i = 0; i < SHIFRS.length; i++) {
			arr[i] = new UseShifr();
			arr[i].sShifr = SHIFRS[i];
		}
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(
					"Select distinct SHIFROBJ From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ is not null");
			pSQL.setString(1, sIdVib);
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// The code is trimmed so that a padded stored value still matches its entry in
				// SHIFRS.
				String sShifr = rs.getString(1).trim();
				for (int i = 0; i < SHIFRS.length; i++)
					if (i != INDEX_DI && SHIFRS[i].equals(sShifr)) {
						arr[i].bUse = true;
						if (i > INDEX_DI && i <= 13)
							arr[INDEX_DI].bUse = true;
					}
			}
			// Mode "2" turns on 137 even when the campaign has no settings for it.
			if ("2".equals(sModeFillShifr)) arr[0].bUse = true;
			rs.close();
			pSQL.close();
			// Режим комиссии с отображением для окружной комиссии (dlgKDList.ChangeKomissMode):
			// категории организующей комиссии скрываются
			pSQL = DBconn.prepareStatement("Select DISTRMODE, PRKOMISSOKRVIEW From KD_CONFIG");
			rs = pSQL.executeQuery();
			// Only the first KD_CONFIG row is read. With no row, no flag is cleared.
			if (rs.next() && "1".equals(rs.getString("DISTRMODE")) && "1".equals(rs.getString("PRKOMISSOKRVIEW")))
				for (int i = 0; i < SHIFRS.length; i++)
					if (Arrays.asList(SHIFRS_ORG_KOMISS).contains(SHIFRS[i])) arr[i].bUse = false;
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// On error the flags found so far are returned as they are.
			kdService.WriteLog("KDU_001", "f_InitUseShifr", e.getMessage());
		}
		return arr;
	}

	/** Коды используемых шифров (без группы "DI") по порядку индексов, дополненные "" до 30. */
	public String[] GetMasCategoryShifrs(UseShifr[] arr) {
		String[] sMas = new String[MAX_SHIFRS];
		int n = 0;
		// At most 24 codes are written, since DI is skipped, so n never passes MAX_SHIFRS.
		for (int i = 0; i < arr.length && i < SHIFRS.length; i++)
			if (i != INDEX_DI && arr[i] != null && arr[i].bUse)
				sMas[n++] = SHIFRS[i];
		// Unused tail entries are "" rather than null.
		for (; n < MAX_SHIFRS; n++)
			sMas[n] = "";
		return sMas;
	}
}
