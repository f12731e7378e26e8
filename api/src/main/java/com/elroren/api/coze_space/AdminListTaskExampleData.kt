/*
 * Holds one page of task examples together with a paging cursor and a has-more flag, and converts
 * it to and from the BAM object model under snake_case keys. toJson and fromJson use the same
 * three keys, so renaming a key on one side alone breaks decoding.
 */
package com.elroren.api.coze_space

/**
 * AdminListTaskExampleData
 */
data class AdminListTaskExampleData(
    val exampleInfos: List<AdminTaskExample>? = null,
    val cursor: String? = null,
    val hasMore: Boolean? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * Each key written here must match the one read in fromJson below.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
               "example_infos" to com.elroren.api.bamValueOrNull(this.exampleInfos),
               "cursor" to com.elroren.api.bamValueOrNull(this.cursor),
               "has_more" to com.elroren.api.bamValueOrNull(this.hasMore),
    )

    companion object {
        // Returns null only when the input object is null. Each entry of example_infos goes
        // through readObject and then AdminTaskExample.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): AdminListTaskExampleData? =
            json?.let {
                AdminListTaskExampleData(
                    exampleInfos = com.elroren.api.readList(it.fields["example_infos"]) { item: com.elroren.api.BamValue -> com.elroren.api.readObject(item, { json_value: com.elroren.api.BamValue.ObjectValue -> AdminTaskExample.fromJson(json_value) }) },
                    cursor = com.elroren.api.readString(it.fields["cursor"]),
                    hasMore = com.elroren.api.readBoolean(it.fields["has_more"]),
                )
            }
    }
}
