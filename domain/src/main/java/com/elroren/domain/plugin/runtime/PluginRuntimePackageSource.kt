/*
 * Lists the four places a plugin runtime package can come from.
 */
package com.elroren.domain.plugin.runtime

enum class PluginRuntimePackageSource {
    ACCOUNT_CATALOG,

    AGENT_INSTALLATION,

    PROJECT_INSTALLATION,

    LOCAL_DEVELOPMENT,
}
