/*
 * Collects a country, an optional Russian region code and one or two address texts, then leaves
 * them in public fields for the caller. The constructor loads the country and region lists,
 * preselects the given country, shows or hides the region and street rows by the two flags and
 * packs the window. ChangeState enables the region list only while Russia is chosen. Only the OK
 * button copies the form into bOK and the sOut* fields; any other close leaves bOK false and the
 * fields empty.
 */
package dorleRo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.kdService;

/**
 * Выбор адреса: страна из справочника стран (CLS_STATE), для России - субъект РФ (справочник 1
 * CLS_DIC, если bPrSubjRF), адрес (неконфиденциальная часть) и, если bPrKonfAdr, улица, дом,
 * квартира. Вызывающий читает bOK и sOut* после закрытия окна; bOK = true только после "ОК".
 */
public class frGetAdr extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by OK; the caller tests it before reading the sOut* fields.
	 */
	public boolean bOK = false;
	public String sOutCountry = "";
	/**
	 * A code taken from arSubjCode, or "" when no region applies or none was chosen.
	 */
	public String sOutSubjCode = "";
	public String sOutNekonfAdr = "";
	public String sOutKonfAdr = "";
	/**
	 * Public and created empty, unlike the other area, which starts with sNekonfAdr, so the caller
	 * can fill it after construction. OK reads its text even when it is hidden.
	 */
	public JTextArea textAreaKonfAdr;

	private JComboBox cmbState;
	private JComboBox cmbSubjRF;
	private JTextArea textAreaNekonfAdr;
	/**
	 * Runs parallel to the items of cmbSubjRF: index i holds the code of item i, and index 0 holds
	 * "" for the blank first item.
	 */
	private ArrayList<String> arSubjCode = new ArrayList<String>();
	private kdService Service = new kdService();

	/** Выбирает в списке субъект РФ с кодом sCode ("" - ничего). */
	public void SetSubjCode(String sCode) {
		// The code is trimmed and null counts as "". An unknown code selects the blank item; if
		// "77" was loaded fourth from CLS_DIC, it sits at index 4 and item 4 is selected.
		int nIndex = arSubjCode.indexOf(sCode == null ? "" : sCode.trim());
		cmbSubjRF.setSelectedIndex(nIndex < 0 ? 0 : nIndex);
	}

	private void ChangeState() {
		// The region list is enabled only when the chosen country reads "Россия", ignoring case;
		// the blank item or any other country disables it.
		cmbSubjRF.setEnabled("Россия".equalsIgnoreCase(String.valueOf(cmbState.getSelectedItem())));
	}

	public frGetAdr(Connection DBConn, boolean bPrSubjRF, boolean bPrKonfAdr, String sCountry, String sNekonfAdr) {
		setTitle("Выбор адреса");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] {0, 350, 0};
		gbl_contentPane.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		// Rows 2 and 3 share the spare height, so both text areas grow with the window, and column
		// 1 takes the spare width.
		gbl_contentPane.rowWeights = new double[] {0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblState = new JLabel("Страна:");
		lblState.setFont(lblState.getFont().deriveFont(lblState.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblState = new GridBagConstraints();
		gbc_lblState.anchor = GridBagConstraints.EAST;
		gbc_lblState.insets = new Insets(0, 0, 5, 5);
		gbc_lblState.gridx = 0;
		gbc_lblState.gridy = 0;
		contentPane.add(lblState, gbc_lblState);

		cmbState = new JComboBox();
		// Both lists start with a blank item, so index 0 always means nothing chosen; arSubjCode
		// gets a matching blank entry to stay aligned.
		cmbState.addItem("");
		cmbSubjRF = new JComboBox();
		cmbSubjRF.addItem("");
		arSubjCode.add("");
		try {
			PreparedStatement pSQL = DBConn.prepareStatement("Select NAMESTATE From CLS_STATE Order By NAMESTATE");
			ResultSet rs = pSQL.executeQuery();
			while (rs.next()) {
				cmbState.addItem(rs.getString("NAMESTATE"));
			}
			rs.close();
			pSQL.close();
			pSQL = DBConn.prepareStatement("Select VNCODE, NAMEVALUE From CLS_DIC Where NUMDIC = ? Order By NUMPP");
			pSQL.setString(1, "1");
			rs = pSQL.executeQuery();
			while (rs.next()) {
				arSubjCode.add(rs.getString("VNCODE"));
				cmbSubjRF.addItem(rs.getString("VNCODE") + " " + rs.getString("NAMEVALUE"));
			}
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			// If loading fails, the lists keep only their blank items, so no country can be chosen
			// and the region list stays disabled.
			Service.WriteLog("KDL_GetAdr_001", "frGetAdr", e.getMessage());
			e.printStackTrace();
		}
		// A missing or blank country defaults to Россия. A name not in the list leaves the blank
		// item selected, because a non-editable combo box ignores unknown items.
		cmbState.setSelectedItem(sCountry == null || "".equals(sCountry.trim()) ? "Россия" : sCountry.trim());
		// The listener is added after the initial selection so that selection fires nothing;
		// ChangeState is called once at the end instead.
		cmbState.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangeState();
			}
		});
		GridBagConstraints gbc_cmbState = new GridBagConstraints();
		gbc_cmbState.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbState.insets = new Insets(0, 0, 5, 0);
		gbc_cmbState.gridx = 1;
		gbc_cmbState.gridy = 0;
		contentPane.add(cmbState, gbc_cmbState);

		JLabel lblSubjRF = new JLabel("Субъект РФ:");
		lblSubjRF.setFont(lblSubjRF.getFont().deriveFont(lblSubjRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		lblSubjRF.setVisible(bPrSubjRF);
		GridBagConstraints gbc_lblSubjRF = new GridBagConstraints();
		gbc_lblSubjRF.anchor = GridBagConstraints.EAST;
		gbc_lblSubjRF.insets = new Insets(0, 0, 5, 5);
		gbc_lblSubjRF.gridx = 0;
		gbc_lblSubjRF.gridy = 1;
		contentPane.add(lblSubjRF, gbc_lblSubjRF);

		cmbSubjRF.setVisible(bPrSubjRF);
		GridBagConstraints gbc_cmbSubjRF = new GridBagConstraints();
		gbc_cmbSubjRF.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbSubjRF.insets = new Insets(0, 0, 5, 0);
		gbc_cmbSubjRF.gridx = 1;
		gbc_cmbSubjRF.gridy = 1;
		contentPane.add(cmbSubjRF, gbc_cmbSubjRF);

		// When the street row is shown, the first area holds only the district and town; otherwise
		// it holds the whole address.
		JLabel lblNekonfAdr = new JLabel(bPrKonfAdr ? "<html>Район, город, иной<br>населенный пункт:</html>" : "Адрес:");
		lblNekonfAdr.setFont(lblNekonfAdr.getFont().deriveFont(lblNekonfAdr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNekonfAdr = new GridBagConstraints();
		gbc_lblNekonfAdr.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblNekonfAdr.insets = new Insets(0, 0, 5, 5);
		gbc_lblNekonfAdr.gridx = 0;
		gbc_lblNekonfAdr.gridy = 2;
		contentPane.add(lblNekonfAdr, gbc_lblNekonfAdr);

		textAreaNekonfAdr = new JTextArea(sNekonfAdr == null ? "" : sNekonfAdr);
		textAreaNekonfAdr.setLineWrap(true);
		textAreaNekonfAdr.setWrapStyleWord(true);
		textAreaNekonfAdr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		// A preferred height of 48 gives each area a few lines; the tiny width leaves the
		// 350-pixel column to decide the width.
		textAreaNekonfAdr.setPreferredSize(new Dimension(4, 48));
		GridBagConstraints gbc_textAreaNekonfAdr = new GridBagConstraints();
		gbc_textAreaNekonfAdr.fill = GridBagConstraints.BOTH;
		gbc_textAreaNekonfAdr.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaNekonfAdr.gridx = 1;
		gbc_textAreaNekonfAdr.gridy = 2;
		contentPane.add(textAreaNekonfAdr, gbc_textAreaNekonfAdr);

		JLabel lblKonfAdr = new JLabel("<html>Улица, дом, корпус,<br>квартира:</html>");
		lblKonfAdr.setFont(lblKonfAdr.getFont().deriveFont(lblKonfAdr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		lblKonfAdr.setVisible(bPrKonfAdr);
		GridBagConstraints gbc_lblKonfAdr = new GridBagConstraints();
		gbc_lblKonfAdr.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblKonfAdr.insets = new Insets(0, 0, 5, 5);
		gbc_lblKonfAdr.gridx = 0;
		gbc_lblKonfAdr.gridy = 3;
		contentPane.add(lblKonfAdr, gbc_lblKonfAdr);

		textAreaKonfAdr = new JTextArea();
		textAreaKonfAdr.setLineWrap(true);
		textAreaKonfAdr.setWrapStyleWord(true);
		textAreaKonfAdr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaKonfAdr.setPreferredSize(new Dimension(4, 48));
		textAreaKonfAdr.setVisible(bPrKonfAdr);
		GridBagConstraints gbc_textAreaKonfAdr = new GridBagConstraints();
		gbc_textAreaKonfAdr.fill = GridBagConstraints.BOTH;
		gbc_textAreaKonfAdr.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaKonfAdr.gridx = 1;
		gbc_textAreaKonfAdr.gridy = 3;
		contentPane.add(textAreaKonfAdr, gbc_textAreaKonfAdr);

		JPanel panelBtn = new JPanel();
		GridBagConstraints gbc_panelBtn = new GridBagConstraints();
		gbc_panelBtn.anchor = GridBagConstraints.EAST;
		gbc_panelBtn.gridwidth = 2;
		gbc_panelBtn.gridx = 0;
		gbc_panelBtn.gridy = 4;
		contentPane.add(panelBtn, gbc_panelBtn);

		JButton btnOK = new JButton("ОК");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sOutCountry = String.valueOf(cmbState.getSelectedItem());
				sOutSubjCode = "";
				// A code is returned only when the region row is shown, Russia is chosen and a
				// real item is selected; index 0 is the blank item.
				if (cmbSubjRF.isVisible() && cmbSubjRF.isEnabled() && cmbSubjRF.getSelectedIndex() > 0) {
					sOutSubjCode = arSubjCode.get(cmbSubjRF.getSelectedIndex());
				}
				// Both texts are trimmed. A hidden street area still returns its text, which is ""
				// unless the caller filled it.
				sOutNekonfAdr = textAreaNekonfAdr.getText().trim();
				sOutKonfAdr = textAreaKonfAdr.getText().trim();
				bOK = true;
				dispose();
			}
		});
		panelBtn.add(btnOK);

		JButton btnExit = new clFunctions().NewExitButton(this);
		panelBtn.add(btnExit);

		ChangeState();
		new clFunctions().FieldsSetPopup(this);
		// pack sizes the window to its preferred size only after all rows are added and shown or
		// hidden.
		pack();
	}
}
