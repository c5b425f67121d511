/*
 * Builds a help dialog that shows one of two fixed HTML texts in a read-only scrolling pane, with
 * a Close button at the bottom right that disposes the dialog. The constructor only lays the
 * window out, so the caller still has to make it visible. The dialog is not set modal, so the
 * caller keeps running while it is shown.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Окно помощи программы настройки выходных форм: nType 0 - по редактированию шаблонов,
 * иначе - по просмотру тестового документа.
 */
public class dlgHelpView extends JDialog {

	/**
	 * Chosen only when nType is 0; it covers editing, restoring and the field-order settings of
	 * templates.
	 */
	private static final String sHelpEdit = "<html><body>"
			+ "<p><b>Редактирование шаблона</b> открывает файл шаблона выбранной выходной формы из каталога "
			+ "Templates в программе, которая связана в системе с этим типом файлов. Внесите изменения и сохраните "
			+ "файл под тем же именем и в том же формате.</p>"
			+ "<p><b>Восстановление шаблона</b> заменяет шаблон исходным шаблоном из каталога Templates_Original. "
			+ "Изменения, внесенные в шаблон, при этом теряются.</p>"
			+ "<p>Порядок следования полей (кнопки <b>Вверх</b> и <b>Вниз</b>), наименования столбцов, признак вывода "
			+ "поля в документ и вывод фамилии, имени и отчества прописными буквами настраиваются в таблицах вкладок. "
			+ "Настройки и наименования списков сохраняются кнопкой <b>Далее</b>; кнопка <b>Отмена</b> закрывает окно "
			+ "без сохранения.</p>"
			+ "</body></html>";

	/**
	 * Chosen for every other nType, negative values included; it describes previewing the test
	 * document.
	 */
	private static final String sHelpView = "<html><body>"
			+ "<p><b>Просмотр тестового документа</b> формирует выходную форму по сведениям тестовой базы данных "
			+ "(KDLgtest) с текущими настройками полей. Перед формированием настройки полей вкладки записываются "
			+ "в базу данных.</p>"
			+ "<p>Для заявлений кандидата, его доверенных лиц и уполномоченных программа может запросить вид выдвижения "
			+ "(избирательным объединением или самовыдвижение), для отдельных документов - вид комиссии "
			+ "(организующая или окружная).</p>"
			+ "<p>Документ записывается в каталог out и открывается программой, связанной в системе с этим типом "
			+ "файлов. Сведения о кандидатах в тестовом документе условные.</p>"
			+ "</body></html>";

	public dlgHelpView(String sTitle, int nType) {
		setTitle(sTitle);
		// Fixed size at a fixed screen position; unlike dlgSelectTwo, the dialog is not recentred
		// afterwards.
		setBounds(100, 100, 560, 360);
		getContentPane().setLayout(new BorderLayout());

		// The text/html type makes the pane render the tags as formatting instead of showing them
		// as literal text.
		JEditorPane editorPane = new JEditorPane("text/html", nType == 0 ? sHelpEdit : sHelpView);
		editorPane.setEditable(false);
		// Putting the caret at the start keeps the scroll pane showing the top of the text.
		editorPane.setCaretPosition(0);
		getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton btnClose = new JButton("Закрыть");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The title-bar close keeps JDialog's default behaviour, which hides the dialog
				// rather than disposing it.
				dispose();
			}
		});
		buttonPane.add(btnClose);
	}
}
