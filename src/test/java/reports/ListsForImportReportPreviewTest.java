/*
 * Checks that the preview button of a pnlInfobject for form 148 builds report 1 from the KDLgtest
 * database and the TemplatesPreview templates. The main KDLg database sits beside it in the same
 * folder.
 */
package reports;

import static org.junit.Assert.assertTrue;
import static reports.ListsForImportReportTest.APP;
import static reports.ListsForImportReportTest.addCandidate148;
import static reports.ListsForImportReportTest.report;
import static reports.ListsForImportReportTest.union;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import pelneNia.frDocOut;
import pelneNia.pnlInfobject;
import testutil.Gui;
import testutil.TestDb;

public class ListsForImportReportPreviewTest {

	/** The print-form preview of the templates program builds list 1 on KDLgtest from TemplatesPreview. */
	@Test
	public void previewOnTestDatabase() throws Exception {
		final File dir = TestDb.newFolder();
		final Connection c = TestDb.main(dir);
		final Connection t = TestDb.create(dir, "KDLgtest", "/db/KDLg.sql", "/db/KDLgtest_seed.sql");
		// Only KDLgtest gets the candidate, so finding the surname in the report shows the preview
		// read that database rather than the main one.
		ResultSet rs = t.createStatement().executeQuery("Select IDUNION From T_UNION");
		while (rs.next()) addCandidate148(t, rs.getString(1));
		FileUtils.copyDirectory(new File(APP, "TemplatesPreview"), new File(dir, "TemplatesPreview"));
		final String sIdVib = TestDb.one(c, "Select IDVBR From T_UNION Where IDUNION = " + union(c));

		frDocOut.bHelpIsView = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pnlInfobject pnl = new pnlInfobject(c, t, sIdVib, "148", true, dir.getPath());
				Gui.find(pnl, AbstractButton.class, "Просмотр тестового документа").doClick();
			}
		});
		// The empty task returns only after the event thread has handled what was queued before
		// it, so work the click posted is done before the output is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(report(new File(dir, "out"), "1").toUpperCase().contains("РЕПОРТОВ"));
		t.close();
		c.close();
	}
}
