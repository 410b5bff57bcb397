/*
 * Chat screen for one psychic, driven by ChatPresenter for loading, read marking, audio upload and
 * receipt checks, and by SocketService for live messages and typing. initViews sets up the list
 * adapter, the record-success receiver and the billing helper, requests the conversation, and then
 * connects the socket, whose connect callback authenticates the current user. Typed text goes
 * straight to the socket, while voice is recorded through broadcasts to ServiceRecordPlayer and
 * uploaded before its path is sent as an audio message. A refused send or a paywall-flagged
 * message opens GetYourAnswerDialog, and its OK result starts the subscription purchase flow.
 */
package com.aldevel.mypsychic.domains.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendadex.smartcord.AppServiceConnection;
import com.fendadex.smartcord.ServiceRecordPlayer;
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
import com.aldevel.mypsychic.domains.base.BaseActivity;
import com.aldevel.mypsychic.domains.dialogs.GetYourAnswerDialog_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;
import com.aldevel.mypsychic.models.Message;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;
import com.aldevel.mypsychic.utils.SocketService;
import com.aldevel.mypsychic.widgets.AppToolbar;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifImageView;

import ru.terrakok.cicerone.Navigator;

/**
 * Chat with one psychic: loads the conversation, sends and receives messages and typing over
 * SocketService, records and sends voice messages, and shows the paywall when a message asks for
 * it.
 */
@EActivity(R.layout.activity_chat)
public class ChatActivity extends BaseActivity<ChatView, ChatPresenter> implements ChatView {
    public static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Request code for GetYourAnswerDialog, matched by onResultGetAnswer; the purchase flow itself
     * uses request code 1111.
     */
    public static final int REQUEST_CODE_GET_ANSWER = 1000;

    @ViewById(R.id.activity_chat_rl_action_bar)
    protected RelativeLayout rlActionBar;
    @ViewById(R.id.activity_chat_toolbar)
    protected AppToolbar toolbar;
    @ViewById(R.id.activity_chat_ll_info)
    protected LinearLayout llInfo;
    @ViewById(R.id.activity_chat_lv_chat)
    protected ListView lvChat;
    @ViewById(R.id.activity_chat_riv_avatar)
    protected RoundedImageView rivAvatar;
    @ViewById(R.id.activity_chat_tv_name)
    protected TextView tvName;
    @ViewById(R.id.activity_chat_tv_speciality)
    protected TextView tvSpeciality;
    @ViewById(R.id.activity_chat_tv_ratings)
    protected TextView tvRatings;
    @ViewById(R.id.activity_chat_tv_last_seen)
    protected TextView tvLastSeen;
    @ViewById(R.id.activity_chat_ll_action)
    protected LinearLayout llAction;
    @ViewById(R.id.activity_chat_ed_message)
    protected EditText edMessage;
    @ViewById(R.id.activity_chat_iv_micro)
    protected ImageView ivMicro;
    @ViewById(R.id.activity_chat_rl_content)
    protected RelativeLayout rlContent;
    @ViewById(R.id.activity_chat_fl_keyboard)
    protected FrameLayout flKeyboard;
    @ViewById(R.id.activity_chat_giv_loading)
    protected GifImageView gifImageView;
    @ViewById(R.id.activity_chat_ll_record)
    protected LinearLayout llRecord;
    @ViewById(R.id.activity_chat_tv_record)
    protected TextView tvRecord;
    @ViewById(R.id.activity_chat_iv_record)
    protected ImageView ivRecord;
    @ViewById(R.id.activity_chat_ll_send_record)
    protected LinearLayout llSendRecord;

    /**
     * Kept across recreation; on the isUpdate path it is replaced by the conversation's psychic
     * once the load succeeds.
     */
    @Extra
    @InstanceState
    protected Psychic psychic;
    /**
     * Set when the screen is opened with only the psychic's id (from a notification): the header
     * is then filled from the loaded conversation.
     */
    @Extra
    @InstanceState
    protected boolean isUpdate;
    /**
     * Set by getConversationByPsychicSuccessful and restored with instance state; isSendAvailable
     * and both send paths read it, and each send clears its first-message flag so the next send
     * needs a subscription or unlimited chat.
     */
    @InstanceState
    protected Conversation conversation;

    @App
    protected MainApplication application;
    @Inject
    protected ChatPresenter presenter;
    @Inject
    protected AuthenticationService authenticationService;

