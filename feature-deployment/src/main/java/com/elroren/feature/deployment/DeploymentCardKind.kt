/*
 * Lists the six kinds a deployment card can take.
 */
package com.elroren.feature.deployment

enum class DeploymentCardKind { Web, App, MiniProgram, Agent, Workflow, Page }
