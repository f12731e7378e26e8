/*
 * Wraps the connector id of a request to cancel a user's authorization and converts it to and from
 * a JSON object keyed connector_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCancelUserAuthRequest(
    val connectorId: String? = null
) : BamJsonSerializable {
    /**
     * The single key written here is the same one fromJson reads, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("connector_id" to bamValueOrNull(this.connectorId))

    companion object {
        // A null object yields null. An object without connector_id yields a request with a null
        // id.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelUserAuthRequest? {
            if (json == null) return null
            return DeveloperApiCancelUserAuthRequest(
                connectorId = readString(json.fields["connector_id"]))
        }
    }
}
