package dorleRo;
import java.awt.Component;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.UUID;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import kdFuncLbr.kdService;

import pelneNia.clUseShifr;
import pelneNia.fnc;

public class dlgKDList extends JFrame {

	private static JTree tree;

	private JLabel lblNewLabel_1;
	private JMenuItem mnItem_DI;
	private JMenu mnNewMenu_3;

	private static JMenuItem mntmNewMenuItem_8;
	private static JMenuItem mntmNewMenuItem_10 ;  

	private static JMenu mnDoverPP;
	private static JMenuItem mntmZayavUpolPP_FV;

	public static JTextPane textPaneIZO;
	public static boolean bChange144 = false;

	public boolean bMJ = false;
	public boolean bMJ_O = false;
	
	public boolean bPR = false;

	private boolean bRegGr = false;

	private boolean bMJ_EO = false;

	private boolean bPR_EO = false;

	private boolean bKandSovetFed = false;

	private boolean bDI = false;

	private boolean bDI_331 = false;
	private boolean bDI_332 = false;
	private boolean bDI_333 = false;
	private boolean bDI_334 = false;
	private boolean bDI_335 = false;
	private boolean bDI_337 = false;
	private boolean bDI_339 = false;
	private boolean bDI_345 = false;

	private boolean bDoverKand = false;
	private boolean bDoverIO = false;
	private boolean bUpoln = false;

	private boolean bUpolnRegO = false;
	private boolean bUpolnF = false;
	private Boolean bPodp = false;

	public static String sShifrUnion = "";

	public static String sDistrMode;

	private String sModeFillShifr = "";
	private String sIdCurrentVib = "";

	private ResultSet rsTemp;
	private PreparedStatement statementTemp;
	private Connection DBconnection = null;
	private kdService kdService = new kdService();

	private static int nMaxShifrs = 30;
	private int nCountCateg;
	private String sFP1031 = "";
	private static String[] sMasShifrs = new String[nMaxShifrs];

	clUseShifr.UseShifr[] arrUseShifr;

