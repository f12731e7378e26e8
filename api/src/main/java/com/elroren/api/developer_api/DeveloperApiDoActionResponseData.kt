/*
 * Converts the result part of an action response, a response text and a success flag, to and from
 * a BamValue object; DeveloperApiDoActionResponse uses it for its nested field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiDoActionResponseData(
    val resp: String? = null,
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Resp" to bamValueOrNull(resp),
        "Success" to bamValueOrNull(success),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDoActionResponseData? = json ?.let {
            DeveloperApiDoActionResponseData(
                resp = readString(json.fields["Resp"]),
                success = readBoolean(json.fields["Success"]),
            )
        }
    }
}
