/*
 * Holds a reference card as seven optional strings and converts it to and from a Bam object. Each
 * field is written with bamValueOrNull and read back with readString under the same snake_case
 * key, so toJson and fromJson mirror each other field for field.
 */
package com.elroren.api.claw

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
    val metadata: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones in fromJson. If a key is renamed on one side only, that field
     * is no longer read back under its new name.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_plugin_name" to sourcePluginName.bamValueOrNull(),
        "kind" to kind.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "resource_uri" to resourceUri.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "locator" to locator.bamValueOrNull(),
        "metadata" to metadata.bamValueOrNull()
    )

    companion object {
        // Returns null only when the input object is null. Any other object produces a card whose
        // fields are filled in key by key.
        fun fromJson(json: BamValue.ObjectValue?): MessageReferenceCard? {
            if (json == null) {
                return null
            }
            return MessageReferenceCard(
                sourcePluginName = json.fields["source_plugin_name"].readString(),
                kind = json.fields["kind"].readString(),
                title = json.fields["title"].readString(),
                resourceUri = json.fields["resource_uri"].readString(),
                content = json.fields["content"].readString(),
                locator = json.fields["locator"].readString(),
                metadata = json.fields["metadata"].readString()
            )
        }
    }
}
