package com.q1.mender.parser;

import com.q1.mender.entity.PatchInfo;

import java.io.File;

/**
 * Reads a patch file's description.
 */
public interface PatchFileParser {

    PatchInfo parse(File patchFile);
}
