/*
 * Maps a file-drive rename reply between a BamValue object and a Kotlin data class. toJson writes
 * data, code and msg under the same keys that fromJson reads, and the nested data object is
 * handled by FileDriveRenameData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveRenameResponse(
    val data: FileDriveRenameData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only for a null input; a missing field just leaves its property null.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameResponse? {
            if (json == null) return null
            return FileDriveRenameResponse(
                data = readObject(json.fields["data"]) { FileDriveRenameData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
