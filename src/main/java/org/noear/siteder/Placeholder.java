/*
 * Declares an empty final class with no members.
 */
package org.noear.siteder;

public final class Placeholder {
}
