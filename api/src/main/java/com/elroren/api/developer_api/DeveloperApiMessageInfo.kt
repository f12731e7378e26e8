/*
 * Carries one chat message, with its role, text, a numeric content type and a free-form ext map,
 * and converts it to and from a BamValue object using the same snake_case keys in toJson and
 * fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

    data class DeveloperApiMessageInfo(
        val role: DeveloperApiMessageInfoRole? = null,
        val content: String? = null,
        val contentType: Double? = null,
        val ext: Map<String, BamValue>? = null,
    ) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
            "role" to bamValueOrNull(role),
            "content" to bamValueOrNull(content),
            "content_type" to bamValueOrNull(contentType),
            "ext" to bamValueOrNull(ext),
        )

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMessageInfo? {
                if (json == null) return null
                return DeveloperApiMessageInfo(
                    role = DeveloperApiMessageInfoRole.fromJson(json.fields["role"]),
                    content = readString(json.fields["content"]),
                    contentType = readDouble(json.fields["content_type"]),
                    ext = readJsonObject(json.fields["ext"]),
                )
            }
        }
    }
