/*
 * Describes a create-card request by space, card and version number, each an optional string.
 * toJson and fromJson use the same three snake_case keys, so a request converts to an object value
 * and back unchanged.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCreateCardRequest(
    val spaceId: String? = null,
    val cardId: String? = null,
    val versionNum: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "card_id" to cardId.bamValueOrNull(),
        "version_num" to versionNum.bamValueOrNull(),
    )

    companion object {
        // A null object returns null. Each field is read from its own key, independently of the
        // others.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateCardRequest? = json?.let {
            DeveloperApiCreateCardRequest(
                spaceId = it.fields["space_id"].readString(),
                cardId = it.fields["card_id"].readString(),
                versionNum = it.fields["version_num"].readString(),
            )
        }
    }
}
