/*
 * Maps a bound connector's id, name, icon and user list to and from a BAM object value under
 * snake_case keys such as connector_id. toJson writes the four fields, and the companion's
 * fromJson reads the same keys back, decoding each connector_users entry through
 * DeveloperApiConnectorUser.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiBindConnection(
    val connectorId: String? = null,
    val connectorName: String? = null,
    val connectorIcon: String? = null,
    val connectorUsers: List<DeveloperApiConnectorUser>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "connector_name" to bamValueOrNull(connectorName),
        "connector_icon" to bamValueOrNull(connectorIcon),
        "connector_users" to bamValueOrNull(connectorUsers),
    )

    public companion object {
        // Returns null when json is null; otherwise each property is read from the fields map by
        // the same key that toJson writes it under.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnection? = json?.let {
            DeveloperApiBindConnection(
                it.fields["connector_id"].readString(),
                it.fields["connector_name"].readString(),
                it.fields["connector_icon"].readString(),
                it.fields["connector_users"].readList { item0 ->
                    item0.readObject { obj -> DeveloperApiConnectorUser.fromJson(obj) }
                },
            )
        }
    }
}
