package dorleRo;

/**
 * Окно ожидания при формировании файлов экспорта и данных для переноса. textField1 - текущий шифр
 * или файл, progressBar - ход выполнения; bClose ставит рабочий поток перед dispose().
 */
public class frWaitExport extends frWaitProgress {
	public frWaitExport() {
		// One text line only; the height of 160 fits a single line under the label.
		super("Экспортирование файлов", 160, 1);
	}
}
