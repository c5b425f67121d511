/*
 * Renders table cells with one shared JTextPane. Each call resets the colours, font, border and
 * text for that cell and applies the alignment fixed at construction to the whole text. It then
 * measures the wrapped height at the column's width and enlarges the row if needed. Rows therefore
 * only grow, and they do not shrink when the text gets shorter.
 */
package pelneNia;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Отрисовщик ячейки таблицы с переносом слов; выравнивание "LEFT" или "CENTER" (регистр не важен).
 * Высота строки увеличивается под текст ячейки.
 */
public class setCellAlignWordWrap extends JTextPane implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final SimpleAttributeSet attr = new SimpleAttributeSet();

	public setCellAlignWordWrap(String sAlign) {
		setEditable(false);
		// Anything other than "center", in any letter case and including null, gives left
		// alignment.
		StyleConstants.setAlignment(attr, "center".equalsIgnoreCase(sAlign) ? StyleConstants.ALIGN_CENTER
				: StyleConstants.ALIGN_LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Colours must be set on every call because the same pane draws every cell.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
		setText(value == null ? "" : value.toString());
		StyledDocument doc = getStyledDocument();
		// Reapplied on every call because setText replaces the content.
		doc.setParagraphAttributes(0, doc.getLength(), attr, false);

		// Высота по ширине столбца; строка только растет, чтобы столбцы не спорили о ней
		int nWidth = table.getColumnModel().getColumn(column).getWidth();
		setSize(nWidth, Short.MAX_VALUE);
		int nHeight = getPreferredSize().height;
		// Example: with the row at 16 px, if one cell needs 48 and another needs 32, the row
		// becomes 48 and stays 48.
		if (nHeight > table.getRowHeight(row))
			table.setRowHeight(row, nHeight);
		return this;
	}
}
