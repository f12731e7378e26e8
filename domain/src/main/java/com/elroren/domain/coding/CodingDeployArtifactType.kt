/*
 * Lists the seven artifact kinds that a CodingDeployArtifact may carry.
 */
package com.elroren.domain.coding

enum class CodingDeployArtifactType {
    Image,
    Android,
    IOS,
    GitCode,
    FaasRuntimePkg,
    SkillPkg,
    H5,
}
