/*
 * Fetches the next credit balance detail page for a source and hands the merged page to the
 * caller, raising a loading flag around the request.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource

// Loads the page after currentDetail and appends its items to the ones already shown.
internal suspend fun loadCreditBalanceDetailPage(
    onDetailLoadingChange: (Boolean) -> Unit,
    commerceRepository: CommerceRepository,
    activeSource: CreditBalanceSource,
    currentDetail: CreditBalanceDetailPage,
    onDetailPageChange: (CreditBalanceDetailPage) -> Unit,
) {
    onDetailLoadingChange(true)
    // If the result fails, onDetailPageChange is skipped and the shown page stays; on success the
    // new page's nextPageToken replaces the old one.
    commerceRepository.getCreditBalanceDetailPage(
        activeSource,
        currentDetail.nextPageToken,
    ).onSuccess { nextPage ->
        onDetailPageChange(
            nextPage.copy(
                items = currentDetail.items + nextPage.items,
            ),
        )
    }
    onDetailLoadingChange(false)
}
