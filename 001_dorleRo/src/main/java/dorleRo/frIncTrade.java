/*
 * Lets the user mark the sources of funds as checkboxes, with two text areas: one for spouse
 * details and one for "иное". The constructor first loads T_DI for sIdDI to set bRO. It then
 * builds the form and parses the incoming comma-separated sTextInc, plus sTextDef, back into
 * checkbox and text state. On OK the selection is validated and rebuilt into the public fields
 * sIncTrade and sDefIncTrade, and bOK is set before the frame disposes itself. The same name table
 * in sMasNames drives both directions, so building and parsing stay symmetric only while its
 * indexes and texts match the checkboxes.
 */
package dorleRo;

import java.awt.Component;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.DocumentSizeFilter;

/**
 * The result is exposed through public fields rather than a return value; they are written only by
 * the OK handler, immediately before dispose.
 */
public class frIncTrade extends JFrame {

	private JPanel contentPane;
	private JCheckBox chckbxOsn;
	private JCheckBox chckbxOsnSupr;
	private JTextArea textAreaSupr;
	private JCheckBox chckbxBank;
	private JButton btnSelSupr;
	private JCheckBox chckbxCredOrg;
	private JCheckBox chckbxNakopl;
	private JCheckBox chckbxNasl;
	private JCheckBox chckbxDar;
	private JCheckBox chckbxZaem;
	private JCheckBox chckbxIpotek;
	private JCheckBox chckbxProdIm;
	private JCheckBox chckbxCredObyaz;
	private JCheckBox chckbxInoe;
	private JTextArea textAreaDef;
	private JButton btnOK;
	private JButton btnExit;
	/**
	 * Selected source names joined by ", " in fixed index order 1..12; when the spouse item is
	 * selected, the trimmed spouse text follows its name as the next item.
	 */
	public String sIncTrade = "";
	/**
	 * Trimmed "иное" text, written only when that checkbox is selected at OK; otherwise it keeps
	 * its initial empty value.
	 */
	public String sDefIncTrade = "";
	/**
	 * Becomes true only after OK passes validation; "Выход" leaves it false.
	 */
	public boolean bOK = false;
	/**
	 * True when the T_DI row for sIdDI has a non-empty IDPERSONARO; at the end of the constructor
	 * it hides btnSelSupr.
	 */
	private boolean bRO = false;
	/**
	 * Size 13 lets indexes 1..12 address the checkboxes directly; slot 0 is never filled and stays
	 * null.
	 */
	private int nMaxIndex = 13;
	/**
	 * Parallel to sMasNames: the same index pairs a checkbox's field name with the text used to
	 * build and parse sIncTrade.
	 */
	private String[] sMasChckbx = new String[nMaxIndex];
	private String[] sMasNames = new String[nMaxIndex];
	
	/**
	 * Must run after every checkbox is constructed because it copies their label texts; the
	 * constructor calls it only after the form is built. Index 2 uses a literal because
	 * chckbxOsnSupr's label is HTML with a line break. Index 12 uses a literal because
	 * chckbxInoe's label ends with a colon. Neither label text would match the plain names stored
	 * in sIncTrade.
	 */
	private void initMas() {
		sMasChckbx[1] = "chckbxOsn";
		sMasNames[1] = chckbxOsn.getText();
		sMasChckbx[2] = "chckbxOsnSupr";
		sMasNames[2] = "доход по основному месту работы супруги (супруга)";
		sMasChckbx[3] = "chckbxBank";
		sMasNames[3] = chckbxBank.getText();
		sMasChckbx[4] = "chckbxCredOrg";
		sMasNames[4] = chckbxCredOrg.getText();
		sMasChckbx[5] = "chckbxNakopl";
		sMasNames[5] = chckbxNakopl.getText();
		sMasChckbx[6] = "chckbxNasl";
		sMasNames[6] = chckbxNasl.getText();
		sMasChckbx[7] = "chckbxDar";
		sMasNames[7] = chckbxDar.getText();
		sMasChckbx[8] = "chckbxZaem";
		sMasNames[8] = chckbxZaem.getText();
		sMasChckbx[9] = "chckbxIpotek";
		sMasNames[9] = chckbxIpotek.getText();
		sMasChckbx[10] = "chckbxProdIm";
		sMasNames[10] = chckbxProdIm.getText();
		sMasChckbx[11] = "chckbxCredObyaz";
		sMasNames[11] = chckbxCredObyaz.getText();
		sMasChckbx[12] = "chckbxInoe";
		sMasNames[12] = "иное";
	}

