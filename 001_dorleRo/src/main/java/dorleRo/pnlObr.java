/*
 * Shows a person's education: a level chosen in a combo box and a list of professional-education
 * records kept in a non-editable table model. ReDraw fills the model from the database, and the
 * add, edit and delete buttons then change only the in-memory rows. Add and edit open one frObr
 * form on the event thread. When that form closes with bOK, its window listener finds the target
 * row and copies the form's fields into it through SetRowFromFrame. The target is either a new row
 * with the next free id, or the row whose id was stored in sIDObr when editing started. The shared
 * flag bFrameObr is set while the form is active, so the buttons raise the open form instead of
 * creating a second one.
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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import kdFuncLbr.kdService;
import pelneNia.setCellAlignWordWrap;

/**
 * Панель "Сведения об образовании" анкеты: уровень образования (comboBoxObr, поле VIDOBR) и
 * строки о профессиональном образовании (tableObr, таблица PERSONA_OBR). Строки добавляются и
 * правятся через frObr, так же как pnlSudim работает с frSudim; в базу их пишет pnlAnketa.Save.
 * Колонки модели (их читает Save): 0 id (null - пустая строка), 1 NAMEORG, 2 YEARENDOBR,
 * 3 реквизиты документа одной строкой (только показ), 4 VIDDOCOBR, 5 SERDOCOBR, 6 NUMDOCOBR,
 * 7 DATEDOCOBR (Date или null), 8 FAMDOCOBR, 9 PRCHANGEFAMOBR ("1"/"0"), 10 FAMCHANGE,
 * 11 DATECHANGEFAMOBR (Date или null), 12 прежнее поле NUMDOC. Колонки кроме 0, 7 и 11 не null.
 */
public class pnlObr extends JPanel {
	private static final long serialVersionUID = 1L;

	public JComboBox comboBoxObr;
	public JLabel label;
	public JTable tableObr;
	public JButton btnObrAdd;
	public JButton btnObrEdit;
	public JButton btnObrDel;
	/**
	 * Created in the constructor before the first ReDraw. Later ReDraw calls empty and refill this
	 * same instance instead of replacing it.
	 */
	public DefaultTableModel tm = null;

	private Connection DBConn = null;
	private String sIdCand, sShifr; //идентификатор кандидата и шифр объекта
	/**
	 * Set true when the frObr window is activated and false when it is closed. The add and edit
	 * buttons read it.
	 */
	private boolean bFrameObr = false;
	private String sIDObr; //устанавливается при нажатии кнопки редактирования
	private frObr frameObr;
	/**
	 * Used by GetPropertiesDoc for the issue date, for example "05.03.2010".
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy");
	private kdService Service = new kdService();

	/**
	 * Thirteen titles, one for each model column in the order the javadoc lists. The HTML titles
	 * break onto two lines, which is why the header height is raised to 32 in the constructor.
	 */
	private String[] ColTitles = {
			"id",
			"<html><center>Наименование организации, осуществляющей<br>образовательную деятельность</center></html>",
			"<html><center>Год<br>окончания</center></html>",
			"<html><center>Реквизиты документа<br>об образовании</center></html>",
			"Вид документа", "Серия", "Номер", "Дата выдачи",
			"Фамилия в документе", "Признак перемены фамилии", "Фамилия после перемены", "Дата перемены фамилии",
			"Реквизиты (прежн.)" };

	/**
	 * Запрос строк образования одного кандидата: для 137 через T_UNION (id = IDUNION), для
	 * остальных шифров через T_<шифр> (id = ID). Параметры: 1 шифр объекта, 2 id.
	 */
	private String GetSQLPopulate(String sShifr_P) {
		String sSQL = "Select T.IDOBR, T.NAMEORG, T.YEARENDOBR, T.NUMDOC, T.VIDDOCOBR, T.SERDOCOBR, T.NUMDOCOBR, T.DATEDOCOBR, "
				+ "T.FAMDOCOBR, T.PRCHANGEFAMOBR, T.FAMCHANGE, T.DATECHANGEFAMOBR "
				+ "From PERSONA_OBR T, ";
		// Shifr 137 reads through T_UNION, and its id parameter is matched against IDUNION rather
		// than ID.
		if ("137".equals(sShifr_P)) {
			sSQL = sSQL + "T_UNION T2 ";
		} else {
			// Any other shifr names the table directly. ReDraw passes only the fixed codes 148,
			// 189, 316 and 317 to this branch.
			sSQL = sSQL + "T_" + sShifr_P + " T2 ";
		}
		// Education rows are linked to the candidate row by both IDUNION and IDPERSONA, and
		// narrowed to the object's shifr through the first parameter.
		sSQL = sSQL + "where T.IDUNION = T2.IDUNION "
				+ "and T.SHIFROBJ = ? "
				+ "and T2.IDPERSONA = T.IDPERSONA ";
		if ("137".equals(sShifr_P)) {
			sSQL = sSQL + "and T2.IDUNION = ? ";
		} else {
			sSQL = sSQL + "and T2.ID = ? ";
		}
		// NUMPP keeps the rows in their stored order.
		return sSQL + "Order By T.NUMPP";
	}

