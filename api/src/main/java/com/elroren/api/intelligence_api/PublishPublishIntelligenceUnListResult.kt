/*
 * Holds a success flag and a failure reason and maps them to and from a BamValue object under the
 * keys is_success and fail_reason.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublishPublishIntelligenceUnListResult(
    val isSuccess: Boolean? = null,
    val failReason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_success" to bamValueOrNull(isSuccess),
        "fail_reason" to bamValueOrNull(failReason),
    )

    companion object {
        // Returns null when given no object, and it reads the same keys that toJson writes, so a
        // round trip keeps both values.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishIntelligenceUnListResult? = json?.let {
            PublishPublishIntelligenceUnListResult(
                isSuccess = readBoolean(it.fields["is_success"]),
                failReason = readString(it.fields["fail_reason"]),
            )
        }
    }
}
