/*
 * A lazy-list item that shows its fixed banner text through ModelListBanner, handing along the
 * draft persistence storage it was built with.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LanguageModelBannerItem(
    private val banner: String,
    private val bannerStorage: DraftPersistenceStorage,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ModelListBanner(
            text = banner,
            storage = bannerStorage,
        )
    }
}
