/*
 * Wraps one example_info object for JSON exchange: toJson writes exampleInfo under the
 * example_info key, and fromJson reads that key back, handing the nested object to
 * AdminTaskExample.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminCreateTaskExampleData(
    val exampleInfo: AdminTaskExample? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "example_info" to bamValueOrNull(exampleInfo),
        )

    companion object {
        // A null input returns null instead of an empty wrapper.
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleData? = json?.let {
            AdminCreateTaskExampleData(
                exampleInfo = readObject(it.fields["example_info"]) { value -> AdminTaskExample.fromJson(value) },
            )
        }
    }
}
