/*
 * Display values for the mini program deploy card, including status, platform entry and optional
 * QR image.
 */
package com.elroren.feature.coding

internal data class CodingDeployMiniProgramPresentation(
    val title: String,
    val description: String,
    val status: CodingDeployChannelPresentation,
    val platformName: String,
    val platformUrl: String,
    val showPlatformEntry: Boolean,
    val qrImageUrl: String?,
)
