/*
 * Carries the ids of rewrite images to delete and converts that list to and from a Bam JSON object
 * keyed "ids".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminMDeleteRewriteImageRequest(
    val ids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ids" to bamValueOrNull(this.ids),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminMDeleteRewriteImageRequest? {
            // Null input maps to null. Each element under "ids" is passed to readString inside
            // readList to form the list.
            if (json == null) { return null }
            return AdminMDeleteRewriteImageRequest(
                ids = readList(json.fields["ids"]) { item -> readString(item) },
            )
        }
    }
}
