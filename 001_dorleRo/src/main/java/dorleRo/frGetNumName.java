/*
 * Base window for choosing one "number - name" row of a union. A subclass passes the title, the
 * name column caption, a query with one parameter bound to sIDUnion, and a log code. It also
 * implements SetChoice to keep the values it needs. A double click or the Select button both go
 * through SelectRow. SelectRow hands columns 0 and 1 of the selected row to SetChoice, sets bOk
 * and disposes the window.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
 * Окно выбора строки "номер - наименование" объединения (frGetOkr, frGetRG). Запрос sSQL с одним
 * параметром (IDUNION) возвращает номер и наименование; выбранная строка передается в SetChoice,
 * bOk = true, окно закрывается.
 */
public abstract class frGetNumName extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false if the window is closed with Exit or the close box. The subclass's result fields
	 * are only meaningful when this is true.
	 */
	public boolean bOk = false;

	private JTable table;

	/** Запоминает номер и наименование выбранной строки в полях, которые читает вызывающий. */
	protected abstract void SetChoice(String sNum, String sName);

	/**
	 * Shared by the button and the double click. With no row selected it shows a notice and
	 * returns, keeping the window open and bOk false. SetChoice runs before bOk is set and the
	 * window disposed, so the result fields are filled by the time the opener sees the window
	 * close.
	 */
	private void SelectRow() {
		int nRow = table.getSelectedRow();
		if (nRow < 0) {
			JOptionPane.showMessageDialog(this, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		SetChoice(table.getValueAt(nRow, 0).toString(), table.getValueAt(nRow, 1).toString());
		bOk = true;
		dispose();
	}

	/**
	 * sSQL must have exactly one "?" placeholder, which receives sIDUnion. Its first selected
	 * column is taken as the number and its second as the name.
	 */
	protected frGetNumName(Connection DBConn, String sIDUnion, String sTitle, String sColName, String sSQL, String sLogCode) {
		setTitle(sTitle);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 550, 400);
		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		DefaultTableModel tm = new DefaultTableModel(new Object[][] {}, new String[] {"№", sColName}) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		try {
			PreparedStatement pSQL = DBConn.prepareStatement(sSQL);
			pSQL.setString(1, sIDUnion);
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// Reads by position, so the column names used in sSQL do not matter.
				tm.addRow(new Object[] {rs.getString(1), rs.getString(2)});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// getClass().getSimpleName() logs the concrete subclass name, such as frGetOkr, next
			// to the caller's code. After a failure the list is simply empty.
			kdService.WriteLog(sLogCode, getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
		}
		table = new JTable(tm);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Caps the number column at 60 pixels so the name column gets the remaining width.
		table.getColumnModel().getColumn(0).setMaxWidth(60);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					SelectRow();
				}
			}
		});
		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(panelBtn, BorderLayout.SOUTH);
		JButton btnOK = new JButton("Выбрать");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectRow();
			}
		});
		panelBtn.add(btnOK);
		JButton btnExit = new clFunctions().NewExitButton(this);
		panelBtn.add(btnExit);
	}
}
