/*
 * Credential choice for panel requests; only the token option turns on HTTP proxying.
 */
package com.elroren.launcher

enum class CozePluginPanelRequestCredentialPolicy {
    Anonymous,
    CurrentAccountToken,
}
