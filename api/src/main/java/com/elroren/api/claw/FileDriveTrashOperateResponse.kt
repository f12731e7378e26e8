/*
 * Holds the code and message returned after a trash operation and maps them to and from a BamValue
 * object under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDriveTrashOperateResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when json is null; otherwise both fields come from readDouble and
        // readString on their keys.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashOperateResponse? = json?.let {
            FileDriveTrashOperateResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
