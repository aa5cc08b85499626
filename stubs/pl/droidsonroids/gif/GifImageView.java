// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The library decodes GIFs
// in native code, which can't load under Robolectric; this plain ImageView shows a resource's first
// frame through GifDrawable instead.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable drawable = new GifDrawable(getResources(), resId);
        if (drawable.getBitmap() != null) {
            setImageDrawable(drawable);
        } else {
            super.setImageResource(resId);
        }
    }
}
