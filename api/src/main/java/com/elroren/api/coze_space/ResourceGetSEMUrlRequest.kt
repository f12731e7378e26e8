/*
 * Carries a single id, stored as a String but read with readInt64 and written with
 * bamInt64NumberOrNull under the key id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceGetSEMUrlRequest(
    val id: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetSEMUrlRequest? {
            // Null input yields null, not an empty request.
            if (json == null) return null
            return ResourceGetSEMUrlRequest(
                id = readInt64(json.fields["id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject("id" to bamInt64NumberOrNull(this.id))
    }
}
