/*
 * Checks two encoding helpers against independent references. The HMAC helper is compared with a
 * fixed vector in lowercase hex. The hand-built DER is compared with the JCA provider's own
 * encoding of the same EC public key, and its PEM wrapping is checked at both ends.
 */
package com.bytedance.android.sdk.bdticketguard.math

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec

@RunWith(RobolectricTestRunner::class)
class SigningEncodingTest {
    @Test
    fun hmacSignatureMatchesTheStandardVectorInHex() {
        // RFC 4231, test case 2.
        val mac = HmacHelper.hmacSha256("Jefe", "what do ya want for nothing?")
        // A 32-byte HMAC-SHA256 becomes 64 lowercase hex characters.
        assertEquals(
            "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
            HmacHelper.byteArrayToHex(mac),
        )
    }

    @Test
    fun derPublicKeyInfoBuiltByTheEncoderDecodesToTheSameKeyAndWrapsAsPem() {
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
            .generateKeyPair().public as ECPublicKey
        fun fixed32(n: BigInteger) = n.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
        val point = byteArrayOf(4) + fixed32(key.w.affineX) + fixed32(key.w.affineY)
        // Builds a SubjectPublicKeyInfo: an algorithm identifier pairing the EC key type OID with
        // the secp256r1 curve OID, followed by a bit string of the uncompressed point.
        val der = Asn1DerEncoder.sequence(
            Asn1DerEncoder.sequence(Asn1DerEncoder.oid("1.2.840.10045.2.1"), Asn1DerEncoder.oid("1.2.840.10045.3.1.7")),
            Asn1DerEncoder.bitString(point),
        )

        val decoded = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(der))
        // Equal encoded bytes show that the hand-built DER is byte-identical to the provider's
        // encoding.
        assertArrayEquals(key.encoded, decoded.encoded)
        // A DER boolean true is tag 0x01, length 0x01 and value 0xFF.
        assertArrayEquals(byteArrayOf(0x01, 0x01, 0xFF.toByte()), Asn1DerEncoder.boolean_(true))

        val pem = Asn1DerEncoder.pemEncode("PUBLIC KEY", der)
        assertTrue(pem.startsWith("-----BEGIN PUBLIC KEY-----\n"))
        // The END line is followed by a trailing newline.
        assertTrue(pem.endsWith("-----END PUBLIC KEY-----\n"))
    }
}
