package com.drarenor.app.data.generator;

/**
 * 雪花算法 字段值生成器
 */
public class DWSnowFlakeValueGenerator implements IDWFieldValueGenerator {
}
