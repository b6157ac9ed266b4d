/*
 * Supplies and fills the layout that native ads are rendered into. createView inflates one layout
 * once and reuses it, detaching it from any old parent. renderAdView first clears the text, icon,
 * logo and content slots so nothing from a previous ad remains, then fills the title, description,
 * call-to-action, advertiser, icon, ad-choice logo and media or main image. It ends by listing the
 * call-to-action view in clickableViews, which the manager passes to the ad's prepare call.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.example.sysdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    /**
     * Rebuilt on each render; after renderAdView returns it holds only the call-to-action button.
     */
    public List<View> clickableViews = new ArrayList<>();
    public Context context;
    public View adView;

    public NativeAdViewRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        if (adView == null) {
            // Inflated with no parent, so the root's layout attributes are not applied; later
            // calls reuse this instance.
            adView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        // A view can have only one parent, so it is detached before being handed out again.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        TextView mTitleView = view.findViewById(R.id.native_ad_title);
        TextView mDescView = view.findViewById(R.id.native_ad_desc);
        TextView mCtaView = view.findViewById(R.id.native_ad_install_btn);
        TextView advertiser = view.findViewById(R.id.native_ad_from);
        FrameLayout native_ad_content_image_area = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout native_ad_image = view.findViewById(R.id.native_ad_image);
        SimpleDraweeView native_ad_logo = view.findViewById(R.id.native_ad_logo);
        mTitleView.setText("");
        mDescView.setText("");
        mCtaView.setText("");
        advertiser.setText("");
        mTitleView.setText("");
        native_ad_content_image_area.removeAllViews();
        native_ad_image.removeAllViews(); // icon
        native_ad_logo.setImageDrawable(null); // ad_logo

        // Express ads hide the text, logo and icon slots, while the content area stays visible for
        // the media view.
        if (customNativeAd.isNativeExpress()) {
            mTitleView.setVisibility(View.GONE);
            mDescView.setVisibility(View.GONE);
            mCtaView.setVisibility(View.GONE);
            native_ad_logo.setVisibility(View.GONE);
            native_ad_image.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mDescView.setVisibility(View.VISIBLE);
            mCtaView.setVisibility(View.VISIBLE);
            native_ad_logo.setVisibility(View.VISIBLE);
            native_ad_image.setVisibility(View.VISIBLE);
        }
        // This width is 0 if the area has not been laid out yet.
        final int width = native_ad_content_image_area.getWidth();
        View mv = customNativeAd.getAdMediaView(native_ad_content_image_area, width);
        View ad_icon = customNativeAd.getAdIconView();
        SimpleDraweeView img = new SimpleDraweeView(context);
        // When the network supplies no icon view, the icon is loaded from its URL into a new image
        // view.
        if (ad_icon == null) {
            native_ad_image.addView(img);
            img.setImageURI(customNativeAd.getIconImageUrl());
        } else {
            native_ad_image.addView(ad_icon);
        }
        //add adChoice icon
        if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
            native_ad_logo.setImageURI(customNativeAd.getAdChoiceIconUrl());
        }

        if (mv != null) {
            // The media view may still be attached from an earlier render, so it is removed before
            // being added here.
            if (mv.getParent() != null) {
                ((ViewGroup) mv.getParent()).removeView(mv);
            }
            native_ad_content_image_area.addView(mv,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // When there is no media view, the main image URL fills the content area instead.
            img = new SimpleDraweeView(context);
            img.setImageURI(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(lp);
            native_ad_content_image_area.addView(img, lp);
        }
        mTitleView.setText(customNativeAd.getTitle());
        mDescView.setText(customNativeAd.getDescriptionText());
        mCtaView.setText(customNativeAd.getCallToActionText());
        // The advertiser line is shown only for a non-empty source name and is hidden otherwise.
        if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
            advertiser.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
            advertiser.setVisibility(View.VISIBLE);
        } else {
            advertiser.setVisibility(View.GONE);
        }

        //你可以让某些View与anythink里创建的clickView一样，具有点击跳转的功能
        clickableViews.clear();
        clickableViews.add(mCtaView);
    }
}
