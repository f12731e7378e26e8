/*
 * Holds the two production workspace API adapters, claw and bffV35, as one value.
 */
package com.elroren.launcher

import com.elroren.api.claw_workspace.ClawWorkspaceApiAdapter
import com.elroren.api.coze_bff_v35.CozeBffV35ApiAdapter

data class CozeProductionWorkspaceApis(
    val claw: ClawWorkspaceApiAdapter,
    val bffV35: CozeBffV35ApiAdapter,
)
