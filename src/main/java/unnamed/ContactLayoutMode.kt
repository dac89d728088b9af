/*
 * Two layout states of a step bar that flip back and forth.
 */
package unnamed

/** Whether the step bar of the profile screens shows all steps or only the current one. */
enum class ContactLayoutMode {
    FOLD, EXPAND;

    /**
     * Each call flips the mode, so two calls give the starting mode back.
     */
    fun toggle(): ContactLayoutMode = if (this == FOLD) EXPAND else FOLD
}
