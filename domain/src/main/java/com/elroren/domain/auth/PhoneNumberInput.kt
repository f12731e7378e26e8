/*
 * Immutable phone entry state in which every update returns a sanitized copy, and the address and
 * validity are recomputed on each read.
 */
package com.elroren.domain.auth

data class PhoneNumberInput(
    val countryCode: String = "+86",
    val localNumber: String = "",
) {
    val e164Address: String
        get() = buildE164PhoneAddress(countryCode, localNumber)

    val isValid: Boolean
        get() = isValidPhoneNumber(countryCode, localNumber)

    /**
     * The existing local number is sanitized again against the new code, because sanitizing
     * depends on the country code.
     */
    fun withCountryCode(value: String): PhoneNumberInput {
        val normalizedCountryCode = normalizePhoneCountryCode(value)
        return copy(
            countryCode = normalizedCountryCode,
            localNumber = sanitizePhoneNumberInput(normalizedCountryCode, localNumber),
        )
    }

    fun withLocalNumber(value: String): PhoneNumberInput =
        copy(localNumber = sanitizePhoneNumberInput(countryCode, value))
}
