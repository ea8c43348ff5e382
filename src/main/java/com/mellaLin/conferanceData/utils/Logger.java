/*
 * Logging entry points with empty bodies, so every call discards its tag and message.
 */
package com.mellaLin.conferanceData.utils;

public class Logger {

  public static void logError(String tag, String msg) {
  }

  public static void logInfo(String tag, String msg) {
  }


  public static void logDebug(String tag, String message) {
  }

}
