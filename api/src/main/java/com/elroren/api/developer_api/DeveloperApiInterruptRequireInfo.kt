/*
 * Holds a requirement entry made of field text and a name, converted to and from a BAM object; the
 * plugin record nests it under require_info.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiInterruptRequireInfo(
    /** requirement */
    val requireFields: String? = null,
    /** 名称 */
    val name: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "require_fields" to bamValueOrNull(requireFields),
        "name" to bamValueOrNull(name)
    )

    companion object {
        // A null object gives null rather than an empty instance, and the keys read here match the
        // ones toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInterruptRequireInfo? = json?.let {
            DeveloperApiInterruptRequireInfo(
                readString(it.fields["require_fields"]),
                readString(it.fields["name"])
            )
        }
    }
}
