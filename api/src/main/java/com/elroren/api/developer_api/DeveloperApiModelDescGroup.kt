/*
 * Pairs a group name with a list of description strings, and converts the pair to and from a
 * BamValue object under the group_name and desc keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiModelDescGroup(
    val groupName: String? = null,
    val desc: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "group_name" to bamValueOrNull(groupName),
        "desc" to bamValueOrNull(desc)
    )

    companion object {
        // Returns null for a null object. Otherwise the name is read with readString, and each
        // desc item is read with readString inside readList.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelDescGroup? = json?.let {
            DeveloperApiModelDescGroup(
                groupName = readString(it.fields["group_name"]),
                desc = readList(it.fields["desc"]) { item -> readString(item) }
            )
        }
    }
}
