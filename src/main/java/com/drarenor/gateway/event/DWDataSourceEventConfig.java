/*
 * Static registry of data-source events; one update call notifies each registered event in the
 * order it was registered.
 */
package com.drarenor.gateway.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据源事件的注册处
 */
public class DWDataSourceEventConfig {

    /**
     * Copy-on-write, so the loop runs over a snapshot and a register call during an update only
     * affects later calls. An event registered twice is notified twice.
     */
    private static final List<DWDataSourceEventImpl> EVENTS = new CopyOnWriteArrayList<>();

    public static void register(DWDataSourceEventImpl event) {
        EVENTS.add(event);
    }

    /**
     * 通知每个已注册的事件: 数据源已更新
     */
    public static void updateDataSource() {
        for (DWDataSourceEventImpl event : EVENTS) {
            event.updateDataSource();
        }
    }
}
