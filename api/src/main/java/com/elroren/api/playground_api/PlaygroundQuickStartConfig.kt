/*
 * Carries quick start material as three optional strings. toJson writes them under document_url,
 * image_url and content, and fromJson reads them back from those same keys, so renaming a key on
 * only one side would break round trips.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundQuickStartConfig(
    val documentUrl: String? = null,
    val imageUrl: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "document_url" to bamValueOrNull(documentUrl),
        "image_url" to bamValueOrNull(imageUrl),
        "content" to bamValueOrNull(content),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundQuickStartConfig? {
            // A null object returns null, and each missing key becomes a null property.
            if (json == null) return null
            return PlaygroundQuickStartConfig(
                documentUrl = readString(json.fields["document_url"]),
                imageUrl = readString(json.fields["image_url"]),
                content = readString(json.fields["content"]),
            )
        }
    }
}
