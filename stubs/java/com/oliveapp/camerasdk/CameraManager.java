/* Stand-in for the OliveApp camera SDK, which no registry serves: hands preview frames on
 * together with the camera they came from. */
package com.oliveapp.camerasdk;

import android.hardware.Camera;

public class CameraManager {
    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy proxy, int resultType);
    }

    public static class CameraProxy {
        private final Camera camera;

        public CameraProxy(Camera camera) {
            this.camera = camera;
        }

        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }
    }
}
