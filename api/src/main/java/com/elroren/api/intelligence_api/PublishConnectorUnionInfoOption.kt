/*
 * Holds one option of a union connector, made of a connector id and a display name. It converts to
 * and from a BamValue object under the keys connector_id and show_name.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishConnectorUnionInfoOption(
    val connectorId: String? = null,
    val showName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "show_name" to bamValueOrNull(showName),
    )

    companion object {
        // Returns null only when json is null. The keys read here match the ones toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublishConnectorUnionInfoOption? = json?.let {
            PublishConnectorUnionInfoOption(
                connectorId = readString(it.fields["connector_id"]),
                showName = readString(it.fields["show_name"]),
            )
        }
    }
}
