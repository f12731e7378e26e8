/*
 * Country entry whose countryCode is its raw code, normalized on each read.
 */
package com.elroren.domain.auth

data class PhoneCountry(
    val code: String,
    val name: String,
) {
    val countryCode: String
        get() = normalizePhoneCountryCode(code)
}
