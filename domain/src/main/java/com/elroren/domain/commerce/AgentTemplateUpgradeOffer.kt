/*
 * Pairs a numeric level with its display name, compared by value.
 */
package com.elroren.domain.commerce

data class AgentTemplateUpgradeOffer(val level: Int, val levelName: String)
