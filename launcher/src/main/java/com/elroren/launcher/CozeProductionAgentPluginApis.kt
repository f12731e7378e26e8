package com.elroren.launcher

import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApiAdapter

/** 生产装配中的 Agent / Plugin API 集合。 */
data class CozeProductionAgentPluginApis(
    val agent: CozeBaseAgentPluginsApiAdapter,
    val scoped: CozeBaseAgentPluginsApiAdapter,
    val account: CozeBaseAgentPluginsApiAdapter,
)
