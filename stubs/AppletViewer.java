// Stand-in for the applet host (an applet viewer or a browser's Java plug-in), which JDK 17 no
// longer ships. Run: java -cp target/classes stubs/AppletViewer.java circular2.CircularApplet2 WIDTH=600 HEIGHT=400
// It creates the applet, answers getParameter from the NAME=VALUE pairs, puts it in a Frame, calls
// init(), sizes the frame to the applet's size, shows it and calls start(). Closing the window ends
// the program. No HTML parsing and no AppletContext.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("removal")
public class AppletViewer {
  public static void main(String[] args) throws Exception {
    Map<String, String> parametros = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    for (int i = 1; i < args.length; i++) {
      int igual = args[i].indexOf('=');
      parametros.put(args[i].substring(0, igual), args[i].substring(igual + 1));
    }
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    applet.setStub(new AppletStub() {
      // isActive is true even before start(), unlike a real host.
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String nombre) { return parametros.get(nombre); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int ancho, int alto) { }
    });
    Frame frame = new Frame(args[0]);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Exits without the stop() and destroy() calls a real viewer makes on closing.
        System.exit(0);
      }
    });
    frame.add(applet);
    applet.init();
    applet.setPreferredSize(applet.getSize());
    frame.pack();
    frame.setVisible(true);
    applet.start();
  }
}
