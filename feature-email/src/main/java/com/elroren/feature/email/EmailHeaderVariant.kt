/*
 * Two email header variants, Standard and CapabilityPanel; exhaustive `when` expressions over it
 * must handle both.
 */
package com.elroren.feature.email

enum class EmailHeaderVariant {
    Standard,
    CapabilityPanel,
}
