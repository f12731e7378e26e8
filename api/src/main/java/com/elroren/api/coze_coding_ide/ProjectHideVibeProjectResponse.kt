/*
 * Converts a response made of a numeric code and a message to and from a BamValue object, using
 * the same "code" and "msg" keys in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectHideVibeProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectHideVibeProjectResponse? {
            // A null object gives a null response rather than one whose fields are all null; a
            // present object with missing keys gets whatever the read helpers return for those
            // keys.
            return json?.let {
                ProjectHideVibeProjectResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
}
