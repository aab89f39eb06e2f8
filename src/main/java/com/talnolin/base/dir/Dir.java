package com.talnolin.base.dir;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a constant whose value names a directory that DirManager creates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dir {

    /** The directory's name; empty means the lower-cased value of the field. */
    String name() default "";

    /** DirManager.TYPE_INTERNAL or, for anything else, external storage. */
    int type() default DirManager.TYPE_INTERNAL;
}
