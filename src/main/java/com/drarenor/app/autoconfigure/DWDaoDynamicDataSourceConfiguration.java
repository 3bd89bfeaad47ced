/*
 * Empty Spring configuration class: it declares no beans and no settings of its own.
 */
package com.drarenor.app.autoconfigure;

import org.springframework.context.annotation.Configuration;

@Configuration
public class DWDaoDynamicDataSourceConfiguration {
}
