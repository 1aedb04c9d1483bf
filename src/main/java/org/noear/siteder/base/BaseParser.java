package org.noear.siteder.base;

/**
 * Common base of the view models that the source engine loads into.
 */
public abstract class BaseParser {
}
