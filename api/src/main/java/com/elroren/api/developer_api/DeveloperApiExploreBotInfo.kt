/*
 * Holds a bot's category list and heat value and converts them to and from a BamValue object,
 * using the "category" and "heat_value" keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiExploreBotInfo(
    val category: List<DeveloperApiExploreBotCategory>? = null,
    val heatValue: Double? = null
) : BamJsonSerializable {
    /**
     * The property heatValue is stored under "heat_value", so toJson and fromJson must keep that
     * key matching.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category" to bamValueOrNull(category),
        "heat_value" to bamValueOrNull(heatValue),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExploreBotInfo? = json?.let {
            DeveloperApiExploreBotInfo(
                category = readList(json.fields["category"]) {
                    // Each list element is handed to readObject, and then to the category parser.
                    readObject(it) { value -> DeveloperApiExploreBotCategory.fromJson(value) }
                },
                heatValue = readDouble(json.fields["heat_value"])
            )
        }
    }
}
