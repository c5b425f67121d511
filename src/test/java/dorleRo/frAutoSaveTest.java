package dorleRo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.After;
import org.junit.Test;

import testutil.Gui;
import testutil.TestDb;

/** Job 22: the FIAS addresses loaded from the settings window (clFiasXmlSax). */
public class frAutoSaveTest {
	private Connection c;
	private final String userDir = System.getProperty("user.dir");

	@After
	public void close() throws Exception {
		System.setProperty("user.dir", userDir);
		Gui.chooserFile = null;
		Gui.disposeAll();
		c.close();
	}

	@Test
	public void fiasButtonLoadsCurrentAddressObjects() throws Exception {
		File folder = TestDb.newFolder();
		c = TestDb.main(folder);
		File xml = new File(folder, "fias/xml");
		xml.mkdirs();
		Files.write(new File(xml, "AS_SOCRBASE_20240101.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><AddressObjectTypes>"
				+ "<AddressObjectType LEVEL=\"1\" SCNAME=\"обл\" SOCRNAME=\"Область\" KOD_T_ST=\"105\"/>"
				+ "<AddressObjectType LEVEL=\"4\" SCNAME=\"г\" SOCRNAME=\"Город\" KOD_T_ST=\"405\"/></AddressObjectTypes>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(xml, "AS_ADDROBJ_20240101.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><AddressObjects>"
				+ "<Object AOGUID=\"a1\" FORMALNAME=\"Ярославская\" REGIONCODE=\"76\" SHORTNAME=\"обл\" AOLEVEL=\"1\" ACTSTATUS=\"1\"/>"
				+ "<Object AOGUID=\"a2\" PARENTGUID=\"a1\" FORMALNAME=\"Ярославль\" REGIONCODE=\"76\" SHORTNAME=\"г\" AOLEVEL=\"4\" ACTSTATUS=\"1\"/>"
				+ "<Object AOGUID=\"a2\" PARENTGUID=\"a1\" FORMALNAME=\"Ярославль старый\" REGIONCODE=\"76\" SHORTNAME=\"г\" AOLEVEL=\"4\" ACTSTATUS=\"0\"/>"
				+ "</AddressObjects>").getBytes(StandardCharsets.UTF_8));
		System.setProperty("user.dir", folder.getPath()); // the window looks for the "fias" database in the data folder
		frAutoSave fr = Gui.onEdt(() -> {
			frAutoSave f = new frAutoSave(c, folder.getPath() + "/backups");
			f.setVisible(true);
			return f;
		});
		Gui.chooserFile = xml.getParentFile();
		Gui.click(fr, "Загрузить внешнюю базу адресов ФИАС");
		assertEquals("[a1|Ярославская|Область|, a2|Ярославль|Город|]", frLoadTxtFilesTest.rows(c,
				"Select AOGUID, FORMALNAME, SOCRNAME From ATDFIAS Order By AOGUID").toString());
	}
}
