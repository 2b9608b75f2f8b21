/*
 * Stand-in for the Taobao hotfix SDK: the patch-load status callback the app hands to
 * HotFixManager. The stand-in never calls it (there is no patch server).
 */
package com.taobao.hotfix;

public interface a_2 {

    void a(int i, int status, String s, int j);
}
