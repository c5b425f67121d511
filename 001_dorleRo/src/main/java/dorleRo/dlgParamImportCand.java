/*
 * Modal dialog that lets the user pick which candidate lists to import before the merge runs. Its
 * result goes straight into static members of clMergeDataToMainDB, not into fields of the dialog.
 * The import button copies the three checkbox states, while the cancel button and closing the
 * window both call Cancel, which raises the cancel flag. The checkboxes and labelFIO are public,
 * so the caller can preset them before showing the dialog.
 */
package dorleRo;

import java.awt.BorderLayout;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Параметры импорта сведений о кандидатах (выборы депутатов): какие списки загружаемой БД
 * переносить в основную. OK задает clMergeDataToMainDB.b148/b189/b316, отмена (и закрытие окна)
 * прерывает импорт через clMergeDataToMainDB.SetCancel(true).
 */
public class dlgParamImportCand extends JDialog {

	private final JPanel contentPanel = new JPanel();
	/**
	 * All three boxes start unchecked unless the caller sets them.
	 */
	public JCheckBox checkBox148;
	public JCheckBox checkBox189;
	public JCheckBox checkBox316;
	/**
	 * Empty until the caller sets its text.
	 */
	public JLabel labelFIO;

	/**
	 * Create the dialog.
	 */
	public dlgParamImportCand() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(dlgParamImportCand.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Параметры импорта сведений");
		setModal(true);
		setBounds(100, 100, 640, 260);
		// The close button does nothing by itself; the listener below routes it to Cancel, so
		// closing the window counts as cancelling and does not just shut the window with the flags
		// untouched.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Cancel();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);

		JLabel lblTitle = new JLabel("Загрузка сведений о кандидатах, выдвинутых избирательным объединением:");
		lblTitle.setFont(lblTitle.getFont().deriveFont(lblTitle.getFont().getStyle() & ~Font.BOLD));
		GridBagConstraints gbc_lblTitle = new GridBagConstraints();
		gbc_lblTitle.anchor = GridBagConstraints.WEST;
		gbc_lblTitle.insets = new Insets(0, 0, 5, 0);
		gbc_lblTitle.gridx = 0;
		gbc_lblTitle.gridy = 0;
		contentPanel.add(lblTitle, gbc_lblTitle);

		labelFIO = new JLabel("");
		GridBagConstraints gbc_labelFIO = new GridBagConstraints();
		gbc_labelFIO.anchor = GridBagConstraints.WEST;
		gbc_labelFIO.insets = new Insets(0, 0, 10, 0);
		gbc_labelFIO.gridx = 0;
		gbc_labelFIO.gridy = 1;
		contentPanel.add(labelFIO, gbc_labelFIO);

		checkBox148 = new JCheckBox("Кандидаты по единому избирательному округу");
		GridBagConstraints gbc_checkBox148 = new GridBagConstraints();
		gbc_checkBox148.anchor = GridBagConstraints.WEST;
		gbc_checkBox148.gridx = 0;
		gbc_checkBox148.gridy = 2;
		contentPanel.add(checkBox148, gbc_checkBox148);

		checkBox189 = new JCheckBox("Кандидаты по одномандатным (многомандатным) избирательным округам");
		GridBagConstraints gbc_checkBox189 = new GridBagConstraints();
		gbc_checkBox189.anchor = GridBagConstraints.WEST;
		gbc_checkBox189.gridx = 0;
		gbc_checkBox189.gridy = 3;
		contentPanel.add(checkBox189, gbc_checkBox189);

		checkBox316 = new JCheckBox("Сведения о кандидатах для окружных избирательных комиссий");
		GridBagConstraints gbc_checkBox316 = new GridBagConstraints();
		gbc_checkBox316.anchor = GridBagConstraints.WEST;
		gbc_checkBox316.gridx = 0;
		gbc_checkBox316.gridy = 4;
		contentPanel.add(checkBox316, gbc_checkBox316);

		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("Импортировать");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the three list flags are set here; the cancel flag is not touched and keeps
				// whatever value it had.
				clMergeDataToMainDB.b148 = checkBox148.isSelected();
				clMergeDataToMainDB.b189 = checkBox189.isSelected();
				clMergeDataToMainDB.b316 = checkBox316.isSelected();
				dispose();
			}
		});
		buttonPane.add(okButton);
		// Enter triggers the import button.
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("Отмена");
		// Gives the cancel button the import button's preferred size so the two match; this uses
		// okButton's size as it is at this moment.
		cancelButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width, okButton.getPreferredSize().height));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cancel();
			}
		});
		buttonPane.add(cancelButton);
	}

	/** Отказ от импорта. */
	private void Cancel() {
		// The three list flags keep whatever values they had; only the cancel flag is raised
		// before the dialog closes.
		clMergeDataToMainDB.SetCancel(true);
		dispose();
	}
}
