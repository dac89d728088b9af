/*
 * Singleton session state whose toString reports the text "Active".
 */
package unnamed

object ActiveState : CameraSessionState {
    override fun toString(): String = "Active"
}
