package com.liu.jazzviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that remembers which page object belongs to which position, so an adapter can
 * find the view to remove in destroyItem. Only the Standard (plain slide) transition exists.
 */
public class JazzyViewPager extends ViewPager {
	private TransitionEffect mEffect = TransitionEffect.Standard;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public enum TransitionEffect {
		Standard
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The child view the adapter says belongs to the object registered for position, or null.
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null) {
			return null;
		}
		PagerAdapter a = getAdapter();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}
}
