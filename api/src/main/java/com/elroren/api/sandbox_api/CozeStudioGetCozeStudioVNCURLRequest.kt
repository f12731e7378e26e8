/*
 * Wraps the single task identifier used to ask for VNC addresses, which toJson and fromJson write
 * and read under the "task_id" key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeStudioGetCozeStudioVNCURLRequest(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioGetCozeStudioVNCURLRequest? {
            // A null object returns null instead of a request whose task identifier is unset.
            if (json == null) return null
            return CozeStudioGetCozeStudioVNCURLRequest(
                taskId = json.fields["task_id"].readString(),
            )
        }
    }
}
