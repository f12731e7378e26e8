/*
 * Holds the reply to a request for one publish record's detail and converts it to and from
 * BamValue JSON objects. toJson and fromJson use the same three keys, so an instance written by
 * toJson reads back through fromJson with the same fields.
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

data class PublishGetPublishRecordDetailResponse(
    val data: PublishPublishRecordDetail? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishGetPublishRecordDetailResponse? {
            if (json == null) return null
            return PublishGetPublishRecordDetailResponse(
                data = readObject(json.fields["data"]) { PublishPublishRecordDetail.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
