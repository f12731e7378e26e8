/*
 * Converts a version style reference, which holds two image strings, to and from a JSON-like
 * object. Both directions use the keys image_uri and image_url.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectVersionStyleReference(
    val imageUri: String? = null,
    val imageUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_uri" to imageUri.bamValueOrNull(),
        "image_url" to imageUrl.bamValueOrNull()
    )

    companion object {
        // A null object gives null. Otherwise both fields are read by key, and the two keys differ
        // only in their last letter, so they must not be swapped.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyleReference? {
            if (json == null) {
                return null
            }
            return ProjectVersionStyleReference(
                imageUri = json.fields["image_uri"].readString(),
                imageUrl = json.fields["image_url"].readString()
            )
        }
    }
}
