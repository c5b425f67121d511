package dorleRo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/** Общие действия над полями форм. */
public class clFunctions {

	public clFunctions() {
	}

	/**
	 * Добавляет контекстное меню (вырезать/копировать/вставить) всем текстовым полям контейнера и
	 * вложенных контейнеров; вызывается после создания всех полей. Поле, у которого меню уже есть,
	 * второе не получает.
	 */
	public void FieldsSetPopup(Container container) {
		// Text components are Containers too, so the recursion also descends into them.
		for (Component comp : container.getComponents()) {
			if (comp instanceof JTextComponent) {
				boolean bHas = false;
				// This check keeps a repeated call from adding a second menu to the same field.
				for (MouseListener l : comp.getMouseListeners())
					if (l instanceof ContextMenuMouseListener)
						bHas = true;
				if (!bHas)
					comp.addMouseListener(new ContextMenuMouseListener());
			}
			if (comp instanceof Container)
				FieldsSetPopup((Container) comp);
		}
	}

	/**
	 * При смене вида организационно-правовой формы заменяет в начале наименования организации
	 * прежнюю форму (sOldOPF) на выбранную: "Акционерное общество «Ромашка»" при выборе
	 * "Публичное акционерное общество" становится "Публичное акционерное общество «Ромашка»".
	 * Если прежней формы в начале нет, выбранная форма ставится перед наименованием (если оно
	 * уже не начинается с нее).
	 */
	@SuppressWarnings("rawtypes")
	public void SetAutoChangeVidOPF(JComboBox cmbVidOrg, JTextArea textAreaName, String sOldOPF) {
		Object oNew = cmbVidOrg.getSelectedItem();
		String sNewOPF = oNew == null ? "" : oNew.toString().trim();
		String sName = textAreaName.getText() == null ? "" : textAreaName.getText().trim();
		String sOld = sOldOPF == null ? "" : sOldOPF.trim();
		// The comparison ignores case. For example, sOld "АО" and name "ао Ромашка" give
		// substring(2).trim() = "Ромашка".
		if (!"".equals(sOld) && sName.toLowerCase().startsWith(sOld.toLowerCase()))
			sName = sName.substring(sOld.length()).trim();
		// If the name already begins with the selected form, nothing is prefixed. An empty
		// selection leaves just the stripped name.
		if (!"".equals(sNewOPF) && sName.toLowerCase().startsWith(sNewOPF.toLowerCase()))
			sNewOPF = "";
		// An empty name with a selected form gives the form alone, with no trailing space.
		textAreaName.setText("".equals(sNewOPF) ? sName : ("".equals(sName) ? sNewOPF : sNewOPF + " " + sName));
	}

	/** Скрывает столбцы nCols таблицы (ширина 0); значения остаются в модели. */
	public void HideColumns(JTable table, int... nCols) {
		for (int nCol : nCols) {
			// The minimum goes to 0 first because TableColumn keeps the maximum at least the
			// minimum. Setting only the maximum would leave the column at its minimum width.
			table.getColumnModel().getColumn(nCol).setMinWidth(0);
			table.getColumnModel().getColumn(nCol).setMaxWidth(0);
		}
	}

	/** Кнопка "Выход", закрывающая окно frame. */
	public JButton NewExitButton(final JFrame frame) {
		JButton btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
		return btnExit;
	}

	/**
	 * Нижняя панель кнопок окна frame: btnHelp (может быть null) слева, btnOK и btnExit справа,
	 * шрифт кнопок без жирного и курсива. Панель добавляется в contentPane (GridBagLayout) в
	 * строку nGridy шириной nGridWidth столбцов. Клавиша F1 в окне нажимает btnHelp.
	 */
	public JPanel AddButtonBar(JFrame frame, JPanel contentPane, int nGridy, int nGridWidth, final JButton btnHelp, JButton btnOK, JButton btnExit) {
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = nGridWidth;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = nGridy;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		// Column 0 takes all spare width, so OK and Exit stay at the right even without a help
		// button.
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		if (btnHelp != null) {
			// Clearing both bits gives a plain face: BOLD|ITALIC = 3, and 3 & ~1 & ~2 = 0.
			btnHelp.setFont(btnHelp.getFont().deriveFont(btnHelp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
			GridBagConstraints gbc_btnHelp = new GridBagConstraints();
			gbc_btnHelp.anchor = GridBagConstraints.WEST;
			gbc_btnHelp.insets = new Insets(0, 0, 0, 5);
			gbc_btnHelp.gridx = 0;
			gbc_btnHelp.gridy = 0;
			panel.add(btnHelp, gbc_btnHelp);
		}

		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel.add(btnOK, gbc_btnOK);

		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel.add(btnExit, gbc_btnExit);

		if (btnHelp != null) {
			// F1 is bound on the root pane for the focused window, so it works whichever field has
			// focus. Without a help button this method binds nothing to F1.
			frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), "transferF1");
			frame.getRootPane().getActionMap().put("transferF1", new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					btnHelp.doClick();
				}
			});
		}
		return panel;
	}
}
