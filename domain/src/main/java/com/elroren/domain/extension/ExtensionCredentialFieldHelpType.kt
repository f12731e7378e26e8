/*
 * Two help kinds for a credential field; Text is the default.
 */
package com.elroren.domain.extension

enum class ExtensionCredentialFieldHelpType {
    Text,
    Link,
}
