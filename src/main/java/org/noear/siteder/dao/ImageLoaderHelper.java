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
        logoLoader.getDiskCache().clear();
        picLoader.getDiskCache().clear();
    }

    // 初始化
    public static void init(Context context) {
        // Two independent loaders are built. Logos are cached under comics_logo and fetched by
        // RefererDownloader, section pictures under comics_pics and fetched by CookieDownloader.
        File file1 = ThemeManager.cacheDir();//保存的地方也要指定好

        File file2 = new File(file1, "comics_logo");
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        DisplayImageOptions options2 = builder2.build();

        ImageLoaderConfiguration.Builder builder3 = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3);
        builder3.denyCacheImageMultipleSizesInMemory();
        builder3 = builder3.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.FIFO).diskCache(new UnlimitedDiskCache(file2, null, new Md5FileNameGenerator()));
        builder3.defaultDisplayImageOptions(options2);
        builder3.imageDownloader(new RefererDownloader(context));
        ImageLoaderConfiguration loader2 = builder3.build();
        logoLoader.init(loader2);


        File file3 = new File(file1, "comics_pics");
        DisplayImageOptions.Builder builder4 = new DisplayImageOptions.Builder();
        builder4.cacheInMemory(true);
        builder4.cacheOnDisk(true);
        DisplayImageOptions options3 = builder4.build();

        ImageLoaderConfiguration.Builder builder5 = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3);
        builder5.denyCacheImageMultipleSizesInMemory();
        builder5 = builder5.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.FIFO).diskCache(new UnlimitedDiskCache(file3, null, new Md5FileNameGenerator()));
        builder5.defaultDisplayImageOptions(options3);
        builder5.imageDownloader(new CookieDownloader(context));
        // imageLoader keeps a package-visible reference to the picture loader alongside picLoader.
        imageLoader = builder5.build();
        picLoader.init(imageLoader);
    }

    public static void displayImage(ImageView imageView, String uri, String refer) {
        if (uri == null || uri.length() <= 7) {
            return;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // Logo options carry a String referer, while section options carry an ImageRequest.
        // RefererDownloader casts its extra to String and CookieDownloader casts it to
        // ImageRequest.
        builder.extraForDownloader(refer);
        DisplayImageOptions options = builder.build();


        logoLoader.displayImage(uri, new ImageViewAware(imageView), options, null);
    }

    public static void displaySection(ImageView imageView, SiteNode site, Chapter section, Callback3<View, Bitmap, Chapter> listener) {

        ImageRequest request = new ImageRequest();
        // The cookie key and referer come from section.section.url, while the picture itself is
        // fetched from section.url.
        request.key = section.section.url;
        request.referer = site.getReferer(section.section.url);
        request.site = site;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(request);
        DisplayImageOptions options = builder.build();

        picLoader.loadImage(section.url, options, new SectionImageCallback(imageView, listener, section));
    }

    public static void removeFromDiskCache(String uri) {
        picLoader.getDiskCache().remove(uri);
    }

    public static void loadBitmap(String uri, String referer, Callback<Bitmap> listener) {
        // Applies the same length rule as displayImage.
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

    public static void downloadSection(SiteNode site, Chapter section, Callback3<Integer, Bitmap, Chapter> listener) {
        ImageRequest request = new ImageRequest();
        request.key = section.section.url;
        request.referer = site.getReferer(section.section.url);
        request.site = site;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.extraForDownloader(request);
        DisplayImageOptions options = builder.build();

        picLoader.loadImage(section.url, options, new SectionDownloadCallback(listener, section));
    }

    public static void clearMemoryCache() {
        // Unlike clearCaches, this touches only logoLoader.
        logoLoader.getDiskCache().clear();
    }

    private static ImageCache logoLoader = new ImageCache();
    private static ImageCache picLoader = new ImageCache();

    static ImageLoaderConfiguration imageLoader;


}
