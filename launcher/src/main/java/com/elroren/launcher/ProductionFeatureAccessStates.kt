/*
 * Groups the home, chat and settings feature access states into one immutable value that is passed
 * as a unit.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.home.HomeFeatureAccessState
import com.elroren.feature.settings.SettingsFeatureAccessState

data class ProductionFeatureAccessStates(
    val home: HomeFeatureAccessState,
    val chat: ChatFeatureAccessState,
    val settings: SettingsFeatureAccessState,
)
