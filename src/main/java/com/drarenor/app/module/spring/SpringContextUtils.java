/*
 * Lets static code reach the Spring context. Spring calls setApplicationContext when it creates
 * this bean, and the static getters read what that call stored.
 */
package com.drarenor.app.module.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;

/**
 * Keeps the application context, for code that is not injected.
 */
public class SpringContextUtils implements ApplicationContextAware {

    /**
     * Static and shared, so a context created later replaces the one stored earlier.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Throws NullPointerException if called before Spring has set the context.
     */
    public static Environment getEnvironment() {
        return applicationContext.getEnvironment();
    }
}
