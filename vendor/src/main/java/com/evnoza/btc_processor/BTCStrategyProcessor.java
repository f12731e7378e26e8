/*
 * Annotation processor that passes each interface annotated with ByteBench to a new
 * StrategyImpGenerator, which writes an implementation source file for it. The framework calls
 * init before process. init stores the Filer, Messager and element and type utilities that the
 * later steps use. Elements that are not interfaces are reported as compile errors and skipped.
 * Each step also logs a note prefixed with [ByteBench].
 */
package com.evnoza.btc_processor;

import com.evnoza.btc_annotation.ByteBench;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

public class BTCStrategyProcessor extends AbstractProcessor {

    private Filer mFiler;
    private Messager mMessager;
    private Elements mElementsUtils;
    private Types mTypeUtils;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);

        mFiler = processingEnv.getFiler();
        mMessager = processingEnv.getMessager();
        mElementsUtils = processingEnv.getElementUtils();
        mTypeUtils = processingEnv.getTypeUtils();

        info("bytebench strategy process init ");
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Claims only ByteBench, so process is handed only elements that carry it.
        return Collections.singleton(ByteBench.class.getCanonicalName());
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        info("bytebench strategy process process start ");
        Set<? extends Element> elements = env.getElementsAnnotatedWith(ByteBench.class);
        int i = 0;
        Element element;
        TypeElement typeElement;
        // Walks the annotated elements by index over an array copy of the set; an empty set writes
        // nothing.
        for(i = 0; i < elements.toArray().length; i++) {
            element = (Element) elements.toArray()[i];
            info("bytebench strategy process process " + element.toString());
            if (element.getKind() != ElementKind.INTERFACE) {
                // An ERROR diagnostic fails the compilation, but the loop still goes on to the
                // remaining elements.
                error(element, "Only interface can be annotated");
                continue;
            }
            typeElement = (TypeElement) element;
            try {
                StrategyImpGenerator generator = new StrategyImpGenerator(typeElement, mMessager, mElementsUtils);
                generator.writeToFile(mFiler);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves ByteBench unclaimed, so other processors may also handle it.
        return false;
    }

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
