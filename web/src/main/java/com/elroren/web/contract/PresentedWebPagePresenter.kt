package com.elroren.web.contract

/**
 * Presenting returns nothing, so failures arrive only through onFailure.
 */
interface PresentedWebPagePresenter {
    /**
     * @param onFailure 呈现失败时以 WebError 回调，可为空。
     */
    fun present(
        config: PresentedWebPageConfig,
        onFailure: ((WebError) -> Unit)? = null,
    )
}
