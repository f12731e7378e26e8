/*
 * Holds the single id of an admin request that deletes a SEM URL and converts it to and from
 * BamValue under the key id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminDeleteSEMUrlRequest(
    // int64 value kept as a string
    val id: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id)
    )

    companion object {
        // Returns null for null input; otherwise id is read with readInt64, matching the int64
        // writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteSEMUrlRequest? {
            if (json == null) return null
            return AdminDeleteSEMUrlRequest(
                id = readInt64(json.fields["id"])
            )
        }
    }
}
