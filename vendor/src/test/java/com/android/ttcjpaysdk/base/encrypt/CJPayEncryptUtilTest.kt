/*
 * Checks CJPayEncryptUtil's SM field encryption and the rules for password encryption.
 * getEncryptDataSM and getDecryptDataSM take the same trailing arguments and are expected to undo
 * each other. Password encryption gives "" when any input is missing.
 */
package com.android.ttcjpaysdk.base.encrypt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Field encryption for requests (the SM scheme through the crypto engine stand-in). */
@RunWith(RobolectricTestRunner::class)
class CJPayEncryptUtilTest {
    @Test
    fun encryptedFieldIsUrlSafeAndDecryptsBack() {
        val plain = "card=6222 0000 1111 2222&cvv=123"
        val encrypted = CJPayEncryptUtil.getEncryptDataSM(plain, "test", "card")

        assertNotEquals("", encrypted)
        // None of '+', '/' or '=' may appear, so the ciphertext can go into a URL without
        // escaping.
        assertFalse(encrypted.contains('+') || encrypted.contains('/') || encrypted.contains('='))
        assertEquals(plain, CJPayEncryptUtil.getDecryptDataSM(encrypted, "test", "card"))
        // The version reported for this scheme is 3.
        assertEquals(3, CJPayEncryptUtil.getEncryptVersion())
    }

    @Test
    fun missingPasswordOrSaltOrCipherTextGivesEmpty() {
        // An empty salt, a null password and an empty ciphertext each give "" instead of throwing.
        assertEquals("", CJPayEncryptUtil.getEncryptData("123456", "", "test"))
        assertEquals("", CJPayEncryptUtil.getEncryptData(null, "salt", "test"))
        assertEquals("", CJPayEncryptUtil.getDecryptDataSM("", "test"))
        // A salted password encrypts the MD5 of its MD5 with the salt: not the password itself.
        val encrypted = CJPayEncryptUtil.getEncryptData("123456", "salt", "test")
        // For example, "123456" is MD5-hashed twice and then "salt" is appended; decrypting must
        // give exactly that string.
        val expected = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt("123456")) + "salt"
        assertEquals(expected, CJPayEncryptUtil.getDecryptDataSM(encrypted, "test"))
    }
}
