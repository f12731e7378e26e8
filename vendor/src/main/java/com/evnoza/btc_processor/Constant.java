/*
 * JavaPoet names for the data provider, default-instance creator, String and strategy types that
 * the generated sources use; StrategyImpGenerator emits them through $T so they become imports.
 */
package com.evnoza.btc_processor;

import com.squareup.javapoet.ClassName;

public class Constant {

    public static ClassName DATAPROVIDER = ClassName.get("com.evnoza.strategy","BXDataProvider");
    public static ClassName DEFAULTCREATOR = ClassName.get("com.evnoza.port","IDefaultInstanceCreator");
    public static ClassName STRING = ClassName.get("java.lang","String");
    public static ClassName IBYTEBENCHSTRATEGY = ClassName.get("com.evnoza.port","IByteBenchStrategy");
}
