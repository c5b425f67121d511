package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import kdFuncLbr.kdService;

/**
 * Questionnaire panel. Switches the visible panels by party, initiative-group or self-nomination mode,
 * clears the input fields, and puts the form into a read-only view.
 */
public class pnlAnketa extends javax.swing.JPanel {

	public javax.swing.JButton btnExit;
	private javax.swing.JLayeredPane layeredPane;
	private javax.swing.JPanel panelPP;
	private javax.swing.JTextArea textAreaIZO;
	private javax.swing.JButton btnSelIzo;
	private javax.swing.JPanel panelSM;
	private javax.swing.JLayeredPane layeredPane_1;
	private javax.swing.JPanel panel_IniciativeGroup;
	private javax.swing.JPanel panel_PPext;

	private pnlObr addPanelObr;
	private pnlAttach addPanelAttach;
	private pnlSudim addPanelSudim;

	private kdService Service = new kdService();

	private String sShifr;
	private String sVidVibRef = "";
	private String sUrProved = "";
	private Connection prmDBConnect;

	private static String sIniciativeGroupText = "Группа избирателей";

	private String sNameIzo_old = "";

	private String GetIdForOneCandMode(String sIDUnion, String sShifr) {
		String sID = "";

		// Only these five codes get a lookup; any other code, or a query failure, returns an empty
		// string.
		if ("148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr)
				|| "321".equals(sShifr)) {
			try {
				// The code is concatenated into the table name because a table name cannot be a
				// bind parameter; the five-value check above limits which tables can be reached.
				PreparedStatement statementTemp = prmDBConnect
						.prepareStatement(
								"SELECT ID FROM T_" + sShifr + " Where IDUNION = ? " + "Order By DATE_ADD DESC");
				statementTemp.setString(1, sIDUnion);

				ResultSet rsTemp = statementTemp.executeQuery();

				// Rows are sorted newest first, so only the most recently added ID for the union
				// is taken.
				if (rsTemp.next()) {
					sID = rsTemp.getString("ID");
				}

				rsTemp.close();
				statementTemp.close();
			} catch (SQLException se) {
				System.out.println("GetIdForOneCandMode Exception: " + se);
				Service.WriteLog("KDL_KDList_018_kms", "pnlAnketa", se.getMessage());
			}
		}
		return sID;
	}

	private void ChangePP_SM(String sNewCode) {

		// показываает необходимую панель
		if ("".equals(sNewCode) || sNewCode == null) {
			panelPP.setVisible(false);
			panelSM.setVisible(false);
			layeredPane.setVisible(false);
		}
		if ("ПП".equalsIgnoreCase(sNewCode) || "политическая партия".equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelPP.setVisible(true);
			if ("1".equalsIgnoreCase(sVidVibRef) && "1".equalsIgnoreCase(sUrProved)) {
				btnSelIzo.setVisible(true);
			}

			// The area still holds the voter-group label left by the initiative-group branch, so
			// the text saved in sNameIzo_old is put back, or the area is cleared when the saved
			// text was that label itself.
			if (!"".equals(textAreaIZO.getText()) && textAreaIZO.getText() != null
					&& sNameIzbGroup.equalsIgnoreCase(textAreaIZO.getText().toString())) {

				if (!sNameIzo_old.equalsIgnoreCase(sNameIzbGroup)) {
					textAreaIZO.setText(sNameIzo_old);
				} else {
					textAreaIZO.setText("");
				}
				sNameIzo_old = textAreaIZO.getText();
			}

			panelSM.setVisible(false);
			layeredPane.setPosition(panelPP, 0);
			layeredPane.setPosition(panelSM, 1);

			panel_IniciativeGroup.setVisible(false);
			layeredPane_1.setPosition(panel_PPext, 0);
			layeredPane_1.setPosition(panel_IniciativeGroup, 1);
			layeredPane_1.revalidate();
			layeredPane_1.repaint();
		}
		if ("ИГ".equalsIgnoreCase(sNewCode) || sIniciativeGroupText.equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelPP.setVisible(true);
			btnSelIzo.setVisible(false);

			// The current text is saved before the label overwrites it, so switching back to party
			// mode can restore it.
			sNameIzo_old = textAreaIZO.getText();

			textAreaIZO.setText(sNameIzbGroup);
			panelSM.setVisible(false);
			layeredPane.setPosition(panelPP, 0);
			layeredPane.setPosition(panelSM, 1);

			panel_PPext.setVisible(false);
			layeredPane_1.setPosition(panel_IniciativeGroup, 0);
			layeredPane_1.setPosition(panel_PPext, 1);
			layeredPane_1.revalidate();
			layeredPane_1.repaint();

		}
		if ("СМ".equalsIgnoreCase(sNewCode) || "самовыдвижение".equalsIgnoreCase(sNewCode)) {
			layeredPane.setVisible(true);
			panelSM.setVisible(true);
			panelPP.setVisible(false);
			layeredPane.setPosition(panelSM, 0);
			layeredPane.setPosition(panelPP, 1);
		}
		// Runs for every code, including empty and unknown ones, so the outer layered pane is
		// always re-laid out.
		layeredPane.revalidate();
		layeredPane.repaint();

	}

