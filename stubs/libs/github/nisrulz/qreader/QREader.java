/*
 * Stand-in for the QREader camera scanner. There is no camera: a run or test holds a code before
 * it with holdBeforeCamera(text). A started reader reads the held code (once: it is then taken
 * away) and hands its text to the listener's onDetected on the reader's worker thread. A code
 * held while no reader is started waits for the next start.
 */
package github.nisrulz.qreader;

import android.content.Context;
import android.view.SurfaceView;

public class QREader {

    private static final Object CAMERA = new Object();
    private static String heldText;

    private final QRDataListener listener;
    private volatile Thread worker;

    private QREader(QRDataListener listener) {
        this.listener = listener;
    }

    /**
     * Holds a QR code with this text before the camera.
     */
    public static void holdBeforeCamera(String text) {
        synchronized (CAMERA) {
            heldText = text;
            CAMERA.notifyAll();
        }
    }

    public void init() {
    }

    public void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    String text;
                    synchronized (CAMERA) {
                        while (worker == Thread.currentThread() && heldText == null) {
                            try {
                                CAMERA.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        if (worker != Thread.currentThread()) {
                            return;
                        }
                        text = heldText;
                        heldText = null;
                    }
                    listener.onDetected(text);
                }
            }
        }, "qreader-stand-in");
        worker.setDaemon(true);
        worker.start();
    }

    public void stop() {
        synchronized (CAMERA) {
            worker = null;
            CAMERA.notifyAll();
        }
    }

    public void releaseAndCleanup() {
        stop();
    }

    public static class Builder {

        private final QRDataListener listener;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.listener = listener;
        }

        public QREader build() {
            return new QREader(listener);
        }
    }
}
