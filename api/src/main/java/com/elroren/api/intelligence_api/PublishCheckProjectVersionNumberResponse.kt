/*
 * Models a response envelope of data, code and msg and converts it to and from a Bam object.
 * fromJson passes the data object to PublishCheckProjectVersionNumberData.fromJson through
 * readObject, while toJson writes data back through bamValueOrNull.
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

data class PublishCheckProjectVersionNumberResponse(
    val data: PublishCheckProjectVersionNumberData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // code is held as text, yet it is written with bamInt64NumberOrNull and read with
        // readInt64, so on the wire it is handled as a 64-bit number and not as a string.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishCheckProjectVersionNumberResponse? {
            if (json == null) return null
            return PublishCheckProjectVersionNumberResponse(
                data = readObject(json.fields["data"]) { PublishCheckProjectVersionNumberData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

}
