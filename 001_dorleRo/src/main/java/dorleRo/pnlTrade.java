/*
 * Collects the details of a transaction's expenses on a four-column grid, with labels in columns 0
 * and 2 and inputs in columns 1 and 3. The helpers AddLabel, AddSum and AddArea build most cells.
 * The amount fields accept up to 15 integer digits and 2 fractional digits. The two text areas are
 * read-only and change only through the "Выбрать" button. That button keeps at most one
 * displayable frIncTrade form open at a time. It seeds the form with the current text of both
 * areas and copies the form's two results back only when it closes with bOK.
 */
package dorleRo;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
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
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.AbstractDocument;

import kdFuncLbr.DocumentFilterSum;
import kdFuncLbr.frameFunctions;

/**
 * Сведения о расходах по сделке (вкладка "Сведения о расходах" форм 334 и 335). Формы сами
 * заполняют список валют и читают/пишут поля. Источники получения средств выбираются в
 * frIncTrade по кнопке "Выбрать" и возвращаются в textAreaIncTrade / textAreaDefIncTrade.
 */
public class pnlTrade extends JPanel {

	private static final long serialVersionUID = 1L;
	public JFormattedTextField ftfSumTrade;
	public JComboBox cmbValutaTrade;
	public JDateChooser dateChooserTrade;
	public JFormattedTextField ftfSumTradeRub;
	public JFormattedTextField ftfSummYears;
	public JTextArea textAreaIncTrade;
	public JTextArea textAreaDefIncTrade;
	public JLabel lblDateTrade;
	public JLabel lblSummaTradeRub;
	private JButton btnIncTrade;
	private frIncTrade frameIncTrade;

	/**
	 * Adds a right-aligned plain-font label. It returns the label so callers can keep the two they
	 * expose publicly.
	 */
	private JLabel AddLabel(String sText, int nX, int nY) {
		JLabel lbl = new JLabel(sText);
		lbl.setFont(lbl.getFont().deriveFont(lbl.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_lbl = new GridBagConstraints();
		gbc_lbl.anchor = GridBagConstraints.EAST;
		gbc_lbl.insets = new Insets(0, 0, 5, 5);
		gbc_lbl.gridx = nX;
		gbc_lbl.gridy = nY;
		add(lbl, gbc_lbl);
		return lbl;
	}

	/**
	 * Adds an amount field limited by DocumentFilterSum(15, 2) in the given cell.
	 */
	private JFormattedTextField AddSum(int nX, int nY) {
		JFormattedTextField ftf = new JFormattedTextField();
		((AbstractDocument) ftf.getDocument()).setDocumentFilter(new DocumentFilterSum(15, 2));
		GridBagConstraints gbc_ftf = new GridBagConstraints();
		gbc_ftf.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftf.insets = new Insets(0, 0, 5, 5);
		gbc_ftf.gridx = nX;
		gbc_ftf.gridy = nY;
		add(ftf, gbc_ftf);
		return ftf;
	}

	/**
	 * Adds a read-only, word-wrapping text area inside a scroll pane spanning columns 1 and 2 of
	 * row nY. Rows 4 and 5 carry weight 1.0, so the two areas share any extra height.
	 */
	private JTextArea AddArea(int nY) {
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = nY;
		add(scrollPane, gbc_scrollPane);
		JTextArea textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Текст строит только frIncTrade, по нему же он разбирается при следующем выборе
		textArea.setEditable(false);
		// A disabled-style background marks the area as not typed into directly.
		textArea.setBackground(new frameFunctions().GetDisableColorDef());
		scrollPane.setViewportView(textArea);
		return textArea;
	}

	public pnlTrade(final Connection DBConn, final String sIdDI, String sIDUnion, String sShifr) {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Input columns 1 and 3 get at least 150 pixels, and weight 1.0 lets them share any extra
		// width.
		gridBagLayout.columnWidths = new int[]{0, 150, 0, 150, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 40, 40, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		AddLabel("Сумма сделки:", 0, 0);
		ftfSumTrade = AddSum(1, 0);
		AddLabel("Валюта сделки:", 2, 0);
		cmbValutaTrade = new JComboBox();
		cmbValutaTrade.setBackground(Color.WHITE);
		GridBagConstraints gbc_cmbValutaTrade = new GridBagConstraints();
		gbc_cmbValutaTrade.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbValutaTrade.insets = new Insets(0, 0, 5, 0);
		gbc_cmbValutaTrade.gridx = 3;
		gbc_cmbValutaTrade.gridy = 0;
		add(cmbValutaTrade, gbc_cmbValutaTrade);

		lblDateTrade = AddLabel("Дата сделки:", 0, 1);
		dateChooserTrade = new JDateChooser();
		dateChooserTrade.setDateFormatString("dd.MM.yyyy");
		GridBagConstraints gbc_dateChooserTrade = new GridBagConstraints();
		gbc_dateChooserTrade.fill = GridBagConstraints.HORIZONTAL;
		gbc_dateChooserTrade.insets = new Insets(0, 0, 5, 5);
		gbc_dateChooserTrade.gridx = 1;
		gbc_dateChooserTrade.gridy = 1;
		add(dateChooserTrade, gbc_dateChooserTrade);

		lblSummaTradeRub = AddLabel("Сумма сделки (руб.):", 0, 2);
		ftfSumTradeRub = AddSum(1, 2);

		AddLabel("<html>Общая сумма дохода за три последних года,<br>предшествующих совершению сделки (руб.):</html>", 0, 3);
		ftfSummYears = AddSum(1, 3);

		AddLabel("<html>Источники получения<br>средств:</html>", 0, 4);
		textAreaIncTrade = AddArea(4);

		btnIncTrade = new JButton("Выбрать");
		btnIncTrade.setFont(btnIncTrade.getFont().deriveFont(btnIncTrade.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		btnIncTrade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Because the form is disposed on close, isDisplayable turns false after closing,
				// so the next click builds a new form instead of raising the old one.
				if (frameIncTrade != null && frameIncTrade.isDisplayable()) {
					frameIncTrade.toFront();
					return;
				}
				// Both areas are read when the button is clicked, by which time the constructor
				// has created textAreaDefIncTrade below.
				frameIncTrade = new frIncTrade(DBConn, sIdDI, textAreaIncTrade.getText(), textAreaDefIncTrade.getText());
				frameIncTrade.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frameIncTrade.setLocationRelativeTo(null);
				frameIncTrade.addWindowListener(new WindowAdapter() {
					// The results are read from the window that raised the event, not from the
					// frameIncTrade field.
					@Override
					public void windowClosed(WindowEvent evt) {
						if (((frIncTrade) evt.getWindow()).bOK) {
							textAreaIncTrade.setText(((frIncTrade) evt.getWindow()).sIncTrade);
							textAreaDefIncTrade.setText(((frIncTrade) evt.getWindow()).sDefIncTrade);
						}
					}
				});
				frameIncTrade.setVisible(true);
			}
		});
		GridBagConstraints gbc_btnIncTrade = new GridBagConstraints();
		// Anchoring to NORTH keeps the button level with the top of the sources area in the same
		// row.
		gbc_btnIncTrade.anchor = GridBagConstraints.NORTH;
		gbc_btnIncTrade.insets = new Insets(0, 0, 5, 0);
		gbc_btnIncTrade.gridx = 3;
		gbc_btnIncTrade.gridy = 4;
		add(btnIncTrade, gbc_btnIncTrade);

		AddLabel("<html>Уточнение источника<br>(иное):</html>", 0, 5);
		// The refinement area sits in row 5, directly under the sources area it accompanies.
		textAreaDefIncTrade = AddArea(5);
	}
}
