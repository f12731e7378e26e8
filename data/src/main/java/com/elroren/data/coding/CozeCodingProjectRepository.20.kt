package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectRepository

/**
 * Empty body compiles only while the interface declares no abstract members.
 */
class CozeCodingProjectRepository : CodingProjectRepository {
}
