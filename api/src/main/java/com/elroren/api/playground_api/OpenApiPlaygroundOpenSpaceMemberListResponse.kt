/*
 * Wraps the reply to a space member listing: a nested data object plus code and msg, converted to
 * and from a BamValue object. fromJson hands the data field to
 * OpenApiPlaygroundOpenSpaceMemberListData.fromJson through readObject, so nested parsing follows
 * that class.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpaceMemberListResponse(
    val data: OpenApiPlaygroundOpenSpaceMemberListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but is written through bamInt64NumberOrNull here and read through
     * readInt64 in fromJson, while msg uses the plain value helpers, so the writer and reader for
     * code must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceMemberListResponse? {
            if (json == null) return null
            return OpenApiPlaygroundOpenSpaceMemberListResponse(
                data = readObject(json.fields["data"]) { OpenApiPlaygroundOpenSpaceMemberListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
