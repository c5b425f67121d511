package dorleRo;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Window for one attached document image (jpg or pdf). pnlAttach opens it maximized and hands the
 * stream to addPanelViewImage.ViewAttach when the window has opened.
 */
public class frViewImage extends JFrame {
	private static final long serialVersionUID = 1L;

	public pnlViewImage addPanelViewImage;

	public frViewImage() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(frViewImage.class.getResource("/dorleRo/images/pfr64.jpg")));
		setTitle("Просмотр электронного образа документа");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// This is the window size when it is not maximized.
		setBounds(100, 100, 900, 700);
		// Built here so addPanelViewImage already exists before the opener shows the window and
		// calls it.
		addPanelViewImage = new pnlViewImage();
		getContentPane().add(addPanelViewImage, BorderLayout.CENTER);
	}
}
