package com.elroren.feature.home

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * The constructor is internal, so options are built only in this module (HomeCreateMenuOptions).
 */
data class HomeCreateMenuOption internal constructor(
  val key: String,
  val label: String,
  val featureKey: FeatureAccessKey,
)
