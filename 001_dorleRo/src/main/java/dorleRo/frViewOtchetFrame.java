/*
 * Builds the shared window for the report-form screens. A subclass creates its own selection
 * combo, an optional centre component and its action button, then hands them to BuildFrame. The
 * grid has three columns and three rows; only column 1 and row 1 carry weight, so any centre
 * component receives the extra space. The Close button just disposes the window.
 */
package dorleRo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Раскладка окон выходных форм frViewOtchetMach и frViewOtchetShifrByFIO: сверху "Сведения:" и
 * список шифров сведений, в середине center (может быть null), внизу кнопка формирования и
 * "Закрыть".
 */
public abstract class frViewOtchetFrame extends JFrame {

	/**
	 * Installs a new content pane on every call, so a subclass calls it once, after creating the
	 * combo and the button it passes in.
	 */
	protected void BuildFrame(String sTitle, int nWidth, int nHeight, JComboBox<String> comboBoxShifr, JComponent center, JButton btnReport) {
		setTitle(sTitle);
		setBounds(100, 100, nWidth, nHeight);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0 };
		// Column 0 holds the label, column 1 stretches, and column 2 holds the Close button. The
		// trailing MIN_VALUE is the usual GridBagLayout filler weight.
		gbl_contentPane.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_contentPane.rowWeights = new double[] { 0.0, 1.0, 0.0 };
		contentPane.setLayout(gbl_contentPane);

		JLabel lblShifr = new JLabel("Сведения:");
		GridBagConstraints gbc_lblShifr = new GridBagConstraints();
		gbc_lblShifr.anchor = GridBagConstraints.WEST;
		gbc_lblShifr.insets = new Insets(0, 0, 5, 5);
		gbc_lblShifr.gridx = 0;
		gbc_lblShifr.gridy = 0;
		contentPane.add(lblShifr, gbc_lblShifr);

		GridBagConstraints gbc_comboBoxShifr = new GridBagConstraints();
		// Spans columns 1 and 2, so the combo's right edge lines up with the Close button below
		// it.
		gbc_comboBoxShifr.gridwidth = 2;
		gbc_comboBoxShifr.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxShifr.insets = new Insets(0, 0, 5, 0);
		gbc_comboBoxShifr.gridx = 1;
		gbc_comboBoxShifr.gridy = 0;
		contentPane.add(comboBoxShifr, gbc_comboBoxShifr);

		if (center != null) {
			GridBagConstraints gbc_center = new GridBagConstraints();
			// The centre component spans all three columns and fills both ways.
			gbc_center.gridwidth = 3;
			gbc_center.fill = GridBagConstraints.BOTH;
			gbc_center.insets = new Insets(0, 0, 5, 0);
			gbc_center.gridx = 0;
			gbc_center.gridy = 1;
			contentPane.add(center, gbc_center);
		}

		GridBagConstraints gbc_btnReport = new GridBagConstraints();
		// Anchored east inside the stretched column 1, so the report button sits directly left of
		// Close.
		gbc_btnReport.anchor = GridBagConstraints.EAST;
		gbc_btnReport.insets = new Insets(0, 0, 0, 5);
		gbc_btnReport.gridx = 1;
		gbc_btnReport.gridy = 2;
		contentPane.add(btnReport, gbc_btnReport);

		JButton btnClose = new JButton("Закрыть");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		GridBagConstraints gbc_btnClose = new GridBagConstraints();
		gbc_btnClose.gridx = 2;
		gbc_btnClose.gridy = 2;
		contentPane.add(btnClose, gbc_btnClose);
	}
}
