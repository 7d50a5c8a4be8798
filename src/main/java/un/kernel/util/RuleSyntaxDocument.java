package un.kernel.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import so.i18n.IntlObj;

/**
 * <p>Syntax highlighting to text document for criteria editing.</p>
 */
class RuleSyntaxDocument extends DefaultStyledDocument implements RuleSyntaxClasses {

	private DefaultStyledDocument doc;
	private Element rootElement;
	private boolean multiLineComment;

	private MutableAttributeSet normal;
	private MutableAttributeSet keyword;
	private MutableAttributeSet function;
	private MutableAttributeSet variable;
	private MutableAttributeSet comment;
	private MutableAttributeSet quote;
	private MutableAttributeSet unknown;
	
	// only for passing it to popup
	public Vector allKeywords;
	// for displaying alphabetically ordered tables with keywords
	private Vector keywordList;
	private Vector functionList;
	private Vector variableList;
	
	private Hashtable keywords;
	private List dictionary = new ArrayList();
	private JTextPane editor;
	
	private EditorPopupTable popup;
	private int caretPos;
	

	public RuleSyntaxDocument(JTextPane editor, ArrayList environment) {

		// The document highlights itself; doc is this instance.
		doc = this;
		this.editor = editor;
		rootElement = doc.getDefaultRootElement();
		// Line breaks are stored as a single "\n", which the offset arithmetic relies on.
		putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");

		normal = new SimpleAttributeSet();
		StyleConstants.setForeground(normal, Color.black);
		StyleConstants.setFontFamily(normal, "Monospaced");

		comment = new SimpleAttributeSet();
		Color colorGreen   = new Color(0, 120, 0);
		StyleConstants.setForeground(comment, colorGreen);
		StyleConstants.setItalic(comment, true);

		keyword = new SimpleAttributeSet();
		Color colorBlue = new Color(0, 0, 140);
		StyleConstants.setForeground(keyword, colorBlue);
		StyleConstants.setBold(keyword, true);
		
		function = new SimpleAttributeSet();
		StyleConstants.setForeground(function, Color.BLACK);
		StyleConstants.setBold(function, true);

		variable = new SimpleAttributeSet();
		StyleConstants.setBold(variable, true);
		StyleConstants.setForeground(variable, colorGreen);

		quote  = new SimpleAttributeSet();
		Color colorDarkRed = new Color(140, 0, 0);
		StyleConstants.setForeground(quote, colorDarkRed);
		StyleConstants.setFontFamily(quote, "Monospaced");

		unknown  = new SimpleAttributeSet();
		StyleConstants.setForeground(unknown, Color.RED);

		keywords = new Hashtable();
		allKeywords = new Vector();
		keywordList = new Vector();
		functionList = new Vector();
		variableList = new Vector();
		
		// fill the vectors with keywords appropriate to corresponding classes
		for (int i = 0; i < environment.size(); i++) {
			Object token = environment.get(i);

			if (token instanceof RuleKeyword) {
				// Names are stored lowercased so the lookups, which lowercase the token, ignore
				// case.
				String s = ((RuleKeyword) token).name.toLowerCase();
				String c = ((RuleKeyword) token).comment.toLowerCase();

				// The stored value marks the class: 0 keyword, 1 function, 2 variable, as tested
				// by isKeyword, isFunction and isVariable. A name shared by two classes keeps the
				// class put last.
				keywords.put(s, new Integer(0));
				// Each row is {name, comment}, the two columns shown by the popup table.
				String[] colValues = { s, c };
				keywordList.addElement(colValues);
				allKeywords.addElement(colValues);
			}

			if (token instanceof RuleFunction) {
				String s = ((RuleFunction) token).name.toLowerCase();
				String c = ((RuleFunction) token).comment.toLowerCase();

				keywords.put(s, new Integer(1));
				String[] colValues = { s, c };
				functionList.addElement(colValues);
				allKeywords.addElement(colValues);
			}

			if (token instanceof RuleVariable) {
				String s = ((RuleVariable) token).name.toLowerCase();
				String c = ((RuleVariable) token).comment.toLowerCase();

				keywords.put(s, new Integer(2));
				String[] colValues = { s, c };
				variableList.addElement(colValues);
				allKeywords.addElement(colValues);
			}
		}
		
		// sort their elements alphabetically
    	Comparator c = new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((String[]) o1)[0].compareTo(((String[]) o2)[0]);
			}
		};
		Collections.sort(allKeywords, c);
		Collections.sort(keywordList, c);
		Collections.sort(functionList, c);
		Collections.sort(variableList, c);
		
	}

	/**
	 * checks whether the caret is positioned in the middle of a word (i.e. it could be actually
	 * editing a word)
	 * @param int offset     (caret) position
	 * @return boolean       true if the caret is in the middle of the word
	 */
	private boolean isInMiddle(int offset) throws BadLocationException {
		// Looks at the character after the one at offset; at or near the document end there is
		// none, so the caret counts as not inside a word.
		if (offset + 1 < doc.getLength()) {
			String s = doc.getText(offset + 1, 1);

			return !isDelimiter(s);
		} else {
			return false;
		}
	}
	
	/*
	 * Override to apply syntax highlighting after the document has been updated
	 */
	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {

		super.insertString(offset, str, a);

		// Only single-character typing can open the completion popup; pasted text is just
		// highlighted.
		if (str.length() < 2) {
			String s = doc.getText(0, offset + str.length());
			String term = getCurrentToken(s);
			
			// if the length of typed term is > 2 and the caret has been posted at the end
			if (term.length() > 2 & !isInMiddle(offset)) {
				// show popup with suitable keywords if available
				int n = popup.initModel(term, allKeywords.elements(), "");
				
				if (n > 0) {
					// show popup with possible variants
	                Rectangle r = editor.modelToView(offset);
	                // Remembers where completion was offered.
	                caretPos = offset;
	        		popup.show(editor, r.x, r.y + 20);
	        		popup.setSelectedRow(0);
	    			editor.requestFocus();
				}
			} else if (popup.isVisible()) popup.setVisible(false);
		}


		processChangedLines(offset, str.length());

	}

	/*
	 * Override to apply syntax highlighting after the document has been updated
	 */
	public void remove(int offset, int length)
		throws BadLocationException {
		
		super.remove(offset, length);

		String s = doc.getText(0, offset);
		
		// getCurrentToken needs at least one character, so a removal at offset 0 skips the popup
		// logic.
		if (s.length() > 0) {
			// retrieve last word
			String term = getCurrentToken(s);

			// if it's longer then 2 characters
			if (term.length() > 2 & !isInMiddle(offset - 1)) {
				// show suitable list
				int n = popup.initModel(term, allKeywords.elements(), "");
				
				if (n > 0) {
					// show popup with possible variants
	                Rectangle r = editor.modelToView(offset);
	                caretPos = offset;
	        		popup.show(editor, r.x, r.y + 20);
	        		popup.setSelectedRow(0);
	    			editor.requestFocus();
				}
			} else if (popup.isVisible()) popup.setVisible(false);
		}

		// The removed text is gone, so only the line now holding offset, into which any removed
		// line breaks merged, is highlighted again.
		processChangedLines(offset, 0);

	}
	
	public void setPopupMenu(EditorPopupTable p) {
		this.popup = p;
	}
	
	public boolean isPopupVisible() {
		return popup.isVisible();
	}

	/**
	 * create pop-up menu for editor documents
	 */
	protected JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JLabel lab = new JLabel(lng("Criteria keywords"));
		lab.setForeground(Color.blue);
		DefaultComboBoxModel mod = new DefaultComboBoxModel();

		JList list = new JList(mod);
		// The list is held to a width of 120 pixels and never scrolls horizontally.
		JScrollPane scroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 120;
				return d;
			}
		};

		scroller.setFocusable(false);
		lab.setFocusable(false);
		panel.setFocusable(false);
		panel.add(lab, BorderLayout.NORTH);
		panel.add(scroller, BorderLayout.EAST);
		popup.add(panel);
		popup.pack();
		return popup;
	}

	/**
	 * shows up pop-up menu with a list of available functions
	 * @param Point p     - mouse button pressed position
	 */
	public void showFunctionPopup(Point p) {
		popup.initModel("", functionList.elements(), lng("Functions"));

		// The popup opens 300 pixels right of and 20 below the clicked point.
		popup.show(editor, p.x + 300, p.y + 20);
		popup.setSelectedRow(0);
		editor.requestFocus();  		

	}

	/**
	 * shows up pop-up menu with a list of available variables
	 * @param Point p    - mouse button pressed position
	 */
	public void showVariablePopup(Point p) {
		popup.initModel("", variableList.elements(), lng("Variables"));
		
		popup.show(editor, p.x + 300, p.y + 20);
		popup.setSelectedRow(0);
		editor.requestFocus();  		

	}
	
	/**
	 * shows up pop-up menu with a list of available keywords
	 * @param Point p    - mouse button pressed position
	 */
	public void showKeywordPopup(Point p) {
		popup.initModel("", keywordList.elements(), lng("Keywords"));

		popup.show(editor, p.x + 300, p.y + 20);
		popup.setSelectedRow(0);
		editor.requestFocus();  		

	}
	
	/**
	 * extracts the token at the end of the given text
	 * @param String s     - document text till the caret
	 * @return String      - token found
	 */
	private String getCurrentToken(String s) {
		// Walks back from the end until a delimiter, e.g. "a+ foo" gives "foo" and "foo " gives
		// "". The text must not be empty.
		int i = s.length();
		StringBuffer sLocal = new StringBuffer();
          
		do {
			String c = s.substring(i - 1, i);

			if (isDelimiter(c)) {
				break;
			}
			sLocal.insert(0, c);

			i--;
		} while (i > 0);

		return sLocal.toString();
	}

	/**
	 * returns the rest of the first keyword starting with the current term
	 * @param String term      current term
	 * @return String          - autocomplete text
	 */
	private String autoComplete(String term) {

		// Hashtable key order is unspecified, so which match counts as first is arbitrary. For
		// term "cou" and key "count" the result is "nt"; null when nothing matches.
		for (Enumeration e = keywords.keys(); e.hasMoreElements(); ) {
			String s = (String) e.nextElement();

			if (s.toUpperCase().startsWith(term.toUpperCase()))
				return s.substring(term.length());
		}

		return null;

	}
	/*
	 * This will determine the lines that were affected by the
	 * change and then reapply the highlighting to those lines.
	 */
	private void processChangedLines(int offset, int length)
		throws BadLocationException {

		String content = doc.getText(0, doc.getLength());
        
		//  The lines affected by the latest document update
		int startLine = rootElement.getElementIndex(offset);
		// Using offset + length covers every line a multi-line insert touched.
		int endLine   = rootElement.getElementIndex(offset + length);
		
		for (int i = startLine; i <= endLine; i++) applyHighlighting(content, i);

	}

	/*
	 *  Reset the line to normal style,
	 *  then apply highlighting to its tokens
	 */
	private void applyHighlighting(String content, int line)
		throws BadLocationException {
        
		int startOffset = rootElement.getElement(line).getStartOffset();
		// Each line element ends just after its newline, so subtracting one leaves the newline
		// out; the last line also counts the document's implicit trailing newline.
		int endOffset   = rootElement.getElement(line).getEndOffset() - 1;
        int lineLength = endOffset - startOffset;
        int contentLength = content.length();
        
        // Only the last line can run past the text, e.g. content "ab" gives a last element of
        // 0..3, so endOffset 2 is clamped to 1.
        if (endOffset >= contentLength)
            endOffset = contentLength - 1;        
        
		// Replacing (true) wipes earlier styles from the line so the token passes below can layer
		// their colors on top with replace false.
		doc.setCharacterAttributes(startOffset, lineLength, normal, true);
		checkForTokens(content, startOffset, endOffset);

	}

	/*
	 *  Parse the line to determine the appropriate highlighting
	 */
	private void checkForTokens(String content, int startOffset, int endOffset) {

		while (startOffset <= endOffset) {

			//  skip the delimiters to find the start of a new token
			while (isDelimiter(content.substring(startOffset, startOffset + 1))) {
				// When the line ends in delimiters, parsing stops here instead of reading past
				// endOffset.
				if (startOffset < endOffset) {
					startOffset++;
				} else {
					return;
				}
			}

			//  extract and process the entire token
			if (isQuoteDelimiter(content.substring(startOffset, startOffset + 1))) {
				startOffset = getQuoteToken(content, startOffset, endOffset);
			} else {
				startOffset = getOtherToken(content, startOffset, endOffset);
			}
		}

	}

	/*
	 *  Extract the quoted token from the line
	 */
	private int getQuoteToken(String content, int startOffset, int endOffset) {

		String quoteDelimiter = content.substring(startOffset, startOffset + 1);
		int endOfQuote = startOffset;
		int index = content.indexOf(quoteDelimiter, endOfQuote + 1);

		// A quote with no closing mark on the same line is colored to the end of the line, so
		// quotes never span lines; only the same quote character closes it.
		if (index >= 0 && index <= endOffset) endOfQuote = index;
		else endOfQuote = endOffset;


		doc.setCharacterAttributes(
			startOffset,
			endOfQuote - startOffset + 1,
			quote,
			false);

		// Returns the offset just past the closing quote, where scanning resumes.
		return endOfQuote + 1;

	}

	/*
	 *  Extract the next token from the line
	 */
	private int getOtherToken(String content, int startOffset, int endOffset) {

		int endOfToken = startOffset + 1;

		while (endOfToken <= endOffset) {
			if (isDelimiter(content.substring(endOfToken, endOfToken + 1)))
				break;

			endOfToken++;
		}

		String token = content.substring(startOffset, endOfToken);

		// The scan stopped at a delimiter inside the line only in this case; a token running up to
		// the line end keeps the normal style until a delimiter follows it.
		if (endOfToken <= endOffset &&
		isDelimiter(content.substring(endOfToken, endOfToken + 1))) {

			if (isKeyword(token))
				doc.setCharacterAttributes(
						startOffset, endOfToken - startOffset, keyword, false);

			else if (isFunction(token))
				doc.setCharacterAttributes(
						startOffset, endOfToken - startOffset, function, false);

			else if (isVariable(token))
				doc.setCharacterAttributes(
						startOffset, endOfToken - startOffset, variable, false);

			else if (!isNumeric(token))
				doc.setCharacterAttributes(
						startOffset, endOfToken - startOffset, unknown, false);
		}

		// Steps over the delimiter that ended the token, since the caller would skip it anyway.
		endOfToken++;
		return endOfToken;

	}

	/**
	 * get the text of the line containing the offset
	 */
	private String getLine(String content, int offset) {

		int line = rootElement.getElementIndex(offset);
		Element lineElement = rootElement.getElement(line);
		int start = lineElement.getStartOffset();
		int end   = lineElement.getEndOffset();
		
		// end - 1 drops the line's trailing newline.
		return content.substring(start, end - 1);

	}

	/**
	 *  returns true for delimiter is found
	 */
	protected boolean isDelimiter(String character) {

		String operands = ";:{}()[]+-/%<=>!&|^~*,";

		// Only the first character is tested for whitespace. The dot is not a delimiter, so "1.5"
		// stays one token.
		if (Character.isWhitespace(character.charAt(0)) || operands.indexOf(character) != -1) return true;
		else return false;

	}

	/**
	 * returns true is this string is a numeric value
	 */
	protected boolean isNumeric(String character) {
		// An empty string, or one like "1.2.3", also counts as numeric.
		for (int i = 0; i < character.length(); i++) {
			char c = character.charAt(i);
			boolean isNumber = Character.isDigit(c);
			if (!isNumber && (c != '.')) return false;
		}
		return true;
	}
	
	/**
	 *  returns true for quotation mark is found
	 */
	protected boolean isQuoteDelimiter(String character) {

		String quoteDelimiters = "\"'";
		if (quoteDelimiters.indexOf(character) < 0) return false;
		else return true;

	}

	/**
	 * Returns true is this token is a keyword
	 * @param String token     token to check
	 * @return boolean         true if this token matches any keyword
	 */
	protected boolean isKeyword(String token) {
		Integer i = (Integer) keywords.get(token.toLowerCase());

		return (i != null) && (i.intValue() == 0);

	}

	/**
	 * Returns true is this token is a function
	 * @param String token     token to check
	 * @return boolean         true if this token matches any function
	 */
	protected boolean isFunction(String token) {
		Integer i = (Integer) keywords.get(token.toLowerCase());

		return (i != null) && (i.intValue() == 1);
		
	}

	/**
	 * Returns true is this token is a variable
	 * @param String token     token to check
	 * @return boolean         true if this token matches any variable
	 */
	protected boolean isVariable(String token) {
		Integer i = (Integer) keywords.get(token.toLowerCase());

		return (i != null) && (i.intValue() == 2);
	}

	/*
	 *	Return the localized message for the key passed
	 */
	private static String lng(String s) {
		return IntlObj.createMessage("un.asygate", s);
	}

}
