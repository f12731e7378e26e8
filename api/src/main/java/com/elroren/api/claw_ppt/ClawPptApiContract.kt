/*
 * Holds the endpoint descriptors for this API; the adapter picks entries by position, so
 * reordering changes which endpoint a call uses.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamEndpoint

object ClawPptApiContract {
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            "getPPTTemplates",
            "/api/coze_claw/resource/get_ppt_templates",
            "GET",
            setOf("ppt_type"),
            emptySet(),
        )
    )
}