	// Отобразим Ф.И.О. с учетом отчества, Дату рождения согласно формату и Субъект выдвижения
	public static void ChangeSubjVidv(Connection DBConn, String sIdUnion){

		SimpleDateFormat formatDate= new SimpleDateFormat ("dd.MM.yyyy");
		String s="";
		String sNameCatalog = "";
		String sVidVib = null;
		String sUrVib = null;
		String sCodeIniciativeGroup = null;

		fnc Tools = new fnc();
		//по ссылке на кандидата найдем его данные
		String sTemp =  "SELECT V.VIDVIBREF, U.NAMEIZBIROBJ, U.CODESUBJVIDV, NVL(U.CODEINICIATIVEGROUP, '9') CODEINICIATIVEGROUP, " +
						"nvl(count(U.IDPERSONA), 0) cntPers, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, U.CATALOGATTACH1, V.UROVPROVED " + 
						"FROM VBRS V inner join T_UNION U on U.IDVBR=V.IDVBR LEFT JOIN PERSONA P ON U.IDPERSONA =P.IDPERSONA where U.IDUNION=?" ; 
		try {
			PreparedStatement statementTemp = DBConn.prepareStatement(sTemp);
			statementTemp.setString(1, sIdUnion);
			ResultSet rsTemp = statementTemp.executeQuery();
			// Only the first row is read; the return value of next() is ignored, so an unknown
			// IDUNION makes the getString calls below throw SQLException, which skips the
			// catch-guarded update and still sets the text pane to an empty string.
			rsTemp.next();
			sVidVib = rsTemp.getString("VIDVIBREF");
			sUrVib = rsTemp.getString("UROVPROVED");
			sCodeIniciativeGroup = rsTemp.getString("CODEINICIATIVEGROUP");

			// The union name is shown when the election kind is not "1" and no person is linked,
			// or always when sDistrMode is "0"; otherwise a linked person (cntPers > 0) is shown
			// as a candidate.
			if((!"1".equals(sVidVib) && rsTemp.getInt("cntPers")<=0) || "0".equals(sDistrMode)){ // избирательное объединение
				s =  rsTemp.getString("NAMEIZBIROBJ");
				sNameCatalog = rsTemp.getString("NAMEIZBIROBJ"); 			
			}
			else if(rsTemp.getInt("cntPers")!=0){ // кандидат

				s = rsTemp.getString("FAM") + " " + rsTemp.getString("IMIA");
				if(!"".equals(rsTemp.getString("OTCH")) && rsTemp.getString("OTCH")!=null)
				s = s + " " + rsTemp.getString("OTCH");

				// A null DATEROJ would make format() throw, so candidate rows are expected to
				// carry a birth date.
				s = s + ", " + formatDate.format(rsTemp.getDate("DATEROJ")) +" г.р.";

				if(!"".equals(rsTemp.getString("CODESUBJVIDV"))&&rsTemp.getString("CODESUBJVIDV")!=null){
					if("СМ".equals(rsTemp.getString("CODESUBJVIDV"))){
						s = s + "\n" + "(самовыдвижение)";
						sNameCatalog = "Самовыдвижение";
					}
					else{
						if(!"".equals(rsTemp.getString("NAMEIZBIROBJ"))&&rsTemp.getString("NAMEIZBIROBJ")!=null)
						s = s + "\n" + "(" + rsTemp.getString("NAMEIZBIROBJ")  + ")";
						sNameCatalog = rsTemp.getString("NAMEIZBIROBJ");
					}
				}
			}

			// Election kind "1" at level "1" sets bChange144 and hides the proxy menu only for
			// initiative group "2"; NVL in the query turns a null group into "9", so the menu
			// stays visible then.
			if("1".equals(sVidVib) && "1".equals(sUrVib)){
				bChange144 = true;
				if("2".equals(sCodeIniciativeGroup))
					mnDoverPP.setVisible(false);
				else
					mnDoverPP.setVisible(true);
			}

			// An empty or null catalog name falls back to a random UUID so the row always gets a
			// folder name.
			if("".equals(sNameCatalog) || sNameCatalog==null)
				sNameCatalog = java.util.UUID.randomUUID().toString();

			// Underscores are removed after path character replacement, then runs of whitespace
			// collapse to one space; for example "A  _B" becomes "A B".
			sNameCatalog = Tools.ReplaceNotAllowedPathCharacter(sNameCatalog).replace("_", "");
			// убираем лишние пробелы
			sNameCatalog = sNameCatalog.replaceAll("\\s+", " ").trim();

			// проверка корректности CATALOGATTACH1
			try
			{
				// The stored catalog value is only checked and logged here; the update below
				// overwrites it whatever the check says.
				java.util.UUID.fromString(rsTemp.getString("CATALOGATTACH1"));
			}
			catch(IllegalArgumentException e)
			{
				System.out.println("is NOT bUUID " + rsTemp.getObject("CATALOGATTACH1"));
			}

			rsTemp.close();
			statementTemp.close();

			// sNameCatalog is never null or empty at this point, so the update and commit run for
			// every successful query.
			if(!"".equals(sNameCatalog) && sNameCatalog!=null){
				statementTemp =  DBConn.prepareStatement("Update T_UNION Set CATALOGATTACH1 = ? Where IDUNION = ?");
				statementTemp.setString(1, sNameCatalog.trim());
				statementTemp.setString(2, sIdUnion);
				statementTemp.executeUpdate();
				statementTemp.close();
				DBConn.commit();
			}

		} catch (SQLException e) {e.printStackTrace();}

		textPaneIZO.setText(s);
		// Menus are reset from a fresh query even when the lookup above failed.
		SetMenuItem(DBConn, sIdUnion);
	}

