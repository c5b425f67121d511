package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.Connection;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import kdFuncLbr.clFieldRestrict;
import kdFuncLbr.frameFunctions;

/**
 * Panel of the candidate's form, spread over several tabs. Which fields are required and which are
 * hidden comes from per-field restrictions loaded by sIdVib and sShifr.
 */
public class pnlAnketa extends JPanel {
	
	private JTabbedPane tabbedPane;
	private JTextField textFieldTlf;
	private JPanel panel_Adr;
	private JPanel panel_TabRab;
	private JTextArea textAreaMestoRab;
	private JTextArea textAreaDolj;
	private JTextArea textAreaDolj2;
	private JTextField textFieldINN;
	private JPanel panel_DopSved;
	private JPanel panel_Doc;
	private JFormattedTextField ftfRegGR;
	private JFormattedTextField ftfNumCandRG;
	private JCheckBox chckbxGosMun;
	private JPanel panel_5;
	private JCheckBox chckbxFin;
	private JDateChooser dateChooserSrokCand;
	private JFormattedTextField ftfSrokYear;
	private String sShifr;
	private JPanel panel_InnSnils;
	private JPanel panel_Srok;
	private JPanel panelCheckIZO;
	private JPanel panel_Grajd;
	private JPanel panel_Sudim;
	private JPanel panel_Obr;
	private JPanel panel_ObrSudim;
	
	
	private pnlObr addPanelObr;
	private pnlDocument addPanelDocument;		
	private JCheckBox chckbxPrAffiliatedWithAgent;
	private JCheckBox chckbxPrPhisIsAgent;
	private JFormattedTextField ftfSNILS;	
	
	private frameFunctions frameFunctions = new frameFunctions();
	
	private Connection prmDBConnect;
	private pnlAddress addPanelAdr;
	
	/**
	 * An empty default keeps the "1".equals checks false until a value is assigned.
	 */
	private String sVidVibRef = "";
	private String sUrProved = "";
	private String sIdVib;
	private JPanel panel_AdrRoj;
	private JPanel panel_Poln;
	
	private JPanel panel_4;
	
