/*
 * Shows the user's conversations in a list and gates opening a chat behind an unlimited-chat
 * subscription bought through IabHelper. initInject builds a DaggerMessageComponent to obtain the
 * presenter. initViews then sets up the adapter, requests conversations and starts billing setup,
 * and the presenter answers through the MessageView methods. Tapping a conversation either opens
 * ChatActivity_ or shows GetUnlimitedAnswerDialog_, whose OK result launches the purchase flow.
 * Purchase and inventory results set static Constants flags, broadcast the change and send a
 * receipt through the presenter, while receivers registered in onResume refresh the list and
 * mirror the payment flags.
 */
package com.aldevel.mypsychic.domains.main.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.billing.IabHelper;
import com.aldevel.mypsychic.billing.IabResult;
import com.aldevel.mypsychic.billing.Inventory;
import com.aldevel.mypsychic.billing.Purchase;
import com.aldevel.mypsychic.domains.base.BaseFragment;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.dialogs.GetUnlimitedAnswerDialog_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.terrakok.cicerone.Navigator;

@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment<MessageView, MessagePresenter> implements MessageView {
    public static final String TAG = MessageFragment.class.getSimpleName();

    @App
    protected MainApplication application;

    @ViewById(R.id.fragment_psychic_lv_message)
    protected ListView lvMessage;

    @Inject
    protected MessagePresenter presenter;

    private QuickAdapter<Conversation> conversationQuickAdapter;
    private IabHelper iabHelper;
    /**
     * Set only by the billing setup callback. It stays false until setup succeeds, so a purchase
     * attempted before then shows Billing Unavailable.
     */
    private boolean isSetUpAvailable;

    public static final int REQUEST_CODE_PAYMENT_UNLIMITED_CHAT = 10001;


    /**
     * Runs after application is injected, so getApplicationComponent is available here. It builds
     * a new component and fills presenter, which stays null until this has run.
     */
    @AfterInject
    protected void initInject() {
        DaggerMessageComponent.builder().applicationComponent(application.getApplicationComponent()).activityModule(new ActivityModule(getActivity())).build()
                .inject(this);
    }

    /**
     * Shared by every row: it shows ic_thumbnail while loading, on failure and for an empty URL,
     * and it caches avatars in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnFail(R.drawable.ic_thumbnail).showImageForEmptyUri(R.drawable.ic_thumbnail)
            .showImageOnLoading(R.drawable.ic_thumbnail)
            .build();

    @Override
    public void initViews() {
        super.initViews();

        // convert dereferences both getPsychic and getMessage, so every Conversation handed to the
        // adapter needs both set.
        conversationQuickAdapter = new QuickAdapter<Conversation>(getContext(), R.layout.item_layout_conversation) {
            @Override
            protected void convert(BaseAdapterHelper helper, Conversation item) {
                helper.setText(R.id.item_layout_conversation_tv_name, item.getPsychic().getFullName());
                helper.setText(R.id.item_layout_conversation_tv_last_message, item.getMessage().getContent());
                helper.setText(R.id.item_layout_conversation_tv_create_date, item.getMessage().getCreatedDate());

                RoundedImageView rivAvatar = helper.getView(R.id.item_layout_conversation_riv_avatar);
                ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(item.getPsychic().getAvatar()), rivAvatar, options);
            }
        };

        // The first load passes true, while the broadcast refresh passes false.
        presenter.getConversations(true);

        // iabHelper is created only here, so it is null until initViews has run.
        // onResultGetUnlimitedAnswer and checkUnlimitedPurchases both use it.
        initBillingHelper();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the three registrations made in onResume.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiverUpdateConversation);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paymentPurchaseBroadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paymentUnlimitedChatBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiverUpdateConversation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the refresh once the fragment is no longer attached to an activity.
            if (getActivity() != null && isAdded()) {
                presenter.getConversations(false);
            }
        }
    };

    @Override
    public MessagePresenter createPresenter() {
        // Returns the injected instance, or null if initInject has not run yet.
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

    @Override
    public void getConversationsSuccessful(List<Conversation> conversations) {
        // Clears the adapter before adding, so the list shows only the latest result, and attaches
        // the adapter to the ListView again on each call.
        conversationQuickAdapter.clear();
        conversationQuickAdapter.addAll(conversations);
        lvMessage.setAdapter(conversationQuickAdapter);
    }

    @Override
    public void getConversationsFailed(Throwable throwable) {

    }

    @ItemClick(R.id.fragment_psychic_lv_message)
    public void lvMessageItemClicked(Conversation conversation) {
        AppUtil.playSound(true);
        // The gate is per psychic id. True opens the chat with isUpdate false; false shows the
        // upsell dialog instead.
        boolean rs = AppUtil.isUnlimitedAvailable(conversation.getPsychic().getId());
        if (rs) {
            ChatActivity_.intent(getContext()).psychic(conversation.getPsychic()).isUpdate(false).start();
        } else {
            showPopupPurcharseUnlimitedChats();

        }
    }

    /**
     * Started from this fragment, so the result comes back under
     * REQUEST_CODE_PAYMENT_UNLIMITED_CHAT.
     */
    private void showPopupPurcharseUnlimitedChats() {
        //dialog purchase Unlimited Answers
        GetUnlimitedAnswerDialog_.intent(this).startForResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT);

    }



    private void initBillingHelper() {

        // Setup runs once per fragment instance. Because the listener reports asynchronously,
        // isSetUpAvailable can still be false for a while after this returns.
        if (iabHelper == null) {

            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            iabHelper = new IabHelper(getContext(), base64EncodedPublicKey);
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

    /**
     * Reached through checkUnlimitedPurchases. An owned "psmonthc08" purchase whose developer
     * payload the presenter accepts turns unlimited chat on, broadcasts the payment update and
     * posts the purchase token for verification. A payload it rejects logs the user out and
     * restarts at the splash screen in a new task, and when no purchase is owned the upsell dialog
     * opens again.
     */
    private final IabHelper.QueryInventoryFinishedListener queryInventoryUnlimitedFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result,
                                                     Inventory inv) {
                    if (result.isFailure()) {
                        // Handle failure
                        Toast.makeText(application, "Inventory failed !", Toast.LENGTH_SHORT).show();
                    } else {
                        if (inv.hasPurchase("psmonthc08")) {
                            final Purchase purchase = inv.getPurchase("psmonthc08");
                            if (presenter.isHasPurChase(purchase.getDeveloperPayload())) {
                                Constants.isUnlimitedChat = true;
                                // paymentUnlimitedChatBroadcastReceiver also receives this
                                // broadcast and sets the same flag a second time.
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));


                                //send verify to server
                                final VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
                                verifyReceiptRequest.setSubscriptionId("psmonthc08");
                                verifyReceiptRequest.setToken(purchase.getToken());

                                presenter.postVerifyReceipt(verifyReceiptRequest);

                            } else {

                                Toast.makeText(getContext(), getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
                                presenter.logout();
                                SplashScreenActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                            }

                        } else {
                            // show popup get answer
                            showPopupPurcharseUnlimitedChats();
                        }
                    }
                }
            };

    /**
     * Receives the result of launchSubscriptionPurchaseFlow once handleActivityResult passes it
     * on. Failures with any response other than 7 do nothing, and so does success with any other
     * SKU. The matching SKU goes through the same payload check, broadcast and receipt posting as
     * the inventory listener.
     */
    private final IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result,
                                                  Purchase info) {
                    if (result.isFailure()) {
                        // Handle error
                        if (result.getResponse() == 7) {
                            // item already owned by user, check purchases

                            checkUnlimitedPurchases();

                        }
                    } else if (info.getSku().equals("psmonthc08")) {

                        if (presenter.isHasPurChase(info.getDeveloperPayload())) {

                            // notify change

                            Constants.isUnlimitedChat = true;
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));



                            final VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
                            verifyReceiptRequest.setSubscriptionId("psmonthc08");
                            verifyReceiptRequest.setToken(info.getToken());

                            presenter.postVerifyReceipt(verifyReceiptRequest);

                        } else {
                            Toast.makeText(getContext(), getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
                            presenter.logout();
                            SplashScreenActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                        }


                    }
                }
            };

    @OnActivityResult(REQUEST_CODE_PAYMENT_UNLIMITED_CHAT)
    public void onResultGetUnlimitedAnswer(int resutlCode){
        // Only an OK result from the dialog starts the purchase. The current user id goes in as
        // the payload that both listeners later check with isHasPurChase.
        if (resutlCode == Activity.RESULT_OK){
            try {
                if (isSetUpAvailable) {
                    iabHelper.launchSubscriptionPurchaseFlow(getActivity(),
                            "psmonthc08", 1111,
                            onIabPurchaseFinishedListener, presenter.getCurrentUserId());
                } else {
                    Toast.makeText(getContext(), "Billing Unavailable", Toast.LENGTH_SHORT).show();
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
        try {
            // Results go to IabHelper first, and only codes it does not handle reach the parent.
            // Any exception thrown here, including one from a null iabHelper, is caught and
            // ignored.
            if (!iabHelper.handleActivityResult(requestCode,
                    resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception ex){

        }



    }

    /**
     * Both payment receivers only set static Constants flags, so that state outlives this
     * fragment.
     */
    private BroadcastReceiver paymentPurchaseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.isMonthlyProduct = true;
        }
    };
    private BroadcastReceiver paymentUnlimitedChatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.isUnlimitedChat = true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Unregistered first so that each resume leaves one registration of each receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiverUpdateConversation);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paymentPurchaseBroadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(paymentUnlimitedChatBroadcastReceiver);
            // getContext and getActivity both lead to the same application-wide
            // LocalBroadcastManager instance.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiverUpdateConversation, new IntentFilter(Constants.ACTION_BROADCAST_UPDATE_CONVERSATION));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(paymentPurchaseBroadcastReceiver, new IntentFilter(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_PURCHASES));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(paymentUnlimitedChatBroadcastReceiver, new IntentFilter(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));
        }catch (Exception ex){

        }

    }
}
