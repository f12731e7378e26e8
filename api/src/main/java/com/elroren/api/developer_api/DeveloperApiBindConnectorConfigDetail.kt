/*
 * Carries an app id, a connector id and a free-form detail map of BAM values, and converts them to
 * and from a BAM object under the keys app_id, connector_id and detail.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class DeveloperApiBindConnectorConfigDetail(
    val appId: String? = null,
    val connectorId: String? = null,
    val detail: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "connector_id" to bamValueOrNull(connectorId),
        "detail" to bamValueOrNull(detail),
    )

    public companion object {
        // A null json yields null. detail is read with readJsonObject, so its values stay as BAM
        // values rather than being decoded into typed fields.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnectorConfigDetail? = json?.let {
            DeveloperApiBindConnectorConfigDetail(
                it.fields["app_id"].readString(),
                it.fields["connector_id"].readString(),
                it.fields["detail"].readJsonObject(),
            )
        }
    }
}
