/*
 * Wraps a Detector in an init/release lifecycle guarded by one lock. init builds the detector and
 * registers this object as its callback. pushData then forwards camera frames until the success
 * callback raises a flag. release tears the detector down. Detector callbacks are relayed to the
 * listener, and any exception the listener throws is caught and logged. init must precede pushData
 * and release, and a second init needs a release in between.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

public class PrestartValidator implements PrestartCallback {
    public static final String TAG = "q";
    public Activity activity;
    public Detector detector;
    public PrestartListener listener;
    // 1000: not initialized or released, 1001: initialized
    public int state = 1000;
    /**
     * Held by init, release and pushData; the callback methods and isInside read fields without
     * it.
     */
    public Object lock = new Object();
    /**
     * Set by the success callback, cleared by init. Once it is true, pushData stops passing frames to the detector.
     */
    public volatile boolean prestartSucceeded = false;

    public void release() throws Exception {
        synchronized (lock) {
            if (state == 1000) {
                throw new Exception("PrestartValidator 未初始化或已被析构, 无法进行析构");
            }
            if (detector != null) {
                detector.release();
                detector = null;
            }
            listener = null;
            state = 1000;
        }
    }

    /**
     * Returns true when the frame went to the detector and false once prestart has succeeded.
     * Calling it before init or after release throws instead.
     */
    public boolean pushData(byte[] data, int width, int height) throws Exception {
        synchronized (lock) {
            if (state == 1000) {
                throw new Exception("PrestartValidator 未初始化或已被析构");
            }
            if (!prestartSucceeded) {
                detector.pushData(data, width, height);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onFrameDetected(int frameIndex, int status, int stage, int progressPercent, PrestartResult result, ArrayList<Integer> arrayList) {
        try {
            if (listener != null) {
                listener.onPrestartFrameDetected(null, progressPercent, result, arrayList);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Fail to call onPrestartFrameDetected()", e);
        }
    }

    @Override
    public void onStatusUpdate(int frameIndex, int status, int errorCode, int progressPercent, PrestartResult result) {
    }

    public boolean isInside(float left, float top, float right, float bottom) {
        // Reads the field once into a local, since this method is not synchronized and a
        // concurrent release can null the field between the check and the call.
        Detector current = detector;
        if (current != null) {
            return current.isInside(left, top, right, bottom);
        }
        LogUtil.warn(TAG, "mDetector 还未初始化");
        return false;
    }

    @Override
    public void onPrestartFail(int errorCode, PrestartError frames) {
        try {
            if (listener != null) {
                listener.onPrestartFail(errorCode);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Fail to call onPrestartFail()", e);
        }
    }

    @Override
    public void onPrestartSuccess(PrestartError frames, PrestartResult result) {
        // Set before notifying the listener, so pushData stops forwarding frames even if the
        // listener throws.
        prestartSucceeded = true;
        try {
            if (listener != null) {
                listener.onPrestartSuccess(frames, result);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Fail to call onPrestartSuccess()", e);
        }
    }

    public void init(Activity activity, Handler handler, PrestartListener listener, InitConfig initConfig, LivenessConfig livenessConfig) throws Exception {
        synchronized (lock) {
            LogUtil.info(TAG, "[BEGIN] PrestartValidator::init");
            if (state == 1001) {
                throw new Exception("PrestartValidator 已初始化, 不再进行初始化操作");
            }
            if (activity == null) {
                throw new IllegalArgumentException("Activity不能为空");
            } else if (handler == null) {
                throw new IllegalArgumentException("Handler不能为空");
            } else if (listener == null) {
                throw new IllegalArgumentException("PrestartEventListenerIf不能为空");
            } else {
                this.activity = activity;
                this.listener = listener;
                this.detector = new Detector();
                // Cleared so that a validator re-initialised after release forwards frames again.
                this.prestartSucceeded = false;
                // If detector init throws, state stays 1000 and init can be retried, though
                // activity, listener and detector have already been reassigned.
                this.detector.init(activity, handler, this, initConfig, livenessConfig);
                this.state = 1001;
                LogUtil.info(TAG, "[END] PrestartValidator::init");
            }
        }
    }
}
