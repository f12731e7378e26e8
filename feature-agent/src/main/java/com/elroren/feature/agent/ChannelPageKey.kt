/*
 * Page key for the channel screen, equal whenever clawId matches.
 */
package com.elroren.feature.agent

import com.bytedance.kmp.klay.ui.KlayKey

internal data class ChannelPageKey(val clawId: String) : KlayKey
