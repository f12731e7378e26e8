/*
 * Checks the TEE static sign task in two states of the shared framework field. With no manager,
 * the task fails with a fixed code. With a main manager, it returns the sec-ts value, its first
 * timestamp, a Base64 public key and a Base64 signature. The test decodes that key and checks the
 * signature against the SHA-256 digest of the content built from the sec-ts string.
 */
package com.bytedance.android.sdk.bdticketguard.key.tee

import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.MainTicketGuardManager
import com.bytedance.android.sdk.bdticketguard.TicketGuardInitParam
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.data.SecTsData
import com.bytedance.android.sdk.bdticketguard.data.TeeStaticSignResult
import com.bytedance.android.sdk.bdticketguard.utils.TGSignContentUtils
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeeStaticSignTaskTest {
    @Test
    fun staticSignSignsTheSecTsDigestWithTheTeeKeyOrFailsWithoutAManager() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val secTs = SecTsData("sec-ts-1", 1_700_000_000_000L, 1_700_000_000_500L)
        // The last argument is an empty callback, so only the returned result is checked.
        val task = TeeStaticSignTask(context, secTs, false) {}

        TicketGuardInnerFrameWork.manager = null
        // Clearing the manager makes the task fail with -3000.
        assertEquals(-3000, (task.createStaticTeeSign() as TeeStaticSignResult.Fail).errorCode)

        TicketGuardInnerFrameWork.manager = MainTicketGuardManager().apply {
            ticketGuardInitParam = TicketGuardInitParam(context, null)
        }
        val result = task.createStaticTeeSign() as TeeStaticSignResult.Success
        assertEquals("sec-ts-1", result.secTs)
        // The server time is the first of the two timestamps passed to SecTsData.
        assertEquals(1_700_000_000_000L, result.serverTime)
        // The public key is Base64 without wrapping of an X.509 SubjectPublicKeyInfo, so
        // KeyFactory reads it directly.
        val publicKey = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.decode(result.teePubKey, Base64.NO_WRAP)))
        val digest = MessageDigest.getInstance("SHA-256").digest(TGSignContentUtils.buildSecTsContent("sec-ts-1"))
        // NONEwithECDSA over a SHA-256 digest computed here is the same check as SHA256withECDSA
        // over the content. So the task signs the hash of the sec-ts content.
        val verifier = Signature.getInstance("NONEwithECDSA").apply { initVerify(publicKey); update(digest) }
        assertTrue(verifier.verify(Base64.decode(result.sign, Base64.NO_WRAP)))
    }
}