	/**
	 * Used so every text column except the id holds "" instead of null.
	 */
	private static String NotNull(String s) {
		return s == null ? "" : s;
	}

	/** Реквизиты документа одной строкой, в том же порядке, что frObr.sPropertiesDocObr. */
	private String GetPropertiesDoc(String sVid, String sSer, String sNum, Date dtDoc, String sOld) {
		// Non-empty trimmed parts are joined with ", ". For example, kind "диплом", series "",
		// number "123" and a date gives "диплом, 123, 05.03.2010". sVid, sSer, sNum and sOld must
		// not be null because they are trimmed.
		String sRes = "";
		String[] parts = {sVid.trim(), sSer.trim(), sNum.trim(), dtDoc == null ? "" : formatDate.format(dtDoc)};
		for (String s : parts) {
			if (!"".equals(s)) {
				sRes = "".equals(sRes) ? s : sRes + ", " + s;
			}
		}
		// The old NUMDOC text is shown only when all four structured parts are empty.
		if ("".equals(sRes)) {
			sRes = sOld.trim();
		}
		return sRes;
	}

	/**
	 * Очищает модель и заново читает строки образования кандидата sFillCand по шифру sShifr_P.
	 * Пустой id или "-1" оставляет таблицу пустой.
	 */
	public void ReDraw(Connection DBConnFill, String sFillCand, String sShifr_P) {
		if (tm != null) {
			// Rows are removed from the end until the model is empty.
			while (tm.getRowCount() > 0) {
				tm.removeRow(tm.getRowCount() - 1);
			}
		}
		// A null or empty candidate id, or a shifr outside the five listed codes, skips the query
		// and leaves the model empty.
		if (!"".equals(sFillCand) && sFillCand != null && ("137".equals(sShifr_P) || "148".equals(sShifr_P) || "189".equals(sShifr_P) || "316".equals(sShifr_P) || "317".equals(sShifr_P))) {
			try {
				PreparedStatement ResultStatement = DBConnFill.prepareStatement(GetSQLPopulate(sShifr_P));
				ResultStatement.setString(1, sShifr_P);
				ResultStatement.setString(2, sFillCand);
				ResultSet rs1 = ResultStatement.executeQuery();
				while (rs1.next()) {
					String sVid = NotNull(rs1.getString("VIDDOCOBR"));
					String sSer = NotNull(rs1.getString("SERDOCOBR"));
					String sNum = NotNull(rs1.getString("NUMDOCOBR"));
					Date dtDoc = rs1.getDate("DATEDOCOBR");
					String sOld = NotNull(rs1.getString("NUMDOC"));
					// Values are placed in model column order. The id stays a raw string and may
					// be null. Any PRCHANGEFAMOBR value other than "1", including null, is stored
					// as "0".
					Object[] Rows = {
							rs1.getString("IDOBR"),
							NotNull(rs1.getString("NAMEORG")),
							NotNull(rs1.getString("YEARENDOBR")),
							GetPropertiesDoc(sVid, sSer, sNum, dtDoc, sOld),
							sVid, sSer, sNum, dtDoc,
							NotNull(rs1.getString("FAMDOCOBR")),
							"1".equals(rs1.getString("PRCHANGEFAMOBR")) ? "1" : "0",
							NotNull(rs1.getString("FAMCHANGE")),
							rs1.getDate("DATECHANGEFAMOBR"),
							sOld };
					tm.addRow(Rows);
				}
				rs1.close();
				ResultStatement.close();
			} catch (SQLException e1) {
				Service.WriteLog("KDL_Obr_001", "pnlObr", e1.getMessage());
				e1.printStackTrace();
			}
		}
		// The model is attached on every path, including when the query was skipped.
		tableObr.setModel(tm);
	}

