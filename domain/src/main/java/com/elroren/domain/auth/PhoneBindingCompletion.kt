/*
 * Tells whether phone binding ended with a newly bound phone or a changed one.
 */
package com.elroren.domain.auth

enum class PhoneBindingCompletion {
    Bound,
    Changed,
}
