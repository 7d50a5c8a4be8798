/*
 * Drives the rule editor: a JTextPane holding a RuleSyntaxDocument built from
 * RuleLanguageTest.Environment's tokens, with an EditorPopupTable for completion. The tests check
 * the colour of each kind of word, that three typed letters open completion and Enter completes,
 * the function, variable and keyword listings, and the sorted, filtered EditorPopupList.
 */
package un.kernel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs under a display: .ci/run starts Xvfb. */
class RuleEditorTest {

  JFrame frame;
  JTextPane editor;
  RuleSyntaxDocument doc;
  EditorPopupTable popup;

  @BeforeEach
  void openEditor() throws Exception {
    // All Swing work runs through invokeAndWait, here and in the tests, so the assertions see
    // finished updates.
    SwingUtilities.invokeAndWait(() -> {
      editor = new JTextPane();
      doc = new RuleSyntaxDocument(editor, new RuleLanguageTest.Environment().getTokenList());
      popup = new EditorPopupTable(editor, doc.allKeywords);
      // The popup takes the document's keyword list and is then attached back to the document.
      doc.setPopupMenu(popup);
      editor.setDocument(doc);
      frame = new JFrame();
      frame.add(editor);
      frame.setSize(600, 300);
      frame.setVisible(true);
    });
  }

  @AfterEach
  void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  Color colour(int offset) {
    return StyleConstants.getForeground(doc.getCharacterElement(offset).getAttributes());
  }

  @Test
  void typedWordsAreHighlighted() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      try {
        // Offsets checked below: 0 is If, 3 Round, 9 Amount, 17 the quoted string, 21 foo and 25
        // the number 12.
        doc.insertString(0, "If Round(Amount) \"q\" foo 12 ", null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    AttributeSet function = doc.getCharacterElement(3).getAttributes();
    // Keyword in dark blue, function in bold black, variable in green, string in dark red, foo in
    // red and number in black.
    assertEquals(new Color(0, 0, 140), colour(0));
    assertTrue(StyleConstants.isBold(function));
    assertEquals(Color.BLACK, colour(3));
    assertEquals(new Color(0, 120, 0), colour(9));
    assertEquals(new Color(140, 0, 0), colour(17));
    assertEquals(Color.RED, colour(21));
    assertEquals(Color.black, colour(25));
  }

  @Test
  void threeLettersOpenTheCompletionAndEnterCompletes() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      try {
        // Each character is inserted at the caret, as typing would do. After R, o, u the only
        // match is round.
        for (String c : new String[] { "x", "=", "R", "o", "u" })
          doc.insertString(editor.getCaretPosition(), c, null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertTrue(popup.isVisible());
    assertEquals(1, popup.getTable().getRowCount());
    assertEquals("round", popup.getTable().getValueAt(0, 0));

    SwingUtilities.invokeAndWait(() -> {
      // Enter is fired through the editor's own key binding, the way a key press reaches it.
      Object name = editor.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      editor.getActionMap().get(name).actionPerformed(new ActionEvent(editor, 0, ""));
    });
    assertEquals("x=Round", editor.getText());
    assertFalse(popup.isVisible());
  }

  @Test
  void theListingPopupsOpen() throws Exception {
    SwingUtilities.invokeAndWait(() -> doc.showFunctionPopup(new Point(0, 0)));
    assertTrue(popup.isVisible());
    // max comes before round, so the list is sorted. Environment has 2 functions, 3 variables and
    // 2 keywords.
    assertEquals("max", popup.getTable().getValueAt(0, 0));
    assertEquals(2, popup.getTable().getRowCount());
    SwingUtilities.invokeAndWait(() -> doc.showVariablePopup(new Point(0, 0)));
    assertEquals(3, popup.getTable().getRowCount());
    SwingUtilities.invokeAndWait(() -> doc.showKeywordPopup(new Point(0, 0)));
    assertEquals("if", popup.getTable().getValueAt(0, 0));
    assertEquals(2, popup.getTable().getRowCount());
  }

  @Test
  void theListPopupListsMatchesSorted() throws Exception {
    Vector rows = new Vector();
    rows.add(new String[] { "min", "smallest" });
    rows.add(new String[] { "amount", "an amount" });
    rows.add(new String[] { "max", "largest" });
    SwingUtilities.invokeAndWait(() -> {
      EditorPopupList list = new EditorPopupList(editor);
      // The prefix M matches max and min, sorted, so case is ignored. An empty prefix lists all
      // three entries, with amount first.
      assertEquals(2, list.initModel("M", rows.elements(), "Functions"));
      assertEquals("max", ((String[]) list.getList().getModel().getElementAt(0))[0]);
      assertEquals("min", ((String[]) list.getList().getModel().getElementAt(1))[0]);
      assertEquals(3, list.initModel("", rows.elements(), ""));
      assertEquals("amount", ((String[]) list.getModel().getElementAt(0))[0]);
    });
  }
}
