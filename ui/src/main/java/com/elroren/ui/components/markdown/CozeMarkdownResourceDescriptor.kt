package com.elroren.ui.components.markdown

/** Resource descriptor referenced from markdown content. */
sealed interface CozeMarkdownResourceDescriptor {
  /**
   * Every descriptor kind exposes an id, so descriptors can be keyed without matching on the
   * subtype.
   */
  val id: String

  data class Image(
    override val id: String,
    val url: String,
    val alt: String,
  ) : CozeMarkdownResourceDescriptor

  /**
   * Only uri is nullable. A file without a uri still carries a label.
   */
  data class File(
    override val id: String,
    val uri: String?,
    val label: String,
  ) : CozeMarkdownResourceDescriptor

  /** Markdown link target; [internal] marks an in-app link. */
  data class Link(
    override val id: String,
    val url: String,
    val internal: Boolean,
  ) : CozeMarkdownResourceDescriptor

  /** User mention keyed by user id. */
  data class User(
    override val id: String,
    val userId: String,
    val label: String,
  ) : CozeMarkdownResourceDescriptor
}
