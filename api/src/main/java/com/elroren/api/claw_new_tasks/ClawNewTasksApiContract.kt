/*
 * Lists the three POST endpoints the adapter calls by position, giving each its path and the set
 * of keys sent in the body; none of them declares query keys.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamEndpoint

public object ClawNewTasksApiContract {
    /**
     * Order is part of the contract: the adapter reads indices 0, 1 and 2 for the list, report and
     * settings calls.
     */
    public val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "listNewTasks",
            path = "/api/coze_claw/list_new_tasks",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("claw_id", "device_id", "device_type"),
        ),
        BamEndpoint(
            name = "newTasksActionReport",
            path = "/api/coze_claw/new_tasks_action_report",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("action_report_id", "actions", "device_type", "claw_id"),
        ),
        BamEndpoint(
            name = "updateClawSettings",
            path = "/api/coze_claw/update_claw_settings",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("claw_id", "self_introduction", "preferences", "device_type", "preference_custom", "with_points_reward"),
        ),
    )
}
