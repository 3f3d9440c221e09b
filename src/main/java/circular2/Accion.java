/*
 * Routes button clicks to the applet: each event source is compared by identity with its three
 * buttons and the matching handler runs; any other source is ignored.
 */
package circular2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Accion implements ActionListener {
  CircularApplet2 parent;

  Accion(CircularApplet2 p) {
    parent=p;
  }

  public void actionPerformed(ActionEvent e) {
    Object fuente=e.getSource();
    if (fuente==parent.btnEmpieza)
      parent.btnEmpieza_actionPerformed(e);
    else if (fuente==parent.btnPausa)
      parent.btnPausa_actionPerformed(e);
    else if (fuente==parent.btnPaso)
      parent.btnPaso_actionPerformed(e);
  }
}
