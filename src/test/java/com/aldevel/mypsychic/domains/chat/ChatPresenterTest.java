/*
 * Drives ChatPresenter with a fixed conversation and checks which messages it flags as the user's
 * own and which get a time label. The test signs in to learn the current user id and builds eight
 * messages at known local times. It then calls getConversationByPsychic and polls until StubView's
 * success callback has stored the conversation. ConversationService answers only the conversation
 * lookup and throws on every other call, so the presenter may use no other backend method here.
 * StubView turns a failed load into an AssertionError.
 */
package com.aldevel.mypsychic.domains.chat;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;
import com.aldevel.mypsychic.models.Message;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.DeviceRequest;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.app.core.services.common.RestMessageResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;
import rx.Observable;

import static org.junit.Assert.assertEquals;

/**
 * ChatPresenter's marking of the loaded conversation: the user's own messages and the time labels.
 */
@RunWith(BackendTestRunner.class)
public class ChatPresenterTest {

    @Test
    public void marksOwnMessagesAndShowsTimeBeforeLongGaps() {
        // The signed-in user's id is the sender the presenter must treat as "me"; every message
        // from "p1" is expected to come out as the psychic's.
        String me = TestSupport.signIn("presenter-test@example.com").getUserId();
        // The base day is three days back, so a message on it is labelled "3 days ago" and one a
        // day later is labelled "2 days ago", as the assertion expects.
        LocalDate day = LocalDate.now().minusDays(3);
        Conversation conversation = new Conversation();
        // The second message has no date, which covers the path where createdDate is null; the
        // assertion expects it to show "1 day delivery,\n00:00AM".
        conversation.setMessages(Arrays.asList(
                message(me, day.atTime(10, 0)),
                message("p1", null),
                message("p1", day.atTime(10, 30)),
                message(me, day.atTime(13, 31)),
                message("p1", day.atTime(14, 21)),
                message(me, day.plusDays(1).atTime(9, 0)),
                message("p1", day.plusDays(1).atTime(9, 10)),
                message(me, day.plusDays(1).plusMonths(1).atTime(9, 15))));
        StubView view = new StubView();
        // The authentication service comes from the shared test component, so the presenter sees
        // the user signed in above; the router and navigator holder are fresh and unused by the
        // assertions.
        ChatPresenter presenter = new ChatPresenter(new Router(), new NavigatorHolder(),
                TestSupport.component().authenticationService(), new ConversationService(conversation), EventBus.getDefault());
        // The view is attached before the request so the success callback has somewhere to land.
        presenter.attachView(view);
        Psychic psychic = new Psychic();
        psychic.setId("p1");

        // The psychic id is passed through, but ConversationService ignores it and emits the
        // prepared conversation.
        presenter.getConversationByPsychic(psychic);
        // Polls until the success callback fires instead of reading the view right after the call.
        TestSupport.waitFor(() -> view.conversation != null);

        List<String> shown = new ArrayList<>();
        // Each message becomes "me" or "psychic", plus " | " and its display time only when
        // isShowTime is set. One list therefore checks both the sender flag and the time label.
        for (Message message : view.conversation.getMessages()) {
            shown.add((message.isMe() ? "me" : "psychic") + (message.isShowTime() ? " | " + message.getDisplayTime() : ""));
        }
        assertEquals(Arrays.asList(
                "me | 3 days ago,\n10:00AM",
                "psychic | 1 day delivery,\n00:00AM",
                "psychic | 3 days ago,\n10:30AM",
                "me",
                "psychic | 3 days ago,\n02:21PM",
                "me",
                "psychic | 2 days ago,\n09:10AM",
                "me"), shown);
    }

    /**
     * Builds a message from a sender and a local wall-clock time. Content carries the time only to
     * make messages tell apart.
     */
    private static Message message(String from, LocalDateTime at) {
        Message message = new Message();
        message.setFrom(from);
        message.setContent("at " + at);
        // The local time is placed in the system zone and written as an ISO-8601 UTC instant, so
        // the presenter reads back the same wall-clock time in that zone. A null time leaves
        // createdDate null.
        message.setCreatedDate(at == null ? null : at.atZone(ZoneId.systemDefault()).toInstant().toString());
        return message;
    }

    /**
     * Records the loaded conversation for the assertions and ignores loading and upload callbacks.
     */
    private static class StubView implements ChatView {
        Conversation conversation;

        @Override
        public Navigator getNavigator() {
            // A navigator that drops every command, so no screen change is ever carried out.
            return command -> {
            };
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void getConversationByPsychicSuccessful(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public void getConversationByPsychicFailed(Throwable throwable) {
            // Rethrows a load failure as an AssertionError so the test fails with the cause.
            throw new AssertionError(throwable);
        }

        @Override
        public void uploadFileSuccessful(FileUpload fileUpload) {
        }

        @Override
        public void uploadFileFailed(Throwable throwable) {
        }
    }

    /**
     * GeneralDataService whose only working method is the conversation lookup. Any other call
     * throws UnsupportedOperationException and fails the test.
     */
    private static class ConversationService implements GeneralDataService {
        private final Conversation conversation;

        ConversationService(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public Observable<Conversation> getConversationByPsychic(String psychicId) {
            // Emits the same prepared conversation for every psychic id.
            return Observable.just(conversation);
        }

        @Override
        public Observable<RestMessageResponse> postDevices(DeviceRequest deviceRequest) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<List<Psychic>> getPsychics() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<Psychic> getPsychicDetail(String psychicId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<List<Conversation>> getConversations() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<RestMessageResponse> setReadConversation(String psychicId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<Integer> getUnReadConversation() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<FileUpload> uploadFile(MultipartBody.Part file) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<Object> postVerifyReceipt(VerifyReceiptRequest verifyReceiptRequest) {
            throw new UnsupportedOperationException();
        }
    }
}
