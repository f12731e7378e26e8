package com.elroren.feature.auth

// CJK Unified Ideographs Extension A, CJK Unified Ideographs and CJK Compatibility Ideographs.
private fun Char.isUserAvatarCjkCharacter(): Boolean {
    // Upper bounds are exclusive; a single Char never matches supplementary-plane ideographs.
    return this in '\u3400' until '\u4dc0' ||
        this in '\u4e00' until '\ua000' ||
        this in '\uf900' until '\ufb00'
}
