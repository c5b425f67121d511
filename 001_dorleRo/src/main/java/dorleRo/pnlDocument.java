/*
 * Edits an identity document. The kind is picked from a CLS_DOC popup under btnDoc, and picking it
 * reinstalls the series and number masks and recomputes the issue-date label. The date label also
 * reacts to the date chooser and uses the static sDateRoj, which every instance shares, so the
 * owner must set that birth date before the label can show a validity limit. Lookups by kind name
 * go through DBfunctions on the connection passed in, and the panel's own failures are logged
 * through kdService under KDL_Doc_001 and KDL_Doc_002.
 */
package dorleRo;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.MaskDocFormatter;
import kdFuncLbr.kdService;

/**
 * Панель документа, удостоверяющего личность: вид документа (выбирается кнопкой btnDoc из
 * справочника CLS_DOC), серия и номер (маски вида документа ставятся через MaskDocFormatter),
 * дата выдачи, кем выдан, код подразделения. Значения читают и пишут владельцы панели
 * (pnlAnketa, frEditRO, fr335).
 */
public class pnlDocument extends JPanel {
	private static final long serialVersionUID = 1L;

	public JButton btnDoc;
	public JTextArea textAreaVidDoc;
	public JFormattedTextField ftfSerDoc;
	public JFormattedTextField ftfNumDoc;
	public JDateChooser dateChooserDateDoc;
	public JTextArea textAreaOrgDoc;
	public JTextField textFieldCodeOrg;
	public JScrollPane scrollPane;
	public JLabel lblSerDoc;
	public JLabel lblNumDoc;
	public JLabel lblDateDoc;
	public JLabel lblOrgDoc;
	public JLabel lblCodeOrg;
	/**
	 * Null until SetMaskDoc first runs; each later call uninstalls the previous formatter before
	 * creating a new one.
	 */
	public MaskDocFormatter FormatterSerDoc = null;
	public MaskDocFormatter FormatterNumDoc = null;
	/** Владелец ставит true, пока сам заполняет поля; сохранение анкеты при true не выполняется. */
	public boolean bStopMessage = false;
	/** Дата рождения владельца документа (dd.MM.yyyy), её передаёт анкета. */
	public static String sDateRoj = "";

	private Connection DBConn;
	private String sIDUnion;
	private String sShifr;
	private DBfunctions DBfunctions = new DBfunctions();
	private kdService Service = new kdService();
	/**
	 * This pattern both parses sDateRoj and prints the validity date in the label.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Меняет подпись даты выдачи по виду документа: у паспорта гражданина РФ (код 21) при
	 * известных дате рождения и дате выдачи в подписи показывается, до какой даты паспорт
	 * действителен (выданный до 20 лет - до 20-летия, до 45 лет - до 45-летия).
	 */
	public void CangeDateDocTitle() {
		// The title stays plain whenever any condition below fails, so changing the kind or
		// clearing the date resets the label.
		String sTitle = "Дата выдачи:";
		Date dtDoc = dateChooserDateDoc.getDate();
		String sVidDoc = textAreaVidDoc.getText().trim();
		// Short-circuit order puts the GetCodeDoc database call last, so it runs only when the
		// date, the birth date and the kind are all present. Comparing from the "21" side also
		// tolerates a null code.
		if (dtDoc != null && sDateRoj != null && !"".equals(sDateRoj.trim()) && !"".equals(sVidDoc)
				&& "21".equals(DBfunctions.GetCodeDoc(DBConn, sVidDoc))) {
			try {
				Calendar cal20 = Calendar.getInstance();
				cal20.setTime(formatDate.parse(sDateRoj.trim()));
				// The clone is taken before any years are added, so both limits count from the
				// birth date and not from each other.
				Calendar cal45 = (Calendar) cal20.clone();
				cal20.add(Calendar.YEAR, 20);
				cal45.add(Calendar.YEAR, 45);
				Date dtEnd = null;
				// Example: birth 15.03.1990 gives limits 15.03.2010 and 15.03.2035. A document
				// issued 01.06.2005 is valid to 15.03.2010, one issued 20.04.2012 is valid to
				// 15.03.2035, and one issued in 2036 gets no limit and keeps the plain title.
				// before() is strict, so a date equal to a limit moves on to the next one.
				if (dtDoc.before(cal20.getTime())) {
					dtEnd = cal20.getTime();
				} else if (dtDoc.before(cal45.getTime())) {
					dtEnd = cal45.getTime();
				}
				if (dtEnd != null) {
					// HTML lets the longer title wrap onto two lines in the label.
					sTitle = "<html>Дата выдачи<br>(действителен до " + formatDate.format(dtEnd) + "):</html>";
				}
			} catch (ParseException e) {
				Service.WriteLog("KDL_Doc_002", "pnlDocument", e.getMessage());
			}
		}
		lblDateDoc.setText(sTitle);
	}

