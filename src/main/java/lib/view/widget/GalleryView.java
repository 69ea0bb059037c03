/*
 * Shows a swipeable list of images in an ImageViewPager inside a RelativeLayout, set up through
 * the inner Builder and assembled when build is called. build picks one of two item layouts
 * depending on scalable. It then creates a BaseViewPagerAdapter whose cover step passes each view,
 * URL and position to the caller's ImageEngine, and adds the pager to this layout. When
 * hasIndicator is set, build also adds a row of dots at the bottom centre, one per URL, and keeps
 * the selected dot in step with the current page.
 */
package lib.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import lib.view.R;

/**
 * Description:    查看图片大图，支持缩放
 */

public class GalleryView extends RelativeLayout {


    /**
     * Created in init, which runs from every constructor, so getBuilder never returns null.
     */
    private Builder builder;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        builder = new Builder();
    }

    public Builder getBuilder() {
        return builder;
    }

    public interface ImageEngine {
        void loadImage(View view, String url, int position);
    }

    /**
     * Non-static inner class: build uses the enclosing view's context and resources and adds its
     * children to that view.
     */
    public class Builder {
        private List<String> imageUrl;
        private int position;
        private boolean scalable;
        /**
         * Default dot drawables, replaced by setIndicator.
         */
        private int selectedRes = R.drawable.circel_white;
        private int deselectRes = R.drawable.circle_gray;
        private boolean hasIndicator;
        private ImageEngine imageEngine;
        private ViewPager.OnPageChangeListener onPageChangeListener;

        /**
         * Returns void, unlike the other setters, so it cannot sit inside a chain and must be
         * called as its own statement.
         */
        public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
        }

        public Builder setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Index of the first page shown and of the first highlighted dot; it is not checked
         * against the list size.
         */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }


        public Builder setScalable(boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public Builder setIndicator(@DrawableRes int selectedRes, @DrawableRes int deselectRes) {
            this.selectedRes = selectedRes;
            this.deselectRes = deselectRes;
            return this;
        }

        public Builder hasIndicator(boolean hasIndicator) {
            this.hasIndicator = hasIndicator;
            return this;
        }

        public Builder setImageEngine(ImageEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        /**
         * imageEngine must be set before pages are bound, because cover calls it without a null
         * check. With hasIndicator on, imageUrl must be non-null. Each call adds another pager,
         * and possibly another row, to this layout rather than replacing earlier ones.
         */
        public void build() {
            int layoutRes;
            if (scalable)
                layoutRes = R.layout.scaleable_imageview;
            else
                layoutRes = R.layout.fixed_imageview;

            ImageViewPager imageViewPager = new ImageViewPager(getContext());
            BaseViewPagerAdapter<String> baseViewPagerAdapter = new
                BaseViewPagerAdapter<String>(getContext(), imageUrl, layoutRes) {
                @Override
                void cover(View view, String s, int position) {
                    Builder.this.imageEngine.loadImage(view, s, position);
                }
            };
            imageViewPager.setAdapter(baseViewPagerAdapter);
            imageViewPager.addOnPageChangeListener(onPageChangeListener);
            // Called after setAdapter, so the pager has pages to move to.
            imageViewPager.setCurrentItem(position);
            addView(imageViewPager);
            if (hasIndicator) {
                //指示器
                final LinearLayout vIndicator = new LinearLayout(getContext());
                // One dot per URL; an empty list gives an empty row.
                final int len = imageUrl.size();
                for (int i = 0; i < len; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource((i == position) ? selectedRes : deselectRes);
                    // Converts 5dp to whole pixels; the value sets both the dot size and its side
                    // margins, which leaves 10dp between neighbouring dots.
                    int dp5 = dpToPx(5, getResources());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp5, dp5);
                    layoutParams.setMargins(dp5, 0, dp5, 0);
                    imageView.setLayoutParams(layoutParams);
                    // These row params are rebuilt and reapplied on every pass; the result is the
                    // row centred at the bottom, 20dp above the edge.
                    RelativeLayout.LayoutParams layte = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                    layte.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layte.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layte.bottomMargin = dpToPx(20, getResources());
                    vIndicator.setLayoutParams(layte);
                    vIndicator.setBackgroundColor(Color.TRANSPARENT);
                    vIndicator.addView(imageView);
                }
                imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot, then highlights the one at the new page index. For
                        // example, with four pages and position 2, dots 0, 1 and 3 get deselectRes
                        // and dot 2 gets selectedRes.
                        int len = vIndicator.getChildCount();
                        for (int i = 0; i < len; i++) {
                            ImageView imageView = (ImageView) vIndicator.getChildAt(i);
                            imageView.setImageResource(deselectRes);
                        }

                        ImageView imageView = (ImageView) vIndicator.getChildAt(position);
                        imageView.setImageResource(selectedRes);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                addView(vIndicator);
            }
        }
    }

    /**
     * applyDimension scales dp by display density and the cast truncates; for example, 5dp at
     * density 1.5 is 7.5, which returns 7.
     */
    private int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

}
