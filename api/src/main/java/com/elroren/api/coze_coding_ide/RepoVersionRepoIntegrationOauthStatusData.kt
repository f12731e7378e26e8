/*
 * Reports whether an integration's OAuth step succeeded, as a single success flag converted to and
 * from a BAM JSON object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * Success is a nullable Boolean, so callers must treat null as separate from false when checking
 * the result.
 */
data class RepoVersionRepoIntegrationOauthStatusData(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegrationOauthStatusData? {
            if (json == null) return null
            return RepoVersionRepoIntegrationOauthStatusData(
                success = readBoolean(json.fields["success"]),
            )
        }
    }
}
