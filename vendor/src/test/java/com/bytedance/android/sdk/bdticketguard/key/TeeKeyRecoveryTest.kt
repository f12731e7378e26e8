/*
 * Checks that TEE key recovery tries its methods in a fixed order and stops at the first one that
 * yields a public key. Each call gets a failed public-key lookup together with either a private
 * key or a failure. The result lists every method that failed before the one that succeeded, or
 * all of them.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.TicketGuardInitParam
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.TicketGuardManager
import com.bytedance.android.sdk.bdticketguard.data.TeeRecoveryFinalResult
import com.bytedance.android.sdk.bdticketguard.utils.TGResult
import java.security.KeyPairGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeeKeyRecoveryTest {
    @Test
    fun recoveryTriesMethodsInOrderAndStopsAtTheBackedUpPublicKey() {
        // A manager holding the Robolectric application is set on the shared framework field
        // before any recovery call.
        TicketGuardInnerFrameWork.manager = TicketGuardManager().apply {
            ticketGuardInitParam = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null)
        }
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val lost = TGResult.failure("public key lost")

        // Nothing backed up yet: every method fails, the private key alone is not enough.
        val failed = TeeKeyRecovery.tryRecoverTeeKeyPair("alias-1", lost, TGResult.success(pair.private))
        assertTrue(failed is TeeRecoveryFinalResult.Failed)
        // With nothing saved for the alias, all three methods fail in this order: "reflect",
        // "storage", "keystore2_reflect".
        assertEquals(listOf("reflect", "storage", "keystore2_reflect"), failed.failedMethods.map { it.first })

        // Once the public key is saved under the alias, the "storage" method finds it. Only
        // "reflect" is listed as failed, so the third method is not tried.
        TeeKeyRecovery.savePubKeyToSp("alias-1", pair.public)
        val recovered = TeeKeyRecovery.tryRecoverTeeKeyPair("alias-1", lost, TGResult.success(pair.private))
            as TeeRecoveryFinalResult.Success
        assertEquals("storage", recovered.keySource)
        assertEquals(pair.public, recovered.pubKey)
        assertTrue(recovered.isPubKeyFromLocalSp)
        assertEquals(listOf("reflect"), recovered.failedMethods.map { it.first })

        // Without a private key no method recovers anything.
        val noPrivate = TeeKeyRecovery.tryRecoverTeeKeyPair("alias-1", lost, TGResult.failure("private key lost"))
        assertTrue(noPrivate is TeeRecoveryFinalResult.Failed)
    }
}
