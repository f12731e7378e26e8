/*
 * Models the reply to a folder-delete call, a code and a message, with toJson and the companion's
 * fromJson mapping each property to the JSON key of the same name.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FolderFolderDeleteResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is a String, but it is written with the int64 number helper, which pairs with readInt64
     * in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderDeleteResponse? {
            return if (json == null) {
                null
            } else {
                FolderFolderDeleteResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"])
                )
            }
        }
    }
}
