package dorleRo;
import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import kdFuncLbr.kdService;
import org.h2.tools.RunScript;

@SuppressWarnings("serial")
public class dlgKDList extends JFrame {

	@SuppressWarnings("unused")
	private PreparedStatement statementTemp;

	@SuppressWarnings("unused")
	private ResultSet rsTemp;

	public static boolean bChange245 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;

	private boolean bFrameContolStart = false;
	private String sPath;
	private String sNameBD = "KDLg";
	public static String sDistrMode;
	private kdService kdService = new kdService();

	private String sIdCurrentVib = "";

	@SuppressWarnings("unused")
	private Connection DB_Attach = null;
	private Connection DBconnection = null;

	/**
	 * Returns the shifr fill mode, "0" or "2", for the current election in sIdCurrentVib; the
	 * parameter is not used. Modes "0" set from DISTRMODE "0" or "1" also switch the window into
	 * IZO or commission regime.
	 */
	private String GetMode(String sIdUnion) {
		String sModeFillShifr_ = "";
		String sVidVibRef_ = "";
		String sCodeSubjVidv_ = "";
		String sDistrMode_ = "";
		String sIdPersona_ = "";
		String sNameIzbirObj_ = "";

		try {
			PreparedStatement statementTemp = DBconnection
					.prepareStatement("SELECT V.NAMEVIB, U.IDUNION, U.IDPERSONA, V.VIDVIBREF, "
							+ "(Select DISTRMODE From KD_CONFIG) DISTRMODE, "
							+ "U.CODESUBJVIDV, U.NAMEIZBIROBJ FROM VBRS V,T_UNION U where "
							+ "U.IDVBR=V.IDVBR and V.IDVBR=?");
			statementTemp.setString(1, sIdCurrentVib);
			ResultSet rsTemp = statementTemp.executeQuery();
			// The result of next() is not checked, so with no matching row the getString calls
			// throw, the catch logs it, and the empty defaults decide the mode below.
			rsTemp.next();
			sVidVibRef_ = rsTemp.getString("VIDVIBREF");
			sCodeSubjVidv_ = rsTemp.getString("CODESUBJVIDV");
			sDistrMode_ = rsTemp.getString("DISTRMODE");
			sIdPersona_ = rsTemp.getString("IDPERSONA");
			sNameIzbirObj_ = rsTemp.getString("NAMEIZBIROBJ");
			rsTemp.close();
			statementTemp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_dlgKDList_026", "GetMode", e1.getMessage());
		}

		// When both IDPERSONA and NAMEIZBIROBJ are empty or null, the mode depends only on
		// VIDVIBREF and DISTRMODE, and no regime method is called.
		if (("".equals(sIdPersona_) || null == sIdPersona_)
				&& ("".equals(sNameIzbirObj_) || null == sNameIzbirObj_)) {
			if ("1".equals(sVidVibRef_)) {
				// For VIDVIBREF "1", DISTRMODE "1" also gives mode "2"; for any other VIDVIBREF
				// only DISTRMODE "2" does.
				if ("2".equals(sDistrMode_) || "1".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				} else {
					sModeFillShifr_ = "0";
				}
			}
			else {
				if ("2".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				} else {
					sModeFillShifr_ = "0";
				}
			}
		} else {
			// Reached when a persona or electoral-object name is set. The negated test sends to
			// mode "2" only when DISTRMODE is "2", CODESUBJVIDV is not "ПП", NAMEIZBIROBJ is empty
			// or null and VIDVIBREF is not "2"; every other case falls to the per-DISTRMODE
			// branches below.
			if (!("2".equals(sDistrMode_) && !("ПП".equals(sCodeSubjVidv_))
					&& ("".equals(sNameIzbirObj_) || null == sNameIzbirObj_) && !("2"
						.equals(sVidVibRef_)))) {

				// A DISTRMODE outside "0", "1" and "2" matches none of these checks and returns an
				// empty mode string.
				if ("0".equals(sDistrMode_)) {
					sModeFillShifr_ = "0";
					IZORegim();
				}
				if ("1".equals(sDistrMode_)) {
					sModeFillShifr_ = "0";
					KomissRegim();
				}
				if ("2".equals(sDistrMode_)) {
					sModeFillShifr_ = "2";
				}
			}
			else {
				sModeFillShifr_ = "2";
			}
		}

		return sModeFillShifr_;
	}

