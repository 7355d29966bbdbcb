package com.zalrilia.anti.quacker.Models;

/**
 * The answer of HttpService.getAppVersion, which no screen calls yet, so none of its keys are read.
 */
public class AppVersion {
}
