package org.noear.siteder.model;

import org.noear.siteder.dao.parser.UrlListParser;

public final class PagerState extends UrlListParser {
    public int page = 0;
    public int position;
}
