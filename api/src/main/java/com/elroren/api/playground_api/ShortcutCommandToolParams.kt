/*
 * Describes one parameter of a tool call: its name, whether it is required, its description, its
 * type, its default value and a component-reference flag. The object converts to and from a
 * BamValue object. ShortcutCommandToolInfo nests a list of these objects. Every field is stored
 * under a snake_case key, so toJson and fromJson must keep the same key names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * ParamInfo 插件的具体调用信息
 */
public data class ShortcutCommandToolParams(

    /**
     * 源
     */
    public val name: String? = null,

    public val required: Boolean? = null,

    public val desc: String? = null,

    public val type: String? = null,

    public val defaultValue: String? = null,

    public val referComponent: Boolean? = null,

) : BamJsonSerializable {
    /**
     * Writes all six keys on every call, mapping defaultValue to default_value and referComponent
     * to refer_component.
     */
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "required" to bamValueOrNull(required),
            "desc" to bamValueOrNull(desc),
            "type" to bamValueOrNull(type),
            "default_value" to bamValueOrNull(defaultValue),
            "refer_component" to bamValueOrNull(referComponent),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandToolParams? {
            // A null object gives null. A present object always yields an instance, and each field
            // is read on its own from its key.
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
