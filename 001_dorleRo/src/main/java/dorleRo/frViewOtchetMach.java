/*
 * Offers machine-readable forms for those campaign information codes that have an entry in the
 * fixed code table, keeping the table's order. The combo's selected index picks the matching pair
 * in lItems. Generate passes that pair's form code to ListsForImportReport with no record list.
 * The commission type is OKR for code 316 and ORG otherwise, and a failed Run reports the form
 * code.
 */
package dorleRo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import kdFuncLbr.kdService;
import reports.ListsForImportReport;

/**
 * Машиночитаемые формы (коды отчетов 1001-1013) по выбранному шифру сведений кампании.
 */
public class frViewOtchetMach extends frViewOtchetFrame {

	private JComboBox<String> comboBoxShifr;

	private Connection DBconn;
	private String sIdUnion;
	private String sPath;

	// Шифр сведений -> код машиночитаемой формы
	private static final String[][] sMachineCodes = { { "137", "1012" }, { "245", "1013" }, { "16", "1008" },
			{ "148", "1001" }, { "189", "1003" }, { "316", "1002" }, { "144", "1004" }, { "145", "1011" },
			{ "29", "1010" }, { "17", "1005" }, { "203", "1006" }, { "311", "1009" }, { "305", "1007" } };
	/**
	 * Entry i belongs to combo item i; the two are filled in the same loop order and must stay in
	 * step.
	 */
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

		// A null campaign list gives an empty combo. The button then returns at once, because the
		// selected index is -1.
		List<String> lMas = sMasShifrs == null ? new ArrayList<String>() : Arrays.asList(sMasShifrs);
		for (String[] item : sMachineCodes) {
			if (lMas.contains(item[0])) lItems.add(item);
		}

		comboBoxShifr = new JComboBox<String>();
		for (String[] item : lItems) comboBoxShifr.addItem(kdService.GetNameFromShifr(item[0], ""));

		JButton btnReport = new JButton("Сформировать");
		btnReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int nIndex = comboBoxShifr.getSelectedIndex();
				if (nIndex < 0) return;
				String[] item = lItems.get(nIndex);
				// The record list is null here, so no individual rows are selected for the form.
				ListsForImportReport lbrReports = new ListsForImportReport(DBconn, sIdUnion, item[1], null, true, "",
						"316".equals(item[0]) ? "OKR" : "ORG", sPath, "Templates");
				if (!lbrReports.Run()) {
					JOptionPane.showMessageDialog(frViewOtchetMach.this, "Отчет не сформирован. Шифр отчета=" + item[1], "Внимание",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		// With no centre component, the fixed height of 140 fits just the combo row and the button
		// row.
		BuildFrame("Машиночитаемые формы", 600, 140, comboBoxShifr, null, btnReport);
	}
}
