package dorleRo;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Locale;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import kdFuncLbr.kdService;

@SuppressWarnings("serial")
public class dlgKDList extends JFrame {

	public JPanel panel_OWN;

	// признак изменения данных по шифру: при следующем показе панель перерисовывается
	public static boolean bChange245 = false;
	public static boolean bChange137 = false;
	public static boolean bChange16 = false;
	public static boolean bChange148 = false;
	public static boolean bChange189 = false;
	public static boolean bChange316 = false;
	public static boolean bChangeDI = false;
	public static boolean bChange144 = false;
	public static boolean bChange311 = false;
	public static boolean bChange145 = false;

	private String sUser = "kdl";
	public static String sDistrMode; // Режим Дистрибутива

	private String sModeFillShifr = "";
	private String sIdUnion = "";

	private String sShifrNode;

	private Connection DB_Attach = null;
	private Connection DBconnection = null;
	private kdService kdService = new kdService();

	/**
	 * Maps a code to a panel name. Unknown codes, and null, return null. For 148, 189, 316 and 317
	 * the choice depends on sModeFillShifr: "2" selects a pnlAnketa variant, any other value
	 * selects a candidate panel. All DI codes share pnl_DI.
	 */
	protected String GetNameShifrPanel(String sShifr) {
		String sReturn = null;
		if ("245".equals(sShifr)) {
			sReturn = "pnl_UnionEx";
		}
		if ("137".equals(sShifr)) {
			sReturn = "pnlAnketa";
		}
		if ("16".equals(sShifr)) {
			sReturn = "pnl_RG";
		}
		if ("148".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa148";
			} else {
				sReturn = "pnl_CandPR";
			}
		}
		if ("189".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa189";
			} else {
				sReturn = "pnl_CandMJ";

			}
		}
		if ("316".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa316";
			} else {
				sReturn = "pnl_CandMJOkr";
			}
		}
		if ("317".equals(sShifr)) {
			if ("2".equals(sModeFillShifr)) {
				sReturn = "pnlAnketa317";
			} else {
				sReturn = "pnl_CandEokr";
			}
		}
		if ("305".equals(sShifr)) {
			sReturn = "pnl_Podp";
		}
		if ("DI".equals(sShifr) || "331".equals(sShifr) || "332".equals(sShifr) || "333".equals(sShifr)
				|| "334".equals(sShifr) || "335".equals(sShifr) || "337".equals(sShifr) || "339".equals(sShifr)
				|| "345".equals(sShifr)) {
			sReturn = "pnl_DI";
		}
		if ("203".equals(sShifr)) {
			sReturn = "pnl_DoverUpol203";
		}
		if ("17".equals(sShifr)) {
			sReturn = "pnl_DoverUpol17";
		}
		if ("311".equals(sShifr)) {
			sReturn = "pnl_DoverUpol311";
		}
		if ("144".equals(sShifr)) {
			sReturn = "pnl_DoverUpol144";
		}
		if ("145".equals(sShifr)) {
			sReturn = "pnl_DoverUpol145";
		}
		if ("29".equals(sShifr)) {
			sReturn = "pnl_DoverUpol29";
		}
		if ("376".equals(sShifr)) {
			sReturn = "pnl_DoverUpol376";
		}
		return sReturn;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected JPanel addShifrPanel(String sPanelName, String sShifrSpis) {
		Class c = null;
		JPanel addPanel = null;
		String sPanelNameTmp = sPanelName;

		// Panel names that only differ by a suffix share one class: "pnlAnketa148" loads
		// pnlAnketa, "pnl_DoverUpol311" loads pnl_DoverUpol. The full name in sPanelNameTmp is
		// still used as the component name and layout key, so each code keeps its own panel
		// instance.
		if (sPanelName.length() >= 9 && "pnlAnketa".equalsIgnoreCase(sPanelName.substring(0, 9))) {
			sPanelName = "pnlAnketa";
		}
		if (sPanelName.length() >= 10 && "pnl_CandMJ".equalsIgnoreCase(sPanelName.substring(0, 10))) {
			sPanelName = "pnl_CandMJ";
		}
		if (sPanelName.length() >= 13 && "pnl_DoverUpol".equalsIgnoreCase(sPanelName.substring(0, 13))) {
			sPanelName = "pnl_DoverUpol";
		}
		try {
			c = Class.forName("dorleRo." + sPanelName);
		} catch (ClassNotFoundException e) {
			kdService.WriteLog("KDL_KDList_003", "dlgKDList", e.getMessage());
			System.out.println("Отсутствует class с именем dorleRo." + sPanelName);
		}

		if (c != null) {
			Constructor[] constructors = c.getDeclaredConstructors();
			try {
				if ("pnlAnketa".equalsIgnoreCase(sPanelName)) {
					// The argument list must match the first declared constructor of each class.
					// pnlAnketa takes nine arguments, pnl_CandMJ and pnl_DoverUpol take five, and
					// all other panels take four. A mismatch ends in IllegalArgumentException,
					// which is logged, and null is returned.
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, null, null, "", sUser, sShifrSpis, "1");
				} else if ("pnl_CandMJ".equalsIgnoreCase(sPanelName) || "pnl_DoverUpol".equalsIgnoreCase(sPanelName)) {
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, sShifrSpis,
							sUser);
				} else {
					addPanel = (JPanel) constructors[0].newInstance(DBconnection, DB_Attach, sIdUnion, sUser);
				}
				// The name is the key that ShifrPanel and GetComponentPanel_OWN later match,
				// ignoring case, so it must be the unshortened panel name.
				addPanel.setName(sPanelNameTmp);

				addPanel.addComponentListener(new ComponentListener() {
					@Override
					public void componentShown(ComponentEvent e) {
					}

					@Override
					public void componentResized(ComponentEvent e) {
					}

					@Override
					public void componentMoved(ComponentEvent e) {
					}

					@Override
					public void componentHidden(ComponentEvent e) {
					}
				});
			} catch (IllegalArgumentException e) {
				kdService.WriteLog("KDL_KDList_004", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (InstantiationException e) {
				kdService.WriteLog("KDL_KDList_005", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				kdService.WriteLog("KDL_KDList_006", "dlgKDList", e.getMessage());
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				kdService.WriteLog("KDL_KDList_007", "dlgKDList", e.getMessage());
				e.printStackTrace();
			}

			if (addPanel != null) {
				// The panel is added with its name as the constraint, so the layout of panel_OWN
				// can address it by that name.
				panel_OWN.add(addPanel, sPanelNameTmp);
				addPanel.setSize(panel_OWN.getWidth(), panel_OWN.getHeight());
				addPanel.setVisible(true);
				addPanel.validate();
			}
		} else {
			System.out.println("Не найден class dorleRo." + sPanelNameTmp);
		}
		return addPanel;
	}

	/**
	 * Finds a child of panel_OWN by name, ignoring case. If several match, the last one wins.
	 * Returns null if none match.
	 */
	protected JPanel GetComponentPanel_OWN(String sNamePanel) {
		JPanel JPanelReturn = null;
		Component[] components = panel_OWN.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i].getName().toString().equalsIgnoreCase(sNamePanel)) {
				JPanelReturn = (JPanel) components[i];
			}
		}
		return JPanelReturn;
	}

	/**
	 * Shows the panel for the selected tree node and hides every other child of panel_OWN. The
	 * panel is created on first use. Later selections reuse it and redraw it only if its change
	 * flag is set. Returns null for a null node or if creation fails.
	 */
	protected JPanel ShifrPanel(DefaultMutableTreeNode node) {
		JPanel JPanelReturn = null;

		Boolean bCreatePanel = true;
		// переключение между шифрами

		if (node == null) {
			return null;
		}

		Object nodeInfo = node.getUserObject();
		NodeInfo TreeNode = (NodeInfo) nodeInfo;
		sShifrNode = TreeNode.nodeId;
		
		
		String sNamePanel = GetNameShifrPanel(sShifrNode);
		Component[] components = panel_OWN.getComponents();

		// Every child except the one matching the code is hidden, so at most one panel stays
		// visible.
		for (int i = 0; i < components.length; i++) {

			if (components[i].getName().toString().equalsIgnoreCase(sNamePanel)) {

				bCreatePanel = false;

				JPanelReturn = (JPanel) components[i];
			} else {
				components[i].setVisible(false);
			}
		}

		// Создание новой панели, если её ещё нет
		if (bCreatePanel) {

			JPanelReturn = addShifrPanel(sNamePanel, sShifrNode);
			if (JPanelReturn != null) {
				JPanelReturn.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			}

		} else if (JPanelReturn != null) {
			JPanelReturn.setVisible(true);
			JPanelReturn.getInputContext().selectInputMethod(new Locale("ru", "RU"));
			// если ранее данные были изменены - перерисовываем панель

			if (("148".equals(sShifrNode) && bChange148) || ("189".equals(sShifrNode) && bChange189)
					|| ("316".equals(sShifrNode) && bChange316) || ("245".equals(sShifrNode) && bChange245)
					|| ("137".equals(sShifrNode) && bChange137) || ("16".equals(sShifrNode) && bChange16)
					|| ("144".equals(sShifrNode) && bChange144) || ("145".equals(sShifrNode) && bChange145)
					|| ("311".equals(sShifrNode) && bChange311)
					|| ("DI".equals(sShifrNode) || "331".equals(sShifrNode) || "332".equals(sShifrNode)
							|| "333".equals(sShifrNode) || "334".equals(sShifrNode) || "335".equals(sShifrNode)
							|| "337".equals(sShifrNode) || "339".equals(sShifrNode) || "345".equals(sShifrNode))
							&& bChangeDI) {

				Class<?> c = null;
				try {

					// In distribution mode "2", the codes 137, 148, 189 and 316 are redrawn
					// through the pnlAnketa class. The codes 144, 145 and 311 are redrawn through
					// pnl_DoverUpol, because their panel names carry a suffix that is not a class
					// name.
					if ("2".equals(sDistrMode) && ("137".equals(sShifrNode) || "316".equals(sShifrNode)
							|| "189".equals(sShifrNode) || "148".equals(sShifrNode))) {
						c = Class.forName("dorleRo.pnlAnketa");
					} else if ("144".equals(sShifrNode) || "145".equals(sShifrNode) || "311".equals(sShifrNode)) {
						c = Class.forName("dorleRo.pnl_DoverUpol");
					} else {
						c = Class.forName("dorleRo." + sNamePanel);
					}
				} catch (ClassNotFoundException e) {
					kdService.WriteLog("KDL_KDList_008", "dlgKDList", e.getMessage());
					System.out.println("Ошибка Перерисовка! Отсутствует class с именем (" + sNamePanel + ")\n"
							+ e.getMessage());
				}

				if (c != null) {
					try {
						Method m = c.getMethod("ReDraw", String.class);
						m.invoke(JPanelReturn, sShifrNode);

						// The flags are cleared only after ReDraw has returned normally. If the
						// call fails, the flag stays set and the redraw is tried again on the next
						// selection.
						if ("245".equals(sShifrNode)) {
							bChange245 = false;
						}
						if ("137".equals(sShifrNode)) {
							bChange137 = false;
						}
						if ("16".equals(sShifrNode)) {
							bChange16 = false;
						}
						if ("148".equals(sShifrNode)) {
							bChange148 = false;
						}
						if ("189".equals(sShifrNode)) {
							bChange189 = false;
						}
						if ("316".equals(sShifrNode)) {
							bChange316 = false;
						}
						if ("144".equals(sShifrNode)) {
							bChange144 = false;
						}
						if ("145".equals(sShifrNode)) {
							bChange145 = false;
						}
						if ("311".equals(sShifrNode)) {
							bChange311 = false;
						}
						// Any DI code clears bChangeDI, so one redraw counts for all DI panels.
						if ("DI".equals(sShifrNode) || "331".equals(sShifrNode) || "332".equals(sShifrNode)
								|| "333".equals(sShifrNode) || "334".equals(sShifrNode) || "335".equals(sShifrNode)
								|| "337".equals(sShifrNode) || "339".equals(sShifrNode) || "345".equals(sShifrNode)) {
							bChangeDI = false;
						}
					} catch (IllegalArgumentException e) {
						kdService.WriteLog("KDL_KDList_009", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						kdService.WriteLog("KDL_KDList_010", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						kdService.WriteLog("KDL_KDList_011", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (SecurityException e) {
						kdService.WriteLog("KDL_KDList_012", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						kdService.WriteLog("KDL_KDList_013", "dlgKDList", e.getMessage());
						e.printStackTrace();
					}
				}
			}
			// Repaints on every reuse, whether or not ReDraw ran.
			JPanelReturn.repaint();
		}

		// The numeric DI codes call CallDIshifr on every selection, for new and reused panels
		// alike, so the shared pnl_DI can switch to that code. The plain "DI" code skips this
		// call.
		if ("331".equals(sShifrNode) || "332".equals(sShifrNode) || "333".equals(sShifrNode) || "334".equals(sShifrNode)
				|| "335".equals(sShifrNode) || "337".equals(sShifrNode) || "339".equals(sShifrNode)
				|| "345".equals(sShifrNode)) {

			Class<?> cDI = null;
			try {
				// If JPanelReturn is null here, invoke raises an exception, which ends up in one
				// of the logged catch blocks.
				cDI = Class.forName("dorleRo." + sNamePanel);
				if (cDI != null) {
					try {
						Method mDI = cDI.getMethod("CallDIshifr", String.class);
						mDI.invoke(JPanelReturn, sShifrNode);
					} catch (IllegalArgumentException e) {
						kdService.WriteLog("KDL_KDList_009", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						kdService.WriteLog("KDL_KDList_010", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						kdService.WriteLog("KDL_KDList_011", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (SecurityException e) {
						kdService.WriteLog("KDL_KDList_012", "dlgKDList", e.getMessage());
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						kdService.WriteLog("KDL_KDList_013", "dlgKDList", e.getMessage());
						e.printStackTrace();
					}
				}
			} catch (ClassNotFoundException e) {
				kdService.WriteLog("KDL_KDList_008", "dlgKDList", e.getMessage());
				System.out.println(
						"Ошибка Перерисовка! Отсутствует class с " + sNamePanel + "\n" + e.getMessage());
			}

		}

		return JPanelReturn;
	}

}
