package dorleRo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import kdFuncLbr.DBfunctions;

/**
 * Form panel for a candidate questionnaire; field values are mirrored into sMasFields and looked
 * up through the database connection prmDBConnect.
 */
public class pnlAnketa extends JPanel {

	private JLabel lblNameRegGR;
	private JFormattedTextField ftfRegGR;
	private JFormattedTextField ftfNumOkrug;
	private JTextField textFieldNameOkr;

	private JComboBox comboBoxOkrugSubjRF;

	private JLabel lblNameOkr;

	private JCheckBox chckbxPrPhisIsAgent;
	private JCheckBox chckbxPrAffiliatedWithAgent;

	private DBfunctions DBfunctions = new DBfunctions();
	private String sDistrMode = "";

	// Массив значений полей анкеты
	public String sMasFields[] = new String[nMaxIndex];

	private Connection prmDBConnect; // Текущий коннект к БД

	private String sIDUnion;

	private String sPrDisablePrPhisIsAgent;
	private String sPrDisablePrAffiliatedWithAgent;

	// Признаки "является агентом" и "аффилирован с агентом" взаимоисключающие
	private void ChckBxChangeAgent() {

		// When either agent flag is locked by the "1" disable marker, checkbox state is left
		// exactly as it is, so no selection or enabling is changed here.
		if ("1".equals(sPrDisablePrPhisIsAgent)
				|| "1".equals(sPrDisablePrAffiliatedWithAgent)) {
			return;

		}

		// Selecting one agent flag clears and disables the other. The last block re-enables both
		// only when neither is selected.
		if (chckbxPrPhisIsAgent.isSelected()) {

			chckbxPrPhisIsAgent.setEnabled(true);
			chckbxPrAffiliatedWithAgent.setSelected(false);
			chckbxPrAffiliatedWithAgent.setEnabled(false);
		}
		if (chckbxPrAffiliatedWithAgent.isSelected()) {

			chckbxPrAffiliatedWithAgent.setEnabled(true);
			chckbxPrPhisIsAgent.setSelected(false);
			chckbxPrPhisIsAgent.setEnabled(false);
		}
		if (!chckbxPrPhisIsAgent.isSelected()
				&& !chckbxPrAffiliatedWithAgent.isSelected()) {

			chckbxPrPhisIsAgent.setEnabled(true);
			chckbxPrAffiliatedWithAgent.setEnabled(true);
		}

	}

	private void SetAutoChangeRegGR() {
    // A blank or whitespace-only number clears the label without a database lookup.
    if ("".equals(ftfRegGR.getText().trim()) || (ftfRegGR.getText() == null)) {
      lblNameRegGR.setText("");
      return;
    }

    String sNameRG = DBfunctions.GetRGNameFromNum(
        prmDBConnect, sIDUnion, ftfRegGR.getText().trim());

    if (("".equals(sNameRG)) || (sNameRG == null)) {
			lblNameRegGR.setText("");

    } else {
      // The label shows the found name as ":  (name)"; an empty or null result leaves it blank.
      lblNameRegGR.setText(":  (" + sNameRG + ")");
    }

	}

  /**
   * Создает пустую запись кандидата в таблице T_<sShifr>, если ее еще нет.
   */
  public void f_CreateEmptyCandIfNotExist(Connection DBConn, String sIdUnion,
      Object IdPersona, String sShifr) {

    try {
      // The table name is built from sShifr, so the caller chooses which T_ table is checked and
      // filled.
      PreparedStatement SQLtmp = DBConn
          .prepareStatement("select count(1) from T_" + sShifr
              + " Where IDPERSONA = ? " + "and IdUnion = ?");

      SQLtmp.setObject(1, IdPersona);
      SQLtmp.setString(2, sIdUnion);
      ResultSet rs1 = SQLtmp.executeQuery();
      rs1.next();
      int nCount = rs1.getInt(1);
      rs1.close();
      SQLtmp.close();
      // A record is inserted only when no row exists for this candidate and union.
      if (nCount == 0) {
        // The new ID is max(id)+1, or 1 on an empty table. For example, a max of 41 gives 42.
        SQLtmp = DBConn.prepareStatement(
            "(select nvl((select max(id) from T_" + sShifr + "), 0)+1 " + "from dual)");
        rs1 = SQLtmp.executeQuery();
        rs1.next();
        String sID = rs1.getString(1);
        rs1.close();
        SQLtmp.close();
        SQLtmp = DBConn
            .prepareStatement("Insert Into T_" + sShifr + " (ID," + "IDPERSONA, " + "IDUNION, "
                + "NUMPP, " + "DATE_ADD," + "USER_ADD " + ") " + "values " + "(" + "?,?,?,?,"
                + "CURRENT_TIMESTAMP," + "'SYNCHR'" + ") ");

        int nParPos = 1;

        SQLtmp.setString(nParPos++, sID);
        SQLtmp.setObject(nParPos++, IdPersona);
        SQLtmp.setString(nParPos++, sIdUnion);
        // NUMPP receives the same value as ID.
        SQLtmp.setObject(nParPos++, sID);

        SQLtmp.executeUpdate();
        SQLtmp.close();

      }

    } catch (SQLException e) {
      // SQL errors are only printed, so the caller is not told whether a row was created.
      e.printStackTrace();
    }

  }

