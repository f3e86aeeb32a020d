/*
 * A SquareLayout that shows an icon above a one-line label, reading android:text,
 * android:textColor and android:src directly from the XML attribute set. Only the constructor that
 * takes attributes builds the two children; the context-only constructor leaves the layout empty.
 */
package cn.velsafen.leihaowu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velsafen.leihaowu.util.Util;

/**
 * 方形的ImageButton,可以是长方形也可以是正方形
 * 
 */
public class SquareImageButton extends SquareLayout {

	private ImageView mImageView = null;
	private TextView mTextView = null;

	@SuppressWarnings("deprecation")
	public SquareImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		final String NAMESPACE="http://schemas.android.com/apk/res/android";
		mTextView = new AutoScaleTextView(context);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams text_layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		text_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mTextView.setLayoutParams(text_layoutParams);
		// The fixed id lets the image's ABOVE rule below refer to this text view.
		mTextView.setId(1);
		// A text given as a resource reference is used first; 0 means the text is a literal string
		// or absent, in which case the raw value is used and may be null.
		int sbText=attrs.getAttributeResourceValue(NAMESPACE, "text", 0);
		if (sbText!=0) {
			mTextView.setText(sbText);
		}else {
			String text=attrs.getAttributeValue(NAMESPACE, "text");
			mTextView.setText(text);
		}
		
		int sbTextColor=attrs.getAttributeResourceValue(NAMESPACE, "textColor", 0);
		if (sbTextColor!=0) {
			mTextView.setTextColor(context.getResources().getColorStateList(sbTextColor));
		}
		// The style's text appearance is applied after the color, so a text color in that style
		// overrides android:textColor.
		mTextView.setTextAppearance(context, attrs.getStyleAttribute());

		mImageView = new ImageView(context);
		// Converts 5 dp to pixels so the icon's inset scales with screen density.
		int padding = Util.dip2px(getContext(), 5);
		mImageView.setPadding(padding, padding, padding, padding);
		int ic_icon=attrs.getAttributeResourceValue(NAMESPACE, "src", 0);
		if (ic_icon!=0) {
			mImageView.setImageResource(ic_icon);
		}
		
		RelativeLayout.LayoutParams img_layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		img_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The image fills the space from the top down to the label's top edge, so the label stays
		// at the bottom.
		img_layoutParams.addRule(RelativeLayout.ABOVE, mTextView.getId());
		mImageView.setLayoutParams(img_layoutParams);
		this.addView(mImageView);
		this.addView(mTextView);
	}

	/**
	 * No image or text view is created here.
	 */
	public SquareImageButton(Context context) {
		super(context);
	}
}
