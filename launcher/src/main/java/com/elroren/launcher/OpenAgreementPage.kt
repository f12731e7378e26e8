/*
 * Exposes the settings agreement page builder as a plain function value that turns a string into a
 * presented web page config.
 */
package com.elroren.launcher

import com.elroren.feature.settings.settingsAgreementPresentedPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

val openAgreementPage: (String) -> PresentedWebPageConfig = ::settingsAgreementPresentedPageConfig
