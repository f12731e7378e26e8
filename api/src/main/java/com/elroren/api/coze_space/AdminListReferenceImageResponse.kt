/*
 * Wraps a reference-image listing reply made of code, msg and an AdminListReferenceImageData page.
 * It is written to and read from a BamValue object, and AdminListReferenceImageData.fromJson
 * parses the data object.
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

data class AdminListReferenceImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListReferenceImageData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListReferenceImageResponse? {
            // A missing input object yields null rather than an empty reply.
            json ?: return null
            return AdminListReferenceImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminListReferenceImageData.fromJson(it) }
            )
        }
    }
}
