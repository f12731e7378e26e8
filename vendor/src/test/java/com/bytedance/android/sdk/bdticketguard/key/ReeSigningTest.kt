/*
 * Checks the software EC key helpers against P-256 keys generated through JCA. The test encodes
 * keys in the text forms the helpers take: Base64 of the 32-byte private scalar, and Base64 of the
 * 65-byte uncompressed point. Signatures are verified with the standard Signature class, and ECDH
 * is cross-checked between two signers that derive keys from each other's public points.
 */
package com.bytedance.android.sdk.bdticketguard.key

import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReeSigningTest {
    /**
     * BigInteger.toByteArray can give 33 bytes with a leading sign byte, or fewer than 32.
     * takeLast(32) drops the sign byte, and the zero padding restores the width. For example, a
     * 31-byte value gets one zero byte in front.
     */
    private fun fixed32(n: BigInteger) = n.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
    private fun newKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    private fun KeyPair.privateText() = Base64.getEncoder().encodeToString(fixed32((private as ECPrivateKey).s))
    private fun KeyPair.publicText() = (public as ECPublicKey).w.let {
        // The 0x04 prefix followed by 32-byte X and Y gives the 65-byte uncompressed point form.
        Base64.getEncoder().encodeToString(byteArrayOf(4) + fixed32(it.affineX) + fixed32(it.affineY))
    }

    @Test
    fun signerDerivesThePublicKeyAndItsSignaturesVerifyOnlyForTheSignedMessage() {
        val pair = newKeyPair()
        val signer = KeySignerVerifier(pair.privateText())
        assertEquals(pair.publicText(), signer.getPublicKeyUncompressed())
        assertTrue(ReeKeyPair(pair.publicText(), pair.privateText()).verify())
        // A private key paired with another key pair's public key fails verification.
        assertFalse(ReeKeyPair(newKeyPair().publicText(), pair.privateText()).verify())

        val message = "ts=1700000000&path=/passport/user/info".toByteArray()
        val signature = signer.sign(message)
        // The signer's bytes verify as SHA256withECDSA under the JCA public key. This means it
        // outputs a DER-encoded ECDSA signature over the SHA-256 of the message.
        fun verifies(msg: ByteArray) = Signature.getInstance("SHA256withECDSA").run {
            initVerify(pair.public)
            update(msg)
            verify(signature)
        }
        assertTrue(verifies(message))
        // Changing one digit of the timestamp makes the same signature fail.
        assertFalse(verifies("ts=1700000001&path=/passport/user/info".toByteArray()))
    }

    @Test
    fun ecdhKeysOfBothSidesShareOneKeyAndDecryptEachOther() {
        val client = KeySignerVerifier(newKeyPair().privateText())
        val server = KeySignerVerifier(newKeyPair().privateText())
        val clientKey = EcdhKeyFromPub(client.createKeyAgreement(server.getPublicKeyUncompressed()), "sn-1")
        val serverKey = EcdhKeyFromCert(server.createKeyAgreement(client.getPublicKeyUncompressed()), "sn-1")

        // Each side combines its own private key with the other's public point and gets identical
        // key bytes.
        assertArrayEquals(clientKey.exportKey(), serverKey.exportKey())
        // The key built from the public point exports the client's own public key as its original
        // public key.
        assertEquals(client.getPublicKeyUncompressed(), clientKey.exportOriginalPublicKey())
        val sealed = clientKey.encrypt("ticket".toByteArray())!!
        assertEquals("ticket", String(serverKey.decrypt(sealed)!!))
    }
}