	// Отобразим меню в зависимости от уровня выдвижения
	public static void SetMenuItem(Connection DBConn, String sIdUnion){

		String sVidVib = null;
		String sUrVib = null;
		String sVidGol = "";
		String sTipVib1 = "";
		String sCodeIniciativeGroup = null;
		// Item 10 is made visible at the start of every call, so a later branch that shows it
		// again changes nothing.
		mntmNewMenuItem_10.setVisible(true);

		String sTemp =  "SELECT V.VIDVIBREF, V.UROVPROVED, NVL(U.CODEINICIATIVEGROUP, '9') CODEINICIATIVEGROUP, VIDGOL, TIPVIB1," +
				"TIPVIB2,TIPVIB3 FROM VBRS V, T_UNION U where U.IDUNION=? and U.IDVBR=V.IDVBR" ; 
		try {
			PreparedStatement statementTemp = DBConn.prepareStatement(sTemp);
			statementTemp.setString(1, sIdUnion);
			ResultSet rsTemp = statementTemp.executeQuery();
			// As above, an empty result leaves all codes at their initial values after the stack
			// trace is printed.
			rsTemp.next();
			sVidVib = rsTemp.getString("VIDVIBREF");
			sUrVib = rsTemp.getString("UROVPROVED");
			sCodeIniciativeGroup = rsTemp.getString("CODEINICIATIVEGROUP");
			sVidGol = rsTemp.getString("VIDGOL");
			sTipVib1 = rsTemp.getString("TIPVIB1");

			rsTemp.close();
			statementTemp.close();

		} catch (SQLException e1) {e1.printStackTrace();}

		// Mode "2" looks at filled forms; any other mode decides from the voting kind and the type
		// alone.
		if("2".equals(sDistrMode)){
			try {

				// Проверим, заполнены ли сведения
				if("1".equals(sUrVib) && "2".equals(sVidVib))
				{
					// Sums the person rows linked to this union in forms 189 and 148; for example
					// 2 + 0 gives 2, and item 8 is then left as it is.
					PreparedStatement statementTemp =  DBConn.prepareStatement("Select (Select Count(*) cnt1 From T_189 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? ) +" +
							"(Select Count(*) cnt2 From T_148 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? ) From Dual");
					statementTemp.setString(1, sIdUnion);
					statementTemp.setString(2, sIdUnion);
					ResultSet rsTemp = statementTemp.executeQuery();
					int nCount=0;
					if(rsTemp.next()) nCount=rsTemp.getInt(1);
					rsTemp.close();
					statementTemp.close();
					// только когда не заполнены формы 189 и 148
					if(nCount==0){				
						statementTemp =  DBConn.prepareStatement("Select CODESUBJVIDV From T_316 T, PERSONA P where T.IDPERSONA = P.IDPERSONA and T.IDUNION=?");
						statementTemp.setString(1, sIdUnion);
						rsTemp = statementTemp.executeQuery();
						if(rsTemp.next())
						{
							// Self-nomination may be stored either as the code "СМ" or as the full
							// word, compared without case.
							if("СМ".equalsIgnoreCase(rsTemp.getString("CODESUBJVIDV")) ||
									"самовыдвижение".equalsIgnoreCase(rsTemp.getString("CODESUBJVIDV"))){
								mntmNewMenuItem_8.setVisible(false);
							}
							else{
								if(!"".equals(rsTemp.getString("CODESUBJVIDV"))
									&& rsTemp.getString("CODESUBJVIDV")!=null)
									mntmNewMenuItem_10.setVisible(true);
							}
						}
						rsTemp.close();
						statementTemp.close();
					}
				}

			} catch (SQLException e1) {e1.printStackTrace();}
		}
		else{
			if("1".equals(sUrVib) && "2".equals(sVidVib) && ("2".equals(sVidGol) || "2".equals(sTipVib1)))
				mntmZayavUpolPP_FV.setVisible(false);
		}

		// This check runs after the mode branch, so for kind "1" at level "1" it decides the final
		// state of these two menus.
		if("1".equals(sVidVib) && "1".equals(sUrVib)){
			mntmZayavUpolPP_FV.setVisible(false);
			mnDoverPP.setVisible(!"2".equals(sCodeIniciativeGroup));

		}
	}

	//This class represents labels for the tree display
	private class NodeInfo {
		public String nodeName; //name to display
		public String nodeId;//category id

