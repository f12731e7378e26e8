/*
 * Request priority levels from LOW to IMMEDIATE; CozeRequestContext defaults to NORMAL.
 */
package com.elroren.runtime.network

enum class CozeRequestPriority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE,
}
