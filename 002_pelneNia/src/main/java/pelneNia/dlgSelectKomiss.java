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
 * Выбор уровня комиссии, для которой формируется документ: showDialog() возвращает "ORG"
 * (организующая) или "OKR" (окружная), "" - если выбор отменен.
 */
public class dlgSelectKomiss extends JDialog {
	private String sResult = "";
	private JRadioButton rdbtnOrg;

	public dlgSelectKomiss() {
		setModal(true);
		setTitle("Выбор вида комиссии");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 380, 170);
		getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new GridLayout(2, 1));
		contentPanel.setBorder(new TitledBorder("Документ формируется для"));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		rdbtnOrg = new JRadioButton("организующей комиссии", true);
		JRadioButton rdbtnOkr = new JRadioButton("окружной комиссии");
		ButtonGroup group = new ButtonGroup();
		group.add(rdbtnOrg);
		group.add(rdbtnOkr);
		contentPanel.add(rdbtnOrg);
		contentPanel.add(rdbtnOkr);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setBorder(new EmptyBorder(0, 5, 5, 5));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sResult = rdbtnOrg.isSelected() ? "ORG" : "OKR";
				dispose();
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		setLocationRelativeTo(null);
	}

	public String showDialog() {
		setVisible(true);
		return sResult;
	}
}
