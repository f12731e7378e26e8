/*
 * Holds the reply to a publish record list request: a list of record details plus a code and a
 * message. It converts to and from BamValue objects with the same keys as the single-record detail
 * reply.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublishGetPublishRecordListResponse(
    val data: List<PublishPublishRecordDetail>? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishGetPublishRecordListResponse? {
            if (json == null) return null
            return PublishGetPublishRecordListResponse(
                data = readList(json.fields["data"]) { readObject(it) { PublishPublishRecordDetail.fromJson(it) } },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