	/** Переносит поля frObr в строку nRow модели. */
	private void SetRowFromFrame(int nRow) {
		// Column 0 is never written here, so an edited row keeps its id and a new row keeps the id
		// assigned in windowClosed.
		String sYear = frameObr.ftfYear.getText().trim();
		tm.setValueAt(frameObr.textAreaNameOrg.getText().trim(), nRow, 1);
		tm.setValueAt(sYear, nRow, 2);
		// GetPropertiesDoc gets untrimmed form texts but trims each part itself, so column 3
		// matches how ReDraw builds it.
		tm.setValueAt(GetPropertiesDoc(frameObr.textAreaVidDocObr.getText(), frameObr.ftfSerDocObr.getText(),
				frameObr.ftfNumDocObr.getText(), frameObr.dateChooserDateDocObr.getDate(), frameObr.textAreaDocs.getText()), nRow, 3);
		tm.setValueAt(frameObr.textAreaVidDocObr.getText().trim(), nRow, 4);
		tm.setValueAt(frameObr.ftfSerDocObr.getText().trim(), nRow, 5);
		tm.setValueAt(frameObr.ftfNumDocObr.getText().trim(), nRow, 6);
		tm.setValueAt(frameObr.dateChooserDateDocObr.getDate(), nRow, 7);
		tm.setValueAt(frameObr.textFieldFam.getText().trim(), nRow, 8);
		tm.setValueAt(frameObr.chckbxPrChangeFam.isSelected() ? "1" : "0", nRow, 9);
		tm.setValueAt(frameObr.textFieldFIONew.getText().trim(), nRow, 10);
		tm.setValueAt(frameObr.dateChooserChangeFam.getDate(), nRow, 11);
		tm.setValueAt(frameObr.textAreaDocs.getText().trim(), nRow, 12);
	}

