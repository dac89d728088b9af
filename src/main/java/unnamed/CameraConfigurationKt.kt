/*
 * Inside runBlocking, prepares settings for the session, applies them, then registers the
 * callback, strictly in that order.
 */
package unnamed

fun CameraRequestBuilder.updateCameraConfiguration(cameraDevice: CameraSession) {
    runBlocking {
        val settings = prepareSettings(cameraDevice)
        val callback = getCallback()
        cameraDevice.applySettings(settings)
        cameraDevice.setResultCallback(callback)
    }
}
