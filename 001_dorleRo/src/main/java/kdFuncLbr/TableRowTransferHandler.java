/*
 * Lets the user reorder rows of one JTable by dragging. The constructor switches the table to
 * insert-row drops. createTransferable captures the view index of the selected row, and canImport
 * accepts only drops of that flavor onto the same table. importData then moves the row inside the
 * DefaultTableModel and reselects it. canImport sets the cursor feedback, and the cursor is reset
 * after the drop and when the drag ends.
 */
package kdFuncLbr;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

/** Перестановка строк таблицы (DefaultTableModel) перетаскиванием мышью. */
public class TableRowTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	private final DataFlavor rowFlavor = new DataFlavor(Integer.class, "Номер строки");
	private final JTable table;

	public TableRowTransferHandler(JTable table) {
		this.table = table;
		table.setDropMode(DropMode.INSERT_ROWS);
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Taken when the drag starts. It is -1 when no row is selected, and importData treats that
		// as nothing to move.
		final Integer nRow = Integer.valueOf(table.getSelectedRow());
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { rowFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return rowFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				return nRow;
			}
		};
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport info) {
		boolean b = info.getComponent() == table && info.isDrop() && info.isDataFlavorSupported(rowFlavor);
		// Swing calls this on each drag motion, so the cursor follows whether the current spot
		// accepts the drop.
		table.setCursor(b ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);
		return b;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.MOVE;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		int nIndex = dl.getRow();
		int nMax = table.getModel().getRowCount();
		// A drop row that is out of range goes to the end of the table.
		if (nIndex < 0 || nIndex > nMax)
			nIndex = nMax;
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		try {
			Integer nFrom = (Integer) info.getTransferable().getTransferData(rowFlavor);
			if (nFrom != -1 && nFrom != nIndex) {
				int nRowFrom = table.convertRowIndexToModel(nFrom);
				// Removing the source row first shifts the later rows up. Dragging row 1 to drop
				// row 4 gives target 3, and moveRow(1, 1, 3) places the row just above the former
				// row 4.
				if (nIndex > nFrom)
					nIndex--;
				((DefaultTableModel) table.getModel()).moveRow(nRowFrom, nRowFrom, nIndex);
				table.getSelectionModel().setSelectionInterval(nIndex, nIndex);
				return true;
			}
		} catch (UnsupportedFlavorException | java.io.IOException e) {
			kdService.WriteLog("KDT_001", "TableRowTransferHandler", e.getMessage());
		}
		return false;
	}

	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
