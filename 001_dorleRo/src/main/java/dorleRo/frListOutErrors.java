/*
 * Builds a read-only report of control errors for the chosen categories of union sIdUnion. The
 * constructor stores the connection and union id, then fills the text area from GetErrorsText.
 * GetErrorsText walks the category codes and calls GetErrorsShifr for each one. GetErrorsShifr
 * picks the check set for the code and fetches record ids through GetIds. It passes each record's
 * field array from frameFunctions to ControlShifrFields, and joins all messages with AddMessage.
 * Every check runs synchronously inside the constructor, so the window appears only after all
 * categories have been checked.
 */
package dorleRo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.fnc;

/**
 * Список ошибок контроля по выбранным категориям сведений объединения sIdUnion. Проверки те же,
 * что в frControlAllSved.ControlStart; сообщения выводятся по категориям, в порядке sMasShifrs
 * (до первого пустого элемента).
 */
public class frListOutErrors extends JFrame {

	private JPanel contentPane;
	public JTextPane textPane;
	private JTextArea textAreaErrors;

	/**
	 * The field name hides the kdService class, so every kdService.X call in this class goes
	 * through this instance.
	 */
	private kdService kdService = new kdService();
	private frameFunctions frameFunctions = new frameFunctions();
	private ControlShifrFields ControlShifrs = new ControlShifrFields();
	private fnc DBFunc = new fnc();

	/**
	 * These three fields are set at the start of the constructor. GetIdVib, GetIds and
	 * GetErrorsShifr read them, so they must be set before GetErrorsText runs.
	 */
	private Connection DBconn;
	private Connection DB_Attach;
	private String sIdUnion;

	/** Добавить строку сообщения к сообщениям категории. */
	private String AddMessage(String sMessage, String sAdd) {
		// A null or empty addition leaves the text unchanged, and an empty base is replaced by the
		// addition. For example, AddMessage("", "b") gives "b" and AddMessage("a", "b") gives
		// "a\nb".
		if ("".equals(sAdd) || sAdd == null) {
			return sMessage;
		}
		if ("".equals(sMessage) || sMessage == null) {
			return sAdd;
		}
		return sMessage + "\n" + sAdd;
	}

	/** Кампания объединения (IDVBR). */
	private String GetIdVib() throws SQLException {
		// Stays "" when the union has no row in T_UNION.
		String sIdVib = "";
		PreparedStatement pSQLtmp = DBconn.prepareStatement("Select IDVBR FROM T_UNION U where U.IDUNION=?");
		pSQLtmp.setString(1, sIdUnion);
		ResultSet rs = pSQLtmp.executeQuery();
		if (rs.next()) {
			sIdVib = rs.getString("IDVBR");
		}
		rs.close();
		pSQLtmp.close();
		return sIdVib;
	}

	/** Идентификаторы записей по запросу с параметрами. */
	private java.util.ArrayList<String> GetIds(String sSQL, String... sParams) throws SQLException {
		// Binds the parameters as strings in order, so the first is placeholder 1, and so on. The
		// first column of each row is collected in the order the query returns it.
		java.util.ArrayList<String> arId = new java.util.ArrayList<String>();
		PreparedStatement pSQLtmp = DBconn.prepareStatement(sSQL);
		for (int i = 0; i < sParams.length; i++) {
			pSQLtmp.setString(i + 1, sParams[i]);
		}
		ResultSet rs = pSQLtmp.executeQuery();
		while (rs.next()) {
			arId.add(rs.getString(1));
		}
		rs.close();
		pSQLtmp.close();
		return arId;
	}

