/*
 * Pairs a content_type string with a nested ServerContent and maps both to and from a BAM object.
 * toJson passes the nested object to bamValueOrNull as it is, while fromJson hands the content
 * entry to ServerContent.fromJson through readObject. Because of this, the two classes must agree
 * on the nested shape.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerCommonContent(
    val contentType: String? = null,
    val content: ServerContent? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content_type" to bamValueOrNull(contentType),
            "content" to bamValueOrNull(content),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerCommonContent? {
            json ?: return null
            return ServerCommonContent(
                contentType = readString(json.fields["content_type"]),
                content = readObject(json.fields["content"]) { ServerContent.fromJson(it) },
            )
        }
    }
}
