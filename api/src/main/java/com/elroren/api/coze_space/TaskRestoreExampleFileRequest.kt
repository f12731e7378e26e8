/*
 * Carries an optional task ID, example ID and product flag, and maps them to and from the
 * snake_case JSON keys task_id, example_id and product.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class TaskRestoreExampleFileRequest(
    public val taskId: String? = null,
    public val exampleId: String? = null,
    public val product: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "example_id" to bamValueOrNull(exampleId),
        "product" to bamValueOrNull(product),
    )

    public companion object {
        // Returns null only when json is null; missing fields are left to readString and
        // readBoolean, and the keys match those written by toJson, so a value round-trips.
        public fun fromJson(json: BamValue.ObjectValue?): TaskRestoreExampleFileRequest? = json?.let { value ->
            TaskRestoreExampleFileRequest(
                taskId = readString(value.fields["task_id"]),
                exampleId = readString(value.fields["example_id"]),
                product = readBoolean(value.fields["product"]),
            )
        }
    }
}
