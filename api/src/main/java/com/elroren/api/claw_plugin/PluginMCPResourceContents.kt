/*
 * Holds one resource's contents as optional strings (uri, MIME type, text, blob and raw meta JSON)
 * plus annotations, and converts them to and from a BamValue object. toJson writes each property
 * under a key, and fromJson reads the same keys back. Any renamed key has to change in both
 * methods, or a round trip loses that field.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginMCPResourceContents(
    val uri: String? = null,
    val mimeType: String? = null,
    val text: String? = null,
    val blob: String? = null,
    val annotations: PluginMCPAnnotations? = null,
    val metaJson: String? = null,
) : BamJsonSerializable {
    /**
     * The meta property goes out under "_metaJson" rather than its own name, matching the key
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "mimeType" to bamValueOrNull(mimeType),
        "text" to bamValueOrNull(text),
        "blob" to bamValueOrNull(blob),
        "annotations" to bamValueOrNull(annotations),
        "_metaJson" to bamValueOrNull(metaJson),
    )

    companion object {
        // A null object gives null. Otherwise each key is read on its own, and nested annotations
        // are parsed by PluginMCPAnnotations.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PluginMCPResourceContents? {
            if (json == null) return null
            return PluginMCPResourceContents(
                uri = readString(json.fields["uri"]),
                mimeType = readString(json.fields["mimeType"]),
                text = readString(json.fields["text"]),
                blob = readString(json.fields["blob"]),
                annotations = readObject(json.fields["annotations"]) { value -> PluginMCPAnnotations.fromJson(value) },
                metaJson = readString(json.fields["_metaJson"]),
            )
        }
    }
}
