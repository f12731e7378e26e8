/*
 * Three kinds a deploy detail message can take: success, error or plain text.
 */
package com.elroren.feature.coding

enum class CodingProjectDeployDetailMessageKind {
    Success,
    Error,
    Text,
}
