/*
 * Holds five optional bind-auth request fields and maps them to and from a BamValue.ObjectValue
 * under snake_case keys. toJson and fromJson use the same keys, so output from one can be read by
 * the other, and any field left unset stays null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublicDeployBindAuthRequest(
    val projectId: String? = null,
    val connectorId: String? = null,
    val redirectUrl: String? = null,
    val authParams: Map<String, BamValue>? = null,
    val override: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each of the five keys is handed to bamObject. projectId alone goes through
     * bamInt64NumberOrNull, to match readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
        "redirect_url" to redirectUrl.bamValueOrNull(),
        "auth_params" to authParams.bamValueOrNull(),
        "override" to override.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null. project_id is read back with readInt64, and
        // values are passed to the constructor by position.
        fun fromJson(`json`: BamValue.ObjectValue?): PublicDeployBindAuthRequest? {
            // A key missing from fields reaches its read helper as null.
            if (`json` == null) return null;
            return PublicDeployBindAuthRequest(
                `json`.fields["project_id"].readInt64(),
                `json`.fields["connector_id"].readString(),
                `json`.fields["redirect_url"].readString(),
                `json`.fields["auth_params"].readJsonObject(),
                `json`.fields["override"].readBoolean(),
            )
        }
    }
}
