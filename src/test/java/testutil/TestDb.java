package testutil;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.tools.RunScript;

/** Test databases made from the SQL files shipped in 001_dorleRo/src/main/resources/db. */
public final class TestDb {
	private TestDb() {
	}

	/** A fresh, empty folder under target/. */
	public static File newFolder() throws Exception {
		File base = new File("target/testdata");
		base.mkdirs();
		// createTempDirectory picks a unique name, so tests never share database files.
		return Files.createTempDirectory(base.toPath(), "db").toFile().getAbsoluteFile();
	}

	/** Creates the database folder/name from the given resources (e.g. "/db/KDLg.sql", "/db/KDLg_seed.sql"); autocommit off. */
	public static Connection create(File folder, String name, String... scripts) throws Exception {
		Class.forName("org.h2.Driver");
		Connection c = DriverManager.getConnection("jdbc:h2:" + new File(folder, name).getAbsolutePath(), "sa", "");
		for (String s : scripts) {
			// Scripts run in the given order, so a schema must precede its seed; a missing
			// resource throws NullPointerException here.
			try (Reader r = new InputStreamReader(TestDb.class.getResourceAsStream(s), StandardCharsets.UTF_8)) {
				RunScript.execute(c, r);
			}
		}
		// Autocommit stays on while the scripts run, so their rows are committed and rollback only
		// undoes later test changes.
		c.setAutoCommit(false);
		return c;
	}

	/** The seeded main database KDLg in a new folder. */
	public static Connection main(File folder) throws Exception {
		return create(folder, "KDLg", "/db/KDLg.sql", "/db/KDLg_seed.sql");
	}

	/** The attachments database kdli in the folder. */
	public static Connection attach(File folder) throws Exception {
		return create(folder, "kdli", "/db/kdli.sql");
	}

	/** Runs the statement with the parameters (no commit). */
	public static void exec(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement p = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
		p.executeUpdate();
		p.close();
	}

	/** The first column of the first row, as text (null when no row). */
	public static String one(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement p = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
		ResultSet rs = p.executeQuery();
		// An SQL NULL in the first column also gives null, indistinguishable from no row.
		String r = rs.next() ? rs.getString(1) : null;
		p.close();
		return r;
	}
}
