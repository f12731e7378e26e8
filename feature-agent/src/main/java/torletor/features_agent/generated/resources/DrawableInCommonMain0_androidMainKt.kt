/*
 * Turns each drawable into a DrawableResource by wrapping the R.drawable entry of the same name.
 * CommonMainDrawable0 calls each function through its lazy property, so in normal use each one
 * runs once. Calling one directly builds a fresh object that bypasses the holder's cache.
 */
package torletor.features_agent.generated.resources

import com.elroren.feature.agent.R
import org.jetbrains.compose.resources.DrawableResource

public fun __res_init_channel_feishu(): DrawableResource {
  return DrawableResource(R.drawable.channel_feishu)
}

public fun __res_init_channel_wechat(): DrawableResource {
  return DrawableResource(R.drawable.channel_wechat)
}

public fun __res_init_new_agent_claude_code(): DrawableResource {
  return DrawableResource(R.drawable.new_agent_claude_code)
}

public fun __res_init_new_agent_codex_cli(): DrawableResource {
  return DrawableResource(R.drawable.new_agent_codex_cli)
}

public fun __res_init_new_agent_coze_agent(): DrawableResource {
  return DrawableResource(R.drawable.new_agent_coze_agent)
}

public fun __res_init_new_agent_hermes(): DrawableResource {
  return DrawableResource(R.drawable.new_agent_hermes)
}

public fun __res_init_new_agent_openclaw(): DrawableResource {
  return DrawableResource(R.drawable.new_agent_openclaw)
}
