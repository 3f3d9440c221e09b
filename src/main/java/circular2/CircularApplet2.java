/*
 * Runs an applet that shows an animation canvas with a control bar below it, sized from the WIDTH
 * and HEIGHT applet parameters. jbInit creates a MiCanvas and a Hilo thread, both built with this
 * applet, then wires the controls and starts the thread last. The buttons share one Accion
 * listener. Their handlers pass the typed duration, converted from minutes to seconds, to
 * canvas.setNuevo and send integer codes to hilo through putMsg: 2 from Empieza or Continua, 0
 * from Pausa, 1 from Paso. The scrollbar only rewrites the duration field, and destroy interrupts
 * the thread.
 */
package circular2;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class CircularApplet2 extends Applet {
  Panel bevelPanel1 = new Panel();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  Panel bevelPanel2 = new Panel();
  Panel bevelPanel3 = new Panel();
  Label label1 = new Label();
  TextField textTiempo = new TextField();
  Scrollbar sbTiempo = new Scrollbar();
  Panel bevelPanel6 = new Panel();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  MiCanvas canvas;
  Hilo hilo;
  /**
   * True while the pause button reads "Pausa", false while it reads "Continua"; the pause and step
   * handlers keep this flag and the label in step.
   */
  boolean bPausa=true;

  public void init() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // A missing or non-numeric parameter makes parseInt throw here; init then only prints the
    // trace, so nothing below is built and the thread is not started.
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho, alto));
    canvas = new MiCanvas(this);
    hilo = new Hilo(this);
    bevelPanel1.setLayout(borderLayout2);
    bevelPanel1.setBackground(Color.lightGray);

    ValidaDouble valDouble = new ValidaDouble();
    textTiempo.addFocusListener(valDouble);

    Accion accion = new Accion(this);
    btnEmpieza.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnPausa.addActionListener(accion);

    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    bevelPanel2.setLayout(borderLayout1);
    bevelPanel3.setLayout(flowLayout1);
    label1.setText("Duración (minutos)");
    textTiempo.setText("46.4");
    textTiempo.setColumns(4);
    // The value is set while the default range still applies, and the range is then moved to
    // 10..110, so 92 stays in range; the field shows half of this value.
    sbTiempo.setValue(92);
    sbTiempo.setOrientation(Scrollbar.HORIZONTAL);
    sbTiempo.setMaximum(110);
    bevelPanel6.setBackground(Color.gray);
    bevelPanel6.setLayout(flowLayout3);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setVgap(1);
    sbTiempo.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        sbTiempo_adjustmentValueChanged(e);
      }
    });
    sbTiempo.setMinimum(10);
    this.setLayout(borderLayout3);
    this.add(bevelPanel1, BorderLayout.SOUTH);
    this.add(canvas, BorderLayout.CENTER);
    bevelPanel1.add(bevelPanel2, BorderLayout.WEST);
    bevelPanel2.add(bevelPanel3, BorderLayout.CENTER);
    bevelPanel3.add(label1, null);
    bevelPanel3.add(textTiempo, null);
    bevelPanel2.add(sbTiempo, BorderLayout.SOUTH);
    bevelPanel1.add(bevelPanel6, BorderLayout.EAST);
    bevelPanel6.add(btnEmpieza, null);
    bevelPanel6.add(btnPausa, null);
    bevelPanel6.add(btnPaso, null);

    hilo.start();
  }

  /**
   * Ends the animation thread when the host unloads the applet.
   */
  public void destroy() {
    if (hilo!=null)
      hilo.interrupt();
  }

  void btnEmpieza_actionPerformed(ActionEvent e) {
    btnPausa.setEnabled(true);
    btnPaso.setEnabled(true);
    btnPausa.setLabel("  Pausa  ");
    bPausa=true;
    // The field holds minutes, and setNuevo takes seconds: "46.4" gives 2784. Text that is not a
    // number makes valueOf throw, and the model is then left unchanged.
    double tiempo=Double.valueOf(textTiempo.getText()).doubleValue();
    canvas.setNuevo(tiempo*60);
    hilo.putMsg(2);
  }

  void btnPausa_actionPerformed(ActionEvent e) {
    // The first press sends 0 and offers "Continua"; the next press sends 2 and restores "Pausa".
    if (bPausa) {
      hilo.putMsg(0);
      btnPausa.setLabel("Continua");
      bPausa=false;
    }
    else {
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2);
      bPausa=true;
    }
  }

  void btnPaso_actionPerformed(ActionEvent e) {
    // After a step the button reads "Continua", so the next press of it sends 2.
    hilo.putMsg(1);
    btnPausa.setLabel("Continua");
    bPausa=false;
  }

  void sbTiempo_adjustmentValueChanged(AdjustmentEvent e) {
    int valor = sbTiempo.getValue();
    // Scrollbar values are whole numbers, so the field moves in half-minute steps, for example 93
    // becomes 46.5.
    textTiempo.setText(String.valueOf((double) valor/2));
  }
}
