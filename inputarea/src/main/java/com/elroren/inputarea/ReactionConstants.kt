/*
 * Identifies the reaction plugin and its panel by string ids.
 */
package com.elroren.inputarea

const val ReactionInputAreaPluginId = "reaction"

const val ReactionInputAreaPanelId = "reaction.panel"
