/*
 * Wraps the single id sent to fetch a preview top post, and toJson and fromJson map it to and from
 * the "id" key.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class AdminApiGetPreviewTopPostRequest(
    public val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPreviewTopPostRequest? =
            json?.let {
                AdminApiGetPreviewTopPostRequest(
                    id = readInt64(it.fields["id"])
                )
            }
    }
}
