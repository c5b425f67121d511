/*
 * Non-modal dialog that lists a tab's entry errors and lets the user either stay to correct them
 * or move to the chosen tab, and also switch these messages off. The constructor reads the current
 * show-messages flag from KD_CONFIG into both flags. The checkbox updates only
 * bFinishPrViewMessage, and the buttons set bEndDialog and close the dialog. Because the dialog is
 * not modal, the fields hold the final answer only after a button has closed it; the flag is
 * written back through ChangeDBPrViewTabMessage.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.kdService;

/**
 * Немодальное окно ошибок заполнения вкладки анкеты. bEndDialog = true - остаться на вкладке с
 * ошибками, false - перейти на выбранную вкладку. Признак "показывать сообщения" (KD_CONFIG.
 * PRVIEWTABMESSAGE) при открытии - bStartPrViewMessage, при закрытии - bFinishPrViewMessage;
 * если они различаются, владелец вызывает ChangeDBPrViewTabMessage.
 */
public class dlgMessageTabError extends JDialog {
	private static final long serialVersionUID = 1L;

	public boolean bStartPrViewMessage = true;
	public boolean bFinishPrViewMessage = true;
	/**
	 * Stays true if the window is closed from its title bar, which counts the same as choosing to
	 * correct.
	 */
	public boolean bEndDialog = true;

	private JCheckBox chckbxView;

	/** Записывает признак показа сообщений об ошибках вкладок в KD_CONFIG. */
	public void ChangeDBPrViewTabMessage(Connection DBConn) {
		try {
			// The statement has no WHERE clause, so every row of KD_CONFIG gets the value, and the
			// change is committed at once. A failure is only logged and printed.
			PreparedStatement pSQL = DBConn.prepareStatement("Update KD_CONFIG Set PRVIEWTABMESSAGE = ?");
			pSQL.setString(1, bFinishPrViewMessage ? "1" : "0");
			pSQL.executeUpdate();
			pSQL.close();
			DBConn.commit();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_TabErr_001", "dlgMessageTabError", e.getMessage());
			e.printStackTrace();
		}
	}

	public dlgMessageTabError(Connection DBConn, String sErrors) {
		setTitle("Внимание");
		setModal(false);
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("Select PRVIEWTABMESSAGE From KD_CONFIG");
			ResultSet rs = pSQL.executeQuery();
			if (rs.next()) {
				// Only '1' counts as on; any other value, including NULL, turns the flag off. When
				// there is no row, or when the query fails, the default true stays.
				bStartPrViewMessage = "1".equals(rs.getString("PRVIEWTABMESSAGE"));
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_TabErr_002", "dlgMessageTabError", e.getMessage());
		}
		// Both flags start equal, so the owner sees no change unless the checkbox is toggled.
		bFinishPrViewMessage = bStartPrViewMessage;
		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		JTextArea textArea = new JTextArea(sErrors);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Matching the panel background makes the read-only error text look like part of the
		// dialog, and putting the caret at 0 keeps the first error in view.
		textArea.setBackground(contentPane.getBackground());
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(500, 200));
		contentPane.add(scrollPane, BorderLayout.CENTER);

		chckbxView = new JCheckBox("Показывать сообщения об ошибках при переходе между вкладками");
		chckbxView.setFont(chckbxView.getFont().deriveFont(chckbxView.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxView.setSelected(bStartPrViewMessage);
		chckbxView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bFinishPrViewMessage = chckbxView.isSelected();
			}
		});

		JPanel panelBottom = new JPanel(new BorderLayout());
		panelBottom.add(chckbxView, BorderLayout.NORTH);
		JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelBottom.add(panelBtn, BorderLayout.SOUTH);
		contentPane.add(panelBottom, BorderLayout.SOUTH);

		JButton btnStay = new JButton("Исправить");
		btnStay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bEndDialog = true;
				dispose();
			}
		});
		panelBtn.add(btnStay);
		JButton btnGo = new JButton("Перейти на вкладку");
		btnGo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bEndDialog = false;
				dispose();
			}
		});
		panelBtn.add(btnGo);
		// pack sizes the window from the 500 by 200 scroll area and the bottom panel.
		pack();
	}
}
