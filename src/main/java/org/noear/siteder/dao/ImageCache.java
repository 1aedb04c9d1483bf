/*
 * Gives the helper distinct ImageLoader instances instead of the library's shared singleton.
 */
package org.noear.siteder.dao;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageCache extends ImageLoader {
}
