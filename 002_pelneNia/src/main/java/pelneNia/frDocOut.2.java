package pelneNia;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;

public class frDocOut extends JFrame
{
  private String sCatalogInitDB = "C:" + File.separator + "Temp" + File.separator + "KDLtmp" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      File.separator + "initkdl";

  private Connection H2test = null;

	private static String sNameSettingsDB = "settings"; //$NON-NLS-1$
  private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original"; //$NON-NLS-1$
  private fnc Tools = new fnc();
    
  private boolean bPR = false;
  private boolean bMJ = false;
  private boolean bMJ_O = false;
  private String sShifrUnion = ""; //$NON-NLS-1$
  private String resultVidKomiss = "-1"; //$NON-NLS-1$
  private JTextField textFieldNullRG;
  private JTextPane textPane_Rg;
  private JTextPane textPane_Pr;
  private JTextPane textPane_Mj;
  private JCheckBox chckbxDIfootnote;
  private JTextField textFieldNameSpisRG;
  private JTextField textFieldNameSpisRG_rod;
  private JTextField textFieldNameTerrRG;
  private JTextField textFieldFormirSpisProp;
  private JTextField textFieldFormirSpisMaj;
  private JTextArea textAreaTerrGroupProp;
  private JTextField textFieldNameOtherIZO;
  private JCheckBox chckbxPrNotViewMajNameOkr;
  private JCheckBox chckbxPrNotViewPropSostRG;
  private JComboBox cmbNameRpt;

