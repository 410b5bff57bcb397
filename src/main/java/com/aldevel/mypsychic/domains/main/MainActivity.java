/*
 * Runs the main screen as the view side of an injected MainPresenter. initViews, called once the
 * layout is bound, sets up the toolbar and drawer and loads the left menu. It also builds a
 * two-tab bar whose psychics and messages tabs each swap a fresh fragment into the content frame,
 * passes the push player id to the presenter and starts in-app billing setup. The unlimited-chat
 * offer returns through onResultGetUnlimitedAnswer, which starts a subscription purchase. The
 * purchase and inventory callbacks then confirm ownership by developer payload, broadcast the
 * change and send the receipt for verification, or log the user out.
 */
package com.aldevel.mypsychic.domains.main;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OneSignal;
import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.billing.IabHelper;
import com.aldevel.mypsychic.billing.IabResult;
import com.aldevel.mypsychic.billing.Inventory;
import com.aldevel.mypsychic.billing.Purchase;
import com.aldevel.mypsychic.domains.base.BaseActivity;
import com.aldevel.mypsychic.domains.dialogs.GetUnlimitedAnswerDialog_;
import com.aldevel.mypsychic.domains.main.leftmenu.LeftMenuFragment_;
import com.aldevel.mypsychic.domains.main.message.MessageFragment_;
import com.aldevel.mypsychic.domains.main.psychic.PsychicFragment_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.utils.Constants;
import com.aldevel.mypsychic.widgets.AppToolbar;
import com.aldevel.mypsychic.widgets.TabViewBottom;
import com.aldevel.mypsychic.widgets.ViewIndicator;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Main screen: the psychics and messages tabs, the left menu in a drawer and the unlimited-chat
 * offer when a notification or the profile asks for it.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity<MainView, MainPresenter> implements MainView {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code for the offer dialog; MainActivity_.onActivityResult routes it to
     * onResultGetUnlimitedAnswer.
     */
    public static final int REQUEST_CODE_PAYMENT_UNLIMITED_CHAT = 10001;
    /**
     * Tab indices match the icon and label order passed to tabViewBottom.init: 0 is psychics, 1 is
     * messages.
     */
    public static final int TAB_PSYCHICS = 0;
    public static final int TAB_MESSAGES = 1;

    @App
    protected MainApplication application;

    @Inject
    protected MainPresenter presenter;

    /**
     * Filled from the launching intent's extras, and again whenever setIntent runs.
     */
    @Extra
    protected boolean isShowUnlimitedFromNotify;

    @ViewById(R.id.activity_main_drawer_layout)
    protected DrawerLayout drawerLayout;

    @ViewById(R.id.activity_main_toolbar)
    protected AppToolbar toolbar;

    @ViewById(R.id.activity_main_view_indicator)
    protected ViewIndicator viewIndicator;

    @ViewById(R.id.activity_main_tab_view_bottom)
    protected TabViewBottom tabViewBottom;

    /**
     * Created once by initBillingHelper; the null check there keeps a second initViews from
     * replacing it.
     */
    private IabHelper iabHelper;
    /**
     * Stays false until setup reports success, and the purchase flow starts only while it is true.
     */
    private boolean isSetUpAvailable;

    /**
     * Runs during creation, before the parent onCreate. It builds the activity graph on top of the
     * application component and fills presenter, which createPresenter hands back.
     */
    @AfterInject
    protected void initInject() {
        DaggerMainComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();

        toolbar.setup(this, getString(R.string.app_name), R.drawable.ic_menu);
        toolbar.setOnLeftListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        // Replacing rather than adding means a repeated initViews leaves one menu fragment, not a
        // stack of them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fl_left_menu, LeftMenuFragment_.builder().build())
                .commit();

        int colorNormal = ContextCompat.getColor(this, R.color.tabNormal);
        int colorActive = ContextCompat.getColor(this, R.color.tabActive);
        // The 2 matches the two icons and two labels passed to the tab bar below.
        viewIndicator.init(2, colorNormal, colorActive);
        tabViewBottom.init(new Integer[]{R.drawable.ic_tab_psychics, R.drawable.ic_tab_messages},
                new String[]{getString(R.string.main_tab_psychics), getString(R.string.main_tab_messages)},
                colorNormal, colorActive,
                ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimaryDark));
        tabViewBottom.setViewIndicator(viewIndicator);
        tabViewBottom.setOnTabChangeListener(this::showTab);
        // A change that starts at the indicator moves the tab bar too and then shows the tab; a
        // change from the tab bar only shows the tab.
        viewIndicator.setOnTabChangeListener(position -> {
            tabViewBottom.setCurrentTab(position);
            showTab(position);
        });
        // Selects psychics and shows its fragment at start.
        tabViewBottom.setCurrentTab(TAB_PSYCHICS);
        showTab(TAB_PSYCHICS);

        // Only the player id is passed on; onUpdatePlayerId forwards it to presenter.postDevices.
        OneSignal.idsAvailable((userId, registrationId) -> onUpdatePlayerId(userId));

        // Billing setup starts before the popup check, but it finishes asynchronously, so an early
        // purchase choice may still find isSetUpAvailable false.
        initBillingHelper();
        showUnlimitedPopupIfNeeded();
    }

    /**
     * Each tab switch puts a new fragment of that tab in the content frame.
     */
    private void showTab(int tab) {
        // Any value other than TAB_MESSAGES, such as 0 or an out-of-range 5, gives the psychics
        // fragment.
        Fragment fragment = tab == TAB_MESSAGES ? MessageFragment_.builder().build() : PsychicFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fl_content, fragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification reaches an open main screen here; setIntent reads the extra again.
        setIntent(intent);
        showUnlimitedPopupIfNeeded();
    }

    private void showUnlimitedPopupIfNeeded() {
        // Either the intent flag or the shared static flag opens the offer; only the static flag
        // is cleared here, so a request made elsewhere shows once.
        if (isShowUnlimitedFromNotify || Constants.isNeedShowUnlimitedPopup) {
            Constants.isNeedShowUnlimitedPopup = false;
            GetUnlimitedAnswerDialog_.intent(this).startForResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT);
        }
    }

    @Override
    protected void onUpdatePlayerId(String playerId) {
        super.onUpdatePlayerId(playerId);
        // Passes the id to presenter.postDevices after the parent handling.
        presenter.postDevices(playerId);
    }

    private void initBillingHelper() {
        if (iabHelper == null) {
            iabHelper = new IabHelper(this, Constants.BILLING_LICENSE_KEY);
            // Setup is asynchronous; until this callback runs, isSetUpAvailable keeps its default
            // of false.
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.i(TAG, "onIabSetupFinished: FAILT");
                        isSetUpAvailable = false;
                    } else {
                        Log.i(TAG, "onIabSetupFinished: SUCCESS");
                        isSetUpAvailable = true;
                    }
                }
            });
        }
    }

    @OnActivityResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT)
    public void onResultGetUnlimitedAnswer(int resultCode) {
        // Any result other than RESULT_OK does nothing.
        if (resultCode == RESULT_OK) {
            try {
                if (isSetUpAvailable) {
                    // The current user id is sent as the developer payload, which
                    // onUnlimitedPurchased checks before granting access.
                    iabHelper.launchSubscriptionPurchaseFlow(this,
                            Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT, Constants.BILLING_REQUEST_CODE,
                            onIabPurchaseFinishedListener, presenter.getCurrentUserId());
                } else {
                    Toast.makeText(this, "Billing Unavailable", Toast.LENGTH_SHORT).show();
                }
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public void checkUnlimitedPurchases() {
        try {
            // The answer arrives on queryInventoryUnlimitedFinishedListener.
            iabHelper.queryInventoryAsync(queryInventoryUnlimitedFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * A purchase counts only when its developer payload is the signed-in user's id; one made by
     * another user logs out.
     */
    private void onUnlimitedPurchased(Purchase purchase) {
        if (presenter.isHasPurChase(purchase.getDeveloperPayload())) {
            // Sets the shared unlimited flag and notifies local receivers of the update action,
            // then sends the subscription id and purchase token to presenter.postVerifyReceipt.
            Constants.isUnlimitedChat = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));

            VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
            verifyReceiptRequest.setSubscriptionId(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT);
            verifyReceiptRequest.setToken(purchase.getToken());
            presenter.postVerifyReceipt(verifyReceiptRequest);
        } else {
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
            presenter.logout();
            // NEW_TASK together with CLEAR_TASK drops this screen and the rest of the back stack
            // before the splash screen opens.
            SplashScreenActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    private final IabHelper.QueryInventoryFinishedListener queryInventoryUnlimitedFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    // On failure, shows a toast on the application context. An owned subscription
                    // is handled as a purchase; otherwise the offer dialog opens again, which
                    // leads back to onResultGetUnlimitedAnswer.
                    if (result.isFailure()) {
                        Toast.makeText(application, "Inventory failed !", Toast.LENGTH_SHORT).show();
                    } else if (inv.hasPurchase(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT)) {
                        onUnlimitedPurchased(inv.getPurchase(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT));
                    } else {
                        GetUnlimitedAnswerDialog_.intent(MainActivity.this).startForResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT);
                    }
                }
            };

    private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    if (result.isFailure()) {
                        // item already owned by user, check purchases
                        if (result.getResponse() == 7) {
                            checkUnlimitedPurchases();
                        }
                    } else if (info.getSku().equals(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT)) {
                        onUnlimitedPurchased(info);
                    }
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper consumes results from its own purchase flow; any other result goes to
        // the parent, and MainActivity_ then dispatches the offer-dialog code.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean isNetworkChecking() {
        return true;
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        // Returns the injected instance instead of building one, so initInject must already have
        // filled presenter.
        return presenter;
    }

    @Override
    public void showLoading() {
        showProgressLoading();
    }

    @Override
    public void hideLoading() {
        hideProgressLoading();
    }
}
