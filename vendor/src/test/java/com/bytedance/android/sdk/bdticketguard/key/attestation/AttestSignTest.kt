/*
 * Checks that attestation signing needs a saved attestation result and then signs through the
 * adapter named in it. Each failure is reported with its own code. The attestation holder is
 * shared state, so it is cleared first and then filled within the same test.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import com.bytedance.android.sdk.bdticketguard.AttestationResult
import com.bytedance.android.sdk.bdticketguard.TicketGuardInitParam
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.TicketGuardManager
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignContent
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttestSignTest {
    @Test
    fun signingWaitsForAnAttestationAndThenSignsWithItsAdapterOrReportsWhy() {
        TicketGuardInnerFrameWork.manager = TicketGuardManager().apply {
            ticketGuardInitParam = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null)
        }
        // Cleared so the first sign request sees no attestation.
        AttestationDataHolder.clearAttestationResult()
        val content = AttestSignContent("1700000000")
        val notAttested = AttestSignManager.createSignSync(content) as AttestSignResult.Failed
        // With no saved attestation, signing fails with -9101.
        assertEquals(-9101, notAttested.errorCode)

        AttestationDataHolder.saveAttestationResult(AttestationResult("tee", "ree", "Huawei", "key", "log-1"))
        val failed = AttestSignManager.createSignSync(content) as AttestSignResult.Failed
        // No attestation key store on this host: the Huawei adapter's failure is reported under its name.
        assertEquals("Huawei", failed.adapterName)
        // The failure carries the adapter name from the saved result and the code -9202.
        assertEquals(-9202, failed.errorCode)
        // Reading from the cache after the failed sign gives a different code, -9102, not the sign
        // failure.
        assertEquals(-9102, (AttestSignManager.getAttestSignFromCache() as AttestSignResult.Failed).errorCode)
    }
}
