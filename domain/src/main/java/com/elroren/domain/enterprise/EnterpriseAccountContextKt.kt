/*
 * Maps an EnterpriseState's account selection to the matching EnterpriseAccountContext, stamping
 * it with the state's generation. The other two functions work on a built context: one checks
 * whether its generation still matches, and one extracts its organization ID.
 */
@file:JvmName("EnterpriseAccountContextKt")

package com.elroren.domain.enterprise

/**
 * personalAccountId is used only when the selection is Personal.
 */
fun EnterpriseState.accountContext(personalAccountId: String): EnterpriseAccountContext {
    return when (accountSelection) {
        EnterpriseAccountSelection.Personal ->
            EnterpriseAccountContext.Personal(personalAccountId, generation)

        is EnterpriseAccountSelection.Organization ->
            EnterpriseAccountContext.Organization(
                accountId = accountSelection.organization.organizationId,
                enterpriseId = accountSelection.organization.enterpriseId,
                generation = generation,
                isAdmin = isAdmin
            )

        EnterpriseAccountSelection.PendingOrganization ->
            EnterpriseAccountContext.Pending(generation)

        is EnterpriseAccountSelection.Removed ->
            EnterpriseAccountContext.Removed(accountSelection.organizationId, generation)
    }
}

fun EnterpriseAccountContext.isCurrentGeneration(currentGeneration: Long): Boolean {
    return generation == currentGeneration
}

/**
 * Returns null for every non-Organization variant and for an Organization whose accountId is empty
 * or whitespace only.
 */
fun EnterpriseAccountContext.organizationIdOrNull(): String? =
    (this as? EnterpriseAccountContext.Organization)?.accountId
        ?.takeIf(String::isNotBlank)
