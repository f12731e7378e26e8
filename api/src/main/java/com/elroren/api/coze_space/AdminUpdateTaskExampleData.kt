/*
 * Wraps one AdminTaskExample under the example_info key as the data part of a task example update.
 * Encoding goes through bamValueOrNull, and decoding goes through AdminTaskExample.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminUpdateTaskExampleData(
    val exampleInfo: AdminTaskExample? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "example_info" to exampleInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleData? {
            // A null object gives null rather than an empty wrapper.
            if (json == null) return null
            return AdminUpdateTaskExampleData(
                exampleInfo = readObject(json.fields["example_info"]) { AdminTaskExample.fromJson(it) },
            )
        }
    }
}
