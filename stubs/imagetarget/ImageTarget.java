package imagetarget;

import com.bumptech.glide.request.target.CustomTarget;

/** Stand-in for Glide's target under its shortened name. */
public abstract class ImageTarget<Z> extends CustomTarget<Z> {
}
