/*
 * Spring condition whose check is also exposed as a static helper, so code that holds only an
 * Environment gets the same answer as the condition.
 */
package com.drarenor.app.autoconfigure.condition;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 是否为多应用(微服务)环境: dap.multiple.app.env=true
 */
public class DapMultipleAppEnvCondition implements Condition {

	public static boolean isMultipleAppEnv(Environment environment) {
		// A missing property counts as false; otherwise Spring converts the property text to a
		// Boolean.
		return environment.getProperty("dap.multiple.app.env", Boolean.class, Boolean.FALSE);
	}

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		return isMultipleAppEnv(context.getEnvironment());
	}
}
