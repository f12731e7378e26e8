// Stand-in for the native REE signing library's key agreement (net.bytedance.zdplib.Delta): ECDH between the signer's
// key and the other side's uncompressed public key (Base64); the AES key is SHA-256 of the shared secret, and
// Encrypt gives a random 12-byte IV followed by AES-GCM ciphertext, which Decrypt reverses.
package net.bytedance.zdplib

import com.bytedance.android.sdk.bdticketguard.math.Secp256r1Math
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class Delta(private val signer: DeltaSignerVerifier, otherPublicKey: String) {
    private val aesKey: ByteArray = run {
        val point = Base64.getDecoder().decode(otherPublicKey)
        require(point.size == 65 && point[0] == 4.toByte()) { "not an uncompressed secp256r1 point" }
        val other = Secp256r1Math.toPublicKey(
            Secp256r1Math.Point.fromAffine(
                BigInteger(1, point.copyOfRange(1, 33)), BigInteger(1, point.copyOfRange(33, 65))
            )
        )
        val agreement = KeyAgreement.getInstance("ECDH").apply {
            init(signer.key)
            doPhase(other, true)
        }
        MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret())
    }

    fun Encrypt(msg: ByteArray): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        return iv + cipher(Cipher.ENCRYPT_MODE, iv).doFinal(msg)
    }

    fun Decrypt(msg: ByteArray): ByteArray {
        return cipher(Cipher.DECRYPT_MODE, msg.copyOfRange(0, 12)).doFinal(msg, 12, msg.size - 12)
    }

    fun GetPublicKey(): String = signer.publicKeyUncompressed

    fun loadAesKey(): ByteArray = aesKey.copyOf()

    private fun cipher(mode: Int, iv: ByteArray) = Cipher.getInstance("AES/GCM/NoPadding").apply {
        init(mode, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv))
    }
}
