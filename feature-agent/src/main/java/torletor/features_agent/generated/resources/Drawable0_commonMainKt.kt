/*
 * Exposes each drawable as an extension property on Res.drawable, so callers write
 * Res.drawable.name while CommonMainDrawable0 stays internal. Getters hold no state of their own.
 * Every read forwards to the holder and returns its single cached DrawableResource for that name.
 */
package torletor.features_agent.generated.resources

import org.jetbrains.compose.resources.DrawableResource

public val Res.drawable.channel_feishu: DrawableResource
  get() = CommonMainDrawable0.channel_feishu

public val Res.drawable.channel_wechat: DrawableResource
  get() = CommonMainDrawable0.channel_wechat

public val Res.drawable.new_agent_claude_code: DrawableResource
  get() = CommonMainDrawable0.new_agent_claude_code

public val Res.drawable.new_agent_codex_cli: DrawableResource
  get() = CommonMainDrawable0.new_agent_codex_cli

public val Res.drawable.new_agent_coze_agent: DrawableResource
  get() = CommonMainDrawable0.new_agent_coze_agent

public val Res.drawable.new_agent_hermes: DrawableResource
  get() = CommonMainDrawable0.new_agent_hermes

public val Res.drawable.new_agent_openclaw: DrawableResource
  get() = CommonMainDrawable0.new_agent_openclaw
