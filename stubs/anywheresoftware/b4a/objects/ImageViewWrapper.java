// Stand-in for the B4A runtime's ImageViewWrapper: an ImageView showing a bitmap.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	@Override
	protected ImageView newView(Context context) {
		ImageView v = new ImageView(context);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return v;
	}

	public void setBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}

	/** FILL stretches the bitmap over the view; any other gravity fits it inside, centred. */
	public void setGravity(int gravity) {
		getObject().setScaleType(gravity == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
	}
}