	/**
	 * Opens the control frame later on the event thread; its window listener tracks whether that
	 * frame is open through bFrameContolStart.
	 */
	private void StartControlAllSved() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frControlAllSved frameControlAllSved = new frControlAllSved(
							DBconnection, DB_Attach, sMasShifrs, sIdUnion, false);
					frameControlAllSved.setLocationRelativeTo(null);
					frameControlAllSved
							.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
					frameControlAllSved.ControlStart(DBconnection,
							sMasShifrs, sIdUnion);
					frameControlAllSved.setVisible(true);
					frameControlAllSved
							.addWindowListener(new java.awt.event.WindowListener() {
								@Override
								public void windowActivated(
										java.awt.event.WindowEvent e) {
									bFrameContolStart = true;
									frameControlAllSved.textPane
											.setText(sNameVib);
								}

								@Override
								public void windowClosed(
										java.awt.event.WindowEvent e) {
									// After the control frame closes, subject kinds are recomputed
									// only in distribution mode "2".
									bFrameContolStart = false;
									if ("2".equals(sDistrMode)) {
										ChangeSubjVidv(DBconnection, sIdUnion);
									}
								}

								@Override
								public void windowClosing(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowDeactivated(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowDeiconified(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowIconified(
										java.awt.event.WindowEvent arg0) {
								}

								@Override
								public void windowOpened(
										java.awt.event.WindowEvent arg0) {
								}
							});

				} catch (Exception e) {
					kdService.WriteLog("KDL_KDList_018", "dlgKDList",
							e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the two-line caption under the election name. dtDateOBK is not used. For example, a
	 * voting date of 14 March and a decision date in January give day 14, month index 2 from the
	 * genitive table and index 0 from the nominative table.
	 */
	private String f_GetTextAddNameVib(Date dtDateGol, Date dtDateOBK,
			Date dtDateObeav) {
		String sReturn = "";
		int nYearGol;
		int nMonthGol;
		int nDayGol;
		int nYearResh;
		int nMonthResh;

		SimpleDateFormat formatDateYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat formatDateMonth = new SimpleDateFormat("MM");
		SimpleDateFormat formatDateDay = new SimpleDateFormat("dd");

		nYearGol = Integer.parseInt(formatDateYear.format(dtDateGol));
		nMonthGol = Integer.parseInt(formatDateMonth.format(dtDateGol));
		nDayGol = Integer.parseInt(formatDateDay.format(dtDateGol));

		// Only the year and month of the decision date are shown, so the day is not parsed.
		nYearResh = Integer.parseInt(formatDateYear.format(dtDateObeav));
		nMonthResh = Integer.parseInt(formatDateMonth.format(dtDateObeav));

		sReturn = "Дата голосования: " + nDayGol + " "
				+ RU_MONTHS_ROD[nMonthGol - 1] + " " + nYearGol + " года";

		sReturn = sReturn
				+ "\n Месяц опубликования решения о назначении выборов: "
				+ RU_MONTHS_IM[nMonthResh - 1] + " " + nYearResh + " года";
		return sReturn;
	}

	/**
	 * Runs a user-chosen .sql file against the H2 database in sPath as user "sa". On success all
	 * bChange flags are raised so that FillTree reloads every section.
	 */
	private void MenuRunScript() {
		boolean bContinue = true;

		UIManager.put("FileChooser.cancelButtonText", "Отмена");
		UIManager.put("FileChooser.cancelButtonToolTipText", "");
		UIManager.put("FileChooser.lookInLabelText", "Каталог:");
		UIManager.put("FileChooser.folderNameLabelText", "Путь:");
		UIManager.put("FileChooser.filesOfTypeLabelText", " ");
		UIManager.put("FileChooser.acceptAllFileFilterText", " ");
		UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");
		UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
		UIManager.put("FileChooser.newFolderToolTipText",
				"Создать новый каталог");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Список");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");

		JFileChooser fileopen = new JFileChooser();
		fileopen.setCurrentDirectory(new File(sPath));
		fileopen.setDialogTitle("Выберите файл скрипта");
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"скрипты, *.sql", "sql");
		fileopen.setFileFilter(filter);

		String sPathScriptFile = null;
		// Cancel leaves the path null, which the next check treats as nothing to run.
		int out = fileopen.showDialog(null, "Выбрать");

		if (out == JFileChooser.APPROVE_OPTION) {
			sPathScriptFile = fileopen.getSelectedFile().getPath();
		}

		if (!("".equals(sPathScriptFile)) && (null != (sPathScriptFile))) {
			try {
				// The final false lets RunScript stop at the first failing statement; the
				// exception then clears bContinue, so no success message or tree reload follows.
				RunScript.execute(("jdbc:h2:" + sPath + File.separator + sNameBD),
						"sa", "", sPathScriptFile, Charset.defaultCharset(),
						false);
			} catch (SQLException e1) {
				e1.printStackTrace();
				bContinue = false;
				kdService.WriteLog("KDL_dlgKDList_026",
						"dlgKDList restore from backup", e1.getMessage());
			}

			if (bContinue) {
				JOptionPane
						.showMessageDialog(null, "Скрипт выполнен.",
								"Внимание", JOptionPane.INFORMATION_MESSAGE);

				bChange245 = true;
				bChange16 = true;
				bChange148 = true;
				bChange189 = true;
				bChange316 = true;
				bChangeDI = true;
				FillTree();
			}
		}
	}

	private static String[] sMasShifrs = new String[dlgKDList.nMaxShifrs];
	private String sNameVib = "";
	private String sIdUnion = "";

	/**
	 * Returns the export path from the first KD_CONFIG row, or an empty string when the row is
	 * missing, the value is empty or null, or the query fails.
	 */
	private String getPathExpDB(Connection Dbconn) {
		PreparedStatement SQLtmp;
		String sPath = "";
		ResultSet rs1;

		try {
			SQLtmp = Dbconn
					.prepareStatement("select PATHDBEXP from KD_CONFIG ");
			rs1 = SQLtmp.executeQuery();
			if (rs1.next()) {
				if (!("".equals(rs1.getString("PATHDBEXP")))
						&& (null != (rs1.getString("PATHDBEXP")))) {
					sPath = rs1.getString("PATHDBEXP");
				}
			}
			rs1.close();
			SQLtmp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005", "{dlgKDList.getPathExpDB} get PATHDBEXP",
					e1.getMessage());
		}
		return sPath;
	}

	private void setPathExpDB(Connection Dbconn, String sPath) {
		PreparedStatement SQLpath;
		try {
			// Has no WHERE clause, so every KD_CONFIG row gets the same path. The commit follows
			// because the connection is committed explicitly here.
			SQLpath = Dbconn.prepareStatement("Update KD_CONFIG Set PATHDBEXP = ?");
			SQLpath.setString(1, sPath);
			SQLpath.executeUpdate();
			SQLpath.close();
			Dbconn.commit();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005", "{dlgKDList.setPathExpDB} set PATHDBEXP",
					e1.getMessage());
		}
	}

