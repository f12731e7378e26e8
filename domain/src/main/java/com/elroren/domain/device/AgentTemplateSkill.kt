/*
 * Immutable value holding a skill's id, name, description, icon URL, and paid and dataset flags.
 */
package com.elroren.domain.device

data class AgentTemplateSkill(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String,
    val isPaid: Boolean,
    val isDataset: Boolean,
)
