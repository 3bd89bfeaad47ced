/*
 * Options for inserting data sets; the nested type pairs a field name with the generator that
 * makes its value.
 */
package com.drarenor.app.data;

import com.drarenor.app.data.generator.IDWFieldValueGenerator;

/**
 * 数据集新增选项
 */
public class DWDataSetInsertOption {

    /**
     * 字段与其值生成器
     */
    public static class DWFieldValueGeneratorSetting {

        /**
         * May be a placeholder such as '${primaryKey}', as in the settings test, rather than a
         * real column name.
         */
        private final String fieldName;
        private final IDWFieldValueGenerator generator;

        public DWFieldValueGeneratorSetting(String fieldName, IDWFieldValueGenerator generator) {
            this.fieldName = fieldName;
            this.generator = generator;
        }
    }
}
