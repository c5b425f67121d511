/*
 * Window that shows the program name and the version read from ABOUT_PO, with an OK button that
 * closes it. The connection is used only once, in the constructor, to read the version.
 */
package dorleRo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.kdService;

/** Окно "О программе": название программы и версия из ABOUT_PO. */
public class frAbout extends JFrame {
	private JPanel contentPane;
	private kdService kdService = new kdService();

	public frAbout(Connection DBConn) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frAbout.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("О программе");
		// The window is not resizable, so the 460 by 200 bounds are its final size.
		setResizable(false);
		setBounds(100, 100, 460, 200);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWeights = new double[]{1.0};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0};
		contentPane.setLayout(gbl_contentPane);

		String sVersion = "";
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("SELECT VERPO FROM ABOUT_PO");
			ResultSet rs = pSQL.executeQuery();
			// Only the first row's VERPO is used. When there is no row, or when the query fails,
			// the version stays empty; the error is only logged.
			if (rs.next()) sVersion = rs.getString("VERPO");
			rs.close();
			pSQL.close();
		} catch (SQLException se) {
			kdService.WriteLog("KDL_About_001", "frAbout", se.getMessage());
		}

		JLabel lblName = new JLabel("Подготовка сведений");
		lblName.setFont(new Font("Tahoma", Font.BOLD, 14));
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.insets = new Insets(0, 0, 5, 0);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 0;
		contentPane.add(lblName, gbc_lblName);

		// Without this check, a NULL VERPO would be concatenated as the text 'null'; the check
		// shows an empty version instead.
		JLabel lblVersion = new JLabel("Версия программного обеспечения: " + (sVersion == null ? "" : sVersion));
		GridBagConstraints gbc_lblVersion = new GridBagConstraints();
		gbc_lblVersion.insets = new Insets(0, 0, 5, 0);
		gbc_lblVersion.gridx = 0;
		gbc_lblVersion.gridy = 1;
		contentPane.add(lblVersion, gbc_lblVersion);

		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// The button sits in row 3, so row 2, the only row with weight, stays empty between the
		// texts and the button.
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.gridx = 0;
		gbc_btnOK.gridy = 3;
		contentPane.add(btnOK, gbc_btnOK);
	}
}
