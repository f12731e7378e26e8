/*
 * Models one content block whose twelve optional fields cover text, encoded data, a URI,
 * descriptive names, a size, a nested resource and annotations, plus a raw meta string. toJson and
 * fromJson translate it to and from a BamValue object. The nested resource and annotations are
 * handled by their own classes' converters, so changes to those types carry through here.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** MCP content block object */
data class PluginMCPContentBlock(
    val type: String? = null,
    val text: String? = null,
    val data: String? = null,
    val mimeType: String? = null,
    val uri: String? = null,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val size: String? = null,
    val resource: PluginMCPResourceContents? = null,
    val annotations: PluginMCPAnnotations? = null,
    val metaJson: String? = null,
) : BamJsonSerializable {
    /**
     * Two fields differ from the rest. size is kept as a String but written through
     * bamInt64NumberOrNull rather than bamValueOrNull. metaJson is stored under the key _metaJson,
     * so its wire name has a leading underscore that the property name lacks.
     */
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "type" to com.elroren.api.bamValueOrNull(type),
        "text" to com.elroren.api.bamValueOrNull(text),
        "data" to com.elroren.api.bamValueOrNull(data),
        "mimeType" to com.elroren.api.bamValueOrNull(mimeType),
        "uri" to com.elroren.api.bamValueOrNull(uri),
        "name" to com.elroren.api.bamValueOrNull(name),
        "title" to com.elroren.api.bamValueOrNull(title),
        "description" to com.elroren.api.bamValueOrNull(description),
        "size" to com.elroren.api.bamInt64NumberOrNull(size),
        "resource" to com.elroren.api.bamValueOrNull(resource),
        "annotations" to com.elroren.api.bamValueOrNull(annotations),
        "_metaJson" to com.elroren.api.bamValueOrNull(metaJson)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginMCPContentBlock? {
            if (json == null) return null
            // Each key read here mirrors a key written in toJson. size goes through readInt64 to
            // fill a String property, and metaJson is looked up under _metaJson, so renaming
            // either key on one side alone would make the two methods disagree.
            return PluginMCPContentBlock(type = com.elroren.api.readString(json.fields["type"]),
                text = com.elroren.api.readString(json.fields["text"]),
                data = com.elroren.api.readString(json.fields["data"]),
                mimeType = com.elroren.api.readString(json.fields["mimeType"]),
                uri = com.elroren.api.readString(json.fields["uri"]),
                name = com.elroren.api.readString(json.fields["name"]),
                title = com.elroren.api.readString(json.fields["title"]),
                description = com.elroren.api.readString(json.fields["description"]),
                size = com.elroren.api.readInt64(json.fields["size"]),
                resource = com.elroren.api.readObject(json.fields["resource"]) {
                    // The resource object is handed to PluginMCPResourceContents.fromJson via
                    // readObject, just as annotations is handed to PluginMCPAnnotations.fromJson
                    // below.
                    PluginMCPResourceContents.fromJson(
                        it
                    )
                },
                annotations = com.elroren.api.readObject(json.fields["annotations"]) {
                    PluginMCPAnnotations.fromJson(
                        it
                    )
                },
                metaJson = com.elroren.api.readString(json.fields["_metaJson"]))
        }
    }
}
