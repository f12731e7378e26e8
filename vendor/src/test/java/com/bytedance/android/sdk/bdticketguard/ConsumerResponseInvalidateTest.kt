/*
 * Installs a TicketGuardManager with an init param as the framework-wide manager and saves an
 * attestation result. It then runs the consumer response invalidate lambda with a header whose
 * type value is not a number. The saved attestation must be gone afterwards.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.key.attestation.AttestationDataHolder
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsumerResponseInvalidateTest {
    @Test
    fun anInvalidateHeaderDropsTheAttestationEvenWithANonNumericType() {
        val manager = TicketGuardManager().apply {
            ticketGuardInitParam = TicketGuardInitParam(RuntimeEnvironment.getApplication(), null)
        }
        TicketGuardInnerFrameWork.manager = manager
        // The saved result's log id "log-1" differs from the "log-2" passed to the lambda.
        AttestationDataHolder.saveAttestationResult(AttestationResult("tee", "ree", "Huawei", "key", "log-1"))
        assertNotNull(AttestationDataHolder.getAttestationResult())
        val request = ConsumerRequestContent(ConsumerRequestParam("target", "host", "/api/feed", "ticket"), null, null)
        // Ref.ObjectRef is Kotlin's mutable box for captured variables, here holding the current
        // log id.
        val logid = Ref.ObjectRef<String?>().apply { element = "log-2" }
        HandleConsumerResponseInvalidateLambda(logid, manager, HandleConsumerResponseParam(request, emptyList()))
            .invoke("header", "not-a-number")
        assertNull(AttestationDataHolder.getAttestationResult())
    }
}
