/*
 * Uses JavaPoet to generate a class that implements an annotated interface and is named after it
 * plus $$Imp. For each method carrying both BTCStrategy and BTCDefault, it emits an override that
 * reads the value for the annotation's key. Dynamic methods read from BXDataProvider; static
 * methods read from the IByteBenchStrategy handed over through setByteBenchStrategy. Sticky
 * methods cache the value in a map, and on any exception the method returns the BTCDefault value.
 * createStrategyMethod fills mReturnTypes and mHasSticky as it goes, so writeToFile must finish
 * the method loop before it decides which fields to add.
 */
package com.evnoza.btc_processor;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;

import com.evnoza.btc_annotation.BTCDefault;
import com.evnoza.btc_annotation.BTCStrategy;
import com.google.gson.Gson;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;
import com.squareup.javapoet.TypeVariableName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

public class StrategyImpGenerator {

    private TypeElement mTypeElement;
    private Messager mMessager;
    private Elements mElementsUtils;

    /**
     * Non-primitive return types gathered while methods are built; each one becomes a branch of
     * the generated default creator, in the order the methods were met.
     */
    private List<TypeName> mReturnTypes = new ArrayList<>();
    /**
     * True once any annotated method is sticky; decides whether the mStickyStrategy field is
     * generated.
     */
    private boolean mHasSticky = false;

    public StrategyImpGenerator(TypeElement parentElement,Messager messager,Elements elementsUtils) {
        this.mTypeElement = parentElement;
        this.mMessager = messager;
        this.mElementsUtils = elementsUtils;
    }

