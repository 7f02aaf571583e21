/*
 * String constants for reports: the first four name values inside a report, and the last three are
 * event actions for share start, share result and the map chooser.
 */
package com.q1.sdk.common.constants;

/**
 * Event actions and value keys of the SDK's reports.
 */
public class ReportConstants {

    public static final String TYPE = "type";
    public static final String MESSAGE = "message";
    public static final String CODE = "code";
    public static final String THIRD_SHARE_CONTENT_TYPE = "contentType";

    public static final String THIRD_SHARE_BEGIN = "third_share_begin";
    public static final String THIRD_SHARE_RESULT = "third_share_result";
    public static final String NAVI_SELECT_SHEET_MAP = "navi_select_sheet_map";
}
