/*
 * Lets a user pick a territory from a tree built from CLSTERR rows for one union, and hands the
 * choice back through public fields. The constructor builds the window and calls fillTree, which
 * runs one query and nests the rows under RootTree by their code columns. SetSelectNode and the
 * search button both walk that same RootTree depth-first. Choosing a node fills sId4/sName4, plus
 * sId6/sName6 when the node's level is above 4, then sets bOk and disposes the window; the exit
 * button and the window's close action dispose it without setting bOk, so a caller reads the
 * fields once the window is gone.
 */
package dorleRo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class frGetTerrTree extends JFrame {

	private JPanel contentPane;
	private JTextField textFieldSearch;
	private JTree tree;
	private JLabel lblNewLabel;
	/**
	 * Union id bound into the query's T_UNION lookup.
	 */
	private String sIDUnion;
	private Connection DBConn;
	/**
	 * Top of the built hierarchy; each row whose nkodim2 is null or "0" replaces it, and
	 * SetSelectNode and find enumerate from it.
	 */
	private DefaultMutableTreeNode RootTree;
	
	/**
	 * Results for the caller: bOk turns true only in the choose handler, just before dispose, and
	 * the id/name pairs stay "" until that handler writes them.
	 */
	public boolean bOk = false;
	public String sId4 = "";
	public String sName4 = "";
	public String sId6 = "";
	public String sName6 = "";
	
	
	/**
	 * User object of every tree node: nodeId holds VRN, nodeLvl holds kterur (parsed as an integer
	 * when choosing), nodeName holds ndNAME. Because toString returns the name, JTree displays it
	 * and find matches against it.
	 */
	private class NodeInfo{
		public String nodeId;
		public String nodeLvl;
		public String nodeName;
		public NodeInfo(String sID,String sLvL,String sNameNode) {
			this.nodeName = sNameNode;
			this.nodeLvl = sLvL;
			this.nodeId=sID;
			if(nodeId==null) {
				System.err.println("Couldn't find id: " + nodeName);
			}
		}
		public String toString() {
			return this.nodeName;
		}
	}

	/**
	 * Links each row to a parent by keeping the last node created at each depth, so it relies on
	 * the ORDER BY delivering a parent row before its children.
	 */
	private void fillTree() {
		DefaultMutableTreeNode NodeUr3 = null;
		DefaultMutableTreeNode NodeUr4 = null;
		DefaultMutableTreeNode NodeUr5 = null;
		DefaultMutableTreeNode NodeUr6 = null;
		ResultSet rs;
		try {
			// The subqueries take the subject code of the union's VBRS record, then that subject's
			// nkodim1, so all returned rows share one nkodim1.
			PreparedStatement pSQL = DBConn.prepareStatement("SELECT VRN, ndNAME, kterur, nkodim2, kterur2, nkodim3, kterur3, nkodim4, kterur4, nkodim5, kterur5  FROM CLSTERR where nkodim1=(Select nkodim1 From CLSTERR Where SUBJCODE = (Select V.SUBJCOD From VBRS V, T_UNION T Where T.IDUNION = ? and T.IDVBR = V.IDVBR) ) order by name2, nkodim2 NULLS FIRST, name3, nkodim3 NULLS FIRST, name4, nkodim4 NULLS FIRST, name5, nkodim5 NULLS FIRST, name6, nkodim6 NULLS FIRST");
			pSQL.setString(1, sIDUnion);
			rs = pSQL.executeQuery();		
			String sKodim2_old="";
			String sKodim3_old="";
			String sKodim4_old="";
			String sKodim5_old="";
			int nCount=0;
			// the row without nkodim2 is the root; deeper codes become nested child nodes
			while (rs.next()) {
				nCount++;
				// Example: rows (nkodim2 null), (01, null), (01, 02, null) give the root, a child
				// of the root, and a child of that child. On the third row the first test fails
				// because sKodim2_old is already "01", and the second test passes because
				// sKodim3_old is "".
				if (!"0".equals(rs.getString("nkodim2")) && rs.getString("nkodim2")!=null){
					if(! sKodim2_old.equalsIgnoreCase(rs.getString("nkodim2")) && ("0".equals(rs.getString("nkodim3")) || rs.getString("nkodim3")==null)) {
						// A new nkodim2 with no deeper code becomes a direct child of the hidden
						// root.
						NodeUr3 = new DefaultMutableTreeNode(new NodeInfo(rs.getString("VRN"),rs.getString("kterur"), rs.getString("ndNAME")));
						RootTree.add(NodeUr3);
					}else if(! sKodim3_old.equalsIgnoreCase(rs.getString("nkodim3")) && ("0".equals(rs.getString("nkodim4")) || rs.getString("nkodim4")==null)) {
						// Same nkodim2 but a new nkodim3 without nkodim4 attaches to the most
						// recent NodeUr3.
						NodeUr4 = new DefaultMutableTreeNode(new NodeInfo(rs.getString("VRN"),rs.getString("kterur"), rs.getString("ndNAME")));
						NodeUr3.add(NodeUr4);	
					}else if(! sKodim4_old.equalsIgnoreCase(rs.getString("nkodim4")) && ("0".equals(rs.getString("nkodim5")) || rs.getString("nkodim5")==null)) {
						// A new nkodim4 without nkodim5 attaches to the most recent NodeUr4; rows
						// passing none of the three tests, such as rows carrying an nkodim5, add
						// no node.
						NodeUr5 = new DefaultMutableTreeNode(new NodeInfo(rs.getString("VRN"),rs.getString("kterur"), rs.getString("ndNAME")));
						NodeUr4.add(NodeUr5);	
					}

				}else{
					RootTree = new DefaultMutableTreeNode(new NodeInfo(rs.getString("VRN"),rs.getString("kterur"), rs.getString("ndNAME")));
				}
				// Nulls are remembered as "", so the next row's equalsIgnoreCase has a non-null
				// receiver; a null code on that row compares unequal to anything, so it counts as
				// a change.
				if(rs.getString("nkodim2")==null) {
					sKodim2_old="";
				}else {
					sKodim2_old=rs.getString("nkodim2");
				}
				if(rs.getString("nkodim3")==null) {
					sKodim3_old="";
				}else {
					sKodim3_old=rs.getString("nkodim3");
				}
				if(rs.getString("nkodim4")==null) {
					sKodim4_old="";
				}else {
					sKodim4_old=rs.getString("nkodim4");
				}
			}
			// The count covers every row read, including the root row and rows that added no node.
			lblNewLabel.setText("Всего: " + nCount);
			rs.close();
			pSQL.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even after an SQLException, using whatever RootTree holds at that point; hiding the
		// root makes its children the first visible level.
		tree.setModel(new DefaultTreeModel(RootTree));
		tree.setRootVisible(false);
	}
	/**
	 * Preselects the node whose VRN equals the given id, ignoring case; it only works after
	 * fillTree has run, and returns at once on null or "".
	 */
	public void SetSelectNode(String sIdNodeStart){
		if("".equals(sIdNodeStart) || null==sIdNodeStart) {
			return;
		}
		Enumeration<DefaultMutableTreeNode> e = RootTree.depthFirstEnumeration();
		//Produce the nodes one at a time
		while(e.hasMoreElements()){
		    DefaultMutableTreeNode node = e.nextElement();
			Object nodeInfo = node.getUserObject(); 
			NodeInfo TreeNode = (NodeInfo) nodeInfo;
			String sId = TreeNode.nodeId; 
			// Every match is selected in turn, and since selection replaces the previous path, the
			// last match visited in post-order stays selected.
			if (sId.equalsIgnoreCase(sIdNodeStart)) {
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
				tree.scrollPathToVisible(new TreePath( ((DefaultMutableTreeNode) node).getPath() ));
			}
		}
	}	
	/**
	 * Returns the first node after FirstSelectedNode in depth-first (post-order) whose display
	 * name contains s, ignoring case; a null FirstSelectedNode searches from the first node.
	 * There is no wrap-around, so null is returned once the end is reached.
	 */
	private TreePath find(DefaultMutableTreeNode root, DefaultMutableTreeNode FirstSelectedNode, String s) {
		Enumeration<DefaultMutableTreeNode> e = root.depthFirstEnumeration();
		// True means there is no start node to skip, so the first loop is bypassed.
		boolean bStop = FirstSelectedNode == null;
		int i=0;

		// skip past the starting node, then search the nodes after it
		Object nodeInfoSelected = bStop ? null : FirstSelectedNode.getUserObject(); 
		NodeInfo TreeNodeSelected = (NodeInfo) nodeInfoSelected;
		String sIdNode = bStop ? null : TreeNodeSelected.nodeId; 
		// The start is found by id, not by node identity: with duplicate ids the skip stops at the
		// first one met. If no node has the start id, the enumeration is used up and null is
		// returned.
		while(e.hasMoreElements() && !bStop){
			Object nodeInfo = e.nextElement().getUserObject(); 
			NodeInfo TreeNode = (NodeInfo) nodeInfo;
			String sId = TreeNode.nodeId; 
			if (sId.equalsIgnoreCase(sIdNode)) {
				bStop=true;
			}
			i++;
		}

		String sNode;
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode node = e.nextElement();
			sNode = node.toString().toLowerCase();
			// An empty search string matches the very next node, because indexOf("") is 0.
			if(sNode.indexOf(s.toLowerCase()) != -1)
				return new TreePath(node.getPath());
		}
		return null;
	}

	/**
	 * Create the frame.
	 */
	public frGetTerrTree(Connection DBConn_prm, String sIDUnion_prm) {
		
		// Both values are read by fillTree at the end of the constructor.
		this.DBConn = DBConn_prm;
		this.sIDUnion=sIDUnion_prm;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(frGetTerrTree.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("\u0412\u044B\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0435\u0440\u0440\u0438\u0442\u043E\u0440\u0438\u044E");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 680, 551);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Row 0 (the tree panel) takes all extra height, while row 1 keeps the buttons at their
		// preferred size.
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPane.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {0, 0, 0};
		gbl_panel.rowHeights = new int[] {0, 289, 24, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 1, the scroll pane, absorbs the panel's extra height, keeping the count label and
		// search row fixed.
		gbl_panel.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		lblNewLabel = new JLabel("\u0412\u0441\u0435\u0433\u043E: 0");
		lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel.add(lblNewLabel, gbc_lblNewLabel);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel.add(scrollPane, gbc_scrollPane);
		
		tree = new JTree();
		scrollPane.setViewportView(tree);
		// Single selection is what lets the handlers below treat getLastSelectedPathComponent as
		// the one chosen node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			// Only logs to the console; the selection itself is read when a button is pressed.
			public void valueChanged(TreeSelectionEvent arg0) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				System.out.println("изменение узла");
			}
		});
		
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.gridwidth = 2;
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 2;
		panel.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{247, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		textFieldSearch = new JTextField();
		GridBagConstraints gbc_textFieldSearch = new GridBagConstraints();
		gbc_textFieldSearch.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSearch.gridx = 0;
		gbc_textFieldSearch.gridy = 0;
		panel_2.add(textFieldSearch, gbc_textFieldSearch);
		textFieldSearch.setColumns(10);
		
		JButton btnSearch = new JButton("Найти далее");
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// With nothing selected, the search starts from the first node.
				DefaultMutableTreeNode tSel = null;
				if (tree.getSelectionCount()>0) {
					tSel = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				}
				TreePath tPath = find(RootTree, tSel, textFieldSearch.getText());
				// With no match the selection is left unchanged; a match becomes the next start,
				// so repeated clicks step through later matches.
				if(tPath != null){
					tree.setSelectionPath(tPath);
					tree.scrollPathToVisible(tPath);
				}
			}
		});
		btnSearch.setPreferredSize(new Dimension(110, 19));
		btnSearch.setMinimumSize(new Dimension(97, 19));
		btnSearch.setFont(btnSearch.getFont().deriveFont(btnSearch.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnSearch = new GridBagConstraints();
		gbc_btnSearch.gridx = 1;
		gbc_btnSearch.gridy = 0;
		panel_2.add(btnSearch, gbc_btnSearch);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		contentPane.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] {0, 0, 0, 0};
		gbl_panel_1.rowHeights = new int[] {0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		JButton btnOK = new JButton("Выбрать");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode tSel = null;
				if (tree.getSelectionCount()>0) {
					tSel = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				
					Object nodeInfoSelected = tSel.getUserObject(); 
					NodeInfo TreeNodeSelected = (NodeInfo) nodeInfoSelected;
					String sIdNode = TreeNodeSelected.nodeId; 
					String sNodeLvl=TreeNodeSelected.nodeLvl;
					// Both the id and the level must be present, or a message is shown and the
					// window stays open.
					if(!"".equals(sIdNode) && sIdNode!=null && !"".equals(sNodeLvl) && sNodeLvl!=null) {
						// Example: picking a level-6 node whose parent is level 5 and grandparent
						// level 4 sets sId6 to the picked node. The loop then moves past the
						// level-5 parent and sets sId4 to the grandparent.
						if(Integer.parseInt(sNodeLvl)>4) {
							sId6=sIdNode;
							sName6=TreeNodeSelected.nodeName;
							System.out.println("sName6=" + sName6);
							boolean bContinue=true;
							// Climbs until the first ancestor with level 4 or less; if none
							// qualifies before the top, sId4/sName4 keep their earlier values.
							while(tSel.getParent() != null && bContinue) {
								Object nodeInfo = ((DefaultMutableTreeNode) tSel.getParent()).getUserObject(); 
								NodeInfo TreeNode = (NodeInfo) nodeInfo;
								String sIdNode4 = TreeNode.nodeId; 
								String sNodeLvl4 = TreeNode.nodeLvl; 
								System.out.println("sName4=" + TreeNode.nodeName);
								if(Integer.parseInt(sNodeLvl4)<=4) {
									sId4=sIdNode4;
									sName4=TreeNode.nodeName;
									bContinue=false;
								}else {
									tSel= (DefaultMutableTreeNode) tSel.getParent();
								}
							}
						}else {
							// A node at level 4 or less fills only the level-4 pair and clears the
							// level-6 pair.
							sId4=sIdNode;
							sName4=TreeNodeSelected.nodeName;
							sId6="";
							sName6="";
						}
						bOk=true;
						dispose();
					}else {
						JOptionPane.showMessageDialog(null, "Не определен идентификатор территории_" + sIdNode +"_"+ sNodeLvl, "Внимание", JOptionPane.INFORMATION_MESSAGE);
					}
				}else {
					// Pressing choose with nothing selected just prompts and keeps the window
					// open.
					JOptionPane.showMessageDialog(null, "Выберите территорию из списка", "Внимание", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});		
		btnOK.setFont(btnOK.getFont().deriveFont(btnOK.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnOK = new GridBagConstraints();
		gbc_btnOK.insets = new Insets(0, 0, 0, 5);
		gbc_btnOK.gridx = 1;
		gbc_btnOK.gridy = 0;
		panel_1.add(btnOK, gbc_btnOK);
		
		JButton btnExit = new JButton("Выход");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Leaves bOk false, which tells the caller nothing was chosen.
				dispose();
			}

		});
		btnExit.setFont(btnExit.getFont().deriveFont(btnExit.getFont().getStyle() & ~Font.ITALIC & ~Font.BOLD));
		GridBagConstraints gbc_btnExit = new GridBagConstraints();
		gbc_btnExit.gridx = 2;
		gbc_btnExit.gridy = 0;
		panel_1.add(btnExit, gbc_btnExit);

		// Must come after the tree and count label exist, since fillTree sets the tree's model and
		// the label's text.
		fillTree();

	}

}
