package unnamed

import java.io.File

/**
 * ファイルができたときに呼ばれるコールバックです。
 */
interface FileCallback {

    /**
     * ファイルができてから呼ばれます。
     * @param file 作り終わったファイル
     */
    fun onFileReady(file: File, orientationDegrees: Int)
}
