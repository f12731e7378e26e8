/*
 * Models the request to revert a hot topic list. It is written as a BamValue object with the keys
 * id and author, and fromJson rebuilds it from such an object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicInternalRevertHotTopicListRequest(
    val id: String? = null,
    val author: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "author" to bamValueOrNull(author),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalRevertHotTopicListRequest? = if (json == null) null else TopicInternalRevertHotTopicListRequest(
        id = readInt64(json.fields["id"]),
        author = readString(json.fields["author"]),
    )
}
}
