/*
 * A Glide target that writes the delivered bitmap to a file and keeps no reference to it
 * afterwards.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves the loaded bitmap as a PNG at path, for the start screen's background on a later start. */
public class SaveBitmapTarget extends CustomTarget<Bitmap> {
    public final String path;

    public SaveBitmapTarget(String path) {
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        File file = new File(path);
        // The result of mkdirs is not checked, so a folder that can't be made shows up as the
        // IOException below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to release, since the bitmap is not held after saving.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
