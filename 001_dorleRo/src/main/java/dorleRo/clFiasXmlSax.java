/*
 * Loads the address-object base from two XML exports into table ATDFIAS in one transaction. The
 * abbreviations file is parsed first into mapSocr, keyed by level and short name, because the
 * address-object handler looks up each object's full type name there. The table is then created if
 * absent and emptied, and the address file is streamed through a SAX handler that adds rows to a
 * prepared insert in batches. nCount and nBatch are shared between that handler and the loading
 * method, which resets them at the start of each load.
 */
package dorleRo;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kdFuncLbr.kdService;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Загрузка базы адресов ФИАС из xml-выгрузки: AS_SOCRBASE (сокращения типов адресных объектов)
 * и AS_ADDROBJ (адресные объекты) разбираются SAX-парсером, действующие адресные объекты
 * (ACTSTATUS = 1) с полным наименованием типа записываются в таблицу ATDFIAS. Прежнее
 * содержимое таблицы заменяется.
 */
public class clFiasXmlSax {

	private kdService kdService = new kdService();
	private Map<String, String> mapSocr = new HashMap<String, String>(); // уровень|сокращение -> полное наименование типа
	private int nCount = 0;   // загружено адресных объектов
	private int nBatch = 0;   // строк в текущем пакете вставки

	/**
	 * The table is created only when it is absent; later loads reuse it, and the loading method
	 * deletes its rows first.
	 */
	private static final String sSQLCreate = "Create Table If Not Exists ATDFIAS (" +
			"AOGUID VARCHAR(36) NOT NULL, " +
			"PARENTGUID VARCHAR(36), " +
			"AOLEVEL INT, " +
			"REGIONCODE VARCHAR(2), " +
			"FORMALNAME VARCHAR(120), " +
			"OFFNAME VARCHAR(120), " +
			"SHORTNAME VARCHAR(10), " +
			"SOCRNAME VARCHAR(50), " +
			"POSTALCODE VARCHAR(6), " +
			"OKATO VARCHAR(11), " +
			"OKTMO VARCHAR(11), " +
			"CODE VARCHAR(17))";

