package dorleRo;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

import pelneNia.setCellAlignWordWrap;

/**
 * Form 148, the proportional list: the candidates of the union in T_148 by regional group (NUMRG,
 * name from REGGR) and number in the group (NUMCANDRG), with search, add, edit and delete. Each
 * candidate is edited in frCandPR_MJ_Ex with code "148", as pnl_CandMJ does for 189 and 316.
 * Model columns: 0 ID, 1 lower-case search key, 2 group number, 3 group name, 4 number in the
 * group, 5 full name with birth date; 0 and 1 are hidden. dlgKDList creates it by name with four
 * arguments through its only constructor.
 */
public class pnl_CandPR extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel label;
	private JLabel label_1;
	private JTextField textFieldSearch;
	private JButton btnDel;
	private JButton btnEdit;
	private JButton btnAdd;
	private JTable table;
	private String sIDUnion;
	private Connection DBConn;
	private Connection DB_Attach;
	private String sUser;
	private String sShifr = "148";
	private String sDistrMode;
	private kdService Service = new kdService();
	private DBfunctions DBfunctionsKdLbr = new DBfunctions();
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private TableRowSorter<DefaultTableModel> sorter;
	private String[] ColTitles = {"id", "Search", "<html><center>№<br>гр.</center></html>", "<html><center>Региональная<br>группа</center></html>",
			"<html><center>№<br>в гр.</center></html>", "ФИО, дата рождения"};
	private DefaultTableModel tm = null;
	private frCandPR_MJ_Ex frameCandPR_MJ_Ex;
	private boolean bFrameEdit = false;

	/**
	 * List query; with a non-empty sID a second parameter selects one row.
	 */
	private String GetSQLPopulate(String sID) {
		String sSQL = "Select T.ID, T.NUMRG, T.NUMCANDRG, " +
				"(Select Max(R.NAMEREGGR) From REGGR R Where R.IDUNION = T.IDUNION and R.NUMREGR = T.NUMRG) NAMEREGGR, " +
				"P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, " +
				"P.FAM, P.IMIA, P.OTCH From T_148 T, PERSONA P " +
				"where T.IDPERSONA = P.IDPERSONA and T.IDUNION = ? ";
		if (sID != null && !"".equals(sID)) {
			sSQL += "and T.ID = ? ";
		}
		sSQL += "Order By T.NUMRG, T.NUMCANDRG, P.FAM, P.IMIA, P.OTCH, P.DATEROJ ";
		return sSQL;
	}

	private static Integer GetInteger(ResultSet rs, String sColumn) throws SQLException {
		return rs.getString(sColumn) == null || "".equals(rs.getString(sColumn)) ? null : Integer.valueOf(rs.getInt(sColumn));
	}

	/**
	 * Model row of the current result row. The search key joins group number, group name and the
	 * lower-cased name parts, so the search finds a candidate by any of them.
	 */
	private Object[] GetRow(ResultSet rs) throws SQLException {
		String sNameRG = rs.getString("NAMEREGGR") == null ? "" : rs.getString("NAMEREGGR");
		String sOtch = rs.getString("OTCH") == null ? "" : rs.getString("OTCH");
		return new Object[] {rs.getString("ID"),
				(rs.getString("NUMRG") == null ? "" : rs.getString("NUMRG")) + " " + sNameRG.toLowerCase() + " " + rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + sOtch.toLowerCase(),
				GetInteger(rs, "NUMRG"), sNameRG, GetInteger(rs, "NUMCANDRG"), rs.getString("FIO")};
	}

	/**
	 * Reloads the candidates of the union and the two counters; the argument is not used.
	 */
	public void ReDraw(String s) {
		if (tm != null) {
			while (tm.getRowCount() > 0) {
				tm.removeRow(tm.getRowCount() - 1);
			}
		}
		int nCount = 0;
		try {
			PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(""));
			statement.setString(1, sIDUnion);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				nCount++;
				tm.addRow(GetRow(rs));
			}
			rs.close();
			statement.close();
			label.setText("Кандидатов в списке: " + nCount);
			table.setModel(tm);
			statement = DBConn.prepareStatement("Select COUNTCANDPR From T_UNION Where IDUNION = ? ");
			statement.setString(1, sIDUnion);
			rs = statement.executeQuery();
			if (rs.next() && rs.getString(1) != null && !"".equals(rs.getString(1))) {
				label_1.setText("Заявлено в списке: " + rs.getString(1));
			} else {
				label_1.setText("Заявлено в списке: ");
			}
			rs.close();
			statement.close();
		} catch (SQLException e1) {
			Service.WriteLog("KDL_pnPR_001", "pnl_CandPR", e1.getMessage());
			e1.printStackTrace();
		}
	}

	private void searchField(DocumentEvent evt) {
		String txt_search = textFieldSearch.getText().toLowerCase();
		if (txt_search.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				sorter.setRowFilter(RowFilter.regexFilter("(?i)" + txt_search, 1));
			} catch (PatternSyntaxException pse) {
				Service.WriteLog("KDL_pnPR_002", "pnl_CandPR", pse.getMessage());
				JOptionPane.showMessageDialog(null, "Bad regex pattern", "Bad regex pattern", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Selects and shows the row of sID, if it is in the view.
	 */
	private void SelectRow(String sID) {
		for (int iRow = 0; iRow < table.getRowCount(); iRow++) {
			if (sID.equals(table.getValueAt(iRow, 0))) {
				table.scrollRectToVisible(table.getCellRect(iRow, 5, true));
				table.setRowSelectionInterval(iRow, iRow);
				return;
			}
		}
	}

	/**
	 * Opens the editor for sIDCand (null: a new candidate). Exit and the title bar ask about
	 * unsaved changes; on close a new candidate is shown in the reloaded list, an edited one is
	 * read again in place.
	 */
	private void OpenEditor(final String sIDCand) {
		if (bFrameEdit) {
			frameCandPR_MJ_Ex.toFront();
			frameCandPR_MJ_Ex.repaint();
			return;
		}
		try {
			final frCandPR_MJ_Ex frameEdit = new frCandPR_MJ_Ex(DBConn, DB_Attach, sIDUnion, sIDCand, null, sUser, sShifr);
			frameCandPR_MJ_Ex = frameEdit;
			frameEdit.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			frameEdit.addPanelAnketa.btnExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					frameEdit.dispatchEvent(new WindowEvent(frameEdit, WindowEvent.WINDOW_CLOSING));
				}
			});
			frameEdit.setLocationRelativeTo(null);
			frameEdit.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frameEdit.addWindowListener(new WindowAdapter() {
				@Override
				public void windowActivated(WindowEvent evt) {
					bFrameEdit = true;
				}
				@Override
				public void windowClosing(WindowEvent evt) {
					// The birth date is compared as its dd.MM.yyyy text, as pnlAnketa keeps it.
					int nDR = frameEdit.addPanelAnketa.GetNumFieldByName("dateChooserDR");
					frameEdit.addPanelAnketa.sMasFields[nDR] = frameEdit.addPanelAnketa.dateChooserDR.getDate() != null ? formatDate.format(frameEdit.addPanelAnketa.dateChooserDR.getDate()) : "";
					frameEdit.addPanelAnketa.btnOK.grabFocus();
					if (!Arrays.equals(frameEdit.addPanelAnketa.sMasFields, frameEdit.addPanelAnketa.sMasInitStart)) {
						Object[] options = {"Да", "Нет"};
						int n = JOptionPane.showOptionDialog(evt.getWindow(), "В данные были внесены изменения. Сохранить изменения?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						if (n == 0) {
							frameEdit.addPanelAnketa.btnOK.doClick();
						} else {
							frameEdit.dispose();
						}
					} else {
						frameEdit.dispose();
					}
				}
				@Override
				public void windowClosed(WindowEvent evt) {
					bFrameEdit = false;
					if (sIDCand == null) {
						String sIdAdd = frameEdit.addPanelAnketa.sIdCandADD;
						if (sIdAdd != null && !"".equals(sIdAdd)) {
							ReDraw("");
							SelectRow(sIdAdd);
						}
					} else {
						for (int iRow = 0; iRow < tm.getRowCount(); iRow++) {
							if (sIDCand.equals(tm.getValueAt(iRow, 0))) {
								try {
									PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(sIDCand));
									statement.setString(1, sIDUnion);
									statement.setString(2, sIDCand);
									ResultSet rs = statement.executeQuery();
									if (rs.next()) {
										Object[] oRow = GetRow(rs);
										for (int nCol = 1; nCol < oRow.length; nCol++) {
											tm.setValueAt(oRow[nCol], iRow, nCol);
										}
									}
									rs.close();
									statement.close();
								} catch (SQLException e) {
									Service.WriteLog("KDL_pnPR_005", "pnl_CandPR", e.getMessage());
									e.printStackTrace();
								}
								break;
							}
						}
					}
				}
			});
			frameEdit.setVisible(true);
		} catch (Exception e) {
			Service.WriteLog("KDL_pnPR_003", "pnl_CandPR", e.getMessage());
			e.printStackTrace();
		}
	}

	public pnl_CandPR(Connection DBConn_prm, Connection DB_Attach_prm, String sIDUnion_prm, String sUser_prm) {
		DBConn = DBConn_prm;
		DB_Attach = DB_Attach_prm;
		sIDUnion = sIDUnion_prm;
		sUser = sUser_prm;
		try {
			PreparedStatement pSQLtmp = DBConn.prepareStatement("Select DISTRMODE FROM KD_CONFIG");
			ResultSet rs1 = pSQLtmp.executeQuery();
			if (rs1.next()) sDistrMode = rs1.getString("DISTRMODE");
			rs1.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_pnPR_007", "pnl_CandPR", e.getMessage());
			e.printStackTrace();
		}

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{162, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 207, 69, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		label = new JLabel("Кандидатов в списке: 0");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		add(label, gbc_label);

		label_1 = new JLabel("Заявлено в списке: ");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.insets = new Insets(0, 0, 5, 0);
		gbc_label_1.gridx = 1;
		gbc_label_1.gridy = 0;
		add(label_1, gbc_label_1);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);

		table = new JTable();
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					btnEdit.doClick();
				}
			}
		});

		JPanel panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(50, 30));
		panel_1.setMinimumSize(new Dimension(50, 60));
		panel_1.setBorder(new TitledBorder(null, "Поиск", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 0, 5);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{210, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);

		textFieldSearch = new JTextField();
		textFieldSearch.setPreferredSize(new Dimension(100, 20));
		textFieldSearch.setMinimumSize(new Dimension(100, 20));
		GridBagConstraints gbc_textFieldSearch = new GridBagConstraints();
		gbc_textFieldSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSearch.gridx = 0;
		gbc_textFieldSearch.gridy = 0;
		panel_1.add(textFieldSearch, gbc_textFieldSearch);

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.anchor = GridBagConstraints.SOUTHEAST;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 2;
		add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);

		btnDel = new JButton("Удалить");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int[] selected = table.getSelectedRows();
				if (selected.length == 0) {
					Object[] options = {"OK"};
					JOptionPane.showOptionDialog(null, "Выберите строку для удаления", "Внимание", JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					return;
				}
				Object[] options = {"Да", "Нет"};
				String sMessageTemp = selected.length == 1 ? "" : selected.length + " строк";
				int n = JOptionPane.showOptionDialog(null, "Продолжить удаление " + sMessageTemp + "?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (n != 0) {
					return;
				}
				// Each candidate goes with its attachments, education and conviction rows, and is
				// committed on its own.
				for (int i = selected.length - 1; i >= 0; i--) {
					String sID = table.getValueAt(selected[i], 0).toString();
					try {
						PreparedStatement SQLtmp = DBConn.prepareStatement("Select IDPERSONA From T_148 Where ID = ?");
						SQLtmp.setString(1, sID);
						ResultSet rsTmp = SQLtmp.executeQuery();
						rsTmp.next();
						String sIdPersona = rsTmp.getString("IDPERSONA");
						rsTmp.close();
						SQLtmp.close();
						DBfunctionsKdLbr.DelAllAttaches(DBConn, DB_Attach, sIDUnion, sIdPersona, null, sShifr);
						PreparedStatement SQLdel = DBConn.prepareStatement("Delete From PERSONA_OBR where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = ?");
						SQLdel.setString(1, sIDUnion);
						SQLdel.setString(2, sIdPersona);
						SQLdel.setString(3, sShifr);
						SQLdel.executeUpdate();
						SQLdel.close();
						SQLdel = DBConn.prepareStatement("Delete From PERSONA_SUDIM where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = ?");
						SQLdel.setString(1, sIDUnion);
						SQLdel.setString(2, sIdPersona);
						SQLdel.setString(3, sShifr);
						SQLdel.executeUpdate();
						SQLdel.close();
						SQLdel = DBConn.prepareStatement("Delete From T_148 where ID = ?");
						SQLdel.setString(1, sID);
						SQLdel.executeUpdate();
						SQLdel.close();
						DBConn.commit();
					} catch (SQLException e) {
						Service.WriteLog("KDL_pnPR_004", "pnl_CandPR", e.getMessage());
						e.printStackTrace();
					}
				}
				ReDraw("");
			}
		});
		btnDel.setFont(btnDel.getFont().deriveFont(btnDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.insets = new Insets(0, 0, 0, 5);
		gbc_btnDel.gridx = 0;
		gbc_btnDel.gridy = 0;
		panel_2.add(btnDel, gbc_btnDel);

		btnEdit = new JButton("Редактировать");
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRow() < 0) {
					JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				final String sIDCand = table.getValueAt(table.getSelectedRow(), 0).toString();
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						OpenEditor(sIDCand);
					}
				});
			}
		});
		btnEdit.setFont(btnEdit.getFont().deriveFont(btnEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.insets = new Insets(0, 0, 0, 5);
		gbc_btnEdit.gridx = 1;
		gbc_btnEdit.gridy = 0;
		panel_2.add(btnEdit, gbc_btnEdit);

		btnAdd = new JButton("Добавить");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						OpenEditor(null);
					}
				});
			}
		});
		btnAdd.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.gridx = 2;
		gbc_btnAdd.gridy = 0;
		panel_2.add(btnAdd, gbc_btnAdd);

		// Group numbers and numbers in the group sort as numbers.
		tm = new DefaultTableModel(new Object[0][], ColTitles) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			@Override
			public Class<?> getColumnClass(int column) {
				return (column == 2 || column == 4) ? Integer.class : String.class;
			}
		};
		ReDraw("");
		sorter = new TableRowSorter<DefaultTableModel>(tm);
		table.setRowSorter(sorter);
		textFieldSearch.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			public void removeUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			public void changedUpdate(DocumentEvent evt) {
				searchField(evt);
			}
		});
		for (int nCol = 0; nCol <= 1; nCol++) {
			table.getColumnModel().getColumn(nCol).setMaxWidth(0);
			table.getColumnModel().getColumn(nCol).setMinWidth(0);
			table.getTableHeader().getColumnModel().getColumn(nCol).setMaxWidth(0);
			table.getTableHeader().getColumnModel().getColumn(nCol).setMinWidth(0);
		}
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		table.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(50);
		table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(30);
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(250);
		table.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(200);
		table.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(60);
		table.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(45);
		table.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(5).setCellRenderer(new setCellAlignWordWrap("LEFT"));

		// In the commission's view mode the list is read only and Edit opens the view.
		if ("1".equals(sDistrMode)) {
			btnAdd.setVisible(false);
			btnDel.setVisible(false);
			btnEdit.setText("Просмотр");
		}
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ClickENTER");
		table.getActionMap().put("ClickENTER", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				btnEdit.doClick();
			}
		});
	}
}
