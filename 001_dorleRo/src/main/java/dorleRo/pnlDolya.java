/*
 * Lets the user enter a share either as a percentage or as a fraction X/Y, using one text field
 * and two radio buttons that switch between the two kinds. Each edit goes through a document
 * filter that reads the selected button at that moment. In percentage mode the edit goes to a
 * shared DocumentFilterSum. In fraction mode the whole resulting text must stay digits, at most
 * one slash, then digits. Switching the kind empties the field. The public result fields change
 * only when a caller runs GetProcParts, so they hold whatever that last call produced.
 */
package dorleRo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import kdFuncLbr.DocumentFilterReplace;
import kdFuncLbr.DocumentFilterSum;

/**
 * Доля участия (форма 334): в процентах (не более nInt цифр целой и nFrac дробной части) или
 * долей "X/Y" в том же поле. GetProcParts раскладывает поле в sProc (PARTOWN) либо в sPart1 и
 * sPart2 (PART1/PART2); незаполненные значения - "".
 */
public class pnlDolya extends JPanel {

	private static final long serialVersionUID = 1L;
	public JFormattedTextField ftfDolya;
	public JRadioButton rdbtnProc;
	public JRadioButton rdbtnPart;
	public String sProc = "";
	public String sPart1 = "";
	public String sPart2 = "";

	public void GetProcParts() {
		// All whitespace is removed, not only at the ends, so "3 / 4" becomes "3/4" and splits
		// into sPart1 "3" and sPart2 "4".
		String sText = ftfDolya.getText().replaceAll("\\s+", "");
		// All three results are reset first, so the kind that is not selected always comes back as
		// "" rather than keeping an older value.
		sProc = "";
		sPart1 = "";
		sPart2 = "";
		if (rdbtnPart.isSelected()) {
			int nPos = sText.indexOf("/");
			// Without a slash the whole text goes to sPart1 and sPart2 stays "". Likewise "3/"
			// gives "3" and "", and "/4" gives "" and "4".
			if (nPos == -1) {
				sPart1 = sText;
			} else {
				sPart1 = sText.substring(0, nPos);
				sPart2 = sText.substring(nPos + 1);
			}
		} else {
			sProc = sText;
		}
	}

	public pnlDolya(String sShifr, String sMode, int nInt, int nFrac) {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		rdbtnProc = new JRadioButton("в процентах");
		rdbtnProc.setFont(rdbtnProc.getFont().deriveFont(rdbtnProc.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		// Percentage mode is the starting state. The filter and GetProcParts both treat anything
		// other than rdbtnPart as percentage.
		rdbtnProc.setSelected(true);
		GridBagConstraints gbc_rdbtnProc = new GridBagConstraints();
		gbc_rdbtnProc.anchor = GridBagConstraints.WEST;
		gbc_rdbtnProc.gridx = 0;
		gbc_rdbtnProc.gridy = 0;
		add(rdbtnProc, gbc_rdbtnProc);

		rdbtnPart = new JRadioButton("в долях (X/Y)");
		rdbtnPart.setFont(rdbtnPart.getFont().deriveFont(rdbtnPart.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_rdbtnPart = new GridBagConstraints();
		gbc_rdbtnPart.anchor = GridBagConstraints.WEST;
		gbc_rdbtnPart.gridx = 1;
		gbc_rdbtnPart.gridy = 0;
		add(rdbtnPart, gbc_rdbtnPart);

		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnProc);
		bg.add(rdbtnPart);
		// Значение прежнего вида к другому не подходит
		ActionListener actionListenerRDbtns = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any click on either button runs this, so a value typed for one kind never stays
				// in the field under the other.
				ftfDolya.setText("");
			}
		};
		rdbtnProc.addActionListener(actionListenerRDbtns);
		rdbtnPart.addActionListener(actionListenerRDbtns);

		ftfDolya = new JFormattedTextField();
		// One DocumentFilterSum instance is created here and reused for every percentage edit. It
		// is called directly with this filter's bypass rather than being installed on the
		// document.
		final DocumentFilterSum filterProc = new DocumentFilterSum(nInt, nFrac);
		// Фильтр выбирается по переключателю в момент ввода: доля - цифры и одна "/"
		((AbstractDocument) ftfDolya.getDocument()).setDocumentFilter(new DocumentFilterReplace() {
			// Only replace is overridden here; other edit kinds are handled by
			// DocumentFilterReplace.
			@Override
			public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
				// The mode is read on every edit, so switching the buttons changes validation
				// without installing a new filter.
				if (!rdbtnPart.isSelected()) {
					filterProc.replace(fb, offs, length, str, a);
					return;
				}
				String sText = fb.getDocument().getText(0, fb.getDocument().getLength());
				// Builds the text as it would look after the edit. For example, "12/" with "5"
				// inserted at offset 3 gives "12/5", which is accepted. A second "/" would give
				// "12/5/", which is rejected with a beep. A null str counts as a pure deletion.
				String sNew = sText.substring(0, offs) + (str == null ? "" : str) + sText.substring(offs + length);
				// The pattern also accepts "" and a lone "/", so a fraction can be emptied or
				// half-typed.
				if (sNew.matches("\\d*/?\\d*"))
					fb.replace(offs, length, str, a);
				else
					Toolkit.getDefaultToolkit().beep();
			}
		});
		GridBagConstraints gbc_ftfDolya = new GridBagConstraints();
		// The field spans both grid columns, sitting under the two radio buttons.
		gbc_ftfDolya.gridwidth = 2;
		gbc_ftfDolya.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfDolya.insets = new Insets(2, 2, 0, 2);
		gbc_ftfDolya.gridx = 0;
		gbc_ftfDolya.gridy = 1;
		add(ftfDolya, gbc_ftfDolya);
	}
}
