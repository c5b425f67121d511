/*
 * Writes two small FIAS XML files into the data folder, points the folder chooser at them and
 * presses the load button in the settings window. It then checks that the fias database holds only
 * current objects with the full names of their types, and that the reopened window shows the FIAS
 * checkbox ticked.
 */
package dorleRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

import testutil.Gui;

/** The FIAS addresses loaded from the settings window (clFiasXmlSax) of the main program. */
public class frAutoSaveTest extends QuestionnaireTestBase {

	@Test
	public void fiasButtonLoadsCurrentAddressObjects() throws Exception {
		start();
		File xml = new File(folder, "fias/xml");
		xml.mkdirs();
		// The types file maps a level and short name to a full name, so "обл" at level 1 becomes
		// "Область" in SOCRNAME.
		Files.write(new File(xml, "AS_SOCRBASE_20240101.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><AddressObjectTypes>"
				+ "<AddressObjectType LEVEL=\"1\" SCNAME=\"обл\" SOCRNAME=\"Область\" KOD_T_ST=\"105\"/>"
				+ "<AddressObjectType LEVEL=\"4\" SCNAME=\"г\" SOCRNAME=\"Город\" KOD_T_ST=\"405\"/></AddressObjectTypes>")
				.getBytes(StandardCharsets.UTF_8));
		// Two objects share AOGUID a2; only the one with ACTSTATUS 1 is expected to remain.
		Files.write(new File(xml, "AS_ADDROBJ_20240101.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><AddressObjects>"
				+ "<Object AOGUID=\"a1\" FORMALNAME=\"Ярославская\" REGIONCODE=\"76\" SHORTNAME=\"обл\" AOLEVEL=\"1\" ACTSTATUS=\"1\"/>"
				+ "<Object AOGUID=\"a2\" PARENTGUID=\"a1\" FORMALNAME=\"Ярославль\" REGIONCODE=\"76\" SHORTNAME=\"г\" AOLEVEL=\"4\" ACTSTATUS=\"1\"/>"
				+ "<Object AOGUID=\"a2\" PARENTGUID=\"a1\" FORMALNAME=\"Ярославль старый\" REGIONCODE=\"76\" SHORTNAME=\"г\" AOLEVEL=\"4\" ACTSTATUS=\"0\"/>"
				+ "</AddressObjects>").getBytes(StandardCharsets.UTF_8));
		Gui.click(frame, "Дополнительные настройки");
		frAutoSave fr = Gui.waitWindow(frAutoSave.class);
		// The chooser returns the fias folder, the parent of xml, not the xml folder itself.
		Gui.chooserFile = xml.getParentFile();
		Gui.click(fr, "Загрузить внешнюю базу адресов ФИАС");

		// the addresses go to the "fias" database of the data folder, which the window checks
		Connection fias = DriverManager.getConnection("jdbc:h2:" + folder.getPath() + "/fias", "sa", "");
		List<String> rows = frLoadTxtFilesTest.rows(fias, "Select AOGUID, FORMALNAME, SOCRNAME From ATDFIAS Order By AOGUID");
		fias.close();
		assertEquals("[a1|Ярославская|Область|, a2|Ярославль|Город|]", rows.toString());
		// Closing and reopening makes the checkbox state be read anew when the window is built.
		Gui.onEdt(() -> { fr.dispose(); return null; });
		Gui.click(frame, "Дополнительные настройки");
		frAutoSave again = Gui.waitWindow(frAutoSave.class);
		assertTrue(Gui.onEdt(() -> ((JCheckBox) Gui.field(again, "chckbxLoadFIAS")).isSelected()));
	}
}
