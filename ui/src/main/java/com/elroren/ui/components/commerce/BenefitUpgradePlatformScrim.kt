/*
 * Declares the scrim composable that each platform target must implement itself.
 */
package com.elroren.ui.components.commerce

import androidx.compose.runtime.Composable

@Composable
internal expect fun BenefitUpgradePlatformScrim()
