/*
 * Shows the user's name, PIN, mobile number and picture, together with a join logo and
 * description, all read from mApp. It also lets the user replace the picture and open a link
 * fetched from the server. The picture is kept in mApp as a Base64 PNG string: onActivityResult
 * encodes a camera or gallery bitmap, stores it, and then decodes the stored string with
 * decodeBitmap for the CircleImageView. Tapping the picture runs showImageSourceDialog, whose
 * camera or gallery activity reports back to onActivityResult. Tapping the join layout calls
 * shareTelegram and opens the returned message as a URI.
 */
package com.mellaLin.conferanceData.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.bumptech.glide.Glide;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.banner.FbBannerFragment;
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

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*----- JOIN US SECTION -----*/

public class JoinLinkFragment extends Fragment {

    private View rootView;
    private TextView nameText, pinText, mobileText;
    private CircleImageView profileImage;
    private InputStream inputStream;
    private Bitmap profileBitmap;
    private BaseApiService apiService;
    /**
     * Holds the link from the latest successful shareTelegram response and stays empty until one
     * arrives.
     */
    private String telegramLink = "";

    /**
     * Set by onActivityResult to either the saved camera file or the picked gallery image's file.
     */
    private File imageFile = null;

    private String imagePath = null;
    /**
     * These request codes let onActivityResult tell camera results apart from gallery picks.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_GALLERY = 2;
    private AutofitTextView descriptionText;
    private RelativeLayout joinLinkLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_join_link, container, false);

        apiService = ApiServiceProvider.getApiService();

        // The font is loaded from the app's assets and applied to each of the three profile
        // labels.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AQUATICO-REGULAR.OTF");
        nameText = (TextView) rootView.findViewById(R.id.tvTitle);
        nameText.setText("Name : " + mApp.getUsername());
        nameText.setTypeface(typeFace);
        pinText = (TextView) rootView.findViewById(R.id.tvMyPin);
        pinText.setText("PIN No : " + mApp.getPin());
        pinText.setTypeface(typeFace);
        mobileText = (TextView) rootView.findViewById(R.id.tvMobileNumber);
        mobileText.setText("Mo. No : " + mApp.getMobileNo());
        mobileText.setTypeface(typeFace);

        // load join logo
        if (mApp.getJoinLogo().equals("null")) {
            // A stored logo equal to the text "null" means none is set, so the bundled appicon is
            // shown; any other value is handed to Glide as the image source.
            Glide.with(getActivity())
                    .load(R.drawable.appicon)
                    .into((ImageView) rootView.findViewById(R.id.ivJoinIcon));
        } else {
            Glide.with(getActivity())
                    .load(mApp.getJoinLogo())
                    .into((ImageView) rootView.findViewById(R.id.ivJoinIcon));
        }

        // show banner
        if (AppUtils.isNetworkConnected(getActivity())) {
            // The banner fragment and the interstitial are requested only when
            // AppUtils.isNetworkConnected returns true; offline, the banner container stays as
            // laid out.
            replaceFragment(new FbBannerFragment());
            AppUtils.loadInterstitialAd(getActivity(), true);
        }

        profileImage = (CircleImageView) rootView.findViewById(R.id.ivProfilePic);
        // An empty stored picture leaves the layout's default image. A string that does not decode
        // yields a null bitmap from decodeBitmap.
        if (!mApp.getProfilePic().equals("")) {
            profileImage.setImageBitmap(decodeBitmap(mApp.getProfilePic()));
        }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });

        descriptionText = (AutofitTextView) rootView.findViewById(R.id.tvJoinDesc);
        // As with the logo, the text "null" stands for no description and clears the label.
        if (mApp.getJoinDescription().equals("null")) {
            descriptionText.setText("");
        } else {
            descriptionText.setText(mApp.getJoinDescription());
        }
        joinLinkLayout = (RelativeLayout) rootView.findViewById(R.id.tvJoinLink);
        // Without a connection no request is sent, and the no-internet dialog appears instead.
        joinLinkLayout.setOnClickListener(view -> {
            if (AppUtils.isNetworkConnected(getActivity())) {
                openTelegramLink();
            } else {
                AppUtils.showNoInternetDialog(getActivity());
            }
        });
        return rootView;
    }

    private void replaceFragment(Fragment replaceFragment) {
        // Uses the hosting activity's fragment manager, so the banner is placed into the
        // activity's myContainer_fbBanner rather than added as a child of this fragment.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.myContainer_fbBanner, replaceFragment).commit();
    }

    /**
     * Reverses encodeBitmapToBase64. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is caught, so the method returns null. Bytes that are not an
     * image also give null from BitmapFactory.
     */
    public Bitmap decodeBitmap(String encodedImage) {
        Bitmap bmp = null;
        try {
            byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bmp;
    }

    private void showImageSourceDialog() {
        try {
            // The options dialog appears only if the package already holds the CAMERA permission;
            // otherwise only the "error 1" toast is shown.
            int permissionCheck = getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so changing an entry in options
                        // needs the same change in these comparisons.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, REQUEST_CAMERA);
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto =
                                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, REQUEST_GALLERY);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {
                AppUtils.showToast(getActivity(), "Camera Permission error 1");
            }
        } catch (Exception e) {
            // Any exception raised while checking the permission or building the dialog ends in
            // the "error 2" toast.
            AppUtils.showToast(getActivity(), "Camera Permission error 2");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStream = null;

        // If data or its extras are null, the resulting exception is caught below and the stored
        // picture stays unchanged.
        if (requestCode == REQUEST_CAMERA) {
            try {
                Uri selectedImage = data.getData();
                // Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra,
                // and that bitmap is what gets saved and encoded.
                profileBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The quality-50 JPEG is used only for the file; the stored profile string is
                // encoded separately from the bitmap as PNG.
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.logError("Activity", "Pick from Camera::>>> ");
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // The file is named IMG_ plus the current time as yyyyMMdd_HHmmss and placed in a
                // folder named after app_name under external storage.
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + fileName + ".jpg");
                // write the bytes in file
                try {
                    // A failure to create or write the file is only printed; the steps after it
                    // still set imagePath and store the picture.
                    imageFile.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagePath = imageFile.getAbsolutePath();
                // The picture is stored before it is shown, and the view is set from the stored
                // string, so it matches what onCreateView will decode later.
                mApp.setProfilePic(encodeBitmapToBase64(profileBitmap));
                profileImage.setImageBitmap(decodeBitmap(mApp.getProfilePic()));
                Logger.logDebug("msg", "bitmap 1: " + profileBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (requestCode == REQUEST_GALLERY && data != null) {
            // A pick that returns null data skips this branch entirely.
            Uri selectedImage = data.getData();
            try {
                profileBitmap = MediaStore.Images.Media
                        .getBitmap(getActivity().getContentResolver(), selectedImage);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.logError("Activity", "Pick from Gallery::>>> ");
                // If the path lookup throws, the catch below skips the remaining steps, including
                // storing the picture.
                imagePath = getPathFromUri(selectedImage);
                imageFile = new File(imagePath);
                mApp.setProfilePic(encodeBitmapToBase64(profileBitmap));
                profileImage.setImageBitmap(decodeBitmap(mApp.getProfilePic()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. A cursor
     * with no rows makes getString throw. managedQuery leaves the cursor's lifecycle to the
     * activity.
     */
    public String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * PNG ignores the quality value and is lossless, so the stored string keeps every pixel of the
     * bitmap. Base64.DEFAULT adds line breaks, which decodeBitmap's DEFAULT decoding accepts.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void openTelegramLink() {
        AppUtils.showToast(getActivity(), "Wait for JOIN CHANNEL Button...Click on it to earn money.");
        // The toast appears before the request is sent. Retrofit on Android delivers the callback
        // on the main thread, so the views and activity can be touched inside it.
        apiService.shareTelegram(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A screen left before the answer came can show nothing and start nothing.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    try {
                        // The body is read once with string(). The JSON must hold "status".
                        // "message" carries the link on success and the text to show otherwise. A
                        // missing key throws JSONException, which is only printed.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            telegramLink = jsonObject.getString("message");
                            Logger.logDebug("msg", "shareTelegramResp()  TelgramSubscribe MSG :- " + telegramLink);
                            // An empty link with a success status shows a retry toast instead of
                            // opening anything.
                            if (telegramLink.equals("")) {
                                AppUtils.showToast(getActivity(), "Click Me Again!!!");
                            } else {
                                // link found
                                // try to go telegram app
                                try {
                                    // ACTION_VIEW hands the URI to whichever installed app handles
                                    // its scheme; if there is none, ActivityNotFoundException
                                    // leads to the toast below.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegramLink)));
                                } catch (ActivityNotFoundException e1) {
                                    AppUtils.showToast(getActivity(), "No app found to open this link!!!");
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // error case
                    Logger.logDebug("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are only logged, so the user sees no message for them.
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

}
