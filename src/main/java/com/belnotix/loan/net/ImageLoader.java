package com.belnotix.loan.net;

import android.content.Context;
import android.widget.ImageView;

import com.c.a.e_2;
import com.belnotix.loan.R;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * get图片不缓存
     */
    public static void loadImage(Context paramContext, Object paramObject, ImageView paramImageView) {
        e_2.b(paramContext).a(paramObject).a(com.c.a.d.b.b_2.NONE).a(true).a(R.color.pure_white).a().d().a(paramImageView);
    }

    /**
     * get图片不缓存
     */
    public static void loadImage(Context context, Object object, ImageView paramImageView, int paramInt) {
        // 0 means no placeholder was given. Fall back to pure_white, the value the three-argument
        // overload always passes.
        if (paramInt == 0) {
            paramInt = R.color.pure_white;
        }
        e_2.b(context).a(object).a(com.c.a.d.b.b_2.NONE).a(true).a(paramInt).a().d().a(paramImageView);
    }

}
