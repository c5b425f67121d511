/*
 * Holds a date together with a text form of it, both fixed by the constructor and only read
 * afterwards.
 */
package kdFuncLbr;

import java.util.Date;

/** Дата и ее текстовое представление. */
public class DateStringPair {
	private final Date date;
	private final String sText;

	public DateStringPair(Date date, String sText) {
		this.date = date;
		this.sText = sText;
	}

	public Date getDate() {
		return date;
	}

	public String getString() {
		return sText;
	}
}
