package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherHolder {
    /**
     * The main thread, where views may be touched.
     */
    val main: CoroutineDispatcher get() = Dispatchers.Main

    /** Where blocking network and file work runs. */
    val io: CoroutineDispatcher get() = Dispatchers.IO

    fun ui(): CoroutineDispatcher = main
}
