/*
 * Wraps one query string for a topic search. It is written under the key query and read back by
 * fromJson, which returns null for a null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicInternalSearchTopicRequest(
    val query: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalSearchTopicRequest? = if (json == null) null else TopicInternalSearchTopicRequest(
        query = readString(json.fields["query"]),
    )
}
}
