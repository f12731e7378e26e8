/*
 * Models the reply to a claw settings update, serialized to and parsed from a BamValue object
 * under the keys data, code and msg.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksUpdateClawSettingsResponse(
    val data: NewTasksUpdateClawSettingsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null json gives a null response. The nested data object is built by passing
        // NewTasksUpdateClawSettingsData.fromJson to readObject.
        fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsResponse? = json?.let { NewTasksUpdateClawSettingsResponse(
            data = readObject(it.fields["data"]) { value -> NewTasksUpdateClawSettingsData.fromJson(value) },
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"])
        ) }
    }
}
