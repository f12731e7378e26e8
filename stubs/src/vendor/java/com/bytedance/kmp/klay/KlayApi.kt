// Stand-in for the Klay (KMP view-model scoping) SDK's core types that the first commit's klay sources use and
// the tree lacks: IEnv and the InternalKlayApi opt-in marker.
package com.bytedance.kmp.klay

interface IEnv {
    val isDebug: Boolean
}

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class InternalKlayApi
