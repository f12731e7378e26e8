/*
 * Tells whether a shown value is plain text or a link.
 */
package com.elroren.domain.extension

enum class ExtensionShowInfoValueType {
    Text,
    Link,
}
