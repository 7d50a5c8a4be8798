/*
 * Keeps String[] rows in ascending order of their first element and fires the matching list events
 * so an attached view updates.
 */
package un.kernel.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model whose rows (String[]: name, description) stay sorted by name.
 */
public class SortedListModel extends AbstractListModel {

	private List rows = new ArrayList();

	public int getSize() {
		return rows.size();
	}

	public Object getElementAt(int index) {
		return rows.get(index);
	}

	public void addElement(Object row) {
		String name = ((String[]) row)[0];
		int i = 0;
		// The scan stops after the last row whose name is less than or equal to the new one, so
		// equal names keep insertion order. For example, adding "B" to [A, B, C] inserts it at
		// index 2.
		while (i < rows.size() && ((String[]) rows.get(i))[0].compareTo(name) <= 0) {
			i++;
		}
		rows.add(i, row);
		fireIntervalAdded(this, i, i);
	}

	public void clear() {
		int size = rows.size();
		rows.clear();
		// An empty list fires nothing, since the interval 0..-1 is not valid.
		if (size > 0) {
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
}
