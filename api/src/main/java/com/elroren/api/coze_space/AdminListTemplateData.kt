/*
 * Holds one page of templates with a cursor, a has-more flag and a total, typed Double, and
 * converts it to and from BAM objects. It has the same shape as the task-example data page plus
 * total. toJson and fromJson must keep their four keys in step.
 */
package com.elroren.api.coze_space

/**
 * AdminListTemplateData
 */
data class AdminListTemplateData(
    val templateInfos: List<TemplateTemplate>? = null,
    val cursor: String? = null,
    val hasMore: Boolean? = null,
    val total: Double? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * total is written next to cursor and has_more. Nothing here ties it to the number of entries
     * in template_infos.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
               "template_infos" to com.elroren.api.bamValueOrNull(this.templateInfos),
               "cursor" to com.elroren.api.bamValueOrNull(this.cursor),
               "has_more" to com.elroren.api.bamValueOrNull(this.hasMore),
               "total" to com.elroren.api.bamValueOrNull(this.total),
    )

    companion object {
        // Null input yields null. Otherwise each key is read on its own, and every template_infos
        // entry goes through readObject and then TemplateTemplate.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): AdminListTemplateData? =
            json?.let {
                AdminListTemplateData(
                    templateInfos = com.elroren.api.readList(it.fields["template_infos"]) { item: com.elroren.api.BamValue -> com.elroren.api.readObject(item, { json_value: com.elroren.api.BamValue.ObjectValue -> TemplateTemplate.fromJson(json_value) }) },
                    cursor = com.elroren.api.readString(it.fields["cursor"]),
                    hasMore = com.elroren.api.readBoolean(it.fields["has_more"]),
                    total = com.elroren.api.readDouble(it.fields["total"]),
                )
            }
    }
}
