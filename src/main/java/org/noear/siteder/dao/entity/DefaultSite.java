/*
 * Final subclass of Site that declares nothing of its own.
 */
package org.noear.siteder.dao.entity;

import org.noear.sited.Site;

public final class DefaultSite extends Site {
}
