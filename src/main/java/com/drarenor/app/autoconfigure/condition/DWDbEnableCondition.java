/*
 * Spring condition that reads one environment property; the data-source test shows every DAO
 * data-source bean left out when it does not match.
 */
package com.drarenor.app.autoconfigure.condition;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 数据库是否启用: 除非 dap.db.enabled=false
 */
public class DWDbEnableCondition implements Condition {

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		// The comparison ignores case, so 'FALSE' also disables, while a missing property or any
		// other value such as 'no' enables.
		return !"false".equalsIgnoreCase(context.getEnvironment().getProperty("dap.db.enabled"));
	}
}
