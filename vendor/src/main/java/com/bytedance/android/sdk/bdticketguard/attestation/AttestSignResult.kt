/*
 * Models the outcome of an attestation signing attempt as either a Success or a Failed. A Success
 * carries the signature, its signed content, timing, cache flag and public key; a Failed carries
 * an error and an error code. toJson flattens either case into one JSON object keyed by isSuccess.
 * fromJson rebuilds the matching case from that shape and returns null on any parse problem. The
 * nested exceptions carry an error code or the last result for callers that need to throw.
 */
package com.bytedance.android.sdk.bdticketguard.attestation

import com.bytedance.android.sdk.bdticketguard.TGLog
import org.json.JSONObject

sealed class AttestSignResult {
    abstract val adapterName: String
    data class Success(
        override val adapterName: String,
        val attestSign: String,
        val isCached: Boolean,
        val signContent: AttestSignContent,
        val durationNs: Long,
        val attestPubKey: String
    ) : AttestSignResult()

    data class Failed(
        override val adapterName: String,
        val error: Throwable,
        val errorCode: Int
    ) : AttestSignResult()


    /**
     * 将结果序列化为 json string
     */
    fun toJson(): String {
        /**
         * Every field that does not belong to this case is mapped to null, except errorCode, which
         * is 0 for a success.
         */
        val isSuccess = this is Success
        return JSONObject(
            mapOf(
                "isSuccess" to isSuccess,
                "adapterName" to adapterName,
                "attestSign" to (if (isSuccess) (this as Success).attestSign else null),
                "error" to (if (this is Failed) error.message else null),
                "errorCode" to (if (this is Failed) errorCode else 0),
                "isCached" to (if (isSuccess) (this as Success).isCached else null),
                "signContent" to (if (isSuccess) (this as Success).signContent.serialize() else null),
                "durationNs" to (if (isSuccess) (this as Success).durationNs else null),
                "attestPubKey" to (if (isSuccess) (this as Success).attestPubKey else null),
            )
        ).toString()
    }

    companion object {
        /**
         * 尝试将 json string 反序列化为 AttestSignResult
         */
        fun fromJson(json: String): AttestSignResult? {
            try {
                val obj = JSONObject(json)
                val isSuccess: Boolean = obj.getBoolean("isSuccess")
                val adapterName: String = obj.getString("adapterName")

                // isSuccess decides which keys are required. A success missing isCached,
                // signContent, durationNs, attestPubKey or attestSign throws, and the catch turns
                // that into null.
                return if (isSuccess) {
                    // 仅成功结果带有以下字段
                    val isCached: Boolean = obj.getBoolean("isCached")
                    // toJson stored the bare sec_ts string here, which deserialize reads back as
                    // is unless it looks like JSON.
                    val signContent = AttestSignContent.deserialize(obj.getString("signContent"))
                    val durationNs: Long = obj.getLong("durationNs")
                    val attestPubKey: String = obj.getString("attestPubKey")
                    Success(
                        adapterName = adapterName,
                        attestSign = obj.getString("attestSign"),
                        isCached = isCached,
                        signContent = signContent,
                        durationNs = durationNs,
                        attestPubKey = attestPubKey
                    )
                } else {
                    // Only the error message survives the round trip, wrapped in a plain
                    // Exception, so the original Throwable type is lost; a missing errorCode
                    // becomes -1.
                    Failed(
                        adapterName = adapterName,
                        error = Exception(obj.getString("error")),
                        errorCode = obj.optInt("errorCode", -1)
                    )
                }
            } catch (e: Exception) {
                // Malformed JSON or any missing required key ends here, so callers get null
                // instead of an exception.
                TGLog.e("AttestSignResult", "fromJson error", e)
                return null
            }
        }

        // 错误码
        const val ERROR_TASK_REJECTED = -9004 // 任务被拒绝
        const val ERROR_CALLED_FROM_SUBPROCESS = -9003 // 从子进程调用
        const val ERROR_ANDROID_VERSION_TOO_LOW = -9002 // Android 版本过低
        const val ERROR_NOT_AVAILABLE = -9001 // 不可用
        const val ERROR_UNKNOWN = -9000 // 未知异常
        const val ERROR_NO_ATTESTATION_RESULT = -9101 // 无 attestation 结果
        const val ERROR_NO_SIGN_CACHE = -9102 // 取不到缓存的签名
        const val ERROR_IPC_FAILED = -9301 // IPC 失败
        const val ERROR_SIGN_FAILED_UNKNOWN = -9201 // 签名过程抛出未知异常
        const val ERROR_KEYSTORE_NOT_FOUND = -9202 // KeyStore 不存在
        const val ERROR_KEY_NOT_FOUND = -9203 // 密钥不存在
        const val ERROR_KEYSTORE_FAILED = -9204 // 其他 KeyStore 异常
        const val ERROR_SIGN_EMPTY = -9205 // 签名结果为空
    }

    /**
     * The message appends the cause's class name and message when a cause is given, so both the
     * code's text and the root cause show in logs.
     */
    class AttestSignFailedException(
        val errorCode: Int,
        val errorMessage: String,
        cause: Throwable? = null
    ) : RuntimeException(
        "Attest sign failed: $errorMessage ${if (cause != null) "cause: [${cause::class.java.name}: ${cause.message}]" else ""}",
        cause
    )

    /**
     * The message embeds lastResult through its data-class toString; lastResult may be null.
     */
    class NoAttestSignCacheException(
        val lastResult: AttestSignResult?
    ) : RuntimeException(
        "No attest sign cache, last result: $lastResult"
    )
}
