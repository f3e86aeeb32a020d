/*
 * Field annotation kept at run time, giving each field a form key and a file flag that defaults to
 * false.
 */
package cn.velsafen.leihaowu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormProperty {

	String value();
	boolean file() default false;
	
}
