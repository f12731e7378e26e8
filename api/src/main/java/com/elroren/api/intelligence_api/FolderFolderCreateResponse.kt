/*
 * Models the reply to a folder-create call: toJson writes data, code and msg keys, and the
 * companion's fromJson reads them back, passing the nested data object to
 * FolderFolderCreateData.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FolderFolderCreateResponse(
    val data: FolderFolderCreateData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a String, yet it goes through the int64 helpers in both toJson and fromJson,
     * while msg uses the plain value and string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderCreateResponse? {
            // A null object yields null, not an instance with every field null.
            return if (json == null) {
                null
            } else {
                FolderFolderCreateResponse(
                    data = readObject(json.fields["data"]) { FolderFolderCreateData.fromJson(it) },
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"])
                )
            }
        }
    }
}
