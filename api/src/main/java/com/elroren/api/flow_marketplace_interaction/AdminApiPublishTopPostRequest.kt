/*
 * Holds a request with a title, content, context text and an open-ended resource map, and converts
 * it to and from a BamValue object. toJson writes each property under a snake_case key, and
 * fromJson reads the same keys back, so both must change together.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class AdminApiPublishTopPostRequest (
    val title: String? = null,
    val content: String? = null,
    val contextText: String? = null,
    val resource: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "title" to title.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "context_text" to contextText.bamValueOrNull(),
        "resource" to resource.bamValueOrNull(),
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AdminApiPublishTopPostRequest(
                title = json.fields["title"].readString(),
                content = json.fields["content"].readString(),
                contextText = json.fields["context_text"].readString(),
                resource = json.fields["resource"].readJsonObject(),
            )
        }
    }
}
