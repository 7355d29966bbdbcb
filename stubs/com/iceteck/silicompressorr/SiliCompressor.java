package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the SiliCompressor library, which no registry serves: with(context).compress(path,
 * folder) writes the image, scaled to at most MAX_SIDE pixels a side, as a JPEG into the folder
 * and returns the new file's path.
 */
public class SiliCompressor {

    private static final int MAX_SIDE = 1280;

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compress(String imagePath, File destinationDir) {
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(image.getWidth(), image.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
                Math.round(image.getHeight() * scale), true);
        destinationDir.mkdirs();
        File out = new File(destinationDir, new File(imagePath).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.getAbsolutePath();
    }
}
