/*
 * Describes one input parameter of a plugin tool: its name, required flag, description, type and
 * optional child parameters of the same type, so a parameter list forms a tree. toJson and the
 * companion fromJson convert it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiToolParameter(
    /**
         * 参数名称，插件工具入参名称
     */
    val name: String? = null,
    /**
         * 插件工具入参是否为必填项
     */
    val required: Boolean? = null,
    /**
         * 插件工具入参描述
     */
    val description: String? = null,
    /**
         * 插件工具入参的数据类型
     */
    val type: String? = null,
    /**
         * 子参数
     */
    val subParams: List<PublicApiToolParameter>? = null
) : BamJsonSerializable {
    /**
     * The child list goes to bamValueOrNull as one value under sub_params.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "required" to required.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "sub_params" to subParams.bamValueOrNull(),
    )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiToolParameter? = if (json == null) {
            null
        } else {
            // Each sub_params entry is read with readObject and passed back into fromJson, so
            // parsing recurses once per nesting level.
            PublicApiToolParameter(
                name = readString(json.fields["name"]),
                required = readBoolean(json.fields["required"]),
                description = readString(json.fields["description"]),
                type = readString(json.fields["type"]),
                subParams = readList(json.fields["sub_params"]) { value ->
                    readObject(value) { obj ->
                        PublicApiToolParameter.fromJson(obj)
                    }
                },
            )
        }
    }
}
