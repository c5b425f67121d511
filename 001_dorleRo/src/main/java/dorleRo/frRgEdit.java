package dorleRo;

import BrisaTra.clStartHelp;

import java.awt.Dimension;
import java.awt.Font;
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
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AbstractDocument;

import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.kdService;

/**
 * Editor of one regional group of the union (REGGR) and its territories (REGGRTERR), for pnl_RG.
 * sMode is "VIEW" (read only), "EDIT" (the group sIDRG) or "ADD" (sIDRG null). The territories
 * offered are the TVD rows of the union's election (SUBJCODE to NUMTERR, NAMOKR to NAMETERR)
 * that no other group of the union holds. After an insert sIDRG_Add is the new IDRG.
 */
public class frRgEdit extends JFrame {
	private static final long serialVersionUID = 1L;

	public String sIDRG_Add = "";

	private JPanel contentPane;
	private JTextField textFieldNum;
	private JTextArea textAreaName;
	private JTable table;
	private JLabel lblCount;
	private JButton btnOK;
	private JButton btnHelp;
	private DefaultTableModel tm;
	private String[] ColTitles = {"", "<html><center>Код<br>субъекта</center></html>", "<html><center>Наименование территории</center></html>", "<html><center>№<br>округа</center></html>"};

	private Connection DBConn;
	private String sIDUnion;
	private String sIDRG;
	private String sMode;
	private kdService Service = new kdService();
	private clStartHelp brisaTra = new clStartHelp();

	private void CountTerr() {
		int nCount = 0;
		for (int i = 0; i < tm.getRowCount(); i++) {
			if (Boolean.TRUE.equals(tm.getValueAt(i, 0))) nCount++;
		}
		lblCount.setText("Территорий в составе группы: " + nCount);
	}

	private void FillFrame() {
		ArrayList<String> arTerrGroup = new ArrayList<String>();
		try {
			if (sIDRG != null && !"".equals(sIDRG)) {
				PreparedStatement pSQL = DBConn.prepareStatement("Select NUMREGR, NAMEREGGR From REGGR Where IDRG = ?");
				pSQL.setString(1, sIDRG);
				ResultSet rs = pSQL.executeQuery();
				if (rs.next()) {
					textFieldNum.setText(rs.getString("NUMREGR"));
					textAreaName.setText(rs.getString("NAMEREGGR"));
				}
				rs.close();
				pSQL.close();
				pSQL = DBConn.prepareStatement("Select NUMTERR, NAMETERR From REGGRTERR Where IDRG = ? Order By NUMPP");
				pSQL.setString(1, sIDRG);
				rs = pSQL.executeQuery();
				while (rs.next()) {
					arTerrGroup.add(rs.getString("NUMTERR") + "\u0001" + rs.getString("NAMETERR"));
				}
				rs.close();
				pSQL.close();
			}
			// Territories held by another group of the union are not offered.
			PreparedStatement pSQL = DBConn.prepareStatement("Select T.SUBJCODE, T.NAMOKR, T.VIDTVD, T.NUMOKR From TVD T, T_UNION U " +
					"Where U.IDUNION = ? and T.IDVBR = U.IDVBR and T.NAMOKR is not null " +
					"and not exists (Select 1 From REGGRTERR R, REGGR G Where G.IDRG = R.IDRG and G.IDUNION = U.IDUNION and G.IDRG <> ? " +
					"and R.NUMTERR = T.SUBJCODE and R.NAMETERR = T.NAMOKR) " +
					"Order By T.SUBJCODE, T.VIDTVD, T.NUMOKR, T.NAMOKR");
			pSQL.setString(1, sIDUnion);
			pSQL.setString(2, (sIDRG == null || "".equals(sIDRG)) ? "-1" : sIDRG);
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				boolean bInGroup = arTerrGroup.contains(rs.getString("SUBJCODE") + "\u0001" + rs.getString("NAMOKR"));
				// The view shows the group's own territories only.
				if (bInGroup || !"VIEW".equals(sMode)) {
					tm.addRow(new Object[] {Boolean.valueOf(bInGroup), rs.getString("SUBJCODE"), rs.getString("NAMOKR"),
							"3".equals(rs.getString("VIDTVD")) && rs.getString("NUMOKR") != null ? rs.getString("NUMOKR") : ""});
				}
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_RGE_001", "frRgEdit", e.getMessage());
			e.printStackTrace();
		}
		CountTerr();
	}

