/*
 * Wraps one scene value into a BamValue object under the key "scene", and rebuilds it from such an
 * object through ProjectGetLarkTableContentScene.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * bam, struct
 */
data class ProjectRefreshLarkTableContentRequest(
    val scene: ProjectGetLarkTableContentScene? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("scene" to bamValueOrNull(scene))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRefreshLarkTableContentRequest? {
            // Null input gives a null request, not one whose scene is null.
            if (json == null) return null
            return ProjectRefreshLarkTableContentRequest(
                scene = ProjectGetLarkTableContentScene.fromJson(json.fields["scene"])
            )
        }
    }
}
