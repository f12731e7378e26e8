/*
 * Shared onboarding constants: the agent count placeholder token and default coding and video
 * migration illustration URLs.
 */
package com.elroren.domain.onboarding

const val OnboardingAgentCountPlaceholder = "{{agent_count}}"

const val DefaultProjectMigrationCodingIllustrationUrl =
    "https://static.example/images/migrate-coding.png"

const val DefaultProjectMigrationVideoIllustrationUrl =
    "https://static.example/images/migrate-video.png"
