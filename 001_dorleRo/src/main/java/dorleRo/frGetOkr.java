package dorleRo;

import java.sql.Connection;

/**
 * Выбор избирательного округа кампании объединения (OKRUGS_MAKET). Вызывающий читает bOk,
 * sNumOkr и sNameOkr (номер и наименование округа) после закрытия окна.
 */
public class frGetOkr extends frGetNumName {
	private static final long serialVersionUID = 1L;

	public String sNumOkr = "";
	public String sNameOkr = "";

	@Override
	protected void SetChoice(String sNum, String sName) {
		sNumOkr = sNum;
		sNameOkr = sName;
	}

	/**
	 * Lists the districts of the union's campaign, found through T_UNION.IDVBR and ordered by
	 * NUMOKR.
	 */
	public frGetOkr(Connection DBConn, String sIDUnion) {
		super(DBConn, sIDUnion, "Выбор избирательного округа", "Наименование округа",
				"Select O.NUMOKR, O.NAMEOKR From OKRUGS_MAKET O, T_UNION U Where O.IDVBR = U.IDVBR and U.IDUNION = ? Order By O.NUMOKR", "KDL_GetOkr_001");
	}
}
