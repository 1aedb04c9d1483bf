/*
 * Empty marker type for the header and footer tags held by the list adapter and its holders.
 */
package org.noear.siteder.controller.adapter;

public interface ViewTag {
}
