/*
 * Converts an expert agent's name, description and ori_name between this typed value and a
 * BamValue object, with snake_case keys on the wire.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentNameDesc(
    val name: String? = null,
    val desc: String? = null,
    val oriName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "ori_name" to bamValueOrNull(oriName),
        )
    companion object {
        // Returns null when the object is null; otherwise each property is filled by readString on
        // its key.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentNameDesc? =
            json?.let {
                ExpertAgentNameDesc(
                    name = it.fields["name"].readString(),
                    desc = it.fields["desc"].readString(),
                    oriName = it.fields["ori_name"].readString(),
                )
            }
    }
}
