/*
 * A Swing settings window that loads the autosave period and two flags from KD_CONFIG through the
 * caller's connection and writes them back when OK is pressed. Separately, it probes an embedded
 * H2 database named fias in the application catalog for an ATDFIAS table and shows the result as a
 * read-only check box. The FIAS button asks for a directory, searches it recursively for the
 * AS_ADDROBJ and AS_SOCRBASE XML files, and passes them with a fresh connection to that database
 * to clFiasXmlSax. The caller can read bOK to learn whether OK was pressed.
 */
package dorleRo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.NumberFormatter;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

public class frAutoSave extends JFrame {
	private JPanel contentPane;
	private JCheckBox chckbxNewCheckBox;
	private JCheckBox chckbxViewMessage;
	private JFormattedTextField ftf;
	private JCheckBox chckbxLoadFIAS;
	/**
	 * Set to true as soon as OK is clicked, before the update runs, so it stays true even if the
	 * SQL then fails; Exit and the window close button leave it false.
	 */
	public boolean bOK = false;
	
	private kdService kdService = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();	
	/**
	 * Database file name under the application catalog; the probe and the import both build the
	 * same path from it, so they open the same database.
	 */
	private String sNameBDFIAS = "fias";
	/**
	 * Filled only by listFilesForFolder and null until a match is found; a later search overwrites
	 * a field only when it finds a new match.
	 */
	private File fADDROBJ=null, fSOCRBASE=null;
	/**
	 * A field initializer, so the probe runs once, before the constructor body; nothing shown
	 * refreshes it after an import, so the replace prompt reflects the state when the window
	 * opened.
	 */
	boolean bLoadFIAS = IsLoadFIAS();
	/**
	 * Loaded means at least one table whose upper-cased name is ATDFIAS; on an SQLException the
	 * trace is printed and the flag is returned as it stood, false if the query had not yet
	 * succeeded.
	 */
	private boolean IsLoadFIAS () {
		boolean bLoad = false;
		try {
			String sPathApp = kdService.GetCatalogApp();
		    Connection DBfias = DBfunctions.GetH2Connection("sa", "", sPathApp+File.separator+sNameBDFIAS);
			if (DBfias!=null){
				PreparedStatement pAdr = DBfias.prepareStatement("SELECT count(1) FROM INFORMATION_SCHEMA.TABLES where upper(TABLE_NAME ) = 'ATDFIAS'");
				ResultSet r = pAdr.executeQuery();
				int nTblCount = 0;
				if (r.next()) if (r.getInt(1)>0) bLoad = true;
				r.close();
				pAdr.close();
				// SHUTDOWN closes the embedded database itself, not just this connection, so the
				// import can open the same file again later.
				pAdr = DBfias.prepareStatement("SHUTDOWN");
				pAdr.execute();
				pAdr.close();
			}
			if (DBfias!=null) DBfias.close(); 
			DBfias=null;
		} catch (SQLException e1) { e1.printStackTrace(); }
		return bLoad;
	}	
	
	  /**
	   * Depth-first walk; listFiles returns null for a path that is not a readable directory,
	   * which ends that branch. When several files match, the last one visited wins because the
	   * field is overwritten.
	   */
	  private void listFilesForFolder(final File folder) {
		    File[] files = folder.listFiles();
		    if (files == null) return;
		    for (final File fileEntry : files) {
		        if (fileEntry.isDirectory()) {
		        	listFilesForFolder(fileEntry);
		        } 
		        else {
		          if ((fileEntry.getPath()).toLowerCase().endsWith(".xml")) {
		        	// Compares the first 10 characters ignoring case, so "as_addrobj_x.xml"
		        	// matches and a name shorter than 10 characters does not; the SOCRBASE test
		        	// does the same with 11.
		        	if (fileEntry.getName().regionMatches(true, 0, "AS_ADDROBJ", 0, 10))
		      	    	fADDROBJ = fileEntry;
		        	if (fileEntry.getName().regionMatches(true, 0, "AS_SOCRBASE", 0, 11))
		      		    fSOCRBASE = fileEntry;
		          }
		        }
		    }
	}
	  
