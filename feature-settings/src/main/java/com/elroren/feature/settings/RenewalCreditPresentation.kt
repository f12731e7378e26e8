/*
 * Carries display strings, a cache identity and an optional detail target that defaults to null.
 */
package com.elroren.feature.settings

internal data class RenewalCreditPresentation(
    val bannerText: String,
    val listTrailingText: String,
    val cacheIdentity: String,
    val detailTarget: RenewalCreditDetailTarget? = null
)
