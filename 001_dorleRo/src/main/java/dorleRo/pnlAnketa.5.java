package dorleRo;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;


/**
 * Per-field caption components of the questionnaire panel; they are what
 * GetComponentLabelByNumField returns, so the field-name strings there must keep matching this
 * layout.
 */
@SuppressWarnings("serial")
public class pnlAnketa extends JPanel {

	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_6;
	private JLabel lblNewLabel_7;
	private JLabel lblNewLabel_8;
	private JCheckBox chckbxIZO;
	private JLabel lblNewLabel_9;
	private JLabel lblNewLabel_11;
	private JLabel labelNumCandRG;
	private JLabel lblNewLabel_13;
	private JPanel panel_AdrRoj;
	private JLabel labelKodOrgVidv;
	private JLabel label_Vidv1;
	private JLabel label_Vidv2;
	private JLabel label_Vidv3;
	private JLabel label_Vidv4;
	private JLabel label_Vidv5;
	private JLabel label_Vidv6;
	private JCheckBox chckbxFin;
	private JPanel panel_5;
	private JLabel lblTlf;
	private JLabel lblRegOsubj;
	private JLabel lblNameRegOtd;
	private JPanel panel_Grajd;
	private JLabel lblNewLabel_14;
	private JLabel lblNumPP;
	private JLabel labelObshOb;
	private JCheckBox chckbxGosMun;
	private JPanel panel_INN;
	private JLabel lblSrokYear;
	private JLabel lblSrokDate;
	private JLabel label_FamilRP;
	private JLabel label_ImiaRP;
	private JLabel label_OtchRP;
	private JPanel panel_SNILS;
	private pnlAddress addPanelAdr;
	private pnlDocument addPanelDocument;
	private pnlObr addPanelObr;


/**
 * Maps a field number to the component that captions or stands for that field on screen, or null
 * if no name matches. Every check runs, with no early return, so if two names resolve to the same
 * number the later line wins and the order of these lines matters.
 */
private Component GetComponentLabelByNumField(int nNumField){
	Component comp=null;

	// Each comparison calls GetNumFieldByName again, so one lookup costs about fifty name
	// resolutions; renaming a field string here without renaming it where numbers are assigned
	// makes that field silently return null.
	if(nNumField==GetNumFieldByName("ftfNumPP")) comp=this.lblNumPP;
	if(nNumField==GetNumFieldByName("ftfRegGR")) comp=this.lblNewLabel_11;
	if(nNumField==GetNumFieldByName("ftfNumCandRG")) comp=this.labelNumCandRG;
	if(nNumField==GetNumFieldByName("ftfNumOkrug")) comp=this.lblNewLabel_13;
	if(nNumField==GetNumFieldByName("textFieldNameOkr")) comp=this.lblNewLabel_14;

	if(nNumField==GetNumFieldByName("textFieldFam")) comp= lblNewLabel;
	if(nNumField==GetNumFieldByName("textFieldImia")) comp=this.lblNewLabel_1;
	if(nNumField==GetNumFieldByName("textFieldOtch")) comp=this.lblNewLabel_2;

	if(nNumField==GetNumFieldByName("dateChooserDR")) comp=this.lblNewLabel_3;
	if(nNumField==GetNumFieldByName("textFieldFamRP")) comp= this.label_FamilRP;
	if(nNumField==GetNumFieldByName("textFieldImiaRP")) comp=this.label_ImiaRP;
	if(nNumField==GetNumFieldByName("textFieldOtchRP")) comp=this.label_OtchRP;
	if(nNumField==GetNumFieldByName("comboBox")) comp=this.labelKodOrgVidv;
	if(nNumField==GetNumFieldByName("textAreaIZO")) comp=this.label_Vidv1;
	if(nNumField==GetNumFieldByName("textAreaDoljPP")) comp=this.label_Vidv2;
	if(nNumField==GetNumFieldByName("textAreaFIOPP")) comp=this.label_Vidv3;
	if(nNumField==GetNumFieldByName("textAreaFIOPredSM")) comp=this.label_Vidv4;
	if(nNumField==GetNumFieldByName("textAreaFIOSekrSM")) comp=this.label_Vidv5;
	if(nNumField==GetNumFieldByName("dateChooserSobr")) comp=this.label_Vidv6;
	if(nNumField==GetNumFieldByName("textAreaMestoRab")) comp=this.lblNewLabel_6;
	if(nNumField==GetNumFieldByName("textAreaDolj")) comp=this.lblNewLabel_7;
	if(nNumField==GetNumFieldByName("textAreaDolj2")) comp=this.lblNewLabel_8;

	// For checkboxes the box itself is returned, since it carries its own caption text.
	if(nNumField==GetNumFieldByName("chckbxGosMun")) comp=this.chckbxGosMun;

	// Address, document and education fields point into the nested sub-panels, so those panels
	// must be built before this runs or the dereference throws.
	if(nNumField==GetNumFieldByName("textFieldSubjRF")) comp=this.addPanelAdr.lblSubjRF;

	if(nNumField==GetNumFieldByName("textAreaNekonfAdr")) comp=this.addPanelAdr.lblNekonfAdr;	//Наименование некоторых адресообразующих элементов (населенный пункт, улица)
	if(nNumField==GetNumFieldByName("comboBoxObr")) comp=this.addPanelObr.label;

	if(nNumField==GetNumFieldByName("textAreaCheckIZO")) comp=this.lblNewLabel_9;

	// Some fields map to a whole container panel instead of a label, so callers should treat the
	// result only as a Component.
	if(nNumField==GetNumFieldByName("textAreaMestoRoj")) comp=this.panel_AdrRoj;

	// The document type maps to the button that chooses it, not to a label.
	if(nNumField==GetNumFieldByName("textAreaVidDoc")) comp=this.addPanelDocument.btnDoc;
	if(nNumField==GetNumFieldByName("ftfSerDoc")) comp=this.addPanelDocument.lblSerDoc;
	if(nNumField==GetNumFieldByName("ftfNumDoc")) comp=this.addPanelDocument.lblNumDoc;
	if(nNumField==GetNumFieldByName("dateChooserDateDoc")) comp=this.addPanelDocument.lblDateDoc;
	if(nNumField==GetNumFieldByName("textAreaOrgDoc")) comp=this.addPanelDocument.lblOrgDoc;
	if(nNumField==GetNumFieldByName("textFieldCodeOrg")) comp=this.addPanelDocument.lblCodeOrg;

	if(nNumField==GetNumFieldByName("textAreaKonfAdr")) comp=this.addPanelAdr.lblKonfAdr;  //район, почтовый адрес

	if(nNumField==GetNumFieldByName("chckbxIZO")) comp=this.chckbxIZO;
	if(nNumField==GetNumFieldByName("textFieldGrajd")) comp=this.panel_Grajd;
	if(nNumField==GetNumFieldByName("textFieldINN")) comp=this.panel_INN;
	if(nNumField==GetNumFieldByName("ftfSNILS")) comp=this.panel_SNILS;

	if(nNumField==GetNumFieldByName("textFieldCountry")) comp=this.addPanelAdr.lblCountry;
	if(nNumField==GetNumFieldByName("chckbxFin")) comp=this.chckbxFin;
	if(nNumField==GetNumFieldByName("textAreaNameRegOtd")) comp=this.lblNameRegOtd;
	if(nNumField==GetNumFieldByName("cmbSubjRF")) comp=this.lblRegOsubj;
	if(nNumField==GetNumFieldByName("textAreaObshOb")) comp=this.labelObshOb;

	if(nNumField==GetNumFieldByName("textFieldTlf")) comp=this.lblTlf;
	if(nNumField==GetNumFieldByName("textAreaPoln")) comp=this.panel_5;

	if(nNumField==GetNumFieldByName("ftfSrokYear")) comp=this.lblSrokYear;
	if(nNumField==GetNumFieldByName("dateChooserSrokCand")) comp=this.lblSrokDate;
	return comp;
	}
}
