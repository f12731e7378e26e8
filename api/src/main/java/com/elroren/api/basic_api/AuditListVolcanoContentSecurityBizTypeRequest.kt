/*
 * Maps a request for listing content security biz types between the Kotlin object and a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AuditListVolcanoContentSecurityBizTypeRequest(
    val enterpriseId: String? = null,
    val appId: String? = null,
    val contentType: AuditContentType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "app_id" to bamInt64NumberOrNull(appId),
        "content_type" to bamValueOrNull(contentType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoContentSecurityBizTypeRequest? {
            if (json == null) return null
            return AuditListVolcanoContentSecurityBizTypeRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
                appId = readInt64(json.fields["app_id"]),
                contentType = AuditContentType.fromJson(json.fields["content_type"])
            )
        }
    }
}
