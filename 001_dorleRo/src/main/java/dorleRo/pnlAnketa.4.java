package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.MaskDocFormatter;
import kdFuncLbr.kdService;

@SuppressWarnings("serial")
public class pnlAnketa extends JPanel {
	// Глобальные переменные
	public JTextField textFieldFam;
	public JDateChooser dateChooserDR;

	private JTextField textFieldImia;
	private JTextField textFieldOtch;
	private JTextArea textAreaMestoRoj;

	private JTextArea textAreaMestoRab;
	private JTextArea textAreaDolj;
	private JTextArea textAreaDolj2;
	private JTextField textFieldINN;

	private JCheckBox chckbxIZO;
	private JTextArea textAreaCheckIZO;

	private JFormattedTextField ftfRegGR;
	private JFormattedTextField ftfNumCandRG;

	private JFormattedTextField ftfNumOkrug;
	private JComboBox comboBox;

	private JTextArea textAreaIZO;	
	private JTextArea textAreaDoljPP;
	private JTextArea textAreaFIOPP;
	private JTextArea textAreaFIOPredSM;
	private JTextArea textAreaFIOSekrSM;
	private JDateChooser dateChooserSobr;

	private JCheckBox chckbxFin;
	private JTextArea textAreaDefPoln;
	private JTextArea textAreaPoln;
	private JTextField textFieldTlf;
	private JComboBox cmbSubjRF;
	private JTextArea textAreaNameRegOtd;
	private JCheckBox chckbxGrajdRF;
	private JTextField textFieldGrajd;
	private JTextField textFieldNameOkr;
	private JFormattedTextField ftfNumPP;
	private JComboBox comboBoxOkrugSubjRF;
	private JTextArea textAreaObshOb;
	private JCheckBox chckbxGosMun;

	private JFormattedTextField ftfSrokYear;
	private JDateChooser dateChooserSrokCand;
	private JTextField textFieldFamRP;
	private JTextField textFieldImiaRP;
	private JTextField textFieldOtchRP;
	private JCheckBox chckbxPrPhisIsAgent;
	private JCheckBox chckbxPrAffiliatedWithAgent;

	private JFormattedTextField ftfSNILS;

	private pnlAddress addPanelAdr;
	private pnlDocument addPanelDocument;
	private pnlObr addPanelObr;
	private pnlSudim addPanelSudim;

	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();

	private String sShifr;
	private String sPrOneCandMode;
	private String sVidVibRef = "";

	public String[] sMasFields = new String[nMaxIndex]; // Массив всех текстовых
														// полей анкеты
	private String sComboCode = "";
	// Текст пункта списка для группы избирателей
	private static String sIniciativeGroupText = "Группа избирателей";
	private String sPrDisableProfObr;
	private String sPrDisableSudim;