	private clFieldRestrict.FieldsRestrict[] arrFieldsRestrict;

//===========================================================================
// Установить и отобразить преднастроенные ограничения полей
//===========================================================================
private void SetInitFontComponent() {
	
	clFieldRestrict initFields = new clFieldRestrict(); 
	// The returned array is read by fixed positions 1 to 46, so it must hold at least 47 entries
	// or this throws ArrayIndexOutOfBoundsException. Positions 0, 21, 22 and 31 to 40 are not read
	// here.
	arrFieldsRestrict = initFields.f_InitFieldsRestrict(prmDBConnect, sIdVib, sShifr);
	
	sPrNotNullDoc = arrFieldsRestrict[1].sPrNotNull;
	sPrNotNullDateDoc = arrFieldsRestrict[2].sPrNotNull;
	sPrNotNullOrgDoc = arrFieldsRestrict[3].sPrNotNull;
	sPrNotNullObr = arrFieldsRestrict[4].sPrNotNull;
	sPrNotNullDolj = arrFieldsRestrict[7].sPrNotNull;
	sPrNotNullDolj1 = arrFieldsRestrict[8].sPrNotNull;
	sPrNotNullDolj2 = arrFieldsRestrict[9].sPrNotNull;
	sPrNotNullMestoRab = arrFieldsRestrict[10].sPrNotNull;
	sPrNotNullAdrState = arrFieldsRestrict[12].sPrNotNull;
	sPrNotNullAdrSubj = arrFieldsRestrict[13].sPrNotNull;
	sPrNotNullAdrNekonf = arrFieldsRestrict[14].sPrNotNull;
	sPrNotNullAdrKonf = arrFieldsRestrict[15].sPrNotNull;
	sPrNotNullNamePP = arrFieldsRestrict[17].sPrNotNull;
	sPrNotNullNameRG = arrFieldsRestrict[18].sPrNotNull;
	sPrNotNullNumCandRG = arrFieldsRestrict[19].sPrNotNull;
	sPrNotNullMestoRoj = arrFieldsRestrict[23].sPrNotNull;
	sPrNotNullNumOkr = arrFieldsRestrict[24].sPrNotNull;
	sPrNotNullNameOkr = arrFieldsRestrict[25].sPrNotNull;
	sPrNotNullGosMun = arrFieldsRestrict[26].sPrNotNull;
	sPrNotNullPhone = arrFieldsRestrict[27].sPrNotNull;
	sPrNotNullPoln = arrFieldsRestrict[28].sPrNotNull;
	sPrNotNullFinPoln = arrFieldsRestrict[29].sPrNotNull;
	sPrNotNullSrokCandYear = arrFieldsRestrict[41].sPrNotNull;
	sPrNotNullSrokCandDate = arrFieldsRestrict[42].sPrNotNull;
	sPrNotNullPrPhisIsAgent = arrFieldsRestrict[43].sPrNotNull;
	sPrNotNullPrAffiliatedWithAgent = arrFieldsRestrict[44].sPrNotNull;
	sPrNotNullInn = arrFieldsRestrict[45].sPrNotNull;
	sPrNotNullSnils = arrFieldsRestrict[46].sPrNotNull;
	
	sPrDisableDoc = arrFieldsRestrict[1].sPrDisable;
	sPrDisableDateDoc = arrFieldsRestrict[2].sPrDisable;
	sPrDisableOrgDoc = arrFieldsRestrict[3].sPrDisable;
	sPrDisableObr = arrFieldsRestrict[4].sPrDisable;
	sPrDisableProfObr = arrFieldsRestrict[5].sPrDisable;
	sPrDisableSudim = arrFieldsRestrict[6].sPrDisable;
	sPrDisableDolj1 = arrFieldsRestrict[8].sPrDisable;
	sPrDisableDolj2 = arrFieldsRestrict[9].sPrDisable;
	sPrDisableMestoRab = arrFieldsRestrict[10].sPrDisable;
	sPrDisableAdrress = arrFieldsRestrict[11].sPrDisable;
	sPrDisableAdrState = arrFieldsRestrict[12].sPrDisable;
	sPrDisableAdrSubj = arrFieldsRestrict[13].sPrDisable;
	sPrDisableAdrNekonf = arrFieldsRestrict[14].sPrDisable;
	sPrDisableAdrKonf = arrFieldsRestrict[15].sPrDisable;
	sPrDisableCheckPP = arrFieldsRestrict[16].sPrDisable;
	sPrDisableNamePP = arrFieldsRestrict[17].sPrDisable;
	sPrDisableNameRG = arrFieldsRestrict[18].sPrDisable;
	sPrDisableNumCandRG = arrFieldsRestrict[19].sPrDisable;
	sPrDisableGrajd = arrFieldsRestrict[20].sPrDisable;
	sPrDisableMestoRoj = arrFieldsRestrict[23].sPrDisable;
	sPrDisableGosMun = arrFieldsRestrict[26].sPrDisable;
	sPrDisablePhone = arrFieldsRestrict[27].sPrDisable;
	sPrDisablePoln = arrFieldsRestrict[28].sPrDisable;
	sPrDisableFinPoln = arrFieldsRestrict[29].sPrDisable;
	sPrDisableSubjNoRF = arrFieldsRestrict[30].sPrDisable;
	sPrDisableSrokCandYear = arrFieldsRestrict[41].sPrDisable;
	sPrDisableSrokCandDate = arrFieldsRestrict[42].sPrDisable;
	sPrDisablePrPhisIsAgent = arrFieldsRestrict[43].sPrDisable;
	sPrDisablePrAffiliatedWithAgent = arrFieldsRestrict[44].sPrDisable;
	sPrDisableInn = arrFieldsRestrict[45].sPrDisable;
	sPrDisableSnils = arrFieldsRestrict[46].sPrDisable;

	//Обязательность заполнения полей

	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldFam")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldImia")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDR")));
	frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBox")));
	
