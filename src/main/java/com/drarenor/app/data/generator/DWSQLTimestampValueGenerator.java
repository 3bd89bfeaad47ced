package com.drarenor.app.data.generator;

/**
 * java.sql.Timestamp 字段值生成器
 */
public class DWSQLTimestampValueGenerator implements IDWFieldValueGenerator {
}
