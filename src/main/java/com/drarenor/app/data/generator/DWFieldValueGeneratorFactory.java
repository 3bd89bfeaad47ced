/*
 * Map of field value generators by string key, with one factory kept in a static field.
 */
package com.drarenor.app.data.generator;

import java.util.HashMap;
import java.util.Map;

/**
 * 按键保存字段值生成器
 */
public class DWFieldValueGeneratorFactory {

	/**
	 * The settings test expects the dw-fieldValueGeneratorFactory bean here.
	 */
	private static DWFieldValueGeneratorFactory instance;

	private final Map<String, IDWFieldValueGenerator> generators = new HashMap<>();

	public static void setInstance(DWFieldValueGeneratorFactory factory) {
		instance = factory;
	}

	/**
	 * Putting a key a second time replaces the earlier generator.
	 */
	public void addGenerator(String key, IDWFieldValueGenerator generator) {
		generators.put(key, generator);
	}
}