	/**
	 * Clears every nested input, then reloads the sub-panels with ID "-1" so their tables show no
	 * rows.
	 */
	private void ClearAllFields() {
		List<Component> l = getAllComponents(this);
		String sClassName1, sClassName2;

		for (int i = 0; i < l.size(); i++) {

			sClassName1 = l.get(i).getClass().getName();
			// Matching the superclass name as well catches direct subclasses of these controls;
			// deeper subclasses are not matched.
			sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
				((JTextField) l.get(i)).setText("");
			}

			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
				((JTextArea) l.get(i)).setText("");
			}

			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
				((JFormattedTextField) l.get(i)).setText("");
			}

			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) || "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setSelectedItem("");
			}

			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) || "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
				((JCheckBox) l.get(i)).setSelected(false);
			}

			if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
				((JDateChooser) l.get(i)).setDate(null);
			}
		}

		addPanelSudim.ReDraw(prmDBConnect, "-1", sShifr);
		addPanelObr.ReDraw(prmDBConnect, "-1", sShifr);
		InitMas();
	}

	/**
	 * Puts every nested control into read-only mode; buttons are hidden rather than disabled.
	 */
	private void ViewMode(Container c) {
		List<Component> l = getAllComponents(c);
		String sClassName1, sClassName2;

		for (int i = 0; i < l.size(); i++) {

			sClassName1 = l.get(i).getClass().getName();
			sClassName2 = l.get(i).getClass().getSuperclass().getName();

			if ("javax.swing.JTextField".equalsIgnoreCase(sClassName1) || "javax.swing.JTextField".equalsIgnoreCase(sClassName2)) {
				((JTextField) l.get(i)).setEditable(false);
				((JTextField) l.get(i)).setBackground(new Color(255, 255, 255));
			}

			if ("javax.swing.JTextArea".equalsIgnoreCase(sClassName1) || "javax.swing.JTextArea".equalsIgnoreCase(sClassName2)) {
				((JTextArea) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName1)
					|| "javax.swing.JFormattedTextField".equalsIgnoreCase(sClassName2)) {
				((JFormattedTextField) l.get(i)).setEditable(false);
			}
			if ("javax.swing.JComboBox".equalsIgnoreCase(sClassName1) || "javax.swing.JComboBox".equalsIgnoreCase(sClassName2)) {
				((JComboBox) l.get(i)).setEditable(false);
				((JComboBox) l.get(i)).setEnabled(false);
			}

			if ("javax.swing.JCheckBox".equalsIgnoreCase(sClassName1) || "javax.swing.JCheckBox".equalsIgnoreCase(sClassName2)) {
				((JCheckBox) l.get(i)).setEnabled(false);
			}

			if ("com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName1)
					|| "com.toedter.calendar.JDateChooser".equalsIgnoreCase(sClassName2)) {
				((JDateChooser) l.get(i)).getCalendarButton().setEnabled(false);
			}

			if ("javax.swing.JButton".equalsIgnoreCase(sClassName1) || "javax.swing.JButton".equalsIgnoreCase(sClassName2)) {
				((JButton) l.get(i)).setVisible(false);
			}

		}
		addPanelSudim.tableSudim.setEnabled(false);
		addPanelObr.tableObr.setEnabled(false);

		// These two buttons are hidden by the loop above, so they are made visible again
		// afterwards: viewing attachments and leaving the form stay available.
		addPanelAttach.btnView.setVisible(true);

		btnExit.setVisible(true);
	}

}
