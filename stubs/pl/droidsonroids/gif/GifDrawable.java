// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The library decodes and
// animates GIFs in native code, which can't load under Robolectric; this drawable shows the image's
// first frame, decoded with BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
