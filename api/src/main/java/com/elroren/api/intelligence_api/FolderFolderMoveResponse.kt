/*
 * Models the reply to a folder-move call with the same code and msg shape as the delete reply,
 * converted by toJson and the companion's fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FolderFolderMoveResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The int64 number helper here pairs with readInt64 below, even though code itself is kept as
     * a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderMoveResponse? {
            // No object means no response at all.
            return if (json == null) {
                null
            } else {
                FolderFolderMoveResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"])
                )
            }
        }
    }
}
