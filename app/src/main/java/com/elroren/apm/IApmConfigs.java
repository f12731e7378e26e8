/*
 * Empty class that declares no fields, methods or behavior.
 */
package com.elroren.apm;

public class IApmConfigs {
}
