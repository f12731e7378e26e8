/*
 * Groups a list of description strings under an optional group name, and converts the group to and
 * from a BamValue object under the group_name and desc keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 模型描述列表
 */
public data class ModelModelDescGroup(
    public val groupName: String? = null,
    public val desc: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "group_name" to bamValueOrNull(groupName),
        "desc" to bamValueOrNull(desc)
    )

    public companion object {
        // A null object gives null; otherwise each desc element is read with readString.
        public fun fromJson(json: BamValue.ObjectValue?): ModelModelDescGroup? {
            if (json == null) return null
            return ModelModelDescGroup(
                groupName = json.fields["group_name"].readString(),
                desc = json.fields["desc"].readList { it.readString() }
            )
        }
    }
}
