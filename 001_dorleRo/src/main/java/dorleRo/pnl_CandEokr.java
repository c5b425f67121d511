package dorleRo;

import java.sql.Connection;

/**
 * Form 317, candidates of the single district (T_317). T_317 has the columns of T_316 (ID,
 * NUMOKR, NAMEOKR, NUMPP, IDPERSONA, IDUNION), so the list, search, add, edit and delete of
 * pnl_CandMJ serve it with code "317". dlgKDList creates it by name with four arguments through
 * its only constructor.
 */
public class pnl_CandEokr extends pnl_CandMJ {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the code "317" differs from pnl_CandMJ; both connections pass through unchanged.
	 */
	public pnl_CandEokr(Connection DBConn_prm, Connection DB_Attach, String sIDUnion_prm, String sUser) {
		super(DBConn_prm, DB_Attach, sIDUnion_prm, "317", sUser);
	}
}
