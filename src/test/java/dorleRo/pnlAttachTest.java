/*
 * Exercises the attachment panel for form 189 with two PDF files filed under one document kind.
 * Two one-page PDFs are written with PDFBox into the base class's folder and kind 97 is registered
 * for form 189. Rows are then added to the panel's model directly and ReDraw is called; viewing
 * and deleting each go through the list of files of that kind.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JLabel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

import testutil.Gui;

/** Attached images: several files of one kind are picked in frListAttachOnceDoc, viewed in frViewImage, deleted. */
public class pnlAttachTest extends ListsTestBase {

	@Test
	public void viewAndDeleteOneOfTwoFiles() throws Exception {
		for (String name : new String[] {"a", "b"}) {
			PDDocument doc = new PDDocument();
			doc.addPage(new PDPage());
			doc.save(new File(folder, name + ".pdf"));
			doc.close();
		}
		sql("Insert Into DOCS_CLS (IDDOC, NAMEDOC) values ('97', 'Тестовый документ')");
		sql("Insert Into DOCS_CONFIG (IDDOC, SHIFROBJ, NUMPP) values ('97', '189', 1)");
		final pnlAttach p = show(() -> new pnlAttach(c, att, idUnion, null, null, "189", "ADD"));
		Gui.onEdt(() -> {
			// Column 1 is the document id, 2 the folder, 3 the file name and 4 the extension; the
			// same id on both rows makes them one kind with two files.
			p.tmAttachModel.addRow(new Object[] {"", "97", folder.getPath(), "a", "pdf"});
			p.tmAttachModel.addRow(new Object[] {"", "97", folder.getPath(), "b", "pdf"});
			p.ReDraw();
			return null;
		});
		selectId(p.tableAttach, "97");
		Gui.click(p, "Просмотреть");
		final frListAttachOnceDoc list = Gui.waitWindow(frListAttachOnceDoc.class);
		assertEquals(2, list.table.getRowCount());
		Gui.onEdt(() -> { list.table.setRowSelectionInterval(0, 0); return null; });
		Gui.click(list, "ОК");
		final frViewImage view = Gui.waitWindow(frViewImage.class);
		Gui.waitFor(() -> Gui.onEdt(() -> {
			JLabel l = Gui.find(view.addPanelViewImage, JLabel.class, null);
			// The image counts as shown once the viewer panel holds a label with an icon.
			return l != null && l.getIcon() != null;
		}));
		Gui.onEdt(() -> { view.dispose(); return null; });

		selectId(p.tableAttach, "97");
		Gui.click(p, "Удалить");
		final frListAttachOnceDoc list2 = Gui.waitWindow(frListAttachOnceDoc.class);
		Gui.onEdt(() -> { list2.table.setRowSelectionInterval(1, 1); return null; });
		Gui.click(list2, "ОК");
		Gui.waitFor(() -> p.tmAttachModel.getRowCount() == 1);
		// The second row was deleted, so the first file is the one left.
		assertEquals("a", p.tmAttachModel.getValueAt(0, 3));
	}
}
