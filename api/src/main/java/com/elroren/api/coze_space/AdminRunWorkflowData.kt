/*
 * Wraps the single output string of an admin workflow run and maps it to and from a BamValue
 * object under the key output. fromJson returns null only when it is given null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminRunWorkflowData(
    val output: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "output" to bamValueOrNull(output),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminRunWorkflowData? {
            if (json == null) return null
            return AdminRunWorkflowData(
                output = readString(json.fields["output"]),
            )
        }
    }
}
