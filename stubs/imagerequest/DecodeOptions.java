package imagerequest;

import com.bumptech.glide.request.RequestOptions;

/** Stand-in for Glide's request options under its shortened name. */
public class DecodeOptions extends RequestOptionsBase {
    public DecodeOptions(RequestOptions options) {
        this.options = options;
    }
}
