/*
 * Loads a class by name at the application layer, failing with ClassNotFoundException.
 */
package com.obnenia.component.dao.api;

/**
 * 在应用层加载类
 */
public interface DaoClassProvider {

	Class<?> loadApplicationLayerClass(String className) throws ClassNotFoundException;
}
