/*
 * Resume state for a slide deck (a page count, a scene key and the slides), converted to and from
 * a BAM object. The page count is kept as a String but is written and read through the int64
 * helpers, and each slide is decoded by AgentSlide.fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentSlideResumeData(
    public val totalPageNumber: String? = null,
    public val sceneKey: String? = null,
    public val slides: List<AgentSlide>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_page_number" to totalPageNumber.bamInt64NumberOrNull(),
        "scene_key" to sceneKey.bamValueOrNull(),
        "slides" to slides.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentSlideResumeData? {
            if (json == null) return null
            // Each element of slides is unwrapped with readObject and passed to
            // AgentSlide.fromJson.
            return AgentSlideResumeData(
                totalPageNumber = json.fields["total_page_number"].readInt64(),
                sceneKey = json.fields["scene_key"].readString(),
                slides = json.fields["slides"].readList { it.readObject { AgentSlide.fromJson(it) } },
            )
        }
    }
}
