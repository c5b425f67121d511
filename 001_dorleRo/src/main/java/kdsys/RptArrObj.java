package kdsys;

/** Запись для отчета: идентификатор строки и шифр сведений, которому он принадлежит. */
public class RptArrObj {
	public String sId;
	public String sShifr;

	/**
	 * sId is an ID in the table that sShifr names; the report filters by sId only when the shifrs
	 * match.
	 */
	public RptArrObj(String sId, String sShifr) {
		this.sId = sId;
		this.sShifr = sShifr;
	}

	@Override
	public String toString() {
		return "RptArrObj [sId=" + sId + ", sShifr=" + sShifr + "]";
	}
}