	private void GetCatalogFIASPath(String sStartPath ){		
		String sPath="";
	    // UIManager.put changes global defaults, so these Russian labels also apply to any file
	    // chooser the application creates later.
	    UIManager.put("FileChooser.cancelButtonText", "Отмена");
	    UIManager.put("FileChooser.cancelButtonToolTipText", "");
	    UIManager.put("FileChooser.lookInLabelText", "Каталог:");
	    UIManager.put("FileChooser.folderNameLabelText", "Путь:");
	    UIManager.put("FileChooser.filesOfTypeLabelText", " ");
	    UIManager.put("FileChooser.acceptAllFileFilterText", " ");
	    UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
	    UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");
	    UIManager.put("FileChooser.listViewButtonToolTipText", "Список");
	    UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");
	    	
	    JFileChooser fileopen = new JFileChooser(sStartPath);
	    fileopen.setDialogTitle("Выберите каталог с xml-базой данных ФИАС");
	    fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// updateUI reinstalls the look-and-feel delegate so the chooser re-reads the defaults put
		// above.
		fileopen.updateUI();
		fileopen.setSelectedFile(new File(sStartPath).getAbsoluteFile());
		fileopen.setCurrentDirectory((new File(sStartPath).getAbsoluteFile()));
		int result = 0;
	    // Cancel, closing the dialog or an error all skip the search, leaving the file fields
	    // unchanged.
	    if ((result = fileopen.showDialog(null,"Выбрать"))==JFileChooser.APPROVE_OPTION) {
		  sPath = fileopen.getSelectedFile().getPath();
		  File folder = new File(sPath);
		  listFilesForFolder(folder);
		  // Only a warning; the button handler makes its own null check before importing.
		  if (fADDROBJ == null || fSOCRBASE == null ){
			Object[] options = {"OK"};
		  	JOptionPane.showOptionDialog(this, "В указанном каталоге отсутствуют необходимые для импорта xml-файлы.","Внимание", 
		  		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
		  }
	    }
	}
 
	/** Creates a new instance of frAutoSave */
	public frAutoSave(final Connection DBConn, String sPath) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frAutoSave.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Дополнительные настройки");
		// Closing by the title bar behaves like Exit: nothing is saved and bOK stays false.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 470, 317);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Zero widths and heights let components set their own sizes. Weight 1.0 on column 1 takes
		// the extra width, and the trailing Double.MIN_VALUE entry follows the usual GridBagLayout
		// pattern.
		gbl_contentPane.columnWidths = new int[3];
		int[] contentRowHeights = new int[5];
		// Row 1 holds the long wrapped warning check box, so it gets at least 46 pixels.
		contentRowHeights[1] = 46;
		gbl_contentPane.rowHeights = contentRowHeights;
		gbl_contentPane.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Параметры автосохранения", TitledBorder.LEADING, TitledBorder.TOP, UIManager.getFont("TitledBorder.font"), SystemColor.textHighlight));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		int[] panelColumnWidths = new int[3];
		panelColumnWidths[1] = 44;
		gbl_panel_1.columnWidths = panelColumnWidths;
		gbl_panel_1.rowHeights = new int[4];
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
				
		final JLabel lblNewLabel = new JLabel("Каталог:");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridwidth = 2;
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_1.add(lblNewLabel, gbc_lblNewLabel);
		lblNewLabel.setBorder(null);
		// Masking out ITALIC and BOLD leaves the plain style; the same expression is used on the
		// other controls.
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		lblNewLabel.setText("Каталог: "+sPath);
		
		chckbxNewCheckBox = new JCheckBox("Отключить автосохранение");
		GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
		gbc_chckbxNewCheckBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxNewCheckBox.gridx = 0;
		gbc_chckbxNewCheckBox.gridy = 1;
		panel_1.add(chckbxNewCheckBox, gbc_chckbxNewCheckBox);
		chckbxNewCheckBox.setFont(chckbxNewCheckBox.getFont().deriveFont(chckbxNewCheckBox.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		
		JLabel lblNewLabel_1 = new JLabel("Период автосохранения, минут:");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 2;
		panel_1.add(lblNewLabel_1, gbc_lblNewLabel_1);
		lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		
		// The formatter limits the field to whole numbers from 1 to 999. It shows an empty field
		// for null or -1 and maps empty text back to null, so the period can be cleared.
		DecimalFormat df      = new DecimalFormat("###");
		NumberFormatter nf    = new NumberFormatter(df){
			@Override
			public String valueToString(Object iv)throws ParseException{
				// The cast relies on setValueClass(Integer.class) below, which makes every
				// non-null value an Integer.
				if (iv==null||((Integer)iv)==-1)return"";
				return super.valueToString(iv);
			}      
			@Override
			public Object stringToValue(String text)throws ParseException{
				if ("".equals(text)) return null;
				return super.stringToValue(text);
			}
		};
		nf.setMinimum(1);//минимально допустимое число
		nf.setMaximum(999);//максимально допустимое число
		nf.setValueClass(Integer.class);
		// With invalid edits refused, a keystroke that would give 0 or 1000 is rejected instead of
		// being accepted and reverted later.
		nf.setAllowsInvalid(false);//не допускать недопустимых значений
		    
		ftf = new JFormattedTextField(nf);
		GridBagConstraints gbc_ftf = new GridBagConstraints();
		gbc_ftf.anchor = GridBagConstraints.WEST;
		gbc_ftf.gridx = 1;
		gbc_ftf.gridy = 2;
		panel_1.add(ftf, gbc_ftf);
		ftf.setMinimumSize(new Dimension(30, 20));
		ftf.setPreferredSize(new Dimension(30, 20));
		
		// The HTML wrapper lets the long caption wrap across lines inside the 46-pixel row.
		chckbxViewMessage = new JCheckBox("<html>Не выдавать предупреждающее сообщение о наличии ошибок в персональных данных при переходе из одной закладки в другую</html>");
		chckbxViewMessage.setFont(chckbxViewMessage.getFont().deriveFont(chckbxViewMessage.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_chckbxViewMessage = new GridBagConstraints();
		gbc_chckbxViewMessage.gridwidth = 2;
		gbc_chckbxViewMessage.fill = GridBagConstraints.BOTH;
		gbc_chckbxViewMessage.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxViewMessage.gridx = 0;
		gbc_chckbxViewMessage.gridy = 1;
		contentPane.add(chckbxViewMessage, gbc_chckbxViewMessage);	
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "База адресов ФИАС", TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.BOLD, 12), SystemColor.textHighlight));
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.gridwidth = 2;
		gbc_panel_2.insets = new Insets(0, 0, 5, 0);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		contentPane.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[2];
		gbl_panel_2.rowHeights = new int[3];
		gbl_panel_2.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		chckbxLoadFIAS = new JCheckBox("База адресов ФИАС загружена");
		GridBagConstraints gbc_chckbxLoadFIAS = new GridBagConstraints();
		gbc_chckbxLoadFIAS.anchor = GridBagConstraints.WEST;
		gbc_chckbxLoadFIAS.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxLoadFIAS.gridx = 0;
		gbc_chckbxLoadFIAS.gridy = 0;
		panel_2.add(chckbxLoadFIAS, gbc_chckbxLoadFIAS);
		// Disabled because it only displays the probe result; the end of the constructor hides it
		// when nothing is loaded.
		chckbxLoadFIAS.setEnabled(false);
		
		JButton btnFIAS = new JButton("Загрузить внешнюю базу адресов ФИАС");
		btnFIAS.setFont(btnFIAS.getFont().deriveFont(btnFIAS.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnFIAS = new GridBagConstraints();
		gbc_btnFIAS.anchor = GridBagConstraints.WEST;
		gbc_btnFIAS.gridx = 0;
		gbc_btnFIAS.gridy = 1;
		panel_2.add(btnFIAS, gbc_btnFIAS);
		// When a database is already loaded, only "Да" (option index 0) continues; "Нет" or
		// closing the dialog (-1) aborts. The directory chooser then opens at the root of drive C.
		btnFIAS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				boolean bContinue = true;
				if (bLoadFIAS){
					Object[] options = {"Да", "Нет"};
					int n = JOptionPane.showOptionDialog(null, "Заменить уже загруженную базу данных ФИАС?", "Внимание", 
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);
					if (n != 0) bContinue = false;
				}
				if (bContinue){
				    GetCatalogFIASPath("c:"+File.separator);
				    // Import runs only when both files were found, into the separate fias database
				    // that IsLoadFIAS checks (opened and shut as there).
				    if (fADDROBJ!=null && fSOCRBASE!=null){
				    	Connection DBfias = DBfunctions.GetH2Connection("sa", "", kdService.GetCatalogApp()+File.separator+sNameBDFIAS);
				    	if (DBfias!=null){
				    		// The import is the clFiasXmlSax call on this new object, made with
				    		// the open connection and both files; the database is then shut down
				    		// and closed as in IsLoadFIAS.
				    		clFiasXmlSax clFIAS = new clFiasXmlSax();
				    		clFIAS.clFiasXmlSax(DBfias, fADDROBJ, fSOCRBASE);
				    		try {
				    			DBfias.prepareStatement("SHUTDOWN").execute();
				    			DBfias.close();
				    		} catch (SQLException e1) { e1.printStackTrace(); }
				    	}
	    		    }
				}
			}
		});
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.SOUTH;
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 3;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[4];
		gbl_panel.rowHeights = new int[2];
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
				
		final JButton btnNewButton = new JButton("OK");
		btnNewButton.setFont(btnNewButton.getFont().deriveFont(btnNewButton.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		// The UPDATE has no WHERE clause, so it writes these three columns in every KD_CONFIG row.
		// The explicit commit is needed when the caller's connection has auto-commit off. The
		// window is disposed only after a successful commit; on an SQLException it stays open.
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				bOK = true;
				try {
					PreparedStatement SQLtmp = DBConn.prepareStatement("update KD_CONFIG Set AUTODELAY = ?,PRNOTSAVE = ?, "+
							"PRVIEWTABMESSAGE = ?");
					// Empty text stores SQL NULL, which the loader then shows as an empty field.
					if (!"".equals(ftf.getText()) && ftf.getText() !=null)
						SQLtmp.setString(1,ftf.getText());
					else SQLtmp.setString(1,null);
					String sPr = "", sPrView = "";
					if (chckbxNewCheckBox.isSelected()) sPr = "1";
					// Stored inverted: a checked "don't show the warning" box saves an empty
					// string and an unchecked one saves "1". The loader checks the box for any
					// value but "1", so a checked box saves "" and reloads as checked.
					if (!chckbxViewMessage.isSelected()) sPrView = "1";
					SQLtmp.setString(2,sPr);
					SQLtmp.setString(3,sPrView);
					SQLtmp.executeUpdate();
					DBConn.commit();
					dispose();
				} catch (SQLException e1) { e1.printStackTrace();}
			}
		});
		btnNewButton.setMinimumSize(new Dimension(70, 23));
		btnNewButton.setPreferredSize(new Dimension(70, 23));
		GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
		gbc_btnNewButton.insets = new Insets(0, 0, 0, 5);
		gbc_btnNewButton.gridx = 1;
		gbc_btnNewButton.gridy = 0;
		panel.add(btnNewButton, gbc_btnNewButton);
		
		JButton btnExit = new JButton("Выход");
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel.add(btnExit, gbc_btnExit);
		
		try {
			// Only the first row returned is read; each column is mapped back as the OK handler
			// wrote it.
			PreparedStatement SQLtmp = DBConn.prepareStatement("select AUTODELAY,PRNOTSAVE, PRVIEWTABMESSAGE from KD_CONFIG ");
			ResultSet rs1 = SQLtmp.executeQuery();
			rs1.next();
			if ("1".equals(rs1.getString("PRNOTSAVE"))) chckbxNewCheckBox.setSelected(true);
			// A NULL AUTODELAY gives null text, which leaves the field empty.
			ftf.setText(rs1.getString("AUTODELAY"));
			if (!"1".equals(rs1.getString("PRVIEWTABMESSAGE"))) chckbxViewMessage.setSelected(true);
			rs1.close();
			SQLtmp.close();
			//--- Флаг загрузки базы данных ФИАС
			if (bLoadFIAS)
				chckbxLoadFIAS.setSelected(true);
			else
				chckbxLoadFIAS.setVisible(false);
		} catch (SQLException e1) { e1.printStackTrace();}
	}
}
