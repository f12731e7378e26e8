/*
 * Holds the sec_ts value to be signed and converts it to and from a string. serialize emits the
 * bare value, while deserialize accepts either that bare value or a JSON object carrying sec_ts.
 */
package com.bytedance.android.sdk.bdticketguard.attestation

import com.bytedance.android.sdk.bdticketguard.utils.TGSignContentUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class AttestSignContent(
    @SerializedName("sec_ts")
    val secTs: String = ""
) {

    /**
     * 拼接后内容的 sha256 结果
     */
    @delegate:Transient
    val encoded: ByteArray? by lazy {
        // Hashed once on first access, and null if SHA-256 fails; the transient delegate keeps it
        // out of Gson output.
        TGSignContentUtils.buildSecTsContent(secTs).sha256()
    }

    /**
     * 序列化内容
     */
    fun serialize(): String =
        secTs

    companion object {
        /**
         * 反序列化入口
         */
        fun deserialize(serialized: String): AttestSignContent {
            // 简单判断如果包含 { 和 sec_ts 则为 JSON 类型，需反序列化
            return if (serialized.contains("{") && serialized.contains("\"sec_ts\"")) {
                val json = JSONObject(serialized)
                AttestSignContent(
                    secTs = json.optString("sec_ts")
                )
            } else {
                // 否则原样使用
                AttestSignContent(secTs = serialized)
            }
        }
    }

}
