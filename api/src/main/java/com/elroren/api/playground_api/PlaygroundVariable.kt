/*
 * Describes a variable as three optional strings, key, description and default value, and converts
 * it to and from a wire object. The properties are camelCase while the wire names are snake_case,
 * so defaultValue travels as default_value in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 变量结构
 */
data class PlaygroundVariable(
    /**
     * 变量的 key
     */
    val key: String? = null,
    val description: String? = null,
    /**
     * 默认值
     */
    val defaultValue: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "key" to key.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "default_value" to defaultValue.bamValueOrNull()
        )
    }

    companion object {

        /**
         * Null input gives null; any non-null object gives an instance, with each string read by
         * readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVariable? {
            if (json == null) return null

            return PlaygroundVariable(
                key = json.fields["key"].readString(),
                description = json.fields["description"].readString(),
                defaultValue = json.fields["default_value"].readString()
            )
        }
    }
}
