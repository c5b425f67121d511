/*
 * Builds a waiting window with one stretching column: the label on row 0, nLines read-only
 * centered text rows under it, and a progress bar below those. Subclasses choose only the title,
 * the height and the line count. Callers write into textLines, textField1 and progressBar directly
 * and set bClose themselves.
 */
package dorleRo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Окно ожидания (frWaitControl, frWaitExport): надпись "Пожалуйста, подождите...", под ней
 * nLines строк текста (textLines, первая - textField1) и progressBar. Текст и ход выполнения
 * задает вызывающий; рабочий поток ставит bClose перед dispose(), чтобы окно можно было закрыть.
 */
public abstract class frWaitProgress extends JFrame {
	private JPanel contentPane;
	public JProgressBar progressBar;
	public JTextField textField1;
	public boolean bClose = false;
	protected JTextField[] textLines;

	/**
	 * nLines must be at least 1, because textField1 is taken from textLines[0]; with 0 that read
	 * throws ArrayIndexOutOfBoundsException.
	 */
	protected frWaitProgress(String sTitle, int nHeight, int nLines) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frWaitProgress.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle(sTitle);
		setBounds(100, 100, 600, nHeight);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// There is a single column with weight 1, so the text fields and the progress bar, which
		// fill HORIZONTAL, take the full inner width.
		gbl_contentPane.columnWeights = new double[]{1.0};
		// Свободное место делится поровну над надписью и под progressBar
		gbl_contentPane.rowWeights = new double[nLines + 3];
		// Row layout: 0 is the label, 1..nLines are the text fields, nLines+1 is the progress bar
		// and nLines+2 is empty. For nLines = 2 the weights are {1, 0, 0, 0, 1}, so only the first
		// and last rows take extra height.
		gbl_contentPane.rowWeights[0] = 1.0;
		gbl_contentPane.rowWeights[nLines + 2] = 1.0;
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel = new JLabel("Пожалуйста, подождите...");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		// SOUTH puts the label at the bottom of its stretched row, so it stays just above the
		// text.
		gbc_lblNewLabel.anchor = GridBagConstraints.SOUTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPane.add(lblNewLabel, gbc_lblNewLabel);

		textLines = new JTextField[nLines];
		for (int i = 0; i < nLines; i++) {
			textLines[i] = new JTextField();
			textLines[i].setEditable(false);
			textLines[i].setBorder(null);
			textLines[i].setHorizontalAlignment(JTextField.CENTER);
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField.insets = new Insets(0, 0, 5, 0);
			gbc_textField.gridx = 0;
			gbc_textField.gridy = i + 1;
			contentPane.add(textLines[i], gbc_textField);
		}
		textField1 = textLines[0];

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
		gbc_progressBar.gridx = 0;
		gbc_progressBar.gridy = nLines + 1;
		contentPane.add(progressBar, gbc_progressBar);
	}
}
