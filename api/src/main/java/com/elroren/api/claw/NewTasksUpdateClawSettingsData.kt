/*
 * Holds the result payload of a claw settings update and maps it to and from a BamValue object
 * keyed by snake_case names. toJson and fromJson use the same three keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class NewTasksUpdateClawSettingsData(
    val statusCode: NewTasksUpdateClawSettingsStatusCode? = null,
    val errorMessage: String? = null,
    val needToast: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "status_code" to statusCode.bamValueOrNull(),
            "error_message" to errorMessage.bamValueOrNull(),
            "need_toast" to needToast.bamValueOrNull(),
        )

    public companion object {
        // A null input yields null rather than an empty object, and status_code goes through the
        // enum's wire-value lookup, so an unrecognised code becomes null.
        public fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsData? = json?.let({
                json->
            NewTasksUpdateClawSettingsData(
                statusCode = NewTasksUpdateClawSettingsStatusCode.fromJson(json.fields["status_code"]),
                errorMessage = json.fields["error_message"].readString(),
                needToast = json.fields["need_toast"].readBoolean(),
            )
        })
    }
}
