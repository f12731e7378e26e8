/*
 * Wraps a topic tracking latest payload together with a numeric code and a message, and converts
 * the whole reply to and from a BamValue object. toJson and fromJson use the same three keys, so a
 * value written by one is read back by the other. The nested data object is rebuilt through
 * TopicTrackingTopicTrackingLatestData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * topic tracking latest response。
 */
data class TopicTrackingTopicTrackingLatestResponse(
    /** topic tracking latest data。 */
    val data: TopicTrackingTopicTrackingLatestData? = null,
    /** 响应码。 */
    val code: Double? = null,
    /** 响应消息。 */
    val msg: String? = null
) : BamJsonSerializable {

    /** 转成 JSON ObjectValue。 */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        /** 从 JSON ObjectValue 构造对象。 */
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingLatestResponse? {
            // A null object gives null rather than an empty response, and a key missing from
            // fields hands null to its reader.
            return if (json == null) null else TopicTrackingTopicTrackingLatestResponse(
                data = readObject(json.fields["data"]) { TopicTrackingTopicTrackingLatestData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

}
