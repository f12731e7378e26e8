/*
 * Request carrying only the file URL scene, written under the key "scene" and decoded by the scene
 * type's own fromJson from the raw field value; a null object yields a null request.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PlaygroundGetFileUrlsRequest(
    val scene: PlaygroundGetFileUrlsScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetFileUrlsRequest? = json?.let {
            PlaygroundGetFileUrlsRequest(
                scene = PlaygroundGetFileUrlsScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
