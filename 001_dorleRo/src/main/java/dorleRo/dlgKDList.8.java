package dorleRo;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import kdFuncLbr.kdService;

public class dlgKDList extends JFrame {

	public JPanel panel_OWN;
	/**
	 * Static, so FillTree always works on a single shared tree.
	 */
	private static JTree tree;

	private JMenu mnNewMenu_1;

	private JMenu menu;

	private JMenu menu_1;

	private JMenuItem mntmNewMenuItem_1;

	private JMenuItem mntmNewMenuItem_4;

	private JMenuItem mntmNewMenuItem_2;
	private JMenu menu_4;
	private JMenuItem mnItem_16;
	private JMenuItem mnItem_148;
	private JMenuItem mnItem_189;
	private JMenuItem mnItem_DI;
	private JMenuItem mnItem_144;
	private JMenuItem mnItem_145;
	private JMenuItem mnItem_29;
	private JMenuItem mnItem_17;
	private JMenuItem mnItem_203;
	private JMenuItem mnItem_305;
	private JMenuItem mnItem_316;
	private JMenuItem mnItem_317;
	private JMenuItem mnItem_311;
	private JMenuItem mntmExportFiles;
	private static JMenuItem mntmNewMenuItem_8;
	private JMenuItem mntmNewMenuItem_9;

	private JMenuItem mntmSP_PP;
	private JMenuItem mntmZayavDoverCand;
	private JMenuItem mntmZayavDoverPP;
	private JMenuItem mntmZayavUpolPP;
	private JMenuItem mntmZayavUpolCand;
	private JMenuItem mntmZayavUpolRegO;
	
	private static JMenu mnDoverPP;
	private JMenu mnDoverKand;
	private JMenu mnUpolPP;
	private JMenu mnUpolKand;
	private JMenu mnUpolRegO;
	
	
	private JMenuItem mntmAttach148;
	private JMenuItem mntmAttach189;
	private JMenuItem mntmAttach137;
	private JMenuItem mntmAttach316;
	
	private JMenuItem mntmClear;

  public boolean bMJ = false;  // признак наличия раздела МЖ Основного ОИК
  public boolean bMJ_O = false;  // признак наличия раздела МЖ Основного ОИК
  public boolean bPR = false;  // признак наличия раздела ПР

  /**
   * Static, so every instance of this window shares one mode value.
   */
  public static String sDistrMode;  // string 0 - по умолчанию, по единому перечню 1 - общий перечень для округов, 2 - округной режим
	
  private String sVidVibRefCurrent = "";
  private String sUrovProvedCurrent = "";
  private String sIdUnion = "";
  private String sIdCurrentVib = "";
	/**
	 * The root node is static and reused; FillTree empties it before rebuilding.
	 */
	private static DefaultMutableTreeNode RootTree = new DefaultMutableTreeNode("\u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0438 \u0441\u0432\u0435\u0434\u0435\u043d\u0438\u0439");

  private Connection DBconnection = null;
  private kdService kdService = new kdService();

  /**
   * Size of the arrays used when comparing panel state.
   */
  private static int nMaxIndex = 55;
	private static String[] sMasShifrs = new String[nMaxShifrs];

  private JMenu menu_CandSF;
  private JMenu mnNewMenu_InsideTest;
  private JMenuItem mntmInsideAllProp;
  private JMenuItem mntmInsideAllMaj;

  /**
   * Leaves show one of two icons depending on selection; every non-leaf node always shows the
   * third icon.
   */
  private class ShifresTreeRenderer extends DefaultTreeCellRenderer 
  {
	private static final long serialVersionUID = 4513687519211590370L;
	Icon CategoryIcon;
    Icon CategoryIconSel;

    Icon CategoryDI;

    public ShifresTreeRenderer(Icon icon, Icon iconSel, Icon iconCat) 
    {
      CategoryIcon = icon;
      CategoryIconSel = iconSel;
      CategoryDI = iconCat;
    }

    public java.awt.Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) 
    {
      
      // The superclass call sets the text and colours first; only the icon is overridden
      // afterwards.
      super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus
                        );
      if (leaf) 
      {
	      if (sel) 
	      {
	    	  setIcon(CategoryIconSel);
	      } 
	      else 
	      {
	    	  setIcon(CategoryIcon);
	      }
      } 
      else 
      {
    	  setIcon(CategoryDI);
      }
      
