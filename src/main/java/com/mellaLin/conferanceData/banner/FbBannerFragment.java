/*
 * Shows one banner ad in adContainer and reports its progress in statusLabel. onCreateView wires
 * up the views and starts the first load. loadAd tears down any earlier AdView, then creates,
 * attaches and loads a new one with this fragment as its listener. onError and onAdLoaded act only
 * when the reporting ad is the current adView, so late events from a replaced banner are ignored.
 * A load error reveals refreshButton, which runs loadAd again, and a logged impression hides it.
 */
package com.mellaLin.conferanceData.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.Logger;

public class FbBannerFragment extends Fragment implements AdListener {

    private static final String TAG = FbBannerFragment.class.getSimpleName();
    private TextView statusLabel;
    private RelativeLayout adContainer;
    private Button refreshButton;
    private AdView adView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fb_banner, container, false);
        statusLabel = (TextView) rootView.findViewById(R.id.bannerStatusLabel);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.bannerAdContainer);
        refreshButton = (Button) rootView.findViewById(R.id.refreshBannerButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
            }
        });
        loadAd();
        return rootView;
    }

    @Override public void onDestroyView() {
        // Detaches the banner from the container whose views are going away; the AdView itself is
        // destroyed later, in onDestroy.
        adContainer.removeView(adView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    private void loadAd() {
        // Removing and destroying the old AdView first keeps a single banner in the container when
        // the refresh button calls this again.
        if (adView != null) {
            adContainer.removeView(adView);
            adView.destroy();
            adView = null;
        }

        setStatus("Requesting an ad...");

        // The is_tablet resource flag picks the height-90 banner size for tablets and the
        // height-50 size for other devices.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        // Instantiate an AdView view
        adView = new AdView(getActivity(),
                AppConstants.FacebookAdIds.bannerPlacementId,
                isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        // The listener is set after the view is attached and before loadAd starts, so this
        // request's callbacks reach the fragment.
        adView.setAdListener(this);
        adView.loadAd();
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad == adView) {
            setStatus("Ad failed to load: " + adError.getErrorMessage());
            if (refreshButton.getVisibility() == View.GONE) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == adView) {
            // The empty status clears the "Requesting an ad..." text once the current ad has
            // arrived.
            setStatus("");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.logInfo(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.logInfo(TAG, "onLoggingImpression");
        if (refreshButton.getVisibility() == View.VISIBLE) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    private void setStatus(String status) {
        statusLabel.setText(status);
    }

}
