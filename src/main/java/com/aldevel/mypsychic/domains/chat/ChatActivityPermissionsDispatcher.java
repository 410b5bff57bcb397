/*
 * Runs the chat screen's initial setup only when read external storage, write external storage and
 * record audio are all granted. Otherwise it asks the system for them and routes the answer back
 * to the activity's granted, denied or never-ask-again handler.
 */
package com.aldevel.mypsychic.domains.chat;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWPERMISSIONINITIALIZE = 0;

  private static final String[] PERMISSION_SHOWPERMISSIONINITIALIZE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private ChatActivityPermissionsDispatcher() {
  }

  static void showPermissionInitializeWithPermissionCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPERMISSIONINITIALIZE)) {
      target.showPermissionInitialize();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSIONINITIALIZE, REQUEST_SHOWPERMISSIONINITIALIZE);
    }
  }

  /**
   * Only results for request code 0 are handled. If any result is not a grant, a false rationale
   * check means the user chose never to be asked again, so onPermissionNeverAskAgain runs instead
   * of onPermissionDenied.
   */
  static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPERMISSIONINITIALIZE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPermissionInitialize();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSIONINITIALIZE)) {
          target.onPermissionNeverAskAgain();
        } else {
          target.onPermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
