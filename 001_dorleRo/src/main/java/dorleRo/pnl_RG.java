/*
 * Shows the regional groups of one union in a filterable table and lets the user view, edit, add
 * and delete them. The constructor reads the union's election settings, builds the layout and
 * calls ReDraw to fill the shared model tm from REGGR. Only after that does it attach the row
 * sorter, the search listener and the column setup. GetListTerr joins each group's territory names
 * from REGGRTERR and leaves their count in nCountTerr, so callers must read that field right after
 * calling it. View, Edit and Add open a single frRgEdit window at a time, tracked by bFrameRGEdit,
 * and its close handler updates the table.
 */
package dorleRo;

import BrisaTra.clStartHelp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.PatternSyntaxException;

import javax.swing.Box;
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
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.fnc;
import pelneNia.setCellAlignWordWrap;

public class pnl_RG extends JPanel {
	/**
	 * Its model is tm. Columns 0 (id) and 1 (lowercased search text) are shrunk to zero width at
	 * the end of the constructor, so they stay readable through getValueAt but are not seen.
	 */
	private JTable table;
	private JButton btnDel;
	private JButton btnView;
	private JButton btnEdit;
	private JButton btnAdd;
	private JLabel lblNewLabel;

	/**
	 * Writes the coded error entries that every catch block in this panel records.
	 */
	private kdService Service = new kdService();
	private clStartHelp brisaTra = new clStartHelp();
	private frameFunctions frameFunctions = new frameFunctions();
	
	/**
	 * Created only after the first ReDraw. searchField sets its regex filter on hidden column 1.
	 */
	private TableRowSorter<DefaultTableModel> sorter;
	/**
	 * Holds six titles whose indices 0–5 match the row arrays built in ReDraw and the column
	 * indices used by getColumnClass, the renderers and the width settings. The HTML titles wrap
	 * onto two lines, which is why the header height is set to 32.
	 */
	private String[] ColTitles = {"id","non case sensitive search","<html><center>№<br>гр.</center></html>","<html><center>Наименование группы</center></html>","<html><center>Количество<br>территорий</center></html>","<html><center>Территории в составе<br>группы</center></html>"};
	private DefaultTableModel tm = null;
	
	/**
	 * Becomes the help key "shifr_16" passed to ViewBrisaTra by the Help button.
	 */
	private String sShifr = "16";
	
	private JPanel panel_Search;
	private JTextField textFieldSearch;
	/**
	 * Id of the group last opened for view or edit. It is not cleared, so with no row selected
	 * View and Edit reuse the previous id.
	 */
	private String sIDRG = null;
	/**
	 * Loaded in the constructor. A value of "1" hides the Add, Delete and Edit buttons.
	 */
	private String sDistrMode;
	/**
	 * Together with sUrProved this selects which territory query GetListTerr runs. Both stay "" if
	 * the settings query fails.
	 */
	private String sVidVibRef = "";
	private String sUrProved = "";
	
	private frRgEdit frameRgEdit;
	/**
	 * True from the moment the editor window is activated until it is closed. While it is true,
	 * View, Edit and Add bring the existing window forward instead of opening a second one.
	 */
	private boolean bFrameRGEdit = false;
	
	private Connection DBConn;
	private String sIDUnion;
	/**
	 * Side output of GetListTerr: the number of territories appended by its last call.
	 */
	private int nCountTerr = 0;
	private JButton btnHelp;
	
