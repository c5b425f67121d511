/*
 * A Swing panel that lists the candidates of one union, read from the table T_<sShifr> joined with
 * PERSONA, and lets the user filter, add, edit or view, copy in from another list, and delete
 * them. The constructor reads DISTRMODE, builds the layout, and wires the buttons to editor
 * windows. It then fills the shared model tm through ReDraw, and only after that attaches the
 * sorter and sizes the columns, because those steps need the columns the first ReDraw creates.
 * Each editor window's close listener either reloads everything through ReDraw or refreshes one
 * model row in place. Boolean flags, set while a child window is active, stop a second copy of
 * that window from opening.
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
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

import pelneNia.fnc;
import pelneNia.setCellAlignWordWrap;

public class pnl_CandMJ extends JPanel{

	private static final long serialVersionUID = 1L;
	private JLabel label;
	private JLabel label_1;
	private JPanel panel;
	private JPanel panel_1;
	private JTextField textFieldSearch;
	private JPanel panel_2;
	private JButton btnAddFromPR;
	private JButton btnDel;
	private JButton btnEdit;
	private JButton btnAdd;
	private JScrollPane scrollPane;
	private JTable table;
	/**
	 * Binds the IDUNION placeholder of every query in this panel, so all rows shown, counted or
	 * deleted belong to this one union.
	 */
	private String sIDUnion;
	private Connection DBConn;
	private kdService Service = new kdService();
	private DBfunctions DBfunctionsKdLbr = new DBfunctions();
	private fnc DBFunc = new fnc();
	/**
	 * Turns the editor's birth date into the same dd.MM.yyyy text as the stored starting values,
	 * so the change check on close compares like with like.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Created once over tm in the constructor. searchField only swaps its row filter and never
	 * replaces the sorter.
	 */
	private TableRowSorter<DefaultTableModel> sorter;
	/**
	 * Five model columns: 0 is the record ID and 1 is a lower-case search key, both later hidden
	 * with zero width. The HTML titles break onto two lines, which is why the header is made 32
	 * pixels high.
	 */
	private String [] ColTitles = {"id", "Search", "<html><center>№<br>окр.</center></html>", "<html><center>Наименование<br>округа</center></html>", "ФИО, дата рождения"};
	/**
	 * Stays null until the constructor builds it. ReDraw's row clearing checks for null, but its
	 * addRow does not, so ReDraw must not run before this exists.
	 */
	private DefaultTableModel tm = null;
	private frCandPR_MJ_Ex frameCandPR_MJ_Ex;
	private frGetInitCand frameGetInitCand;
	private frAttachDocs frameAttachDocs;
	public String sNameIZO;
	/**
	 * Spliced into table names such as T_<sShifr> and into the SHIFROBJ filter of the deletes. The
	 * values 316 and 317 hide the declared-count label and the copy button, and 316 also removes
	 * linked records on delete.
	 */
	private String sShifr;
	/**
	 * Written by the edit button from the selected row and read again by that editor's
	 * windowClosed to find the model row to refresh.
	 */
	private String sIDCand = "";
	/**
	 * Read from KD_CONFIG in the constructor. The value "1" hides add, copy and delete and
	 * relabels the edit button.
	 */
	private String sDistrMode;
	/**
	 * These three flags are set true when the matching child window is activated and false when it
	 * closes. While a flag is true, the button brings the existing window to the front instead of
	 * opening another.
	 */
	private boolean bFrameInitCand = false;
	private boolean bFrameAttachDocs = false;
	private boolean bFrameT189Edit = false;
	/**
	 * Builds the list query with one placeholder for IDUNION, plus a second for ID when sID is
	 * non-empty, so callers must bind one or two parameters to match. FIO joins surname, first
	 * name, a patronymic only when it is non-empty, and the birth date. For example, Petrov, Ivan,
	 * an empty patronymic and 1970-05-01 give "Petrov Ivan, 01.05.1970 г.р.".
	 */
	private String GetSQLPopulate(String sID){
		//
		String sSQL = "";
		//
		sSQL = "Select T.ID, T.NUMOKR, NVL(T.NAMEOKR, '') NAMEOKR, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.IDPERSONA From T_" + sShifr + " T, " +
				"PERSONA P " +
				"where T.IDPERSONA = P.IDPERSONA " +
				"and T.IDUNION = ? ";
		// "".equals(null) is false, so a null sID also falls through and the query covers the
		// whole union.
		if(!"".equals(sID) && sID != null){
			sSQL += "and T.ID = ? ";
		}
		//
		sSQL += "Order By T.NUMOKR, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ ";
		//
		return sSQL;
	}
	/**
	 * Reloads every row of the union into tm. It also updates the loaded-count label and the
	 * declared-count label from T_UNION.
	 */
	public void ReDraw(String sIDCand){
		/*
		 * Перечитать данные таблицы
		 */
		//Предварительная очистка
		if(tm != null){
			// Removes from the last row down, so the indexes of the remaining rows never shift,
			// and leaves the model empty before the reload.
			while(tm.getRowCount() > 0){
				tm.removeRow(tm.getRowCount() - 1);
			}
		}
		int nCount = 0;
		try {
			// An empty ID gives the whole-union query, so only the IDUNION placeholder is bound.
			PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(""));
			statement.setString(1, sIDUnion);
			ResultSet rs = statement.executeQuery();
			while (rs.next()){
				nCount += 1;
				// The district number is kept twice: as text for the search key, and as an Integer
				// for column 2. Empty or null becomes "" in the key and null in the column, and
				// TableRowSorter puts null before any number in ascending order.
				String sNumOkr = "";
				if("".equals(rs.getString("NUMOKR")) || rs.getString("NUMOKR") == null){
					sNumOkr = "";
				}else{
					sNumOkr = rs.getString("NUMOKR");
				}
				Number nNumOkr = null;
				if(rs.getString("NUMOKR") == null || "".equals(rs.getString("NUMOKR"))){
					nNumOkr = null;
				}else{
					nNumOkr = rs.getInt("NUMOKR");
				}
				String sOtch = rs.getString("OTCH") == null ? "" : rs.getString("OTCH");
				// The search key is the number, a space, then the district name, surname, first
				// name and patronymic, all lower-cased and run together. For example, 3,
				// Центральный, Petrov, Ivan with no patronymic gives "3 центральныйpetrovivan".
				tm.addRow(new Object[] { new String(rs.getString("ID")), new String(sNumOkr + " " + rs.getString("NAMEOKR").toLowerCase() + rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + sOtch.toLowerCase()), nNumOkr, new String(rs.getString("NAMEOKR")), new String(rs.getString("FIO"))});
			}
			// nCount counts every row loaded, not only the rows that pass the current search
			// filter.
			label.setText("Кандидатов в списке: " + nCount);
			rs.close();
			statement.close();
			// The first call attaches tm and builds the table's columns. Later calls pass the same
			// model, which JTable.setModel ignores, so the column widths, renderers and sorter set
			// in the constructor survive reloads.
			table.setModel(tm);
			// For shifr 316 and 317 the declared count label is hidden. Otherwise it shows COUNTCANDMJ
			// from T_UNION, and shows the caption alone when that value is null or empty.
			if("316".equals(sShifr) || "317".equals(sShifr)){
				label_1.setVisible(false);
			}else{
				// Reads the declared number of candidates for the union. A null or empty value
				// leaves only the caption.
				statement = DBConn.prepareStatement("Select COUNTCANDMJ From T_UNION Where IDUNION = ? ");
				statement.setString(1, sIDUnion);
				rs = statement.executeQuery();
				rs.next();
				if("".equals(rs.getString(1)) || rs.getString(1) == null){
					label_1.setText("Заявлено в списке: ");	
				}else{
					label_1.setText("Заявлено в списке: " + rs.getString(1));
				}
				rs.close();
				statement.close();
			}
		} catch (SQLException e1) {
			// A failing query is logged and printed. Rows already added before the failure stay in
			// the model.
			Service.WriteLog("KDL_pnMJ_001", "pnl_CandMJ", e1.getMessage());
			e1.printStackTrace();
		}
	}
	/**
	 * Filters the view on the hidden search-key column and is called for every insert, remove or
	 * change in the search field. An empty field removes the filter.
	 */
	private void searchField(DocumentEvent evt) {
		String txt_search = textFieldSearch.getText().toLowerCase();
		if (txt_search.length() == 0) {
			sorter.setRowFilter(null);
		}else{
			try{
				// The typed text is used as a regular expression, case-insensitive through "(?i)",
				// on model column 1. The text is matched anywhere in the key, so "petroviv"
				// matches the example key built in ReDraw. A pattern such as "[" throws, and then
				// the previous filter stays in place.
				sorter.setRowFilter(RowFilter.regexFilter("(?i)" + txt_search, 1));
			}catch (PatternSyntaxException pse){
				Service.WriteLog("KDL_pnlMJ_002", "pnl_CandMJ", pse.getMessage());
				JOptionPane.showMessageDialog(null, "Bad regex pattern", "Bad regex pattern", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * DBConn serves all queries here. DB_Attach and sUser are only passed on to the editor windows
	 * and to the attachment deletion. The statements below run in order, and the column setup at
	 * the end depends on the first ReDraw.
	 */
	public pnl_CandMJ(Connection DBConn_prm, Connection DB_Attach, String sIDUnion_prm, String sShifr_prm, String sUser) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sShifr = sShifr_prm;
		PreparedStatement pSQLtmp;
		ResultSet rs1;
		try {
			// Takes DISTRMODE from the first KD_CONFIG row. If the query fails, sDistrMode stays
			// null and the panel keeps its full set of buttons.
			pSQLtmp = DBConn.prepareStatement("Select DISTRMODE FROM KD_CONFIG");
			rs1 = pSQLtmp.executeQuery();
			rs1.next();
			sDistrMode = rs1.getString("DISTRMODE");
			rs1.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_PDP_007", "frPodp", e.getMessage());
			e.printStackTrace();
		}
		
		// Two columns by three rows: the two count labels on top, the table spanning both columns
		// in the middle, and the search box and buttons at the bottom. Only the middle row and the
		// right column get weight, so they take all extra space.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{162, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 207, 69, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		label = new JLabel("Кандидатов в списке: 0");
		label.setPreferredSize(new Dimension(50, 16));
		label.setMinimumSize(new Dimension(50, 14));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		add(label, gbc_label);
		
		label_1 = new JLabel("Заявлено кандидатов: ");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.EAST;
		gbc_label_1.insets = new Insets(0, 0, 5, 0);
		gbc_label_1.gridx = 1;
		gbc_label_1.gridy = 0;
		add(label_1, gbc_label_1);
		
		panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel.add(scrollPane, gbc_scrollPane);
		
		table = new JTable();
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click goes through the edit button. It therefore uses the same
				// selection check and single-window guard, and in view mode it opens the view.
				if (evt.getClickCount() == 2) {
					btnEdit.doClick();
				}
				int row = table.rowAtPoint(evt.getPoint());
				int col = table.columnAtPoint(evt.getPoint());
				if(row >= 0 && col == 9){
					if (!bFrameAttachDocs) {
						try {
							UUID IdPers = null;
							try {
								PreparedStatement pSQLtmp = DBConn.prepareStatement("Select IdPersona From T_" + sShifr + " Where id = ?");
								pSQLtmp.setString(1, table.getValueAt(table.getSelectedRow(), 0).toString());
								ResultSet rs1 = pSQLtmp.executeQuery();
								rs1.next();
								IdPers = (UUID) rs1.getObject("IdPersona");
								rs1.close();
								pSQLtmp.close();
							} catch (SQLException e) {
								Service.WriteLog("KDL_PDP_007", "frAttachDocs", e.getMessage());
								e.printStackTrace();
							}
							frameAttachDocs = new frAttachDocs(DBConn, DB_Attach, sIDUnion, sShifr, null, IdPers, null);
							frameAttachDocs.setLocationRelativeTo(null);
							frameAttachDocs.setExtendedState(frameAttachDocs.getExtendedState() | JFrame.MAXIMIZED_BOTH);  
							frameAttachDocs.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
							frameAttachDocs.setVisible(true);
							frameAttachDocs.addWindowListener(new WindowListener(){
								@Override
								public void windowOpened(WindowEvent evt) {
								}
								@Override
								public void windowIconified(WindowEvent evt) {
								}
								@Override
								public void windowDeiconified(WindowEvent evt) {
								}
								@Override
								public void windowDeactivated(WindowEvent evt) {
									frameAttachDocs.toFront();
								}
								@Override
								public void windowClosing(WindowEvent evt) {
								}
								@Override
								public void windowClosed(WindowEvent event) {
									boolean bOK = frameAttachDocs.bOK;
									bFrameAttachDocs = false;
								}
								@Override
								public void windowActivated(WindowEvent event) {
									bFrameAttachDocs = true;
								}
							});
						} catch (Exception se) {
							Service.WriteLog("KDL_cMJ_002", "pnl_CandMJ", se.getMessage());
							se.printStackTrace();
						}
					}else{
						frameAttachDocs.toFront();
						frameAttachDocs.repaint();
					}
				}
			}
		});
		
		panel_1 = new JPanel();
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
		textFieldSearch.setColumns(10);
		GridBagConstraints gbc_textFieldSearch = new GridBagConstraints();
		gbc_textFieldSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSearch.gridx = 0;
		gbc_textFieldSearch.gridy = 0;
		panel_1.add(textFieldSearch, gbc_textFieldSearch);
		// Holds the copy button across the whole first row and the delete, edit and add buttons
		// side by side in the second.
		panel_2 = new JPanel();
		panel_2.setPreferredSize(new Dimension(200, 10));
		panel_2.setMinimumSize(new Dimension(200, 40));
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 2;
		add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{24, 0, 0};
		gbl_panel_2.columnWeights = new double[]{1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		btnAddFromPR = new JButton("Добавить из пропорционального списка");
		// Copying is done in two steps: a chooser window to pick a source candidate, then the
		// editor prefilled from that candidate.
		btnAddFromPR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bCheck = true;
				if(bFrameInitCand == false){
					try {
						// Counts the candidates of this union in T_148. A count of zero shows a
						// message and stops here. If the query itself fails, bCheck stays true and
						// the chooser still opens.
						PreparedStatement SQLtmp = DBConn.prepareStatement("Select count(1) From T_148 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=?");
						SQLtmp.setString(1, sIDUnion);
						ResultSet rs1 = SQLtmp.executeQuery();
						rs1.next();
						int nCount = rs1.getInt(1);
						rs1.close();
						SQLtmp.close();
						if(nCount == 0){
							bCheck = false;
							JOptionPane.showMessageDialog(null, "Отсутствуют кандидаты в пропорциональном списке", "Внимание", JOptionPane.INFORMATION_MESSAGE);
						}
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					if(bCheck){
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									frameGetInitCand = new frGetInitCand(DBConn, sIDUnion, sShifr);
									frameGetInitCand.setLocationRelativeTo(null);
									frameGetInitCand.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
									frameGetInitCand.setVisible(true);
									frameGetInitCand.btnOK.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent evt) {
											// With no selection getSelectedRow is -1, so
											// isRowSelected fails and sIDCandCopy keeps its
											// previous value. The source ID comes from chooser
											// column 0 and the persona ID from column 2.
											if (frameGetInitCand.table.isRowSelected(frameGetInitCand.table.getSelectedRow()) == true) {
												frameGetInitCand.sIDCandCopy = frameGetInitCand.table.getValueAt(frameGetInitCand.table.getSelectedRow(), 0).toString();
												frameGetInitCand.sIDPersona = frameGetInitCand.table.getValueAt(frameGetInitCand.table.getSelectedRow(), 2).toString();
											}
											// If no source has been chosen, the chooser stays open
											// with a warning. Otherwise bOK marks a valid choice
											// and dispose leads to windowClosed below.
											if("".equals(frameGetInitCand.sIDCandCopy) || frameGetInitCand.sIDCandCopy == null){
												JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
											}else{
												frameGetInitCand.bOK = true;
												frameGetInitCand.dispose();
											}
										}
									});
									frameGetInitCand.addWindowListener(new WindowListener(){
										@Override
										public void windowOpened(WindowEvent evt) {
										}
										@Override
										public void windowIconified(WindowEvent evt) {
										}
										@Override
										public void windowDeiconified(WindowEvent evt) {
										}
										@Override
										public void windowDeactivated(WindowEvent evt) {
										}
										@Override
										public void windowClosing(WindowEvent evt) {
										}
										@Override
										public void windowClosed(WindowEvent event) {
											// The flag is cleared on every close, but the editor
											// opens only when the chooser was confirmed through
											// OK.
											bFrameInitCand = false;
											if(frameGetInitCand.bOK){
													EventQueue.invokeLater(new Runnable() {
														public void run() {
															try {
																// A null record ID with the chosen sIDCandCopy asks
																// the editor to create a new candidate from the
																// source record.
																frameCandPR_MJ_Ex = new frCandPR_MJ_Ex(DBConn, DB_Attach, sIDUnion, null, frameGetInitCand.sIDCandCopy, sUser, sShifr);
																frameCandPR_MJ_Ex.getInputContext().selectInputMethod(new Locale("ru", "RU"));
																// The editor's exit button sends a WINDOW_CLOSING
																// event, so it follows the same save-or-discard path
																// as closing from the title bar.
																frameCandPR_MJ_Ex.addPanelAnketa.btnExit.addActionListener(new ActionListener(){
																	public void actionPerformed(ActionEvent ae){
																		frameCandPR_MJ_Ex.dispatchEvent(new WindowEvent(frameCandPR_MJ_Ex, WindowEvent.WINDOW_CLOSING)); 
																	}
																});
																//
																frameCandPR_MJ_Ex.setLocationRelativeTo(null);
																// DO_NOTHING_ON_CLOSE leaves closing entirely to
																// windowClosing, which either clicks the editor's OK
																// button or calls dispose.
																frameCandPR_MJ_Ex.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
																frameCandPR_MJ_Ex.setVisible(true);
																frameCandPR_MJ_Ex.addWindowListener(new WindowListener(){
																	@Override
																	public void windowOpened(WindowEvent evt) {
																	}
																	@Override
																	public void windowIconified(WindowEvent evt) {
																	}
																	@Override
																	public void windowDeiconified(WindowEvent evt) {
																	}
																	@Override
																	public void windowDeactivated(WindowEvent evt) {
																	}
																	@Override
																	public void windowClosing(WindowEvent evt) {
																		frameCandPR_MJ_Ex.addPanelAnketa.btnOK.grabFocus();
																		// Compares the field values now with those captured
																		// when the editor opened. If they differ, the user
																		// is asked: "Да" clicks the editor's OK button, and
																		// "Нет" discards the changes through dispose.
																		// Unchanged data just closes.
																		if(Arrays.equals(frameCandPR_MJ_Ex.addPanelAnketa.sMasFields, frameCandPR_MJ_Ex.addPanelAnketa.sMasInitStart) == false){
																			Object[] options = {"Да", "Нет"};
																			int n = JOptionPane.showOptionDialog(evt.getWindow(), "В данные были внесены изменения. Сохранить изменения?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
																			if (n == 0) {
																				frameCandPR_MJ_Ex.addPanelAnketa.btnOK.doClick();
																			}else{
																				frameCandPR_MJ_Ex.dispose();
																			}
																		}else{
																			frameCandPR_MJ_Ex.dispose();
																		}
																	}
																	@Override
																	public void windowClosed(WindowEvent event) {
																		// Runs only when the editor reports a new ID in
																		// sIdCandADD. The whole list is reloaded, then the
																		// new row is searched for by ID among the view rows.
																		if (!"".equals(frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD) && frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD != null) {
																			ReDraw("");
																			int nSelectedRow = 0;
																			boolean bExist = false;
																			// The loop walks view rows, so a new row hidden by
																			// the current search filter is not found and nothing
																			// is selected.
																			for (int iRow = 0; iRow < table.getRowCount() && !bExist; iRow++) {
																				if (frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD.equals(table.getValueAt(iRow, 0))) {
																					nSelectedRow = iRow;
																					bExist = true;
																				}
																			}
																			if (bExist) {
																				// Scrolls the found row into view by the rectangle
																				// of its FIO cell, then selects it.
																				table.scrollRectToVisible(table.getCellRect(nSelectedRow, 4, true));
																				table.addRowSelectionInterval(nSelectedRow, nSelectedRow);
																			}
																		}
																	}
																	@Override
																	public void windowActivated(WindowEvent event) {
																	}
																});
															} catch (Exception e) {
																Service.WriteLog("KDL_pnMJ_003", "pnl_CandMJ", e.getMessage());
																e.printStackTrace();
															}
														}
													});
											}
										}
										@Override
										public void windowActivated(WindowEvent event) {
											bFrameInitCand = true;
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
					}
				}else{
					// The chooser is already open, so it is brought to the front instead of
					// opening a second one.
					frameGetInitCand.toFront();
					frameGetInitCand.repaint();
				}
			}
		});
		btnAddFromPR.setPreferredSize(new Dimension(3200, 23));
		btnAddFromPR.setMinimumSize(new Dimension(320, 23));
		btnAddFromPR.setMaximumSize(new Dimension(400, 23));
		btnAddFromPR.setFont(btnAddFromPR.getFont().deriveFont(btnAddFromPR.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnAddFromPR = new GridBagConstraints();
		gbc_btnAddFromPR.fill = GridBagConstraints.VERTICAL;
		gbc_btnAddFromPR.anchor = GridBagConstraints.EAST;
		gbc_btnAddFromPR.gridwidth = 3;
		gbc_btnAddFromPR.insets = new Insets(0, 0, 5, 0);
		gbc_btnAddFromPR.gridx = 0;
		gbc_btnAddFromPR.gridy = 0;
		panel_2.add(btnAddFromPR, gbc_btnAddFromPR);
		
		btnDel = new JButton("Удалить");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				//Получаем массив номеров строк, которые выделил пользователь
				int[] selected = null;
				//Счетчик целого типа
				int i = 0;
				//
				selected = table.getSelectedRows();
				// i is the index of the last selected view row, or -1 when nothing is selected.
				i = selected.length - 1;
				if (i >= 0) {
					//Переменная, в которой хранится результат выбора пользователя в диалоговом окне
					int n = -1;
					//Переменная, в которой хранится текст для диалогового окна
					String sMessageTemp;
					//
					Object[] options = {"Да", "Нет"};
					//
					if(selected.length == 1){
						sMessageTemp ="";
					}else{
						sMessageTemp = selected.length + " строк";
					}
					n = JOptionPane.showOptionDialog(null, "Продолжить удаление " + sMessageTemp + "?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					//Если ответ "Да"
					if (n == 0) { 
						// Works from the last selection entry to the first. The table is not
						// reloaded until the loop ends, so the view indexes in selected stay valid
						// for every pass.
						while(i >= 0){
							boolean bSuccess = true;
							try {
								String sIdPersona = "";
								// The persona ID is needed to remove the attachments and the
								// PERSONA_OBR and PERSONA_SUDIM rows that belong to this
								// candidate.
								PreparedStatement SQLtmp = DBConn.prepareStatement("Select IDPERSONA From T_" + sShifr + " Where ID = ?");
								SQLtmp.setString(1, table.getValueAt(selected[i], 0).toString());
								ResultSet rsTmp = SQLtmp.executeQuery();
								rsTmp.next();
								sIdPersona = rsTmp.getString("IDPERSONA");
								rsTmp.close();
								SQLtmp.close();
								// Only for shifr 316 are the linked records removed first. A false
								// result leaves this candidate in place, and the loop goes on with
								// the next row.
								if("316".equals(sShifr)){
									//Удалить доверенных лиц и уполномоченных, связанных с этим кандидатом
									bSuccess = DBfunctionsKdLbr.DelDI_DoverUpolFromCand(DBConn, sIDUnion, sIdPersona, table.getValueAt(selected[i], 4).toString ());
								}
								if(bSuccess){
									// Deletion order per row: attachments, PERSONA_OBR,
									// PERSONA_SUDIM, then the candidate row itself, then a commit.
									// Each row is committed on its own, so rows deleted before a
									// failure stay deleted.
									DBfunctionsKdLbr.DelAllAttaches(DBConn, DB_Attach, sIDUnion, sIdPersona, null, sShifr);
									//Удалить связанные зависимые сущности <начало>
									//Таблица PERSONA_OBR
									PreparedStatement SQLdel = DBConn.prepareStatement("Delete From PERSONA_OBR where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = '" + sShifr + "'");
									SQLdel.setString(1, sIDUnion);
									SQLdel.setString(2, sIdPersona);
									SQLdel.executeUpdate();
									//Таблица PERSONA_SUDIM
									SQLdel = DBConn.prepareStatement("Delete From PERSONA_SUDIM where IDUNION = ? and IDPERSONA = ? and SHIFROBJ = '" + sShifr + "'");
									SQLdel.setString(1, sIDUnion);
									SQLdel.setString(2, sIdPersona);
									SQLdel.executeUpdate();
									//Удалить связанные зависимые сущности <конец>
									//Непосредственно сам кандидат
									SQLdel = DBConn.prepareStatement("Delete From T_" + sShifr + " " + "where ID = ?");
									SQLdel.setString(1, table.getValueAt(selected[i], 0).toString());
									SQLdel.executeUpdate();
									SQLdel.close();
									DBConn.commit();
								}
							} catch (SQLException e) {
								// A failure rolls back only the uncommitted statements of the
								// current row. It is logged, and the loop moves on.
								try {
									DBConn.rollback();
								} catch (SQLException eRb) {
									eRb.printStackTrace();
								}
								Service.WriteLog("KDL_pnMJ_004", "pnl_CandMJ", e.getMessage());
								e.printStackTrace();
							}
							i--;
						}
						// One reload after all deletions. The three static flags on dlgKDList are
						// then set to true.
						ReDraw("");
						dlgKDList.bChangeDI = true;
						dlgKDList.bChange145 = true;
						dlgKDList.bChange311 = true;
					}
				}else{
					Object[] options = { "OK"};
					JOptionPane.showOptionDialog(null, "Выберите строку для удаления", "Внимание", JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				}
			}
		});
		btnDel.setPreferredSize(new Dimension(67, 23));
		btnDel.setMinimumSize(new Dimension(67, 23));
		btnDel.setMaximumSize(new Dimension(67, 23));
		btnDel.setFont(btnDel.getFont().deriveFont(btnDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.fill = GridBagConstraints.BOTH;
		gbc_btnDel.insets = new Insets(0, 0, 0, 5);
		gbc_btnDel.gridx = 0;
		gbc_btnDel.gridy = 1;
		panel_2.add(btnDel, gbc_btnDel);
		
		btnEdit = new JButton("Редактировать");
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cleared on each click, so an ID left over from an earlier edit is never reused
				// when no row is selected.
				sIDCand = "";
				if (table.isRowSelected(table.getSelectedRow()) == true) {
					sIDCand = table.getValueAt(table.getSelectedRow(), 0).toString();
				}
				if("".equals(sIDCand) || sIDCand == null){
					JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}else{
					if (bFrameT189Edit == false) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									// Passing the selected ID and a null copy source opens the
									// editor on the existing record.
									frameCandPR_MJ_Ex = new frCandPR_MJ_Ex(DBConn, DB_Attach, sIDUnion, sIDCand, null, sUser, sShifr);
									frameCandPR_MJ_Ex.getInputContext().selectInputMethod(new Locale("ru", "RU"));
									frameCandPR_MJ_Ex.addPanelAnketa.btnExit.addActionListener(new ActionListener(){
										public void actionPerformed(ActionEvent ae){
											frameCandPR_MJ_Ex.dispatchEvent(new WindowEvent(frameCandPR_MJ_Ex, WindowEvent.WINDOW_CLOSING)); 
										}
									});
									//
									frameCandPR_MJ_Ex.setLocationRelativeTo(null);
									frameCandPR_MJ_Ex.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
									frameCandPR_MJ_Ex.setVisible(true);
									frameCandPR_MJ_Ex.addWindowListener(new WindowListener(){
										@Override
										public void windowClosing(WindowEvent evt) {
											// Записать дату рождения в виде строки для сравнения с исходными данными
											if(frameCandPR_MJ_Ex.addPanelAnketa.dateChooserDR.getDate()!=null){
												frameCandPR_MJ_Ex.addPanelAnketa.sMasFields[frameCandPR_MJ_Ex.addPanelAnketa.GetNumFieldByName("dateChooserDR")] = formatDate.format(frameCandPR_MJ_Ex.addPanelAnketa.dateChooserDR.getDate());
											}else{
												frameCandPR_MJ_Ex.addPanelAnketa.sMasFields[frameCandPR_MJ_Ex.addPanelAnketa.GetNumFieldByName("dateChooserDR")] = "";
											}
											frameCandPR_MJ_Ex.addPanelAnketa.btnOK.grabFocus();
											if(Arrays.equals(frameCandPR_MJ_Ex.addPanelAnketa.sMasFields, frameCandPR_MJ_Ex.addPanelAnketa.sMasInitStart) == false){
												Object[] options = {"Да", "Нет"};
												int n = JOptionPane.showOptionDialog(evt.getWindow(), "В данные были внесены изменения. Сохранить изменения?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
												if (n == 0) {
													frameCandPR_MJ_Ex.addPanelAnketa.btnOK.doClick();
												}else{
													frameCandPR_MJ_Ex.dispose();
												}
											}else{
												frameCandPR_MJ_Ex.dispose();
											}
										}
										@Override
										public void windowClosed(WindowEvent event) {
											// After editing, only the matching model row is
											// refreshed in place, found by ID in tm using model
											// indexes. Column 1 is rebuilt as the search key of
											// ReDraw.
											bFrameT189Edit = false;
											/*
											 * Изменить данные в соответствующей строке
											 */
											int nRowTm = 0;
											boolean bExist = false;
											// Searches tm by model index and not the view, so the
											// row is found even if the current filter hides it.
											// The sorter then picks up the changed values from the
											// model events.
											for(int iRow = 0; iRow < tm.getRowCount() && !bExist; iRow++){
												if(sIDCand.equals(tm.getValueAt(iRow, 0).toString())){
													nRowTm = iRow;
													bExist = true;
												}
											}
											if(bExist){
												try {
													// Uses the single-record form of the query, so both
													// placeholders, IDUNION and ID, are bound.
													PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(sIDCand));
													statement.setString(1, sIDUnion);
													statement.setString(2, sIDCand);
													ResultSet rs = statement.executeQuery();
													rs.next();
													String sOtch = rs.getString("OTCH") == null ? "" : rs.getString("OTCH");
													String sNumOkr = rs.getString("NUMOKR") == null ? "" : rs.getString("NUMOKR");
													// The search key is rebuilt in exactly the format
													// ReDraw uses, so filtering keeps matching after an
													// edit.
													tm.setValueAt(new String(sNumOkr + " " + rs.getString("NAMEOKR").toLowerCase() + rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + sOtch.toLowerCase()), nRowTm, 1);
													Number nNumOkr = null;
													if(rs.getString("NUMOKR") == null || "".equals(rs.getString("NUMOKR"))){
														nNumOkr = null;
													}else{
														nNumOkr = rs.getInt("NUMOKR");
													}
													tm.setValueAt(nNumOkr, nRowTm, 2);
													tm.setValueAt(rs.getString("NAMEOKR"), nRowTm, 3);
													tm.setValueAt(rs.getString("FIO"), nRowTm, 4);
													rs.close();
													statement.close();
												} catch (SQLException e) {
													Service.WriteLog("KDL_pnMJ_005", "pnl_CandMJ", e.getMessage());
													e.printStackTrace();
												}
											}
										}
										@Override
										public void windowOpened(WindowEvent evt) {
										}
										@Override
										public void windowIconified(WindowEvent evt) {
										}
										@Override
										public void windowDeiconified(WindowEvent evt) {
										}
										@Override
										public void windowDeactivated(WindowEvent evt) {
										}
										@Override
										public void windowActivated(WindowEvent event) {
											bFrameT189Edit = true;
										}
									});
								} catch (Exception e) {
									Service.WriteLog("KDL_pnMJ_006", "pnl_CandMJ", e.getMessage());
									e.printStackTrace();
								}
							}							
						});
					}else{
						frameCandPR_MJ_Ex.toFront();
						frameCandPR_MJ_Ex.repaint();
					}
				}
			}
		});
		btnEdit.setPreferredSize(new Dimension(70, 23));
		btnEdit.setMinimumSize(new Dimension(70, 25));
		btnEdit.setMaximumSize(new Dimension(70, 23));
		btnEdit.setFont(btnEdit.getFont().deriveFont(btnEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.fill = GridBagConstraints.BOTH;
		gbc_btnEdit.insets = new Insets(0, 0, 0, 5);
		gbc_btnEdit.gridx = 1;
		gbc_btnEdit.gridy = 1;
		panel_2.add(btnEdit, gbc_btnEdit);
		
		btnAdd = new JButton("Добавить");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						try {
							// Both IDs null open an empty editor for a new candidate. The reload
							// and selection on close work as in the copy path.
							frameCandPR_MJ_Ex = new frCandPR_MJ_Ex(DBConn, DB_Attach, sIDUnion, null, null, sUser, sShifr);
							frameCandPR_MJ_Ex.getInputContext().selectInputMethod(new Locale("ru", "RU"));
							frameCandPR_MJ_Ex.addPanelAnketa.btnExit.addActionListener(new ActionListener(){
								public void actionPerformed(ActionEvent ae){
									frameCandPR_MJ_Ex.dispatchEvent(new WindowEvent(frameCandPR_MJ_Ex, WindowEvent.WINDOW_CLOSING)); 
								}
							});
							frameCandPR_MJ_Ex.setLocationRelativeTo(null);
							frameCandPR_MJ_Ex.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							frameCandPR_MJ_Ex.setVisible(true);
							frameCandPR_MJ_Ex.addWindowListener(new WindowListener(){
								@Override
								public void windowOpened(WindowEvent evt) {
								}
								@Override
								public void windowIconified(WindowEvent evt) {
								}
								@Override
								public void windowDeiconified(WindowEvent evt) {
								}
								@Override
								public void windowDeactivated(WindowEvent evt) {
								}
								@Override
								public void windowClosing(WindowEvent evt) {
									frameCandPR_MJ_Ex.addPanelAnketa.btnOK.grabFocus();
									if(Arrays.equals(frameCandPR_MJ_Ex.addPanelAnketa.sMasFields, frameCandPR_MJ_Ex.addPanelAnketa.sMasInitStart) == false){
										Object[] options = {"Да", "Нет"};
										int n = JOptionPane.showOptionDialog(evt.getWindow(), "В данные были внесены изменения. Сохранить изменения?", "Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
										if (n == 0) {
											frameCandPR_MJ_Ex.addPanelAnketa.btnOK.doClick();
										}else{
											frameCandPR_MJ_Ex.dispose();
										}
									}else{
										frameCandPR_MJ_Ex.dispose();
									}
								}
								@Override
								public void windowClosed(WindowEvent event) {
									if (!"".equals(frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD) && frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD != null) {
										ReDraw("");
										int nSelectedRow = 0;
										boolean bExist = false;
										for (int iRow = 0; iRow < table.getRowCount() && !bExist; iRow++) {
											if (frameCandPR_MJ_Ex.addPanelAnketa.sIdCandADD.equals(table.getValueAt(iRow, 0))) {
												nSelectedRow = iRow;
												bExist = true;
											}
										}
										if (bExist) {
											table.scrollRectToVisible(table.getCellRect(nSelectedRow, 4, true));
											table.addRowSelectionInterval(nSelectedRow, nSelectedRow);
										}
									}
								}
								@Override
								public void windowActivated(WindowEvent event) {
								}
							});
						} catch (Exception e) {
							Service.WriteLog("KDL_pnMJ_003", "pnl_CandMJ", e.getMessage());
							e.printStackTrace();
						}
					}
				});
			}
		});
		btnAdd.setPreferredSize(new Dimension(70, 23));
		btnAdd.setMinimumSize(new Dimension(70, 23));
		btnAdd.setMaximumSize(new Dimension(70, 23));
		btnAdd.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.fill = GridBagConstraints.BOTH;
		gbc_btnAdd.gridx = 2;
		gbc_btnAdd.gridy = 1;
		panel_2.add(btnAdd, gbc_btnAdd);
		
		// The model starts with no rows and gets its data only from ReDraw.
		Object[][] RowsData = new Object[0][];

		tm = new DefaultTableModel(RowsData, ColTitles){
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			
			@Override
			public Class getColumnClass(int column) {
				// Declaring column 2 as Integer makes the sorter compare numbers, so 9 sorts
				// before 10, where text order would put "10" first.
				switch (column) {
					case 2: return Integer.class;
					default: return String.class;
				}
			}
		};
		// This first reload attaches tm to the table and creates its columns. The sorter, the
		// column widths and the renderers below need those columns, so they must come after it.
		ReDraw("");
		sorter = new TableRowSorter<DefaultTableModel>(tm);
		table.setRowSorter(sorter);
		textFieldSearch.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			@Override
			public void removeUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			@Override
			public void changedUpdate(DocumentEvent evt) {
				searchField(evt);
			}
		});
		// Zero minimum and maximum width hide the ID and search-key columns while keeping them in
		// the column model. That is why table.getValueAt(row, 0) still returns the record ID.
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		table.getColumnModel().getColumn(1).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(0);
		// 32 pixels gives room for the two-line HTML titles of columns 2 and 3.
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		/*
		 * Установить ширину отдельных столбцов
		 */
		table.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(50);
		table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(30);
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(200);
		table.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(200);
		/*
		 * Переносы
		 */
		table.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		/*
		 * Сделать кнопку добавления кандидатов из пропорционального списка возможной или невозможной
		 */
		try{
			// Reads the union's IDVBR and passes it with "PR" to GETNORMIZB. If any of this fails,
			// the copy button keeps the visibility it already has.
			PreparedStatement SQLtmp = DBConn.prepareStatement("select IDVBR from T_UNION where IDUNION=?");
			SQLtmp.setString(1, sIDUnion);
			rs1 = SQLtmp.executeQuery();
			rs1.next();
			String sFP_PR = DBFunc.GETNORMIZB(DBConn, rs1.getString(1), "PR");
			rs1.close();
			SQLtmp.close();
			// The copy-from-proportional-list button stays visible only when GETNORMIZB returns
			// "да" (in any case) for this union's IDVBR with "PR", and never for shifr 316 or 317.
			if(!"да".equalsIgnoreCase(sFP_PR) || "316".equals(sShifr) || "317".equals(sShifr)){
				btnAddFromPR.setVisible(false);
			}
		}catch (SQLException e){
			Service.WriteLog("KDL_pnMJ_007", "pnl_CandMJ", e.getMessage());
			e.printStackTrace();
		}
		// In mode "1" only the edit button remains, relabelled "Просмотр". Double click and Enter
		// both route through it, so they open the same view.
		if ("1".equals(sDistrMode)) {
			btnAdd.setVisible(false);
			btnAddFromPR.setVisible(false);
			btnDel.setVisible(false);
			btnEdit.setText("Просмотр");
		}
		/*
		 * Привязать нажатие на ENTER в таблице с параметрами метода редактирования
		 */
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ClickENTER");
		table.getActionMap().put("ClickENTER", new AbstractAction() {
			private static final long serialVersionUID = 9163713956259398035L;
			public void actionPerformed(ActionEvent e) {
				btnEdit.doClick();
			}
		});
	}

}
