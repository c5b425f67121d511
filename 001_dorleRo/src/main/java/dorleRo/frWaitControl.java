package dorleRo;

import javax.swing.JTextField;

/**
 * Окно ожидания для проверки, импорта и сохранения сведений. Заголовок, текст и ход выполнения
 * задает вызывающий; рабочий поток ставит bClose перед dispose(), чтобы окно можно было закрыть.
 */
public class frWaitControl extends frWaitProgress {
	public JTextField textField2;

	public frWaitControl() {
		super("Подождите...", 180, 2);
		// Second text line, under textField1; frWaitControl is built with two lines.
		textField2 = textLines[1];
	}
}
