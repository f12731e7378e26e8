/*
 * Records where a published item stands in audit: a CommonStructAuditStatus plus publish id and
 * commit version strings. It converts them to and from a BamValue object under the same three keys
 * in both directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CommonStructAuditInfo(
    val auditStatus: CommonStructAuditStatus? = null,
    val publishId: String? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "audit_status" to bamValueOrNull(auditStatus),
        "publish_id" to bamValueOrNull(publishId),
        "commit_version" to bamValueOrNull(commitVersion),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CommonStructAuditInfo? {
            if (json == null) {
                return null
            }
            return CommonStructAuditInfo(
                auditStatus = CommonStructAuditStatus.fromJson(json.fields["audit_status"]),
                publishId = readString(json.fields["publish_id"]),
                commitVersion = readString(json.fields["commit_version"]),
            )
        }
    }
}
