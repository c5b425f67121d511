/*
 * Lists the candidates of union sIDUnion from table T_148 whose IDPERSONA is not yet in table
 * T_<sShifr> for the same union, so a candidate can be picked for copying. Each row shows a
 * name-and-birth-date string and the two group numbers, ordered by group number and number in
 * group. The record ID and IDPERSONA sit in hidden columns 0 and 2. The window itself has no
 * selection logic: the opener attaches the listener to the public btnOK and reads the public
 * table. A double click on a row presses that button.
 */
package dorleRo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

import pelneNia.setCellAlignWordWrap;

/**
 * Picker of a candidate of the proportional list (T_148) of the union, to be copied into the list
 * T_<sShifr>. Candidates already in that list (same IDPERSONA) are left out. The opener adds the
 * listener of btnOK, which reads table column 0 (T_148.ID) and column 2 (IDPERSONA), fills
 * sIDCandCopy, sIDPersona and bOK, and disposes the window.
 */
public class frGetInitCand extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Created at the end of the constructor with no action of its own. The result fields below
	 * stay unset unless the opener's listener fills them.
	 */
	public JButton btnOK;
	public JTable table;
	public String sIDCandCopy = "";
	public String sIDPersona = "";
	public boolean bOK = false;

	private JPanel contentPane;
	private JLabel lblCount;
	private DefaultTableModel tm;
	/**
	 * Columns 3 and 4 have two-line HTML titles, which is why the header is made 32 pixels high
	 * further down.
	 */
	private String[] ColTitles = {"id", "<html><center>ФИО, дата рождения</center></html>", "idPersona",
			"<html><center>№<br>гр.</center></html>", "<html><center>№<br>в гр.</center></html>"};
	private kdService Service = new kdService();

	/**
	 * sShifr is pasted into the table name of the query, while sIDUnion is bound as its only
	 * parameter.
	 */
	public frGetInitCand(Connection DBConn, String sIDUnion, String sShifr) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frGetInitCand.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Выберите кандидата из пропорционального списка");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 450);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		lblCount = new JLabel("Кандидатов в списке: 0");
		GridBagConstraints gbc_lblCount = new GridBagConstraints();
		gbc_lblCount.anchor = GridBagConstraints.WEST;
		gbc_lblCount.insets = new Insets(0, 0, 5, 0);
		gbc_lblCount.gridx = 0;
		gbc_lblCount.gridy = 0;
		contentPane.add(lblCount, gbc_lblCount);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		contentPane.add(scrollPane, gbc_scrollPane);

		tm = new DefaultTableModel(new Object[0][], ColTitles) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		int nCount = 0;
		try {
			// NVL2(NULLIF(P.OTCH, ''), ...) adds a space and the patronymic only when OTCH is
			// neither null nor empty. The result reads "FAM IMIA OTCH, dd.MM.yyyy г.р." or "FAM
			// IMIA, dd.MM.yyyy г.р.". The NOT EXISTS clause removes people already present in
			// T_<sShifr> under the same IDUNION.
			PreparedStatement statement = DBConn.prepareStatement("Select T.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, " +
					"T.IDPERSONA, T.NUMRG, T.NUMCANDRG From T_148 T, PERSONA P " +
					"Where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? " +
					"and not exists (Select 1 From T_" + sShifr + " C Where C.IDUNION = T.IDUNION and C.IDPERSONA = T.IDPERSONA) " +
					"Order By T.NUMRG, T.NUMCANDRG, P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
			statement.setString(1, sIDUnion);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				// Counts only the rows actually added. If the query fails partway, the label shows
				// how many were loaded before the error.
				nCount++;
				// A null group number becomes "", so the cell is blank instead of showing "null".
				tm.addRow(new Object[] {rs.getString("ID"), rs.getString("FIO"), rs.getString("IDPERSONA"),
						rs.getString("NUMRG") == null ? "" : rs.getString("NUMRG"),
						rs.getString("NUMCANDRG") == null ? "" : rs.getString("NUMCANDRG")});
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_GIC_001", "frGetInitCand", e.getMessage());
			e.printStackTrace();
		}
		lblCount.setText("Кандидатов в списке: " + nCount);

		table = new JTable(tm);
		// Single selection means the opener's listener sees at most one chosen candidate.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		// Columns 0 (ID) and 2 (IDPERSONA) are kept for the opener but not shown.
		clFunctions clF = new clFunctions();
		clF.HideColumns(table, 0, 2);
		// Keeps the current total column width and only raises the header height to fit the
		// two-line titles.
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(50);
		table.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(50);
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("center"));
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					// btnOK is assigned only after this listener is attached. That is harmless,
					// because a click can arrive only after the constructor has finished.
					btnOK.doClick();
				}
			}
		});

		btnOK = new JButton("Выбрать");
		// The Exit button comes from clFunctions.NewExitButton for this frame.
		clF.AddButtonBar(this, contentPane, 2, 1, null, btnOK, clF.NewExitButton(this));
	}
}
