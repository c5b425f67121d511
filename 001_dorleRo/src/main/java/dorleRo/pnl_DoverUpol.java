package dorleRo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import pelneNia.setCellAlignWordWrap;

/**
 * Trusted persons and authorised representatives (codes 17, 29, 144, 145, 203, 311, 376): the
 * T_DOVERUPOL rows of the union with SHIFR sShifr, with search, add, edit and delete. Each row is
 * edited in frCandPR_MJ_Ex through the questionnaire with the same code. Model columns: 0 ID,
 * 1 lower-case search key, 2 number (NUMDOVERUPOL), 3 full name with birth date, 4 the regional
 * branch for 203, else the place of work and position; 0 and 1 are hidden. dlgKDList creates it
 * by name with five arguments (the code fourth) through its only constructor.
 */
public class pnl_DoverUpol extends pnl_ListAnketa {

	private static final long serialVersionUID = 1L;

	/**
	 * List query; with a non-empty sID a third parameter selects one row.
	 */
	@Override
	protected PreparedStatement PrepareList(String sID) throws SQLException {
		// FIO reads "FAM IMIA OTCH, dd.MM.yyyy г.р.". The patronymic and its leading space are
		// left out when OTCH is null or empty.
		String sSQL = "Select T.ID, T.NUMDOVERUPOL, T.REGOSUBJNAME, T.MESTORAB, T.DOLRAB, " +
				"T.FAM ||' '|| T.IMIA || NVL2(NULLIF(T.OTCH, ''),  ' '||T.OTCH, '') ||', '|| FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, " +
				"T.FAM, T.IMIA, T.OTCH From T_DOVERUPOL T " +
				"where T.IDUNION = ? and T.SHIFR = ? ";
		if (sID != null && !"".equals(sID)) {
			sSQL += "and T.ID = ? ";
		}
		sSQL += "Order By T.NUMDOVERUPOL, T.FAM, T.IMIA, T.OTCH, T.DATEROJ ";
		PreparedStatement statement = DBConn.prepareStatement(sSQL);
		// Parameters 1 and 2 are always set. Parameter 3 is set only when the ID clause was
		// appended, so both tests of sID must stay alike.
		statement.setString(1, sIDUnion);
		statement.setString(2, sShifr);
		if (sID != null && !"".equals(sID)) {
			statement.setString(3, sID);
		}
		return statement;
	}

	/**
	 * Model row of the current result row; the search key is the lower-cased name parts.
	 */
	@Override
	protected Object[] GetRow(ResultSet rs) throws SQLException {
		String sOtch = rs.getString("OTCH") == null ? "" : rs.getString("OTCH");
		String sInfo;
		if ("203".equals(sShifr)) {
			sInfo = rs.getString("REGOSUBJNAME") == null ? "" : rs.getString("REGOSUBJNAME");
		} else {
			sInfo = rs.getString("MESTORAB") == null ? "" : rs.getString("MESTORAB");
			// The position follows the place of work after ", " only when both are present. Either
			// one alone is shown bare.
			if (rs.getString("DOLRAB") != null && !"".equals(rs.getString("DOLRAB"))) {
				sInfo += ("".equals(sInfo) ? "" : ", ") + rs.getString("DOLRAB");
			}
		}
		return new Object[] {rs.getString("ID"),
				rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + sOtch.toLowerCase(),
				GetInteger(rs, "NUMDOVERUPOL"), rs.getString("FIO"), sInfo};
	}

	/**
	 * The row goes with its attachments.
	 */
	@Override
	protected void DeleteRow(String sID) throws SQLException {
		// The row's attachments carry its ID in IDDOVERUPOL, whether it is linked to
		// a candidate (IDPERSONA) or not.
		PreparedStatement SQLtmp = DBConn.prepareStatement("Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and SHIFROBJ = ? and IDDOVERUPOL = ?");
		SQLtmp.setString(1, sIDUnion);
		SQLtmp.setString(2, sShifr);
		SQLtmp.setString(3, sID);
		// All attachment IDs are read and the cursor is closed before any attachment is deleted.
		// The row itself goes last.
		ResultSet rsTmp = SQLtmp.executeQuery();
		ArrayList<String> arIdAttach = new ArrayList<String>();
		while (rsTmp.next()) {
			arIdAttach.add(rsTmp.getString("IDATTACH"));
		}
		rsTmp.close();
		SQLtmp.close();
		for (String sIdAttach : arIdAttach) {
			DBfunctionsKdLbr.DelAttach(DBConn, DB_Attach, sIdAttach);
		}
		PreparedStatement SQLdel = DBConn.prepareStatement("Delete From T_DOVERUPOL where ID = ?");
		SQLdel.setString(1, sID);
		SQLdel.executeUpdate();
		SQLdel.close();
	}

	/**
	 * Columns 3 and 4 wrap. For 203, column 4 holds the regional branch, so its header is renamed
	 * to match.
	 */
	@Override
	protected void SetColumns() {
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		if ("203".equals(sShifr)) {
			table.getTableHeader().getColumnModel().getColumn(4).setHeaderValue("<html><center>Региональное отделение</center></html>");
		}
	}

	// Column 2 (the number) sorts as a number.
	public pnl_DoverUpol(Connection DBConn_prm, Connection DB_Attach_prm, String sIDUnion_prm, String sShifr_prm, String sUser_prm) {
		// 3 is the column scrolled to when a new row is selected. "KDL_pnDU" starts the log codes
		// of this panel.
		super(DBConn_prm, DB_Attach_prm, sIDUnion_prm, sShifr_prm, sUser_prm,
				new String[] {"id", "Search", "<html><center>№<br>п/п</center></html>", "<html><center>ФИО, дата рождения</center></html>",
						"<html><center>Основное место работы, должность</center></html>"},
				new int[] {2}, 3, "В списке: ", "KDL_pnDU");
	}
}
