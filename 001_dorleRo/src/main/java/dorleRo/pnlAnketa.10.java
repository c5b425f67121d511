package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.sql.Connection;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import kdFuncLbr.frameFunctions;
import pelneNia.fnc;

public class pnlAnketa extends JPanel {
    public JButton btnExit;
    public JTextField textFieldFam;
    public JDateChooser dateChooserDR;
    private JTextField textFieldImia;
    private JTextField textFieldOtch;
    private JLabel lblNewLabel;
    private JLabel lblNewLabel_1;
    private JLabel lblNewLabel_2;
    private JLabel lblNewLabel_3;
    private JTabbedPane tabbedPane;
    private JPanel panel_DopSved;
    private JLabel lblNewLabel_6;
    private JLabel lblNewLabel_7;
    private JLabel lblNewLabel_8;
    private JTextArea textAreaDolj2;
    private JTextField textFieldINN;
    private JPanel panel_4;
    private JPanel panel_Okrug;
    private JPanel panel_RegGR;
    private JPanel panel_6;
    private JButton btnRegGR;
    private JLabel lblNewLabel_11;
    private JLabel lblNameRegGR;
    private JLabel labelNumCandRG;
    private JFormattedTextField ftfRegGR;
    private JPanel panel_AdrRoj;
    private JPanel panel_Vidv;
    private JLabel label_Vidv1;
    private JTextArea textAreaIZO;
    private JButton btnSelIzo;
    private JLabel label_Vidv2;
    private JTextArea textAreaDoljPP;
    private JLabel label_Vidv3;
    private JTextArea textAreaFIOPP;
    private JLabel label_Vidv4;
    private JTextArea textAreaFIOPredSM;
    private JLabel label_Vidv5;
    private JTextArea textAreaFIOSekrSM;
    private JLabel label_Vidv6;
    private JDateChooser dateChooserSobr;
    private JPanel panel_Poln;
    private JCheckBox chckbxFin;
    private JPanel panel_RegO;
    private JComboBox cmbSubjRF;
    private JPanel panel_ObrSudim;
    private JPanel panel_Grajd;
    private JPanel panel_AttachDocs;
    private JLabel lblNumPP;
    private JFormattedTextField ftfNumPP;
    private JButton btnDel;
    private JButton btnCopy;
    private JLabel lblOkrugRujRF;
    private JComboBox comboBoxOkrugSubjRF;
    private JLabel labelObshOb;
    private JTextArea textAreaObshOb;
    private JButton btnGetObshOb;
    private JButton btnHelp;
    private JPanel panelCheckIZO;
    private JButton btnGetOOHelp;
    private JCheckBox chckbxGosMun;
    private JPanel panel_InnSnils;
    private JFormattedTextField ftfSNILS;
    /**
     * Helper used to fill the subject combo boxes from prmDBConnect.
     */
    private frameFunctions frameFunctions = new frameFunctions();
    /**
     * Not initialised. Every comparison puts the literal first, so a null value just counts as
     * "not 1" and never throws.
     */
    private String sPrOneCandMode;
    /**
     * Starts as "", so a branch comparing it to "0", "1" or "2" takes the false path until it is
     * assigned.
     */
    private String sDistrMode = "";
    private String sVidVibRef = "";
    private String sUrProved = "";
    private String sCodeSubjVidv = "";
    private Connection prmDBConnect;
    private String sComboCode = "";
    private String sIdVib;
  /**
   * Sets up the panel for one form variant, chosen by sShifr. The branches are independent ifs, so
   * a code that matches none leaves every tab and control as built. Each branch reads sVidVibRef,
   * sPrOneCandMode, sDistrMode, sUrProved and sCodeSubjVidv, so those fields must be assigned
   * before this runs.
   */
  private void InitFrameComponent(String sShifr) {
      if ("137".equals(sShifr)){
          lblNumPP.setVisible(false);
          ftfNumPP.setVisible(false);
            btnCopy.setVisible(false);
  // With sVidVibRef "2" and one-candidate mode, the whole tab strip is hidden and none of the
  // per-tab removals below run.
  if ("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
    tabbedPane.setVisible(false);
    }else
            {
          if("1".equals(sVidVibRef)&&"0".equals(sDistrMode)){ 
              tabbedPane.remove(panel_Vidv);
              btnExit.setVisible(false); 
          }          
    // For sVidVibRef "1" and sDistrMode "1", the nomination tab is kept only if sUrProved is not
    // "1" or the subject code is "СМ" or "самовыдвижение", compared without regard to case.
    // Removing a tab that the earlier check already removed does nothing.
    if("1".equals(sVidVibRef)&&"1".equals(sDistrMode)&&"1".equals(sUrProved)&&!"СМ".equalsIgnoreCase(sCodeSubjVidv)&&!"самовыдвижение".equalsIgnoreCase(sCodeSubjVidv)){
              tabbedPane.remove(panel_Vidv); 
          }        
            textAreaObshOb.setVisible(false);
            labelObshOb.setVisible(false);
            btnGetObshOb.setVisible(false);
        // Only sDistrMode "2" hides the party-official and meeting fields. The nomination tab,
        // when it survives, then shows just its remaining controls.
        if("2".equals(sDistrMode)){  
            textAreaDoljPP.setVisible(false);
            label_Vidv2.setVisible(false);
            textAreaFIOPP.setVisible(false);
            label_Vidv3.setVisible(false);
            textAreaFIOPredSM.setVisible(false);
            label_Vidv4.setVisible(false);
            textAreaFIOSekrSM.setVisible(false);
            label_Vidv5.setVisible(false);
            dateChooserSobr.setVisible(false);
            label_Vidv6.setVisible(false);            
        }
        // Called before the fixed label text and the tab removals below, so anything this call
        // changes can still be overridden by those later lines.
        ChangePP_SM(sComboCode); 
        lblNewLabel_6.setText("<html>Место работы:</html>");
            chckbxGosMun.setVisible(false);  
        btnDel.setVisible(false);
              //ПАНЕЛИ УДАЛЯЕМ
        tabbedPane.remove(panel_RegO);
        tabbedPane.remove(panel_Poln);
        tabbedPane.remove(panel_Okrug);
        tabbedPane.remove(panel_RegGR);         
            }  
      }
        if (
                "148".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
            btnRegGR.setVisible(false);
                  // Inside the one-candidate case the registration-group tab goes away together
                  // with the personal-name fields. Otherwise that tab stays, though the norm check
                  // below may still hide its controls.
                  tabbedPane.remove(panel_RegGR); 
           }
                  tabbedPane.remove(panel_Vidv);            
                  tabbedPane.remove(panel_RegO);
                  tabbedPane.remove(panel_Poln);
                  tabbedPane.remove(panel_Okrug);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){
            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);            
            // The norm lookup needs prmDBConnect and sIdVib to be set before this method runs.
            fnc DBFunc = new fnc();
            // without norm "80" the registration group controls are hidden
            String sFP80= DBFunc.GETNORMIZB(prmDBConnect,sIdVib,"80");
            // A null result fails this test only because the empty-string comparison comes first
            // and handles null without throwing. Either null or "" hides the group controls and
            // relabels the number field.
            if("".equals(sFP80)||sFP80==null){
                panel_6.setBorder(null); 
                btnRegGR.setVisible(false);
                lblNewLabel_11.setVisible(false);
                ftfRegGR.setVisible(false);
                lblNameRegGR.setVisible(false);
                labelNumCandRG.setText("Номер кандидата в списке:");
            }                           
        }
        if (
            "189".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
           }
                  tabbedPane.remove(panel_Vidv);            
                  tabbedPane.remove(panel_RegO);
                  tabbedPane.remove(panel_Poln);
                  tabbedPane.remove(panel_RegGR);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          // Delete stays available only in one-candidate mode. The final check after all branches
          // enforces the same rule again.
          if(!"1".equals(sPrOneCandMode)){
            btnDel.setVisible(false);
            }
            lblOkrugRujRF.setVisible(false);
            comboBoxOkrugSubjRF.setVisible(false);
            chckbxGosMun.setVisible(false);            
        }

 // Codes "311" and "17" share one layout. Unlike "203", this branch also removes panel_RegO, but
 // it never fills cmbSubjRF.
 if (
            "311".equals(sShifr)||
            "17".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);       
              tabbedPane.remove(panel_ObrSudim);
              tabbedPane.remove(panel_RegO);               
              btnDel.setVisible(false);
              panel_AdrRoj.setVisible(false);
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
              panel_Grajd.setVisible(false);
              panel_4.setVisible(false);   
              btnGetOOHelp.setVisible(false); 
        }
       if (
               "203".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
            
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
           // The blank entry is added before the database fill, so it comes first in the list.
           // Setting the index to -1 afterwards leaves nothing selected, rather than the blank
           // entry or the first loaded subject.
           cmbSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,cmbSubjRF,"1");
           cmbSubjRF.setSelectedIndex(-1);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
            
        } 
       if (
               "29".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              // "29" is the only branch that removes the extra-details tab. It also leaves the
              // INN/SNILS and citizenship controls visible, while "144" and "145" hide them.
              tabbedPane.remove(panel_DopSved);
              panel_AdrRoj.setVisible(false);
              chckbxGosMun.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
        } 
       if (
               "144".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              // "137" sets the same workplace caption, but there it depends on the one-candidate
              // check.
              lblNewLabel_6.setText("<html>Место работы:</html>");
              lblNewLabel_7.setText("<html>Должность, род занятий:</html>");
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
        } 
       if (
               "145".equals(sShifr))
        {
              tabbedPane.remove(panel_Vidv);
              tabbedPane.remove(panel_RegGR);               
              tabbedPane.remove(panel_Okrug);   
              tabbedPane.remove(panel_ObrSudim);       
              tabbedPane.remove(panel_RegO);
              tabbedPane.remove(panel_Poln);
              panel_AdrRoj.setVisible(false);
              chckbxFin.setVisible(false); 
              textAreaDolj2.setVisible(false);
              lblNewLabel_8.setVisible(false);
              panelCheckIZO.setVisible(false); 
              panel_InnSnils.setVisible(false);
              textFieldINN.setVisible(false);
              ftfSNILS.setVisible(false);
                panel_Grajd.setVisible(false);
                panel_4.setVisible(false);
                btnGetOOHelp.setVisible(false);              
        } 
        

    // "376" is the only branch that removes the attached-documents tab. It keeps panel_ObrSudim
    // and panel_AdrRoj, and it also hides the Copy and Help buttons.
    if (
            "376".equals(sShifr))
    {
      lblNumPP.setVisible(false);
      ftfNumPP.setVisible(false);
        tabbedPane.remove(panel_Vidv);
        tabbedPane.remove(panel_RegGR);
        tabbedPane.remove(panel_Okrug);
        tabbedPane.remove(panel_RegO);
        tabbedPane.remove(panel_Poln);
        tabbedPane.remove(panel_AttachDocs);
          chckbxFin.setVisible(false); 
          textAreaDolj2.setVisible(false);
          lblNewLabel_8.setVisible(false);
          panelCheckIZO.setVisible(false); 
          panel_InnSnils.setVisible(false);
          textFieldINN.setVisible(false);
          ftfSNILS.setVisible(false);     
          panel_4.setVisible(false);
          btnGetOOHelp.setVisible(false); 
          btnCopy.setVisible(false);
          btnHelp.setVisible(false);
    } 
        
    if (
            "316".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
          }               
            tabbedPane.remove(panel_RegO);
            tabbedPane.remove(panel_Poln);
            tabbedPane.remove(panel_RegGR);
          // Here the nomination tab is removed only for sVidVibRef "2" with sPrOneCandMode "0". In
          // every other case the tab stays, and its nominating-body selector is hidden along with
          // the party-official and meeting fields.
          if("2".equals(sVidVibRef)&&"0".equals(sPrOneCandMode)){  
            tabbedPane.remove(panel_Vidv);   
          }else{

            // The combo-dependent update runs before the hiding below, so these fields end up
            // hidden whatever ChangePP_SM makes visible.
            ChangePP_SM(sComboCode);
            textAreaDoljPP.setVisible(false);
            label_Vidv2.setVisible(false);
            textAreaFIOPP.setVisible(false);
            label_Vidv3.setVisible(false);
            textAreaFIOPredSM.setVisible(false);
            label_Vidv4.setVisible(false);
            textAreaFIOSekrSM.setVisible(false);
            label_Vidv5.setVisible(false);
            dateChooserSobr.setVisible(false);
            label_Vidv6.setVisible(false);  
            label_Vidv1.setVisible(false);
            textAreaIZO.setVisible(false);
            btnSelIzo.setVisible(false);
          } 
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){

            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);

           // Same pattern as for cmbSubjRF: a leading blank item, the database rows, then no
           // selection.
           comboBoxOkrugSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,comboBoxOkrugSubjRF,"1");
           comboBoxOkrugSubjRF.setSelectedIndex(-1);
        }  
    // "317" matches "316" except that it always removes the nomination tab, so the ChangePP_SM
    // path never runs here.
    if (
            "317".equals(sShifr))
        {
          if("2".equals(sVidVibRef)&&"1".equals(sPrOneCandMode)){
            textFieldFam.setVisible(false);  
            textFieldImia.setVisible(false);
            textFieldOtch.setVisible(false);
            dateChooserDR.setVisible(false);
            lblNewLabel.setVisible(false);
            lblNewLabel_1.setVisible(false);
            lblNewLabel_2.setVisible(false);
            lblNewLabel_3.setVisible(false);
          }               
            tabbedPane.remove(panel_Vidv);   
            tabbedPane.remove(panel_RegO);
            tabbedPane.remove(panel_Poln);
            tabbedPane.remove(panel_RegGR);
            lblNumPP.setVisible(false);
            ftfNumPP.setVisible(false);
          if(!"1".equals(sPrOneCandMode)){

            btnDel.setVisible(false);
            }
            chckbxGosMun.setVisible(false);

           comboBoxOkrugSubjRF.addItem("");
           frameFunctions.FillComboBox(prmDBConnect,comboBoxOkrugSubjRF,"1");
           comboBoxOkrugSubjRF.setSelectedIndex(-1);
        }  
    // Runs after every branch and can only hide the button, never show it. So btnDel stays visible
    // only when sPrOneCandMode is "1" and sShifr is not "137", whatever an earlier branch did.
    if (!"1".equals(sPrOneCandMode)||"137".equals(sShifr))
  btnDel.setVisible(false);
  }
    
    
}
