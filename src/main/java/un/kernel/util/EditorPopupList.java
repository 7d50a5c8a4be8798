/*
 * Shows a completion popup under a text editor, listing name and description pairs whose name
 * starts with the typed prefix, and inserts the rest of the chosen name into the editor's
 * document. initModel must run before the popup is shown: it records the prefix length in
 * curLength, which both insert paths use to skip the characters already typed. While the popup is
 * visible, Enter, Up and Down are bound in the editor's own input and action maps to PopupAction,
 * and these bindings are removed when it hides. The editor's document must be a
 * RuleSyntaxDocument, because both insert paths cast to it.
 */
package un.kernel.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import so.i18n.IntlObj;

public class EditorPopupList extends JPopupMenu {

    private JList list;
	private SortedListModel model;
	/**
	 * Holds action names and key strokes alternately, name then stroke, so uninstallKeybindings
	 * can read them back in pairs.
	 */
	private List keyActionPairsList;
	private JTextComponent editor;
	/**
	 * Length of the prefix passed to the latest initModel call; the insert paths skip that many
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
	
	
	public EditorPopupList(final JTextComponent editor) {
		
		this.editor = editor;
		keyActionPairsList = new ArrayList();
		setLayout(new BorderLayout());

		label = new JLabel();
		label.setForeground(Color.blue);
		setLabelText(lng("Criteria keywords"));
		
		model = new SortedListModel();
		list = new JList();

        list.setFocusable(false);
		list.setCellRenderer(new TableRenderer());
		// add a listener to put the selected word into the document
		list.addMouseListener( new MouseAdapter() {
			// Only a double-click inserts. If the editor has a selection, the whole name replaces
			// it; otherwise only the untyped tail goes in at the caret, e.g. prefix "ta" and name
			// "taxRate" insert "xRate".
			public void mouseReleased(MouseEvent e) {
				if(e.getClickCount() == 2) {
					try{
						int caretPos = editor.getCaretPosition();
						String s =
							((String[]) getList().getSelectedValue())[0];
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
		// only while it is shown, and their entries leave the editor's maps when it hides.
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

		// Fixes the preferred width at 420 pixels while keeping the computed height.
		JScrollPane scroller = new JScrollPane(){
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 420;
				return d;
			}
		};
		scroller.getViewport().setView(list);

		add(label, BorderLayout.NORTH);
  		add(scroller, BorderLayout.EAST);
		pack();
	}

    public void setModel(ListModel model) {
        getList().setModel(model);
    }

    /**
     * Returns the field that initModel fills, which is what the list shows unless setModel was
     * given another model.
     */
    public ListModel getModel() {
        return model;
    }

	public JList getList() {
		return list;
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	public void setSelectedIndex(int index) { getList().setSelectedIndex(index); }
	
	/** 
	 * adds all the entries of the enumeration whose name begins with the text
	 * that has been typed.
	 */

	public int initModel(String text, Enumeration enume, String label) {
		// Clearing first means each call replaces the previous matches instead of adding to them.
		model.clear();
		curLength = text.length();
		// An empty label keeps the current heading text.
		if ( !"".equals( label)) { setLabelText( label); }
		String values[];
		while ( enume.hasMoreElements()) {
			values = (String[]) enume.nextElement();
			// Matching ignores case, so prefix "TA" keeps "taxRate", and an empty prefix keeps
			// every entry; each element must be a String array with the name first.
			if ( values[0].toUpperCase().startsWith(text.toUpperCase())) {
				model.addElement( values);
			}
		}
		setModel(model);
		// Returns the number of matches, which is 0 when nothing starts with the prefix.
		return model.getSize();
	}

	/**
	 * makes the selection in the popup move up.
	 */
	public void up() {
		// When the list has entries, steps the selected index back by one and then scrolls it into
		// view.
		if ( getList().getModel().getSize() > 0 ) {
			getList().setSelectedIndex(getList().getSelectedIndex()-1);
			getList().ensureIndexIsVisible( getList().getSelectedIndex());
		}
	}

	/**
	 * makes the selection in the popup move down.
	 */
	public void down() {
		int lastInd = getModel().getSize()-1;
		if( lastInd >= 0) {
			// Clamps at the last index: with 5 entries and index 4 selected, min(5, 4) keeps 4;
			// with no selection, -1 + 1 selects the first entry.
			getList().setSelectedIndex( Math.min(getList().getSelectedIndex()+1, lastInd));
			getList().ensureIndexIsVisible( getList().getSelectedIndex());
		}
	}

	private void registerKeybinding(
		final int action, final String actionName, final KeyStroke stroke) {
		// The binding goes into the editor's maps, not the popup's, because the list is made
		// unfocusable and keystrokes arrive at the editor.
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
		// Clearing limits the list to the three pairs registered for the next showing.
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
								((String[]) getList().getSelectedValue())[0];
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
	 * Draws each entry as a new one-row, two-column JTable holding the name and description, with
	 * background RGB 153,153,204 when selected and white otherwise.
	 */
	private class TableRenderer implements ListCellRenderer {
		JTable renderer;
		String[][] keyValues;

		String colNames[] = { lng("Name"), lng("Description") };

		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			keyValues = new String[1][2];
			String[] ss = (String[]) value;
			keyValues[0][0] = ss[0];
			keyValues[0][1] = ss[1];

			renderer = new JTable( keyValues, colNames);
			renderer.setShowHorizontalLines( false);
			renderer.setShowVerticalLines( true);
			renderer.setBackground( isSelected ? new Color( 153,153,204 ) : Color.white);
			return renderer;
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
