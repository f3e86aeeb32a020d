/*
 * Field annotation kept at run time, with value-matching off by default and defaults of an empty
 * string and -1.
 */
package cn.velsafen.leihaowu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {

	// 为true时，当其为预定值时，忽略掉该属性
	boolean byValue() default false;
	
	String stringValue() default "";
	
	int intValue() default -1;
	
	
}
