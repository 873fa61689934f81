/*
 * Stand-in for React Native's ReactActivity. React Native runs JavaScript on Hermes and renders it
 * through native libraries that a JVM cannot load, so this keeps only what the app calls: the
 * activity hands its life cycle and back presses to the delegate that the app creates.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only create, back and destroy reach the delegate here; React Native's ReactActivity also
 * forwards pause, resume and activity results.
 */
public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return mDelegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    if (!mDelegate.onBackPressed()) {
      invokeDefaultOnBackPressed();
    }
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mDelegate.onDestroy();
  }
}
