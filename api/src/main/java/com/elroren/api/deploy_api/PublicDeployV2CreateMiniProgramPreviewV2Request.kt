/*
 * Builds the request for a mini program preview from a project, app, connector and base64-encoded
 * source package, and converts it to and from a BamValue object. Unlike the other three fields,
 * projectId is held as a String but written with the int64 number helper, so toJson and fromJson
 * both treat that one key specially.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2CreateMiniProgramPreviewV2Request(
    val projectId: String? = null,
    val appId: String? = null,
    val connectorId: String? = null,
    val sourcePackageBase64: String? = null,
) : BamJsonSerializable {
    /**
     * The base64 source package is passed through as it is; no encoding or decoding of its
     * contents happens in this method.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
        "source_package_base64" to sourcePackageBase64.bamValueOrNull()
    )

    companion object {
        // "project_id", which toJson writes as a number, is read back with readInt64, the other
        // three keys with readString. A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateMiniProgramPreviewV2Request? {
            if (json == null) {
                return null
            }
            return PublicDeployV2CreateMiniProgramPreviewV2Request(
                json.fields["project_id"].readInt64(),
                json.fields["app_id"].readString(),
                json.fields["connector_id"].readString(),
                json.fields["source_package_base64"].readString(),
            )
        }
    }
}
