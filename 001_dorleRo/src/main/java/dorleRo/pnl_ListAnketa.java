/*
 * Abstract Swing list panel that loads one code's rows of a union into a sortable, searchable
 * table and opens frCandPR_MJ_Ex to add or edit a row. The constructor builds the layout and a
 * read-only DefaultTableModel. It fills the model with ReDraw before it creates the sorter and
 * sets up the columns, and it calls SetColumns last. ReDraw runs the subclass's PrepareList and
 * turns each result row into a model row with GetRow; the search field filters the view by the
 * lower-case key in column 1. Delete calls DeleteRow and commits one row at a time, then reloads.
 * When an editor window closes, the panel either reloads and selects the new row or re-reads the
 * edited row in place; while bFrameEdit is set, Add and Edit bring the open editor to the front
 * instead of opening another.
 */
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
 * The list panel of pnl_CandPR and pnl_DoverUpol: the rows of one code of the union with search,
 * add, edit and delete, each row edited in frCandPR_MJ_Ex through the questionnaire with the same
 * code. Model columns: 0 ID, 1 lower-case search key (both hidden), 2 the number (sorts as a
 * number), then the columns of the subclass. A subclass gives the query, the model row, the delete
 * of one row and its own columns; the log codes are sLogCode + "_00N" with the class name.
 */
