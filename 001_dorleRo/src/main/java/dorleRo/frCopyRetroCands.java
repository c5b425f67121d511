/*
 * Lets the user pick a person from the H2 databases saved in a folder for other campaigns and
 * hands that choice to the caller. OpenRetroDB closes any earlier connections, opens the folder
 * read-only and fills the model through FillList, one call per source table. SelectRow stores the
 * chosen row's ID and source code in sIdCopy and sShifrCopy and disposes the window. After a
 * choice the connections stay open for the caller; the window listener closes them only when
 * nothing was chosen.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

/**
 * Выбор кандидата (sMode "CAND") или доверенного/уполномоченного лица шифра sShifr (sMode
 * "DOVERUPOL") в сведениях, сохраненных для иных избирательных кампаний (папка с KDLg.h2.db и
 * kdli.h2.db). После закрытия окна вызывающий читает sIdCopy ("" - ничего не выбрано),
 * sShifrCopy и соединения DBConnQuery / DBConnQueryAttach, по которым заполняет анкету.
 * sPathRetro - папка сохраненных сведений; null или "" - папку выбирает пользователь.
 */
public class frCopyRetroCands extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * "" is the no-choice marker that the window listener tests; SelectRow replaces it.
	 */
	public String sIdCopy = "";
	public String sShifrCopy = "";
	/**
	 * Public so the caller can read the chosen folder's data after the window closes; null while
	 * no folder is open.
	 */
	public Connection DBConnQuery = null;
	public Connection DBConnQueryAttach = null;

	private String sShifr;
	private String sMode;
	private JTextField textFieldPath;
	private DefaultTableModel tm;
	private JTable table;
	private kdService Service = new kdService();
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Both references are cleared even when closing fails, so later code sees either open
	 * connections or null.
	 */
	private void CloseRetroDB() {
		try {
			if (DBConnQuery != null) {
				DBConnQuery.close();
			}
			if (DBConnQueryAttach != null) {
				DBConnQueryAttach.close();
			}
		} catch (SQLException e) {
			kdService.WriteLog("KDL_Retro_001", "frCopyRetroCands", e.getMessage());
		}
		DBConnQuery = null;
		DBConnQueryAttach = null;
	}

	/** Открывает сохраненные БД папки sPath только для чтения и выводит список лиц. */
	private void OpenRetroDB(String sPath) {
		CloseRetroDB();
		// Rows are removed from the last one down, so the list is empty before it is refilled for
		// the new folder.
		while (tm.getRowCount() > 0) {
			tm.removeRow(tm.getRowCount() - 1);
		}
		textFieldPath.setText(sPath);
		// H2 keeps a database named KDLg in the file KDLg.h2.db, and the URL below names it
		// without that suffix. Without the file, the list stays empty and both connections stay
		// null.
		if (!new File(sPath, "KDLg.h2.db").exists()) {
			JOptionPane.showMessageDialog(frCopyRetroCands.this, "В папке " + sPath + " нет сохраненных сведений", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			Class.forName("org.h2.Driver");
			// IFEXISTS=TRUE stops H2 from creating a new empty database, and ACCESS_MODE_DATA=r
			// opens the data read-only, so the saved campaign is not changed.
			DBConnQuery = DriverManager.getConnection("jdbc:h2:" + new File(sPath, "KDLg").getAbsolutePath() + ";IFEXISTS=TRUE;ACCESS_MODE_DATA=r", "sa", "");
			// Без сохраненных образов документов - пустая БД в памяти: вложения не копируются
			if (new File(sPath, "kdli.h2.db").exists()) {
				DBConnQueryAttach = DriverManager.getConnection("jdbc:h2:" + new File(sPath, "kdli").getAbsolutePath() + ";IFEXISTS=TRUE;ACCESS_MODE_DATA=r", "sa", "");
			} else {
				DBConnQueryAttach = DriverManager.getConnection("jdbc:h2:mem:", "sa", "");
			}
		} catch (Exception e) {
			kdService.WriteLog("KDL_Retro_002", "frCopyRetroCands", e.getMessage());
			JOptionPane.showMessageDialog(frCopyRetroCands.this, "Ошибка открытия сохраненных сведений: " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			// Closing here releases a main connection that opened before the attachment database
			// failed.
			CloseRetroDB();
			return;
		}
		// In DOVERUPOL mode only persons with shifr sShifr are listed; that code is both the query
		// parameter and the row's code.
		if ("DOVERUPOL".equals(sMode)) {
			FillList(sShifr, "Select T.ID, T.FAM, T.IMIA, T.OTCH, T.DATEROJ, V.NAMEVIB From T_DOVERUPOL T, T_UNION U, VBRS V "
					+ "Where U.IDUNION = T.IDUNION and V.IDVBR = U.IDVBR and T.SHIFR = ?", sShifr);
		} else {
			// In candidate mode the union rows come first, marked "137" with IDUNION as their ID.
			// Then come T_148, T_189, T_316 and T_317, each marked with its own code, so a row of
			// T_316 yields sShifrCopy "316" and sIdCopy its T_316.ID.
			FillList("137", "Select U.IDUNION ID, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, V.NAMEVIB From T_UNION U, PERSONA P, VBRS V "
					+ "Where P.IDPERSONA = U.IDPERSONA and V.IDVBR = U.IDVBR", null);
			for (String sShifrCand : new String[] {"148", "189", "316", "317"}) {
				FillList(sShifrCand, "Select T.ID, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, V.NAMEVIB From T_" + sShifrCand + " T, PERSONA P, T_UNION U, VBRS V "
						+ "Where P.IDPERSONA = T.IDPERSONA and U.IDUNION = T.IDUNION and V.IDVBR = U.IDVBR", null);
			}
		}
	}

	/** Добавляет в список лиц строки запроса sSQL (таблицы старых БД может не быть - тогда пропуск). */
	private void FillList(String sShifrRow, String sSQL, String sParam) {
		try {
			PreparedStatement pSQL = DBConnQuery.prepareStatement(sSQL);
			if (sParam != null) {
				pSQL.setString(1, sParam);
			}
			ResultSet rs = pSQL.executeQuery();
			// The section name is looked up once per call and shared by all rows of that call.
			String sNameShifr = Service.GetNameFromShifr(sShifrRow, "");
			while (rs.next()) {
				// A null patronymic is left out together with its space; the trim below removes
				// any stray edge spaces.
				String sFIO = rs.getString("FAM") + " " + rs.getString("IMIA") + (rs.getString("OTCH") == null ? "" : " " + rs.getString("OTCH"));
				// The order must match the model: ID, code, name, birth date (dd.MM.yyyy or ""),
				// section name and campaign. SelectRow reads columns 0 and 1.
				tm.addRow(new Object[] {rs.getString("ID"), sShifrRow, sFIO.trim(),
						rs.getDate("DATEROJ") == null ? "" : formatDate.format(rs.getDate("DATEROJ")), sNameShifr, rs.getString("NAMEVIB")});
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			kdService.WriteLog("KDL_Retro_003", "frCopyRetroCands " + sShifrRow, e.getMessage());
		}
	}

	private void SelectRow() {
		int nRow = table.getSelectedRow();
		if (nRow < 0) {
			JOptionPane.showMessageDialog(frCopyRetroCands.this, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The row sorter can reorder rows, so the view index is converted before reading the
		// model.
		nRow = table.convertRowIndexToModel(nRow);
		sIdCopy = tm.getValueAt(nRow, 0).toString();
		sShifrCopy = tm.getValueAt(nRow, 1).toString();
		dispose();
	}

	public frCopyRetroCands(Connection DBConn, Connection DB_Attach, String sIDUnion, String sShifr_prm, String sMode_prm, String sPathRetro) {
		sShifr = sShifr_prm;
		sMode = sMode_prm;
		setTitle("Копирование сведений из иной избирательной кампании");
		// With DISPOSE_ON_CLOSE, both the title-bar close and dispose() lead to windowClosed, so
		// the listener below runs either way.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 800, 450);
		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		JPanel panelPath = new JPanel(new BorderLayout(5, 0));
		JLabel lblPath = new JLabel("Папка сохраненных сведений:");
		// Clearing the bold and italic style bits gives the label a plain font.
		lblPath.setFont(lblPath.getFont().deriveFont(lblPath.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		panelPath.add(lblPath, BorderLayout.WEST);
		textFieldPath = new JTextField();
		textFieldPath.setEditable(false);
		panelPath.add(textFieldPath, BorderLayout.CENTER);
		JButton btnPath = new JButton("Обзор...");
		btnPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileopen = new JFileChooser(textFieldPath.getText());
				fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileopen.setDialogTitle("Папка сведений, сохраненных для иных избирательных кампаний");
				if (fileopen.showOpenDialog(frCopyRetroCands.this) == JFileChooser.APPROVE_OPTION) {
					OpenRetroDB(fileopen.getSelectedFile().getPath());
				}
			}
		});
		panelPath.add(btnPath, BorderLayout.EAST);
		contentPane.add(panelPath, BorderLayout.NORTH);

		// Колонки 0 (ID) и 1 (шифр) скрыты
		tm = new DefaultTableModel(new Object[][] {}, new String[] {"ID", "Шифр", "Фамилия, имя, отчество", "Дата рождения", "Сведения", "Избирательная кампания"}) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		table = new JTable(tm);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoCreateRowSorter(true);
		// Rows start sorted by full name ascending (model column 2); the user can re-sort them by
		// clicking the headers.
		table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(2, SortOrder.ASCENDING)));
		// The hidden columns stay in the model, so SelectRow can still read the ID and the code.
		new clFunctions().HideColumns(table, 0, 1);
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
		JButton btnOK = new JButton("Скопировать");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectRow();
			}
		});
		panelBtn.add(btnOK);
		JButton btnExit = new clFunctions().NewExitButton(this);
		panelBtn.add(btnExit);

		// Если ничего не выбрано, соединения со старыми БД больше не нужны
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if ("".equals(sIdCopy)) {
					CloseRetroDB();
				}
			}
		});

		// Without a given folder, the list stays empty until the user picks one with "Обзор...".
		if (sPathRetro != null && !"".equals(sPathRetro)) {
			OpenRetroDB(sPathRetro);
		}
	}
}
