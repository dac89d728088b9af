package unnamed

/**
 * Thrown when the device has no camera for the desired lens position(s).
 */
class CameraLensException : CameraException("Device has no camera for the desired lens position(s).")
