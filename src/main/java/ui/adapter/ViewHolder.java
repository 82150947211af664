/*
 * Holds one inflated row layout and a per-id cache of its child views, so repeated binds skip
 * findViewById. The holder is stored as the row view's tag; getOrCreate reads it back from a
 * recycled view and updates its position. Each set method looks the view up through findView,
 * applies one change and returns the holder so calls can be chained.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	private SparseArray<View> views;
	private int position;
	private View convertView;
	private Context context;

	/**
	 * Inflates without attaching to parent, leaving the list to add the row itself, and tags the
	 * row with this holder for later reuse.
	 */
	protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int position, int layoutId) {
		ViewHolder holder = getOrCreate(context, convertView, parent, layoutId, position);
		return holder;
	}

	/**
	 * A non-null convertView must be a row made by this class, since its tag is cast to
	 * ViewHolder.
	 */
	protected static ViewHolder getOrCreate(Context context, View convertView, ViewGroup parent,	int layoutId, int position) {
		ViewHolder holder = null;
		if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public ViewHolder setVisibility2(int viewId, int visibility) {
		View view = findView(viewId);
		view.setVisibility(visibility);
		return this;
	}

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = (ImageView) findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }
    
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
    
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

	public ViewHolder setText2(int viewId, CharSequence text) {
		TextView view = (TextView) findView(viewId);
		view.setText(text);
		return this;
	}
	
	public ViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

	public ViewHolder setEnabled2(int viewId, boolean enable) {
        View view = findView(viewId);
        view.setEnabled(enable);
        return this;
    }
	
	public View getConvertView() {
		return convertView;
	}

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

	public int getPosition() {
		// Every constructor call sets a position, so this check only trips when -1 was passed in.
		if (position == -1) {
			throw new IllegalStateException("Use BaseAdapterHelper constructor " + "with position if you need to retrieve the position.");
		}
		return position;
	}

	public ViewHolder setTextColor2(int viewId, int color) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(color);
        return this;
    }
	
	/**
	 * color here is a resource id resolved through the context, whereas setTextColor2 takes a
	 * color value directly.
	 */
	public ViewHolder setTextColorFromRes(int viewId, int color) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(context.getResources().getColor(color));
        return this;
    }

	public ViewHolder setBackgroundResource2(int viewId, int resid) {
        View view = findView(viewId);
        view.setBackgroundResource(resid);
        return this;
    }
	
	public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

	public ViewHolder setImageResource2(int viewId, int resId) {
		ImageView view = (ImageView) findView(viewId);
		view.setImageResource(resId);
		return this;
	}
}
