package com.elroren.web.bridge

import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebUrl

/** Operation requested by an accepted bridge call. */
public sealed interface AnnieXBridgeAction {

    /**
     * Opens a child session.
     *
     * @property plan Validated child execution plan for the opened session.
     */
    public data class OpenChildSession(
        val plan: WebExecutionPlan.TrustedDocument,
    ) : AnnieXBridgeAction

    /**
     * Closes the current session.
     */
    public data object CloseCurrentSession : AnnieXBridgeAction

    /**
     * Navigates the current session's document.
     *
     * @property targetUrl Target URL.
     */
    public data class NavigateCurrentDocument(
        val targetUrl: WebUrl,
    ) : AnnieXBridgeAction
}
