/*
 * Kinds of coding space, where Unknown is the CodingDefaultSpace default.
 */
package com.elroren.domain.enterprise

enum class CodingDefaultSpaceType {
    Personal,
    Team,
    Unknown,
}
