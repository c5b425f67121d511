package kdFuncLbr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Ограничения полей анкеты кампании (INFOBJECT_RESTRICTIONS). */
public class clFieldRestrict {

	/** Число ограничений: индексы 1..46 читаются анкетой. */
	private static final int MAX_RESTRICT = 47;

	/** Ограничение поля: "1" - обязательно / недоступно, null - ограничение не задано. */
	public static class FieldsRestrict {
		public String sPrNotNull = null;
		public String sPrDisable = null;
	}

	public clFieldRestrict() {
	}

	/** Массив ограничений по коду IDRESTRICT (без пустых элементов) для кампании и шифра. */
	public FieldsRestrict[] f_InitFieldsRestrict(Connection DBconn, String sIdVib, String sShifr) {
		// Every element is created up front, so callers can read any index 0..46 without a null
		// check. After a query error all of them stay unset (null).
		FieldsRestrict[] arr = new FieldsRestrict[MAX_RESTRICT];
		for (int i = 0; i < MAX_RESTRICT; i++)
			arr[i] = new FieldsRestrict();
		try {
			PreparedStatement pSQL = DBconn.prepareStatement(
					"Select IDRESTRICT, PRNOTNULL, PRDISABLE From INFOBJECT_RESTRICTIONS Where IDVBR = ? and SHIFROBJ = ?");
			pSQL.setString(1, sIdVib);
			pSQL.setString(2, sShifr);
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// A NULL IDRESTRICT reads as 0. Indexes outside 0..46 are ignored, and when an
				// index repeats, the last row read wins.
				int nIndex = rs.getInt("IDRESTRICT");
				if (nIndex >= 0 && nIndex < MAX_RESTRICT) {
					arr[nIndex].sPrNotNull = rs.getString("PRNOTNULL");
					arr[nIndex].sPrDisable = rs.getString("PRDISABLE");
				}
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDR_001", "f_InitFieldsRestrict " + sShifr, e.getMessage());
		}
		return arr;
	}
}
