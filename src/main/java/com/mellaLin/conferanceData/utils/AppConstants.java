/*
 * Global mutable holder for values that screens share without passing them in intents. Fields are
 * grouped in nested static classes by the kind of server answer they come from. Any code in the
 * process may read or overwrite them at any time. Nothing here synchronises, saves or clears them,
 * so they last only as long as the process.
 */
package com.mellaLin.conferanceData.utils;

import android.support.v4.app.Fragment;

/**
 * Process-wide values shared between screens. Every field is a plain static that starts null and
 * is filled from server answers (mostly in SplashScreenActivity) or by the screens themselves.
 */
public class AppConstants {

    // Facebook and YouTube page links from menuRequest. Readers check for null before using them.
    public static String facebookUrl;
    public static String youtubeUrl;
    public static String staticMessageText;

    // The fragment each HomeActivity menu entry is showing, or null.
    public static Fragment taskFragment;
    /**
     * Kept as static references, so an instance outlives the screen that created it for as long as
     * the process runs.
     */
    public static Fragment redeemFragment;
    public static Fragment redeemStatementFragment;
    public static Fragment otherFragment;
    public static Fragment shareFragment;
    public static Fragment walletFragment;
    public static Fragment messagesFragment;
    public static Fragment myTeamFragment;
    public static Fragment notificationFragment;
    public static Fragment homeFragment;

    /**
     * The ad identifiers are kept as received. Until they are filled they are null, so ad code
     * reading them first gets null.
     */
    public static class AdUnitIds {
        public static String appId;
        public static String bannerAdUnitId;
        public static String interstitialAdUnitId;
        public static String rewardedVideo;
    }

    public static class FacebookAdIds {
        public static String bannerPlacementId;
        public static String interstitialId;
        public static String facebookNative;
    }

    /**
     * Counts are kept as text, exactly as the server sends them. They need parsing, for example
     * with Integer.parseInt, before any arithmetic, and are null before the first fill.
     */
    public static class ImpressionStats {
        public static String message;
        public static String impressionTime;
        public static String totalImpression;
        public static String successImpression;
        public static String failImpression;
        public static String totalInstall;
        public static String successInstall;
        public static String failInstall;
        public static String totalVideo;
        public static String successVideo;
        public static String failVideo;
        public static String totalClick;
        public static String successClick;
        public static String failClick;
    }

    /**
     * Limits, rates and yes/no flags are all strings here. A comparison such as point against
     * minimumPoint has to parse both values first.
     */
    public static class WalletInfo {
        public static String balance;
        public static String message;
        public static String name;
        public static String point;
        public static String rate;
        public static String currency;
        public static String charge;
        public static String chargeType;
        public static String minimumPointSelf;
        public static String maximumPointSelf;
        public static String minimumPointReferral;
        public static String maximumPointReferral;
        public static String minimumPoint;
        public static String maximumPoint;
        public static String selfCoin;
        public static String referralCoin;
        public static String paytmNumber;
        public static String paytmMessage;
        public static String mobileStatus;
        public static String barcodeStatus;
        public static String isGmail;
        public static String isWhatsApp;
        public static String isBarcode;
        public static String isSelfReferral;
    }

    /**
     * The result of the last transfer request; it is overwritten by the next one.
     */
    public static class TransferInfo {
        public static String message;
        public static String balance;
    }

    /**
     * Earnings summary, kept as text in the same way as the other groups.
     */
    public static class WalletData {
        public static String message;
        public static String totalCredit;
        public static String myCredit;
        public static String welcomeCoin;
        public static String friendCredit;
        public static String installCredit;
        public static String referralCredit;
        public static String pendingWithdrawal;
        public static String totalWithdrawal;
    }

    public static class FaqData {
        public static String message;
    }

    /**
     * A single message slot shared by whoever sets it last.
     */
    public static class LogMessages {
        public static String message;
    }
}
