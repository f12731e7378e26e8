/*
 * Wraps privateAgreementPresentedPageConfig as a function object, so a URL can be turned into its
 * presented web page configuration.
 */
package com.elroren.launcher

import com.elroren.feature.settings.privateAgreementPresentedPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

internal object OpenPrivateAgreementPage : (String) -> PresentedWebPageConfig {
    override fun invoke(url: String): PresentedWebPageConfig = privateAgreementPresentedPageConfig(url)
}
