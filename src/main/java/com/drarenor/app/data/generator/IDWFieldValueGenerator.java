package com.drarenor.app.data.generator;

/**
 * 字段值生成器
 */
public interface IDWFieldValueGenerator {
}
