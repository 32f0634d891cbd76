package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/** Stand-in for Glide's request builder under its shortened name, over the served RequestBuilder. */
public class m_2 extends BaseRequestOptions<m_2> {
    private RequestBuilder builder;

    public m_2(b_2 glide, o_2 requestManager, Class resourceClass, Context context) {
        builder = requestManager.manager.as(resourceClass);
    }

    /** Applies the options (load). */
    public m_2 t(BaseRequestOptions other) {
        return apply(other);
    }

    /** Sets the model to load. */
    public m_2 be(Object model) {
        builder = builder.load(model);
        return this;
    }

    /** Starts the load into the target with these options. */
    public void bb(CustomTarget target, BaseRequestOptions other) {
        builder.apply(other).into(target);
    }
}
