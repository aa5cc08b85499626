/*
 * Method annotation naming Valid classes to associate with a method. Runtime retention lets
 * reflection read the list, which defaults to empty when no classes are given.
 */
package com.alvovik.account.base.interceptor.annotation;

import com.alvovik.account.base.interceptor.action.Valid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 拦截注解，如：
 * <pre>
 *     {@code
 *         @Interceptor({LoginValid.class})
 *         public void foo(){
 *             // 代码
 *         }
 *     }
 * </pre>
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Interceptor {
    Class<? extends Valid>[] value() default {};
}
