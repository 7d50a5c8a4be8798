/*
 * Builds a Swing window for editing rules: a JTextPane whose document is a RuleSyntaxDocument made
 * from this environment's token list, with a popup table for the document's keywords and a row of
 * three buttons that open the function, variable and keyword popups. The three getters supply
 * fixed sample tables of strings.
 */
package un.kernel.util;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * A rule editor: a text pane with syntax highlighting and completion
 * popups, and buttons that list the functions, variables and keywords.
 */
public class RuleEditorExample extends AbstractParserEnvironment {

	/**
	 * Each call builds and returns new arrays, so a caller may change the rows without affecting
	 * later calls.
	 */
	public String[][] getVariables() {
		return new String[][] {
			{ "%", "1", "1", "Amount", "Amount of the item" },
			{ "%", "0", "2", "Weight", "Gross weight (read only)" },
			{ "$", "1", "3", "Country", "Country of origin" } };
	}

	public String[][] getFunctions() {
		return new String[][] {
			{ "3", "Round(x)", "Closest integer" },
			{ "4", "Min(x,y)", "Smallest value" },
			{ "5", "Max(x,y)", "Largest value" } };
	}

	public String[][] getKeywords() {
		return new String[][] {
			{ "I", "If", "Starts a condition" },
			{ "T", "Then", "Statements run when the condition holds" },
			{ "E", "Else", "Statements run otherwise" },
			{ "N", "Endif", "Ends a condition" } };
	}

	public static void main(String[] args) {
		// Components are created on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTextPane editor = new JTextPane();
				final RuleSyntaxDocument doc =
					new RuleSyntaxDocument(editor, new RuleEditorExample().getTokenList());
				// The popup table gets the document's allKeywords field as its data.
				doc.setPopupMenu(new EditorPopupTable(editor, doc.allKeywords));
				editor.setDocument(doc);

				JPanel buttons = new JPanel();
				JButton functions = new JButton("Functions");
				// Each button asks the document for its popup at point (0,0) and passes that point
				// on unchanged.
				functions.addActionListener(e -> doc.showFunctionPopup(new Point(0, 0)));
				JButton variables = new JButton("Variables");
				variables.addActionListener(e -> doc.showVariablePopup(new Point(0, 0)));
				JButton keywords = new JButton("Keywords");
				keywords.addActionListener(e -> doc.showKeywordPopup(new Point(0, 0)));
				buttons.add(functions);
				buttons.add(variables);
				buttons.add(keywords);

				JFrame frame = new JFrame("Rule editor");
				// Closing the window ends the program.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// The scrolled editor takes the centre and all spare space, and the buttons sit in
				// a row below it.
				frame.getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
				frame.getContentPane().add(buttons, BorderLayout.SOUTH);
				frame.setSize(800, 500);
				frame.setVisible(true);
			}
		});
	}
}
