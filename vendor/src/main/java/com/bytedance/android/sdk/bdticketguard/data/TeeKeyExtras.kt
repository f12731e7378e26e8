/*
 * Holds mutable diagnostics about generating and loading a TEE key pair, and flattens them into a
 * JSONObject under tee_-prefixed keys. putTeeKeyExtras writes the top-level fields and hands the
 * generation and load data to two private helpers. Each helper writes nothing when its object is
 * null. Booleans become 1, 0 or -1 codes, and TimedResult outcomes become 0 (success), -1
 * (failure) or -2 (not recorded). Missing errors become "" and missing timestamps become 0L.
 */
package com.bytedance.android.sdk.bdticketguard.data

import com.bytedance.android.sdk.bdticketguard.TimedResult
import com.bytedance.android.sdk.bdticketguard.summarize
import org.json.JSONObject

/**
 * TEE密钥附加数据辅助类
 */
class TeeKeyExtras(
    var keyGenData: TeeKeyGenData? = null,
    var keyLoadData: TeeKeyLoadData? = null,
    var isLoadedWithNewProc: Boolean = false,
    var spContainsAlias: Boolean? = null,
    var keyStoreContainsAlias: Boolean? = null,
    var containsAliasResult: TimedResult? = null,
    var genKeyPairResult: TimedResult? = null
)

fun JSONObject.putTeeKeyExtras(teeKeyExtras: TeeKeyExtras?) {
    /**
     * Maps null to VALUE_UNKNOWN (-1), true to VALUE_TRUE (1) and false to VALUE_FALSE (0).
     */
    val trinary: (Boolean?) -> Int = { if (it == null) VALUE_UNKNOWN else if (it) VALUE_TRUE else VALUE_FALSE}
    if (teeKeyExtras != null) {
        putTeeKeyGenData(teeKeyExtras.keyGenData)
        putTeeKeyLoadData(teeKeyExtras.keyLoadData)
        // isLoadedWithNewProc is non-nullable, so this key only ever gets 1 or 0.
        this.put("tee_is_loaded_with_new_proc", trinary(teeKeyExtras.isLoadedWithNewProc))
        this.put("tee_sp_contains_alias", trinary(teeKeyExtras.spContainsAlias))
        this.put("tee_key_store_contains_alias", trinary(teeKeyExtras.keyStoreContainsAlias))
        // Gives "" both when no result was recorded and when the result has no throwable.
        this.put("tee_contains_alias_error", teeKeyExtras.containsAliasResult?.throwable?.summarize() ?: "")
        // -2 tells "never checked" apart from a failed check (-1).
        this.put("tee_contains_alias_result", when (teeKeyExtras.containsAliasResult?.isSuccess) {
            true -> 0
            false -> -1
            null -> -2
        })
        // 0L stands for "no result recorded", not a real time.
        this.put("tee_contains_alias_timestamp", teeKeyExtras.containsAliasResult?.timestamp ?: 0L)
        this.put("tee_gen_key_pair_error", teeKeyExtras.genKeyPairResult?.throwable?.summarize() ?: "")
        this.put("tee_gen_key_pair_result", when (teeKeyExtras.genKeyPairResult?.isSuccess) {
            true -> 0
            false -> -1
            null -> -2
        })
        this.put("tee_gen_key_pair_timestamp", teeKeyExtras.genKeyPairResult?.timestamp ?: 0L)
    }
}

/**
 * Copies the four generation flags unchanged.
 */
private fun JSONObject.putTeeKeyGenData(keyGenData: TeeKeyGenData?) {
    if (keyGenData != null) {
        this.put("tee_gen_with_cert", keyGenData.genWithCert)
        this.put("tee_gen_with_p256", keyGenData.genWithP256)
        this.put("tee_gen_with_sp", keyGenData.genWithSp)
        this.put("tee_gen_with_notrequire_auth", keyGenData.genWithNotRequireAuth)
    }
}

private fun JSONObject.putTeeKeyLoadData(keyLoadData: TeeKeyLoadData?) {
    if (keyLoadData != null) {
        // Stored as 1/0 rather than as a JSON boolean.
        this.put("tee_is_load_separated", if (keyLoadData.isLoadSeparated) 1 else 0)
        this.put("tee_load_stage", keyLoadData.loadStage)
        // The pubkey and key source keys both receive keyPairSource.
        this.put("tee_pubkey_source", keyLoadData.keyPairSource)
        this.put("tee_key_source", keyLoadData.keyPairSource)
        this.put("tee_key_source_index", keyLoadData.keyPairSourceIndex)
        this.put("tee_key_fix_duration_ns", keyLoadData.fixKeyPairDurationNs)
        // Adds one key per failed method, so a failure named "x" is written as
        // tee_key_recovery_error_x. A repeated name overwrites the earlier entry.
        for ((name, ex) in keyLoadData.failedKeyRecoveryMethods) {
            this.put(
                "tee_key_recovery_error_$name",
                if (ex is RecoverConditionNotMetException) "Condition not met: ${ex.message}" else ex.summarize()
            )
        }
        // Joins only the method names, so failures "a" and "b" give "a,b", and an empty list gives
        // "".
        this.put(
            "tee_failed_key_recovery_methods",
            keyLoadData.failedKeyRecoveryMethods.joinToString(separator = ",") { it.first })
        this.put(
            "tee_key_pair_recovery_enabled_methods",
            keyLoadData.keyPairRecoveryEnabledMethods.joinToString(separator = ",")
        )
        // This error is blanked whenever pubKeyResult is true, even if the system load recorded a
        // throwable.
        this.put(
            "tee_pub_load_error",
            if (keyLoadData.pubKeyResult) "" else keyLoadData.loadPublicKeySystemResult?.throwable?.summarize() ?: ""
        )
        this.put("tee_pub_load_timestamp", keyLoadData.loadPublicKeySystemResult?.timestamp ?: 0L)
        this.put("tee_priv_load_error", keyLoadData.loadPrivateKeySystemResult?.throwable?.summarize() ?: "")
        this.put("tee_priv_load_timestamp", keyLoadData.loadPrivateKeySystemResult?.timestamp ?: 0L)
        // Reads the same source as tee_pub_load_error but is never blanked.
        this.put("tee_system_load_pub_error", keyLoadData.loadPublicKeySystemResult?.throwable?.summarize() ?: "")
        this.put("tee_system_load_priv_error", keyLoadData.loadPrivateKeySystemResult?.throwable?.summarize() ?: "")
        this.put(
            "tee_system_load_pub_result",
            when (keyLoadData.loadPublicKeySystemResult?.isSuccess) {
                true -> 0
                false -> -1
                else -> -2
            })
        this.put(
            "tee_system_load_priv_result",
            when (keyLoadData.loadPrivateKeySystemResult?.isSuccess) {
                true -> 0
                false -> -1
                else -> -2
            })
        // Uses the same 1/0/-1 mapping as trinary, unlike the 0/-1/-2 result codes.
        this.put(
            "tee_recovered_with_sp_pubkey",
            when (keyLoadData.recoveredWithSpPublicKey) {
                true -> 1
                false -> 0
                else -> -1
            })

        this.put("recovery_phase_times", keyLoadData.recoveryPhaseTimes)
    }
}

/**
 * Codes that trinary writes for unknown, true and false.
 */
const val VALUE_UNKNOWN = -1
const val VALUE_TRUE = 1
const val VALUE_FALSE = 0
