/*
 * Holds the parts of a reference card attached to a message, such as its source plugin name, kind,
 * title, resource URI, content, locator and metadata, all as optional strings. toJson and fromJson
 * map each property to a snake-case key, so a renamed key must change in both to keep round trips
 * intact.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageReferenceCard(
    val sourcePluginName: String? = null,
    val kind: String? = null,
    val title: String? = null,
    val resourceUri: String? = null,
    val content: String? = null,
    val locator: String? = null,
    val metadata: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_plugin_name" to sourcePluginName.bamValueOrNull(),
        "kind" to kind.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "resource_uri" to resourceUri.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "locator" to locator.bamValueOrNull(),
        "metadata" to metadata.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; a present object yields a card whose fields come from readString
        // on each key.
        fun fromJson(json: BamValue.ObjectValue?): MessageReferenceCard? = json?.let {
            MessageReferenceCard(
                sourcePluginName = it.fields["source_plugin_name"].readString(),
                kind = it.fields["kind"].readString(),
                title = it.fields["title"].readString(),
                resourceUri = it.fields["resource_uri"].readString(),
                content = it.fields["content"].readString(),
                locator = it.fields["locator"].readString(),
                metadata = it.fields["metadata"].readString(),
            )
        }
    }
}
