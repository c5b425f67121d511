/*
 * Modal dialog that asks whether one person's data from the imported database should replace the
 * data in the main one. The constructor lays out the person, the two change times and an
 * apply-to-all box. Each button calls Choice, which stores the answer, copies it into
 * outStatusCompareFIO when the box is checked, and closes the dialog. Closing the dialog lets
 * showDialog, which is blocked in setVisible, return the answer.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Выбор при импорте, когда сведения о лице в основной и загружаемой БД различаются: заменить
 * сведения основной БД загружаемыми ("COPY") или оставить их ("SKIP"). Даты - время последнего
 * изменения сведений в каждой из БД. Отметка "для всех" сохраняет ответ в outStatusCompareFIO,
 * иначе там остается "-1" (спросить снова для следующего лица).
 */
public class dlgCompareFIO extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JCheckBox chckbxAll;
	/**
	 * Starts as 'SKIP', so closing the window without pressing a button returns 'SKIP'.
	 */
	private String sReturn = "SKIP";
	/**
	 * Stays '-1' unless the box is checked when a button is pressed; the caller can read it after
	 * showDialog to decide whether to ask again.
	 */
	public String outStatusCompareFIO = "-1";

	/**
	 * Create the dialog.
	 */
	public dlgCompareFIO(String sFIODR, String sDateMain, String sDateAdd) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(dlgCompareFIO.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Различия в сведениях");
		setModal(true);
		setBounds(100, 100, 560, 220);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0};
		// Rows 0 to 4 hold the heading, the person, the two dates and the checkbox; column 1 takes
		// the extra width, so the dates line up after their labels.
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);

		JLabel lblText = new JLabel("Сведения о лице в основной и загружаемой базах данных различаются:");
		// Clearing only the BOLD bit of the current style keeps any other style bits of the
		// inherited font.
		lblText.setFont(lblText.getFont().deriveFont(lblText.getFont().getStyle() & ~Font.BOLD));
		GridBagConstraints gbc_lblText = new GridBagConstraints();
		gbc_lblText.gridwidth = 2;
		gbc_lblText.anchor = GridBagConstraints.WEST;
		gbc_lblText.insets = new Insets(0, 0, 5, 0);
		gbc_lblText.gridx = 0;
		gbc_lblText.gridy = 0;
		contentPanel.add(lblText, gbc_lblText);

		// The person spans both columns and has a wider bottom gap (10 instead of 5) that sets it
		// apart from the dates.
		JLabel lblFIO = new JLabel(sFIODR);
		GridBagConstraints gbc_lblFIO = new GridBagConstraints();
		gbc_lblFIO.gridwidth = 2;
		gbc_lblFIO.anchor = GridBagConstraints.WEST;
		gbc_lblFIO.insets = new Insets(0, 0, 10, 0);
		gbc_lblFIO.gridx = 0;
		gbc_lblFIO.gridy = 1;
		contentPanel.add(lblFIO, gbc_lblFIO);

		JLabel lblMain = new JLabel("Изменены в основной БД:");
		lblMain.setFont(lblMain.getFont().deriveFont(lblMain.getFont().getStyle() & ~Font.BOLD));
		GridBagConstraints gbc_lblMain = new GridBagConstraints();
		gbc_lblMain.anchor = GridBagConstraints.WEST;
		gbc_lblMain.insets = new Insets(0, 0, 5, 5);
		gbc_lblMain.gridx = 0;
		gbc_lblMain.gridy = 2;
		contentPanel.add(lblMain, gbc_lblMain);

		// A null date is shown as an empty label.
		JLabel lblDateMain = new JLabel(sDateMain == null ? "" : sDateMain);
		GridBagConstraints gbc_lblDateMain = new GridBagConstraints();
		gbc_lblDateMain.anchor = GridBagConstraints.WEST;
		gbc_lblDateMain.insets = new Insets(0, 0, 5, 0);
		gbc_lblDateMain.gridx = 1;
		gbc_lblDateMain.gridy = 2;
		contentPanel.add(lblDateMain, gbc_lblDateMain);

		JLabel lblAdd = new JLabel("Изменены в загружаемой БД:");
		lblAdd.setFont(lblAdd.getFont().deriveFont(lblAdd.getFont().getStyle() & ~Font.BOLD));
		GridBagConstraints gbc_lblAdd = new GridBagConstraints();
		gbc_lblAdd.anchor = GridBagConstraints.WEST;
		gbc_lblAdd.insets = new Insets(0, 0, 5, 5);
		gbc_lblAdd.gridx = 0;
		gbc_lblAdd.gridy = 3;
		contentPanel.add(lblAdd, gbc_lblAdd);

		JLabel lblDateAdd = new JLabel(sDateAdd == null ? "" : sDateAdd);
		GridBagConstraints gbc_lblDateAdd = new GridBagConstraints();
		gbc_lblDateAdd.anchor = GridBagConstraints.WEST;
		gbc_lblDateAdd.insets = new Insets(0, 0, 5, 0);
		gbc_lblDateAdd.gridx = 1;
		gbc_lblDateAdd.gridy = 3;
		contentPanel.add(lblDateAdd, gbc_lblDateAdd);

		chckbxAll = new JCheckBox("Применить выбор ко всем следующим лицам");
		chckbxAll.setFont(chckbxAll.getFont().deriveFont(chckbxAll.getFont().getStyle() & ~Font.BOLD));
		GridBagConstraints gbc_chckbxAll = new GridBagConstraints();
		gbc_chckbxAll.gridwidth = 2;
		gbc_chckbxAll.anchor = GridBagConstraints.WEST;
		gbc_chckbxAll.gridx = 0;
		gbc_chckbxAll.gridy = 4;
		contentPanel.add(chckbxAll, gbc_chckbxAll);

		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Each button passes its fixed answer to Choice: this one 'COPY', the next one 'SKIP'.
		JButton btnCopy = new JButton("Заменить загружаемыми");
		btnCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Choice("COPY");
			}
		});
		buttonPane.add(btnCopy);

		JButton btnSkip = new JButton("Оставить без изменений");
		btnSkip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Choice("SKIP");
			}
		});
		buttonPane.add(btnSkip);
		// Enter presses the skip button, so the keyboard default leaves the main database
		// unchanged.
		getRootPane().setDefaultButton(btnSkip);
	}

	/**
	 * Stores the answer for showDialog and, when the box is checked, also in outStatusCompareFIO;
	 * dispose ends the modal wait.
	 */
	private void Choice(String sChoice) {
		sReturn = sChoice;
		if (chckbxAll.isSelected()) {
			outStatusCompareFIO = sChoice;
		}
		dispose();
	}

	/** Показывает диалог (модально) и возвращает выбор: "COPY" или "SKIP". */
	public String showDialog() {
		// setVisible blocks until Choice disposes the dialog or the user closes it, so sReturn is
		// read only after the user has answered.
		setModal(true);
		setVisible(true);
		return sReturn;
	}
}
