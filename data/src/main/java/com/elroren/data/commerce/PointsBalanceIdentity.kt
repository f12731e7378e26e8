/*
 * Value-equal bundle of a nullable account id, an account type and a nullable enterprise id.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.CommonCozeAccountType

internal data class PointsBalanceIdentity(
    val accountId: String?,
    val accountType: CommonCozeAccountType,
    val enterpriseId: String?,
)
