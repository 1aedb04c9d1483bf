/*
 * Site list parser plus a page number that starts at 1.
 */
package org.noear.siteder.model;

import org.noear.siteder.dao.parser.AbstractSiteListParser;

public final class PagingConfig extends AbstractSiteListParser {
    public int pageNumber = 1;
}
