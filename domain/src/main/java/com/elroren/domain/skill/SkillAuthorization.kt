/*
 * Splits environment variables into configured and unconfigured lists beside OAuth authorizations
 * and an already-configured flag.
 */
package com.elroren.domain.skill

data class SkillAuthorization(
    val configuredVariables: List<SkillEnvironmentVariable> = emptyList(),
    val unconfiguredVariables: List<SkillEnvironmentVariable> = emptyList(),
    val oauthAuthorizations: List<SkillOAuthAuthorization> = emptyList(),
    val alreadyConfigured: Boolean = false
) {
    /**
     * The alreadyConfigured flag is not consulted here; any unconfigured variable or OAuth entry
     * makes this true.
     */
    val requiresConfiguration: Boolean
        get() = unconfiguredVariables.isNotEmpty() || oauthAuthorizations.any { !it.configured }

    /**
     * Configured entries come first, then unconfigured ones; duplicates are kept.
     */
    val variables: List<SkillEnvironmentVariable>
        get() = configuredVariables + unconfiguredVariables
}
