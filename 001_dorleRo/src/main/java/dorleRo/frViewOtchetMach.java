package dorleRo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.kdService;
import reports.ListsForImportReport;

/**
 * Машиночитаемые формы (коды отчетов 1001-1013) по выбранному шифру сведений кампании.
 */
public class frViewOtchetMach extends JFrame {

	private JPanel contentPane;
	private JComboBox<String> comboBoxShifr;

	private Connection DBconn;
	private String sIdUnion;
	private String sPath;

	// Шифр сведений -> код машиночитаемой формы
	private static final String[][] sMachineCodes = { { "137", "1012" }, { "245", "1013" }, { "16", "1008" },
			{ "148", "1001" }, { "189", "1003" }, { "316", "1002" }, { "144", "1004" }, { "145", "1011" },
			{ "29", "1010" }, { "17", "1005" }, { "203", "1006" }, { "311", "1009" }, { "305", "1007" } };
	private List<String[]> lItems = new ArrayList<String[]>();

	private kdService kdService = new kdService();

	/**
	 * @param DBconn_prm - соединение с основной БД
	 * @param sMasShifrs - шифры сведений кампании
	 * @param sIdUnion_prm - IDUNION
	 * @param sPath_prm - каталог приложения
	 */
	public frViewOtchetMach(Connection DBconn_prm, String[] sMasShifrs, String sIdUnion_prm, String sPath_prm) {
		DBconn = DBconn_prm;
		sIdUnion = sIdUnion_prm;
		sPath = sPath_prm;

		List<String> lMas = sMasShifrs == null ? new ArrayList<String>() : Arrays.asList(sMasShifrs);
		for (String[] item : sMachineCodes) {
			if (lMas.contains(item[0])) lItems.add(item);
		}

		setTitle("Машиночитаемые формы");
		setBounds(100, 100, 600, 140);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0 };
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

		comboBoxShifr = new JComboBox<String>();
		for (String[] item : lItems) comboBoxShifr.addItem(kdService.GetNameFromShifr(item[0], ""));
		GridBagConstraints gbc_comboBoxShifr = new GridBagConstraints();
		gbc_comboBoxShifr.gridwidth = 2;
		gbc_comboBoxShifr.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxShifr.insets = new Insets(0, 0, 5, 0);
		gbc_comboBoxShifr.gridx = 1;
		gbc_comboBoxShifr.gridy = 0;
		contentPane.add(comboBoxShifr, gbc_comboBoxShifr);

		JButton btnReport = new JButton("Сформировать");
		btnReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int nIndex = comboBoxShifr.getSelectedIndex();
				if (nIndex < 0) return;
				String[] item = lItems.get(nIndex);
				ListsForImportReport lbrReports = new ListsForImportReport(DBconn, sIdUnion, item[1], null, true, "",
						"316".equals(item[0]) ? "OKR" : "ORG", sPath, "Templates");
				if (!lbrReports.Run()) {
					JOptionPane.showMessageDialog(frViewOtchetMach.this, "Отчет не сформирован. Шифр отчета=" + item[1], "Внимание",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		GridBagConstraints gbc_btnReport = new GridBagConstraints();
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
