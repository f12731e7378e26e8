/*
 * Converts an action response to and from a BamValue object. toJson and fromJson use the same
 * keys, and the nested data object is handled by DeveloperApiDoActionResponseData.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDoActionResponse(
    val code: String? = null,
    val msg: String? = null,
    val doActionResponseData: DeveloperApiDoActionResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "DoActionResponseData" to bamValueOrNull(doActionResponseData),
    )

    companion object {
        // A null object gives a null response rather than a response whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDoActionResponse? = json ?.let {
            DeveloperApiDoActionResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                doActionResponseData = readObject(json.fields["DoActionResponseData"]) { value ->
                    DeveloperApiDoActionResponseData.fromJson(value)
                },
            )
        }
    }
}
