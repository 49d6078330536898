/*
 * Returns the first line of the channel asset, trimmed, or the given default when the asset is
 * missing, unreadable or empty.
 */
package com.prirenix.app000005.common.utils.channel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the distribution channel ("name/detail") that the build writes into assets/channel.
 */
public class ChannelReader {
    public static String readChannel(Context context, String defaultValue) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel"), "UTF-8"))) {
            String line = reader.readLine();
            // A blank first line gives an empty string, not the default; only an empty file or a
            // read error falls back.
            return line == null ? defaultValue : line.trim();
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
