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
 * Выбор вида заявления: showDialog() возвращает "IO" (выдвижение избирательным объединением)
 * или "SM" (самовыдвижение), "" - если выбор отменен.
 */
public class dlgSelectVidv extends JDialog {
	private String sResult = "";
	private JRadioButton rdbtnIO;

	public dlgSelectVidv() {
		setModal(true);
		setTitle("Выбор вида заявления");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 420, 170);
		getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new GridLayout(2, 1));
		contentPanel.setBorder(new TitledBorder("Вид выдвижения"));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		rdbtnIO = new JRadioButton("выдвижение избирательным объединением", true);
		JRadioButton rdbtnSM = new JRadioButton("самовыдвижение");
		ButtonGroup group = new ButtonGroup();
		group.add(rdbtnIO);
		group.add(rdbtnSM);
		contentPanel.add(rdbtnIO);
		contentPanel.add(rdbtnSM);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setBorder(new EmptyBorder(0, 5, 5, 5));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sResult = rdbtnIO.isSelected() ? "IO" : "SM";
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