    public void writeToFile(Filer filer) throws IOException {
        // The output goes into the interface's own package, so the bare simple name used as
        // superinterface below resolves there without an import.
        String pkg = mElementsUtils.getPackageOf(mTypeElement).getQualifiedName().toString();
        info("bytebench strategy process writeToFile pkgName " + pkg);
        // Example: an interface FooStrategy yields the class FooStrategy$$Imp.
        TypeSpec.Builder implBuiler = TypeSpec.classBuilder(mTypeElement.getSimpleName()+"$$Imp")
                .addSuperinterface(TypeVariableName.get(mTypeElement.getSimpleName().toString()));
        info("bytebench strategy process writeToFile class name " + mTypeElement.getSimpleName()+"$$Imp");
        // getAllMembers also returns inherited members, so annotated methods declared in
        // superinterfaces are implemented as well.
        List<? extends Element> members = mElementsUtils.getAllMembers(mTypeElement);
        List<ExecutableElement> methods = ElementFilter.methodsIn(members);
        BTCStrategy key = null;
        BTCDefault dc = null;
        MethodSpec.Builder methodBuilder = null;
        for (ExecutableElement method : methods ) {
            key = method.getAnnotation(BTCStrategy.class);
            dc = method.getAnnotation(BTCDefault.class);
            if(key != null && dc != null){
                info("method name: " + method.getSimpleName().toString());
                key.key();
                // ORed across methods, so a single sticky method is enough to add the map field.
                mHasSticky |= key.isSticky();
                methodBuilder = createStrategyMethod(method);
                if(methodBuilder != null) {
                    implBuiler.addMethod(methodBuilder.build());
                }
            }
        }

        // Generated Gson instance that the getters use to parse JSON strings into declared types
        // other than String.
        implBuiler.addField(FieldSpec.builder(Gson.class,"mGson",PRIVATE)
                        .initializer("new $T()",Gson.class)
                        .build());
        // Starts at 0 until setByteBenchStrategy copies the repo name; dynamic getters pass it to
        // BXDataProvider.
        FieldSpec field = FieldSpec.builder(TypeName.INT,"mRepoName",PRIVATE)
                .initializer("0")
                .build();
        // Null until setByteBenchStrategy runs. Before that, static getters throw inside their
        // generated try and return the BTCDefault value.
        FieldSpec impl = FieldSpec.builder(Constant.IBYTEBENCHSTRATEGY,"mStrategyImp",PRIVATE)
                .build();
        implBuiler.addField(field);
        implBuiler.addField(impl);
        if(mHasSticky)
            implBuiler.addField(createStickySettingField());

        // mReturnTypes is complete only here, after the method loop above has run.
        if(!mReturnTypes.isEmpty()){
            TypeVariableName T = TypeVariableName.get("T");
            ParameterizedTypeName clazzT = ParameterizedTypeName.get(ClassName.get(Class.class),T);
            MethodSpec.Builder methodSpec = MethodSpec.methodBuilder("create")
                    .addAnnotation(Override.class)
                    .addModifiers(PUBLIC)
                    .addParameter(clazzT,"tClass")
                    .addTypeVariable(T)
                    .returns(T);

            // Example: for return types Foo and Bar the emitted body is if(tClass == Foo.class)
            // return (T)new Foo(); else if (tClass == Bar.class) return (T)new Bar(); then return
            // null, so each such type needs a public no-argument constructor.
            boolean isIf = true;
            for (TypeName returnType : mReturnTypes) {
                if(isIf){
                    methodSpec.beginControlFlow("if(tClass == $T.class)",returnType);
                }else{
                    methodSpec.beginControlFlow("else if (tClass == $T.class)",returnType);
                }
                methodSpec.addStatement("return ($T)new $T()",T,returnType);
                methodSpec.endControlFlow();
                isIf = false;
            }
            methodSpec.addStatement("return null");
            // Wraps the create method in an anonymous IDefaultInstanceCreator and stores it in
            // mDefaultCreate, which the fallbacks pass to BXDataProvider.getDefaultValue.
            TypeSpec type = TypeSpec.anonymousClassBuilder("")
                    .addSuperinterface(Constant.DEFAULTCREATOR)
                    .addMethod(methodSpec.build()).build();
            FieldSpec mDefaultCreatorField = FieldSpec.builder(Constant.DEFAULTCREATOR,"mDefaultCreate",PRIVATE)
                    .initializer("$L",type)
                    .build();
            implBuiler.addField(mDefaultCreatorField);
        }
        // Emitted with an empty body.
        MethodSpec.Builder updateMethod = MethodSpec.methodBuilder("updateValue")
                .addAnnotation(Override.class)
                .returns(TypeName.VOID)
                .addModifiers(PUBLIC);
        // The generated body copies the strategy's repo name and keeps the strategy for the static
        // getters.
        MethodSpec.Builder initMethod = MethodSpec.methodBuilder("setByteBenchStrategy")
                .addAnnotation(Override.class)
                .addParameter(Constant.IBYTEBENCHSTRATEGY,"benchStrategy")
                .addStatement("mRepoName = benchStrategy.getRepoName()")
                .addStatement("mStrategyImp = benchStrategy")
                .returns(TypeName.VOID)
                .addModifiers(PUBLIC);

        implBuiler.addMethod(updateMethod.build());
        implBuiler.addMethod(initMethod.build());
        implBuiler.addMethod(MethodSpec.constructorBuilder().addModifiers(PUBLIC).build());
        JavaFile javaFile = JavaFile.builder(pkg,implBuiler.build())
                .addFileComment("this file auto create")
                .build();
        // Writes through the Filer, which throws IOException if this type's file was already
        // created.
        javaFile.writeTo(filer);
    }

