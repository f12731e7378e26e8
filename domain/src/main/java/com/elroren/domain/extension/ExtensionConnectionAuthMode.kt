/*
 * Names the two authentication modes an ExtensionConnectionRequirement can declare.
 */
package com.elroren.domain.extension

enum class ExtensionConnectionAuthMode {
    OAuth,
    Credential
}
