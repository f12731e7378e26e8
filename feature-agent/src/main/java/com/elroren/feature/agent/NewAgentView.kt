/*
 * Lists the new-agent screens, each with its display title.
 */
package com.elroren.feature.agent

enum class NewAgentView(val title: String) {
    Entry("新建 Agent"),
    Template("新建扣子 Agent"),
    Cloud("新建三方精选 Agent"),
    Connect("接入本地 Agent"),
}
