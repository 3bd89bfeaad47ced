/*
 * Empty class; the settings test finds it registered as a bean under its simple name.
 */
package com.drarenor.app.dao.serializer;

public class DWObjectSerializer {
}
