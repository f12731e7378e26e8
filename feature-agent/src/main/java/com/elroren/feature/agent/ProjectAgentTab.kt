/*
 * Lists the two agent tabs, each carrying its display title.
 */
package com.elroren.feature.agent

enum class ProjectAgentTab(val title: String) {
    My("我的Agent"),
    Project("项目的Agent")
}
