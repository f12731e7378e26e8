/*
 * Carries the ids of template images to delete and converts that list to and from a Bam JSON
 * object keyed "ids".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminMDeleteTemplateImageRequest(
    val ids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ids" to bamValueOrNull(this.ids),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminMDeleteTemplateImageRequest? {
            // Null input maps to null. Otherwise readList applies readString to each entry under
            // "ids".
            if (json == null) { return null }
            return AdminMDeleteTemplateImageRequest(
                ids = readList(json.fields["ids"]) { item -> readString(item) },
            )
        }
    }
}
