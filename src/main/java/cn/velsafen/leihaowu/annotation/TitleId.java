/*
 * Type-level annotation kept at run time, carrying one int for reflection-based code to read.
 */
package cn.velsafen.leihaowu.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TitleId {

	int value();
	
}
