/*
 * Tests CircularApplet2 end to end. arranca hosts the applet in a Frame with a stub that answers
 * WIDTH and HEIGHT; the tests then press buttons by dispatching events and watch the canvas time t
 * from the test thread. espera and quieto poll because moves happen on the Hilo thread. cierra
 * sends 0 after each test so that thread idles.
 */
package circular2;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Does the host's part itself (a Frame and an AppletStub) and drives the applet through AWT.
 * Needs a display: run under xvfb-run.
 */
@SuppressWarnings("removal")
class CircularApplet2Test {
  /**
   * JUnit creates a new instance for each test, so every test gets its own frame and applet.
   */
  Frame frame = new Frame();
  CircularApplet2 applet = new CircularApplet2();

  /**
   * WIDTH comes from ancho, HEIGHT is fixed at 400 and other names give null; unlike the viewer,
   * start() is never called here.
   */
  CircularApplet2 arranca(String ancho) {
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String nombre) {
        return nombre.equals("WIDTH") ? ancho : nombre.equals("HEIGHT") ? "400" : null;
      }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int w, int h) { }
    });
    frame.add(applet);
    applet.init();
    // init sizes the applet (600x400 in the first test); copying that to the preferred size lets
    // pack() make room for it.
    applet.setPreferredSize(applet.getSize());
    frame.pack();
    frame.setVisible(true);
    return applet;
  }

  @AfterEach
  void cierra() {
    // Message 0 parks the worker in its wait loop; the thread is not interrupted, so it stays
    // alive, waiting.
    if (applet.hilo != null)
      applet.hilo.putMsg(0);
    frame.dispose();
  }

  static void pulsa(Button boton) {
    // dispatchEvent delivers the event synchronously on the calling thread, so the handler's
    // effects, such as a new button label, are visible as soon as this returns.
    boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel()));
  }

  static boolean espera(BooleanSupplier condicion) throws InterruptedException {
    // Polls every 10 ms up to 500 times, about 5 s, then returns the condition's last value, so a
    // timeout shows as false.
    for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++)
      Thread.sleep(10);
    return condicion.getAsBoolean();
  }

  /** Waits, for 5 s at most, until t has not moved for 100 ms and returns it. */
  static double quieto(MiCanvas c) throws InterruptedException {
    for (int i = 0; i < 50; i++) {
      double antes = c.t;
      Thread.sleep(100);
      if (c.t == antes)
        return antes;
    }
    // fail is generic in its return type, so it can end a method returning double.
    return fail("t keeps moving");
  }

  @Test
  void initBuildsTheAppletFromWidthAndHeight() {
    CircularApplet2 a = arranca("600");
    assertEquals(600, a.getWidth());
    assertEquals(400, a.getHeight());
    assertSame(a, a.canvas.getParent());
    assertSame(a, a.bevelPanel1.getParent());
    assertEquals("46.4", a.textTiempo.getText());
    assertEquals(3, a.bevelPanel6.getComponentCount());
    assertSame(a.btnEmpieza, a.bevelPanel6.getComponent(0));
  }

  @Test
  void initWithoutWidthLeavesTheAppletEmpty() {
    CircularApplet2 a = arranca(null);
    assertEquals(0, a.getComponentCount());
  }

  @Test
  void empiezaRunsForTheDurationAndStopsByItself() throws Exception {
    CircularApplet2 a = arranca("600");
    MiCanvas c = a.canvas;
    // The field's text is read when Empieza is pressed; 0.01 gives T = 0.6 here, which keeps the
    // run short.
    a.textTiempo.setText("0.01");
    long inicio = System.nanoTime();
    pulsa(a.btnEmpieza);
    assertEquals(0.6, c.T, 1e-9);
    assertEquals(Math.sqrt(c.r0 * c.r0 + c.v * c.T * c.h / Math.PI), c.R0, 1e-12);
    // The step that carries t past T is the one after which mover ends the run by itself.
    assertTrue(espera(() -> c.t > c.T));
    // One step every 25 ms: the 0.6 s run takes about 0.6 s.
    assertTrue(System.nanoTime() - inicio > 500_000_000L);
    double fin = quieto(c);
    // The run stops within one dt after T, so t ends in (T, T+dt].
    assertTrue(fin > c.T && fin <= c.T + c.dt + 1e-9, "t=" + fin);
    // r1² + r2² stays equal to r0² + R0², checked on the final state.
    assertEquals(c.r0 * c.r0 + c.R0 * c.R0, c.r1 * c.r1 + c.r2 * c.r2, 1e-9);
    // r2 is back to r0 at T; the last step drawn, within dt before T, leaves at most k*dt.
    double resto = c.r2 * c.r2 - c.r0 * c.r0;
    assertTrue(resto > -1e-12 && resto < c.v * c.h / Math.PI * c.dt + 1e-12, "r2=" + c.r2);
  }

  @Test
  void pausaStopsAndContinuaResumes() throws Exception {
    CircularApplet2 a = arranca("600");
    MiCanvas c = a.canvas;
    pulsa(a.btnEmpieza);
    assertTrue(espera(() -> c.t > 0.1));

    pulsa(a.btnPausa);
    assertEquals("Continua", a.btnPausa.getLabel());
    // quieto shows the pause holds: t stays unchanged for 100 ms.
    double parado = quieto(c);
    // An expose while paused draws the frame again: white background, black tape on the right reel.
    BufferedImage imagen = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    // paint runs on the event thread into an offscreen image, so its pixels can be read back.
    EventQueue.invokeAndWait(() -> c.paint(imagen.getGraphics()));
    assertEquals(Color.white.getRGB(), imagen.getRGB(0, 0));
    // The midpoint between r0 and r2, scaled below orgY at orgX2, lies inside the tape wound on
    // the right reel.
    int y = c.orgY + (int) ((c.r0 + c.r2) / 2 * c.escala);
    assertEquals(Color.black.getRGB(), imagen.getRGB(c.orgX2, y));

    pulsa(a.btnPausa);
    // The label is compared exactly, padding spaces included.
    assertEquals("  Pausa  ", a.btnPausa.getLabel());
    assertTrue(espera(() -> c.t > parado));
  }

  @Test
  void pasoAdvancesOneStep() throws Exception {
    CircularApplet2 a = arranca("600");
    MiCanvas c = a.canvas;
    // Waits 100 ms to show that nothing moves before a button is pressed.
    Thread.sleep(100);
    assertEquals(0, c.t);
    pulsa(a.btnPaso);
    assertEquals("Continua", a.btnPausa.getLabel());
    assertTrue(espera(() -> c.t > 0));
    // A single step: t settles at exactly dt.
    assertEquals(c.dt, quieto(c), 1e-12);
  }

  /** Gives the field the focus with the text, then dispatches the loss of it. */
  static void pierdeFoco(CircularApplet2 a, String texto) throws InterruptedException {
    a.textTiempo.setText(texto);
    // requestFocus is asynchronous, hence the wait for isFocusOwner before the event is
    // dispatched.
    a.textTiempo.requestFocus();
    assertTrue(espera(a.textTiempo::isFocusOwner));
    // The synthetic FOCUS_LOST reaches the field's focus listeners directly; the focus itself does
    // not move.
    a.textTiempo.dispatchEvent(new FocusEvent(a.textTiempo, FocusEvent.FOCUS_LOST));
  }

  @Test
  void scrollbarSetsTheDurationAndTheFieldIsChecked() throws Exception {
    CircularApplet2 a = arranca("600");
    // setValue alone fires no AdjustmentEvent, so one carrying the value 20 is dispatched by hand.
    a.sbTiempo.setValue(20);
    a.sbTiempo.dispatchEvent(new AdjustmentEvent(a.sbTiempo,
        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 20));
    assertEquals("10.0", a.textTiempo.getText());

    pierdeFoco(a, "12.5");
    // After a valid number nothing is selected.
    assertEquals("", a.textTiempo.getSelectedText());

    pierdeFoco(a, "abc");
    assertEquals("abc", a.textTiempo.getText());
    // Invalid text is kept as typed and is selected in full.
    assertEquals("abc", a.textTiempo.getSelectedText());
  }
}
