/*
 * Focus-loss check for a TextField that parses the text as a double and beeps when it fails.
 */
package circular2;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ValidaDouble extends FocusAdapter {
  /**
   * Leaves the text as it is; a non-numeric entry is selected and keeps the focus so the user
   * retypes it.
   */
  public void focusLost(FocusEvent e) {
    TextField campo=(TextField) e.getSource();
    try {
      // The parsed value is discarded; surrounding spaces pass because valueOf trims them, while
      // blank text fails.
      Double.valueOf(campo.getText());
    }
    catch(NumberFormatException ex) {
      Toolkit.getDefaultToolkit().beep();
      campo.selectAll();
      campo.requestFocus();
    }
  }
}
