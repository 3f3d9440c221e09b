/*
 * Worker thread that calls parent.canvas.mover() on command: putMsg sets msg and wakes it; 1 runs
 * one move and returns to idle, 2 repeats every 25 ms until changed.
 */
package circular2;

class Hilo extends Thread {
  CircularApplet2 parent;
  /**
   * 0 idle, 1 one step, 2 a step every dt until another message comes.
   */
  int msg=0;

  Hilo(CircularApplet2 p) {
    parent=p;
  }

  synchronized void putMsg(int m) {
    msg=m;
    notify();
  }

  public void run() {
    try {
      while (true) {
        int m;
        synchronized (this) {
          while (msg==0)
            wait();
          m=msg;
          if (m==1)
            msg=0;
        }
        // mover may send 0 itself, from this thread, once the run passes its duration.
        parent.canvas.mover();
        if (m==2)
          sleep(25);
      }
    }
    catch(InterruptedException e) {
    }
  }
}
