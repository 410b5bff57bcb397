/*
 * Drawer fragment that plays a click sound and then opens a web page, logs out to a fresh splash
 * task, or starts the unlimited-chat subscription. Buying goes through a confirmation dialog
 * started for result, the IabHelper purchase flow tagged with the current user id, and a listener
 * that accepts the purchase or, for one failure code, queries inventory instead. An accepted
 * purchase sets the static Constants.isUnlimitedChat flag, sends a local broadcast and asks the
 * presenter to verify the receipt token. The billing helper is created when the views are
 * initialised and sees activity results first.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.aldevel.mypsychic.ApiUrls;
import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.billing.IabHelper;
import com.aldevel.mypsychic.billing.IabResult;
import com.aldevel.mypsychic.billing.Inventory;
import com.aldevel.mypsychic.billing.Purchase;
import com.aldevel.mypsychic.domains.base.BaseFragment;
import com.aldevel.mypsychic.domains.dialogs.GetUnlimitedAnswerDialog_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.domains.webview.WebviewActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;

import ru.terrakok.cicerone.Navigator;

/**
 * The drawer menu of the main screen: unlimited answers purchase, terms of service, privacy policy
 * and log out.
 */
@EFragment(R.layout.fragment_left_menu)
public class LeftMenuFragment extends BaseFragment<LeftMenuView, LeftMenuPresenter> implements LeftMenuView {
    public static final String TAG = LeftMenuFragment.class.getSimpleName();

    /**
     * Used both to start the confirmation dialog and to route its result to
     * onResultGetUnlimitedAnswer.
     */
    public static final int REQUEST_CODE_PAYMENT_UNLIMITED_CHAT = 10001;

    @App
    protected MainApplication application;

    @Inject
    protected LeftMenuPresenter presenter;

    private IabHelper iabHelper;
    /**
     * Stays false until the setup callback reports success, so a purchase attempted before then
     * shows the unavailable toast.
     */
    private boolean isSetUpAvailable;

    @AfterInject
    protected void initInject() {
        // Needs the application field already set, since the component is built from its
        // application component.
        DaggerLeftMenuComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(getActivity()))
                .build().inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        initBillingHelper();
    }

    @Override
    public LeftMenuPresenter createPresenter() {
        // Returns the injected instance, so initInject must have run before the base class asks
        // for it.
        return presenter;
    }

    @Override
    public Navigator getNavigator() {
        return null;
    }

    @Override
    public void showLoading() {
        showProgressLoading();
    }

    @Override
    public void hideLoading() {
        hideProgressLoading();
    }

    @Click(R.id.fragment_left_menu_tv_get_unlimited_answers)
    public void tvGetUnlimitedAnswersClicked() {
        AppUtil.playSound(true);
        // The dialog's outcome comes back through onResultGetUnlimitedAnswer.
        GetUnlimitedAnswerDialog_.intent(this).startForResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT);
    }

    @Click(R.id.fragment_left_menu_tv_terms_of_service)
    public void tvTermsOfServiceClicked() {
        AppUtil.playSound(true);
        WebviewActivity_.intent(this).url(ApiUrls.TERMS_OF_SERVICE_URL).start();
    }

    @Click(R.id.fragment_left_menu_tv_privacy_policy)
    public void tvPrivacyPolicyClicked() {
        AppUtil.playSound(true);
        WebviewActivity_.intent(this).url(ApiUrls.PRIVACY_POLICY_URL).start();
    }

    @Click(R.id.fragment_left_menu_tv_log_out)
    public void tvLogOutClicked() {
        AppUtil.playSound(true);
        presenter.logout();
        // Logout happens first; NEW_TASK with CLEAR_TASK then starts the splash as the only
        // activity in a new task, so back does not return here.
        SplashScreenActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    private void initBillingHelper() {
        // Guarded so a recreated view does not start a second helper.
        if (iabHelper == null) {
            iabHelper = new IabHelper(getContext(), Constants.BILLING_LICENSE_KEY);
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup is only logged and leaves purchasing disabled; there is no
                    // retry.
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
        // Any other result code from the dialog, such as a cancel, ends the flow here.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (isSetUpAvailable) {
                    // The current user id goes in as the developer payload, which
                    // onUnlimitedPurchased later compares; with no signed-in user it is an empty
                    // string.
                    iabHelper.launchSubscriptionPurchaseFlow(getActivity(),
                            Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT, Constants.BILLING_REQUEST_CODE,
                            onIabPurchaseFinishedListener, presenter.getCurrentUserId());
                } else {
                    Toast.makeText(getContext(), "Billing Unavailable", Toast.LENGTH_SHORT).show();
                }
            } catch (IabHelper.IabAsyncInProgressException e) {
                // Thrown when another helper operation is still running; the purchase is then not
                // started.
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public void checkUnlimitedPurchases() {
        try {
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
            // A static flag, so every screen reading Constants.isUnlimitedChat sees the unlock at
            // once; the local broadcast lets registered screens react.
            Constants.isUnlimitedChat = true;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));

            // The server verification is sent after the local unlock, so unlimited chat is on
            // before the server answers.
            VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
            verifyReceiptRequest.setSubscriptionId(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT);
            verifyReceiptRequest.setToken(purchase.getToken());
            presenter.postVerifyReceipt(verifyReceiptRequest);
        } else {
            Toast.makeText(getContext(), getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
            // The mismatching user is logged out and sent to a fresh splash task, as in
            // tvLogOutClicked.
            presenter.logout();
            SplashScreenActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so both listeners exist before any
     * billing call uses them.
     */
    private final IabHelper.QueryInventoryFinishedListener queryInventoryUnlimitedFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    if (result.isFailure()) {
                        Toast.makeText(application, "Inventory failed !", Toast.LENGTH_SHORT).show();
                    } else if (inv.hasPurchase(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT)) {
                        onUnlimitedPurchased(inv.getPurchase(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT));
                    } else {
                        // Nothing owned: the dialog is shown again, so confirming it restarts the
                        // purchase flow.
                        GetUnlimitedAnswerDialog_.intent(LeftMenuFragment.this).startForResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT);
                    }
                }
            };

    private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    // Any other failure code is ignored without a message.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first look; only results it reports as unhandled reach the
        // base fragment.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
