/*
 * Mirrors FileDriveUploadResponse for volume creation: data is a FileDriveVolumeCreateData parsed
 * through readObject, code is read as a Double and msg as a string. toJson writes the same three
 * keys that fromJson reads.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveVolumeCreateResponse(
    val data: FileDriveVolumeCreateData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateResponse? {
            // Returns null only for a null object, and absent keys become null properties without
            // any reader being called.
            if (json == null) return null
            return FileDriveVolumeCreateResponse(
                data = json.fields["data"]?.readObject { FileDriveVolumeCreateData.fromJson(it) },
                code = json.fields["code"]?.readDouble(),
                msg = json.fields["msg"]?.readString()
            )
        }
    }

}
