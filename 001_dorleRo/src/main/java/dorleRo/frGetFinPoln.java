/*
 * Lets the user tick financial powers from a fixed list of six and type a free-text clarification.
 * Each box starts ticked when its phrase occurs anywhere in the text passed in, compared in lower
 * case. Pressing OK rebuilds sPoln from the ticked boxes in list order, stores the trimmed
 * clarification, sets bOK and disposes the window. Closing the window any other way leaves bOK
 * false and both strings empty.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Выбор полномочий уполномоченного представителя по финансовым вопросам из перечня и уточнение
 * к ним. Вызывающий читает bOK, sPoln (отмеченные полномочия через ", ") и sDefPoln (уточнение)
 * после закрытия окна.
 */
public class frGetFinPoln extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Becomes true only in the OK handler, so the caller must check it before using sPoln and
	 * sDefPoln.
	 */
	public boolean bOK = false;
	public String sPoln = "";
	public String sDefPoln = "";

	/**
	 * This order sets both the order of the boxes and the order of the phrases in sPoln. The
	 * entries are all lower case, so they can be matched against the lowercased input.
	 */
	private static final String[] sMasPoln = {
			"открытие и закрытие специального избирательного счета",
			"распоряжение средствами избирательного фонда",
			"учет поступления и расходования средств избирательного фонда",
			"контроль за поступлением и расходованием средств избирательного фонда",
			"право подписи платежных (расчетных) документов",
			"представление финансовых отчетов" };
	private JCheckBox[] chckbxPoln = new JCheckBox[sMasPoln.length];
	private JTextArea textAreaDefPoln;

	public frGetFinPoln(Connection DBConn, String sPoln_prm, String sDefPoln_prm) {
		setTitle("Полномочия по финансовым вопросам");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		// Полномочие отмечено, если оно уже есть в тексте поля
		String sPolnLower = sPoln_prm == null ? "" : sPoln_prm.toLowerCase();
		JPanel panelPoln = new JPanel(new GridLayout(0, 1));
		for (int i = 0; i < sMasPoln.length; i++) {
			chckbxPoln[i] = new JCheckBox(sMasPoln[i]);
			// Clears the bold and italic bits and keeps any other style bits of the inherited
			// font.
			chckbxPoln[i].setFont(chckbxPoln[i].getFont().deriveFont(chckbxPoln[i].getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
			// This is a substring match. Input "Право подписи платежных (расчетных) документов;
			// прочее" ticks only the fifth box, and text outside the list is dropped from sPoln
			// after OK.
			chckbxPoln[i].setSelected(sPolnLower.indexOf(sMasPoln[i]) != -1);
			panelPoln.add(chckbxPoln[i]);
		}
		contentPane.add(panelPoln, BorderLayout.NORTH);

		JPanel panelDef = new JPanel(new BorderLayout(0, 3));
		JLabel lblDef = new JLabel("Уточнение:");
		lblDef.setFont(lblDef.getFont().deriveFont(lblDef.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		panelDef.add(lblDef, BorderLayout.NORTH);
		textAreaDefPoln = new JTextArea(sDefPoln_prm == null ? "" : sDefPoln_prm);
		textAreaDefPoln.setLineWrap(true);
		textAreaDefPoln.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(textAreaDefPoln);
		scrollPane.setPreferredSize(new Dimension(450, 80));
		panelDef.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(panelDef, BorderLayout.CENTER);

		JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(panelBtn, BorderLayout.SOUTH);
		JButton btnOK = new JButton("ОК");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sPoln = "";
				for (int i = 0; i < sMasPoln.length; i++) {
					if (chckbxPoln[i].isSelected()) {
						// Only non-first items get a ", " in front. With the first and fifth boxes
						// ticked the result is "<first>, <fifth>", with no separator at either
						// end.
						sPoln = "".equals(sPoln) ? sMasPoln[i] : sPoln + ", " + sMasPoln[i];
					}
				}
				sDefPoln = textAreaDefPoln.getText().trim();
				bOK = true;
				dispose();
			}
		});
		panelBtn.add(btnOK);
		JButton btnExit = new clFunctions().NewExitButton(this);
		panelBtn.add(btnExit);

		new clFunctions().FieldsSetPopup(this);
		// Sizes the window to its content, including the 450x80 preferred size of the
		// clarification area.
		pack();
	}
}
