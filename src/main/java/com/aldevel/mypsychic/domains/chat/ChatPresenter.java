/*
 * Presenter for the chat screen. It attaches the view's navigator to the shared NavigatorHolder
 * while the view is attached. It loads a conversation with a psychic, marks the current user's own
 * messages, and decides which messages show a formatted timestamp. It also uploads files, verifies
 * purchase receipts and then refreshes the stored profile. Every request goes through
 * RxScheduler.applyIoSchedulers, and any result or loading change reaches the view only if it is
 * still attached when the callback runs.
 */
package com.aldevel.mypsychic.domains.chat;

import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.app.core.services.common.RestMessageResponse;
import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;
import com.aldevel.mypsychic.models.Message;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.aldevel.mypsychic.utils.AppUtil;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import rx.Subscription;

/**
 * Requests that show a spinner hide it in doOnTerminate, so the spinner is hidden after both
 * success and error.
 */
public class ChatPresenter extends BasePresenter<ChatView> {
    private Router router;
    private NavigatorHolder navigatorHolder;
    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;
    private Subscription subscription;
    @Inject
    public ChatPresenter(Router router,
                            NavigatorHolder navigatorHolder,
                            AuthenticationService authenticationService,
                               GeneralDataService generalDataService,
                            EventBus eventBus) {
        super(eventBus);
        this.router = router;
        this.navigatorHolder = navigatorHolder;
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;
    }

