/*
 * Builds both workspace API adapters against one base URL and one header supplier.
 */
@file:JvmName("CozeProductionWorkspaceApisKt")

package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.claw_workspace.ClawWorkspaceApiAdapter
import com.elroren.api.coze_bff_v35.CozeBffV35ApiAdapter

fun createCozeProductionWorkspaceApis(
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    bamExecutor: (String, () -> Map<String, String>) -> BamHttpExecutor,
): CozeProductionWorkspaceApis {
    // bamExecutor is called once per adapter, so each adapter gets its own executor and keeps only
    // its execute reference.
    return CozeProductionWorkspaceApis(
        claw = ClawWorkspaceApiAdapter(bamExecutor(baseUrl, defaultHeaders)::execute),
        bffV35 = CozeBffV35ApiAdapter(bamExecutor(baseUrl, defaultHeaders)::execute),
    )
}
