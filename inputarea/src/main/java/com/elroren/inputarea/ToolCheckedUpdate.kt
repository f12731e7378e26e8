/*
 * Returns after update finishes; plus replaces any existing entry for tool.id, so repeated toggles
 * keep a single key.
 */
package com.elroren.inputarea

/** 切换单个工具开关时更新配置 Map。 */
private suspend fun toolCheckedUpdate(
    plugin: ChatAgentToolsPlugin,
    config: AgentToolsConfig,
    tool: AgentToolOption,
    checked: Boolean,
) {
    plugin.update(
        config.copy(
            values = config.values.plus(tool.id to checked),
        ),
    )
}
