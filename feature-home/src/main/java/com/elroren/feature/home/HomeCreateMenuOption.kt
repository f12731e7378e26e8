package com.elroren.feature.home

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * The constructor is private, so options can only be built inside this class.
 */
data class HomeCreateMenuOption private constructor(
  val key: String,
  val label: String,
  val featureKey: FeatureAccessKey,
)
