/*
 * Drives one tab button, which is a view with an optional icon and title that switches between two
 * looks held in a TabBtnData: the default set and the selected set, whose getters carry an s
 * prefix. For bottom buttons, getView inflates the view lazily, finds iv_icon and tv_title, and
 * applies the default look. Text tabs are handed an existing TextView, so iv_icon stays null and
 * only the title ever changes. setSelected routes to changeSelect or changeDefault, and both
 * funnel into changeTo, which updates the title and then the image. With useAni set, the button
 * listens to its own view's touches, shrinking it on press and restoring it on release.
 */
package com.talnera.anfinal.widget.tabb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnera.anfinal.R;
import com.talnera.anfinal.glide.GlideUtils;

public class DefaultTabBtn implements TabBtn, View.OnTouchListener {

    /**
     * Stays null for text tabs, which turns changeImage into a no-op.
     */
    private ImageView iv_icon;
    private TextView tv_title;

    private int index;
    private View view;

    //0 底部按钮
    private int type;
    /**
     * Records the weight last applied, so changeTitle calls setTypeface only when bold flips; it
     * starts false, so a first non-negative size sets no typeface.
     */
    private boolean bold;
    private boolean useAni;
    private TabBtnData tabData;

    /**
     * Only stores settings. No widgets exist until getView runs, so selection changes before that
     * call return early without effect.
     */
    public void buildBottomBtn(int type, int index,boolean useAni, TabBtnData tabData) {
        this.type = type;
        this.index = index;
        this.useAni = useAni;
        this.tabData = tabData;
    }

    public void buildTabTxtBtn(int index, int padding, TabBtnData data) {
        buildTabTxtBtn(null,index,padding,data);
    }

    /**
     * tv serves as both the root view and the title, so getView returns it as is and never
     * inflates.
     */
    public void buildTabTxtBtn(TextView tv, int index, int padding, TabBtnData data) {
        this.view = tv;
        this.tv_title = tv;
        this.index = index;
        // Without a TextView (the three-argument overload) getView inflates the view later.
        if (this.view != null) this.view.setPadding(padding,0,padding,0);
        this.tabData = data;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected){
            changeSelect();
        }else {
            changeDefault();
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public View getView(Context context) {
        if (view == null) {
            view = View.inflate(context, R.layout.widget_tab_bottom_btn, null);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_title = view.findViewById(R.id.tv_title);
            if (useAni)
                view.setOnTouchListener(this);
            changeDefault();
        }
        return view;
    }

    void changeSelect(){
       changeTo(tabData.getsTitle(),tabData.getsFontColor(),tabData.getsFontSize(),tabData.getsResId(),tabData.getsImgUrl(),tabData.getsImgWidth(),tabData.getsImgHeight());
    }

    void changeDefault(){
        changeTo(tabData.getTitle(),tabData.getFontColor(),tabData.getFontSize(),tabData.getResId(),tabData.getResUrl(),tabData.getImgWidth(),tabData.getImgHeight());
    }

    boolean changeIsShowTitle(String title){
        return  title != null && title.length() > 0;
    }

    /**
     * An image counts as present when it has a nonzero resource id or a non-empty URL; e.g. resId
     * 0 with imgRes null hides the icon.
     */
    boolean changeIsShowImage(int resId , String imgRes){
        return  resId != 0 || (imgRes != null && imgRes.length() > 0);
    }

    void changeTo(String title,int font_color,int font_size,int resId,String imgRes,int width,int height){
        changeTitle(title,font_color,font_size);
        changeImage(resId,imgRes,width,height);
    }

    /**
     * A resource id wins over a URL when both are set. width and height go straight into the
     * layout params, which are pixel values, and the cast requires the icon's parent to be a
     * LinearLayout.
     */
    void changeImage(int resId,String imgRes,int width,int height){
        if (iv_icon == null)
            return;
        if (!changeIsShowImage(resId,imgRes)){
            iv_icon.setVisibility(View.GONE);
            return;
        }
        if (iv_icon.getVisibility() != View.VISIBLE)
            iv_icon.setVisibility(View.VISIBLE);
        if (resId != 0){
            iv_icon.setImageResource(resId);
        }else if (imgRes != null && imgRes.length() > 0){
            // view is non-null here because iv_icon is only ever set alongside it in getView.
            GlideUtils.load(view.getContext(),iv_icon,imgRes,0,0);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
        params.width = width;
        params.height= height;
        iv_icon.setLayoutParams(params);
    }

    // a negative font size means bold text of that size
    void changeTitle(String title,int font_color,int font_size){
        if (tv_title == null)
            return;
        if (!changeIsShowTitle(title)){
            tv_title.setVisibility(View.GONE);
            return;
        }
        if (tv_title.getVisibility() != View.VISIBLE)
            tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        tv_title.setTextColor(font_color);
        // The size is the absolute value, so 16 and -16 both give 16sp text; the sign only picks
        // the weight below.
        tv_title.setTextSize(Math.abs(font_size));
        if (font_size < 0){
            if (!bold) {
                bold = true;
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }else {
            if (bold) {
                bold = false;
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (useAni) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.startAnimation(createZoomBigAnimation());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.startAnimation(createZoomSmallAnimation());
            }
        }
        return false;
    }

    /**
     * Scales to 80% around the center over 100 ms and keeps that size after ending, so the button
     * stays shrunk until the reverse animation runs on release.
     */
    public static Animation createZoomBigAnimation() {
        Animation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }


    /**
     * The reverse of createZoomBigAnimation: it grows from 80% back to full size.
     */
    public static Animation createZoomSmallAnimation() {
        Animation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }

}
