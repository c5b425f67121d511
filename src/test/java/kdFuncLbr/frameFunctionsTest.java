/*
 * Checks two parts of frameFunctions against a seeded database built afresh for each test. The
 * first test checks that the form 148 export writes one '#'-separated line whose fields match,
 * slot by slot, the array GetMas_148 builds for the same stored candidate. The second checks that
 * FillComboBox picks dictionary subsets by a signed prefix. setUp inserts the candidate through
 * InsertCandidate148 and keeps the union id the export needs.
 */
package kdFuncLbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.UUID;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dorleRo.clExportFiles;
import testutil.TestDb;

public class frameFunctionsTest {

	/**
	 * T_148 ID of the inserted candidate; the export test reads the candidate back with GetMas_148
	 * under this id.
	 */
	static final String sIdCand = "901";

	private Connection conn;
	private String sIdUnion;

	@Before
	public void setUp() throws Exception {
		conn = TestDb.main(TestDb.newFolder());
		sIdUnion = InsertCandidate148(conn, sIdCand);
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	/** A complete candidate of form 148 (passport of the RF, address in Moscow) in the seeded union; returns IDUNION. */
	static String InsertCandidate148(Connection conn, String sId) throws Exception {
		String sIdUnion = TestDb.one(conn, "Select min(IDUNION) From T_UNION");
		// The series and number are built from the masks of document code 21, so they fit the
		// format the seeded dictionary holds; rs.next() is not checked, so the seed must contain
		// that code.
		ResultSet rs = conn.createStatement().executeQuery("Select NAMEDOC, MASKSER, MASKNUM From CLS_DOC Where CODEDOC = '21'");
		rs.next();
		UUID idPersona = UUID.randomUUID();
		PreparedStatement pst = conn.prepareStatement("Insert Into PERSONA (IDPERSONA, FAM, IMIA, OTCH, DATEROJ, INN) "
				+ "values (?, 'Петров', 'Пётр', 'Петрович', PARSEDATETIME('01.02.1970', 'dd.MM.yyyy'), '')");
		pst.setObject(1, idPersona);
		pst.executeUpdate();
		pst = conn.prepareStatement("Insert Into T_148 (ID, IDUNION, IDPERSONA, NUMRG, NUMCANDRG, MESTOROJ, VIDDOC, SERDOC, NUMDOC, "
				+ "DATEDOC, ORGDOC, IDSTATE, SUBJCODE, NEKONFADR, KONFADR) values (?, ?, ?, 0, 1, 'г. Москва', ?, ?, ?, "
				+ "PARSEDATETIME('15.03.2015', 'dd.MM.yyyy'), 'ОВД района Арбат', '643', '77', 'г. Москва, ул. Арбат', 'д. 1, кв. 2')");
		pst.setString(1, sId);
		pst.setString(2, sIdUnion);
		pst.setObject(3, idPersona);
		pst.setString(4, rs.getString("NAMEDOC"));
		pst.setString(5, ValueByMask(rs.getString("MASKSER"), "4510"));
		pst.setString(6, ValueByMask(rs.getString("MASKNUM"), "123456"));
		pst.executeUpdate();
		// TestDb connections run with autocommit off, so the rows are committed here before the
		// union id is returned.
		conn.commit();
		return sIdUnion;
	}

	/** Fills the mask's digit places with sDigits (repeated), keeps its literals. */
	private static String ValueByMask(String sMask, String sDigits) {
		// Example: mask '99 99' with '4510' gives '45 10', and '999999' gives '451045' as the
		// digits wrap around; 'L' becomes the letter 'А', 'S' is dropped, and a null or empty mask
		// returns sDigits unchanged.
		if (sMask == null || "".equals(sMask))
			return sDigits;
		StringBuilder s = new StringBuilder();
		int n = 0;
		for (char c : sMask.toCharArray()) {
			if (c == '9' || c == '0')
				s.append(sDigits.charAt(n++ % sDigits.length()));
			else if (c == 'L')
				s.append('А');
			else if (c != 'S')
				s.append(c);
		}
		return s.toString();
	}

	@Test
	public void exportFileHoldsTheStoredRecordInSlotOrder() throws Exception {
		File folder = TestDb.newFolder();
		Connection connAttach = TestDb.attach(folder);
		try {
			// The export of the program (clExportFiles), as "save files for the commission" runs it
			new clExportFiles().clExportFiles(conn, connAttach, new String[] { "148", "", "", "", "", "" }, sIdUnion, "",
					folder.getPath(), "NOPROGRESSBAR");
		} finally {
			connAttach.close();
		}
		// The export's output for form 148 is read from the subfolder GetCatalogSaveTxt names
		// inside the folder passed to the export.
		File file = new File(folder, new kdService().GetCatalogSaveTxt() + File.separator + "148.txt");
		String sLine = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();

		String[] sMas = new frameFunctions().GetMas_148(conn, sIdCand);
		assertEquals("Петров", sMas[frameFunctions.GetNumFieldByName_148("textFieldFam")]);
		assertEquals("01.02.1970", sMas[frameFunctions.GetNumFieldByName_148("dateChooserDR")]);
		assertEquals("Россия", sMas[frameFunctions.GetNumFieldByName_148("textFieldCountry")]);
		assertEquals("1", sMas[frameFunctions.GetNumFieldByName_148("chckbxRF")]);

		// Limit -1 keeps trailing empty fields, so empty slots at the end still count; the line
		// must start with '#', and the fields after it must equal the first 54 slots of GetMas_148
		// in order.
		String[] arrParts = sLine.split("#", -1);
		assertEquals("", arrParts[0]);
		assertArrayEquals(Arrays.copyOf(sMas, 54), Arrays.copyOfRange(arrParts, 1, arrParts.length));
	}

	@Test
	public void comboPrefixSelectsTheSubsetOfTheDictionary() {
		JComboBox<String> comboBox = new JComboBox<String>();
		// The same combo is filled twice; after '-3' its first item must be the entry that '+3'
		// left out.
		new frameFunctions().FillComboBox(conn, comboBox, "+3");
		assertEquals("Акционерное общество", comboBox.getItemAt(0));
		assertEquals("другой", comboBox.getItemAt(comboBox.getItemCount() - 1));
		for (int i = 0; i < comboBox.getItemCount(); i++)
			assertNotEquals("Общество с ограниченной ответственностью", comboBox.getItemAt(i));
		new frameFunctions().FillComboBox(conn, comboBox, "-3");
		assertEquals("Общество с ограниченной ответственностью", comboBox.getItemAt(0));
	}
}
