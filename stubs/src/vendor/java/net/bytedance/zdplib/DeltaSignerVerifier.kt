// Stand-in for the native REE signing library's signer (net.bytedance.zdplib.DeltaSignerVerifier): a secp256r1 key
// whose private key is the Base64 of its 32-byte scalar and whose public key is the Base64 of the uncompressed point
// (04 || X || Y), derived with the tree's Secp256r1Math; it signs with SHA256withECDSA (DER) and agrees keys by ECDH.
package net.bytedance.zdplib

import com.bytedance.android.sdk.bdticketguard.math.Secp256r1Math
import java.math.BigInteger
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECPrivateKeySpec
import java.util.Base64

class DeltaSignerVerifier(privateKey: String) {
    private val scalar = BigInteger(1, Base64.getDecoder().decode(privateKey))
    internal val key: PrivateKey =
        KeyFactory.getInstance("EC").generatePrivate(ECPrivateKeySpec(scalar, Secp256r1Math.ecSpec))

    val publicKeyUncompressed: String by lazy {
        val point = Secp256r1Math.multiply(scalar, Secp256r1Math.generator())
        Base64.getEncoder().encodeToString(byteArrayOf(4) + fixed32(point.affineX) + fixed32(point.affineY))
    }

    fun Sign(msg: ByteArray): ByteArray? {
        return Signature.getInstance("SHA256withECDSA").run {
            initSign(key)
            update(msg)
            sign()
        }
    }

    fun createDelta(otherPublicKey: String): Delta = Delta(this, otherPublicKey)

    private fun fixed32(n: BigInteger): ByteArray {
        val bytes = n.toByteArray().takeLast(32).toByteArray()
        return ByteArray(32 - bytes.size) + bytes
    }
}
