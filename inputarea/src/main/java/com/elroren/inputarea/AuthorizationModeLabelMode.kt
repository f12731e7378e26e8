/*
 * Two values, Short and Full, selecting an authorization mode label form.
 */
package com.elroren.inputarea

public enum class AuthorizationModeLabelMode {
    Short,

    Full,
}
