/*
 * Builds the body for a popup click: one id, stored as a String, written with the int64 helper and
 * read back with readInt64.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceClickPopupRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): ResourceClickPopupRequest? {
            // A null object gives a null request, not an empty one.
            val json = value ?: return null
            return ResourceClickPopupRequest(
                id = readInt64(json.fields["id"]),
            )
        }
    }
}
