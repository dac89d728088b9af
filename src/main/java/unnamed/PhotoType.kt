/*
 * Names a photo's subject and whether it needs the front camera.
 */
package unnamed

/** What a photo shows; the face ones are taken with the front camera. */
enum class PhotoType {
    KTP_FRONT, KTP_BACK, FACE_AND_ID, WORK;

    fun useFrontCamera(): Boolean = this == FACE_AND_ID
}
