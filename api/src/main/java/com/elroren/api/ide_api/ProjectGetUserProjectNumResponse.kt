/*
 * Wraps a ProjectGetUserProjectNumData payload with a numeric code and a message. fromJson passes
 * the nested data value through readObject to ProjectGetUserProjectNumData.fromJson, so decoding
 * runs from this class into that one.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetUserProjectNumResponse(
    val data: ProjectGetUserProjectNumData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * data is itself a BamJsonSerializable, so the keys written for it are set by
     * ProjectGetUserProjectNumData, not by this class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // The code is read as a Double, so an integer code such as 0 comes back as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumResponse? {
            if (json == null) {
                return null
            }
            return ProjectGetUserProjectNumResponse(
                data = json.fields["data"].readObject { value -> ProjectGetUserProjectNumData.fromJson(value) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
