/* Stand-in for Unity's player (a host program, not rebuilt): the game's activity and the messages sent to the game, logged and kept. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** "object.method(message)" for each message sent, in order */
    public static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        sentMessages.add(line);
        Log.i("Unity", line);
    }
}
