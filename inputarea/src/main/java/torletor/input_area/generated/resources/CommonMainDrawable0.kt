/*
 * Caches the input area drawables, one lazy property per name, each built on first read by its
 * matching __res_init_ function and then reused. The default lazy delegate is synchronized, so
 * concurrent first reads still build one DrawableResource per name. Extension properties on
 * Res.drawable read these values.
 */
package torletor.input_area.generated.resources

import org.jetbrains.compose.resources.DrawableResource

//Load drawables from common
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object CommonMainDrawable0 {
  public val ppt_auto_match: DrawableResource by 
      lazy { __res_init_ppt_auto_match() }

  /**
   * Names are ordered as text, not numerically, so skill_10 through skill_14 sit between skill_1
   * and skill_2.
   */
  public val skill_1: DrawableResource by 
      lazy { __res_init_skill_1() }

  public val skill_10: DrawableResource by 
      lazy { __res_init_skill_10() }

  public val skill_11: DrawableResource by 
      lazy { __res_init_skill_11() }

  public val skill_12: DrawableResource by 
      lazy { __res_init_skill_12() }

  public val skill_13: DrawableResource by 
      lazy { __res_init_skill_13() }

  public val skill_14: DrawableResource by 
      lazy { __res_init_skill_14() }

  public val skill_2: DrawableResource by 
      lazy { __res_init_skill_2() }

  public val skill_3: DrawableResource by 
      lazy { __res_init_skill_3() }

  public val skill_4: DrawableResource by 
      lazy { __res_init_skill_4() }

  public val skill_5: DrawableResource by 
      lazy { __res_init_skill_5() }

  public val skill_6: DrawableResource by 
      lazy { __res_init_skill_6() }

  public val skill_7: DrawableResource by 
      lazy { __res_init_skill_7() }

  public val skill_8: DrawableResource by 
      lazy { __res_init_skill_8() }

  public val skill_9: DrawableResource by 
      lazy { __res_init_skill_9() }
}
