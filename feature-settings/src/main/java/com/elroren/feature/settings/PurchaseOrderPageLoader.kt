/*
 * Requests purchase orders of one kind at the given nullable cursor, always passing 10, and
 * returns the repository's Result unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage

private suspend fun loadPurchaseOrderPage(
    repository: CommerceRepository,
    kind: PurchaseOrderKind,
    cursor: String?,
): Result<PurchaseOrderPage> = repository.getPurchaseOrders(
    kind,
    cursor,
    10,
)
