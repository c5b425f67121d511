package kdFuncLbr;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Фильтр, у которого и ввод, и удаление проходят через replace: одна проверка на любую правку
 * (DocumentFilterSum, DocumentSnilsFilter, фильтры MaskDocFormatter и pnlDolya).
 */
public abstract class DocumentFilterReplace extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
		// Insertion is a replace of zero characters, and removal is a replace with an empty
		// string.
		replace(fb, offs, 0, str, a);
	}

	/**
	 * Subclasses therefore check every edit in one place, deletions included.
	 */
	@Override
	public void remove(FilterBypass fb, int offs, int length) throws BadLocationException {
		replace(fb, offs, length, "", null);
	}

	@Override
	public abstract void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException;
}
