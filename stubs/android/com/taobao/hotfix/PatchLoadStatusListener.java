/*
 * Stand-in for the Taobao hotfix SDK: the patch-load status callback the app hands to
 * HotFixManager. The stand-in never calls it (there is no patch server).
 */
package com.taobao.hotfix;

public interface PatchLoadStatusListener {

    void onload(int mode, int code, String info, int handlePatchVersion);
}
