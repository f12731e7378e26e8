/*
 * Holds the capacity and quota figures of an agent computer quota reply and converts them to and
 * from a BamValue object with snake_case keys. toJson writes each property under its key, and the
 * companion fromJson reads the same keys back, so a key changed on one side must be changed on the
 * other for a round trip to keep that value.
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
 * Every property defaults to null, so an instance can be built by naming only the fields that are
 * known; counts and capacities are Double because they are read with readDouble.
 */
data class DeviceExpandGetAgentComputerQuotaData(
    val cloudTotalCapacity: Double? = null,
    val cloudUsed: Double? = null,
    val cloudAvailable: Double? = null,
    val cloudDeployableAvailable: Double? = null,
    val hasDeployableComputer: Boolean? = null,
    val snapshotAtMs: String? = null,
    val computerCount: Double? = null,
    val singleComputerSpec: DeviceDeviceSpec? = null,
    val computerSpecCounts: List<DeviceComputerSpecCountItem>? = null,
    val maxCreate: Double? = null
) : BamJsonSerializable {
    /**
     * The property order here matches the key order read in fromJson; the nested spec and the list
     * are passed to bamValueOrNull like the scalar values.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cloud_total_capacity" to cloudTotalCapacity.bamValueOrNull(),
            "cloud_used" to cloudUsed.bamValueOrNull(),
            "cloud_available" to cloudAvailable.bamValueOrNull(),
            "cloud_deployable_available" to cloudDeployableAvailable.bamValueOrNull(),
            "has_deployable_computer" to hasDeployableComputer.bamValueOrNull(),
            "snapshot_at_ms" to snapshotAtMs.bamValueOrNull(),
            "computer_count" to computerCount.bamValueOrNull(),
            "single_computer_spec" to singleComputerSpec.bamValueOrNull(),
            "computer_spec_counts" to computerSpecCounts.bamValueOrNull(),
            "max_create" to maxCreate.bamValueOrNull()
        )

    companion object {
        // Returns null only when the whole object is null; otherwise it always builds an instance,
        // reading each key with the reader for that property's type.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandGetAgentComputerQuotaData? {
            if (json == null) return null
            // singleComputerSpec hands the raw field straight to DeviceDeviceSpec.fromJson, while
            // computerSpecCounts reads a list and maps each element through readObject into
            // DeviceComputerSpecCountItem.fromJson.
            return DeviceExpandGetAgentComputerQuotaData(
                cloudTotalCapacity = json.fields["cloud_total_capacity"].readDouble(),
                cloudUsed = json.fields["cloud_used"].readDouble(),
                cloudAvailable = json.fields["cloud_available"].readDouble(),
                cloudDeployableAvailable = json.fields["cloud_deployable_available"].readDouble(),
                hasDeployableComputer = json.fields["has_deployable_computer"].readBoolean(),
                snapshotAtMs = json.fields["snapshot_at_ms"].readString(),
                computerCount = json.fields["computer_count"].readDouble(),
                singleComputerSpec = DeviceDeviceSpec.fromJson(json.fields["single_computer_spec"]),
                computerSpecCounts = json.fields["computer_spec_counts"].readList { value -> value.readObject { DeviceComputerSpecCountItem.fromJson(it) } },
                maxCreate = json.fields["max_create"].readDouble()
            )
        }
    }
}
