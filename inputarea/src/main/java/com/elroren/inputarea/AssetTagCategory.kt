/*
 * Lists four asset tag categories: Role, Scene, Item and Other.
 */
package com.elroren.inputarea

public enum class AssetTagCategory {
    Role,
    Scene,
    Item,
    Other,
}
