/*
 * Groups the launch config, developer type and gray config that a launch response carries. It
 * converts them to and from a BAM object under the keys config, type and gray_config.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiLaunchData(
    val config: DeveloperApiLaunchConfig? = null,
    val type: DeveloperApiDeveloperType? = null,
    val grayConfig: DeveloperApiGrayConfig? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "config" to bamValueOrNull(config),
        "type" to bamValueOrNull(type),
        "gray_config" to bamValueOrNull(grayConfig)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLaunchData? {
            if (json == null) {
                return null
            }
            return DeveloperApiLaunchData(
                readObject(json.fields["config"]) { DeveloperApiLaunchConfig.fromJson(it) },
                DeveloperApiDeveloperType.fromJson(json.fields["type"]),
                readObject(json.fields["gray_config"]) { DeveloperApiGrayConfig.fromJson(it) }
            )
        }
    }
}
