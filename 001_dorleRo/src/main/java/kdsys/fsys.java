/*
 * Turns the reporting-period text of an election into an ascending, duplicate-free list of years,
 * expanding ranges joined by a dash, "по" or "до".
 */
package kdsys;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Системные функции кампании. */
public class fsys {

	public fsys() {
	}

	/**
	 * Годы отчетного периода (VBRS.YEARDISVED) по возрастанию: "2023" -> [2023],
	 * "2021-2023" (или "2021 - 2023 годы", "с 2021 по 2023") -> [2021, 2022, 2023],
	 * "2021, 2023" -> [2021, 2023]. Пустой или без годов текст - пустой список.
	 */
	public ArrayList<Integer> f_GetYearsPeriod(String sPeriod) {
		ArrayList<Integer> arYears = new ArrayList<Integer>();
		if (sPeriod == null)
			return arYears;
		Matcher m = Pattern.compile("\\d{4}").matcher(sPeriod);
		int nPrev = -1;
		int nPrevEnd = 0;
		while (m.find()) {
			int nYear = Integer.parseInt(m.group());
			// The text between the previous year and this one decides whether they form a range.
			// Example: "2021 - 2023" has the gap "-", which adds 2022 and 2023; "2021, 2023" has
			// the gap ",", which adds only 2023; "2023-2021" is not a range because the first year
			// is larger, and sorting gives [2021, 2023].
			String sGap = sPeriod.substring(nPrevEnd, m.start()).trim().toLowerCase();
			int nFrom = nYear;
			if (nPrev != -1 && nPrev < nYear && sGap.matches("[-\u2013\u2014]|по|до"))
				nFrom = nPrev + 1;
			for (int n = nFrom; n <= nYear; n++)
				if (!arYears.contains(n))
					arYears.add(n);
			nPrev = nYear;
			nPrevEnd = m.end();
		}
		java.util.Collections.sort(arYears);
		return arYears;
	}
}
