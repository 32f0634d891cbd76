package imagekey;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for Glide's object key under its shortened name: a cache key made of a string. */
public class SignatureKey implements Key {
    private final String key;

    public SignatureKey(String key) {
        this.key = String.valueOf(key);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SignatureKey && key.equals(((SignatureKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
