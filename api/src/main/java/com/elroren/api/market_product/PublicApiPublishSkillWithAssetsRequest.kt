/*
 * Pairs a content type with raw bytes for publishing a skill with its assets, and maps both to and
 * from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * 技能资产发布请求
 */
public data class PublicApiPublishSkillWithAssetsRequest(
    val contentType: String? = null,
    val data: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * The content type is keyed by the literal header-style name "Content-Type", unlike the
     * snake_case keys in the other types, so toJson and fromJson must keep that exact spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content-Type" to bamValueOrNull(contentType),
        "data" to bamValueOrNull(data)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishSkillWithAssetsRequest? {
            if (json == null) return null
            return PublicApiPublishSkillWithAssetsRequest(
                contentType = readString(json.fields["Content-Type"]),
                data = readBinary(json.fields["data"])
            )
        }
    }
}
