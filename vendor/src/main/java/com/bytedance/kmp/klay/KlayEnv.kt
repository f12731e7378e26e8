/*
 * Global environment: isDebug comes from DefaultEnv until init applies a builder block, after
 * which the configured builder answers.
 */
package com.bytedance.kmp.klay

object KlayEnv: IEnv {
    private var _env: IEnv = DefaultEnv()
    override val isDebug: Boolean
        get() = _env.isDebug

    fun init(builder: Builder.() -> Unit) {
        _env = Builder().apply(builder).build()
    }

    class Builder internal constructor(){
        var isDebug: Boolean = false

        internal fun build(): IEnv = BuilderToEnv(this)
    }
}
