/*
 * Holds the outcome of a device-creation preflight check in a data class whose fields are all
 * optional, and converts it to and from the BamValue object model. toJson writes each property
 * under a snake_case key, and fromJson reads back the same eight keys, so each key maps to the
 * same property in both directions. Both spec lists decode each element by passing it through
 * readObject into DevicePreflightSpecItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a partial result can be built. Counts such as maxCreatable
 * and currentCount are Double, so a count of 3 is held as 3.0.
 */
data class DeviceExpandGetDeviceCreatePreflightData(
    val specs: List<DevicePreflightSpecItem>? = null,
    val maxCreatable: Double? = null,
    val allowed: Boolean? = null,
    val canChangeSpec: Boolean? = null,
    val denyCode: Double? = null,
    val denyReason: String? = null,
    val currentCount: Double? = null,
    val deployTargetSpecs: List<DevicePreflightSpecItem>? = null
) : BamJsonSerializable {

    /**
     * These key strings must stay in step with those read in fromJson. Renaming a key on one side
     * only would stop that property from surviving a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "specs" to bamValueOrNull(specs),
        "max_creatable" to bamValueOrNull(maxCreatable),
        "allowed" to bamValueOrNull(allowed),
        "can_change_spec" to bamValueOrNull(canChangeSpec),
        "deny_code" to bamValueOrNull(denyCode),
        "deny_reason" to bamValueOrNull(denyReason),
        "current_count" to bamValueOrNull(currentCount),
        "deploy_target_specs" to bamValueOrNull(deployTargetSpecs)
    )

    companion object {
        // The safe call on let returns null when json is null. Otherwise each key is handed to a
        // read helper, including keys that are absent from the object.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetDeviceCreatePreflightData? = json?.let {
            DeviceExpandGetDeviceCreatePreflightData(
                specs = readList(json.fields["specs"]) { value -> readObject(value) { obj -> DevicePreflightSpecItem.fromJson(obj) } },
                maxCreatable = readDouble(json.fields["max_creatable"]),
                allowed = readBoolean(json.fields["allowed"]),
                canChangeSpec = readBoolean(json.fields["can_change_spec"]),
                denyCode = readDouble(json.fields["deny_code"]),
                denyReason = readString(json.fields["deny_reason"]),
                currentCount = readDouble(json.fields["current_count"]),
                deployTargetSpecs = readList(json.fields["deploy_target_specs"]) { value -> readObject(value) { obj -> DevicePreflightSpecItem.fromJson(obj) } }
            )
        }
    }
}