  private void ApplyChangesToSettingsDB(String vrnVib)
  {
    int nIndexPrm = 1;
    Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", "", sCatalogInitDB + File.separator + sNameSettingsDB); //$NON-NLS-1$  //$NON-NLS-2$
    if(h2settingsDB != null)
    {      
      try 
      {
        PreparedStatement stSettings = h2settingsDB.prepareStatement("Select count(*) From INITPARAMETERS where VRNVIB =?"); //узнаем количество записей с таким ключом //$NON-NLS-1$
        stSettings.setString(1, vrnVib);
        ResultSet rsOrg = stSettings.executeQuery();
        if(rsOrg.next())
        {
          // The update runs only when exactly one row has this key; zero rows or duplicate rows
          // leave the settings unchanged.
          if(rsOrg.getInt(1) == 1)
          {
            PreparedStatement stSettingsUpdate = h2settingsDB.prepareStatement("Update INITPARAMETERS Set NAMESPISRG = TRIM(?), NAMESPISRG_ROD = TRIM(?), NAMENULLRG = TRIM(?), " +  //$NON-NLS-1$
                "NAMETERRG = TRIM(?), NAMETERRGROUPPROP = TRIM(?), NAMEOTHERIZO = TRIM(?), PRNOTVIEWPROPSOSTRG = ?, PRNOTVIEWMAJNAMEOKR = ?, " + //$NON-NLS-1$
                "FORMIRSPISPROP = TRIM(?), FORMIRSPISMAJ = TRIM(?), PRSETDIFOOTNOTE = ?, TITLERG_OUT = TRIM(?), " + //$NON-NLS-1$
                 "TITLEMJ_OUT = TRIM(?), TITLEPR_OUT = TRIM(?) " + "where VRNVIB =?"); //$NON-NLS-1$ //$NON-NLS-2$
           
            // Parameters are bound strictly in the order of the placeholders above, ending with
            // VRNVIB for the where clause; reordering either side shifts every value into the
            // wrong column.
            nIndexPrm = 1;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG_rod.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNullRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameTerrRG.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textAreaTerrGroupProp.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldNameOtherIZO.getText());
            nIndexPrm++;
            // Checkbox flags are stored as the strings "1" and "0", not as booleans.
            if(chckbxPrNotViewPropSostRG.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            if(chckbxPrNotViewMajNameOkr.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisProp.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisMaj.getText());
            nIndexPrm++;
            if(chckbxDIfootnote.isSelected())
            {
              stSettingsUpdate.setString(nIndexPrm, "1"); //$NON-NLS-1$
            }
            else
            {
              stSettingsUpdate.setString(nIndexPrm, "0"); //$NON-NLS-1$
            }
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Rg.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Mj.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, textPane_Pr.getText());
            nIndexPrm++;
            stSettingsUpdate.setString(nIndexPrm, vrnVib);
            stSettingsUpdate.executeUpdate();
              
            stSettingsUpdate.close();
            // An explicit commit is issued, so the connection returned by GetH2SettingsConnection
            // may not auto-commit.
            h2settingsDB.commit();
          }
          else
          {
            System.out.println("отсутствует запись в БД settings.h2, относящаяся к выборам " +vrnVib); //$NON-NLS-1$
          }
        }
        rsOrg.close();
        stSettings.close();
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      } 
      // The connection is closed even after an SQL error above, so the settings file is not left
      // open.
      try
      {
        h2settingsDB.close();
        if(h2settingsDB != null)
        {
          h2settingsDB = null;
        }
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      }
    }
  }

  private Connection GetConnectionH2Test(String sLogin, String sPassword, String sPathH2)
  {
    Connection H2conn = null;
    boolean bContinue = true;
    try
    {
      Class.forName("org.h2.Driver"); //$NON-NLS-1$
    }
    catch (ClassNotFoundException e)
    {
      bContinue = false;
      JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: "+sPathH2+")" + ": " + e.getMessage(), "Ошибка", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    if(bContinue)
    {
      try
      {
        // Any failure here is reported as a lock by another user, whatever the actual cause.
        H2conn = DriverManager.getConnection("jdbc:h2:" + sPathH2, sLogin, sPassword); //$NON-NLS-1$
      }
      catch (Exception e)
      {
        bContinue = false;
        JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    if(bContinue)//проверка структуры и наполнения тестовой базы
    {
      PreparedStatement SQLtmp1;
      try
      {
        // Both VBRS and T_148 must exist; a count other than 2 means the file is not a test
        // database of the expected structure.
        SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('VBRS', 'T_148')");
        ResultSet rsTmp1 = SQLtmp1.executeQuery();
        rsTmp1.next();
        if(rsTmp1.wasNull())
        {
          bContinue = false;
        }
        else
        {
          if(rsTmp1.getInt(1) != 2)
          {
            bContinue = false;
          }
        }
        rsTmp1.close();
        SQLtmp1.close();
        
        if(bContinue == false)
        {
          JOptionPane.showMessageDialog(null, "База данных не соответствует структуре.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
          // Structure alone is not enough: an empty T_148 is also rejected, because candidate
          // lookups read from it.
          SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from T_148");
          rsTmp1 = SQLtmp1.executeQuery();
          rsTmp1.next();
          if(rsTmp1.getInt(1) == 0)
          {
            bContinue = false;
            JOptionPane.showMessageDialog(null, "Отсутствует наполнение тестовой базы данных.", "Внимание", JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
          }
          rsTmp1.close();
          SQLtmp1.close();
        }
      }
      catch (SQLException se)
      {
        System.out.println("H2 SQL Exception(1): " + se); //$NON-NLS-1$
        bContinue = false;
      } 
    }
    
    // On any failure the method returns null, even if a connection was opened, so callers must
    // test for null before use.
    if(bContinue == false)
    {
      H2conn = null;
    }
    
    return H2conn;
  }

  private void CopyDbTest(String sSourcePath, String sDestPath, String sFileName)
  {
    File fileDBTest = new File(sDestPath + File.separator + sFileName);
    // An existing copy is deleted only when the source file is present, so a missing source never
    // removes the current test database.
    if(fileDBTest.exists() && fileDBTest.isFile()) //если файл существует
    {
      File fileDBSrc = new File(sSourcePath + File.separator + sFileName);
      if(fileDBSrc.exists() && fileDBSrc.isFile()) //если файл существует
      {
        fileDBTest.delete();
      }
      try
      {
        // The one second pause runs whenever the destination existed, before the copy overwrites
        // or recreates it.
        TimeUnit.SECONDS.sleep(1);
      }
      catch (InterruptedException e1)
      {
        e1.printStackTrace();
      }
    }
    try
    { 
      // If the source is missing the copy fails and only prints the stack trace; the destination
      // is left as it was.
      FileUtils.copyFile(new File(sSourcePath + File.separator + sFileName), new File(sDestPath + File.separator + sFileName));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  private void CopyTemplatesCatalog(String sSourcePath, String sDestPath, String sLocalTemplatesName, boolean bAutonomicMode)
  {
    String sCatalogTemplateDest = Tools.f_GetTemplatesCatalog();
    // In autonomic mode the roles swap: the source is the Templates_Original catalog and the local
    // catalog takes the name returned by f_GetTemplatesCatalog.
    if(bAutonomicMode)
    {
      sCatalogTemplateDest = sPathAutonomicModeTemplatesOriginal;
      sLocalTemplatesName = Tools.f_GetTemplatesCatalog();
    }
    File fLocalCatalog = new File(sDestPath + File.separator + sLocalTemplatesName); //рабочий каталог шаблонов
    File fTempatesCatalog = new File(sSourcePath + File.separator + sCatalogTemplateDest); //исходный каталог с шаблонами
    
    System.out.println("fLocalCatalog=" + sLocalTemplatesName); //$NON-NLS-1$
    System.out.println("fTempatesCatalog=" + sCatalogTemplateDest); //$NON-NLS-1$
    
    // Templates are copied only when the local catalog does not exist yet, so existing local
    // templates are never overwritten.
    if(fLocalCatalog.exists() == false)
    {
      fLocalCatalog.mkdir();
      String[] files = fTempatesCatalog.list();

      for (String temp : files) 
      {
        try
        {
          FileUtils.copyFile(new File(fTempatesCatalog + File.separator + temp), new File(fLocalCatalog + File.separator + temp));
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  //код отчета для внешней печати по выбранному в списке отчету
  private String GetExternalRptCode()
  {
    String codeRpt = ""; //$NON-NLS-1$
    if((cmbNameRpt.getSelectedItem() != null) && ("".equals(cmbNameRpt.getSelectedItem()) == false)) //$NON-NLS-1$
    {
      // The combo box shows report names; the matching key in hmReports is translated to an
      // external code, for example key 3 gives "12". An unmatched name or an unknown key gives "".
      for(Map.Entry<Integer, String> entry : hmReports.entrySet())
      {
        if(entry.getValue().equals(cmbNameRpt.getSelectedItem()))
        {
          String sTemp = entry.getKey().toString();
          
          if("1".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "14"; //$NON-NLS-1$
            continue;
          }
          
          if("2".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "13"; //$NON-NLS-1$
            continue;
          }
          
          if("3".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "12"; //$NON-NLS-1$
            continue;
          }
          
          if("4".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "3"; //$NON-NLS-1$
            continue;
          }
          
          if("5".equals(sTemp)) //$NON-NLS-1$
          {
            codeRpt = "15"; //$NON-NLS-1$
          }
        }
      }
    }
    return codeRpt;
  }
  
  //запоминаем выбор вида комиссии в resultVidKomiss, возвращаем true, если вид комиссии выбран
  private boolean isCheckVidKomiss(String sShifr)
  {
    // Code 137, or neither bPR nor bMJ set, returns false with resultVidKomiss left at "-1".
    boolean bReturn = false;
    
    resultVidKomiss = "-1"; //-1 - по умолчанию //$NON-NLS-1$

    if(("137".equals(sShifr) == false) && ((bPR == true) || (bMJ == true)))
    {
      // Only when bMJ_O is set does the user choose a commission level in a dialog; with bMJ_O
      // clear the method returns false and GetVidKomiss later fills in the default.
      if(bMJ_O)//спросить про уровень ответственности (org, okr)
      {
        try
        {
          dlgSelectKomiss dialogKomiss = new dlgSelectKomiss();
          resultVidKomiss = dialogKomiss.showDialog();
          if(!"".equals(resultVidKomiss)) //$NON-NLS-1$
          {
            bReturn = true;
          }
          System.out.println("dialog return: "+resultVidKomiss); //$NON-NLS-1$
        }
        catch (Exception ee)
        {
          ee.printStackTrace();
        }
      } 
      // An empty or null dialog result counts as no selection.
      if(("".equals(resultVidKomiss)) || (resultVidKomiss == null)) //$NON-NLS-1$
      {
        bReturn = false;
      } 
    }
    return bReturn;
  }

  /**
   * Turns the "-1" default into a level: with bPR or bMJ set and bMJ_O clear it gives "ORG"; with
   * both clear and bMJ_O set it gives "OKR"; otherwise "-1" is returned. A value chosen in the
   * dialog is returned as it is.
   */
  private String GetVidKomiss()
  {
    String sReturn = resultVidKomiss;
    // Code 137 always keeps the value stored in resultVidKomiss.
    if(("-1".equalsIgnoreCase(sReturn)) && ("137".equals(sShifrUnion) == false)) //$NON-NLS-1$
    {
      if((bPR == true) || (bMJ == true))
      {
        if(bMJ_O == false)
        {
          sReturn = "ORG";//org level //$NON-NLS-1$ 
        }
      }
      else
      {
        if((bPR == false) && (bMJ == false))
        {
          if(bMJ_O)
          {
            sReturn = "OKR"; //okr level //$NON-NLS-1$ 
          }
        }
      }
    }
    return sReturn;
  }

  private String GetTestIdCandForView(String sShifrTest, String sIdUnionTmp)
  {
    String sId = "";
    String sWhere = "";
    if("148".equals(sShifrTest)) //$NON-NLS-1$
    {
      sWhere = "and NUMRG = 0 and NUMCANDRG = 1";     //Default //$NON-NLS-1$
    }
    if(("189".equals(sShifrTest) || "316".equals(sShifrTest))) //$NON-NLS-1$ //$NON-NLS-2$
    {
      sWhere = "and NUMOKR = 4"; //default //$NON-NLS-1$
    }
    try 
    {
      // The table name is built by concatenating sShifrTest, so only the codes handled above map
      // to known T_ tables; any other code runs with an empty filter and returns the first
      // matching IDUNION row.
      PreparedStatement SQLTemp = H2test.prepareStatement("Select ID From T_" + sShifrTest + "  " + "where IDUNION=? " + sWhere);  //$NON-NLS-1$//$NON-NLS-2$
      SQLTemp.setString(1, sIdUnionTmp);
      ResultSet rs = SQLTemp.executeQuery();
      if(rs.next())
      {
        sId = rs.getString("ID"); //$NON-NLS-1$
      }
      rs.close();
      SQLTemp.close();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    // Falls back to "1" when the query finds no row, returns a null ID or throws, so callers
    // always receive a non-empty ID.
    if("".equals(sId) || (sId == null))
    {
      sId = "1"; //на всякий случай //$NON-NLS-1$
    }
    
    return sId;
  }
}
