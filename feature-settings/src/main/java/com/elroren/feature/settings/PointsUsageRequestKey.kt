/*
 * Holds every input of one points usage request in a data class, so equality and hashing compare
 * all fourteen fields; the repository identity compares by reference, since its class declares no
 * equals. A different account generation, id, range or filter therefore gives a distinct key. The
 * two derived properties pick the enterprise list and its scope.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension

/**
 * 一次积分用量请求的完整身份。
 */
data class PointsUsageRequestKey(
    val repositoryIdentity: PointsUsageRepositoryIdentity,
    val timeZoneId: String,
    val timestampRange: UsageTimestampRange,
    val range: UsageTimeRange,
    val customRange: UsageDateRange?,
    val category: CreditUsageCategory?,
    val scope: CreditUsageScope,
    val dimension: EnterpriseCreditUsageDimension,
    val isPersonalAccount: Boolean,
    val canUseEnterpriseAttribution: Boolean,
    val enterpriseId: String,
    val organizationId: String,
    val userId: String,
    val accountGeneration: Long,
) {
    /** 可使用企业归属且不是个人账号时，使用企业维度列表。 */
    val shouldUseEnterpriseDimensionList: Boolean
        get() = canUseEnterpriseAttribution && !isPersonalAccount

    /** 按所选维度映射到对应的企业 scope。 */
    val enterpriseDimensionScope: CreditUsageScope
        get() = when (dimension) {
            // The enterprise scope comes from dimension alone; the key's own scope field does not
            // affect it.
            EnterpriseCreditUsageDimension.Member -> CreditUsageScope.EnterpriseMember
            EnterpriseCreditUsageDimension.Project -> CreditUsageScope.EnterpriseProject
            EnterpriseCreditUsageDimension.Organization -> CreditUsageScope.EnterpriseOrganization
        }
}
