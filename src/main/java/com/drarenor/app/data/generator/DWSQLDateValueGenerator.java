package com.drarenor.app.data.generator;

/**
 * java.sql.Date 字段值生成器
 */
public class DWSQLDateValueGenerator implements IDWFieldValueGenerator {
}