	/** Ставит маски серии и номера для вида документа; прежние значения остаются, если подходят к маске. */
	private void SetMaskDoc(String sVidDoc) {
		// The current texts are read before the old formatters are removed and written back after
		// the new ones are installed.
		String sSer = ftfSerDoc.getText();
		String sNum = ftfNumDoc.getText();
		if (FormatterSerDoc != null) {
			// Uninstalling detaches the previous formatter from its field before the new one takes
			// over.
			FormatterSerDoc.uninstall();
		}
		// Masks are looked up by the kind's name, the same text that textAreaVidDoc shows.
		FormatterSerDoc = new MaskDocFormatter(DBfunctions.GetMaskSerDoc(DBConn, sVidDoc));
		FormatterSerDoc.setAllowsInvalid(false);
		FormatterSerDoc.install(ftfSerDoc);
		ftfSerDoc.setText(sSer);
		if (FormatterNumDoc != null) {
			FormatterNumDoc.uninstall();
		}
		FormatterNumDoc = new MaskDocFormatter(DBfunctions.GetMaskNumDoc(DBConn, sVidDoc));
		FormatterNumDoc.setAllowsInvalid(false);
		FormatterNumDoc.install(ftfNumDoc);
		ftfNumDoc.setText(sNum);
	}

	/** Список видов документов из CLS_DOC под кнопкой btnDoc. */
	private void ShowDocMenu() {
		// A new popup is built on every click, so it always lists the current CLS_DOC rows,
		// ordered by code.
		JPopupMenu popupDoc = new JPopupMenu();
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("Select NAMEDOC From CLS_DOC Order By CODEDOC");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				// The name is final so the item's listener can capture it.
				final String sName = rs.getString("NAMEDOC");
				JMenuItem item = new JMenuItem(sName);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Order matters: the name is stored first, the masks and the date title
						// are then derived from it, and focus moves to the series field for input.
						textAreaVidDoc.setText(sName);
						SetMaskDoc(sName);
						CangeDateDocTitle();
						ftfSerDoc.requestFocusInWindow();
					}
				});
				popupDoc.add(item);
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			Service.WriteLog("KDL_Doc_001", "pnlDocument", e.getMessage());
			e.printStackTrace();
		}
		// Showing the popup at btnDoc's height opens the list directly below the button.
		popupDoc.show(btnDoc, 0, btnDoc.getHeight());
	}

	/**
	 * Create the panel.
	 */
	public pnlDocument(Connection DBConn_prm, String sIDUnion_prm, String sShifr_prm) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sShifr = sShifr_prm;

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum column widths are 60 for the series, 90 for the number and 100 for the date;
		// columns 1 and 3 share extra width.
		gridBagLayout.columnWidths = new int[] {0, 60, 0, 90, 0, 100, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		// Only row 2, the issuer area, gets extra height.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		btnDoc = new JButton("Вид документа:");
		btnDoc.setToolTipText("Выбрать из справочника");
		btnDoc.setFont(btnDoc.getFont().deriveFont(btnDoc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnDoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShowDocMenu();
			}
		});
		GridBagConstraints gbc_btnDoc = new GridBagConstraints();
		gbc_btnDoc.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnDoc.insets = new Insets(0, 0, 3, 5);
		gbc_btnDoc.gridx = 0;
		gbc_btnDoc.gridy = 0;
		add(btnDoc, gbc_btnDoc);

		// Вид документа берётся только из справочника, чтобы по нему находились код и маски
		textAreaVidDoc = new JTextArea();
		textAreaVidDoc.setEditable(false);
		textAreaVidDoc.setLineWrap(true);
		textAreaVidDoc.setWrapStyleWord(true);
		textAreaVidDoc.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaVidDoc = new GridBagConstraints();
		// Spans columns 1 to 5, the full width to the right of the button.
		gbc_textAreaVidDoc.gridwidth = 5;
		gbc_textAreaVidDoc.fill = GridBagConstraints.BOTH;
		gbc_textAreaVidDoc.insets = new Insets(0, 0, 3, 0);
		gbc_textAreaVidDoc.gridx = 1;
		gbc_textAreaVidDoc.gridy = 0;
		add(textAreaVidDoc, gbc_textAreaVidDoc);

		lblSerDoc = new JLabel("Серия:");
		lblSerDoc.setFont(lblSerDoc.getFont().deriveFont(lblSerDoc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblSerDoc = new GridBagConstraints();
		gbc_lblSerDoc.anchor = GridBagConstraints.EAST;
		gbc_lblSerDoc.insets = new Insets(0, 0, 3, 5);
		gbc_lblSerDoc.gridx = 0;
		gbc_lblSerDoc.gridy = 1;
		add(lblSerDoc, gbc_lblSerDoc);

		ftfSerDoc = new JFormattedTextField();
		ftfSerDoc.setMinimumSize(new Dimension(60, 20));
		ftfSerDoc.setPreferredSize(new Dimension(60, 20));
		GridBagConstraints gbc_ftfSerDoc = new GridBagConstraints();
		gbc_ftfSerDoc.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfSerDoc.insets = new Insets(0, 0, 3, 5);
		gbc_ftfSerDoc.gridx = 1;
		gbc_ftfSerDoc.gridy = 1;
		add(ftfSerDoc, gbc_ftfSerDoc);

		lblNumDoc = new JLabel("Номер:");
		lblNumDoc.setFont(lblNumDoc.getFont().deriveFont(lblNumDoc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNumDoc = new GridBagConstraints();
		gbc_lblNumDoc.anchor = GridBagConstraints.EAST;
		gbc_lblNumDoc.insets = new Insets(0, 0, 3, 5);
		gbc_lblNumDoc.gridx = 2;
		gbc_lblNumDoc.gridy = 1;
		add(lblNumDoc, gbc_lblNumDoc);

		ftfNumDoc = new JFormattedTextField();
		ftfNumDoc.setMinimumSize(new Dimension(90, 20));
		ftfNumDoc.setPreferredSize(new Dimension(90, 20));
		GridBagConstraints gbc_ftfNumDoc = new GridBagConstraints();
		gbc_ftfNumDoc.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfNumDoc.insets = new Insets(0, 0, 3, 5);
		gbc_ftfNumDoc.gridx = 3;
		gbc_ftfNumDoc.gridy = 1;
		add(ftfNumDoc, gbc_ftfNumDoc);

		lblDateDoc = new JLabel("Дата выдачи:");
		lblDateDoc.setFont(lblDateDoc.getFont().deriveFont(lblDateDoc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblDateDoc = new GridBagConstraints();
		gbc_lblDateDoc.anchor = GridBagConstraints.EAST;
		gbc_lblDateDoc.insets = new Insets(0, 0, 3, 5);
		gbc_lblDateDoc.gridx = 4;
		gbc_lblDateDoc.gridy = 1;
		add(lblDateDoc, gbc_lblDateDoc);

		dateChooserDateDoc = new JDateChooser();
		dateChooserDateDoc.setMinimumSize(new Dimension(100, 20));
		dateChooserDateDoc.setPreferredSize(new Dimension(100, 20));
		// Other property changes are ignored; only "date" recomputes the title, whether the user
		// picked the date or the owner's code set it.
		dateChooserDateDoc.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {
					CangeDateDocTitle();
				}
			}
		});
		GridBagConstraints gbc_dateChooserDateDoc = new GridBagConstraints();
		gbc_dateChooserDateDoc.anchor = GridBagConstraints.WEST;
		gbc_dateChooserDateDoc.insets = new Insets(0, 0, 3, 0);
		gbc_dateChooserDateDoc.gridx = 5;
		gbc_dateChooserDateDoc.gridy = 1;
		add(dateChooserDateDoc, gbc_dateChooserDateDoc);

		lblOrgDoc = new JLabel("Кем выдан:");
		lblOrgDoc.setFont(lblOrgDoc.getFont().deriveFont(lblOrgDoc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblOrgDoc = new GridBagConstraints();
		gbc_lblOrgDoc.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblOrgDoc.insets = new Insets(0, 0, 0, 5);
		gbc_lblOrgDoc.gridx = 0;
		gbc_lblOrgDoc.gridy = 2;
		add(lblOrgDoc, gbc_lblOrgDoc);

		// The issuer text area scrolls inside this pane, which spans columns 1 to 3 and stretches
		// with row 2.
		scrollPane = new JScrollPane();
		scrollPane.setMinimumSize(new Dimension(100, 22));
		scrollPane.setPreferredSize(new Dimension(150, 22));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 2;
		add(scrollPane, gbc_scrollPane);

		textAreaOrgDoc = new JTextArea();
		textAreaOrgDoc.setLineWrap(true);
		textAreaOrgDoc.setWrapStyleWord(true);
		scrollPane.setViewportView(textAreaOrgDoc);

		lblCodeOrg = new JLabel("Код подразделения:");
		lblCodeOrg.setFont(lblCodeOrg.getFont().deriveFont(lblCodeOrg.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblCodeOrg = new GridBagConstraints();
		gbc_lblCodeOrg.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblCodeOrg.insets = new Insets(0, 0, 0, 5);
		gbc_lblCodeOrg.gridx = 4;
		gbc_lblCodeOrg.gridy = 2;
		add(lblCodeOrg, gbc_lblCodeOrg);

		textFieldCodeOrg = new JTextField();
		textFieldCodeOrg.setMinimumSize(new Dimension(100, 20));
		textFieldCodeOrg.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gbc_textFieldCodeOrg = new GridBagConstraints();
		// NORTHWEST keeps the code field at the top of row 2 while the issuer area grows taller.
		gbc_textFieldCodeOrg.anchor = GridBagConstraints.NORTHWEST;
		gbc_textFieldCodeOrg.gridx = 5;
		gbc_textFieldCodeOrg.gridy = 2;
		add(textFieldCodeOrg, gbc_textFieldCodeOrg);
	}
}
