/*
 * Lists every kind a ChatMarkdownNode's type field can take, covering structural entries such as
 * tables, rows and cells alongside inline ones like links and mentions.
 */
package com.elroren.feature.chat

enum class ChatMarkdownNodeType {
    Paragraph,
    Heading,
    CodeBlock,
    MathBlock,
    List,
    ListItem,
    Quote,
    HorizontalRule,
    Table,
    TableRow,
    TableCell,
    MdBox,
    Text,
    Link,
    Image,
    InlineCode,
    InlineMath,
    Mention,
    Skill,
    Plugin,
    FileReference,
    SlotReference,
}
