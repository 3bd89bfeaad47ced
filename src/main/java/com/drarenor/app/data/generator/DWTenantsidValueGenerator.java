package com.drarenor.app.data.generator;

/**
 * 租户 字段值生成器
 */
public class DWTenantsidValueGenerator implements IDWFieldValueGenerator {
}