  /**
   * Функция синхронизации данных кандидата из T_<sShifr> в T_<sShifr_Synchr>.
   *
   * @return boolean false, если запись с ID = sIdSynchr не найдена
   */
  public boolean f_SynchrShifr(Connection DBConn, Connection DB_Attach, String sShifr, String sShifr_Synchr,
      String sIdSynchr) {

    // This stays false unless the source row with ID = sIdSynchr exists. It is also the return
    // value, so a later SQL error still returns true.
    boolean bContinue = false;

    String sIdPersona = ""; // ID Кандидата из автоматически синхр. запроса

    String sAddMJfields = "";

    try {
      // Проверка на наличие записей в автоматически синхр. таблице

      PreparedStatement pstSQL1 = DBConn.prepareStatement(
          "Select IDPERSONA"
              + ",IDUNION"
              + " From T_" + sShifr + " Where ID = ?");

      pstSQL1.setString(1, sIdSynchr);
      ResultSet rs = pstSQL1.executeQuery();

      if (rs.next()) {
        sIdPersona = rs.getString("IDPERSONA");
        bContinue = true;
      }

      rs.close();
      pstSQL1.close();

	    // In mode "2", for targets 316 and 189, the district fields are copied too. They are
	    // prefixed to both column lists so that positions still match.
	    if ("2".equals(sDistrMode)) {
	      if (("316".equals(sShifr_Synchr)) || ("189".equals(sShifr_Synchr))) {
	        sAddMJfields = "NUMOKR,NAMEOKR,";
	      }
	    }

      // Returns before any delete or update when the source candidate is missing.
      if (!bContinue) {
        return bContinue;
      }

      // The column list and the select list must stay in the same order, because the tuple
      // assignment pairs them by position.
      String sSQL_synchr =
          "Update T_" + sShifr_Synchr + " SET " + "("
              + sAddMJfields
              + "MESTORAB,"
                  + "DOLRAB,"
                  + "DOLRAB2,"
                  + "VIDOBR,"
                  + "MESTOROJ,"
                  + "PRPP, "
                  + "PARTY,"
                  + "PRNATIONRF, "
                  + "NATIONALITY, "
                  + "VIDDOC,"
                  + "SERDOC,"
                  + "NUMDOC,"
                  + "DATEDOC,"
                  + "ORGDOC,"
                  + "CODEORGDOC,"
                  + "PRNOSUBJRF, "
                  + "IDSTATE, "
                  + "SUBJCODE, "
                  + "NEKONFADR,"
                  + "KONFADR, "
                  + "PRPHISISAGENT, "
                  + "PRAFFILIATEDWITHAGENT, "
                  + "SNILS, "
                  + "TELFAX "
              + ")"
              + " = "
              + "(Select "
              + sAddMJfields
              + "MESTORAB,"
                  + "DOLRAB,"
                  + "DOLRAB2,"
                  + "VIDOBR,"
                  + "MESTOROJ,"
                  + "PRPP, "
                  + "PARTY,"
                  + "PRNATIONRF, "
                  + "NATIONALITY, "
                  + "VIDDOC,"
                  + "SERDOC,"
                  + "NUMDOC,"
                  + "DATEDOC,"
                  + "ORGDOC,"
                  + "CODEORGDOC,"
                  + "PRNOSUBJRF, "
                  + "IDSTATE, "
                  + "SUBJCODE, "
                  + "NEKONFADR,"
                  + "KONFADR, "
                  + "PRPHISISAGENT, "
                  + "PRAFFILIATEDWITHAGENT, "
                  + "SNILS, "
                  + "TELFAX "
              + "From T_" + sShifr + " Where ID = ? "
              + ") "
              + "Where IDUNION = ? "
              + "and IDPERSONA = ?";

      pstSQL1 = prmDBConnect.prepareStatement(sSQL_synchr);

      int nParamIndex = 1;

      pstSQL1.setString(nParamIndex++, sIdSynchr);
      pstSQL1.setString(nParamIndex++, sIDUnion);
      pstSQL1.setObject(nParamIndex++, sIdPersona);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Сведения об образовании
      pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_OBR"
          + " Where IDPERSONA = ? "
          + "and SHIFROBJ = ? "
          + "and idUnion=?");
      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sShifr_Synchr);
      pstSQL1.setString(3, sIDUnion);
      pstSQL1.executeUpdate();
      pstSQL1.close();

      pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_OBR " +
          "(IDPERSONA, " + "IDUNION," + "SHIFROBJ, " + "NAMEORG, " + "YEARENDOBR, "
          + "NUMDOC, " + "VIDDOCOBR, " + "SERDOCOBR, " + "NUMDOCOBR, " + "DATEDOCOBR, " +

          "FAMDOCOBR, " + "PRCHANGEFAMOBR, " + "FAMCHANGE, " + "DATECHANGEFAMOBR, " + "NUMPP " +

          ") " + "Select " + "IDPERSONA, " + "IDUNION," + "?, " + "NAMEORG, "
          + "YEARENDOBR, " + "NUMDOC, " + "VIDDOCOBR, " + "SERDOCOBR, " + "NUMDOCOBR, "
          + "DATEDOCOBR, " +

          "FAMDOCOBR, " + "PRCHANGEFAMOBR, " + "FAMCHANGE, " + "DATECHANGEFAMOBR, " + "NUMPP "
          +

          "From PERSONA_OBR " + "Where IDPERSONA = ? "
          + "and SHIFROBJ = ? " + "and idUnion=?");

      // The first placeholder is the SHIFROBJ value written into copied rows. The remaining three
      // filter the source rows.
      pstSQL1.setString(1, sShifr_Synchr);
      pstSQL1.setObject(2, sIdPersona);
      pstSQL1.setString(3, sShifr);
      pstSQL1.setString(4, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Судимость
      pstSQL1 = prmDBConnect.prepareStatement("Delete From PERSONA_SUDIM"
          + " Where IDPERSONA = ? "
          + "and SHIFROBJ = ? "
          + "and idUnion=?");

      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sShifr_Synchr);
      pstSQL1.setString(3, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      pstSQL1 = prmDBConnect.prepareStatement("Insert Into PERSONA_SUDIM " +
          "(IDPERSONA, " + "IDUNION," + "SHIFROBJ, " + "TEXTSUDIM, " + "TYPEOFF, " +
          "DATEOFF, " + "NUMPP " + ") " +
          "Select " + "IDPERSONA, " + "IDUNION," + "?, " + "TEXTSUDIM, " + "TYPEOFF, " +
          "DATEOFF, " + "NUMPP " + "From PERSONA_SUDIM " + "Where IDPERSONA = ? "
          + "and SHIFROBJ = ? " + "and idUnion=?");

      // Parameter order matches the education copy: the target code first, then the source
      // filters.
      pstSQL1.setString(1, sShifr_Synchr);
      pstSQL1.setObject(2, sIdPersona);
      pstSQL1.setString(3, sShifr);
      pstSQL1.setString(4, sIDUnion);

      pstSQL1.executeUpdate();
      pstSQL1.close();

      // Attachments are copied only when the target table already holds this candidate.
      pstSQL1 = prmDBConnect
          .prepareStatement("Select count(*) From T_" + sShifr_Synchr
              + " Where IDPERSONA = ? and idUnion=?");

      pstSQL1.setObject(1, sIdPersona);
      pstSQL1.setString(2, sIDUnion);

      rs = pstSQL1.executeQuery();

      rs.next();

      boolean bExistCand = false;

      if (rs.getInt(1) > 0) {
        bExistCand = true;
      }

      rs.close();
      pstSQL1.close();

      if (bExistCand) {
        // Прикрепленные документы
        String sIdDoc = "999";
        // A source code of 189 takes precedence over any target code.
        if ("189".equals(sShifr)) {
          sIdDoc = "2";
        } else {
          if (("316".equals(sShifr_Synchr)) || ("148".equals(sShifr_Synchr))) {
            sIdDoc = "2,3,4,5,6";
          }
          if ("189".equals(sShifr_Synchr)) {
            sIdDoc = "2";
          }
        }

        // Only attachment types in sIdDoc are removed from the target before copying.
        pstSQL1 = prmDBConnect.prepareStatement("Delete From ATTACH_DOCS "
                + "Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=? and IDDOC in (" + sIdDoc
                + ")");
        pstSQL1.setObject(1, sIdPersona);
        pstSQL1.setString(2, sShifr_Synchr);
        pstSQL1.setString(3, sIDUnion);
        pstSQL1.executeUpdate();
        pstSQL1.close();

        PreparedStatement pstSQLSelectAttach = prmDBConnect
            .prepareStatement("Select IDATTACH, IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,NUMPP "
                + "From ATTACH_DOCS "
                + "Where IDPERSONA = ? and SHIFROBJ = ? and idUnion=? and IDDOC in (" + sIdDoc
                + ")");
        pstSQLSelectAttach.setObject(1, sIdPersona);
        pstSQLSelectAttach.setString(2, sShifr);
        pstSQLSelectAttach.setString(3, sIDUnion);
        ResultSet rsAttach = pstSQLSelectAttach.executeQuery();
        while (rsAttach.next()) {

          // Each copied attachment gets a fresh UUID, so its metadata row and image row are linked
          // by the new key, not the source one.
          UUID IdAttach = UUID.randomUUID();

          pstSQL1 = prmDBConnect.prepareStatement("Insert Into ATTACH_DOCS "
                  + "(IDATTACH,IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,SHIFROBJ, NUMPP " + ") "
                  + "Select ?, IDUNION,IDPERSONA,IDDOVERUPOL,IDDOC,?, NUMPP "
                  + "From ATTACH_DOCS " + "Where IDATTACH = ?");
          pstSQL1.setObject(1, IdAttach);
          pstSQL1.setString(2, sShifr_Synchr);
          pstSQL1.setObject(3, rsAttach.getObject("IDATTACH"));
          pstSQL1.executeUpdate();

          // Images live in the separate DB_Attach connection and are copied by the source
          // IDATTACH.
          PreparedStatement pstSQLAttach = DB_Attach.prepareStatement("Insert Into ATTACH_IMAGE " +
                  "(IDATTACH, " + "IMAGEDOC, " + "FILENAME, " + "FILEEXT " + ") " +
                  "Select ?, " + "IMAGEDOC, " + "FILENAME, " + "FILEEXT "
                  + "From ATTACH_IMAGE " + "Where IDATTACH = ?");

          pstSQLAttach.setObject(1, IdAttach);
          pstSQLAttach.setObject(2, rsAttach.getObject("IDATTACH"));

          pstSQLAttach.executeUpdate();
        }
        // The image connection is committed before the main connection. A failure between the two
        // commits leaves images without their metadata rows.
        DB_Attach.commit();
      }

      // Everything written through prmDBConnect is committed together at this point.
      prmDBConnect.commit();

    } catch (SQLException e) {
      e.printStackTrace();
    }

    return bContinue;
	}

  private void SetAutoChangeOkr() {

    // A blank district number clears both the label and the name field.
    if (("".equals(ftfNumOkrug.getText().trim())) || (ftfNumOkrug.getText() == null)) {
      lblNameOkr.setText("");
      textFieldNameOkr.setText("");
      return;
    }

    String sNameOkr = DBfunctions.GetOkrNameFromNum(prmDBConnect, sIDUnion, ftfNumOkrug.getText()
        .trim());

    // The region combo is synced only while it is visible, and only when the district resolves to
    // a region code.
    if (comboBoxOkrugSubjRF.isVisible()) {

      String sSubjCodeFromNumOkr = DBfunctions
          .GetSubjCodeFromNumOkr(prmDBConnect, sIDUnion, ftfNumOkrug.getText().trim());

      if (!"".equals(sSubjCodeFromNumOkr) && sSubjCodeFromNumOkr != null) {

        String sSubjName = DBfunctions.GetSubjNameFromCode(prmDBConnect, sSubjCodeFromNumOkr);
        comboBoxOkrugSubjRF.setSelectedItem(sSubjName);

        // The stored field value follows whatever the combo actually selected, or "" if nothing is
        // selected.
        if (comboBoxOkrugSubjRF.getSelectedItem() != null) {
          sMasFields[this.GetNumFieldByName("comboBoxOkrugSubjRF")] = comboBoxOkrugSubjRF
              .getSelectedItem().toString();

        } else {
          sMasFields[this.GetNumFieldByName("comboBoxOkrugSubjRF")] = "";
        }
      }
    }

    // The label and text field get the same name, or are both cleared.
    if (("".equals(sNameOkr)) || (sNameOkr == null)) {
			lblNameOkr.setText("");
      textFieldNameOkr.setText("");

    } else {
      lblNameOkr.setText(":  (" + sNameOkr + ")");
      textFieldNameOkr.setText(sNameOkr);
    }

	}

}
