/*
 * Holds the reply to a folder-tree request: a list of folder entries plus a status code and
 * message. It converts to and from the BamValue JSON tree. toJson and fromJson use the same three
 * keys, so renaming a key means changing both.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FolderGetFolderTreeResponse(
    val data: List<CommonStructFolderInfo>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object yields a null response. Otherwise each list element goes through
        // readObject and then CommonStructFolderInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FolderGetFolderTreeResponse? = if (json == null) null else FolderGetFolderTreeResponse(
            data = readList(json.fields["data"]) { readObject(it) { nested -> CommonStructFolderInfo.fromJson(nested) } },
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
