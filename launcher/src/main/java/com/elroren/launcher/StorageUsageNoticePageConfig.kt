/*
 * Exposes the chat storage usage notice page config builder as a function from a String to a
 * nullable config.
 */
package com.elroren.launcher

import com.elroren.feature.chat.chatStorageUsageNoticePresentedPageConfig
import com.elroren.web.contract.PresentedWebPageConfig

internal val storageUsageNoticePageConfig: (String) -> PresentedWebPageConfig? = ::chatStorageUsageNoticePresentedPageConfig
