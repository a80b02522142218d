// Stands for the GIF library's ImageView; a GIF file is shown through GifDrawable (javax.imageio
// decoding), any other image as a bitmap decoded by android.graphics.BitmapFactory.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /** Takes a file uri. */
    @Override
    public void setImageURI(Uri uri) {
        String path = uri.getPath();
        try {
            setImageDrawable(new GifDrawable(path));
            return;
        } catch (IOException notGif) {
            // not a readable GIF: shown as a still image
        }
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
