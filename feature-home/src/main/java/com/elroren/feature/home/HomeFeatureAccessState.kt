/*
 * Inputs to the home visibility checks. The disabled defaults leave every feature visible.
 */
package com.elroren.feature.home

import com.elroren.domain.featureaccess.FeatureAccessKey

data class HomeFeatureAccessState(
    val enabled: Boolean = false,
    val loading: Boolean = false,
    val error: Boolean = false,
    val invisibleFeatureKeys: Set<FeatureAccessKey> = emptySet(),
)