    /**
     * Builds the override for one method, or returns null when either annotation is missing. The
     * emitted shape is an optional lock-free sticky lookup, a value declaration, then a try. The
     * try holds an optional synchronized cached-or-load block, the provider read, an optional
     * cache store and the return. The catch for Exception returns the default.
     */
    private MethodSpec.Builder createStrategyMethod(ExecutableElement method){
        BTCStrategy sk = method.getAnnotation(BTCStrategy.class);
        BTCDefault dc = method.getAnnotation(BTCDefault.class);
        if(sk != null && dc != null) {
            String methodName = method.getSimpleName().toString();
            TypeName returnType = TypeName.get(method.getReturnType());
            info("return type: " + returnType.toString() + "---" + returnType.isPrimitive());
            // Primitive returns need no creator branch, because their fallbacks are BTCDefault
            // literals.
            if(!returnType.isPrimitive()){
                mReturnTypes.add(returnType);
            }
            MethodSpec.Builder methodBuilder = MethodSpec.methodBuilder(methodName)
                    .returns(returnType)
                    .addModifiers(PUBLIC)
                    .addAnnotation(Override.class);
            boolean isSticky = sk.isSticky();
            boolean isDynamic = sk.isDynamic();
            String key = sk.key();
            // Fast path without locking: a value already stored under the key is returned at once.
            if(isSticky){
                //先检查缓存中是否已有值
                CodeBlock.Builder stickyBuild = CodeBlock.builder();
                stickyBuild.addStatement("Object valueStick = mStickyStrategy.get(\"$N\")", key);
                stickyBuild.beginControlFlow("if(valueStick != null)");
                stickyBuild.addStatement("return ($T)valueStick",returnType);
                stickyBuild.endControlFlow();
                methodBuilder.addCode(stickyBuild.build());
            }
            CodeBlock.Builder builder = CodeBlock.builder();
            builder.addStatement("$T value",returnType);
            builder.beginControlFlow("try");
            // Inside the lock the map is checked again, so two threads racing on the first call
            // load the value only once per instance.
            if(isSticky){
                builder.beginControlFlow("synchronized(this)");
                builder.beginControlFlow("if(mStickyStrategy.containsKey(\"$N\"))", key);
                builder.addStatement("value = ($T)mStickyStrategy.get(\"$N\")", returnType, key);
                builder.nextControlFlow("else");
            }
            if(isDynamic){
                addDataProviderStatement(builder,method.getReturnType(),key,dc);
            }else{
                addStaticDataProviderStatement(builder,method.getReturnType(),key,dc);
            }
            if(isSticky){
                // ConcurrentHashMap rejects null, so a null loaded value throws here and the catch
                // returns the default rather than caching it.
                builder.addStatement("mStickyStrategy.put($S,value)",key);
                builder.endControlFlow();
                builder.endControlFlow();
            }
            builder.addStatement("return value");
            // Any exception from reading, parsing or caching ends in the BTCDefault value for the
            // return type.
            builder.nextControlFlow("catch(Exception e)");
            addDefaultReturnStatement(builder,method.getReturnType(),dc);
            builder.endControlFlow();
            methodBuilder.addCode(builder.build());
            return methodBuilder;
        }
        return null;
    }

    private FieldSpec createCacheSettingField(){
        ParameterizedTypeName type = ParameterizedTypeName.
                get(ConcurrentHashMap.class,String.class,Object.class);
        return FieldSpec.builder(type,"mCachedStrategy")
        .addModifiers(PRIVATE,FINAL)
                .initializer("new ConcurrentHashMap<>()").build();
    }

    private FieldSpec createStickySettingField(){
        ParameterizedTypeName type = ParameterizedTypeName.
                get(ConcurrentHashMap.class,String.class,Object.class);
        return FieldSpec.builder(type,"mStickyStrategy")
                .addModifiers(PRIVATE,FINAL)
                .initializer("new ConcurrentHashMap<>()").build();
    }

    /**
     * Emits the catch-path return from BTCDefault. int and boolean become literals, float gets an
     * f suffix and long an l suffix. String returns the quoted defaultString, and other declared
     * types go through BXDataProvider.getDefaultValue with mDefaultCreate. Example: a defaultFloat
     * of 1.5 emits return 1.5f.
     */
    private void addDefaultReturnStatement(CodeBlock.Builder builder,TypeMirror kind,BTCDefault dc){
        info("return kind: " + kind.getKind());
        if(kind.getKind() == TypeKind.INT){
            builder.addStatement("return $L",dc.defaultInt());
        }else if(kind.getKind() == TypeKind.BOOLEAN){
            info("boolean default: " + dc.defaultBoolean());
            builder.addStatement("return $L",dc.defaultBoolean());
            info("boolean end default: ");
        }else if(kind.getKind() == TypeKind.FLOAT){
            builder.addStatement("return $Lf",dc.defaultFloat());
        }else if(kind.getKind() == TypeKind.LONG){
            builder.addStatement("return $Ll",dc.defaultLong());
        }else if(kind.getKind() == TypeKind.DECLARED){
            // toString of a declared String type is its qualified name java.lang.String, which is
            // what this compares against.
            if(kind.toString().equals(String.class.getName())){
                builder.addStatement("return \"$L\"",dc.defaultString());
            }else {
                builder.addStatement("return $T.getInstance().getDefaultValue($T.class,mDefaultCreate)", Constant.DATAPROVIDER, kind);
            }
        }
        info("addDefaultReturnStatement end");
    }

