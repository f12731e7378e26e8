/*
 * One agent offered at onboarding, with display fields, required and preselected flags, and tags
 * that default to empty.
 */
package com.elroren.domain.onboarding

data class OnboardingAgentCandidate(
    val id: String,
    val name: String,
    val description: String,
    val avatarUrl: String,
    val required: Boolean,
    val defaultSelected: Boolean,
    val tags: List<String> = emptyList(),
)