	/** Сокращения типов адресных объектов: элементы с атрибутами LEVEL, SCNAME, SOCRNAME. */
	private class SocrHandler extends DefaultHandler {
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
			// Elements that lack either name are skipped. The key joins LEVEL and SCNAME with '|',
			// so level 7 and 'ул' give '7|ул'. A missing LEVEL becomes 'null' in the key, and the
			// lookup builds its key the same way. A repeated key keeps the last name read.
			if (attr.getValue("SCNAME") != null && attr.getValue("SOCRNAME") != null) {
				mapSocr.put(attr.getValue("LEVEL") + "|" + attr.getValue("SCNAME"), attr.getValue("SOCRNAME"));
			}
		}
	}

	/** Адресные объекты: элементы с атрибутом AOGUID. */
	private class AddrObjHandler extends DefaultHandler {
		private PreparedStatement pInsert;

		AddrObjHandler(PreparedStatement pInsert_prm) {
			pInsert = pInsert_prm;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
			// Only elements that carry AOGUID are address objects; other elements, such as the
			// root, pass through unchanged.
			if (attr.getValue("AOGUID") == null) {
				return;
			}
			// исторические версии записей не загружаются
			if (attr.getValue("ACTSTATUS") != null && !"1".equals(attr.getValue("ACTSTATUS"))) {
				// This is reached only when ACTSTATUS is present and differs from '1'; an element
				// without the attribute is still loaded.
				return;
			}
			try {
				// Parameters are bound in the column order of the insert built in the loading
				// method, so a new column must be added at the same position in both places.
				int nIndex = 1;
				pInsert.setString(nIndex++, attr.getValue("AOGUID"));
				pInsert.setString(nIndex++, attr.getValue("PARENTGUID"));
				String sLevel = attr.getValue("AOLEVEL");
				// A level that is missing or not all digits is stored as NULL instead of stopping
				// the parse; for example '7' binds 7 and '' binds NULL.
				if (sLevel != null && sLevel.matches("\\d+")) {
					pInsert.setInt(nIndex++, Integer.parseInt(sLevel));
				} else {
					pInsert.setObject(nIndex++, null);
				}
				pInsert.setString(nIndex++, attr.getValue("REGIONCODE"));
				pInsert.setString(nIndex++, attr.getValue("FORMALNAME"));
				pInsert.setString(nIndex++, attr.getValue("OFFNAME"));
				pInsert.setString(nIndex++, attr.getValue("SHORTNAME"));
				// The key uses the raw level text, so it matches SocrHandler's key only when both
				// level strings are identical; when nothing matches, SOCRNAME is NULL.
				pInsert.setString(nIndex++, mapSocr.get(sLevel + "|" + attr.getValue("SHORTNAME")));
				pInsert.setString(nIndex++, attr.getValue("POSTALCODE"));
				pInsert.setString(nIndex++, attr.getValue("OKATO"));
				pInsert.setString(nIndex++, attr.getValue("OKTMO"));
				pInsert.setString(nIndex++, attr.getValue("CODE"));
				pInsert.addBatch();
				nCount++;
				nBatch++;
				// Rows are sent every 1000. For example, 2500 objects are flushed here at 1000 and
				// 2000, and the last 500 are flushed by the loading method after parsing ends.
				if (nBatch >= 1000) {
					pInsert.executeBatch();
					nBatch = 0;
				}
			} catch (SQLException e) {
				// startElement may only throw SAXException, so the database error is wrapped; the
				// wrapped error ends the parse and reaches the loading method's catch.
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Загружает адресные объекты файла fADDROBJ (типы - из fSOCRBASE) в ATDFIAS соединения DBconn.
	 * true - загрузка выполнена и зафиксирована; при ошибке изменения откатываются.
	 */
	public boolean clFiasXmlSax(Connection DBconn, File fADDROBJ, File fSOCRBASE) {
		boolean bReturn = false;
		// Resetting the counters and the map lets one instance run several loads without carrying
		// over abbreviations or counts from an earlier load.
		nCount = 0;
		nBatch = 0;
		mapSocr.clear();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// This must run before the address file is parsed, because AddrObjHandler reads
			// mapSocr for every row.
			parser.parse(fSOCRBASE, new SocrHandler());

			Statement stTmp = DBconn.createStatement();
			stTmp.execute(sSQLCreate);
			stTmp.executeUpdate("Delete From ATDFIAS");
			stTmp.close();

			PreparedStatement pInsert = DBconn.prepareStatement("Insert Into ATDFIAS (AOGUID, PARENTGUID, AOLEVEL, REGIONCODE, " +
					"FORMALNAME, OFFNAME, SHORTNAME, SOCRNAME, POSTALCODE, OKATO, OKTMO, CODE) values (?,?,?,?,?,?,?,?,?,?,?,?)");
			parser = factory.newSAXParser();
			parser.parse(fADDROBJ, new AddrObjHandler(pInsert));
			// Flushes the remainder of fewer than 1000 rows that the handler left in the batch.
			if (nBatch > 0) {
				pInsert.executeBatch();
			}
			pInsert.close();
			// The load is committed only here; an exception before this point goes to the catch,
			// which rolls back.
			DBconn.commit();
			bReturn = true;
			JOptionPane.showMessageDialog(null, "База адресов ФИАС загружена.\nАдресных объектов: " + nCount, "Внимание", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			kdService.WriteLog("KDL_FIAS_001", "clFiasXmlSax " + fADDROBJ, e.getMessage());
			e.printStackTrace();
			try {
				DBconn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			JOptionPane.showMessageDialog(null, "Ошибка загрузки базы адресов ФИАС:\n" + e.getMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		return bReturn;
	}
}