	/** Ошибки контроля одной категории сведений ("" - ошибок нет). */
	public String GetErrorsShifr(String sShifr) {
		String sMessage = "";
		try {
			// The code groups below do not overlap, so at most one branch runs. A code not listed
			// returns "".
			if ("137".equals(sShifr) || "245".equals(sShifr)) {
				// The general check of the category runs first. The per-record field checks run
				// only when it reports nothing.
				sMessage = ControlShifrs.ControlPublicShifr(sShifr, DBconn, sIdUnion);
				if ("".equals(sMessage) || sMessage == null) {
					String[] sMas = "137".equals(sShifr) ? frameFunctions.GetMas_137(DBconn, sIdUnion) : frameFunctions.GetMas_245(DBconn, sIdUnion);
					// For 137 and 245 the field check receives the union's campaign id from
					// GetIdVib.
					sMessage = ControlShifrs.ControlShifrFields(sMas, sShifr, -1, DBconn, GetIdVib(), true);
				}
			}
			if ("16".equals(sShifr)) {
				sMessage = ControlShifrs.ControlPublicShifr(sShifr, DBconn, sIdUnion);
				String sFP80 = DBFunc.GETNORMIZB(DBconn, GetIdVib(), "80");
				// The per-group checks run only when the campaign's norm "80" value is "2" or
				// "230" and the general check passed. Their messages are appended in NUMPP order
				// of REGGR.
				if (("2".equals(sFP80) || "230".equals(sFP80)) && ("".equals(sMessage) || sMessage == null)) {
					for (String sIdRG : GetIds("Select IDRG FROM REGGR Where idUnion = ? Order By NUMPP", sIdUnion)) {
						sMessage = AddMessage(sMessage, ControlShifrs.ControlShifr_16(DBconn, sIdRG));
					}
				}
			}
			if ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)) {
				sMessage = ControlShifrs.ControlPublicShifr(sShifr, DBconn, sIdUnion);
				// sShifr is pasted into the table name. 189 is ordered by district, 148 by region
				// group, and the other two by name only. The order of the ids sets the order of
				// the messages.
				String sSQL = "Select T.ID From T_" + sShifr + " T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? ";
				if ("189".equals(sShifr)) {
					sSQL = sSQL + "Order By T.NUMOKR, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				} else if ("148".equals(sShifr)) {
					sSQL = sSQL + "Order By T.NUMRG, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				} else {
					sSQL = sSQL + "Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				}
				if ("".equals(sMessage) || sMessage == null) {
					for (String sId : GetIds(sSQL, sIdUnion)) {
						String[] sMas = null;
						if ("148".equals(sShifr)) sMas = frameFunctions.GetMas_148(DBconn, sId);
						if ("189".equals(sShifr)) sMas = frameFunctions.GetMas_189(DBconn, sId);
						if ("316".equals(sShifr)) sMas = frameFunctions.GetMas_316(DBconn, sId);
						if ("317".equals(sShifr)) sMas = frameFunctions.GetMas_317(DBconn, sId);
						sMessage = AddMessage(sMessage, ControlShifrs.ControlShifrFields(sMas, sShifr, -1, DBconn, sIdUnion, true));
					}
				}
			}
			if ("331".equals(sShifr) || "333".equals(sShifr) || "334".equals(sShifr) || "335".equals(sShifr)
					|| "339".equals(sShifr) || "345".equals(sShifr) || "332".equals(sShifr) || "337".equals(sShifr)) {
				java.util.ArrayList<String> arId;
				// These eight categories have no general check and collect warnings per record,
				// starting from an empty message. 332 and 337 share table T_DI_332 and are told
				// apart by SHIFRREALTY, which is why sShifr is bound there as the first parameter.
				if ("332".equals(sShifr) || "337".equals(sShifr)) {
					// 332 и 337 - в одной таблице, различаются SHIFRREALTY
					arId = GetIds("Select T1.ID From T_DI T, T_DI_332 T1, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDDI = T1.IDDI "
							+ "and T1.SHIFRREALTY = ? and T.IDUNION=? Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ", sShifr, sIdUnion);
				} else {
					arId = GetIds("Select T1.ID From T_DI T, T_DI_" + sShifr + " T1, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDDI = T1.IDDI "
							+ "and T.IDUNION=? Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ", sIdUnion);
				}
				for (String sId : arId) {
					String[] sMas = null;
					if ("331".equals(sShifr)) sMas = frameFunctions.GetMas_331(DBconn, sId);
					if ("332".equals(sShifr)) sMas = frameFunctions.GetMas_332(DBconn, sId);
					if ("333".equals(sShifr)) sMas = frameFunctions.GetMas_333(DBconn, sId);
					if ("334".equals(sShifr)) sMas = frameFunctions.GetMas_334(DBconn, sId);
					if ("335".equals(sShifr)) sMas = frameFunctions.GetMas_335(DBconn, sId);
					if ("337".equals(sShifr)) sMas = frameFunctions.GetMas_337(DBconn, sId);
					if ("339".equals(sShifr)) sMas = frameFunctions.GetMas_339(DBconn, sId);
					if ("345".equals(sShifr)) sMas = frameFunctions.GetMas_345(DBconn, sId);
					sMessage = AddMessage(sMessage, ControlShifrs.ControlShifrFields_Warnings(sMas, sShifr, -1, DBconn, sIdUnion, ""));
				}
			}
			if ("305".equals(sShifr)) {
				sMessage = ControlShifrs.ControlPublicShifr(sShifr, DBconn, sIdUnion);
				if ("".equals(sMessage) || sMessage == null) {
					// T_305 holds the person's name itself, so this query does not join PERSONA.
					for (String sId : GetIds("Select T.ID From T_305 T where T.IDUNION=? Order By T.FAM, T.IMIA, T.OTCH, T.DATEROJ", sIdUnion)) {
						sMessage = AddMessage(sMessage, ControlShifrs.ControlShifrFields(frameFunctions.GetMas_305(DBconn, sId), sShifr, -1, DBconn, sIdUnion, true));
					}
				}
			}
			if ("29".equals(sShifr) || "144".equals(sShifr) || "145".equals(sShifr) || "17".equals(sShifr)
					|| "203".equals(sShifr) || "311".equals(sShifr) || "376".equals(sShifr)) {
				sMessage = ControlShifrs.ControlPublicShifr(sShifr, DBconn, sIdUnion);
				if ("".equals(sMessage) || sMessage == null) {
					// Seven categories share T_DOVERUPOL. The rows are filtered by the SHIFR
					// column, bound from sShifr.
					for (String sId : GetIds("Select T.ID From T_DOVERUPOL T where T.IDUNION=? and T.SHIFR = ? "
							+ "Order By T.NUMDOVERUPOL, T.FAM, T.IMIA, T.OTCH, T.DATEROJ", sIdUnion, sShifr)) {
						sMessage = AddMessage(sMessage, ControlShifrs.ControlShifrFields(frameFunctions.GetMas_DoverUpol(DBconn, sShifr, sId), sShifr, -1, DBconn, sIdUnion, true));
					}
				}
			}
		} catch (SQLException e) {
			kdService.WriteLog("KDL_ListErr_001", "frListOutErrors " + sShifr, e.getMessage());
			// Messages collected before the error are kept, and the interruption note is appended
			// after them.
			sMessage = AddMessage(sMessage, "Проверка прервана: " + e.getMessage());
		}
		// Callers can always compare the result with "" because it is never null.
		return sMessage == null ? "" : sMessage;
	}

	/** Текст списка ошибок по категориям sMasShifrs. */
	private String GetErrorsText(String[] sMasShifrs) {
		StringBuilder sText = new StringBuilder();
		// Stops at the first empty or null code. For {"16", "148", "", "305"} only 16 and 148 are
		// reported.
		for (int i = 0; i < sMasShifrs.length && !"".equals(sMasShifrs[i]) && sMasShifrs[i] != null; i++) {
			String sErrors = GetErrorsShifr(sMasShifrs[i]);
			// Puts a blank line between category sections, but none before the first.
			if (sText.length() > 0) {
				sText.append("\n\n");
			}
			// Each section starts with the category name from GetNameFromShifr and a colon. A
			// category without errors gets an explicit line saying none were found.
			sText.append(kdService.GetNameFromShifr(sMasShifrs[i], "")).append(":\n");
			if ("".equals(sErrors)) {
				sText.append("ошибок не найдено");
			} else {
				sText.append(sErrors);
			}
		}
		return sText.toString();
	}

	/**
	 * Create the frame.
	 */
	public frListOutErrors(Connection DBconn_prm, Connection DB_Attach_prm, String[] sMasShifrs, String sIdUnion_prm) {
		// These must be assigned before the last lines of the constructor, where the checks read
		// them.
		DBconn = DBconn_prm;
		DB_Attach = DB_Attach_prm;
		sIdUnion = sIdUnion_prm;

		setIconImage(Toolkit.getDefaultToolkit().getImage(frListOutErrors.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Сведения об ошибках");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 760, 560);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 5));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 45));
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(new CardLayout(0, 0));

		// A read-only bold strip 45 pixels high above the report, with its paragraph centered. It
		// is public so the opener can put a heading in it.
		textPane = new JTextPane();
		textPane.setFont(new Font("Tahoma", Font.BOLD, 12));
		textPane.setEditable(false);
		textPane.setBackground(UIManager.getColor("Button.background"));
		panel.add(textPane, "name_textPane");
		StyledDocument doc = textPane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);

		textAreaErrors = new JTextArea();
		textAreaErrors.setEditable(false);
		textAreaErrors.setLineWrap(true);
		textAreaErrors.setWrapStyleWord(true);
		textAreaErrors.setFont(new Font("Tahoma", Font.PLAIN, 12));
		scrollPane.setViewportView(textAreaErrors);

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(panelButtons, BorderLayout.SOUTH);

		JButton btnExit = new clFunctions().NewExitButton(this);
		btnExit.setPreferredSize(new Dimension(100, 23));
		panelButtons.add(btnExit);

		// Every database check runs here, before the constructor returns.
		textAreaErrors.setText(GetErrorsText(sMasShifrs));
		// Moves the caret back to the start, so the view opens at the first category.
		textAreaErrors.setCaretPosition(0);
	}
}
