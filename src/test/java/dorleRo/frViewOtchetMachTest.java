/*
 * Builds the machine-readable report of form 148 for a union with one added candidate and checks
 * its text. The templates are copied into the temporary folder first, the frame is built and
 * driven inside invokeAndWait, and only after that call returns is the report under out read.
 */
package dorleRo;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import reports.ListsForImportReportTest;
import testutil.Gui;
import testutil.TestDb;

public class frViewOtchetMachTest {

	/** The machine-readable form of the proportional list holds the candidate. */
	@Test
	public void machineFormOfChosenForm() throws Exception {
		final File dir = TestDb.newFolder();
		final Connection c = TestDb.main(dir);
		final String sIdUnion = ListsForImportReportTest.union(c);
		ListsForImportReportTest.addCandidate148(c, sIdUnion);
		FileUtils.copyDirectory(new File(ListsForImportReportTest.APP, "Templates"), new File(dir, "Templates"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frViewOtchetMach fr = new frViewOtchetMach(c, new String[] { "148", "" }, sIdUnion, dir.getPath());
				Gui.find(fr.getContentPane(), AbstractButton.class, "Сформировать").doClick();
				fr.dispose();
			}
		});
		// Upper-casing the report makes the surname check independent of letter case.
		assertTrue(ListsForImportReportTest.report(new File(dir, "out"), "1001").toUpperCase().contains("РЕПОРТОВ"));
		c.close();
	}
}
