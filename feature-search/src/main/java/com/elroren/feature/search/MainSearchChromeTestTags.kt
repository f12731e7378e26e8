/*
 * String tags used by the chrome composables, so tests can find each header and loading node by
 * the same constant.
 */
package com.elroren.feature.search

/** 主搜索页 chrome 与加载态稳定测试标识。 */
internal object MainSearchChromeTestTags {
    const val Header = "main-search-header"
    const val Back = "main-search-back"
    const val Input = "main-search-input"
    const val Clear = "main-search-clear"
    const val Loading = "main-search-loading"
    const val LoadingIndicator = "main-search-loading-indicator"
}
