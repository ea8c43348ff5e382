/*
 * Hosts the task screen: when a network is present it adds two banner ads, it shows the stored
 * balance, and it places an ImpressionTaskFragment as a nested fragment in its own container. The
 * Up item in the options menu starts MainActivity and closes the host activity.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.fragments.ImpressionTaskFragment;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.mApp;

public class MyTaskFragment extends Fragment {

    private View rootView;
    /**
     * Static so other code can reach the balance view; it always refers to the view of the most
     * recently created instance of this screen.
     */
    public static TextView balanceText;

    int index = 0 ;
    private boolean loaded = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_my_task, container, false);

        // Ads are requested only when a network is present; offline both ad holders stay empty.
        if(AppUtils.isNetworkConnected(getActivity())) {
            //for ads
            final RelativeLayout adMobLay = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            // Registers the given id as a test device, so that device is served test ads rather
            // than live ones.
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView.loadAd(adRequest.build());
            adMobLay.addView(adView);

            final RelativeLayout adMobLay1 = (RelativeLayout) rootView.findViewById(R.id.adView_View1);
            final AdView adView1 = new AdView(getActivity());
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            AdRequest.Builder adRequest1 = new AdRequest.Builder();
            adRequest1.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView1.loadAd(adRequest1.build());
            adMobLay1.addView(adView1);
        }


        //finding all id from layout
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());


        // The nested fragment is replaced each time the view is created, so a recreated view gets
        // a fresh instance in its container.
        replaceFragment(new ImpressionTaskFragment());

        return rootView;
    }


    /**
     * The nested fragment belongs to this fragment's own manager, so it lives and goes with this
     * screen and its container, and is kept off the activity's back stack.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.myContainer105, fragment);
        // commit is asynchronous: the fragment is attached when the child manager next runs its
        // pending transactions, not before this method returns.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens MainActivity and finishes the host activity; the item is still passed
                // on to the default handling afterwards.
                startActivity(new Intent(getActivity(),MainActivity.class));
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
