/*
 * Wraps a reply made of code, msg and a nested AdminListRewriteImageData, writing it as a BamValue
 * object and reading it back; parsing of data is handed to AdminListRewriteImageData.fromJson
 * through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminListRewriteImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListRewriteImageData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): AdminListRewriteImageResponse? {
        if (json == null) return null
        return AdminListRewriteImageResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readObject(json.fields["data"]) { AdminListRewriteImageData.fromJson(it) },
            )
      }
    }
}
