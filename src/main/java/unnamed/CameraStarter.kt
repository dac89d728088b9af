/*
 * Starts a camera preview from a CameraSession: start() resets it, builds and configures a
 * request, pushes orientation, scale type and preview size to the device, then attaches the
 * preview and starts it. startCamera() adds a started check and error routing.
 */
package unnamed

import java.io.IOException

/**
 * [CameraSession] を組み立ててプレビューを開始します。
 */
fun start(session: CameraSession, orientationMonitor: OrientationMonitor) {

    session.reset()
    val camera = session.createRequestBuilder()

    // 基準となる値を全てセットする
    camera.applyDefaults()

    updateCameraConfiguration(session, camera)

    camera.setOrientation(orientationMonitor.getCurrentState())
    val previewSize = camera.previewSize()
    val cameraDevice = session.cameraDevice
    cameraDevice.setScaleType(session.scaleType)
    cameraDevice.setPreviewResolution(previewSize)
    // Only set when a focal point controller exists; each focal request is submitted to the
    // session executor as a new Operation.
    session.focalPointController?.setFocalPointListener { focalRequest ->
        session.executor.submit(CancellableExecutor.Operation(true) { FocalResultFactory.create(session, focalRequest) })
    }
    try {
        camera.addTarget(session.cameraDevice.preview)
        camera.startPreview()
    } catch (e: IOException) {
        session.logger.log("Can't start preview because of the exception: $e")
    }
}

/**
 * [CameraSession]を組み立ててプレビューを開始します。
 * @param errorHandler カメラのエラーを受け取る
 */
fun startCamera(session: CameraSession, orientationMonitor: OrientationMonitor, errorHandler: ((CameraException) -> Unit)) {
    if (session.isStarted()) {
        throw IllegalStateException("Camera has already started!")
    } else {
        try {
            start(session, orientationMonitor)
            CameraPreviewStarter.start(session, orientationMonitor)
        } catch (e: CameraException) {
            errorHandler(e)
        }
    }
}
