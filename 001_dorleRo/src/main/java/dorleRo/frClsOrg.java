/*
 * Maintains the CLS_ORG list of credit organisations in an editable table. ReDraw reloads every
 * row sorted by name, and the user edits cells, adds blank rows or deletes rows. Save writes all
 * rows back and reloads, while DeleteOrg removes a row from the database at once. Rows not yet
 * saved carry a null ID in hidden model column 0, and that null tells Save to insert and DeleteOrg
 * to skip the database. The two selection buttons get no listeners here; they are public for the
 * opener.
 */
package dorleRo;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

/**
 * Справочник банковских (кредитных) организаций, таблица CLS_ORG. Строки правятся прямо в таблице,
 * "Сохранить" записывает новые и измененные строки, "Удалить" удаляет выбранную строку из БД.
 * btnSel и btnSel_1 - кнопки выбора организации; при открытии справочника из меню они скрываются.
 */
public class frClsOrg extends JFrame {
	private JPanel contentPane;
	private JTable table;
	private DefaultTableModel model;
	/**
	 * ReDraw, Save and DeleteOrg run their statements on this connection, and Save and DeleteOrg
	 * also commit or roll back on it.
	 */
	private Connection DBConn;

	public JButton btnSel;
	public JButton btnSel_1;

	private kdService kdService = new kdService();

