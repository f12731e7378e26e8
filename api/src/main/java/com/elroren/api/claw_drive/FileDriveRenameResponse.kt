/*
 * Holds the reply to a rename: a nested FileDriveRenameData payload, plus a numeric code and a
 * message. It converts itself to and from a Bam JSON object.
 */
package com.elroren.api.claw_drive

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
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * data is handed whole to bamValueOrNull. On the read side, readObject passes the nested
     * object under data to FileDriveRenameData.fromJson, so both files must agree on the new_path
     * key.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameResponse? {
            if (json == null) return null
            return FileDriveRenameResponse(
                data = readObject(json.fields["data"]) { v -> FileDriveRenameData.fromJson(v) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
