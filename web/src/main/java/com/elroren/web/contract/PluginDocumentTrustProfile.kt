/*
 * How far a plugin document is trusted, in one of two levels.
 */
package com.elroren.web.contract

enum class PluginDocumentTrustProfile {
    /** 可信的第一方插件文档。 */
    TrustedFirstParty,

    /** 需隔离的第三方插件文档。 */
    IsolatedThirdParty,
}
