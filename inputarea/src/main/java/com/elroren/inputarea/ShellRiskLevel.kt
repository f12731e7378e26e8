/*
 * Three shell risk levels, declared in order from Normal to Dangerous.
 */
package com.elroren.inputarea

enum class ShellRiskLevel {
    Normal,

    Sensitive,

    Dangerous,
}
