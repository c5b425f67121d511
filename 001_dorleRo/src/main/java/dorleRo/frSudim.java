/*
 * Collects one conviction record: a free text, whether the conviction was lifted or expunged, and
 * the date of that event. The OK handler runs every check in turn and joins all failures into a
 * single message. Only when no check fails does it set bOK and dispose the window. The Help button
 * opens help topic "SUDIM" through clStartHelp.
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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Editor of one conviction row for pnlSudim. It does no database work: the opener reads
 * textAreaSudimText, comboBoxSudimType and dateChooserSudimDate after the window closes, and only
 * when bOK is true. bPressHelp tells the opener not to pull the window in front of the help.
 */
public class frSudim extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * On a successful OK this holds the trimmed text, so the opener never receives leading or
	 * trailing blanks.
	 */
	public JTextArea textAreaSudimText;
	public JComboBox<String> comboBoxSudimType;
	public JDateChooser dateChooserSudimDate;
	/**
	 * Set to true only by the OK handler after every check passes. Closing the window any other
	 * way leaves it false.
	 */
	public boolean bOK = false;
	public boolean bPressHelp = false;

	private JPanel contentPane;
	private JButton btnHelp;
	/**
	 * Used only to print today's date in the future-date message, in the same pattern as the date
	 * chooser.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private clStartHelp brisaTra = new clStartHelp();

	public frSudim() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frSudim.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Сведения о судимости");
		// Closing by the title bar disposes the window without touching bOK, so the opener treats
		// it as a cancel.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 330);
		setMinimumSize(new Dimension(450, 280));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Column 0 is fixed at 150 px for the labels and column 1 takes all extra width. Only row
		// 0 has weight, so the text area grows while the type row and the button row keep their
		// height.
		gbl_contentPane.columnWidths = new int[]{150, 0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblText = new JLabel("<html>Сведения о судимости:</html>");
		// Clears the bold and italic bits from the label's style, leaving a plain font of the same
		// size.
		lblText.setFont(lblText.getFont().deriveFont(lblText.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblText = new GridBagConstraints();
		gbc_lblText.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblText.insets = new Insets(0, 0, 5, 5);
		gbc_lblText.gridx = 0;
		gbc_lblText.gridy = 0;
		contentPane.add(lblText, gbc_lblText);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 0;
		contentPane.add(scrollPane, gbc_scrollPane);

		textAreaSudimText = new JTextArea();
		textAreaSudimText.setLineWrap(true);
		textAreaSudimText.setWrapStyleWord(true);
		// TAB leaves the text area instead of typing a tab character
		textAreaSudimText.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "transferFocus");
		// Target of the TAB binding above: moves focus to the next component instead of inserting
		// a character.
		textAreaSudimText.getActionMap().put("transferFocus", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				textAreaSudimText.transferFocus();
			}
		});
		scrollPane.setViewportView(textAreaSudimText);

		JLabel lblType = new JLabel("Судимость снята/погашена:");
		lblType.setFont(lblType.getFont().deriveFont(lblType.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblType = new GridBagConstraints();
		gbc_lblType.anchor = GridBagConstraints.WEST;
		gbc_lblType.insets = new Insets(0, 0, 5, 5);
		gbc_lblType.gridx = 0;
		gbc_lblType.gridy = 1;
		contentPane.add(lblType, gbc_lblType);

		JPanel panelType = new JPanel();
		GridBagConstraints gbc_panelType = new GridBagConstraints();
		gbc_panelType.fill = GridBagConstraints.BOTH;
		gbc_panelType.insets = new Insets(0, 0, 5, 0);
		gbc_panelType.gridx = 1;
		gbc_panelType.gridy = 1;
		contentPane.add(panelType, gbc_panelType);
		GridBagLayout gbl_panelType = new GridBagLayout();
		// Sizes are combo 120 px, label at natural width, date chooser 130 px. The last column's
		// weight soaks up the extra width, so the three controls stay at the left.
		gbl_panelType.columnWidths = new int[]{120, 0, 130, 0, 0};
		gbl_panelType.rowHeights = new int[]{0, 0};
		gbl_panelType.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelType.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelType.setLayout(gbl_panelType);

		// pnlSudim stores the item text and pnlAnketa saves it as TYPEOFF 1 ('снята') or 2
		// ('погашена'); the empty item means the conviction is neither.
		comboBoxSudimType = new JComboBox<String>(new String[] {"", "снята", "погашена"});
		GridBagConstraints gbc_comboBoxSudimType = new GridBagConstraints();
		gbc_comboBoxSudimType.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxSudimType.insets = new Insets(0, 0, 0, 5);
		gbc_comboBoxSudimType.gridx = 0;
		gbc_comboBoxSudimType.gridy = 0;
		panelType.add(comboBoxSudimType, gbc_comboBoxSudimType);

		JLabel lblDate = new JLabel("дата:");
		lblDate.setFont(lblDate.getFont().deriveFont(lblDate.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lblDate = new GridBagConstraints();
		gbc_lblDate.insets = new Insets(0, 0, 0, 5);
		gbc_lblDate.gridx = 1;
		gbc_lblDate.gridy = 0;
		panelType.add(lblDate, gbc_lblDate);

		dateChooserSudimDate = new JDateChooser();
		dateChooserSudimDate.setDateFormatString("dd.MM.yyyy");
		GridBagConstraints gbc_dateChooserSudimDate = new GridBagConstraints();
		gbc_dateChooserSudimDate.fill = GridBagConstraints.HORIZONTAL;
		gbc_dateChooserSudimDate.insets = new Insets(0, 0, 0, 5);
		gbc_dateChooserSudimDate.gridx = 2;
		gbc_dateChooserSudimDate.gridy = 0;
		panelType.add(dateChooserSudimDate, gbc_dateChooserSudimDate);

		btnHelp = new JButton("Помощь");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing here resets the flag, so once Help has been pressed it stays true for
				// the life of this window.
				bPressHelp = true;
				brisaTra.ViewBrisaTra("SUDIM");
			}
		});
		JButton btnOK = new JButton("ОК");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sMessage = "";
				// Writes the trimmed text back into the area, so both this check and the opener
				// see the same value. Text of only spaces counts as empty.
				textAreaSudimText.setText(textAreaSudimText.getText().trim());
				if ("".equals(textAreaSudimText.getText())) {
					sMessage = "Сведения о судимости обязательны для заполнения";
				}
				// A conviction marked as lifted or expunged needs the date of that event: the
				// list shows the type together with the date.
				boolean bType = comboBoxSudimType.getSelectedItem() != null && !"".equals(comboBoxSudimType.getSelectedItem().toString().trim());
				// bType is false for the empty item and for a null selection, so only 'снята' or
				// 'погашена' demand a date.
				if (bType && dateChooserSudimDate.getDate() == null) {
					// Each message is prefixed with ";\n" only when one already precedes it. For
					// example, an empty text plus a missing date gives "first;\nsecond", and the
					// dialog adds the final period.
					sMessage += ("".equals(sMessage) ? "" : ";\n") + "Не указана дата снятия/погашения судимости";
				}
				// This check is independent of the type, so a future date with an empty type
				// produces both this message and the next one.
				if (dateChooserSudimDate.getDate() != null && dateChooserSudimDate.getDate().after(new Date())) {
					sMessage += ("".equals(sMessage) ? "" : ";\n") + "Дата снятия/погашения судимости не может быть больше " + formatDate.format(new Date());
				}
				// Mirror of the date check above. On success, type and date are either both set or
				// both empty, and the text is never empty.
				if (dateChooserSudimDate.getDate() != null && !bType) {
					sMessage += ("".equals(sMessage) ? "" : ";\n") + "Укажите, снята или погашена судимость";
				}
				// On any failure the window stays open with the user's input intact for
				// correction.
				if ("".equals(sMessage)) {
					bOK = true;
					dispose();
				} else {
					JOptionPane.showMessageDialog(frSudim.this, "Обнаружены ошибки заполнения сведений о судимости:\n" + sMessage + ".", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnOK.setPreferredSize(new Dimension(60, 21));
		// The exit button, the button bar and the field popups come from clFunctions. Help, OK and
		// Exit are passed to the bar in that order.
		clFunctions clF = new clFunctions();
		JButton btnExit = clF.NewExitButton(this);
		btnExit.setPreferredSize(new Dimension(85, 21));
		clF.AddButtonBar(this, contentPane, 2, 2, btnHelp, btnOK, btnExit);
		clF.FieldsSetPopup(this);
	}
}