	/**
	 * Loads one record by ID into the form and its sub-panels. Shifr 17, 311, 203, 29, 144, 145
	 * and 376 read T_DOVERUPOL; 137 reads T_UNION; any other value is used as the table suffix
	 * itself, so it must name an existing T_ table. SQL errors are logged and printed, not
	 * rethrown, so the form can be left partly filled.
	 */
	private void fillFrame(Connection DBConnFill, String sFillShifr, String sFillID) {
		// Заполняем поля из Базы...
		// Определим, какую закладку заполняем:
		boolean bFillDoverUpol = false;
		PreparedStatement pSQL = null;
		ResultSet rs = null;
		String sSQL = "";
		String sPostfixTableNameByShifr;
		if ("17".equals(sFillShifr) || "311".equals(sFillShifr) || "203".equals(sFillShifr) || "29".equals(sFillShifr)
				|| "144".equals(sFillShifr) || "145".equals(sFillShifr) || "376".equals(sFillShifr)) { // ДОВЕРЕННОСТЬ
			sPostfixTableNameByShifr = "DOVERUPOL";
			bFillDoverUpol = true;
		} else {
			if ("137".equals(sFillShifr))
				sPostfixTableNameByShifr = "UNION";
			else
				sPostfixTableNameByShifr = sFillShifr;
		}
		if (bFillDoverUpol) {
			sSQL = "Select FAM, IMIA, OTCH,DATEROJ, NUMDOVERUPOL,VIDDOC,"
					+ "SERDOC,NUMDOC,DATEDOC,ORGDOC,CODEORGDOC,MESTOROJ,"
					+ "PRNATIONRF,NATIONALITY,IDSTATE, SUBJCODE, NEKONFADR,KONFADR,"
					+ "PRNOSUBJRF,REGOSUBJNAME,REGOPPNAME,MESTORAB,DOLRAB,null DOLRAB2,"
					+ "TELFAX,GOSMUN,PRFIN,POLN,DEFPOLN,PRIM From T_DOVERUPOL Where ID=?";
		} else {
			sSQL = "Select P.FAM, P.IMIA, P.OTCH, P.DATEROJ, P.INN, T.IDSTATE, "
					+ "T.SUBJCODE, T.NEKONFADR,T.KONFADR, T.PRNOSUBJRF,"
					+ "TRIM(T.VIDOBR) VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,T.DATEDOC,"
					+ "T.ORGDOC,T.CODEORGDOC,T.PRPP, T.PARTY,T.PRNATIONRF,T.NATIONALITY, ";
			// Optional columns are added only when the table has them; the same IsExistColumn
			// checks are repeated when reading, so the two places must stay in step or getString
			// will fail on a missing column.
			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SROKCANDYEAR")) {
				sSQL += "T.SROKCANDYEAR, " + "T.SROKCANDDATE, ";
			}
			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "PRPHISISAGENT")) {
				sSQL += "T.PRPHISISAGENT, " + "T.PRAFFILIATEDWITHAGENT, ";
			}

			if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SNILS")) {
				// TELFAX is tied to SNILS here: a table with TELFAX but no SNILS column is never
				// read for the phone.
				sSQL += "T.SNILS, " + "T.TELFAX, ";
			}

			if ("148".equals(sFillShifr)) {
				sSQL += "T.NUMRG," + "T.NUMCANDRG,";
			}
			if ("189".equals(sFillShifr) || "316".equals(sFillShifr) || "317".equals(sFillShifr)) {
				sSQL += "T.NUMOKR," + "T.NAMEOKR,";
			}
			if ("316".equals(sFillShifr) || "317".equals(sFillShifr)) {
				sSQL += "T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, ";
			}
			if ("148".equals(sFillShifr) || "189".equals(sFillShifr) || "316".equals(sFillShifr)
					|| "317".equals(sFillShifr) || "321".equals(sFillShifr)) {
				// Only for 148, 189, 316, 317 and 321 is the FROM clause appended here; any other
				// non-137 shifr leaves the statement without FROM and it fails at prepare time.
				sSQL += "T.MESTORAB," + "T.DOLRAB," + "T.DOLRAB2," + "T.MESTOROJ," + "NVL(T.CATALOGATTACH2, '') CATALOGATTACH2, "
						+ "NVL(T.CATALOGATTACH3, '') CATALOGATTACH3 " + "From T_" + sFillShifr + " T, " + "Persona P "
						+ "Where T.ID=? " + "and P.idpersona = T.idpersona";
			}
			if ("137".equals(sFillShifr)) {
				// Union columns are aliased to MESTOROJ, DOLRAB, MESTORAB and CATALOGATTACH2/3 so
				// the shared reading code below can use one set of names for both layouts.
				sSQL += "T.FAMILROD," + "T.IMIAROD," + "T.OTCHROD, " + "T.CODEINICIATIVEGROUP, "
						+ "T.CODESUBJVIDV, " + "T.NAMEIZBIROBJ, " + "T.DOLJDL," + "T.FIODL," + "T.FIOSEKRDL,"
						+ "T.FIOPREDSDL," + "T.DATESOBRDL, " + "T.MESTOROJDL\tMESTOROJ," + "T.DOLJCAND\t\tDOLRAB, "
						+ "T.DOLRAB2, " + "T.MESTORABCAND\tMESTORAB, " + "T.CATALOGATTACH1, "
						+ "T.CATALOGATTACH2DL CATALOGATTACH2, " + "null \t\t\t    CATALOGATTACH3 "
						+ "FROM T_UNION T LEFT JOIN PERSONA P ON T.IDPERSONA =P.IDPERSONA "
						+ "Where T.IDUNION=?";
			}
		}
		try {
			pSQL = DBConnFill.prepareStatement(sSQL);
			pSQL.setString(1, sFillID);
			rs = pSQL.executeQuery();
			// The result of next() is not checked, so an ID with no row makes the first getString
			// throw SQLException, caught below.
			rs.next();
			if (!bFillDoverUpol) {
				textFieldINN.setText(rs.getString("INN"));
				addPanelObr.comboBoxObr.setSelectedItem(rs.getString("VIDOBR"));
				if ("1".equals(rs.getString("PRPP")))
					chckbxIZO.setSelected(true);
				else
					chckbxIZO.setSelected(false);

				textAreaCheckIZO.setText(rs.getString("PARTY"));

				if ("148".equals(sFillShifr) || "189".equals(sFillShifr) || "316".equals(sFillShifr)
						|| "317".equals(sFillShifr) || "321".equals(sFillShifr)) {
					if ("148".equals(sFillShifr)) {
						if (ftfRegGR.isVisible())
							ftfRegGR.setText(rs.getString("NUMRG"));
						ftfNumCandRG.setText(rs.getString("NUMCANDRG"));
					}
					if ("189".equals(sFillShifr) || "316".equals(sFillShifr) || "317".equals(sFillShifr)) {
						ftfNumOkrug.setText(rs.getString("NUMOKR"));
						textFieldNameOkr.setText(rs.getString("NAMEOKR"));

						if ("316".equals(sFillShifr) || "317".equals(sFillShifr)) {
							comboBoxOkrugSubjRF.setSelectedItem(rs.getString("SUBJRFNAME"));
							comboBox.setSelectedItem(rs.getString("CODESUBJVIDV"));
							sComboCode = rs.getString("CODESUBJVIDV");
							// ChangePP_SM runs before the name text is set, so the panel layout
							// matching the code is in place first.
							ChangePP_SM(sComboCode);
							if ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)) {
								textAreaIZO.setText(rs.getString("NAMESUBJVIDV"));
							}
							if ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode))
								textAreaObshOb.setText(rs.getString("NAMESUBJVIDV"));
						}
					}
				}
				if ("137".equals(sFillShifr)) {
					sComboCode = rs.getString("CODESUBJVIDV");
					// CODEINICIATIVEGROUP of "2" switches the layout to the voters' group item
					// even when the subject code says party.
					if ("2".equals(rs.getString("CODEINICIATIVEGROUP")))
						ChangePP_SM(sIniciativeGroupText);
					else
						ChangePP_SM(sComboCode);
					textFieldFamRP.setText(rs.getString("FAMILROD"));
					textFieldImiaRP.setText(rs.getString("IMIAROD"));
					textFieldOtchRP.setText(rs.getString("OTCHROD"));
					if ("ПП".equalsIgnoreCase(sComboCode) || "политическая партия".equalsIgnoreCase(sComboCode)) {
						if ("2".equals(rs.getString("CODEINICIATIVEGROUP")))
							comboBox.setSelectedItem(sIniciativeGroupText);
						else {
							comboBox.setSelectedItem("Политическая партия");
							textAreaIZO.setText(rs.getString("NAMEIZBIROBJ"));
							textAreaDoljPP.setText(rs.getString("DOLJDL"));
							textAreaFIOPP.setText(rs.getString("FIODL"));
						}
					}
					if ("СМ".equalsIgnoreCase(sComboCode) || "самовыдвижение".equalsIgnoreCase(sComboCode)) {
						comboBox.setSelectedItem("Самовыдвижение");
						// FIOSEKRDL is put into the chairman field and FIOPREDSDL into the
						// secretary field; any save code has to map them the same way to
						// round-trip.
						textAreaFIOPredSM.setText(rs.getString("FIOSEKRDL"));
						textAreaFIOSekrSM.setText(rs.getString("FIOPREDSDL"));
						if (rs.getDate("DATESOBRDL") != null)
							dateChooserSobr.setDate(rs.getDate("DATESOBRDL"));
					}

				}

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SROKCANDYEAR")) {
					// Hidden fields are left untouched, so they keep whatever they held before
					// this fill.
					if (ftfSrokYear.isVisible()) {
						ftfSrokYear.setText(rs.getString("SROKCANDYEAR"));
					}
					if (rs.getDate("SROKCANDDATE") != null)
						dateChooserSrokCand.setDate(rs.getDate("SROKCANDDATE"));
				}

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "PRPHISISAGENT")) {
					if ("1".equals(rs.getString("PRPHISISAGENT")))
						chckbxPrPhisIsAgent.setSelected(true);
					else
						chckbxPrPhisIsAgent.setSelected(false);

					if ("1".equals(rs.getString("PRAFFILIATEDWITHAGENT")))
						chckbxPrAffiliatedWithAgent.setSelected(true);
					else
						chckbxPrAffiliatedWithAgent.setSelected(false);
				}

				// Called on every non-power-of-attorney fill, even when the agent columns are
				// absent and both boxes keep their previous state.
				ChckBxChangeAgent();

				if (Service.IsExistColumn(DBConnFill, "T_" + sPostfixTableNameByShifr, "SNILS")) {
					if (ftfSNILS.isVisible())
						ftfSNILS.setText(rs.getString("SNILS"));
					if (textFieldTlf.isVisible())
						textFieldTlf.setText(rs.getString("TELFAX"));
				}

			} else {
				// The null check comes after equals, which is harmless since "".equals(null) is
				// false.
				if (!"".equals(rs.getString("NUMDOVERUPOL")) && rs.getString("NUMDOVERUPOL") != null)
					ftfNumPP.setText(rs.getString("NUMDOVERUPOL"));
				if (cmbSubjRF.isVisible())
					cmbSubjRF.setSelectedItem(rs.getString("REGOSUBJNAME"));
				if (textAreaNameRegOtd.isVisible())
					textAreaNameRegOtd.setText(rs.getString("REGOPPNAME"));

				if (chckbxGosMun.isVisible())
					if ("1".equals(rs.getString("GOSMUN")))
						chckbxGosMun.setSelected(true);
					else
						chckbxGosMun.setSelected(false);

				textFieldTlf.setText(rs.getString("TELFAX"));

				if (chckbxFin.isVisible())
					if ("1".equals(rs.getString("PRFIN")))
						chckbxFin.setSelected(true);
					else
						chckbxFin.setSelected(false);

				if (textAreaPoln.isVisible()) {
					textAreaPoln.setText(rs.getString("POLN"));
					textAreaPoln.setCaretPosition(0);
				}
				if (textAreaDefPoln.isVisible()) {
					textAreaDefPoln.setText(rs.getString("DEFPOLN"));
					textAreaDefPoln.setCaretPosition(0);
				}
			}
			// In single-candidate mode with sVidVibRef "2" for the listed shifrs, the name comes
			// from InitUnionFIO instead of the row, and the birth date is not set from DATEROJ.
			if ("1".equals(sPrOneCandMode) && "2".equals(sVidVibRef) && ("148".equals(sShifr) || "189".equals(sShifr)
					|| "316".equals(sShifr) || "317".equals(sShifr))) {
				InitUnionFIO();
			} else {
				textFieldFam.setText(rs.getString("FAM"));
				textFieldImia.setText(rs.getString("IMIA"));
				textFieldOtch.setText(rs.getString("OTCH"));
				if (rs.getDate("DATEROJ") != null)
					dateChooserDR.setDate(rs.getDate("DATEROJ"));
			}

			textAreaMestoRoj.setText(rs.getString("MESTOROJ"));

			if ("1".equals(rs.getString("PRNATIONRF")))
				chckbxGrajdRF.setSelected(true);
			else
				chckbxGrajdRF.setSelected(false);
			textFieldGrajd.setText(rs.getString("NATIONALITY"));

			// An empty or null IDSTATE counts as Russia, the same as code 643; only another
			// non-empty code clears the RF box.
			if (!"643".equals(rs.getString("IDSTATE")) && !"".equals(rs.getString("IDSTATE"))
					&& rs.getString("IDSTATE") != null)
				addPanelAdr.chckbxRF.setSelected(false);
			else
				addPanelAdr.chckbxRF.setSelected(true);

			if ("1".equals(rs.getString("PRNOSUBJRF")))
				addPanelAdr.chckbxNoSubjRF.setSelected(true);
			else
				addPanelAdr.chckbxNoSubjRF.setSelected(false);

			addPanelAdr.textFieldCountry.setText(new DBfunctions().GetNameStateFromId(DBConnFill, rs.getString("IDSTATE")));
			addPanelAdr.textFieldSubjRF.setText(rs.getString("SUBJCODE"));
			addPanelAdr.textAreaNekonfAdr.setText(rs.getString("NEKONFADR"));
			addPanelAdr.textAreaKonfAdr.setText(rs.getString("KONFADR"));
			// ChangePanel runs after all address values and flags are set, so the panel redraws
			// from the final state.
			addPanelAdr.ChangePanel();

			addPanelDocument.textAreaVidDoc.setText(rs.getString("VIDDOC")); // Вид, тип документа
			// Определим тип маски для серии дока:
			if (!"".equals(rs.getString("VIDDOC")) && rs.getString("VIDDOC") != null) {
				// A mask is looked up per document type; when none is found, a twelve-character
				// default "SSSSSSSSSSSS" is used. The old formatter is uninstalled first so two
				// formatters never sit on one field.
				String sMaskSerDoc = DBfunctions.GetMaskSerDoc(DBConnFill, rs.getString("VIDDOC"));
				if ("".equals(sMaskSerDoc) || sMaskSerDoc == null)
					sMaskSerDoc = "SSSSSSSSSSSS";
				if (addPanelDocument.FormatterSerDoc != null)
					addPanelDocument.FormatterSerDoc.uninstall();
				addPanelDocument.FormatterSerDoc = new MaskDocFormatter(sMaskSerDoc);
				addPanelDocument.FormatterSerDoc.setAllowsInvalid(false);
				addPanelDocument.FormatterSerDoc.install(addPanelDocument.ftfSerDoc);
			}

			// The series text is set only after the new mask is installed, so it is formatted by
			// the mask for this document type. With setAllowsInvalid(false) a value that does not
			// fit the mask may not be accepted.
			addPanelDocument.ftfSerDoc.setText(rs.getString("SERDOC"));

			// Определим тип маски для номера дока:
			if (!"".equals(rs.getString("VIDDOC")) && rs.getString("VIDDOC") != null) {
				String sMaskNumDoc = DBfunctions.GetMaskNumDoc(DBConnFill, rs.getString("VIDDOC"));
				if ("".equals(sMaskNumDoc) || sMaskNumDoc == null)
					sMaskNumDoc = "SSSSSSSSSSSS";
				if (addPanelDocument.FormatterNumDoc != null)
					addPanelDocument.FormatterNumDoc.uninstall();
				addPanelDocument.FormatterNumDoc = new MaskDocFormatter(sMaskNumDoc);
				addPanelDocument.FormatterNumDoc.setAllowsInvalid(false);
				addPanelDocument.FormatterNumDoc.install(addPanelDocument.ftfNumDoc);
			}

			// Same order as for the series: mask first, then text.
			addPanelDocument.ftfNumDoc.setText(rs.getString("NUMDOC"));

			if (rs.getDate("DATEDOC") != null)
				addPanelDocument.dateChooserDateDoc.setDate(rs.getDate("DATEDOC"));

			addPanelDocument.textAreaOrgDoc.setText(rs.getString("ORGDOC")); // Организация,
																				// выдавшая
																				// документ
			addPanelDocument.textAreaOrgDoc.setCaretPosition(0);
			addPanelDocument.textFieldCodeOrg.setText(rs.getString("CODEORGDOC")); // Код
																					// организации,
																					// выдавшей
																					// документ
			textAreaMestoRab.setText(rs.getString("MESTORAB")); // Место работы
			textAreaDolj.setText(rs.getString("DOLRAB")); // Должность
			textAreaDolj2.setText(rs.getString("DOLRAB2"));

			// и отредактируем массив
			InitMas();
			pnlDocument.sDateRoj = sMasFields[GetNumFieldByName("dateChooserDR")];
			rs.close();
			pSQL.close();

			// This condition is true for every non-null ID and also for an empty one, so both
			// sub-panels redraw unless disabled by their flags.
			if (!"".equals(sFillID) || sFillID != null) {
				if (!"1".equals(sPrDisableProfObr))
					addPanelObr.ReDraw(DBConnFill, sFillID, sFillShifr);
				if (!"1".equals(sPrDisableSudim))
					addPanelSudim.ReDraw(DBConnFill, sFillID, sFillShifr);
			}
		} catch (SQLException e) {
			// The log code KDL_PR_001 identifies this fill failure; rs and pSQL are closed only on
			// the success path.
			Service.WriteLog("KDL_PR_001", "pnlAnketa", e.getMessage());
			e.printStackTrace();
		}
	}

}
