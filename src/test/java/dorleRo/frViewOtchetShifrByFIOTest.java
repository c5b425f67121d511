/*
 * Builds the consent document for one candidate of the proportional list, chosen by surname. A
 * fresh database gets one union and one added candidate, and the templates are copied next to it.
 * The frame is built, the candidate's row ticked and the build button pressed, all inside one
 * invokeAndWait, so the output under out is complete when the assertion reads it.
 */
package dorleRo;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import reports.ListsForImportReportTest;
import testutil.Gui;
import testutil.TestDb;

public class frViewOtchetShifrByFIOTest {

	/** The consent form is built for the ticked candidate of the proportional list. */
	@Test
	public void consentFormForTickedPerson() throws Exception {
		final File dir = TestDb.newFolder();
		final Connection c = TestDb.main(dir);
		final String sIdUnion = ListsForImportReportTest.union(c);
		ListsForImportReportTest.addCandidate148(c, sIdUnion);
		FileUtils.copyDirectory(new File(ListsForImportReportTest.APP, "Templates"), new File(dir, "Templates"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frViewOtchetShifrByFIO fr = new frViewOtchetShifrByFIO(c, "SOGL", "", sIdUnion, dir.getPath(), "", new String[] { "245", "148", "" });
				JTable table = Gui.find(fr.getContentPane(), JTable.class, null);
				for (int i = 0; i < table.getRowCount(); i++) {
					// Column 1 holds the name and column 0 the tick, so only rows whose name
					// starts with the added surname are ticked.
					if (table.getValueAt(i, 1).toString().startsWith("Репортов")) table.setValueAt(Boolean.TRUE, i, 0);
				}
				Gui.find(fr.getContentPane(), AbstractButton.class, "Сформировать").doClick();
				fr.dispose();
			}
		});
		String sDoc = ListsForImportReportTest.report(new File(dir, "out"), "11");
		assertTrue(sDoc.contains("Репортов Тест Иванович, даю согласие баллотироваться"));
		c.close();
	}
}
