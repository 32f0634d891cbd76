package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

/** Stand-in for Glide's request manager under its shortened name; a is its bitmap decode option. */
public class o_2 {
    public static final RequestOptions a = RequestOptions.decodeTypeOf(Bitmap.class);
    public final b_2 b;
    public final Context c;
    public final RequestManager manager;

    public o_2(b_2 glide, RequestManager manager, Context context) {
        this.b = glide;
        this.manager = manager;
        this.c = context;
    }
}
