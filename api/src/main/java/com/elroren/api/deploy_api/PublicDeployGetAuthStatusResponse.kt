/*
 * Wraps a reply as a numeric code, a message and a nested PublicDeployGetAuthStatusData object.
 * toJson passes data to bamValueOrNull, and fromJson parses it back by giving the nested object to
 * PublicDeployGetAuthStatusData.fromJson through readObject.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double because fromJson reads it with readDouble, so an integer code such as 0 is held
 * as 0.0.
 */
data class PublicDeployGetAuthStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetAuthStatusData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null outer object returns null before any field, including the nested data, is read.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetAuthStatusResponse? {
            if (json == null) return null
            return PublicDeployGetAuthStatusResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value -> PublicDeployGetAuthStatusData.fromJson(value) },
            )
        }
    }
}
