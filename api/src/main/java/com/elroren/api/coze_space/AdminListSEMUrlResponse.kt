/*
 * Wraps a reply of code, msg and an AdminListSEMUrlData page, written to a BamValue object and
 * read back, with data parsed by AdminListSEMUrlData.fromJson through readObject.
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

data class AdminListSEMUrlResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListSEMUrlData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): AdminListSEMUrlResponse? {
        if (json == null) return null
        return AdminListSEMUrlResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readObject(json.fields["data"]) { AdminListSEMUrlData.fromJson(it) },
            )
      }
    }
}
