/*
 * Groups a list of countries under a single section label.
 */
package com.elroren.domain.auth

data class PhoneCountrySection(
    val label: String,
    val countries: List<PhoneCountry>,
)
