/*
 * Carries the id of a top post to delete, kept as a String in Kotlin but written with
 * bamInt64NumberOrNull and read back with readInt64 under the single "id" key.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiDeleteTopPostRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteTopPostRequest? {
            // A null object gives a null request rather than one whose id is null.
            if (json == null) return null
            val fields = json.fields
            return AdminApiDeleteTopPostRequest(
                id = readInt64(fields["id"]),
            )
        }
    }
}
