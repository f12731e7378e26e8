/*
 * How plugin requests carry credentials: either BUILTIN_X_TT_TOKEN or anonymously.
 */
package com.elroren.domain.plugin.runtime

enum class PluginRequestCredentialPolicy {
    BUILTIN_X_TT_TOKEN,
    ANONYMOUS,
}
