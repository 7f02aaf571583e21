package com.q1.mender.parser;

import android.content.Context;

import java.io.File;

/**
 * Unpacks one kind of patch content for a channel and version; returns where it landed.
 */
public interface IParser {

    String parse(Context context, File patchFile, String channelId, String version);
}