	/** Открывает frObr; nRow = -1 добавление, иначе правка строки с id sIDObr. */
	private void OpenFrameObr(final int nRow) {
		// The form is built and filled on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frameObr = new frObr();
					frameObr.setLocationRelativeTo(null);
					// DISPOSE_ON_CLOSE makes closing the form raise windowClosed, which is where
					// the results are copied back.
					frameObr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					if (nRow >= 0) {
						frameObr.textAreaNameOrg.setText(tm.getValueAt(nRow, 1).toString());
						try {
							// The year column holds text. An empty or non-numeric value such as ""
							// throws NumberFormatException and leaves the year field empty.
							frameObr.ftfYear.setValue(Integer.valueOf(tm.getValueAt(nRow, 2).toString().trim()));
						} catch (NumberFormatException e) {
							frameObr.ftfYear.setValue(null);
						}
						frameObr.textAreaVidDocObr.setText(tm.getValueAt(nRow, 4).toString());
						frameObr.ftfSerDocObr.setText(tm.getValueAt(nRow, 5).toString());
						frameObr.ftfNumDocObr.setText(tm.getValueAt(nRow, 6).toString());
						// Columns 7 and 11 may hold null, which leaves the date chooser empty.
						frameObr.dateChooserDateDocObr.setDate((Date) tm.getValueAt(nRow, 7));
						frameObr.textFieldFam.setText(tm.getValueAt(nRow, 8).toString());
						frameObr.chckbxPrChangeFam.setSelected("1".equals(tm.getValueAt(nRow, 9)));
						frameObr.textFieldFIONew.setText(tm.getValueAt(nRow, 10).toString());
						frameObr.dateChooserChangeFam.setDate((Date) tm.getValueAt(nRow, 11));
						frameObr.textAreaDocs.setText(tm.getValueAt(nRow, 12).toString());
					}
					frameObr.setVisible(true);
					frameObr.addWindowListener(new WindowListener() {
						public void windowActivated(WindowEvent e) {
							bFrameObr = true;
						}
						public void windowClosed(WindowEvent e) {
							bFrameObr = false;
							// Nothing in the model changes unless the form reports bOK.
							if (frameObr.bOK) {
								int n, nSelectedRow = -1;
								if (nRow < 0) {
									// Новый id = максимум + 1, чтобы id в модели не повторялись
									int nMaxId = 1;
									for (n = 0; n < tm.getRowCount(); n++) {
										if (tm.getValueAt(n, 0) != null && Integer.parseInt(tm.getValueAt(n, 0).toString()) >= nMaxId) {
											nMaxId = Integer.parseInt(tm.getValueAt(n, 0).toString()) + 1;
										}
									}
									// The placeholder row has the same shape as the rows ReDraw
									// adds. SetRowFromFrame fills it right away.
									tm.addRow(new Object[] {Integer.toString(nMaxId), "", "", "", "", "", "", null, "", "0", "", null, ""});
									nSelectedRow = tm.getRowCount() - 1;
								} else {
									// Правленая строка ищется по id, запомненному при нажатии кнопки
									for (n = 0; n < tm.getRowCount() && nSelectedRow < 0; n++) {
										if (sIDObr.equals(String.valueOf(tm.getValueAt(n, 0)))) {
											nSelectedRow = n;
										}
									}
								}
								// If the edited row is no longer in the model, for example because
								// it was deleted while the form was open, the form's values are
								// discarded.
								if (nSelectedRow >= 0) {
									SetRowFromFrame(nSelectedRow);
									// The model index is converted to a view index before
									// scrolling to and selecting the row, so this still works if
									// the view is sorted.
									int nView = tableObr.convertRowIndexToView(nSelectedRow);
									tableObr.clearSelection();
									tableObr.scrollRectToVisible(tableObr.getCellRect(nView, 1, true));
									tableObr.addRowSelectionInterval(nView, nView);
								}
							}
						}
						public void windowOpened(WindowEvent e) {}
						public void windowClosing(WindowEvent e) {}
						// Пока форма открыта, она возвращается на передний план (кроме вызова помощи)
						public void windowDeactivated(WindowEvent e) {
							if (!frameObr.bPressHelp) {
								frameObr.toFront();
							}
						}
						public void windowDeiconified(WindowEvent e) {}
						public void windowIconified(WindowEvent e) {}
					});
				} catch (Exception e) {
					Service.WriteLog("KDL_Obr_002", "pnlObr", e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the panel.
	 */
	public pnlObr(Connection DBConn_prm, String sIdCand_prm, String sShfr_prm) {
		// The stored connection, candidate id and shifr feed the first ReDraw at the end of the
		// constructor.
		sShifr = sShfr_prm;
		DBConn = DBConn_prm;
		sIdCand = sIdCand_prm;

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0D, 0.0D, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0D, 1.0D, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		/*Уровень образования*/
		JPanel panelLevel = new JPanel();
		GridBagConstraints gbc_panelLevel = new GridBagConstraints();
		gbc_panelLevel.anchor = GridBagConstraints.WEST;
		gbc_panelLevel.gridwidth = 2;
		gbc_panelLevel.insets = new Insets(0, 0, 5, 0);
		gbc_panelLevel.gridx = 0;
		gbc_panelLevel.gridy = 0;
		add(panelLevel, gbc_panelLevel);
		GridBagLayout gbl_panelLevel = new GridBagLayout();
		gbl_panelLevel.columnWidths = new int[] {0, 0, 0};
		gbl_panelLevel.rowHeights = new int[] {0, 0};
		gbl_panelLevel.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		gbl_panelLevel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		panelLevel.setLayout(gbl_panelLevel);

		label = new JLabel("Уровень образования:");
		label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panelLevel.add(label, gbc_label);

		// Значение хранится текстом (VIDOBR); пустой пункт - уровень не указан
		comboBoxObr = new JComboBox(new String[] {"", "основное общее", "среднее общее", "среднее профессиональное", "высшее"});
		comboBoxObr.setPreferredSize(new Dimension(250, 20));
		comboBoxObr.setMinimumSize(new Dimension(250, 20));
		comboBoxObr.setFont(comboBoxObr.getFont().deriveFont(comboBoxObr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_comboBoxObr = new GridBagConstraints();
		gbc_comboBoxObr.anchor = GridBagConstraints.WEST;
		gbc_comboBoxObr.gridx = 1;
		gbc_comboBoxObr.gridy = 0;
		panelLevel.add(comboBoxObr, gbc_comboBoxObr);

		/*Таблица профессионального образования*/
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);

		tableObr = new JTable();
		// Only one row at a time can be selected, so edit always works on a single row.
		tableObr.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableObr.setFillsViewportHeight(true);
		scrollPane.setViewportView(tableObr);
		// Двойной щелчок - то же, что кнопка редактирования
		tableObr.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
					btnObrEdit.doClick();
				}
			}
		});

