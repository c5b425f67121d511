/*
 * Builds a bordered panel of up to three document checkboxes whose labels, visibility and enabled
 * state come from the database and the constructor arguments. All work happens in the constructor.
 * It reads the election row for the given union, lays the checkboxes out one per row with a
 * running row counter and appends footnote asterisks. It then reads per-election settings through
 * fnc.GETNORMIZB, plus the kind of a related person when an id is given, and disables boxes. No
 * step re-enables a box, so any single rule is enough to disable it.
 */
package dorleRo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import kdFuncLbr.kdService;

import pelneNia.fnc;

public class pnlSigns extends JPanel {

	/**
	 * Public so callers can read the selections; chckbxNotRF is always created but only added to
	 * the panel when bIsVisibleNotRF holds.
	 */
	public JCheckBox chckbxFZ67;
	public JCheckBox chckbxNotRF;
	public JCheckBox chckbxTrade;
	
	//Определение класса Сервисы
	private kdService kdService=new kdService();
	
	private String sTextFZ67="Форма об имуществе и доходах, приложение к Федеральному закону №67-ФЗ";
	private String sTextFZ20="Форма об имуществе и доходах, приложение к Федеральному закону №20-ФЗ";
	private String sTextFZ19="Форма об имуществе и доходах, приложение к Федеральному закону №19-ФЗ";
	
	/**
	 * These three stay null if the first query fails, and then the label falls through to the
	 * 67-FZ text.
	 */
	private String sVidVibRef;
	private String sIdVib;
	private String sUrProved;
	/**
	 * Settings values read for the election; each is compared case-insensitively with "да".
	 */
	private String sFP1005="";
	private String sFP1004="";
	private String sFP1031="";
	private String sFP1032="";
	
	/**
	 * Cleared for shifr codes 334, 335 and 337.
	 */
	public boolean bIsVisibleNotRF=true;
	private boolean bIsVisibleTrade=true;
	
	/**
	 * Next free grid row, incremented after each added row so rows stack without gaps.
	 */
	private int gridy=0;
	

