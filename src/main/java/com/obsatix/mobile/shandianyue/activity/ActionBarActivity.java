/*
 * Wraps every subclass screen in one shared layout that holds an action-bar stub and a content
 * stub. onCreate installs that wrapper and inflates one of three bar layouts, chosen by
 * getActionBarMode. Subclasses then call setContentView, which fills the content stub instead of
 * replacing the whole window. One shared listener sends taps on the left or right text and image
 * to onActionBarLeftClick or onActionBarRightClick, whose default actions depend on the mode. The
 * title, side texts and images are set through methods that look up views inside the inflated bar
 * and do nothing when a view is absent.
 */
package com.obsatix.mobile.shandianyue.activity;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;

public class ActionBarActivity extends BaseMenuActivity {
	/** 默认的上下文视图,外围包裹一层视图actionBar控件被包在包裹层中 **/
	private View contentView;
	private View actionBarView;
	/** 标题栏的显示模式 **/
	private int actionBarMode = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes to super because this class's own setContentView overrides inflate into the content
		// stub, and that stub exists only once this wrapper is set.
		super.setContentView(R.layout.common_actionbar_wrap_layout);

		inflateActionBar();
	}

	/**
	 * 动态加载标题栏,根据子类传入的值设置不同的显示模式
	 */
	private void inflateActionBar() {
		// This runs inside onCreate, so a subclass override returns its mode before any of the
		// subclass's own onCreate code after super.onCreate.
		this.actionBarMode = getActionBarMode();
		final int actionBarLayout = getLayoutForMode(actionBarMode);
		ViewStub actionBarViewStub = (ViewStub) this
				.findViewById(R.id.common_actionbar_viewstub);
		// Modes other than 1, 2 or 3 map to layout 0, which ViewStub rejects on inflate, so
		// subclasses must return one of those three.
		actionBarViewStub.setLayoutResource(actionBarLayout);
		actionBarViewStub.inflate();

		actionBarView = this
				.findViewById(R.id.common_actionbar_viewgroup);
		if (null != actionBarView) {
			bindActionBarViews(actionBarView);
		}
	}

	/**
	 * 创建点击事件监听对象
	 * 
	 */
	private class ActionBarClickListener implements View.OnClickListener {

		/**
		 * The text and the image on the same side share one case, so either one triggers the same
		 * callback.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			// 左边文字
			case R.id.common_actionbar_left_textview:
				// 左边图片
			case R.id.common_actionbar_left_imageview:
				ActionBarActivity.this.onActionBarLeftClick();
				break;
			// 右边文字
			case R.id.common_actionbar_right_textview:
				// 右边图片
			case R.id.common_actionbar_right_imageview:
				ActionBarActivity.this.onActionBarRightClick();
				break;
			}
		}
	}

	private ActionBarClickListener clickListener = new ActionBarClickListener();

	/**
	 * 绑定文本框事件
	 * 
	 * @param view
	 */
	private void bindActionBarViews(View view) {
		if (null != view) {
			View view1 = view
					.findViewById(R.id.common_actionbar_left_textview);
			if (null != view1) {
				view1.setOnClickListener(clickListener);
				if (view1 instanceof TextView) {
					// Starts each side text empty, which hides it as INVISIBLE until a subclass
					// sets text.
					setLeftText("");
				}
			}
			View view2 = view
					.findViewById(R.id.common_actionbar_left_imageview);
			if (null != view2) {
				view2.setOnClickListener(clickListener);
			}
			View view3 = view
					.findViewById(R.id.common_actionbar_right_textview);
			if (null != view3) {
				view3.setOnClickListener(clickListener);
				if (view3 instanceof TextView) {
					setRightText("");
				}
			}
			View view4 = view
					.findViewById(R.id.common_actionbar_right_imageview);
			if (null != view4) {
				view4.setOnClickListener(clickListener);
			}

			// The title comes from this activity's own manifest label; when there is none, the
			// window title is left as it is.
			CharSequence title = getActivityLabel();
			if (title != null) {
				setTitle(title);
			}
		}
	}

	/**
	 * Keeps the window title and the bar's title view in step, so subclasses can call setTitle as
	 * usual.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setActionBarTitle(title);
	}

	/**
	 * 设置标题栏标题
	 * 
	 * @param title
	 */
	private void setActionBarTitle(CharSequence title) {
		if (null != actionBarView) {
			final TextView titleView = (TextView) actionBarView
					.findViewById(R.id.common_actionbar_title_textview);
			if (null != titleView) {
				titleView.setText(title);
			}
		}
	}

	/**
	 * 获取Activity的Label
	 * 
	 * @return
	 */
	private CharSequence getActivityLabel() {
		CharSequence title = null;
		ComponentName name = new ComponentName(this, getClass());
		ActivityInfo info = null;
		try {
			info = getPackageManager().getActivityInfo(name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int resId = 0;
		if (null != info) {
			resId = info.labelRes;
		}
		// labelRes is 0 when the activity declares no label of its own, which leaves the title
		// null.
		if (resId > 0) {
			title = getString(resId);
		}
		return title;
	}

	/**
	 * 设置标题栏左面文字
	 */
	public void setLeftText(int resId) {
		final String title = getString(resId);
		setLeftText(title);
	}

	/**
	 * 设置标题栏左面文字
	 * 
	 * @param title
	 */
	public void setLeftText(CharSequence title) {
		final TextView view = (TextView) findActionBarView(R.id.common_actionbar_left_textview);
		if (null != view) {
			// Null or empty text hides the view as INVISIBLE, which keeps its space so the title
			// does not shift.
			if (TextUtils.isEmpty(title)) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			view.setText(title);
		}
	}

	/**
	 * 设置标题栏右边文字
	 * 
	 * @param resId
	 */
	public void setRightText(int resId) {
		final CharSequence title = getString(resId);
		setRightText(title);
	}

	/**
	 * 设置标题栏右边文字
	 * 
	 * @param title
	 */
	public void setRightText(CharSequence title) {
		final TextView view = (TextView) findActionBarView(R.id.common_actionbar_right_textview);
		if (null != view) {
			if (TextUtils.isEmpty(title)) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			view.setText(title);
		}
	}

	/**
	 * Returns null before the bar is inflated or when the current bar layout lacks the id, and
	 * every caller checks for that.
	 */
	private View findActionBarView(int resId) {
		View view = null;
		if (null != actionBarView) {
			view = actionBarView.findViewById(resId);
		}
		return view;
	}

	/**
	 * 左面点击回调函数
	 * 
	 * @return
	 */
	protected boolean onActionBarLeftClick() {
		// Returns true when the default action handled the tap: modes 2 and 3 close the activity,
		// while mode 1 does nothing and returns false, so an override can call super and check the
		// result.
		boolean rtn = false;
		switch (this.actionBarMode) {
		case 3: {
			finish();
			rtn = true;
			break;
		}
		case 2: {
			finish();
			rtn = true;
			break;
		}
		}
		return rtn;
	}

	/**
	 * 右面点击回调函数
	 * 
	 * @return
	 */
	protected boolean onActionBarRightClick() {
		boolean rtn = false;
		// Only mode 3 has a default action here, which opens the options menu.
		switch (this.actionBarMode) {
		case 3: {
			openOptionsMenu();
			rtn = true;
			break;
		}
		}
		return rtn;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The stub removes itself once inflated, so this method and the View overloads work only
		// once per activity, and only after onCreate.
		ViewStub contentViewStub = (ViewStub) this
				.findViewById(R.id.common_actionbar_content_viewstub);
		contentViewStub.setLayoutResource(layoutResID);
		contentView = contentViewStub.inflate();
	}

	@Override
	public void setContentView(View view) {
		replaceContentView(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		replaceContentView(view, params);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns the field's default of 1; subclasses override this to pick mode 2 or 3, and the
	 * click callbacks later read the stored result.
	 */
	protected int getActionBarMode() {
		return actionBarMode;
	}

	/**
	 * 根据传递的显示模式,获取不同的显示视图
	 * 
	 * @param mode
	 * @return
	 */
	private int getLayoutForMode(int mode) {
		int layoutRes = 0;
		if (1 == mode) {
			layoutRes = R.layout.common_actionbar_lt_rt;
		} else if (2 == mode) {
			layoutRes = R.layout.common_actionbar_lb_rt;
		} else if (3 == mode) {
			layoutRes = R.layout.common_actionbar_lb_rm;
		}
		return layoutRes;
	}

	/**
	 * 替换布局,并将其最外层视图,设置为Activity填充之后的最顶层视图
	 * 
	 * @param view
	 * @param params
	 */
	private void replaceContentView(View view, ViewGroup.LayoutParams params) {
		// Puts the view in the stub's place: the view takes the stub's inflated id and layout
		// params, the passed params are used only when the stub has none, and the view is added at
		// the stub's index in the same parent.
		final ViewStub contentViewStub = (ViewStub) findViewById(R.id.common_actionbar_content_viewstub);
		ViewGroup.LayoutParams defaultParams = contentViewStub.getLayoutParams();
		ViewGroup parent = (ViewGroup) contentViewStub.getParent();
		int id = contentViewStub.getInflatedId();
		if (View.NO_ID != id) {
			view.setId(id);
		}
		if (null == defaultParams) {
			defaultParams = params;
		}
		int index = parent.indexOfChild(contentViewStub);
		parent.removeViewInLayout(contentViewStub);
		if (null != defaultParams) {
			parent.addView(view, index, defaultParams);
		} else {
			parent.addView(view, index);
		}
	}

	/**
	 * visible takes a View visibility constant; srcId -1 keeps the current image.
	 */
	public void setLeftImage(int visible, int srcId) {
		ImageView imageView = (ImageView) findActionBarView(R.id.common_actionbar_left_imageview);
		if (null != imageView) {
			imageView.setVisibility(visible);
			if (srcId != -1) {
				imageView.setImageResource(srcId);
			}
		}
	}

	/**
	 * Changes only the image and leaves its visibility as it is.
	 */
	public void setRightImage(int srcId) {
		ImageView imageView = (ImageView) findActionBarView(R.id.common_actionbar_right_imageview);
		if (null != imageView) {
			imageView.setImageResource(srcId);
		}
	}
}
