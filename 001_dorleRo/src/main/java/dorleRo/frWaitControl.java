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
 * Окно ожидания для проверки, импорта и сохранения сведений. Заголовок, текст и ход выполнения
 * задает вызывающий; рабочий поток ставит bClose перед dispose(), чтобы окно можно было закрыть.
 */
public class frWaitControl extends JFrame {
	private JPanel contentPane;
	public JProgressBar progressBar;
	public JTextField textField1;
	public JTextField textField2;
	public boolean bClose = false;

	public frWaitControl() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frWaitControl.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Подождите...");
		setBounds(100, 100, 600, 180);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWeights = new double[]{1.0};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 1.0};
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel = new JLabel("Пожалуйста, подождите...");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.SOUTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPane.add(lblNewLabel, gbc_lblNewLabel);

		textField1 = new JTextField();
		textField1.setEditable(false);
		textField1.setBorder(null);
		textField1.setHorizontalAlignment(JTextField.CENTER);
		GridBagConstraints gbc_textField1 = new GridBagConstraints();
		gbc_textField1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField1.insets = new Insets(0, 0, 5, 0);
		gbc_textField1.gridx = 0;
		gbc_textField1.gridy = 1;
		contentPane.add(textField1, gbc_textField1);

		textField2 = new JTextField();
		textField2.setEditable(false);
		textField2.setBorder(null);
		textField2.setHorizontalAlignment(JTextField.CENTER);
		GridBagConstraints gbc_textField2 = new GridBagConstraints();
		gbc_textField2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField2.insets = new Insets(0, 0, 5, 0);
		gbc_textField2.gridx = 0;
		gbc_textField2.gridy = 2;
		contentPane.add(textField2, gbc_textField2);

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
		gbc_progressBar.gridx = 0;
		gbc_progressBar.gridy = 3;
		contentPane.add(progressBar, gbc_progressBar);
	}
}
