/*
 * Four log severities; enum order gives Debug the lowest ordinal and Error the highest.
 */
package com.elroren.runtime.logger

enum class CozeLogLevel {
    Debug,
    Info,
    Warn,
    Error,
}
