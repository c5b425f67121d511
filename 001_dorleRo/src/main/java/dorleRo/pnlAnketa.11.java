package dorleRo;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

public class pnlAnketa extends JPanel {
	private JFormattedTextField ftfNumOkrug;
	private pnlObr addPanelObr;
	private pnlAttach addPanelAttach;

	private pnlSudim addPanelSudim;

	private kdService Service = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();
	


	private String sShifr;
	private String sUser;

	private String sDistrMode="";
	private String sVidVibRef = "";
	private String sUrProved = "";
	private String sCodeSubjVidv = "";

	
	
	private int nMaxIndex=55;
	public String[] sMasFields=new String[nMaxIndex];
	public String[] sMasInitStart=new String[nMaxIndex];

	private boolean bShow=false;

	private Connection prmDBConnect;
	private Connection DB_Attach;

	private String sIDPersonaCand;

	private boolean bGD = false;
	private String sIdVib;
	
	private String sIDUnion;
	private String sIDCand;
	
	private String sIDInitCandCopy;
	
	
	private void LoadDbParam() {

		String sSQL;
	  	sSQL = "Select "+
	  			"V.idVBR, "+
	  			"V.VIDVIBREF, "+
	  			"V.UROVPROVED, "+
	  			"V.dateOBEAV, "+
	  			"V.dateGOL, ";
	  	  		// The vote-type columns join the select list only when VBRS has TIPVIB1, so code
	  	  		// reading them must make the same check first.
	  	  		if (Service.IsExistColumn(prmDBConnect,"VBRS","TIPVIB1"))
	  	  		{	
		  	  		sSQL=sSQL+
		  	  			"V.VIDGOL, "+
		  				"V.TIPVIB1,"+
		  				"V.TIPVIB2,"+
			  			"V.TIPVIB3, ";
	  	  		}
	  			
		sSQL=sSQL +	"CURRENT_DATE(), "+
	  			"U.NAMEIZBIROBJ, "+
	  			"NVL(U.CATALOGATTACH1, '') CATALOGATTACH1, "+
	  			"(SELECT DISTRMODE FROM KD_CONFIG) DISTRMODE, "+
	  			"U.CODESUBJVIDV, "+
	  			"U.IDPERSONA "+   
	  			"FROM VBRS V, "+
	  			"T_Union U"+
	  			" where U.IDunion =?"+
	  	  		" and V.idVBR =U.idVBR";
	  	try{
	    	  PreparedStatement pSQLtmp = prmDBConnect.prepareStatement(sSQL) ;
	    	  pSQLtmp.setString(1, sIDUnion);
	    	  ResultSet rs1=pSQLtmp.executeQuery();	
	    	// Only the first row is read; the join on the union id is expected to give exactly
	    	// one. If none matches, the getString calls below throw SQLException and every field
	    	// stays at its earlier value.
	    	rs1.next();
	    	sIdVib=rs1.getString("idVBR");
	    	sVidVibRef=rs1.getString("VIDVIBREF");
	    	sUrProved = rs1.getString("UROVPROVED");
	    	sCodeSubjVidv=rs1.getString("CODESUBJVIDV");
	    	sDistrMode = rs1.getString("DISTRMODE");

			// bGD is set only when VIDVIBREF is "2" and UROVPROVED is "1"; it is never reset to
			// false here.
			if ( ("2".equals(rs1.getString("VIDVIBREF"))) && ("1".equals(rs1.getString("UROVPROVED"))) )
					bGD = true;

	    	 // A candidate persona already given is kept; the union's IDPERSONA fills it only when
	    	 // it is empty and DISTRMODE is "2".
	    	 if ( ("".equals(sIDPersonaCand))||(sIDPersonaCand==null) ){
		    	 if ("2".equals(sDistrMode) )
		    		 sIDPersonaCand=rs1.getString("IDPERSONA");	 
	    	 }
			 
	    	rs1.close();
	    	pSQLtmp.close();
	    	
	  	}
	  	catch (SQLException e) {
			Service.WriteLog("KDL_PR_007","frCandPR_MJ",e.getMessage());
			e.printStackTrace();
		}
}

/**
 * Walks the tree depth-first, each container coming before its own children, and returns every
 * descendant but not c itself.
 */
public static List<Component> getAllComponents(final Container c) {
	    Component[] comps = c.getComponents();
	    List<Component> compList = new ArrayList<Component>();
	    for (Component comp : comps) {
	        compList.add(comp);
	        if (comp instanceof Container)
	            compList.addAll(getAllComponents((Container) comp));
	    }
	    return compList;
	}



	/**
	 * Gives "" when the single-district count for the election is zero or the query fails;
	 * otherwise gives NUMOKR from the first OKRUGS_MAKET row.
	 */
	private String InitNumOkr() { 
	    
				
				String sReturn = "";
					if(DBfunctions.GetKolManOnlySingleOkrMJ(prmDBConnect,sIdVib) > 0){
						try {
							PreparedStatement stSQL = prmDBConnect.prepareStatement(
									"Select NUMOKR From OKRUGS_MAKET where IDVBR = ? ");
							  	  stSQL.setString(1, sIdVib);
							  	  ResultSet rs = stSQL.executeQuery();
							  	  rs.next();
							  	sReturn = rs.getString("NUMOKR");
							  	  					  	  
							  	rs.close();
							  	stSQL.close();
						} catch (SQLException e) {
							
							e.printStackTrace();
						}
						
					}
				
				return sReturn;

	    
	}


