/*
 * Checks a Base64 signature over a string against a Base64 X.509 RSA public key. verifyPurchase
 * rejects empty inputs, then decodes the key with decodePublicKey and passes it to
 * verifySignature. A malformed key spec reaches the caller as an IOException. Bad signature text,
 * an invalid key or a signature error gives false. A missing algorithm is rethrown unchecked.
 */
package app.security

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object SignatureVerifier {

    @JvmStatic
    @Throws(IOException::class)
    fun decodePublicKey(encodedKey: String?): PublicKey =
        try {
            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo structure, and
            // KeyFactory builds the RSA key from it.
            KeyFactory.getInstance("RSA").generatePublic(
                X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT))
            )
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            Log.d("Security", msg)
            // Rethrown as the checked IOException declared on this method and on verifyPurchase.
            throw IOException(msg)
        }

    @JvmStatic
    fun verifySignature(key: PublicKey?, signedData: String, signature: String?): Boolean {
        // Malformed Base64 returns false before any crypto object is built.
        val sigBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.d("Security", "Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(key)
            // The data is hashed as bytes in the platform default charset, so the signer must use
            // the same encoding.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(sigBytes)) {
                Log.d("Security", "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.d("Security", "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.d("Security", "Signature exception.")
        }
        // Reached only after an InvalidKeyException or a SignatureException was caught and logged.
        return false
    }

    @JvmStatic
    @Throws(IOException::class)
    fun verifyPurchase(publicKey: String?, signedData: String, signature: String?): Boolean {
        // An empty string or null in any argument fails fast without decoding the key.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            Log.d("Security", "Purchase verification failed: missing data.")
            return false
        }
        val key = decodePublicKey(publicKey)
        return verifySignature(key, signedData, signature)
    }
}
