package org.noear.siteder.dao;

import com.b.a.b.f_2;

/**
 * An empty subclass. Two instances keep logo and section pictures apart.
 */
public final class ImageCache extends f_2 {
}
