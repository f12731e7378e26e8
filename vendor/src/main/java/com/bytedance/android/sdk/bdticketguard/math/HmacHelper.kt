package com.bytedance.android.sdk.bdticketguard.math

import android.util.Log
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

object HmacHelper {
    private const val HMAC_ALGORITHM: String = "HmacSHA256"
    private const val TAG: String = "HmacHelper"

    // HMAC context class to store both Mac instance and its current key
    class HmacContext {
        val mac: Mac = Mac.getInstance("HmacSHA256")
        var currentKey: SecretKeySpec? = null
    }

    // Thread-local storage for Mac instances
    private val macThreadLocal = object : ThreadLocal<Mac?>() {
        override fun initialValue(): Mac {
            try {
                return Mac.getInstance(HMAC_ALGORITHM)
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "error in Mac.getInstance",
                    e
                )
                throw RuntimeException(e)
            }
        }
    }

    // Thread-local storage for reusable HMAC contexts
    private val hmacContext: ThreadLocal<HmacContext?> = object : ThreadLocal<HmacContext?>() {
        override fun initialValue(): HmacContext {
            try {
                return HmacContext()
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "error in Mac.getInstance",
                    e
                )
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Calculate HMAC-SHA256 for the given key and data
     *
     * @param key  Secret key as string
     * @param data Data to be signed
     * @return HMAC-SHA256 signature as byte array
     */
    fun hmacSha256(key: String, data: String): ByteArray {
        return hmacSha256(key.toByteArray(Charsets.UTF_8), data.toByteArray(Charsets.UTF_8))
    }

    fun byteArrayToHex(byteArray: ByteArray): String {
        return byteArray.joinToString("") { "%02x".format(it) }
    }

    /**
     * Calculate HMAC-SHA256 for the given key and data
     *
     * @param key  Secret key as byte array
     * @param data Data to be signed
     * @return HMAC-SHA256 signature as byte array
     */
    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray {
        if (key.size == 0) {
            throw IllegalStateException("HMAC key cannot be empty")
        }

        val ctx: HmacContext = hmacContext.get()
            ?: throw RuntimeException("hmacContext is null, Mac probably failed to init")

        val keySpec = SecretKeySpec(key, HMAC_ALGORITHM)

        // Only re-initialize if key changed
        if (ctx.currentKey == null || ctx.currentKey != keySpec) {
            ctx.mac.init(keySpec)
            ctx.currentKey = keySpec
        }

        return ctx.mac.doFinal(data)
    }
}
