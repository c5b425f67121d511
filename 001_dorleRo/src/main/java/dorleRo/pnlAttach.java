/*
 * Shows, for one record, the list of document categories that can hold scanned images, with how
 * many images each category has, and lets the user add, remove and view those images. Two table
 * models share the work: tmAttachModel holds one row per attachment (database id, category id,
 * folder, base name, extension), and tm holds one row per category, which ReDraw rebuilds from the
 * database and fills with counts taken from tmAttachModel. Each change to tmAttachModel is
 * followed by ReDraw, so counts and icons follow the in-memory list. The constructor must run its
 * steps in order: it reads record settings, builds the widgets, creates both models, loads the
 * stored attachments and then sizes the table columns. Images come either from a file on disk,
 * when a row has a folder, or from the Attach_Image table on the second connection, when it has
 * only an attachment id.
 */
package dorleRo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;

import org.apache.commons.io.FilenameUtils;

/**
 * Panel whose public tmAttachModel is the working list of attachments; its edits stay in memory in
 * that model, while the settings read here come from the database.
 */
public class pnlAttach extends JPanel {
	   public JTable tableAttach;
	   public JButton btnView;
	public JPanel panel;
	public JButton btnAdd;
	public JButton btnDel;

	/**
	 * DBConn serves configuration, category and ATTACH_DOCS queries; DB_Attach is used only to
	 * read image bytes from Attach_Image.
	 */
	private Connection DBConn;
	private Connection DB_Attach;
	
	/**
	 * Filled from the constructor arguments and the T_UNION/VBRS lookup; these values pick which
	 * categories ReDraw lists and which ATTACH_DOCS rows FillAttachModel loads.
	 */
	private String sIDUnion;
	private String sIDCand;
	private String sShifr;
	private String sMode;
	/**
	 * Persona id resolved once in the constructor; when it stays null or empty the attachment
	 * query filters on IDPERSONA is null instead.
	 */
	public String sIdPersona;
	private String sIdDoverUpol;
	private String sNameIzbirObj;
	private String sCodeSubjVidv;
	private String sVidVibRef;
	private String sUrovProved;
	private String sIDDoc;
	private String sDistrMode;
	/**
	 * Start folder for the file chooser, or after a pick the full path of the chosen file; when
	 * KD_CONFIG has no USERPATHATTACH column it is the only memory of the last folder between
	 * clicks.
	 */
	private String sPathSrcFile = null;
	private frListAttachOnceDoc frameListAttachOnceDoc;
	private frViewImage frameViewImage;
	/**
	 * Set by window listeners while the related window is active and cleared when it closes, so a
	 * second click brings the open window forward instead of creating another.
	 */
	private boolean bListAttachOnceDoc = false;
	private boolean bViewAttachFiles = false;
	private boolean bFrameViewImage = false;
	private boolean bDoverUpol = false;

	private kdService Service=new kdService();
	/**
	 * Stream handed to the image viewer when it opens; the view button and the category list
	 * dialog set it, and the viewer's close handler closes it.
	 */
	private InputStream iStreamView = null;

	/**
	 * Details of the attachment last picked for viewing; sFileExt is also overwritten by
	 * GetInputStreamImage when it reads from the database, and RunViewImage passes it to the
	 * viewer.
	 */
	private String sIdAttach = "";
	private String sPath = "";
	private String sFileName = "";
	private String sFileExt = "";
	/**
	 * Subfolder under the application catalog where FillAttachRetro writes image copies.
	 */
	private String sCatalogTmpAttach = "tmp";
	private String sPathCatalogApp;

	/**
	 * Column 0 of tm holds the category id and is hidden by width in the constructor; column 2
	 * holds the attachment count as a string and is drawn with an icon.
	 */
	private String[] ColTitles = { "idDoc", "<html><center>Наименование документа</center></html>",
			"<html><center>Прикрепл.<br>документ</center></html>" };
	/**
	 * Index layout relied on everywhere: 0 attachment id, 1 category id, 2 folder, 3 base name, 4
	 * extension. Rows loaded from the database carry an id; rows added from disk carry an empty id
	 * and a real folder.
	 */
	private String[] ColTitlesAttachModel = { "idAttach", "idDoc", "sSrcPath", "sSrcNameFile", "sSrcExtFile" };
	private DefaultTableModel tm = null;
	public DefaultTableModel tmAttachModel=null;	
	
    /**
     * Looks the path up as a class-path resource next to dlgKDList; when it is missing it prints
     * the path and returns null, which leaves the cell without an icon.
     */
    protected static ImageIcon createImageIcon(String path) {
        URL imgURL = dlgKDList.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }	
	
	/**
	 * Writes the folder into USERPATHATTACH of every KD_CONFIG row, as the statement has no Where
	 * clause, and commits on DBConn at once; errors are only printed and logged.
	 */
	private void f_SetUserPathAttach(String sUserPath) {
		System.out.println("f_SetUserPathAttach update");
		try {PreparedStatement stUserPath = DBConn.prepareStatement("UPDATE KD_CONFIG Set USERPATHATTACH = NVL(?, '')");
				stUserPath.setString(1,sUserPath);
				stUserPath.executeUpdate();
				stUserPath.close();
				DBConn.commit();
		} catch (SQLException se) {
			System.out.println("Exception: " + se);
			Service.WriteLog("Attach_014_u","pnlAttach",se.getMessage());
		}		
	}
	/**
	 * Reads USERPATHATTACH from the first KD_CONFIG row; on any SQL error, including an empty
	 * table, it returns the initial "", and callers treat null and "" alike.
	 */
	private String f_GetUserPathAttach() {
		String sReturn = "";
		try {
			PreparedStatement stUserPath = DBConn.prepareStatement("Select NVL(USERPATHATTACH, '') USERPATHATTACH From KD_CONFIG");
			ResultSet rsUserPath = stUserPath.executeQuery();
			rsUserPath.next(); sReturn = rsUserPath.getString("USERPATHATTACH");
			rsUserPath.close();
			stUserPath.close();
		} catch (SQLException se) {
			System.out.println("Exception: " + se);
			Service.WriteLog("Attach_014_u","pnlAttach",se.getMessage());
		}
		return sReturn;
	}
	

	/**
	 * Draws the count column: the value is compared as a string because ReDraw stores counts as
	 * strings, so "0" shows the doc-apply icon and any other count shows doc-apply-sign.
	 */
	public class DefaultTableAttachCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 973311335209692592L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The superclass call sets text, colours and selection state first; the icon, border
			// and centring are applied on top of that same component.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ImageIcon ShiftIcon = null;
			
