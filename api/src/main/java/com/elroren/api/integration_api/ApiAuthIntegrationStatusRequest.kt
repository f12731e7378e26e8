/*
 * Carries an integration id and a space id as Strings and converts them to and from a BamValue
 * object with snake_case keys, using the int64 helpers for both fields when writing and reading.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiAuthIntegrationStatusRequest(
    val integrationId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a round trip loses the ids.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_id" to integrationId.bamInt64NumberOrNull(),
        "space_id" to spaceId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiAuthIntegrationStatusRequest? = json?.let {
            ApiAuthIntegrationStatusRequest(
                integrationId = it.fields["integration_id"].readInt64(),
                spaceId = it.fields["space_id"].readInt64(),
            )
        }
    }
}
