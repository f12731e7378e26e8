/*
 * Models the account context derived from an enterprise state; each variant carries the generation
 * of the state it was built from.
 */
package com.elroren.domain.enterprise

sealed interface EnterpriseAccountContext {
    /**
     * Copied from EnterpriseState.generation by accountContext, and compared by
     * isCurrentGeneration to spot a context built from a different generation.
     */
    val generation: Long

    data class Personal(
        val accountId: String,
        override val generation: Long
    ) : EnterpriseAccountContext

    data class Organization(
        val accountId: String,
        val enterpriseId: String,
        override val generation: Long,
        val isAdmin: Boolean = false
    ) : EnterpriseAccountContext

    data class Pending(
        override val generation: Long
    ) : EnterpriseAccountContext

    data class Removed(
        val organizationId: String,
        override val generation: Long
    ) : EnterpriseAccountContext
}
