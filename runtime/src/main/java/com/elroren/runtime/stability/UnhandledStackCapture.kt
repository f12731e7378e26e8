/*
 * Two modes for capturing unhandled stacks: Full or Lightweight.
 */
package com.elroren.runtime.stability

enum class UnhandledStackCapture {
    Full,
    Lightweight,
}
