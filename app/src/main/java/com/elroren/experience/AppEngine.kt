/*
 * Maps wire strings to app engines; unknown or null values give null.
 */
package com.elroren.experience

enum class AppEngine(val wireValue: String) {
    KMP("kmp"),
    IONIC("ionic");

    companion object {
        fun from(value: String?): AppEngine? = entries.firstOrNull { it.wireValue == value }
    }
}
