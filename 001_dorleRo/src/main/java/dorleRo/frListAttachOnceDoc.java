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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

/**
 * List of the files attached to one document kind (sIDDoc) of pnlAttach, to pick the ones to view
 * or delete. The opener adds the listeners of btnOK and btnExit and reads the selected rows of
 * table: column 0 IDATTACH ("" for a file not saved yet), 1 folder of the file ("" for a stored
 * one), 2 file name, 3 extension. Columns 0 and 1 are hidden.
 */
public class frListAttachOnceDoc extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * No listeners are added here; the opener adds them to both buttons. The double click on the
	 * table only forwards to btnOK.
	 */
	public JButton btnOK;
	public JButton btnExit;
	public JTable table;

	private JPanel contentPane;
	private DefaultTableModel tm;
	private String[] ColTitles = {"idAttach", "path", "<html><center>Имя файла</center></html>", "<html><center>Тип файла</center></html>"};
	private kdService Service = new kdService();

	/**
	 * Rows of tmAttachModel (0 IDATTACH, 1 IDDOC, 2 folder, 3 name, 4 extension) whose IDDOC is
	 * sIDDoc are copied in their model order. A stored row carries only its IDATTACH, so its
	 * file name and extension are read from ATTACH_IMAGE of DB_Attach.
	 */
	public frListAttachOnceDoc(Connection DB_Attach, DefaultTableModel tmAttachModel, String sIDDoc) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frListAttachOnceDoc.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Прикрепленные документы");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 500, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		contentPane.add(scrollPane, gbc_scrollPane);

		tm = new DefaultTableModel(new Object[0][], ColTitles) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (int i = 0; i < tmAttachModel.getRowCount(); i++) {
			// IDDOC is compared as text through String.valueOf, so a numeric cell matches its
			// decimal form. A null sIDDoc lists nothing.
			if (sIDDoc != null && sIDDoc.equals(String.valueOf(tmAttachModel.getValueAt(i, 1)))) {
				String sIdAttach = tmAttachModel.getValueAt(i, 0) == null ? "" : tmAttachModel.getValueAt(i, 0).toString();
				String sPath = tmAttachModel.getValueAt(i, 2) == null ? "" : tmAttachModel.getValueAt(i, 2).toString();
				String sName = tmAttachModel.getValueAt(i, 3) == null ? "" : tmAttachModel.getValueAt(i, 3).toString();
				String sExt = tmAttachModel.getValueAt(i, 4) == null ? "" : tmAttachModel.getValueAt(i, 4).toString();
				// Only a stored row is looked up, meaning one with an empty folder and a non-empty
				// IDATTACH. A file not saved yet, or any row when DB_Attach is null, keeps the
				// name and extension from the model.
				if ("".equals(sPath) && !"".equals(sIdAttach) && DB_Attach != null) {
					try {
						PreparedStatement st = DB_Attach.prepareStatement("Select FILENAME, FILEEXT From ATTACH_IMAGE Where IDATTACH = ?");
						st.setObject(1, sIdAttach);
						ResultSet rs = st.executeQuery();
						// If no ATTACH_IMAGE row is found, or the query fails, the row is still
						// added with the model's name and extension.
						if (rs.next()) {
							sName = rs.getString("FILENAME") == null ? "" : rs.getString("FILENAME");
							sExt = rs.getString("FILEEXT") == null ? "" : rs.getString("FILEEXT");
						}
						rs.close();
						st.close();
					} catch (SQLException e) {
						Service.WriteLog("KDL_LAOD_001", "frListAttachOnceDoc", e.getMessage());
						e.printStackTrace();
					}
				}
				tm.addRow(new Object[] {sIdAttach, sPath, sName, sExt});
			}
		}

		table = new JTable(tm);
		// Multiple selection lets the opener view or delete several files at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		// The hidden columns stay in the model, so the opener still reads IDATTACH and the folder
		// from the selected rows.
		new clFunctions().HideColumns(table, 0, 1);
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(80);
		table.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(80);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click works as the OK button of the opener.
				if (evt.getClickCount() == 2) {
					btnOK.doClick();
				}
			}
		});

		btnOK = new JButton("ОК");
		btnOK.setPreferredSize(new Dimension(60, 21));
		btnExit = new JButton("Выход");
		btnExit.setPreferredSize(new Dimension(85, 21));
		new clFunctions().AddButtonBar(this, contentPane, 1, 1, null, btnOK, btnExit);
	}
}
