/*
 * Checks that an EC private key and public key belong together by signing random data with one and
 * verifying it with the other. It then reports the outcome, along with the public key and the
 * recovery method's name and index. verifyAndMonitor queues this work on one background thread, so
 * checks run one at a time in submit order. verifyKeyPair does the same work synchronously on the
 * caller's thread.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardEventHelper
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 并行密钥对校验器
 * 在后台线程中异步验证密钥对的正确性，并上报监控数据
 */
internal object ParallelKeyPairVerifier {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 并行验证密钥对正确性
     * @param privateKey 私钥
     * @param pubkey 公钥
     * @param methodName 召回方法名称
     * @param methodIndex 召回方法索引
     */
    fun verifyAndMonitor(privateKey: PrivateKey, pubkey: PublicKey, methodName: String, methodIndex: Int) {
        executor.submit {
            verifyKeyPair(privateKey, pubkey, methodName, methodIndex)
        }
    }

    /**
     * 验证密钥对正确性的内部方法
     */
    internal fun verifyKeyPair(
        privKey: PrivateKey,
        pubKey: PublicKey,
        methodName: String,
        methodIndex: Int
    ) {
        // Fresh random bytes on every call, so each check signs different data.
        val testData = ByteArray(256).apply {
            SecureRandom().nextBytes(this)
        }
        // isValid stays null when any step throws, which lets the report tell a thrown error apart
        // from a signature that fails to verify; e carries that exception.
        var isValid: Boolean? = null
        var e: Exception? = null
        try {
            val sig = Signature.getInstance("SHA256withECDSA")

            // Sign with private key
            sig.initSign(privKey)
            sig.update(testData)
            val signature = sig.sign()

            // Verify with public key
            val verifier = Signature.getInstance("SHA256withECDSA")
            verifier.initVerify(pubKey)
            verifier.update(testData)
            isValid = verifier.verify(signature)

        } catch (ex: Exception) {
            TGLog.e("TeeKeyRecovery", "Verify key pair failed", ex)
            e = ex
            isValid = null
        }

        // 上报监控数据
        val pubKeyBase64 = TeeKeyObject.toBase64Key(pubKey)
        TicketGuardEventHelper.monitorKeyPairVerifyResult(pubKeyBase64, isValid, methodName, methodIndex, e)
    }
}
