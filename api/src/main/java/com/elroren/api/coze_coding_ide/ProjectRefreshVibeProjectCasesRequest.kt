/*
 * Carries the refresh token for a case-refresh request and maps it to and from a Bam object under
 * the single key refresh_token.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 刷新推荐模版项目 */
public data class ProjectRefreshVibeProjectCasesRequest(
    val refreshToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("refresh_token" to bamValueOrNull(refreshToken))
    }

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ProjectRefreshVibeProjectCasesRequest? {
            // Only a null object returns null; otherwise the token is whatever readString yields
            // for refresh_token.
            if (json == null) return null
            return ProjectRefreshVibeProjectCasesRequest(
                refreshToken = json.fields.get("refresh_token").readString(),
            )
        }
    }
}
