/*
 * Lets the user pick a candidate of the union or one of their relatives in the upper table, and
 * view or edit that person's income and property records for the current shifr in the lower table.
 * Selecting a person, ReDraw and CallDIshifr all end in FillRecords, which finds the person's T_DI
 * declaration and loads the shifr's records into a fresh model. Adding or editing goes through
 * GetIdDI(true), which creates the declaration on first use, and then through a separate form;
 * closing that form after a change reloads the list. sShifr, sDistrMode and the two models are the
 * shared state read by every step.
 */
package dorleRo;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

/**
 * Панель сведений о доходах и имуществе (узел "DI" дерева и его шифры 331-345). Один экземпляр
 * на все шифры: dlgKDList создает его конструктором с четырьмя аргументами и переключает на шифр
 * через CallDIshifr. Верхняя таблица - кандидаты объединения и их родственники (PERSONA_RO);
 * нижняя - записи T_DI_<шифр> выбранного лица (через T_DI). Редакторы есть только у 331, 334 и
 * 335; записи остальных шифров только показываются.
 */
public class pnl_DI extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel lblPers;
	private JLabel lblShifr;
	private JTable tablePers;
	private JTable table;
	private JButton btnAddRO;
	private JButton btnEditRO;
	private JButton btnDel;
	private JButton btnEdit;
	private JButton btnAdd;
	private JButton btnAddExt;

	private Connection DBConn;
	private String sIDUnion;
	private String sUser;
	/**
	 * Read from KD_CONFIG in the constructor; "1" hides the changing buttons and opens forms in
	 * VIEW mode, while null, left after a read error, behaves like edit mode.
	 */
	private String sDistrMode;
	private String sShifr = null;	//Текущий шифр сведений (null - узел "DI")

	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();

	/** Модель лиц: 0 IDPERSONA, 1 IDPERSONARO ("" у кандидата), 2 ФИО кандидата, 3 ФИО родственника; 2 и 3 передаются формам. */
	private String[] ColTitlesPers = {"idPers", "idPersRO", "FIO", "FIO_RO", "Кандидат / родственник кандидата", "Кем приходится"};
	private DefaultTableModel tmPers = null;
	/** Модель записей: 0 ID, 1 тип формы 334 ("EQUITY", "EXT" или ""), далее видимые столбцы шифра. */
	private DefaultTableModel tm = null;

	/**
	 * At most one income form at a time; OpenFrameDI raises an open one instead of creating
	 * another.
	 */
	private JFrame frameDI;
	/**
	 * Same single-instance rule for the relative form in OpenFrameRO.
	 */
	private frEditRO frameEditRO;

	/** Кандидаты объединения (анкета 137 и списки), отсортированные по ФИО. */
	private String GetSQLPersons() {
		// The same union id is bound to all six placeholders by ReDraw; the lists only feed the IN
		// filter, so a person on several lists appears once.
		return "Select P.IDPERSONA, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO "
				+ "From PERSONA P Where P.IDPERSONA in ("
				+ "Select IDPERSONA From T_UNION Where IDUNION = ? "
				+ "Union Select IDPERSONA From T_148 Where IDUNION = ? "
				+ "Union Select IDPERSONA From T_189 Where IDUNION = ? "
				+ "Union Select IDPERSONA From T_316 Where IDUNION = ? "
				+ "Union Select IDPERSONA From T_317 Where IDUNION = ? "
				+ "Union Select IDPERSONA From T_321 Where IDUNION = ?) "
				+ "Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
	}

	/** Записи шифра sShifr одной декларации T_DI (параметр IDDI). */
	private String GetSQLRecords() {
		// Every query returns ID, TYPEFRAME and NUMPP first; FillRecords reads the remaining
		// columns by position, so they must follow the titles of GetColTitles in the same order.
		if ("331".equals(sShifr)) {
			// For a legal-entity payer (PRYURINC '1') the source is the organisation name,
			// otherwise the payer's full name.
			return "Select ID, '' TYPEFRAME, NUMPP, VIDINC, "
					+ "CASE WHEN PRYURINC = '1' THEN SOURSINC ELSE FAM ||' '|| IMIA || NVL2(NULLIF(OTCH, ''),  ' '||OTCH, '') END SOURS, SUMINCVID "
					+ "From T_DI_331 Where IDDI = ? Order By NUMPP";
		}
		if ("334".equals(sShifr)) {
			// TYPEFRAME travels in hidden model column 1 so that the edit button opens the record
			// in its own fr334 type.
			return "Select ID, CASE TYPEOFEQUITYSHARE WHEN '1' THEN 'EQUITY' WHEN '2' THEN 'EXT' ELSE '' END TYPEFRAME, NUMPP, "
					+ "CASE TYPEOFEQUITYSHARE WHEN '1' THEN 'Акции' WHEN '2' THEN 'Иное участие в капитале' ELSE 'Акции / иное участие' END VID, NAMEORG "
					+ "From T_DI_334 Where IDDI = ? Order By NUMPP";
		}
		if ("335".equals(sShifr)) {
			// NULLIF turns an empty PAPER_PRODUCT into null, so NVL then shows the issuer's
			// personal name.
			return "Select ID, '' TYPEFRAME, NUMPP, VIDPAPER, "
					+ "NVL(NULLIF(PAPER_PRODUCT, ''), FAM ||' '|| IMIA || NVL2(NULLIF(OTCH, ''),  ' '||OTCH, '')) PAPER, SUMPAPER "
					+ "From T_DI_335 Where IDDI = ? Order By NUMPP";
		}
		// 332 и 337 хранятся в одной таблице T_DI_332 и различаются SHIFRREALTY
		if ("332".equals(sShifr) || "337".equals(sShifr)) {
			// FillRecords binds the shifr itself to the second placeholder.
			return "Select ID, '' TYPEFRAME, NUMPP From T_DI_332 Where IDDI = ? and SHIFRREALTY = ? Order By NUMPP";
		}
		// Other shifrs show only the position number; the table name is built from the shifr
		// passed to CallDIshifr.
		return "Select ID, '' TYPEFRAME, NUMPP From T_DI_" + sShifr + " Where IDDI = ? Order By NUMPP";
	}

	/**
	 * The title count sets the model's column count, which FillRecords uses to size each row and
	 * to decide how many result columns to read.
	 */
	private String[] GetColTitles() {
		if ("331".equals(sShifr))
			return new String[] {"id", "type", "№ п/п", "Вид дохода", "Источник выплаты дохода", "Сумма дохода (руб.)"};
		if ("334".equals(sShifr))
			return new String[] {"id", "type", "№ п/п", "Вид", "Наименование организации"};
		if ("335".equals(sShifr))
			return new String[] {"id", "type", "№ п/п", "Вид ценной бумаги", "Лицо, выпустившее ценную бумагу", "Общая стоимость (руб.)"};
		return new String[] {"id", "type", "№ п/п"};
	}

	/** Редакторы есть только у 331, 334 и 335. */
	private boolean IsEditShifr() {
		return "331".equals(sShifr) || "334".equals(sShifr) || "335".equals(sShifr);
	}

	/** Значение столбца выбранной строки таблицы лиц; "" если строка не выбрана. */
	private String GetPersValue(int nCol) {
		// The selected row is a view index and is converted to the model index before the lookup.
		int nRow = tablePers.getSelectedRow();
		if (nRow < 0)
			return "";
		return tmPers.getValueAt(tablePers.convertRowIndexToModel(nRow), nCol).toString();
	}

	/**
	 * Идентификатор декларации T_DI выбранного лица (ключ IDUNION, IDPERSONA, IDPERSONARO; у
	 * кандидата IDPERSONARO пустой). Если строки нет и bCreate, она добавляется с IDDI = max + 1.
	 * Возвращает "", если лицо не выбрано или строки нет.
	 */
	private String GetIdDI(boolean bCreate) {
		String sIdDI = "";
		String sIdPers = GetPersValue(0);
		String sIdPersRO = GetPersValue(1);
		// No person selected: nothing is looked up or created.
		if ("".equals(sIdPers))
			return sIdDI;
		try {
			String sSQL = "Select IDDI From T_DI Where IDUNION = ? and IDPERSONA = ? and ";
			// A candidate's declaration has IDPERSONARO null, which needs an "is null" test,
			// because "= ?" never matches null in SQL.
			if ("".equals(sIdPersRO))
				sSQL += "IDPERSONARO is null";
			else
				sSQL += "IDPERSONARO = ?";
			PreparedStatement statement = DBConn.prepareStatement(sSQL);
			statement.setString(1, sIDUnion);
			statement.setString(2, sIdPers);
			if (!"".equals(sIdPersRO))
				statement.setString(3, sIdPersRO);
			ResultSet rs = statement.executeQuery();
			if (rs.next())
				sIdDI = rs.getString("IDDI");
			rs.close();
			statement.close();
			if ("".equals(sIdDI) && bCreate) {
				// The new id is one more than the largest, for example 41 when the highest IDDI is
				// 40, or 1 on an empty table thanks to NVL.
				statement = DBConn.prepareStatement("Select NVL(Max(IDDI), 0) + 1 From T_DI");
				rs = statement.executeQuery();
				rs.next();
				sIdDI = rs.getString(1);
				rs.close();
				statement.close();
				statement = DBConn.prepareStatement("Insert Into T_DI (IDDI, IDPERSONA, IDPERSONARO, IDUNION, DATE_ADD, USER_ADD) values (?, ?, ?, ?, CURRENT_TIMESTAMP, ?)");
				statement.setString(1, sIdDI);
				statement.setString(2, sIdPers);
				// An empty relative id is stored as null so the lookup above finds this row next
				// time.
				statement.setString(3, "".equals(sIdPersRO) ? null : sIdPersRO);
				statement.setString(4, sIDUnion);
				statement.setString(5, sUser);
				statement.executeUpdate();
				statement.close();
				// The new declaration is committed on its own before the caller opens an editor
				// for it.
				DBConn.commit();
			}
		} catch (SQLException e) {
			// On an SQL error the caller gets "" and opens no form.
			sIdDI = "";
			Service.WriteLog("KDL_pnDI_001", "pnl_DI", e.getMessage());
			e.printStackTrace();
		}
		return sIdDI;
	}

	/** Перечитывает записи текущего шифра у выбранного лица и выделяет строку sIdSel, если она есть. */
	private void FillRecords(String sIdSel) {
		// A new model on every call drops the old rows and lets the columns change with the shifr.
		tm = new DefaultTableModel(new Object[0][], GetColTitles()) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// false, so browsing never creates a declaration; a person without one gets an empty
		// table.
		String sIdDI = GetIdDI(false);
		// While the shifr is null, before a node is chosen, only the three base columns are shown.
		if (sShifr != null && !"".equals(sIdDI)) {
			try {
				PreparedStatement statement = DBConn.prepareStatement(GetSQLRecords());
				statement.setString(1, sIdDI);
				if ("332".equals(sShifr) || "337".equals(sShifr))
					statement.setString(2, sShifr);
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					Object[] row = new Object[tm.getColumnCount()];
					row[0] = rs.getString("ID");
					row[1] = rs.getString("TYPEFRAME");
					row[2] = rs.getString("NUMPP");
					for (int i = 3; i < row.length; i++) {
						// Model column i is result column i + 1 because JDBC counts from 1;
						// decimal amounts go through BigDecimalToStr, other values through
						// getString.
						row[i] = rs.getObject(i + 1) instanceof java.math.BigDecimal ? DBfunctions.BigDecimalToStr(rs.getBigDecimal(i + 1)) : rs.getString(i + 1);
					}
					tm.addRow(row);
				}
				rs.close();
				statement.close();
			} catch (SQLException e) {
				Service.WriteLog("KDL_pnDI_002", "pnl_DI", e.getMessage());
				e.printStackTrace();
			}
		}
		table.setModel(tm);
		// Столбцы 0 и 1 остаются в модели, но не видны
		new clFunctions().HideColumns(table, 0, 1);
		table.getColumnModel().getColumn(2).setMaxWidth(60);
		// Re-selects the record just saved; callers pass "" when no particular row should be
		// selected.
		for (int iRow = 0; iRow < table.getRowCount(); iRow++) {
			if (table.getValueAt(iRow, 0).equals(sIdSel)) {
				table.setRowSelectionInterval(iRow, iRow);
				table.scrollRectToVisible(table.getCellRect(iRow, 2, true));
			}
		}
		// Adding needs a selected person and a shifr with an editor. Edit and delete depend only
		// on the shifr, because their handlers check the row selection themselves.
		boolean bPers = !"".equals(GetPersValue(0));
		btnAdd.setEnabled(bPers && IsEditShifr());
		btnAddExt.setEnabled(bPers);
		btnEdit.setEnabled(IsEditShifr());
		btnDel.setEnabled(IsEditShifr());
		btnAddRO.setEnabled(bPers);
		btnEditRO.setEnabled(!"".equals(GetPersValue(1)));
	}

	/**
	 * Перечитывает список кандидатов и родственников (после изменения анкет, импорта и т.п.) и
	 * записи текущего шифра. Выбранное лицо остается выбранным, если оно есть в новом списке.
	 */
	public void ReDraw(String sShifrNode) {
		// The key joins both ids, e.g. "17/" for a candidate and "17/52" for a relative, so a
		// candidate and each relative stay distinguishable after the reload.
		String sIdPersSel = GetPersValue(0) + "/" + GetPersValue(1);
		tmPers.setRowCount(0);
		try {
			PreparedStatement statement = DBConn.prepareStatement(GetSQLPersons());
			for (int i = 1; i <= 6; i++)
				statement.setString(i, sIDUnion);
			ResultSet rs = statement.executeQuery();
			// One prepared statement is reused for every candidate, rebinding only IDPERSONA.
			PreparedStatement statementRO = DBConn.prepareStatement("Select RO.IDPERSONARO, RO.VIDRO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO "
					+ "From PERSONA_RO RO Where RO.IDPERSONA = ? Order By RO.DATEROJ, RO.FAM, RO.IMIA");
			while (rs.next()) {
				// Candidate row: empty relative id and FIO_RO, and the display name is the
				// candidate's own.
				tmPers.addRow(new Object[] {rs.getString("IDPERSONA"), "", rs.getString("FIO"), "", rs.getString("FIO"), "кандидат"});
				statementRO.setString(1, rs.getString("IDPERSONA"));
				ResultSet rsRO = statementRO.executeQuery();
				while (rsRO.next()) {
					// Relative rows follow their candidate, indented by leading spaces, and carry
					// the candidate's FIO too, so the forms know whose relative it is.
					tmPers.addRow(new Object[] {rs.getString("IDPERSONA"), rsRO.getString("IDPERSONARO"), rs.getString("FIO"), rsRO.getString("FIO"),
							"      " + rsRO.getString("FIO"), rsRO.getString("VIDRO") == null ? "" : rsRO.getString("VIDRO")});
				}
				rsRO.close();
			}
			statementRO.close();
			rs.close();
			statement.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_pnDI_003", "pnl_DI", e.getMessage());
			e.printStackTrace();
		}
		lblPers.setText("Кандидаты и их родственники: " + tmPers.getRowCount());
		// Falls back to the first row when the previous person is gone; an empty list leaves
		// nothing selected.
		int nSel = tmPers.getRowCount() > 0 ? 0 : -1;
		for (int iRow = 0; iRow < tmPers.getRowCount(); iRow++) {
			if (sIdPersSel.equals(tmPers.getValueAt(iRow, 0) + "/" + tmPers.getValueAt(iRow, 1)))
				nSel = iRow;
		}
		if (nSel >= 0)
			tablePers.setRowSelectionInterval(nSel, nSel);
		// Runs whether or not a selection was made, so the lower table always matches the new
		// list.
		FillRecords("");
	}

	/** Переключает панель на шифр сведений sShifrNode (вызывается dlgKDList при каждом выборе шифра в дереве). */
	public void CallDIshifr(String sShifrNode) {
		// Set first, because the label, the buttons, the SQL and the titles all read it.
		sShifr = sShifrNode;
		lblShifr.setText(Service.GetNameFromShifr(sShifr, "") + (IsEditShifr() ? "" : " (только просмотр списка)"));
		if ("334".equals(sShifr)) {
			btnAdd.setText("Добавить акции");
		} else {
			btnAdd.setText("Добавить");
		}
		// The second add button appears only for 334 and never in view mode.
		btnAddExt.setVisible("334".equals(sShifr) && !"1".equals(sDistrMode));
		FillRecords("");
	}

	/**
	 * Открывает форму шифра: sID = ID записи или null для новой, sTypeFrame - тип формы 334. Для
	 * новой записи декларация T_DI создается заранее. По закрытии с bEdit список перечитывается.
	 */
	private void OpenFrameDI(final String sID, final String sTypeFrame) {
		// A form that is still open is raised and the request ignored, even when the request is
		// for another record.
		if (frameDI != null && frameDI.isDisplayable()) {
			frameDI.toFront();
			return;
		}
		// true, so the first record of a person creates its declaration; editing an existing
		// record finds the declaration that is already there.
		final String sIdDI = GetIdDI(true);
		if ("".equals(sIdDI))
			return;
		final String sFIO = GetPersValue(2);
		final String sFIO_RO = GetPersValue(3);
		final String sMode = "1".equals(sDistrMode) ? "VIEW" : "EDIT";
		// The form is built later on the event thread; sShifr is read inside run, so the shifr
		// current at that moment picks the form class.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					if ("331".equals(sShifr))
						frameDI = new fr331(DBConn, sIdDI, sID, sFIO, sFIO_RO, sUser, sMode);
					else if ("334".equals(sShifr))
						frameDI = new fr334(DBConn, sIdDI, sID, sFIO, sFIO_RO, sUser, sMode, sTypeFrame);
					else
						frameDI = new fr335(DBConn, sIdDI, sID, sFIO, sFIO_RO, sUser, sMode);
					// Иначе закрытие формы кнопкой заголовка завершает всю программу
					frameDI.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					frameDI.setLocationRelativeTo(null);
					// Only a close with bEdit reloads the list; a new record is re-selected by the
					// sId_ADD the form sets, and an edited one by its own ID.
					frameDI.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) {
							Boolean bEdit = false;
							String sIdAdd = "";
							if (evt.getWindow() instanceof fr331) {
								bEdit = ((fr331) evt.getWindow()).bEdit;
								sIdAdd = ((fr331) evt.getWindow()).sId_ADD;
							} else if (evt.getWindow() instanceof fr334) {
								bEdit = ((fr334) evt.getWindow()).bEdit;
								sIdAdd = ((fr334) evt.getWindow()).sId_ADD;
							} else if (evt.getWindow() instanceof fr335) {
								bEdit = ((fr335) evt.getWindow()).bEdit;
								sIdAdd = ((fr335) evt.getWindow()).sId_ADD;
							}
							if (bEdit) {
								FillRecords(sID == null ? sIdAdd : sID);
							}
						}
					});
					frameDI.setVisible(true);
				} catch (Exception e) {
					Service.WriteLog("KDL_pnDI_004", "pnl_DI", e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/** Добавление (sIdRO "") или изменение сведений о родственнике выбранного кандидата. */
	private void OpenFrameRO(final String sIdRO) {
		// Same rule as for the income forms: an open relative form is raised instead of creating a
		// second one.
		if (frameEditRO != null && frameEditRO.isDisplayable()) {
			frameEditRO.toFront();
			return;
		}
		// Column 0 holds the candidate id on relative rows too, so the relative is always attached
		// to the candidate of the selected row.
		final String sIdPers = GetPersValue(0);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frameEditRO = new frEditRO(DBConn, sIdPers, sIdRO, sIDUnion);
					frameEditRO.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					frameEditRO.setLocationRelativeTo(null);
					frameEditRO.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) {
							// After a save the person list is reloaded, which restores the old
							// selection; the loop then moves it to the row whose relative id
							// equals sIdPersRO_ADD.
							if (((frEditRO) evt.getWindow()).bOK) {
								String sIdRoAdd = ((frEditRO) evt.getWindow()).sIdPersRO_ADD;
								ReDraw(sShifr);
								for (int iRow = 0; iRow < tmPers.getRowCount(); iRow++) {
									if (sIdRoAdd.equals(tmPers.getValueAt(iRow, 1))) {
										tablePers.setRowSelectionInterval(iRow, iRow);
									}
								}
							}
						}
					});
					frameEditRO.setVisible(true);
				} catch (Exception e) {
					Service.WriteLog("KDL_pnDI_005", "pnl_DI", e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	public pnl_DI(Connection DBConn_prm, Connection DB_Attach, String sIDUnion_prm, String sUser_prm) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sUser = sUser_prm;
		try {
			// Read from the first KD_CONFIG row before the buttons exist, because the end of the
			// constructor hides them according to it.
			PreparedStatement pSQLtmp = DBConn.prepareStatement("Select DISTRMODE FROM KD_CONFIG");
			ResultSet rs1 = pSQLtmp.executeQuery();
			rs1.next();
			sDistrMode = rs1.getString("DISTRMODE");
			rs1.close();
			pSQLtmp.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_pnDI_006", "pnl_DI", e.getMessage());
			e.printStackTrace();
		}

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		// Rows hold the person label, the persons table, the shifr label, the records table and
		// the buttons; extra height goes 0.4 to the persons table and 0.6 to the records table.
		gridBagLayout.rowHeights = new int[]{0, 150, 0, 200, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.4, 0.0, 0.6, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		lblPers = new JLabel("Кандидаты и их родственники: 0");
		GridBagConstraints gbc_lblPers = new GridBagConstraints();
		gbc_lblPers.anchor = GridBagConstraints.WEST;
		gbc_lblPers.insets = new Insets(0, 0, 5, 5);
		gbc_lblPers.gridx = 0;
		gbc_lblPers.gridy = 0;
		add(lblPers, gbc_lblPers);

		JPanel panel_RO = new JPanel();
		GridBagConstraints gbc_panel_RO = new GridBagConstraints();
		gbc_panel_RO.insets = new Insets(0, 0, 5, 0);
		gbc_panel_RO.gridx = 1;
		gbc_panel_RO.gridy = 0;
		add(panel_RO, gbc_panel_RO);

		btnAddRO = new JButton("Добавить родственника");
		// Clears bold and italic, leaving plain button text; the other buttons do the same.
		btnAddRO.setFont(btnAddRO.getFont().deriveFont(btnAddRO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnAddRO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OpenFrameRO("");
			}
		});
		panel_RO.add(btnAddRO);

		btnEditRO = new JButton("Редактировать родственника");
		btnEditRO.setFont(btnEditRO.getFont().deriveFont(btnEditRO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnEditRO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OpenFrameRO(GetPersValue(1));
			}
		});
		panel_RO.add(btnEditRO);

		JScrollPane scrollPanePers = new JScrollPane();
		GridBagConstraints gbc_scrollPanePers = new GridBagConstraints();
		gbc_scrollPanePers.gridwidth = 2;
		gbc_scrollPanePers.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPanePers.fill = GridBagConstraints.BOTH;
		gbc_scrollPanePers.gridx = 0;
		gbc_scrollPanePers.gridy = 1;
		add(scrollPanePers, gbc_scrollPanePers);

		tmPers = new DefaultTableModel(new Object[0][], ColTitlesPers) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		tablePers = new JTable(tmPers);
		tablePers.setFillsViewportHeight(true);
		tablePers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the display name and relation columns are visible; the ids and the FIO columns stay
		// in the model for GetPersValue.
		new clFunctions().HideColumns(tablePers, 0, 1, 2, 3);
		tablePers.getColumnModel().getColumn(5).setMaxWidth(200);
		tablePers.getColumnModel().getColumn(5).setPreferredWidth(150);
		tablePers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waiting for the final event of a change reloads the records once per selection
				// change.
				if (!e.getValueIsAdjusting())
					FillRecords("");
			}
		});
		scrollPanePers.setViewportView(tablePers);

		lblShifr = new JLabel("Выберите в дереве вид сведений о доходах и имуществе");
		lblShifr.setFont(lblShifr.getFont().deriveFont(Font.BOLD));
		GridBagConstraints gbc_lblShifr = new GridBagConstraints();
		gbc_lblShifr.gridwidth = 2;
		gbc_lblShifr.anchor = GridBagConstraints.WEST;
		gbc_lblShifr.insets = new Insets(0, 0, 5, 0);
		gbc_lblShifr.gridx = 0;
		gbc_lblShifr.gridy = 2;
		add(lblShifr, gbc_lblShifr);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		add(scrollPane, gbc_scrollPane);

		table = new JTable();
		table.setFillsViewportHeight(true);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// Двойной щелчок открывает ту же форму, что и кнопка Редактировать
				if (evt.getClickCount() == 2 && btnEdit.isEnabled()) {
					btnEdit.doClick();
				}
			}
		});
		scrollPane.setViewportView(table);

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.gridwidth = 2;
		gbc_panel_2.anchor = GridBagConstraints.EAST;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 4;
		add(panel_2, gbc_panel_2);

		btnDel = new JButton("Удалить");
		btnDel.setFont(btnDel.getFont().deriveFont(btnDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int[] selected = table.getSelectedRows();
				if (selected.length == 0) {
					JOptionPane.showMessageDialog(null, "Выберите строку для удаления", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				Object[] options = {"Да", "Нет"};
				int n = JOptionPane.showOptionDialog(null, "Продолжить удаление " + (selected.length == 1 ? "" : selected.length + " строк") + "?", "Подтверждение",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (n == 0) {
					try {
						// One statement deletes every selected record, and one commit covers them
						// all. On an error the rollback undoes the rows already deleted in this
						// batch.
						PreparedStatement SQLdel = DBConn.prepareStatement("Delete From T_DI_" + sShifr + " Where ID = ?");
						for (int i = 0; i < selected.length; i++) {
							SQLdel.setString(1, table.getValueAt(selected[i], 0).toString());
							SQLdel.executeUpdate();
						}
						SQLdel.close();
						DBConn.commit();
					} catch (SQLException e) {
						Service.WriteLog("KDL_pnDI_007", "pnl_DI", e.getMessage());
						e.printStackTrace();
						try {
							DBConn.rollback();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
					// Reloads after success or failure, so the table matches the database.
					FillRecords("");
				}
			}
		});
		panel_2.add(btnDel);

		btnEdit = new JButton("Редактировать");
		btnEdit.setFont(btnEdit.getFont().deriveFont(btnEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int nRow = table.getSelectedRow();
				if (nRow < 0) {
					JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				} else {
					// Тип формы 334 берется из записи: открытие в чужом типе переписало бы TYPEOFEQUITYSHARE
					OpenFrameDI(table.getValueAt(nRow, 0).toString(), table.getValueAt(nRow, 1).toString());
				}
			}
		});
		panel_2.add(btnEdit);

		btnAdd = new JButton("Добавить");
		btnAdd.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only fr334 receives the type; the forms for the other shifrs are built without
				// it.
				OpenFrameDI(null, "EQUITY");
			}
		});
		panel_2.add(btnAdd);

		btnAddExt = new JButton("Добавить иное участие");
		btnAddExt.setFont(btnAddExt.getFont().deriveFont(btnAddExt.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnAddExt.setVisible(false);
		btnAddExt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OpenFrameDI(null, "EXT");
			}
		});
		panel_2.add(btnAddExt);

		// Режим комиссии "1": только просмотр
		if ("1".equals(sDistrMode)) {
			btnAdd.setVisible(false);
			btnDel.setVisible(false);
			btnAddRO.setVisible(false);
			btnEditRO.setVisible(false);
			btnEdit.setText("Просмотр");
		}

		// Fills the persons table and selects the first person; sShifr is still null, so the
		// records table shows only the base columns.
		ReDraw(null);
	}
}
