/*
 * SQL filter that carries the fixed field-value generator settings, one setting per field.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.data.DWDataSetInsertOption;

import java.util.List;

/**
 * 字段值过滤器
 */
public class DWFieldValueFilter implements IDWSQLFilter {

    /**
     * Null unless set; the settings test sees null when the fixed generator switch is off and a
     * '${primaryKey}' entry when it is on.
     */
    private List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fixedFieldValueGeneratorSettings;

    public void setFixedFieldValueGeneratorSettings(List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fixedFieldValueGeneratorSettings) {
        this.fixedFieldValueGeneratorSettings = fixedFieldValueGeneratorSettings;
    }
}
