/*
 * Edits a residence address as a card panel. A checkbox chooses between a Russian Federation card
 * (subject code, its looked-up name and a no-subject flag) and a foreign-country card, and two
 * wrapped text areas hold the two address parts. ChangePanel keeps the visible card, the enabled
 * state of the code field and the subject name label in step with the checkboxes; it runs at
 * construction, on each checkbox click and after a confirmed frGetAdr selection. SelectAdr opens
 * at most one frGetAdr window per panel and copies its outputs back into the fields when it closes
 * with bOK set.
 */
package dorleRo;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

/**
 * Панель адреса места жительства: в Российской Федерации (код субъекта РФ или признак "без
 * субъекта РФ") или в иной стране, и две части адреса - неконфиденциальная (район, город, иной
 * населенный пункт) и конфиденциальная (улица, дом, квартира). Значения читают и пишут
 * владельцы панели (pnlAnketa, frEditRO, fr331, fr334, fr335); после заполнения они вызывают
 * ChangePanel.
 */
public class pnlAddress extends JPanel {
	private static final long serialVersionUID = 1L;

	public JCheckBox chckbxRF;
	public JCheckBox chckbxNoSubjRF;
	public JTextField textFieldSubjRF;
	public JTextField textFieldCountry;
	public JTextArea textAreaNekonfAdr;
	public JTextArea textAreaKonfAdr;
	public JLabel lblSubjRF;
	public JLabel lblNekonfAdr;
	public JLabel lblKonfAdr;
	public JLabel lblCountry;
	public JButton btnSel;
	/** Владелец ставит true, пока сам заполняет поля; сохранение анкеты при true не выполняется. */
	public boolean bStopMessage = false;

	private JLabel lblNameSubjRF;
	private JPanel panelCard;
	/**
	 * Used for every subject-name lookup and handed to frGetAdr; the panel itself never opens or
	 * closes it.
	 */
	private Connection DBConn;
	private String sIDUnion;
	private String sShifr;
	/**
	 * True while a frGetAdr window opened from this panel is alive; the window's windowClosed
	 * handler clears it.
	 */
	private boolean bFrameGetAdr = false;
	private frGetAdr frameGetAdr;
	private DBfunctions DBfunctions = new DBfunctions();
	private kdService Service = new kdService();

	/**
	 * Показывает поля по выбранным признакам: для адреса в РФ - код субъекта (недоступен при
	 * признаке "без субъекта РФ"), для адреса в иной стране - страну.
	 */
	public void ChangePanel() {
		((CardLayout) panelCard.getLayout()).show(panelCard, chckbxRF.isSelected() ? "RF" : "STATE");
		// When the no-subject flag is set, the code field is disabled; the flag's own handler has
		// already emptied it.
		textFieldSubjRF.setEnabled(!chckbxNoSubjRF.isSelected());
		// Refreshes the name label even when only the card changed.
		SetAutoChangeSubjCode();
	}

	/** Подставляет наименование субъекта РФ по двузначному коду из textFieldSubjRF. */
	public void SetAutoChangeSubjCode() {
		String sCode = textFieldSubjRF.getText().trim();
		String sName = "";
		// An empty code skips the database call and leaves sName empty, so the label is cleared.
		if (!"".equals(sCode)) {
			sName = DBfunctions.GetSubjNameFromCode(DBConn, sCode);
		}
		// The empty check comes first, which is fine for null: "".equals(null) is false, and the
		// null test still catches it.
		if ("".equals(sName) || sName == null) {
			lblNameSubjRF.setText("");
		} else {
			// A found name is shown after the code field as ":  (name)"; a lookup that returns
			// empty or null gives an empty label instead.
			lblNameSubjRF.setText(":  (" + sName + ")");
		}
	}

