/*
 * Loads the REE and then the TEE for the provider, each on a dispatcher from
 * TicketInitThreadManager.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketInitThreadManager
import kotlinx.coroutines.withContext

internal suspend fun loadProviderContent(manager: TicketGuardManager): Any? {
    withContext(TicketInitThreadManager.initDispatcher(true)) {
        loadProviderRee(manager)
    }
    // Starts only after the REE load has finished, because withContext suspends until its block
    // completes; the REE result is dropped, and only the TEE result is returned.
    return withContext(TicketInitThreadManager.initDispatcher(false)) {
        loadProviderTee(manager)
    }
}
