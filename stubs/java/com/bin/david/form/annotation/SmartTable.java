package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for com.bin.david.form's SmartTable annotation (the library is not served here): marks
 * a class as the rows of a table, with the table's name and whether it shows a count row.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SmartTable {
    String name() default "";

    boolean count() default false;
}