    @Override
    public void attachView(ChatView view) {
        // The base class must hold the view before getNavigator is read from it below.
        super.attachView(view);
        navigatorHolder.setNavigator(view.getNavigator());
        // Reloads persisted authentication state on every attach, before later calls here read
        // getCurrentUser.
        if(authenticationService!=null){
            authenticationService.loadFromStorage();
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The navigator is removed before the base detach, so the holder no longer points at a
        // view that is going away.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    /**
     * True for either a trial or a premium subscription. It requires a current user with a
     * non-null subscription.
     */
    public boolean isPurchasesAvailable(){
       return authenticationService.getCurrentUser().getUserSubscription().isTrial() || authenticationService.getCurrentUser().getUserSubscription().isPremium();
    }
    /**
     * Shows loading, fetches the conversation, then edits the returned messages in place before
     * handing the same response to the view. Errors go to getConversationByPsychicFailed.
     */
    public void getConversationByPsychic(Psychic psychic){
        if(isViewAttached()){
            getView().showLoading();
        }
        generalDataService.getConversationByPsychic(psychic.getId())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if(isViewAttached()){
                        getView().hideLoading();
                    }
                })
                .subscribe(res -> {
                    if(isViewAttached()){

                        for (int i = 0; i < res.getMessages().size(); i++) {
                            // Marks a message as the user's own when its sender id equals the
                            // current user's id. The current user is read again for each message.
                            if(res.getMessages().get(i).getFrom().equals(authenticationService.getCurrentUser().getUserId())){
                                res.getMessages().get(i).setMe(true);
                            }
                            if(i != 0){
                                Message preMess = res.getMessages().get(i - 1);
                                Message curMess = res.getMessages().get(i);
                                // A message without a creation time counts as a large gap.
                                boolean noTime = preMess.getCreateDateLocal() == null || curMess.getCreateDateLocal() == null;
                                // The date part and the time-of-day part are compared separately.
                                // From 23:50 on one day to 00:10 the next, p is one day and sec is
                                // negative, so the day check decides. From 10:00 to 11:00 on the
                                // same day, sec is 3600, which is over 3000, so the time is shown.
                                // From 10:00 to 10:40, sec is 2400 and neither flag changes.
                                Period p = noTime ? Period.ZERO : Period.between(preMess.getCreateDateLocal().toLocalDate(), curMess.getCreateDateLocal().toLocalDate());
                                Duration time = noTime ? Duration.ZERO : Duration.between(preMess.getCreateDateLocal().toLocalTime(),  curMess.getCreateDateLocal().toLocalTime());
                                long sec = time.getSeconds();
                                // show the time on the previous message when a day (or a month) or more than 3000 seconds passed
                                if(noTime || p.getDays()>0 || p.toTotalMonths()>0 || sec > 3000){
                                    preMess.setShowTime(true);
                                    // The current message is hidden here, but on the next
                                    // iteration it becomes preMess and may be switched back on.
                                    curMess.setShowTime(false);
                                    LocalDateTime preTime = preMess.getCreateDateLocal();
                                    if(preTime != null){
                                        final Instant instant = preTime.atZone(ZoneId.systemDefault()).toInstant();
                                        // With a minimum resolution of 0, the span is computed
                                        // against the current clock, so the text depends on when
                                        // the list is loaded.
                                        String relativeDateTimeString = DateUtils.getRelativeTimeSpanString(
                                                instant.toEpochMilli(),
                                                Instant.now().toEpochMilli(),
                                                0L,
                                                DateUtils.FORMAT_ABBREV_TIME).toString();

                                        // hh is the 12-hour clock, followed by the AM/PM marker,
                                        // so 14:05 renders as "02:05PM".
                                        String hourAm = preTime.toLocalTime().format(DateTimeFormatter.ofPattern("hh:mma"));
                                        // The display text is the relative span and the 12-hour
                                        // clock time, joined by a comma and a line break.
                                        preMess.setDisplayTime(String.format("%s,\n%s",relativeDateTimeString, hourAm));
                                    }else {
                                        // A previous message with no creation time gets this fixed
                                        // text instead.
                                        preMess.setDisplayTime("1 day delivery,\n00:00AM");
                                    }

                                }
                            }else {
                                Message curMess = res.getMessages().get(i);
                                // The first message always shows its time, using the same
                                // formatting as above.
                                curMess.setShowTime(true);
                                LocalDateTime time = curMess.getCreateDateLocal();
                                if(time != null){
                                    final Instant instant = time.atZone(ZoneId.systemDefault()).toInstant();
                                    String relativeDateTimeString = DateUtils.getRelativeTimeSpanString(
                                            instant.toEpochMilli(),
                                            Instant.now().toEpochMilli(),
                                            0L,
                                            DateUtils.FORMAT_ABBREV_TIME).toString();
                                    String hourAm = time.toLocalTime().format(DateTimeFormatter.ofPattern("hh:mma"));
                                    curMess.setDisplayTime(String.format("%s,\n%s",relativeDateTimeString, hourAm));
                                }else {
                                    curMess.setDisplayTime("1 day delivery,\n00:00AM");
                                }
                            }
                        }
                        // The response passed on is the same object, with its messages' me,
                        // showTime and displayTime already set.
                        getView().getConversationByPsychicSuccessful(res);
                    }
                }, error -> {
                    if(isViewAttached()){

                        getView().getConversationByPsychicFailed(error);
                    }
                });
    }
    /**
     * Marks the conversation with this psychic as read. It shows no loading, and both the result
     * and any error are ignored.
     */
    public void setReadConversation(Psychic psychic){
        generalDataService.setReadConversation(psychic.getId())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                })
                .subscribe(res ->{
                    if(isViewAttached()){
                    }
                }, error -> {
                    if(isViewAttached()){
                    }
                });
    }
    public void uploadFile(File file){
        // The extension is taken from the file path. The MIME type is then looked up from that
        // extension.
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        // If the extension has no known MIME mapping, for example a file with no extension, the
        // upload is sent as "audio/mpeg3".
        if(type == null){
            type = "audio/mpeg3";
        }
        RequestBody reqFile = RequestBody.create(MediaType.parse(type),  file);
        // The server receives the file under the multipart field "file", with the file's own name.
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
        Log.e("file","uploadImage: " + file.getName());
        if(isViewAttached()){
            getView().showLoading();
        }
        // The upload result or error goes to the view only if it is attached when the response
        // arrives.
        generalDataService.uploadFile(fileBody)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if(isViewAttached()){
                        getView().hideLoading();
                    }
                })
                .subscribe(res -> {
                    if(isViewAttached()){
                        getView().uploadFileSuccessful(res);
                    }
                }, error -> {
                    if(isViewAttached()){
                        getView().uploadFileFailed(error);
                    }
                });
    }
    /**
     * Sends the receipt for verification. Whether verification succeeds or fails, the profile is
     * refreshed afterwards, but only if the view is still attached.
     */
    public void postVerifyReceipt(VerifyReceiptRequest verifyReceiptRequest){
        if(isViewAttached()){
            getView().showLoading();
        }
        generalDataService.postVerifyReceipt(verifyReceiptRequest)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if(isViewAttached()){
                        getView().hideLoading();
                    }
                })
                .subscribe(res ->{
                    if(isViewAttached()){
                        getProfileAndDevice();
                    }
                }, error -> {
                    if(isViewAttached()){
                        getProfileAndDevice();
                    }
                });
    }
    public void getProfileAndDevice(){
        // Requests the profile with the current user's access token, so a current user must exist.
        authenticationService.getProfile(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                })
                .subscribe(res ->{
                    if(isViewAttached()){
                        // On success, the profile is saved under the key "user_profile" through
                        // AppUtil.putHawk. Nothing is saved if the view has detached, and errors
                        // are ignored.
                        AppUtil.putHawk("user_profile", res);
                    }
                }, error -> {
                    if(isViewAttached()){
                    }
                });
    }
    public void logout(){
        authenticationService.logout();
    }
    public String getCurrentUserId(){
        // Returns an empty string when no user is loaded.
        AuthResponse auth = authenticationService.getCurrentUser();
        return auth!=null?auth.getUserId():"";
    }
    /**
     * Returns true only when a current user exists and its user id equals the given id.
     */
    public boolean isHasPurChase(String id){
        AuthResponse auth = authenticationService.getCurrentUser();
        return auth!=null && auth.getUserId().equals(id);
    }
}
