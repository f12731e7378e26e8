/*
 * Wraps the list of pack failure details for a publish record status and converts it to and from a
 * BamValue object under the pack_failed_detail key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublishPublishRecordStatusDetail(
    val packFailedDetail: List<PublishPackFailedDetail>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pack_failed_detail" to bamValueOrNull(packFailedDetail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishRecordStatusDetail? {
            if (json == null) {
                return null
            }
            // Each list element is parsed as an object by PublishPackFailedDetail.fromJson, so
            // that type controls how a single failure detail is read.
            return PublishPublishRecordStatusDetail(
                packFailedDetail = json.fields["pack_failed_detail"].readList { it.readObject(PublishPackFailedDetail::fromJson) },
            )
        }
    }
}
