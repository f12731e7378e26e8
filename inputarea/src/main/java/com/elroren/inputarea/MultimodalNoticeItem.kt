package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * A lazy-list item that shows the notice text in the same ModelListBanner, passing along the draft
 * persistence storage.
 */
internal class MultimodalNoticeItem(
    private val notice: String,
    private val bannerStorage: DraftPersistenceStorage,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ModelListBanner(
            text = notice,
            storage = bannerStorage,
        )
    }
}
