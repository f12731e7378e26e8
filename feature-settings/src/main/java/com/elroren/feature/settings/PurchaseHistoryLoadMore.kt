package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage

/**
 * Page size is fixed at 10 orders per request; the cursor is passed through unchanged.
 */
private suspend fun loadPurchaseOrders(
    kind: PurchaseOrderKind,
    cursor: String?,
    commerceRepository: CommerceRepository,
): Result<PurchaseOrderPage> = commerceRepository.getPurchaseOrders(kind, cursor, 10)
