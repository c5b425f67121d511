package kdsys;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class fsysTest {

	/** fr331 fills the year combo from VBRS.YEARDISVED: a range expands, a list stays, empty gives none. */
	@Test
	public void yearsOfPeriod() {
		fsys f = new fsys();
		// A single year stays as it is. A range "2020 - 2022 годы" expands inclusively. A comma
		// list comes back ascending: "2021, 2019" gives 2019, 2021.
		assertEquals(Arrays.asList(2023), f.f_GetYearsPeriod("2023"));
		assertEquals(Arrays.asList(2020, 2021, 2022), f.f_GetYearsPeriod("2020 - 2022 годы"));
		assertEquals(Arrays.asList(2019, 2021), f.f_GetYearsPeriod("2021, 2019"));
		assertEquals(0, f.f_GetYearsPeriod("").size());
	}
}
