package com.elroren.feature.skill

/** 对任意项始终返回 null 的默认项函数。 */
object SkillStoreSkeletonNoKey : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null even for non-null items.
     */
    override fun invoke(item: Any?): Any? = null
}
