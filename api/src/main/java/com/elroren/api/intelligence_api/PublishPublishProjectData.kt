/*
 * Holds a publish record id and a monetization result flag and converts both to and from a
 * BamValue object; PublishPublishProjectResponse parses it as its data field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublishPublishProjectData(
    val publishRecordId: String? = null,
    val publishMonetizationResult: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_record_id" to bamValueOrNull(publishRecordId),
        "publish_monetization_result" to bamValueOrNull(publishMonetizationResult),
    )

    companion object {
        // A null object yields null, and each property is read back from the same snake_case key
        // that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishProjectData? = json?.let {
            PublishPublishProjectData(
                publishRecordId = readString(it.fields["publish_record_id"]),
                publishMonetizationResult = readBoolean(it.fields["publish_monetization_result"]),
            )
        }
    }
}
