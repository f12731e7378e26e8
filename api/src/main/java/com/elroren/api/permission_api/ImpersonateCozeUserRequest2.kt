/*
 * Maps a request with a duration, a scope object and a connector info object to and from the
 * library's JSON object value, handing the two nested objects to OpenapiScope and
 * OpenapiConnectorInfo for their own conversion.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ImpersonateCozeUserRequest2 (
    val durationSeconds: String? = null,
    val scope: OpenapiScope? = null,
    val connectorInfo: OpenapiConnectorInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration_seconds" to durationSeconds.bamInt64NumberOrNull(),
        "scope" to scope.bamValueOrNull(),
        "connector_info" to connectorInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImpersonateCozeUserRequest2? {
            if (json == null) return null
            return ImpersonateCozeUserRequest2(
                durationSeconds = json.fields["duration_seconds"].readInt64(),
                scope = json.fields["scope"].readObject { OpenapiScope.fromJson(it) },
                connectorInfo = json.fields["connector_info"].readObject { OpenapiConnectorInfo.fromJson(it) }
            )
        }
    }
}
