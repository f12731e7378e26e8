package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The app's payment overlay controller; null where no overlay host is composed. */
internal val LocalCozeUpgradePaymentOverlayController: ProvidableCompositionLocal<CozeUpgradePaymentOverlayController?> =
    compositionLocalOf { null }

/** Presents a payment overlay session from the current page; returns false when it declines. */
internal val LocalCozeUpgradePaymentOverlayPresenter: ProvidableCompositionLocal<((CozeUpgradePaymentOverlaySession) -> Boolean)?> =
    compositionLocalOf { null }

/** The overlay session whose route is being drawn; null for a plain page. */
internal val LocalCozeUpgradePaymentOverlaySession: ProvidableCompositionLocal<CozeUpgradePaymentOverlaySession?> =
    compositionLocalOf { null }
