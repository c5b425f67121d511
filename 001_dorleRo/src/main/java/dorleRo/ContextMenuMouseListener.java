/*
 * Shows a right-click menu with cut, copy, paste and select-all for the text component this
 * listener is attached to. Press and release both go to one method, which builds a new menu on
 * each trigger so that the enabled state of each item matches the field at that moment.
 */
package dorleRo;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/** Контекстное меню текстового поля по правой кнопке мыши: вырезать, копировать, вставить, выделить все. */
public class ContextMenuMouseListener extends MouseAdapter {

	/**
	 * Swing reports the popup trigger on press on some platforms and on release on others, so both
	 * events are checked.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		ShowMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		ShowMenu(e);
	}

	private void ShowMenu(MouseEvent e) {
		// Ordinary clicks and sources that are not text components are ignored, and a disabled
		// field gets no menu at all.
		if (!e.isPopupTrigger() || !(e.getSource() instanceof JTextComponent))
			return;
		final JTextComponent textComponent = (JTextComponent) e.getSource();
		if (!textComponent.isEnabled())
			return;
		textComponent.requestFocusInWindow();
		boolean bEditable = textComponent.isEditable();
		// getSelectedText returns null when nothing is selected, so this is false when there is no
		// selection.
		boolean bSelected = textComponent.getSelectedText() != null;

		JPopupMenu popup = new JPopupMenu();
		// Cut needs both an editable field and a selection, copy needs only a selection, paste
		// needs only an editable field, and select-all needs a document that is not empty.
		popup.add(new AbstractAction("Вырезать") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae) {
				textComponent.cut();
			}
		}).setEnabled(bEditable && bSelected);
		popup.add(new AbstractAction("Копировать") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae) {
				textComponent.copy();
			}
		}).setEnabled(bSelected);
		popup.add(new AbstractAction("Вставить") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae) {
				textComponent.paste();
			}
		}).setEnabled(bEditable);
		popup.addSeparator();
		popup.add(new AbstractAction("Выделить все") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ae) {
				textComponent.selectAll();
			}
		}).setEnabled(textComponent.getDocument().getLength() > 0);
		// The event source is the field itself, so the click coordinates already place the menu
		// relative to it.
		popup.show(textComponent, e.getX(), e.getY());
	}
}
