/*
 * Holds the one optional scene selector for a Lark table content request. It converts that
 * selector to and from a BamValue object under the "scene" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class ProjectGetLarkTableContentRequest(
    val scene: ProjectGetLarkTableContentScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "scene" to scene.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentRequest? {
            if (json == null) return null
            return ProjectGetLarkTableContentRequest(
                scene = ProjectGetLarkTableContentScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