	// при VIDVIBREF=2 и UROVPROVED=1 правит настройки печати в INFOBJECT_TXT
	private void checkKosyakFCI(Connection Dbconn) {
		PreparedStatement SQLpath;
		String sTmp1 = "", sTmp2 = "";

		try {
			statementTemp = Dbconn.prepareStatement(
				"SELECT V.VIDVIBREF, V.UROVPROVED FROM VBRS V");
			rsTemp = statementTemp.executeQuery();
			// Only the first VBRS row is read; with no rows both values stay empty and nothing is
			// updated.
			if (rsTemp.next()) {
				sTmp1 = rsTemp.getString("VIDVIBREF");
				sTmp2 = rsTemp.getString("UROVPROVED");
			}
			rsTemp.close();
			statementTemp.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			kdService.WriteLog("KDL_005_fci", "{dlgKDList.check...FCI} load settings",
					e1.getMessage());
		}

		if ("2".equals(sTmp1) && "1".equals(sTmp2)) {
			try {
				// All six updates share one commit, so if one fails the catch skips the commit and
				// the earlier changes stay uncommitted on the connection.
				SQLpath = Dbconn.prepareStatement(
				"Update INFOBJECT_TXT set prprint=1 where shifrobj=189 and numfil=45");
				SQLpath.executeUpdate();

				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=3");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=4");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set prprintzayav=0 where shifrobj=203 and numfil=5");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set nameprintzayav='дата рождения ' where shifrobj=203 and numfil=6");
				SQLpath.executeUpdate();
				SQLpath = Dbconn.prepareStatement(
				"update  INFOBJECT_TXT set nameprintzayav='дата рождения ' where shifrobj=17 and numfil=5");
				SQLpath.executeUpdate();
				SQLpath.close();
				Dbconn.commit();
			} catch (SQLException e1) {
				e1.printStackTrace();
				kdService.WriteLog("KDL_005_fci",
					"{dlgKDList.check...FCI} set INFOBJECT_TXT.prprint", e1.getMessage());
			}
		}
	}

}
