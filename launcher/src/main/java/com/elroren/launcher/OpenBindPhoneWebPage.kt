/*
 * Wraps bindPhoneAgreementPresentedPageConfig as a function object that maps a URL to its
 * presented web page configuration.
 */
package com.elroren.launcher

import com.elroren.feature.auth.bindPhoneAgreementPresentedPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

internal object OpenBindPhoneWebPage : (String) -> PresentedWebPageConfig {
    override fun invoke(url: String): PresentedWebPageConfig = bindPhoneAgreementPresentedPageConfig(url)
}
