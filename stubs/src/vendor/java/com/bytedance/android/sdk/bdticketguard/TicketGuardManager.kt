// Stand-in for the ticket-guard SDK's manager (TicketGuardManager): holds the init param it was given, its logger,
// the boot tasks that run once the app has finished booting and the once-only init lock, drops the stored key
// attestation when a response says it is no longer valid, and runs the REE and TEE
// key loads as the SDK's init tasks. Device internals: both keys are software EC P-256 key pairs kept in memory (no
// key store, no TEE here), one pair each per process, as the init task states are. A TEE failure's reason is not kept
// (nothing reads it). The server's REE-recover verify codes are in no file: the set is empty, so no verify result
// marks one.
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.init.TicketGuardBootTask
import com.bytedance.android.sdk.bdticketguard.init.TicketInitTaskManager
import com.bytedance.android.sdk.bdticketguard.key.attestation.AttestationDataHolder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

val REE_RECOVER_ERROR_CODE: Set<String> = emptySet()

open class TicketGuardManager {
    @Volatile
    var ticketGuardInitParam: TicketGuardInitParam? = null

    val logger: ILogger?
        get() = ticketGuardInitParam?.logger

    val bootTasks: MutableList<TicketGuardBootTask> = CopyOnWriteArrayList()

    val initLock = AtomicBoolean(false)

    fun setTeeEverFail(reason: String) {
    }

    fun setInitParam(param: TicketGuardInitParam) {
        ticketGuardInitParam = param
    }

    /** The SDK's own network stack is not started here: requests go through the init param's network. */
    fun tryUseMelveRen() {
        TGLog.d("TicketGuardManager", "network: ${ticketGuardInitParam?.network?.javaClass?.name}")
    }

    fun invalidateAttestsByHeader(type: Int?, path: String, logid: String?) {
        TGLog.i("TicketGuardManager", "invalidate attestation, type: $type, path: $path, logid: $logid")
        AttestationDataHolder.clearAttestationResult()
    }

    suspend fun initData(initTasks: Collection<InitTask>) {
        initTasks.forEach {
            when (it) {
                InitTask.InitRee -> loadRee("init")
                InitTask.InitTee -> loadTee("init")
                InitTask.InitEncryption -> TGLog.i("TicketGuardManager", "initData: encryption waits for a server cert")
            }
        }
    }

    suspend fun loadRee(scene: String): InitTaskState = TicketInitTaskManager.initialize(InitTask.InitRee) {
        TGLog.i("TicketGuardManager", "loadRee scene: $scene")
        reeKeyPair = reeKeyPair ?: newKeyPair()
        InitTaskState.SUCCESS
    }

    suspend fun loadTee(scene: String): InitTaskState = TicketInitTaskManager.initialize(InitTask.InitTee) {
        TGLog.i("TicketGuardManager", "loadTee scene: $scene")
        teeKeyPair = teeKeyPair ?: newKeyPair()
        InitTaskState.SUCCESS
    }

    internal companion object {
        @Volatile
        var teeKeyPair: KeyPair? = null

        @Volatile
        private var reeKeyPair: KeyPair? = null

        private fun newKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    }
}
