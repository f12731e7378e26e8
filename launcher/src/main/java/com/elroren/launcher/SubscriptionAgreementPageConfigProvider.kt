/*
 * Exposes subscriptionAgreementPresentedPageConfig as a function value mapping a string to a
 * presented web page config.
 */
package com.elroren.launcher

import com.elroren.feature.settings.subscriptionAgreementPresentedPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

internal val subscriptionAgreementPageConfigProvider: (String) -> PresentedWebPageConfig =
    ::subscriptionAgreementPresentedPageConfig
