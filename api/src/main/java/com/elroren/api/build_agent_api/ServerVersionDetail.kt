/*
 * Carries three optional strings, a commit id, a commit message and a preview URL, and converts
 * them to and from a BamValue object. toJson and fromJson use the same snake_case keys, so
 * renaming a key on one side alone would break a round trip.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerVersionDetail(
    val commitId: String? = null,
    val commitMsg: String? = null,
    val previewUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "commit_id" to bamValueOrNull(commitId),
        "commit_msg" to bamValueOrNull(commitMsg),
        "preview_url" to bamValueOrNull(previewUrl),
    )

    companion object {
        // A null object gives null. Otherwise each property is whatever readString yields for its
        // key.
        fun fromJson(json: BamValue.ObjectValue?): ServerVersionDetail? {
            if (json == null) return null
            return ServerVersionDetail(
                commitId = readString(json.fields["commit_id"]),
                commitMsg = readString(json.fields["commit_msg"]),
                previewUrl = readString(json.fields["preview_url"]),
            )
        }
    }
}
