/*
 * A Swing panel that shows one candidate's Sudim records in a table and lets the user add, edit
 * and delete them. ReDraw fills the shared DefaultTableModel tm from PERSONA_SUDIM joined with a
 * table chosen by the object code. Add and Edit open an frSudim window and apply its fields to tm
 * when it closes with bOK set. Delete removes rows from tm, and this class issues no database
 * write for any of these changes. The constructor must create tm before it calls ReDraw, because
 * ReDraw adds rows to tm and installs it as the table's model.
 */
package dorleRo;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import kdFuncLbr.TableRowTransferHandler;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import pelneNia.setCellAlignWordWrap;

public class pnlSudim extends JPanel {
	public JTable tableSudim;
	private JButton btnSudimEdit;
	public JButton btnSudimAdd;
	private Connection DBConn = null;
	/**
	 * Constructor arguments, kept only to drive the first ReDraw call.
	 */
	private String sIdCand, sShifr; //идентификатор кандидата и шифр объекта
	/**
	 * Set true whenever the frSudim window is activated and false when it closes. While it is
	 * true, Add and Edit bring the open window forward instead of creating a second one.
	 */
	private boolean bFrameSudim = false;
	/**
	 * Captured when Edit is pressed and read again when the window closes. The row is then found
	 * by this id, not by the current selection, which may change while the window is open.
	 */
	private String sIDSudim; //переменная устанавливается при нажатии кнопки редактирования
	/**
	 * Used for the visible column 2 text, which is the status label, a space, then the date as
	 * two-digit day, two-digit month and four-digit year separated by dots.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private frameFunctions frameFunctions = new frameFunctions();
	private kdService Service = new kdService();

	/**
	 * Model column order: 0 is the id, 1 is the text, 2 is the status-plus-date display, 3 is the
	 * raw status label and 4 is the java.util.Date. The constructor shrinks columns 0, 3 and 4 to
	 * zero width, so only 1 and 2 are visible.
	 */
	private String[] ColTitles={
			 	"id",
				"<html><center>Сведения о судимости</center></html>",
				"<html><center>Дата снятия/погашения</center></html>",
				"Тип судим",
				"Дата" };

	private frSudim frameSudim;
	/**
	 * Shared by ReDraw and all three button handlers. Every change to the table goes through this
	 * model.
	 */
	public DefaultTableModel tm = null;
	
