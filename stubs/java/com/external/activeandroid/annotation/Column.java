package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ORM's column annotation: names a field's column and whether it is unique.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * Fewer options than ActiveAndroid's Column, which also has notNull and length.
	 */
	String name();

	boolean unique() default false;
}
