/*
 * Models one API parameter description as a tree, where each parameter may hold sub-parameters of
 * the same type, so both toJson and fromJson recurse through the nesting. toJson writes each
 * property under a snake_case key, and fromJson reads those same keys back, so the two must change
 * together to keep round trips intact. Enum-typed fields delegate to their enum's own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// API parameter descriptions
data class DeveloperApiAPIParameter(
    val id:             String? = null,
    val name:           String? = null,
    val desc:           String? = null,
    val type:           DeveloperApiParameterType? = null,
    val subType:        DeveloperApiParameterType? = null,
    val location:       DeveloperApiParameterLocation? = null,
    val isRequired:     Boolean? = null,
    val subParameters:  List<DeveloperApiAPIParameter>? = null
) : BamJsonSerializable {
    /**
     * Keys here are snake_case while the properties are camelCase. A key renamed here but not in
     * fromJson would silently drop that field when the JSON is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to                 id.bamValueOrNull(),
        "name" to               name.bamValueOrNull(),
        "desc" to               desc.bamValueOrNull(),
        "type" to               type.bamValueOrNull(),
        "sub_type" to           subType.bamValueOrNull(),
        "location" to           location.bamValueOrNull(),
        "is_required" to        isRequired.bamValueOrNull(),
        "sub_parameters" to     subParameters.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty parameter. Each sub_parameters element is
        // read as an object and parsed by this same function, so nested input costs one recursive
        // call per level.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAPIParameter? = json?.let { j -> DeveloperApiAPIParameter(
            id =                j.fields["id"].readString(),
            name =              j.fields["name"].readString(),
            desc =              j.fields["desc"].readString(),
            type =              DeveloperApiParameterType.fromJson(j.fields["type"]),
            subType =           DeveloperApiParameterType.fromJson(j.fields["sub_type"]),
            location =          DeveloperApiParameterLocation.fromJson(j.fields["location"]),
            isRequired =        j.fields["is_required"].readBoolean(),
            subParameters =     j.fields["sub_parameters"].readList { it.readObject { sub -> DeveloperApiAPIParameter.fromJson(sub) } }
        )}
    }
}
