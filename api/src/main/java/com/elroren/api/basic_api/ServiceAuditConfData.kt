/*
 * Holds audit settings whose scene_switch value stays a map of raw BamValue entries with no typed
 * model, converted to and from a BamValue object under that one key.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ServiceAuditConfData(
    val sceneSwitch: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene_switch" to bamValueOrNull(sceneSwitch),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServiceAuditConfData? {
            if (json == null) return null
            return ServiceAuditConfData(
                sceneSwitch = readJsonObject(json.fields["scene_switch"]),
            )
        }
    }
}
