/*
 * Wraps the card template query result in a status code and message. Its data field holds a
 * DeveloperApiMGetCardTemplateData. toJson hands that object to bamValueOrNull, and fromJson
 * passes the data field down to DeveloperApiMGetCardTemplateData.fromJson through readObject.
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

data class DeveloperApiMGetCardTemplateResponse(
    /** Status code */
    val code: String? = null,
    /** Prompt message */
    val msg: String? = null,
    /** Response data */
    val data: DeveloperApiMGetCardTemplateData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // code is held as a String yet is written through bamInt64NumberOrNull and read with
        // readInt64, so it is handled as a 64-bit integer field rather than as msg-style text.
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMGetCardTemplateResponse? {
            // A null input object yields a null response rather than a response whose fields are
            // all null.
            if (json == null) return null
            return DeveloperApiMGetCardTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiMGetCardTemplateData.fromJson(it) }
            )
        }
    }
}
