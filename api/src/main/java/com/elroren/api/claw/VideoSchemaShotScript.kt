/*
 * Holds one shot's script data and converts it to and from a BAM object keyed by snake_case names,
 * with the nested parameter and output objects handed to their own fromJson and toJson. toJson and
 * fromJson share the same five keys, so renaming a key means changing it in both places.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoSchemaShotScript(
    public val shotId: Double? = null,
    public val semanticDesc: String? = null,
    public val aigcParams: VideoCommonVideoAIGCParams? = null,
    public val genResourceTaskId: String? = null,
    public val output: VideoSchemaShotScriptOutput? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "shot_id" to bamValueOrNull(shotId),
        "semantic_desc" to bamValueOrNull(semanticDesc),
        "aigc_params" to bamValueOrNull(aigcParams),
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "output" to bamValueOrNull(output),
    )

    public companion object {
        // Returns null only when the whole object is null. Each field is then read on its own by
        // its key, so what one field yields depends only on its read helper.
        public fun fromJson(json: BamValue.ObjectValue?): VideoSchemaShotScript? {
            if (json == null) return null

            return VideoSchemaShotScript(
                shotId = json.fields["shot_id"].readDouble(),
                semanticDesc = json.fields["semantic_desc"].readString(),
                aigcParams = json.fields["aigc_params"].readObject { it.let { VideoCommonVideoAIGCParams.fromJson(it) } },
                genResourceTaskId = json.fields["gen_resource_task_id"].readString(),
                output = json.fields["output"].readObject { it.let { VideoSchemaShotScriptOutput.fromJson(it) } },
            )
        }
    }
}
