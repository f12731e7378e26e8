/*
 * Keeps one DrawableResource per drawable, built by the matching __res_init_ function on first
 * read and reused afterwards.
 */
package torletor.features_agent.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  /**
   * Kotlin's default lazy is synchronized, so threads racing on the first read still run the init
   * function only once.
   */
  public val channel_feishu: DrawableResource by 
      lazy { __res_init_channel_feishu() }

  public val channel_wechat: DrawableResource by 
      lazy { __res_init_channel_wechat() }

  public val new_agent_claude_code: DrawableResource by 
      lazy { __res_init_new_agent_claude_code() }

  public val new_agent_codex_cli: DrawableResource by 
      lazy { __res_init_new_agent_codex_cli() }

  public val new_agent_coze_agent: DrawableResource by 
      lazy { __res_init_new_agent_coze_agent() }

  public val new_agent_hermes: DrawableResource by 
      lazy { __res_init_new_agent_hermes() }

  public val new_agent_openclaw: DrawableResource by 
      lazy { __res_init_new_agent_openclaw() }
}
