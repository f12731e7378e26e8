/*
 * Failure callback for provider headers that only writes a debug log line.
 */
package com.bytedance.android.sdk.bdticketguard

internal object ProviderHeadersOnFailure : () -> Unit {
        override fun invoke() {
            TGLog.d("TicketGuardManager", "getProviderHeaders: fail")
        }
    }
