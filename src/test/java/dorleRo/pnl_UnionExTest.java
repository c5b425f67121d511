/*
 * Opens form 245 from the program tree and picks a name through the frGetIZO chooser. It checks
 * the name is written to T_UNION at once, before any save. It then adds a small scan to the
 * attachment model by hand and saves. Last, it checks the attachment row in the main database and
 * its bytes in the attach database att.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.field;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

import kdsys.frGetIZO;
import testutil.Gui;
import testutil.TestDb;

/** Form 245 opened from the program's tree: the name picked from IZBIROBJ, the save and an attached scan. */
public class pnl_UnionExTest extends QuestionnaireTestBase {

	@Test
	public void namePickedSavedWithAttachment() throws Exception {
		start();
		final pnl_UnionEx p = openForm("245", pnl_UnionEx.class);
		press(p, "btnIZO");
		final frGetIZO fi = Gui.waitWindow(frGetIZO.class);
		final String name = Gui.onEdt(() -> {
			JTable t = field(fi, "table");
			t.setRowSelectionInterval(0, 0);
			// The first row's text is kept to compare with what reaches T_UNION.
			return t.getValueAt(0, 0).toString();
		});
		Gui.click(fi, "Выбрать");
		// the chosen name is written at once
		Gui.waitFor(() -> name.equals(one("Select NAMEIZBIROBJ From T_UNION Where IDUNION = ?", idUnion)));

		final File scan = new File(folder, "scan.jpg");
		// A five-byte file is enough, since only its extension and length are checked later.
		Files.write(scan.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		final String idDoc = one("Select IDDOC From DOCS_CONFIG Where SHIFROBJ = '245' Order By NUMPP");
		final pnlAttach pa = field(p, "addPanelAttach");
		// The model row carries an empty id, the document type, the folder, the base name and the
		// extension. Together these point at the file written above.
		Gui.onEdt(() -> { pa.tmAttachModel.addRow(new Object[] {"", idDoc, folder.getPath(), "scan", "jpg"}); return null; });
		Gui.click(p, "Сохранить");
		assertTrue(Gui.messages.toString().contains("Сведения сохранены"));
		assertEquals(name + "|ПП", one("Select NAMEIZBIROBJ||'|'||CODESUBJVIDV From T_UNION Where IDUNION = ?", idUnion));
		String idAttach = one("Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and SHIFROBJ = '245' and IDDOC = ?", idUnion, idDoc);
		// The image lives in the attach database, so this query goes through att rather than the
		// main connection.
		assertEquals("jpg|5", TestDb.one(att, "Select FILEEXT||'|'||LENGTH(IMAGEDOC) From ATTACH_IMAGE Where IDATTACH = ?", idAttach));
	}
}