    /**
     * Dynamic path. Example: key max_count with int default 3 emits value =
     * BXDataProvider.getInstance().getInt(mRepoName,"max_count",3). Declared types read a string
     * first. A non-null string is used directly for String or parsed with Gson into the type; a
     * null string selects the default.
     */
    private void addDataProviderStatement(CodeBlock.Builder builder,TypeMirror kind,String key,BTCDefault dc){
        if(kind.getKind() == TypeKind.INT){
            builder.addStatement("value = $T.getInstance().getInt(mRepoName,$S,$L)",Constant.DATAPROVIDER,key,dc.defaultInt());
        }else if(kind.getKind() == TypeKind.BOOLEAN){
            builder.addStatement("value = $T.getInstance().getBoolean(mRepoName,$S,$L)",Constant.DATAPROVIDER,key,dc.defaultBoolean());
        }else if(kind.getKind() == TypeKind.FLOAT){
            builder.addStatement("value = $T.getInstance().getFloat(mRepoName,$S,$Lf)",Constant.DATAPROVIDER,key,dc.defaultFloat());
        }else if(kind.getKind() == TypeKind.LONG){
            builder.addStatement("value = $T.getInstance().getLong(mRepoName,$S,$Ll)",Constant.DATAPROVIDER,key,dc.defaultLong());
        }else if(kind.getKind() == TypeKind.DECLARED){
            builder.addStatement("$T strValue = $T.getInstance().getString(mRepoName,$S)",Constant.STRING,Constant.DATAPROVIDER,key);
            builder.beginControlFlow("if(strValue != null)");
            if(kind.toString().equals(String.class.getName())){
                builder.addStatement("value = strValue");
            }else {
                builder.addStatement("value = mGson.fromJson(strValue,$T.class)", kind);
            }
            builder.nextControlFlow("else");
            if(kind.toString().equals(String.class.getName())){
                builder.addStatement("value = \"$L\"",dc.defaultString());
            }else {
                builder.addStatement("value = $T.getInstance().getDefaultValue($T.class,mDefaultCreate)", Constant.DATAPROVIDER, kind);
            }
            builder.endControlFlow();
        }
    }

    /**
     * Static path through mStrategyImp, shaped like the dynamic one. For declared types an empty
     * string, not only null, selects the default.
     */
    private void addStaticDataProviderStatement(CodeBlock.Builder builder,TypeMirror kind,String key,BTCDefault dc){
        if(kind.getKind() == TypeKind.INT){
            builder.addStatement("value = mStrategyImp.obtainStaticIntStrategy($S,$L)",key,dc.defaultInt());
        }else if(kind.getKind() == TypeKind.BOOLEAN){
            builder.addStatement("value = mStrategyImp.obtainStaticBoolStrategy($S,$L)",key,dc.defaultBoolean());
        }else if(kind.getKind() == TypeKind.FLOAT){
            builder.addStatement("value = mStrategyImp.obtainStaticFloatStrategy($S,$Lf)",key,dc.defaultFloat());
        }else if(kind.getKind() == TypeKind.LONG){
            builder.addStatement("value = mStrategyImp.obtainStaticLongStrategy($S,$Ll)",key,dc.defaultLong());
        }else if(kind.getKind() == TypeKind.DECLARED){
            // defaultString is passed to the strategy as its fallback for every declared type, not
            // only String.
            builder.addStatement("$T strValue = mStrategyImp.obtainStaticStrStrategy($S,$S)",Constant.STRING,key,dc.defaultString());
            builder.beginControlFlow("if(strValue != null && strValue.length() > 0)");
            if(kind.toString().equals(String.class.getName())){
                builder.addStatement("value = strValue");
            }else {
                builder.addStatement("value = mGson.fromJson(strValue,$T.class)", kind);
            }
            builder.nextControlFlow("else");
            if(kind.toString().equals(String.class.getName())){
                builder.addStatement("value = \"$L\"",dc.defaultString());
            }else {
                builder.addStatement("value = $T.getInstance().getDefaultValue($T.class,mDefaultCreate)", Constant.DATAPROVIDER, kind);
            }
            builder.endControlFlow();
        }
    }

    /**
     * Notes go to the compiler's Messager with the [ByteBench] prefix; they show in build output
     * without failing it.
     */
    private void info(String info) {
        mMessager.printMessage(Diagnostic.Kind.NOTE, "[ByteBench] " + info);
    }

    private void error(String error) {
        mMessager.printMessage(Diagnostic.Kind.ERROR, "[ByteBench] " + error);
    }

    private void error(Element element, String error) {
        mMessager.printMessage(Diagnostic.Kind.ERROR, "[ByteBench] " + error, element);
    }
}
