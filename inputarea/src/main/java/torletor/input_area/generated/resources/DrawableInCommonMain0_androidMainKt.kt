/*
 * Builds each input area DrawableResource from its Android R.drawable id, one function per name.
 * The functions are public but are called from the lazy delegates in CommonMainDrawable0, which
 * cache the result, so a direct call yields a fresh wrapper rather than the cached one.
 */
package torletor.input_area.generated.resources

import com.elroren.inputarea.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each initializer wraps an id from com.elroren.inputarea.R. Renaming or removing a drawable there
 * breaks compilation here.
 */
fun __res_init_ppt_auto_match(): DrawableResource = DrawableResource(R.drawable.ppt_auto_match)

/**
 * Every skill_N initializer here has a matching lazy property and Res.drawable extension of the
 * same name; adding a drawable means adding all three.
 */
fun __res_init_skill_1(): DrawableResource = DrawableResource(R.drawable.skill_1)

fun __res_init_skill_10(): DrawableResource = DrawableResource(R.drawable.skill_10)

fun __res_init_skill_11(): DrawableResource = DrawableResource(R.drawable.skill_11)

fun __res_init_skill_12(): DrawableResource = DrawableResource(R.drawable.skill_12)

fun __res_init_skill_13(): DrawableResource = DrawableResource(R.drawable.skill_13)

fun __res_init_skill_14(): DrawableResource = DrawableResource(R.drawable.skill_14)

fun __res_init_skill_2(): DrawableResource = DrawableResource(R.drawable.skill_2)

fun __res_init_skill_3(): DrawableResource = DrawableResource(R.drawable.skill_3)

fun __res_init_skill_4(): DrawableResource = DrawableResource(R.drawable.skill_4)

fun __res_init_skill_5(): DrawableResource = DrawableResource(R.drawable.skill_5)

fun __res_init_skill_6(): DrawableResource = DrawableResource(R.drawable.skill_6)

fun __res_init_skill_7(): DrawableResource = DrawableResource(R.drawable.skill_7)

fun __res_init_skill_8(): DrawableResource = DrawableResource(R.drawable.skill_8)

fun __res_init_skill_9(): DrawableResource = DrawableResource(R.drawable.skill_9)
