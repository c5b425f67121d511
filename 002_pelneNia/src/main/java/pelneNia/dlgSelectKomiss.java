package pelneNia;

/**
 * Выбор уровня комиссии, для которой формируется документ: showDialog() возвращает "ORG"
 * (организующая) или "OKR" (окружная), "" - если выбор отменен.
 */
public class dlgSelectKomiss extends dlgSelectTwo {
	public dlgSelectKomiss() {
		// The first option is preselected, so OK without a click gives "ORG".
		super("Выбор вида комиссии", 380, "Документ формируется для", "организующей комиссии", "ORG", "окружной комиссии", "OKR");
	}
}
