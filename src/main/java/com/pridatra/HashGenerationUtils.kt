package com.pridatra

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The PayU hashes the checkout asks for: SHA-512 of the hash string followed by the merchant salt,
 * or, when a merchant secret key is given, HMAC-SHA1 of the hash string with that key; lower-case
 * hex either way.
 */
object HashGenerationUtils {
    fun generateHashFromSDK(hashData: String, salt: String?, merchantSecretKey: String? = null): String? {
        // A null or empty key selects SHA-512. A null salt is appended as the text "null".
        return if (merchantSecretKey.isNullOrEmpty()) {
            hex(MessageDigest.getInstance("SHA-512").digest((hashData + salt).toByteArray()))
        } else {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(merchantSecretKey.toByteArray(), "HmacSHA1"))
            hex(mac.doFinal(hashData.toByteArray()))
        }
    }

    /**
     * Two hex digits per byte, so SHA-512 gives 128 characters and HMAC-SHA1 gives 40.
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
