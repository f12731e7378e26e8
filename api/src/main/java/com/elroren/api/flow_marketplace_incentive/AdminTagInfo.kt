/*
 * Converts a tag's id and name to and from a BamValue object. toJson writes the tag_id and
 * tag_name keys that fromJson reads back.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 标签信息
 */
data class AdminTagInfo(
    val tagId: String? = null,
    val tagName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_id" to tagId.bamValueOrNull(),
        "tag_name" to tagName.bamValueOrNull()
    )

    companion object {
        // A null object gives a null tag rather than an empty one.
        fun fromJson(json: BamValue.ObjectValue?): AdminTagInfo? = json?.let {
            AdminTagInfo(
                tagId = it.fields["tag_id"].readString(),
                tagName = it.fields["tag_name"].readString()
            )
        }
    }
}
