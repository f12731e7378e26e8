/*
 * Wraps a drive search reply in a data, code and msg envelope that converts to and from BamValue
 * objects, with every field optional.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveSearchResponse(
    val data: FileDriveSearchData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("data" to bamValueOrNull(data), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        // A null object gives a null response, and the nested data object is handed to
        // FileDriveSearchData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchResponse? = if (json == null) null else FileDriveSearchResponse(readObject(json.fields["data"]) { FileDriveSearchData.fromJson(it) }, readDouble(json.fields["code"]), readString(json.fields["msg"]))
    }
}
