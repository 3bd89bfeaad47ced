package com.drarenor.app.data.generator;

/**
 * UUID 字段值生成器
 */
public class DWUUIDValueGenerator implements IDWFieldValueGenerator {
}
