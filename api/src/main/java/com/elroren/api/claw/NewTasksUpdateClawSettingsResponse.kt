/*
 * Wraps the settings-update reply in an outer envelope with a numeric code and a message, plus a
 * nested data object. Decoding runs outer to inner: this fromJson passes the data field to
 * NewTasksUpdateClawSettingsData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class NewTasksUpdateClawSettingsResponse(
    val `data`: NewTasksUpdateClawSettingsData? = null,
    val code: kotlin.Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to `data`.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): NewTasksUpdateClawSettingsResponse? = json?.let({
                json->
            NewTasksUpdateClawSettingsResponse(
                `data` = json.fields["data"].readObject({
                        newTasksUpdateClawSettingsDataJson->
                    NewTasksUpdateClawSettingsData.fromJson(newTasksUpdateClawSettingsDataJson)
                }),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        })
    }
}
