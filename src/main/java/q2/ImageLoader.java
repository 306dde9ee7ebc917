package q2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import geometry.PageSize;

/** Loads a page image file into an image view at the scaled size, as a BitmapDrawable. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(String path, ImageView imageView, PageSize original, PageSize scaled) {
        // Decode at the largest power-of-two reduction that still covers the scaled size.
        int sampleSize = 1;
        while (scaled.width >= 1f && scaled.height >= 1f
                && original.width / (sampleSize * 2) >= scaled.width
                && original.height / (sampleSize * 2) >= scaled.height) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && scaled.width >= 1f && scaled.height >= 1f) {
            Bitmap sized = Bitmap.createScaledBitmap(bitmap, Math.round(scaled.width), Math.round(scaled.height), true);
            if (sized != bitmap) {
                bitmap.recycle();
            }
            bitmap = sized;
        }
        imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
    }
}
