/*
 * Value-equal key pairing an integer benefit type with a nullable content scene.
 */
package com.elroren.feature.extension

internal data class ExtensionProductUpgradePreloadKey(
    val benefitType: Int,
    val contentScene: String?,
)