    private QuickAdapter<Message> messageQuickAdapter;
    /**
     * Created the first time the record panel opens and unbound in onDestroy.
     */
    private AppServiceConnection appServiceConnection;
    /**
     * Holds one player at a time, because playAudio releases the previous one before creating the
     * next.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Mirrors the last start or stop broadcast sent to the recording service.
     */
    private boolean isRecording;
    private IabHelper iabHelper;
    /**
     * Set by the asynchronous billing setup callback; until setup succeeds, onResultGetAnswer
     * shows "Billing Unavailable" instead of launching a purchase.
     */
    private boolean isSetUpAvailable;

    /**
     * Avatar options: cached in memory and on disk, scaled exactly to the view, and showing the
     * thumbnail drawable while loading, on failure and for an empty URI.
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

    /**
     * The activity component depends on the application component built in
     * MainApplication.onCreate, so presenter and authenticationService are set before initViews
     * uses them.
     */
    @AfterInject
    protected void initInject() {
        DaggerChatComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        toolbar.setup(this, "", R.drawable.ic_back);
        toolbar.setOnLeftListener(view -> {
            AppUtil.playSound(false);
            finish();
        });
        // Only the isUpdate path defers the header; getConversationByPsychicSuccessful fills it
        // later from conversation.getPsychic().
        if (!isUpdate) {
            fillHeader();
        }

        // Row views are recycled, so every branch sets both sides' visibility and text rows reset
        // the click listener to null; otherwise a reused audio row would keep playing audio when a
        // text message is tapped.
        messageQuickAdapter = new QuickAdapter<Message>(this, R.layout.item_chat_message) {
            @Override
            protected void convert(BaseAdapterHelper helper, Message message) {
                helper.setVisible(R.id.item_chat_message_tv_time, message.isShowTime());
                helper.setText(R.id.item_chat_message_tv_time, message.getDisplayTime());
                helper.setVisible(R.id.item_chat_message_ll_me, message.isMe());
                helper.setVisible(R.id.item_chat_message_ll_psychic, !message.isMe());

                // Both bubbles are in one layout, and the content goes into whichever side is
                // visible for this message.
                int tvContentId = message.isMe() ? R.id.item_chat_message_tv_me : R.id.item_chat_message_tv_psychic;
                if (message.getType() == Message.MessageType.AUDIO) {
                    helper.setText(tvContentId, getString(R.string.chat_audio_message));
                    // Audio rows show a fixed label, and a tap plays the stored server path.
                    helper.setOnClickListener(tvContentId, view -> playAudio(message.getContent()));
                } else {
                    helper.setText(tvContentId, message.getContent());
                    helper.setOnClickListener(tvContentId, null);
                }
            }
        };
        lvChat.setAdapter(messageQuickAdapter);

        // Registered before any recording can start so the success broadcast is received; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(recordSuccessBroadcastReceiver,
                new IntentFilter(ServiceRecordPlayer.ACTION_RECORD_SUCCESS));

        initBillingHelper();

        // Results arrive in getConversationByPsychicSuccessful or getConversationByPsychicFailed.
        presenter.getConversationByPsychic(psychic);
        presenter.setReadConversation(psychic);

