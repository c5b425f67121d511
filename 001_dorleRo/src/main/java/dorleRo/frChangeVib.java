/*
 * Shows the election campaigns of VBRS in a read-only single-selection table and returns the
 * chosen campaign's IDVBR through sIdVibSelect. The constructor builds the layout, loads all rows
 * once and preselects the first one. A double click and "Выбрать" both go through SelectVib, which
 * stores the model value of the hidden IDVBR column and disposes the window. "Отмена" disposes the
 * window without setting the field.
 */
package dorleRo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

/**
 * Выбор избирательной кампании из списка VBRS. Выбранный IDVBR остается в sIdVibSelect
 * (null, если окно закрыто без выбора); окно вызывающего читает его в windowClosed.
 */
public class frChangeVib extends JFrame {
	private JPanel contentPane;
	private JTable table;
	private DefaultTableModel model;

	public String sIdVibSelect = null;

	private kdService kdService = new kdService();

	public frChangeVib(Connection DBConn) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frChangeVib.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Выбор избирательной кампании");
		setBounds(100, 100, 760, 400);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Column 0 and row 1 take all spare space, so the table grows with the window while the
		// label and buttons keep their size.
		gbl_contentPane.columnWeights = new double[]{1.0, 0.0, 0.0};
		gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 0.0};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel = new JLabel("Выберите избирательную кампанию:");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridwidth = 3;
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPane.add(lblNewLabel, gbc_lblNewLabel);

		model = new DefaultTableModel(new Object[][] {}, new String[] {"IDVBR", "Наименование выборов", "Дата голосования"}) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// removeColumn hides IDVBR from the view only. The model keeps it at index 0, which
		// SelectVib reads, and view column 0 becomes the election name and view column 1 the date.
		table.removeColumn(table.getColumnModel().getColumn(0));
		table.getColumnModel().getColumn(0).setPreferredWidth(560);
		table.getColumnModel().getColumn(1).setPreferredWidth(130);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) SelectVib();
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		contentPane.add(scrollPane, gbc_scrollPane);

		JButton btnOK = new JButton("Выбрать");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectVib();
			}
		});
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 2;
		contentPane.add(btnOK, gbc_btnOK);

		JButton btnCancel = new JButton("Отмена");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		GridBagConstraints gbc_btnCancel = new GridBagConstraints();
		gbc_btnCancel.gridx = 2;
		gbc_btnCancel.gridy = 2;
		contentPane.add(btnCancel, gbc_btnCancel);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			// Rows come newest voting date first, then by name, so the latest campaign is the one
			// preselected below.
			PreparedStatement pSQL = DBConn.prepareStatement("SELECT IDVBR, NAMEVIB, DATEGOL FROM VBRS ORDER BY DATEGOL DESC, NAMEVIB");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// A null DATEGOL is shown as an empty string; any other date is formatted as
				// dd.MM.yyyy.
				model.addRow(new Object[] {rs.getString("IDVBR"), rs.getString("NAMEVIB"),
						rs.getDate("DATEGOL") == null ? "" : sdf.format(rs.getDate("DATEGOL"))});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException se) {
			// On a query failure the error is only logged, the table stays empty and no row gets
			// preselected.
			kdService.WriteLog("KDL_ChangeVib_001", "frChangeVib", se.getMessage());
		}
		// Preselecting row 0 lets "Выбрать" work at once; with no rows nothing is selected and
		// SelectVib shows its prompt.
		if (model.getRowCount() > 0) table.setRowSelectionInterval(0, 0);
	}

	private void SelectVib() {
		int nRow = table.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected; the user is asked to choose and the
		// window stays open.
		if (nRow < 0) {
			JOptionPane.showMessageDialog(this, "Выберите избирательную кампанию", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The view row is converted to a model row before reading column 0, so the IDVBR belongs
		// to the shown row even if a sorter is added.
		sIdVibSelect = (String) model.getValueAt(table.convertRowIndexToModel(nRow), 0);
		dispose();
	}
}
