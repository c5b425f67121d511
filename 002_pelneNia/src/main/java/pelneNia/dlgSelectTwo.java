/*
 * Lays out a modal dialog with two exclusive radio buttons and OK and Cancel buttons. showDialog
 * blocks in setVisible until a button or the window close disposes the dialog, then returns
 * sResult. Only the OK listener writes sResult, so Cancel and closing the window both leave it at
 * its initial empty value.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Модальный выбор одного из двух вариантов (dlgSelectKomiss, dlgSelectVidv): showDialog()
 * возвращает код выбранного варианта, "" - если выбор отменен. Первый вариант выбран заранее.
 */
public abstract class dlgSelectTwo extends JDialog {
	private String sResult = "";
	/**
	 * Kept as a field because the OK listener tests it; the button group guarantees that "not
	 * first" means the second option is selected.
	 */
	private JRadioButton rdbtnFirst;

	protected dlgSelectTwo(String sTitle, int nWidth, String sBorder, String sTextFirst, final String sResultFirst,
			String sTextSecond, final String sResultSecond) {
		setModal(true);
		setTitle(sTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, nWidth, 170);
		getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new GridLayout(2, 1));
		contentPanel.setBorder(new TitledBorder(sBorder));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Preselected, so pressing OK with no change returns sResultFirst, e.g. "ORG" for
		// dlgSelectKomiss.
		rdbtnFirst = new JRadioButton(sTextFirst, true);
		JRadioButton rdbtnSecond = new JRadioButton(sTextSecond);
		ButtonGroup group = new ButtonGroup();
		group.add(rdbtnFirst);
		group.add(rdbtnSecond);
		contentPanel.add(rdbtnFirst);
		contentPanel.add(rdbtnSecond);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setBorder(new EmptyBorder(0, 5, 5, 5));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sResult = rdbtnFirst.isSelected() ? sResultFirst : sResultSecond;
				dispose();
			}
		});
		buttonPane.add(okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		// Centres the dialog on the screen, overriding the 100,100 position from setBounds.
		setLocationRelativeTo(null);
	}

	public String showDialog() {
		setVisible(true);
		return sResult;
	}
}
