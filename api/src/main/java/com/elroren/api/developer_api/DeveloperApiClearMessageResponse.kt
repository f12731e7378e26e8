/*
 * Converts a clear-message response, holding a status code, a message and a new_section_id, to and
 * from BamValue objects.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiClearMessageResponse(
    val code: String? = null,
    val msg: String? = null,
    val newSectionId: String? = null
) : BamJsonSerializable {
    /**
     * The code field is a String but is written as an int64 number, matching the readInt64 call in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "new_section_id" to bamValueOrNull(newSectionId)
    )

    companion object {
        // A null value yields null rather than an empty response, and missing keys leave their
        // fields null.
        fun fromJson(value: BamValue.ObjectValue?): DeveloperApiClearMessageResponse? = value?.let {
            DeveloperApiClearMessageResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                newSectionId = readString(it.fields["new_section_id"])
            )
        }
    }
}