			if ("0".equals(value)) {
				ShiftIcon = createImageIcon("images/doc-apply.png");
			} else {
				ShiftIcon = createImageIcon("images/doc-apply-sign.png");
			}

			this.setIcon(ShiftIcon);
			this.setBorder(UIManager.getBorder("Column.border"));
			this.setVerticalAlignment(SwingConstants.CENTER);
            this.setHorizontalAlignment(SwingConstants.CENTER);
 
 			return this;
		}
	}

    /**
     * Copies images from another record into this panel: it finds that record's union and persona
     * on DBConnRetro, takes for each category the first ATTACH_DOCS row by numPP, and for
     * permitted categories writes the image from DBConnAttachRetro to a temp file and adds it to
     * tmAttachModel as if picked from disk.
     */
    public void FillAttachRetro(Connection DBConnRetro, Connection DBConnAttachRetro, String sShifrRetro,String sIDRetro){
    	String sTableName = "";
    	String sWhere = ""; 
    	String sSelect = ""; 
		String sIDUnionRetro = "";
		String sIdPersonaAttach = null;
		boolean bDoverUpol = false;
		boolean bContinueRetro = true;
		
    	// For these codes the source row lives in T_<code> and is matched on ID; for example code
    	// "148" reads from T_148.
    	if ("148".equals(sShifrRetro) || "189".equals(sShifrRetro) || "316".equals(sShifrRetro) || "317".equals(sShifrRetro)) {
    		sTableName="T_" + sShifrRetro;
    		sSelect = "IDUNION";
    		sWhere = "ID";
    	}
    	
    	// For these codes of the panel's own sShifr the source row is read from T_DOVERUPOL, and
    	// the record id is later bound to IDDOVERUPOL as well.
    	if ("17".equals(sShifr) || "311".equals(sShifr) || "203".equals(sShifr) ||  "29".equals(sShifr) ||
    		"144".equals(sShifr) ||  "145".equals(sShifr) || "376".equals(sShifr)) {
    		sTableName = "T_DOVERUPOL";
    		sSelect = "IDUNION";
    		sWhere = "ID"; 
    		bDoverUpol = true;
    	}
    	
    	// Code "137" reads T_UNION and aliases ID as IDUNION, so the same getString("IDUNION")
    	// below works for every branch.
    	if ("137".equals(sShifrRetro)) {
    		sTableName = "T_UNION";
    		sSelect = "ID as IDUNION";
    		sWhere = "IDUNION";
    	}
    	
		try {
				PreparedStatement SQLtmp = DBConnRetro.prepareStatement("Select IDPERSONA, " + sSelect + " From " + sTableName + " Where " + sWhere + "=?");
				SQLtmp.setString(1, sIDRetro);
				ResultSet rs1 = SQLtmp.executeQuery();
				if (rs1.next()) {
					sIdPersonaAttach = rs1.getString("IDPERSONA"); 
					sIDUnionRetro = rs1.getString("IDUNION");
					// Rows from T_DOVERUPOL are matched without a persona, so the later query uses
					// IDPERSONA is null.
					if (bDoverUpol) {sIdPersonaAttach = "";}
				}
				rs1.close();SQLtmp.close();
				
				// With no persona found and no T_DOVERUPOL match, nothing is copied; for instance
				// an id with no source row leaves sIdPersonaAttach null and stops here.
				if ("".equals(sIdPersonaAttach) || sIdPersonaAttach == null) {if (!bDoverUpol) {bContinueRetro = false;}}
			} catch (SQLException e) {e.printStackTrace();}
		
		if (bContinueRetro) {
			// Placeholders are added in a fixed order, union, code, category, then persona when
			// present, then the record id when bDoverUpol is set; the binding loop below must
			// follow the same order.
			String sSQL = "Select IDATTACH From ATTACH_DOCS Where IDUNION = ? and SHIFROBJ = ? and IDDOC = ? ";
			
			if (!"".equals(sIdPersonaAttach) && sIdPersonaAttach != null) 
			    {sSQL += "and IDPERSONA = ? ";} else {sSQL += "and IDPERSONA is null ";}
			
			if (bDoverUpol) {sSQL += "and IDDOVERUPOL = ? ";} else  {sSQL += "and IDDOVERUPOL is null ";}
			
			sSQL += "Order By numPP";
			
			sPathCatalogApp=Service.GetCatalogApp();
			System.out.println("CatalogApp="+ sPathCatalogApp);
			
			// mkdir creates only the last folder level and simply returns false when it cannot, in
			// which case the later file write goes to a folder that may not exist.
			File fCatalog = new File(sPathCatalogApp + File.separator + sCatalogTmpAttach);
			if (!fCatalog.exists()) {fCatalog.mkdir();}
			
			// Rows of tm whose IDDOC is empty are skipped; the lookup binds the earlier record's
			// union id and code.
			for (int i=0;i<tm.getRowCount();i++) {
				if (!"".equals(tm.getValueAt(i, 0))) {
					try {
						PreparedStatement SQLtmp = DBConnRetro.prepareStatement(sSQL);
						
						int nIndex = 1;
						SQLtmp.setString(nIndex, sIDUnionRetro); nIndex+=1;
						SQLtmp.setString(nIndex, sShifrRetro); nIndex+=1;
						SQLtmp.setString(nIndex, tm.getValueAt(i, 0).toString()); nIndex+=1;
						if (!"".equals(sIdPersonaAttach) && sIdPersonaAttach != null) {SQLtmp.setObject(nIndex, sIdPersonaAttach); nIndex+=1;}
						if (bDoverUpol) {SQLtmp.setString(nIndex, sIDRetro);}
						
						ResultSet rs1 = SQLtmp.executeQuery();
						// Only the first row, the one with the lowest numPP, is taken per
						// category.
						if (rs1.next()) {
							System.out.println("IDattachRetro="+rs1.getString("IDATTACH"));
							
				        	String sListIdDocToSave ="";

				        	// Permitted categories depend on the panel's code: "189" allows only
				        	// "2", "316" and "148" allow "2,3,4,5,6", and any other code leaves
				        	// the list empty so nothing is copied.
				        	if ("189".equals(sShifr)) {sListIdDocToSave = "2";
				        	} else if ("316".equals(sShifr) || "148".equals(sShifr)) {sListIdDocToSave = "2,3,4,5,6";}

							boolean bOK = false;
							// A substring search: for code "316" and category "4", indexOf returns
							// 4, so the image is copied; any category id found inside the list
							// text passes.
							if(sListIdDocToSave.indexOf(tm.getValueAt(i, 0).toString())!=-1){bOK=true;}

							if (!"".equals(rs1.getString("IDATTACH")) && rs1.getString("IDATTACH")!=null){
								if(bOK){
									try{
										// sys_guid gives each copy a fresh name, so images from
										// several rows never overwrite each other in the tmp
										// folder.
										PreparedStatement stTmp = DBConnAttachRetro.prepareStatement("Select ImageDoc, FileExt, sys_guid() as GUID From Attach_Image Where IDATTACH = ?");
										stTmp.setObject(1, rs1.getObject("IDATTACH"));
										ResultSet rsTmp = stTmp.executeQuery();
										if (rsTmp.next()) {
											InputStream iStreamRetro = null;
											String sTmpFileName="";

											// The IMAGEDOC column is written through kdService
											// into <catalog>/tmp/<GUID>.<FILEEXT>.
											Service.copyInputStreamToFile(
												rsTmp.getBinaryStream("IMAGEDOC"),
												new File(sPathCatalogApp + File.separator+sCatalogTmpAttach+ File.separator + 
													rsTmp.getString("GUID")+"."+rsTmp.getString("FILEEXT")));

											// The empty attachment id plus a real folder make this
											// row behave like a file picked from disk, so viewing
											// reads the temp file and not Attach_Image.
											tmAttachModel.addRow(new Object[] {
													new String(""),
													new String(tm.getValueAt(i, 0).toString()),
													new String(sPathCatalogApp+File.separator+sCatalogTmpAttach),
													new String(rsTmp.getString("GUID")),
													new String(rsTmp.getString("FILEEXT")) });	
											}
											rsTmp.close();
											stTmp.clearParameters();
											stTmp.close();
										} catch(SQLException e){e.printStackTrace();}
									} else {System.out.println("{pnlAttach FillAttachRetro} IdDoc="+tm.getValueAt(i, 0).toString()+" не требует копирования вложения");} 
							} 
						}
						rs1.close(); SQLtmp.clearParameters();SQLtmp.close();
					} catch (SQLException e) {e.printStackTrace();}
				}
			}			
			// Rebuilds the category list so counts include the copied images.
			ReDraw();
		}
	}	
    	
	/**
	 * Replaces tmAttachModel with the ATTACH_DOCS rows stored for this union, code, persona and
	 * power-of-attorney id, then calls ReDraw; any edits made in memory before the call are
	 * discarded.
	 */
	public void FillAttachModel(){
		if (tmAttachModel != null) {	
		  	// Rows are removed from the end so the remaining indexes do not shift during the loop.
		  	while (tmAttachModel.getRowCount() > 0){tmAttachModel.removeRow(tmAttachModel.getRowCount()-1);}
		}
		
		try {
				// The three source columns are selected as literals, so rows loaded here have no
				// file location and are later read from Attach_Image by id.
				String sSQL = "Select D.IDATTACH,D.IDDOC, '' SRCPATH, '' SRCNAMEFILE, '' SRCEXTFILE "
						+ "From ATTACH_DOCS D "
						+ "Where D.IDUNION = ? and D.SHIFROBJ = ? ";
				
				// A null or empty persona or power-of-attorney id turns into an is null filter,
				// and the matching binding below is skipped so placeholders stay in step.
				if (!"".equals(sIdPersona) && sIdPersona != null) {sSQL += "and D.IDPERSONA = ? ";}else{sSQL += "and D.IDPERSONA is null ";}
				if (!"".equals(sIdDoverUpol) && sIdDoverUpol != null){sSQL += "and D.IDDOVERUPOL = ? ";}else{sSQL += "and D.IDDOVERUPOL is null ";}
				sSQL += "Order By D.numPP";
				
	            PreparedStatement statement= DBConn.prepareStatement(sSQL);
	            
				int nIndex = 1;
				statement.setString(nIndex, sIDUnion); nIndex+=1;
				statement.setString(nIndex, sShifr); nIndex+=1;
				
				if (!"".equals(sIdPersona) && sIdPersona != null) {statement.setObject(nIndex, sIdPersona); nIndex+=1;}
				if (!"".equals(sIdDoverUpol) && sIdDoverUpol != null){statement.setString(nIndex, sIdDoverUpol);}
					
	            ResultSet rs=statement.executeQuery();
	            while (rs.next()){
	                        tmAttachModel.addRow(new Object[] { new String( rs.getString("IDATTACH")),
	                        		                            new String( rs.getString("IDDOC")),
	                        		                            new String( rs.getString("SRCPATH")),
	                        		                            new String( rs.getString("SRCNAMEFILE")),
	                        		                            new String( rs.getString("SRCEXTFILE")) });
	            }
	            rs.close();statement.close();
			    
			    } catch (SQLException e1) {
				Service.WriteLog("KDL_att_001","pnlAttach",e1.getMessage()); 
			    e1.printStackTrace();
			}
		// Called even after an SQL error, so the category list still appears with counts from
		// whatever rows were loaded.
		ReDraw();
	}
	
	
	/**
	 * Clears tm, selects the active categories configured for this object (DATERETRO null, ordered
	 * by numpp), counts matching tmAttachModel rows for each, and shows the result in tableAttach.
	 */
	public void ReDraw(){
		String sSQLRedraw = ""; 
		
		if (tm != null) {	
		  	while (tm.getRowCount() > 0){
		  		tm.removeRow(tm.getRowCount()-1);
		  	}
		}
	
		try {			
				 sSQLRedraw = "Select D1.IDDOC, D1.NAMEDOC "
				 		    + "From DOCS_CLS D1, DOCS_CONFIG D2 "
				 		    + "Where D1.IDDOC = D2.IDDOC and D1.DATERETRO is null ";

				 // Every branch below adds exactly one placeholder, so the single setString(1,
				 // sParam) fits whichever branch runs.
				 String sParam = sShifr;
				 
				 // Code "245" with VIDVIBREF "1" lists code 245 categories whose PRDOLJIZO is "1".
				 if ("245".equals(sShifr) && "1".equals(sVidVibRef)) {
					 sSQLRedraw += " and D2.PRDOLJIZO = ? and D2.SHIFROBJ = '245' "; sParam = "1";
				 } else if ("137".equals(sShifr) && "0".equals(sDistrMode) || "1".equals(sDistrMode) && (!"".equals(sNameIzbirObj) && sNameIzbirObj != null || !"СМ".equalsIgnoreCase(sCodeSubjVidv))) {
					 sSQLRedraw += "and D2.SHIFROBJ = ? "; 
					 // The parameter is the panel's code when the DISTRMODE "1" part holds,
					 // otherwise "137"; for example code "148", DISTRMODE "1" and NAMEIZBIROBJ "X"
					 // give "148", while code "137" with DISTRMODE "0" gives "137".
					 if ("1".equals(sDistrMode) && (!"".equals(sNameIzbirObj) && sNameIzbirObj != null || !"СМ".equalsIgnoreCase(sCodeSubjVidv))) {sParam = sShifr;} else {sParam = "137";}
				 }else if ("311".equals(sShifr)) {
					 if ("2".equals(sDistrMode) || !"2".equals(sDistrMode) && "2".equals(sVidVibRef)){
						 sSQLRedraw += " and D2.PRDOLJIZO = ? and D2.SHIFROBJ = '311' "; sParam = "0";
					 }else if ("0".equals(sDistrMode) && "1".equals(sVidVibRef)) {
						 sSQLRedraw += " and D2.PRDOLJIZO = ? and D2.SHIFROBJ = '311' "; sParam = "0";
					 } else {sSQLRedraw += " and D2.PRDOLJIZO = ? and D2.SHIFROBJ = '311' "; sParam = "1";}					 
				 }else{sSQLRedraw += "and D2.SHIFROBJ = ? ";} sSQLRedraw +="Order By D2.numpp";
				 PreparedStatement statement= DBConn.prepareStatement(sSQLRedraw);
				 statement.setString(1, sParam);
			     ResultSet rs=statement.executeQuery();
			     int nCountAttach;
			     while (rs.next()){
				 nCountAttach = 0;
				 // Counts by scanning the whole attachment model for each category; the count is
				 // what the renderer and the buttons test against "0" and "1".
				 for (int i=0;i<tmAttachModel.getRowCount();i++){
					if (rs.getString("IDDOC").equals(tmAttachModel.getValueAt(i, 1).toString())) {nCountAttach += 1;}
				 }
				 
				 boolean bAdd=true;
				 // Category "18" is listed only when UROVPROVED is "1" and VIDVIBREF is "2"; for
				 // example UROVPROVED "1" with VIDVIBREF "1" hides it.
				 if("18".equals(rs.getString("IDDOC"))){if(!"1".equals(sUrovProved) || !"2".equals(sVidVibRef)) {bAdd=false;}}

				 if(bAdd){
					 tm.addRow(new Object[] { new String(rs.getString("IDDOC")),
                            new String(rs.getString("NAMEDOC")), new String(Integer.toString(nCountAttach)) });
				 }
			    }
			     rs.close();statement.close();
			     tableAttach.setModel(tm); 

			    } catch (SQLException e1) {
				Service.WriteLog("KDL_att_002","pnlAttach",e1.getMessage()); 
				e1.printStackTrace();
			}
		 // Set again outside the try so the table keeps the cleared tm even when the query fails.
		 tableAttach.setModel(tm); 
	}
	

	/**
	 * Opens the maximized image viewer on the event thread; setVisible queues the window-opened
	 * event, so the listener added just after, still on that thread, receives it and then passes
	 * iStreamView and sFileExt, which must already be set.
	 */
	private void RunViewImage() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frameViewImage = new frViewImage();
					frameViewImage.setLocationRelativeTo(null);
					frameViewImage.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					frameViewImage.setExtendedState(frameViewImage.getExtendedState() | JFrame.MAXIMIZED_BOTH);
					frameViewImage.setVisible(true);
					frameViewImage.addWindowListener(new WindowListener() {
						public void windowActivated(WindowEvent e) {
							bFrameViewImage = true;
						}
						public void windowClosed(WindowEvent e) {try {iStreamView.close();} catch (IOException e1) { System.err.println("iStreamView.close()");e1.printStackTrace(); }
							bFrameViewImage=false;
						}
						public void windowClosing(WindowEvent e) { }
						// Losing focus pushes the viewer back to the front, so it stays above the
						// other windows until closed.
						public void windowDeactivated(WindowEvent e) {frameViewImage.toFront();}
						public void windowDeiconified(WindowEvent e) {}
						public void windowIconified(WindowEvent e) {}
						public void windowOpened(WindowEvent e) {
									frameViewImage.addPanelViewImage.ViewAttach(iStreamView,sFileExt);
									}						
					});
				} catch (Exception se) {
					Service.WriteLog("KDL_at_002","pnlAttach",se.getMessage());
					se.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Returns a stream for one image: a non-empty file path wins and opens that file; otherwise a
	 * non-empty attachment id reads the bytes from Attach_Image and also sets sFileExt. With
	 * neither, or on an error, it returns null.
	 */
	private InputStream GetInputStreamImage(String sIdAttach, String sPath) {
		InputStream iStream = null;
		if(!"".equals(sPath) && sPath != null){
			try {
				// The file stream stays open; the viewer's close handler is what closes
				// iStreamView.
				iStream = new FileInputStream(sPath);
			} catch (FileNotFoundException ee) {iStream = null;ee.printStackTrace();
			} catch (IOException ee) {iStream = null;ee.printStackTrace();}	
		}else if(!"".equals(sIdAttach) && sIdAttach != null){
			try{
				PreparedStatement stTmp = DB_Attach.prepareStatement("Select ImageDoc, FileExt From Attach_Image Where IDATTACH = ?");
				stTmp.setObject(1, sIdAttach);
				ResultSet rsTmp = stTmp.executeQuery();
				if (rsTmp.next()) {
					// The image bytes are read into memory before rsTmp and stTmp are closed
					// below, so the returned stream stays readable after the result set closes.
					byte[] bImage = rsTmp.getBytes("ImageDoc");
					iStream = (bImage != null) ? new ByteArrayInputStream(bImage) : null;
					sFileExt = rsTmp.getString("FileExt");
				}
				rsTmp.close();
				stTmp.close();
			} catch(SQLException e1){
				Service.WriteLog("KDL_att_001","pnlAttach",e1.getMessage());
				e1.printStackTrace();
			}			
		}
		return iStream;
	}
	

	/**
	 * Create the panel.
	 */
	public pnlAttach(Connection DBConn_prm, Connection DB_Attach_prm,String sIDUnion_prm, String sIDCand_prm, String sIdDoverUpol_prm, String sShifr_prm,String sMode_prm) {
		// Order matters: the settings lookup must finish before the persona lookup, and both
		// models must exist before FillAttachModel, whose ReDraw gives tableAttach the columns
		// sized at the end.
		DBConn = DBConn_prm;
		DB_Attach = DB_Attach_prm; 
		sIDUnion = sIDUnion_prm;
		sIDCand = sIDCand_prm;
		sIdDoverUpol = sIdDoverUpol_prm; 
		sShifr = sShifr_prm;
		sMode = sMode_prm;
	
		try {
				// One query reads the record's settings, DISTRMODE from KD_CONFIG and VIDVIBREF
				// and UROVPROVED from the joined VBRS row; if it fails or finds no row, the fields
				// stay null and only logging happens.
				PreparedStatement statementTemp = DBConn.prepareStatement("SELECT U.IDPERSONA, U.NAMEIZBIROBJ, U.CODESUBJVIDV, (Select DISTRMODE From KD_CONFIG) DISTRMODE, V.VIDVIBREF, V.UROVPROVED FROM T_UNION U, VBRS V Where U.IDUNION = ? and V.IDVBR=U.IDVBR");
				statementTemp.setString(1,sIDUnion);

		        ResultSet rsTemp = statementTemp.executeQuery();
		        rsTemp.next();
		        
		        sDistrMode = rsTemp.getString("DISTRMODE");
		        sNameIzbirObj = rsTemp.getString("NAMEIZBIROBJ");
		        sCodeSubjVidv = rsTemp.getString("CODESUBJVIDV");
		        sVidVibRef = rsTemp.getString("VIDVIBREF");
		        sUrovProved = rsTemp.getString("UROVPROVED");
		        rsTemp.close();statementTemp.close();		            
			} catch (SQLException se) {
				System.out.println("Exception: " + se);
				Service.WriteLog("Attach_014","pnlAttach",se.getMessage());
			}			
		
		
		// Marks the power-of-attorney codes; for them no persona is looked up.
		if ("17".equals(sShifr) || "311".equals(sShifr) || "203".equals(sShifr) ||  "29".equals(sShifr) ||
				"144".equals(sShifr) ||  "145".equals(sShifr) || "376".equals(sShifr)) {
				bDoverUpol = true;		
		}
		
		// The persona is looked up only for a given candidate, outside the power-of-attorney codes
		// and outside code "245" with VIDVIBREF "1".
		if (!"".equals(sIDCand) && sIDCand != null && !bDoverUpol && !("245".equals(sShifr) && "1".equals(sVidVibRef))){
			try {
					String sSQL="Select IDPERSONA From T_";
					// Code "137" or "245" reads T_UNION by IDUNION; any other code reads its own
					// table by ID, for example "148" gives Select IDPERSONA From T_148 Where ID =
					// ?.
					if ("137".equals(sShifr) || "245".equals(sShifr)) {sSQL += "UNION Where IDUNION = ?";} else {sSQL += sShifr+" Where ID = ?";}
					PreparedStatement SQLtmp = DBConn.prepareStatement(sSQL);
					SQLtmp.setObject(1, sIDCand);
					ResultSet rs1 = SQLtmp.executeQuery();
					rs1.next();
					sIdPersona = rs1.getString("IDPERSONA");
					rs1.close();
					SQLtmp.close();
				} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		
		// Column 0, holding the table, takes all spare width and height; column 1 holds the button
		// strip at its natural width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(scrollPane, gbc_scrollPane);
		
		tableAttach = new JTable();
		tableAttach.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// A double-click on a category with no images starts an add, except in DISTRMODE
				// "1"; a category with images opens the viewer.
				if (arg0.getClickCount() == 2) {
					if ("0".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString())) {
						if (!"1".equals(sDistrMode)) {
							btnAdd.doClick();
						}
					} else {btnView.doClick();}
				}
			}
		});
		tableAttach.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableAttach.setRowHeight(20);
		tableAttach.setFillsViewportHeight(true);
		scrollPane.setViewportView(tableAttach);
		
		panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		// Rows 0 and 5 of the button strip absorb spare height, row 1 is a fixed gap, and rows 2
		// to 4 hold Add, Delete and View.
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		Component verticalStrut = Box.createVerticalStrut(20);
		GridBagConstraints gbc_verticalStrut = new GridBagConstraints();
		gbc_verticalStrut.insets = new Insets(0, 0, 5, 0);
		gbc_verticalStrut.gridx = 0;
		gbc_verticalStrut.gridy = 1;
		panel.add(verticalStrut, gbc_verticalStrut);
		
		btnAdd = new JButton("Добавить");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
					// Adds one file to the selected category, once the category has no image yet
					// and the file passes size and duplicate checks; the change goes only to
					// tmAttachModel.
					sIDDoc = "";
					boolean bContinue = true;
					// With no selection getSelectedRow is -1, isRowSelected returns false and
					// sIDDoc stays "", which leads to the prompt at the end.
					if (tableAttach.isRowSelected(tableAttach.getSelectedRow())) {sIDDoc = tableAttach.getValueAt(tableAttach.getSelectedRow(), 0).toString();}
					if (!"".equals(sIDDoc) && sIDDoc != null) {
						// Fixed at false, so the chooser allows one file and the loop below runs
						// once; the array branches serve multi-selection.
						boolean bMultySelect = false;
						// A category whose count is not "0" already has an image, and the add
						// stops with a message.
						if (!"0".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString()) && !bMultySelect) {
							Object[] options = {"OK"}; JOptionPane.showOptionDialog(pnlAttach.this, "Только один документ может быть прикреплен к данной категории.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
						} else {
							// These UIManager entries change the default labels for every file
							// chooser created afterwards in the application, not only this one.
							UIManager.put("FileChooser.cancelButtonText", "Отмена");UIManager.put("FileChooser.cancelButtonToolTipText", "");UIManager.put("FileChooser.lookInLabelText", "Каталог:");UIManager.put("FileChooser.folderNameLabelText", "Путь:");UIManager.put("FileChooser.filesOfTypeLabelText", " ");
							UIManager.put("FileChooser.acceptAllFileFilterText", " ");UIManager.put("FileChooser.fileNameLabelText", "Имя файла:");UIManager.put("FileChooser.upFolderToolTipText", "Вверх");UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");
							UIManager.put("FileChooser.listViewButtonToolTipText", "Список");UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");
							JFileChooser fileopen = new JFileChooser();
							
							// When KD_CONFIG has USERPATHATTACH, the start folder comes from the
							// database and is dropped if it is not a directory; otherwise the last
							// path kept in memory is used, either itself or its parent folder when
							// it names a file.
							if (Service.IsExistColumn(DBConn, "KD_CONFIG","USERPATHATTACH")) {
																					   sPathSrcFile = f_GetUserPathAttach(); 
																					   if (!"".equals(sPathSrcFile) && sPathSrcFile != null) {File fileUserPath = new File(sPathSrcFile);
																							if (fileUserPath.isDirectory()){

																								fileopen.setCurrentDirectory(new File(sPathSrcFile));
																							} else {sPathSrcFile = "";}
																					   }
																	} else {
															if (!"".equals(sPathSrcFile) && sPathSrcFile != null) { 
																	  File fileUserPath = new File(sPathSrcFile);
																	  if (fileUserPath.isDirectory()){
																    	  	fileopen.setCurrentDirectory(new File(sPathSrcFile));
																	  } else {fileopen.setCurrentDirectory(new File(FilenameUtils.getFullPathNoEndSeparator(sPathSrcFile)));}
															} else {sPathSrcFile = "";}
														  }
							
							fileopen.setMultiSelectionEnabled(bMultySelect);
							
							fileopen.setDialogTitle("Выберите электронный образ документа");
						    FileNameExtensionFilter filter = new FileNameExtensionFilter("образы документов, *.jpg,*.pdf", "jpg", "pdf");

						    File[] files= null;
						    File file = null;
						    fileopen.setFileFilter(filter);
							
							int ret = fileopen.showDialog(null, "Выбрать");
							if (ret == JFileChooser.APPROVE_OPTION) {
									// After approval the chosen folder is saved to KD_CONFIG only
									// when it differs from the folder the dialog started in, which
									// avoids a commit on every add.
									if (Service.IsExistColumn(DBConn, "KD_CONFIG","USERPATHATTACH")) {
												if (!sPathSrcFile.equals(FilenameUtils.getFullPathNoEndSeparator(fileopen.getSelectedFile().getPath()))) {
													f_SetUserPathAttach(FilenameUtils.getFullPathNoEndSeparator(fileopen.getSelectedFile().getPath()));
												}
									} else {fileopen.setCurrentDirectory(new File(FilenameUtils.getFullPathNoEndSeparator(fileopen.getSelectedFile().getPath())));}
									
									// From here sPathSrcFile is the full file path; in the mode
									// without the database column the next add opens in that
									// file's folder.
									sPathSrcFile = fileopen.getSelectedFile().getPath(); 
									
							    	if (bMultySelect) {files=fileopen.getSelectedFiles();}
									else{file=new File(sPathSrcFile);}
							    		
							    	for (int nIndex=0; (!bMultySelect && file !=null && nIndex==0) || (bMultySelect && nIndex<files.length); nIndex++) {
							    		bContinue=true;
							    		if (bMultySelect) {sPathSrcFile = files[nIndex].getAbsolutePath();}
							    		
									if (!"".equals(sPathSrcFile) && sPathSrcFile != null) {
										File fCatalog = new File(sPathSrcFile);
										
								    	// 512000 bytes is 500 × 1024, the limit named in the
								    	// message; a file of 512001 bytes is refused.
								    	if (bContinue && fCatalog.length() > 512000) {
								    	JOptionPane.showMessageDialog(null, "Прикрепляемый файл не может превышать 500Кб.","Внимание", JOptionPane.INFORMATION_MESSAGE); bContinue=false;
								    	}

										if (bContinue) {
											// Rebuilds each row's path as folder + separator +
											// base + "." + extension and compares ignoring case,
											// so picking C:\Scans\Pass.PDF again after
											// C:\scans\pass.pdf is refused.
											for (int i=0; i<tmAttachModel.getRowCount() && bContinue;i++) {
												if (sPathSrcFile.equalsIgnoreCase(tmAttachModel.getValueAt(i, 2) + File.separator+tmAttachModel.getValueAt(i, 3) + "." + tmAttachModel.getValueAt(i, 4))) {bContinue = false;}
											}
											
											if (!bContinue) {
												Object[] options = { "OK" };
												JOptionPane.showOptionDialog(pnlAttach.this, "Файл с именем " + FilenameUtils.getName(sPathSrcFile) + "\n" + "уже был ранее добавлен в присоединенные документы.", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
											} else {tmAttachModel.addRow(new Object[] { new String (""), 
																						new String(sIDDoc), 
																		                new String(FilenameUtils.getFullPathNoEndSeparator(sPathSrcFile)),
																                        new String(FilenameUtils.getBaseName(sPathSrcFile)),
																                        new String(FilenameUtils.getExtension(sPathSrcFile))	});
											}
										}
									}
							     }
							// ReDraw rebuilds every row and drops the selection, so the category
							// is found again by id, scrolled into view and reselected.
							if ((!bMultySelect && file !=null) || (bMultySelect && files.length > 0)) {
								ReDraw();
								int nSelectedRow = 0;
								boolean bExist = false;
								for (int iRow = 0; iRow <tableAttach.getRowCount() && !bExist; iRow++) {
									if (sIDDoc.equals(tableAttach.getValueAt(iRow, 0))) {nSelectedRow = iRow; bExist = true;}
								}
								if (bExist) {
								tableAttach.scrollRectToVisible(tableAttach.getCellRect(nSelectedRow, 2, true));
					    		tableAttach.addRowSelectionInterval(nSelectedRow, nSelectedRow);
								}
							}							
						}
						}
					} else {JOptionPane.showMessageDialog(null, "Выберите тип из списка для прикрепления образа документа", "Внимание", JOptionPane.INFORMATION_MESSAGE);}
			}
		});
		btnAdd.setPreferredSize(new Dimension(120, 19));
		btnAdd.setMinimumSize(new Dimension(100, 19));
		btnAdd.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.insets = new Insets(0, 0, 5, 0);
		gbc_btnAdd.gridx = 0;
		gbc_btnAdd.gridy = 2;
		panel.add(btnAdd, gbc_btnAdd);
		
		btnDel = new JButton("Удалить");
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
					// Removes images of the selected category from tmAttachModel: a single image
					// after one confirmation, several through a list dialog where the user picks
					// which to remove.
					sIDDoc = "";
					if (tableAttach.isRowSelected(tableAttach.getSelectedRow())) {sIDDoc = tableAttach.getValueAt(tableAttach.getSelectedRow(), 0).toString();}
					if (!"".equals(sIDDoc) && sIDDoc != null) {
						if ("0".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString())) {
							JOptionPane.showMessageDialog(null, "Отсутствуют прикрепленные документы.","Внимание", JOptionPane.INFORMATION_MESSAGE);
						} else {if ("1".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString())) {
								Object[] options = {"Да", "Нет"};
								int n = JOptionPane.showOptionDialog(null, "Продолжить удаление?","Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
								if (n == 0) {
									boolean bStop = false;
									String sIdDel = "";
									// With a count of "1" exactly one model row has this category,
									// so the loop stops after removing it.
									for (int nIndex=0;nIndex<tmAttachModel.getRowCount() && !bStop;nIndex++) {
										if (sIDDoc.equals(tmAttachModel.getValueAt(nIndex, 1))) {
											sIdDel = tmAttachModel.getValueAt(nIndex, 1).toString();
											tmAttachModel.removeRow(nIndex);bStop=true;}
									}
									ReDraw();

									
									int nSelectedRow = 0;
									boolean bExist = false;
									for (int iRow = 0; iRow <tableAttach.getRowCount() && !bExist; iRow++) {
										if (sIDDoc.equals(tableAttach.getValueAt(iRow, 0))) {nSelectedRow = iRow; bExist = true;}
									}
									if (bExist) {
									tableAttach.scrollRectToVisible(tableAttach.getCellRect(nSelectedRow, 2, true));
						    		tableAttach.addRowSelectionInterval(nSelectedRow, nSelectedRow);
									}
								}
							} else {if (!bListAttachOnceDoc) {
										  EventQueue.invokeLater(new Runnable() {
										  	    public void run() {
										  	    	try {
															// The dialog receives the attachment connection, the
															// live tmAttachModel and the category id; its table
															// columns are read below as 0 id, 2 base name and 3
															// extension.
															frameListAttachOnceDoc = new frListAttachOnceDoc(DB_Attach,tmAttachModel,tableAttach.getValueAt(tableAttach.getSelectedRow(), 0).toString());
															frameListAttachOnceDoc.setLocationRelativeTo(null);
															frameListAttachOnceDoc.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
															frameListAttachOnceDoc.setVisible(true);
															frameListAttachOnceDoc.btnOK.addActionListener(new ActionListener() {
																public void actionPerformed(ActionEvent arg0) {
																		if (!frameListAttachOnceDoc.table.isRowSelected(frameListAttachOnceDoc.table.getSelectedRow())) { 
																				JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
																		} else {
																			Object[] options = {"Да", "Нет"};
																			int n = JOptionPane.showOptionDialog(null, "Продолжить удаление?","Подтверждение", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
																			if (n == 0) {
																				int[] selected=null;
																				// Selected rows are walked from last to first; each
																				// removes one model row, matched by attachment id
																				// when the row has one, or else by base name and
																				// extension, as for files added from disk.
																				selected=frameListAttachOnceDoc.table.getSelectedRows();for(int i=selected.length-1;i>=0;i--){
																					
																					String sId=frameListAttachOnceDoc.table.getValueAt(selected[i], 0).toString();
																					String sFileName=frameListAttachOnceDoc.table.getValueAt(selected[i], 2).toString();
																					String sFileExt=frameListAttachOnceDoc.table.getValueAt(selected[i], 3).toString();
																					System.err.println("удаление образа из модели");
																					
																					boolean bStop = false;
																					for (int nIndex=0;nIndex<tmAttachModel.getRowCount() && !bStop;nIndex++) {
																						if (!"".equals(sId) && sId != null) {
																							if (sId.equals(tmAttachModel.getValueAt(nIndex, 0))) {tmAttachModel.removeRow(nIndex);bStop=true;}
																						} else if (!"".equals(sFileName) && sFileName != null) {
																							if (sFileName.equals(tmAttachModel.getValueAt(nIndex, 3)) && sFileExt.equals(tmAttachModel.getValueAt(nIndex, 4))) 
																							   {tmAttachModel.removeRow(nIndex);bStop=true;}													
																						}
																					}	
																					// ReDraw runs after each removal, so counts are
																					// current and the category is reselected every time.
																					ReDraw();																					

																					int nSelectedRow = 0;
																					boolean bExist = false;
																					for (int iRow = 0; iRow <tableAttach.getRowCount() && !bExist; iRow++) {
																						if (sIDDoc.equals(tableAttach.getValueAt(iRow, 0))) {nSelectedRow = iRow; bExist = true;}
																					}
																					if (bExist) {
																					tableAttach.scrollRectToVisible(tableAttach.getCellRect(nSelectedRow, 2, true));
																		    		tableAttach.addRowSelectionInterval(nSelectedRow, nSelectedRow);
																					}
																				}
																				// Disposing fires windowClosed, which clears
																				// bListAttachOnceDoc so the dialog can be opened
																				// again.
																				frameListAttachOnceDoc.dispose();																				
																			}
																		}
																}
															});
															frameListAttachOnceDoc.btnExit.addActionListener(new ActionListener() {
																public void actionPerformed(ActionEvent arg0) {
																	frameListAttachOnceDoc.dispose();
																}
															});															
													frameListAttachOnceDoc.addWindowListener(new WindowListener() {
														public void windowActivated(WindowEvent e) {
															bListAttachOnceDoc = true;
														}
														public void windowClosed(WindowEvent e) {
															bListAttachOnceDoc=false;
														}
														public void windowClosing(WindowEvent e) { }
														public void windowDeactivated(WindowEvent e) {}
														public void windowDeiconified(WindowEvent e) {}
														public void windowIconified(WindowEvent e) {}
														public void windowOpened(WindowEvent e) {}						
													});														
													} catch (Exception e) {
														Service.WriteLog("KDL_UN_001","pnl_Attach",e.getMessage()); 
														e.printStackTrace();
													}
											   }
										});
									  } else {frameListAttachOnceDoc.toFront();
									  		  frameListAttachOnceDoc.repaint();}
							}
					    }
					}else {JOptionPane.showMessageDialog(null, "Выберите строку из списка.","Внимание", JOptionPane.INFORMATION_MESSAGE);}
				}
			});
		btnDel.setMinimumSize(new Dimension(77, 19));
		btnDel.setPreferredSize(new Dimension(100, 19));
		btnDel.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnDel = new GridBagConstraints();
		gbc_btnDel.insets = new Insets(0, 0, 5, 0);
		gbc_btnDel.gridx = 0;
		gbc_btnDel.gridy = 3;
		panel.add(btnDel, gbc_btnDel);
		
		btnView = new JButton("Просмотреть");
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows an image of the selected category: one image opens at once; several open
				// the list dialog first, and the viewer starts when that dialog closes.
				sIDDoc = "";
				if (tableAttach.isRowSelected(tableAttach.getSelectedRow())) {sIDDoc = tableAttach.getValueAt(tableAttach.getSelectedRow(), 0).toString();}
				if (!"".equals(sIDDoc) && sIDDoc != null) {
						if ("0".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString())) {
							JOptionPane.showMessageDialog(null, "Отсутствуют прикрепленные документы.","Внимание", JOptionPane.INFORMATION_MESSAGE);
						} else {
								// Cleared so a stream from an earlier view is never passed to a
								// new viewer.
								iStreamView = null;
								if ("1".equals(tableAttach.getValueAt(tableAttach.getSelectedRow(), 2).toString())) {
									int nCountAttach =0;
									boolean bStop=false;
									
									// Takes the first model row of the category, the only one when
									// the count is "1".
									for (int i=0;i<tmAttachModel.getRowCount() && !bStop;i++) {
										if (sIDDoc.equals(tmAttachModel.getValueAt(i, 1).toString())) {
											bStop = true;
											sIdAttach=tmAttachModel.getValueAt(i, 0).toString();
											sPath = tmAttachModel.getValueAt(i, 2).toString();
											sFileName=tmAttachModel.getValueAt(i, 3).toString();
											sFileExt = tmAttachModel.getValueAt(i, 4).toString();
										}	
									} System.err.println("OnceDoc sIdAttach="+sIdAttach+", sPath="+sPath);
									
									// A non-empty folder means a file on disk; otherwise the image
									// is read from Attach_Image by the attachment id.
									if(!"".equals(sPath) && sPath != null) {//File
										iStreamView = GetInputStreamImage(null, sPath+ File.separator + sFileName+"."+sFileExt);
									}else {// SQL
										if(!"".equals(sIdAttach) && sIdAttach != null){
											iStreamView = GetInputStreamImage(sIdAttach,null);
										}
									}
									
									// A viewer that is already active is only brought to the front
									// and repainted.
									if (!bFrameViewImage) {
										if(iStreamView != null){RunViewImage();}else{System.err.println("iStreamView is null");}
									} else {
										frameViewImage.toFront();
										frameViewImage.repaint();
									}
								} else {
									// This flag is separate from the delete dialog's flag, though
									// both dialogs are kept in the same frameListAttachOnceDoc
									// field.
									if (!bViewAttachFiles) {
										 try {
												frameListAttachOnceDoc = new frListAttachOnceDoc(DB_Attach,tmAttachModel,tableAttach.getValueAt(tableAttach.getSelectedRow(), 0).toString());
												frameListAttachOnceDoc.setLocationRelativeTo(null);
												frameListAttachOnceDoc.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
												frameListAttachOnceDoc.setVisible(true);
												frameListAttachOnceDoc.btnOK.addActionListener(new ActionListener() {
													public void actionPerformed(ActionEvent e) {
															if (!frameListAttachOnceDoc.table.isRowSelected(frameListAttachOnceDoc.table.getSelectedRow())) { 
																	JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
															} else {
																	sIdAttach = "";
																	sPath = "";
																	sFileName = "";
																	sFileExt = "";
																	int[] selected=null;
																	// The loop starts and ends at index 0, so only
																	// selected[0], the first selected row, supplies the
																	// image; for example rows 2 and 4 selected open row
																	// 2.
																	selected=frameListAttachOnceDoc.table.getSelectedRows();for(int i=0;i>=0;i--){
																	sIdAttach=frameListAttachOnceDoc.table.getValueAt(selected[i], 0).toString();
																	sPath=frameListAttachOnceDoc.table.getValueAt(selected[i], 1).toString();
																	sFileName=frameListAttachOnceDoc.table.getValueAt(selected[i], 2).toString();
																	sFileExt=frameListAttachOnceDoc.table.getValueAt(selected[i], 3).toString(); 
																	if(!"".equals(sPath) && sPath != null){//File
																		iStreamView = GetInputStreamImage(null, sPath+ File.separator + sFileName+"."+sFileExt); 
																	}else{//SQL
																	if(!"".equals(sIdAttach) && sIdAttach != null){iStreamView = GetInputStreamImage(sIdAttach,null);}
																	}
																	}
																	frameListAttachOnceDoc.dispose();
															}
													}
												});
												frameListAttachOnceDoc.btnExit.addActionListener(new ActionListener() {
													public void actionPerformed(ActionEvent e) {
														frameListAttachOnceDoc.dispose();
													}
												});
										// Closing the dialog by either button opens the viewer
										// when a stream was set; after Exit iStreamView is still
										// null from the reset above, so only a message is printed.
										frameListAttachOnceDoc.addWindowListener(new WindowListener() {
											public void windowActivated(WindowEvent e) {
												bViewAttachFiles = true;
											}
											public void windowClosed(WindowEvent e) {
												bViewAttachFiles=false;
												if (!bFrameViewImage) {
													if(iStreamView != null){RunViewImage();}else{System.err.println("iStreamView is null");}
												} else {
													frameViewImage.toFront();
													frameViewImage.repaint();
												}
											}
											public void windowClosing(WindowEvent e) { }
											public void windowDeactivated(WindowEvent e) {}
											public void windowDeiconified(WindowEvent e) {}
											public void windowIconified(WindowEvent e) {}
											public void windowOpened(WindowEvent e) {}						
										});														
										} catch (Exception e1) {
											Service.WriteLog("KDL_UN_001","pnl_Attach",e1.getMessage()); 
											e1.printStackTrace();
										}
									}else {frameListAttachOnceDoc.toFront();
									   	   frameListAttachOnceDoc.repaint();}					
							    }
						}
				} else {JOptionPane.showMessageDialog(null, "Выберите строку из списка.","Внимание", JOptionPane.INFORMATION_MESSAGE);}
				
			}
		});
		btnView.setPreferredSize(new Dimension(125, 19));
		btnView.setMinimumSize(new Dimension(125, 19));
		btnView.setFont(btnAdd.getFont().deriveFont(btnAdd.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnView = new GridBagConstraints();
		gbc_btnView.insets = new Insets(0, 0, 5, 0);
		gbc_btnView.gridx = 0;
		gbc_btnView.gridy = 4;
		panel.add(btnView, gbc_btnView);
		
        // Both models start empty and refuse edits, so tableAttach is read-only and changes go
        // only through the buttons.
        Object[][] RowsData = new Object[][] {};		
		tm = new DefaultTableModel(RowsData, ColTitles) {
				public boolean isCellEditable(int row, int column) {
						return false;
					}
				};
		tmAttachModel = new DefaultTableModel(RowsData, ColTitlesAttachModel) {
				public boolean isCellEditable(int row, int column) {
						return false;
					}
		};		
		// Loads the stored attachments and, through ReDraw, sets tm on tableAttach, which creates
		// the three columns configured below.
		FillAttachModel();
		
		// Zero width hides the category id while getValueAt(row, 0) can still read it.
		tableAttach.getColumnModel().getColumn(0).setMaxWidth(0);
		tableAttach.getColumnModel().getColumn(0).setMinWidth(0);		
		tableAttach.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		tableAttach.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		// A 32-pixel header leaves room for the two-line HTML column titles.
		tableAttach.getTableHeader().setPreferredSize(new Dimension(tableAttach.getColumnModel().getTotalColumnWidth(),32));
		tableAttach.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(750);
		tableAttach.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(500);
		tableAttach.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(200);
		tableAttach.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(50);	
		// Installs the icon renderer on the count column, which the model fills with "0", "1" and
		// higher counts.
		tableAttach.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableAttachCellRenderer());
	}

}
