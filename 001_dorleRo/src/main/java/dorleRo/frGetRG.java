package dorleRo;

import java.sql.Connection;

/**
 * Выбор региональной группы объединения (REGGR). Вызывающий читает bOk и sNumRG (номер группы)
 * после закрытия окна.
 */
public class frGetRG extends frGetNumName {
	private static final long serialVersionUID = 1L;

	public String sNumRG = "";

	/**
	 * Only the group number is kept; the name shown in the table is not passed to the caller.
	 */
	@Override
	protected void SetChoice(String sNum, String sName) {
		sNumRG = sNum;
	}

	public frGetRG(Connection DBConn, String sIDUnion) {
		super(DBConn, sIDUnion, "Выбор региональной группы", "Наименование региональной группы",
				"Select NUMREGR, NAMEREGGR From REGGR Where IDUNION = ? Order By NUMREGR", "KDL_GetRG_001");
	}
}
