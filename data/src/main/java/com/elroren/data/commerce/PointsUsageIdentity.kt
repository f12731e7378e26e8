/*
 * Value-equal bundle of a required account id, account type and bill owner, plus optional
 * enterprise and user ids.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.BillBillOwner
import com.elroren.api.trade.CommonCozeAccountType

internal data class PointsUsageIdentity(
    val accountId: String,
    val accountType: CommonCozeAccountType,
    val enterpriseId: String?,
    val billOwner: BillBillOwner,
    val userId: String?,
)
