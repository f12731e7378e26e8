/*
 * Request that carries a list of topic bindings. toJson writes the list under bindings, and
 * fromJson rebuilds it, returning null when the object is null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TopicInternalBindTopicRequest(
    /** Topic 绑定请求 */
    val bindings: List<TopicBaseTopicBindingInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("bindings" to bamValueOrNull(bindings))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalBindTopicRequest? {
            val value = json?.fields ?: return null
            return TopicInternalBindTopicRequest(
                bindings = readList(value["bindings"]) { readObject(it, TopicBaseTopicBindingInfo.Companion::fromJson) },
            )
        }
    }
}