		/**
		 * The display name depends on sModeFillShifr, so that field must be set before nodes are
		 * built.
		 */
		public NodeInfo(String sShifr){

			nodeName = kdService.GetNameFromShifr(sShifr, sModeFillShifr);
			if(("148".equals(sShifr) || "189".equals(sShifr)) )
			nodeName+=" (для представления в организующую комиссию)";
			
			if("316".equals(sShifr) )
			nodeName+=" (для представления в окружную комиссию)";

			nodeId = sShifr;
			if (nodeId == null) {System.err.println("Couldn't find id: " + nodeName);}
		}

		public String toString() {
			return nodeName;
		}
	}

	//Create the nodes.
	private void createNodes(DefaultMutableTreeNode top, String sIdVib) {

		DefaultMutableTreeNode category = null; 
		DefaultMutableTreeNode catChild = null;

		// The shared static array is cleared and then replaced by the result of
		// GetMasCategoryShifrs, so it is shared by every instance.
		for (int i = 0; i < nMaxShifrs; i++) { sMasShifrs[i]="";}

		clUseShifr initShifrs = new clUseShifr();
		arrUseShifr = initShifrs.f_InitUseShifr(DBconnection, sIdVib, sModeFillShifr);
		sMasShifrs = initShifrs.GetMasCategoryShifrs(arrUseShifr);

		// When both flags are set, "137" wins because it is assigned second.
		if(arrUseShifr[1].bUse) {sShifrUnion = "245";}
		if(arrUseShifr[0].bUse) {sShifrUnion = "137";}

		// Fixed indexes into arrUseShifr; the array must hold at least 25 entries. Index 14 is not
		// read here.
		bRegGr = arrUseShifr[2].bUse;
		bPR = arrUseShifr[3].bUse ;
		bMJ = arrUseShifr[4].bUse;
		bDI = arrUseShifr[5].bUse;

		bDI_331 = arrUseShifr[6].bUse;
		bDI_332 = arrUseShifr[7].bUse;
		bDI_333 = arrUseShifr[8].bUse;
		bDI_334 = arrUseShifr[9].bUse;
		bDI_335 = arrUseShifr[10].bUse;
		bDI_337 = arrUseShifr[11].bUse;
		bDI_339 = arrUseShifr[12].bUse;
		bDI_345 = arrUseShifr[13].bUse;

		bDoverIO = arrUseShifr[15].bUse;
		bDoverKand = arrUseShifr[16].bUse;
		bUpoln = arrUseShifr[17].bUse;
		bUpolnRegO = arrUseShifr[18].bUse;
		bUpolnF = arrUseShifr[19].bUse;
		bPodp = arrUseShifr[20].bUse;
		bMJ_O = arrUseShifr[21].bUse;
		bMJ_EO = arrUseShifr[22].bUse;
		bPR_EO = arrUseShifr[23].bUse;
		bKandSovetFed = arrUseShifr[24].bUse;

		// nCountCateg counts leaf categories only; the DI group node itself is not counted, but
		// each of its children is.
		nCountCateg = 0;

		// каждая используемая категория добавляется узлом дерева
		if(arrUseShifr[1].bUse){
			category = new DefaultMutableTreeNode(new NodeInfo("245"));  top.add(category); nCountCateg++;
		}

		if(arrUseShifr[0].bUse){
			category = new DefaultMutableTreeNode(new NodeInfo("137")); top.add(category); nCountCateg++;
		}

		if(bRegGr){
			category = new DefaultMutableTreeNode(new NodeInfo("16")); top.add(category); nCountCateg++;
		}

		if(bMJ){
			category = new DefaultMutableTreeNode(new NodeInfo("189")); top.add(category); nCountCateg++;
		}
		if(bMJ_O){
			category = new DefaultMutableTreeNode(new NodeInfo("316")); top.add(category); nCountCateg++;
		}
		if(bMJ_EO){
			category = new DefaultMutableTreeNode(new NodeInfo("317")); top.add(category); nCountCateg++;
		}
		if(bPR){
			category = new DefaultMutableTreeNode(new NodeInfo("148")); top.add(category); nCountCateg++;
		}
		if(bPR_EO){

			category = new DefaultMutableTreeNode(new NodeInfo("321")); top.add(category); nCountCateg++;
		}
		// The DI node is added even when no child flag is set, and it then shows as a leaf.
		if(bDI){ // группа DI с дочерними категориями
			category = new DefaultMutableTreeNode(new NodeInfo("DI"));
			top.add(category);

			if(bDI_331){catChild = new DefaultMutableTreeNode(new NodeInfo("331")); category.add(catChild);nCountCateg++;}
			if(bDI_332){catChild = new DefaultMutableTreeNode(new NodeInfo("332")); category.add(catChild);nCountCateg++;}
			if(bDI_333){catChild = new DefaultMutableTreeNode(new NodeInfo("333")); category.add(catChild);nCountCateg++;}
			if(bDI_334){catChild = new DefaultMutableTreeNode(new NodeInfo("334")); category.add(catChild);nCountCateg++;}
			if(bDI_335){catChild = new DefaultMutableTreeNode(new NodeInfo("335")); category.add(catChild);nCountCateg++;}
			if(bDI_337){catChild = new DefaultMutableTreeNode(new NodeInfo("337")); category.add(catChild);nCountCateg++;}
			if(bDI_339){catChild = new DefaultMutableTreeNode(new NodeInfo("339")); category.add(catChild);nCountCateg++;}
			if(bDI_345){catChild = new DefaultMutableTreeNode(new NodeInfo("345")); category.add(catChild);nCountCateg++;}
		}
		if(bDoverIO){
			category = new DefaultMutableTreeNode(new NodeInfo("144")); top.add(category); nCountCateg++;
		}
		if(bDoverKand){
			category = new DefaultMutableTreeNode(new NodeInfo("145")); top.add(category); nCountCateg++;
		}
		if(bUpoln){
			category = new DefaultMutableTreeNode(new NodeInfo("17")); top.add(category); nCountCateg++;
		}

		if(bUpolnRegO){
			category = new DefaultMutableTreeNode(new NodeInfo("203")); top.add(category); nCountCateg++;
		}
		if(bUpolnF){
			category = new DefaultMutableTreeNode(new NodeInfo("311")); top.add(category); nCountCateg++;
		}
		if(bPodp){
			category = new DefaultMutableTreeNode(new NodeInfo("305")); top.add(category); nCountCateg++;
		}
		if(bKandSovetFed){
			category = new DefaultMutableTreeNode(new NodeInfo("376")); top.add(category); nCountCateg++;
		}
		lblNewLabel_1.setText(Integer.toString(nCountCateg));

		fnc ToolsFunc = new fnc();
		// The 1031 setting is read with sIdCurrentVib, not the sIdVib argument, so the two must
		// refer to the same election.
		sFP1031 = ToolsFunc.GETNORMIZB(DBconnection, sIdCurrentVib, "1031");

		// Without DI both menus are hidden; with DI, menu 3 is shown only when the 1031 setting is
		// "да", compared without case.
		if(!bDI){mnNewMenu_3.setVisible(false);mnItem_DI.setVisible(false);}
		else if(!"да".equalsIgnoreCase(sFP1031)){mnNewMenu_3.setVisible(false);}

	}


	//Returns an ImageIcon, or null if the path was invalid.
	protected static ImageIcon createImageIcon(String path) {
		// The path is resolved relative to this class's package unless it starts with "/".
		java.net.URL imgURL = dlgKDList.class.getResource(path);
		if (imgURL != null) return new ImageIcon(imgURL);
		else {System.err.println("Couldn't find file: " + path); return null;}
	}

	private class ShifresTreeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 4513687519211590370L;
		Icon CategoryIcon;
		Icon CategoryIconSel;
		Icon CategoryDI;

		public ShifresTreeRenderer( Icon icon, Icon iconSel, Icon iconCat) {
			CategoryIcon = icon;
			CategoryIconSel = iconSel;
			CategoryDI = iconCat;
		}

		/**
		 * Leaves get the normal or selected icon; any node with children, such as the DI group,
		 * gets the group icon whether or not it is selected.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (leaf) {
				if (sel) {
					setIcon(CategoryIconSel);
				} else {
					setIcon(CategoryIcon);
				}
			} else {
				setIcon(CategoryDI);
			}
			return this;
		}
	}
}