public abstract class pnl_ListAnketa extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Counter label: sCountText followed by the number of rows loaded by the last ReDraw.
	 */
	private JLabel label;
	/**
	 * Declared-count label; it is created only when GetSQLDeclared is non-null in the constructor,
	 * and ReDraw writes to it only under the same test.
	 */
	private JLabel label_1;
	private JTextField textFieldSearch;
	private JButton btnDel;
	private JButton btnEdit;
	private JButton btnAdd;
	/**
	 * Protected so that SetColumns in a subclass can set renderers and headers; its view can be
	 * sorted and filtered, so view row indices are not model row indices.
	 */
	protected JTable table;
	protected String sIDUnion;
	protected Connection DBConn;
	protected Connection DB_Attach;
	private String sUser;
	protected String sShifr;
	/**
	 * View mode read in the constructor; "1" hides Add and Delete and turns Edit into a view
	 * button.
	 */
	private String sDistrMode;
	protected kdService Service = new kdService();
	protected DBfunctions DBfunctionsKdLbr = new DBfunctions();
	/**
	 * Formats the editor's birth date as text, so that it can be compared with the texts kept in
	 * sMasFields.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Filters on the search key and sorts by the column classes of tm; it is created after the
	 * first ReDraw.
	 */
	private TableRowSorter<DefaultTableModel> sorter;
	/**
	 * The table's only model, created once in the constructor; ReDraw empties and refills it
	 * rather than replacing it.
	 */
	private DefaultTableModel tm = null;
	/**
	 * The editor opened last, brought to the front while bFrameEdit is set.
	 */
	private frCandPR_MJ_Ex frameCandPR_MJ_Ex;
	/**
	 * True from the editor's activation until it closes; while it is true, OpenEditor opens no
	 * second editor.
	 */
	private boolean bFrameEdit = false;
	/**
	 * Prefix of every log code of this panel, e.g. "KDL_pnDU" for pnl_DoverUpol.
	 */
	private String sLogCode;
	private String sCountText;
	/**
	 * Model column scrolled into view when SelectRow finds a row.
	 */
	private int nColFIO;

	/**
	 * The list query with its parameters set; with a non-empty sID it selects that one row.
	 */
	protected abstract PreparedStatement PrepareList(String sID) throws SQLException;

	/**
	 * Model row of the current result row.
	 */
	protected abstract Object[] GetRow(ResultSet rs) throws SQLException;

	/**
	 * Deletes the row sID with what belongs to it; the caller commits.
	 */
	protected abstract void DeleteRow(String sID) throws SQLException;

	/**
	 * Sets the widths and renderers of the columns after the number column.
	 */
	protected abstract void SetColumns();

	/**
	 * The query of the number declared for the list (one parameter, IDUNION), shown right of the
	 * counter; null: no such label.
	 */
	protected String GetSQLDeclared() {
		// Base default. A subclass that overrides it gets the second label. This method is called
		// from this constructor, before the subclass's own field initialisers have run.
		return null;
	}

	/**
	 * Maps SQL NULL and empty text to null instead of getInt's 0, so a row without a number shows
	 * an empty cell rather than 0; any other value is read with getInt.
	 */
	protected static Integer GetInteger(ResultSet rs, String sColumn) throws SQLException {
		return rs.getString(sColumn) == null || "".equals(rs.getString(sColumn)) ? null : Integer.valueOf(rs.getInt(sColumn));
	}

	/**
	 * Joins the prefix and the number, e.g. "KDL_pnDU" and "001" give "KDL_pnDU_001", and logs it
	 * under the simple name of the concrete class.
	 */
	private void WriteLog(String sNum, String sMessage) {
		Service.WriteLog(sLogCode + "_" + sNum, getClass().getSimpleName(), sMessage);
	}

	/**
	 * Reloads the rows and the counters; the argument (the code of the tree node) is not used.
	 */
	public void ReDraw(String s) {
		// Removes rows from the last one down, so no removal shifts the indices still to be
		// removed; the model object stays the same, so the sorter bound to it stays valid.
		if (tm != null) {
			while (tm.getRowCount() > 0) {
				tm.removeRow(tm.getRowCount() - 1);
			}
		}
		int nCount = 0;
		try {
			// An empty sID makes the query return every row of the code.
			PreparedStatement statement = PrepareList("");
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				nCount++;
				tm.addRow(GetRow(rs));
			}
			rs.close();
			statement.close();
			label.setText(sCountText + nCount);
			// On the constructor's first call this installs tm and creates the table columns that
			// the column setup after it uses; later calls pass the same model again.
			table.setModel(tm);
			if (GetSQLDeclared() != null) {
				statement = DBConn.prepareStatement(GetSQLDeclared());
				statement.setString(1, sIDUnion);
				rs = statement.executeQuery();
				// No row, SQL NULL and empty text all leave the label without a number.
				if (rs.next() && rs.getString(1) != null && !"".equals(rs.getString(1))) {
					label_1.setText("Заявлено в списке: " + rs.getString(1));
				} else {
					label_1.setText("Заявлено в списке: ");
				}
				rs.close();
				statement.close();
			}
		} catch (SQLException e1) {
			// A failed query leaves whatever rows were read so far in the model; the error is only
			// logged and printed.
			WriteLog("001", e1.getMessage());
			e1.printStackTrace();
		}
	}

	private void searchField(DocumentEvent evt) {
		// The key in column 1 is FAM, IMIA and OTCH joined without spaces, so "петров" finds the
		// key "петровиван…", while "петров иван" with a space finds nothing.
		String txt_search = textFieldSearch.getText().toLowerCase();
		if (txt_search.length() == 0) {
			sorter.setRowFilter(null);
		} else {
			try {
				// Matches anywhere in column 1 only. The text is used as a regular expression, so
				// input such as "(" is an invalid pattern; that is logged and reported, and the
				// previous filter stays in place.
				sorter.setRowFilter(RowFilter.regexFilter("(?i)" + txt_search, 1));
			} catch (PatternSyntaxException pse) {
				WriteLog("002", pse.getMessage());
				JOptionPane.showMessageDialog(null, "Bad regex pattern", "Bad regex pattern", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Selects and shows the row of sID, if it is in the view.
	 */
	private void SelectRow(String sID) {
		// Walks view rows, so a row hidden by the current filter is not found and nothing is
		// selected.
		for (int iRow = 0; iRow < table.getRowCount(); iRow++) {
			// Column 0 holds the ID string that GetRow put there.
			if (sID.equals(table.getValueAt(iRow, 0))) {
				table.scrollRectToVisible(table.getCellRect(iRow, nColFIO, true));
				table.setRowSelectionInterval(iRow, iRow);
				return;
			}
		}
	}

	/**
	 * Opens the editor for sIDCand (null: a new row). Exit and the title bar ask about unsaved
	 * changes; on close a new row is shown in the reloaded list, an edited one is read again in
	 * place.
	 */
	private void OpenEditor(final String sIDCand) {
		// A second Add or Edit while an editor is active only raises that editor.
		if (bFrameEdit) {
			frameCandPR_MJ_Ex.toFront();
			frameCandPR_MJ_Ex.repaint();
			return;
		}
		try {
			// A null sIDCand makes the editor start a new row.
			final frCandPR_MJ_Ex frameEdit = new frCandPR_MJ_Ex(DBConn, DB_Attach, sIDUnion, sIDCand, null, sUser, sShifr);
			frameCandPR_MJ_Ex = frameEdit;
			frameEdit.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			// Exit raises WINDOW_CLOSING, so it takes the same path as the title-bar close and
			// also asks about unsaved changes.
			frameEdit.addPanelAnketa.btnExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					frameEdit.dispatchEvent(new WindowEvent(frameEdit, WindowEvent.WINDOW_CLOSING));
				}
			});
			frameEdit.setLocationRelativeTo(null);
			// The title-bar close does nothing by itself; windowClosing decides whether the frame
			// is disposed.
			frameEdit.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frameEdit.addWindowListener(new WindowAdapter() {
				@Override
				public void windowActivated(WindowEvent evt) {
					// The flag is set on activation, not at creation, and windowClosed clears it.
					bFrameEdit = true;
				}
				@Override
				public void windowClosing(WindowEvent evt) {
					// The birth date is compared as its dd.MM.yyyy text, as pnlAnketa keeps it.
					int nDR = frameEdit.addPanelAnketa.GetNumFieldByName("dateChooserDR");
					// Writes the chooser's date as dd.MM.yyyy text, or "" when no date is set,
					// into the slot of dateChooserDR before the comparison.
					frameEdit.addPanelAnketa.sMasFields[nDR] = frameEdit.addPanelAnketa.dateChooserDR.getDate() != null ? formatDate.format(frameEdit.addPanelAnketa.dateChooserDR.getDate()) : "";
					// Moves focus to OK before the field arrays are compared.
					frameEdit.addPanelAnketa.btnOK.grabFocus();
					// Any difference between the current field texts and sMasInitStart counts as
					// an unsaved change.
					if (!Arrays.equals(frameEdit.addPanelAnketa.sMasFields, frameEdit.addPanelAnketa.sMasInitStart)) {
						Object[] options = {"Да", "Нет"};
						int n = JOptionPane.showOptionDialog(evt.getWindow(), "В данные были внесены изменения. Сохранить изменения?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						if (n == 0) {
							// Yes hands over to OK's action; this handler does not dispose the
							// frame.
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
					// Cleared first, so that later Add or Edit clicks open a new editor.
					bFrameEdit = false;
					// A new row was saved only if sIdCandADD is non-empty; otherwise nothing is
					// reloaded.
					if (sIDCand == null) {
						String sIdAdd = frameEdit.addPanelAnketa.sIdCandADD;
						if (sIdAdd != null && !"".equals(sIdAdd)) {
							ReDraw("");
							SelectRow(sIdAdd);
						}
					} else {
						// Searches the model rather than the view, so sorting and filtering do not
						// change which row is updated.
						for (int iRow = 0; iRow < tm.getRowCount(); iRow++) {
							if (sIDCand.equals(tm.getValueAt(iRow, 0))) {
								try {
									PreparedStatement statement = PrepareList(sIDCand);
									ResultSet rs = statement.executeQuery();
									// If the row no longer exists, the model row is left as it
									// was.
									if (rs.next()) {
										Object[] oRow = GetRow(rs);
										// Starts at column 1, because column 0 is the ID and does
										// not change.
										for (int nCol = 1; nCol < oRow.length; nCol++) {
											tm.setValueAt(oRow[nCol], iRow, nCol);
										}
									}
									rs.close();
									statement.close();
								} catch (SQLException e) {
									WriteLog("005", e.getMessage());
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
			WriteLog("003", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @param ColTitles the column titles of the model
	 * @param nNumColumns the model columns from 2 on that hold numbers (sort as Integer)
	 * @param nColFIO_prm the column shown when a new row is selected
	 * @param sCountText_prm the text of the counter before the number of rows
	 * @param sLogCode_prm the start of the log codes, e.g. "KDL_pnPR"
	 */
	protected pnl_ListAnketa(Connection DBConn_prm, Connection DB_Attach_prm, String sIDUnion_prm, String sShifr_prm, String sUser_prm,
			String[] ColTitles, final int[] nNumColumns, int nColFIO_prm, String sCountText_prm, String sLogCode_prm) {
		DBConn = DBConn_prm;
		DB_Attach = DB_Attach_prm;
		sIDUnion = sIDUnion_prm;
		sShifr = sShifr_prm;
		sUser = sUser_prm;
		nColFIO = nColFIO_prm;
		sCountText = sCountText_prm;
		sLogCode = sLogCode_prm;
		// Read once, with log code sLogCode + "_007"; it is applied at the end of the constructor.
		sDistrMode = DBfunctionsKdLbr.GetDistrMode(DBConn, sLogCode + "_007", getClass().getSimpleName());

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{162, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 207, 69, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		label = new JLabel(sCountText + "0");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		add(label, gbc_label);

		if (GetSQLDeclared() != null) {
			label_1 = new JLabel("Заявлено в списке: ");
			GridBagConstraints gbc_label_1 = new GridBagConstraints();
			gbc_label_1.anchor = GridBagConstraints.EAST;
			gbc_label_1.insets = new Insets(0, 0, 5, 0);
			gbc_label_1.gridx = 1;
			gbc_label_1.gridy = 0;
			add(label_1, gbc_label_1);
		}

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
				// A double click acts like the Edit button, including its no-selection message.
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
				// One row gives "Продолжить удаление ?"; three rows give "Продолжить удаление 3
				// строк?".
				String sMessageTemp = selected.length == 1 ? "" : selected.length + " строк";
				int n = JOptionPane.showOptionDialog(null, "Продолжить удаление " + sMessageTemp + "?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (n != 0) {
					return;
				}
				// Each row is committed on its own.
				for (int i = selected.length - 1; i >= 0; i--) {
					// The view index gives the row the user selected, even when the view is sorted
					// or filtered.
					String sID = table.getValueAt(selected[i], 0).toString();
					try {
						// Each row is deleted and committed on its own, so a failure rolls back
						// only that row, and the loop goes on with the rest.
						DeleteRow(sID);
						DBConn.commit();
					} catch (SQLException e) {
						WriteLog("004", e.getMessage());
						e.printStackTrace();
						try {
							DBConn.rollback();
						} catch (SQLException e2) {
							WriteLog("004", e2.getMessage());
							e2.printStackTrace();
						}
					}
				}
				// One reload after all rows, which also updates the counter.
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
				// The ID is read now, before the deferred call, so a later change of selection
				// does not change which row opens.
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

		// Read-only model. Columns listed in nNumColumns report Integer, so the sorter orders 2
		// before 10, where text order would put "10" first.
		tm = new DefaultTableModel(new Object[0][], ColTitles) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			@Override
			public Class<?> getColumnClass(int column) {
				for (int nCol : nNumColumns) {
					if (column == nCol) {
						return Integer.class;
					}
				}
				return String.class;
			}
		};
		// Filled before the sorter and the column setup below, because the setModel call in ReDraw
		// creates the columns they use.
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
		// Columns 0 and 1, the ID and the search key, are passed to HideColumns.
		new clFunctions().HideColumns(table, 0, 1);
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		table.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(50);
		table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(30);
		// The number column is narrow and centred; SetColumns then handles the columns after it.
		table.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));
		SetColumns();

		// In the commission's view mode the list is read only and Edit opens the view.
		if ("1".equals(sDistrMode)) {
			btnAdd.setVisible(false);
			btnDel.setVisible(false);
			btnEdit.setText("Просмотр");
		}
		// Enter anywhere inside the table acts like the Edit button.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ClickENTER");
		table.getActionMap().put("ClickENTER", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				btnEdit.doClick();
			}
		});
	}
}
