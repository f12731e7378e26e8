/*
 * Thermal levels are declared Nominal through Critical with Unknown last, so comparing ordinals
 * would rank Unknown above Critical.
 */
package com.elroren.runtime.performance

public enum class CozeThermalState {
    Nominal,
    Fair,
    Serious,
    Critical,
    Unknown
}