      // The same renderer instance is returned for every cell, so it holds no per-cell state
      // besides what is set here.
      return this;
    }
  }  	// class ShifresTreeRenderer
  
  protected void FillTree()
  {
    if (tree.getModel()!=null)
    {
    	DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      // Repeatedly removes the first leaf through the model, which notifies the tree view, until
      // the root has no children left.
      while (RootTree.getChildCount() > 0) 
      {
          model.removeNodeFromParent(RootTree.getFirstLeaf());
      }
      // The open panel belongs to the old tree, so it is emptied along with it.
      DelChildsOwnPanel();
    }

    // Nodes are rebuilt under the same static root for the current election, and a fresh model is
    // set so the view reloads completely.
    createNodes(RootTree,sIdCurrentVib);
    tree.setModel(new DefaultTreeModel(RootTree));

    // Изображения:
	 ImageIcon ShiftIcon = createImageIcon("images/Act2_16.gif");
	 ImageIcon ShiftIconSelect = createImageIcon("images/Act2_16_sel.gif");
	 ImageIcon ShiftDI = createImageIcon("images/Add2_16.gif");
	
     //Установка изображений для разных случаев.
     if  ((ShiftIcon != null)&&(ShiftIconSelect != null)&&(ShiftDI != null)) 
     {
    	 tree.setCellRenderer(new ShifresTreeRenderer(ShiftIcon,ShiftIconSelect,ShiftDI));
     } 
     else 
     {
       System.err.println("node icon missing; using default.");
     }

     // Selects the root row so the tree never starts with nothing selected.
     tree.addSelectionRow(0);

     boolean bFind = false;
     int i = 0;
     // Every code-dependent item is hidden first, so a refill after a change of election leaves
     // nothing visible from the previous list.
     mnItem_16.setVisible(false);
     mnItem_148.setVisible(false);
     mnItem_189.setVisible(false);
     mnItem_316.setVisible(false);
     mnItem_317.setVisible(false);
     mnItem_DI.setVisible(false);
     mnItem_144.setVisible(false);
     mnItem_145.setVisible(false);
     mnItem_29.setVisible(false);
     mnItem_17.setVisible(false);
     mnItem_311.setVisible(false);
     mnItem_203.setVisible(false);
     mnItem_305.setVisible(false);
     mntmSP_PP.setVisible(false);
     mntmZayavDoverCand.setVisible(false);
     mntmZayavDoverPP.setVisible(false);
     mntmZayavUpolCand.setVisible(false);
     mntmZayavUpolPP.setVisible(false);
     mntmZayavUpolRegO.setVisible(false);
     
     mnDoverKand.setVisible(false);
     mnDoverPP.setVisible(false);
     mnUpolKand.setVisible(false);
     mnUpolPP.setVisible(false);
     mnUpolRegO.setVisible(false);
     
     mntmAttach148.setVisible(false);
     mntmAttach189.setVisible(false);
     mntmAttach316.setVisible(false);
     mntmAttach137.setVisible(false);
     menu_CandSF.setVisible(false);
     mnNewMenu_InsideTest.setVisible(false);
     mntmInsideAllProp.setVisible(false);
     mntmInsideAllMaj.setVisible(false);
     
     // The internal-test menu needs election type "2", level "1" or "2", and a mode other than
     // "2".
     if ("2".equals(sVidVibRefCurrent))
        if (("1".equals(sUrovProvedCurrent)) || ("2".equals(sUrovProvedCurrent)))
          if (!"2".equals(sDistrMode)) mnNewMenu_InsideTest.setVisible(true);

     
     // Stops at the first empty or null entry, so sMasShifrs must hold one after the last code or
     // the index runs past the array end. The empty-string test comes first because equals on a
     // null argument returns false without throwing.
     while (!bFind)
     {
       if ("".equals(sMasShifrs[i])||sMasShifrs[i]==null) {bFind = true;}
       else 
       {
        // Set inside the loop, so this item appears only when at least one code is present and the
        // mode is "2" or the election type is "1".
        if (("2".equals(sDistrMode))||("1".equals(sVidVibRefCurrent))) mntmAttach137.setVisible(true);
         if ("16".equals(sMasShifrs[i])) mnItem_16.setVisible(true);
         if ("148".equals(sMasShifrs[i]))
         {
           // In mode "2" none of the 148 items are shown, even when code 148 is present.
           if (!"2".equals(sDistrMode))
           {
             mnItem_148.setVisible(true);
             mntmSP_PP.setVisible(true);
             mntmAttach148.setVisible(true);
             mntmInsideAllProp.setVisible(true);
           }
         }
         if ("189".equals(sMasShifrs[i]))
         {
           if (!"2".equals(sDistrMode))
           {
             mnItem_189.setVisible(true);
       		   mntmAttach189.setVisible(true);
       		   mntmInsideAllMaj.setVisible(true);
      		 }
         }
         if ("316".equals(sMasShifrs[i]))
         {
           if (!"2".equals(sDistrMode)) mntmAttach316.setVisible(true);
         }
         if ("317".equals(sMasShifrs[i])) mnItem_317.setVisible(true);
         // Any one of these codes is enough to show the same item.
         if ("331".equals(sMasShifrs[i])||"332".equals(sMasShifrs[i])||"333".equals(sMasShifrs[i])
        	 ||"334".equals(sMasShifrs[i])||"335".equals(sMasShifrs[i])||"337".equals(sMasShifrs[i])
        	 ||"339".equals(sMasShifrs[i])||"345".equals(sMasShifrs[i])) mnItem_DI.setVisible(true);
         
         if ("144".equals(sMasShifrs[i]))
         {
           mnDoverPP.setVisible(true);
        	 mnItem_144.setVisible(true);
        	 mntmZayavDoverPP.setVisible(true);
        	 
         }
         
         if ("145".equals(sMasShifrs[i]))
         {
           mnDoverKand.setVisible(true);
        	 mnItem_145.setVisible(true);
        	 mntmZayavDoverCand.setVisible(true);
         }
         
         if ("29".equals(sMasShifrs[i]))
         {
        	 mnItem_29.setVisible(true);
         }
         
         if ("17".equals(sMasShifrs[i]))
         {
           mnUpolPP.setVisible(true);
        	 mnItem_17.setVisible(true);
           mntmZayavUpolPP.setVisible(true);
         }
         
         if ("203".equals(sMasShifrs[i]))
         {
           mnUpolRegO.setVisible(true);
        	 mnItem_203.setVisible(true);
           mntmZayavUpolRegO.setVisible(true);
         }
         
         if ("311".equals(sMasShifrs[i]))
         {
           mnUpolKand.setVisible(true);
        	 mnItem_311.setVisible(true);
           mntmZayavUpolCand.setVisible(true);
         }
         
         if ("305".equals(sMasShifrs[i]))
         {
        	 mnItem_305.setVisible(true);
         }
         
         if ("376".equals(sMasShifrs[i]))
         {
        	 menu_CandSF.setVisible(true);
         }
         
         i = i + 1;
       }
     }

    // Runs after the visibility pass, so it sees the items this method has just hidden or shown.
    SetMenuItem(DBconnection, sIdUnion);
  }

  /**
   * The component array is taken before removal, so removing from the panel does not shift the
   * entries still to be visited.
   */
  protected void DelChildsOwnPanel()
  {
    Component[] components = panel_OWN.getComponents();
    for (int i = 0; i < components.length; i++) 
    {
      panel_OWN.remove(components[i]);
    }
  }

  /**
   * Disables the three top menus as a group; SetEnableMenu reverses exactly these three.
   */
  protected void SetDisableMenu()
  {
	    menu_1.setEnabled(false);
	    mnNewMenu_1.setEnabled(false);
	    menu.setEnabled(false);
  }
  
  /**
   * Shows one item and hides the rest of this set, including export and clear.
   */
  protected void KomissRegim()
  {
	    mntmNewMenuItem_2.setVisible(true);
	    mntmNewMenuItem_1.setVisible(false);
	    mntmNewMenuItem_9.setVisible(false);
	    mntmNewMenuItem_4.setVisible(false);
	    mntmNewMenuItem_8.setVisible(false);
	    menu_4.setVisible(false);
       mntmExportFiles.setVisible(false);
       mntmClear.setVisible(false);
  }
  protected void CandidateRegim()
  {
	    mntmNewMenuItem_9.setVisible(false);
  }
  
  /**
   * Hides the same clear item as KomissRegim along with one more item.
   */
  protected void IZORegim()
  {
     mntmNewMenuItem_8.setVisible(false);
     mntmClear.setVisible(false);
  }  
  protected void SetEnableMenu()
  {
	    menu_1.setEnabled(true);
	    mnNewMenu_1.setEnabled(true);
	    menu.setEnabled(true);
  }
  
  /**
   * Returns true only when the section panel is open, its table has rows for the current union,
   * and the panel's current arrays differ from its initial ones.
   */
  private boolean IsChange(String sShifr)
  {
    boolean bChange = false;
    boolean bContinue = false;
    JPanel JPanelReturn = null;
    JPanelReturn = GetComponentPanel_OWN("pnlAnketa" + sShifr);
    // Если панель открыта и есть уже сохраненные данные	  
    try
    {
      // The code is concatenated into the table name (for example "316" gives T_316), because only
      // values can be bound as parameters; the union id is bound.
      PreparedStatement pSQLtmp = DBconnection.prepareStatement("Select count(*) From T_" + sShifr + " Where IDUNION = ? ");
      pSQLtmp.setString(1, sIdUnion);
      ResultSet rs = pSQLtmp.executeQuery();
      // если ResultSet содержит данные
      if (rs.next())
         // если счетчик данных по разделу больше 0
         if (rs.getInt(1)>0) bContinue = true;
      rs.close();
      pSQLtmp.close();
    } 
    catch (SQLException e) 
    {
    	kdService.WriteLog("KDL_A_005", "{dlgKDList.IsClose} 316", e.getMessage());
      e.printStackTrace();
    }

    if (JPanelReturn != null)
    	if (bContinue)
    	{
    		// These arrays are replaced by whatever the panel methods return.
    		String[] sArrInit = new String[nMaxIndex];
    		String[] sArrOut = new String[nMaxIndex];
        try	
        {
     	   Class c = null;
     	   try {
     			   c = Class.forName("dorleRo.pnlAnketa");
     	   } catch (ClassNotFoundException e)
     	   {
     			   e.printStackTrace();
     	   }
     	   if (c!=null)
     	   {
     		   
             // Both methods are looked up on pnlAnketa by name, so they must stay public and take
             // no arguments; a missing one lands in the NoSuchMethodException handler and counts
             // as no change.
             Method mOut = c.getMethod("GetChangeOutArrays");
             Method mInit = c.getMethod("GetChangeInitArrays");
             Object valueMasOut = mOut.invoke(JPanelReturn);
             Object valueMasInit = mInit.invoke(JPanelReturn);
             sArrOut = (String[])valueMasOut;
             sArrInit = (String[])valueMasInit;
         	  // Arrays.equals compares element by element, treating two nulls as equal, so arrays
         	  // of different length always count as changed.
         	  if (!Arrays.equals(sArrOut,sArrInit))
         	  {
         		  bChange = true;
         	  }

     	   }
              
        } 
        catch (IllegalArgumentException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_009", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (IllegalAccessException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_010", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (InvocationTargetException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_011", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (SecurityException e) 
        {
        	kdService.WriteLog("KDL_KDstart_012", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (NoSuchMethodException e) 
        {
      	  kdService.WriteLog("KDL_KDstart_013", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
    		  
    	}
    return bChange;
  }

  public boolean IsClose()
  {
	  boolean bClose = true;
    boolean bSave = false;
    boolean bChange316 = false;
    boolean bChange189 = false;
    boolean bChange148 = false;
	    Object[] options = {"\u0414\u0430", "\u041d\u0435\u0442"};
	    
	    // Unsaved changes are checked only in mode "2", and only for sections whose flags are set.
	    if ("2".equals(sDistrMode))
	    {  
	    	// Обработка наличия изменений в разделах
		    if (bMJ_O) bChange316 = IsChange("316");
		    if (bMJ) bChange189 = IsChange("189");
		    if (bPR) bChange148 = IsChange("148");

		    // bSave means at most one save prompt, for the first changed section in the order 316,
		    // 189, 148; the others are not asked about.
		    if ((bChange316)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 316	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("316");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }
		    
		    if ((bChange189)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 189	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("189");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }
		    
		    if ((bChange148)&&(!bSave))
		    {
			      int n = JOptionPane.showOptionDialog(this,
				                    "\u0412 \u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u044b\u043b\u0438 \u0432\u043d\u0435\u0441\u0435\u043d\u044b \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f. \u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f?",
				                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
				                    JOptionPane.YES_NO_OPTION,
				                    JOptionPane.QUESTION_MESSAGE,
				                    null,
				                    options,
				                    options[0]);
	          // если выбрано сохранение, сохраняем по 148	    	
				if (n == JOptionPane.YES_OPTION) SavePanelChange("148");
	          // говорим, что сохранили
				bSave = true;
	          // выходим в любом случае
				bClose = true;
		    }

	    }
	    
	    // The application exits only on "Yes"; otherwise the method returns and the window stays
	    // open.
	    if (bClose)
	    {		
	      int n = JOptionPane.showOptionDialog(this,
	                    "\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f?",
	                    "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
	                    JOptionPane.YES_NO_OPTION,
	                    JOptionPane.QUESTION_MESSAGE,
	                    null,
	                    options,
	                    options[0]);
	
	      // System.exit ends the whole JVM, so nothing after this line runs on "Yes".
	      if (n == JOptionPane.YES_OPTION) System.exit(0);
	    }
	    
      return bClose;
  }

  // метод для сохранения при закрытии	  
  private void SavePanelChange(String sShifr)
  {
	    // The panel is found by the name "pnlAnketa" plus the code; if no such panel is open,
	    // nothing is saved.
	    JPanel JPanelReturn = null;
	    boolean bFindPanel = false;
	    // Получаем ПАНЕЛЬ из объекта
	    JPanelReturn = GetComponentPanel_OWN("pnlAnketa" + sShifr);
	    if (JPanelReturn != null) bFindPanel = true;
	    if (bFindPanel)
	    {
	      System.out.println("components pnlAnketa" + sShifr + " \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d");
		    Class c = null;
				try {
					c = Class.forName("dorleRo.pnlAnketa");
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
		    try
	      {
	  	    if (c!=null)
	  	    {	  	    	
	    	    // сохраняем данные панели через её метод Save
	          Method m = c.getMethod("Save");
	          // Save is invoked by reflection on the panel, so it must stay a public method with
	          // no arguments.
	          m.invoke(JPanelReturn);
	          System.out.println("\u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043e");
	  	    }
	      } 
        catch (IllegalArgumentException e) 
        {
        	kdService.WriteLog("KDL_KDstart_009", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (IllegalAccessException e) 
        {
        	kdService.WriteLog("KDL_KDstart_010", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (InvocationTargetException e) 
        {
        	kdService.WriteLog("KDL_KDstart_011", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (SecurityException e) 
        {
        	kdService.WriteLog("KDL_KDstart_012", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
        catch (NoSuchMethodException e) 
        {
        	kdService.WriteLog("KDL_KDstart_013", "KDstart", e.getMessage());
           e.printStackTrace();
        } 
	    }
      
  }

  /**
   * The update below runs whatever the answer; only the stored value depends on it.
   */
  private void ChangeKomissMode(Connection Dbconn)
  {
	  
	  int n;
    String sOkrKomiss = "0";
	  Object[] options = {"\u0414\u0430", "\u041d\u0435\u0442"};
	    n = JOptionPane.showOptionDialog(null,
	        "\u0412\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0440\u0435\u0436\u0438\u043c \u043e\u043a\u0440\u0443\u0436\u043d\u043e\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438? \n"
	        	+"\u041f\u0440\u0438 \u0432\u044b\u0431\u043e\u0440\u0435 \u0440\u0435\u0436\u0438\u043c\u0430 \u043e\u043a\u0440\u0443\u0436\u043d\u043e\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438 \u0431\u0443\u0434\u0443\u0442 \u0441\u043a\u0440\u044b\u0442\u044b \u043a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0438 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0443\u044e\u0449\u0435\u0439 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438.",
	        	"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",
	        JOptionPane.YES_NO_OPTION,
	        JOptionPane.QUESTION_MESSAGE,
	        null,
	        options,
	        options[0]);
	    // "1" only on "Yes"; closing the dialog or answering "No" stores "0".
	    if (n == JOptionPane.YES_OPTION) sOkrKomiss = "1";
	    try 
      {
	    	// No WHERE clause, so every row of KD_CONFIG gets the new value.
	    	PreparedStatement SQLMode = DBconnection.prepareStatement("Update KD_CONFIG Set PRKOMISSOKRVIEW = ?");
	    	SQLMode.setString(1, sOkrKomiss);
	    	SQLMode.executeUpdate();
	    	SQLMode.close();
	    	// The explicit commit makes the update permanent when auto-commit is off on this
	    	// connection.
	    	DBconnection.commit();
      }
      catch (SQLException e1) 
      {
        e1.printStackTrace();
      	kdService.WriteLog("KDL_005", "{dlgKDList.ChangeKomissMode} set KOMISSOKR", e1.getMessage());
      }
  }
}
