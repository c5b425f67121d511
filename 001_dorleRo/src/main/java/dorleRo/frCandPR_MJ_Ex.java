package dorleRo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFrame;

import kdFuncLbr.kdService;

/**
 * Window that edits one record of a list screen through the questionnaire pnlAnketa: a candidate
 * of T_148, T_189, T_316 or T_317, or a trusted person / representative of T_DOVERUPOL (codes 17,
 * 29, 144, 145, 203, 311, 376). sIDCand is the record to edit (null to add a new one);
 * sIDCandCopy is the record of the other list to copy from when adding (pnlAnketa fills 189 from
 * 148 and 148 from 189). The opener adds the Exit and window listeners; OK saves through
 * pnlAnketa.Save() and closes the window when the data were written.
 */
public class frCandPR_MJ_Ex extends JFrame {
	private static final long serialVersionUID = 1L;

	public pnlAnketa addPanelAnketa;

	private kdService Service = new kdService();

	public frCandPR_MJ_Ex(Connection DBConn, Connection DB_Attach, String sIDUnion, String sIDCand, String sIDCandCopy, String sUser, String sShifr) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frCandPR_MJ_Ex.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle(Service.GetNameFromShifr(sShifr, ""));
		setBounds(100, 100, 1000, 720);
		setMinimumSize(new Dimension(800, 500));

		// A trusted person or representative keeps the candidate it is linked to
		// (T_DOVERUPOL.IDPERSONA); pnlAnketa saves that link and files the attachments under it.
		String sIDPersonaCand = null;
		// Only an existing record of one of these codes has a linked candidate. When adding, or
		// for the candidate lists, sIDPersonaCand stays null.
		if (sIDCand != null && !"".equals(sIDCand) && ("17".equals(sShifr) || "29".equals(sShifr) || "144".equals(sShifr)
				|| "145".equals(sShifr) || "203".equals(sShifr) || "311".equals(sShifr) || "376".equals(sShifr))) {
			try {
				PreparedStatement pSQLtmp = DBConn.prepareStatement("Select IDPERSONA From T_DOVERUPOL Where ID = ?");
				pSQLtmp.setString(1, sIDCand);
				ResultSet rs = pSQLtmp.executeQuery();
				// If there is no row for sIDCand, the link stays null.
				if (rs.next()) {
					sIDPersonaCand = rs.getString("IDPERSONA");
				}
				rs.close();
				pSQLtmp.close();
			} catch (SQLException e) {
				Service.WriteLog("KDL_PR_001", "frCandPR_MJ", e.getMessage());
				e.printStackTrace();
			}
		}

		// Mode "0": the list mode of pnlAnketa, not the one-candidate mode "1"
		addPanelAnketa = new pnlAnketa(DBConn, DB_Attach, sIDUnion, sIDCand, sIDCandCopy, sIDPersonaCand, sUser, sShifr, "0");
		getContentPane().add(addPanelAnketa, BorderLayout.CENTER);

		// pnlAnketa's own OK saves only in one-candidate mode, so the list mode saves here.
		addPanelAnketa.btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When Save() returns false the window stays open with the entered data, so it can
				// be corrected and saved again.
				if (addPanelAnketa.Save()) {
					dispose();
				}
			}
		});
	}
}