	/**
	 * The text is lowercased, and the "(?i)" prefix also makes the match case-insensitive against
	 * column 1. Column 1 holds number, name and territories, all lowercased. An empty field
	 * removes the filter so that every row shows again.
	 */
	private void searchField(DocumentEvent evt) {
		String text = textFieldSearch.getText().toLowerCase();
		if (text.length() == 0) {
			sorter.setRowFilter(null);
		}
		else {
			try {
				// The search text is used as a regular expression, so "1.3" also matches "123". It
				// matches anywhere in column 1 because regexFilter uses find.
				sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 1));
			}
			catch (PatternSyntaxException pse) {
				// An invalid pattern such as a lone "(" is logged and reported, and the previous
				// filter stays in place. For example, typing "ab(" keeps the rows filtered by
				// "ab".
				Service.WriteLog("KDL_pnRG_001", "pnl_RG", pse.getMessage());
				JOptionPane.showMessageDialog(null, "Bad regex pattern", "Bad regex pattern", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * Builds the comma-joined territory names of one group, in the order the query gives, and
	 * counts them in nCountTerr. For names A, B and C it returns "A, B, C" and sets the count to
	 * 3. With no rows it returns "" and the count is 0.
	 */
	private String GetListTerr(String sIdRG) {
		String sTerrOut = "";
		try {
			PreparedStatement pstTerr = null;
			// Only when VIDVIBREF is "2" and UROVPROVED is "1" is TVD joined to fetch VIDTVD and
			// the district number NUMOKR per territory, ordered by NUM65, NUMOKR and NUMPP.
			// Otherwise VIDTVD is the constant 1 and NUMOKR is null, so the suffix branch below
			// never runs.
			if ("2".equals(sVidVibRef) && "1".equals(sUrProved)) {
				pstTerr = DBConn.prepareStatement("SELECT distinct R.NUMTERR, T.NUM65"
								 +", R.NUMPP, R.NAMETERR"
								 +", (Select VIDTVD from TVD where NAMOKR=R.NAMETERR and NAMOKR is not null and R.NUMTERR=T.SUBJCODE and IDVBR=T.IDVBR and rownum=1) VIDTVD"
								 +", (Select NUMOKR from TVD where NAMOKR=R.NAMETERR and NAMOKR is not null and R.NUMTERR=T.SUBJCODE and IDVBR=T.IDVBR and rownum=1) NUMOKR"
								 +" FROM REGGRTERR R, TVD T Where R.IDRG = ? and R.NUMTERR=T.SUBJCODE"
								 +" Order By T.NUM65, NUMOKR, R.NUMPP");
			}
			else {
				pstTerr = DBConn.prepareStatement("Select RT.NUMTERR, RT.NAMETERR, 1 VIDTVD, null NUMOKR"
								 +" From REGGRTERR RT where RT.IDRG = ?"
								 +" Order By RT.NUMPP");
			}
			pstTerr.setString(1, sIdRG);
			ResultSet rsTerr = pstTerr.executeQuery();
			// The counter is reset here, so each call counts only its own group. Callers must read
			// it before the next call.
			nCountTerr = 0;
			while (rsTerr.next()) {
				// The first name starts the string and later ones are prefixed with ", ".
				if ("".equals(sTerrOut)||(sTerrOut == null)) {
					sTerrOut = rsTerr.getString("NAMETERR");
				}
				else {
					sTerrOut = sTerrOut+", "+rsTerr.getString("NAMETERR");
				}
				// Territories of kind "3" get a space, a lowercased label from f_GetConstIzbirOkr
				// and their NUMOKR appended. An example result is "A, B label5".
				if ("3".equals(rsTerr.getString("VIDTVD"))) {
					sTerrOut = sTerrOut+" "+frameFunctions.f_GetConstIzbirOkr(("2".equals(sVidVibRef) && "1".equals(sUrProved))).toLowerCase()+rsTerr.getString("NUMOKR");
				}
				nCountTerr++;
			}
			rsTerr.close();
			pstTerr.close();
		}
		catch (SQLException e) {
			// On an SQL error the text gathered so far is returned and nCountTerr holds how many
			// names it contains.
			Service.WriteLog("KDL_pnRG_002", "pnl_RG", e.getMessage());
			e.printStackTrace();
		}
		return sTerrOut;
	}
	/**
	 * Rebuilds every row of tm for sIDUnion, ordered by group number, and updates the counter
	 * label. The Delete and Add handlers call it after changing data.
	 */
	public void ReDraw(String s) {
		if (tm != null) {
			// Rows are removed one at a time from the last index until the model is empty.
			while (tm.getRowCount() > 0) {tm.removeRow(tm.getRowCount() - 1);}
		}
		
		int nCount = 0;
		try {
			PreparedStatement statement = DBConn.prepareStatement("Select R.IDRG, R.NUMREGR, NVL(R.NAMEREGGR, '') NAMEREGGR From REGGR R where R.IDUNION = ? Order By R.NUMREGR");
			statement.setString(1, sIDUnion);
			ResultSet rs = statement.executeQuery();
			
			while (rs.next()) {
				nCount++;
				// The array elements are evaluated left to right. Column 1 calls GetListTerr and
				// sets nCountTerr, column 4 reads that count, and column 5 calls GetListTerr again
				// for the same group, so the count always belongs to this row.
				tm.addRow(new Object[] {new String(rs.getString("IDRG")), 															//id hiden
										new String(rs.getString("NUMREGR").toLowerCase() +" "+rs.getString("NAMEREGGR").toLowerCase()+" "+GetListTerr(rs.getString("IDRG")).toLowerCase()),	//non case sensitive search hiden
										new Integer(rs.getInt("NUMREGR")), 													//номер группы
										new String(rs.getString("NAMEREGGR")), 												//наименование группы
										new String(Integer.toString(nCountTerr)), 														//количество территорий
										new String(GetListTerr(rs.getString("IDRG"))) 											//территории
										});
			}
			// The label shows how many rows were loaded before any search filter is applied.
			lblNewLabel.setText("Региональных групп в списке: "+nCount);
			
			rs.close();
			statement.close();
			// On the first call this attaches tm to the table. That makes the table create its
			// columns, which the column setup at the end of the constructor needs.
			table.setModel(tm);		
		}
		catch (SQLException e1) {
			Service.WriteLog("KDL_pnRG_003", "pnl_RG", e1.getMessage());
			e1.printStackTrace();
		}
	}
	
	/**
	 * DB_Attach_prm and sUser are received but not kept by this panel.
	 */
	public pnl_RG(Connection DBConn_Param, Connection DB_Attach_prm, String sIDUnion_Param, String sUser) {
		DBConn = DBConn_Param;
		sIDUnion = sIDUnion_Param;
		
		try {
			// Reads the election type, the level and the global DISTRMODE for the union's election
			// in a single row.
			PreparedStatement pSQLtmp = DBConn.prepareStatement("Select V.idVBR, V.VIDVIBREF, V.UROVPROVED, (SELECT DISTRMODE FROM KD_CONFIG) DISTRMODE FROM VBRS V, T_Union U where U.IDunion =? and V.idVBR =U.idVBR");
			pSQLtmp.setString(1, sIDUnion);
			ResultSet rs1 = pSQLtmp.executeQuery();
			// If no row exists, reading the columns raises SQLException, which is logged, and the
			// three settings keep their initial values.
			rs1.next();
			
			sDistrMode = rs1.getString("DISTRMODE");
			sVidVibRef = rs1.getString("VIDVIBREF");
			sUrProved = rs1.getString("UROVPROVED");
			
			rs1.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_PDP_007", "frPodp", e.getMessage());
			e.printStackTrace();
		}

		// Row 0 holds the counter label, row 1 the table panel (the only row that grows, weight
		// 1.0), row 2 the search box and row 3 the buttons.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 186, 47, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		lblNewLabel = new JLabel("Региональных групп в списке:");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		add(lblNewLabel, gbc_lblNewLabel);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridwidth = 2;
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
		
		JScrollPane scrollPane = new JScrollPane();
		// Masking out BOLD and ITALIC derives a plain font. The same idiom is repeated for the
		// table, the search panel and every button.
		scrollPane.setFont(scrollPane.getFont().deriveFont(scrollPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel.add(scrollPane, gbc_scrollPane);
		
		Object[][] RowsData = new Object[0][0];
		tm = new DefaultTableModel(RowsData, ColTitles)
		{										//редактирование в ячейке программно
			// Cells are never edited in place, so a double-click opens the editor window instead.
			// Programmatic setValueAt calls still update the model.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public Class getColumnClass(int column) {				  //типы возвращаемых значений
				// The declared classes drive sorting and default rendering. Column 2 is sorted
				// numerically because ReDraw stores Integer there.
				switch (column) {
                case 0: return String.class;
                case 1: return String.class;
                case 2: return Integer.class;
                case 3: return String.class;
                case 4: return Integer.class;
                case 5: return String.class;
                default: return String.class;
                }
			}
		};
		
		table = new JTable();
		table.setFont(table.getFont().deriveFont(table.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// A double-click runs Edit when it is allowed. When the settings checks at the end
				// of the constructor have hidden Edit, it runs View.
				if(arg0.getClickCount()==2)
				{
					if (btnEdit.isVisible()) {
						btnEdit.doClick();
					}
					else {
						btnView.doClick();
					}
				}
			}
		});
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;
		
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					btnDel.setEnabled(false);
				}
				else {
					int selectedRow = lsm.getMinSelectionIndex();
					// A selected row whose group number (column 2) is 0 cannot be deleted, so
					// Delete is disabled for it. getValueAt takes view indices, so this stays
					// correct under sorting and filtering.
					if ("0".equals(table.getValueAt(table.getSelectedRow(), 2).toString())) {
						btnDel.setEnabled(false);
					}
					else {
						btnDel.setEnabled(true);
					}
				}
			}
		});
		
		panel_Search = new JPanel();
		panel_Search.setForeground(SystemColor.textInactiveText);
		panel_Search.setFont(panel_Search.getFont().deriveFont(panel_Search.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		// A height of 45 lets the search strip keep its height while only the table row stretches.
		panel_Search.setMaximumSize(new Dimension(32767, 45));
		panel_Search.setMinimumSize(new Dimension(30, 45));
		panel_Search.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "\u041F\u043E\u0438\u0441\u043A \u043F\u043E \u043D\u043E\u043C\u0435\u0440\u0443 \u0433\u0440\u0443\u043F\u043F\u044B, \u043D\u0430\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u043D\u0438\u044E \u0433\u0440\u0443\u043F\u043F\u044B \u0438 \u0442\u0435\u0440\u0440\u0438\u0442\u043E\u0440\u0438\u044F\u043C \u0432 \u0441\u043E\u0441\u0442\u0430\u0432\u0435 \u0433\u0440\u0443\u043F\u043F\u044B", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel_Search = new GridBagConstraints();
		gbc_panel_Search.gridwidth = 2;
		gbc_panel_Search.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Search.fill = GridBagConstraints.BOTH;
		gbc_panel_Search.gridx = 0;
		gbc_panel_Search.gridy = 2;
		add(panel_Search, gbc_panel_Search);
		GridBagLayout gbl_panel_Search = new GridBagLayout();
		gbl_panel_Search.columnWidths = new int[]{0, 0};
		gbl_panel_Search.rowHeights = new int[]{0, 0};
		gbl_panel_Search.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_Search.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_Search.setLayout(gbl_panel_Search);
		
		textFieldSearch = new JTextField();
		textFieldSearch.setMinimumSize(new Dimension(25, 20));
		textFieldSearch.setColumns(10);
		GridBagConstraints gbc_textFieldSearch = new GridBagConstraints();
		gbc_textFieldSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSearch.gridx = 0;
		gbc_textFieldSearch.gridy = 0;
		panel_Search.add(textFieldSearch, gbc_textFieldSearch);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 3;
		add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{51, 0, 0, 0, 0, 0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 13, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		btnView = new JButton("\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440");
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// When no row is selected, getSelectedRow is -1 and sIDRG keeps its earlier value.
				if (table.isRowSelected(table.getSelectedRow())) {
					sIDRG = table.getValueAt(table.getSelectedRow(), 0).toString();
				}
				if (!"".equals(sIDRG)&&(sIDRG != null)) {
					if (!bFrameRGEdit) {
						// The editor is built later on the event queue. bFrameRGEdit becomes true
						// only when the window is activated.
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									frameRgEdit = new frRgEdit(DBConn, sIDUnion, sIDRG, "VIEW");
									frameRgEdit.setLocationRelativeTo(null);
									frameRgEdit.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									frameRgEdit.setVisible(true);
									// The listener is added after setVisible. windowClosed fires
									// once the window is disposed, and it clears the flag so that
									// the next click can open a new window.
									frameRgEdit.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent arg0) {		bFrameRGEdit = true;	}
										public void windowClosed(WindowEvent arg0) {		bFrameRGEdit = false;	}
										@Override public void windowClosing(WindowEvent arg0) {}
										@Override public void windowDeactivated(WindowEvent arg0) {}
										@Override public void windowDeiconified(WindowEvent arg0) {}
										@Override public void windowIconified(WindowEvent arg0) {}
										@Override public void windowOpened(WindowEvent arg0) {}
									});
								} catch (Exception e) {
									Service.WriteLog("KDL_pnRG_009", "pnl_RG", e.getMessage());
									e.printStackTrace();
								}						
							}
						});
					}
					else {
						// An editor is already open, so it is brought forward instead of opening a
						// second one.
						frameRgEdit.toFront();
						frameRgEdit.repaint();
					}
				}
				else {
					JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		
		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brisaTra.ViewBrisaTra("shifr_"+sShifr);
			}
		});
		btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.anchor = GridBagConstraints.WEST;
		gbc_btnHelp.gridwidth = 2;
		gbc_btnHelp.insets = new Insets(0, 0, 5, 5);
		gbc_btnHelp.gridx = 0;
		gbc_btnHelp.gridy = 0;
		panel_1.add(btnHelp, gbc_btnHelp);
		btnView.setFont(btnView.getFont().deriveFont(btnView.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnView = new GridBagConstraints();
		gbc_btnView.insets = new Insets(0, 0, 5, 5);
		gbc_btnView.gridx = 2;
		gbc_btnView.gridy = 0;
		panel_1.add(btnView, gbc_btnView);
		
		// Adds a 20-pixel gap between View and Delete.
		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
		gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut_1.gridx = 3;
		gbc_horizontalStrut_1.gridy = 0;
		panel_1.add(horizontalStrut_1, gbc_horizontalStrut_1);
		
		btnDel = new JButton("\u0423\u0434\u0430\u043B\u0438\u0442\u044C");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				int selected[] = null;
				int i;
				// The indices are view rows of the sorted and filtered table. The loop runs from
				// the last selected row to the first.
				selected = table.getSelectedRows();
		        i = selected.length - 1;
		        if (i >= 0) {
					int n = -1;										//вернули значение, по которому определяем нажатие кнопки
					//Custom button text
					Object[] options = {"Да",
										"Нет!"};
					String sMessageTemp = "";
					// One row gives a bare question. Three rows, for example, give a question that
					// ends in "3 строк".
					if (selected.length == 1) {
						sMessageTemp = "";
					}
					else {
						sMessageTemp = Integer.toString(selected.length)+" строк";
					}
					n = JOptionPane.showOptionDialog(null
							,"Продолжить удаление "+sMessageTemp+"?"
							,"Подтверждение"
							,JOptionPane.YES_NO_OPTION
							,JOptionPane.QUESTION_MESSAGE                                    
							,null, options, options[0]);
					// Only the first option (index 0) deletes. "Нет!" returns 1 and closing the
					// dialog returns -1, and both leave the data untouched.
					if (n==0){
						for (; i >= 0; i--) {
							try {
								PreparedStatement SQLdel;
								// Territory links in REGGRTERR are deleted before the REGGR group
								// row itself. Each group is committed on its own.
								SQLdel = DBConn.prepareStatement("Delete From REGGRTERR where IDRG = ?");
								SQLdel.setString(1, table.getValueAt(selected[i], 0).toString()); 
								SQLdel.executeUpdate();
								
								SQLdel = DBConn.prepareStatement("Delete From REGGR where IDRG = ?");
								SQLdel.setString(1, table.getValueAt(selected[i], 0).toString()); 
								SQLdel.executeUpdate();
								SQLdel.close();
								DBConn.commit();
							} catch (SQLException e) {
								Service.WriteLog("KDL_pnRG_004", "pnl_RG", e.getMessage());
								e.printStackTrace();
								try {
									// A failure rolls back only the current group and the loop
									// continues with the next selected row.
									DBConn.rollback();
								} catch (SQLException e2) {
									Service.WriteLog("KDL_pnRG_004", "pnl_RG", e2.getMessage());
									e2.printStackTrace();
								}
							}
						}
						// The table is reloaded from the database once, after all deletions, so
						// the view indices read in the loop stay valid until then.
						ReDraw("");
						// This static flag on dlgKDList is set after any delete attempt.
						dlgKDList.bChange148 = true;
					}
				}
				else {
					Object[] options = {"OK"};
					@SuppressWarnings("unused")
					int n = JOptionPane.showOptionDialog(null
							,"Выберите строку для удаления"
							,"Внимание"
							,JOptionPane.YES_NO_OPTION
							,JOptionPane.QUESTION_MESSAGE                                    
							,null, options, options[0]);
				}
			}
		});
		btnDel.setFont(btnDel.getFont().deriveFont(btnDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.insets = new Insets(0, 0, 5, 5);
		gbc_btnDel.gridx = 4;
		gbc_btnDel.gridy = 0;
		panel_1.add(btnDel, gbc_btnDel);
		
		btnEdit = new JButton("\u0420\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u0442\u044C");
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (table.isRowSelected(table.getSelectedRow())) {
					sIDRG = table.getValueAt(table.getSelectedRow(), 0).toString();
				}
				if (!"".equals(sIDRG)&&(sIDRG != null)) {
					if (!bFrameRGEdit) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									// Same flow as View but in "EDIT" mode. The close handler then
									// refreshes only the edited row.
									frameRgEdit = new frRgEdit(DBConn, sIDUnion, sIDRG, "EDIT");
									frameRgEdit.setLocationRelativeTo(null);
									frameRgEdit.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									frameRgEdit.setVisible(true);
									frameRgEdit.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent arg0) {		bFrameRGEdit = true;
																							}
										
										public void windowClosed(WindowEvent arg0) {		bFrameRGEdit = false;
																						//замена в списке значений по коду:
																						boolean bExist = false;
																						int nRowTm = 0;
																						// The row is found by matching the id in hidden
																						// column 0, looking at view rows, and the search
																						// stops at the first match.
																						for (int iRow = 0; iRow < table.getRowCount() && bExist == false; iRow++) {
																							if (sIDRG.equals(table.getValueAt(iRow, 0).toString())) {
																								nRowTm = iRow;
																								bExist = true;
																							}
																						}
																						if (bExist) {
																							try {
																								PreparedStatement statement;
																								statement = DBConn.prepareStatement("Select R.NUMREGR, R.NAMEREGGR From REGGR R where R.IDRG = ?");
																								statement.setString(1, sIDRG);
																								ResultSet rs = statement.executeQuery();
																								
																								rs.next();
																								// GetListTerr is called once here and nCountTerr is
																								// read right after it, so column 4 matches the list
																								// written to column 5.
																								String sTerrList = GetListTerr(sIDRG);										
																								// Column 1 is rebuilt in lowercase so that the
																								// search filter matches the new number, name and
																								// territories.
																								table.setValueAt(rs.getString("NUMREGR").toLowerCase() +" "+rs.getString("NAMEREGGR").toLowerCase()+" "+sTerrList.toLowerCase(), nRowTm, 1);						//non case sensitive search hiden
																								table.setValueAt(rs.getInt("NUMREGR"), nRowTm, 2);					//номер группы
																								table.setValueAt(rs.getString("NAMEREGGR"), nRowTm, 3);			//наименование группы
																								table.setValueAt(Integer.toString(nCountTerr), nRowTm, 4);						//количество территорий
																								table.setValueAt(sTerrList, nRowTm, 5);					//все территории
																								
																								rs.close();
																								statement.close();
																								// The flag is set only when the edited row was found
																								// and re-read without error.
																								dlgKDList.bChange148 = true;
																							} catch (SQLException e) {
																								Service.WriteLog("KDL_pnRG_005", "pnl_RG", e.getMessage());
																								e.printStackTrace();
																							}
																						}
																						
																					}
										@Override public void windowClosing(WindowEvent arg0) {}
										@Override public void windowDeactivated(WindowEvent arg0) {}
										@Override public void windowDeiconified(WindowEvent arg0) {}
										@Override public void windowIconified(WindowEvent arg0) {}
										@Override public void windowOpened(WindowEvent arg0) {}
									});
								} catch (Exception e) {
									Service.WriteLog("KDL_pnRG_006", "pnl_RG", e.getMessage());
									e.printStackTrace();
								}						
							}
						});
					}
					else {
						frameRgEdit.toFront();
						frameRgEdit.repaint();
					}
				}
				else {
					JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnEdit.setFont(btnEdit.getFont().deriveFont(btnEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.insets = new Insets(0, 0, 5, 5);
		gbc_btnEdit.gridx = 5;
		gbc_btnEdit.gridy = 0;
		panel_1.add(btnEdit, gbc_btnEdit);
		
		btnAdd = new JButton("\u0414\u043E\u0431\u0430\u0432\u0438\u0442\u044C");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bFrameRGEdit) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								// A null id and "ADD" mode make the editor create a new group. The
								// editor exposes the new id through sIDRG_Add.
								frameRgEdit = new frRgEdit(DBConn, sIDUnion, null, "ADD");
								frameRgEdit.setLocationRelativeTo(null);
								frameRgEdit.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameRgEdit.setVisible(true);
								frameRgEdit.addWindowListener(new WindowListener() {
									public void windowActivated(WindowEvent arg0) {		bFrameRGEdit = true;										}
									
									public void windowClosed(WindowEvent arg0) {		bFrameRGEdit = false;										
																						// When sIDRG_Add is empty or null, the table is left
																						// as it is.
																						if ("".equals(frameRgEdit.sIDRG_Add)||(frameRgEdit.sIDRG_Add == null)) {
																							//не обновляем таблицу
																						} else {
																							//обновляем таблицу
																							ReDraw("");
																							//найти в списке добавленное значение:
																							boolean bExist = false;
																							int nSelectedRow = 0;
																							for (int iRow = 0; iRow < table.getRowCount() && bExist == false; iRow++) {
																								// Column 0 holds String ids, so equals matches the
																								// added group's id directly.
																								if ((frameRgEdit.sIDRG_Add).equals(table.getValueAt(iRow, 0))) {
																									nSelectedRow = iRow;
																									bExist = true;
																								}
																							}
																							//select in table
																							if (bExist) {
																								// The new row is scrolled into view and added to the
																								// selection. The change flag is set only when the
																								// row was found.
																								table.scrollRectToVisible(table.getCellRect(nSelectedRow, 4, true));
																								table.addRowSelectionInterval(nSelectedRow, nSelectedRow);
																								dlgKDList.bChange148 = true;
																							}
																						}
																						 
																					}
									@Override public void windowClosing(WindowEvent arg0) {}
									@Override public void windowDeactivated(WindowEvent arg0) {}
									@Override public void windowDeiconified(WindowEvent arg0) {}
									@Override public void windowIconified(WindowEvent arg0) {}
									@Override public void windowOpened(WindowEvent arg0) {}
								});
							} catch (Exception e) {
								Service.WriteLog("KDL_pnRG_007", "pnl_RG", e.getMessage());
								e.printStackTrace();
							}						
						}
					});
				}
				else {
					frameRgEdit.toFront();
					frameRgEdit.repaint();
				}
			}
		});
		btnAdd.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.insets = new Insets(0, 0, 5, 0);
		gbc_btnAdd.gridx = 6;
		gbc_btnAdd.gridy = 0;
		panel_1.add(btnAdd, gbc_btnAdd);
		
		// Adds a 20-pixel vertical spacer below the button row.
		Component verticalStrut = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 0, 5);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 1;
		panel_1.add(verticalStrut, gbc_verticalStrut);
		
		// Must come before the sorter and the column settings, because setModel inside ReDraw
		// creates the columns they refer to.
		ReDraw("");
		sorter = new TableRowSorter<DefaultTableModel> (tm);
		table.setRowSorter(sorter);
		// All three document events go through searchField, so typing, deleting and pasting each
		// re-filter the table at once.
		textFieldSearch.getDocument().addDocumentListener(new DocumentListener() {
			@Override 
			public void insertUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			@Override public void removeUpdate(DocumentEvent evt) {
				searchField(evt);
			}
			@Override public void changedUpdate(DocumentEvent evt) {
				searchField(evt);
			}
		});
		
