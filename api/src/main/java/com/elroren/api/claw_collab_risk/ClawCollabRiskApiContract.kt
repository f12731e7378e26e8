/*
 * Lists the endpoints the adapter calls, which it looks up by index rather than by name.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamEndpoint

object ClawCollabRiskApiContract {
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint("getProjectInfo", "/api/coze_claw/project/info", "POST", emptySet(), setOf("project_id"))
    )
}
