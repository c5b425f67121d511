package dorleRo;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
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
		for (Component comp : container.getComponents()) {
			if (comp instanceof JTextComponent) {
				boolean bHas = false;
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
		if (!"".equals(sOld) && sName.toLowerCase().startsWith(sOld.toLowerCase()))
			sName = sName.substring(sOld.length()).trim();
		if (!"".equals(sNewOPF) && sName.toLowerCase().startsWith(sNewOPF.toLowerCase()))
			sNewOPF = "";
		textAreaName.setText("".equals(sNewOPF) ? sName : ("".equals(sName) ? sNewOPF : sNewOPF + " " + sName));
	}
}
