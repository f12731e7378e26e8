/*
 * Carries one validation error, with optional node and path errors, a message and a type, and
 * converts it to and from a BamValue object. toJson writes each field under its snake_case key,
 * and fromJson reads the same keys back, passing the nested objects to the node and path error
 * parsers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiValidateErrorData(
    val nodeError: DeveloperApiNodeError? = null,
    val pathError: DeveloperApiPathError? = null,
    val message: String? = null,
    val type: DeveloperApiValidateErrorType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_error" to nodeError.bamValueOrNull(),
        "path_error" to pathError.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty instance; otherwise an instance is always
        // built.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiValidateErrorData? =
            json?.let {
                DeveloperApiValidateErrorData(
                    nodeError = readObject(json.fields["node_error"]) { value -> DeveloperApiNodeError.fromJson(value) },
                    pathError = readObject(json.fields["path_error"]) { value -> DeveloperApiPathError.fromJson(value) },
                    message = readString(json.fields["message"]),
                    type = DeveloperApiValidateErrorType.fromJson((json.fields["type"])),
                )
            }
    }
}