	// Each required flag counts only when it is exactly "1"; null or any other value means
	// optional. The else branch clears the underline, so a label keeps no mark from an earlier
	// setting.
	if ("1".equals(sPrNotNullNameRG)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")));
	}
	if ("1".equals(sPrNotNullNumCandRG)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")));
	}
	if ("1".equals(sPrNotNullNumOkr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumOkrug")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumOkrug")));
	}
	if ("1".equals(sPrNotNullNameOkr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldNameOkr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldNameOkr")));
	}
	if ("1".equals(sPrNotNullNumPP)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumPP")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumPP")));
	}
	if ("1".equals(sPrNotNullPhone)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")));
	}
	if ("1".equals(sPrNotNullInn)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")));
	}
	if ("1".equals(sPrNotNullSnils)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")));
	}
	if ("1".equals(sPrNotNullDoc)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaVidDoc")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumDoc")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaVidDoc")));
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfNumDoc")));
	}
	if ("1".equals(sPrNotNullDateDoc)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")));
	}
	
	if ("1".equals(sPrNotNullMestoRab)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")));
	}

	// Either of the two position restrictions makes the same position field required.
	if ("1".equals(sPrNotNullDolj1) || "1".equals(sPrNotNullDolj) ) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")));
	}
	
	if ("1".equals(sPrNotNullDolj2)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")));
	}
	
	if ("1".equals(sPrNotNullObr)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBoxObr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("comboBoxObr")));
	}
	
	if ("1".equals(sPrNotNullAdrState)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")));
	}
	
	if ("1".equals(sPrNotNullAdrSubj)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")));
	}
	
	if ("1".equals(sPrNotNullAdrNekonf)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")));
	}
	
	if ("1".equals(sPrNotNullAdrKonf)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")));
	}
	
	if ("1".equals(sPrNotNullMestoRoj)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRoj")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRoj")));
	}
	
	if ("1".equals(sPrNotNullGosMun)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")));
	}
	
	if ("1".equals(sPrNotNullNamePP)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaCheckIZO")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaCheckIZO")));
	}
	
	if ("1".equals(sPrNotNullSrokCandYear)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")));
	}  else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")));
	}
	
	if ("1".equals(sPrNotNullSrokCandDate)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")));
	}
	
	if ("1".equals(sPrNotNullFinPoln)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")));
	}
	
	if ("1".equals(sPrNotNullPoln)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaPoln")));
	} else {
		frameFunctions.SetFontCleanUnderline(GetComponentLabelByNumField(GetNumFieldByName("textAreaPoln")));
	}	
	
	// Both flags keep their empty defaults unless set elsewhere, so by default these labels are
	// not underlined. This branch never clears the underline.
	if ("1".equals(sVidVibRef) && "1".equals(sUrProved)) {
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldFamRP")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldImiaRP")));
		frameFunctions.SetFontUnderline(GetComponentLabelByNumField(GetNumFieldByName("textFieldOtchRP")));
		
	}	
	//Доступность заполнения полей
	if ("1".equals(sPrDisableNameRG)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfRegGR")).setVisible(false);
		ftfRegGR.setVisible(false);	
		}
	if ("1".equals(sPrDisableNumCandRG)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfNumCandRG")).setVisible(false);
		ftfNumCandRG.setVisible(false);	
		}
	if ("1".equals(sPrDisablePhone)) {
		GetComponentLabelByNumField(GetNumFieldByName("textFieldTlf")).setVisible(false);
		textFieldTlf.setVisible(false);	
		}
	if ("1".equals(sPrDisableInn)) {
		GetComponentLabelByNumField(GetNumFieldByName("textFieldINN")).setVisible(false);
		textFieldINN.setVisible(false);	
		}
	if ("1".equals(sPrDisableSnils)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfSNILS")).setVisible(false);
		ftfSNILS.setVisible(false);	
		}
	
	// A hidden document panel makes the date and organisation checks pointless, so they run only
	// when the panel stays.
	if ("1".equals(sPrDisableDoc)) {
		panel_Doc.setVisible(false);	
	} else {
		if ("1".equals(sPrDisableDateDoc)) {
			GetComponentLabelByNumField(GetNumFieldByName("dateChooserDateDoc")).setVisible(false);
			addPanelDocument.dateChooserDateDoc.setVisible(false);
		}
		if ("1".equals(sPrDisableOrgDoc)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaOrgDoc")).setVisible(false);
			addPanelDocument.textAreaOrgDoc.setVisible(false);
			// The organisation text area sits in a scroll pane, which is hidden too so no empty
			// frame remains.
			addPanelDocument.scrollPane.setVisible(false);
			GetComponentLabelByNumField(GetNumFieldByName("textFieldCodeOrg")).setVisible(false);
			addPanelDocument.textFieldCodeOrg.setVisible(false);
		}
	}
	
	if ("1".equals(sPrDisableMestoRab)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaMestoRab")).setVisible(false);
		textAreaMestoRab.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableDolj1)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj")).setVisible(false);
		textAreaDolj.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableDolj2)) {
		GetComponentLabelByNumField(GetNumFieldByName("textAreaDolj2")).setVisible(false);
		textAreaDolj2.setVisible(false);	
	}
	
	// The work tab is removed only when all three of its fields are disabled. If any one is left,
	// the tab stays.
	if (("1".equals(sPrDisableMestoRab)) &&  ("1".equals(sPrDisableDolj1)) && ("1".equals(sPrDisableDolj2))) {
		tabbedPane.remove(panel_TabRab);
	}
	
	// The whole address panel is hidden when the address is disabled outright, or when both
	// address text areas are disabled. In that case the per-field checks below are skipped.
	if ("1".equals(sPrDisableAdrress) || ("1".equals(sPrDisableAdrNekonf) && "1".equals(sPrDisableAdrKonf))){
		panel_Adr.setVisible(false);	
	} else {
		if ("1".equals(sPrDisableAdrState)) {
			GetComponentLabelByNumField(GetNumFieldByName("textFieldCountry")).setVisible(false);
			addPanelAdr.textFieldCountry.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrSubj)) {
			GetComponentLabelByNumField(GetNumFieldByName("textFieldSubjRF")).setVisible(false);
			addPanelAdr.textFieldSubjRF.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrNekonf)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaNekonfAdr")).setVisible(false);
			addPanelAdr.textAreaNekonfAdr.setVisible(false);	
		}
		if ("1".equals(sPrDisableAdrKonf)) {
			GetComponentLabelByNumField(GetNumFieldByName("textAreaKonfAdr")).setVisible(false);
			addPanelAdr.textAreaKonfAdr.setVisible(false);	
		}
		// The RF checkbox and the select button serve the country and subject fields. They are
		// hidden only when both of those fields are hidden.
		if ("1".equals(sPrDisableAdrState) && ("1".equals(sPrDisableAdrSubj))){
			addPanelAdr.chckbxRF.setVisible(false);
			addPanelAdr.btnSel.setVisible(false);
		}
		if ("1".equals(sPrDisableSubjNoRF)) {
			addPanelAdr.chckbxNoSubjRF.setVisible(false);	
		}
	}
		
	// Education is hidden as a whole only when both the education level and professional education
	// are disabled.
	if ("1".equals(sPrDisableObr) && "1".equals(sPrDisableProfObr)) {
		panel_Obr.setVisible(false);
	    // The child z-order is used as the tab index, which holds only while the tab order matches
	    // the order of the pane's children. Only the conviction part remains on this tab, so it is
	    // retitled.
	    tabbedPane.setTitleAt(tabbedPane.getComponentZOrder(panel_ObrSudim), "Судимость");
		
	} else {
		if ("1".equals(sPrDisableObr)) {
			addPanelObr.comboBoxObr.setVisible(false);
			addPanelObr.label.setVisible(false);
		}
		if ("1".equals(sPrDisableProfObr)) {
			addPanelObr.btnObrAdd.setVisible(false);
			addPanelObr.btnObrEdit.setVisible(false);
			addPanelObr.btnObrDel.setVisible(false);
		}
	}
	
	// This runs after the education block. When education is also fully hidden the tab has nothing
	// left and is removed, replacing the title set above. Otherwise only education remains, so the
	// tab is retitled.
	if ("1".equals(sPrDisableSudim)) {
		panel_Sudim.setVisible(false);	
		if ("1".equals(sPrDisableObr) && "1".equals(sPrDisableProfObr)) {
			tabbedPane.remove(panel_ObrSudim);
		} else {
			tabbedPane.setTitleAt(tabbedPane.getComponentZOrder(panel_ObrSudim), "Образование");
		}
	}
	if ("1".equals(sPrDisableGrajd)) {
		panel_Grajd.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableMestoRoj)) {
		panel_AdrRoj.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandYear)) {
		GetComponentLabelByNumField(GetNumFieldByName("ftfSrokYear")).setVisible(false);
		ftfSrokYear.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandDate)) {
		GetComponentLabelByNumField(GetNumFieldByName("dateChooserSrokCand")).setVisible(false);
		dateChooserSrokCand.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableSrokCandYear) && "1".equals(sPrDisableSrokCandDate)) {
		// The cast requires panel_DopSved to use a GridBagLayout. rowHeights is the layout's
		// public field; it must be non-null and longer than the row index, or this throws.
		GridBagLayout layout = (GridBagLayout) panel_DopSved.getLayout();
		GridBagConstraints constraints = layout.getConstraints(panel_Srok);
		// Hiding the panel alone would keep its row's reserved height. Zeroing that row height
		// lets the row collapse.
		layout.rowHeights[constraints.gridy] = 0;
		panel_Srok.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePrPhisIsAgent)) {
		chckbxPrPhisIsAgent.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePrAffiliatedWithAgent)) {
		chckbxPrAffiliatedWithAgent.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableCheckPP)) {
		panelCheckIZO.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableNamePP)) {
		panel_4.setVisible(false);	
	}
	
	if ("1".equals(sPrDisableGosMun)) {
		GetComponentLabelByNumField(GetNumFieldByName("chckbxGosMun")).setVisible(false);
		chckbxGosMun.setVisible(false);	
	}
	
	if ("1".equals(sPrDisablePoln)) {
		panel_5.setVisible(false);	
	}	
	
	if ("1".equals(sPrDisableFinPoln)) {
		GetComponentLabelByNumField(GetNumFieldByName("chckbxFin")).setVisible(false);
		chckbxFin.setVisible(false);	
	}	
	
	// A z-order of -1 means the panel is not in the tabbed pane, so there is nothing to remove.
	// The tab goes once both of its parts were hidden by the steps above.
	if (((tabbedPane.getComponentZOrder(panel_Poln)) != -1)) {
		// Checks current visibility, so a checkbox hidden here earlier counts the same as a
		// disabled one.
		if ((!chckbxFin.isVisible()) && (!panel_5.isVisible())) {
			tabbedPane.remove(panel_Poln);
		} 
	}

	// The INN/SNILS group is hidden only when both of its fields are hidden.
	if ((!textFieldINN.isVisible()) && (!ftfSNILS.isVisible())){
			panel_InnSnils.setVisible(false);
	}

	// This relies on every visibility change above having already run. The tab is removed only
	// when none of its groups remain visible.
	if (((tabbedPane.getComponentZOrder(panel_DopSved)) != -1)) {
		if (
			(!panelCheckIZO.isVisible())
			&& (!textFieldINN.isVisible())
			&& (!ftfSNILS.isVisible())
			&& (!textFieldTlf.isVisible())
			&& (!panel_Grajd.isVisible())
			&& (!panel_4.isVisible())
			&& (!panel_Srok.isVisible())
			&& (!chckbxPrPhisIsAgent.isVisible())
			&& (!chckbxPrAffiliatedWithAgent.isVisible())
			) {
			
			tabbedPane.remove(panel_DopSved);
		} 
	}		
}

	/**
	 * Required flags copied from the restriction array; "1" means the field must be filled. Only
	 * the value "1" is ever tested.
	 */
	private String sPrNotNullDoc;
	private String sPrNotNullDateDoc;
	private String sPrNotNullOrgDoc;
	private String sPrNotNullObr;
	private String sPrNotNullDolj;
	private String sPrNotNullDolj1;
	private String sPrNotNullDolj2;
	private String sPrNotNullMestoRab;
	private String sPrNotNullAdrState;
	private String sPrNotNullAdrSubj;
	private String sPrNotNullAdrNekonf;
	private String sPrNotNullAdrKonf;
	private String sPrNotNullNamePP;
	private String sPrNotNullNameRG;
	private String sPrNotNullNumCandRG;
	private String sPrNotNullMestoRoj;
	private String sPrNotNullNumOkr;
	private String sPrNotNullNameOkr;
	private String sPrNotNullNumPP;
	private String sPrNotNullGosMun;
	private String sPrNotNullPhone;
	private String sPrNotNullPoln;
	private String sPrNotNullFinPoln;
	private String sPrNotNullSrokCandYear;
	private String sPrNotNullSrokCandDate;
	private String sPrNotNullPrPhisIsAgent;
	private String sPrNotNullPrAffiliatedWithAgent;
	private String sPrNotNullInn;
	private String sPrNotNullSnils;
	
	/**
	 * Disable flags copied from the restriction array; "1" hides the field or group it names.
	 */
	private String sPrDisableDoc;
	private String sPrDisableDateDoc;
	private String sPrDisableOrgDoc;
	private String sPrDisableObr;
	private String sPrDisableProfObr;
	private String sPrDisableSudim;
	private String sPrDisableDolj1;
	private String sPrDisableDolj2;
	private String sPrDisableMestoRab;
	private String sPrDisableAdrress;
	private String sPrDisableAdrState;
	private String sPrDisableAdrSubj;
	private String sPrDisableAdrNekonf;
	private String sPrDisableAdrKonf;
	private String sPrDisableCheckPP;
	private String sPrDisableNamePP;
	private String sPrDisableNameRG;
	private String sPrDisableNumCandRG;
	private String sPrDisableGrajd;
	private String sPrDisableMestoRoj;
	private String sPrDisableSubjNoRF;
	private String sPrDisableGosMun;
	private String sPrDisablePhone;
	private String sPrDisablePoln;
	private String sPrDisableFinPoln;
	private String sPrDisableSrokCandYear;
	private String sPrDisableSrokCandDate;
	private String sPrDisablePrPhisIsAgent;
	private String sPrDisablePrAffiliatedWithAgent;
	private String sPrDisableInn;
	private String sPrDisableSnils;

}
