/*
 * Loads REE and then TEE under the "ticket_network" scene, each on its own init dispatcher, and
 * returns the result of loadTee.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketInitThreadManager
import kotlinx.coroutines.withContext

/**
 * doAttestation 内依次在各自的初始化调度器上加载 REE 与 TEE，返回 TEE 的加载结果。
 */
internal suspend fun MainTicketGuardManager.doAttestationWork() = run {
    withContext(TicketInitThreadManager.initDispatcher(true)) { loadRee("ticket_network") }
    // Starts only after REE loading has returned, because withContext suspends until its block
    // completes.
    withContext(TicketInitThreadManager.initDispatcher(false)) { loadTee("ticket_network") }
}
