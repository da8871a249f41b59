/*
 * Mutable static fields shared across the app. feedbackLink starts equal to defaultLink, so the
 * prompt stays off until code assigns another link.
 */
package com.mivanix.Api;

/**
 * App-wide settings of the feedback prompt. The prompt is shown at the feedbackVisitCount-th exit
 * and only when feedbackLink was set to something other than defaultLink.
 */
public class ApiConfig {
    public static int feedbackVisitCount = 5;
    public static String defaultLink = "";
    public static String feedbackLink = defaultLink;
}
