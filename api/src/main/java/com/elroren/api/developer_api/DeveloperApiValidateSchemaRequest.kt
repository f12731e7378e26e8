/*
 * Wraps the schema string sent to ValidateSchema and converts it to and from a BamValue object
 * under the single key "schema".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * ValidateSchema 参数列表
 */
data class DeveloperApiValidateSchemaRequest(
    val schema: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "schema" to schema.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the object itself is null; otherwise a request is always built.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiValidateSchemaRequest? =
            json?.let {
                DeveloperApiValidateSchemaRequest(
                    schema = readString(json.fields["schema"]),
                )
            }
    }
}
