/*
 * Holds the reply to a hot topic list revert: the id plus code and message. It converts to a
 * BamValue object and back through fromJson, which yields null only when given a null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicInternalRevertHotTopicListResponse(
    val id: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalRevertHotTopicListResponse? = if (json == null) null else TopicInternalRevertHotTopicListResponse(
        id = readInt64(json.fields["id"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
    )
}
}
