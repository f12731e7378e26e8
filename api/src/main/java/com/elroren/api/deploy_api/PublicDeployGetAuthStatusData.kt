/*
 * Holds a Boolean flag and three strings that are converted to and from a BamValue object. toJson
 * maps each camelCase property to a snake_case key and fromJson reads the same keys back, so the
 * two key lists must change together. Every field is optional and defaults to null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicDeployGetAuthStatusData(
    val isAuthorized: Boolean? = null,
    val boundRelatedId: String? = null,
    val authUrl: String? = null,
    val verifyState: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_authorized" to isAuthorized.bamValueOrNull(),
        "bound_related_id" to boundRelatedId.bamValueOrNull(),
        "auth_url" to authUrl.bamValueOrNull(),
        "verify_state" to verifyState.bamValueOrNull(),
    )

    companion object {
        // PublicDeployGetAuthStatusResponse.fromJson calls this for its nested data field, so a
        // null object here returns null and leaves that field empty.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetAuthStatusData? {
            if (json == null) return null
            return PublicDeployGetAuthStatusData(
                isAuthorized = json.fields["is_authorized"].readBoolean(),
                boundRelatedId = json.fields["bound_related_id"].readString(),
                authUrl = json.fields["auth_url"].readString(),
                verifyState = json.fields["verify_state"].readString(),
            )
        }
    }
}
