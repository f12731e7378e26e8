/*
 * Wraps a single nullable success flag for an integration's OAuth status, read from and written to
 * the "success" key of a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class RepoVersionRepoIntegrationOauthStatusData(
    val success: Boolean? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegrationOauthStatusData? {
            // fromJson returns null only for a null object; any non-null object yields an
            // instance.
            if (json == null) return null
            return RepoVersionRepoIntegrationOauthStatusData(
                success = readBoolean(json.fields["success"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "success" to bamValueOrNull(success)
        )
    }
}
