/*
 * Holds the name and icon URI for an enterprise creation request and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 创建团队请求
data class CreateEnterpriseRequest2 (
    // 团队名称
    val name: String? = null,
    // 图标 URI
    val iconUri: String? = null,
) : BamJsonSerializable {
    /**
     * iconUri is written under icon_uri, the same key fromJson reads, and either field may be
     * null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "icon_uri" to bamValueOrNull(iconUri),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateEnterpriseRequest2? {
            if (json == null) return null
            return CreateEnterpriseRequest2(
                name = readString(json.fields["name"]),
                iconUri = readString(json.fields["icon_uri"]),
            )
        }
    }
}
