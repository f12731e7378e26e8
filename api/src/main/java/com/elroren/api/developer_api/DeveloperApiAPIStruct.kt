/*
 * Represents a named, typed struct whose children are structs of the same shape, serialized under
 * the keys name, type and children.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// API struct with nested children
data class DeveloperApiAPIStruct(
    val name:       String? = null,
    val type:       DeveloperApiFieldType? = null,
    val children:   List<DeveloperApiAPIStruct>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to           name.bamValueOrNull(),
        "type" to           type.bamValueOrNull(),
        "children" to       children.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. Children are parsed by recursing into this function for each
        // list element, with one call per nesting level, mirroring how toJson writes them.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAPIStruct? = json?.let { j -> DeveloperApiAPIStruct(
            name =          j.fields["name"].readString(),
            type =          DeveloperApiFieldType.fromJson(j.fields["type"]),
            children =      j.fields["children"].readList { it.readObject { sub -> DeveloperApiAPIStruct.fromJson(sub) } }
        )}
    }
}
