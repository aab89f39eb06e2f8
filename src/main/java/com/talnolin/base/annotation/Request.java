package com.talnolin.base.annotation;

import com.talnolin.base.dao.field.DefaultFieldProcessor;
import com.talnolin.base.dao.field.FieldProcessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the request behind a URLS constant; EasyAPI reads it by the constant's value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Request {

    /** The receiver is "on" + name; empty means the lower-cased field name. */
    String name() default "";

    /** Anything but exactly "GET" is sent as POST. */
    String method() default "GET";

    /** The class that the reply's data is turned into. */
    Class result() default Object.class;

    /** Cache time in ms; below 0 means DaoAPI's default. */
    long cache() default -1;

    boolean isMultipart() default false;

    /** Instantiated by EasyAPI for every call, so the default is a concrete class. */
    Class<? extends FieldProcessor> fieldProcessor() default DefaultFieldProcessor.class;

    /** True skips EasyAPI's error handlers. */
    boolean handleerror() default false;
}
