package imagerequest;

import com.bumptech.glide.request.RequestOptions;

import imagekey.SignatureKey;

/** Stand-in for Glide's base request options under its shortened name. */
public class RequestOptionsBase {
    public RequestOptions options = new RequestOptions();

    public RequestOptionsBase signature(SignatureKey key) {
        options = options.signature(key);
        return this;
    }
}
