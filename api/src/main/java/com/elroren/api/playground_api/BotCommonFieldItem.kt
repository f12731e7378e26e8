/*
 * Describes one field with its name, description, type, required flag and ids, and converts it to
 * and from an object. Each property uses the same key in toJson and fromJson. The type goes
 * through BotCommonFieldItemType's wire value in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BotCommonFieldItem(
    val name: String? = null,
    val desc: String? = null,
    val type: BotCommonFieldItemType? = null,
    val mustRequired: Boolean? = null,
    val id: String? = null,
    val typeStr: String? = null,
    val alterId: String? = null,
) : BamJsonSerializable {
    /**
     * Most keys are snake_case, but "alterId" keeps camelCase. alterId is held as a String, yet it
     * is written with bamInt64NumberOrNull and read with readInt64, unlike id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "type" to bamValueOrNull(type),
        "must_required" to bamValueOrNull(mustRequired),
        "id" to bamValueOrNull(id),
        "type_str" to bamValueOrNull(typeStr),
        "alterId" to bamInt64NumberOrNull(alterId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonFieldItem? {
            // A null object gives null instead of an item with every field empty.
            if (json == null) return null
            return BotCommonFieldItem(
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                type = BotCommonFieldItemType.fromJson(json.fields["type"]),
                mustRequired = readBoolean(json.fields["must_required"]),
                id = readString(json.fields["id"]),
                typeStr = readString(json.fields["type_str"]),
                alterId = readInt64(json.fields["alterId"]),
            )
        }
    }
}
