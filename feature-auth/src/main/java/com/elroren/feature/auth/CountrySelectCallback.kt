/*
 * Binds one country to onSelect, giving PhoneCountryRow a no-argument click handler.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.PhoneCountry

internal class CountrySelectCallback(
    private val onSelect: Function1<PhoneCountry, Unit>,
    private val country: PhoneCountry,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(country)
    }

}
