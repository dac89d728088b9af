/*
 * Coordinates a two-stage face check on camera preview frames: a prestart detector runs first,
 * then a liveness detector, and each detector's events are relayed to one DetectionCallback. The
 * constructor builds both detectors on a background thread and posts the success or failure notice
 * through the supplied Handler. The int field state selects which detector gets each frame, and
 * advanceState is the only method here that moves it forward. The region and camera rotation are
 * kept here and handed to whichever detector is active.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import com.oliveapp.camerasdk.CameraManager;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Acts as the camera's preview sink, as the detectors' listener and as the controller the caller
 * drives, so detector results return here before reaching the caller's callback.
 */
public class DetectionController implements CameraManager.CameraPreviewDataCallback, DetectionListener, ResultListener, PreviewListener {
    public static final String logTag = "TmGKashu";
    /**
     * Set only from the init thread; set to null once the prestart stage ends or the detectors are
     * released, so later code must check it before use.
     */
    public PrestartDetector prestartDetector;

    public LivenessDetector livenessDetector;

    public DetectionCallback callback;

    public Handler handler;

    public Activity activity;

    // ROI变量
    public float roiLeft = -1.0f;
    public float roiTop = -1.0f;
    public float roiRight = -1.0f;
    public float roiBottom = -1.0f;
    /**
     * -1 means the rotation has not been worked out yet; the first usable frame computes it once
     * and caches it here.
     */
    public int cameraRotation = -1;

    /**
     * 控制器状态：0 1 2 3
     * 0：已初始化，1：预检监测阶段，2：活体检测阶段，3：活体检测终止
     **/
    public int state = 0;

    /**
     * Becomes true when the prestart detector reports success; onCameraReady reads it to decide
     * whether to enter the liveness stage.
     */
    public boolean prestartPassed = false;

    /**
     * Counts only frames that got past the FrameInfo.current check, including the warm-up frames
     * that are dropped.
     */
    public int frameCount = 0;

