/*
 * Describes a schema area as a list of form schema items with a title, a description and a step
 * order, and converts it to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSchemaAreaInfo(
    val schemaList: List<DeveloperApiFormSchemaItem>? = null,
    val titleText: String? = null,
    val description: String? = null,
    val stepOrder: String? = null
) : BamJsonSerializable {
    /**
     * stepOrder is a String here but is written as an int64 number and read back with readInt64,
     * so both directions use the numeric wire form.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "schema_list" to schemaList.bamValueOrNull(),
            "title_text" to titleText.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "step_order" to stepOrder.bamInt64NumberOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSchemaAreaInfo? {
            if (json == null) return null
            // schema_list is read one element at a time, and each element goes through readObject
            // before DeveloperApiFormSchemaItem.fromJson.
            return DeveloperApiSchemaAreaInfo(
                schemaList = json.fields["schema_list"].readList { item ->
                    item.readObject { DeveloperApiFormSchemaItem.fromJson(it) }
                },
                titleText = json.fields["title_text"].readString(),
                description = json.fields["description"].readString(),
                stepOrder = json.fields["step_order"].readInt64()
            )
        }
    }
}
