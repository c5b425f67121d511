/*
 * Edits a person's citizenship: a Russian Federation checkbox plus a table of other countries
 * loaded from CLS_STATE, with one state id left out. Countries named in the incoming
 * comma-separated text start checked. If the query fails, the incoming names are shown checked
 * instead, so pressing OK returns them unchanged. On OK the handler commits any pending cell edit,
 * writes sPrRF as "1" or "0", joins the checked names in table order into sTextNations, sets bOk
 * and disposes the window.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

/**
 * Выбор гражданства: признак гражданства Российской Федерации и иные гражданства из справочника
 * стран (CLS_STATE, кроме России). Вызывающий читает bOk, sPrRF ("1"/"0") и sTextNations
 * (иные гражданства через ", ") после закрытия окна.
 */
public class frGetGrajd extends JFrame {
	private static final long serialVersionUID = 1L;

	public boolean bOk = false;
	/**
	 * These defaults stay in place when the window is closed without OK. The caller checks bOk to
	 * tell that case apart from a real "0".
	 */
	public String sPrRF = "0";
	public String sTextNations = "";

	private JCheckBox chckbxRF;
	private DefaultTableModel tm;
	private JTable table;

	public frGetGrajd(Connection DBConn, String sPrRF_prm, String sTextNations_prm) {
		setTitle("Сведения о гражданстве");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 450);
		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		chckbxRF = new JCheckBox("гражданство Российской Федерации");
		chckbxRF.setFont(chckbxRF.getFont().deriveFont(chckbxRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxRF.setSelected("1".equals(sPrRF_prm));
		contentPane.add(chckbxRF, BorderLayout.NORTH);

		// Колонка 0 - отметка, 1 - наименование страны
		tm = new DefaultTableModel(new Object[][] {}, new String[] {"", "Иное гражданство"}) {
			private static final long serialVersionUID = 1L;
			// Declaring column 0 as Boolean makes JTable draw and edit it as a checkbox. Only that
			// column is editable, so country names cannot be changed.
			public Class<?> getColumnClass(int columnIndex) {
				return columnIndex == 0 ? Boolean.class : String.class;
			}
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return columnIndex == 0;
			}
		};
		// Commas and any spaces around them are split off: "Армения , Беларусь" gives ["Армения",
		// "Беларусь"]. Empty or null input gives [""], a single empty piece.
		List<String> lstSel = Arrays.asList((sTextNations_prm == null ? "" : sTextNations_prm).split("\\s*,\\s*"));
		try {
			// Rows come sorted by NAMESTATE. The state id bound below is excluded, because that
			// country has its own checkbox.
			PreparedStatement pSQL = DBConn.prepareStatement("Select NAMESTATE From CLS_STATE Where IDSTATE <> ? Order By NAMESTATE");
			pSQL.setString(1, "643");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				String sName = rs.getString("NAMESTATE");
				// A country starts checked only if its trimmed name equals one of the split pieces
				// exactly, including case.
				tm.addRow(new Object[] {Boolean.valueOf(lstSel.contains(sName.trim())), sName});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_GetGrajd_001", "frGetGrajd", e.getMessage());
			e.printStackTrace();
			// Справочник недоступен - показываем ранее выбранные гражданства, чтобы не потерять их
			tm.setRowCount(0);
			for (String sName : lstSel) {
				// Skips the empty piece that an empty input produces.
				if (!sName.trim().isEmpty()) {
					tm.addRow(new Object[] {Boolean.TRUE, sName.trim()});
				}
			}
			JOptionPane.showMessageDialog(null, "Не удалось загрузить справочник стран: " + e.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		table = new JTable(tm);
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(panelBtn, BorderLayout.SOUTH);
		JButton btnOK = new JButton("ОК");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing()) {
					// A checkbox click still in the editor is not yet in the model. Stopping the
					// edit first makes sure the last click is counted.
					table.getCellEditor().stopCellEditing();
				}
				sPrRF = chckbxRF.isSelected() ? "1" : "0";
				sTextNations = "";
				for (int i = 0; i < tm.getRowCount(); i++) {
					if (Boolean.TRUE.equals(tm.getValueAt(i, 0))) {
						// The names are joined in table order, which is NAMESTATE order, not the
						// order of the incoming text.
						sTextNations = "".equals(sTextNations) ? tm.getValueAt(i, 1).toString() : sTextNations + ", " + tm.getValueAt(i, 1);
					}
				}
				bOk = true;
				dispose();
			}
		});
		panelBtn.add(btnOK);
		JButton btnExit = new clFunctions().NewExitButton(this);
		panelBtn.add(btnExit);
	}
}
