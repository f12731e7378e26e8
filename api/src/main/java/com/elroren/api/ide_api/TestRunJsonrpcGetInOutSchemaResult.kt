/*
 * Carries the schema reply payload, which is the input and output schemas as strings, and converts
 * it to and from a BamValue object using snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TestRunJsonrpcGetInOutSchemaResult (
    val inputSchema:String? = null,
    val outputSchema:String? = null,
): BamJsonSerializable {
    companion object {
        fun fromJson (json: ObjectValue?): TestRunJsonrpcGetInOutSchemaResult? {
            if (json == null) {
                return null
            }
            // Each schema is read separately, so one can be present while the other stays at its
            // null default.
            return TestRunJsonrpcGetInOutSchemaResult (
                inputSchema = readString(json.fields["input_schema"]),
                outputSchema = readString(json.fields["output_schema"]),
            )
        }
    }

    override fun toJson(): ObjectValue {
        return bamObject(
            "input_schema" to bamValueOrNull(this.inputSchema),
            "output_schema" to bamValueOrNull(this.outputSchema),
        )
    }
}
