/*
 * Stand-in for ACRA 4.x (see ACRA.java): where crash reports go.
 */
package org.acra.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportsCrashes {
	/**
	 * Just two of ACRA's many settings.
	 */
	String formKey();

	String formUri() default "";
}
