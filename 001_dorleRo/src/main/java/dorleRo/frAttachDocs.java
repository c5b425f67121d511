/*
 * Window that shows one person's attachments for a screen in a pnlAttach and saves changes to
 * them. The constructor builds the panel from the union, screen code, candidate and sIdDoverUpol,
 * sets the person and reloads the panel's model. The save button compares the model with the
 * stored ATTACH_DOCS rows, deletes the rows that are no longer kept, loads the files that were
 * added or replaced, and commits once. In view mode the save, add and delete buttons are hidden.
 */
package dorleRo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

/**
 * The attached document images of one person of a list screen (ATTACH_DOCS of IDUNION, SHIFROBJ
 * sShifr, IDPERSONA idPersona and IDDOVERUPOL sIdDoverUpol) in a pnlAttach, with its own save.
 * bOK is true once the attachments were saved.
 */
public class frAttachDocs extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Set only after a successful commit; stays false if saving fails or the window is closed.
	 */
	public boolean bOK = false;

	private JPanel contentPane;
	private pnlAttach addPanelAttach;
	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();

	/**
	 * sIDCand reaches only the panel, while idPersona and sIdDoverUpol also select and write the
	 * stored rows.
	 */
	public frAttachDocs(final Connection DBConn, final Connection DB_Attach, final String sIDUnion, final String sShifr, String sIDCand, final UUID idPersona, final String sIdDoverUpol) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frAttachDocs.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Прикрепленные документы");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 450);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		addPanelAttach = new pnlAttach(DBConn, DB_Attach, sIDUnion, sIDCand, sIdDoverUpol, sShifr, "EDIT");
		// The person is given here, so the model is read again for it.
		addPanelAttach.sIdPersona = idPersona == null ? null : idPersona.toString();
		// FillAttachModel runs after sIdPersona is set, so the model is read with the person in
		// place.
		addPanelAttach.FillAttachModel();
		GridBagConstraints gbc_addPanelAttach = new GridBagConstraints();
		gbc_addPanelAttach.insets = new Insets(0, 0, 5, 0);
		gbc_addPanelAttach.fill = GridBagConstraints.BOTH;
		gbc_addPanelAttach.gridx = 0;
		gbc_addPanelAttach.gridy = 0;
		contentPane.add(addPanelAttach, gbc_addPanelAttach);

		JButton btnSave = new JButton("Сохранить");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Stored rows still in the model (an id and no file path) are kept; the other
					// stored attachments of this person and screen are deleted, then the files
					// added in the panel are loaded.
					ArrayList<String> arIdAttachNotEdit = new ArrayList<String>();
					for (int i = 0; i < addPanelAttach.tmAttachModel.getRowCount(); i++) {
						// Column 0 holds the stored id and column 2 the file path. A row that has
						// both is a replaced file, so its id is not kept: the stored copy is
						// deleted and then reloaded under the same id.
						if (!"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0)) && addPanelAttach.tmAttachModel.getValueAt(i, 0) != null
								&& ("".equals(addPanelAttach.tmAttachModel.getValueAt(i, 2)) || addPanelAttach.tmAttachModel.getValueAt(i, 2) == null)) {
							arIdAttachNotEdit.add(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
						}
					}
					String sSQL = "Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and SHIFROBJ = ? ";
					// NULL values need 'is null', because '= ?' bound to NULL matches no row; an
					// empty sIdDoverUpol is treated as NULL.
					sSQL += idPersona == null ? "and IDPERSONA is null " : "and IDPERSONA = ? ";
					sSQL += (sIdDoverUpol == null || "".equals(sIdDoverUpol)) ? "and IDDOVERUPOL is null " : "and IDDOVERUPOL = ? ";
					PreparedStatement pSQL = DBConn.prepareStatement(sSQL);
					// The index advances only for bound values; for example, with idPersona null
					// and sIdDoverUpol '5', IDUNION is 1, SHIFROBJ is 2 and IDDOVERUPOL is 3.
					int nPrm = 1;
					pSQL.setString(nPrm++, sIDUnion);
					pSQL.setString(nPrm++, sShifr);
					if (idPersona != null) pSQL.setObject(nPrm++, idPersona);
					if (sIdDoverUpol != null && !"".equals(sIdDoverUpol)) pSQL.setString(nPrm++, sIdDoverUpol);
					ResultSet rs = pSQL.executeQuery();
					ArrayList<String> arIdDel = new ArrayList<String>();
					while (rs.next()) {
						// Every stored id that the model does not keep is queued; the deletes run
						// only after the result set is closed.
						if (arIdAttachNotEdit.indexOf(rs.getString("IDATTACH")) == -1) {
							arIdDel.add(rs.getString("IDATTACH"));
						}
					}
					rs.close();
					pSQL.close();
					for (String sIdDel : arIdDel) {
						DBfunctions.DelAttach(DBConn, DB_Attach, sIdDel);
					}
					// Deletions come first, so a replaced file's old row is gone before
					// LoadImageToBD stores it again with the same IDAttach.
					for (int i = 0; i < addPanelAttach.tmAttachModel.getRowCount(); i++) {
						Object oPath = addPanelAttach.tmAttachModel.getValueAt(i, 2);
						if (oPath != null && !"".equals(oPath)) {
							UUID IDAttach = null;
							// A row without an id is new and passes null as IDAttach.
							if (addPanelAttach.tmAttachModel.getValueAt(i, 0) != null && !"".equals(addPanelAttach.tmAttachModel.getValueAt(i, 0))) {
								IDAttach = UUID.fromString(addPanelAttach.tmAttachModel.getValueAt(i, 0).toString());
							}
							// The path joins the directory, name and extension columns; for
							// example, directory 'docs', name 'pass' and extension 'jpg' give
							// 'docs', the separator, then 'pass.jpg'.
							DBfunctions.LoadImageToBD(DBConn, DB_Attach, IDAttach, addPanelAttach.tmAttachModel.getValueAt(i, 1).toString(), idPersona,
									sIdDoverUpol, sIDUnion, sShifr,
									oPath + File.separator + addPanelAttach.tmAttachModel.getValueAt(i, 3) + "." + addPanelAttach.tmAttachModel.getValueAt(i, 4));
						}
					}
					// Deletes and loads through DBConn are committed together. On an SQLException
					// the error is logged and shown, bOK stays false and the window stays open.
					DBConn.commit();
					bOK = true;
					dispose();
				} catch (SQLException ee) {
					Service.WriteLog("KDL_AD_001", "frAttachDocs", ee.getMessage());
					ee.printStackTrace();
					JOptionPane.showMessageDialog(frAttachDocs.this, "Ошибка записи в БД " + ee.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
				}
			}
		});
		clFunctions clF = new clFunctions();
		// There is no help button, so no F1 binding is made; the exit button closes the window
		// without saving.
		clF.AddButtonBar(this, contentPane, 1, 1, null, btnSave, clF.NewExitButton(this));

		// In the commission's view mode nothing is changed here.
		if ("1".equals(DBfunctions.GetDistrMode(DBConn, "KDL_AD_002", "frAttachDocs"))) {
			// Only the mode value '1' hides these buttons; the exit button stays visible.
			btnSave.setVisible(false);
			addPanelAttach.btnAdd.setVisible(false);
			addPanelAttach.btnDel.setVisible(false);
		}
	}
}
