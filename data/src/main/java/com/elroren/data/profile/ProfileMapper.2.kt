package com.elroren.data.profile

import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.domain.enterprise.EnterpriseAccountContext
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.accountContext

/**
 * 将企业账号上下文映射为交易层账号上下文。
 */
fun EnterpriseAccountContext.toCommerceAccountContext(): CommerceAccountContext = when (this) {
    is EnterpriseAccountContext.Personal -> CommerceAccountContext(
        accountId = accountId,
    )

    is EnterpriseAccountContext.Organization -> CommerceAccountContext(
        accountId = accountId,
        isEnterprise = true,
        enterpriseId = enterpriseId,
        isEnterpriseAdmin = isAdmin,
    )

    is EnterpriseAccountContext.Pending -> error("Enterprise account context is pending")
    is EnterpriseAccountContext.Removed -> error("Enterprise account context was removed")
}

/**
 * 使用企业状态和个人账号 ID 生成交易层账号上下文。
 */
fun EnterpriseState.toCommerceAccountContext(personalAccountId: String): CommerceAccountContext =
    accountContext(personalAccountId).toCommerceAccountContext()

/**
 * 为权益生成账号上下文。
 */
fun EnterpriseState.toBenefitCommerceAccountContext(personalUserId: String): CommerceAccountContext = if (isEnterprise) {
    // Missing org or enterprise info becomes an empty string here instead of throwing, unlike
    // Pending and Removed above.
    CommerceAccountContext(
        accountId = currentOrg?.organizationId.orEmpty(),
        isEnterprise = true,
        enterpriseId = enterpriseInfo?.enterpriseId.orEmpty(),
        isEnterpriseAdmin = isAdmin,
    )
} else {
    // The personal branch still carries the enterprise ID when known, while isEnterprise keeps its
    // default.
    CommerceAccountContext(
        accountId = personalUserId,
        enterpriseId = enterpriseInfo?.enterpriseId.orEmpty(),
    )
}

/**
 * 为用量生成账号上下文，企业 ID 为空白时使用当前组织的企业 ID 兜底。
 */
fun EnterpriseState.toUsageCommerceAccountContext(personalUserId: String): CommerceAccountContext {
    // Held in a local val so the null check below smart-casts org to non-null.
    val org = currentOrg
    return if (org == null) {
        CommerceAccountContext(accountId = personalUserId)
    } else {
        // A null or blank enterpriseInfo ID falls back to org.enterpriseId, so an empty value
        // never wins over the org's ID.
        CommerceAccountContext(
            accountId = org.organizationId,
            isEnterprise = true,
            enterpriseId = enterpriseInfo?.enterpriseId.takeIf { !it.isNullOrBlank() } ?: org.enterpriseId,
            isEnterpriseAdmin = isAdmin,
        )
    }
}
