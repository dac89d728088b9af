/*
 * Turns the server's hex-encoded AES answer back into text with the key and IV it is given.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Opens the server's answers: AES/CBC/PKCS5Padding, hex text, UTF-8 JSON inside. */
object AesCipher {
    fun decrypt(key: String, data: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Key and IV are the strings' bytes as given; AES needs a 16-, 24- or 32-byte key and a
        // 16-byte IV, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        val hex = data.trim()
        // Each two hex digits make one byte, so "4f" gives 0x4f and a 64-digit answer gives 32
        // bytes; a non-hex digit throws.
        val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        return String(cipher.doFinal(bytes), Charsets.UTF_8)
    }
}
