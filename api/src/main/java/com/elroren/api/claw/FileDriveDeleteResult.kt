/*
 * Reports the outcome for one deleted path: the path itself, a success flag and an error message.
 * In the BamValue object the message is stored under "error_msg". FileDriveDeleteResponse.fromJson
 * calls fromJson here once per element of its results list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class FileDriveDeleteResult(
    val path: String? = null,
    val success: Boolean? = null,
    val errorMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "success" to bamValueOrNull(success),
            "error_msg" to bamValueOrNull(errorMsg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteResult? {
            // A null object returns null instead of a result with every field null.
            if (json == null) return null
            return FileDriveDeleteResult(
                path = readString(json.fields["path"]),
                success = readBoolean(json.fields["success"]),
                errorMsg = readString(json.fields["error_msg"]),
            )
        }
    }
}
