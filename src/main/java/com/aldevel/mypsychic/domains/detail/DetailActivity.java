/*
 * Profile screen for one psychic: initViews sets up the toolbar and the billing helper and asks
 * DetailPresenter for the full profile, which getPsychicDetailSuccessful puts in the header
 * together with the answers-now callback. onAnswersNow opens ChatActivity directly when unlimited
 * chat is available for this psychic; otherwise GetYourAnswerDialog opens, and its OK result
 * starts the subscription purchase flow. Purchase results reach the billing helper through
 * onActivityResult. A purchase whose payload the presenter accepts sets the unlimited flag,
 * broadcasts it and posts the receipt for verification, while a rejected one logs the user out to
 * the splash screen.
 */
package com.aldevel.mypsychic.domains.detail;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.billing.IabHelper;
import com.aldevel.mypsychic.billing.IabResult;
import com.aldevel.mypsychic.billing.Inventory;
import com.aldevel.mypsychic.billing.Purchase;
import com.aldevel.mypsychic.domains.base.BaseActivity;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.dialogs.GetYourAnswerDialog_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;
import com.aldevel.mypsychic.widgets.AppToolbar;
import com.aldevel.mypsychic.widgets.HeaderDetailLayout;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.terrakok.cicerone.Navigator;

/**
 * The psychic's profile. "Get answers now" opens the chat when the purchase check allows it,
 * otherwise GetYourAnswerDialog and then the purchase flow.
 */
@EActivity(R.layout.activity_detail)
public class DetailActivity extends BaseActivity<DetailView, DetailPresenter> implements DetailView {
    public static final String TAG = DetailActivity.class.getSimpleName();
    /**
     * Same value as ChatActivity's request code; each activity matches only results returned to
     * itself.
     */
    public static final int REQUEST_CODE_GET_YOUR_ANSWER = 1000;

    @App
    protected MainApplication application;

    @Inject
    protected DetailPresenter presenter;

    /**
     * Replaced by the fully loaded psychic in getPsychicDetailSuccessful, and not kept in instance
     * state.
     */
    @Extra
    protected Psychic psychic;

    @ViewById(R.id.activity_detail_toolbar)
    protected AppToolbar toolbar;

    @ViewById(R.id.activity_detail_header_detail)
    protected HeaderDetailLayout headerDetailLayout;

    private IabHelper iabHelper;
    /**
     * Stays false until the asynchronous billing setup succeeds, and onResultGetAnswer checks it
     * before launching a purchase.
     */
    private boolean isSetUpAvailable;

    @AfterInject
    protected void initInject() {
        // Presenter must be injected here, before initViews calls getPsychicDetail.
        DaggerDetailComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title comes from the passed-in psychic, so it shows before the detail load finishes.
        toolbar.setup(this, psychic.getFullName(), R.drawable.ic_back);
        toolbar.setOnLeftListener(view -> {
            AppUtil.playSound(false);
            finish();
        });

        initBillingHelper();

        presenter.getPsychicDetail(psychic);
    }

    @Override
    protected boolean isNetworkChecking() {
        return false;
    }

    @NonNull
    @Override
    public DetailPresenter createPresenter() {
        return presenter;
    }

    @Override
    public Navigator getNavigator() {
        return super.getNavigator();
    }

    @Override
    public void showLoading() {
        showProgressLoading();
    }

    @Override
    public void hideLoading() {
        hideProgressLoading();
    }

    @Override
    public void getPsychicDetailSuccessful(Psychic psychic) {
        this.psychic = psychic;
        headerDetailLayout.setData(psychic);
        // The callback is attached only after a successful load, so it acts on the loaded psychic.
        headerDetailLayout.setOnCallback(() -> onAnswersNow());
    }

    @Override
    public void getPsychicDetailFailed(Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onAnswersNow() {
        // The check uses only unlimited availability for this psychic's id.
        if (AppUtil.isUnlimitedAvailable(psychic.getId())) {
            ChatActivity_.intent(this).psychic(psychic).start();
        } else {
            showPopupGetAnswer();
        }
    }

    private void showPopupGetAnswer() {
        GetYourAnswerDialog_.intent(this).startForResult(REQUEST_CODE_GET_YOUR_ANSWER);
    }

    private void initBillingHelper() {
        // The helper is created once and set up asynchronously.
        if (iabHelper == null) {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            iabHelper = new IabHelper(this, base64EncodedPublicKey);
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

    private final IabHelper.QueryInventoryFinishedListener queryInventoryUnlimitedFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
                // Reached after an already-owned result: an owned subscription is handled like a
                // new purchase, otherwise the paywall dialog opens again.
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    if (result.isFailure()) {
                        Toast.makeText(application, "Inventory failed !", Toast.LENGTH_SHORT).show();
                    } else {
                        if (inv.hasPurchase("psmonthc08")) {
                            onUnlimitedChatPurchased(inv.getPurchase("psmonthc08"));
                        } else {
                            showPopupGetAnswer();
                        }
                    }
                }
            };

    private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    // Failures with any other response code are dropped without a message.
                    if (result.isFailure()) {
                        if (result.getResponse() == 7) {
                            // item already owned by user, check purchases
                            checkUnlimitedPurchases();
                        }
                    } else if (info.getSku().equals("psmonthc08")) {
                        onUnlimitedChatPurchased(info);
                    }
                }
            };

    /**
     * A purchase made under another account logs this user out.
     */
    private void onUnlimitedChatPurchased(Purchase purchase) {
        // The payload sent at launch is the current user id, and the presenter checks the returned
        // payload against the account.
        if (presenter.isHasPurChase(purchase.getDeveloperPayload())) {
            Constants.isUnlimitedChat = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));

            final VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
            verifyReceiptRequest.setSubscriptionId("psmonthc08");
            verifyReceiptRequest.setToken(purchase.getToken());

            presenter.postVerifyReceipt(verifyReceiptRequest);
        } else {
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
            presenter.logout();
            // CLEAR_TASK with NEW_TASK removes the back stack, so the splash screen starts fresh
            // after logout.
            SplashScreenActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    @OnActivityResult(REQUEST_CODE_GET_YOUR_ANSWER)
    public void onResultGetAnswer(int resultCode) {
        // Only an OK result starts the purchase, with the current user id as the developer
        // payload.
        if (resultCode == RESULT_OK) {
            try {
                if (isSetUpAvailable) {
                    iabHelper.launchSubscriptionPurchaseFlow(this,
                            "psmonthc08", 1111,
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
            iabHelper.queryInventoryAsync(queryInventoryUnlimitedFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper takes the results of its own purchase request; the dialog result
        // falls through to the normal handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
