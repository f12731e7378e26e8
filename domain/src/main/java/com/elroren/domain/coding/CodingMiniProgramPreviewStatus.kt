/*
 * Three preview setup states, declared in the order Unconfigured, Unauthorized, Authorized.
 */
package com.elroren.domain.coding

enum class CodingMiniProgramPreviewStatus {
    Unconfigured,
    Unauthorized,
    Authorized,
}
