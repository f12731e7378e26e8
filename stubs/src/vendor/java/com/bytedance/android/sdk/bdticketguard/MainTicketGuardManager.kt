// Stand-in for the ticket-guard SDK's main-process manager (MainTicketGuardManager): init task results, the cert
// request through the SDK's network helper (server cert only: no CSR, as the device key is a stand-in), and the TEE
// key's public text and signatures (ECDSA over the digest the caller hands in). Its REE key helper agrees no
// encryption key: that key comes from a server cert, which no response here carries.
package com.bytedance.android.sdk.bdticketguard

import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.init.TicketInitTaskManager
import com.bytedance.android.sdk.bdticketguard.key.TeeKeyObject
import java.security.Signature

open class MainTicketGuardManager : TicketGuardManager() {
    val reeKeyHelper = ReeKeyHelper()

    fun getInitResult(task: InitTask): InitTaskState = TicketInitTaskManager.getTaskState(task)

    suspend fun requestCertSuspend(scene: String): RequestCertResult =
        TicketGuardNetworkHelper.getCert(null, true, scene)

    val teePublic: String
        get() = TeeKeyObject.toBase64Key(checkNotNull(teeKeyPair) { "TEE not loaded" }.public)

    fun sign(content: ByteArray, path: String, type: String): String? {
        val key = teeKeyPair ?: return null
        TGLog.d("MainTicketGuardManager", "sign path: $path, type: $type")
        val signature = Signature.getInstance("NONEwithECDSA").apply {
            initSign(key.private)
            update(content)
        }.sign()
        return Base64.encodeToString(signature, Base64.NO_WRAP)
    }
}

class ReeKeyHelper {
    fun isEncryptionAvailable(): Boolean = false

    fun tryInitEncryption(): Boolean = false
}
