/*
 * Maps the data parsed from a task share link between Kotlin and the Bam JSON model. toJson writes
 * each property under its snake_case key, and the companion fromJson reads the same keys back, so
 * the two key lists must stay in step. The nested product goes out through its own bamValueOrNull.
 * It comes back by handing the product_info object to CommonTaskExampleProduct.fromJson inside
 * readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminParseTaskShareURLData(
    public val taskId: String? = null,
    public val shareId: String? = null,
    public val userQuery: String? = null,
    public val taskName: String? = null,
    public val taskDescription: String? = null,
    public val fileType: String? = null,
    public val productInfo: CommonTaskExampleProduct? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "share_id" to shareId.bamValueOrNull(),
        "user_query" to userQuery.bamValueOrNull(),
        "task_name" to taskName.bamValueOrNull(),
        "task_description" to taskDescription.bamValueOrNull(),
        "file_type" to fileType.bamValueOrNull(),
        "product_info" to productInfo.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null rather than an instance with all fields empty. A key missing
        // from fields reaches its reader as null, because a Map lookup returns null for an absent
        // key.
        public fun fromJson(json: BamValue.ObjectValue?): AdminParseTaskShareURLData? {
            if (json == null) return null
            return AdminParseTaskShareURLData(
                taskId = readString(json.fields["task_id"]),
                shareId = readString(json.fields["share_id"]),
                userQuery = readString(json.fields["user_query"]),
                taskName = readString(json.fields["task_name"]),
                taskDescription = readString(json.fields["task_description"]),
                fileType = readString(json.fields["file_type"]),
                productInfo = readObject(json.fields["product_info"]) { CommonTaskExampleProduct.fromJson(it) },
            )
        }
    }
}
