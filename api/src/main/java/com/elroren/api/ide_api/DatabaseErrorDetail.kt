/*
 * Holds the error details of a database call and maps them to and from a JSON object. toJson
 * writes each property under a snake_case key and fromJson reads the same keys back, so both
 * methods must keep matching key names for a round trip to work.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * All five fields are optional and default to null, so a detail with no fields set is still a
 * valid value.
 */
data class DatabaseErrorDetail(
    val code: String? = null,
    val message: String? = null,
    val exitCode: Double? = null,
    val exitReason: String? = null,
    val stderr: String? = null
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "exit_code" to exitCode.bamValueOrNull(),
            "exit_reason" to exitReason.bamValueOrNull(),
            "stderr" to stderr.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseErrorDetail? {
            if (json == null) return null
            return DatabaseErrorDetail(
                code = json.fields["code"].readString(),
                message = json.fields["message"].readString(),
                exitCode = json.fields["exit_code"].readDouble(),
                exitReason = json.fields["exit_reason"].readString(),
                stderr = json.fields["stderr"].readString()
            )
        }
    }
}
