/*
 * Gathers the reaction plugin's event names as compile-time string constants, all sharing the
 * plugin.reaction prefix.
 */
package com.elroren.inputarea

object ReactionInputAreaPluginEventType {
    /** 触发配置加载的事件名。 */
    const val ConfigLoad = "plugin.reaction.config.load"

    /** 触发快捷回复点击的事件名。 */
    const val QuickReplyClick = "plugin.reaction.quick-reply.click"

    /** reaction 错误事件名。 */
    const val Error = "plugin.reaction.error"
}
