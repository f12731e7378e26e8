/*
 * Holds the reply to a label blacklist query and maps it to and from the Bam JSON tree. The reply
 * has a numeric code, a message and the matching labels, stored under the keys code, message and
 * labels.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class LabelQueryLabelBlacklistByFilterResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val labels: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "labels" to labels.bamValueOrNull(),
    )

    public companion object {
        // A null json returns null. The labels field is read as a list of strings, the same way as
        // labels in the request.
        public fun fromJson(json: BamValue.ObjectValue?): LabelQueryLabelBlacklistByFilterResponse? = json?.let {
            LabelQueryLabelBlacklistByFilterResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
                labels = it.fields["labels"].readList { value -> value.readString() },
            )
        }
    }
}