		/*Кнопки*/
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.NORTH;
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 1;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[2];
		gbl_panel.rowHeights = new int[4];
		gbl_panel.columnWeights = new double[] {0.0D, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[] {0.0D, 0.0D, 0.0D, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		btnObrAdd = new JButton("Добавить");
		btnObrAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Пока форма открыта, кнопка только выводит её на передний план
				if (!bFrameObr) {
					OpenFrameObr(-1);
				} else {
					frameObr.toFront();
					frameObr.repaint();
				}
			}
		});
		btnObrAdd.setPreferredSize(new Dimension(140, 18));
		btnObrAdd.setMinimumSize(new Dimension(140, 18));
		btnObrAdd.setFont(btnObrAdd.getFont().deriveFont(btnObrAdd.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnObrAdd = new GridBagConstraints();
		gbc_btnObrAdd.insets = new Insets(0, 0, 5, 0);
		gbc_btnObrAdd.gridx = 0;
		gbc_btnObrAdd.gridy = 0;
		panel.add(btnObrAdd, gbc_btnObrAdd);

		btnObrEdit = new JButton("Редактировать");
		btnObrEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!bFrameObr) {
					int nRow = tableObr.getSelectedRow();
					// Rows whose id is null cannot be opened for editing; the user gets the same
					// message as when nothing is selected.
					if (nRow >= 0 && tableObr.getValueAt(nRow, 0) != null) {
						nRow = tableObr.convertRowIndexToModel(nRow);
						// The id is stored because windowClosed finds the row again by id rather
						// than by position.
						sIDObr = tm.getValueAt(nRow, 0).toString();
						OpenFrameObr(nRow);
					} else {
						JOptionPane.showMessageDialog(null, "Выберите строку из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					frameObr.toFront();
					frameObr.repaint();
				}
			}
		});
		btnObrEdit.setPreferredSize(new Dimension(140, 18));
		btnObrEdit.setMinimumSize(new Dimension(140, 18));
		btnObrEdit.setFont(btnObrEdit.getFont().deriveFont(btnObrEdit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnObrEdit = new GridBagConstraints();
		gbc_btnObrEdit.insets = new Insets(0, 0, 5, 0);
		gbc_btnObrEdit.gridx = 0;
		gbc_btnObrEdit.gridy = 1;
		panel.add(btnObrEdit, gbc_btnObrEdit);

		btnObrDel = new JButton("Удалить");
		btnObrDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With single selection this array holds at most one index, but the loop below
				// handles any count.
				int[] selected = tableObr.getSelectedRows();
				if (selected.length > 0) {
					Object[] options = {"Да", "Нет!"};
					int n = JOptionPane.showOptionDialog(null, "Продолжить удаление?", "Подтверждение",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					// С конца, чтобы не сбивалась нумерация оставшихся строк
					if (n == 0) {
						for (int i = selected.length - 1; i >= 0; i--) {
							// Each view index is converted to a model index before removal. Only
							// the model changes here, not the database.
							tm.removeRow(tableObr.convertRowIndexToModel(selected[i]));
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, "Выберите строку для удаления", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		btnObrDel.setPreferredSize(new Dimension(140, 18));
		btnObrDel.setMinimumSize(new Dimension(140, 18));
		btnObrDel.setFont(btnObrDel.getFont().deriveFont(btnObrDel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnObrDel = new GridBagConstraints();
		gbc_btnObrDel.gridx = 0;
		gbc_btnObrDel.gridy = 2;
		panel.add(btnObrDel, gbc_btnObrDel);

		// Ячейки не редактируются на месте; все изменения через кнопки
		tm = new DefaultTableModel(new Object[][] {}, ColTitles) {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		// ReDraw needs tm to exist, because it adds rows to it and then attaches it to the table.
		ReDraw(DBConn, sIdCand, sShifr);

		// Видны только колонки 1-3, остальные хранят значения для Save и формы правки
		for (int i = 0; i < ColTitles.length; i++) {
			if (i < 1 || i > 3) {
				new clFunctions().HideColumns(tableObr, i);
			}
		}
		// A header height of 32 leaves room for the two-line HTML titles.
		tableObr.getTableHeader().setPreferredSize(new Dimension(tableObr.getColumnModel().getTotalColumnWidth(), 32));
		tableObr.getColumnModel().getColumn(1).setPreferredWidth(350);
		tableObr.getColumnModel().getColumn(2).setPreferredWidth(70);
		// The year column is capped at 100 pixels, so extra width goes to the two text columns.
		tableObr.getColumnModel().getColumn(2).setMaxWidth(100);
		tableObr.getColumnModel().getColumn(3).setPreferredWidth(300);
		tableObr.getColumnModel().getColumn(1).setCellRenderer(new setCellAlignWordWrap("LEFT"));
		tableObr.getColumnModel().getColumn(2).setCellRenderer(new setCellAlignWordWrap("center"));
		tableObr.getColumnModel().getColumn(3).setCellRenderer(new setCellAlignWordWrap("LEFT"));
	}
}
