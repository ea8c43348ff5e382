/*
 * Builds the main screen: one row of animated icons swaps fragments into R.id.containerHome, a
 * two-column drawer grid repeats most of those choices by position, and a grid of shortcut images
 * starts other activities or opens external links. Every fragment switch follows one sequence:
 * reset the manager through clearSelectedFragment, set titleView, write the home flag through
 * mApp.setHomeFrag, keep the new fragment in an AppConstants static field, then call showFragment.
 * The icon row also hides buttonContainer, and onBackPressed uses that visibility to choose
 * between restoring the button view and finishing. A profile picture from the camera or gallery is
 * stored through mApp as Base64 text and decoded again for display, also at startup. shareApp and
 * joinTelegram make asynchronous apiService calls whose JSON replies carry a status and a message.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.DrawerAdapter;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.fragments.ShareAppFragment;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Ten drawer labels. The drawer callback branches on positions 0 to 9 in this same order, so
     * inserting or moving a title shifts which action each later entry runs, and menuIcons must be
     * changed in step.
     */
    String[] menuTitles = {"Home", "Messages", "Task", "MyChain", "Redeem", "Redeem Statement", "Subscribe & Earn", "Join Telegram & Earn", "Share App", "Rate"};
    /**
     * Icons paired by index with menuTitles. Both arrays hold ten entries and go together to
     * DrawerAdapter, so a length or order mismatch would show labels next to the wrong images.
     */
    int[] menuIcons = {
            R.drawable.ic_home,
            R.drawable.ic_notification,
            R.drawable.todaywork,
            R.drawable.myteam,
            R.drawable.ic_redeem,
            R.drawable.ic_history,
            R.drawable.youtube,
            R.drawable.telegram,
            R.drawable.share,
            R.drawable.rateus,
    };

    RecyclerView drawerList;
    public TextView titleView;

    private TextView mobileNumberView, appTitleView, referralCodeView;
    private RelativeLayout buttonContainer;

    private TextView balanceView, coinView;
    /**
     * Evaluated when the instance is constructed, before onCreate runs. The "" + prefix turns a
     * null return from mApp into the four-character text "null" rather than a null reference.
     */
    String mobileNumber = "" + mApp.getMobileNo();
    String referralCode = "" + mApp.getPin();
    int appIconRes = R.drawable.appicon;

    private CircleImageView profileImageView;
    /**
     * Request codes that the profile-picture chooser passes to startActivityForResult.
     * onActivityResult compares against them to pick the camera branch (1) or the gallery branch
     * (2), and ignores any other code.
     */
    private final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;
    /**
     * Static, so code holding no reference to this activity can reach the balance label. Each
     * onCreate reassigns it to the label of that instance.
     */
    public static TextView homeBalanceView;
    private BaseApiService apiService;
    /**
     * Holds the link from the last successful joinTelegram response. Within this class it is
     * written only there, and each such response overwrites it.
     */
    private String telegramLink;

    /**
     * Shared by every icon setup. Each icon loads a fresh animation into these fields and starts
     * it at once, so after setup the fields just hold the last loaded instances.
     */
    private Animation startAnimation, clickAnimation;

    private InputStream is;
    /**
     * Last picture taken in onActivityResult: the full-size image in the gallery case, or the
     * capture thumbnail in the camera case.
     */
    private Bitmap profileBitmap;
    /**
     * Set by onActivityResult, together with imagepath. The camera branch points them at the JPEG
     * it writes, and the gallery branch at the file path reported by the media store.
     */
    private File imageFile = null;
    private String imagepath = null;

    /**
     * Wires every view once per creation. setContentView must come first because each findViewById
     * depends on the inflated layout. apiService is fetched before any listener is attached, so it
     * is set before a click can reach shareApp or joinTelegram.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        apiService = ApiServiceProvider.getApiService();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Resets the task name to "Task1" every time this activity is created, whichever fragment
        // is shown afterwards.
        mApp.setTaskName("Task1");
        titleView = findViewById(R.id.tvHomeTitle);

        // Must be looked up before the home-flag check below, which hides it. If it were moved
        // later, that branch would call setVisibility on a null reference.
        buttonContainer = findViewById(R.id.rlButtonView);


        // Opens straight on the task fragment when the flag holds "1", which the Task icon and
        // drawer position 2 write. Every other switch writes "", so a later start shows the normal
        // button view. titleView is found just above because this branch sets its text.
        if (mApp.getHomeFrag().equals("1")) {
            clearSelectedFragment();
            buttonContainer.setVisibility(View.GONE);
            titleView.setText("Today Task");
            Logger.logDebug("msg", "Item click Today Task ");
            // Writing "1" again keeps the task view as the start screen for the next creation as
            // well.
            mApp.setHomeFrag("1");
            AppConstants.taskFragment = new MyTaskFragment();
            showFragment(AppConstants.taskFragment);
        }

        balanceView = findViewById(R.id.tvBalance11);
        // The balance gets a rupee sign prefix. The same text goes to homeBalanceView further
        // down, and the same value goes to coinView in the header without the sign.
        balanceView.setText("\u20B9 " + mApp.getBalance());

        ImageView HomeImage = findViewById(R.id.ivHome105);
        // Each icon below repeats this pattern: load R.anim.on_start and start it on the icon,
        // then attach a click handler that plays R.anim.image_click on the same icon before
        // acting.
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        HomeImage.startAnimation(startAnimation);
        // Home icon: the switch is wrapped in try, so an exception from fragment creation or the
        // ad request is printed rather than thrown. Hiding the container means a later back press
        // returns to the button view through onBackPressed.
        HomeImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click Home ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                HomeImage.startAnimation(clickAnimation);
                buttonContainer.setVisibility(View.GONE);
                clearSelectedFragment();
                titleView.setText("Home");
                mApp.setHomeFrag("");
                // Only the Home, Messages and Redeem Statement icons request an interstitial.
                // Task, Wallet, Redeem, MyChain and Share switch without one.
                loadAd();
                // A new fragment is created on every click and parked in a static AppConstants
                // field, so clearSelectedFragment can later drop the reference.
                AppConstants.homeFragment = new InsurancePolicyFragment();
                showFragment(AppConstants.homeFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView notification = findViewById(R.id.ivNotification105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        notification.startAnimation(startAnimation);
        notification.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click Messages ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                notification.startAnimation(clickAnimation);
                buttonContainer.setVisibility(View.GONE);
                clearSelectedFragment();
                titleView.setText("Messages");
                mApp.setHomeFrag("");
                loadAd();
                AppConstants.messagesFragment = new FaqDetailsFragment();
                showFragment(AppConstants.messagesFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView history = findViewById(R.id.ivHistory105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        history.startAnimation(startAnimation);
        history.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click Payment History ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                history.startAnimation(clickAnimation);
                buttonContainer.setVisibility(View.GONE);
                clearSelectedFragment();
                titleView.setText("Redeem Statement");
                mApp.setHomeFrag("");
                loadAd();
                AppConstants.redeemStatementFragment = new BalanceHistoryFragment();
                showFragment(AppConstants.redeemStatementFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView TaskImage = findViewById(R.id.ivTask105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        TaskImage.startAnimation(startAnimation);
        // Task icon: it writes "1" to the home flag, which makes the next onCreate open on this
        // fragment. That start path titles it "Today Task" rather than "Task".
        TaskImage.setOnClickListener(view -> {
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            TaskImage.startAnimation(clickAnimation);
            buttonContainer.setVisibility(View.GONE);
            clearSelectedFragment();
            titleView.setText("Task");
            Logger.logDebug("msg", "Item click Today Task ");
            mApp.setHomeFrag("1");
            AppConstants.taskFragment = new MyTaskFragment();
            showFragment(AppConstants.taskFragment);
        });

        ImageView walletImage = findViewById(R.id.ivWallet105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        walletImage.startAnimation(startAnimation);
        walletImage.setOnClickListener(view -> {
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            walletImage.startAnimation(clickAnimation);
            clearSelectedFragment();
            buttonContainer.setVisibility(View.GONE);
            titleView.setText("Wallet");
            Logger.logDebug("msg", "Item click Wallet ");
            mApp.setHomeFrag("");
            // The unqualified name resolves to WalletFragment in this activitys package, since no
            // import names another one. The Redeem icon uses the class of the same name from the
            // fragments package, so the two icons show different screens.
            AppConstants.walletFragment = new WalletFragment();
            showFragment(AppConstants.walletFragment);
        });

        ImageView PaytmRequestImage = findViewById(R.id.ivReedeem105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        PaytmRequestImage.startAnimation(startAnimation);
        PaytmRequestImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click Paytm Request ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                PaytmRequestImage.startAnimation(clickAnimation);
                buttonContainer.setVisibility(View.GONE);
                clearSelectedFragment();
                mApp.setHomeFrag("");
                titleView.setText("Redeem");
                // Fully qualified to pick the fragments-package WalletFragment, which differs from
                // the activitys-package class used by the wallet icon above.
                AppConstants.redeemFragment = new com.mellaLin.conferanceData.fragments.WalletFragment();
                showFragment(AppConstants.redeemFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView myTeamImage = findViewById(R.id.ivMyTeam105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        myTeamImage.startAnimation(startAnimation);
        myTeamImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click My Team ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                buttonContainer.setVisibility(View.GONE);
                myTeamImage.startAnimation(clickAnimation);
                clearSelectedFragment();
                mApp.setHomeFrag("");
                titleView.setText("MyChain");
                AppConstants.myTeamFragment = new MyTeamFragment();
                showFragment(AppConstants.myTeamFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView shareImage = findViewById(R.id.ivShare105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        shareImage.startAnimation(startAnimation);
        shareImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Share Frag ");
            // The title changes before the try, so it reads "Share" even if creating or showing
            // the fragment throws.
            titleView.setText("Share");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                shareImage.startAnimation(clickAnimation);
                buttonContainer.setVisibility(View.GONE);
                clearSelectedFragment();
                mApp.setHomeFrag("");
                AppConstants.shareFragment = new ShareAppFragment();
                showFragment(AppConstants.shareFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView rateUsImage = findViewById(R.id.ivRateUs105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        rateUsImage.startAnimation(startAnimation);
        // Rate icon: the market: scheme is tried first so an installed store app opens this
        // package's page. ActivityNotFoundException means nothing handles that scheme, and the
        // same page is then opened over http. The flags keep the store out of this activity's
        // history and launch it as a separate document task.
        rateUsImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                rateUsImage.startAnimation(clickAnimation);
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        ImageView telegramImage = findViewById(R.id.ivTelegram105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        telegramImage.startAnimation(startAnimation);
        // Leaves the current fragment and buttonContainer untouched. It only checks connectivity,
        // then either calls joinTelegram or shows the no-internet dialog.
        telegramImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Telegram Join & Earn ");
            try {
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                telegramImage.startAnimation(clickAnimation);
                mApp.setHomeFrag("");
                Logger.logDebug("msg", "Item click Telegram ");
                if (AppUtils.isNetworkConnected(HomeActivity.this)) {
                    joinTelegram();
                } else {
                    AppUtils.showNoInternetDialog(HomeActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ImageView youtubeImage = findViewById(R.id.ivYoutube105);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.on_start);
        youtubeImage.startAnimation(startAnimation);
        youtubeImage.setOnClickListener(view -> {
            Logger.logDebug("msg", "Item click Youtube ");
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            youtubeImage.startAnimation(clickAnimation);
            // Does nothing while AppConstants.youtubeUrl is null. When it is set, the URL itself
            // is used only in the fallback; the first attempt starts YoutubeActivity, and
            // CLEAR_TOP removes any activities above an existing instance of it in the task.
            if (AppConstants.youtubeUrl != null) {

                try {
                    startActivity(new Intent(HomeActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                }

            }
        });


        // Static label showing the same balance as balanceView. Because the field is public
        // static, other code can refresh it after this activity is built.
        homeBalanceView = findViewById(R.id.tvHomeBalance);
        homeBalanceView.setText("\u20B9 " + mApp.getBalance());

        // drawer
        drawerList = findViewById(R.id.rvDrawerList);
        // Tells the list that adapter updates do not change its own size, so it can skip relayout
        // of the parent when items change.
        drawerList.setHasFixedSize(true);

        // Two columns, so the ten menu entries form five rows, with positions 0 and 1 on the first
        // row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        drawerList.setLayoutManager(layoutManager);
        // Drawer handler: unlike the icon row, these branches neither hide buttonContainer nor
        // call clearSelectedFragment. If the container was visible, a back press then finishes the
        // activity at once, and AppConstants slots set by earlier selections stay set. Each
        // position runs the same steps as the icon with that title, minus the animation.
        DrawerAdapter adapter = new DrawerAdapter(menuTitles, menuIcons, (v, position) -> {

            Logger.logDebug("msg", "Drawer Pos :- " + position);
            if (position == 0) {
                // Unlike the Home icon, this branch requests no interstitial. Among the drawer
                // entries, only positions 1 and 5 call loadAd.
                titleView.setText("Home");
                mApp.setHomeFrag("");
                AppConstants.homeFragment = new InsurancePolicyFragment();
                showFragment(AppConstants.homeFragment);
            } else if (position == 1) {
                titleView.setText("Messages");
                loadAd();
                mApp.setHomeFrag("");
                AppConstants.messagesFragment = new FaqDetailsFragment();
                showFragment(AppConstants.messagesFragment);
            } else if (position == 2) {
                Logger.logDebug("msg", "Item click Today Task ");
                titleView.setText("Task");
                // Same as the Task icon: writing "1" makes the next creation open on this
                // fragment.
                mApp.setHomeFrag("1");
                AppConstants.taskFragment = new MyTaskFragment();
                showFragment(AppConstants.taskFragment);

            } else if (position == 3) {
                Logger.logDebug("msg", "Item click My Team ");
                try {

                    mApp.setHomeFrag("");
                    titleView.setText("MyChain");
                    AppConstants.myTeamFragment = new MyTeamFragment();
                    showFragment(AppConstants.myTeamFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 4) {
                Logger.logDebug("msg", "Item click Paytm Request ");
                try {
                    mApp.setHomeFrag("");
                    titleView.setText("Redeem");
                    AppConstants.redeemFragment = new com.mellaLin.conferanceData.fragments.WalletFragment();
                    showFragment(AppConstants.redeemFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 5) {
                Logger.logDebug("msg", "Item click Payment History ");
                try {
                    mApp.setHomeFrag("");
                    loadAd();
                    titleView.setText("Redeem Statement");
                    AppConstants.redeemStatementFragment = new BalanceHistoryFragment();
                    showFragment(AppConstants.redeemStatementFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 6) {
                Logger.logDebug("msg", "Item click Youtube ");
                if (AppConstants.youtubeUrl != null) {

                    try {
                        startActivity(new Intent(HomeActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                    }
                }
            } else if (position == 7) {
                // Writes "" to the home flag even though no fragment is shown, so a later creation
                // starts on the button view.
                mApp.setHomeFrag("");
                Logger.logDebug("msg", "Item click Telegram ");
                if (AppUtils.isNetworkConnected(HomeActivity.this)) {
                    joinTelegram();
                } else {
                    AppUtils.showNoInternetDialog(HomeActivity.this);
                }
            } else if (position == 8) {
                Logger.logDebug("msg", "Share Frag");
                titleView.setText("Share");
                try {
                    mApp.setHomeFrag("");
                    AppConstants.shareFragment = new ShareAppFragment();
                    showFragment(AppConstants.shareFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 9) {
                // Also resets the home flag, then follows the same store-then-web fallback as the
                // rate icon.
                mApp.setHomeFrag("");
                Logger.logDebug("msg", "Item click Rate Us ");
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        drawerList.setAdapter(adapter);

        // The font is read from assets once and shared by the four header labels below. A missing
        // asset file makes createFromAsset throw a RuntimeException at this point.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        appTitleView = findViewById(R.id.tvTitle);
        // The label held in appTitleView shows the stored email. The "" + prefix turns a null
        // result into the text "null".
        appTitleView.setText("" + mApp.getEmail());
        appTitleView.setTypeface(typeface);

        referralCodeView = findViewById(R.id.tvMyPin);
        referralCodeView.setText("Reff. Code - " + mApp.getPin());
        referralCodeView.setTypeface(typeface);

        mobileNumberView = findViewById(R.id.tvMobileNumber);
        mobileNumberView.setText("Mo. No. - " + mApp.getMobileNo());
        mobileNumberView.setTypeface(typeface);

        coinView = findViewById(R.id.tvCoin);
        // Same value as the balance labels, shown as a coin count without a currency sign.
        coinView.setText("Total Coin - " + mApp.getBalance());
        coinView.setTypeface(typeface);

        profileImageView = findViewById(R.id.ivProfilePic);

        // At startup, a non-empty stored picture is decoded from Base64. If the text is not valid
        // Base64 or not an image, decodeBase64ToBitmap returns null, and that null is passed to
        // the view.
        if (!mApp.getProfilePic().equals("")) {
            profileImageView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePic()));
        }

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same chooser as JoinLinkFragment: onActivityResult takes REQUEST_CAMERA and REQUEST_GALLERY.
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                // Options are matched by their label text, so renaming an entry in options needs
                // the same change in the comparisons. "Cancel" matches neither branch and only
                // dismisses the dialog.
                new AlertDialog.Builder(HomeActivity.this).setTitle("Select Option").setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        if (options[item].equals("Take Photo")) {
                            // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail
                            // in the "data" extra, which is what the camera branch of
                            // onActivityResult reads.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else if (options[item].equals("Choose From Gallery")) {
                            // Picks from external image content. The result carries a content URI,
                            // which the gallery branch loads and resolves to a file path.
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                        }
                    }
                }).show();
            }
        });


        // Shortcut grid: each of the next seven images stores an index with
        // mApp.setCurrentPosition before starting MainActivity, 0 here up to 6 for the team image,
        // so the index is already stored when MainActivity is launched. NEW_TASK with CLEAR_TOP
        // clears activities above an existing MainActivity in the task.
        ImageView telegram = findViewById(R.id.ivTelegram);

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mApp.setCurrentPosition(0);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Starts ExtraTaskActivity without writing a position.
        ImageView ExtraTask = findViewById(R.id.ivExtraTask);

        ExtraTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    startActivity(new Intent(HomeActivity.this, ExtraTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        ImageView details = findViewById(R.id.ivDetails);

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mApp.setCurrentPosition(1);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ImageView TodayWork = findViewById(R.id.ivTodayWork);

        TodayWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mApp.setCurrentPosition(2);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ImageView wallet = findViewById(R.id.ivWallet);

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mApp.setCurrentPosition(3);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ImageView request = findViewById(R.id.ivRequest);

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mApp.setCurrentPosition(4);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ImageView history1 = findViewById(R.id.ivHistory);

        history1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mApp.setCurrentPosition(5);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageView team = findViewById(R.id.ivTeam);

        team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mApp.setCurrentPosition(6);
                    startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens InsuranceTypeActivity directly, without writing a position.
        ImageView autoInsurance = findViewById(R.id.ivAutoInsurance);

        autoInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(HomeActivity.this, InsuranceTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Same launch as the other shortcuts, but with no try block around startActivity.
        ImageView requestCoin = findViewById(R.id.ivRequestCoin);

        requestCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // This image and the refer image below both run shareApp after the same connectivity
        // check, so they behave identically.
        ImageView share = findViewById(R.id.ivShare);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkConnected(HomeActivity.this)) {
                    shareApp();
                } else {
                    AppUtils.showNoInternetDialog(HomeActivity.this);
                }
            }
        });

        ImageView reffer = findViewById(R.id.ivRafferAndEarn);

        reffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkConnected(HomeActivity.this)) {
                    shareApp();
                } else {
                    AppUtils.showNoInternetDialog(HomeActivity.this);
                }
            }
        });

        ImageView rateUs = findViewById(R.id.ivRateus);

        // Same store-then-web fallback as the rate icon in the top row.
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        ImageView facebook = findViewById(R.id.ivFacebook);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignored while AppConstants.facebookUrl is null. The first attempt and the
                // fallback view the same URL; the fallback only drops the history and document
                // flags.
                if (AppConstants.facebookUrl != null) {
                    try {

                        Intent goToFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
                        goToFacebook.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToFacebook);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl)));
                    }
                }

            }
        });

        ImageView youtube = findViewById(R.id.ivYoutube);

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the video icon in the top row, this image views AppConstants.youtubeUrl
                // directly instead of starting YoutubeActivity.
                if (AppConstants.youtubeUrl != null) {
                    try {
                        Intent goToYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl));
                        goToYoutube.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToYoutube);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                    }
                }
            }
        });

    }


    /**
     * Empties the fragment manager in two passes. The first pops every back-stack entry
     * synchronously; the second schedules a remove for each fragment still listed. showFragment
     * adds no back-stack entries, so the first pass has work only when other transactions added
     * some.
     */
    public void clearFragments() {
        int cnt = this.getSupportFragmentManager().getBackStackEntryCount();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                this.getSupportFragmentManager().popBackStackImmediate();
            }
        }

        if (this.getSupportFragmentManager().getFragments() != null && this.getSupportFragmentManager().getFragments().size() > 0) {
            // The list is read again on every pass, but commit only schedules each removal. The
            // list therefore keeps its size during the loop, each fragment gets its own
            // transaction, and null slots are skipped.
            for (int i = 0; i < this.getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = this.getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null) {
                    this.getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        }
    }

    /**
     * Asks the server for share text for the current user id. On status "success", it offers that
     * text through the system share chooser with a fixed subject line. "session_expired" reads the
     * message but shows nothing, and any other status shows the message as a toast. A non-2xx
     * reply or a network failure is only logged, and unlike joinTelegram no progress indicator is
     * shown.
     */
    private void shareApp() {

        apiService.shareRequest(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {

                        // string() reads and consumes the body, so it can be read only once; the
                        // parsed object is reused for every field lookup below. A reply without a
                        // status field throws JSONException, which is caught and printed.
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getString("status").equals("success")) {
                            String result = object.getString("message");
                            Logger.logDebug("msg","shareResp() - share_message :- "+result);
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Paisa Pay");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, result);
                                // The chooser lets the user pick the target app. An exception from
                                // launching it is swallowed, so the user sees nothing in that
                                // case.
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception ex) {

                            }
                        } else if (object.getString("status").equals("session_expired")) {
                            String message = object.getString("message");
                        } else {
                            String message = object.getString("message");
                            AppUtils.showToast(HomeActivity.this, message);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg","shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());

            }
        });
    }

    /**
     * Replaces whatever sits in R.id.containerHome and commits asynchronously. No back-stack entry
     * is added, so the swap takes effect after the current call returns and no pop can undo it.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerHome, fragment).commit();
    }

    /**
     * Each call builds a fresh request and a fresh InterstitialAd, so repeated clicks start
     * separate loads, and the listener shows each ad as soon as it arrives. The test device id
     * comes from a string resource. Every exception, including a missing resource, is printed
     * rather than thrown.
     */
    private void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(this.getResources().getString(R.string.devise_test_id))
                    .build();
            // Declared final so the anonymous listener below can call isLoaded and show on this
            // same instance.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown from this callback only when interstitialAd.isLoaded() returns
                    // true.
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                }

                @Override
                public void onAdClosed() {
                    // The remaining callbacks only forward to the base listener and add no
                    // behaviour.
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

            // The unit id comes from AppConstants.AdUnitIds. It has to be set before the check
            // below, because that check reads the id back from the ad object.
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            // The request is issued only when interstitialAd.getAdUnitId() returns something other than an
            // empty string.
            if (!interstitialAd.getAdUnitId().equals(""))

                interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns stored Base64 text back into a bitmap. Base64.decode throws IllegalArgumentException
     * on malformed text, which is caught here. decodeByteArray returns null when the bytes are in
     * no known image format. Callers therefore get null in both cases, never an exception.
     */
    public Bitmap decodeBase64ToBitmap(String bitmapData) {

        Bitmap bitmap = null;
        try {
            byte[] decodedBytes = Base64.decode(bitmapData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception ex) {
            String message = ex.getMessage();

        }

        return bitmap;
    }

    /**
     * Handles both chooser results. resultCode is not examined, so a cancelled pick still enters
     * the matching branch with whatever data the launcher returned. Request codes other than 1 and
     * 2 fall through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        is = null;

        if (requestCode == REQUEST_CAMERA) {
            try {
                Uri selectedImage = data.getData();
                // The capture intent carried no output location, so the picture arrives as a
                // thumbnail bitmap in the "data" extra.
                profileBitmap = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The JPEG at quality 50 feeds only the file written below. The copy kept in mApp
                // is re-encoded separately as PNG by encodeBitmapToBase64.
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Logger.logError("Activity", "Pick from Camera::>>> ");

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // The file name follows the pattern IMG_yyyyMMdd_HHmmss.jpg inside a folder named
                // after R.string.app_name at the external storage root. createNewFile does not
                // create that folder, so if it is absent the IOException is caught and printed,
                // and imagepath is still set below.
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                try {
                    imageFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(imageFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagepath = imageFile.getAbsolutePath();

                // The picture is stored first and then decoded back from the stored text, so the
                // view shows exactly what a later onCreate will load.
                mApp.setProfilePic(encodeBitmapToBase64(profileBitmap));
                profileImageView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePic()));

                Logger.logDebug("msg", "bitmap 1: " + profileBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_GALLERY) {

            Uri selectedImage = data.getData();
            try {
                // The gallery branch loads the full-size image through the content resolver,
                // unlike the camera thumbnail.
                profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Logger.logError("Activity", "Pick from Gallery::>>> ");

                // Resolves the content URI to a file path through the media store's DATA column.
                // setProfilePic runs after this lookup, so if it throws, the exception is caught
                // below and the stored picture is left unchanged.
                imagepath = getRealPathFromUri(selectedImage);
                imageFile = new File(imagepath);

                mApp.setProfilePic(encodeBitmapToBase64(profileBitmap));
                profileImageView.setImageBitmap(decodeBase64ToBitmap(mApp.getProfilePic()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Queries only the DATA column for the given URI and returns that column from the first row.
     * When the query finds no row, moveToFirst returns false and getString throws. managedQuery
     * ties the cursor's lifetime to this activity.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Encodes as PNG, which is lossless, so the quality argument of 100 has no effect.
     * Base64.DEFAULT inserts line breaks into long output; decodeBase64ToBitmap decodes with the
     * same flag, which accepts them.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onBackPressed() {
        // Any icon switch hides buttonContainer. The first back press after one restores the
        // button view, clears fragments, resets the title and writes "" to the home flag. The next
        // back press, with the container visible, finishes the activity. super.onBackPressed is
        // not called on either path.
        if (buttonContainer.getVisibility() == View.GONE) {
            buttonContainer.setVisibility(View.VISIBLE);
            clearSelectedFragment();
            titleView.setText("Home");
            mApp.setHomeFrag("");
        } else {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every fragment from the manager, then drops one static AppConstants reference. For
     * example, with taskFragment and homeFragment both set, one call nulls taskFragment and leaves
     * homeFragment. A later call nulls homeFragment once every earlier slot is empty.
     */
    public void clearSelectedFragment() {

        clearFragments();

        // Only the first non-null fragment slot is cleared
        if (AppConstants.taskFragment != null) {
            AppConstants.taskFragment = null;
        } else if (AppConstants.redeemFragment != null) {
            AppConstants.redeemFragment = null;
        } else if (AppConstants.redeemStatementFragment != null) {
            AppConstants.redeemStatementFragment = null;
        } else if (AppConstants.otherFragment != null) {
            AppConstants.otherFragment = null;
        } else if (AppConstants.shareFragment != null) {
            AppConstants.shareFragment = null;
        } else if (AppConstants.walletFragment != null) {
            AppConstants.walletFragment = null;
        } else if (AppConstants.messagesFragment != null) {
            AppConstants.messagesFragment = null;
        } else if (AppConstants.myTeamFragment != null) {
            AppConstants.myTeamFragment = null;
        } else if (AppConstants.notificationFragment != null) {
            AppConstants.notificationFragment = null;
        } else if (AppConstants.homeFragment != null) {
            AppConstants.homeFragment = null;
        }
    }

    /**
     * Shows a hint toast and the progress indicator, then asks the server for a join link for the
     * current user id. On status "success", an empty message means no link yet and gets a toast;
     * otherwise the message is opened with a view intent. Any other status shows the message, and
     * a non-2xx reply is only logged.
     */
    private void joinTelegram() {
        Toast.makeText(this, "If you earn to click on Join button", Toast.LENGTH_LONG).show();
        try {
            // The progress indicator is shown before the request and hidden at the top of
            // onResponse, ahead of any parsing, or in onFailure. An error while parsing therefore
            // cannot leave it showing.
            AppUtils.showProgress(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiService.shareTelegram(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {

                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getString("status").equals("success")) {
                            // Kept in the field so the link outlives this callback. Each
                            // successful response overwrites it.
                            telegramLink = object.getString("message");
                            Logger.logDebug("msg","shareTelegramResp()  TelgramSubscribe MSG :- "+telegramLink);
                            if (telegramLink.equals("")) {
                                AppUtils.showToast(HomeActivity.this, "Link not available yet!!!");
                            } else {
                                try {
                                    // Uri.parse does not validate the text, so the scheme the
                                    // server returns decides which app, if any, handles it. If no
                                    // app does, ActivityNotFoundException is raised and answered
                                    // with a toast.
                                    Intent goToTelegram = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramLink));
                                    startActivity(goToTelegram);
                                } catch (ActivityNotFoundException ex) {
                                    AppUtils.showToast(HomeActivity.this, "No app found to open this link!!!");
                                }
                            }
                        } else {
                            String message = object.getString("message");
                            AppUtils.showToast(HomeActivity.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg","shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors hide the progress indicator and tell the user.
                AppUtils.hideProgress();
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showNoInternetDialog(HomeActivity.this);
            }
        });

    }
}
