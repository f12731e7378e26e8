/*
 * Models a key-pair recovery outcome: Success carries the recovered keys and their source, Failed
 * carries none. Both report enabled methods, each failure paired with its method name, duration
 * and optional phase timings.
 */
package com.bytedance.android.sdk.bdticketguard.data

import java.security.PrivateKey
import java.security.PublicKey

sealed class TeeRecoveryFinalResult {

    open val phaseTimes: String? = null

    abstract val durationNs: Long

    abstract val enabledMethods: List<String>

    abstract val failedMethods: List<Pair<String, Throwable>>

    /**
     * Success still takes a failedMethods list, so failures can be reported next to a recovered
     * key.
     */
    class Success(val pubKey: PublicKey, val privKey: PrivateKey,
                  val keySource: String, val isPubKeyFromLocalSp: Boolean,
                  override val phaseTimes: String? = null,
                  override val failedMethods: List<Pair<String, Throwable>>,
                  override val durationNs: Long,
                  override val enabledMethods: List<String>) : TeeRecoveryFinalResult()

    class Failed(
        override val failedMethods: List<Pair<String, Throwable>>,
        override val durationNs: Long,
        override val enabledMethods: List<String>,
        override val phaseTimes: String? = null
    ) : TeeRecoveryFinalResult()
}
