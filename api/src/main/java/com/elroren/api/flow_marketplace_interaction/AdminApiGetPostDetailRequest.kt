/*
 * Carries the id for a post-detail request.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiGetPostDetailRequest(
    val id: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64, so its JSON form is a 64-bit number, not text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostDetailRequest? = json?.let {
            AdminApiGetPostDetailRequest(
                    readInt64(it.fields["id"]),
            )
        }
    }
}
