/*
 * Converts a group of description strings to and from a BAM JSON object keyed group_name and desc;
 * toJson and the companion fromJson use the same keys, so a written group can be read back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ModelModelDescGroup(
    val groupName: String? = null,
    val desc: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "group_name" to bamValueOrNull(groupName),
            "desc" to bamValueOrNull(desc),
        )

    companion object {
        // A null object yields null, not an empty group; each desc element is read with
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelDescGroup? {
            val data = json ?: return null
            return ModelModelDescGroup(
                groupName = readString(data.fields["group_name"]),
                desc = readList(data.fields["desc"]) { readString(it) },
            )
        }
    }
}