	/** Выбор адреса в окне frGetAdr; результат переносится в поля панели. */
	private void SelectAdr() {
		// A second click while the window is open only brings the existing window to the front
		// instead of creating another.
		if (bFrameGetAdr) {
			frameGetAdr.toFront();
			return;
		}
		try {
			// For a Russian address the country passed in is the literal "Россия"; otherwise it is
			// the text of the read-only country field. The first address part seeds the window.
			frameGetAdr = new frGetAdr(DBConn, true, true, chckbxRF.isSelected() ? "Россия" : textFieldCountry.getText(),
					textAreaNekonfAdr.getText());
			// The subject code is passed only for the RF card, so a leftover code is not carried
			// into a foreign address.
			frameGetAdr.SetSubjCode(chckbxRF.isSelected() ? textFieldSubjRF.getText().trim() : "");
			frameGetAdr.textAreaKonfAdr.setText(textAreaKonfAdr.getText());
			frameGetAdr.setLocationRelativeTo(null);
			// DISPOSE_ON_CLOSE is needed for windowClosed below to fire; a window that is only
			// hidden would never reset bFrameGetAdr or return its result.
			frameGetAdr.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frameGetAdr.setVisible(true);
			bFrameGetAdr = true;
			// Runs on every close, confirmed or not; the fields change only when bOK is true.
			frameGetAdr.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					bFrameGetAdr = false;
					if (frameGetAdr.bOK) {
						// The returned country decides the card: "Россия" in any letter case
						// counts as the RF, and anything else is stored as a foreign country name.
						boolean bRF = "Россия".equalsIgnoreCase(frameGetAdr.sOutCountry);
						chckbxRF.setSelected(bRF);
						if (bRF) {
							textFieldSubjRF.setText(frameGetAdr.sOutSubjCode);
							// An empty returned code leaves the no-subject flag as it was; a
							// non-empty code clears the flag, so ChangePanel makes the code field
							// editable again.
							if (!"".equals(frameGetAdr.sOutSubjCode)) {
								chckbxNoSubjRF.setSelected(false);
							}
						} else {
							// For a foreign country the subject code field is left untouched; it
							// is simply hidden on the other card.
							textFieldCountry.setText(frameGetAdr.sOutCountry);
						}
						textAreaNekonfAdr.setText(frameGetAdr.sOutNekonfAdr);
						textAreaKonfAdr.setText(frameGetAdr.sOutKonfAdr);
						// Calling setSelected on chckbxRF in code fires no ActionListener, so
						// ChangePanel is called here to switch the card and refresh the label.
						ChangePanel();
					}
				}
			});
		} catch (Exception e) {
			// A failure while creating or showing the window is only logged under KDL_Adr_001 and
			// printed; the panel fields stay unchanged.
			Service.WriteLog("KDL_Adr_001", "pnlAddress", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Create the panel.
	 */
	public pnlAddress(Connection DBConn_prm, String sIDUnion_prm, String sShifr_prm) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		sShifr = sShifr_prm;

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0};
		// Only column 2, which holds the card and the text areas, takes extra width; the trailing
		// Double.MIN_VALUE entries are GridBagLayout filler.
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Rows 1 and 2, the two address areas, split extra height equally; row 0 keeps its
		// preferred height.
		gridBagLayout.rowWeights = new double[] {0.0, 1.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		chckbxRF = new JCheckBox("Российская Федерация");
		// The panel starts on the RF card; the ChangePanel call at the end of the constructor
		// shows it.
		chckbxRF.setSelected(true);
		// Masking out BOLD and ITALIC makes the font plain while keeping its face and size; the
		// same idiom is used for every label, checkbox and button here.
		chckbxRF.setFont(chckbxRF.getFont().deriveFont(chckbxRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxRF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangePanel();
			}
		});
		GridBagConstraints gbc_chckbxRF = new GridBagConstraints();
		gbc_chckbxRF.anchor = GridBagConstraints.WEST;
		gbc_chckbxRF.insets = new Insets(0, 0, 3, 5);
		gbc_chckbxRF.gridx = 0;
		gbc_chckbxRF.gridy = 0;
		add(chckbxRF, gbc_chckbxRF);

		btnSel = new JButton("Выбрать");
		btnSel.setToolTipText("Выбрать страну, субъект РФ и адрес");
		btnSel.setFont(btnSel.getFont().deriveFont(btnSel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnSel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectAdr();
			}
		});
		GridBagConstraints gbc_btnSel = new GridBagConstraints();
		gbc_btnSel.insets = new Insets(0, 0, 3, 5);
		gbc_btnSel.gridx = 1;
		gbc_btnSel.gridy = 0;
		add(btnSel, gbc_btnSel);

		// Субъект РФ и страна занимают одно место: ChangePanel показывает нужную карточку
		panelCard = new JPanel(new CardLayout(0, 0));
		GridBagConstraints gbc_panelCard = new GridBagConstraints();
		gbc_panelCard.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelCard.insets = new Insets(0, 0, 3, 0);
		gbc_panelCard.gridx = 2;
		gbc_panelCard.gridy = 0;
		add(panelCard, gbc_panelCard);

		JPanel panelRF = new JPanel();
		// The card names "RF" and "STATE" must match the strings ChangePanel passes to
		// CardLayout.show.
		panelCard.add(panelRF, "RF");
		GridBagLayout gbl_panelRF = new GridBagLayout();
		// Column 1 reserves 30 pixels for the subject code field; column 2, the subject name
		// label, takes extra width.
		gbl_panelRF.columnWidths = new int[] {0, 30, 0, 0, 0};
		gbl_panelRF.rowHeights = new int[] {0, 0};
		gbl_panelRF.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panelRF.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		panelRF.setLayout(gbl_panelRF);

		lblSubjRF = new JLabel("Код субъекта РФ:");
		lblSubjRF.setFont(lblSubjRF.getFont().deriveFont(lblSubjRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblSubjRF = new GridBagConstraints();
		gbc_lblSubjRF.insets = new Insets(0, 0, 0, 5);
		gbc_lblSubjRF.gridx = 0;
		gbc_lblSubjRF.gridy = 0;
		panelRF.add(lblSubjRF, gbc_lblSubjRF);

		textFieldSubjRF = new JTextField();
		textFieldSubjRF.setMinimumSize(new Dimension(30, 20));
		textFieldSubjRF.setPreferredSize(new Dimension(30, 20));
		// Each inserted or removed character triggers a database lookup. setText on a non-empty
		// field fires a remove and then an insert, so it triggers two.
		textFieldSubjRF.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				SetAutoChangeSubjCode();
			}
			public void removeUpdate(DocumentEvent e) {
				SetAutoChangeSubjCode();
			}
			public void changedUpdate(DocumentEvent e) {
			}
		});
		GridBagConstraints gbc_textFieldSubjRF = new GridBagConstraints();
		gbc_textFieldSubjRF.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldSubjRF.gridx = 1;
		gbc_textFieldSubjRF.gridy = 0;
		panelRF.add(textFieldSubjRF, gbc_textFieldSubjRF);

		lblNameSubjRF = new JLabel("");
		lblNameSubjRF.setFont(lblNameSubjRF.getFont().deriveFont(lblNameSubjRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNameSubjRF = new GridBagConstraints();
		gbc_lblNameSubjRF.anchor = GridBagConstraints.WEST;
		gbc_lblNameSubjRF.insets = new Insets(0, 0, 0, 5);
		gbc_lblNameSubjRF.gridx = 2;
		gbc_lblNameSubjRF.gridy = 0;
		panelRF.add(lblNameSubjRF, gbc_lblNameSubjRF);

		chckbxNoSubjRF = new JCheckBox("без субъекта РФ");
		chckbxNoSubjRF.setToolTipText("Адрес места жительства не относится к субъекту Российской Федерации");
		chckbxNoSubjRF.setFont(chckbxNoSubjRF.getFont().deriveFont(chckbxNoSubjRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxNoSubjRF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Setting the flag clears the code, which through the document listener also
				// clears the name label; clearing the flag does not bring the old code back.
				if (chckbxNoSubjRF.isSelected()) {
					textFieldSubjRF.setText("");
				}
				ChangePanel();
			}
		});
		GridBagConstraints gbc_chckbxNoSubjRF = new GridBagConstraints();
		gbc_chckbxNoSubjRF.gridx = 3;
		gbc_chckbxNoSubjRF.gridy = 0;
		panelRF.add(chckbxNoSubjRF, gbc_chckbxNoSubjRF);

		JPanel panelState = new JPanel();
		panelCard.add(panelState, "STATE");
		GridBagLayout gbl_panelState = new GridBagLayout();
		gbl_panelState.columnWidths = new int[] {0, 0, 0};
		gbl_panelState.rowHeights = new int[] {0, 0};
		gbl_panelState.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_panelState.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		panelState.setLayout(gbl_panelState);

		lblCountry = new JLabel("Страна:");
		lblCountry.setFont(lblCountry.getFont().deriveFont(lblCountry.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblCountry = new GridBagConstraints();
		gbc_lblCountry.insets = new Insets(0, 0, 0, 5);
		gbc_lblCountry.gridx = 0;
		gbc_lblCountry.gridy = 0;
		panelState.add(lblCountry, gbc_lblCountry);

		// Страна берётся из справочника через кнопку "Выбрать", чтобы по имени находился её код
		textFieldCountry = new JTextField();
		textFieldCountry.setEditable(false);
		GridBagConstraints gbc_textFieldCountry = new GridBagConstraints();
		gbc_textFieldCountry.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldCountry.gridx = 1;
		gbc_textFieldCountry.gridy = 0;
		panelState.add(textFieldCountry, gbc_textFieldCountry);

		lblNekonfAdr = new JLabel("<html>Район, город, иной<br>населенный пункт:</html>");
		lblNekonfAdr.setFont(lblNekonfAdr.getFont().deriveFont(lblNekonfAdr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNekonfAdr = new GridBagConstraints();
		gbc_lblNekonfAdr.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblNekonfAdr.gridwidth = 2;
		gbc_lblNekonfAdr.insets = new Insets(0, 0, 3, 5);
		gbc_lblNekonfAdr.gridx = 0;
		gbc_lblNekonfAdr.gridy = 1;
		add(lblNekonfAdr, gbc_lblNekonfAdr);

		textAreaNekonfAdr = new JTextArea();
		textAreaNekonfAdr.setLineWrap(true);
		textAreaNekonfAdr.setWrapStyleWord(true);
		textAreaNekonfAdr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		// A fixed preferred size stops the area from growing as text wraps onto more lines. Fill
		// BOTH and the row weight decide its real size, and the minimum width of 150 keeps it from
		// collapsing.
		textAreaNekonfAdr.setPreferredSize(new Dimension(4, 32));
		textAreaNekonfAdr.setMinimumSize(new Dimension(150, 32));
		GridBagConstraints gbc_textAreaNekonfAdr = new GridBagConstraints();
		gbc_textAreaNekonfAdr.fill = GridBagConstraints.BOTH;
		gbc_textAreaNekonfAdr.insets = new Insets(0, 0, 3, 0);
		gbc_textAreaNekonfAdr.gridx = 2;
		gbc_textAreaNekonfAdr.gridy = 1;
		add(textAreaNekonfAdr, gbc_textAreaNekonfAdr);

		lblKonfAdr = new JLabel("<html>Улица, дом, корпус,<br>квартира:</html>");
		lblKonfAdr.setFont(lblKonfAdr.getFont().deriveFont(lblKonfAdr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblKonfAdr = new GridBagConstraints();
		gbc_lblKonfAdr.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblKonfAdr.gridwidth = 2;
		gbc_lblKonfAdr.insets = new Insets(0, 0, 0, 5);
		gbc_lblKonfAdr.gridx = 0;
		gbc_lblKonfAdr.gridy = 2;
		add(lblKonfAdr, gbc_lblKonfAdr);

		textAreaKonfAdr = new JTextArea();
		textAreaKonfAdr.setLineWrap(true);
		textAreaKonfAdr.setWrapStyleWord(true);
		textAreaKonfAdr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaKonfAdr.setPreferredSize(new Dimension(4, 32));
		textAreaKonfAdr.setMinimumSize(new Dimension(150, 32));
		GridBagConstraints gbc_textAreaKonfAdr = new GridBagConstraints();
		gbc_textAreaKonfAdr.fill = GridBagConstraints.BOTH;
		gbc_textAreaKonfAdr.gridx = 2;
		gbc_textAreaKonfAdr.gridy = 2;
		add(textAreaKonfAdr, gbc_textAreaKonfAdr);

		// This call must come last: ChangePanel touches panelCard, textFieldSubjRF, chckbxNoSubjRF
		// and lblNameSubjRF, which would still be null earlier. With the code still empty it makes
		// no database call.
		ChangePanel();
	}
}
