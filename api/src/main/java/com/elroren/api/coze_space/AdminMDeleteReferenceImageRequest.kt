/*
 * Holds the ids named in a reference image deletion request and maps them to and from a Bam JSON
 * object under the single key "ids".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminMDeleteReferenceImageRequest(
    val ids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ids" to bamValueOrNull(this.ids),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminMDeleteReferenceImageRequest? {
            // A null object yields null, not an empty request. Otherwise the ids list is rebuilt
            // item by item with readString.
            if (json == null) { return null }
            return AdminMDeleteReferenceImageRequest(
                ids = readList(json.fields["ids"]) { item -> readString(item) },
            )
        }
    }
}
