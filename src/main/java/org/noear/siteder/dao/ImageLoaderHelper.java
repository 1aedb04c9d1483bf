/*
 * Owns two separate image loaders. The logo loader serves displayImage and loadBitmap and sends a
 * plain referer string through RefererDownloader. The picture loader serves section pages and
 * sends an ImageRequest through CookieDownloader. init must run before any display or load call,
 * because each loader gets its configuration and its own disk cache folder under the theme cache
 * directory there.
 */
package org.noear.siteder.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import common.func.callback.Callback;
import common.func.callback.Callback3;

import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.Chapter;

import java.io.File;

public final class ImageLoaderHelper {
    // 清理图片缓存
    public static void clearCaches() {
        // Clears only the disk caches; memory caches are left as they are.
        logoLoader.getDiskCache().clear();
        picLoader.getDiskCache().clear();
    }

    // 初始化
    public static void init(Context context) {
        File cacheDir = ThemeManager.cacheDir();//保存的地方也要指定好

        File logoDir = new File(cacheDir, "comics_logo");
        DisplayImageOptions.Builder logoOptionsBuilder = new DisplayImageOptions.Builder();
        logoOptionsBuilder.cacheInMemory(true);
        logoOptionsBuilder.cacheOnDisk(true);
        DisplayImageOptions logoOptions = logoOptionsBuilder.build();

        // Each loader uses three threads below normal priority, weak-reference memory caching,
        // FIFO task order and an unlimited disk cache with MD5 file names.
        // denyCacheImageMultipleSizesInMemory keeps one size per image in memory.
        ImageLoaderConfiguration.Builder logoConfigBuilder = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3);
        logoConfigBuilder.denyCacheImageMultipleSizesInMemory();
        logoConfigBuilder = logoConfigBuilder.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.FIFO).diskCache(new UnlimitedDiskCache(logoDir, null, new Md5FileNameGenerator()));
        logoConfigBuilder.defaultDisplayImageOptions(logoOptions);
        // RefererDownloader expects the extra to be a String referer, which displayImage and
        // loadBitmap supply.
        logoConfigBuilder.imageDownloader(new RefererDownloader(context));
        ImageLoaderConfiguration logoConfig = logoConfigBuilder.build();
        logoLoader.init(logoConfig);


        File picDir = new File(cacheDir, "comics_pics");
        DisplayImageOptions.Builder picOptionsBuilder = new DisplayImageOptions.Builder();
        picOptionsBuilder.cacheInMemory(true);
        picOptionsBuilder.cacheOnDisk(true);
        DisplayImageOptions picOptions = picOptionsBuilder.build();

        ImageLoaderConfiguration.Builder picConfigBuilder = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3);
        picConfigBuilder.denyCacheImageMultipleSizesInMemory();
        picConfigBuilder = picConfigBuilder.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.FIFO).diskCache(new UnlimitedDiskCache(picDir, null, new Md5FileNameGenerator()));
        picConfigBuilder.defaultDisplayImageOptions(picOptions);
        // CookieDownloader expects an ImageRequest extra, which displaySection and downloadSection
        // supply.
        picConfigBuilder.imageDownloader(new CookieDownloader(context));
        // picConfig keeps a package-visible reference to the picture loader's configuration.
        picConfig = picConfigBuilder.build();
        picLoader.init(picConfig);
    }

    public static void displayImage(ImageView imageView, String uri, String refer) {
        // A null URI or one of seven characters or fewer is dropped silently, and the view is left
        // unchanged.
        if (uri == null || uri.length() <= 7) {
            return;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(refer);
        DisplayImageOptions options = builder.build();


        // With a null listener, the loader's own display into the view is the only result.
        logoLoader.displayImage(uri, new ImageViewAware(imageView), options, null);
    }

    public static void displaySection(ImageView imageView, SiteNode site, Chapter chapter, Callback3<View, Bitmap, Chapter> listener) {

        ImageRequest request = new ImageRequest();
        // The cookie key and referer come from chapter.section.url, while the picture itself is
        // fetched from chapter.url.
        request.key = chapter.section.url;
        request.referer = site.getReferer(chapter.section.url);
        request.site = site;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Memory caching is off for section pictures, so each request is served from the disk
        // cache or the network.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(request);
        DisplayImageOptions options = builder.build();

        // loadImage is used instead of displayImage, so SectionImageCallback sets the bitmap into
        // the view rather than the loader.
        picLoader.loadImage(chapter.url, options, new SectionImageCallback(imageView, listener, chapter));
    }

    public static void removeFromDiskCache(String uri) {
        // Removes the entry from the picture loader's disk cache only, keyed by the URI that was
        // passed as chapter.url.
        picLoader.getDiskCache().remove(uri);
    }

    public static void loadBitmap(String uri, String referer, Callback<Bitmap> listener) {
        // As with displayImage, a skipped URI never calls the listener.
        if (uri == null || uri.length() <= 7) {
            return;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(referer);
        DisplayImageOptions options = builder.build();

        logoLoader.loadImage(uri, options, new BitmapCallback(listener));
    }

    /**
     * Builds the same request as displaySection but reports status codes through
     * SectionDownloadCallback instead of filling a view.
     */
    public static void downloadSection(SiteNode site, Chapter chapter, Callback3<Integer, Bitmap, Chapter> listener) {
        ImageRequest request = new ImageRequest();
        request.key = chapter.section.url;
        request.referer = site.getReferer(chapter.section.url);
        request.site = site;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(request);
        DisplayImageOptions options = builder.build();

        picLoader.loadImage(chapter.url, options, new SectionDownloadCallback(listener, chapter));
    }

    public static void clearLogoCache() {
        logoLoader.getDiskCache().clear();
    }

    /**
     * Both loaders are bare ImageCache instances that cannot be used until init configures them.
     */
    private static ImageCache logoLoader = new ImageCache();
    private static ImageCache picLoader = new ImageCache();

    static ImageLoaderConfiguration picConfig;


}
