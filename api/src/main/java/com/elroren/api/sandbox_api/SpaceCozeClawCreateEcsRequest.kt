/*
 * Converts a create-Ecs request to and from a BamValue object over seven snake_case keys, with
 * toJson writing each property and the companion's fromJson reading the same keys back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * mountDir and env hold open-ended key-to-BamValue maps read with readJsonObject, whereas linkDirs
 * is a single string rather than a list or map.
 */
data class SpaceCozeClawCreateEcsRequest(
    val mountDir: Map<String, BamValue>? = null,
    val userId: String? = null,
    val env: Map<String, BamValue>? = null,
    val linkDirs: String? = null,
    val templateType: String? = null,
    val cwd: String? = null,
    val configName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mount_dir" to mountDir.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "env" to env.bamValueOrNull(),
        "link_dirs" to linkDirs.bamValueOrNull(),
        "template_type" to templateType.bamValueOrNull(),
        "cwd" to cwd.bamValueOrNull(),
        "config_name" to configName.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCreateEcsRequest? {
            // A null input gives a null request; a missing key makes its fields lookup return
            // null, which is then passed to the matching read helper.
            json ?: return null
            return SpaceCozeClawCreateEcsRequest(
                mountDir = readJsonObject(json.fields["mount_dir"]),
                userId = readString(json.fields["user_id"]),
                env = readJsonObject(json.fields["env"]),
                linkDirs = readString(json.fields["link_dirs"]),
                templateType = readString(json.fields["template_type"]),
                cwd = readString(json.fields["cwd"]),
                configName = readString(json.fields["config_name"])
            )
        }
    }
}
