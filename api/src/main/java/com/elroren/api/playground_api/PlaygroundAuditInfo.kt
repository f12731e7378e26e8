/*
 * Records an audit status together with publish and commit identifiers. It writes them to a
 * BamValue object and reads them back under the same snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so PlaygroundAuditInfo() with no arguments is a valid empty
 * value.
 */
data class PlaygroundAuditInfo(
    val auditStatus: PlaygroundAuditStatus? = null,
    val publishId: String? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "audit_status" to bamValueOrNull(auditStatus),
        "publish_id" to bamValueOrNull(publishId),
        "commit_version" to bamValueOrNull(commitVersion)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAuditInfo? = json?.let {
            // auditStatus is resolved by PlaygroundAuditStatus.fromJson, and both identifiers come
            // from readString.
            PlaygroundAuditInfo(
                auditStatus = PlaygroundAuditStatus.fromJson(it.fields["audit_status"]),
                publishId = readString(it.fields["publish_id"]),
                commitVersion = readString(it.fields["commit_version"])
            )
        }
    }
}