	public frClsOrg(Connection DBConn_prm, String sIdUnion) {
		DBConn = DBConn_prm;
		setIconImage(Toolkit.getDefaultToolkit().getImage(frClsOrg.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Справочник банковских (кредитных) организаций");
		setBounds(100, 100, 1000, 500);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0};
		contentPane.setLayout(gbl_contentPane);

		model = new DefaultTableModel(new Object[][] {},
				new String[] {"ID", "Наименование организации", "ИНН", "КПП", "ОГРН", "БИК", "Адрес"}) {
			public boolean isCellEditable(int row, int column) {
				// The ID (model column 0) is never editable; it comes only from the database
				// through ReDraw.
				return column > 0;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// An edit in progress is committed when the table loses focus, for example when a button
		// is clicked.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// The ID is removed from the view only, so view column n is model column n + 1. Here view
		// column 5 is the address.
		table.removeColumn(table.getColumnModel().getColumn(0));
		table.getColumnModel().getColumn(0).setPreferredWidth(300);
		table.getColumnModel().getColumn(5).setPreferredWidth(300);
		JScrollPane scrollPane = new JScrollPane(table);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 7;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		contentPane.add(scrollPane, gbc_scrollPane);

		btnSel = new JButton("Выбрать");
		GridBagConstraints gbc_btnSel = new GridBagConstraints();
		gbc_btnSel.insets = new Insets(0, 0, 0, 5);
		gbc_btnSel.gridx = 1;
		gbc_btnSel.gridy = 1;
		contentPane.add(btnSel, gbc_btnSel);

		btnSel_1 = new JButton("Отменить выбор");
		GridBagConstraints gbc_btnSel_1 = new GridBagConstraints();
		gbc_btnSel_1.insets = new Insets(0, 0, 0, 5);
		gbc_btnSel_1.gridx = 2;
		gbc_btnSel_1.gridy = 1;
		contentPane.add(btnSel_1, gbc_btnSel_1);

		JButton btnAdd = new JButton("Добавить");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.addRow(new Object[] {null, "", "", "", "", "", ""});
				// The new row is last in the model. It is converted to its view index, selected
				// and opened for editing in view column 0, the organisation name.
				int nRow = table.convertRowIndexToView(model.getRowCount() - 1);
				table.setRowSelectionInterval(nRow, nRow);
				table.editCellAt(nRow, 0);
			}
		});
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.insets = new Insets(0, 0, 0, 5);
		gbc_btnAdd.gridx = 3;
		gbc_btnAdd.gridy = 1;
		contentPane.add(btnAdd, gbc_btnAdd);

		JButton btnDel = new JButton("Удалить");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DeleteOrg();
			}
		});
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.insets = new Insets(0, 0, 0, 5);
		gbc_btnDel.gridx = 4;
		gbc_btnDel.gridy = 1;
		contentPane.add(btnDel, gbc_btnDel);

		JButton btnSave = new JButton("Сохранить");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (Save()) JOptionPane.showMessageDialog(frClsOrg.this, "Сведения сохранены", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		GridBagConstraints gbc_btnSave = new GridBagConstraints();
		gbc_btnSave.insets = new Insets(0, 0, 0, 5);
		gbc_btnSave.gridx = 5;
		gbc_btnSave.gridy = 1;
		contentPane.add(btnSave, gbc_btnSave);

		JButton btnClose = new JButton("Закрыть");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		GridBagConstraints gbc_btnClose = new GridBagConstraints();
		gbc_btnClose.gridx = 6;
		gbc_btnClose.gridy = 1;
		contentPane.add(btnClose, gbc_btnClose);

		ReDraw();
	}

	private void ReDraw() {
		// Clearing first makes a reload replace the rows rather than append to them; unsaved edits
		// are dropped.
		model.setRowCount(0);
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("SELECT ID, NAMEORG, INN, KPP, OGRN, BIK, ADDRESS FROM CLS_ORG ORDER BY NAMEORG");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// The ID is stored as an Integer, which Save and DeleteOrg cast back with
				// (Integer).
				model.addRow(new Object[] {rs.getInt("ID"), rs.getString("NAMEORG"), rs.getString("INN"), rs.getString("KPP"),
						rs.getString("OGRN"), rs.getString("BIK"), rs.getString("ADDRESS")});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException se) {
			kdService.WriteLog("KDL_ClsOrg_001", "frClsOrg", se.getMessage());
		}
	}

	private String GetCell(int nRow, int nCol) {
		// Blank or whitespace-only cells become null and other values are trimmed, so "  7701 "
		// becomes "7701". Empty fields are therefore stored as NULL, and a name made of spaces
		// counts as missing.
		Object o = model.getValueAt(nRow, nCol);
		return (o == null || "".equals(o.toString().trim())) ? null : o.toString().trim();
	}

	/** Записывает все строки таблицы: без ID - INSERT, остальные - UPDATE. */
	private boolean Save() {
		// Stopping the editor copies the text being typed into the model, so that text is checked
		// and saved too.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Every row needs a name, or nothing is written. The message gives the 1-based model
			// position, so the third row is reported as row 3.
			if (GetCell(i, 1) == null) {
				JOptionPane.showMessageDialog(this, "Не заполнено наименование организации (строка " + (i + 1) + ")", "Внимание",
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		try {
			PreparedStatement pIns = DBConn.prepareStatement("INSERT INTO CLS_ORG (NAMEORG, INN, KPP, OGRN, BIK, ADDRESS) VALUES (?, ?, ?, ?, ?, ?)");
			PreparedStatement pUpd = DBConn.prepareStatement("UPDATE CLS_ORG SET NAMEORG=?, INN=?, KPP=?, OGRN=?, BIK=?, ADDRESS=? WHERE ID=?");
			for (int i = 0; i < model.getRowCount(); i++) {
				// A null ID marks a row added in this window, which is inserted; rows loaded by
				// ReDraw have an ID and are updated. Both statements are prepared once and reused
				// for each row.
				PreparedStatement p = model.getValueAt(i, 0) == null ? pIns : pUpd;
				// Model columns 1 to 6 map in order to parameters 1 to 6 of both statements
				// (NAMEORG through ADDRESS); the UPDATE takes the ID as parameter 7.
				for (int j = 1; j <= 6; j++) p.setString(j, GetCell(i, j));
				if (p == pUpd) p.setInt(7, (Integer) model.getValueAt(i, 0));
				p.executeUpdate();
			}
			pIns.close();
			pUpd.close();
			// All rows are written before a single commit. On failure, rollback undoes what was
			// written since the last commit, and the model keeps the user's edits because ReDraw
			// is not reached.
			DBConn.commit();
		} catch (SQLException se) {
			kdService.WriteLog("KDL_ClsOrg_002", "frClsOrg", se.getMessage());
			try {
				DBConn.rollback();
			} catch (SQLException e) {
				kdService.WriteLog("KDL_ClsOrg_003", "frClsOrg", e.getMessage());
			}
			JOptionPane.showMessageDialog(this, "Ошибка сохранения сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Reloading reads back the IDs of the inserted rows, so a later Save updates them instead
		// of inserting them again.
		ReDraw();
		return true;
	}

	private void DeleteOrg() {
		int nRow = table.getSelectedRow();
		if (nRow < 0) return;
		// Cancelling rather than stopping the editor drops the text being typed, so nothing is
		// written into a row that is about to be removed.
		if (table.isEditing()) table.getCellEditor().cancelCellEditing();
		nRow = table.convertRowIndexToModel(nRow);
		Object[] options = {"Да", "Нет"};
		if (JOptionPane.showOptionDialog(this, "Удалить выбранную организацию?", "Внимание", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]) != 0) return;
		// A row with an ID is deleted from the database and committed at once, apart from Save. A
		// row without an ID exists only in the model.
		if (model.getValueAt(nRow, 0) != null) {
			try {
				PreparedStatement pDel = DBConn.prepareStatement("DELETE FROM CLS_ORG WHERE ID=?");
				pDel.setInt(1, (Integer) model.getValueAt(nRow, 0));
				pDel.executeUpdate();
				pDel.close();
				DBConn.commit();
			} catch (SQLException se) {
				kdService.WriteLog("KDL_ClsOrg_004", "frClsOrg", se.getMessage());
				try {
					DBConn.rollback();
				} catch (SQLException e) {
					kdService.WriteLog("KDL_ClsOrg_005", "frClsOrg", e.getMessage());
				}
				JOptionPane.showMessageDialog(this, "Ошибка удаления сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		// The table is not reloaded, so other unsaved edits stay in place.
		model.removeRow(nRow);
	}
}
