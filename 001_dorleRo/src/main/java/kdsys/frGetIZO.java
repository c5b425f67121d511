/*
 * Shows a window listing every NAMEIZBIROBJ value from IZBIROBJ in name order, lets the user
 * narrow the list by typing, and returns the chosen name through public fields. Rows are loaded
 * once in the constructor into a read-only table model. A row sorter shared by the table and the
 * search field sorts and filters the view. Both the "Выбрать" button and a double-click go through
 * SelectRow, which copies the selected row's name into sNamIZO, sets bOk and disposes the window;
 * "Выход" and the close button dispose it without setting bOk.
 */
package kdsys;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import kdFuncLbr.kdService;

/**
 * Выбор наименования избирательного (общественного) объединения из справочника IZBIROBJ.
 * Вызывающий читает bOk и sNamIZO после закрытия окна; bOk = true только после "Выбрать".
 * Признаки конструктора: bPrAnketa - вызов из анкеты кандидата, bPrGD - выборы в
 * Государственную Думу, bPrParty - выбирается избирательное объединение (иначе общественное).
 */
public class frGetIZO extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays false when the window is closed by "Выход" or the title-bar button, so callers must
	 * check it before using sNamIZO.
	 */
	public boolean bOk = false;
	public String sNamIZO = "";

	private JTable table;
	private DefaultTableModel tm;
	private TableRowSorter<DefaultTableModel> sorter;
	private JTextField textFieldFind;

	/**
	 * getSelectedRow and getValueAt both work in view coordinates, so the right name is read even
	 * when the list is filtered or sorted. A result of -1 (nothing selected) shows a notice and
	 * leaves the window open.
	 */
	private void SelectRow() {
		int nRow = table.getSelectedRow();
		if (nRow < 0) {
			JOptionPane.showMessageDialog(frGetIZO.this, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		sNamIZO = table.getValueAt(nRow, 0).toString();
		bOk = true;
		dispose();
	}

	public frGetIZO(Connection DBConn, String sIDUnion, boolean bPrAnketa, boolean bPrGD, boolean bPrParty, boolean bPr4) {
		setTitle(bPrParty ? "Выбор избирательного объединения" : "Выбор общественного объединения");
		// Closing from the title bar disposes the window without touching bOk or sNamIZO.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 450);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] {0, 0, 0};
		gbl_contentPane.rowHeights = new int[] {0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblFind = new JLabel("Поиск:");
		lblFind.setFont(lblFind.getFont().deriveFont(lblFind.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblFind = new GridBagConstraints();
		gbc_lblFind.insets = new Insets(0, 0, 5, 5);
		gbc_lblFind.gridx = 0;
		gbc_lblFind.gridy = 0;
		contentPane.add(lblFind, gbc_lblFind);

		textFieldFind = new JTextField();
		GridBagConstraints gbc_textFieldFind = new GridBagConstraints();
		gbc_textFieldFind.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFind.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFind.gridx = 1;
		gbc_textFieldFind.gridy = 0;
		contentPane.add(textFieldFind, gbc_textFieldFind);

		tm = new DefaultTableModel(new Object[][] {}, new String[] {"Наименование"}) {
			private static final long serialVersionUID = 1L;
			// Because no cell is editable, a double-click does not start a cell editor and reaches
			// the mouse listener as a selection.
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		// Names are loaded only once. On an SQL error the error is logged and the window still
		// opens with the rows read so far, which may be none.
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("Select NAMEIZBIROBJ From IZBIROBJ Order By NAMEIZBIROBJ");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				tm.addRow(new Object[] {rs.getString("NAMEIZBIROBJ")});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_GetIZO_001", "frGetIZO", e.getMessage());
			e.printStackTrace();
		}

		table = new JTable(tm);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The same sorter sorts on header clicks and applies the search filter built below.
		sorter = new TableRowSorter<DefaultTableModel>(tm);
		table.setRowSorter(sorter);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					SelectRow();
				}
			}
		});
		// Строки, содержащие введённый текст (без учета регистра)
		textFieldFind.getDocument().addDocumentListener(new DocumentListener() {
			// Pattern.quote makes the typed text literal, so characters such as '(' or '.' match
			// only themselves, and (?iu) ignores case for Cyrillic as well. Blank or
			// whitespace-only text removes the filter. Example: "ПАРТ" keeps every name that
			// contains "парт" anywhere.
			private void Filter() {
				String sFind = textFieldFind.getText().trim();
				sorter.setRowFilter("".equals(sFind) ? null : RowFilter.<DefaultTableModel, Integer>regexFilter("(?iu)" + Pattern.quote(sFind)));
			}
			public void insertUpdate(DocumentEvent e) {
				Filter();
			}
			public void removeUpdate(DocumentEvent e) {
				Filter();
			}
			// Attribute changes do not alter the text, so the filter is not refreshed here.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		contentPane.add(scrollPane, gbc_scrollPane);

		JPanel panelBtn = new JPanel();
		GridBagConstraints gbc_panelBtn = new GridBagConstraints();
		gbc_panelBtn.anchor = GridBagConstraints.EAST;
		gbc_panelBtn.gridwidth = 2;
		gbc_panelBtn.gridx = 0;
		gbc_panelBtn.gridy = 2;
		contentPane.add(panelBtn, gbc_panelBtn);

		JButton btnOK = new JButton("Выбрать");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectRow();
			}
		});
		panelBtn.add(btnOK);

		JButton btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Leaves bOk false.
				dispose();
			}
		});
		panelBtn.add(btnExit);
	}
}
