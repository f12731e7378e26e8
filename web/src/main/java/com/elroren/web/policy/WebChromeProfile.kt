/*
 * Declares two bare constants, None and LegacyBrowserToolbar, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebChromeProfile {
    None,
    LegacyBrowserToolbar,
}
