/*
 * Converts a mobile device record to and from an object tree of `BamValue` nodes. `toJson` writes
 * each property under a snake_case key, and the companion `fromJson` reads the same keys back into
 * a new instance. The key strings in both methods must stay in step, or one side will no longer
 * find the value the other wrote.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * object. Screen metrics are held as Double, while data sizes stay as strings.
 */
data class CommonMobileMobileItem(
    val mobileId: String? = null,
    val podId: String? = null,
    val name: String? = null,
    val status: DeviceMobileStatus? = null,
    val currentTask: CommonMobileMobileTaskItem? = null,
    val imageName: String? = null,
    val dataSize: String? = null,
    val dataSizeUsed: String? = null,
    val screenWidth: Double? = null,
    val screenHeight: Double? = null,
    val screenDensity: Double? = null,
    val screenFps: Double? = null,
    val mobileSpec: String? = null,
    val mode: DeviceDeviceMode? = null,
    val resourceUsage: DeviceResourceUsage? = null,
) : BamJsonSerializable {
    /**
     * Keys are emitted in constructor order, and each value goes through `bamValueOrNull`, nested
     * types included.
     */
    override fun toJson(): ObjectValue = bamObject(
        "mobile_id" to mobileId.bamValueOrNull(),
        "pod_id" to podId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "current_task" to currentTask.bamValueOrNull(),
        "image_name" to imageName.bamValueOrNull(),
        "data_size" to dataSize.bamValueOrNull(),
        "data_size_used" to dataSizeUsed.bamValueOrNull(),
        "screen_width" to screenWidth.bamValueOrNull(),
        "screen_height" to screenHeight.bamValueOrNull(),
        "screen_density" to screenDensity.bamValueOrNull(),
        "screen_fps" to screenFps.bamValueOrNull(),
        "mobile_spec" to mobileSpec.bamValueOrNull(),
        "mode" to mode.bamValueOrNull(),
        "resource_usage" to resourceUsage.bamValueOrNull(),
    )

    companion object {
        // Returns null only when `json` itself is null. Otherwise an instance is always built,
        // with each property looked up by key in the fields map on its own.
        fun fromJson(json: ObjectValue?): CommonMobileMobileItem? = json?.let {
            CommonMobileMobileItem(
                mobileId = it.fields["mobile_id"].readString(),
                podId = it.fields["pod_id"].readString(),
                name = it.fields["name"].readString(),
                status = DeviceMobileStatus.fromJson(it.fields["status"]),
                currentTask = it.fields["current_task"].readObject { value -> CommonMobileMobileTaskItem.fromJson(value) },
                imageName = it.fields["image_name"].readString(),
                dataSize = it.fields["data_size"].readString(),
                dataSizeUsed = it.fields["data_size_used"].readString(),
                screenWidth = it.fields["screen_width"].readDouble(),
                screenHeight = it.fields["screen_height"].readDouble(),
                screenDensity = it.fields["screen_density"].readDouble(),
                screenFps = it.fields["screen_fps"].readDouble(),
                mobileSpec = it.fields["mobile_spec"].readString(),
                mode = DeviceDeviceMode.fromJson(it.fields["mode"]),
                resourceUsage = it.fields["resource_usage"].readObject { value -> DeviceResourceUsage.fromJson(value) },
            )
        }
    }
}
