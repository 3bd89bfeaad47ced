package com.drarenor.app.data.generator;

/**
 * java.sql.Time 字段值生成器
 */
public class DWSQLTimeValueGenerator implements IDWFieldValueGenerator {
}
