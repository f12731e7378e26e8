/*
 * Holds the params of the schema request, which is a single relative path, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TestRunJsonrpcGetInOutSchemaReqParam (
    val relativePath:String? = null,
): BamJsonSerializable {
    companion object {
        fun fromJson (json: ObjectValue?): TestRunJsonrpcGetInOutSchemaReqParam? {
            if (json == null) {
                return null
            }
            // The JSON key is the snake_case relative_path while the property is camelCase; toJson
            // must write the same key so that fromJson can read its output.
            return TestRunJsonrpcGetInOutSchemaReqParam (
                relativePath = readString(json.fields["relative_path"]),
            )
        }
    }

    override fun toJson(): ObjectValue {
        return bamObject(
            "relative_path" to bamValueOrNull(this.relativePath),
        )
    }
}
