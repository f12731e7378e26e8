/*
 * Carries the input for authorizing a mini program: project, app and connector IDs, a redirect
 * URL, a code and a verify state, each converted to and from snake_case keys of a BamValue object.
 * Only projectId is encoded differently, going through bamInt64NumberOrNull and readInt64 while
 * the others pass through bamValueOrNull and readString.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2AuthorizeMiniProgramV2Request(
    val projectId: String? = null,
    val appId: String? = null,
    val connectorId: String? = null,
    val redirectUrl: String? = null,
    val code: String? = null,
    val verifyState: String? = null,
) : BamJsonSerializable {
    /**
     * Every key here has a matching read in fromJson; adding a field means adding it in both
     * places under the same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "app_id" to bamValueOrNull(appId),
        "connector_id" to bamValueOrNull(connectorId),
        "redirect_url" to bamValueOrNull(redirectUrl),
        "code" to bamValueOrNull(code),
        "verify_state" to bamValueOrNull(verifyState),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2AuthorizeMiniProgramV2Request? {
            // A null object yields a null request, not one with every field unset.
            if (json == null) return null
            // fromJson reads project_id back with readInt64. Any change to how toJson encodes it
            // must stay readable here, or the ID is lost on a round trip.
            return PublicDeployV2AuthorizeMiniProgramV2Request(
                projectId = readInt64(json.fields["project_id"]),
                appId = readString(json.fields["app_id"]),
                connectorId = readString(json.fields["connector_id"]),
                redirectUrl = readString(json.fields["redirect_url"]),
                code = readString(json.fields["code"]),
                verifyState = readString(json.fields["verify_state"]),
            )
        }
    }
}
