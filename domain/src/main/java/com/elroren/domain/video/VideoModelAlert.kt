/*
 * Holds an alert's text, banner URL and store key; the defaults leave it disabled.
 */
package com.elroren.domain.video

data class VideoModelAlert(
    val enabled: Boolean = false,
    val storeKey: String = "",
    val appBannerUrl: String = "",
    val title: String = "",
    val description: String = "",
    val button: String = "",
)
