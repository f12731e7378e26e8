/*
 * Holds one content-security business type: its id, display name and content type, under the
 * snake_case keys biz_type, biz_type_name and content_type. toJson and fromJson use the same three
 * keys.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AuditVolcanoContentSecurityBizTypeInfo(
    val bizType: String? = null,
    val bizTypeName: String? = null,
    val contentType: AuditContentType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "biz_type" to bamValueOrNull(bizType),
            "biz_type_name" to bamValueOrNull(bizTypeName),
            "content_type" to bamValueOrNull(contentType),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise both strings are read with readString, and
         * content_type is decoded by AuditContentType.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): AuditVolcanoContentSecurityBizTypeInfo? {
            if (json == null) return null
            return AuditVolcanoContentSecurityBizTypeInfo(
                bizType = readString(json.fields["biz_type"]),
                bizTypeName = readString(json.fields["biz_type_name"]),
                contentType = AuditContentType.fromJson(json.fields["content_type"]),
            )
        }
    }
}
