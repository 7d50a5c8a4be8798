/*
 * Offers keyword completion under a text editor, showing the matches in a read-only two-column
 * table of name and description. initModel refills the rows with the entries whose name starts
 * with the typed prefix and records the prefix length in curLength. Enter or a double-click then
 * inserts the rest of the selected name into the editor's RuleSyntaxDocument. While the popup is
 * visible, Enter, Up and Down are bound in the editor's input and action maps to PopupAction, and
 * removed when it hides. up and down move the single selected row and scroll it into view through
 * ensureRowIsVisible.
 */
package un.kernel.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import so.i18n.IntlObj;

/**
 * Pops up with a table of the available keywords to add
 */
public class EditorPopupTable extends JPopupMenu {

	private JTable table;
	private DefaultTableModel model;
	/**
	 * Holds action names and key strokes alternately, name then stroke, so uninstallKeybindings
	 * can read them back in pairs.
	 */
	private List keyActionPairsList;
	private JTextComponent editor;
	/**
	 * Length of the prefix from the latest initModel call; the insert paths skip that many
	 * characters of the chosen name.
	 */
	private int curLength;

	private JLabel label;
	
	private static final String COMPLETION_SELECT = "completion-select";
	private static final String COMPLETION_UP = "completion-up";
	private static final String COMPLETION_DOWN = "completion-down";
	private static final int ACTION_COMPLETION_SELECT = 1;
	private static final int ACTION_COMPLETION_UP = 2;
	private static final int ACTION_COMPLETION_DOWN = 3;
	
	
	public EditorPopupTable(final JTextComponent editor, Vector allKeywords) {
		
		this.editor = editor;
		keyActionPairsList = new ArrayList();
		setLayout(new BorderLayout());

		label = new JLabel();
		label.setForeground(Color.blue);
		setLabelText(lng("Criteria keywords"));
		
		// Every cell reports itself non-editable, so a click selects a row instead of starting an
		// edit.
		model = new DefaultTableModel() {
			public boolean isCellEditable(int row, int column) { return false; }
		};
		model.addColumn( lng("Name"));
		model.addColumn( lng("Description"));
		
		table = new JTable( model);
		table.setShowHorizontalLines( false);
		table.setShowVerticalLines( true);
		// Whole-row single selection keeps getSelectedRow pointing at one entry, and the
		// unfocusable table leaves keystrokes going to the editor.
		table.setColumnSelectionAllowed( false);
		table.setRowSelectionAllowed( true);
		table.getTableHeader().setReorderingAllowed( false);
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		table.setFocusable( false);
		// The table asks for a 500 by 180 viewport, but the scroll pane's override below sets its
		// preferred width to 420.
		table.setPreferredScrollableViewportSize(new Dimension(500, 180));
		table.getColumnModel().getColumn(0).setPreferredWidth( 150);
		table.getColumnModel().getColumn(1).setPreferredWidth( 450);

		// add a listener to put the selected word into the document
		table.addMouseListener( new MouseAdapter() {
			// Reads the name from column 0 of the selected row. A double-click with an editor
			// selection replaces that selection with the full name; otherwise only the part past
			// curLength goes in at the caret.
			public void mouseReleased(MouseEvent e) {
				if(e.getClickCount() == 2) {
					try{
						int caretPos = editor.getCaretPosition();
						String s =
							(String) getTable().getValueAt( getTable().getSelectedRow(), 0);
						RuleSyntaxDocument doc = (RuleSyntaxDocument) editor.getDocument();
						if( editor.getSelectionEnd() != editor.getSelectionStart()) {
							editor.replaceSelection( s);
						}
						else {
							doc.insertString( caretPos, s.substring( curLength, s.length()), doc.getStyle( "Normal"));
						}
						setVisible(false);
					}
					catch(BadLocationException ble){}
				}
			}
		});

		// Binding and unbinding follow visibility, so Enter and the arrow keys act on the popup
		// only while it is shown.
		PopupMenuListener listener = new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				installKeybindings();
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				uninstallKeybindings();
			}
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		};
		addPopupMenuListener(listener);

		JScrollPane scroller = new JScrollPane(){
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 420;
				return d;
			}
		};
		scroller.getViewport().setView(table);

		add(label, BorderLayout.NORTH);
  		add(scroller, BorderLayout.EAST);
		pack();
	}

	public JTable getTable() { return table; }

	public void setLabelText(String text) { label.setText(text); }

	/**
	 * setRowSelectionInterval throws IllegalArgumentException for a row outside the table, so up
	 * and down pass only indexes checked against the row count.
	 */
	public void setSelectedRow(int row) { table.setRowSelectionInterval( row, row); }

	/**
	 * Ensures that the cell specified by the row-parameter is visible
	 */
	public void ensureRowIsVisible(int row) {

		// With no viewport as parent there is nothing to scroll.
		if ( !(table.getParent() instanceof JViewport) ) { return; }

		JViewport viewport = (JViewport) table.getParent();
		// Get the rectangle of the row. Last parameter is TRUE which means the
		// view will be scrolled as necessary to totally display the cell.
		Rectangle rect = table.getCellRect( row, 0, true);
		// Get the scroll pane's current view, and then scroll the rectangle
		// of the cell we want into the given row if it's not there.
		Point pt = viewport.getViewPosition();
		// Shifts the cell rectangle into viewport coordinates: a row at y 160 with the view at y
		// 100 becomes y 60, which scrollRectToVisible then brings into view.
		rect.setLocation( rect.x - pt.x, rect.y - pt.y);
		viewport.scrollRectToVisible( rect);
	}

	/** 
	 * adds all the entries of the enumeration whose name begins with the text
	 * that has been typed.
	 */

	public int initModel(String text, Enumeration enume, String label) {
		// Dropping all rows first makes each call replace the previous matches.
		model.setRowCount(0);
		curLength = text.length();
		if ( !"".equals( label)) { setLabelText( label); }
		String values[];
		while ( enume.hasMoreElements()) {
			values = (String[]) enume.nextElement();
			// Matching ignores case, so prefix "TA" keeps "taxRate", and an empty prefix keeps
			// every entry.
			if ( values[0].toUpperCase().startsWith(text.toUpperCase())) {
				// addRow takes the array as one row, with the name in column 0 and the description
				// in column 1.
				model.addRow( values);
			}
		}
		// Returns the number of matching rows, which is 0 when nothing starts with the prefix.
		return model.getRowCount();
	}

	/**
	 * makes the selection in the popup move up.
	 */
	public void up() {
		if ( model.getRowCount() > 0 ) {
			// Clamps at row 0: from row 3 the selection moves to 2, and with no selection (-1),
			// max(-2, 0) selects the first row.
			setSelectedRow(  Math.max(table.getSelectedRow()-1, 0));
			ensureRowIsVisible( table.getSelectedRow());
		}
	}

	/**
	 * makes the selection in the popup move down.
	 */
	public void down() {

		int lastInd = model.getRowCount()-1;
		if( lastInd >= 0) {
			// Clamps at the last row: with 5 rows and row 4 selected it stays at 4, and with no
			// selection it selects row 0.
			setSelectedRow( Math.min(table.getSelectedRow()+1, lastInd));
			ensureRowIsVisible( table.getSelectedRow());
		}
	}
	
	private void registerKeybinding(
		final int action, final String actionName, final KeyStroke stroke) {
		// The binding goes into the editor's maps because the unfocusable table never receives the
		// keystrokes itself.
		editor.getInputMap().put(stroke, actionName);
  		keyActionPairsList.add(actionName);
  		keyActionPairsList.add(stroke);
  		editor.getActionMap().put(actionName, new PopupAction(action));
	}

	private void unregisterKeybinding(final String actionName, final KeyStroke stroke) {
		editor.getInputMap().remove(stroke);
		editor.getActionMap().remove(actionName);
	}
	
	private void installKeybindings() {
		registerKeybinding(ACTION_COMPLETION_SELECT, COMPLETION_SELECT,
				KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0));
		registerKeybinding(ACTION_COMPLETION_UP, COMPLETION_UP,
				KeyStroke.getKeyStroke ( KeyEvent.VK_UP, 0));
		registerKeybinding(ACTION_COMPLETION_DOWN, COMPLETION_DOWN,
				KeyStroke.getKeyStroke ( KeyEvent.VK_DOWN, 0));
	}
		
	private void uninstallKeybindings() {
		// Reads two elements per pass, matching the name-then-stroke order that registerKeybinding
		// stores.
		for ( final Iterator i = keyActionPairsList.iterator(); i.hasNext(); ) {
			final String actionName = (String) i.next();
			final KeyStroke stroke = (KeyStroke) i.next();
			unregisterKeybinding(actionName, stroke);
		}
		keyActionPairsList.clear();
	}

	/**
	 * Runs one of the three completion actions, chosen by the constant given at construction; each
	 * action does nothing while the popup is hidden.
	 */
	private class PopupAction extends AbstractAction {
	  	private int action;

		private PopupAction( final int action) {
		  	this.action= action;
		}

  		public void actionPerformed( final ActionEvent actionEvent) {
			switch (action) {
				case ACTION_COMPLETION_SELECT: {
					if ( isVisible()) { 
						try{
							int caretPos = editor.getCaretPosition();
							String s =
									(String) getTable().getValueAt( getTable().getSelectedRow(), 0);
							RuleSyntaxDocument doc = (RuleSyntaxDocument) editor.getDocument();
							// Enter always inserts the untyped tail at the caret, unlike the
							// double-click path, which replaces an editor selection with the full
							// name.
							doc.insertString( caretPos, s.substring( curLength, s.length()), doc.getStyle( "Normal"));
							setVisible(false);
						}
						catch(BadLocationException ble){}
					}
					break;
				}
				case ACTION_COMPLETION_UP: {
					if ( isVisible()) { up(); }
					break;
				}
				case ACTION_COMPLETION_DOWN: {
					if ( isVisible()) { down(); }
					break;
				}
			}
  		}
	}

    /**
     * Looks up the display text for a key through IntlObj under the "un.asygate" name.
     */
    private static String lng (String property)
    {
	return IntlObj.createMessage ("un.asygate",property);	
    }
    
}
