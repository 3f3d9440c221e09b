/*
 * Animates two disks whose radii trade material over a run of T seconds: r1 grows from r0 while r2
 * shrinks from R0, at linear speed v with layer thickness h. setNuevo resets the run, and each
 * mover call advances time t by dt, recomputes both radii and the turned angles, and asks for a
 * repaint. When t passes T, mover sends code 0 to the applet's hilo. Drawing goes through an
 * off-screen image, and dispositivo renders the disks, spoked wheels, small auxiliary wheels with
 * linking lines, and text readouts of time, angular speed and radius.
 */
package circular2;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class MiCanvas extends Canvas {
  CircularApplet2 parent;
  int wAncho, wAlto, cAlto, cAncho;
  int orgX1, orgX2, orgY;
  double escala;
  final double r0=1.11;
  double R0=2.46;
  final double h=0.00114255;
  double T=46.4*60;
  final double v=4.76;
  final double rAux=0.5;
  double angulo1,angulo2,angAux;
  double r1=r0,r2=R0;
  double t;
  /**
   * Each mover call advances the model by this many seconds.
   */
  double dt=0.025;
  Image    imag;
  Graphics gBuffer;
  Dimension dim;

  public MiCanvas(CircularApplet2 p) {
    parent=p;
    setBackground(Color.white);
  }

  void origenEscalas(Graphics g) {
    wAncho=this.getSize().width;
    wAlto=this.getSize().height;
    cAlto=g.getFontMetrics().getHeight();
    cAncho=g.getFontMetrics().stringWidth("0");

    escala=(double) (wAlto/2)/20;
    // Each half of the width holds one disk centred in that half, and escala fits a radius of 2.5
    // between margins of cAlto. For example, width 600 and cAlto 15 give orgX1 150, orgX2 450 and
    // escala 54.
    orgX1=cAlto+(wAncho/2-2*cAlto)/2;
    orgX2=wAncho/2+cAlto+(wAncho/2-2*cAlto)/2;
    escala=(wAncho/2-2*cAlto)/2/2.5;
    orgY=cAlto+(int) (2.5*escala);
  }

  void setNuevo(double tiempo) {
    T=tiempo;
    // Chosen so that both radii swap by the end: at t equal to T, r2 falls to r0 and r1 reaches
    // R0. For example, T 2784 gives k·T of about 4.82, and adding r0² of 1.2321 gives R0 of about
    // 2.46.
    R0=Math.sqrt(r0*r0+v*tiempo*h/Math.PI);
    t=0;
    angulo1=angulo2=angAux=0;
    r1=r0; r2=R0;
    repaint();
  }

  void mover() {
    // Rate at which the squared radius changes
    double k=v*h/Math.PI;
    // From π(r1²−r0²)=h·v·t, the area added equals the layer thickness times the length passed; r2
    // loses the same area.
    r1=Math.sqrt(r0*r0+k*t);
    r2=Math.sqrt(R0*R0-k*t);
    // Turned angle as a function of the radius
    angulo1=2*v/k*(r1-r0);
    angulo2=2*v/k*(R0-r2);
    angAux=v*t/rAux;
    t+=dt;
    // Time keeps advancing until hilo acts on the message.
    if (t>T)
      parent.hilo.putMsg(0);
    repaint();
  }

  /**
   * Draws the current state into g, using the layout computed by the last origenEscalas call.
   */
  void dispositivo(Graphics g) {
    g.setColor(Color.black);
    int radio;
    radio=(int) (r1*escala);
    g.fillOval(orgX1-radio,orgY-radio,2*radio,2*radio);
    radio=(int) (r2*escala);
    g.fillOval(orgX2-radio,orgY-radio,2*radio,2*radio);
    rueda(g,r0,angulo1,orgX1,orgY,Color.pink,Color.red);
    rueda(g,r0,angulo2,orgX2,orgY,Color.pink,Color.red);
    int x1,y1,x2,y2;
    double ang;
    x1=orgX1-(int) ((rAux+1)*escala);
    y1 = orgY + (int) ((rAux + 2 + rAux) * escala);
    rueda(g,rAux,angAux,x1,y1,Color.lightGray,Color.black);
    ang=calculaAngulo(r1);
    x2 = x1 - (int) (rAux * Math.cos(ang) * escala);
    y2 = y1 - (int) (rAux * Math.sin(ang) * escala);
    x1 = orgX1 - (int) (r1 * Math.cos(ang) * escala);
    y1 = orgY - (int) (r1 * Math.sin(ang) * escala);
    g.drawLine(x1,y1,x2,y2);

    x1 = orgX2 + (int) ((rAux + 1) * escala);
    y1 = orgY + (int) ((rAux + 2 + rAux) * escala);
    rueda(g,rAux,angAux,x1,y1,Color.lightGray,Color.black);
    ang = calculaAngulo(r2);
    x2 = x1 + (int) (rAux * Math.cos(ang) * escala);
    y2 = y1 - (int) (rAux * Math.sin(ang) * escala);
    x1 = orgX2 + (int) (r2 * Math.cos(ang) * escala);
    y1 = orgY - (int) (r2 * Math.sin(ang) * escala);
    g.drawLine(x1,y1,x2,y2);
    x1=orgX1-(int) ((rAux+1)*escala);
    y1 = orgY + (int) ((rAux + 2 + rAux + rAux) * escala);
    x2 = orgX2 + (int) ((rAux + 1) * escala);
    g.drawLine(x1,y1,x2,y1);
    g.setColor(Color.gray);
    g.fillRect(wAncho/2-cAlto,
               y1-2*cAncho,2*cAlto,2*cAncho-2);
    g.setColor(Color.black);
    Font oldFont = g.getFont();
    Font fuente = new Font("Times", Font.BOLD, 14);
    g.setFont(fuente);

    // Converts seconds to minutes with two decimals, where t*10/6 equals t/60*100. For example, t
    // 90 gives 1.5, which is padded to "1.50".
    String numero=String.valueOf(Math.round(t*10/6)/100.0);
    if (numero.substring(numero.indexOf(".")).length()==2)
      numero+="0";
    String texto="t(min): "+numero;
    g.drawString(texto,2*cAncho,
                 g.getFontMetrics().getHeight()+cAlto/2);
    g.setFont(oldFont);

    // v/r rounded to two decimals
    texto="w1(rad/s): "+(double) Math.round(v*100/r1)/100;
    g.drawString(texto,orgX1,cAlto);
    texto="r1(cm): "+(double) Math.round(r1*100)/100;
    g.drawString(texto,orgX1,cAlto*2);
    texto="w2(rad/s): "+(double) Math.round(v*100/r2)/100;
    g.drawString(texto,orgX2,cAlto);
    texto="r2(cm): "+(double) Math.round(r2*100)/100;
    g.drawString(texto,orgX2-12*cAncho,cAlto);
  }

  void rueda(Graphics g,double r,double angulo,int centroX,
             int centroY,Color color1,Color color2) {
    int radio=(int) (r*escala);
    g.setColor(color1);
    g.fillOval(centroX-radio,centroY-radio,2*radio,2*radio);
    g.setColor(color2);
    g.drawOval(centroX-radio,centroY-radio,2*radio,2*radio);
    // Eight spokes at 45° steps; because the angle is negated, they turn clockwise on screen as
    // angulo grows.
    for (int i=8;i>0;i--) {
      int x1=centroX+(int) (r*escala*Math.cos(-angulo+i*Math.PI/4));
      int y1=centroY-(int) (r*escala*Math.sin(-angulo+i*Math.PI/4));
      g.drawLine(centroX,centroY,x1,y1);
    }
  }

  /**
   * Takes the larger root s of 11.25s²+6(r−rAux)s+(r−rAux)²−2.25=0 and returns asin(s). The result
   * is NaN if the discriminant is negative or s lies outside −1..1.
   */
  double calculaAngulo(double r) {
    double a,b,c,raiz;
    a=11.25;
    b=6*(r-rAux);
    c=(r-rAux)*(r-rAux)-2.25;
    raiz=(-b+Math.sqrt(b*b-4*a*c))/(2*a) ;
    return Math.asin(raiz);
  }

  /**
   * Measures the layout, then draws through update, which repaint() calls, with these values.
   */
  public void paint(Graphics g) {
    origenEscalas(g);
    update(g);
  }

  public void update(Graphics g) {
    Dimension d = getSize();
    // The off-screen image is rebuilt only on the first draw or after a resize. Clearing and
    // drawing there, then copying the whole image, replaces AWT's default update, which clears the
    // visible area first.
    if ((gBuffer == null) ||
        (d.width != dim.width) ||
        (d.height != dim.height)) {
      dim = d;
      imag = createImage(d.width, d.height);
      gBuffer = imag.getGraphics();
    }

    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0, 0, d.width, d.height);

    dispositivo(gBuffer);

    g.drawImage(imag, 0, 0, null);
  }
}
