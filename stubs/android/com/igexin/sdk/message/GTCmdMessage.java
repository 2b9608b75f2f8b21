/*
 * Stand-in for the Getui push SDK: the result of a push command. The stand-in sends none; the
 * type exists for GTIntentService.onReceiveCommandResult.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
