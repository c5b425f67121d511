/*
 * Collects a quantity either as one number or as a fraction made of two whole-number fields
 * separated by a "/" label, chosen by two radio buttons. The single field and the three fraction
 * components share row 1 of the grid, covering the same columns. ChangePane keeps only the
 * selected kind visible, and the constructor calls it once so the initial state is consistent.
 * Switching kinds does not clear any field; GetProcParts reads only the fields of the selected
 * kind and trims them.
 */
package dorleRo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.AbstractDocument;

import kdFuncLbr.DocumentFilterSum;

/**
 * Количество (форма 334): числом в ftfDolya (не более nInt цифр целой и nFrac дробной части) или
 * долей ftfPart1 / ftfPart2. ChangePane показывает поля выбранного вида; GetProcParts кладет их в
 * sProc (KOL) либо в sPart1 и sPart2 (KOLPART1/KOLPART2); значения никогда не null.
 */
public class pnlKol extends JPanel {

	private static final long serialVersionUID = 1L;
	public JFormattedTextField ftfDolya;
	public JFormattedTextField ftfPart1;
	public JFormattedTextField ftfPart2;
	public JRadioButton rdbtnProc;
	public JRadioButton rdbtnPart;
	public String sProc = "";
	public String sPart1 = "";
	public String sPart2 = "";
	private JLabel lblSlash;

	public void ChangePane() {
		boolean bPart = rdbtnPart.isSelected();
		ftfDolya.setVisible(!bPart);
		ftfPart1.setVisible(bPart);
		lblSlash.setVisible(bPart);
		ftfPart2.setVisible(bPart);
		// GridBagLayout leaves invisible components out of the layout, so revalidate is needed for
		// the visible set to take over the freed row space.
		revalidate();
		repaint();
	}

	public void GetProcParts() {
		// All results are reset first, so the kind that is not selected reads as "" even if its
		// hidden fields still hold text.
		sProc = "";
		sPart1 = "";
		sPart2 = "";
		if (rdbtnPart.isSelected()) {
			// Only leading and trailing whitespace is trimmed here.
			sPart1 = ftfPart1.getText().trim();
			sPart2 = ftfPart2.getText().trim();
		} else {
			sProc = ftfDolya.getText().trim();
		}
	}

	/**
	 * Adds a text field in row 1 at column nX spanning nWidth columns, with a
	 * DocumentFilterSum(nInt, nFrac) limit. weightx 1.0 lets the fields share extra width.
	 */
	private JFormattedTextField AddField(int nInt, int nFrac, int nX, int nWidth) {
		JFormattedTextField ftf = new JFormattedTextField();
		((AbstractDocument) ftf.getDocument()).setDocumentFilter(new DocumentFilterSum(nInt, nFrac));
		GridBagConstraints gbc_ftf = new GridBagConstraints();
		gbc_ftf.gridwidth = nWidth;
		gbc_ftf.weightx = 1.0;
		gbc_ftf.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftf.insets = new Insets(2, 2, 0, 2);
		gbc_ftf.gridx = nX;
		gbc_ftf.gridy = 1;
		add(ftf, gbc_ftf);
		return ftf;
	}

	public pnlKol(String sShifr, String sMode, int nInt, int nFrac) {
		setLayout(new GridBagLayout());

		rdbtnProc = new JRadioButton("Количество");
		rdbtnProc.setFont(rdbtnProc.getFont().deriveFont(rdbtnProc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		rdbtnProc.setSelected(true);
		GridBagConstraints gbc_rdbtnProc = new GridBagConstraints();
		gbc_rdbtnProc.anchor = GridBagConstraints.WEST;
		gbc_rdbtnProc.gridx = 0;
		gbc_rdbtnProc.gridy = 0;
		add(rdbtnProc, gbc_rdbtnProc);

		rdbtnPart = new JRadioButton("Количество (X/Y)");
		rdbtnPart.setFont(rdbtnPart.getFont().deriveFont(rdbtnPart.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnPart = new GridBagConstraints();
		gbc_rdbtnPart.anchor = GridBagConstraints.WEST;
		// Spanning two columns places this button above the slash label and the second part field.
		gbc_rdbtnPart.gridwidth = 2;
		gbc_rdbtnPart.gridx = 1;
		gbc_rdbtnPart.gridy = 0;
		add(rdbtnPart, gbc_rdbtnPart);

		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnProc);
		bg.add(rdbtnPart);
		ActionListener actionListenerRDbtns = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangePane();
			}
		};
		rdbtnProc.addActionListener(actionListenerRDbtns);
		rdbtnPart.addActionListener(actionListenerRDbtns);

		// Spanning columns 0 to 2 puts this field over the same cells as ftfPart1, lblSlash and
		// ftfPart2. Only their visibility keeps the two kinds from overlapping.
		ftfDolya = AddField(nInt, nFrac, 0, 3);
		// Both parts pass 0 as nFrac, so they accept no fractional digits.
		ftfPart1 = AddField(nInt, 0, 0, 1);
		lblSlash = new JLabel("/");
		GridBagConstraints gbc_lblSlash = new GridBagConstraints();
		gbc_lblSlash.gridx = 1;
		gbc_lblSlash.gridy = 1;
		add(lblSlash, gbc_lblSlash);
		ftfPart2 = AddField(nInt, 0, 2, 1);
		// Runs once with rdbtnProc selected, which hides the fraction fields before the panel is
		// first shown.
		ChangePane();
	}
}
