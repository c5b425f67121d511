/*
 * A Swing window for entering or editing one signer record, stored as a single database row. The
 * constructor lays out a two-column grid, loads the existing row when an ID is given, and makes
 * everything read-only when the distribution mode is "1". Four territory strings are shared state:
 * FillFrame and the picker's close handler write them, and ShowTerr, ControlFields and Save read
 * them. Saving always runs ControlFields first and calls Save only when ControlFields returns no
 * message. The window is disposed only after Save reports success.
 */
package dorleRo;

import BrisaTra.clStartHelp;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.DocumentSizeFilter;
import kdFuncLbr.kdService;

/**
 * Editor of one row of the support sheets (form 305, table T_305): the person who signed, the
 * position, the body, the territory picked in frGetTerrTree and the date of the signature.
 * sID null adds a row; after the insert sId_ADD holds the new T_305.ID. In the commission's view
 * mode (DISTRMODE 1) the row is only shown.
 */
public class frPodp extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays "" after an edit or a failed insert. Save sets it before the insert runs and clears it
	 * again in its catch, so a caller can read a non-empty value only after a committed insert.
	 */
	public String sId_ADD = "";

	private JPanel contentPane;
	private JTextField textFieldFam;
	private JTextField textFieldImia;
	private JTextField textFieldOtch;
	private JDateChooser dateChooserDR;
	private JComboBox<String> comboBoxVidDolj;
	private JTextField textFieldDolj;
	private JTextArea textAreaNameOrg;
	private JTextField textFieldTerr;
	private JButton btnTerr;
	private JDateChooser dateChooserDatePodp;
	private JButton btnOK;
	private JButton btnHelp;

	private Connection DBConn;
	private String sIDUnion;
	/**
	 * Null or "" means the window adds a new row. Both the constructor and Save test for either
	 * value.
	 */
	private String sID;
	private String sUser;
	/**
	 * Read once in the constructor. Only the value "1" changes anything, and it turns the form
	 * read-only.
	 */
	private String sDistrMode;
	// territory picked in frGetTerrTree: level up to 4 (VRNTERR1) and a deeper one (VRNTERR2)
	private String sVrnTerr1 = "";
	private String sNamTerr1 = "";
	private String sVrnTerr2 = "";
	private String sNamTerr2 = "";
	private frGetTerrTree frameGetTerrTree;
	/**
	 * True while the territory picker is open, so a second click on the button brings that window
	 * to the front instead of opening another one.
	 */
	private boolean bFrameTerr = false;

	private kdService Service = new kdService();
	private ControlShifrFields CntrlShifr = new ControlShifrFields();
	private clStartHelp brisaTra = new clStartHelp();
	/**
	 * Used only to print the current date inside validation messages, in the same pattern as the
	 * date choosers.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Builds the display text from the two territory names. For example, "A" and "B" give "A, B",
	 * "A" with an empty second name gives "A", and a null first name counts as "". Moving the
	 * caret to 0 keeps the start of a long text visible in the narrow field.
	 */
	private void ShowTerr() {
		String sTerr = sNamTerr1 == null ? "" : sNamTerr1;
		if (sNamTerr2 != null && !"".equals(sNamTerr2)) sTerr += ", " + sNamTerr2;
		textFieldTerr.setText(sTerr);
		textFieldTerr.setCaretPosition(0);
	}

	/**
	 * Fills the controls from the row sID. If no row matches, the form stays empty. A SQL error is
	 * logged and the form still opens with whatever was loaded.
	 */
	private void FillFrame() {
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("Select FAM, IMIA, OTCH, DATEROJ, NAMEORGVL, VRNTERR1, NAMTERR1, VRNTERR2, NAMTERR2, VIDDOLJ, DOLJ, DATEPODP From T_305 Where ID = ?");
			pSQL.setString(1, sID);
			ResultSet rs = pSQL.executeQuery();
			if (rs.next()) {
				textFieldFam.setText(rs.getString("FAM"));
				textFieldImia.setText(rs.getString("IMIA"));
				textFieldOtch.setText(rs.getString("OTCH"));
				dateChooserDR.setDate(rs.getDate("DATEROJ"));
				textAreaNameOrg.setText(rs.getString("NAMEORGVL"));
				// The territory values go into fields rather than controls. They may be null here,
				// and ShowTerr, ControlFields and NullIfEmpty all accept null.
				sVrnTerr1 = rs.getString("VRNTERR1");
				sNamTerr1 = rs.getString("NAMTERR1");
				sVrnTerr2 = rs.getString("VRNTERR2");
				sNamTerr2 = rs.getString("NAMTERR2");
				// A null VIDDOLJ is mapped to "", which is the blank first entry of the combo box.
				comboBoxVidDolj.setSelectedItem(rs.getString("VIDDOLJ") == null ? "" : rs.getString("VIDDOLJ"));
				textFieldDolj.setText(rs.getString("DOLJ"));
				dateChooserDatePodp.setDate(rs.getDate("DATEPODP"));
				ShowTerr();
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_PDP_001", "frPodp", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Joins validation messages with ";\n" and skips a null or empty addition. For example, ""
	 * plus "A" gives "A", "A" plus "B" gives "A;\nB", and "A" plus "" stays "A". Because of this,
	 * an empty result from CONTROLRULEFIO adds nothing.
	 */
	private String AddMessage(String sMessage, String sAdd) {
		if (sAdd == null || "".equals(sAdd)) return sMessage;
		return "".equals(sMessage) ? sAdd : sMessage + ";\n" + sAdd;
	}

	/**
	 * Checks the fields (the name parts through CONTROLRULEFIO, which also normalises them) and
	 * returns the error text, "" when the row can be saved.
	 */
	private String ControlFields() {
		// Every check runs, even after one fails, so the user sees all errors at once. The field
		// texts are rewritten as a side effect.
		String sMessage = "";
		StringBuilder sTextOut = new StringBuilder();
		if ("".equals(textFieldFam.getText().trim())) {
			sMessage = AddMessage(sMessage, "Не заполнена фамилия");
		} else {
			sMessage = AddMessage(sMessage, CntrlShifr.CONTROLRULEFIO(textFieldFam.getText(), sTextOut));
			// Whatever CONTROLRULEFIO writes into the builder replaces the field text, even if it
			// also returned an error.
			textFieldFam.setText(sTextOut.toString());
		}
		if ("".equals(textFieldImia.getText().trim())) {
			sMessage = AddMessage(sMessage, "Не заполнено имя");
		} else {
			// Each name part gets a fresh builder so that text from the previous part does not
			// carry over.
			sTextOut = new StringBuilder();
			sMessage = AddMessage(sMessage, CntrlShifr.CONTROLRULEFIO(textFieldImia.getText(), sTextOut));
			textFieldImia.setText(sTextOut.toString());
		}
		// The patronymic is optional. It is checked only when it contains more than spaces.
		if (!"".equals(textFieldOtch.getText().trim())) {
			sTextOut = new StringBuilder();
			sMessage = AddMessage(sMessage, CntrlShifr.CONTROLRULEFIO(textFieldOtch.getText(), sTextOut));
			textFieldOtch.setText(sTextOut.toString());
		}
		// One "now" value is used for both date checks and for the message text.
		Date dtCurrent = new Date();
		if (dateChooserDR.getDate() == null) {
			sMessage = AddMessage(sMessage, "Не заполнена дата рождения");
		} else if (dateChooserDR.getDate().after(dtCurrent)) {
			sMessage = AddMessage(sMessage, "Дата рождения не может быть больше " + formatDate.format(dtCurrent));
		}
		// The combo box is editable, so the user may have typed a blank or spaces. Both count as
		// missing.
		if (comboBoxVidDolj.getSelectedItem() == null || "".equals(comboBoxVidDolj.getSelectedItem().toString().trim())) {
			sMessage = AddMessage(sMessage, "Не заполнен вид должности");
		}
		// Only the upper-level territory name is required. The deeper one may stay empty.
		if (sNamTerr1 == null || "".equals(sNamTerr1)) {
			sMessage = AddMessage(sMessage, "Не выбрана территория");
		}
		if (dateChooserDatePodp.getDate() == null) {
			sMessage = AddMessage(sMessage, "Не заполнена дата подписи");
		} else {
			if (dateChooserDatePodp.getDate().after(dtCurrent)) {
				sMessage = AddMessage(sMessage, "Дата подписи не может быть больше " + formatDate.format(dtCurrent));
			}
			// This comparison is skipped when the birth date is missing, because that error has
			// already been reported above.
			if (dateChooserDR.getDate() != null && dateChooserDatePodp.getDate().before(dateChooserDR.getDate())) {
				sMessage = AddMessage(sMessage, "Дата подписи не может быть меньше даты рождения");
			}
		}
		return sMessage;
	}

	/**
	 * Normalises optional text for the database. For example, "  x " becomes "x", and "   " or
	 * null becomes null, so empty inputs are stored as NULL.
	 */
	private static String NullIfEmpty(String s) {
		return (s == null || "".equals(s.trim())) ? null : s.trim();
	}

	/**
	 * Writes the row and commits; a new row gets ID and NUMPP max+1 and its ID goes to sId_ADD.
	 * PRTERR1 is "1" when the territory is the level-4 one itself (no deeper territory picked).
	 */
	private boolean Save() {
		// This method expects ControlFields to have passed. Both dates and the combo selection are
		// then non-null, which the setDate and toString calls below rely on.
		try {
			PreparedStatement pst;
			// A running parameter index lets both statements share the setters below. An insert
			// uses three leading parameters, so FAM is parameter 4 and USER_ADD is 17. An update
			// has none, so FAM is 1, USER_EDIT is 14 and ID is 15.
			int nPrm = 1;
			if (sID == null || "".equals(sID)) {
				// The new row is numbered one past the highest NUMPP within the same union. NVL
				// turns an empty union into 0, so its first row gets 1.
				PreparedStatement SQLtmp = DBConn.prepareStatement("Select NVL(Max(NUMPP), 0) + 1 From T_305 Where IDUNION = ?");
				SQLtmp.setString(1, sIDUnion);
				ResultSet rs = SQLtmp.executeQuery();
				rs.next();
				int nNumPP = rs.getInt(1);
				rs.close();
				SQLtmp.close();
				// The ID is one past the highest ID in the whole table, not per union. For
				// example, a maximum of 41 gives 42.
				SQLtmp = DBConn.prepareStatement("Select NVL(Max(ID), 0) + 1 From T_305");
				rs = SQLtmp.executeQuery();
				rs.next();
				String sNewId = rs.getString(1);
				rs.close();
				SQLtmp.close();
				pst = DBConn.prepareStatement("Insert Into T_305 (ID, IDUNION, NUMPP, FAM, IMIA, OTCH, DATEROJ, NAMEORGVL, VRNTERR1, NAMTERR1, VRNTERR2, NAMTERR2, PRTERR1, VIDDOLJ, DOLJ, DATEPODP, DATE_ADD, USER_ADD) " +
						"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)");
				pst.setString(nPrm++, sNewId);
				pst.setString(nPrm++, sIDUnion);
				pst.setInt(nPrm++, nNumPP);
				sId_ADD = sNewId;
			} else {
				pst = DBConn.prepareStatement("Update T_305 Set FAM = ?, IMIA = ?, OTCH = ?, DATEROJ = ?, NAMEORGVL = ?, VRNTERR1 = ?, NAMTERR1 = ?, VRNTERR2 = ?, NAMTERR2 = ?, PRTERR1 = ?, VIDDOLJ = ?, DOLJ = ?, DATEPODP = ?, " +
						"DATE_EDIT = CURRENT_TIMESTAMP, USER_EDIT = ? Where ID = ?");
			}
			pst.setString(nPrm++, textFieldFam.getText().trim());
			pst.setString(nPrm++, textFieldImia.getText().trim());
			pst.setString(nPrm++, NullIfEmpty(textFieldOtch.getText()));
			pst.setDate(nPrm++, new java.sql.Date(dateChooserDR.getDate().getTime()));
			pst.setString(nPrm++, NullIfEmpty(textAreaNameOrg.getText()));
			pst.setString(nPrm++, NullIfEmpty(sVrnTerr1));
			pst.setString(nPrm++, NullIfEmpty(sNamTerr1));
			pst.setString(nPrm++, NullIfEmpty(sVrnTerr2));
			pst.setString(nPrm++, NullIfEmpty(sNamTerr2));
			pst.setString(nPrm++, NullIfEmpty(sNamTerr2) == null ? "1" : "0");
			pst.setString(nPrm++, comboBoxVidDolj.getSelectedItem().toString().trim());
			pst.setString(nPrm++, NullIfEmpty(textFieldDolj.getText()));
			pst.setDate(nPrm++, new java.sql.Date(dateChooserDatePodp.getDate().getTime()));
			pst.setString(nPrm++, sUser);
			// Only the update has the WHERE parameter, and it comes last, after USER_EDIT.
			if (sID != null && !"".equals(sID)) pst.setString(nPrm++, sID);
			pst.executeUpdate();
			pst.close();
			// The method commits its own work. The rollback in the catch block below undoes the
			// insert or update when any statement fails.
			DBConn.commit();
			return true;
		} catch (SQLException e) {
			sId_ADD = "";
			Service.WriteLog("KDL_PDP_002", "frPodp", e.getMessage());
			e.printStackTrace();
			try {
				DBConn.rollback();
			} catch (SQLException e1) {
				Service.WriteLog("KDL_PDP_003", "frPodp", e1.getMessage());
			}
			// The user is told about the failure here, and false keeps the window open so the data
			// is not lost.
			JOptionPane.showMessageDialog(frPodp.this, "Ошибка записи в БД " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			return false;
		}
	}

	/**
	 * Adds a label in column 0 at the given row, with bold and italic bits cleared from the font
	 * style. The NORTHEAST anchor and the top inset of 3 line the label up with the top of its
	 * field, which matters for the tall text area.
	 */
	private JLabel AddLabel(String sText, int nRow) {
		JLabel lbl = new JLabel(sText);
		lbl.setFont(lbl.getFont().deriveFont(lbl.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lbl = new GridBagConstraints();
		gbc_lbl.anchor = GridBagConstraints.NORTHEAST;
		gbc_lbl.insets = new Insets(3, 0, 5, 5);
		gbc_lbl.gridx = 0;
		gbc_lbl.gridy = nRow;
		contentPane.add(lbl, gbc_lbl);
		return lbl;
	}

	/**
	 * Places a component in column 1 at the given row, stretched horizontally to the column width.
	 */
	private void AddField(JComponent c, int nRow) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.gridx = 1;
		gbc.gridy = nRow;
		contentPane.add(c, gbc);
	}

	public frPodp(Connection DBConn_prm, String sIDUnion_prm, String sID_prm, String sUser_prm) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sID = sID_prm;
		sUser = sUser_prm;
		// The mode is read once, here. The read-only switch at the end of the constructor depends
		// on it.
		sDistrMode = new DBfunctions().GetDistrMode(DBConn, "KDL_PDP_007", "frPodp");

		setIconImage(Toolkit.getDefaultToolkit().getImage(frPodp.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Лист поддержки");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 640, 430);
		setMinimumSize(new Dimension(520, 400));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{170, 0, 0};
		// Row 6 holds the text area. It has a fixed height of 60 and the only non-zero row weight,
		// so it takes any extra height when the window is resized.
		gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		AddLabel("Фамилия:", 0);
		textFieldFam = new JTextField();
		((AbstractDocument) textFieldFam.getDocument()).setDocumentFilter(new DocumentSizeFilter(70, true, false, false));
		AddField(textFieldFam, 0);

		AddLabel("Имя:", 1);
		textFieldImia = new JTextField();
		((AbstractDocument) textFieldImia.getDocument()).setDocumentFilter(new DocumentSizeFilter(20, true, false, false));
		AddField(textFieldImia, 1);

		AddLabel("Отчество:", 2);
		textFieldOtch = new JTextField();
		((AbstractDocument) textFieldOtch.getDocument()).setDocumentFilter(new DocumentSizeFilter(20, true, false, false));
		AddField(textFieldOtch, 2);

		AddLabel("Дата рождения:", 3);
		dateChooserDR = new JDateChooser();
		dateChooserDR.setDateFormatString("dd.MM.yyyy");
		dateChooserDR.setPreferredSize(new Dimension(120, 20));
		GridBagConstraints gbc_dateChooserDR = new GridBagConstraints();
		gbc_dateChooserDR.anchor = GridBagConstraints.WEST;
		gbc_dateChooserDR.insets = new Insets(0, 0, 5, 0);
		gbc_dateChooserDR.gridx = 1;
		gbc_dateChooserDR.gridy = 3;
		contentPane.add(dateChooserDR, gbc_dateChooserDR);

		AddLabel("Вид должности:", 4);
		comboBoxVidDolj = new JComboBox<String>(new String[] {"", "депутат", "глава муниципального образования"});
		comboBoxVidDolj.setEditable(true);
		AddField(comboBoxVidDolj, 4);

		AddLabel("Должность:", 5);
		textFieldDolj = new JTextField();
		((AbstractDocument) textFieldDolj.getDocument()).setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
		AddField(textFieldDolj, 5);

		AddLabel("Наименование органа:", 6);
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 6;
		contentPane.add(scrollPane, gbc_scrollPane);
		textAreaNameOrg = new JTextArea();
		textAreaNameOrg.setLineWrap(true);
		textAreaNameOrg.setWrapStyleWord(true);
		((AbstractDocument) textAreaNameOrg.getDocument()).setDocumentFilter(new DocumentSizeFilter(1000, false, false, false));
		// Tab is rebound to move the focus to the next field. Without this, a JTextArea would
		// insert a tab character.
		textAreaNameOrg.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaNameOrg.getActionMap().put("transferFocus", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				textAreaNameOrg.transferFocus();
			}
		});
		scrollPane.setViewportView(textAreaNameOrg);

		AddLabel("Территория:", 7);
		JPanel panelTerr = new JPanel();
		AddField(panelTerr, 7);
		GridBagLayout gbl_panelTerr = new GridBagLayout();
		gbl_panelTerr.columnWidths = new int[]{0, 0, 0};
		gbl_panelTerr.rowHeights = new int[]{0, 0};
		gbl_panelTerr.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panelTerr.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelTerr.setLayout(gbl_panelTerr);
		textFieldTerr = new JTextField();
		textFieldTerr.setEditable(false);
		GridBagConstraints gbc_textFieldTerr = new GridBagConstraints();
		gbc_textFieldTerr.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldTerr.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldTerr.gridx = 0;
		gbc_textFieldTerr.gridy = 0;
		panelTerr.add(textFieldTerr, gbc_textFieldTerr);
		btnTerr = new JButton("Выбрать");
		btnTerr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (bFrameTerr) {
					frameGetTerrTree.toFront();
					return;
				}
				// A new picker is created on each open. Its window listener is the only place that
				// copies the picker's choice back into this form.
				frameGetTerrTree = new frGetTerrTree(DBConn, sIDUnion);
				frameGetTerrTree.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frameGetTerrTree.setLocationRelativeTo(frPodp.this);
				// The tree opens on the territory already chosen, the deeper one first.
				frameGetTerrTree.SetSelectNode(sVrnTerr2 != null && !"".equals(sVrnTerr2) ? sVrnTerr2 : sVrnTerr1);
				frameGetTerrTree.addWindowListener(new WindowAdapter() {
					@Override
					public void windowActivated(WindowEvent evt) {
						// The flag is set when the picker first becomes active, not when it is
						// created.
						bFrameTerr = true;
					}
					@Override
					public void windowClosed(WindowEvent evt) {
						// With DISPOSE_ON_CLOSE, windowClosed fires after any close. Only a
						// confirmed choice (bOk) overwrites both territory levels, and cancelling
						// keeps the previous choice.
						bFrameTerr = false;
						if (frameGetTerrTree.bOk) {
							// The picker's level-4 values become territory 1 and its level-6
							// values become territory 2, matching the columns VRNTERR1/NAMTERR1
							// and VRNTERR2/NAMTERR2.
							sVrnTerr1 = frameGetTerrTree.sId4;
							sNamTerr1 = frameGetTerrTree.sName4;
							sVrnTerr2 = frameGetTerrTree.sId6;
							sNamTerr2 = frameGetTerrTree.sName6;
							ShowTerr();
						}
					}
				});
				frameGetTerrTree.setVisible(true);
			}
		});
		btnTerr.setFont(btnTerr.getFont().deriveFont(btnTerr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnTerr = new GridBagConstraints();
		gbc_btnTerr.gridx = 1;
		gbc_btnTerr.gridy = 0;
		panelTerr.add(btnTerr, gbc_btnTerr);

		AddLabel("Дата подписи:", 8);
		dateChooserDatePodp = new JDateChooser();
		dateChooserDatePodp.setDateFormatString("dd.MM.yyyy");
		dateChooserDatePodp.setPreferredSize(new Dimension(120, 20));
		GridBagConstraints gbc_dateChooserDatePodp = new GridBagConstraints();
		gbc_dateChooserDatePodp.anchor = GridBagConstraints.WEST;
		gbc_dateChooserDatePodp.insets = new Insets(0, 0, 5, 0);
		gbc_dateChooserDatePodp.gridx = 1;
		gbc_dateChooserDatePodp.gridy = 8;
		contentPane.add(dateChooserDatePodp, gbc_dateChooserDatePodp);

		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				brisaTra.ViewBrisaTra("shifr_305");
			}
		});
		btnOK = new JButton("Сохранить");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sMessage = ControlFields();
				if (!"".equals(sMessage)) {
					// Validation errors are shown and the window stays open. Save is not
					// attempted.
					JOptionPane.showMessageDialog(frPodp.this, "Обнаружены ошибки заполнения:\n" + sMessage + ".", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				} else if (Save()) {
					dispose();
				}
			}
		});
		clFunctions clF = new clFunctions();
		clF.AddButtonBar(this, contentPane, 9, 2, btnHelp, btnOK, clF.NewExitButton(this));

		// The row is loaded after all controls exist, because FillFrame writes into them.
		if (sID != null && !"".equals(sID)) {
			FillFrame();
		}
		// This check comes after the load, so read-only mode still shows the stored values. Hiding
		// the save and territory buttons leaves no way to call Save or the picker.
		if ("1".equals(sDistrMode)) {
			textFieldFam.setEditable(false);
			textFieldImia.setEditable(false);
			textFieldOtch.setEditable(false);
			dateChooserDR.setEnabled(false);
			comboBoxVidDolj.setEnabled(false);
			textFieldDolj.setEditable(false);
			textAreaNameOrg.setEditable(false);
			btnTerr.setVisible(false);
			dateChooserDatePodp.setEnabled(false);
			btnOK.setVisible(false);
		}
		clF.FieldsSetPopup(this);
	}
}
