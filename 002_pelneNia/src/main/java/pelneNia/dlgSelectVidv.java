package pelneNia;

/**
 * Выбор вида заявления: showDialog() возвращает "IO" (выдвижение избирательным объединением)
 * или "SM" (самовыдвижение), "" - если выбор отменен.
 */
public class dlgSelectVidv extends dlgSelectTwo {
	public dlgSelectVidv() {
		// "IO" is preselected. Cancel or closing the window gives "".
		super("Выбор вида заявления", 420, "Вид выдвижения", "выдвижение избирательным объединением", "IO", "самовыдвижение", "SM");
	}
}
