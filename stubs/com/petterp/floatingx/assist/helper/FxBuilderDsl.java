// Stand-in for FloatingX's FxBuilderDsl (not served): the marker of its builders.
package com.petterp.floatingx.assist.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface FxBuilderDsl {
}
