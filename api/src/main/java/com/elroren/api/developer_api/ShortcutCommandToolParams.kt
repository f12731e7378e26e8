/*
 * Describes one tool parameter as six optional fields and maps them to and from a BamValue object.
 * toJson writes each field under a snake_case key, and fromJson reads the same keys back, using
 * readBoolean for required and refer_component and readString for the other four.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** toolParams */
data class ShortcutCommandToolParams(
    /** Parameter name. */
    val name: String? = null,
    /** Whether it is a required parameter. */
    val required: Boolean? = null,
    /** Parameter description. */
    val desc: String? = null,
    /** Parameter type. */
    val type: String? = null,
    /** Default value. */
    val defaultValue: String? = null,
    /** Whether it belongs to a component type parameter. */
    val referComponent: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The key names here and in fromJson must stay identical, or a value written by toJson is not
     * found when it is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "default_value" to defaultValue.bamValueOrNull(),
        "refer_component" to referComponent.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandToolParams? {
            // A null object yields null instead of an empty instance.
            if (json == null) return null
            return ShortcutCommandToolParams(
                name = json.fields["name"].readString(),
                required = json.fields["required"].readBoolean(),
                desc = json.fields["desc"].readString(),
                type = json.fields["type"].readString(),
                defaultValue = json.fields["default_value"].readString(),
                referComponent = json.fields["refer_component"].readBoolean(),
            )
        }
    }
}
