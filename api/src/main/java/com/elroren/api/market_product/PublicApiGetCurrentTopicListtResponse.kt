/*
 * Wraps a topic-list reply as code, message and data, and toJson and fromJson share those keys.
 * The data object is decoded by PublicApiGetCurrentTopicListData, which in turn decodes each
 * topic.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetCurrentTopicListtResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetCurrentTopicListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        /**
         * Returns null for null input; otherwise code is read as a Double, and data is unwrapped
         * with readObject before the nested converter builds it.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentTopicListtResponse? = if (json == null) null else PublicApiGetCurrentTopicListtResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetCurrentTopicListData.fromJson(it) }
        )
    }
}