	/**
	 * sSHifrOld names the table T_<code> to search, so only the three codes checked below ever
	 * reach the SQL text.
	 */
	public void ReDraw(String sSHifrOld) {
		PreparedStatement pstSQL1;
		if (("189".equals(sSHifrOld)) || ("316".equals(sSHifrOld)) || ("148".equals(sSHifrOld))) {
			// A candidate id already present is not looked up again; when no row matches, it stays
			// empty and the sub-panels are not redrawn.
			if (("".equals(sIDCand) || (sIDCand == null))) {
				try {
					pstSQL1 = prmDBConnect.prepareStatement("Select ID From T_" + sSHifrOld + " Where IdUnion = ? ");
					pstSQL1.setString(1, sIDUnion);
					ResultSet rs = pstSQL1.executeQuery();
					if (rs.next()) {
						sIDCand = rs.getString("ID");
					}
					rs.close();
					pstSQL1.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

			addPanelAttach.FillAttachModel();
			if (!("".equals(sIDCand) || (sIDCand == null)))
				addPanelObr.ReDraw(prmDBConnect, sIDCand, sSHifrOld);

			if (!("".equals(sIDCand) || (sIDCand == null)))
				addPanelSudim.ReDraw(prmDBConnect, sIDCand, sSHifrOld);
			
		}

			
		if (!("".equals(sIDCand) || (sIDCand == null))) {
			fillFrame(prmDBConnect, sShifr, sIDCand);
		
		}
		else {
		
			// With no candidate of its own, a 148 form is filled from the copied 189 record, and a
			// 189 form from the copied 148 one; any other code falls through with nothing loaded.
			if (!("".equals(sIDInitCandCopy) || (sIDInitCandCopy == null))) {

				if ("148".equals(sShifr)) {
					fillFrame(prmDBConnect, "189", sIDInitCandCopy);
					addPanelAttach.FillAttachRetro(prmDBConnect, DB_Attach, "189", sIDInitCandCopy);
					
				}

				if ("189".equals(sShifr)) {

					fillFrame(prmDBConnect, "148", sIDInitCandCopy);
					addPanelAttach.FillAttachRetro(prmDBConnect, DB_Attach, "148", sIDInitCandCopy);
				}

			}
			else {
					// Taken only when there is neither a candidate nor a copy source.
					InitMas();	
					
				
			}
		
		}

		
		// Retro view and DISTRMODE "1" both open the form in view mode, so district defaulting and
		// field checks are skipped.
		if ("RETROVIEWMODE".equalsIgnoreCase(sUser) || ("1".equals(sDistrMode))) {

			ViewMode(this);

			
		} else {
			
			// The district number is set by default only for codes 189 and 316 and only when the
			// field is empty, so a loaded value is never overwritten.
			if (("189".equals(sShifr)||("316".equals(sShifr))) && (ftfNumOkrug.getText().length() == 0)) {
				ftfNumOkrug.setText(InitNumOkr());
				// The defaulted value goes into sMasFields too, keeping the array in step with the
				// field before the snapshot at the end.
				sMasFields[GetNumFieldByName("ftfNumOkrug")] = ftfNumOkrug.getText().toString().trim();
				SetAutoChangeOkr();
			}

			bShow = IsStartControls(sShifr, sIDCand);

			ControlFields("textFieldFam");
			ControlFields("textFieldImia");
			ControlFields("textFieldOtch");
			ControlFields("dateChooserDR");
			ControlFields("comboBox");
			ControlFields("textAreaIZO");
			ControlFields("textAreaDoljPP");
			ControlFields("textAreaFIOPP");
			ControlFields("textAreaFIOPredSM");
			ControlFields("textAreaFIOSekrSM");
			ControlFields("dateChooserDR");
			pnlDocument.sDateRoj = sMasFields[GetNumFieldByName("")];
			ControlFields("textFieldINN");
			ControlFields("ftfSNILS");
			ControlFields("textFieldTlf");
			ControlFields("ftfRegGR");
			ControlFields("ftfNumCandRG");
			ControlFields("ftfNumOkrug");
			ControlFields("textFieldNameOkr");
			ControlFields("textAreaMestoRab");
			ControlFields("textAreaDolj");
			ControlFields("textAreaDolj2");
			ControlFields("comboBoxObr");
			ControlFields("textAreaMestoRoj");
			ControlFields("textFieldCountry");
			ControlFields("textFieldSubjRF");
			ControlFields("textAreaNekonfAdr");
			ControlFields("textAreaKonfAdr");
			ControlFields("textAreaVidDoc");
			ControlFields("ftfSerDoc");
			ControlFields("ftfNumDoc");
			ControlFields("dateChooserDateDoc");
			ControlFields("textAreaOrgDoc");
			ControlFields("textFieldCodeOrg");
			ControlFields("textAreaCheckIZO");
			ControlFields("chckbxIZO");
			ControlFields("ftfSrokYear");
			
		}

		SetAutoChangeRegGR();
		SetAutoChangeOkr();

		// remember the loaded field values to detect later changes
		System.arraycopy(sMasFields, 0, sMasInitStart, 0, sMasFields.length);
	}



/**
 * Hands back a copy, so callers cannot change the stored snapshot.
 */
public String[] GetChangeInitArrays() {
	
		String[] sArrInit = new String[nMaxIndex];
		System.arraycopy(sMasInitStart, 0, sArrInit, 0, sMasInitStart.length);
		return (sArrInit);

	}


public String[] GetChangeOutArrays() {
	
		String[] sArrOut = new String[nMaxIndex];
		System.arraycopy(sMasFields, 0, sArrOut, 0, sMasFields.length);
		return (sArrOut);

	}

	
}