        // The listener is set before connect so onConnect can authenticate as soon as the socket
        // is up.
        SocketService.init(this);
        SocketService.setOnActionListener(onActionListener);
        SocketService.connect();
    }

    private void fillHeader() {
        tvName.setText(psychic.getFullName());
        tvSpeciality.setText(psychic.getSpeciality());
        tvRatings.setText(psychic.getRatings());
        // TextUtils.isEmpty covers both null and empty, and either case shows the fixed delivery
        // text.
        tvLastSeen.setText(TextUtils.isEmpty(psychic.getLastSeenDate()) ? "1 day delivery" : psychic.getLastSeenDate());
        ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(psychic.getAvatar()), rivAvatar, options);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static listener drops SocketService's reference to this activity before the
        // socket disconnects.
        SocketService.setOnActionListener(null);
        SocketService.disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recordSuccessBroadcastReceiver);
        // Both are created lazily, so either may still be null here.
        if (appServiceConnection != null) {
            appServiceConnection.UnBindService();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isNetworkChecking() {
        return false;
    }

    /**
     * Returns the injected presenter so Mosby uses the Dagger-built instance.
     */
    @NonNull
    @Override
    public ChatPresenter createPresenter() {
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
    public void getConversationByPsychicSuccessful(Conversation conversation) {
        this.conversation = conversation;
        // On the isUpdate path the full psychic from the conversation replaces the id-only one
        // before the header is filled.
        if (isUpdate) {
            psychic = conversation.getPsychic();
            fillHeader();
        }
        // Clearing and then adding all messages replaces the list, so a repeated load adds no
        // duplicates; with 12 messages, setSelection(11) scrolls to the newest.
        messageQuickAdapter.clear();
        messageQuickAdapter.addAll(conversation.getMessages());
        lvChat.setSelection(messageQuickAdapter.getCount() - 1);
    }

    @Override
    public void getConversationByPsychicFailed(Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadFileSuccessful(FileUpload fileUpload) {
        // The server path of the uploaded file, not the local file, is sent as the audio content;
        // playAudio later formats it into a URL.
        SocketService.send(authenticationService.getCurrentUser(), conversation, fileUpload.getPath(), Message.MessageType.AUDIO);
        conversation.setFirstMessage(false);
        // Also stops the recording if it is still running.
        hideRecordPanel();
    }

    @Override
    public void uploadFileFailed(Throwable throwable) {
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.activity_chat_iv_micro)
    public void ivMicroClicked(View view) {
        // The record panel opens only when sending is allowed; otherwise the paywall dialog is
        // shown.
        if (isSendAvailable()) {
            showPermissionInitialize();
        } else {
            showPopupGetAnswer();
        }
    }

    @Click(R.id.activity_chat_ed_message)
    public void edMessageClicked(View view) {
        // Tapping the text box while the record panel is open switches back to the text bar.
        if (llRecord.getVisibility() == View.VISIBLE) {
            hideRecordPanel();
        }
    }

    @EditorAction(R.id.activity_chat_ed_message)
    public void onEditorActionsOnEdMessage(TextView textView, int actionId) {
        // The text is trimmed, so input made only of spaces is ignored and surrounding spaces are
        // not sent.
        String text = edMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The box is cleared only after a send; on a refusal the typed text stays in place.
        if (isSendAvailable()) {
            SocketService.send(authenticationService.getCurrentUser(), conversation, text, Message.MessageType.TEXT);
            edMessage.setText("");
            conversation.setFirstMessage(false);
        } else {
            showPopupGetAnswer();
        }
    }

    /**
     * The send check for typed and voice messages: the first message, a trial or premium
     * subscription, or unlimited chat with this psychic.
     */
    private boolean isSendAvailable() {
        // Evaluated left to right, so the presenter and AppUtil are consulted only after the free
        // first message has been used; for example, a fresh conversation sends without any
        // subscription.
        return conversation.isFirstMessage() || presenter.isPurchasesAvailable()
                || AppUtil.isUnlimitedAvailable(psychic.getId());
    }

    @Click(R.id.activity_chat_ll_record)
    public void llRecordClicked(View view) {
        // Each tap on the panel toggles between start and stop.
        setRecording(!isRecording);
    }

    @Click(R.id.activity_chat_ll_send_record)
    public void llSendRecordClicked(View view) {
        // Sending stops the recording; the upload waits for the ACTION_RECORD_SUCCESS broadcast
        // handled by recordSuccessBroadcastReceiver.
        setRecording(false);
    }

    private void setRecording(boolean start) {
        isRecording = start;
        // The recording service is driven through local broadcasts, and MODE_START tells it
        // whether to start or stop.
        Intent intent = new Intent(ServiceRecordPlayer.ACTION_RECORD);
        intent.putExtra("MODE_START", start);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        tvRecord.setText(start ? R.string.chat_recording : R.string.chat_tap_to_record);
    }

    /**
     * Runs once the storage and audio permissions are held (ChatActivity_ runs the check through
     * ChatActivityPermissionsDispatcher first): starts and binds the recording service and shows
     * the record panel.
     */
    protected void showPermissionInitialize() {
        // Started once per activity; later openings of the panel reuse the same connection.
        if (appServiceConnection == null) {
            appServiceConnection = new AppServiceConnection(this);
            appServiceConnection.StartService();
        }
        hideKeyBoard();
        llAction.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
    }

    void onPermissionDenied() {
        Toast.makeText(this, R.string.chat_permission_denied, Toast.LENGTH_SHORT).show();
    }

    void onPermissionNeverAskAgain() {
        Toast.makeText(this, R.string.chat_permission_never_ask_again, Toast.LENGTH_LONG).show();
    }

    private void hideRecordPanel() {
        // An active recording is stopped before the panel hides, so it is not left running with no
        // control on screen.
        if (isRecording) {
            setRecording(false);
        }
        llRecord.setVisibility(View.GONE);
        llAction.setVisibility(View.VISIBLE);
    }

    private void playAudio(String path) {
        // Releasing the previous player frees its resources and stops two clips from playing
        // together.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AppUtil.formatUrlImage(path));
            // prepareAsync loads without blocking the main thread, and playback starts from the
            // prepared callback.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private void showPopupGetAnswer() {
        // The dialog's result comes back to onResultGetAnswer.
        GetYourAnswerDialog_.intent(this).startForResult(REQUEST_CODE_GET_ANSWER);
    }

    private BroadcastReceiver recordSuccessBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The recorded file's path comes in the "data" extra; the presenter uploads it and
            // reports to uploadFileSuccessful or uploadFileFailed.
            presenter.uploadFile(new File(intent.getStringExtra("data")));
        }
    };

    /**
     * Socket.IO calls these on its own thread, so view work is posted to the main thread.
     */
    private final SocketService.OnActionListener onActionListener = new SocketService.OnActionListener() {
        @Override
        public void onConnect() {
            // Authenticates the current user each time the socket reports a connection.
            SocketService.authentication(authenticationService.getCurrentUser());
        }

        @Override
        public void onFinishedAuthentication() {
        }

        @Override
        public void onNewMessage(Message message) {
            runOnUiThread(() -> {
                // The conversation update is broadcast for every incoming message, including
                // messages that belong to other chats.
                LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_CONVERSATION));
                // Only messages sent to or from this psychic are added here.
                if (psychic.getId().equals(message.getFrom()) || psychic.getId().equals(message.getTo())) {
                    // isMe is derived by comparing the sender with the current user id, because
                    // the adapter lays out rows by it.
                    message.setMe(message.getFrom().equals(presenter.getCurrentUserId()));
                    if (!message.isMe()) {
                        // A reply from the psychic hides the typing indicator.
                        gifImageView.setVisibility(View.GONE);
                    }
                    messageQuickAdapter.add(message);
                    lvChat.setSelection(messageQuickAdapter.getCount() - 1);
                    // A flagged message opens GetYourAnswerDialog whatever isSendAvailable would
                    // return.
                    if (message.isTriggerPaywallPopup()) {
                        showPopupGetAnswer();
                    }
                }
            });
        }

        @Override
        public void onNewTyping(String from, boolean isFinished) {
            runOnUiThread(() -> {
                if (psychic.getId().equals(from)) {
                    // isFinished false shows the typing gif and true hides it; typing from other
                    // senders is ignored.
                    gifImageView.setVisibility(isFinished ? View.GONE : View.VISIBLE);
                }
            });
        }

        @Override
        public void onDisConnect() {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * The helper is created once and set up asynchronously, so a purchase tried before the
     * callback sees isSetUpAvailable false.
     */
    private void initBillingHelper() {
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

    /**
     * Used when a purchase reports the item as already owned: an owned subscription is handled
     * like a new purchase, otherwise the paywall dialog opens again.
     */
    private final IabHelper.QueryInventoryFinishedListener queryInventoryUnlimitedFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {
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
                        // Only this subscription SKU is handled; successful purchases of other
                        // SKUs are ignored.
                        onUnlimitedChatPurchased(info);
                    }
                }
            };

    /**
     * A purchase made under another account logs this user out.
     */
    private void onUnlimitedChatPurchased(Purchase purchase) {
        // The payload sent at launch is the current user id (see onResultGetAnswer), and the
        // presenter checks the returned payload against the account.
        if (presenter.isHasPurChase(purchase.getDeveloperPayload())) {
            // The static flag and the broadcast update other screens before the receipt
            // verification below completes.
            Constants.isUnlimitedChat = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT));

            final VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest();
            verifyReceiptRequest.setSubscriptionId("psmonthc08");
            verifyReceiptRequest.setToken(purchase.getToken());

            presenter.postVerifyReceipt(verifyReceiptRequest);
        } else {
            Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
            presenter.logout();
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so the splash screen starts
            // fresh after logout.
            SplashScreenActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    @OnActivityResult(REQUEST_CODE_GET_ANSWER)
    public void onResultGetAnswer(int resultCode) {
        // Only an OK result starts a purchase; the current user id is passed as the developer
        // payload, and 1111 is the request code the billing helper matches in onActivityResult.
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
                // A launch refused because another billing operation is still running is only
                // logged.
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public void checkUnlimitedPurchases() {
        try {
            // The result arrives asynchronously in queryInventoryUnlimitedFinishedListener.
            iabHelper.queryInventoryAsync(queryInventoryUnlimitedFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper takes the results of its own purchase request; any other result goes
        // to the normal handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
