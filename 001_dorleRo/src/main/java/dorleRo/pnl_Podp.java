/*
 * Shows the T_305 records of one IDUNION in a read-only table inside a JPanel, and lets the user
 * search, delete, edit and add them. ReDraw loads rows into the shared model tm using the query
 * from GetSQLPopulate. The two hidden leading columns of tm hold the record ID and a lowercase
 * name key, and searchField filters on that key through the sorter. Delete removes the selected
 * records by ID and reloads the list. Edit, also reached by double-click, and Add open a frPodp
 * dialog; when it closes, the code either patches the one edited row in tm or reloads and selects
 * the added row. The DISTRMODE setting, read once at construction, decides whether Add and Delete
 * are offered.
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
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import kdFuncLbr.kdService;

import pelneNia.setCellAlignWordWrap;

public class pnl_Podp extends JPanel {
	private JTable table;
	private JTextField textFieldSearch;
	private JLabel lblNewLabel;
	private JButton btnEdit305;
	private String sIDUnion;
	private Connection DBConn;
	private kdService Service = new kdService();
	/**
	 * Seven columns whose indexes are used throughout: 0 holds the record ID and 1 the search key,
	 * and both are later shrunk to zero width. Columns 2–6 are visible. The HTML titles with <br>
	 * need the taller two-row header that the constructor sets.
	 */
	private String ColTitles[] = {"id", "Search",
			   				 "<html><center>№<br>п/п</center></html>",
			   				 "<html><center>ФИО, дата рождения</center></html>", 
			   				 "<html><center>Должность</center></html>",
			   				 "<html><center>Дата<br>подписи</center></html>",
			   				 "<html><center>Территория</center></html>"};
	/**
	 * Model shared by ReDraw, which refills it, and by the edit dialog's close handler, which
	 * patches single cells in it. It must be created before ReDraw runs.
	 */
	private DefaultTableModel tm = null;
    /**
     * Wraps tm and carries the search filter. It is built after the first ReDraw, and searchField
     * sets filters on it.
     */
    private TableRowSorter<DefaultTableModel> sorter;
    /**
     * Holds the dialog most recently opened by either Edit or Add. Both close handlers and the
     * bring-to-front branch read this field rather than a local copy.
     */
    private frPodp framePodp;
	public String sNameIZO;
	private String sShifr = "305";
	/**
	 * Set on each Edit press, and read again when the dialog closes to locate the row to refresh.
	 */
	private String sIDCand = "";
	/**
	 * Read from KD_CONFIG in the constructor. The value "1" hides Add and Delete; any other value,
	 * including null, leaves them shown.
	 */
	private String sDistrMode;
	
	/**
	 * True from the edit dialog's activation until it is closed. While it is true, Edit brings the
	 * existing dialog forward instead of opening another one.
	 */
	private boolean bFrameT305Edit   = false;  
    
	/**
	 * Builds the row query. Parameter 1 is always IDUNION. A non-null, non-empty sID adds a second
	 * placeholder for T.ID, so callers bind two parameters in that case, as the edit close handler
	 * does, and one otherwise, as ReDraw does. FIO joins surname and name, then a space and the
	 * patronymic only when that is neither null nor empty, then the birth date as dd.MM.yyyy.
	 */
	private String GetSQLPopulate(String sID) {
		String sSQL = "";
		sSQL ="Select T.ID, T.FAM ||' '|| T.IMIA || NVL2(NULLIF(T.OTCH, ''),  ' '||T.OTCH, '') ||', '|| FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy') || ' г.р.' as FIO, T.FAM, T.IMIA, T.OTCH,NAMTERR1,NAMTERR2,VIDDOLJ,DOLJ,FORMATDATETIME(T.DATEPODP, 'dd.MM.yyyy') DATEPODP From T_305 T where T.IDUNION = ? ";
		if (!"".equals(sID) && sID != null) sSQL += "and T.ID = ? ";
		// This ordering fixes the sequence numbers that ReDraw takes from each record's position
		// in the result.
		sSQL += "Order By T.FAM, T.IMIA, T.OTCH, T.DATEROJ ";
		return sSQL;
	}
    
	/**
	 * Rebuilds the whole list for sIDUnion: it empties tm, adds one row per record, updates the
	 * count label and attaches tm to the table. tm, table and lblNewLabel must already exist. An
	 * SQLException is logged, and the rows added before it stay in the model.
	 */
	public void ReDraw(String s) {
		// Чистим таблицу 
		if (tm != null) {
			while (tm.getRowCount() > 0) tm.removeRow(tm.getRowCount() - 1);
		}
		int nCount = 0;
		try {
			PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(""));
	    	statement.setString(1, sIDUnion);
		    ResultSet rs = statement.executeQuery();
		    // Column 2 gets rs.getRow(), the 1-based position in the result, so rows are numbered
		    // in surname order. Sorting or filtering the view later does not renumber them.
		    while((rs.next())){
		    	nCount++;
		    	// Position is VIDDOLJ with a non-empty DOLJ in parentheses, so "A" and "B" give "A
		    	// (B)". Territory joins NAMTERR1 and a non-empty NAMTERR2 with a comma, giving "X,
		    	// Y".
		    	String sDolj = rs.getString("VIDDOLJ");
		    	if (!"".equals(rs.getString("DOLJ")) && rs.getString("DOLJ") != null) sDolj += " (" + rs.getString("DOLJ") + ")";
		    	String sTerr = rs.getString("NAMTERR1");
		    	if (!"".equals(rs.getString("NAMTERR2")) && rs.getString("NAMTERR2") != null) sTerr += ", " + rs.getString("NAMTERR2");
		    	// Column 1 concatenates FAM+IMIA+OTCH in lowercase without separators, so the
		    	// search matches against e.g. "ivanovivanivanovich". A null OTCH counts as "".
		    	tm.addRow(new Object[] {new String(rs.getString("ID")),
		    						new String(rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + (rs.getString("OTCH") == null ? "" : rs.getString("OTCH")).toLowerCase()),
		    						new Integer(rs.getRow()),
		    						new String(rs.getString("FIO")),
		    						new String(sDolj),
		    						new String(rs.getString("DATEPODP")),
		    						new String(sTerr)
		    						});
		    }
		    lblNewLabel.setText("B списке: " + nCount);
		    rs.close();
		    statement.close();
			table.setModel(tm);
	    } catch (SQLException e1) {
	    	Service.WriteLog("KDL_PDP_001","pnl_Podp",e1.getMessage());
	        e1.printStackTrace();
	    }		
	}

    /**
     * Applies the search text as a case-insensitive regular expression to hidden column 1, so
     * "ivanov" matches any key containing it. An empty field removes the filter and every row
     * shows again. Because the text is a regex, characters such as "." or "*" act as pattern
     * syntax. An incomplete pattern such as "(" throws before setRowFilter is reached, so the
     * error is logged and shown while the previous filter stays in place.
     */
    private void searchField(DocumentEvent evt) {

        String text = textFieldSearch.getText().toLowerCase();
        if (text.length() == 0) {
        	sorter.setRowFilter(null);
        } else {
            try
            {
            	
            	sorter.setRowFilter(RowFilter.regexFilter("(?i)"+text, 1));
            }
            catch (java.util.regex.PatternSyntaxException pse)
            {
            	Service.WriteLog("KDL_pnlMJ_002","pnl_CandMJ",pse.getMessage());
                JOptionPane.showMessageDialog(null, 
                        "Bad regex pattern", "Bad regex pattern", 
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
	
	
	/**
	 * Reads the distribution mode, then builds the layout: count label on top, table in the
	 * middle, search box and buttons below. It loads rows with ReDraw and only then installs the
	 * sorter, the search listener and the column settings. Those settings index into the columns
	 * created when ReDraw first calls setModel. Last, it hides Add and Delete when the mode is
	 * "1".
	 */
	public pnl_Podp(Connection DBConn_prm, Connection DB_Attach_prm, String sIDUnion_prm, String sUser) {
		DBConn = DBConn_prm;
		sIDUnion = sIDUnion_prm;
		
		try {
	    	// Only the first KD_CONFIG row is read. Any SQLException here is logged and leaves
	    	// sDistrMode null, which keeps Add and Delete visible.
	    	PreparedStatement pSQLtmp = DBConn.prepareStatement("Select DISTRMODE FROM KD_CONFIG");
	        ResultSet rs1 = pSQLtmp.executeQuery();
	        rs1.next();
	        sDistrMode = rs1.getString("DISTRMODE");
	        rs1.close();
	    	pSQLtmp.close();
		} catch (SQLException e) {
	        Service.WriteLog("KDL_PDP_007","frPodp",e.getMessage());
			e.printStackTrace();
		}
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 1 has weight 1.0, so the table area takes all spare vertical space while the label
		// and the button panel keep their preferred heights.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		lblNewLabel = new JLabel("В списке: 0");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		add(lblNewLabel, gbc_lblNewLabel);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);
		
		table = new JTable();
		table.setFillsViewportHeight(true);
		scrollPane.setViewportView(table);
		
	    // A double click runs the Edit button's action through doClick, so it goes through the
	    // same selection and open-dialog checks. Cells are never editable, so the click does not
	    // start cell editing first.
	    table.addMouseListener(new MouseAdapter(){
	          @Override
	          public void mouseClicked(MouseEvent arg0) {
	              if(arg0.getClickCount()==2)
	              {
	            	  btnEdit305.doClick();
	              } 
	          }
	     });        
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		// Column 0, the search box, takes all spare width; the three buttons sit at fixed columns
		// 1–3.
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JPanel panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(50, 30));
		panel_1.setMinimumSize(new Dimension(50, 60));
		panel_1.setBorder(new TitledBorder(null, "\u041F\u043E\u0438\u0441\u043A", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 0, 5);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		panel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{210, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		textFieldSearch = new JTextField();
		textFieldSearch.setPreferredSize(new Dimension(100, 20));
		textFieldSearch.setMinimumSize(new Dimension(100, 20));
		textFieldSearch.setColumns(10);
		GridBagConstraints gbc_textFieldSearch = new GridBagConstraints();
		gbc_textFieldSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSearch.gridx = 0;
		gbc_textFieldSearch.gridy = 0;
		panel_1.add(textFieldSearch, gbc_textFieldSearch);
		
		JButton btnDel305 = new JButton("Удалить");
		// Deletes every selected row after confirmation. IDs come from hidden column 0 through
		// table.getValueAt, which maps view rows to model rows, so this works while a filter or
		// sort is active. Each row is deleted and committed on its own. A failure on one row is
		// logged and the loop continues with the rest, and ReDraw runs once at the end.
		btnDel305.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
		    	int[] selected = null;
		    	int i=0;
				selected = table.getSelectedRows();
				i = selected.length - 1; // Индекс последней выбранной строки
				if (i >= 0) {
				    int n = -1;
				    Object[] options = {"Да","Нет"};
				    String sMessageTemp;
				    // With three rows selected the question reads "Продолжить удаление 3 строк?";
				    // with one row nothing is inserted.
				    if (selected.length == 1) sMessageTemp = "";
				    else sMessageTemp = selected.length + " строк";
				    n = JOptionPane.showOptionDialog(null, "Продолжить удаление " + sMessageTemp + "?",
				                            "Подтверждение", JOptionPane.YES_NO_OPTION,
				                            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				    // Index 0 is the first option, "Да". "Нет" returns 1 and closing the dialog
				    // returns -1, and both skip the deletion.
				    if (n == 0) {  //Если нажали "Да"
					    while ( i >= 0 ) {
							// Удаляем данные по строкам
				    		try {
					    		PreparedStatement SQLdel = DBConn.prepareStatement("Delete From T_305 where ID = ?");
					    		SQLdel.setString(1, table.getValueAt(selected[i], 0).toString());
					    		SQLdel.executeUpdate();
					    		SQLdel.close();
					    		DBConn.commit();
				    		} catch (SQLException e1) {
				    			Service.WriteLog("KDL_PDP_305","pnl_Podp",e1.getMessage());
				                e1.printStackTrace();
				            }    			
						    i = i -1;
					    }
	                    ReDraw(""); 	
				    }
				} else {
					Object[] options = {"OK"};
					JOptionPane.showOptionDialog(null, "Выберите строку для удаления","Внимание", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,options[0]);	            
				}   	
			}
		});
		btnDel305.setPreferredSize(new Dimension(110, 23));
		btnDel305.setMinimumSize(new Dimension(110, 23));
		btnDel305.setMaximumSize(new Dimension(67, 23));
		// Clears the bold and italic bits: a bold font has style 1, and 1 & ~1 & ~2 = 0, which is
		// plain.
		btnDel305.setFont(btnDel305.getFont().deriveFont(btnDel305.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnDel305 = new GridBagConstraints();
		gbc_btnDel305.insets = new Insets(0, 0, 0, 5);
		gbc_btnDel305.gridx = 1;
		gbc_btnDel305.gridy = 0;
		panel.add(btnDel305, gbc_btnDel305);
		
		btnEdit305 = new JButton("Редактировать");
		// Opens frPodp for the selected row's ID, or brings the already open one forward. With
		// nothing selected, getSelectedRow returns -1, isRowSelected(-1) is false, sIDCand stays
		// "" and a hint is shown instead. With several rows selected, getSelectedRow gives the
		// lowest selected view index.
		btnEdit305.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				sIDCand = "";
				if (table.isRowSelected(table.getSelectedRow())) sIDCand = table.getValueAt(table.getSelectedRow(), 0).toString();	
				if (!"".equals(sIDCand) && sIDCand != null) {
					if (!bFrameT305Edit) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									framePodp = new frPodp(DBConn, sIDUnion, sIDCand, sUser);
									framePodp.setLocationRelativeTo(null);
									framePodp.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
									framePodp.setVisible(true);	
									// Добавляем к форме свой слушатель событий
									framePodp.addWindowListener(new WindowListener() {
										@Override
										public void windowOpened(WindowEvent arg0) {
										}
										@Override
										public void windowIconified(WindowEvent arg0) {
										}
										@Override
										public void windowDeiconified(WindowEvent arg0) {
										}
										@Override
										public void windowDeactivated(WindowEvent arg0) {
										}
										@Override
										public void windowClosing(WindowEvent arg0) {
										}
										@Override
										public void windowClosed(WindowEvent arg0) {
											// Clearing the flag lets the next Edit press open a
											// fresh dialog.
											bFrameT305Edit = false;
											
						        			// Only the edited row is refreshed. tm is scanned by
						        			// model index for the ID in sIDCand, that record is
						        			// re-queried with both IDUNION and ID, and columns 1
						        			// and 3–6 are overwritten. Column 2 keeps its sequence
						        			// number. If the ID is no longer in tm, no query runs.
						        			int nRowTm = 0;
						        			boolean bExist = false;
						        			// Перерисовываем ФИО и Должность только у выбранного кандидата
						        			for (int iRow = 0; iRow < tm.getRowCount() && !bExist; iRow++) {
						        		        if (sIDCand.equals(tm.getValueAt(iRow, 0).toString())) {
						        		        	nRowTm = iRow;
						        		        	bExist = true;
						        		        }
						    				}
						    				if (bExist) {
						        				try {
						        			    	PreparedStatement statement = DBConn.prepareStatement(GetSQLPopulate(sIDCand));
						        			    	statement.setString(1, sIDUnion);
						        			    	statement.setString(2, sIDCand);
						        				    ResultSet rs = statement.executeQuery();
						        				    rs.next();
						        				    String sDolj = rs.getString("VIDDOLJ");
						        			    	if (!"".equals(rs.getString("DOLJ")) && rs.getString("DOLJ") != null) sDolj += " (" + rs.getString("DOLJ") + ")";
						        			    	String sTerr = rs.getString("NAMTERR1");
						        			    	if (!"".equals(rs.getString("NAMTERR2")) && rs.getString("NAMTERR2") != null) sTerr += ", " + rs.getString("NAMTERR2");
						        				    tm.setValueAt(rs.getString("FAM").toLowerCase() + rs.getString("IMIA").toLowerCase() + (rs.getString("OTCH") == null ? "" : rs.getString("OTCH")).toLowerCase(), nRowTm, 1);
						        				    tm.setValueAt(rs.getString("FIO"), nRowTm, 3);		        				    		        				    
						        				    tm.setValueAt(sDolj, nRowTm, 4);
						        				    tm.setValueAt(rs.getString("DATEPODP"), nRowTm, 5);
						        				    tm.setValueAt(sTerr, nRowTm, 6);
						        				    rs.close();
						        				    statement.close();
						        			    } catch (SQLException e) {
						        			        Service.WriteLog("KDL_PDP_005","pnl_Podp",e.getMessage());
						        			        e.printStackTrace();
						        			    }	
						    				}											
											
										}
										@Override
										public void windowActivated(WindowEvent arg0) {
											// Called on every activation, so the flag stays true
											// for as long as the dialog is open.
											bFrameT305Edit = true;
										}
									});
								} catch (Exception e) {
									Service.WriteLog("KDL_PDP_006","pnl_Podp",e.getMessage());
									e.printStackTrace();
								}
							}
						});					
					} else {
						framePodp.toFront();
						framePodp.repaint();
					}
				} else {
		    		JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnEdit305.setPreferredSize(new Dimension(120, 23));
		btnEdit305.setMinimumSize(new Dimension(120, 25));
		btnEdit305.setMaximumSize(new Dimension(70, 23));
		btnEdit305.setFont(btnEdit305.getFont().deriveFont(btnEdit305.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnEdit305 = new GridBagConstraints();
		gbc_btnEdit305.insets = new Insets(0, 0, 0, 5);
		gbc_btnEdit305.gridx = 2;
		gbc_btnEdit305.gridy = 0;
		panel.add(btnEdit305, gbc_btnEdit305);
		
		JButton btnAdd305 = new JButton("Добавить");
		btnAdd305.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Показываем форму добавление кандидатов
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						try {
							// A null ID is passed here; after closing, the dialog's sId_ADD is
							// read for the ID of the added record.
							framePodp = new frPodp(DBConn, sIDUnion, null, sUser);
							framePodp.setLocationRelativeTo(null);
							framePodp.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
							framePodp.setVisible(true);
							// Добавляем к форме свой слушатель событий
							framePodp.addWindowListener(new WindowListener() {
								@Override
								public void windowOpened(WindowEvent arg0) {
								}
								@Override
								public void windowIconified(WindowEvent arg0) {
								}
								@Override
								public void windowDeiconified(WindowEvent arg0) {
								}
								@Override
								public void windowDeactivated(WindowEvent arg0) {
								}
								@Override
								public void windowClosing(WindowEvent arg0) {
								}
								@Override
								public void windowClosed(WindowEvent arg0) {
									// The list is reloaded only when sId_ADD is filled. ReDraw
									// gives the new record its place and sequence number in
									// surname order. The loop then searches the view rows, after
									// any active search filter, for that ID. A row hidden by the
									// filter is not found, and nothing is selected.
									if (!"".equals(framePodp.sId_ADD) && framePodp.sId_ADD != null) {
										// Перерисовываем таблицу с новыми данными
										ReDraw("");
										int nSelectedRow = 0;
					        			// находим строку которую выбрал пользователь для добавления данных
					        			boolean bExist = false;
									    for (int iRow = 0; iRow < table.getRowCount() && !bExist; iRow++) {
									        if (framePodp.sId_ADD.equals(table.getValueAt(iRow, 0))) {
									        	nSelectedRow = iRow;
									        	bExist = true;
									        }
									    }
									    // Если строка найдена, то переходим на неё
									    if (bExist) {
									    	// Scrolls the column-4 cell of the found row into view
									    	// and adds that row to the current selection rather
									    	// than replacing it.
									    	table.scrollRectToVisible(table.getCellRect(nSelectedRow, 4, true));
									    	table.addRowSelectionInterval(nSelectedRow, nSelectedRow);
									    }
									}
								}
								@Override
								public void windowActivated(WindowEvent arg0) {
									
								}
							});
						} catch (Exception e) {
							Service.WriteLog("KDL_Podp_003","pnl_Podp",e.getMessage());
							e.printStackTrace();
						}
					}
				});
			}
		});
		GridBagConstraints gbc_btnAdd305 = new GridBagConstraints();
		gbc_btnAdd305.gridx = 3;
		gbc_btnAdd305.gridy = 0;
		panel.add(btnAdd305, gbc_btnAdd305);
		btnAdd305.setPreferredSize(new Dimension(110, 23));
		btnAdd305.setMinimumSize(new Dimension(110, 23));
		btnAdd305.setMaximumSize(new Dimension(110, 23));
		btnAdd305.setFont(btnAdd305.getFont().deriveFont(btnAdd305.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		
		Object RowsData[][] = new Object[][] {
	    };
	    
	    // Empty model with the ColTitles headers. isCellEditable returns false for every cell,
	    // which keeps the table read-only.
	    tm = new DefaultTableModel(RowsData,ColTitles) {

			public boolean isCellEditable(int row, int column)
			{

				return false;
			}
		};
		
		// Must follow the creation of tm. The setModel call inside ReDraw is what creates the
		// table columns that the settings below index into.
		ReDraw("");
		
		// Built before the document listener is added, because every keystroke calls searchField,
		// which uses sorter.
		sorter = new TableRowSorter<DefaultTableModel>(tm);
		
		
	    table.setRowSorter(sorter); 
	    
        // All three document events go to searchField, so each insertion or removal re-applies the
        // filter.
        textFieldSearch.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
            	searchField(evt);
            }
            public void removeUpdate(DocumentEvent evt) {
            	searchField(evt);
            }
            public void changedUpdate(DocumentEvent evt) {
            	searchField(evt);
            }
        });	    
		
		// Скрываем две служебные колонки
    	table.getColumnModel().getColumn(0).setMaxWidth(0);
		// Minimum and maximum are both 0, so the user cannot drag these columns open, while their
		// values stay readable through getValueAt.
		table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(0).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(0).setMinWidth(0);
    	table.getColumnModel().getColumn(1).setMaxWidth(0);
		table.getColumnModel().getColumn(1).setMinWidth(0);
        table.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(1).setMinWidth(0);
		
		// Устанавливаем высоту заголовка в два ряда
        table.getTableHeader().setPreferredSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 32));
        
		// Устанавливаем ширину колонок
        table.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(50);
        table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(30);
        table.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(100);
        table.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getTableHeader().getColumnModel().getColumn(5).setMaxWidth(70);
        table.getTableHeader().getColumnModel().getColumn(5).setPreferredWidth(70);
         
		// Выравнивание и перенос текста в ячейках
		table.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(5).setCellRenderer(new setCellAlignWordWrap("center"));
		table.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		table.getColumnModel().getColumn(4).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		
		JTableHeader header = table.getTableHeader();
		header.getDefaultRenderer();
		
		// In mode "1", Edit stays visible but is relabelled "Просмотр", and double-click still
		// reaches it through doClick.
		if ("1".equals(sDistrMode)) {  
			btnAdd305.setVisible(false);  
			btnDel305.setVisible(false);  
			btnEdit305.setText("Просмотр"); 
		}
		
	}
}
