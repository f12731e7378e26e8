/*
 * Holds a filter condition tree (a list of conditions, an optional nested condition of the same
 * type, and a logic string) and converts it to and from a BamValue object. The JSON keys match the
 * property names. fromJson reads the same keys that toJson writes and recurses through
 * nestedConditions, so the depth of nesting follows the input.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotCommonVolDatasetTabFilterCondition(val conditions:List<BotCommonCondition>? = null, val nestedConditions:BotCommonVolDatasetTabFilterCondition? = null, val logic:String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conditions" to conditions.bamValueOrNull(),
        "nestedConditions" to nestedConditions.bamValueOrNull(),
        "logic" to logic.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonVolDatasetTabFilterCondition? {
            // A null object gives null rather than an empty condition, so callers must handle a
            // missing filter.
            if (json == null) return null
            return BotCommonVolDatasetTabFilterCondition(
                json.fields["conditions"].readList { it.readObject { value -> BotCommonCondition.fromJson(value) } },
                json.fields["nestedConditions"].readObject { value -> BotCommonVolDatasetTabFilterCondition.fromJson(value) },
                json.fields["logic"].readString()
            )
        }
    }
}