	/**
	 * Number (a whole number not used by another group of the union) and name are required.
	 */
	private String ControlFields() {
		String sMessage = "";
		String sNum = textFieldNum.getText().trim();
		if ("".equals(sNum)) {
			sMessage = "Не заполнен номер региональной группы";
		} else if (!sNum.matches("[0-9]+")) {
			sMessage = "Номер региональной группы должен быть целым числом";
		} else {
			try {
				PreparedStatement pSQL = DBConn.prepareStatement("Select count(1) From REGGR Where IDUNION = ? and NUMREGR = ? and IDRG <> ?");
				pSQL.setString(1, sIDUnion);
				pSQL.setInt(2, Integer.parseInt(sNum));
				pSQL.setString(3, (sIDRG == null || "".equals(sIDRG)) ? "-1" : sIDRG);
				ResultSet rs = pSQL.executeQuery();
				rs.next();
				if (rs.getInt(1) > 0) sMessage = "Региональная группа с номером " + sNum + " уже есть в списке";
				rs.close();
				pSQL.close();
			} catch (SQLException e) {
				Service.WriteLog("KDL_RGE_002", "frRgEdit", e.getMessage());
				e.printStackTrace();
			}
		}
		if ("".equals(textAreaName.getText().trim())) {
			sMessage += ("".equals(sMessage) ? "" : ";\n") + "Не заполнено наименование региональной группы";
		}
		return sMessage;
	}