    /**
     * Returns before the detectors exist, so the caller must wait for onInitializeSucc before
     * relying on them; frames that arrive meanwhile find state 0 and are skipped.
     */
    public DetectionController(final DetectionCallback callback, final InitConfig initConfig, final LivenessConfig livenessConfig, Activity activity, Handler handler) {
        Assert.assertNotNull(callback);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    prestartDetector = new PrestartDetector();
                    // The prestart stage gets its own preset 4 config with timeoutMs at
                    // Integer.MAX_VALUE, so only livenessDetector uses the caller's
                    // livenessConfig.
                    LivenessConfig prestartConfig = new LivenessConfig();
                    prestartConfig.loadPreset(4);
                    prestartConfig.timeoutMs = Integer.MAX_VALUE;
                    prestartDetector.init(DetectionController.this.activity, DetectionController.this.handler, DetectionController.this, initConfig, prestartConfig);
                    livenessDetector = new LivenessDetector();
                    livenessDetector.init(DetectionController.this.activity, DetectionController.this.handler, DetectionController.this, initConfig, livenessConfig);
                    state = 0;
                } catch (Exception e) {
                    LogUtil.error(logTag, "无法初始化LivenessDetector...", e);
                    DetectionController.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DetectionController.this.callback.onInitializeFail(e);
                            } catch (Exception innerException) {
                                LogUtil.error(logTag, "onInitializeFail函数出错，请检查您的事件处理代码", innerException);
                            }
                        }
                    });
                    // On failure only onInitializeFail is posted; a detector built before the
                    // exception stays assigned.
                    return;
                }
                DetectionController.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DetectionController.this.callback.onInitializeSucc();
                        } catch (Exception e) {
                            LogUtil.error(logTag, "onInitializeSucc函数出错，请检查您的事件处理代码", e);
                        }
                    }
                });
            }
        });
        initThread.setName("InitControllerThread");
        initThread.start();
    }

    /**
     * Moves one step per call, 0 to 1 to 2 to 3, and stays at 3 after that; calling it twice from
     * state 0 therefore starts the liveness stage.
     */
    @Override
    public void advanceState() {
        switch (state) {
            case 0:
                state = 1;
                break;
            case 1:
                state = 2;
                // The state changes before the release, so frames go to the liveness detector even
                // if releasing the prestart detector throws.
                try {
                    prestartDetector.release();
                    prestartDetector = null;
                } catch (Exception e) {
                    LogUtil.error(logTag, "无法销毁预检测对象...", e);
                }
                break;
            case 2:
                state = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Failures inside releaseDetectors are logged there, so this catch only sees errors from the
     * reference clearing that follows.
     */
    @Override
    public void destroy() {
        try {
            releaseDetectors();
            livenessDetector = null;
            prestartDetector = null;
            activity = null;
            handler = null;
            callback = null;
        } catch (Exception e) {
            LogUtil.error(logTag, "无法销毁VerificationManager...", e);
        }
    }

    /**
     * Each detector is released in its own try block, so a failure in one does not stop the other
     * from being released; both fields are nulled afterwards either way.
     */
    public final void releaseDetectors() {
        try {
            if (prestartDetector != null) {
                prestartDetector.release();
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "无法销毁预检测对象...", e);
        }
        try {
            if (livenessDetector != null) {
                livenessDetector.release();
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "无法销毁活体检测对象...", e);
        }
        prestartDetector = null;
        livenessDetector = null;
    }

    /**
     * Only stores the bounds; they reach a detector on each processed frame, and until this is
     * called that detector gets -1 for every side.
     */
    @Override
    public boolean setRegion(float left, float top, float right, float bottom) {
        roiLeft = left;
        roiTop = top;
        roiRight = right;
        roiBottom = bottom;
        return true;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Logs only: state and prestartPassed are unchanged and the callback is not told, so the
     * prestart stage keeps taking frames.
     */
    @Override
    public void onPrestartFail(int code) {
        LogUtil.debug(logTag, "[BEGIN] onPrestartFail");
        LogUtil.debug(logTag, "[END] onPrestartFail");
    }

    @Override
    public void onPrestartSuccess(final PrestartError frames, final PrestartResult face) {
        LogUtil.debug(logTag, "[BEGIN] onPrestartSuccess");
        prestartPassed = true;
        callback.onPrestartSuccess(frames, face);
        LogUtil.debug(logTag, "[END] onPrestartSuccess");
    }

    @Override
    public void onDetectionResult(final DetectionResult detectionResult, final int action, final PrestartResult face, final ArrayList<Integer> passed) {
        callback.onDetectionResult(detectionResult, action, face, passed);
    }


    @Override
    public void onDetectionFrame(final int left, final int top, final int right, final int bottom, final PrestartResult face) {
        callback.onDetectionFrame(left, top, right, bottom, face);
    }

    @Override
    public void onDetectionUpdate(final int action, final int actionState, final int sessionState, final int remainingMs, final PrestartResult face, final ArrayList<Integer> passed) {
        callback.onDetectionUpdate(action, actionState, sessionState, remainingMs, face, passed);
    }

    @Override
    public void onLivenessSuccess(final PrestartError frames, final PrestartResult face) {
        callback.onLivenessSuccess(frames, face);
    }
    // CameraManager.CameraPreviewDataCallback


    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy proxy, int resultType) {
        // Returning here happens before frameCount is raised, so these frames do not count toward
        // the warm-up.
        if (FrameInfo.current == null)
            return;

        if (cameraRotation == -1) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            int num_camera = Camera.getNumberOfCameras();
            // Stops at the first front camera; if there is none, camInfo keeps the info of the
            // last camera checked.
            for (int idx = 0; idx < num_camera; ++idx) {
                Camera.getCameraInfo(idx, camInfo);
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }
            Display d = activity.getWindowManager().getDefaultDisplay();
            int rotation = 0;
            switch (d.getRotation()) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
            }
            int result = 0;
            // Mirrored case, e.g. front camera orientation 270 and display at 90: (270 + 90) % 360
            // = 0, then (360 - 0) % 360 = 0.
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT || num_camera == 1) { // compensate for the mirror
                result = (360 - (camInfo.orientation + rotation) % 360) % 360;
            } else { // 不加镜像
                // Unmirrored case, e.g. orientation 90 and display at 0: (90 - 0 + 360) % 360 =
                // 90; adding 360 keeps the result non-negative when rotation is larger.
                result = (camInfo.orientation - rotation + 360) % 360;
            }
            try {
                cameraRotation = result;
                if (FrameInfo.current != null) {
                    FrameInfo.current.setCameraRotation(cameraRotation);
                }
            } catch (Exception e) {


            }

            LogUtil.debug(logTag, "Camera Rotation: " + cameraRotation + " & info.facing: " + camInfo.facing);
        }

        // Frames 1 through 9 are dropped, so the 10th counted frame is the first to reach a
        // detector.
        frameCount++;

        if (frameCount < 10) {
            LogUtil.debug(logTag, "onPreviewFrame, drop frame id: " + frameCount);
            return;
        }

        LogUtil.debug(logTag, "[BEGIN] onPreviewFrame, frame id: " + frameCount);
        boolean succ = false;
        // The preview size is read on every processed frame, so the width and height passed to the
        // detector follow the current camera parameters.
        Camera.Size sz = proxy.getParameters().getPreviewSize();
        switch (state) {
            case 1:
                try {
                    LogUtil.debug(logTag, "mPrestartValidator.doDetection...");
                    prestartDetector.setRegion(roiLeft, roiTop, roiRight, roiBottom);
                    succ = prestartDetector.doDetection(data, sz.width, sz.height);
                } catch (Exception e) {
                    LogUtil.error(logTag, "[预检模块] 无法处理当前帧...", e);
                }
                break;
            case 2:
                try {
                    LogUtil.debug(logTag, "mLivenessDetector.doDetection...");
                    livenessDetector.setRegion(roiLeft, roiTop, roiRight, roiBottom);
                    succ = livenessDetector.doDetection(data, sz.width, sz.height);
                } catch (Exception e) {
                    LogUtil.error(logTag, "[活体检测] 无法处理当前帧...", e);
                }
                break;
            case 0:
            case 3:
                break;
            default:
                break;
        }

        LogUtil.debug(logTag, "[END] onPreviewFrame, 当前帧处理是否处理成功: " + succ);
    }

    /**
     * Enters the liveness stage only from the prestart stage after a prestart success; in any
     * other state this call does nothing.
     */
    @Override
    public void onCameraReady() {
        if (state == 1 && prestartPassed) {
            advanceState();
        }
    }

    @Override
    public void onDetectionEvent(int code, PrestartError frames) {
        callback.onDetectionEvent(code, frames);
    }

}
