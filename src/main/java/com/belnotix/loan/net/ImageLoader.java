/*
 * Loads images with Glide into an ImageView, centre-cropped, without animation and with both
 * memory and disk caching off, so every load fetches the source again.
 */
package com.belnotix.loan.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnotix.loan.R;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * get图片不缓存
     */
    public static void loadImage(Context context, Object object, ImageView imageView) {
        Glide.with(context).load(object).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.color.pure_white).dontAnimate().centerCrop().into(imageView);
    }

    /**
     * get图片不缓存
     */
    public static void loadImage(Context context, Object object, ImageView imageView, int placeholder) {
        // 0 is not a valid resource id, so it selects the same white placeholder as the
        // three-argument method.
        if (placeholder == 0) {
            placeholder = R.color.pure_white;
        }
        Glide.with(context).load(object).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(placeholder).dontAnimate().centerCrop().into(imageView);
    }

}
