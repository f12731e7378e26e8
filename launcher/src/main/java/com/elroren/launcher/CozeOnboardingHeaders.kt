/*
 * Returns the default headers plus Agw-Js-Conv set to str, replacing any existing value.
 */
package com.elroren.launcher

fun onboardingApiHeaders(defaultHeaders: Map<String, String>): Map<String, String> =
    defaultHeaders + ("Agw-Js-Conv" to "str")