	/**
	 * Writes the group (a new one gets IDRG max+1 and NUMPP max+1 in the union), replaces its
	 * territory rows by the ticked ones in table order, and commits.
	 */
	private boolean Save() {
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		try {
			String sIdSave = sIDRG;
			PreparedStatement pst;
			if (sIdSave == null || "".equals(sIdSave)) {
				PreparedStatement SQLtmp = DBConn.prepareStatement("Select NVL(Max(IDRG), 0) + 1 From REGGR");
				ResultSet rs = SQLtmp.executeQuery();
				rs.next();
				sIdSave = rs.getString(1);
				rs.close();
				SQLtmp.close();
				SQLtmp = DBConn.prepareStatement("Select NVL(Max(NUMPP), 0) + 1 From REGGR Where IDUNION = ?");
				SQLtmp.setString(1, sIDUnion);
				rs = SQLtmp.executeQuery();
				rs.next();
				int nNumPP = rs.getInt(1);
				rs.close();
				SQLtmp.close();
				pst = DBConn.prepareStatement("Insert Into REGGR (IDRG, IDUNION, NUMREGR, NAMEREGGR, NUMPP) values (?, ?, ?, ?, ?)");
				pst.setString(1, sIdSave);
				pst.setString(2, sIDUnion);
				pst.setInt(3, Integer.parseInt(textFieldNum.getText().trim()));
				pst.setString(4, textAreaName.getText().trim());
				pst.setInt(5, nNumPP);
			} else {
				pst = DBConn.prepareStatement("Update REGGR Set NUMREGR = ?, NAMEREGGR = ? Where IDRG = ?");
				pst.setInt(1, Integer.parseInt(textFieldNum.getText().trim()));
				pst.setString(2, textAreaName.getText().trim());
				pst.setString(3, sIdSave);
			}
			pst.executeUpdate();
			pst.close();
			pst = DBConn.prepareStatement("Delete From REGGRTERR Where IDRG = ?");
			pst.setString(1, sIdSave);
			pst.executeUpdate();
			pst.close();
			pst = DBConn.prepareStatement("Insert Into REGGRTERR (IDRG, NUMTERR, NAMETERR, NUMPP) values (?, ?, ?, ?)");
			int nNumPP = 0;
			for (int i = 0; i < tm.getRowCount(); i++) {
				if (Boolean.TRUE.equals(tm.getValueAt(i, 0))) {
					nNumPP++;
					pst.setString(1, sIdSave);
					pst.setString(2, (String) tm.getValueAt(i, 1));
					pst.setString(3, (String) tm.getValueAt(i, 2));
					pst.setInt(4, nNumPP);
					pst.executeUpdate();
				}
			}
			pst.close();
			DBConn.commit();
			if ("ADD".equals(sMode)) sIDRG_Add = sIdSave;
			return true;
		} catch (SQLException e) {
			Service.WriteLog("KDL_RGE_003", "frRgEdit", e.getMessage());
			e.printStackTrace();
			try {
				DBConn.rollback();
			} catch (SQLException e1) {
				Service.WriteLog("KDL_RGE_004", "frRgEdit", e1.getMessage());
			}
			JOptionPane.showMessageDialog(frRgEdit.this, "Ошибка записи в БД " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			return false;
		}
	}

	public frRgEdit(Connection DBConn_prm, String sIDUnion_prm, String sIDRG_prm, String sMode_prm) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sIDRG = sIDRG_prm;
		sMode = sMode_prm;

		setIconImage(Toolkit.getDefaultToolkit().getImage(frRgEdit.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Региональная группа");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 550);
		setMinimumSize(new Dimension(500, 400));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{170, 0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 50, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNum = new JLabel("Номер группы:");
		lblNum.setFont(lblNum.getFont().deriveFont(lblNum.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNum = new GridBagConstraints();
		gbc_lblNum.anchor = GridBagConstraints.EAST;
		gbc_lblNum.insets = new Insets(0, 0, 5, 5);
		gbc_lblNum.gridx = 0;
		gbc_lblNum.gridy = 0;
		contentPane.add(lblNum, gbc_lblNum);

		textFieldNum = new JTextField();
		textFieldNum.setColumns(5);
		textFieldNum.setMinimumSize(new Dimension(50, 20));
		((AbstractDocument) textFieldNum.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, false, false, true));
		GridBagConstraints gbc_textFieldNum = new GridBagConstraints();
		gbc_textFieldNum.anchor = GridBagConstraints.WEST;
		gbc_textFieldNum.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldNum.gridx = 1;
		gbc_textFieldNum.gridy = 0;
		contentPane.add(textFieldNum, gbc_textFieldNum);

		JLabel lblName = new JLabel("Наименование группы:");
		lblName.setFont(lblName.getFont().deriveFont(lblName.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 1;
		contentPane.add(lblName, gbc_lblName);

		JScrollPane scrollPaneName = new JScrollPane();
		GridBagConstraints gbc_scrollPaneName = new GridBagConstraints();
		gbc_scrollPaneName.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneName.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPaneName.gridx = 1;
		gbc_scrollPaneName.gridy = 1;
		contentPane.add(scrollPaneName, gbc_scrollPaneName);
		textAreaName = new JTextArea();
		textAreaName.setLineWrap(true);
		textAreaName.setWrapStyleWord(true);
		((AbstractDocument) textAreaName.getDocument()).setDocumentFilter(new DocumentSizeFilter(1000, false, false, false));
		textAreaName.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaName.getActionMap().put("transferFocus", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				textAreaName.transferFocus();
			}
		});
		scrollPaneName.setViewportView(textAreaName);

		lblCount = new JLabel("Территорий в составе группы: 0");
		lblCount.setFont(lblCount.getFont().deriveFont(lblCount.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblCount = new GridBagConstraints();
		gbc_lblCount.anchor = GridBagConstraints.WEST;
		gbc_lblCount.gridwidth = 2;
		gbc_lblCount.insets = new Insets(0, 0, 5, 0);
		gbc_lblCount.gridx = 0;
		gbc_lblCount.gridy = 2;
		contentPane.add(lblCount, gbc_lblCount);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(450, 250));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		contentPane.add(scrollPane, gbc_scrollPane);

		// Only the tick of column 0 is editable, and not in the view.
		tm = new DefaultTableModel(new Object[0][], ColTitles) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
				return column == 0 && !"VIEW".equals(sMode);
			}
			@Override
			public Class<?> getColumnClass(int column) {
				return column == 0 ? Boolean.class : String.class;
			}
		};
		tm.addTableModelListener(new javax.swing.event.TableModelListener() {
			public void tableChanged(javax.swing.event.TableModelEvent e) {
				CountTerr();
			}
		});
		table = new JTable(tm);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		table.getColumnModel().getColumn(0).setMaxWidth(30);
		table.getColumnModel().getColumn(1).setMaxWidth(70);
		table.getColumnModel().getColumn(3).setMaxWidth(60);
		scrollPane.setViewportView(table);

		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brisaTra.ViewBrisaTra("shifr_16");
			}
		});
		btnOK = new JButton("Сохранить");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sMessage = ControlFields();
				if (!"".equals(sMessage)) {
					JOptionPane.showMessageDialog(frRgEdit.this, "Обнаружены ошибки заполнения:\n" + sMessage + ".", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				} else if (Save()) {
					dispose();
				}
			}
		});
		clFunctions clF = new clFunctions();
		clF.AddButtonBar(this, contentPane, 4, 2, btnHelp, btnOK, clF.NewExitButton(this));

		FillFrame();
		if ("VIEW".equals(sMode)) {
			textFieldNum.setEditable(false);
			textAreaName.setEditable(false);
			btnOK.setVisible(false);
		}
		clF.FieldsSetPopup(this);
	}
}
