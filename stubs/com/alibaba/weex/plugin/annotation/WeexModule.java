// Stand-in for the Weex plugin annotations (com.alibaba.weex.plugin): names a Weex module class.
package com.alibaba.weex.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeexModule {

    String name();

    boolean lazyLoad() default false;
}