	/**
	 * Position of sName as a whole item of the comma-separated list sText, or -1. A plain indexOf
	 * would also find a short name inside other text, e.g. "дар" in the spouse's address
	 * "г. Краснодар" or "заем" in "заемщик".
	 */
	private int IndexOfItem(String sText, String sName) {
		// Group 1 holds just the name, so the caller can cut exactly name.length() characters from
		// the returned start. Example: in "накопления за предыдущие годы, дар" the name "дар" is
		// preceded by ", " and followed by the end, so the method returns 31. The pattern is
		// compiled anew on each call.
		Matcher m = Pattern.compile("(?:^|,)\\s*(" + Pattern.quote(sName) + ")\\s*(?:,|$)").matcher(sText);
		return m.find() ? m.start(1) : -1;
	}

	/**
	 * Create the frame.
	 */
	public frIncTrade(final Connection DBConn, final String sIdDI, final String sTextInc, final String sTextDef) {
		// Bound to TAB in both text areas so TAB moves focus to the next component instead of
		// inserting a tab character, which is the JTextArea default.
		AbstractAction transferFocus  = new AbstractAction() {
		    public void actionPerformed(ActionEvent e) {
		        ((Component)e.getSource()).transferFocus();
		    }
		};
		
		// Any SQLException here is only printed; bRO then stays false and the form still opens.
		try {
			//Доступ ИП/РО
			PreparedStatement prSupr = DBConn.prepareStatement("Select IDPERSONA, IDPERSONARO From T_DI T Where T.IDDI = ? ");
			prSupr.setString(1, sIdDI);
			ResultSet rs = prSupr.executeQuery();
			rs.next();
			// "".equals(null) is false, so the explicit null check is what keeps a null
			// IDPERSONARO from setting bRO; both null and "" leave it false.
			if (!"".equals(rs.getString("IDPERSONARO")) && rs.getString("IDPERSONARO") != null) {
				bRO = true; //Доступ РО
			}
			rs.close();
			prSupr.close();
			prSupr = null;
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		
		setTitle("Источники получения средств");
		setIconImage(Toolkit.getDefaultToolkit().getImage(frIncTrade.class.getResource("/dorleRo/images/pfr64.jpg")));
		// The opener (pnlTrade) switches this to DISPOSE_ON_CLOSE, so the title-bar button only
		// disposes this frame, as "Выход" and OK do.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 679, 488);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Row 1, holding panel_1 with all the checkboxes, has the only non-zero row weight, so it
		// takes all extra height when the frame is resized; the button row keeps its natural
		// height.
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{19, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPane.add(panel, gbc_panel);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 58, 0, 0, 0, 0, 0, 0, 55, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		chckbxOsn = new JCheckBox("доход по основному месту работы кандидата");
		// Masking out both bits yields a plain font whatever the default style was; for example
		// BOLD|ITALIC (3) becomes 0 (PLAIN). Every checkbox, label and button below repeats this.
		chckbxOsn.setFont(chckbxOsn.getFont().deriveFont(chckbxOsn.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxOsn = new GridBagConstraints();
		gbc_chckbxOsn.anchor = GridBagConstraints.WEST;
		gbc_chckbxOsn.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxOsn.gridx = 0;
		gbc_chckbxOsn.gridy = 0;
		panel_1.add(chckbxOsn, gbc_chckbxOsn);
		
		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 1;
		panel_1.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_3.rowHeights = new int[]{0, 44, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);
		
		JLabel lblNewLabel = new JLabel("Фамилия, имя, отчество, адрес места жительства (регистрации): ");
		lblNewLabel.setFont(chckbxOsn.getFont().deriveFont(chckbxOsn.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.SOUTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 0;
		panel_3.add(lblNewLabel, gbc_lblNewLabel);
		
		// The HTML label only wraps the text; the stored and parsed name for this item is the
		// plain string in sMasNames[2].
		chckbxOsnSupr = new JCheckBox("<html>доход по основному месту<br>работы супруги (супруга)</html>");
		// An ActionListener fires on user clicks but not on setSelected, so the code that checks
		// this box programmatically also enables textAreaSupr itself.
		ActionListener actionListenerchckbxOsnSupr = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox)e.getSource()).isSelected()) {
					textAreaSupr.setEnabled(true);
				} else {
					textAreaSupr.setEnabled(false);
				}
			}
		};
		chckbxOsnSupr.addActionListener(actionListenerchckbxOsnSupr);
		chckbxOsnSupr.setFont(chckbxOsn.getFont().deriveFont(chckbxOsn.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxOsnSupr = new GridBagConstraints();
		gbc_chckbxOsnSupr.gridheight = 2;
		gbc_chckbxOsnSupr.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxOsnSupr.gridx = 0;
		gbc_chckbxOsnSupr.gridy = 0;
		panel_3.add(chckbxOsnSupr, gbc_chckbxOsnSupr);
		
		textAreaSupr = new JTextArea();
		AbstractDocument pDocSupr = (AbstractDocument) textAreaSupr.getDocument();
		// 254 is the same limit passed for textAreaDef through iMaxLimitDef.
		pDocSupr.setDocumentFilter(new DocumentSizeFilter(254, false, false, false));
		textAreaSupr.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaSupr.getActionMap().put("transferFocus", transferFocus);
		
		textAreaSupr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		textAreaSupr.setLineWrap(true);
		textAreaSupr.setWrapStyleWord(true);
		GridBagConstraints gbc_textAreaSupr = new GridBagConstraints();
		gbc_textAreaSupr.insets = new Insets(0, 0, 0, 5);
		gbc_textAreaSupr.fill = GridBagConstraints.BOTH;
		gbc_textAreaSupr.gridx = 1;
		gbc_textAreaSupr.gridy = 1;
		panel_3.add(textAreaSupr, gbc_textAreaSupr);
		
		btnSelSupr = new JButton("<html>Супруг/<br>супруга</html>");
		// Fills the spouse text from the database. It rereads IDPERSONARO and chooses one of two
		// query paths depending on it. On success it ticks the spouse checkbox and enables the
		// area. Any SQLException is printed and the form is left unchanged.
		btnSelSupr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					PreparedStatement prSupr = DBConn.prepareStatement("Select IDPERSONA, IDPERSONARO From T_DI T Where T.IDDI = ? ");
					prSupr.setString(1, sIdDI);
					ResultSet rs = prSupr.executeQuery();
					rs.next();
					rs.getString("IDPERSONA");
					String sIdPersRO = ""; //Если есть доступ РО
					if (!"".equals(rs.getString("IDPERSONARO")) && rs.getString("IDPERSONARO") != null) {
						sIdPersRO = rs.getString("IDPERSONARO");
					}
					rs.close();
					prSupr.close();
					prSupr = null;
					// With IDPERSONARO present, a single joined query reads the spouse row. Each
					// NVL chain prefers T_UNION, then T_148, then T_316. The (+) outer joins keep
					// the row even when T_148 or T_316 has no match. Only the first row is read.
					if (!"".equals(sIdPersRO) && sIdPersRO != null) {
						//Ищем данные супруга у РО
						prSupr = DBConn.prepareStatement("Select RO.IDPERSONA,P.FAM,P.IMIA,P.OTCH,NVL(NVL(U.IDSTATE, TT.IDSTATE),TT2.IDSTATE)  IDSTATE,NVL(NVL(U.SUBJCODE, TT.SUBJCODE),TT2.SUBJCODE) SUBJCODE,NVL(NVL(U.NEKONFADR, TT.NEKONFADR),TT2.NEKONFADR) NEKONFADR,NVL(NVL(U.KONFADR, TT.KONFADR),TT2.KONFADR) KONFADR From PERSONA_RO RO,Persona P, T_UNION U,T_148 TT,T_316 TT2,T_DI T Where  T.IDDI = ? and T.IDPERSONA = RO.IDPERSONA and P.idPersona = RO.IDPERSONA and U.idunion = T.idunion and T.idunion = U.idunion and P.idPersona = TT.idPersona(+)  and P.idPersona = TT2.idPersona(+)  and ((UPPER(TRIM(VIDRO))='СУПРУГ') or (UPPER(TRIM(VIDRO))='СУПРУГА'))");
						prSupr.setString(1, sIdDI);
						rs = prSupr.executeQuery();
						rs.next();
						//Супруг
						String sSupr = rs.getString("FAM") + " " + rs.getString("IMIA");
						if (!"".equals(rs.getString("OTCH")) && rs.getString("OTCH") != null) {
							sSupr += " " + rs.getString("OTCH");
						}
						sSupr += ", " + new DBfunctions().GetNameStateFromId(DBConn, rs.getString("IDSTATE"));
						if (!"".equals(rs.getString("NEKONFADR")) && rs.getString("NEKONFADR") != null) {
							sSupr += ", " + rs.getString("NEKONFADR");
						}
						if (!"".equals(rs.getString("KONFADR")) && rs.getString("KONFADR") != null) {
							sSupr += ", " + rs.getString("KONFADR");
						}
						//Ищем ещё других у кого такой идентификатор, но с другим идентифкатором РО
						prSupr = DBConn.prepareStatement("Select IDPERSONA,FAM,IMIA,OTCH,IDSTATE,SUBJCODE,NEKONFADR,KONFADR From PERSONA_RO Where IDPERSONA = ? AND IDPERSONARO <> ?and ((UPPER(TRIM(VIDRO))='СУПРУГ') or (UPPER(TRIM(VIDRO))='СУПРУГА'))");
						prSupr.setString(1, rs.getString("IDPERSONA"));
						prSupr.setString(2, sIdPersRO);
						rs = prSupr.executeQuery();
						if (rs.next()) {
							sSupr += ", " + rs.getString("FAM") + " " + rs.getString("IMIA");
							if (!"".equals(rs.getString("OTCH")) && rs.getString("OTCH") != null) {
								sSupr += " " + rs.getString("OTCH");
							}
							sSupr += ", " + new DBfunctions().GetNameStateFromId(DBConn, rs.getString("IDSTATE"));
							if (!"".equals(rs.getString("NEKONFADR")) && rs.getString("NEKONFADR") != null) {
								sSupr += ", " + rs.getString("NEKONFADR");
							}
							if (!"".equals(rs.getString("KONFADR")) && rs.getString("KONFADR") != null) {
								sSupr += ", " + rs.getString("KONFADR");
							}
						}
						// Removes every "Россия, " and collapses ", ," and ",," left by empty
						// parts. Example: "FAM IMIA, , KONFADR", produced when the state name is
						// empty, becomes "FAM IMIA, KONFADR".
						sSupr = sSupr.replaceAll("Россия, ", "");
						sSupr = sSupr.replaceAll(", ,", ",");
						textAreaSupr.setText(sSupr.replace(",,", ","));
						// setSelected does not fire the checkbox's ActionListener, so the text
						// area is enabled explicitly here.
						chckbxOsnSupr.setSelected(true);
						textAreaSupr.setEnabled(true);
						rs.close();
						prSupr.close();
						prSupr = null;
					} else { //Нет доступа РО: ищем супруга у кандидата
						// Counting first lets the no-spouse case show a message instead of reading
						// from an empty result.
						prSupr = DBConn.prepareStatement("Select count(RO.IDPERSONARO) From PERSONA_RO RO, T_DI T Where T.IDDI = ? and T.IDPERSONA = RO.IDPERSONA and ((UPPER(TRIM(VIDRO))='СУПРУГ') or (UPPER(TRIM(VIDRO))='СУПРУГА'))");
						prSupr.setString(1, sIdDI);
						rs = prSupr.executeQuery();
						rs.next();
						int nCountRO = rs.getInt(1); //наличие супруга у кандидата
						rs.close();
						prSupr.close();
						prSupr = null;
						// A count of 0 only shows the notice; the checkbox and text area keep
						// their current state.
						if (nCountRO == 0) {
							Object[] options = {"OK"};
							JOptionPane.showOptionDialog(frIncTrade.this, "Данные о супруге кандидата не заполнены", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						} else {
							//Супруг
							prSupr = DBConn.prepareStatement("Select FAM,IMIA,OTCH,IDSTATE, SUBJCODE, NEKONFADR,KONFADR From PERSONA_RO RO, T_DI T Where T.IDDI = ? and T.IDPERSONA = RO.IDPERSONA and ((UPPER(TRIM(VIDRO))='СУПРУГ') or (UPPER(TRIM(VIDRO))='СУПРУГА')) ");
							prSupr.setString(1, sIdDI);
							rs = prSupr.executeQuery();
							rs.next();
							String sSupr = rs.getString("FAM") + " " + rs.getString("IMIA");
							if (!"".equals(rs.getString("OTCH")) && rs.getString("OTCH") != null) {
								sSupr += " " + rs.getString("OTCH");
							}
							sSupr += ", " + new DBfunctions().GetNameStateFromId(DBConn, rs.getString("IDSTATE"));
							if (!"".equals(rs.getString("NEKONFADR")) && rs.getString("NEKONFADR") != null) {
								sSupr += ", " + rs.getString("NEKONFADR");
							}
							if (!"".equals(rs.getString("KONFADR")) && rs.getString("KONFADR") != null) {
								sSupr += ", " + rs.getString("KONFADR");
							}
							sSupr = sSupr.replaceAll("Россия, ", "");
							sSupr = sSupr.replaceAll(", ,", ",");
							textAreaSupr.setText(sSupr.replace(",,", ","));
							chckbxOsnSupr.setSelected(true);
							textAreaSupr.setEnabled(true);
							rs.close();
							prSupr.close();
							prSupr = null;
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		btnSelSupr.setFont(btnSelSupr.getFont().deriveFont(btnSelSupr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnSelSupr.setToolTipText("Добавить сведения о супруге");
		GridBagConstraints gbc_btnSelSupr = new GridBagConstraints();
		gbc_btnSelSupr.gridx = 2;
		gbc_btnSelSupr.gridy = 1;
		panel_3.add(btnSelSupr, gbc_btnSelSupr);
		
		chckbxBank = new JCheckBox("доход от вкладов в банках");
		chckbxBank.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxBank = new GridBagConstraints();
		gbc_chckbxBank.anchor = GridBagConstraints.WEST;
		gbc_chckbxBank.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxBank.gridx = 0;
		gbc_chckbxBank.gridy = 2;
		panel_1.add(chckbxBank, gbc_chckbxBank);
		
		chckbxCredOrg = new JCheckBox("доход от вкладов в иных кредитных организациях");
		chckbxCredOrg.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxCredOrg = new GridBagConstraints();
		gbc_chckbxCredOrg.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxCredOrg.gridx = 0;
		gbc_chckbxCredOrg.gridy = 3;
		panel_1.add(chckbxCredOrg, gbc_chckbxCredOrg);
		
		chckbxNakopl = new JCheckBox("накопления за предыдущие годы");
		chckbxNakopl.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxNakopl = new GridBagConstraints();
		gbc_chckbxNakopl.anchor = GridBagConstraints.WEST;
		gbc_chckbxNakopl.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxNakopl.gridx = 0;
		gbc_chckbxNakopl.gridy = 4;
		panel_1.add(chckbxNakopl, gbc_chckbxNakopl);
		
		// Nested grid so that "наследство", "дар" and "заем" share one row, spaced by 20-pixel
		// struts, with "ипотека" on the row below; this nesting is layout only and does not change
		// the order used to build or parse the text.
		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.gridwidth = 2;
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 5;
		panel_1.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0, 0};
		gbl_panel_4.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		chckbxNasl = new JCheckBox("наследство");
		chckbxNasl.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxNasl = new GridBagConstraints();
		gbc_chckbxNasl.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxNasl.gridx = 0;
		gbc_chckbxNasl.gridy = 0;
		panel_4.add(chckbxNasl, gbc_chckbxNasl);
		
		Component horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut.gridx = 1;
		gbc_horizontalStrut.gridy = 0;
		panel_4.add(horizontalStrut, gbc_horizontalStrut);
		
		chckbxDar = new JCheckBox("дар");
		chckbxDar.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxDar = new GridBagConstraints();
		gbc_chckbxDar.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxDar.gridx = 2;
		gbc_chckbxDar.gridy = 0;
		panel_4.add(chckbxDar, gbc_chckbxDar);
		
		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut_1 = new GridBagConstraints();
		gbc_horizontalStrut_1.insets = new Insets(0, 0, 5, 5);
		gbc_horizontalStrut_1.gridx = 3;
		gbc_horizontalStrut_1.gridy = 0;
		panel_4.add(horizontalStrut_1, gbc_horizontalStrut_1);
		
		chckbxZaem = new JCheckBox("заем");
		chckbxZaem.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxZaem = new GridBagConstraints();
		gbc_chckbxZaem.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxZaem.gridx = 4;
		gbc_chckbxZaem.gridy = 0;
		panel_4.add(chckbxZaem, gbc_chckbxZaem);
		
		chckbxIpotek = new JCheckBox("ипотека");
		chckbxIpotek.setFont(chckbxBank.getFont().deriveFont(chckbxBank.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxIpotek = new GridBagConstraints();
		gbc_chckbxIpotek.anchor = GridBagConstraints.WEST;
		gbc_chckbxIpotek.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxIpotek.gridx = 0;
		gbc_chckbxIpotek.gridy = 1;
		panel_4.add(chckbxIpotek, gbc_chckbxIpotek);
		
		chckbxProdIm = new JCheckBox("доход от продажи имущества");
		chckbxProdIm.setFont(chckbxProdIm.getFont().deriveFont(chckbxProdIm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxProdIm = new GridBagConstraints();
		gbc_chckbxProdIm.anchor = GridBagConstraints.WEST;
		gbc_chckbxProdIm.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxProdIm.gridx = 0;
		gbc_chckbxProdIm.gridy = 6;
		panel_1.add(chckbxProdIm, gbc_chckbxProdIm);
		
		chckbxCredObyaz = new JCheckBox("кредитные обязательства");
		chckbxCredObyaz.setFont(chckbxProdIm.getFont().deriveFont(chckbxProdIm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxCredObyaz = new GridBagConstraints();
		gbc_chckbxCredObyaz.anchor = GridBagConstraints.WEST;
		gbc_chckbxCredObyaz.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxCredObyaz.gridx = 0;
		gbc_chckbxCredObyaz.gridy = 7;
		panel_1.add(chckbxCredObyaz, gbc_chckbxCredObyaz);
		
		JPanel panel_5 = new JPanel();
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.gridwidth = 2;
		gbc_panel_5.fill = GridBagConstraints.BOTH;
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 8;
		panel_1.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 0};
		gbl_panel_5.rowHeights = new int[]{48, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		
		// The colon in this label is why initMas stores the plain "иное" as the item name.
		chckbxInoe = new JCheckBox("иное:");
		// Same enable-on-click pattern as the spouse checkbox, applied to textAreaDef.
		ActionListener actionListenerchckbxInoe = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox)e.getSource()).isSelected()) {
					textAreaDef.setEnabled(true);
				} else {
					textAreaDef.setEnabled(false);
				}
			}
		};
		chckbxInoe.addActionListener(actionListenerchckbxInoe);
		chckbxInoe.setFont(chckbxProdIm.getFont().deriveFont(chckbxProdIm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_chckbxInoe = new GridBagConstraints();
		gbc_chckbxInoe.fill = GridBagConstraints.VERTICAL;
		gbc_chckbxInoe.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxInoe.gridx = 0;
		gbc_chckbxInoe.gridy = 0;
		panel_5.add(chckbxInoe, gbc_chckbxInoe);
		
		textAreaDef = new JTextArea();
		// Same 254 limit as the spouse text area.
		int iMaxLimitDef = 254;		
		AbstractDocument pDocDef = (AbstractDocument) textAreaDef.getDocument();
		pDocDef.setDocumentFilter(new DocumentSizeFilter(iMaxLimitDef, false, false, false));
		textAreaDef.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		textAreaDef.getActionMap().put("transferFocus", transferFocus);
		
		textAreaDef.setLineWrap(true);
		textAreaDef.setWrapStyleWord(true);
		textAreaDef.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_textAreaDef = new GridBagConstraints();
		gbc_textAreaDef.fill = GridBagConstraints.BOTH;
		gbc_textAreaDef.gridx = 1;
		gbc_textAreaDef.gridy = 0;
		panel_5.add(textAreaDef, gbc_textAreaDef);
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		contentPane.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		btnOK = new JButton("OK");
		// Validates, then builds sIncTrade. On any error it shows a single dialog listing all
		// problems and keeps the frame open with the public fields untouched.
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				boolean bContinue = true;
				String sErrMessage = "";
				//Если введен комментарий в textAreaDef, то проставляем иное
				if (!"".equals(textAreaDef.getText().trim()) && textAreaDef.getText() != null) {
					chckbxInoe.setSelected(true);
				} else {
					chckbxInoe.setSelected(false);
				}
				// A ticked spouse item with blank spouse text is rejected, because the spouse text
				// is written into sIncTrade right after the name.
				if (chckbxOsnSupr.isSelected() && ("".equals(textAreaSupr.getText().trim()) || textAreaSupr.getText() == null)) {
					if (!"".equals(sErrMessage) && sErrMessage != null) {
						sErrMessage += "\n" + "Выбран признак " + sMasNames[2] + ", требуется информация о супруге";
					} else {
						sErrMessage = "Выбран признак " + sMasNames[2] + ", требуется информация о супруге";
					}
					bContinue = false;
				}
				if (chckbxInoe.isSelected() && ("".equals(textAreaDef.getText().trim()) || textAreaDef.getText() == null)) {
					if (!"".equals(sErrMessage) && sErrMessage != null) {
						sErrMessage += "\n" + "Выбран признак 'иное', требуется уточнение";
					} else {
						sErrMessage = "Выбран признак 'иное', требуется уточнение";
					}
					bContinue = false;
				}
				// Errors accumulate one per line, so both problems can appear in a single dialog.
				if (!"".equals(sErrMessage)) {
					Object[] options = {"OK"};
					JOptionPane.showOptionDialog(frIncTrade.this, "Обнаружены ошибки заполнения сведений об источниках получения средств:\n" + sErrMessage + ".", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					bContinue = false;
				}
				if (bContinue) {
					// iChckbx must step through 1..12 in the same order as sMasNames, which the
					// inline numbers track. Example: ticking only the main-job box and "дар"
					// yields "доход по основному месту работы кандидата, дар".
					int iChckbx = 1;
					if (chckbxOsn.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//2
					if (chckbxOsnSupr.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
						// The spouse text becomes the item after the spouse name; the parser later
						// takes everything following that name as spouse text, so this order
						// matters.
						sIncTrade += ", " + textAreaSupr.getText().trim();
					}
					iChckbx++;	//3
					if (chckbxBank.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//4
					if (chckbxCredOrg.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//5
					if (chckbxNakopl.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//6
					if (chckbxNasl.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//7
					if (chckbxDar.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//8
					if (chckbxZaem.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//9
					if (chckbxIpotek.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//10
					if (chckbxProdIm.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade +=", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//11
					if (chckbxCredObyaz.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
					}
					iChckbx++;	//12
					if (chckbxInoe.isSelected()) {
						if (!"".equals(sIncTrade) && sIncTrade != null) {
							sIncTrade += ", " + sMasNames[iChckbx];
						} else {
							sIncTrade = sMasNames[iChckbx];
						}
						// Only "иное" keeps its text in the separate field; sIncTrade carries just
						// the name.
						sDefIncTrade = textAreaDef.getText().trim();
					}
					// bOK is set before dispose so that it is already true once the frame closes.
					bOK = true;
					dispose();
				}
			}
		});
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel_2.add(btnOK, gbc_btnOK);
		
		btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Leaves bOK false and sIncTrade and sDefIncTrade as they were, which is how a
				// cancel is distinguished from OK.
				dispose();
			}
		});
		btnExit.setMaximumSize(new Dimension(80, 20));
		btnExit.setPreferredSize(new Dimension(80, 20));
		btnExit.setMinimumSize(new Dimension(80, 20));
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_2.add(btnExit, gbc_btnExit);
		
		// The name table must be filled here, after all checkboxes exist and before parsing
		// begins.
		initMas();
		// sOstatok is the unconsumed remainder. Each recognised name is cut out of it, and
		// whatever is left at the end goes into the "иное" text.
		String sOstatok = sTextInc;
		int nTemp, nChckbx;
		if (!"".equals(sTextInc) && sTextInc != null) {
			nChckbx = 1;						//1
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxOsn.setSelected(true);
				// The text before and after the name is trimmed and joined with no separator, so
				// the surrounding commas stay behind. Example: "A, дар, B" with the name at index
				// 3 becomes "A," + ", B" = "A,, B"; the double commas are collapsed later.
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			// Index 2 is skipped here on purpose and parsed last, after "иное".
			nChckbx = 3;						//3
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxBank.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 4;						//4
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxCredOrg.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 5;						//5
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxNakopl.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 6;						//6
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxNasl.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 7;						//7
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxDar.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 8; 						//8
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxZaem.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 9;						//9
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxIpotek.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 10; 						//10
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxProdIm.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			nChckbx = 11; 						//11
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxCredObyaz.setSelected(true);
				sOstatok = sOstatok.substring(0, nTemp).trim() +
						sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim(); 
			}
			// The build step always writes "иное" last. Everything after its name becomes the
			// textAreaDef text, and the remainder is cut off at the name.
			nChckbx = 12; 						//12
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxInoe.setSelected(true);
				// Cut-outs above can leave ",,", which is collapsed repeatedly until none remain.
				// The index is then searched again because the string has changed.
				while (sOstatok.indexOf(",,") != -1) {
					sOstatok = sOstatok.replace(",,", ",").trim();
				}
				nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
				// Takes the tail after the name, trimmed; a leading comma in that tail is kept.
				textAreaDef.setText(sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim());
				sOstatok = sOstatok.substring(0, nTemp).trim();
			}
			// Spouse text runs from the name to the end of the remainder and may contain commas.
			// All other fixed names must be removed first so they do not end up inside it.
			// Example: "…супруги (супруга), FAM IMIA, ADDR, доход от вкладов в банках" leaves "FAM
			// IMIA, ADDR" once the bank item is gone.
			nChckbx = 2;						//2		**** ВСЕГДА ПОСЛЕДНИЙ ГРУППЫ ОСНОВНЫХ ****
			nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
			if (nTemp != -1) {
				chckbxOsnSupr.setSelected(true);
				while (sOstatok.indexOf(",,") != -1) {
					sOstatok = sOstatok.replace(",,", ",").trim();
				}
				nTemp = IndexOfItem(sOstatok, sMasNames[nChckbx]);
				String sSupr = sOstatok.substring(nTemp+sMasNames[nChckbx].length(), sOstatok.length()).trim();
				// Strips the commas left at either end by the earlier cut-outs and the ", " that
				// followed the name.
				while (sSupr.startsWith(",")) {
					sSupr = sSupr.substring(1, sSupr.length());
				}
				while (sSupr.endsWith(",")) {
					sSupr = sSupr.substring(0, sSupr.length()-1);
				}
				textAreaSupr.setText(sSupr);
				// Keeps only the text before the spouse name, which is checked below for
				// leftovers.
				sOstatok = sOstatok.substring(0, nTemp).trim();
			}
		}
		//***		ПРИНИМАЕМ ТОЛЬКО ИНОЕ		***
		if (!"".equals(sTextDef) && sTextDef != null) {
			chckbxInoe.setSelected(true);
			if (!"".equals(textAreaDef.getText()) && textAreaDef.getText() != null) {
				textAreaDef.setText(textAreaDef.getText() + ", " + sTextDef);
			} else {
				textAreaDef.setText(sTextDef);
			}
		}
		//***		ПРИНИМАЕМ ТОЛЬКО ИНОЕ		***
		if (!"".equals(sOstatok) && sOstatok != null) {
			boolean bOnly = true;	//запятые и проблелы всё, тогда пропускаем
			for (int i = 0; bOnly && i < sOstatok.length(); i++) {
				if (!(" ".equals(sOstatok.substring(i, i+1)) || ",".equals(sOstatok.substring(i, i+1)))) {
					bOnly = false;
				}
			}
			if (!bOnly) {
				chckbxInoe.setSelected(true);
				if (!"".equals(textAreaDef.getText()) && textAreaDef.getText() != null) {
					textAreaDef.setText(textAreaDef.getText() + ", " + sOstatok);
				} else {
					textAreaDef.setText(sOstatok);
				}
			}
		}
		//Если флажок включен, то делаем доступным ввод
		if (chckbxOsnSupr.isSelected()) {
			textAreaSupr.setEnabled(true);
		} else {
			textAreaSupr.setEnabled(false);
		}
		
		// When the record has an IDPERSONARO, the spouse lookup button is hidden and the spouse
		// text can only be typed.
		if (bRO) {
			btnSelSupr.setVisible(false);
		}
		//==== свой попап на экран ============================
			clFunctions clF = new clFunctions();
			clF.FieldsSetPopup(this);
		//=====================================================
	}
}
