// Stand-in for the image-slider library's view: one clickable child per slide (image, plus title when set).
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;

import java.util.List;

import slider.SliderItem;

public class ImageSlider extends LinearLayout {
    private ItemClickListener listener;

    public ImageSlider(Context context) { super(context); }

    public ImageSlider(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Lays all slides out side by side at once with equal widths in this stub, where the library's
     * ImageSlider pages through them one at a time.
     */
    public void setImageList(List<SliderItem> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SliderItem item = items.get(i);
            LinearLayout slide = new LinearLayout(getContext());
            slide.setOrientation(VERTICAL);
            ImageView image = new ImageView(getContext());
            // Every slide is center-cropped in this stub, and the item's scaleType is ignored.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (item.imageUrl != null) Glide.with(getContext()).load(item.imageUrl).into(image);
            else if (item.imagePath != 0) image.setImageResource(item.imagePath);
            slide.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                slide.addView(title);
            }
            int position = i;
            slide.setOnClickListener(v -> { if (listener != null) listener.onItemSelected(position); });
            addView(slide, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setItemClickListener(ItemClickListener listener) { this.listener = listener; }
}
