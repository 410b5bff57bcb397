/*
 * Keeps one process-wide socket.io connection to ApiUrls.API_ROOT_SOCKET_URL and relays its server
 * events to a single registered OnActionListener. init must run first: it creates the socket and
 * attaches every handler, and connect, disconnect, authentication and send all use the static
 * mSocket it sets. Outgoing requests are model objects serialized with the shared Gson and emitted
 * by event name, and incoming newMessage payloads are parsed with the same Gson.
 */
package com.aldevel.mypsychic.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.aldevel.mypsychic.ApiUrls;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.Message;
import com.aldevel.mypsychic.models.requests.SocketAuthentication;
import com.aldevel.mypsychic.models.requests.SocketSendMessage;
import com.aldevel.mypsychic.models.responses.AuthResponse;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

public class SocketService {

    /**
     * Each setOnActionListener call replaces the previous listener; events that arrive while it is
     * null are only logged.
     */
    private static OnActionListener mOnActionListener;
    private static Socket mSocket;
    private static Context context;
    private static Gson gson;

    public static void init(Context _context) {
        context = _context;
        IO.Options options = new IO.Options();
        // forceNew builds a fresh manager on each init instead of reusing one for the same URL,
        // and with reconnection on, the connect and disconnect callbacks can fire many times over
        // the socket's life.
        options.forceNew = true;
        options.reconnection = true;
        gson = new Gson();
        try {
            mSocket = IO.socket(ApiUrls.API_ROOT_SOCKET_URL, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSocket.on(Socket.EVENT_CONNECT, args -> {
            Log.i("SOCKET", "EVENT_CONNECT");
            if (mOnActionListener != null)
                mOnActionListener.onConnect();
        });
        mSocket.on("finishedAuthentication", args -> {
            Log.i("SOCKET", "finishedAuthentication");
            if (mOnActionListener != null)
                mOnActionListener.onFinishedAuthentication();
        });
        mSocket.on("newMessage", args -> {
            Log.i("SOCKET", "newMessage");

            if (mOnActionListener != null) {
                try {
                    // The first argument is turned back into JSON text for Gson; a payload that
                    // can't be mapped to Message is printed and the listener is not called.
                    Message message = gson.fromJson(args[0].toString(), Message.class);
                    mOnActionListener.onNewMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mSocket.on("newTyping", args -> {
            Log.i("SOCKET", "newTyping");

            if (mOnActionListener != null) {
                try {
                    // A missing isFinished reads as false and a missing from as an empty string,
                    // while a payload that is not a JSONObject lands in the catch, which reports
                    // (null, false).
                    boolean isFinished = ((JSONObject) args[0]).optBoolean("isFinished");
                    String from = ((JSONObject) args[0]).optString("from");

                    mOnActionListener.onNewTyping(from, isFinished);
                } catch (Exception e) {
                    e.printStackTrace();
                    mOnActionListener.onNewTyping(null, false);
                }

            }
        });

        mSocket.on(Socket.EVENT_DISCONNECT, args -> {
            Log.i("SOCKET", "EVENT_DISCONNECT");
            if (mOnActionListener != null)
                mOnActionListener.onDisConnect();
        });
        mSocket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            Log.i("SOCKET", "EVENT_CONNECT_ERROR");
            if (mOnActionListener != null)
                mOnActionListener.onError();
        });
    }

    public static void connect() {
        mSocket.connect();
    }

    public static void disconnect() {
        mSocket.disconnect();
    }

    /**
     * Combines the token and user id from the login response with Constants.ONESIGNAL_PLAYER_ID.
     */
    public static void authentication(AuthResponse authResponse){
        SocketAuthentication socketAuthentication = new SocketAuthentication(
                authResponse.getToken(),
                authResponse.getUserId(),
                Constants.ONESIGNAL_PLAYER_ID
        );
        // The payload is emitted as a JSON string, not as a JSONObject.
        mSocket.emit("authentication", gson.toJson(socketAuthentication));
    }

    public static void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static void send(AuthResponse authResponse, Conversation conversation, String message, Message.MessageType type){
        SocketSendMessage socketSendMessage = new SocketSendMessage();
        socketSendMessage.setFrom(authResponse.getUserId());
        // The recipient is always the conversation's psychic, so getPsychic() must be non-null
        // here.
        socketSendMessage.setTo(conversation.getPsychic().getId());
        socketSendMessage.setContent(message);
        socketSendMessage.setConversationId(conversation.getConversationId());
        socketSendMessage.setType(type);
        mSocket.emit("sendMessage", gson.toJson(socketSendMessage));
    }

    public interface OnActionListener {
        void onConnect();

        void onFinishedAuthentication();
        void onNewMessage(Message message);
        void onNewTyping(String from, boolean isFinished);
        void onDisConnect();

        void onError();
    }

}
