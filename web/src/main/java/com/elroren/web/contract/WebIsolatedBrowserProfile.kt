/*
 * Lists the two isolated browser profile options, None and AnyHttps.
 */
package com.elroren.web.contract

enum class WebIsolatedBrowserProfile {
    None,
    AnyHttps,
}
