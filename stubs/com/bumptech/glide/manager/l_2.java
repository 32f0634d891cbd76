package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.b_2;
import com.bumptech.glide.o_2;

/** Stand-in for Glide's request manager retriever under its shortened name. */
public class l_2 {
    private final b_2 glide;
    private final RequestManagerRetriever retriever;

    public l_2(b_2 glide, RequestManagerRetriever retriever) {
        this.glide = glide;
        this.retriever = retriever;
    }

    public o_2 g(Context context) {
        return new o_2(glide, retriever.get(context), context);
    }
}
