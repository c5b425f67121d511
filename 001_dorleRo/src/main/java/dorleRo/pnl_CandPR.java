package dorleRo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import pelneNia.setCellAlignWordWrap;

/**
 * Form 148, the proportional list: the candidates of the union in T_148 by regional group (NUMRG,
 * name from REGGR) and number in the group (NUMCANDRG), with search, add, edit and delete. Each
 * candidate is edited in frCandPR_MJ_Ex with code "148", as pnl_CandMJ does for 189 and 316.
 * Model columns: 0 ID, 1 lower-case search key, 2 group number, 3 group name, 4 number in the
 * group, 5 full name with birth date; 0 and 1 are hidden. dlgKDList creates it by name with four
 * arguments through its only constructor.
 */
public class pnl_CandPR extends pnl_ListAnketa {

	private static final long serialVersionUID = 1L;

	/**
	 * List query; with a non-empty sID a second parameter selects one row.
	 */
	@Override
	protected PreparedStatement PrepareList(String sID) throws SQLException {
		// Max keeps the subquery to one value even if REGGR holds several rows for a group, and
		// gives null when it holds none. NVL2(NULLIF(OTCH, '')...) adds the space and patronymic
		// only when OTCH is non-empty.
		String sSQL = "Select T.ID, T.NUMRG, T.NUMCANDRG, " +
				"(Select Max(R.NAMEREGGR) From REGGR R Where R.IDUNION = T.IDUNION and R.NUMREGR = T.NUMRG) NAMEREGGR, " +
				"P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, " +
				"P.FAM, P.IMIA, P.OTCH From T_148 T, PERSONA P " +
				"where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
		// This test must match the one below, or the statement has a placeholder without a value
		// or a value without a placeholder.
		if (sID != null && !"".equals(sID)) {
			sSQL += "and T.ID = ? ";
		}
		sSQL += "Order By T.NUMRG, T.NUMCANDRG, P.FAM, P.IMIA, P.OTCH, P.DATEROJ ";
		PreparedStatement statement = DBConn.prepareStatement(sSQL);
		statement.setString(1, sIDUnion);
		if (sID != null && !"".equals(sID)) {
			statement.setString(2, sID);
		}
		return statement;
	}

	/**
	 * Model row of the current result row. The search key joins group number, group name and the
	 * lower-cased name parts, so the search finds a candidate by any of them.
	 */
	@Override
	protected Object[] GetRow(ResultSet rs) throws SQLException {
		// NAMEREGGR and OTCH may be null and are turned into "" before lower-casing.
		String sNameRG = rs.getString("NAMEREGGR") == null ? "" : rs.getString("NAMEREGGR");
		String sOtch = rs.getString("OTCH") == null ? "" : rs.getString("OTCH");
		// Example key: "3 <group name> <fam><imia><otch>". The name parts are joined with no
		// spaces, all in lower case.
		return new Object[] {rs.getString("ID"),
				(rs.getString("NUMRG") == null ? "" : rs.getString("NUMRG")) + " " + sNameRG.toLowerCase() + " " + rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + sOtch.toLowerCase(),
				GetInteger(rs, "NUMRG"), sNameRG, GetInteger(rs, "NUMCANDRG"), rs.getString("FIO")};
	}

	@Override
	protected String GetSQLDeclared() {
		return "Select COUNTCANDPR From T_UNION Where IDUNION = ? ";
	}

	/**
	 * The candidate goes with its attachments, education and conviction rows.
	 */
	@Override
	protected void DeleteRow(String sID) throws SQLException {
		// If no T_148 row has this ID, getString after the failed next() throws SQLException, and
		// nothing is deleted.
		PreparedStatement SQLtmp = DBConn.prepareStatement("Select IDPERSONA From T_148 Where ID = ?");
		SQLtmp.setString(1, sID);
		ResultSet rsTmp = SQLtmp.executeQuery();
		rsTmp.next();
		String sIdPersona = rsTmp.getString("IDPERSONA");
		rsTmp.close();
		SQLtmp.close();
		// Attachments, education and conviction rows go first, and the T_148 row last. The PERSONA
		// row itself is kept.
		DBfunctionsKdLbr.DelAllAttaches(DBConn, DB_Attach, sIDUnion, sIdPersona, null, sShifr);
		// Limited to this union and code, so rows of the same person kept under other forms stay.
		PreparedStatement SQLdel = DBConn.prepareStatement("Delete From PERSONA_OBR where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = ?");
		SQLdel.setString(1, sIDUnion);
		SQLdel.setString(2, sIdPersona);
		SQLdel.setString(3, sShifr);
		SQLdel.executeUpdate();
		SQLdel.close();
		SQLdel = DBConn.prepareStatement("Delete From PERSONA_SUDIM where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = ?");
		SQLdel.setString(1, sIDUnion);
		SQLdel.setString(2, sIdPersona);
		SQLdel.setString(3, sShifr);
		SQLdel.executeUpdate();
		SQLdel.close();
		SQLdel = DBConn.prepareStatement("Delete From T_148 where ID = ?");
		SQLdel.setString(1, sID);
		SQLdel.executeUpdate();
		SQLdel.close();
	}

	@Override
	protected void SetColumns() {
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(250);
		table.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(200);
		table.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(60);
		table.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(45);
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(5).setCellRenderer(new setCellAlignWordWrap("LEFT"));
	}

	// Columns 2 and 4 (group number, number in the group) sort as numbers.
	public pnl_CandPR(Connection DBConn_prm, Connection DB_Attach_prm, String sIDUnion_prm, String sUser_prm) {
		super(DBConn_prm, DB_Attach_prm, sIDUnion_prm, "148", sUser_prm,
				new String[] {"id", "Search", "<html><center>№<br>гр.</center></html>", "<html><center>Региональная<br>группа</center></html>",
						"<html><center>№<br>в гр.</center></html>", "ФИО, дата рождения"},
				new int[] {2, 4}, 5, "Кандидатов в списке: ", "KDL_pnPR");
	}
}
