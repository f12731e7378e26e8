/*
 * Converts a connector user's uid, name and icon between a data class and a BamValue object keyed
 * connector_uid, connector_user_name and connector_user_icon; toJson and fromJson share these key
 * strings, so renaming one side alone breaks round trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiConnectorUser(
    val connectorUid: String? = null,
    val connectorUserName: String? = null,
    val connectorUserIcon: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_uid" to bamValueOrNull(connectorUid),
        "connector_user_name" to bamValueOrNull(connectorUserName),
        "connector_user_icon" to bamValueOrNull(connectorUserIcon)
    )

    companion object {
        // A null input returns null; otherwise each key is looked up in fields and handed to
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiConnectorUser? = if (json == null) null else {
            DeveloperApiConnectorUser(
                connectorUid = readString(json.fields["connector_uid"]),
                connectorUserName = readString(json.fields["connector_user_name"]),
                connectorUserIcon = readString(json.fields["connector_user_icon"])
            )
        }
    }
}
