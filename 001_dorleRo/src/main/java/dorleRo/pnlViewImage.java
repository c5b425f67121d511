/*
 * Renders an attached document as a vertical stack of image labels inside a scroll pane.
 * ViewAttach clears the stack and buffers the whole stream in memory. It then either rasterises
 * every pdf page at 96 DPI or decodes a single image, and each result goes through AddPage as one
 * centred label. An unreadable image or an IOException puts an error label in place of the pages.
 */
package dorleRo;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import kdFuncLbr.kdService;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Shows one attached document image in frViewImage: a jpg as it is, a pdf page by page, one
 * under the other.
 */
public class pnlViewImage extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Column of page labels laid out top to bottom; as the viewport view it grows with the number
	 * of pages.
	 */
	private JPanel panelPages;
	private JScrollPane scrollPane;
	private kdService Service = new kdService();

	/**
	 * Reads the whole stream (the caller closes it) and shows it. sFileExt is the stored file
	 * extension without the dot; "pdf" in any case selects the pdf renderer, anything else is read
	 * as an image.
	 */
	public void ViewAttach(InputStream iStream, String sFileExt) {
		// Old pages are removed first, so each call replaces the content, also when the new read
		// fails.
		panelPages.removeAll();
		try {
			byte[] bData = IOUtils.toByteArray(iStream);
			if ("pdf".equalsIgnoreCase(sFileExt)) {
				PDDocument doc = PDDocument.load(bData);
				try {
					PDFRenderer renderer = new PDFRenderer(doc);
					// Page 0 ends up at the top; at 96 DPI an A4 page of 595 x 842 points becomes
					// about 793 x 1123 pixels.
					for (int nPage = 0; nPage < doc.getNumberOfPages(); nPage++) {
						AddPage(renderer.renderImageWithDPI(nPage, 96));
					}
				} finally {
					doc.close();
				}
			} else {
				// ImageIO.read returns null rather than throwing when no reader recognises the
				// bytes, hence the null check.
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(bData));
				if (img != null) {
					AddPage(img);
				} else {
					panelPages.add(new JLabel("Не удалось прочитать образ документа"));
				}
			}
		} catch (IOException e) {
			Service.WriteLog("KDL_VI_001", "pnlViewImage", e.getMessage());
			e.printStackTrace();
			panelPages.add(new JLabel("Не удалось прочитать образ документа"));
		}
		// revalidate lets BoxLayout and the scroll pane pick up the new size; repaint covers an
		// unchanged size.
		panelPages.revalidate();
		panelPages.repaint();
	}

	private void AddPage(BufferedImage img) {
		JLabel lblPage = new JLabel(new ImageIcon(img));
		lblPage.setHorizontalAlignment(SwingConstants.CENTER);
		// BoxLayout uses CENTER_ALIGNMENT to centre narrower pages in the column; the horizontal
		// alignment centres the icon inside its label.
		lblPage.setAlignmentX(CENTER_ALIGNMENT);
		lblPage.setBorder(new EmptyBorder(5, 5, 5, 5));
		panelPages.add(lblPage);
	}

	public pnlViewImage() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		scrollPane = new JScrollPane();
		// Twenty pixels per wheel notch or arrow click, so long multi-page documents scroll at a
		// usable pace.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 0, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(scrollPane, gbc_scrollPane);

		panelPages = new JPanel();
		panelPages.setBackground(Color.GRAY);
		panelPages.setLayout(new BoxLayout(panelPages, BoxLayout.Y_AXIS));
		scrollPane.setViewportView(panelPages);
	}
}