	/**
	 * Конструктор.
	 * Создает панель с чекбоксами и подписями
	 */
	public pnlSigns(Connection DBConn, String sIDUnion, String sShifr, String sPrStar,String sIDPersonaRO) {
		
    	try {
    		// Only the first row is read, so one union is expected to map to one election.
    		PreparedStatement pSQLtmp=DBConn.prepareStatement("Select V.idVBR, V.VIDVIBREF, V.UROVPROVED, (SELECT DISTRMODE FROM KD_CONFIG) DISTRMODE FROM VBRS V, T_Union U where U.IDunion =? and V.idVBR =U.idVBR");
    		pSQLtmp.setString(1, sIDUnion);
    		ResultSet rs1=pSQLtmp.executeQuery();
    		rs1.next();
    		this.sIdVib=rs1.getString("idVBR");
    		this.sVidVibRef=rs1.getString("VIDVIBREF");
    		this.sUrProved=rs1.getString("UROVPROVED");
    		
    		
    		rs1.close();
    		pSQLtmp.close();
    		
    	} catch (SQLException e) {
    		kdService.WriteLog("KDL_Signs_001","pnlSigns",e.getMessage());
			e.printStackTrace();
		}

		
		
		if ("334".equals(sShifr) || "335".equals(sShifr) || "337".equals(sShifr)) {
			this.bIsVisibleNotRF=false;
		}
		
		if ("339".equals(sShifr)) {
			this.bIsVisibleTrade=false;
		}
		

		// Masks the bold and italic bits out of the style and keeps family and size.
		setFont(getFont().deriveFont(getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		setMaximumSize(new Dimension(32767, 50));
		setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column with weight 1.0, so the checkboxes stretch with the panel width.
		gridBagLayout.columnWidths = new int[]{549, 0};
		gridBagLayout.rowHeights = new int[]{21, 14, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		/**
		 * Название формы зависит от уровня проведения и вида выборов
		 */
		chckbxFZ67 = new JCheckBox("Форма об имуществе и доходах, приложение к Федеральному закону №19-ФЗ");
		
		// Level "1" with kind "1" gives the 19-FZ text, level "1" with any other kind gives 20-FZ,
		// and any other level, null included, gives 67-FZ.
		if ("1".equals(this.sUrProved)) {

			if ("1".equals(this.sVidVibRef)) {
			chckbxFZ67.setText(sTextFZ19);
			}
			else {
			chckbxFZ67.setText(sTextFZ20);
			}
		}
		else {
			chckbxFZ67.setText(sTextFZ67);
		}
			
			
		
		
		chckbxFZ67.setFont(chckbxFZ67.getFont().deriveFont(chckbxFZ67.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxFZ67.setMaximumSize(new Dimension(800, 18));
		chckbxFZ67.setMinimumSize(new Dimension(600, 18));
		chckbxFZ67.setPreferredSize(new Dimension(600, 18));
		GridBagConstraints gbc_chckbxFZ67 = new GridBagConstraints();
		gbc_chckbxFZ67.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxFZ67.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxFZ67.gridx = 0;
		gbc_chckbxFZ67.gridy = gridy;
		gridy++;
		add(chckbxFZ67, gbc_chckbxFZ67);
		
		
		
		chckbxNotRF = new JCheckBox("Справка об имуществе и обязательствах имущественного характера за пределами Российской Федерации");
		// The box is built even when hidden, so the later setText and setEnabled calls always have
		// an object.
		if (this.bIsVisibleNotRF) {
			
			
			chckbxNotRF.setFont(chckbxNotRF.getFont().deriveFont(chckbxNotRF.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
			chckbxNotRF.setPreferredSize(new Dimension(750, 18));
			chckbxNotRF.setMinimumSize(new Dimension(300, 18));
			chckbxNotRF.setMaximumSize(new Dimension(800, 18));
			GridBagConstraints gbc_chckbxNotRF = new GridBagConstraints();
			gbc_chckbxNotRF.fill = GridBagConstraints.HORIZONTAL;
			gbc_chckbxNotRF.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxNotRF.gridx = 0;
			gbc_chckbxNotRF.gridy = gridy;
			gridy++;
			add(chckbxNotRF, gbc_chckbxNotRF);
		}
		
		chckbxTrade = new JCheckBox("Справка о расходах по сделкам кандидата, его супруга и несовершеннолетних детей");
		chckbxTrade.setFont(chckbxTrade.getFont().deriveFont(chckbxTrade.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		chckbxTrade.setMaximumSize(new Dimension(800, 20));
		chckbxTrade.setMinimumSize(new Dimension(300, 18));
		chckbxTrade.setPreferredSize(new Dimension(600, 18));
		GridBagConstraints gbc_chckbxTrade = new GridBagConstraints();
		gbc_chckbxTrade.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxTrade.gridx = 0;
		// Takes row 2 when the foreign-property box was added and row 1 otherwise.
		gbc_chckbxTrade.gridy = gridy;
		add(chckbxTrade, gbc_chckbxTrade);
		
		// With sPrStar "1" the labels get one, two and three asterisks respectively; the second
		// box only gets its marker when shown.
		if ("1".equals(sPrStar)) {
		chckbxFZ67.setText(chckbxFZ67.getText() + "*");	
		}

		if ("1".equals(sPrStar) && this.bIsVisibleNotRF) {
		chckbxNotRF.setText(chckbxNotRF.getText() + "**");	
		}
		
		if ("1".equals(sPrStar) ) {
		chckbxTrade.setText(chckbxTrade.getText() + "***");	
		}
		
		// For shifr 339 the box stays in the layout but is hidden and disabled; GridBagLayout
		// gives invisible components no space.
		if (!this.bIsVisibleTrade) {
			this.chckbxTrade.setEnabled(false);
			this.chckbxTrade.setVisible(false);
			
		}
		
		fnc ToolsFunc=new fnc();
		// Setting codes are fetched with the election id read earlier; code 1004 is fetched
		// further down.
		this.sFP1005=ToolsFunc.GETNORMIZB(DBConn, this.sIdVib, "1005");
		
		this.sFP1031=ToolsFunc.GETNORMIZB(DBConn, this.sIdVib, "1031");
		this.sFP1032=ToolsFunc.GETNORMIZB(DBConn, this.sIdVib, "1032");
		
		
		
		
		// The empty-string test runs first and is null-tolerant, so a null id also skips this
		// block.
		if (!"".equals(sIDPersonaRO) && sIDPersonaRO!=null) {
			String sVidRO = "";      
			try {
					PreparedStatement pSQLtmp=DBConn.prepareStatement("Select VIDRO FROM PERSONA_RO where IDPERSONARO =? ");
					pSQLtmp.setObject(1, sIDPersonaRO);
					
					ResultSet rs1=pSQLtmp.executeQuery();
					rs1.next();
					sVidRO = rs1.getString("VIDRO");		
					rs1.close();
					pSQLtmp.close();
					
				} catch (SQLException e) {
					kdService.WriteLog("KDL_Signs_002","pnlSigns",e.getMessage());
					e.printStackTrace();
				}
			
			// A spouse kind disables the first box unless setting 1005 is "да"; for example VIDRO
			// "жена" with 1005 "нет" disables it.
			if ((  "СУПРУГА".equalsIgnoreCase(sVidRO) ||  "СУПРУГ".equalsIgnoreCase(sVidRO) || "МУЖ".equalsIgnoreCase(sVidRO) || "ЖЕНА".equalsIgnoreCase(sVidRO)   ) && !"да".equalsIgnoreCase(sFP1005)) {
				this.chckbxFZ67.setEnabled(false);	
			}
			// Son or daughter uses setting 1032 instead of 1005.
			if (("ДОЧЬ".equalsIgnoreCase(sVidRO) || "СЫН".equalsIgnoreCase(sVidRO)) && !"да".equalsIgnoreCase(sFP1032) ) {
				this.chckbxFZ67.setEnabled(false);	
			}

		}
		
		// Applies whatever the person kind is, and it also disables boxes that are hidden.
		if (!"да".equalsIgnoreCase(sFP1031) ) {
			this.chckbxNotRF.setEnabled(false);
			this.chckbxTrade.setEnabled(false);
			
		}
			
		
		
		
		this.sFP1004=ToolsFunc.GETNORMIZB(DBConn, this.sIdVib, "1004");
		// Only shifr 339 is checked against setting 1004.
		if ("339".equals(sShifr) && !"да".equalsIgnoreCase(sFP1004)) {
			this.chckbxFZ67.setEnabled(false);		
		}
		
		
	}

}