//Далее, настраиваем колонки и т.д.
//Прячем колонки id и not Locale lower case
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		// Max and min widths of 0 hide columns 0 and 1 while keeping them available for lookups
		// and filtering.
		table.getColumnModel().getColumn(0).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		
		table.getColumnModel().getColumn(1).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(0);
		// A header height of 32 leaves room for the two-line HTML titles.
		table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
		//управление заранее заданной шириной
		table.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(50);
		// The preferred width of 150 is above the maximum of 50, so this column stays at 50 pixels
		// at most.
		table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(200);
		table.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(200);
		table.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(80);
		table.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(80);
		table.getTableHeader().getColumnModel().getColumn(5).setMaxWidth(500);
		table.getTableHeader().getColumnModel().getColumn(5).setPreferredWidth(300);

		// Column 5 (the territory list) is left-aligned with word wrap. Columns 4 and 2 are
		// centred.
		table.getColumnModel().getColumn(5).setCellRenderer(new setCellAlignWordWrap("LEFT"));				//левое выравнивание по содержимому
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("center"));			//центр
		table.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));			//центр
		
		try {
			PreparedStatement SQLtmp;
			SQLtmp = DBConn.prepareStatement("select IDVBR from T_UNION where IDUNION=?");
			SQLtmp.setString(1, sIDUnion);
			ResultSet rs1 = SQLtmp.executeQuery();
			rs1.next();
			
			fnc DBFunc = new fnc();
			// Reads setting "80" for this union's election through GETNORMIZB.
			String sFP80 = DBFunc.GETNORMIZB(DBConn, rs1.getString(1), "80");
			
			rs1.close();
			SQLtmp.close();
			
			// For the codes 301, 311 and 411 the Add, Delete and Edit buttons are hidden, leaving
			// only View and Help. A double-click then opens View.
			if ("301".equals(sFP80) || "311".equals(sFP80) || "411".equals(sFP80)) {
				btnAdd.setVisible(false);
				btnDel.setVisible(false);
				btnEdit.setVisible(false);
			}
		} catch (SQLException e) {
			Service.WriteLog("KDL_pnRG_008", "pnl_RG", e.getMessage());
			e.printStackTrace();
		}
				
		// This check runs independently of the one above, so DISTRMODE "1" also hides Add, Delete
		// and Edit.
		if ("1".equals(sDistrMode)) {
			btnAdd.setVisible(false);
			btnDel.setVisible(false);
			btnEdit.setVisible(false);
		}
	}
}
