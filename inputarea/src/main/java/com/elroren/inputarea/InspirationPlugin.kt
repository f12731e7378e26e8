/*
 * Adds one slot before the input area root that renders InspirationRenderer with this plugin. It
 * also holds a single pending template card ID: a new set overwrites the old one, and consume
 * returns the value and clears it.
 */
package com.elroren.inputarea

/**
 * 灵感插件：在输入区根部之前渲染灵感区块，并暂存待使用的模板卡片 ID。
 *
 * @param config 插件配置
 */
class InspirationPlugin(
    internal val config: InspirationPluginConfig,
) : InputAreaPlugin {
    override val id: String = ID


    companion object {
        /**
         * 标识 [InspirationPlugin] 的常量 ID。
         */
        const val ID = "inspiration"
    }

    private var pendingTemplateCardId: String? = null

    fun setPendingTemplateCardId(cardId: String) {
        pendingTemplateCardId = cardId
    }

    fun consumePendingTemplateCardId(): String? = pendingTemplateCardId.also { pendingTemplateCardId = null }

    /**
     * This plugin is passed into the renderer so it can reach config and the pending card ID.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "inspiration.section",
            position = InputAreaPluginPosition.RootBefore,
            content = { InspirationRenderer(it, plugin = this) },
        ),
    )
}
