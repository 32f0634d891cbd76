package com.bumptech.glide;

import android.content.Context;

import imagerequest.RequestOptionsBase;
import imagetarget.ImageTarget;

/** Stand-in for Glide's request builder under its shortened name, over the served RequestBuilder. */
public class m_2 extends RequestOptionsBase {
    private RequestBuilder builder;

    public m_2(b_2 glide, o_2 requestManager, Class resourceClass, Context context) {
        builder = requestManager.manager.as(resourceClass);
    }

    /** Applies the options (load). */
    public m_2 t(RequestOptionsBase other) {
        options = options.apply(other.options);
        return this;
    }

    /** Sets the model to load. */
    public m_2 be(Object model) {
        builder = builder.load(model);
        return this;
    }

    /** Starts the load into the target with these options. */
    public void bb(ImageTarget target, RequestOptionsBase other) {
        builder.apply(other.options).into(target);
    }
}
