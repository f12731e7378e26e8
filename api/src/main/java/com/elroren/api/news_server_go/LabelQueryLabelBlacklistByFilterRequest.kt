/*
 * Carries the filter for a label blacklist query between Kotlin and the Bam JSON tree. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back, so a key
 * renamed in one place must be renamed in the other. Every property is nullable with a null
 * default, so a request can set only the filters it needs.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class LabelQueryLabelBlacklistByFilterRequest(
    public val labels: List<String>? = null,
    public val createdAtFrom: String? = null,
    public val createdAtTo: String? = null,
    public val offset: Double? = null,
    public val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "labels" to labels.bamValueOrNull(),
        "created_at_from" to createdAtFrom.bamValueOrNull(),
        "created_at_to" to createdAtTo.bamValueOrNull(),
        "offset" to offset.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
    )

    public companion object {
        // A null json gives a null result through the safe call, not a request with every field
        // null.
        public fun fromJson(json: BamValue.ObjectValue?): LabelQueryLabelBlacklistByFilterRequest? = json?.let {
            LabelQueryLabelBlacklistByFilterRequest(
                labels = it.fields["labels"].readList { value -> value.readString() },
                createdAtFrom = it.fields["created_at_from"].readString(),
                createdAtTo = it.fields["created_at_to"].readString(),
                offset = it.fields["offset"].readDouble(),
                limit = it.fields["limit"].readDouble(),
            )
        }
    }
}
