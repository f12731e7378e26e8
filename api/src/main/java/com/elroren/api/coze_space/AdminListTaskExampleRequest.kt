/*
 * Holds the paging values and filters for listing task examples: page size and number, task ids, a
 * category, an ability type and a status. toJson maps each property to a snake_case key, and
 * fromJson reads the same keys back. The two enum-typed fields are decoded by their own types'
 * fromJson rather than by a shared read helper.
 */
package com.elroren.api.coze_space

/**
 * AdminListTaskExampleRequest
 */
data class AdminListTaskExampleRequest(
    val size: Double? = null,
    val page: Double? = null,
    val taskIds: List<String>? = null,
    val categoryId: String? = null,
    val abilityType: CommonAbilityType? = null,
    val status: TaskTaskExampleStatus? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * size and page are typed Double, so callers pass values such as 20.0 rather than 20. They are
     * written under the same keys that fromJson reads.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
               "size" to com.elroren.api.bamValueOrNull(this.size),
               "page" to com.elroren.api.bamValueOrNull(this.page),
               "task_ids" to com.elroren.api.bamValueOrNull(this.taskIds),
               "category_id" to com.elroren.api.bamValueOrNull(this.categoryId),
               "ability_type" to com.elroren.api.bamValueOrNull(this.abilityType),
               "status" to com.elroren.api.bamValueOrNull(this.status),
    )

    companion object {
        // Returns null only for a null input. task_ids items are each read as strings.
        // ability_type and status pass the raw field value straight to CommonAbilityType.fromJson
        // and TaskTaskExampleStatus.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): AdminListTaskExampleRequest? =
            json?.let {
                AdminListTaskExampleRequest(
                    size = com.elroren.api.readDouble(it.fields["size"]),
                    page = com.elroren.api.readDouble(it.fields["page"]),
                    taskIds = com.elroren.api.readList(it.fields["task_ids"]) { item: com.elroren.api.BamValue -> com.elroren.api.readString(item) },
                    categoryId = com.elroren.api.readString(it.fields["category_id"]),
                    abilityType = CommonAbilityType.fromJson(it.fields["ability_type"]),
                    status = TaskTaskExampleStatus.fromJson(it.fields["status"]),
                )
            }
    }
}
