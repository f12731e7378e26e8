/*
 * Declares the closed set of project kinds, with no attached data.
 */
package com.elroren.domain.coding

enum class CodingDeployProjectType {
    Agent,
    Automation,
    WebApp,
    App,
    Skill,
    GeneralWeb,
    WechatMiniProgram,
    General,
}
