/*
 * Wraps a web navigator so callers present a configured web page by invoking the object directly,
 * with errors delivered to the given callback.
 */
package com.elroren.launcher

import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebNavigator

class PresentWebPage(
    private val navigator: WebNavigator,
) {
    operator fun invoke(
        config: PresentedWebPageConfig,
        callback: (WebError) -> Unit,
    ) {
        navigator.present(config, callback)
    }
}