	/**
	 * Builds the load query with exactly one placeholder, which ReDraw binds to the candidate id.
	 * For code 137 it joins T_UNION and filters on T2.IDUNION. Any other code becomes a table
	 * name, so "148" gives "From PERSONA_SUDIM T, T_148 T2 ... and T.SHIFROBJ = 148 ... and T2.ID
	 * = ?". Rows come back ordered by NUMPP.
	 */
	private String GetSQLPopulate(String sID, String sShifr_P){
		String sSQL = "";
		// DECODE turns TYPEOFF 1 and 2 into two fixed text labels and any other value into an
		// empty string. Both the display column and the raw status column use that label.
		sSQL="Select T.IDSUDIM, T.TEXTSUDIM, DECODE(T.TYPEOFF, 1, 'снята', 2, 'погашена', '') TYPEOFF, T.DATEOFF " +
			 "From PERSONA_SUDIM T, ";
		if ("137".equals(sShifr_P)){
			sSQL = sSQL+"T_UNION T2 ";
		}
		else {
			sSQL = sSQL+"T_"+sShifr_P+" T2 ";
		}
		sSQL = sSQL+"where T.IDUNION = T2.IDUNION "+
					"and T.SHIFROBJ = "+sShifr_P+" "+
					"and T2.IDPERSONA = T.IDPERSONA ";
		if ("137".equals(sShifr_P)){
			sSQL = sSQL+"and T2.IDUNION = ? ";
		}
		else {
			sSQL = sSQL+"and T2.ID = ? ";
		}
				
		sSQL = sSQL+"Order By T.NUMPP";
		return sSQL;
	}

/**
 * Always empties tm and ends by installing it on the table. It reloads rows only when the
 * candidate id is non-empty and the code is one of the five accepted values; otherwise the table
 * stays empty. If an SQLException occurs, it is logged, and any rows added before the failure
 * remain.
 */
public void ReDraw(Connection DBConnFill, String sFillCand, String sShifr) {
	
	PreparedStatement ResultStatement = null;
	int nCount;
	
		//Зачистим все, что там насоздавали
		if (tm!=null){
			// Removes from the last row so that the indices still to be removed do not shift.
			while (tm.getRowCount() > 0) {
				tm.removeRow( tm.getRowCount() - 1 );
			}
		}

		if (!"".equals(sFillCand) && sFillCand != null && ("137".equals(sShifr) || "148".equals(sShifr) || "189".equals(sShifr) || "316".equals(sShifr) || "317".equals(sShifr))){

			nCount=0;
			
			try {
				// The single parameter of the generated query gets the candidate id, whichever
				// filter column the code selected.
				ResultStatement = DBConnFill.prepareStatement(GetSQLPopulate(sFillCand, sShifr));
				ResultStatement.setString(1, sFillCand);
				ResultSet rs1= ResultStatement.executeQuery();
				String sValue = "";
		
				while (rs1.next()) {
					nCount++;
					sValue = "";
					// The combined display text is built only when a date exists. A status label
					// without a date leaves column 2 empty but still fills column 3.
					if (rs1.getDate("DATEOFF") != null) {
						sValue = rs1.getString("TYPEOFF")+" "+formatDate.format(rs1.getDate("DATEOFF"));
					}
					// The row layout must match ColTitles, because the Edit handler reads columns
					// 1, 3 and 4 back by position.
					Object[] Rows = {       
				        	new String(rs1.getString("IDSUDIM")),
				        	new String(rs1.getString("TEXTSUDIM")),
				        	new String(sValue),
				        	new String(rs1.getString("TYPEOFF")),
				        	rs1.getDate("DATEOFF")};
				        
					tm.addRow(Rows);           
				}
				rs1.close();
				ResultStatement.close();
			}
			catch (SQLException e1) {	
				Service.WriteLog("KDL_Sudim_001", "pnlSudim", e1.getMessage());
				e1.printStackTrace();
			}			
		}
		// Runs even when nothing was loaded, so the constructor's column sizing always finds a
		// model with five columns.
		tableSudim.setModel(tm);
	}
	/**
	 * Create the panel.
	 */
	public pnlSudim(Connection DBConn_prm, String sIdCand_prm, String sShfr_prm) {
		
		sShifr = sShfr_prm;
		DBConn = DBConn_prm;
		sIdCand=sIdCand_prm;

		// The table fills cell (0,0) and stretches, the button column sits at (1,0), and the
		// explanatory note spans both columns in row 1.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[3];
		// Gives the note row a minimum height of 80 pixels next to the stretching table row.
		gridBagLayout.rowHeights[1] = 80;
		gridBagLayout.columnWeights = new double[]{1.0D, 0.0D, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0D, 1.0D, Double.MIN_VALUE};
		setLayout(gridBagLayout);
	
		/*Таблица судимость*/	
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(scrollPane, gbc_scrollPane);
		
		tableSudim = new JTable();
		tableSudim.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableSudim.setDragEnabled(true); 
		tableSudim.setTransferHandler(new TableRowTransferHandler(tableSudim));
		tableSudim.setFillsViewportHeight(true);
		scrollPane.setViewportView(tableSudim);
		// A double click goes through the Edit button, so it gets the same selection check and the
		// same guard against a second open window.
		tableSudim.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				//При двойном щелчке нажимаем кнопку редактирования записи
				if (event.getClickCount() == 2) {
					btnSudimEdit.doClick();
				}
			}
		});
		/*Конец таблицы судимость*/
		/*Кнопки судимость*/
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[2];
		gbl_panel.rowHeights = new int[4];
		gbl_panel.columnWeights = new double[]{0.0D, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0D, 0.0D, 0.0D, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
	
		btnSudimAdd = new JButton("Добавить");
	
		btnSudimAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is built in a later event-queue task. That task sets the flag only
				// once the window is activated, so a second click before then can still open
				// another window.
				if (!bFrameSudim){
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
							
								frameSudim = new frSudim();
										
								frameSudim.setLocationRelativeTo(null);
								frameSudim.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
								frameSudim.setVisible(true);	
								frameSudim.addWindowListener(new WindowListener() {
									// Activation marks the window as open. Re-activating it later
									// simply sets the flag again.
									public void windowActivated(WindowEvent e) {
										bFrameSudim= true;
									}		
				        			public void windowClosed(WindowEvent e) {
				        				bFrameSudim = false;
				        				if (frameSudim.bOK) {
				        					// The new id is one more than the highest numeric id
				        					// in column 0, with a minimum of 1. For ids 1, 4 and 2
				        					// this gives 5, and for an empty table it gives 1, so
				        					// the new row never repeats an existing id.
				        					int n =0, nMaxId = 1;
				        					//Определение минимального ID для добавляемого нового значения (максимум +1), иначе появ. повт. значения
				        					for (n=0; n<tableSudim.getRowCount(); n++){
				        						if (Integer.parseInt(tableSudim.getValueAt(n, 0).toString())>=nMaxId){
				        							nMaxId=Integer.parseInt(tableSudim.getValueAt(n, 0).toString())+1;
				        						}
				        					}
				        					
				        					String sIDown = Integer.toString(nMaxId);
				        					String sTypeSudim = "";
				        					String sCmbValue = "";

				        					// The raw label is kept only when the combo holds
				        					// non-blank text. The display text needs both that
				        					// label and a chosen date.
				        					if (frameSudim.comboBoxSudimType.getSelectedItem()!=null && !"".equals(frameSudim.comboBoxSudimType.getSelectedItem().toString().trim()) ) {
				        						sCmbValue = frameSudim.comboBoxSudimType.getSelectedItem().toString();
				        						if (frameSudim.dateChooserSudimDate.getDate() != null) sTypeSudim = frameSudim.comboBoxSudimType.getSelectedItem().toString()+" "+formatDate.format(frameSudim.dateChooserSudimDate.getDate()); 
				        					}

						        	        // Column 4 stores the chooser's date even when the
						        	        // combo is blank. This lets Edit restore the date
						        	        // later.
						        	        Object[] Rows = {       
						        	        		new String(sIDown),
					        	    	        	new String(frameSudim.textAreaSudimText.getText().toString().trim()),
					        	    	        	new String(sTypeSudim),
					        	    	        	new String(sCmbValue),
					        	    	        	frameSudim.dateChooserSudimDate.getDate()};
					        	    	        
						        	        tm.addRow(Rows);
						        	        
											int nSelectedRow=0;
											n=0;
											boolean nNewIDExists = false;
										    
									        // Finds the new row by its id and stops at the first
									        // match. It then clears the selection, scrolls column
									        // 2 of that row into view and selects it.
									        for (n = 0; n<tableSudim.getRowCount() && !nNewIDExists; n++){
									        	//Ищем строку с добавленным ID
										        if (sIDown.equals(tableSudim.getValueAt(n, 0).toString())) {
										        	nSelectedRow = n;
										        	nNewIDExists = true;
										        }
									        }
									        //И устанавливаем видимость для этой строки
									        if (nNewIDExists) {
									        	//Очищаем все и устанавливаем курсор на вновь сформированную строку 
										    	tableSudim.clearSelection();
										    	tableSudim.scrollRectToVisible(tableSudim.getCellRect(nSelectedRow, 2, true));
										    	tableSudim.addRowSelectionInterval(nSelectedRow, nSelectedRow);
									        }
										}
									}
				        			public void windowOpened(WindowEvent e) {}
									public void windowClosing(WindowEvent e) {}
									// Whenever the dialog loses focus it is pulled back to the
									// front, unless its bPressHelp flag is set.
									public void windowDeactivated(WindowEvent e) {
										if (!frameSudim.bPressHelp){
											frameSudim.toFront();
										}
									}
									public void windowDeiconified(WindowEvent e) {}
									public void windowIconified(WindowEvent e) {}
			
								});
							} catch (Exception e) {
								kdService Service = new kdService();
								Service.WriteLog("KDL_pnlSudim_001", "pnlSudim", e.getMessage());
								e.printStackTrace();
							}
						}
					});
				}
				else {
					// A window is already open, so it is raised instead of a new one being
					// created.
					frameSudim.toFront();
					frameSudim.repaint();
				}
			}
		});
		// Fixed sizes keep the button column at a constant width.
		btnSudimAdd.setPreferredSize(new Dimension(100, 18));
		btnSudimAdd.setMinimumSize(new Dimension(100, 18));
		btnSudimAdd.setMaximumSize(new Dimension(100, 18));
		// Clearing both style bits always yields plain text. A bold italic style of 3 becomes 3 &
		// ~1 & ~2 = 0.
		btnSudimAdd.setFont(btnSudimAdd.getFont().deriveFont(btnSudimAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
		gbc_btnNewButton.insets = new Insets(0, 0, 5, 0);
		gbc_btnNewButton.gridx = 0;
		gbc_btnNewButton.gridy = 0;
		panel.add(btnSudimAdd, gbc_btnNewButton);

		btnSudimEdit = new JButton("Редактировать");
	
		btnSudimEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bFrameSudim){
					sIDSudim = "";
					// With no selection getSelectedRow returns -1, and isRowSelected(-1) is false,
					// so the id stays empty and the message below is shown.
					if (tableSudim.isRowSelected(tableSudim.getSelectedRow())) {
						sIDSudim = tableSudim.getValueAt(tableSudim.getSelectedRow(), 0).toString();
					}
					if(!"".equals(sIDSudim) && sIDSudim!=null) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									
									frameSudim = new frSudim();
											
									frameSudim.setLocationRelativeTo(null);
									frameSudim.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									frameSudim.setVisible(true);
									
									// Pre-fills the dialog from the hidden columns. Column 3
									// selects the combo item, and column 4 holds a Date or null,
									// so the cast succeeds.
									frameSudim.textAreaSudimText.setText(tableSudim.getValueAt(tableSudim.getSelectedRow(), 1).toString());
									frameSudim.comboBoxSudimType.setSelectedItem(tableSudim.getValueAt(tableSudim.getSelectedRow(), 3).toString());
									
									frameSudim.dateChooserSudimDate.setDate((Date) tableSudim.getValueAt(tableSudim.getSelectedRow(), 4));

									frameSudim.addWindowListener(new WindowListener() {
										public void windowActivated(WindowEvent e) {
											bFrameSudim= true;
										}		
					        			public void windowClosed(WindowEvent e) {
					        				bFrameSudim = false;
					        				if (frameSudim.bOK) {
												int n = 0, nSelectedRow=0;
												boolean nExistID = false;
									        
										        // Searches the model, not the view, for the id saved
										        // when Edit was pressed. This matches the index
										        // space used by setValueAt below.
										        for (n = 0; n<tm.getRowCount() && !nExistID; n++){
										        	//Ищем в модели таблицы ID, установленный при нажатии кнопки редактирования
											        if (sIDSudim.equals(tm.getValueAt(n, 0).toString())) {
											        	nSelectedRow = n;
											        	nExistID = true;
											        }
										        }

										        String sTypeSudim = "";
					        					String sCmbValue = "";
					        					if (frameSudim.comboBoxSudimType.getSelectedItem()!=null && !"".equals(frameSudim.comboBoxSudimType.getSelectedItem().toString().trim()) ) {
					        						sCmbValue = frameSudim.comboBoxSudimType.getSelectedItem().toString();
					        						if (frameSudim.dateChooserSudimDate.getDate() != null) sTypeSudim = frameSudim.comboBoxSudimType.getSelectedItem().toString()+" "+formatDate.format(frameSudim.dateChooserSudimDate.getDate()); 
					        					}
					        					
									        	//Меняем содержимое таблицы в модели
									        	tm.setValueAt(frameSudim.textAreaSudimText.getText().toString().trim(), nSelectedRow, 1);
									            tm.setValueAt(sTypeSudim, nSelectedRow, 2);
									            tm.setValueAt(sCmbValue, nSelectedRow, 3);
									            tm.setValueAt(frameSudim.dateChooserSudimDate.getDate(), nSelectedRow, 4);
											}
										}
										public void windowOpened(WindowEvent e) {}
										public void windowClosing(WindowEvent e) {}
										public void windowDeactivated(WindowEvent e) {
											if (!frameSudim.bPressHelp){
												frameSudim.toFront();
											}
										}
										public void windowDeiconified(WindowEvent e) {}
										public void windowIconified(WindowEvent e) {}
				
									});
								} catch (Exception e) {
									e.printStackTrace();
									Service.WriteLog("KDL_S_001", "pnlSudim", e.getMessage());
								}
							}
						});
					}
					else {
						// Shown when no row was selected, and no window is opened.
						JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					}
				}
				else {
					frameSudim.toFront();
					frameSudim.repaint();
				}			
			}
		});
		btnSudimEdit.setMaximumSize(new Dimension(150, 23));
		btnSudimEdit.setPreferredSize(new Dimension(140, 18));
		btnSudimEdit.setMinimumSize(new Dimension(140, 18));
		btnSudimEdit.setFont(btnSudimEdit.getFont().deriveFont(btnSudimEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnRedakt = new GridBagConstraints();
		gbc_btnRedakt.insets = new Insets(0, 0, 5, 0);
		gbc_btnRedakt.gridx = 0;
		gbc_btnRedakt.gridy = 1;
		panel.add(btnSudimEdit, gbc_btnRedakt);
	
		JButton btnSudimDel = new JButton("Удалить");
	
		btnSudimDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selected = null;
				int i = 0;
				selected = tableSudim.getSelectedRows();
				i = selected.length - 1;
				if (i>=0){
					int n = -1;
			    	Object[] options = {"Да", "Нет!"};
			    	String sMessageTemp ="";
			    	// A single row gets no count in the prompt. Several rows add their number, for
			    	// example "3 строк".
			    	if (selected.length==1) sMessageTemp = ""; else sMessageTemp = selected.length+" строк";
			    	n=JOptionPane.showOptionDialog(null,
		    		"Продолжить удаление "+sMessageTemp+"?",
		    		"Подтверждение",
		    		JOptionPane.YES_NO_OPTION,
		    		JOptionPane.QUESTION_MESSAGE,
		    		null,
		    		options,
		    		options[0]);
					//Если признали возможным удаление строк, то бежим с конца, чтобы не было проблем со смещением нумерации
					if (n==0){
						// getSelectedRows returns indices in ascending order, so walking i
						// downward removes the highest index first.
						for (; i >= 0; i--) {
							tm.removeRow(selected[i]);
						}
					}
				}
				else {
			    	// With nothing selected, a notice with a single OK option is shown and nothing
			    	// is removed.
			    	Object[] options = {"OK"};
			    	JOptionPane.showOptionDialog(null,
		    		"Выберите строку для удаления",
		    		"Внимание",
		    		JOptionPane.YES_NO_OPTION,
		    		JOptionPane.QUESTION_MESSAGE,
		    		null,
		    		options,
		    		options[0]);
				}
			}
		});
		btnSudimDel.setMaximumSize(new Dimension(100, 18));
		btnSudimDel.setMinimumSize(new Dimension(100, 18));
		btnSudimDel.setPreferredSize(new Dimension(100, 18));
		btnSudimDel.setFont(btnSudimDel.getFont().deriveFont(btnSudimDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnSudimDel = new GridBagConstraints();
		gbc_btnSudimDel.gridx = 0;
		gbc_btnSudimDel.gridy = 2;
		panel.add(btnSudimDel, gbc_btnSudimDel);		
		/*Конец кнопок судимость*/

		/*Текстовое поле судимость, расположенное ниже таблицы*/
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBorder(null);
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 1;
		add(scrollPane_1, gbc_scrollPane_1);
		
		JTextArea textArea = new JTextArea();
		// Takes the button background colour so the read-only note looks like part of the form
		// rather than an input field.
		textArea.setBackground(UIManager.getColor("Button.background"));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setText("*указываются сведения о когда-либо имевшихся судимостях с указанием номера (номеров) и части (частей), пункта (пунктов), а также наименования (наименований) статьи (статей) Уголовного кодекса Российской Федерации, на основании которой (которых) был осужден кандидат, статьи (статей) Уголовного кодекса, принятого в соответствии с Основами уголовного законодательства Союза ССР и союзных республик, статьи (статей) закона иностранного государства, если кандидат был осужден в соответствии с указанными законодательными актами за деяния, признаваемые преступлением действующим Уголовным кодексом Российской Федерации");
		scrollPane_1.setViewportView(textArea);
		// Keeps the view scrolled to the start of the long text instead of its end.
		textArea.setCaretPosition(0);
		/*Конец текстового поля судимость*/
		
		Object[][] RowsData = new Object[][]{};  

		// Every cell is read-only, so data changes only through the Add, Edit and Delete handlers.
		tm = new DefaultTableModel(RowsData, ColTitles){
			public boolean isCellEditable(int rowIndex, int columnIndex){
				return false;
			}
	 	};
		// Must run before the width calls below, because it installs tm, and its five columns are
		// what those calls index.
		ReDraw(DBConn, sIdCand, sShifr);	
		
		// Setting both the minimum and maximum width to zero hides columns 0, 3 and 4 on screen.
		// Their values stay in the model for the id logic and the Edit pre-fill.
		tableSudim.getColumnModel().getColumn(0).setMaxWidth(0);
		tableSudim.getColumnModel().getColumn(0).setMinWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
		tableSudim.getColumnModel().getColumn(3).setMaxWidth(0);
		tableSudim.getColumnModel().getColumn(3).setMinWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(3).setMinWidth(0);
		tableSudim.getColumnModel().getColumn(4).setMaxWidth(0);
		tableSudim.getColumnModel().getColumn(4).setMinWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(0);
		tableSudim.getTableHeader().getColumnModel().getColumn(4).setMinWidth(0);		
		
		
		// Fixes the header height at 16 pixels. The header width is taken from the column model's
		// current total.
		tableSudim.getTableHeader().setPreferredSize(new Dimension(tableSudim.getColumnModel().getTotalColumnWidth(), 16));
		tableSudim.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(1000);
		tableSudim.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(400);
				
		// Caps the status-and-date column at 170 pixels, and column 1 takes the remaining width.
		tableSudim.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(170); //ширина колонки тип судимости и дата слита
		tableSudim.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(170); //ширина колонки тип судимости и дата слита
		// The renderers set alignment: column 2 is centred and column 1 is left-aligned.
		tableSudim.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center")); // Выравнивание по центру
		tableSudim.getColumnModel().getColumn(1).setCellRenderer(new setCellAlignWordWrap("LEFT")); // Выравнивание по левому краю
		
		JTableHeader header = tableSudim.getTableHeader();
		header.getDefaultRenderer();

	}
}
