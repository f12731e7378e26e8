/*
 * Converts a tab value between this data class and a BamValue object under snake_case keys. The
 * enum and nested fields decode through their own fromJson, and the strings decode through
 * readString. toJson and fromJson use the same four keys, so a written value can be read back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonTabValue(
    val type: BotCommonTabType? = null,
    val localInput: String? = null,
    val paramSource: BotCommonParamSource? = null,
    val variableRef: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "local_input" to bamValueOrNull(localInput),
        "param_source" to bamValueOrNull(paramSource),
        "variable_ref" to bamValueOrNull(variableRef),
    )

    companion object {
        // Returns null only when no object is passed. Otherwise each of the four fields is decoded
        // from its own key.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonTabValue? {
            if (json == null) return null
            return BotCommonTabValue(
                type = BotCommonTabType.fromJson(json.fields["type"]),
                localInput = json.fields["local_input"].readString(),
                paramSource = BotCommonParamSource.fromJson(json.fields["param_source"]),
                variableRef = json.fields["variable_ref"].readString(),
            )
        }
    }
}
