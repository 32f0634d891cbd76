package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.l_2;

/** Stand-in for Glide's own class under its shortened name: the served Glide and its retriever. */
public class b_2 {
    private static b_2 instance;
    public final Glide glide;
    public final l_2 h;

    private b_2(Glide glide) {
        this.glide = glide;
        this.h = new l_2(this, glide.getRequestManagerRetriever());
    }

    public static synchronized b_2 k(Context context) {
        Glide glide = Glide.get(context);
        if (instance == null || instance.glide != glide) {
            instance = new b_2(glide);
        }
        return instance;
    }
}
