/*
 * Renders one country entry of a lazy list and marks it selected when its code equals
 * selectedCountryCode.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.auth.PhoneCountry

@Composable
internal fun LazyItemScope.CountryItemContent(
    items: List<Any>,
    index: Int,
    selectedCountryCode: String,
    onSelect: Function1<PhoneCountry, Unit>,
) {
    // The index must point at a PhoneCountry, because any other item throws ClassCastException
    // here.
    val country = items[index] as PhoneCountry
    val selected = country.countryCode == selectedCountryCode
    PhoneCountryRow(country, selected, remember(onSelect, country) { CountrySelectCallback(onSelect, country) })
}
