package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot

// Returns the revision once nothing is shown or pending any more, otherwise 0.
internal fun PluginRuntimePresentationSnapshot.agentPanelHostCloseRequestId(): Long =
    revision.takeIf { revision ->
        revision > 0L && active == null && pending == null && floatingPreview == null
    } ?: 0L
