// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: AES and RSA encryption of request values (javax.crypto), Base64 text out.
package cn.draritro.component.tools.encryption

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object K3EncryptionHelper {

    /**
     * RSA-2048 public key (X.509 DER, Base64) for the media share link. The stand-in server holds
     * its private half.
     */
    @JvmStatic
    val RSA_PUBLIC_KEY_MEDIA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs9vAMzhdUDIfcIO8Hwt2ufAUNU4fv3F6eSoAcj5sQrRWvCnilCbSE/d4FwkLKl6RjQgm/1CH1Jk32Ty3yLeFcSIyfYxpKytVpJP4UCWK6cbXKs1F+d03wKWAtAFSJajG5wEqOnFBfJW+6wtd1NRPUzcYISSLkOobItU9wJNgOtC9+37PXGNwJmE9ZysIUGnC8omJFsE4nV7T1CF9XOBVvI9/7guXHitB7TtTFZUzQrPT3DblPt0KjCC9Uv5KXLuvlLGScapcWilQyw11wKLhGCOWUr+MU3A3j7gwxHGbopN/qwwSLScKtgYdxu+Ozhn833v7mGOnSCZF3Dd8WE6lawIDAQAB"

    private const val AES_ECB = "AES/ECB/PKCS5Padding"
    private const val AES_CBC = "AES/CBC/PKCS5Padding"
    private const val RSA_PKCS1 = "RSA/ECB/PKCS1Padding"

    /**
     * AES-encrypts [data] (UTF-8) with [key] (UTF-8 bytes, 16/24/32 long): CBC with [iv] when one
     * is given, ECB otherwise. Returns the cipher text as Base64 without line breaks.
     */
    @JvmStatic
    fun encryptForNetwork(data: String, key: String, iv: String?): String {
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        val cipher: Cipher
        if (iv == null) {
            cipher = Cipher.getInstance(AES_ECB)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
        } else {
            cipher = Cipher.getInstance(AES_CBC)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
        }
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * RSA-encrypts [data] (UTF-8) with [publicKey] (X.509 DER, Base64). Returns Base64 without
     * line breaks.
     */
    @JvmStatic
    fun encryptByPublicKey(data: String, publicKey: String): String {
        val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
        val cipher = Cipher.getInstance(RSA_PKCS1)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
