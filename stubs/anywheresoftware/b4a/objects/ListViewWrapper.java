// Stand-in for the B4A runtime's ListViewWrapper: a ListView whose rows copy a two-lines-and-bitmap template.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private TwoLinesAndBitmapLayout twoLinesAndBitmap;
	private BaseAdapter adapter;

	@Override
	protected ListView newView(Context context) {
		ListView lv = new ListView(context);
		twoLinesAndBitmap = new TwoLinesAndBitmapLayout(context);
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			/** The item's value: its first line. */
			public Object getItem(int position) {
				return items.get(position)[0];
			}

			public long getItemId(int position) {
				return position;
			}

			// convertView is ignored, so every call builds a fresh row that copies the template's
			// current settings, whereas Android's ListView offers a scrolled-off row for reuse.
			public View getView(int position, View convertView, ViewGroup parent) {
				Object[] item = items.get(position);
				BALayout row = new BALayout(parent.getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, twoLinesAndBitmap.itemHeight));
				row.addView(copy(twoLinesAndBitmap.ImageView.getObject(), new ImageView(row.getContext())));
				((ImageView) row.getChildAt(0)).setImageBitmap((Bitmap) item[2]);
				row.addView(copy(twoLinesAndBitmap.Label.getObject(), new TextView(row.getContext())));
				((TextView) row.getChildAt(1)).setText((String) item[0]);
				row.addView(copy(twoLinesAndBitmap.SecondLabel.getObject(), new TextView(row.getContext())));
				((TextView) row.getChildAt(2)).setText((String) item[1]);
				return row;
			}
		};
		lv.setAdapter(adapter);
		return lv;
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(ListViewWrapper.this, eventName + "_itemclick", position, items.get(position)[0]);
			}
		});
	}

	/** A row view made like the template: same place, size, text style or scale type. */
	private static View copy(View template, View v) {
		BALayout.LayoutParams lp = (BALayout.LayoutParams) template.getLayoutParams();
		v.setLayoutParams(new BALayout.LayoutParams(lp.left, lp.top, lp.width, lp.height));
		if (v instanceof TextView) {
			TextView t = (TextView) template, r = (TextView) v;
			r.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
			r.setTextColor(t.getTextColors());
			r.setTypeface(t.getTypeface());
			r.setGravity(t.getGravity());
			r.setSingleLine(true);
		} else
			((ImageView) v).setScaleType(((ImageView) template).getScaleType());
		return v;
	}

	public void AddTwoLinesAndBitmap(String text1, String text2, Bitmap bitmap) {
		items.add(new Object[] {text1, text2, bitmap});
		adapter.notifyDataSetChanged();
	}

	public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
		return twoLinesAndBitmap;
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}


	/** The row template: an image at the left, a first line and a second line below it. */
	public static class TwoLinesAndBitmapLayout {
		public LabelWrapper Label = new LabelWrapper();
		public LabelWrapper SecondLabel = new LabelWrapper();
		public ImageViewWrapper ImageView = new ImageViewWrapper();
		int itemHeight;

		TwoLinesAndBitmapLayout(Context c) {
			float d = c.getResources().getDisplayMetrics().density;
			itemHeight = Math.round(60 * d);
			ImageView.setObject(ImageView.newView(c));
			ImageView.getObject().setLayoutParams(new BALayout.LayoutParams(Math.round(5 * d), Math.round(5 * d), Math.round(50 * d), Math.round(50 * d)));
			Label.setObject(Label.newView(c));
			Label.getObject().setLayoutParams(new BALayout.LayoutParams(Math.round(60 * d), Math.round(2 * d), BALayout.LayoutParams.MATCH_PARENT, Math.round(30 * d)));
			Label.setTextSize(16);
			Label.setTextColor(Color.BLACK);
			SecondLabel.setObject(SecondLabel.newView(c));
			SecondLabel.getObject().setLayoutParams(new BALayout.LayoutParams(Math.round(60 * d), Math.round(30 * d), BALayout.LayoutParams.MATCH_PARENT, Math.round(30 * d)));
			SecondLabel.setTextSize(14);
			SecondLabel.setTextColor(Color.DKGRAY);
			Label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			SecondLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		public void setItemHeight(int height) {
			itemHeight = height;
		}
	}
}
